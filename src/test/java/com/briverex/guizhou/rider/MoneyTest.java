/*
 * Covers the rider's money screens: the statistics reached from the drawer, the paged balance
 * history, and a withdrawal to a card picked from a list. openStatistics opens the main screen,
 * follows the drawer link and waits until the completed count is filled, so each test starts from
 * loaded figures. The expected figures chain from the back-end seed: 49 is available before, 12.5
 * is withdrawn, and 36.5 remains.
 */
package com.briverex.guizhou.rider;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.BalanceOfPaymentsActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.MyStatisticsActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.SelectBankCardActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.WithdrawalsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My statistics, balance details, withdrawal. */
public class MoneyTest extends RiderHarness {

    private MyStatisticsActivity openStatistics() {
        MainActivity main = openMain(CERTIFIED_ID);
        click(main, R.id.tv_main_activity_drawer_my_statistics);
        MyStatisticsActivity statistics = (MyStatisticsActivity) follow(main);
        // The completed-count text is empty until the statistics reply is applied, so a non-empty
        // value marks the screen as loaded.
        await(() -> !text(statistics, R.id.tv_my_statistics_completed_count).isEmpty());
        return statistics;
    }

    @Test
    public void showsTheStatisticsAndTheBalanceDetails() {
        MyStatisticsActivity statistics = openStatistics();
        // seed: income 99, withdrawn 50; today's income is whatever of 6, 6, 5, 8 (200, 150, 90, 30 minutes ago) fell today
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Recomputes the expected figure: each seeded income row dated r[0] minutes ago adds r[1]
        // only if it falls on today's date in the default time zone. Run at 02:00, the rows 200
        // and 150 minutes ago fall on the previous day, so today = 5 + 8 = 13.
        int today = 0;
        for (int[] r : new int[][]{{200, 6}, {150, 6}, {90, 5}, {30, 8}}) {
            if (day.format(new Date(System.currentTimeMillis() - r[0] * 60_000L)).equals(day.format(new Date()))) today += r[1];
        }
        assertEquals(String.valueOf(today), text(statistics, R.id.tv_my_statistics_account_amount));
        // This screen shows the balance with two decimals, while the balance rows and the
        // withdrawal field show 49.
        assertEquals("可用余额：49.00元", text(statistics, R.id.tv_my_statistics_available_amount));
        assertEquals("12", text(statistics, R.id.tv_my_statistics_completed_count));
        assertEquals("3", text(statistics, R.id.tv_my_statistics_overtime_count));

        click(statistics, R.id.toolbar_right_text);
        BalanceOfPaymentsActivity balance = (BalanceOfPaymentsActivity) follow(statistics);
        RecyclerView list = balance.findViewById(R.id.recycler_view);
        // The rows run newest first, and each row shows the balance left after it.
        await(() -> list.getAdapter().getItemCount() >= 10);
        View newest = row(list, 0);
        assertEquals("+8", text(newest, R.id.tv_item_finance_manage_money));
        assertEquals("余额：49", text(newest, R.id.tv_item_finance_manage_balance));
        View withdrawal = row(list, 7);
        assertEquals("-30", text(withdrawal, R.id.tv_item_finance_manage_money));
        assertEquals("余额：4", text(withdrawal, R.id.tv_item_finance_manage_balance));
        // Binding row 9, the last row of the first page, loads the next page, which brings the
        // list to 17 rows.
        row(list, 9);
        await(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("+7", text(row(list, 16), R.id.tv_item_finance_manage_money));

        // onRefresh is called on the activity directly instead of through a pull. The reload drops
        // the appended page and leaves the first 10 rows.
        row(list, 0);
        ((SwipeRefreshLayout.OnRefreshListener) balance).onRefresh();
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void withdrawsToThePickedCard() {
        MyStatisticsActivity statistics = openStatistics();
        click(statistics, R.id.tv_my_statistics_withdrawals);
        // peekNextStartedActivity looks at the queue without consuming it, so follow can still
        // take the WithdrawalsActivity intent after the wait.
        await(() -> shadowOf(statistics).peekNextStartedActivity() != null
                && WithdrawalsActivity.class.getName().equals(shadowOf(statistics).peekNextStartedActivity().getComponent().getClassName()));
        WithdrawalsActivity withdraw = (WithdrawalsActivity) follow(statistics);
        EditText amount = withdraw.findViewById(R.id.ed_input_cash);
        // The amount is prefilled with the whole available balance, and the card shown is the one
        // the picker ticks at row 0.
        assertEquals("49", amount.getText().toString());
        assertEquals("余额：49元", text(withdraw, R.id.tv_withdrawals_available_balance));
        assertEquals("中国工商银行", text(withdraw, R.id.tv_withdrawals_bank_card_name));
        assertEquals("尾号5678 储蓄卡", text(withdraw, R.id.tv_withdrawals_bank_card_number));

        // the picker ticks the current card; the other one is picked and comes back
        click(withdraw, R.id.rl_withdrawals_bank_card);
        SelectBankCardActivity picker = (SelectBankCardActivity) follow(withdraw);
        RecyclerView cards = picker.findViewById(R.id.recycler_view);
        await(() -> cards.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(cards, 0).findViewById(R.id.iv_item_select_bank_card_select_status).getVisibility());
        assertEquals(View.GONE, row(cards, 1).findViewById(R.id.iv_item_select_bank_card_select_status).getVisibility());
        assertEquals("尾号8888 储蓄卡", text(row(cards, 1), R.id.tv_item_select_bank_card_number));
        // Clicking a card row finishes the picker with a result. That result is handed to the
        // withdrawal screen by hand through receiveResult, using the picker's result code and
        // result intent.
        row(cards, 1).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity pickerShadow = shadowOf(picker);
        shadowOf(withdraw).receiveResult(picker.getIntent(), pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        assertEquals("中国建设银行", text(withdraw, R.id.tv_withdrawals_bank_card_name));
        assertEquals("尾号8888 储蓄卡", text(withdraw, R.id.tv_withdrawals_bank_card_number));

        // refused: an empty amount here, more than the balance by the back end
        click(withdraw, R.id.iv_clear);
        click(withdraw, R.id.tv_withdrawals_money_confirm);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        click(withdraw, R.id.tv_withdrawals_money_confirm);
        awaitToast("提现金额超出可用余额");
        assertFalse(withdraw.isFinishing());

        // A fractional amount is accepted: 49 − 12.5 = 36.5, which the history shows as 36.5 and
        // the statistics screen as 36.50.
        amount.setText("12.5");
        click(withdraw, R.id.tv_withdrawals_money_confirm);
        awaitToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());

        // the amount left the balance as an outgoing row; the balance keeps its cents
        click(statistics, R.id.toolbar_right_text);
        BalanceOfPaymentsActivity balance = (BalanceOfPaymentsActivity) follow(statistics);
        RecyclerView list = balance.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("-12.5", text(row(list, 0), R.id.tv_item_finance_manage_money));
        assertEquals("余额：36.5", text(row(list, 0), R.id.tv_item_finance_manage_balance));
        // A fresh statistics screen reads the balance from the server again instead of reusing the
        // one opened earlier.
        MyStatisticsActivity again = launch(MyStatisticsActivity.class);
        await(() -> "可用余额：36.50元".equals(text(again, R.id.tv_my_statistics_available_amount)));
    }
}
