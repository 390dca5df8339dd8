/*
 * Exercises the three order lists on the main screen and provides static helpers that the other
 * order tests import. The helpers find a tab's list, read a tab title, click inside a row and
 * drain the looper, advance the fake clock, parse countdown text, confirm a call dialog, simulate
 * a pull-to-refresh and switch pages. The tests cover row contents, per-row countdowns, grabbing,
 * arrival and delivery moving orders between tabs, paging, the empty state and refresh. Countdowns
 * advance only through idleFor, and each timed check adds half a second past the expected tick to
 * stay off a boundary.
 */
package com.briverex.guizhou.rider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.main.fragment.DistributionFragment;
import com.briverex.guizhou.rider.ui.main.fragment.NewTaskFragment;
import com.briverex.guizhou.rider.ui.main.fragment.PickUpTheGoodsFragment;
import com.briverex.guizhou.rider.ui.order.activity.PendingOrderDetailActivity;
import com.teldalin.code.http.utils.ApiEncryptionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's three order tabs (seed: 6 new orders, 11 to pick up, 12 on delivery). */
public class OrderTabsTest extends RiderHarness {

    /**
     * Searches the fragments the manager currently holds, so the tab's page must already have been
     * created. The list is looked up in that fragment's view, which must not be null, and an
     * AssertionError is thrown when no fragment matches.
     */
    static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * With the seed, index 0 returns "新任务(6)".
     */
    static String tab(MainActivity main, int index) {
        return ((TabLayout) main.findViewById(R.id.auto_tab_layout)).getTabAt(index).getText().toString();
    }

    static void tap(View view, int id) {
        // Fails if the view inside the row has no listener. The looper is then drained so that
        // work the click posted has run before the caller checks.
        assertTrue(view.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due in that
        // span, which is how the countdowns tick in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "剩余6分51秒" or "4分50秒" in seconds, "剩余44分钟" or "28分钟" in minutes. */
    static int left(String countdown) {
        // Group 1 holds the minutes, and group 2 holds the seconds only in the "分…秒" form; it is
        // null in the "分钟" form. "剩余6分51秒" gives 6 × 60 + 51 = 411 and "28分钟" gives 28. find, not
        // matches, skips a prefix such as "剩余".
        Matcher m = Pattern.compile("(\\d+)分(?:(\\d+)秒|钟)").matcher(countdown);
        // Fails with the text itself as the message when no countdown is found, for example "已超时".
        assertTrue(countdown, m.find());
        int minutes = Integer.parseInt(m.group(1));
        return m.group(2) == null ? minutes : minutes * 60 + Integer.parseInt(m.group(2));
    }

    /** Confirms the shown call dialog (its text checked) with CALL_PHONE granted; the intent that went out. */
    static Intent confirmCall(Activity screen, String tip) {
        // Uses the most recent alert dialog, so the call dialog must be the last one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tip, shadowOf(dialog).getMessage().toString());
        // The grant must come before the click: without CALL_PHONE, the positive button leaves the
        // dialog open and dials nothing, as the pick-up test checks.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A finger drawn down from the top of the view by that many pixels, through the screen's window. */
    static void pull(Activity screen, View view, int distance) {
        // The finger starts 10 px below the view's top edge at its horizontal centre, in window
        // coordinates, because the events go to the activity's dispatchTouchEvent.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each add a tenth of the distance, for example 40 px steps for 400.
        // The finger lifts at the full distance 110 ms after it went down.
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + distance * step / 10f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y + distance, 0));
        // the spinner's animation (which starts the refresh at its end) runs only while frames are drawn
        View window = screen.getWindow().getDecorView();
        // An ARGB_8888 bitmap the size of the decor view serves as the canvas, so the draws need
        // no real display.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            // Drawing reads mAttachInfo.mDrawingTime as the animation clock, so it is set to the
            // current uptime before each draw. Ten frames 100 ms apart give the spinner about a
            // second.
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(frame);
            idleFor(100);
        }
    }

    /** The tab's page brought on screen at once (a smooth scroll would need frames drawn). */
    static void showTab(MainActivity main, int index) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back end hands a new order to the rider, as a grab on another device would. */
    private static void assign(String orderId, String riderId) throws Exception {
        // The ApiEncryptionUtil built for this rider and order supplies the secret and sign values
        // that are posted with the two ids.
        ApiEncryptionUtil util = new ApiEncryptionUtil(riderId, orderId);
        post("https://rider-api.example/takeouthorseman/snatchingOrder", util.secret, "sign", util.sign, "horsemanId", riderId, "orderId", orderId);
    }

