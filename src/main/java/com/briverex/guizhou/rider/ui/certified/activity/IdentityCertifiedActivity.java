/*
 * Collects a rider's real name, ID number and two ID-card photos, uploads both photos to OSS, and
 * asks the presenter to submit the name and number only after both uploads report success. Photo
 * paths are kept in pathMap under keys 1 and 2, and submitIdentityInfo does not start until both
 * keys are present. Upload callbacks count down the shared requestCount and post results to
 * OSSHandler, which runs either the presenter call or the error toast on the handler's looper.
 * setFHorsemanIdentitycard receives the submission's message, broadcasts a
 * RefreshCertifiedStatusEvent and closes the screen.
 */
package com.briverex.guizhou.rider.ui.certified.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.briverex.guizhou.rider.ui.certified.contract.IdentityCertifiedActivityContract;
import com.briverex.guizhou.rider.ui.certified.model.IdentityCertifiedActivityModel;
import com.briverex.guizhou.rider.ui.certified.presenter.IdentityCertifiedActivityPresenter;
import com.briverex.guizhou.rider.view.CommonLayout;
import com.yalantis.ucrop.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 骑手实名认证
 */

public class IdentityCertifiedActivity extends BaseActivity<IdentityCertifiedActivityModel, IdentityCertifiedActivityPresenter> implements IdentityCertifiedActivityContract.IdentityCertifiedActivityView, View.OnClickListener {




    /**
     * Message codes sent from the upload callback to OSSHandler; their values only need to differ
     * from each other.
     */
    private static final int OSS_SUCCESS = 509;
    private static final int OSS_ERROR = 511;
    private OSSHandler ossHandler;
    private EditText mEtIdentityCertifiedRealName;
    private EditText mEtIdentityCertifiedIdNumber;
    private ImageView mIvIdentityAddPositiveImg;
    private ImageView mIvIdentityAddBackImg;
    private ScrollView mCommonContent;
    private TextView mTvIdentityCertifiedSubmit;
    private CommonLayout mCommonLayout;
    private ToolbarUtil toolbarUtil;
    /**
     * Rider id, read once in initIntentData, that is passed to every photo upload and again to the
     * final submission.
     */
    private String userId;
    /**
     * 用来区别是那张图片
     */
    private int type=0;


    /**
     * 处理上传的数据
     */
    private Map<Integer,String> pathMap;

