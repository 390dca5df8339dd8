/*
 * Main screen for a signed-in rider: it loads the rider's profile, certification state and order
 * counts through mPresenter and shows them in a drawer and a three-tab pager. onCreate starts
 * these requests and a continuous location feed, and each fix is sent to the server and stored in
 * UserManager. The presenter answers through the set* view methods. Drawer entries open other
 * screens, toggle the work status or sign out, and EventBus events re-request certification state
 * or order counts. The loading view shown in initView stays until the first order-count result
 * attaches the pager.
 */
package com.briverex.guizhou.rider.ui.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.glide.ImageLoader;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.AutoTabLayout;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.IdentitycardStateBean;
import com.briverex.guizhou.rider.bean.QueryHorseManBean;
import com.briverex.guizhou.rider.bean.QueryHorsemanOrderNumBean;
import com.briverex.guizhou.rider.event.RefreshCertifiedStatusEvent;
import com.briverex.guizhou.rider.event.RefreshOrderNumEvent;
import com.briverex.guizhou.rider.location.AmapLocationManager;
import com.briverex.guizhou.rider.ui.certified.activity.HealthyCertifiedActivity;
import com.briverex.guizhou.rider.ui.certified.activity.IdentityCertifiedActivity;
import com.briverex.guizhou.rider.ui.login.activity.LoginActivity;
import com.briverex.guizhou.rider.ui.main.contract.MainActivityContract;
import com.briverex.guizhou.rider.ui.main.fragment.DistributionFragment;
import com.briverex.guizhou.rider.ui.main.fragment.NewTaskFragment;
import com.briverex.guizhou.rider.ui.main.fragment.PickUpTheGoodsFragment;
import com.briverex.guizhou.rider.ui.main.model.MainActivityModel;
import com.briverex.guizhou.rider.ui.main.presenter.MainActivityPresenter;
import com.briverex.guizhou.rider.ui.order.activity.HistoryOrderActivity;
import com.briverex.guizhou.rider.ui.setting.activity.SettingActivity;
import com.briverex.guizhou.rider.ui.statistics.activity.MyStatisticsActivity;
import com.briverex.guizhou.rider.view.CommonLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wxc.android.logwriter.L;

/**
 * Acts as the view for MainActivityPresenter, as the click listener for every drawer entry and as
 * the change listener for the work-status switch.
 */
