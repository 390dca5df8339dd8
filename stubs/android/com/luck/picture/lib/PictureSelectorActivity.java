/*
 * Stand-in for PictureSelector 1.x (not served by any registry here): the picker screen. It lists
 * the image files of the device's pictures folder (built in code, no resources of its own); the
 * tapped one goes to the callback given to PictureConfig.openPhoto and the screen closes.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择页面
 */
public class PictureSelectorActivity extends Activity {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> images = listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PictureConfig.getInstance().deliver(new LocalMedia(images.get(position).getAbsolutePath()));
                finish();
            }
        });
        setContentView(list);
    }

    /**
     * The image files directly inside the folder, sorted by name.
     */
    private static List<File> listImages(File folder) {
        List<File> images = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return images;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String extension : IMAGE_EXTENSIONS) {
                if (file.isFile() && name.endsWith(extension)) {
                    images.add(file);
                    break;
                }
            }
        }
        return images;
    }
}
