/*
 * Drives the order detail screen with three server calls: query an order's details, change its
 * state, and take (snatch) an order. Each call shows the loading animation first, runs the model's
 * request asynchronously, and stops loading in both the response and error callbacks. Only the
 * successful paths of the state and snatch calls reach their view setters.
 */
package com.briverex.guizhou.rider.ui.order.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.bean.QueryOrderMsgBean;
import com.briverex.guizhou.rider.ui.order.contract.OrderDetailContract;

import okhttp3.Call;

public class OrderDetailPresenter extends OrderDetailContract.OrderDetailPresenter {

    @Override
    public void getQueryOrderMsg(String horsemanId, String orderId, String latitude, String longitude) {
        mView.showAnimationLoading();
        mModel.postQueryOrderMsg(horsemanId, orderId, latitude, longitude).execute(new ApiCallBack<QueryOrderMsgBean>(mContext) {

            @Override
            public void onResponse(QueryOrderMsgBean data, String msg, int id) {
                // Only the bean's inner data goes to the view, not the wrapper.
                mView.setQueryOrderMsg(data.getData());
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The view receives null on failure, so setQueryOrderMsg must handle a missing
                // order.
                mView.setQueryOrderMsg(null);
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getUpdateOrderState(String horsemanId, String orderId, String orderType) {
        mView.showAnimationLoading();
        mModel.postUpdateOrderState(horsemanId, orderId, orderType).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String msg, int id) {
                // The server message is passed on, not the bean; the view decides what to show.
                mView.setUpdateOrderState(msg);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the view setter is not called, so the screen keeps its current order
                // state.
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getSnatchingOrder(String horsemanId, String orderId) {
        mView.showAnimationLoading();
        mModel.postSnatchingOrder(horsemanId, orderId).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String msg, int id) {
                mView.setSnatchingOrder(msg);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }
}
