/*
 * Shows the rider's orders waiting for pick-up, page by page with load-more, each row with a
 * minute countdown and buttons to navigate to the shop, call the merchant, open the details or
 * confirm arrival at the store. Requests go through the presenter's getQueryHorsemanOrder with the
 * status string "1". A first page or a refresh lands in setQueryHorsemanOrder and later pages in
 * loadMoreData, and both keep mCountDownList and the adapter holding the same beans in the same
 * order. Binding a row queues a CountDownHandler message, keyed by position, one minute ahead;
 * updateCountDown then subtracts 60 seconds and rebinds the row, which queues the next tick.
 * Confirming arrival goes through getUpdateOrderState, and setUpdateOrderState then refreshes this
 * list and posts events for the distribution list and order counts.
 */
package com.briverex.guizhou.rider.ui.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseFragment;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.CommonDialog;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.briverex.guizhou.rider.event.RefreshDistributionOrderListEvent;
import com.briverex.guizhou.rider.event.RefreshOrderNumEvent;
import com.briverex.guizhou.rider.event.RefreshPickUpOrderListEvent;
import com.briverex.guizhou.rider.ui.main.contract.PickUpTheGoodsFragmentContract;
import com.briverex.guizhou.rider.ui.main.model.PickUpTheGoodsFragmentModel;
import com.briverex.guizhou.rider.ui.main.presenter.PickUpTheGoodsFragmentPresenter;
import com.briverex.guizhou.rider.ui.order.activity.PickUpTheGoodsOrderDetailActivity;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取货
 */

