/*
 * Lists the user's bank cards, with a footer that opens AddBankCardActivity. The list loads in
 * onCreate and again whenever a RefreshBankCardListEvent arrives, which AddBankCardActivity posts
 * after creating a card. EventBus registration lasts from onCreate to onDestroy. Each result
 * arrives through setQueryBankCardInfoList, which replaces the adapter's rows.
 */
package com.briverex.guizhou.rider.ui.statistics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.briverex.guizhou.rider.event.RefreshBankCardListEvent;
import com.briverex.guizhou.rider.ui.statistics.contract.BankCardActivityContract;
import com.briverex.guizhou.rider.ui.statistics.model.BankCardActivityModel;
import com.briverex.guizhou.rider.ui.statistics.presenter.BankCardActivityPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的银行卡
 */
public class BankCardActivity extends BaseActivity<BankCardActivityModel, BankCardActivityPresenter>
        implements BankCardActivityContract.BankCardActivityView {

    private ToolbarUtil toolbarUtil;
    private BankCardAdapter mAdapter;
    private View mFooterView;
    private RecyclerView mCommonContent;
    private CommonLayout mCommonLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request. Registration needs the @Subscribe method below, or
        // EventBus throws.
        EventBus.getDefault().register(this);
        mPresenter.getQueryBankCardInfoList(UserManager.getInstance().getUserId(this));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBankCardListEvent(RefreshBankCardListEvent event) {
        mPresenter.getQueryBankCardInfoList(UserManager.getInstance().getUserId(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and keeps EventBus from
        // holding on to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mAdapter = new BankCardAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        mCommonContent = findViewById(R.id.common_content);
        mCommonContent.setLayoutManager(new LinearLayoutManager(this));
        mCommonLayout = findViewById(R.id.common_layout);
        // On this screen the footer is the only way to reach AddBankCardActivity.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_bank_card, null);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddBankCardActivity.class);

            }
        });
        // The footer is set before the adapter is attached, so it shows from the first layout.
        mAdapter.setFooterView(mFooterView);
        mCommonContent.setAdapter(mAdapter);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.bank_card_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bank_card;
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
    public void setQueryBankCardInfoList(List<QueryBankCardInfoListBean.DataBean> data) {
        // Each load replaces the whole list; mCommonLayout is never switched here.
        mAdapter.setNewData(data);
    }

    private class BankCardAdapter extends BaseQuickAdapter<QueryBankCardInfoListBean.DataBean, BaseViewHolder> {

        public BankCardAdapter() {
            super(R.layout.item_bank_card);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryBankCardInfoListBean.DataBean data) {
            TextView name = helper.getView(R.id.tv_item_bank_card_name);
            TextView type = helper.getView(R.id.tv_item_bank_card_type);
            TextView cardNumber = helper.getView(R.id.tv_item_bank_card_number);
            name.setText(data.getBankName());
            // Every card is labelled as a savings card whatever the data holds. The number shows
            // only the value from getBankEndNumber.
            type.setText("储蓄卡");
            cardNumber.setText(data.getBankEndNumber());
        }
    }
}
