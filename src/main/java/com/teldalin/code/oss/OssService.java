/*
 * Uploads a local image to object storage and tells the caller the outcome. One lazily created
 * instance holds a shared client configuration. Each asyncPutFile call builds a fresh client and a
 * date-based object key. It attaches callback parameters so the storage service posts a JSON body
 * to the given URL after storing the file. Progress is passed straight through, and success is
 * reported only when the callback server's reply has status "OK".
 */
package com.teldalin.code.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teldalin.code.bean.StandardBean;
import com.teldalin.code.utils.GsonUtil;
import com.teldalin.code.utils.ValueUtils;

import java.util.Date;
import java.util.HashMap;

import wxc.android.logwriter.L;

/**
 * oss 文件上传服务
 */
public class OssService {
    /**
     * volatile lets a thread that skips the lock still see a fully built instance once another
     * thread has published it.
     */
    private static volatile OssService sInstance = null;

    public static OssService getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (OssService.class) {
                if (sInstance == null) {
                    sInstance = new OssService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set up once in the constructor and shared by every client that asyncPutFile creates.
     */
    private final ClientConfiguration conf;

    private OssService() {
        conf = new ClientConfiguration();
        // 15 * 1000 = 15000 ms for both the connection and socket timeouts.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
    }

    /**
     * @param context
     * @param credentialProvider    开发令牌 服务端存储
     * @param localFile      本地图片地址
     * @param horsemanId     骑手id
     * @param type           图片传入类型
     * @param ossCallBackUrl oss 回调地址
     */
    public void asyncPutFile(Context context, OSSCredentialProvider credentialProvider, String localFile, String horsemanId, String type, String ossCallBackUrl, final OssCallBack ossCallBack) {
        // A new client is made on every call from the given credential provider and the shared
        // conf, so no client state carries over between uploads.
        OSS oss = new OSSClient(context, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);

        // Each upload reports to the callback passed with it.
        // 构造上传请求
        String filePath = "attached/frider/" + ValueUtils.formatSpecificDate(new Date()) + "/";
        // The object key is the current date and time, the photo's type and the fixed suffix
        // "Android.jpg", so the photos of one submit get different keys in the same millisecond.
        final String fileName = ValueUtils.formatStamp(new Date()) + type + "Android.jpg";
        L.e("asyncPutFile filePath is --------------------> " + filePath + fileName);
        // The object key is filePath + fileName, giving
        // "attached/frider/<date>/<stamp><type>Android.jpg" in a fixed bucket.
        PutObjectRequest putRequest = new PutObjectRequest("example-bucket", filePath + fileName, localFile);

        // Carries the same path and name that make up the key, so the callback receiver can
        // rebuild it, plus the type and rider id.
        final CallbackBodyParams params = new CallbackBodyParams();
        params.fileName = fileName;
        params.filePath = filePath;
        params.type = type;
        params.horsemanId = horsemanId;

        L.e("Oss callbackBody is : " + GsonUtil.GsonString(params));
        // An anonymous HashMap with an instance initializer. The three keys tell the service where
        // to post, that the body is JSON, and what that body is.
        putRequest.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", ossCallBackUrl);
                put("callbackBodyType", "application/json");
                put("callbackBody", GsonUtil.GsonString(params));
            }
        });

        putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                ossCallBack.onOssProgress(request, currentSize, totalSize);
            }
        });

        oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The body comes from the callback server, not from storage itself, so a stored
                // file can still be reported as an error.
                StandardBean bean = GsonUtil.GsonToBean(result.getServerCallbackReturnBody(), StandardBean.class);
                L.e("oss 回调状态  status " + bean.getStatus());
                // The match is exact and case-sensitive; any other status, such as "ok", goes to
                // onOssError.
                if ("OK".equals(bean.getStatus())) {
                    ossCallBack.onOssResult(request, result);
                } else {
                    // Both exceptions are null here, which marks a callback rejection. onOssError
                    // handlers must accept null for either argument.
                    ossCallBack.onOssError(request, null, null);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The caller is told first, before any logging. Either exception can be null,
                // depending on whether the failure was local or came from the service.
                ossCallBack.onOssError(request, clientException, serviceException);
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    clientException.toString();
                }
                if (null != serviceException) {
                    // 服务异常
                    L.e("ErrorCode", serviceException.getErrorCode());
                    L.e("RequestId", serviceException.getRequestId());
                    L.e("HostId", serviceException.getHostId());
                    L.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
            }
        });
    }


}