public class PickUpTheGoodsFragment extends BaseFragment<PickUpTheGoodsFragmentModel, PickUpTheGoodsFragmentPresenter> implements PickUpTheGoodsFragmentContract.PickUpTheGoodsFragmentView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 列表内容
     */
    private RecyclerView mRecyclerView;

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout mCommonContent;

    /**
     * 全局布局
     */
    private CommonLayout mCommonLayout;

    /**
     * 取货Adapter
     */
    private PickUpAdapter mAdapter;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 倒计时订单列表
     */
    private List<CommonRiderOrderBean.DataBean> mCountDownList;

    /**
     * 倒计时处理Handler
     */
    private CountDownHandler mCountDownHandler;

    /**
     * 拨号提示弹出框
     */
    private CommonDialog mCommonDialog;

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
        // position comes from msg.what and indexes mCountDownList, which mirrors the adapter's
        // data only because every load adds the same beans to both lists in the same order.
        CommonRiderOrderBean.DataBean dataBean = mCountDownList.get(position);
        int countTime = Integer.parseInt(dataBean.getCountTime());
        // Seconds are stored as a string; e.g. 119 becomes 59, so the next bind shows 0 minutes
        // and queues nothing further.
        dataBean.setCountTime(String.valueOf(countTime - 60));
        // The rebind that setData triggers runs convert, which redraws this row and, while a whole
        // minute remains, queues the next tick.
        mAdapter.setData(position, dataBean);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so the subscriber below only fires while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so onRefresh may use the views and handler directly; any poster of
     * RefreshPickUpOrderListEvent makes this list reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPickUpOrderListEvent(RefreshPickUpOrderListEvent event) {
        onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pick_up_the_goods;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // One dialog is created per fragment and shared by every row; each "contact the merchant"
        // click swaps in a listener for that row's phone number.
        mCommonDialog = new CommonDialog(getActivity(), getResources().getString(R.string.common_dialog_call_phone_tip));
        mCountDownList = new ArrayList<>();
        // Shared with the adapter so convert queues ticks here, and one removeCallbacksAndMessages
        // call can clear every pending tick.
        mCountDownHandler = new CountDownHandler(this);
        mAdapter = new PickUpAdapter(mCountDownHandler);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Scrolling to the end of the list calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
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
        userId = UserManager.getInstance().getUserId(getContext());
        // Double.parseDouble throws NumberFormatException on a non-numeric stored value and
        // NullPointerException on null, so the coordinates must be stored before this runs.
        mLatitude = Double.parseDouble(UserManager.getInstance().getLatitude(getActivity()));
        mLongitude = Double.parseDouble(UserManager.getInstance().getLongitude(getActivity()));
    }

    @Override
    protected void initData() {
        // First load; the coordinates are formatted with GsonUtil.format and the page number comes
        // from the base class.
        mPresenter.getQueryHorsemanOrder(userId, "1", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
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
    public void onLoadMoreRequested() {
        // Unlike onRefresh, paging is not reset and queued ticks are kept, since the existing rows
        // keep their positions and new ones are appended after them.
        mPresenter.getQueryHorsemanOrder(userId, "1", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
    }

    @Override
    public void onRefresh() {
        // Paging is reset before loadNextPageNum supplies the page for the request below.
        refreshPageNum();
        // Queued ticks refer to positions in the old list; clearing them stops a late tick from
        // decrementing a different order at that index once the new list is in.
        if (mCountDownList.size() > 0) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }

        // 刷新订单数量
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        mPresenter.getQueryHorsemanOrder(userId, "1", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
    }

    @Override
    public void loadMoreData(List<CommonRiderOrderBean.DataBean> data, boolean isSuccess) {
        // Three outcomes: success with no rows ends paging, success with rows appends them, and a
        // failure ignores data and marks load-more failed.
        if (isSuccess && data.isEmpty()) {
            // No more data came: the load-more footer switches to its end state and stays visible.
            mAdapter.loadMoreEnd(false);
        } else {
            if (isSuccess) {
                // Appending to both lists keeps indexes aligned: with 10 rows loaded, the new rows
                // take positions 10 and up in both, so ticks for the old rows still find their
                // beans.
                mCountDownList.addAll(data);
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            } else {
                // A failed request may have begun as a pull to refresh, so its spinner is stopped
                // here as well.
                if (mCommonContent.isRefreshing()) {
                    mCommonContent.setRefreshing(false);
                }
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void setQueryHorsemanOrder(List<CommonRiderOrderBean.DataBean> data) {
        // The first load and a pull to refresh both end here, so the spinner is stopped regardless
        // of which started it.
        if (mCommonContent.isRefreshing()) {
            mCommonContent.setRefreshing(false);
        }
        // An empty reply only shows the empty view; the previous rows stay in mCountDownList and
        // the adapter.
        if (data.isEmpty()) {
            mCommonLayout.showEmpty();
        } else {
            if (mCountDownList.size() > 0) {
                mCountDownList.clear();
            }
            if (mCountDownHandler == null) {
                mCountDownHandler = new CountDownHandler(this);
            }
            // addAll copies references, so both lists hold the same bean objects, and a tick's
            // changes to a bean are what the adapter rebinds.
            mCountDownList.addAll(data);
            mAdapter.setNewData(data);
            // Load-more is enabled again after each fresh page, since loadMoreEnd may have
            // switched it to its end state.
            mAdapter.setEnableLoadMore(true);
            mCommonLayout.showContent();
        }
    }

    @Override
    public void setUpdateOrderState(String message) {
        // Runs after confirming arrival succeeds: the distribution list and order counts reload
        // via EventBus, and onRefresh reloads this list.
        ToastUtils.showLong(getActivity(), message);
        EventBus.getDefault().post(new RefreshDistributionOrderListEvent());
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        onRefresh();
    }

    /**
     * Binds each order to item_pick_up, queues countdown ticks on the given handler and wires the
     * row's buttons.
     */
    private class PickUpAdapter extends BaseQuickAdapter<CommonRiderOrderBean.DataBean, BaseViewHolder> {

        private Handler mHandler;

        public PickUpAdapter(Handler handler) {
            super(R.layout.item_pick_up);
            this.mHandler = handler;
        }

        /**
         * 更新数据
         *
         * @param index 位置
         */
        @Override
        public void setData(int index, @NonNull CommonRiderOrderBean.DataBean data) {
            // Notifies only this row, with a "countDown" payload, offset by the header count so
            // the data index matches the adapter position.
            mData.set(index, data);
            notifyItemChanged(getHeaderLayoutCount() + index, "countDown");
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonRiderOrderBean.DataBean data) {
            int position = helper.getPosition();
            TextView countTime = helper.getView(R.id.tv_item_pick_up_service_time);
            // 配送费
            TextView price = helper.getView(R.id.tv_item_pick_up_price);
            price.setText(getString(R.string.common_money, GsonUtil.format0(Double.valueOf(data.getPostPrice()))));
            // 取货距离
            TextView pickUpDistance = helper.getView(R.id.tv_item_pick_up_pick_up_distance);
            // Whole metres as a string; above 1000 they show as kilometres rounded half-up to two
            // places, e.g. 2500 becomes "2.50km", while 1000 or less stays in metres.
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
            TextView deliveryDistance = helper.getView(R.id.tv_item_pick_up_delivery_distance);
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
            TextView shopName = helper.getView(R.id.tv_item_pick_up_shop_name);
            shopName.setText(data.getShopName());
            // 店铺地址
            TextView shopAddress = helper.getView(R.id.tv_item_pick_up_shop_address);
            shopAddress.setText(data.getAddress());
            // 收货地址
            TextView detailed = helper.getView(R.id.tv_item_pick_up_goods_receipt_address);
            detailed.setText(data.getDetailed());
            // 服务时间
            int secondsLeft = Integer.parseInt(data.getCountTime());
            // Integer division: 119 seconds gives 1 minute. Under 60 seconds it shows 0 and
            // nothing is scheduled.
            int minutes = secondsLeft / 60;
            countTime.setText(getString(R.string.new_task_delivery_time, minutes));
            if (minutes != 0) {
                // Clearing this position's pending tick first keeps one per row; otherwise each
                // rebind, including the one a tick causes, would queue another and the row would
                // count down too fast.
                mHandler.removeMessages(position);
                mHandler.sendEmptyMessageDelayed(position, 60000);
            }

            // 高德地图导航店铺
            helper.getView(R.id.tv_item_pick_up_navigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LatLng takes latitude first, so coordinateY is used as latitude and
                    // coordinateX as longitude. Only the end point is given; start and waypoints
                    // are null.
                    Poi end = new Poi("", new LatLng(Double.valueOf(data.getCoordinateY()), Double.valueOf(data.getCoordinateX())), "");
                    AmapNaviPage.getInstance().showRouteActivity(mContext, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
                }
            });

            // 联系商家
            helper.getView(R.id.tv_item_pick_up_contact_the_merchant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check keeps a second click from calling show on a dialog that is already
                    // open; the listener is replaced either way.
                    if (!mCommonDialog.isShowing()) {
                        mCommonDialog.show();
                    }
                    // Set on every click so the shared dialog dials the number of the row clicked
                    // last.
                    mCommonDialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void doConfirm() {
                            // ACTION_CALL dials directly rather than opening the dialler, which is
                            // why the CALL_PHONE permission is checked before starting it.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getTelephone()));
                            // Without the permission, confirming does nothing and the dialog stays
                            // open; no permission request is made here.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                                mCommonDialog.dismiss();
                            }
                        }

                        @Override
                        public void doCancel() {
                            mCommonDialog.dismiss();
                        }
                    });
                }
            });

            // 进入详情界面
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickUpTheGoodsOrderDetailActivity.goTo(mContext, String.valueOf(data.getId()));
                }
            });

            // 确认到店
            helper.getView(R.id.tv_item_pick_up_confirm_the_store).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status string "1" goes with the order id; the success reply arrives in
                    // setUpdateOrderState.
                    mPresenter.getUpdateOrderState(userId, String.valueOf(data.getId()), "1");
                }
            });
        }
    }

    /**
     * 弱引用Handler
     */
    private class CountDownHandler extends Handler {

        /**
         * Held weakly so queued delayed ticks do not keep the fragment reachable; ticks that
         * arrive after it has been collected are ignored.
         */
        private WeakReference<PickUpTheGoodsFragment> mFragmentRef;

        public CountDownHandler(PickUpTheGoodsFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PickUpTheGoodsFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                // msg.what carries the row position that convert used as the message code.
                fragment.updateCountDown(msg.what);
            }
        }
    }

}
