/*
 * An OSS credential provider that fetches temporary keys with a blocking POST of an empty form to
 * the configured address, using the client shared through OkHttpUtils. It builds the token from
 * four fields of the JSON reply. A StatusCode other than 200, a network failure, or a reply that
 * does not parse or lacks a field all surface to the SDK as a ClientException.
 */
package com.teldalin.code.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.JsonObject;
import com.teldalin.code.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * STS 凭证：从服务端地址获取临时 AccessKey
 * 返回 {"StatusCode":200,"AccessKeyId":..,"AccessKeySecret":..,"SecurityToken":..,"Expiration":..}
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private final String stsServer;

    public STSGetter(String stsServer) {
        this.stsServer = stsServer;
    }

    /**
     * 同步请求，由 OSS SDK 在后台线程调用
     */
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        Request request = new Request.Builder().url(stsServer).post(new FormBody.Builder().build()).build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            // An empty body parses to null, and a missing key makes json.get return null. Both
            // then fail with a NullPointerException, which the catch below turns into a
            // ClientException.
            JsonObject json = GsonUtil.GsonToBean(response.body().string(), JsonObject.class);
            if (json.get("StatusCode").getAsInt() != 200) {
                throw new ClientException("STS request failed: " + json);
            }
            return new OSSFederationToken(json.get("AccessKeyId").getAsString(), json.get("AccessKeySecret").getAsString(),
                    json.get("SecurityToken").getAsString(), json.get("Expiration").getAsString());
        } catch (IOException | RuntimeException e) {
            // 网络错误或返回内容不是预期的 JSON
            throw new ClientException("STS request failed: " + e.getMessage(), e);
        }
    }
}
