package com.teldalin.code.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * oss 上传结果回调
 */
public interface OssCallBack {

    /**
     * 上传成功且回调返回 OK
     */
    void onOssResult(PutObjectRequest request, PutObjectResult result);

    /**
     * 上传失败；回调返回不是 OK 时两个异常都为 null
     */
    void onOssError(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

    /**
     * 上传进度
     */
    void onOssProgress(PutObjectRequest request, long currentSize, long totalSize);
}
