/*
 * Shows one delivery order's pickup details to a rider, and drives the actions available before
 * pickup. goTo opens the screen with an order id. onCreate asks the presenter for the order, using
 * the user id, that order id and the stored location. The presenter answers through
 * setQueryOrderMsg, which fills the views and starts the remaining-time countdown. That countdown
 * reuses one CountDownHandler and the shared mMinute and mSecond fields for both its minute and
 * second modes. Taps confirm arrival at the store, call the merchant through a confirmation
 * dialog, or start turn-by-turn navigation to the order's coordinates.
 */
package com.briverex.guizhou.rider.ui.order.activity;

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
import com.briverex.guizhou.rider.event.RefreshPickUpOrderListEvent;
import com.briverex.guizhou.rider.ui.order.contract.OrderDetailContract;
import com.briverex.guizhou.rider.ui.order.model.OrderDetailModel;
import com.briverex.guizhou.rider.ui.order.presenter.OrderDetailPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view: the presenter reports results back through setQueryOrderMsg,
 * setUpdateOrderState and the loading callbacks. It is also the click listener for the three
 * tappable views.
 */
public class PickUpTheGoodsOrderDetailActivity extends BaseActivity<OrderDetailModel, OrderDetailPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {
    /**
     * Shared by goTo, which writes the extra, and initIntentData, which reads it back.
     */
    private static final String KEY_ORDER_ID = "order_id";

    private TextView mTvCommonContactTheMerchant;
    private TextView mTvCommonConfirmTheStore;
    private LinearLayout mLlBottomLayout;
    private TextView mTvOrderDetailRemainderDeliveryTime;
    private TextView mTvOrderDetailOrderIncome;
    private TextView mTvPickUpDistance;
    private TextView mTvDeliveryDistance;
    private LinearLayout mLinearLayout;
    private TextView mTvShopName;
    private TextView mTvShopAddress;
    private ImageView mTvNavigation;
    private TextView mTvGoodsReceiptAddress;
    private TextView mTvOrderDetailOrderCode;
    private TextView mTvOrderDetailRemarks;
    private TextView mTvOrderDetailTotal;
    private TextView mTvItemGoodsListName;
    private TextView mTvItemGoodsListCount;
    private LinearLayout mLlGoodsContent;
    private TextView mTvDisplay;
    private CheckBox mCbDisplay;
    private LinearLayout mLlDisplay;
    private TextView mTvOrderDetailSingleTime;
    private TextView mTvOrderDetailActuallyTakeAMeal;
    private TextView mTvOrderDetailActualDelivery;
    private ScrollView mCommonContent;
    private CommonLayout mCommonLayout;
    private String userId;
    private String mOrderId;
    private ToolbarUtil toolbarUtil;
    private CommonDialog mCommonDialog;
    private String mShopPhone;
    /**
     * Stays null until the first setQueryOrderMsg call, and is set to null again if the presenter
     * delivers no data; navigation checks it before use.
     */
    private QueryOrderMsgBean.DataBean mData;
    /**
     * Remaining minutes and seconds, written by setQueryOrderMsg and then counted down in place by
     * both countdown methods.
     */
    private int mMinute;
    private int mSecond;
    /**
     * Created lazily by whichever countdown method runs first, and shared by both so that
     * onDestroy can clear every pending tick at once.
     */
    private CountDownHandler mCountDownHandler;

