/*
 * Settings screen that shows and clears the image disk cache and logs the rider out. At creation
 * it builds the cache directory path and asks the presenter for its size. Tapping the clear row
 * opens a confirm dialog, and confirming makes the presenter delete the cache; the new size comes
 * back through setClearCache. Tapping exit tells the server the rider has quit; on success the
 * activity logs out locally and opens the login screen. The presenter's loading calls are mapped
 * onto the base class's showLoading and dismissLoading.
 */
package com.briverex.guizhou.rider.ui.setting.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.CommonDialog;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.ui.login.activity.LoginActivity;
import com.briverex.guizhou.rider.ui.setting.contract.SettingActivityContract;
import com.briverex.guizhou.rider.ui.setting.model.SettingActivityModel;
import com.briverex.guizhou.rider.ui.setting.presenter.SettingActivityPresenter;

public class SettingActivity extends BaseActivity<SettingActivityModel, SettingActivityPresenter> implements SettingActivityContract.SettingActivityView, View.OnClickListener, CommonDialog.OnDialogClickListener {

    private RelativeLayout mRlSettingClearCache;//清空缓存
    private RelativeLayout mRlSettingAboutUs;//关于我们
    private RelativeLayout mRlSettingExit;//退出
    private TextView mTvSettingCacheSize;//缓存大小
    /**
     * Path of the image disk cache folder, used for both the size query and the clear, so both
     * always act on the same directory.
     */
    private String mCachePath;
    private CommonDialog mDialog;
    private ToolbarUtil toolbarUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取缓存路径
        mCachePath = getCacheDir().getAbsolutePath() + "/image_manager_disk_cache";

        // The size is computed in the background and arrives later through setCacheSize.
        mPresenter.getCacheSize(mCachePath);
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {

        // 提醒清理缓存弹窗
        mDialog = new CommonDialog(this);
        // Only the dialog's buttons can close it, so a stray touch cannot skip the confirm or
        // cancel choice.
        mDialog.setCanceledOnTouchOutside(false);//屏蔽外部触屏
        mDialog.setOnClickListener(this);

        // The row with this layout id serves as the clear-cache button; onClick matches on the
        // same id.
        mRlSettingClearCache = findViewById(R.id.rl_setting_version_update);
        mRlSettingClearCache.setOnClickListener(this);
        mTvSettingCacheSize = findViewById(R.id.tv_setting_cache_size);
        mRlSettingExit = findViewById(R.id.rl_setting_exit);
        mRlSettingExit.setOnClickListener(this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.setting_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void stopLoading() {
        dismissLoading();
    }

    @Override
    public void showAnimationLoading() {
        showLoading();
    }

    /**
     * 退出
     * 清空缓存
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_version_update://清空缓存
                // The dialog is shown first and then given its warning text.
                mDialog.show();
                mDialog.updateMessage(getString(R.string.setting_clear_cache_warm));
                break;
            case R.id.rl_setting_exit://退出
                // 退回登录页
                mPresenter.getSaveQuitHorse(UserManager.getInstance().getUserId(this));
                break;
        }
    }

    @Override
    public void setSaveQuitHorse(String msg) {
        ToastUtils.showLong(SettingActivity.this, msg);
        // Local user data is cleared before the login screen opens.
        UserManager.getInstance().logout(SettingActivity.this);
        startActivity(LoginActivity.class);
    }

    @Override
    public void setCacheSize(String cacheSize) {
        mTvSettingCacheSize.setText(cacheSize);
    }

    @Override
    public void setClearCache(String clearSize) {
        mTvSettingCacheSize.setText(clearSize);
        ToastUtils.showLong(SettingActivity.this, getString(R.string.setting_cleared_cache_warm));
    }

    @Override
    public void doConfirm() {
        mPresenter.getClearCache(mCachePath);
        mDialog.dismiss();
    }

    @Override
    public void doCancel() {
        mDialog.dismiss();
    }
}
