/*
 * Replaces the device Geocoder with a fixed list of four places so the select location screen can
 * be run end to end. The main screen first stores the city of the rider's fix. The select screen
 * then shows the address found by reverse lookup of that fix. A keyword search lists tips, and
 * tapping one finishes the screen with that tip as its result. Places also records every searched
 * name, so the test can prove which keywords reached the geocoder.
 */
package com.briverex.guizhou.rider;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.amap.api.services.help.Tip;
import com.briverex.guizhou.rider.ui.common.activity.SelectLocationActivity;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.teldalin.code.manager.UserManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The select location screen on the AMap stand-ins (fix, address, tips from Geocoder). */
@Config(shadows = SelectLocationTest.Places.class)
public class SelectLocationTest extends RiderHarness {

    /**
     * The device's geocoder with a few places of Guiyang and one elsewhere. Robolectric's own keeps
     * its results per instance (the stand-ins make a new one per lookup) and on SDK 35 the
     * place-name search does not reach it.
     */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so the names survive the new Geocoder made for each lookup; the test reads and
         * clears it directly.
         */
        static final List<String> SEARCHED = Collections.synchronizedList(new ArrayList<>());

        private static Address place(String name, String district, String city, String line, double latitude, double longitude) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName(name);
            address.setSubLocality(district);
            address.setLocality(city);
            address.setAddressLine(0, line);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return address;
        }

        /**
         * A fresh list on each call, so one lookup cannot change what the next one sees. The first
         * place sits exactly on the rider's fix. The fourth also contains the keyword 花果园 but lies
         * in 遵义市, which lets the test check the city limit.
         */
        private static List<Address> all() {
            List<Address> places = new ArrayList<>();
            places.add(place("中华北路12号", "云岩区", "贵阳市", "贵州省贵阳市云岩区中华北路12号", RIDER_LATITUDE, RIDER_LONGITUDE));
            places.add(place("花果园购物中心", "南明区", "贵阳市", "花果园大街3号", 26.57, 106.725));
            places.add(place("花果园湿地公园", "南明区", "贵阳市", "花果园湿地公园东门", 26.566, 106.72));
            places.add(place("花果园小区", "汇川区", "遵义市", "珠海路8号", 27.72, 106.93));
            return places;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Matches on both coordinates within 0.001 degrees and ignores maxResults. For example, a
         * fix at 26.58, 106.71 matches only the first place, since the second is 0.01 away in
         * latitude. Returns an empty list when nothing is that close.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : all()) {
                if (Math.abs(address.getLatitude() - latitude) < 0.001 && Math.abs(address.getLongitude() - longitude) < 0.001) {
                    found.add(address);
                }
            }
            return found;
        }

        /**
         * Keeps places whose feature name contains the given text, in list order, up to
         * maxResults. Answers the listener at once on the calling thread. For 花果园 it returns the
         * three places that contain that text.
         */
        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            SEARCHED.add(name);
            List<Address> found = new ArrayList<>();
            for (Address address : all()) {
                if (address.getFeatureName().contains(name) && found.size() < maxResults) {
                    found.add(address);
                }
            }
            listener.onGeocode(found);
        }
    }

    @Test
    public void currentAddressTipsInTheCityAndTheTappedTipReturned() {
        // Cleared so that the check below sees only this test's searches.
        Places.SEARCHED.clear();
        MainActivity main = openMain(NEW_RIDER_ID);
        // the main screen keeps the city of its fix; the search is limited to it
        await(() -> "贵阳市".equals(UserManager.getInstance().getCityName(app)));
        SelectLocationActivity.goTo(main, false, 7);
        Activity select = follow(main);
        assertEquals("贵阳市", text(select, R.id.tv_city));
        await(() -> "贵州省贵阳市云岩区中华北路12号".equals(text(select, R.id.tv_select_location_current_location)));
        assertTrue(select.findViewById(R.id.ll_select_location_current).isShown());

        EditText keyword = select.findViewById(R.id.et_search_bar_key_word);
        // The spaces-only keyword is searched first; the SEARCHED check below shows that it never
        // reached the geocoder.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        keyword.setText("花果园");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView tips = select.findViewById(R.id.ry_select_location);
        // Three places match 花果园, but only the two in 贵阳市 are expected as rows.
        await(() -> tips.isShown() && tips.getChildCount() == 2);
        assertEquals(Collections.singletonList("花果园"), Places.SEARCHED);
        assertFalse(select.findViewById(R.id.ll_select_location_current).isShown());
        assertEquals("花果园购物中心", text(tips.getChildAt(0), R.id.tv_item_select_location_name));
        assertEquals("南明区花果园湿地公园东门", text(tips.getChildAt(1), R.id.tv_item_select_location_detailed));

        assertTrue(tips.getChildAt(1).performClick());
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Tip tip = shadowOf(select).getResultIntent().getParcelableExtra(SelectLocationActivity.KEY_LOCATION_DATA);
        assertEquals("花果园湿地公园", tip.getName());
        assertEquals("南明区", tip.getDistrict());
        assertEquals("花果园湿地公园东门", tip.getAddress());
    }
}