    /**
     * Starting an activity from a non-Activity context such as a service requires
     * FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added only in that case.
     */
    public static void goTo(Context context, String orderId) {
        Intent intent = new Intent(context, PickUpTheGoodsOrderDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String longitude = UserManager.getInstance().getLongitude(this);
        String latitude = UserManager.getInstance().getLatitude(this);
        // The request uses userId and mOrderId, so initIntentData must already have filled them
        // during super.onCreate. Latitude is passed before longitude.
        mPresenter.getQueryOrderMsg(userId, mOrderId, latitude, longitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ticks still pending end with the screen.
        if (mCountDownHandler != null) {
            // A null token removes every pending message, both minute ticks (0) and second ticks
            // (1), so no update reaches the views after destruction.
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // One dialog is built here and reused for every merchant-contact tap.
        mCommonDialog = new CommonDialog(mContext,
                getResources().getString(R.string.common_dialog_call_phone_tip));
        mTvCommonContactTheMerchant = findViewById(R.id.tv_common_contact_the_merchant);
        mTvCommonContactTheMerchant.setOnClickListener(this);
        mTvCommonConfirmTheStore = findViewById(R.id.tv_common_confirm_the_store);
        mTvCommonConfirmTheStore.setOnClickListener(this);
        mLlBottomLayout = findViewById(R.id.ll_bottom_layout);
        mTvOrderDetailRemainderDeliveryTime = findViewById(R.id.tv_order_detail_remainder_delivery_time);
        mTvOrderDetailOrderIncome = findViewById(R.id.tv_order_detail_order_income);
        mTvPickUpDistance = findViewById(R.id.tv_pick_up_distance);
        mTvDeliveryDistance = findViewById(R.id.tv_delivery_distance);
        mLinearLayout = findViewById(R.id.linear_layout);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvShopAddress = findViewById(R.id.tv_shop_address);

        mTvNavigation = findViewById(R.id.tv_navigation);
        mTvNavigation.setOnClickListener(this);

        mTvGoodsReceiptAddress = findViewById(R.id.tv_goods_receipt_address);
        mTvOrderDetailOrderCode = findViewById(R.id.tv_order_detail_order_code);
        mTvOrderDetailRemarks = findViewById(R.id.tv_order_detail_remarks);
        mTvOrderDetailTotal = findViewById(R.id.tv_order_detail_total);
        mTvItemGoodsListName = findViewById(R.id.tv_item_goods_list_name);
        mTvItemGoodsListCount = findViewById(R.id.tv_item_goods_list_count);
        mLlGoodsContent = findViewById(R.id.ll_goods_content);
        mTvDisplay = findViewById(R.id.tv_display);
        mCbDisplay = findViewById(R.id.cb_display);
        mLlDisplay = findViewById(R.id.ll_display);
        mTvOrderDetailSingleTime = findViewById(R.id.tv_order_detail_single_time);
        mTvOrderDetailActuallyTakeAMeal = findViewById(R.id.tv_order_detail_actually_take_a_meal);
        mTvOrderDetailActualDelivery = findViewById(R.id.tv_order_detail_actual_delivery);
        mCommonContent = findViewById(R.id.common_content);
        mCommonLayout = findViewById(R.id.common_layout);
    }

    @Override
    protected void initIntentData() {
        userId = UserManager.getInstance().getUserId(this);
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.order_detail_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pick_up_the_goods;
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
        mData = data;
        if (data == null) { // 详情未能取得，界面保持原样
            return;
        }
        mShopPhone = data.getTelephone();
        // countTime is a number of seconds, for example 754 becomes 12 minutes and 34 seconds. A
        // value that is not numeric makes Integer.valueOf throw.
        Integer countTime = Integer.valueOf(data.getCountTime());
        mMinute = countTime / 60;
        mSecond = countTime % 60;
        // Under ten minutes the countdown ticks by second, otherwise by minute
        if (mMinute < 10) {
            updateSecondCountDown();
        } else {
            updateMinCountDown();
        }
        mTvOrderDetailOrderIncome.setText(getString(R.string.common_money, GsonUtil.format(Double.valueOf(data.getPostPrice()))));
        // Distances arrive as metres. Values above 1000 are shown in km rounded half-up to two
        // places, so 1500 shows 1.50km, while exactly 1000 stays 1000m.
        int getDistance = Integer.parseInt(data.getGetDistance());
        if (getDistance > 1000) {
            double km = getDistance * 0.001;
            BigDecimal bd = BigDecimal.valueOf(km).setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvPickUpDistance.setText(bd + "km");
        } else {
            mTvPickUpDistance.setText(getDistance + "m");
        }
        // Delivery distance follows the same metres-to-km rule as the pickup distance above.
        int outDistance = Integer.parseInt(data.getOutDistance());
        if (outDistance > 1000) {
            double km = outDistance * 0.001;
            BigDecimal bd = BigDecimal.valueOf(km).setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvDeliveryDistance.setText(bd + "km");
        } else {
            mTvDeliveryDistance.setText(outDistance + "m");
        }

        mTvShopName.setText(data.getShopName());
        mTvShopAddress.setText(data.getAddress());
        mTvGoodsReceiptAddress.setText(data.getDetailed());
        mTvOrderDetailOrderCode.setText(data.getOrderCode());
        // An empty description is shown as a fixed placeholder instead of a blank field.
        if (GsonUtil.isEmpty(data.getDescription())) {
            mTvOrderDetailRemarks.setText("无");
        } else {
            mTvOrderDetailRemarks.setText(data.getDescription());
        }
        mTvOrderDetailTotal.setText(data.getAmount() + "元");
        // Clearing the rows first keeps a repeated result from stacking duplicate goods rows.
        mLlGoodsContent.removeAllViews();
        for (QueryOrderMsgBean.DataBean.GoodsListBean bean : data.getGoodsList()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_goods_list, null);
            TextView goodsName = view.findViewById(R.id.tv_item_goods_list_name);
            goodsName.setText(bean.getGoodsName());
            TextView goodsCount = view.findViewById(R.id.tv_item_goods_list_count);
            // Each goods count is parsed as an integer before formatting, so a non-numeric count
            // throws.
            goodsCount.setText(getString(R.string.common_count, GsonUtil.format(Integer.valueOf(bean.getGoodsNum()))));
            mLlGoodsContent.addView(view);
        }
    }

    @Override
    public void setUpdateOrderState(String message) {
        ToastUtils.showLong(this, message);
        EventBus.getDefault().post(new RefreshPickUpOrderListEvent());
        EventBus.getDefault().post(new RefreshDistributionOrderListEvent());
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        finish();
    }

    @Override
    public void setSnatchingOrder(String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_common_confirm_the_store:
                // Sends state value "1" for this user and order. The outcome comes back through
                // setUpdateOrderState.
                mPresenter.getUpdateOrderState(userId, mOrderId, "1");
                break;
            case R.id.tv_common_contact_the_merchant:
                // The check keeps a second tap from showing the dialog again while it is already
                // on screen.
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
                // The listener is replaced on every tap, so only the latest one is active. It
                // reads mShopPhone, which is set only by setQueryOrderMsg.
                mCommonDialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void doConfirm() {
                        // ACTION_CALL places the call directly. Without the CALL_PHONE permission
                        // nothing happens and the dialog stays open.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mShopPhone));
                        if (ActivityCompat.checkSelfPermission(PickUpTheGoodsOrderDetailActivity.this,
                                android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                            mCommonDialog.dismiss();
                        }
                    }

                    @Override
                    public void doCancel() {
                        mCommonDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_navigation:
                // Nowhere to go before the order's details have come.
                if (mData == null) {
                    break;
                }
                // LatLng takes latitude first, so coordinateY is used as latitude and coordinateX
                // as longitude. The end point's name and id are left empty.
                Poi end = new Poi("", new LatLng(Double.valueOf(mData.getCoordinateY()), Double.valueOf(mData.getCoordinateX())), "");
                // Only the destination is given: the start and the other route parameters are
                // passed as null, with driving as the navigation type.
                AmapNaviPage.getInstance().showRouteActivity(mContext, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
                break;
        }
    }

    /**
     * The minute is decremented before it is shown, so 754 seconds first shows 11. Each call posts
     * message 0 a minute later, which calls this again, or message 1 once 10 minutes are shown.
     */
    private void updateMinCountDown() {
        mMinute--;
        mTvOrderDetailRemainderDeliveryTime.setText(getString(R.string.common_minute, GsonUtil.format(mMinute)));
        // Whichever countdown method runs first creates the handler, and the other reuses it.
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        // Once 10 minutes or fewer are shown, the next tick starts the second countdown.
        mCountDownHandler.sendEmptyMessageDelayed(mMinute > 10 ? 0 : 1, 60000);
    }

    /**
     * Seconds borrow from the minute when they drop below zero: 2:00 becomes 1:59. The first
     * display is one second less than the server value, so 125 shows 2:04. Each call posts the
     * next tick one second later, until 0:00.
     */
    private void updateSecondCountDown() {
        // When the minute countdown hands over at 10 minutes, mSecond still holds the server's
        // remainder. So 754 seconds goes on from 10:34 to 10:33.
        mSecond--;
        if (mSecond < 0) {
            mMinute--;
            mSecond = 59;
        }
        if (mMinute < 0) { // 时间已到
            mMinute = 0;
            mSecond = 0;
        }
        mTvOrderDetailRemainderDeliveryTime.setText(getString(R.string.common_seconds, GsonUtil.format(mMinute), GsonUtil.format(mSecond)));
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        // Stops at 0:00.
        if (mMinute > 0 || mSecond > 0) {
            // Each call leaves at most one pending tick, so only one countdown chain runs at a
            // time.
            mCountDownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    // Message 0 ticks the minute countdown, any other the second countdown
    private class CountDownHandler extends Handler {

        private WeakReference<PickUpTheGoodsOrderDetailActivity> mActivityRef;

        public CountDownHandler(PickUpTheGoodsOrderDetailActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped. No further tick
            // is then posted, so the chain ends.
            PickUpTheGoodsOrderDetailActivity activity = mActivityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.updateMinCountDown();
                } else {
                    activity.updateSecondCountDown();
                }
            }
        }
    }
}
