/*
 * Collects a card holder's name, card number, ID number, reserved phone number and SMS code, then
 * asks the presenter to create the bank card. The card number and phone are not typed on this
 * screen. Tapping them opens InputTextActivity with a request code, and onActivityResult fills the
 * fields from the returned "text" extra. The code button sends the phone to the presenter, which
 * answers through upDateBtnSeconds. A true answer starts a once-a-second countdown on the button,
 * driven by CountDownHandler. After a card is created, setCreateBankCard posts
 * RefreshBankCardListEvent so the card list reloads, then closes the screen.
 */
package com.briverex.guizhou.rider.ui.statistics.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.event.RefreshBankCardListEvent;
import com.briverex.guizhou.rider.ui.common.activity.InputTextActivity;
import com.briverex.guizhou.rider.ui.statistics.contract.AddBankCardActivityContract;
import com.briverex.guizhou.rider.ui.statistics.model.AddBankCardActivityModel;
import com.briverex.guizhou.rider.ui.statistics.presenter.AddBankCardActivityPresenter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增银行卡
 */
public class AddBankCardActivity extends BaseActivity<AddBankCardActivityModel, AddBankCardActivityPresenter>
        implements AddBankCardActivityContract.AddBankCardActivityView, View.OnClickListener {

    /**
     * 请求码银行卡号
     */
    public static final int REQ_CODE_BANK_NUMBER = 0x21D;
    /**
     * 请求码手机号码
     */
    private static final int REQ_CODE_PHONE_NUMBER = 0x01;
    /**
     * 倒计时s
     */
    private static final int VERIFY_CODE_EXPIRES = 60;
    private ToolbarUtil toolbarUtil;
    /**
     * 倒计时秒数
     */
    private int mCountDownSeconds = VERIFY_CODE_EXPIRES;
    /**
     * 发送验证码标识
     */
    private boolean sendVerifyCodeFlag = false;
    /**
     * Created on the first countdown tick and reused for later ticks; onDestroy drops its pending
     * messages.
     */
    private CountDownHandler mCountDownHandler;
    private EditText mEtAddBankCardName;
    /**
     * Card number and phone are TextViews because their values arrive from InputTextActivity
     * results, not from typing here.
     */
    private TextView mEtAddBankCardNumber;
    private EditText mEtAddBankCardIdNumber;
    private TextView mEtAddBankCardPhone;
    private EditText mEtCommonVerificationCode;
    private Button mBtnRegisterGetVerificationCode;
    private TextView mTvAddBankCardHintPhone;
    private TextView mTvAddBankCardConfirmTheAddition;
    private TextView mTvAddBankCardType;

    @Override
    protected void initPresenter() {
        // Hands this view and the model to the presenter so that it can call the view methods
        // below back on this instance.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Every field gets this as its click listener, but onClick acts only on the card number,
        // phone, code button and confirm views. Taps on the others fall through the switch and do
        // nothing.
        mEtAddBankCardName = findViewById(R.id.et_add_bank_card_name);//姓名
        mEtAddBankCardName.setOnClickListener(this);
        mEtAddBankCardNumber = findViewById(R.id.et_add_bank_card_number);//银行卡号
        mEtAddBankCardNumber.setOnClickListener(this);
        mEtAddBankCardIdNumber = findViewById(R.id.et_add_bank_card_id_number);//身份证号
        mEtAddBankCardIdNumber.setOnClickListener(this);

        mTvAddBankCardType = findViewById(R.id.tv_add_bank_card_type);//储蓄卡
        mTvAddBankCardType.setOnClickListener(this);

        mEtAddBankCardPhone = findViewById(R.id.et_add_bank_card_phone);//手机号
        mEtAddBankCardPhone.setOnClickListener(this);
        mEtCommonVerificationCode = findViewById(R.id.et_common_verification_code);//验证码
        mEtCommonVerificationCode.setOnClickListener(this);
        mBtnRegisterGetVerificationCode = findViewById(R.id.btn_register_get_verification_code);//发送验证码
        mBtnRegisterGetVerificationCode.setOnClickListener(this);
        mTvAddBankCardHintPhone = findViewById(R.id.tv_add_bank_card_hint_phone);//发送提示
        mTvAddBankCardHintPhone.setOnClickListener(this);
        mTvAddBankCardConfirmTheAddition = findViewById(R.id.tv_add_bank_card_confirm_the_addition);//确认添加
        mTvAddBankCardConfirmTheAddition.setOnClickListener(this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.bank_card_add);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void stopLoading() {
        dismissLoading();

    }

    @Override
    public void showAnimationLoading() {
        showLoading();
    }


    /**
     * Only a true flag starts the countdown. A false flag is stored, later passed back to the
     * presenter with the next code request, and lets the button be tapped again.
     */
    @Override
    public void upDateBtnSeconds(boolean flag) {
        sendVerifyCodeFlag = flag;
        if (sendVerifyCodeFlag) {
            updateCountDown();
        } else {
            mBtnRegisterGetVerificationCode.setEnabled(true);
        }
    }

    @Override
    public void setCreateBankCard(String message) {
        // The message from the presenter is shown as is. The event is posted before finish so that
        // BankCardActivity, subscribed on EventBus, reloads its list.
        ToastUtils.showLong(this, message);
        //通知列表刷新
        EventBus.getDefault().post(new RefreshBankCardListEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the fields keep their earlier values.
        if (RESULT_OK == resultCode) {
            String result = "";
            switch (requestCode) {
                case REQ_CODE_PHONE_NUMBER:
                    // Only the length is checked, so any 11 characters pass. Any other length
                    // shows a toast and leaves the previous phone and hint unchanged.
                    result = data.getStringExtra("text");
                    if (result.length() != 11) {
                        ToastUtils.showLong(this, "手机号格式不正确");
                        return;
                    }
                    mEtAddBankCardPhone.setText(result);
                    // 隐藏手机号中间四位
                    String replace = result.substring(0, 3) + "****" + result.substring(result.length() - 4);
                    // The hint keeps the first three and last four characters, e.g. "12345678901"
                    // is shown as "123****8901".
                    mTvAddBankCardHintPhone.setText("本次操作需要短信确认，请输入" + replace + "收到的短信验证码");
                    break;
                case REQ_CODE_BANK_NUMBER:
                    // The result is a JSON string with bankCardNumber and bankCardNumType. The
                    // type replaces the card type label. If the JSON fails to parse, the error is
                    // only printed and both fields keep their old text.
                    result = data.getStringExtra("text");

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String bankCardNumber = (String) jsonObject.get("bankCardNumber");
                        String bankCardNumType = (String) jsonObject.get("bankCardNumType");
                        mEtAddBankCardNumber.setText(bankCardNumber);
                        mTvAddBankCardType.setText(bankCardNumType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    private void updateCountDown() {
        // Pre-decrement: starting from 60, the first tick shows 59. The 60th call reaches 0, and
        // the checks below replace that text at once, so the button counts 59 down to 1 over about
        // 59 seconds.
        mBtnRegisterGetVerificationCode.setText(mContext.getString(R.string.login_activity_verify_code_countdown, --mCountDownSeconds));
        // At zero, the seconds are reset for the next request, the button gets its label back and
        // is enabled, and the flag is cleared without scheduling another tick.
        if (mCountDownSeconds == 0) {
            mCountDownSeconds = VERIFY_CODE_EXPIRES;
            mBtnRegisterGetVerificationCode.setEnabled(true);
            mBtnRegisterGetVerificationCode.setText(R.string.login_activity_verification_code);
            sendVerifyCodeFlag = false;
            return;
        }
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        // Each tick schedules the next one a second later; handleMessage ignores the what value.
        mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the tick chain, so updateCountDown does not run after
        // the screen is destroyed.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_add_bank_card_number:
                // The card number is entered as plain text; its result comes back as JSON, parsed
                // in onActivityResult.
                InputTextActivity.goTo(this, REQ_CODE_BANK_NUMBER, InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.btn_register_get_verification_code://获取验证码
                // Only emptiness is checked here, because the 11-character rule was applied when
                // the phone was set.
                if (GsonUtil.isEmpty(mEtAddBankCardPhone.getText().toString().trim())) {
                    ToastUtils.showLong(this, "请输入手机号码");
                    return;
                }
                // Off until the request fails or the countdown ends, so one code is asked at a time.
                mBtnRegisterGetVerificationCode.setEnabled(false);
                // Passes the flag from the last upDateBtnSeconds call along with the phone; what
                // the presenter does with it is decided there.
                mPresenter.getGetBankVerificationCode(mEtAddBankCardPhone.getText().toString().trim(), sendVerifyCodeFlag);
                break;
            case R.id.et_add_bank_card_phone://手机号码
                InputTextActivity.goTo(this, REQ_CODE_PHONE_NUMBER, InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.tv_add_bank_card_confirm_the_addition:
                addBankCard();
                break;
        }

    }

    /**
     * 确认添加
     */
    private void addBankCard() {
        // Checks run in screen order and stop at the first empty field, so at most one toast shows
        // per tap.
        if (GsonUtil.isEmpty(mEtAddBankCardName.getText().toString().trim())) {
            ToastUtils.showLong(this, "请输入持卡人姓名");
            return;
        }
        if (GsonUtil.isEmpty(mEtAddBankCardNumber.getText().toString().trim())) {
            ToastUtils.showLong(this, "请输入银行卡号");
            return;
        }
        if (GsonUtil.isEmpty(mEtAddBankCardIdNumber.getText().toString().trim())) {
            ToastUtils.showLong(this, "请输入身份证号");
            return;
        }
        if (GsonUtil.isEmpty(mEtAddBankCardPhone.getText().toString().trim())) {
            ToastUtils.showLong(this, "请输入银行预留手机号");
            return;
        }
        if (GsonUtil.isEmpty(mEtCommonVerificationCode.getText().toString().trim())) {
            ToastUtils.showLong(this, "请输入验证码");
            return;
        }
        // The argument order is user id, card number, name, phone, ID number and code, which
        // differs from the screen order; keep it in step with the presenter's signature.
        mPresenter.getCreateBankCard(UserManager.getInstance().getUserId(this),
                mEtAddBankCardNumber.getText().toString().trim(),
                mEtAddBankCardName.getText().toString().trim(),
                mEtAddBankCardPhone.getText().toString().trim(),
                mEtAddBankCardIdNumber.getText().toString().trim(),
                mEtCommonVerificationCode.getText().toString().trim());
    }

    /**
     * Holds the activity only through a WeakReference and skips the tick when it has been cleared.
     */
    private class CountDownHandler extends Handler {
        private WeakReference<AddBankCardActivity> mActivityRef;

        public CountDownHandler(AddBankCardActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddBankCardActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.updateCountDown();
            }
        }
    }

}
