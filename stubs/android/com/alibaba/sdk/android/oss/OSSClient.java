/*
 * Stand-in for the Aliyun OSS SDK (object store, not reachable here; the served SDK also asks a
 * fixed public HTTPDNS address by default): an upload takes a token from the credential provider,
 * stores the file in a local bucket folder (files/oss/<bucket>/<key>), reports progress, then posts
 * the callback body to the callback URL with OkHttp, and the answer's body becomes the result's
 * getServerCallbackReturnBody(). The endpoint is never contacted.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OSS 客户端
 */
public class OSSClient implements OSS {

    private final Context mContext;
    private final String mHostId;
    private final OSSCredentialProvider mCredentialProvider;
    private final ClientConfiguration mConf;

    /**
     * @param endpoint only names the store in errors (ServiceException.getHostId())
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        mContext = context.getApplicationContext();
        mHostId = Uri.parse(endpoint).getHost();
        mCredentialProvider = credentialProvider;
        mConf = conf;
    }

    /**
     * Runs the upload on a new thread; completedCallback is called on that thread.
     */
    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    completedCallback.onFailure(request, e, null);
                    return;
                } catch (ServiceException e) {
                    completedCallback.onFailure(request, null, e);
                    return;
                }
                completedCallback.onSuccess(request, result);
            }
        }, "OSSClient-put").start();
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String requestId = UUID.randomUUID().toString();
        checkToken();
        File stored = new File(mContext.getFilesDir(), "oss/" + request.getBucketName() + "/" + request.getObjectKey());
        try {
            store(request, stored);
        } catch (IOException e) {
            throw new ClientException("could not store " + request.getUploadFilePath(), e);
        }
        Map<String, String> callbackParam = request.getCallbackParam();
        String callbackUrl = callbackParam == null ? null : callbackParam.get("callbackUrl");
        if (callbackUrl == null || callbackUrl.isEmpty()) {
            return new PutObjectResult(null);
        }
        return new PutObjectResult(postCallback(callbackUrl, callbackParam.get("callbackBodyType"),
                callbackParam.get("callbackBody"), requestId));
    }

    /**
     * The project only hands in federation (STS) providers. The token must be there and not have
     * expired.
     */
    private void checkToken() throws ClientException {
        OSSFederationToken token = ((OSSFederationCredentialProvider) mCredentialProvider).getFederationToken();
        if (token == null) {
            throw new ClientException("no federation token");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date expiration;
        try {
            expiration = format.parse(token.getExpiration());
        } catch (ParseException e) {
            throw new ClientException("unreadable token expiration " + token.getExpiration(), e);
        }
        if (expiration.getTime() <= System.currentTimeMillis()) {
            throw new ClientException("federation token expired at " + token.getExpiration());
        }
    }

    /**
     * Copies the local file to its place in the bucket folder, reporting progress from 0 to the
     * file's size.
     */
    private void store(PutObjectRequest request, File stored) throws IOException {
        File source = new File(request.getUploadFilePath());
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        long total = source.length();
        long current = 0;
        stored.getParentFile().mkdirs();
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(stored);
            try {
                if (progress != null) {
                    progress.onProgress(request, current, total);
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (progress != null) {
                        progress.onProgress(request, current, total);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Posts the callback body and returns the answer's body; a non-2xx answer is a
     * ServiceException, a network error a ClientException.
     */
    private String postCallback(String callbackUrl, String bodyType, String body, String requestId) throws ClientException, ServiceException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(mConf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(mConf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        Request post = new Request.Builder()
                .url(callbackUrl)
                .post(RequestBody.create(MediaType.parse(bodyType), body))
                .build();
        try {
            Response response = client.newCall(post).execute();
            try {
                String reply = response.body().string();
                if (!response.isSuccessful()) {
                    throw new ServiceException(response.code(), "upload callback answered HTTP " + response.code(),
                            "CallbackFailed", requestId, mHostId, reply);
                }
                return reply;
            } finally {
                response.close();
            }
        } catch (IOException e) {
            throw new ClientException("upload callback to " + callbackUrl + " failed", e);
        }
    }
}
