/*
 * Shows one rider's history orders of a single order type as a paged RecyclerView with
 * pull-to-refresh and load-more. The order type comes from the arguments set by newInstance, and
 * the user id comes from UserManager. Both are sent, with a page number from the base class's
 * loadNextPageNum, on the first load, every refresh and every load-more. The presenter answers
 * through setQueryHistoryOrder, which replaces the adapter data, or loadMoreData, which appends to
 * it.
 */
package com.briverex.guizhou.rider.ui.order.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseFragment;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryHistoryOrderBean;
import com.briverex.guizhou.rider.ui.order.contract.HistoryOrderListFragmentContract;
import com.briverex.guizhou.rider.ui.order.model.HistoryOrderListFragmentModel;
import com.briverex.guizhou.rider.ui.order.presenter.HistoryOrderListFragmentPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.util.List;

/**
 * 历史Fragment
 */
public class HistoryOrderListFragment extends BaseFragment<HistoryOrderListFragmentModel, HistoryOrderListFragmentPresenter> implements HistoryOrderListFragmentContract.HistoryOrderListFragmentView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private CommonLayout mCommonLayout;
    private SwipeRefreshLayout mCommonContent;
    private RecyclerView mRecyclerView;
    private HistoryOrderAdapter mAdapter;

    private String userId;
    /**
     * Order type read from the arguments, or -1 when absent; in convert, 1 selects the
     * completion-time label and any other value the overtime label.
     */
    private int mOrderType = -1;

    private static final String KEY_ORDER_TYPE = "ORDER_TYPE";

    /**
     * Storing orderType in the arguments Bundle lets the value survive the framework re-creating
     * the fragment; initArgumentsData reads it back.
     */
    public static HistoryOrderListFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt(KEY_ORDER_TYPE, orderType);
        HistoryOrderListFragment fragment = new HistoryOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_history_order_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mAdapter = new HistoryOrderAdapter();
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registers this fragment as the load-more listener on the RecyclerView, so scrolling near
        // the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mCommonContent = mRootView.findViewById(R.id.common_content);
        mCommonContent.setOnRefreshListener(this);

        mCommonLayout = mRootView.findViewById(R.id.common_layout);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initArgumentsData() {
        userId = UserManager.getInstance().getUserId(getActivity());
        // getArguments() is dereferenced without a null check, so the fragment has to be created
        // through newInstance; a missing key falls back to -1.
        mOrderType = getArguments().getInt(KEY_ORDER_TYPE, -1);
    }

    @Override
    protected void initData() {
        // Relies on initArgumentsData having filled userId and mOrderType; the order type is sent
        // as its decimal string, so 1 becomes "1".
        mPresenter.getQueryHistoryOrder(userId, String.valueOf(mOrderType), loadNextPageNum());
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
    public void onRefresh() {
        // The base class's refreshPageNum is called before loadNextPageNum, so this request takes
        // its page number after that step; initData and onLoadMoreRequested skip it.
        refreshPageNum();
        mPresenter.getQueryHistoryOrder(userId, String.valueOf(mOrderType), loadNextPageNum());
    }

    @Override
    public void setQueryHistoryOrder(List<QueryHistoryOrderBean.DataBean> dataBeans) {
        // Stops the refresh spinner whether or not the page has rows, since this callback also
        // ends a pull-to-refresh.
        if (mCommonContent.isRefreshing()) {
            mCommonContent.setRefreshing(false);
        }
        // dataBeans must not be null. On an empty list the adapter data is left untouched and the
        // empty layout is shown; otherwise the data is replaced and load-more is enabled for the
        // new list.
        if (dataBeans.isEmpty()) {
            mCommonLayout.showEmpty();
        } else {
            mAdapter.setNewData(dataBeans);
            mAdapter.setEnableLoadMore(true);
            mCommonLayout.showContent();
        }
    }

    @Override
    public void loadMoreData(List<QueryHistoryOrderBean.DataBean> dataBeans, boolean isSuccess) {
        // When isSuccess is false the && short-circuits, so dataBeans is never read and may be
        // null. A successful empty page marks the end of the list, and passing false keeps the end
        // footer visible.
        if (isSuccess && dataBeans.isEmpty()) {
            mAdapter.loadMoreEnd(false);
        } else {
            if (isSuccess) {
                mAdapter.addData(dataBeans);
                mAdapter.loadMoreComplete();
            } else {
                // A failed page also clears any refresh spinner, then shows the adapter's
                // load-failed footer.
                if (mCommonContent.isRefreshing()) {
                    mCommonContent.setRefreshing(false);
                }
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page returned by loadNextPageNum, without the refresh step that onRefresh
        // performs.
        mPresenter.getQueryHistoryOrder(userId, String.valueOf(mOrderType), loadNextPageNum());
    }

    private class HistoryOrderAdapter extends BaseQuickAdapter<QueryHistoryOrderBean.DataBean, BaseViewHolder> {

        public HistoryOrderAdapter() {
            super(R.layout.item_history_order);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryHistoryOrderBean.DataBean item) {
            TextView subtitleView = helper.getView(R.id.tv_item_history_order_service_time);
            if (mOrderType == 1) {
                subtitleView.setText(getString(R.string.history_order_complete_time, item.getModifyDate()));
            } else {
                subtitleView.setText(getString(R.string.history_order_overtime_time, item.getModifyDate()));
            }

            TextView priceView = helper.getView(R.id.tv_item_history_order_price);
            // The post price is converted to a Double and formatted with GsonUtil.format0 before
            // going into the common_money string.
            priceView.setText(getString(R.string.common_money, GsonUtil.format0(Double.valueOf(item.getPostPrice()))));

            TextView nameView = helper.getView(R.id.tv_item_history_order_shop_name);
            nameView.setText(item.getShopName());

            TextView addressView = helper.getView(R.id.tv_item_history_order_shop_address);
            addressView.setText(item.getAddress());

            TextView goodsReceiptAddressView = helper.getView(R.id.tv_item_history_order_goods_receipt_address);
            goodsReceiptAddressView.setText(item.getDetailed());
        }
    }
}
