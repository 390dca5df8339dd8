/*
 * Runs the phone-and-code login screen. The code button checks the phone number, disables itself
 * and asks the presenter for a code; the answer comes back through upDateBtnSeconds, which either
 * starts a per-second countdown on the button or re-enables it. The login button checks both
 * fields, creates a token and calls the presenter, whose goToMainHome callback opens the main
 * screen and closes this one.
 */
package com.briverex.guizhou.rider.ui.login.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.ui.login.contract.LoginActivityContract;
import com.briverex.guizhou.rider.ui.login.model.LoginActivityModel;
import com.briverex.guizhou.rider.ui.login.presenter.LoginActivityPresenter;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;

/**
 * 登录界面
 * 输入手机号与验证码登录
 */

public class LoginActivity extends BaseActivity<LoginActivityModel, LoginActivityPresenter> implements LoginActivityContract.LoginActivityView, View.OnClickListener {

    private LinearLayout mCommonContent; //公共布局
    private CommonLayout mCommonLayout; //公共设置
    private ToolbarUtil toolbarUtil;

    //验证码登录
    private EditText mEdLoginPhone;
    private EditText mEdVerificationCode;
    private Button mBtnLoginGetVerificationCode;
    private Button mBtnLogin;

    /**
     * Replaced with a new UserManager.getUUid() value on every login tap that passes validation.
     */
    private String token; //登录请求携带的 token

    private CountDownHandler mCountDownHandler;
    /**
     * Countdown length in seconds; updateCountDown decrements before showing, so the button shows
     * 59 down to 1 before it resets.
     */
    private static final int VERIFY_CODE_EXPIRES = 60;

    private int mCountDownSeconds = VERIFY_CODE_EXPIRES;

    private boolean sendVerifyCodeFlag = false; // 是否已发送验证码，倒计时结束后重置为false

    @Override
    protected void initPresenter() {
        // Gives the presenter this activity as its view and the activity's model, which the
        // presenter calls made from onClick depend on.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mEdLoginPhone = findViewById(R.id.ed_login_phone);
        mEdVerificationCode = findViewById(R.id.ed_verification_code);
        mBtnLoginGetVerificationCode = findViewById(R.id.btn_login_get_verification_code);
        mBtnLoginGetVerificationCode.setOnClickListener(this);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        mCommonContent = findViewById(R.id.common_content);
        mCommonLayout = findViewById(R.id.common_layout);

        UserManager.getInstance().getUserId(this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.login_activity_title);
        toolbarUtil.setLeftVisibility(View.INVISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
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
     * True starts the countdown; false records the flag and lets the button be tapped again.
     */
    @Override
    public void upDateBtnSeconds(boolean sendVerifyCode) {
        sendVerifyCodeFlag = sendVerifyCode;
        if (sendVerifyCodeFlag) { //成功发送验证码
            // Runs the first tick at once; later ticks come from CountDownHandler once a second.
            updateCountDown();
        } else {
            // Undoes the disabling done in onClick so the user can retry.
            mBtnLoginGetVerificationCode.setEnabled(true);
        }
    }

    @Override
    public void goToMainHome(){ //前往主页
        startActivity(MainActivity.class);
        // finish removes login from the back stack, so Back from the main screen does not return
        // here.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_get_verification_code: //验证码点击事件
                String phone = mEdLoginPhone.getText().toString().trim();
                // Only an empty number is rejected; no format check happens before the request.
                if (GsonUtil.isEmpty(phone)) {
                    ToastUtils.showLong(this, "手机号不能为空");
                    return;
                }

                // Off until the request fails or the countdown ends, so one code is asked at a time.
                mBtnLoginGetVerificationCode.setEnabled(false);
                // Sends the current sendVerifyCodeFlag, which is always false here because the
                // button is enabled only at start, after a failed send, or at countdown end, and
                // each of these leaves it false.
                mPresenter.getVerificationCode(phone, sendVerifyCodeFlag);

                break;
            case R.id.btn_login: //点击登录按钮
                String loginPhone = mEdLoginPhone.getText().toString().trim();
                String verificationCode = mEdVerificationCode.getText().toString().trim();
                if (GsonUtil.isEmpty(loginPhone)) {
                    ToastUtils.showLong(this, "手机号不能为空");
                } else if (GsonUtil.isEmpty(verificationCode)) {
                    ToastUtils.showLong(this, "验证码不能为空");
                } else {
                    token = UserManager.getUUid();
                    mPresenter.getShopLogin(loginPhone, verificationCode, token);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call is one tick: it decrements, shows the new value, and either schedules the next
     * tick a second later or, at zero, restores the button's enabled state, label and send flag.
     * Example: starting from 60, the first call shows 59, the fifty-ninth shows 1 and the sixtieth
     * resets.
     */
    private void updateCountDown() {
        mBtnLoginGetVerificationCode.setText(
                mContext.getString(R.string.login_activity_verify_code_countdown, --mCountDownSeconds));
        if (mCountDownSeconds == 0) {
            mCountDownSeconds = VERIFY_CODE_EXPIRES;
            mBtnLoginGetVerificationCode.setEnabled(true);
            mBtnLoginGetVerificationCode.setText(R.string.login_activity_verification_code);
            sendVerifyCodeFlag = false; //重新开启发送验证码
        } else {
            // Created lazily and reused, so all ticks share one handler that onDestroy can clear.
            if (mCountDownHandler == null) {
                mCountDownHandler = new CountDownHandler(this);
            }
            mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownHandler != null) {
            // Drops pending ticks so no update runs after the activity is destroyed.
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    private class CountDownHandler extends Handler {
        private WeakReference<LoginActivity> mActivityRef;

        public CountDownHandler(LoginActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a pending tick skip its update once the activity has been
            // collected.
            LoginActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.updateCountDown();
            }
        }
    }

}
