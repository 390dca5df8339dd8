/*
 * Lists the user's bank cards and hands the tapped card back to the caller as an activity result.
 * goTo starts the activity for result with the id of the currently chosen card. initIntentData
 * stores that id, initView requests the card list through the presenter, and
 * setQueryBankCardInfoList passes the rows to the adapter. Each row shows a check mark when its
 * bank id matches the stored id. A tap puts that row's data under KEY_BANK_CARD_DATA, sets
 * RESULT_OK and finishes.
 */
package com.briverex.guizhou.rider.ui.statistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.base.BaseViewHolder;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.briverex.guizhou.rider.ui.statistics.contract.SelectBankCardActivityContract;
import com.briverex.guizhou.rider.ui.statistics.model.SelectBankCardActivityModel;
import com.briverex.guizhou.rider.ui.statistics.presenter.SelectBankCardActivityPresenter;

import java.util.List;

public class SelectBankCardActivity extends BaseActivity<SelectBankCardActivityModel, SelectBankCardActivityPresenter> implements SelectBankCardActivityContract.SelectBankCardActivityView {

    /**
     * Used only to pass the preselected id from goTo to initIntentData.
     */
    private static final String KEY_BANK_CARD_ID = "bank_card_id";
    /**
     * Public so the caller can read the chosen card out of the result intent.
     */
    public static final String KEY_BANK_CARD_DATA = "bank_card_data";

    private ToolbarUtil toolbarUtil;
    private RecyclerView mRecyclerView;
    private BankCardAdapter mAdapter;
    private String mBankId;

    /**
     * The caller gets requestCode back in onActivityResult and can use it to tell this result
     * apart from others. bankId marks which row starts out checked.
     */
    public static void goTo(Activity activity, int requestCode, String bankId) {
        Intent intent = new Intent(activity, SelectBankCardActivity.class);
        intent.putExtra(KEY_BANK_CARD_ID, bankId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mAdapter = new BankCardAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The user id comes from UserManager rather than from the starting intent.
        mPresenter.getQueryBankCardInfoList(UserManager.getInstance().getUserId(this));
    }

    @Override
    protected void initIntentData() {
        // convert reads mBankId for every row, so it has to be set before the list data arrives.
        mBankId = getIntent().getStringExtra(KEY_BANK_CARD_ID);
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.select_bank_card_title);
        toolbarUtil.setRightImage(R.drawable.icon_select_bank_card_add);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_bank_card;
    }

    @Override
    public void stopLoading() {
        dismissLoading();
    }

    @Override
    public void showAnimationLoading() {
        showLoading();
    }

    @Override
    public void setQueryBankCardInfoList(List<QueryBankCardInfoListBean.DataBean> data) {
        // setNewData replaces the adapter's whole list, so loading again shows the new cards
        // instead of adding them to the old rows.
        mAdapter.setNewData(data);
    }

    private class BankCardAdapter extends BaseQuickAdapter<QueryBankCardInfoListBean.DataBean, BaseViewHolder> {

        public BankCardAdapter() {
            super(R.layout.item_select_bank_card);
        }

        @Override
        protected void convert(BaseViewHolder helper, final QueryBankCardInfoListBean.DataBean data) {
            TextView name = helper.getView(R.id.tv_item_select_bank_card_name);
            name.setText(data.getBankName());
            TextView number = helper.getView(R.id.tv_item_select_bank_card_number);
            // Only the card's end number is shown, through a format string resource, not the full
            // number.
            number.setText(getString(R.string.select_bank_card_number_type, data.getBankEndNumber()));
            ImageView selectStatus = helper.getView(R.id.iv_item_select_bank_card_select_status);
            // The else branch is needed because recycled row views keep the visibility set for an
            // earlier row. Without it, stale check marks would appear.
            if (mBankId.equals(data.getBankId())) {
                selectStatus.setVisibility(View.VISIBLE);
            } else {
                selectStatus.setVisibility(View.GONE);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row object is returned, not just its id, so the caller can show
                    // the bank name and end number without another request.
                    Intent intent = new Intent();
                    intent.putExtra(KEY_BANK_CARD_DATA, data);
                    // The result is set before finish so the caller's onActivityResult receives
                    // RESULT_OK along with the data.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
