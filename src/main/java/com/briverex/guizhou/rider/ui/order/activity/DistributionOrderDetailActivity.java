/*
 * Shows an order that is out for delivery and lets the rider call the buyer, open driving
 * navigation to the delivery point, or confirm delivery. onCreate asks the presenter for the
 * order, which answers through setQueryOrderMsg; that method fills the views, keeps the data for
 * navigation and calling, and starts a countdown of the remaining time. The countdown runs on
 * CountDownHandler messages, which call updateMinCountDown or updateSecondCountDown, and each of
 * those schedules the next tick. Confirming delivery goes to the presenter, whose answer arrives
 * in setUpdateOrderState; that method posts refresh events and closes the screen.
 */
package com.briverex.guizhou.rider.ui.order.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.CommonDialog;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryOrderMsgBean;
import com.briverex.guizhou.rider.event.RefreshDistributionOrderListEvent;
import com.briverex.guizhou.rider.event.RefreshOrderNumEvent;
import com.briverex.guizhou.rider.ui.order.contract.OrderDetailContract;
import com.briverex.guizhou.rider.ui.order.model.OrderDetailModel;
import com.briverex.guizhou.rider.ui.order.presenter.OrderDetailPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * 配送中 订单详情界面
 */

public class DistributionOrderDetailActivity extends BaseActivity<OrderDetailModel, OrderDetailPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {

    private TextView mTvPickUpDistance;
    private TextView mTvGoodsReceiptAddress;
    private ImageView mTvNavigation;
    private TextView mTvOrderDetailOrderCode;
    private TextView mTvOrderDetailRemarks;
    private TextView mTvOrderDetailTotal;
    private TextView mTvCommonContactTheBuyer;
    private TextView mTvCommonConfirmationOfDelivery;
    private String mOrderId;
    private static final String KEY_ORDER_ID = "order_id";
    private ScrollView mCommonContent;
    private CommonLayout mCommonLayout;
    private LinearLayout mLlBottomLayout;
    private TextView mTvOrderDetailRemainderDeliveryTime;
    private TextView mTvOrderDetailOrderIncome;

    private CountDownHandler mCountDownHandler;
    private int mMinute;
    private int mSecond;
    private ToolbarUtil toolbarUtil;
    private LinearLayout mLinearLayout;
    private LinearLayout mLlGoodsContent;
    private TextView mTvItemGoodsListName;
    private TextView mTvItemGoodsListCount;
    private TextView mTvDisplay;
    private CheckBox mCbDisplay;
    private LinearLayout mLlDisplay;
    private TextView mTvOrderDetailSingleTime;
    private TextView mTvOrderDetailActuallyTakeAMeal;
    private TextView mTvOrderDetailActualDelivery;
    private String mBuyerPhone;
    private String userId;
    private CommonDialog mCommonDialog;
    private QueryOrderMsgBean.DataBean mData;

