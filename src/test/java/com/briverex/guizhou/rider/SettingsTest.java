/*
 * Runs the settings screen from the main drawer. It waits until the drawer avatar has come through
 * Glide, then fills the image disk cache with files of known sizes. Next it checks the size label,
 * cancels and then confirms the clear dialog, and finally signs out. The cache is reset only after
 * the avatar load so that Glide's own writes do not change the expected size.
 */
package com.briverex.guizhou.rider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.briverex.guizhou.rider.ui.login.activity.LoginActivity;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.setting.activity.SettingActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.teldalin.code.manager.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the image cache's size, clearing it, exit to login. */
public class SettingsTest extends RiderHarness {

    @Test
    public void showsAndClearsTheImageCacheAndExits() throws Exception {
        MainActivity main = openMain(CERTIFIED_ID);
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        // Glide caches the drawer's avatar before showing it; the cache is then set to known files
        ImageView avatar = main.findViewById(R.id.iv_main_activity_drawer_icon);
        await(() -> avatar.getDrawable() instanceof GlideDrawable || avatar.getDrawable() instanceof TransitionDrawable);
        if (cache.exists()) {
            for (File file : cache.listFiles()) {
                assertTrue(file.delete());
            }
        }
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        // The three files total 1 MiB + 512 KiB + 256 KiB = 1,835,008 bytes, which is 1.75 ×
        // 1024², so the label below counts the nested file too.
        Files.write(new File(cache, "a.0").toPath(), new byte[1024 * 1024]);
        Files.write(new File(cache, "b.0").toPath(), new byte[512 * 1024]);
        assertTrue(new File(cache, "sub").mkdir());
        Files.write(new File(cache, "sub/c.0").toPath(), new byte[256 * 1024]);

        click(main, R.id.tv_main_activity_drawer_setting);
        SettingActivity settings = (SettingActivity) follow(main);
        assertEquals("设置", text(settings, R.id.toolbar_title));
        // The size label is filled in after the screen opens, so the test waits for any text
        // before comparing.
        await(() -> !text(settings, R.id.tv_setting_cache_size).isEmpty());
        assertEquals("1.75M", text(settings, R.id.tv_setting_cache_size));

        // cancel keeps the cache; confirm clears it
        click(settings, R.id.rl_setting_version_update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除图片缓存吗？", shadowOf(dialog).getMessage().toString());
        // Cancel closes the dialog and leaves the three entries a.0, b.0 and sub in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, cache.list().length);
        click(settings, R.id.rl_setting_version_update);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("缓存已清除");
        // After clearing, the label reads 0M and the directory is empty, including the sub folder.
        assertEquals("0M", text(settings, R.id.tv_setting_cache_size));
        assertEquals(0, cache.list().length);

        // Exit clears the stored user id to an empty string and starts the login screen.
        click(settings, R.id.rl_setting_exit);
        awaitToast("签退成功");
        assertEquals("", UserManager.getInstance().getUserId(settings));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