    /**
     * 初始化Presenter
     */
    @Override
    protected void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        // pathMap and ossHandler must exist before any click can fire, because the picker
        // callbacks and the upload callbacks write to them.
        pathMap = new HashMap<>();
        // The no-argument Handler constructor binds to the looper of the thread running initView,
        // so upload results are handled there whatever thread the upload callbacks run on.
        ossHandler = new OSSHandler(this);
        mEtIdentityCertifiedRealName = findViewById(R.id.et_identity_certified_real_name);
        mEtIdentityCertifiedIdNumber = findViewById(R.id.et_identity_certified_id_number);
        mIvIdentityAddPositiveImg = findViewById(R.id.iv_identity_add_positive_img);
        mIvIdentityAddPositiveImg.setOnClickListener(this);
        mIvIdentityAddBackImg = findViewById(R.id.iv_identity_add_back_img);
        mIvIdentityAddBackImg.setOnClickListener(this);
        mCommonContent = findViewById(R.id.common_content);
        mTvIdentityCertifiedSubmit = findViewById(R.id.tv_identity_certified_submit);
        mTvIdentityCertifiedSubmit.setOnClickListener(this);
        mCommonLayout = findViewById(R.id.common_layout);
    }

    /**
     * 初始化 Intent
     */
    @Override
    protected void initIntentData() {
        userId = UserManager.getInstance().getUserId(this);
    }

    /**
     * 初始化ToolBar
     */
    @Override
    protected void initToolBar() {
        toolbarUtil = new ToolbarUtil(this);
        toolbarUtil.setLightBackTheme(R.string.identity_certified_title);
    }

    /**
     * 获取布局ID
     *
     * @return 布局layout的resId
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_identity_certified;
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
     * 认证信息返回回调
     * @param info
     */
    @Override
    public void setFHorsemanIdentitycard(String info) {
        // Shows the message passed in, then posts RefreshCertifiedStatusEvent so subscribers can
        // reload the certification status before this screen finishes.
        ToastUtils.showLong(this,info);
        EventBus.getDefault().post(new RefreshCertifiedStatusEvent());
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_identity_add_positive_img:
                // Key 1 is the front photo; type is assigned here before the picker opens, and the
                // callback reads the field at the time it runs.
                type = 1;
                SelectPictureUtil.getInstance().selectSinglePicture(this, new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(LocalMedia localMedia) {
                        // put replaces any earlier path under the same key, so picking the front
                        // photo again still leaves one entry for it.
                        pathMap.put(type,localMedia.getPath());
                        ImageLoader.getInstance().load(mIvIdentityAddPositiveImg, ImageUtils.getFullPath(localMedia.getPath()));
                    }

                    // Only the single-item callback stores a path; this list variant leaves
                    // pathMap and the preview unchanged.
                    @Override
                    public void onSelectSuccess(List<LocalMedia> resultList) {

                    }
                });
                break;

            case R.id.iv_identity_add_back_img:
                SelectPictureUtil.getInstance().selectSinglePicture(this, new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(LocalMedia localMedia) {
                        // Key 2 is the back photo; here type is set inside the callback, just
                        // before the put.
                        type = 2;
                        pathMap.put(type,localMedia.getPath());
                        ImageLoader.getInstance().load(mIvIdentityAddBackImg, ImageUtils.getFullPath(localMedia.getPath()));
                    }

                    @Override
                    public void onSelectSuccess(List<LocalMedia> resultList) {

                    }
                });
                break;

            case R.id.tv_identity_certified_submit:
                submitIdentityInfo();
                break;
        }

    }

    private void submitIdentityInfo(){
        // Checks run in order and stop at the first failure; a name or number made only of spaces
        // passes here because only emptiness is tested, and it is trimmed only when finally
        // submitted.
        if (TextUtils.isEmpty(mEtIdentityCertifiedRealName.getText())){
            ToastUtils.showLong(this,"请输入真实姓名");
        }else if (TextUtils.isEmpty(mEtIdentityCertifiedIdNumber.getText())){
            ToastUtils.showLong(this,"请输入身份证号");
        }else if (pathMap.size()!=2){
            // Reached when pathMap holds fewer than two keys; it cannot hold more, because only
            // keys 1 and 2 are ever put.
            ToastUtils.showLong(this,"请将图片选择完整");

        }else {
            showAnimationLoading();
            // 每次提交都重新计数待上传的图片
            requestCount = 2;
            // STS 凭证提供者
            OSSCredentialProvider credentialProvider = new STSGetter("https://rider.example/api/foreground/getTst");
            // Each entry starts its own asynchronous upload with the key sent as the text "1" or
            // "2", so the two uploads may finish in either order and both report to mOssCallBack.
            for (Map.Entry<Integer, String> entry : pathMap.entrySet()) {
                OssService.getInstance().asyncPutFile(this, credentialProvider, entry.getValue(), userId,String.valueOf(entry.getKey()), "https://rider.example/api/foreground/horsemanImgCallback", mOssCallBack);
            }

        }
    }

    /**
     * Uploads still outstanding for the current submission; it is reset to 2 on each submit so a
     * retry after a failure does not start from a leftover value such as 1.
     */
    private int requestCount = 2;

    private OssCallBack mOssCallBack = new OssCallBack() {
        @Override
        public synchronized void onOssResult(PutObjectRequest putObjectRequest, PutObjectResult result) {
            // Being synchronized on this callback object keeps the two decrements from
            // interleaving; with two successes the count goes 2, 1, 0 and OSS_SUCCESS is sent
            // once.
            requestCount--;
            if (requestCount==0){
                ossHandler.sendEmptyMessage(OSS_SUCCESS);
            }
        }

        @Override
        public void onOssProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

        }

        @Override
        public void onOssError(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
            // Each failed upload sends its own OSS_ERROR without touching requestCount, so if one
            // photo fails and the other succeeds the count stays at 1 and no success message is
            // sent for that submission.
            ossHandler.sendEmptyMessage(OSS_ERROR);
        }
    };


    private class OSSHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while messages are still queued; once
         * it is gone, handleMessage does nothing.
         */
        private WeakReference<IdentityCertifiedActivity> mActivityRef;

        public OSSHandler(IdentityCertifiedActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            IdentityCertifiedActivity activity = mActivityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Reads the name and number at the moment both uploads have finished, trims
                    // them and passes them with userId to the presenter.
                    case OSS_SUCCESS:
                        // 图片全部上传成功，提交认证信息
                        activity.mPresenter.getFHorsemanIdentitycard(userId,mEtIdentityCertifiedRealName.getText().toString().trim(),mEtIdentityCertifiedIdNumber.getText().toString().trim());
                        break;
                    case OSS_ERROR:
                        // Dismisses the loading shown at submit so the user can submit again,
                        // which resets requestCount and uploads both photos anew.
                        stopLoading();
                        ToastUtils.showLong(IdentityCertifiedActivity.this,"图片上传失败，请重试");
                        break;
                }
            }
        }
    }
}
