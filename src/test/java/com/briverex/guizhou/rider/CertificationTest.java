/*
 * Robolectric tests of identity and health certification. Before each test, a red and a blue 4×4
 * PNG are written to the public Pictures folder, and the picker is expected to list exactly those
 * two. pick chooses one and waits until the slot draws its colour. A successful submit is checked
 * in two ways: the files under the local OSS bucket folder must hold the same bytes as the written
 * pictures, and the drawer entry must turn to the in-review text with its click listener gone. The
 * refusal tests check the order of validation toasts and that no upload folder appears. The last
 * test checks that refused upload callbacks give two failure toasts and no finished form.
 */
package com.briverex.guizhou.rider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.guizhou.rider.ui.certified.activity.HealthyCertifiedActivity;
import com.briverex.guizhou.rider.ui.certified.activity.IdentityCertifiedActivity;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identity and health certification, photos from the picker uploaded through
 * OssService before the form goes out; the wheel date picker and an empty list.
 */
public class CertificationTest extends RiderHarness {
    /** The two pictures in the device's pictures folder: a red one and a blue one. */
    private static final String FRONT = "1-front.png", BACK = "2-back.png";
    /**
     * Kept per test so assertUploaded can compare uploaded contents with what was written.
     */
    private final Map<String, byte[]> pictures = new HashMap<>();
    private static final String SENT = "提交成功，请等待审核", PICK_BOTH = "请将图片选择完整";

