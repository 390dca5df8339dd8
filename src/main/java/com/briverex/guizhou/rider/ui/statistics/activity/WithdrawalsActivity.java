/*
 * Lets the user withdraw cash to a bank card. goTo passes the shop cash data as a Serializable
 * extra, and initIntentData reads it together with the user id. initView then fills the card name,
 * card end number, available balance and a prefilled amount from that data, so initIntentData has
 * to run before initView. Tapping the card row opens SelectBankCardActivity for a result, and
 * onActivityResult stores the chosen card and updates the card labels. Confirm sends the user id,
 * the selected bank id and the typed amount to the presenter, and setSavePostal shows the returned
 * message and closes the screen.
 */
package com.briverex.guizhou.rider.ui.statistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.briverex.guizhou.rider.bean.QueryShopCashBean;
import com.briverex.guizhou.rider.ui.statistics.contract.WithdrawalsActivityContract;
import com.briverex.guizhou.rider.ui.statistics.model.WithdrawalsActivityModel;
import com.briverex.guizhou.rider.ui.statistics.presenter.WithdrawalsActivityPresenter;

public class WithdrawalsActivity extends BaseActivity<WithdrawalsActivityModel, WithdrawalsActivityPresenter> implements WithdrawalsActivityContract.WithdrawalsActivityView, View.OnClickListener {

    private TextView tv_withdrawals_available_balance;
    private RelativeLayout mRlWithdrawalsBankCard;
    private TextView tv_withdrawals_bank_card_name;
    private TextView tv_withdrawals_bank_card_number;
    private EditText ed_input_cash;
    private TextView tv_withdrawals_money_confirm;
    private ImageView iv_clear;
    private TextView money_sign;
    /**
     * The request code sent to SelectBankCardActivity, so its result returns to onActivityResult
     * here.
     */
    private static final int REQ_BANK_DATA = 102;
    private static final String KEY_SHOP_CASH_DATA = "data";
    private ToolbarUtil toolbarUtil;
    private String userId;
    /**
     * Read from the intent in initIntentData. It supplies the default card and the available
     * balance.
     */
    private QueryShopCashBean.DataBean mShopCashData;
    /**
     * Stays null until the user picks a card, and getSelectedBankId prefers it over the card in
     * mShopCashData once set.
     */
    private QueryBankCardInfoListBean.DataBean bankCardData;

    public static void goTo(Activity activity, QueryShopCashBean.DataBean data) {
        Intent intent = new Intent(activity, WithdrawalsActivity.class);
        intent.putExtra(KEY_SHOP_CASH_DATA, data);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        mRlWithdrawalsBankCard = findViewById(R.id.rl_withdrawals_bank_card);
        mRlWithdrawalsBankCard.setOnClickListener(this);
        tv_withdrawals_bank_card_name = findViewById(R.id.tv_withdrawals_bank_card_name);
        ed_input_cash = findViewById(R.id.ed_input_cash);
        // Brings up a numeric keyboard that allows a decimal point, so an amount such as 12.5 can
        // be typed.
        ed_input_cash.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        tv_withdrawals_bank_card_number = findViewById(R.id.tv_withdrawals_bank_card_number);
        money_sign = findViewById(R.id.money_sign);
        tv_withdrawals_available_balance = findViewById(R.id.tv_withdrawals_available_balance);
        tv_withdrawals_money_confirm = findViewById(R.id.tv_withdrawals_money_confirm);
        tv_withdrawals_money_confirm.setOnClickListener(this);
        tv_withdrawals_bank_card_name.setText(mShopCashData.getBankName());
        tv_withdrawals_bank_card_number.setText(getString(R.string.select_bank_card_number_type, mShopCashData.getBankEndNumber()));
        // The amount field starts out holding the full available cash, so confirming without
        // editing asks to withdraw all of it. The cash string has to parse as a double.
        ed_input_cash.setText(GsonUtil.format(Double.valueOf(mShopCashData.getCash())));
        // The balance label appends 元 to the raw cash string without GsonUtil formatting, so it
        // can differ in digits from the prefilled amount.
        tv_withdrawals_available_balance.setText(getString(R.string.finance_manage_available_balance_text, mShopCashData.getCash() + "元"));
    }

    @Override
    protected void initIntentData() {
        userId = UserManager.getInstance().getUserId(this);
        mShopCashData = (QueryShopCashBean.DataBean) getIntent().getSerializableExtra(KEY_SHOP_CASH_DATA);
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.my_statistics_available_balance_withdrawals);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdrawals;
    }


    @Override
    public void stopLoading() {
        dismissLoading();
    }

    @Override
    public void showAnimationLoading() {
        showLoading();
    }

    @Override
    public void setSavePostal(String message) {
        ToastUtils.showLong(this, message);
        // The screen closes after the message from the save request is shown.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, for example with back, returns another result code, so the card
        // shown and the selection stay unchanged.
        if (Activity.RESULT_OK == resultCode) {
            // Kept in a field so that later confirm taps and reopening the picker use this card.
            bankCardData = data.getParcelableExtra(SelectBankCardActivity.KEY_BANK_CARD_DATA);
            tv_withdrawals_bank_card_name.setText(bankCardData.getBankName());
            tv_withdrawals_bank_card_number.setText(getString(R.string.select_bank_card_number_type, bankCardData.getBankEndNumber()));
        }
    }

    /* Bank card picked by the user, falling back to the one the withdrawal data came with */
    private String getSelectedBankId() {
        if (bankCardData != null) {
            return String.valueOf(bankCardData.getBankId());
        }
        return String.valueOf(mShopCashData.getBankId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                ed_input_cash.setText("");
                break;
            case R.id.rl_withdrawals_bank_card:
                // Passes the current selection so the picker can check that row.
                SelectBankCardActivity.goTo(this, REQ_BANK_DATA, getSelectedBankId());
                break;
            case R.id.tv_withdrawals_money_confirm:
                // A blank or whitespace-only entry is caught here before any request is sent. For
                // example, "  " trims to "", so only the prompt toast appears.
                if (GsonUtil.isEmpty(ed_input_cash.getText().toString().trim())) {
                    ToastUtils.showLong(this, "请输入提现金额");
                    return;
                }
                // Sends the trimmed text, so " 50.00 " goes to the presenter as "50.00", together
                // with the picked card's id or else the default one.
                mPresenter.getSavePostal(userId, getSelectedBankId(), ed_input_cash.getText().toString().trim());
                break;
        }
    }
}
