/*
 * Robolectric tests of the bank card screens, driven through RiderHarness helpers against a stub
 * back end. One test goes from the main drawer to the card list and adds a card through the
 * input-text screen: bank look-up, phone check, the SMS countdown, one refused code and one
 * accepted code. It then checks that the list reloads. Another checks that the add screen refuses
 * each empty field in order. The third checks the input screen's prefill, its refusal of empty
 * input, its returned result and a refused card look-up.
 */
package com.briverex.guizhou.rider;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briverex.guizhou.rider.ui.common.activity.InputTextActivity;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.AddBankCardActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.BankCardActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.MyStatisticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import riderstub.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank card list, adding a card, the input text screen. */
public class BankCardTest extends RiderHarness {

    /** Clicks the field, types into the input screen it opens, completes it and hands its result back. */
    private void input(Activity from, int field, String typed) {
        click(from, field);
        InputTextActivity input = (InputTextActivity) follow(from);
        ((EditText) input.findViewById(R.id.et_post_text)).setText(typed);
        click(input, R.id.toolbar_right_text);
        // For the card-number request, the screen finishes only after its asynchronous look-up
        // returns, so this has to wait rather than assert.
        await(input::isFinishing);
        // Activities are driven by hand here, so the result is not delivered on its own;
        // receiveResult gives the caller the request intent, the result code and the result
        // intent, which runs its onActivityResult.
        shadowOf(from).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void addsACardAndTheListReloads() {
        MainActivity main = openMain(CERTIFIED_ID);
        click(main, R.id.tv_main_activity_drawer_my_statistics);
        MyStatisticsActivity statistics = (MyStatisticsActivity) follow(main);
        click(statistics, R.id.rl_my_statistics_available_balance_bank_card_manage);
        BankCardActivity cards = (BankCardActivity) follow(statistics);
        RecyclerView list = cards.findViewById(R.id.common_content);
        // Three rows: two cards, plus a last row whose first child opens the add screen.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("中国工商银行", text(row(list, 0), R.id.tv_item_bank_card_name));
        assertEquals("5678", text(row(list, 0), R.id.tv_item_bank_card_number));
        assertEquals("8888", text(row(list, 1), R.id.tv_item_bank_card_number));
        assertTrue(((ViewGroup) row(list, 2)).getChildAt(0).performClick());
        AddBankCardActivity add = (AddBankCardActivity) follow(cards);

        // the card number: REQ_CODE_BANK_NUMBER looks the bank up before returning
        input(add, R.id.et_add_bank_card_number, "6228480012345678901");
        assertEquals("6228480012345678901", text(add, R.id.et_add_bank_card_number));
        // The type label is filled by the look-up that ran before the input screen returned.
        assertEquals("中国农业银行 借记卡", text(add, R.id.tv_add_bank_card_type));

        // the phone: not 11 digits refused
        input(add, R.id.et_add_bank_card_phone, "1390000009");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The ten-digit number is refused with a toast and nothing is written to the field.
        assertEquals("", text(add, R.id.et_add_bank_card_phone));
        input(add, R.id.et_add_bank_card_phone, "13900000099");
        assertEquals("13900000099", text(add, R.id.et_add_bank_card_phone));
        // The hint masks the middle four digits: 13900000099 becomes 139****0099.
        assertEquals("本次操作需要短信确认，请输入139****0099收到的短信验证码", text(add, R.id.tv_add_bank_card_hint_phone));
        ((EditText) add.findViewById(R.id.et_add_bank_card_name)).setText("王小明");
        ((EditText) add.findViewById(R.id.et_add_bank_card_id_number)).setText("520102199001011234");

        click(add, R.id.btn_register_get_verification_code);
        // The countdown starts at 59 seconds once the code request has returned, so the test
        // awaits rather than checks at once.
        await(() -> text(add, R.id.btn_register_get_verification_code).equals("59秒后重新获取"));
        // The stub keeps the code it sent, so the test can type the right one later.
        String sent = RiderServer.lastSmsCode("13900000099");
        // Moving the main looper on 30.5 seconds takes the label from 59 to 29, one step per
        // second, and the button stays disabled meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("29秒后重新获取", text(add, R.id.btn_register_get_verification_code));
        assertFalse(add.findViewById(R.id.btn_register_get_verification_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A further 30 seconds runs the countdown out, and the button is back to its first label.
        assertEquals("获取验证码", text(add, R.id.btn_register_get_verification_code));

        // a wrong code is refused by the back end
        EditText code = add.findViewById(R.id.et_common_verification_code);
        // Picks a six-digit code that is certain to differ from the one sent.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(add, R.id.tv_add_bank_card_confirm_the_addition);
        awaitToast("验证码错误");
        assertFalse(add.isFinishing());

        code.setText(sent);
        click(add, R.id.tv_add_bank_card_confirm_the_addition);
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        // The list view held from before reloads to four rows after the add screen finishes.
        await(() -> list.getAdapter().getItemCount() == 4);
        // The new card goes in at index 2, ahead of the add row, and shows the last four digits,
        // 8901, of 6228480012345678901.
        assertEquals("中国农业银行", text(row(list, 2), R.id.tv_item_bank_card_name));
        assertEquals("8901", text(row(list, 2), R.id.tv_item_bank_card_number));
    }

    /**
     * Asserts the toast right after the click with no await, so these checks must happen on the
     * click itself.
     */
    private static void refused(AddBankCardActivity add, String toast) {
        click(add, R.id.tv_add_bank_card_confirm_the_addition);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void refusesEachEmptyField() {
        signIn(CERTIFIED_ID);
        AddBankCardActivity add = launch(AddBankCardActivity.class);
        click(add, R.id.btn_register_get_verification_code);
        // With no phone, the code button is refused before anything is sent.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // the fields are checked in screen order; each is filled in turn
        refused(add, "请输入持卡人姓名");
        ((TextView) add.findViewById(R.id.et_add_bank_card_name)).setText("王小明");
        refused(add, "请输入银行卡号");
        ((TextView) add.findViewById(R.id.et_add_bank_card_number)).setText("6228480012345678901");
        refused(add, "请输入身份证号");
        ((TextView) add.findViewById(R.id.et_add_bank_card_id_number)).setText("520102199001011234");
        refused(add, "请输入银行预留手机号");
        ((TextView) add.findViewById(R.id.et_add_bank_card_phone)).setText("13900000099");
        // With all four fields filled, the code is the last thing checked.
        refused(add, "请输入验证码");
    }

    @Test
    public void inputScreenReturnsTheTextAndRefusesEmptyInput() {
        signIn(CERTIFIED_ID);
        AddBankCardActivity add = launch(AddBankCardActivity.class);
        // Opens the input screen with request code 7, a prefilled phone and the phone input type.
        InputTextActivity.goTo(add, 7, "13900000099", InputType.TYPE_CLASS_PHONE);
        InputTextActivity input = (InputTextActivity) follow(add);
        EditText field = input.findViewById(R.id.et_post_text);
        assertEquals("13900000099", field.getText().toString());
        // The cursor is put at the end: 11 is the length of the prefilled text.
        assertEquals(11, field.getSelectionEnd());
        assertEquals(InputType.TYPE_CLASS_PHONE, field.getInputType());

        field.setText("");
        click(input, R.id.toolbar_right_text);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        field.setText("13900000088");
        click(input, R.id.toolbar_right_text);
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("13900000088", shadowOf(input).getResultIntent().getStringExtra(InputTextActivity.ARGS_TEXT));

        // REQ_CODE_BANK_NUMBER: an unknown card number is refused by the look-up, nothing is returned
        InputTextActivity.goTo(add, AddBankCardActivity.REQ_CODE_BANK_NUMBER, InputType.TYPE_CLASS_NUMBER);
        InputTextActivity card = (InputTextActivity) follow(add);
        ((EditText) card.findViewById(R.id.et_post_text)).setText("9999000011112222");
        click(card, R.id.toolbar_right_text);
        awaitToast("暂不支持该银行卡");
        // A refused look-up keeps the input screen open.
        assertFalse(card.isFinishing());
    }
}