    @Before
    public void pictures() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Passes whether the folder already exists or has to be created.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        pictures.put(FRONT, png(Color.RED));
        pictures.put(BACK, png(Color.BLUE));
        for (Map.Entry<String, byte[]> picture : pictures.entrySet()) {
            Files.write(new File(folder, picture.getKey()).toPath(), picture.getValue());
        }
    }

    private static byte[] png(int color) {
        // A solid 4×4 bitmap is enough for shown to tell the pictures apart by one pixel; PNG is
        // lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour the slot shows: its image's top layer drawn on one pixel, or 0 for none. */
    private static int shown(ImageView slot) {
        Drawable image = slot.getDrawable();
        if (image instanceof LayerDrawable) {
            image = ((LayerDrawable) image).getDrawable(((LayerDrawable) image).getNumberOfLayers() - 1);
        }
        if (image == null) {
            return 0;
        }
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, 1, 1);
        image.draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    @Test
    public void identityIsUploadedSentAndInReview() throws Exception {
        MainActivity main = openMain(NEW_RIDER_ID);
        Activity identity = openFromDrawer(main, R.id.tv_main_activity_drawer_content_identity_authentication);
        assertEquals("身份认证", text(identity, R.id.toolbar_title));
        type(identity, R.id.et_identity_certified_real_name, "新骑手");
        type(identity, R.id.et_identity_certified_id_number, "520102199201011234");
        pick(identity, R.id.iv_identity_add_positive_img, FRONT);
        pick(identity, R.id.iv_identity_add_back_img, BACK);
        click(identity, R.id.tv_identity_certified_submit);
        awaitToast(SENT);
        assertTrue(identity.isFinishing());
        assertUploaded();
        // Submitting makes the drawer reload: the entry shows the in-review text and loses its
        // click listener, while the health entry keeps its invitation text.
        await(() -> "审核中".equals(text(main, R.id.tv_main_activity_drawer_content_identity_authentication)));
        assertFalse(main.findViewById(R.id.tv_main_activity_drawer_content_identity_authentication).hasOnClickListeners());
        assertEquals("去认证", text(main, R.id.tv_main_activity_drawer_content_health_certificate));
    }

    @Test
    public void healthCertificateWithTheIssueDateFromTheWheels() throws Exception {
        MainActivity main = openMain(NEW_RIDER_ID);
        Activity health = openFromDrawer(main, R.id.tv_main_activity_drawer_content_health_certificate);
        assertEquals("健康证认证", text(health, R.id.toolbar_title));
        type(health, R.id.et_healthy_certified_real_name, "新骑手");
        type(health, R.id.et_healthy_certified_id_number, "520102199201011234");
        type(health, R.id.et_healthy_certified_number, "JK2018030101");
        type(health, R.id.et_healthy_certified_issuing_unit, "贵阳市疾病预防控制中心");

        // The picker opens on 2017-1-1: one row down on the year wheel, two on the month wheel.
        PopupWindow dates = openDates(health);
        List<WheelView> wheels = viewsOf(dates.getContentView(), WheelView.class);
        // Year, month and day wheels, in that order.
        assertEquals(3, wheels.size());
        // One row down on the year wheel takes 2017 to 2018, and two rows down on the month wheel
        // take 1 to 3. The day stays 1, so the label reads 2018-3-1 with no zero padding.
        tap(wheels.get(0), 1);
        tap(wheels.get(1), 2);
        clickText(dates.getContentView(), "确定");
        assertFalse(dates.isShowing());
        assertEquals("2018-3-1", text(health, R.id.tv_healthy_certified_date_of_issuing));

        pick(health, R.id.iv_healthy_add_positive_img, FRONT);
        pick(health, R.id.iv_healthy_add_back_img, BACK);
        click(health, R.id.tv_healthy_certified_submit);
        awaitToast(SENT);
        assertTrue(health.isFinishing());
        assertUploaded();
        await(() -> "审核中".equals(text(main, R.id.tv_main_activity_drawer_content_health_certificate)));
        assertEquals("去认证", text(main, R.id.tv_main_activity_drawer_content_identity_authentication));
    }

    @Test
    public void healthRefusesEachMissingFieldAndPhotoBeforeUploading() {
        signIn(NEW_RIDER_ID);
        HealthyCertifiedActivity health = launch(HealthyCertifiedActivity.class);
        int[] fields = {R.id.et_healthy_certified_real_name, R.id.et_healthy_certified_id_number,
                R.id.et_healthy_certified_number, R.id.et_healthy_certified_issuing_unit};
        String[] refusals = {"请输入真实姓名", "请输入身份证号", "请输入编号", "请输入发证单位"};
        // Each pass submits before filling field i, so the toast at pass i belongs to the first
        // field still empty. The same filler text suits every field because only emptiness is
        // checked.
        for (int i = 0; i < fields.length; i++) {
            submitRefused(health, R.id.tv_healthy_certified_submit, refusals[i]);
            type(health, fields[i], "新骑手");
        }
        submitRefused(health, R.id.tv_healthy_certified_submit, "请选择发证日期");
        clickText(openDates(health).getContentView(), "确定");
        // Confirming without turning any wheel takes the opening date.
        assertEquals("2017-1-1", text(health, R.id.tv_healthy_certified_date_of_issuing));
        submitRefused(health, R.id.tv_healthy_certified_submit, PICK_BOTH);
        pick(health, R.id.iv_healthy_add_back_img, BACK);
        // A back photo alone is refused with the same toast as no photos.
        submitRefused(health, R.id.tv_healthy_certified_submit, PICK_BOTH);
        // No oss folder under filesDir means no upload was started.
        assertFalse(new File(app.getFilesDir(), "oss").exists());
        assertFalse(health.isFinishing());
    }

    @Test
    public void identityRefusalsAndARefusedUploadCallback() {
        // A rider the back end doesn't know: it answers the upload callbacks with FAILED.
        signIn("99");
        IdentityCertifiedActivity identity = launch(IdentityCertifiedActivity.class);
        submitRefused(identity, R.id.tv_identity_certified_submit, "请输入真实姓名");
        type(identity, R.id.et_identity_certified_real_name, "新骑手");
        submitRefused(identity, R.id.tv_identity_certified_submit, "请输入身份证号");
        type(identity, R.id.et_identity_certified_id_number, "520102199201011234");
        pick(identity, R.id.iv_identity_add_positive_img, FRONT);
        submitRefused(identity, R.id.tv_identity_certified_submit, PICK_BOTH);
        assertFalse(new File(app.getFilesDir(), "oss").exists());

        pick(identity, R.id.iv_identity_add_back_img, BACK);
        // The toast count is taken first so the loop can wait for exactly two new toasts.
        int before = ShadowToast.shownToastCount();
        click(identity, R.id.tv_identity_certified_submit);
        // one failure per upload, and the form is not sent (its loading would show again)
        for (int shown = before + 1; shown <= before + 2; shown++) {
            // Copied into an effectively final local so the lambda can use it.
            int toasts = shown;
            await(() -> ShadowToast.shownToastCount() >= toasts);
            assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        }
        // The loading dialog is closed after the failures.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(identity.isFinishing());
    }

    private Activity openFromDrawer(MainActivity main, int entry) {
        // the entry takes clicks once the certification states have come (state "0")
        await(() -> main.findViewById(entry).hasOnClickListeners());
        click(main, R.id.toolbar_left);
        click(main, entry);
        // Returns the activity that main started from the entry.
        return follow(main);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void submitRefused(Activity activity, int submit, String toast) {
        click(activity, submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the photo slot, then the picture's row in the picker; the slot shows that picture. */
    private void pick(Activity screen, int slot, String picture) {
        click(screen, slot);
        Activity picker = follow(screen);
        ListView list = picker.findViewById(android.R.id.list);
        // Exactly the two pictures written in the @Before method.
        assertEquals(2, list.getCount());
        shadowOf(list).clickFirstItemContainingText(picture);
        // Running posted work lets the picker finish and hand its result back.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // FRONT is red and any other picture is taken as blue; the slot may be filled after the
        // picker closes, so this waits.
        int color = FRONT.equals(picture) ? Color.RED : Color.BLUE;
        await(() -> shown(screen.findViewById(slot)) == color);
    }

    private PopupWindow openDates(Activity health) {
        click(health, R.id.ll_healthy_certified_date_of_issuing);
        PopupWindow dates = shadowOf(app).getLatestPopupWindow();
        assertTrue(dates.isShowing());
        return dates;
    }

    /** A tap on the row that many rows below the wheel's middle. */
    private static void tap(WheelView wheel, int rows) {
        float x = wheel.getWidth() / 2f;
        // The middle plus rows times the height of the first child, assuming rows of equal height:
        // on a 300-pixel wheel with 60-pixel rows, rows=2 taps at y=270.
        float y = wheel.getHeight() / 2f + rows * wheel.getChildAt(0).getHeight();
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag; idling lets
        // the wheel settle on its new row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String text) {
        // Takes the first view whose whole text matches; fails if none matches or the click is not
        // handled.
        assertTrue(viewsWithText(root, text).get(0).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two objects under the app's local bucket folder: the front picture and the back one. */
    private void assertUploaded() throws Exception {
        List<File> stored = new ArrayList<>();
        collect(new File(app.getFilesDir(), "oss/example-bucket/attached/frider"), stored);
        assertEquals(2, stored.size());
        Set<String> kept = new HashSet<>();
        for (File file : stored) {
            kept.add(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        }
        Set<String> picked = new HashSet<>();
        for (byte[] picture : pictures.values()) {
            picked.add(Base64.getEncoder().encodeToString(picture));
        }
        assertEquals(picked, kept);
    }

    private static void collect(File file, List<File> into) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing path, so a missing bucket folder
        // gives an empty list and the size check fails instead of throwing.
        if (children == null) {
            if (file.isFile()) {
                into.add(file);
            }
            return;
        }
        for (File child : children) {
            collect(child, into);
        }
    }

    /**
     * Depth-first in child order; a matching view is not searched further, so a WheelView's own
     * children are never added.
     */
    private static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<TextView> viewsWithText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : viewsOf(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                found.add(view);
            }
        }
        return found;
    }
}
