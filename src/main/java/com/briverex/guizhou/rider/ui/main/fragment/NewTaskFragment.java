/*
 * Shows the rider's new orders that can still be grabbed, each row with a minute countdown, and
 * lets the rider open an order's details or grab it. The presenter's getQueryHorsemanOrder reply
 * arrives in setQueryHorsemanOrder, which fills both mCountDownList and the adapter with the same
 * beans in the same order. Binding a row queues a CountDownHandler message, keyed by the row
 * position, one minute ahead. The handler calls updateCountDown, which takes 60 seconds off that
 * bean and rebinds the row, so the chain repeats until less than a minute remains. A pull to
 * refresh or a RefreshNewTaskOrderListEvent drops the queued ticks and reloads; a successful grab
 * also posts events for the pick-up list and the order counts.
 */
package com.briverex.guizhou.rider.ui.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseFragment;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.briverex.guizhou.rider.event.RefreshNewTaskOrderListEvent;
import com.briverex.guizhou.rider.event.RefreshOrderNumEvent;
import com.briverex.guizhou.rider.event.RefreshPickUpOrderListEvent;
import com.briverex.guizhou.rider.ui.main.contract.NewTaskFragmentContract;
import com.briverex.guizhou.rider.ui.main.model.NewTaskFragmentModel;
import com.briverex.guizhou.rider.ui.main.presenter.NewTaskFragmentPresenter;
import com.briverex.guizhou.rider.ui.order.activity.PendingOrderDetailActivity;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新任务
 */

