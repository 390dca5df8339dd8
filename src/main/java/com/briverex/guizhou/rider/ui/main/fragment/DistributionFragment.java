/*
 * Shows the rider's orders, queried with state "2", as a pull-to-refresh, load-more list with a
 * live delivery countdown on each row. The first page comes back through setQueryHorsemanOrder and
 * later pages through loadMoreData, and both copy their beans into mCountDownList so that an
 * adapter position also indexes that list. Binding a row posts a Handler message whose what is the
 * row's position. Handling it lowers that row's remaining time and rebinds the row, which posts
 * the next tick. An event bus subscription reloads the list on demand, and a row's confirm button
 * changes the order's state and then reloads.
 */
package com.briverex.guizhou.rider.ui.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.briverex.guizhou.rider.ui.main.contract.DistributionFragmentContract;
import com.briverex.guizhou.rider.ui.main.model.DistributionFragmentModel;
import com.briverex.guizhou.rider.ui.main.presenter.DistributionFragmentPresenter;
import com.briverex.guizhou.rider.ui.order.activity.DistributionOrderDetailActivity;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh and load-more listener, so a swipe and a scroll to the end both go
 * through the presenter's paged query.
 */
public class DistributionFragment extends BaseFragment<DistributionFragmentModel, DistributionFragmentPresenter> implements DistributionFragmentContract.DistributionFragmentView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mCommonContent;
    private CommonLayout mCommonLayout;
    private DistributionAdapter mAdapter;
    private CommonDialog mCommonDialog;
    /**
     * Holds the same order beans as the adapter, in the same order. Countdown messages index it by
     * row position, so it has to be filled wherever the adapter's data is.
     */
    private List<CommonRiderOrderBean.DataBean> mCountDownList;
    /**
     * Created in initView and handed to the adapter, which posts every row's ticks to it. Because
     * all rows share it, removing its messages stops all running countdowns at once.
     */
    private CountDownHandler mCountDownHandler;
    /**
     * Scratch values used only while one row is being bound; they carry nothing from one row to
     * the next.
     */
    private int mMinute;
    private int mSecond;
    private String userId;
    /**
     * Read once in initArgumentsData, then formatted and sent with every order query.
     */
    private double mLatitude;
    private double mLongitude;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so refresh events arrive only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Any post of RefreshDistributionOrderListEvent triggers a full reload. It is delivered on the
     * main thread because onRefresh touches views and the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDistributionOrderListEvent(RefreshDistributionOrderListEvent event) {
        onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        refreshPageNum();
        // Queued ticks carry the positions of rows that are about to be replaced, so they are
        // dropped before reloading.
        if (mCountDownList.size() > 0) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
        mPresenter.getQueryHorsemanOrder(userId, "2", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
        EventBus.getDefault().post(new RefreshOrderNumEvent());
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page with the same state and coordinates that the first page used.
        mPresenter.getQueryHorsemanOrder(userId, "2", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
    }

    @Override
    public void loadMoreData(List<CommonRiderOrderBean.DataBean> data, boolean isSuccess) {
        // An empty page that came ends paging; a failed one can be asked for again.
        if (isSuccess && data.isEmpty()) {
            mAdapter.loadMoreEnd(false);
        } else {
            if (isSuccess) {
                // The page is appended to both lists together so that row positions keep indexing
                // mCountDownList. For example, a second page of 10 after 10 rows lands at indices
                // 10 to 19 in each.
                mCountDownList.addAll(data);
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            } else {
                // A failed answer may also be the reply to a pull-to-refresh, so the spinner is
                // stopped here too.
                if (mCommonContent.isRefreshing()) {
                    mCommonContent.setRefreshing(false);
                }
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void setQueryHorsemanOrder(List<CommonRiderOrderBean.DataBean> data) {
        if (mCommonContent.isRefreshing()) {
            mCommonContent.setRefreshing(false);
        }
        // An empty result only switches to the empty layout; the adapter and mCountDownList keep
        // what they held.
        if (data.isEmpty()) {
            mCommonLayout.showEmpty();
        } else {
            // The countdown list is rebuilt from this page so that its indices match the adapter
            // after setNewData.
            if (mCountDownList.size() > 0) {
                mCountDownList.clear();
            }
            if (mCountDownHandler == null) {
                mCountDownHandler = new CountDownHandler(this);
            }
            mCountDownList.addAll(data);

            mAdapter.setNewData(data);
            mAdapter.setEnableLoadMore(true);
            mCommonLayout.showContent();
        }
    }

    @Override
    public void setUpdateOrderState(String responseMsg) {
        // Shows the server's message, then has the order counts and this list reloaded.
        ToastUtils.showLong(getActivity(), responseMsg);
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        onRefresh();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_distribution;
    }

    @Override
    protected void initPresenter() {
        // Connects this fragment and the model to the presenter, whose results come back through
        // the view methods above.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mCommonDialog = new CommonDialog(getActivity(), getResources().getString(R.string.common_dialog_call_phone_buy_tip));
        mCountDownList = new ArrayList<>();
        // The handler has to exist before the adapter, because the adapter takes it in its
        // constructor.
        mCountDownHandler = new CountDownHandler(this);
        mAdapter = new DistributionAdapter(mCountDownHandler);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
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
        // The stored coordinates are parsed as doubles, so a stored value that is not a number
        // throws NumberFormatException here.
        mLatitude = Double.parseDouble(UserManager.getInstance().getLatitude(getActivity()));
        mLongitude = Double.parseDouble(UserManager.getInstance().getLongitude(getActivity()));
    }

    @Override
    protected void initData() {
        mPresenter.getQueryHorsemanOrder(userId, "2", GsonUtil.format(mLatitude), GsonUtil.format(mLongitude), loadNextPageNum());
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
     * Runs on each tick for one row. With under 600 seconds left it subtracts one second,
     * otherwise 60, which matches the one-second and one-minute delays that convert schedules. For
     * example, 605 becomes 545 after a minute, and 300 becomes 299 after a second. setData then
     * rebinds the row, and convert either schedules the next tick or stops at zero.
     */
    private synchronized void updateCountDown(int position) {
        CommonRiderOrderBean.DataBean dataBean = mCountDownList.get(position);
        int countTime = Integer.parseInt(dataBean.getCountTime());
        if (countTime < 600) {
            dataBean.setCountTime(String.valueOf(countTime - 1));
            mAdapter.setData(position, dataBean);
        } else {
            dataBean.setCountTime(String.valueOf(countTime - 60));
            mAdapter.setData(position, dataBean);
        }

    }

    /**
     * Holds the fragment through a weak reference and ignores a tick once the fragment is gone.
     * msg.what carries the row position.
     */
    private class CountDownHandler extends Handler {
        private WeakReference<DistributionFragment> mFragmentRef;

        public CountDownHandler(DistributionFragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DistributionFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.updateCountDown(msg.what);
            }
        }
    }

    /**
     * Binds order rows and drives each row's countdown through the handler it is given.
     */
    private class DistributionAdapter extends BaseQuickAdapter<CommonRiderOrderBean.DataBean, BaseViewHolder> {
        private Handler mHandler;

        /**
         * Replaces the bean and notifies only that row, with a countDown payload. It adds the
         * header count because adapter positions include headers while index does not.
         */
        @Override
        public void setData(int index, @NonNull CommonRiderOrderBean.DataBean data) {
            mData.set(index, data);
            notifyItemChanged(index + getHeaderLayoutCount(), "countDown");
        }

        public DistributionAdapter(Handler handler) {
            super(R.layout.item_distribution);
            this.mHandler = handler;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CommonRiderOrderBean.DataBean data) {
            // The bound position becomes the message what, so it has to match the row's index in
            // both mCountDownList and the adapter data.
            final int position = helper.getPosition();
            final TextView countTime = helper.getView(R.id.tv_item_distribution_service_time);
            final RelativeLayout serviceBg = helper.getView(R.id.rl_item_distribution_service);
            // 距离取餐点距离
            TextView pickUpDistance = helper.getView(R.id.tv_item_distribution_pick_up_distance);
            // outDistance is in metres. Above 1000 it is shown in kilometres, rounded half up to
            // two places, so 1234 shows as 1.23km, while 1000 still shows as 1000m.
            int outDistance = Integer.parseInt(data.getOutDistance());
            if (outDistance > 1000) {
                double km = outDistance * 0.001;
                BigDecimal bd = BigDecimal.valueOf(km).setScale(2, BigDecimal.ROUND_HALF_UP);
                pickUpDistance.setText(bd + "km");
            } else {
                pickUpDistance.setText(outDistance + "m");
            }
            // 详细地址
            TextView detailed = helper.getView(R.id.tv_item_distribution_detailed);
            detailed.setText(data.getDetailed());
            // 剩余配送时间
            mHandler.removeMessages(position);
            if (Integer.parseInt(data.getCountTime()) <= 0) {
                // 配送超时
                serviceBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pink_fee8e8));
                // No time left counts as overtime. No message is scheduled here, so the row's
                // countdown stops.
                countTime.setText("已超时");
                countTime.setTextColor(ContextCompat.getColor(mContext, R.color.red_f32b47));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_distribution_time_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                countTime.setCompoundDrawables(drawable, null, null, null);
            } else {
                final int secondsLeft = Integer.parseInt(data.getCountTime());
                // Rows with under ten minutes left show minutes and seconds and tick every second.
                // Other rows show whole minutes and tick every minute; for example, 754 seconds
                // shows 12 minutes and updates again after 60 seconds.
                mMinute = secondsLeft / 60;
                if (mMinute < 10) {
                    // 接近配送超时
                    mSecond = secondsLeft % 60;
                    // When the seconds part is zero, the display borrows a minute, so 300 seconds
                    // shows as 4 minutes 59 seconds.
                    if (mSecond == 0) {
                        mMinute--;
                        mSecond = 59;
                    }
                    serviceBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pink_fee8e8));
                    countTime.setText(getString(R.string.new_task_delivery_over_time, mMinute, mSecond));
                    countTime.setTextColor(ContextCompat.getColor(mContext, R.color.red_f32b47));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_distribution_time_red);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    countTime.setCompoundDrawables(drawable, null, null, null);
                    mHandler.sendEmptyMessageDelayed(position, 1000);
                } else {
                    // 配送中
                    serviceBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_ffffff));
                    countTime.setText(getString(R.string.new_task_delivery_time, mMinute));
                    countTime.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fb7411));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_distribution_time_orange);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    countTime.setCompoundDrawables(drawable, null, null, null);
                    mHandler.sendEmptyMessageDelayed(position, 60000);
                }
            }
            // 导航
            helper.getView(R.id.tv_item_distribution_navigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a destination is given, built from the order's latitude and longitude
                    // strings. The start and waypoints are null, and the route uses the driving
                    // type.
                    Poi end = new Poi("", new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude())), "");
                    AmapNaviPage.getInstance().showRouteActivity(mContext, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
                }
            });
            // 联系顾客
            helper.getView(R.id.tv_common_contact_the_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One dialog serves every row, and show is skipped if the dialog is already
                    // open.
                    if (!mCommonDialog.isShowing()) {
                        mCommonDialog.show();
                    }
                    // The listener is replaced on each click, so confirming dials the customer of
                    // the row that was clicked last.
                    mCommonDialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void doConfirm() {
                            Intent intent =
                                    new Intent(
                                            Intent.ACTION_CALL,
                                            Uri.parse("tel:" + data.getMobile()));
                            // The call starts only when CALL_PHONE is already granted; otherwise
                            // confirming does nothing and the dialog stays open.
                            if (ActivityCompat.checkSelfPermission(
                                    mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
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
            // 订单详情
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DistributionOrderDetailActivity.goTo(mContext, String.valueOf(data.getId()));
                }
            });
            // 已送达
            helper.getView(R.id.tv_common_Confirmation_of_delivery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends state "2" for this order. The resulting message is expected at
                    // setUpdateOrderState, which reloads the list.
                    mPresenter.getUpdateOrderState(userId, String.valueOf(data.getId()), "2");
                }
            });
        }
    }


}
