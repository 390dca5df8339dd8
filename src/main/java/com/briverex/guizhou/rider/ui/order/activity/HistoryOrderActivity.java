/*
 * Shows history orders as two tabs, completed and overtime, each backed by a
 * HistoryOrderListFragment on a ViewPager. initView builds the titles array first because the
 * adapter takes its page count and tab titles from it, then links the pager to the tab layout. The
 * tab position decides which list a fragment loads, passed to it as position plus one.
 */
package com.briverex.guizhou.rider.ui.order.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.view.AutoTabLayout;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.ui.order.contract.HistoryOrderActivityContract;
import com.briverex.guizhou.rider.ui.order.fragment.HistoryOrderListFragment;
import com.briverex.guizhou.rider.ui.order.model.HistoryOrderActivityModel;
import com.briverex.guizhou.rider.ui.order.presenter.HistoryOrderActivityPresenter;

/**
 * 历史订单界面
 */

public class HistoryOrderActivity extends BaseActivity<HistoryOrderActivityModel, HistoryOrderActivityPresenter> implements HistoryOrderActivityContract.HistoryOrderActivityView {

    private AutoTabLayout mAutoTabLayout;
    private ViewPager mViewPager;
    private ToolbarUtil toolbarUtil;
    private ViewPagerAdapter viewPagerAdapter;
    private String[] titles;

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Must be set before the adapter is attached, since getCount and getPageTitle read it.
        titles = new String[]{getString(R.string.history_order_complete), getString(R.string.history_order_overtime)};
        mAutoTabLayout = findViewById(R.id.auto_tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        // Fixed mode with fill gravity makes the two tabs share the full width.
        mAutoTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mAutoTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Ties tab selection and page swipes together, so each stays in step with the other.
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.history_order_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_history_order;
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
     * ViewPager适配器
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem
         * only for pages that have none yet.
         */
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 loads list 1 (completed) and position 1 loads list 2 (overtime), matching
            // the order of titles.
            return HistoryOrderListFragment.newInstance(position + 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Two pages, one per title.
            return titles.length;
        }
    }
}