    /**
     * Depth-first search for a TextView whose text equals the string. isShown requires every
     * ancestor to be visible, and contentEquals compares CharSequences, so styled text still
     * matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void newTasksShowFeesDistancesAndMinutesAndAGrabMovesTheOrderToPickUp() {
        MainActivity main = openMain(CERTIFIED_ID);
        RecyclerView tasks = list(main, NewTaskFragment.class);
        await(() -> tasks.getAdapter().getItemCount() == 6);
        assertEquals("新任务(6)", tab(main, 0));
        assertEquals("待取货(11)", tab(main, 1));
        assertEquals("配送中(12)", tab(main, 2));
        // order 1001: shop 448 m from the rider (m), customer 2004 m from the shop (km)
        View first = row(tasks, 0);
        assertEquals("¥5.00", text(first, R.id.tv_item_new_task_price));
        assertEquals("448m", text(first, R.id.tv_item_new_task_pick_up_distance));
        assertEquals("2.00km", text(first, R.id.tv_item_new_task_delivery_distance));
        assertEquals("黔味小馆", text(first, R.id.tv_item_new_task_shop_name));
        assertEquals("云岩区中华北路12号", text(first, R.id.tv_item_new_task_shop_address));
        assertEquals("南明区新华路55号富中国际1单元1203", text(first, R.id.tv_item_new_task_goods_receipt_address));
        // Row 1 shows both of its distances above a kilometre, with two decimals.
        assertEquals("1.94km", text(row(tasks, 1), R.id.tv_item_new_task_pick_up_distance));
        assertEquals("1.02km", text(row(tasks, 1), R.id.tv_item_new_task_delivery_distance));
        // The first row's countdown is in whole minutes, and 60.5 s later it has dropped by one.
        int minutes = left(text(first, R.id.tv_item_new_task_service_time));
        idleFor(60_500);
        assertEquals("剩余" + (minutes - 1) + "分钟", text(row(tasks, 0), R.id.tv_item_new_task_service_time));

        // Row 5 is bound so that all six rows have countdowns running before the grab.
        row(tasks, 5);
        tap(row(tasks, 0), R.id.tv_item_new_task_grab_a_single);
        awaitToast("抢单成功");
        await(() -> tab(main, 1).equals("待取货(12)") && tab(main, 0).equals("新任务(5)"));
        await(() -> text(row(tasks, 0), R.id.tv_item_new_task_shop_name).equals("花溪牛肉粉"));
        // the ticks of the six rows before the grab are dropped: none for a row that is gone
        minutes = left(text(row(tasks, 0), R.id.tv_item_new_task_service_time));
        // A drop of exactly two minutes after 120.5 s shows that the first row has a single tick
        // chain.
        idleFor(120_500);
        assertEquals("剩余" + (minutes - 2) + "分钟", text(row(tasks, 0), R.id.tv_item_new_task_service_time));
        RecyclerView pickUp = list(main, PickUpTheGoodsFragment.class);
        await(() -> text(row(pickUp, 0), R.id.tv_item_pick_up_shop_name).equals("黔味小馆"));
    }

    @Test
    public void anOrderAlreadyTakenIsRefusedWithTheServersMessage() {
        MainActivity main = openMain(CERTIFIED_ID);
        RecyclerView tasks = list(main, NewTaskFragment.class);
        await(() -> tasks.getAdapter().getItemCount() == 6);
        assertTrue(row(tasks, 0).performClick());
        PendingOrderDetailActivity detail = (PendingOrderDetailActivity) follow(main);
        await(() -> text(detail, R.id.tv_shop_name).equals("黔味小馆"));
        // taken from the list while its detail is still open
        tap(row(tasks, 0), R.id.tv_item_new_task_grab_a_single);
        awaitToast("抢单成功");

        // The detail's own grab meets an order already taken, so the server's message is shown and
        // the screen stays open.
        click(detail, R.id.tv_btn);
        awaitToast("该订单已被抢");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aRiderWithoutOrdersSeesTheEmptyStateAndPullsNewOnesIn() throws Exception {
        MainActivity main = openMain(NEW_RIDER_ID);
        RecyclerView pickUp = list(main, PickUpTheGoodsFragment.class);
        // The list's grandparent is the pull target and contains the empty-state view; the paging
        // test casts the same ancestor to SwipeRefreshLayout.
        View content = (View) pickUp.getParent().getParent();
        await(() -> tab(main, 1).equals("待取货(0)") && showsText(content, "暂无数据"));
        assertFalse(pickUp.isShown());

        // The order is assigned on the back end directly, so only a refresh can bring it into the
        // list. The page is shown first because the drag needs the view on screen.
        assign("1001", NEW_RIDER_ID);
        showTab(main, 1);
        pull(main, content, 400);
        await(() -> pickUp.isShown() && text(row(pickUp, 0), R.id.tv_item_pick_up_shop_name).equals("黔味小馆"));
    }

    @Test
    public void pickUpPagesNavigatesToTheShopCallsTheMerchantAndConfirmsTheStore() {
        MainActivity main = openMain(CERTIFIED_ID);
        RecyclerView pickUp = list(main, PickUpTheGoodsFragment.class);
        await(() -> pickUp.getAdapter().getItemCount() == 10);
        // Binding row 9 loads page 2, which holds only the eleventh order.
        row(pickUp, 9);
        await(() -> pickUp.getAdapter().getItemCount() == 11);
        // showing the last row asks for page 3 (loading shown), which is empty: the list ends at 11
        assertEquals("肠旺面老店", text(row(pickUp, 10), R.id.tv_item_pick_up_shop_name));
        // Waits for the loading dialog shown for page 3 to close; the count staying at 11 shows
        // that the empty page added nothing.
        await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(11, pickUp.getAdapter().getItemCount());
        // on a list scrolled down, a downward drag scrolls it up and doesn't refresh
        showTab(main, 1);
        LinearLayoutManager layoutManager = (LinearLayoutManager) pickUp.getLayoutManager();
        int top = layoutManager.findFirstVisibleItemPosition();
        // A 200 px downward drag on a list that is not at its top scrolls the list back, so the
        // first visible position drops and no refresh starts.
        pull(main, pickUp, 200);
        assertTrue(layoutManager.findFirstVisibleItemPosition() < top);
        assertFalse(((SwipeRefreshLayout) pickUp.getParent().getParent()).isRefreshing());

        // order 2001 at 花溪牛肉粉 (latitude 26.595, longitude 106.72, phone 0851-85550002)
        View first = row(pickUp, 0);
        tap(first, R.id.tv_item_pick_up_navigation);
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Only the geo: prefix holding the shop's coordinates is checked; the text after "?" is
        // not.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("geo:26.595,106.72?"));
        tap(first, R.id.tv_item_pick_up_contact_the_merchant);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming before CALL_PHONE is granted leaves the dialog showing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("without CALL_PHONE nothing is dialled", dialog.isShowing());
        Intent call = confirmCall(main, "确定拨打商家电话吗？");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0851-85550002", call.getDataString());

        tap(first, R.id.tv_item_pick_up_confirm_the_store);
        awaitToast("已确认到店");
        // Arrival moves the order to the delivery tab, where it becomes the first row.
        await(() -> tab(main, 1).equals("待取货(10)") && tab(main, 2).equals("配送中(13)"));
        RecyclerView delivery = list(main, DistributionFragment.class);
        await(() -> text(row(delivery, 0), R.id.tv_item_distribution_detailed).equals("云岩区北京路168号阳光小区3栋502"));
        // the reload after a refresh asks for page 1 again
        await(() -> text(row(pickUp, 0), R.id.tv_item_pick_up_shop_name).equals("丝娃娃专门店"));
        // no tick is left for a row the shorter list no longer has
        idleFor(120_500);
    }

    @Test
    public void deliveryShowsTheOvertimeRowCountsSecondsUnderTenMinutesAndConfirmsDelivery() {
        MainActivity main = openMain(CERTIFIED_ID);
        RecyclerView delivery = list(main, DistributionFragment.class);
        await(() -> delivery.getAdapter().getItemCount() == 10);
        // 3001 past its deadline, 3002 due in 7 minutes, 3003 in 15
        assertEquals("已超时", text(row(delivery, 0), R.id.tv_item_distribution_service_time));
        assertEquals("372m", text(row(delivery, 0), R.id.tv_item_distribution_pick_up_distance));
        View second = row(delivery, 1);
        assertEquals("8.40km", text(second, R.id.tv_item_distribution_pick_up_distance));
        // Row 1 is under ten minutes and in the seconds form, while row 2 is in the minutes form.
        // 10.5 s lowers the seconds by 10, and 50 s more (60.5 s in all) lowers the minutes by
        // one.
        int seconds = left(text(second, R.id.tv_item_distribution_service_time));
        int minutes = left(text(row(delivery, 2), R.id.tv_item_distribution_service_time));
        assertTrue(text(row(delivery, 2), R.id.tv_item_distribution_service_time).endsWith("分钟"));
        idleFor(10_500);
        assertEquals(seconds - 10, left(text(row(delivery, 1), R.id.tv_item_distribution_service_time)));
        assertEquals("已超时", text(row(delivery, 0), R.id.tv_item_distribution_service_time));
        idleFor(50_000);
        assertEquals("剩余" + (minutes - 1) + "分钟", text(row(delivery, 2), R.id.tv_item_distribution_service_time));
        // a row bound again (scrolled away and back) keeps one tick chain
        row(delivery, 5);
        row(delivery, 9);
        row(delivery, 2);
        idleFor(60_500);
        assertEquals("剩余" + (minutes - 2) + "分钟", text(row(delivery, 2), R.id.tv_item_distribution_service_time));

        // 3002's customer: 赵女士, 13900000013, latitude 26.601, longitude 106.648
        tap(row(delivery, 1), R.id.tv_item_distribution_navigation);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("geo:26.601,106.648?"));
        tap(row(delivery, 1), R.id.tv_common_contact_the_customer);
        assertEquals("tel:13900000013", confirmCall(main, "确定拨打顾客电话吗？").getDataString());

        // Confirming the overdue row reports a late delivery, and the list shifts so that the
        // former row 1 leads.
        tap(row(delivery, 0), R.id.tv_common_Confirmation_of_delivery);
        awaitToast("已确认送达（已超时）");
        await(() -> tab(main, 2).equals("配送中(11)"));
        await(() -> text(row(delivery, 0), R.id.tv_item_distribution_pick_up_distance).equals("8.40km"));
        // no tick is left for a row the shorter list no longer has
        idleFor(120_500);
    }
}
