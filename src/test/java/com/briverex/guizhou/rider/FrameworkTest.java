/*
 * Tests of the network layer through its results. One goes through the statistics screen to show
 * that an error response reaches the screen as a toast with its message, starts no activity and
 * closes the loading dialog. The other posts queryHorseMan directly with values from
 * ApiEncryptionUtil. It shows that the back end accepts a sign made for the rider being asked
 * about, and rejects one made for another rider or sent with an altered secret.
 */
package com.briverex.guizhou.rider;

import com.briverex.guizhou.rider.ui.statistics.activity.MyStatisticsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldalin.code.http.utils.ApiEncryptionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's network and paging framework, through the screens that use it. */
public class FrameworkTest extends RiderHarness {

    /** queryHorseMan posted by hand: the envelope the back end answers. */
    private static JsonObject queryHorseMan(String horsemanId, String secret, String sign) throws Exception {
        // The arguments after the secret are name/value pairs, and the reply body is parsed as a
        // JSON object.
        String body = post("https://rider-api.example/takeouthorseman/queryHorseMan", secret, "sign", sign, "horsemanId", horsemanId);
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
        // A secret and sign made for a different rider id, sent with CERTIFIED_ID, get code 400.
        reply = queryHorseMan(CERTIFIED_ID, otherRider.secret, otherRider.sign);
        assertEquals("400", reply.get("code").getAsString());
        assertEquals("签名错误", reply.get("message").getAsString());
        // Appending one character to the genuine secret also breaks the sign.
        assertEquals("签名错误", queryHorseMan(CERTIFIED_ID, genuine.secret + "0", genuine.sign).get("message").getAsString());
    }
}
