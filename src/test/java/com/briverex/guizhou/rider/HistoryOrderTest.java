/*
 * Opens history orders from the drawer and checks both tabs. The completed tab first shows a page
 * of ten rows, loads the remaining two once row 9 is reached, and returns to ten after a refresh.
 * The overtime tab shows three orders with their own time prefix. page finds each tab's fragment
 * through the tag FragmentPagerAdapter gives its pages, so the test reaches each list without
 * holding the adapter.
 */
package com.briverex.guizhou.rider;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.order.activity.HistoryOrderActivity;
import com.briverex.guizhou.rider.ui.order.fragment.HistoryOrderListFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** History orders, completed and overtime tabs, with paging and refresh. */
public class HistoryOrderTest extends RiderHarness {

    /** The list of the pager's page at that position (FragmentPagerAdapter tags its pages so). */
    private static HistoryOrderListFragment page(HistoryOrderActivity history, int position) {
        ViewPager pager = history.findViewById(R.id.view_pager);
        // The tag has the form android:switcher:<pager id>:<position>; the lookup yields null for
        // a page not yet created.
        return (HistoryOrderListFragment) history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    @Test
    public void listsCompletedAndOvertimeOrdersWithPagingAndRefresh() {
        MainActivity main = openMain(CERTIFIED_ID);
        click(main, R.id.tv_main_activity_drawer_history_order);
        HistoryOrderActivity history = (HistoryOrderActivity) follow(main);
        assertEquals("历史订单", text(history, R.id.toolbar_title));
        TabLayout tabs = history.findViewById(R.id.auto_tab_layout);
        assertEquals("已完成", tabs.getTabAt(0).getText());
        assertEquals("已超时", tabs.getTabAt(1).getText());

        // 12 completed orders, newest first: a page of 10, then the last 2 when the end is shown
        RecyclerView completed = page(history, 0).getView().findViewById(R.id.recycler_view);
        // At least ten, so the check also holds if the second page has already arrived.
        await(() -> completed.getAdapter().getItemCount() >= 10);
        assertTrue(text(row(completed, 0), R.id.tv_item_history_order_service_time).startsWith("完成时间："));
        assertEquals("¥8.00", text(row(completed, 0), R.id.tv_item_history_order_price));
        assertEquals("肠旺面老店", text(row(completed, 0), R.id.tv_item_history_order_shop_name));
        assertEquals("观山湖区林城西路99号世纪城B区2栋801", text(row(completed, 0), R.id.tv_item_history_order_goods_receipt_address));
        // Reaching row 9, the last of the first page, is what brings in the next page.
        row(completed, 9);
        await(() -> completed.getAdapter().getItemCount() == 12);
        assertEquals("丝娃娃专门店", text(row(completed, 11), R.id.tv_item_history_order_shop_name));

        // a refresh starts again from the first page
        row(completed, 0);
        ((SwipeRefreshLayout.OnRefreshListener) page(history, 0)).onRefresh();
        // The refresh replaces the list with the first page, so twelve rows drop back to ten.
        await(() -> completed.getAdapter().getItemCount() == 10);

        tabs.getTabAt(1).select();
        // Selecting the tab also moves the pager to position 1.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView overtime = page(history, 1).getView().findViewById(R.id.recycler_view);
        // The overtime page loads its own list after it is shown, so its row count is awaited.
        await(() -> overtime.getAdapter().getItemCount() == 3);
        assertTrue(text(row(overtime, 0), R.id.tv_item_history_order_service_time).startsWith("超时送达："));
        assertEquals("花溪牛肉粉", text(row(overtime, 0), R.id.tv_item_history_order_shop_name));
        assertEquals("¥6.00", text(row(overtime, 0), R.id.tv_item_history_order_price));
    }
}
