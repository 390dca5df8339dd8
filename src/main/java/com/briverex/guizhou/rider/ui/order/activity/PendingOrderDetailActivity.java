/*
 * Shows the details of an order not yet taken and lets the rider grab it. On creation it asks the
 * presenter for the order using the user id, order id and stored coordinates. The presenter's
 * reply arrives in setQueryOrderMsg, which fills the views, formats distances, rebuilds the goods
 * rows and starts a countdown. The countdown runs on a Handler that posts delayed messages back to
 * the two tick methods, which share mMinute and mSecond; onDestroy drops pending ticks. Tapping
 * the button sends a grab request, and its reply posts three refresh events and closes the screen.
 */
package com.briverex.guizhou.rider.ui.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryOrderMsgBean;
import com.briverex.guizhou.rider.event.RefreshNewTaskOrderListEvent;
import com.briverex.guizhou.rider.event.RefreshOrderNumEvent;
import com.briverex.guizhou.rider.event.RefreshPickUpOrderListEvent;
import com.briverex.guizhou.rider.ui.order.contract.OrderDetailContract;
import com.briverex.guizhou.rider.ui.order.model.OrderDetailModel;
import com.briverex.guizhou.rider.ui.order.presenter.OrderDetailPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class PendingOrderDetailActivity extends BaseActivity<OrderDetailModel, OrderDetailPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {
    /**
     * Intent extra key written by goTo and read back in initIntentData, so the two must stay in
     * step.
     */
    private static final String KEY_ORDER_ID = "order_id";
    private TextView mTvBtn;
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
    private ToolbarUtil toolbarUtil;
    private String mOrderId;
    /**
     * Remaining time split into minutes and seconds, shared by both tick methods and reset by each
     * setQueryOrderMsg call.
     */
    private int mMinute;
    private int mSecond;
    /**
     * Created lazily by whichever tick method runs first, then reused for every later tick.
     */
    private CountDownHandler mCountDownHandler;

    public static void goTo(Context context, String orderId) {
        Intent intent = new Intent(context, PendingOrderDetailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as a service or the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = UserManager.getInstance().getUserId(this);
        String lng = UserManager.getInstance().getLongitude(this);//获取经度
        String lat = UserManager.getInstance().getLatitude(this);//获取纬度
        // mOrderId is read here, so initIntentData must already have copied it from the intent by
        // this point.
        mPresenter.getQueryOrderMsg(id, mOrderId, lat, lng);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ticks still pending end with the screen.
        if (mCountDownHandler != null) {
            // A null token matches every message, so both minute ticks and second ticks are
            // removed and no tick touches the views after the screen is gone.
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mTvBtn = findViewById(R.id.tv_btn);
        // tv_btn and ll_display are the only views given this listener, matching the two ids
        // handled in onClick.
        mTvBtn.setOnClickListener(this);
        mTvOrderDetailRemainderDeliveryTime = findViewById(R.id.tv_order_detail_remainder_delivery_time);
        mTvOrderDetailOrderIncome = findViewById(R.id.tv_order_detail_order_income);
        mTvPickUpDistance = findViewById(R.id.tv_pick_up_distance);
        mTvDeliveryDistance = findViewById(R.id.tv_delivery_distance);
        mLinearLayout = findViewById(R.id.linear_layout);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvShopAddress = findViewById(R.id.tv_shop_address);
        mTvNavigation = findViewById(R.id.tv_navigation);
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
        mLlDisplay.setOnClickListener(this);
        mTvOrderDetailSingleTime = findViewById(R.id.tv_order_detail_single_time);
        mTvOrderDetailActuallyTakeAMeal = findViewById(R.id.tv_order_detail_actually_take_a_meal);
        mTvOrderDetailActualDelivery = findViewById(R.id.tv_order_detail_actual_delivery);
        mCommonContent = findViewById(R.id.common_content);
        mCommonLayout = findViewById(R.id.common_layout);
    }

    @Override
    protected void initIntentData() {
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.order_detail_title);
    }

    /**
     * 加载布局资源
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_pending_order_detail;
    }

    /**
     * 停止加载
     */
    @Override
    public void stopLoading() {
        dismissLoading();
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showAnimationLoading() {
        showLoading();
    }

    @Override
    public void setQueryOrderMsg(QueryOrderMsgBean.DataBean data) {
        if (data == null) { // 详情未能取得，界面保持原样
            return;
        }
        // Integer.valueOf throws NumberFormatException on non-numeric text, so a malformed
        // countTime stops the rest of the views from being filled. Example: 754 seconds gives 12
        // minutes 34 seconds, so the minute countdown is chosen.
        Integer countTime = Integer.valueOf(data.getCountTime());//秒
        mMinute = countTime / 60;
        mSecond = countTime % 60;
        // Under 10 minutes the countdown ticks every second and shows minutes and seconds.
        // Otherwise it ticks every minute and shows minutes only, until 10 minutes are shown.
        if (mMinute < 10) {
            // Example: 125 seconds gives 2 minutes 5 seconds; the first tick decrements before
            // drawing, so 2:04 is shown and the next tick is due in one second.
            updateSecondCountDown();
        } else {
            // The first minute tick also decrements before drawing, so 12 minutes shows as 11 and
            // schedules another minute tick. At 10 it switches to seconds, and mSecond still holds
            // the original 34, so 10:33 appears next.
            updateMinCountDown();
        }
        // postPrice is parsed as a Double and formatted into the common_money template.
        mTvOrderDetailOrderIncome.setText(getString(R.string.common_money, GsonUtil.format(Double.valueOf(data.getPostPrice()))));
        int getDistance = Integer.parseInt(data.getGetDistance());
        // Distances are in metres and only values strictly over 1000 switch to kilometres, so 1000
        // shows as 1000m. Example: 1234 becomes 1.234, rounded half-up to two places as 1.23km;
        // 2500 shows as 2.50km because the scale is fixed at 2.
        if (getDistance > 1000) {
            double km = getDistance * 0.001;
            BigDecimal bd = BigDecimal.valueOf(km).setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvPickUpDistance.setText(bd + "km");
        } else {
            mTvPickUpDistance.setText(getDistance + "m");
        }
        // Same metre-to-kilometre rule as the pick-up distance, applied to the delivery distance.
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
        // A blank description is replaced by a fixed placeholder so the remarks row is never
        // empty.
        if (GsonUtil.isEmpty(data.getDescription())) {
            mTvOrderDetailRemarks.setText("无");
        } else {
            mTvOrderDetailRemarks.setText(data.getDescription());
        }
        mTvOrderDetailTotal.setText(data.getAmount() + "元");
        // Clearing first keeps a repeated reply from adding the goods rows a second time.
        mLlGoodsContent.removeAllViews();
        for (QueryOrderMsgBean.DataBean.GoodsListBean bean : data.getGoodsList()) {
            // Inflating with a null parent drops the layout parameters set on the item's root
            // view, so the row takes LinearLayout's default parameters when it is added.
            View view = LayoutInflater.from(this).inflate(R.layout.item_goods_list, null);
            TextView goodsName = view.findViewById(R.id.tv_item_goods_list_name);
            goodsName.setText(bean.getGoodsName());
            TextView goodsCount = view.findViewById(R.id.tv_item_goods_list_count);
            goodsCount.setText(getString(R.string.common_count, GsonUtil.format(Integer.valueOf(bean.getGoodsNum()))));
            mLlGoodsContent.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_display: {
                // The toggle reads the goods list's current visibility, so whatever the layout
                // starts with decides what the first tap does.
                if (mLlGoodsContent.getVisibility() == View.VISIBLE) {
                    switchGoodsContent(false);
                } else {
                    switchGoodsContent(true);
                }
                break;
            }
            case R.id.tv_btn: {
                // Only the grab request is sent here; the result comes back through
                // setSnatchingOrder.
                mPresenter.getSnatchingOrder(UserManager.getInstance().getUserId(this), mOrderId);
                break;
            }
        }
    }

    /**
     * flag true means the goods list is expanded. The label then reads "收起" because it names the
     * action the next tap offers, and "展开" is shown when collapsed.
     */
    private void switchGoodsContent(boolean flag) {
        mLlGoodsContent.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            mTvDisplay.setText("收起");
            mCbDisplay.setChecked(true);
        } else {
            mCbDisplay.setChecked(false);
            mTvDisplay.setText("展开");
        }
    }


    /**
     * Order state updates need no handling on this screen.
     */
    @Override
    public void setUpdateOrderState(String message) {

    }

    @Override
    public void setSnatchingOrder(String message) {
        // The server message is shown as a toast, the new-task list, pick-up list and order counts
        // are told to refresh, and then the screen closes.
        ToastUtils.showLong(this, message);
        EventBus.getDefault().post(new RefreshNewTaskOrderListEvent());
        EventBus.getDefault().post(new RefreshPickUpOrderListEvent());
        EventBus.getDefault().post(new RefreshOrderNumEvent());
        finish();
    }

    /**
     * Message what 0 runs a minute tick and any other value runs a second tick, so the value sent
     * by each tick method chooses the next mode.
     */
    private class CountDownHandler extends Handler {
        private WeakReference<PendingOrderDetailActivity> mActivityRef;

        public CountDownHandler(PendingOrderDetailActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped and the countdown
            // stops.
            PendingOrderDetailActivity activity = mActivityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.updateMinCountDown();
                } else {
                    activity.updateSecondCountDown();
                }
            }
        }
    }

    private void updateMinCountDown() {
        // Decrementing before drawing makes each tick show the time left after the minute that is
        // about to pass.
        mMinute--;
        mTvOrderDetailRemainderDeliveryTime.setText(getString(R.string.common_minute, GsonUtil.format(mMinute)));
        // Lazy creation lets either tick method run first without a null handler.
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        // Once 10 minutes or fewer are shown, the next tick starts the second countdown.
        mCountDownHandler.sendEmptyMessageDelayed(mMinute > 10 ? 0 : 1, 60 * 1000);
    }

    private void updateSecondCountDown() {
        // Borrowing from the minutes: at 3:00 the second count goes to -1, so it becomes 2:59.
        mSecond--;
        if (mSecond < 0) {
            mMinute = mMinute - 1;
            mSecond = 59;
        }
        // Only reached when the countdown starts at or below zero. Example: countTime 0 gives
        // 0:00, the borrow makes it -1:59, and this clamps it back to 0:00. A negative value such
        // as -5 gives 0 minutes and -5 seconds, which ends the same way.
        if (mMinute < 0) { // 时间已到
            mMinute = 0;
            mSecond = 0;
        }
        // The common_seconds template takes minutes then seconds, in that order.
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
