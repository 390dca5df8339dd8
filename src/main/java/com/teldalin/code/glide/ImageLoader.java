/*
 * A lazily created singleton that sends image loads to Glide, bound to the target ImageView's
 * context. It can also pass the image through a rounded-corner transformation. That transformation
 * turns the dp radius into pixels once, when it is built, and draws the source through a bitmap
 * shader into a same-size ARGB_8888 bitmap, reusing one from Glide's pool when one is free.
 */
package com.teldalin.code.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载（Glide），磁盘缓存为 Glide 默认的 cacheDir/image_manager_disk_cache
 */
public class ImageLoader {
    private static ImageLoader sInstance;

    /**
     * synchronized keeps two threads from creating two instances on first use.
     */
    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    private ImageLoader() {
    }

    /**
     * 加载图片
     *
     * @param url 网络地址或 file:// 地址
     */
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param radius 圆角半径（dp）
     */
    public void loadWithRound(ImageView imageView, String url, int radius) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).transform(new RoundTransformation(context, radius)).into(imageView);
    }

    /**
     * 把图片裁成圆角
     */
    private static class RoundTransformation extends BitmapTransformation {
        private final float radius;

        RoundTransformation(Context context, int radiusDp) {
            super(context);
            // Converts once to pixels: 8 dp at density 3.0 gives 24 px.
            radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the source's size rather than outWidth/outHeight. When the pool has
            // no bitmap of that size and config, a new one is allocated below.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP shader tiles map each source pixel onto the same coordinates in result, and
            // the rounded rectangle limits painting to the area inside the rounded corners.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as the transformation's cache key. Including the radius keeps
            // images rounded with different radii from sharing cached results.
            return getClass().getName() + radius;
        }
    }
}
