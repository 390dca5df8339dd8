/*
 * Shows the rider's statistics page: today's turnover, available cash, finished and overtime order
 * counts, plus links to bank card management, withdrawal and a detailed payments list. onCreate
 * reads the user id and asks the presenter for order data, and the presenter answers through
 * setQueryMyOrder, which fills the text views. Tapping withdraw does not open the withdrawal
 * screen directly. It first asks the presenter for shop cash data, and setQueryShopCash then opens
 * WithdrawalsActivity with that data.
 */
package com.briverex.guizhou.rider.ui.statistics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryMyOrderBean;
import com.briverex.guizhou.rider.bean.QueryShopCashBean;
import com.briverex.guizhou.rider.ui.statistics.contract.MyStatisticsActivityContract;
import com.briverex.guizhou.rider.ui.statistics.model.MyStatisticsActivityModel;
import com.briverex.guizhou.rider.ui.statistics.presenter.MyStatisticsActivityPresenter;

public class MyStatisticsActivity extends BaseActivity<MyStatisticsActivityModel, MyStatisticsActivityPresenter> implements MyStatisticsActivityContract.MyStatisticsActivityView, View.OnClickListener {


    private ToolbarUtil toolbarUtil;
    private TextView mTvMyStatisticsAccountAmount;
    private TextView mTvMyStatisticsAvailableAmount;
    private TextView mTvMyStatisticsWithdrawals;
    private RelativeLayout mRlMyStatisticsAvailableBalanceBankCardManage;
    private TextView mTvMyStatisticsCompletedCount;
    private TextView mTvMyStatisticsOvertimeCount;

    /**
     * Set once in onCreate and reused by the withdraw click, so both requests go out for the same
     * user.
     */
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = UserManager.getInstance().getUserId(this);
        // Relies on mPresenter already existing and the views already being bound when
        // super.onCreate returns, since the response writes straight into the text views.
        mPresenter.getQueryMyOrder(userId);
    }

    @Override
    protected void initPresenter() {
        // Links this view and the model to the presenter, so that its query results come back
        // through setQueryMyOrder and setQueryShopCash.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mTvMyStatisticsAccountAmount = findViewById(R.id.tv_my_statistics_account_amount);
        mTvMyStatisticsAvailableAmount = findViewById(R.id.tv_my_statistics_available_amount);
        mTvMyStatisticsWithdrawals = findViewById(R.id.tv_my_statistics_withdrawals);
        mTvMyStatisticsWithdrawals.setOnClickListener(this);
        mRlMyStatisticsAvailableBalanceBankCardManage = findViewById(R.id.rl_my_statistics_available_balance_bank_card_manage);
        mRlMyStatisticsAvailableBalanceBankCardManage.setOnClickListener(this);
        mTvMyStatisticsCompletedCount = findViewById(R.id.tv_my_statistics_completed_count);
        mTvMyStatisticsOvertimeCount = findViewById(R.id.tv_my_statistics_overtime_count);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.my_statistics_title);
        toolbarUtil.setRightText(R.string.my_statistics_title_detailed);
        // The right-hand toolbar text opens the detailed income and expense list.
        toolbarUtil.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BalanceOfPaymentsActivity.class);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_statistics;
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
    public void onClick(View v) {
        // Only the two views registered in initView reach this switch. Any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.rl_my_statistics_available_balance_bank_card_manage:
                /* 银行卡管理 */
                startActivity(BankCardActivity.class);
                break;
            case R.id.tv_my_statistics_withdrawals:
                /* 提现 */
                mPresenter.getQueryShopCash(userId);
                break;
        }
    }

    @Override
    public void setQueryMyOrder(QueryMyOrderBean.DataBean data) {
        mTvMyStatisticsAccountAmount.setText(data.getTodayTurnover());
        // getCash is parsed with Double.valueOf, so it must be a numeric string. The formatted
        // value is then inserted into the balance string resource.
        mTvMyStatisticsAvailableAmount.setText(getString(R.string.my_statistics_available_balance_available_balance, GsonUtil.format0(Double.valueOf(data.getCash()))));
        mTvMyStatisticsCompletedCount.setText(data.getFinishOrderNum());
        mTvMyStatisticsOvertimeCount.setText(data.getOvertimeOrderNum());
    }

    @Override
    public void setQueryShopCash(QueryShopCashBean.DataBean data) {
        // A null response leaves the user on this screen without opening the withdrawal page.
        if (data != null) {
            WithdrawalsActivity.goTo(this, data);
        }
    }
}
