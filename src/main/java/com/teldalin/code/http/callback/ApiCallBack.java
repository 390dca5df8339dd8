/*
 * Base callback for API calls. On the network thread, parseNetworkResponse reads the body once,
 * checks the envelope's code, and parses the same text again into T, which it reads from the
 * subclass's generic superclass. Any exception thrown there reaches onError, which by default
 * shows the message as a long toast. On success the envelope message saved in mMessage is passed
 * along to the three-argument onResponse.
 */
package com.teldalin.code.http.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.teldalin.code.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.ApiException;
import com.zhy.http.okhttp.utils.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 接口回调：先按 {"code","message","data"} 判断结果，code 为 "200" 时把整个响应解析成 T
 * （T 取自匿名子类的泛型参数），否则以 message 作为 ApiException 交给 onError
 */
public abstract class ApiCallBack<T> extends Callback<T> {
    /**
     * 成功的返回代码
     */
    public static final String SUCCESS_CODE = "200";

    protected Context mContext;
    private final Gson mGson = new Gson();
    /**
     * 成功响应的 message，onResponse 时带给子类
     */
    private String mMessage;

    public ApiCallBack(Context context) {
        mContext = context;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // A response body can be read only once, so the text is kept and parsed twice, first as
        // the envelope and then as T.
        String body = response.body().string();
        ApiResult<?> result = mGson.fromJson(body, ApiResult.class);
        if (!SUCCESS_CODE.equals(result.code)) {
            // Any code other than "200", including a missing one, becomes an ApiException carrying
            // the server's message for onError.
            throw new ApiException(result.message);
        }
        // This field carries the message from the parsing thread to onResponse for the same
        // response.
        mMessage = result.message;
        // Only works for a direct subclass that fixes T. For example, new
        // ApiCallBack<StandardBean>(ctx){...} has ApiCallBack<StandardBean> as its generic
        // superclass, so index 0 resolves to StandardBean.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return mGson.fromJson(body, type);
    }

    @Override
    public void onResponse(T response, int id) {
        onResponse(response, mMessage, id);
    }

    /**
     * 请求成功
     *
     * @param response 解析后的对象
     * @param message  接口返回的 message
     */
    public abstract void onResponse(T response, String message, int id);

    /**
     * 请求失败，默认提示错误信息
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.showLong(mContext, e.getMessage());
    }
}
