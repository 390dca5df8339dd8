/*
 * Opens each of the three order detail screens by tapping a row in its tab on the main screen,
 * then checks the fields, the countdown, the call and navigation intents and the final action. tap
 * clicks a row once its list holds the expected count and returns the screen that was started.
 * open also waits until the order code is filled, so a test of a failed load uses tap instead.
 * standsStillWhenGone destroys a finished screen and checks that its countdown no longer changes,
 * so the final action must have finished the screen first.
 */
package com.briverex.guizhou.rider;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.main.fragment.DistributionFragment;
import com.briverex.guizhou.rider.ui.main.fragment.NewTaskFragment;
import com.briverex.guizhou.rider.ui.main.fragment.PickUpTheGoodsFragment;
import com.briverex.guizhou.rider.ui.order.activity.DistributionOrderDetailActivity;
import com.briverex.guizhou.rider.ui.order.activity.PendingOrderDetailActivity;
import com.briverex.guizhou.rider.ui.order.activity.PickUpTheGoodsOrderDetailActivity;

import org.junit.Test;

import static com.briverex.guizhou.rider.OrderTabsTest.confirmCall;
import static com.briverex.guizhou.rider.OrderTabsTest.idleFor;
import static com.briverex.guizhou.rider.OrderTabsTest.left;
import static com.briverex.guizhou.rider.OrderTabsTest.list;
import static com.briverex.guizhou.rider.OrderTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three order details, each opened from a tapped row of its tab. */
public class OrderDetailTest extends RiderHarness {

    /** The detail screen that a tap on that row of the tab opens. */
    private Activity tap(MainActivity main, Class<? extends android.support.v4.app.Fragment> tab, int position, int count) {
        // The row is clicked only once the count matches exactly, so the position refers to the
        // loaded page and not to an empty or stale list.
        RecyclerView orders = list(main, tab);
        await(() -> orders.getAdapter().getItemCount() == count);
        // performClick returns false for a row without a listener, which fails the test here
        // rather than later in follow.
        assertTrue(row(orders, position).performClick());
        return follow(main);
    }

    /** The same, once its data has come. */
    private Activity open(MainActivity main, Class<? extends android.support.v4.app.Fragment> tab, int position, int count) {
        Activity detail = tap(main, tab, position, count);
        // The order code text stays empty until the detail reply has been applied.
        await(() -> !text(detail, R.id.tv_order_detail_order_code).isEmpty());
        return detail;
    }