    /**
     * Passes the order id under KEY_ORDER_ID for initIntentData to read back; a non-Activity
     * context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from
     * outside one.
     */
    public static void goTo(Context context, String orderId) {
        Intent intent = new Intent(context, DistributionOrderDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request uses userId and mOrderId, which stay null unless initIntentData has run by
        // this point; the stored location goes to the presenter as strings, unchanged.
        String longitude = UserManager.getInstance().getLongitude(DistributionOrderDetailActivity.this);
        String latitude = UserManager.getInstance().getLatitude(DistributionOrderDetailActivity.this);
        mPresenter.getQueryOrderMsg(userId,
                mOrderId,
                latitude,
                longitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ticks still pending end with the screen.
        if (mCountDownHandler != null) {
            // Passing null removes every pending tick of either kind, so no countdown message
            // reaches this activity after it is destroyed.
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Built once and reused for every contact-the-buyer click; onClick sets a new listener on
        // it each time.
        mCommonDialog = new CommonDialog(mContext, getResources().getString(R.string.common_dialog_call_phone_buy_tip));
        mTvCommonContactTheBuyer = findViewById(R.id.tv_common_contact_the_buyer);
        mTvCommonContactTheBuyer.setOnClickListener(this);
        mTvCommonConfirmationOfDelivery = findViewById(R.id.tv_common_Confirmation_of_delivery);
        mTvCommonConfirmationOfDelivery.setOnClickListener(this);
        mLlBottomLayout = findViewById(R.id.ll_bottom_layout);
        mTvOrderDetailRemainderDeliveryTime = findViewById(R.id.tv_order_detail_remainder_delivery_time);
        mTvOrderDetailOrderIncome = findViewById(R.id.tv_order_detail_order_income);
        mTvPickUpDistance = findViewById(R.id.tv_pick_up_distance);
        mLinearLayout = findViewById(R.id.linear_layout);
        mTvGoodsReceiptAddress = findViewById(R.id.tv_goods_receipt_address);
        mTvNavigation = findViewById(R.id.tv_navigation);
        mTvNavigation.setOnClickListener(this);
        mTvOrderDetailOrderCode = findViewById(R.id.tv_order_detail_order_code);
        mTvOrderDetailRemarks = findViewById(R.id.tv_order_detail_remarks);
        mTvOrderDetailTotal = findViewById(R.id.tv_order_detail_total);
        mTvItemGoodsListName = findViewById(R.id.tv_item_goods_list_name);
        mTvItemGoodsListCount = findViewById(R.id.tv_item_goods_list_count);
        mTvDisplay = findViewById(R.id.tv_display);
        mCbDisplay = findViewById(R.id.cb_display);
        mLlDisplay = findViewById(R.id.ll_display);
        mLlGoodsContent = findViewById(R.id.ll_goods_content);
        mTvOrderDetailSingleTime = findViewById(R.id.tv_order_detail_single_time);
        mTvOrderDetailActuallyTakeAMeal = findViewById(R.id.tv_order_detail_actually_take_a_meal);
        mTvOrderDetailActualDelivery = findViewById(R.id.tv_order_detail_actual_delivery);
        mCommonContent = findViewById(R.id.common_content);
        mCommonLayout = findViewById(R.id.common_layout);
    }

    @Override
    protected void initIntentData() {
//        获取Id值
        userId = UserManager.getInstance().getUserId(this);
        // Null when the screen was started without goTo's extra.
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.order_detail_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_distribution;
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
    public void setQueryOrderMsg(QueryOrderMsgBean.DataBean data) {
        // Stored before the null check, so a failed load leaves mData null and the navigation
        // button then does nothing.
        mData = data;
        if (data == null) { // 详情未能取得，界面保持原样
            return;
        }
        mBuyerPhone = data.getMobile();
//        拿到截止时间
        Integer countTime = Integer.valueOf(data.getCountTime());
        // countTime is a number of seconds split into minutes and seconds, e.g. 725 gives 12 and
        // 5; a non-numeric value makes Integer.valueOf throw NumberFormatException.
        mMinute = countTime / 60;
        mSecond = countTime % 60;
        // Below ten minutes the per-second countdown starts at once; otherwise the per-minute one
        // does. With 725: minute ticks show 11, then 10, and since 10 is not above 10 the next
        // tick switches to seconds, showing 10:04 (both updaters decrement before displaying).
        if (mMinute < 10) {
            updateSecondCountDown();
        } else {
            updateMinCountDown();
        }
        // postPrice is parsed as a double and formatted by GsonUtil.format into the common_money
        // string.
        mTvOrderDetailOrderIncome.setText(getString(R.string.common_money, GsonUtil.format(Double.valueOf(data.getPostPrice()))));
//        判断是否大于1000
        int getDistance = Integer.parseInt(data.getGetDistance());
        // getDistance is in metres; above 1000 it is shown in km rounded half-up to two places,
        // e.g. 1234 becomes "1.23km", while exactly 1000 stays "1000m".
        if (getDistance > 1000) {
            double km = getDistance * 0.001;
            BigDecimal bd = BigDecimal.valueOf(km).setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvPickUpDistance.setText(bd + "km");
        } else {
            mTvPickUpDistance.setText(getDistance + "m");
        }
//        收货地址
        mTvGoodsReceiptAddress.setText(data.getDetailed());
//        订单编号
        mTvOrderDetailOrderCode.setText(data.getOrderCode());
//        备注
        if (GsonUtil.isEmpty(data.getDescription())) {
            // An empty description is shown as "无" rather than a blank field.
            mTvOrderDetailRemarks.setText("无");
        } else {
            mTvOrderDetailRemarks.setText(data.getDescription());
        }
//        订单总额
        mTvOrderDetailTotal.setText(data.getAmount() + "元");

//        商品列表
        mLlGoodsContent.removeAllViews();

        // The list was cleared just above, so calling this again replaces the rows instead of
        // appending; rows are inflated with no parent, so they are added with the container's
        // default layout params.
        for (QueryOrderMsgBean.DataBean.GoodsListBean bean : data.getGoodsList()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_goods_list, null);
            TextView goodsName = view.findViewById(R.id.tv_item_goods_list_name);
            goodsName.setText(bean.getGoodsName());
            TextView goodsCount = view.findViewById(R.id.tv_item_goods_list_count);
            // goodsNum is parsed as an integer, formatted, and placed into the common_count
            // string.
            goodsCount.setText(getString(R.string.common_count, GsonUtil.format(Integer.valueOf(bean.getGoodsNum()))));
            mLlGoodsContent.addView(view);
        }
    }

    @Override
    public void setUpdateOrderState(String message) {
        // After the state change the message is shown, subscribers to both events refresh their
        // lists and counts, and the screen closes.
        ToastUtils.showLong(this, message);
        EventBus.getDefault().post(new RefreshDistributionOrderListEvent());
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        finish();
    }

    /**
     * Part of the shared view contract; nothing happens here.
     */
    @Override
    public void setSnatchingOrder(String message) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends "2" as the new state for this order; the answer comes back in
            // setUpdateOrderState.
            case R.id.tv_common_Confirmation_of_delivery:
//                确认送达
                mPresenter.getUpdateOrderState(userId,
                        mOrderId,
                        "2");
                break;
            case R.id.tv_common_contact_the_buyer:
//                联系买家
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
//                确认
                mCommonDialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void doConfirm() {
                        //                拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mBuyerPhone));
                        // The call starts only if CALL_PHONE is already granted; otherwise nothing
                        // happens and the dialog stays open.
                        if (ActivityCompat.checkSelfPermission(DistributionOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                            mCommonDialog.dismiss();
                        }
                    }

                    @Override
                    public void doCancel() {
                        // Cancel only closes the dialog.
                        mCommonDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_navigation:
                // Nowhere to go before the order's details have come.
                if (mData == null) {
                    break;
                }
//                开启地图
                Poi end = new Poi("", new LatLng(Double.valueOf(mData.getLatitude()), Double.valueOf(mData.getLongitude())), "");
                AmapNaviPage.getInstance().showRouteActivity(mContext,
                        new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
                break;
        }
    }

    /**
     * Turns queued messages into countdown steps: what 0 runs the minute update, any other value
     * the second update; it does nothing once the weak reference is cleared.
     */
    private class CountDownHandler extends Handler {
        private WeakReference<DistributionOrderDetailActivity> mActivityRef;

        public CountDownHandler(DistributionOrderDetailActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DistributionOrderDetailActivity activity = mActivityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.updateMinCountDown();
                } else {
                    activity.updateSecondCountDown();
                }
            }
        }
    }

    /**
     * 更新到分钟倒计时
     */
    private void updateMinCountDown() {
        // Decrements before showing, so the first call after loading shows one minute less than
        // countTime gave.
        mMinute--;
        mTvOrderDetailRemainderDeliveryTime.setText(getString(R.string.common_minute, GsonUtil.format(mMinute)));
        // Created on the first tick and reused by both updaters.
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        // Once 10 minutes or fewer are shown, the next tick starts the second countdown.
        mCountDownHandler.sendEmptyMessageDelayed(mMinute > 10 ? 0 : 1, 1000 * 60);
    }

    /**
     * 更新到秒倒计时
     */
    private void updateSecondCountDown() {
        // Borrows a minute when seconds go below zero: 10:00 becomes 9:59; from 0:00, e.g.
        // countTime 0, minutes become -1 and are clamped back to 0:00.
        mSecond--;
        if (mSecond < 0) {
            mMinute--;
            mSecond = 59;
        }
        if (mMinute < 0) { // 时间已到
            mMinute = 0;
            mSecond = 0;
        }
        // Minutes and seconds are formatted separately into the common_seconds string.
        mTvOrderDetailRemainderDeliveryTime.setText(getString(R.string.common_seconds, GsonUtil.format(mMinute), GsonUtil.format(mSecond)));
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        // Stops at 0:00.
        if (mMinute > 0 || mSecond > 0) {
            mCountDownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
