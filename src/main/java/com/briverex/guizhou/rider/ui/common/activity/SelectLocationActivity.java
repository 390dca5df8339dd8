/*
 * Lets the user pick an address. It shows the device's current address from AMap location, and a
 * keyword search in the current user's city fills a list of AMap input tips. Choosing a tip
 * returns it to the caller under KEY_LOCATION_DATA with RESULT_OK, while the right search-bar
 * button closes the screen without setting a result. The ui_type extra picks which panel shows
 * first, the current-address row or the tip list, and every search result switches to the list.
 * The common layout stays in its loading state until a location callback arrives.
 */
package com.briverex.guizhou.rider.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.view.GreyLinearItemDecoration;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.location.AmapLocationManager;
import com.briverex.guizhou.rider.ui.common.contract.SelectLocationActivityContract;
import com.briverex.guizhou.rider.ui.common.model.SelectLocationActivityModel;
import com.briverex.guizhou.rider.ui.common.presenter.SelectLocationActivityPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;

import java.util.List;

/**
 * 功能描述：搜索地址类
 */

public class SelectLocationActivity extends BaseActivity<SelectLocationActivityModel, SelectLocationActivityPresenter> implements SelectLocationActivityContract.SelectLocationActivityView, TextView.OnEditorActionListener, View.OnClickListener {
    private CommonLayout mCommonLayout;
    private LinearLayout mCommonContent;
    private TextView mTvCity;
    /**
     * False shows the current-address panel and true shows the tip list; the value is read from
     * the ui_type extra.
     */
    private boolean uiSwitch = false;       //切换UI
    private static final String KEY_UI_TYPE = "ui_type";
    public static final String KEY_LOCATION_DATA = "location_data";

    private LocationAdapter mAdapter;
    private FrameLayout mFlSearchBarLeft;
    private ImageView mIvMsearchBarIcon;
    private EditText mEtSearchBarKeyWord;
    private LinearLayout mLlSearchBar;
    private FrameLayout mFlSearchBarRight;
    private TextView mTvSelectLocationCurrentLocation;
    private LinearLayout mLlSelectLocationCurrent;
    private RecyclerView mRySelectLocation;
    private int mRequestCode;

    public static void goTo(Activity activity, boolean uiType, int requestCode) {

        Intent intent = new Intent(activity, SelectLocationActivity.class);

        if (!(activity instanceof Activity)) {

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        intent.putExtra(KEY_UI_TYPE, uiType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goTo(Fragment fragment, boolean uiType, int requestCode) {

        Intent intent = new Intent(fragment.getActivity(), SelectLocationActivity.class);

        intent.putExtra(KEY_UI_TYPE, uiType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback fills in the current address text and reveals the content that initView
        // left in its loading state.
        AmapLocationManager.getInstance(this).getLocation(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mTvSelectLocationCurrentLocation.setText(aMapLocation.getAddress());
                mCommonLayout.showContent();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mTvCity = findViewById(R.id.tv_city);
        mTvCity.setText(UserManager.getInstance().getCityName(this));
        mAdapter = new LocationAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mFlSearchBarLeft = findViewById(R.id.fl_search_bar_left);
        mIvMsearchBarIcon = findViewById(R.id.iv_msearch_bar_icon);
        mEtSearchBarKeyWord = findViewById(R.id.et_search_bar_key_word);
        mEtSearchBarKeyWord.setOnEditorActionListener(this);
        mLlSearchBar = findViewById(R.id.ll_search_bar);
        mFlSearchBarRight = findViewById(R.id.fl_search_bar_right);
        mFlSearchBarRight.setOnClickListener(this);
        mTvSelectLocationCurrentLocation = findViewById(R.id.tv_select_location_current_location);
        mLlSelectLocationCurrent = findViewById(R.id.ll_select_location_current);
        mRySelectLocation = findViewById(R.id.ry_select_location);
        mRySelectLocation.setLayoutManager(new LinearLayoutManager(this));
        mRySelectLocation.addItemDecoration(new GreyLinearItemDecoration(this));
        mCommonContent = findViewById(R.id.common_content);
        mCommonLayout = findViewById(R.id.common_layout);

        // Applies the panel chosen by the ui_type extra before any search has run.
        switchLocationListUi(uiSwitch);

        //显示加载框
        mCommonLayout.showLoading();
        mRySelectLocation.setAdapter(mAdapter);
    }

    /**
     * The two panels are exclusive: exactly one of the tip list and the current-location row is
     * visible.
     */
    private void switchLocationListUi(boolean uiSwitch) {

        if (uiSwitch) {

            mRySelectLocation.setVisibility(View.VISIBLE);
            mLlSelectLocationCurrent.setVisibility(View.GONE);

        } else {

            mRySelectLocation.setVisibility(View.GONE);
            mLlSelectLocationCurrent.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initIntentData() {

        // A missing extra defaults to false, which is the current-address panel.
        uiSwitch = getIntent().getBooleanExtra(KEY_UI_TYPE, false);

    }

    @Override
    protected void initToolBar() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_location;
    }


    /**
     * Left empty because this screen relies on the common layout's own loading state instead of a
     * dialog.
     */
    @Override
    public void stopLoading() {

    }

    @Override
    public void showAnimationLoading() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the search action with non-blank text starts a query; blank or whitespace-only
        // input and any other action do nothing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !v.getText().toString().trim().equals("")) {

            // The untrimmed keyword and the city name shown in mTvCity go to the presenter, and
            // tips come back through this listener rather than through a view method.
            mPresenter.getLocationList(v.getText().toString(), mTvCity.getText().toString(), new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int i) {

                    // Each result replaces the previous list and switches to the list panel
                    // whatever the status code i is.
                    mAdapter.setNewData(list);
                    switchLocationListUi(true);

                }
            });
        }
        // Returning false lets the editor's default handling of the action continue.
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fl_search_bar_right:

                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();

                break;

        }
    }


    /**
     * Binds AMap tips to rows, and clicking a row ends the screen with that tip.
     */
    private class LocationAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

        public LocationAdapter() {

            super(R.layout.item_select_location);

        }

        @Override
        protected void convert(BaseViewHolder helper, final Tip item) {

            TextView name = helper.getView(R.id.tv_item_select_location_name);
            name.setText(item.getName());

            TextView detailed = helper.getView(R.id.tv_item_select_location_detailed);
            // District and address are joined with no separator.
            detailed.setText(item.getDistrict() + item.getAddress());

            helper.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    // The Tip object itself becomes the extra, so the caller reads it back under
                    // KEY_LOCATION_DATA.
                    intent.putExtra(KEY_LOCATION_DATA, item);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            });
        }
    }
}