    /** The goods rows as "name×count". */
    private static String goods(Activity detail) {
        LinearLayout rows = detail.findViewById(R.id.ll_goods_content);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Name and count are appended with nothing between them, and rows are separated by
            // single spaces, so "牛肉粉×2 卤蛋×1" means two rows.
            all.append(i == 0 ? "" : " ").append(text(row, R.id.tv_item_goods_list_name))
                    .append(text(row, R.id.tv_item_goods_list_count));
        }
        return all.toString();
    }

    /** Once the screen is gone, its countdown stands still. */
    private void standsStillWhenGone(Activity detail) {
        // Destroying the activity must stop its countdown: the text read after destroy must be
        // unchanged after 120 s of looper time.
        controllerOf(detail).pause().stop().destroy();
        String shown = text(detail, R.id.tv_order_detail_remainder_delivery_time);
        idleFor(120_000);
        assertEquals(shown, text(detail, R.id.tv_order_detail_remainder_delivery_time));
    }

    @Test
    public void pendingDetailShowsTheOrderFoldsItsGoodsCountsMinutesAndGrabs() {
        MainActivity main = openMain(CERTIFIED_ID);
        Activity detail = open(main, NewTaskFragment.class, 1, 6);
        assertTrue(detail instanceof PendingOrderDetailActivity);
        assertEquals("DD2024001002", text(detail, R.id.tv_order_detail_order_code));
        assertEquals("¥6", text(detail, R.id.tv_order_detail_order_income));
        assertEquals("1.94km", text(detail, R.id.tv_pick_up_distance));
        assertEquals("1.02km", text(detail, R.id.tv_delivery_distance));
        assertEquals("花溪牛肉粉", text(detail, R.id.tv_shop_name));
        assertEquals("南明区遵义路88号", text(detail, R.id.tv_shop_address));
        assertEquals("云岩区北京路168号阳光小区3栋502", text(detail, R.id.tv_goods_receipt_address));
        assertEquals("无", text(detail, R.id.tv_order_detail_remarks));
        assertEquals("39元", text(detail, R.id.tv_order_detail_total));
        assertEquals("牛肉粉×2 卤蛋×1", goods(detail));
        // due in 30 minutes: counted per minute
        int minutes = left(text(detail, R.id.tv_order_detail_remainder_delivery_time));
        idleFor(60_500);
        assertEquals((minutes - 1) + "分钟", text(detail, R.id.tv_order_detail_remainder_delivery_time));
        // under ten minutes it counts seconds, and stops at nothing left
        idleFor(20 * 60_000);
        assertTrue(text(detail, R.id.tv_order_detail_remainder_delivery_time).endsWith("秒"));
        idleFor(10 * 60_000);
        assertEquals("0分0秒", text(detail, R.id.tv_order_detail_remainder_delivery_time));

        View goodsRows = detail.findViewById(R.id.ll_goods_content);
        // The first click on the display row collapses the goods, changing the label and
        // unchecking the box, and the second click restores them.
        click(detail, R.id.ll_display);
        assertFalse(goodsRows.isShown());
        assertEquals("展开", text(detail, R.id.tv_display));
        assertFalse(((CheckBox) detail.findViewById(R.id.cb_display)).isChecked());
        click(detail, R.id.ll_display);
        assertTrue(goodsRows.isShown());
        assertEquals("收起", text(detail, R.id.tv_display));

        // Grabbing finishes the detail and moves the order from the new tab to the pick-up tab:
        // 6→5 and 11→12.
        click(detail, R.id.tv_btn);
        awaitToast("抢单成功");
        assertTrue(detail.isFinishing());
        await(() -> tab(main, 0).equals("新任务(5)") && tab(main, 1).equals("待取货(12)"));
    }

    @Test
    public void pickUpDetailCountsSecondsCallsTheMerchantNavigatesAndConfirmsTheStore() {
        MainActivity main = openMain(CERTIFIED_ID);
        // with the details lost on the way the screen stays and navigates nowhere
        failing.add("queryOrderMsg");
        // tap is used instead of open because the order code never fills while queryOrderMsg
        // fails.
        Activity lost = tap(main, PickUpTheGoodsFragment.class, 1, 10);
        awaitToast("connection lost");
        // Clears the intents started so far, so the null check reflects the navigation click
        // alone.
        shadowOf(lost).clearNextStartedActivities();
        click(lost, R.id.tv_navigation);
        assertNull(shadowOf(lost).getNextStartedActivity());
        failing.clear();

        Activity detail = open(main, PickUpTheGoodsFragment.class, 1, 10);
        assertTrue(detail instanceof PickUpTheGoodsOrderDetailActivity);
        assertEquals("DD2024002002", text(detail, R.id.tv_order_detail_order_code));
        assertEquals("¥7", text(detail, R.id.tv_order_detail_order_income));
        assertEquals("413m", text(detail, R.id.tv_pick_up_distance));
        assertEquals("372m", text(detail, R.id.tv_delivery_distance));
        assertEquals("丝娃娃专门店", text(detail, R.id.tv_shop_name));
        assertEquals("不要香菜", text(detail, R.id.tv_order_detail_remarks));
        assertEquals("丝娃娃×1", goods(detail));
        // due in 5 minutes: counted per second
        int seconds = left(text(detail, R.id.tv_order_detail_remainder_delivery_time));
        // In the seconds form left returns total seconds, and 10.5 s of looper time lowers that
        // total by exactly 10.
        idleFor(10_500);
        assertEquals(seconds - 10, left(text(detail, R.id.tv_order_detail_remainder_delivery_time)));

        click(detail, R.id.tv_common_contact_the_merchant);
        // confirmCall checks the tip, grants CALL_PHONE and confirms, and the intent it returns
        // dials the merchant.
        assertEquals("tel:0851-85550003", confirmCall(detail, "确定拨打商家电话吗？").getDataString());
        click(detail, R.id.tv_navigation);
        // Only the geo: prefix holding the shop's latitude and longitude is checked, because a
        // query follows the question mark.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("geo:26.579,106.706?"));

        click(detail, R.id.tv_common_confirm_the_store);
        awaitToast("已确认到店");
        assertTrue(detail.isFinishing());
        standsStillWhenGone(detail);
        // Confirming arrival moves the order from pick-up to delivery: 11→10 and 12→13.
        await(() -> tab(main, 1).equals("待取货(10)") && tab(main, 2).equals("配送中(13)"));
    }

    @Test
    public void deliveryDetailShowsTheNearShopAndGoodsCallsTheBuyerNavigatesAndConfirmsDelivery() {
        MainActivity main = openMain(CERTIFIED_ID);
        // order 3005: shop 丝娃娃专门店 413 m from the rider, customer 李女士
        Activity detail = open(main, DistributionFragment.class, 4, 10);
        assertTrue(detail instanceof DistributionOrderDetailActivity);
        assertEquals("DD2024003005", text(detail, R.id.tv_order_detail_order_code));
        assertEquals("413m", text(detail, R.id.tv_pick_up_distance));
        assertEquals("云岩区北京路168号阳光小区3栋502", text(detail, R.id.tv_goods_receipt_address));
        assertEquals("15元", text(detail, R.id.tv_order_detail_total));
        assertEquals("丝娃娃×1", goods(detail));

        click(detail, R.id.tv_common_contact_the_buyer);
        assertEquals("tel:13900000011", confirmCall(detail, "确定拨打顾客电话吗？").getDataString());
        click(detail, R.id.tv_navigation);
        // Navigation targets the customer's coordinates, not the shop's.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("geo:26.587,106.715?"));

        click(detail, R.id.tv_common_Confirmation_of_delivery);
        awaitToast("已确认送达");
        assertTrue(detail.isFinishing());
        standsStillWhenGone(detail);
        // Confirming delivery removes the order from the delivery tab: 12→11.
        await(() -> tab(main, 2).equals("配送中(11)"));
    }
}
