package com.briverex.guizhou.rider;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.main.fragment.PickUpTheGoodsFragment;
import com.briverex.guizhou.rider.ui.statistics.activity.MyStatisticsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the app's network and paging framework, through the screens that use it. */
public class FrameworkTest extends RiderHarness {

    /** queryHorseMan posted by hand: the envelope the back end answers. */
    private static JsonObject queryHorseMan(String horsemanId, String secret, String sign) throws Exception {
        Request request = new Request.Builder().url("http://rider-api.example/takeouthorseman/queryHorseMan")
                .header("secret", secret)
                .post(new FormBody.Builder().add("sign", sign).add("horsemanId", horsemanId).build())
                .build();
        String body = OkHttpUtils.getOkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    @Test
    public void anErrorEnvelopeReachesTheScreenAsItsMessageAndNoResult() {
        signIn(NEW_RIDER_ID);
        MyStatisticsActivity statistics = launch(MyStatisticsActivity.class);
        click(statistics, R.id.tv_my_statistics_withdrawals);
        awaitToast("请先添加银行卡");
        assertNull(shadowOf(statistics).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theBackEndRefusesATamperedSign() throws Exception {
        ApiEncryptionUtil genuine = new ApiEncryptionUtil(CERTIFIED_ID);
        JsonObject reply = queryHorseMan(CERTIFIED_ID, genuine.secret, genuine.sign);
        assertEquals("200", reply.get("code").getAsString());
        assertEquals("王小明", reply.getAsJsonObject("data").get("riderName").getAsString());

        ApiEncryptionUtil otherRider = new ApiEncryptionUtil(NEW_RIDER_ID);
        reply = queryHorseMan(CERTIFIED_ID, otherRider.secret, otherRider.sign);
        assertEquals("400", reply.get("code").getAsString());
        assertEquals("签名错误", reply.get("message").getAsString());
        assertEquals("签名错误", queryHorseMan(CERTIFIED_ID, genuine.secret + "0", genuine.sign).get("message").getAsString());
    }

    @Test
    public void pagingAsksForPageOneTwoThenOneAgainAfterARefresh() {
        MainActivity main = openMain(CERTIFIED_ID);
        PickUpTheGoodsFragment pickUp = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PickUpTheGoodsFragment) {
                pickUp = (PickUpTheGoodsFragment) fragment;
            }
        }
        RecyclerView rows = pickUp.getView().findViewById(R.id.recycler_view);
        await(() -> "花溪牛肉粉".equals(shopOfRow(rows, 0)));
        assertEquals(10, rows.getAdapter().getItemCount());

        rows.scrollToPosition(9);
        await(() -> rows.getAdapter().getItemCount() == 11);
        rows.scrollToPosition(10);
        await(() -> "肠旺面老店".equals(shopOfRow(rows, 10)));

        // pulled down at the top of the list
        rows.scrollToPosition(0);
        await(() -> shopOfRow(rows, 0) != null);
        ((SwipeRefreshLayout.OnRefreshListener) pickUp).onRefresh();
        await(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("花溪牛肉粉", shopOfRow(rows, 0));
    }

    private static String shopOfRow(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_item_pick_up_shop_name)).getText().toString();
    }
}