public class MainActivity extends BaseActivity<MainActivityModel, MainActivityPresenter> implements MainActivityContract.MainActivityView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the system settings dialog that getPermissionNo shows when a permission was
     * denied for good.
     */
    private static final int CHECK_PERMISSION = 553;
    /**
     * Request code of the runtime permission request; it ties applyPermission to the
     * getPermissionYes and getPermissionNo callbacks.
     */
    private static final int DYNAMIC_PERMISSION = 551;
    private CommonLayout mCommonLayout;
    private RelativeLayout mCommonContent/*主竖内容*/, mRlUnCertifiedLayout/*未认证*/, mRlCertifiedLayout/*已认证*/, mRlMainActivityDrawerWorkStatus/*工作状态*/;
    /**
     * Left drawer holding the profile, the certification entries and the actions; the toolbar's
     * left image opens it and onBackPressed closes it.
     */
    private DrawerLayout mDlMainActivityLayout;
    private TextView mTvMainActivityDrawerContentIdentityAuthentication/*身份认证*/, mTvMainActivityDrawerContentHealthCertificate/*健康证*/,
            mTvMainActivityDrawerName/*骑手姓名*/, mTvMainActivityDrawerPhone/*手机号*/, mTvMainActivityDrawerHistoryOrder/*历史订单*/,
            mTvMainActivityDrawerMyStatistics/*我的统计*/, mTvMainActivityDrawerSetting/*设置*/, mTvMainActivityDrawerSignOut/*签退*/,
            mTvMainActivityDrawerWorkStatus, mTvMainActivityDrawerWorkStatusTitle;
    private FrameLayout mLlMainActivityDrawer, mFlMainActivityDrawerWorkStatus;
    private SwitchButton mSwMainActivityDrawerWorkStatus;
    private ViewPager mViewPager;
    private AutoTabLayout mAutoTabLayout;
    private ImageView mIvMainActivityDrawerIcon/*头像*/;
    private ToolbarUtil toolbarUtil;
    /**
     * Tab labels for the three pages, filled by setQueryHorsemanOrderNum and read by
     * ViewPagerAdapter.getPageTitle.
     */
    private String[] titles;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * userId is filled in initIntentData and used by the event handlers and drawer clicks.
     * mOperatingStatus holds the last known work status, "1" or "2", set by setQueryHorseMan and
     * setUpdateOperatingStatus and read by the work-status click.
     */
    private String mIdentificationState, mHealthState, userId, mOperatingStatus;
    private boolean isfirst;
    /**
     * Start empty and are overwritten on each location fix. onRefreshOrderNumEvent sends these
     * fields, so it sends empty strings until the first fix arrives.
     */
    private String mLongitude = "", mLatitude = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at creation and unregistered in onDestroy, so the two @Subscribe handlers
        // only run while this screen exists.
        EventBus.getDefault().register(this);
        applyPermission();
        // A local copy of the id, captured by the location listener below.
        final String userId = UserManager.getInstance().getUserId(this);
        // The profile and certification requests go out together; their answers arrive in
        // setQueryHorseMan and setIdentitycardState in whatever order the server replies.
        mPresenter.getQueryHorseMan(userId);
        mPresenter.getIdentitycardState(userId);
        AmapLocationManager amapLocationManager = AmapLocationManager.getInstance(this);
        // Each fix formats both coordinates with GsonUtil.format, reports them to the server for
        // this rider, and stores the city and coordinates in UserManager.
        amapLocationManager.getContinuedLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                aMapLocation.getCity();
                mLongitude = GsonUtil.format(aMapLocation.getLongitude());
                mLatitude = GsonUtil.format(aMapLocation.getLatitude());
                mPresenter.getSaveHorsemanCoordinate(userId, mLongitude, mLatitude);
                UserManager.getInstance().saveCityName(MainActivity.this, aMapLocation.getCity());
                UserManager.getInstance().saveLongitude(MainActivity.this, mLongitude);
                UserManager.getInstance().saveLatitude(MainActivity.this, mLatitude);
            }
        });
        // Reads the coordinates stored by UserManager, not the fields. onDestroy blanks the stored
        // values, so "0" is sent when no fix has been saved since then.
        mPresenter.getQueryHorsemanOrderNum(userId, UserManager.getInstance().getLongitude(this), UserManager.getInstance().getLatitude(this));
    }


    /**
     * Asks for all six permissions at once if any one of them is missing; when all are already
     * held it only logs. The outcome of a request arrives in getPermissionYes or getPermissionNo.
     */
    private void applyPermission() {
        if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)) {
            L.e("有权限");
        } else {
            L.e("无权限");
            // callback(this) routes the result to the methods on this activity that are annotated
            // with DYNAMIC_PERMISSION.
            AndPermission.with(this).requestCode(DYNAMIC_PERMISSION)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
                    .callback(this)
                    .start();
        }
    }

    @Override
    protected void initPresenter() {
        // Hands this activity and the model to the presenter, whose mView and mModel calls depend
        // on this.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Three labels for three pages; they stay null until the first order-count result fills
        // them, and the adapter made here is attached only then.
        titles = new String[3];
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        mCommonLayout = findViewById(R.id.common_layout);
        mCommonContent = findViewById(R.id.common_content);
        // The loading state stays until setQueryHorsemanOrderNum calls showContent.
        mCommonLayout.showLoading();

        // The two certification entries get click listeners only in setIdentitycardState,
        // according to each one's state.
        mTvMainActivityDrawerContentIdentityAuthentication = findViewById(R.id.tv_main_activity_drawer_content_identity_authentication);
        mTvMainActivityDrawerContentHealthCertificate = findViewById(R.id.tv_main_activity_drawer_content_health_certificate);

        mRlUnCertifiedLayout = findViewById(R.id.rl_un_certified_layout);
        mAutoTabLayout = findViewById(R.id.auto_tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // With three pages a limit of 3 keeps every page's fragment alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mRlCertifiedLayout = findViewById(R.id.rl_certified_layout);

        mIvMainActivityDrawerIcon = findViewById(R.id.iv_main_activity_drawer_icon);
        mTvMainActivityDrawerName = findViewById(R.id.tv_main_activity_drawer_name);
        mTvMainActivityDrawerPhone = findViewById(R.id.tv_main_activity_drawer_phone);
        mTvMainActivityDrawerWorkStatusTitle = findViewById(R.id.tv_main_activity_drawer_work_status_title);
        mSwMainActivityDrawerWorkStatus = findViewById(R.id.sw_main_activity_drawer_work_status);
        // The listener only recolors the switch. Status changes go through the work-status frame's
        // click, whose listener is set in setIdentitycardState.
        mSwMainActivityDrawerWorkStatus.setOnCheckedChangeListener(this);
        mFlMainActivityDrawerWorkStatus = findViewById(R.id.fl_main_activity_drawer_work_status);
        mTvMainActivityDrawerWorkStatus = findViewById(R.id.tv_main_activity_drawer_work_status);
        mRlMainActivityDrawerWorkStatus = findViewById(R.id.rl_main_activity_drawer_work_status);
        mTvMainActivityDrawerHistoryOrder = findViewById(R.id.tv_main_activity_drawer_history_order);
        mTvMainActivityDrawerHistoryOrder.setOnClickListener(this);
        mTvMainActivityDrawerMyStatistics = findViewById(R.id.tv_main_activity_drawer_my_statistics);
        mTvMainActivityDrawerMyStatistics.setOnClickListener(this);
        mTvMainActivityDrawerSetting = findViewById(R.id.tv_main_activity_drawer_setting);
        mTvMainActivityDrawerSetting.setOnClickListener(this);
        mTvMainActivityDrawerSignOut = findViewById(R.id.tv_main_activity_drawer_sign_out);
        mTvMainActivityDrawerSignOut.setOnClickListener(this);
        mLlMainActivityDrawer = findViewById(R.id.ll_main_activity_drawer);
        mDlMainActivityLayout = findViewById(R.id.dl_main_activity_layout);
    }


    @Override
    protected void initIntentData() {
        // This field, not the local copy in onCreate, is what the event handlers and drawer
        // actions send.
        userId = UserManager.getInstance().getUserId(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (mDlMainActivityLayout.isDrawerOpen(Gravity.START)) {
            mDlMainActivityLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.main_activity_drawer_title);
        toolbarUtil.setLeftImage(R.drawable.icon_main_activity_more);
        toolbarUtil.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDlMainActivityLayout.openDrawer(Gravity.LEFT, true);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * The contract's two loading calls map onto BaseActivity's loading dialog.
     */
    @Override
    public void stopLoading() {
        dismissLoading();
    }

    @Override
    public void showAnimationLoading() {
        showLoading();
    }

    /**
     * 监听 Event
     *
     * @param refreshCertifiedStatusEvent 刷新认证状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCertifiedStatusEvent(RefreshCertifiedStatusEvent refreshCertifiedStatusEvent) {
        // Re-queries both certification states; the answer updates the drawer through
        // setIdentitycardState.
        mPresenter.getIdentitycardState(userId);
    }

    /**
     * 监听 Event
     *
     * @param refreshOrderNumEvent 刷新订单数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderNumEvent(RefreshOrderNumEvent refreshOrderNumEvent) {
        // Sends this screen's own coordinate fields rather than the values stored in UserManager.
        mPresenter.getQueryHorsemanOrderNum(userId, mLongitude, mLatitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so no event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // The fixes stop with this screen; the next one starts them again.
        AmapLocationManager.getInstance(this).mContinuedLocationClient.stopLocation();
        UserManager.getInstance().saveLongitude(this, "");
        UserManager.getInstance().saveLatitude(this, "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_main_activity_drawer_content_identity_authentication://身份认证
                startActivity(IdentityCertifiedActivity.class);
                break;
            case R.id.tv_main_activity_drawer_content_health_certificate://健康证
                startActivity(HealthyCertifiedActivity.class);
                break;
            case R.id.fl_main_activity_drawer_work_status://开启或停止工作
                // Sends the opposite of the last known status: "1" becomes "2", and anything else,
                // including a status not yet loaded, becomes "1". The switch only moves once
                // setUpdateOperatingStatus reports back.
                if ("1".equals(mOperatingStatus)) {
                    mPresenter.getUpdateOperatingStatus(userId, "2");
                } else {
                    mPresenter.getUpdateOperatingStatus(userId, "1");
                }
                break;
            case R.id.tv_main_activity_drawer_history_order://历史订单
                startActivity(HistoryOrderActivity.class);
                break;
            case R.id.tv_main_activity_drawer_my_statistics://我的统计
                startActivity(MyStatisticsActivity.class);
                break;
            case R.id.tv_main_activity_drawer_setting://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_main_activity_drawer_sign_out://签退
                // Sign-out continues in setSaveQuitHorse once the server replies.
                mPresenter.getSaveQuitHorse(userId);
                break;
        }
    }

    /**
     * @param dataBean 骑手信息
     */
    @Override
    public void setQueryHorseMan(QueryHorseManBean.DataBean dataBean) {
        String riderName = dataBean.getRiderName();//骑手姓名
        mTvMainActivityDrawerName.setText(riderName);
        String icon = dataBean.getIcon();//骑手头像
        ImageLoader.getInstance().loadWithRound(mIvMainActivityDrawerIcon, icon, 60);
        String phone = dataBean.getPhone();//骑手手机
        mTvMainActivityDrawerPhone.setText(phone);
        mOperatingStatus = dataBean.getOperatingStatus();//骑手状态 1启动系统 2停止系统
        // Statuses other than "1" and "2" leave the switch as it was.
        switch (mOperatingStatus) {
            case "1":
                mSwMainActivityDrawerWorkStatus.setChecked(true);
                break;
            case "2":
                mSwMainActivityDrawerWorkStatus.setChecked(false);
                break;
        }
    }

    /**
     * Shows exactly one of the certified and uncertified layouts.
     */
    private void switchUI(boolean isAuthenticated/*是否认证*/) {
        if (isAuthenticated) {
            //已认证
            mRlUnCertifiedLayout.setVisibility(View.GONE);
            mRlCertifiedLayout.setVisibility(View.VISIBLE);
        } else {
            //未认证
            mRlUnCertifiedLayout.setVisibility(View.VISIBLE);
            mRlCertifiedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param dataBean 骑手接单信息
     */
    @Override
    public void setQueryHorsemanOrderNum(QueryHorsemanOrderNumBean.DataBean dataBean) {
        // Each count goes through GsonUtil.format0 into the matching string resource's format
        // argument.
        titles[0] = getResources().getString(R.string.main_activity_content_new_task, GsonUtil.format0(dataBean.getNewOrderNum()));
        titles[1] = getResources().getString(R.string.main_activity_content_pick_up_the_goods, GsonUtil.format0(dataBean.getWaitOrderNum()));
        titles[2] = getResources().getString(R.string.main_activity_content_distribution, GsonUtil.format0(dataBean.getDeliveryOrderNum()));
        // The adapter and tab setup run only on the first result. The titles are filled before
        // this, so setupWithViewPager picks them up through getPageTitle; later results only
        // relabel the existing tabs.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(viewPagerAdapter);
            mAutoTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER/*表居中*/);
            mAutoTabLayout.setTabMode(TabLayout.MODE_FIXED/*均等分*/);
            mAutoTabLayout.setupWithViewPager(mViewPager);
            mAutoTabLayout.setIndicator(30, 30);
        }
        // setupWithViewPager created one tab per page, so indices 0 to 2 exist here.
        mAutoTabLayout.getTabAt(0).setText(titles[0]);
        mAutoTabLayout.getTabAt(1).setText(titles[1]);
        mAutoTabLayout.getTabAt(2).setText(titles[2]);
        // Ends the loading state started in initView.
        mCommonLayout.showContent();
    }

    /**
     * Fixed three-page adapter; its titles come from the activity's titles array, so relabeling
     * needs no new adapter.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a page with no fragment yet. Positions
            // outside 0 to 2 give null, but getCount keeps positions within that range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new NewTaskFragment();
                    break;
                case 1:
                    fragment = new PickUpTheGoodsFragment();
                    break;
                case 2:
                    fragment = new DistributionFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * @param message      更改状态信息提示
     * @param operatingStatus 1启动系统 2停止系统
     */
    @Override
    public void setUpdateOperatingStatus(String message, String operatingStatus) {
        // The switch follows the status that was sent. The message is not shown here.
        mOperatingStatus = operatingStatus;
        // Any value other than "1" unchecks the switch.
        if (operatingStatus.equals("1")) {
            mSwMainActivityDrawerWorkStatus.setChecked(true);
        } else {
            mSwMainActivityDrawerWorkStatus.setChecked(false);
        }
    }

    /**
     * @param message 签退接口返回信息
     */
    @Override
    public void setSaveQuitHorse(String message) {
        // The local logout happens only after the server confirms. finish then removes this screen
        // so Back from the login screen cannot return here.
        ToastUtils.showLong(this, message);
        UserManager.getInstance().logout(this);
        startActivity(LoginActivity.class);
        finish();
    }

    /**
     * @param dataBean 认证状态信息
     */
    @Override
    public void setIdentitycardState(IdentitycardStateBean.DataBean dataBean) {
        mIdentificationState = dataBean.getIdentificationState();//实名状态 0=未认证 1=审核中 2=已认证 3=已拒绝
        mHealthState = dataBean.getHealthState();//健康证状态 0=未认证 1=审核中 2=已认证 3=已拒绝
        // Only when both states are "2" does the work-status frame become clickable; otherwise
        // each entry is set by its own state. Example: identity "2" and health "3" gives the
        // identity entry 已认证 with no click and the health entry the re-upload text with a click,
        // and this call sets no work-status listener.
        if (mIdentificationState.equals("2") && mHealthState.equals("2")) {
            switchUI(true);
            mFlMainActivityDrawerWorkStatus.setOnClickListener(this);/*前提为身份和健康证都认证*/
        } else {
            switch (mIdentificationState) {
                // State "0" keeps the entry's current text and makes a tap open
                // IdentityCertifiedActivity through onClick.
                case "0":
                    mTvMainActivityDrawerContentIdentityAuthentication.setOnClickListener(this);
                    break;
                case "1":
                    mTvMainActivityDrawerContentIdentityAuthentication.setText("审核中");
                    // A null listener makes the entry ignore taps while it is under review or
                    // already certified.
                    mTvMainActivityDrawerContentIdentityAuthentication.setOnClickListener(null);
                    break;
                case "2":
                    mTvMainActivityDrawerContentIdentityAuthentication.setText("已认证");
                    mTvMainActivityDrawerContentIdentityAuthentication.setOnClickListener(null);
                    break;
                case "3":
                    mTvMainActivityDrawerContentIdentityAuthentication.setText("已拒绝，重新上传");
                    mTvMainActivityDrawerContentIdentityAuthentication.setOnClickListener(this);
                    break;
            }
            // Same mapping for the health certificate, whose tap opens HealthyCertifiedActivity
            // through onClick.
            switch (mHealthState) {
                case "0":
                    mTvMainActivityDrawerContentHealthCertificate.setOnClickListener(this);
                    break;
                case "1":
                    mTvMainActivityDrawerContentHealthCertificate.setText("审核中");
                    mTvMainActivityDrawerContentHealthCertificate.setOnClickListener(null);
                    break;
                case "2":
                    mTvMainActivityDrawerContentHealthCertificate.setText("已认证");
                    mTvMainActivityDrawerContentHealthCertificate.setOnClickListener(null);
                    break;
                case "3":
                    mTvMainActivityDrawerContentHealthCertificate.setText("已拒绝，重新上传");
                    mTvMainActivityDrawerContentHealthCertificate.setOnClickListener(this);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Colors the track green when checked and grey otherwise; no request is sent from here.
        if (isChecked) {
            mSwMainActivityDrawerWorkStatus.setBackColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green_38dd35)));
        } else {
            mSwMainActivityDrawerWorkStatus.setBackColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_c6c6c6)));
        }
    }

    /**
     * Called through the annotation when applyPermission's request is granted; it only logs.
     */
    @PermissionYes(DYNAMIC_PERMISSION)
    private void getPermissionYes(List<String> grantedPermissions) {
        L.e("申请权限成功");
    }

    @PermissionNo(DYNAMIC_PERMISSION)
    private void getPermissionNo(List<String> deniedPermissions) {
        L.e("申请权限失败");
        // 如果用户选择了不再提示
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // CHECK_PERMISSION tags the settings screen's result; the negative button only closes
            // the dialog.
            AndPermission.defaultSettingDialog(this, CHECK_PERMISSION)
                    .setTitle("权限申请失败")
                    .setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！")
                    .setPositiveButton("好，去设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }
}
