/*
 * Collects one line of text and returns it to the caller as the activity result under ARGS_TEXT.
 * Callers open it with goTo, which stores the request code in a static field and passes the
 * starting text and an input type as extras. When the toolbar's right button is pressed, empty
 * input shows a toast. For the bank card number request code, the text first goes to the presenter
 * for a card-type lookup, and setQueryBankType then returns a JSON result. Any other text is
 * returned at once.
 */
package com.briverex.guizhou.rider.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.bean.QueryBankTypeBean;
import com.briverex.guizhou.rider.ui.common.contract.CommonContract;
import com.briverex.guizhou.rider.ui.common.model.CommonModel;
import com.briverex.guizhou.rider.ui.common.presenter.CommonPresenter;
import com.briverex.guizhou.rider.ui.statistics.activity.AddBankCardActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InputTextActivity extends BaseActivity<CommonModel, CommonPresenter>
        implements CommonContract.CommonView {

    public static final String ARGS_TEXT = "text";
    public static final String ARGS_INPUT_TYPE = "input_type";
    private ToolbarUtil mToolbarUtil;

    private EditText mTextEt;

    private String text;
    private int mInputType;

    /**
     * Static, so every instance shares it, and it holds whatever request code the most recent goTo
     * call set; the complete button reads it to choose the bank-card path.
     */
    private static int sRequestCode;

    public static void goTo(Activity activity, int requestCode, int inputType) {

        sRequestCode = requestCode;

        // Delegates with null text, so the edit box starts empty.
        goTo(activity, requestCode, null, inputType);
    }

    public static void goTo(Fragment fragment, int requestCode, int inputType) {

        sRequestCode = requestCode;

        goTo(fragment, requestCode, null, inputType);
    }

    public static void goTo(Activity activity, int requestCode, String text, int inputType) {

        sRequestCode = requestCode;

        Intent intent = new Intent(activity, InputTextActivity.class);

        intent.putExtra(ARGS_TEXT, text);

        intent.putExtra(ARGS_INPUT_TYPE, inputType);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void goTo(Fragment fragment, int requestCode, String text, int inputType) {

        sRequestCode = requestCode;

        Intent intent = new Intent(fragment.getActivity(), InputTextActivity.class);

        intent.putExtra(ARGS_TEXT, text);

        intent.putExtra(ARGS_INPUT_TYPE, inputType);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {

        mTextEt = findViewById(R.id.et_post_text);

        // mInputType comes from initIntentData; when no extra was passed it is -1 and is still
        // applied as given.
        mTextEt.setInputType(mInputType);

        if (!TextUtils.isEmpty(text)) {

            mTextEt.setText("");

            mTextEt.append(text);
        }
    }

    @Override
    protected void initIntentData() {

        text = getIntent().getStringExtra(ARGS_TEXT);

        mInputType = getIntent().getIntExtra(ARGS_INPUT_TYPE, -1);

    }

    @Override
    protected void initToolBar() {

        mToolbarUtil = new ToolbarUtil(this);
        mToolbarUtil.setLightBackTheme("");
        mToolbarUtil.setRightText(R.string.common_complete_text);
        mToolbarUtil.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Kept in a field so that setQueryBankType can put the same number into its JSON
                // result once the lookup returns.
                mInputText = mTextEt.getText().toString();

                if (TextUtils.isEmpty(mInputText)) {

                    ToastUtils.showShort(InputTextActivity.this, R.string.common_input_text_not_empty);

                } else if (sRequestCode == AddBankCardActivity.REQ_CODE_BANK_NUMBER) {

                    // bank card number: look up the card type first
                    mPresenter.getQueryBankType(mInputText);

                } else {

                    // The launching intent is reused as the result, so its original extras,
                    // including the input type, go back too, with ARGS_TEXT overwritten by the
                    // typed text.
                    Intent intent = getIntent();

                    intent.putExtra(ARGS_TEXT, mInputText);
                    setResult(RESULT_OK, intent);
                    finish();

                }

            }
        });
    }

    @Override
    public int getLayoutResId() {

        return R.layout.activity_input_text;
    }


    @Override
    public void stopLoading() {

        dismissLoading();

    }

    @Override
    public void showAnimationLoading() {

        showLoading();

    }

    private String mInputText; //银行卡编号

    /**
     * For AddBankCardActivity.REQ_CODE_BANK_NUMBER the result in ARGS_TEXT is a JSON string with
     * bankCardNumber and bankCardNumType, not the raw text. A null bean leaves the screen open
     * and returns nothing.
     */
    @Override
    public void setQueryBankType(QueryBankTypeBean bean) {

        if (bean != null) {

            String type = bean.getData();

            // If a put throws, the exception is only printed, and whatever the object holds is
            // still returned.
            JSONObject object = new JSONObject();
            try {
                object.put("bankCardNumber", mInputText);
                object.put("bankCardNumType", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = getIntent();

            intent.putExtra(ARGS_TEXT, object.toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}
