/*
 * Sets up the process-wide services once at startup: multidex, screen-size adaptation, the shared
 * HTTP client, logging, foreground tracking and push. Its onCreate runs these in a fixed order and
 * stores the application itself as a static context. It also registers itself with the foreground
 * manager, whose callbacks keep a static flag that other code reads through the two static
 * getters.
 */
package com.briverex.guizhou.rider;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.teldalin.code.manager.AppForegroundStateManager;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.https.HttpsUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import wxc.android.logwriter.L;

/**
 * 应用初始化管理app
 */

public class WisdomGuizhouRiderApplication extends MultiDexApplication implements AppForegroundStateManager.OnAppForegroundStateChangeListener {
    /**
     * Stays false from process start until the foreground manager first reports IN_FOREGROUND.
     */
    public static boolean inForeground;// app 是否在前台
    public static Context mContext;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes kept in secondary dex
        // files can load before any initialization code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so gainContext returns this application from here on;
        // before onCreate it returns null.
        mContext = this;
        initAutoLayout();
        initOkHttpUtils();
        initLog();
        // inForeground is updated only by this listener's callbacks.
        AppForegroundStateManager.getInstance().addListener(this);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 初始适配
     */
    private void initAutoLayout() {
        AutoLayoutConifg.getInstance().useDeviceSize();
    }

    /**
     * 初始化 OkHttp
     */
    private void initOkHttpUtils() {
        HttpsUtils.getSslSocketFactory(null, null, null);
        // Both timeouts are 10000 ms, or 10 seconds; OkHttpUtils keeps this client and uses it for
        // every later request it makes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS) // 设置超时时间
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("WisdomGuizhouBusiness", true)) // 打印日志
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 初始化 log
     */
    private void initLog() {
        L.Builder builder = new L.Builder();
        builder.addLogCat();
        L.set(builder.create());
    }

    /**
     * 监听app 前后台切换事件
     *
     * @param newState IN_FOREGROUND 前台, 其他为后台
     */
    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
        // Only IN_FOREGROUND sets the flag; any other state counts as background.
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            inForeground = true;
        } else {
            inForeground = false;
        }
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    public static Context gainContext() {
        return mContext;
    }

}
