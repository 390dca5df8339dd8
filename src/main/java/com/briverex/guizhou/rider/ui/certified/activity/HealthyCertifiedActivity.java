/*
 * Collects a rider's health-certificate details (name, ID number, certificate number, issuing
 * unit, issuing date) and two photos, then submits them in two stages. onClick stores each picked
 * photo path in pathMap under key 1 (positive image) or 2 (back image), and fills in the date from
 * a popup picker. submitHealthyInfo validates every input, resets requestCount to 2 and starts one
 * OSS upload per map entry. mOssCallBack counts successful uploads and hands the outcome to
 * OSSHandler; on success the handler passes the text fields to the presenter. The presenter's
 * reply, setFHorsemanHealthcard, shows the message, posts RefreshCertifiedStatusEvent and closes
 * the screen.
 */
package com.briverex.guizhou.rider.ui.certified.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.model.PictureConfig;
import com.teldalin.code.base.BaseActivity;
import com.teldalin.code.glide.ImageLoader;
import com.teldalin.code.manager.UserManager;
import com.teldalin.code.oss.OssCallBack;
import com.teldalin.code.oss.OssService;
import com.teldalin.code.oss.STSGetter;
import com.teldalin.code.utils.ImageUtils;
import com.teldalin.code.utils.SelectPictureUtil;
import com.teldalin.code.utils.ToastUtils;
import com.teldalin.code.view.utils.ToolbarUtil;
import com.briverex.guizhou.rider.R;
import com.briverex.guizhou.rider.event.RefreshCertifiedStatusEvent;
import com.briverex.guizhou.rider.ui.certified.contract.HealthyCertifiedActivityContract;
import com.briverex.guizhou.rider.ui.certified.model.HealthyCertifiedActivityModel;
import com.briverex.guizhou.rider.ui.certified.presenter.HealthyCertifiedActivityPresenter;
import com.briverex.guizhou.rider.view.ChangeDatePopwindow;
import com.briverex.guizhou.rider.view.CommonLayout;
import com.yalantis.ucrop.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HealthyCertifiedActivity extends BaseActivity<HealthyCertifiedActivityModel, HealthyCertifiedActivityPresenter>
        implements HealthyCertifiedActivityContract.HealthyCertifiedActivityView, View.OnClickListener {

    /**
     * Message codes for OSSHandler; they only need to differ from each other.
     */
    private static final int OSS_ERROR = 0x68;
    private static final int OSS_SUCCESS = 0x325;

    private CommonLayout mCommonLayout;
    private EditText mEtHealthyCertifiedRealName;
    private EditText mEtHealthyCertifiedIdNumber;
    private EditText mEtHealthyCertifiedNumber;
    private EditText mEtHealthyCertifiedIssuingUnit;
    private TextView mTvHealthyCertifiedDateOfIssuing;
    private LinearLayout mLlHealthyCertifiedDateOfIssuing;
    private ImageView mIvHealthyAddPositiveImg;
    private ImageView mIvHealthyAddBackImg;
    private TextView mTvHealthyCertifiedSubmit;
    private ToolbarUtil toolbarUtil;
    /**
     * Map key used when a picked photo path is stored: 1 for the positive image, 2 for the back
     * image.
     */
    private int type = 0;
    private OSSHandler ossHandler;
    private String userId;
    /**
     * Uploads still outstanding for the current submit; reset to 2 by submitHealthyInfo and
     * decremented by each successful upload.
     */
    private int requestCount = 2;
    /**
     * Because put replaces an existing entry, picking the same side again keeps the size
     * unchanged; a size of 2 means both images have been chosen.
     */
    private Map<Integer, String> pathMap;

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Created before any listener is set, so the picker callbacks always have a map to write
        // into.
        pathMap = new HashMap<>();
        // Created here and used by mOssCallBack to report upload results through Message codes
        // rather than calling the view directly.
        ossHandler = new OSSHandler(this);
        mCommonLayout = findViewById(R.id.common_layout);
        mEtHealthyCertifiedRealName = findViewById(R.id.et_healthy_certified_real_name);
        mEtHealthyCertifiedIdNumber = findViewById(R.id.et_healthy_certified_id_number);
        mEtHealthyCertifiedNumber = findViewById(R.id.et_healthy_certified_number);
        mEtHealthyCertifiedIssuingUnit = findViewById(R.id.et_healthy_certified_issuing_unit);
        mTvHealthyCertifiedDateOfIssuing = findViewById(R.id.tv_healthy_certified_date_of_issuing);
        mLlHealthyCertifiedDateOfIssuing = findViewById(R.id.ll_healthy_certified_date_of_issuing);
        mLlHealthyCertifiedDateOfIssuing.setOnClickListener(this);
        mIvHealthyAddPositiveImg = findViewById(R.id.iv_healthy_add_positive_img);
        mIvHealthyAddPositiveImg.setOnClickListener(this);
        mIvHealthyAddBackImg = findViewById(R.id.iv_healthy_add_back_img);
        mIvHealthyAddBackImg.setOnClickListener(this);
        mTvHealthyCertifiedSubmit = findViewById(R.id.tv_healthy_certified_submit);
        mTvHealthyCertifiedSubmit.setOnClickListener(this);
    }

    @Override
    protected void initIntentData() {
        // Sent both as an argument of each upload and with the final presenter submission.
        userId = UserManager.getInstance().getUserId(this);
    }

    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.healthy_certified_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_healthy_certified;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_healthy_add_back_img:
                // For the back image, type is set to 2 inside the selection callback, just before
                // the path is stored.
                SelectPictureUtil.getInstance().selectSinglePicture(HealthyCertifiedActivity.this, new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<LocalMedia> resultList) {

                    }

                    @Override
                    public void onSelectSuccess(LocalMedia media) {
                        type = 2;
                        pathMap.put(type, media.getPath());
                        ImageLoader.getInstance().load(mIvHealthyAddBackImg, ImageUtils.getFullPath(media.getPath()));
                    }
                });
                break;
            case R.id.iv_healthy_add_positive_img:
                // For the positive image, type is set to 1 before the picker opens; the callback
                // then stores the path under the current value of type.
                type = 1;
                SelectPictureUtil.getInstance().selectSinglePicture(HealthyCertifiedActivity.this, new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<LocalMedia> resultList) {

                    }

                    @Override
                    public void onSelectSuccess(LocalMedia media) {
                        pathMap.put(type, media.getPath());
                        ImageLoader.getInstance().load(mIvHealthyAddPositiveImg, ImageUtils.getFullPath(media.getPath()));
                    }
                });
                break;
            case R.id.ll_healthy_certified_date_of_issuing:
                ChangeDatePopwindow datePopwindow = new ChangeDatePopwindow(this);
                // The picker starts at year 2017, month 1, day 1.
                datePopwindow.setDate("2017", "1", "1");
                datePopwindow.showAtLocation(mCommonLayout, Gravity.BOTTOM, 0, 0);
                datePopwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        // Each part loses its last character before the parts are joined with '-';
                        // a part of length n keeps its first n-1 characters, and an empty part
                        // would make substring throw.
                        sb.append(year.substring(0, year.length()-1)).append("-")
                                .append(month.substring(0, month.length()-1)).append("-")
                                .append(day.substring(0, day.length()-1));
                        //展示给用户看
                        mTvHealthyCertifiedDateOfIssuing.setText(sb.toString());
                    }
                });
                break;
            case R.id.tv_healthy_certified_submit:
                submitHealthyInfo();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failing check shows its toast and stops; nothing
     * is uploaded until every field and both images are present.
     */
    private void submitHealthyInfo() {
        if (TextUtils.isEmpty(mEtHealthyCertifiedRealName.getText())) {
            ToastUtils.showLong(this, "请输入真实姓名");
        } else if (TextUtils.isEmpty(mEtHealthyCertifiedIdNumber.getText())) {
            ToastUtils.showLong(this, "请输入身份证号");
        } else if (TextUtils.isEmpty(mEtHealthyCertifiedNumber.getText())) {
            ToastUtils.showLong(this, "请输入编号");
        } else if (TextUtils.isEmpty(mEtHealthyCertifiedIssuingUnit.getText())) {
            ToastUtils.showLong(this, "请输入发证单位");
        } else if (TextUtils.isEmpty(mTvHealthyCertifiedDateOfIssuing.getText())) {
            ToastUtils.showLong(this, "请选择发证日期");
        } else if (pathMap.size() != 2) {
            ToastUtils.showLong(this, "请将图片选择完整");
        } else {
            // The loading indicator stays up while uploads run; the OSS_ERROR branch in OSSHandler
            // dismisses it.
            showAnimationLoading();
            // every submit waits for both uploads again
            requestCount = 2;
            // One credential provider is built per submit and shared by both uploads.
            OSSCredentialProvider credentialProvider = new STSGetter("https://rider.example/QianGuizhou/foreground/getTst");
            // The map key is passed to the upload as the string "1" or "2", together with userId
            // and a callback URL.
            for (Map.Entry<Integer, String> entry : pathMap.entrySet()) {
                // Each upload reports to mOssCallBack, which counts successes against requestCount.
                OssService.getInstance().asyncPutFile(HealthyCertifiedActivity.this, credentialProvider, entry.getValue(),
                        userId, String.valueOf(entry.getKey()),"https://rider.example/QianGuizhou/foreground/horsemanHealthImgCallback" , mOssCallBack);
            }
        }
    }

    private OssCallBack mOssCallBack = new OssCallBack() {
        @Override
        public synchronized void onOssResult(PutObjectRequest request, PutObjectResult result) {
            requestCount--;
            if (requestCount == 0){
                ossHandler.sendEmptyMessage(OSS_SUCCESS);
            }
        }

        @Override
        public void onOssError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            ossHandler.sendEmptyMessage(OSS_ERROR);
        }

        @Override
        public void onOssProgress(PutObjectRequest request, long currentSize, long totalSize) {
        }
    };

    @Override
    public void setFHorsemanHealthcard(String message) {
        ToastUtils.showLong(this, message);
        EventBus.getDefault().post(new RefreshCertifiedStatusEvent());
        finish();
    }

    /**
     * Receives upload outcomes as Message codes and holds the activity through a WeakReference.
     */
    private class OSSHandler extends Handler {
        private WeakReference<HealthyCertifiedActivity> mActivityRef;

        public OSSHandler(HealthyCertifiedActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped and nothing is
            // submitted.
            HealthyCertifiedActivity activity = mActivityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case OSS_SUCCESS:
                        // Only the trimmed text fields and userId are submitted here; the images
                        // reached the server earlier through the OSS uploads.
                        activity.mPresenter.getFHorsemanHealthcard(userId, mEtHealthyCertifiedRealName.getText().toString().trim(),
                                mEtHealthyCertifiedIdNumber.getText().toString().trim(), mEtHealthyCertifiedNumber.getText().toString().trim(),
                                mEtHealthyCertifiedIssuingUnit.getText().toString().trim(), mTvHealthyCertifiedDateOfIssuing.getText().toString().trim());
                        break;
                    case OSS_ERROR:
                        // After an error the user can press submit again, which resets
                        // requestCount to 2 and uploads both images again.
                        stopLoading();
                        ToastUtils.showLong(HealthyCertifiedActivity.this, "图片上传失败，请重试");
                        break;
                }
            }
        }
    }
}
