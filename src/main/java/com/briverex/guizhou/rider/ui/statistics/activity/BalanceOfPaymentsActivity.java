/*
 * Shows the user's balance movements as a list with pull-to-refresh and load-more. onCreate,
 * onLoadMoreRequested and onRefresh each ask the presenter for the page given by loadNextPageNum()
 * for the same user id. onRefresh first calls refreshPageNum to restart paging. The presenter
 * answers through setQueryTurnoverList, which replaces the rows, or loadMoreData, which appends
 * them. BalanceAdapter renders each row with a signed amount and the balance after it.
 */
package com.briverex.guizhou.rider.ui.statistics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryTurnoverListBean;
import com.briverex.guizhou.rider.ui.statistics.contract.BalanceOfPaymentsActivityContract;
import com.briverex.guizhou.rider.ui.statistics.model.BalanceOfPaymentsActivityModel;
import com.briverex.guizhou.rider.ui.statistics.presenter.BalanceOfPaymentsActivityPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.util.List;

/**
 * 可用余额
 */
public class BalanceOfPaymentsActivity extends BaseActivity<BalanceOfPaymentsActivityModel, BalanceOfPaymentsActivityPresenter>
        implements BalanceOfPaymentsActivityContract.BalanceOfPaymentsActivityView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private ToolbarUtil toolbarUtil;
    private String userId;

    private BalanceAdapter mAdapter;
    private SwipeRefreshLayout mCommonContent;
    private RecyclerView mRecyclerView;
    private CommonLayout mCommonLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and reused by every later refresh and load-more request.
        userId = UserManager.getInstance().getUserId(this);
        mPresenter.getQueryTurnoverList(userId, loadNextPageNum());
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mAdapter = new BalanceAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Ties load-more to the recycler view, so onLoadMoreRequested fires when the list scrolls
        // to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mCommonContent = findViewById(R.id.common_content);
        mCommonContent.setOnRefreshListener(this);
        mCommonLayout = findViewById(R.id.common_layout);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.finance_manage_available_balance_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_balance_of_payments;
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
    public void setQueryTurnoverList(List<QueryTurnoverListBean.DataBean> data) {
        // Stops the pull-to-refresh spinner whether or not rows came back.
        if (mCommonContent.isRefreshing()) {
            mCommonContent.setRefreshing(false);
        }
        if (data.isEmpty()) {
            // On an empty result the adapter keeps its old rows, but the empty view covers them.
            mCommonLayout.showEmpty();
        } else {
            mAdapter.setNewData(data);
            // Turns load-more back on, since an earlier loadMoreEnd may have switched it off.
            mAdapter.setEnableLoadMore(true);
            mCommonLayout.showContent();
        }
    }

    @Override
    public void loadMoreData(List<QueryTurnoverListBean.DataBean> data, boolean isSuccess) {
        // An empty page ends paging whatever isSuccess says. False keeps the end-of-list footer
        // visible.
        if (data.isEmpty()) {
            mAdapter.loadMoreEnd(false);
        } else {
            if (isSuccess) {
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            } else {
                if (mCommonContent.isRefreshing()) {
                    mCommonContent.setRefreshing(false);
                }
                // A failed page is not added, and the adapter shows its retry footer.
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getQueryTurnoverList(userId, loadNextPageNum());
    }

    @Override
    public void onRefresh() {
        // Restarts paging so that the next loadNextPageNum() gives the first page again.
        refreshPageNum();
        mPresenter.getQueryTurnoverList(userId, loadNextPageNum());
    }

    private class BalanceAdapter extends BaseQuickAdapter<QueryTurnoverListBean.DataBean, BaseViewHolder> {

        public BalanceAdapter() {
            super(R.layout.item_finance_manage);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryTurnoverListBean.DataBean data) {
            TextView type = helper.getView(R.id.tv_item_finance_manage_type);
            TextView time = helper.getView(R.id.tv_item_finance_manage_time);
            TextView money = helper.getView(R.id.tv_item_finance_manage_money);
            TextView balance = helper.getView(R.id.tv_item_finance_manage_balance);
            type.setText(data.getYearDate());
            time.setText(data.getCreateDate());
            // Type "1" gets a plus sign and every other type a minus, with the cash text
            // unchanged: cash "12.5" of type "2" shows "-12.5".
            if (data.getType().equals("1")) {
                money.setText("+" + data.getCash());
            } else {
                money.setText("-" + data.getCash());
            }
            // getMoney is money like the cash, so it may hold cents: read as a decimal.
            balance.setText(getString(R.string.finance_manage_available_balance_text, GsonUtil.format(Double.valueOf(data.getMoney()))));
        }
    }
}