public class NewTaskFragment extends BaseFragment<NewTaskFragmentModel, NewTaskFragmentPresenter> implements NewTaskFragmentContract.NewTaskFragmentView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 倒计时订单列表
     */
    private List<CommonRiderOrderBean.DataBean> mCountDownList;

    /**
     * 倒计时处理Handler
     */
    private CountDownHandler mCountDownHandler;

    /**
     * 列表内容
     */
    private RecyclerView mRecyclerView;

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout mCommonContent;

    /**
     * 新任务Adapter
     */
    private NewTaskAdapter mAdapter;

    /**
     * 全局布局
     */
    private CommonLayout mCommonLayout;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 纬度
     */
    private double mLatitude;

    /**
     * 经度
     */
    private double mLongitude;

    /**
     * 更新倒计时
     *
     * @param position 数据位置
     */
    private synchronized void updateCountDown(int position) {
        // position is msg.what, the row position captured in convert; it indexes mCountDownList,
        // which only works while that list holds the adapter's beans in the adapter's order.
        CommonRiderOrderBean.DataBean dataBean = mCountDownList.get(position);
        // countTime holds seconds as a string; e.g. 150 becomes 90 here, which the rebind below
        // shows as 1 minute.
        int countTime = Integer.parseInt(dataBean.getCountTime());
        dataBean.setCountTime(String.valueOf(countTime - 60));
        // setData replaces the adapter entry and rebinds the row; the rebind runs convert again,
        // which redraws the minutes and queues the next tick if a whole minute is left.
        mAdapter.setData(position, dataBean);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach means refresh events reach this fragment
        // only while it is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so onRefresh can touch the views and the handler directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewTaskOrderListEvent(RefreshNewTaskOrderListEvent event) {
        onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_new_task;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mCountDownList = new ArrayList<>();
        // The adapter gets this same handler, so convert can queue ticks on it and onRefresh and
        // onDestroyView can drop all of them with one call.
        mCountDownHandler = new CountDownHandler(this);
        mAdapter = new NewTaskAdapter(mCountDownHandler);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mCommonContent = mRootView.findViewById(R.id.swipe_refresh);
        mCommonContent.setOnRefreshListener(this);
        mCommonLayout = mRootView.findViewById(R.id.common_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks go with the rows they update.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initArgumentsData() {
        userId = UserManager.getInstance().getUserId(getActivity());
        // Coordinates are stored as strings; Double.parseDouble throws NumberFormatException on a
        // non-numeric value and NullPointerException on null, so both must be stored before the
        // fragment initialises.
        mLatitude = Double.parseDouble(UserManager.getInstance().getLatitude(getActivity()));
        mLongitude = Double.parseDouble(UserManager.getInstance().getLongitude(getActivity()));
    }

    @Override
    protected void initData() {
        // First load; the coordinates are formatted with GsonUtil.format, the page number comes
        // from the base class, and the list arrives in setQueryHorsemanOrder.
        mPresenter.getQueryHorsemanOrder(userId, "0", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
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
        // Paging is reset before loadNextPageNum is read for the request below.
        refreshPageNum();
        // Queued ticks carry positions in the old list; dropping them keeps a late tick from
        // decrementing whatever bean lands at that index after the reload.
        if (mCountDownList.size() > 0) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
        // 刷新订单数量
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        mPresenter.getQueryHorsemanOrder(userId, "0", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
    }

    @Override
    public void setQueryHorsemanOrder(List<CommonRiderOrderBean.DataBean> data) {
        // Both the first load and a pull to refresh end here, so the spinner is stopped whichever
        // one started it.
        if (mCommonContent.isRefreshing()) {
            mCommonContent.setRefreshing(false);
        }
        // An empty reply only switches to the empty view; mCountDownList and the adapter keep
        // their previous rows.
        if (data.isEmpty()) {
            mCommonLayout.showEmpty();
        } else {
            if (mCountDownList.size() > 0) {
                mCountDownList.clear();
            }
            if (mCountDownHandler == null) {
                mCountDownHandler = new CountDownHandler(this);
            }
            // addAll copies references, so mCountDownList and the adapter share the same bean
            // objects in the same order, which updateCountDown needs to map a tick's position to
            // the right order.
            mCountDownList.addAll(data);
            mAdapter.setNewData(data);
            mAdapter.setEnableLoadMore(true);
            mCommonLayout.showContent();
        }
    }

    @Override
    public void setSnatchingOrder(String message) {
        // Runs after a grab succeeds: the pick-up list and order counts are told to reload through
        // EventBus, and onRefresh reloads this list.
        ToastUtils.showLong(getActivity(), message);
        EventBus.getDefault().post(new RefreshPickUpOrderListEvent());
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        onRefresh();
    }

    /**
     * Binds each order to item_new_task and queues countdown ticks on the handler given to the
     * constructor.
     */
    private class NewTaskAdapter extends BaseQuickAdapter<CommonRiderOrderBean.DataBean, BaseViewHolder> {

        private Handler mHandler;

        public NewTaskAdapter(Handler handler) {
            super(R.layout.item_new_task);
            this.mHandler = handler;
        }

        /**
         * 更新数据
         *
         * @param index 位置
         */
        @Override
        public void setData(int index, @NonNull CommonRiderOrderBean.DataBean data) {
            // Overridden so only this row is notified, with a "countDown" payload; the header
            // count is added so the data index maps to the adapter position.
            mData.set(index, data);
            notifyItemChanged(getHeaderLayoutCount() + index, "countDown");
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonRiderOrderBean.DataBean data) {
            final int position = helper.getPosition();
            TextView countTime = helper.getView(R.id.tv_item_new_task_service_time);
            // 配送费
            TextView price = helper.getView(R.id.tv_item_new_task_price);
            price.setText(getString(R.string.common_money, GsonUtil.format0(Double.valueOf(data.getPostPrice()))));
            // 取货距离
            TextView pickUpDistance = helper.getView(R.id.tv_item_new_task_pick_up_distance);
            // Distances arrive as whole metres in a string; above 1000 they show as kilometres
            // rounded half-up to two places, so 1500 shows "1.50km", while exactly 1000 stays
            // "1000m".
            int getDistance = Integer.parseInt(data.getGetDistance());
            if (getDistance > 1000) {
                double km = getDistance * 0.001;
                BigDecimal bd = BigDecimal.valueOf(km);
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                pickUpDistance.setText(bd + "km");
            } else {
                pickUpDistance.setText(getDistance + "m");
            }
            // 配送距离
            TextView deliveryDistance = helper.getView(R.id.tv_item_new_task_delivery_distance);
            int outDistance = Integer.parseInt(data.getOutDistance());
            if (outDistance > 1000) {
                double km = outDistance * 0.001;
                BigDecimal bd = BigDecimal.valueOf(km);
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                deliveryDistance.setText(bd + "km");
            } else {
                deliveryDistance.setText(outDistance + "m");
            }
            // 店铺名称
            TextView shopName = helper.getView(R.id.tv_item_new_task_shop_name);
            shopName.setText(data.getShopName());
            // 店铺地址
            TextView shopAddress = helper.getView(R.id.tv_item_new_task_shop_address);
            shopAddress.setText(data.getAddress());
            // 收货地址
            TextView detailed = helper.getView(R.id.tv_item_new_task_goods_receipt_address);
            detailed.setText(data.getDetailed());
            // 服务时间
            int secondsLeft = Integer.parseInt(data.getCountTime());
            // Integer division: 150 seconds shows 2 minutes. Below 60 seconds minutes is 0, so it
            // shows 0 and no tick is scheduled.
            int minutes = secondsLeft / 60;
            countTime.setText(getString(R.string.new_task_delivery_time, minutes));
            if (minutes != 0) {
                // Removing first keeps one pending tick per position: every rebind, including the
                // one a tick itself triggers, would otherwise queue another, and the row would
                // count down faster than one minute per minute.
                mHandler.removeMessages(position);
                mHandler.sendEmptyMessageDelayed(position, 60000);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PendingOrderDetailActivity.goTo(mContext, String.valueOf(data.getId()));
                }
            });

            // 抢单
            helper.getView(R.id.tv_item_new_task_grab_a_single).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The grab result comes back through setSnatchingOrder.
                    mPresenter.getSnatchingOrder(userId, String.valueOf(data.getId()));
                }
            });
        }
    }

    /**
     * 弱引用Handler
     */
    private class CountDownHandler extends Handler {

        /**
         * A weak reference, so delayed messages still in the queue do not keep the fragment
         * reachable; once it has been collected, the ticks are ignored.
         */
        private WeakReference<NewTaskFragment> mFragmentRef;

        public CountDownHandler(NewTaskFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NewTaskFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                // msg.what is the row position that convert used as the message code.
                fragment.updateCountDown(msg.what);
            }
        }
    }
}
