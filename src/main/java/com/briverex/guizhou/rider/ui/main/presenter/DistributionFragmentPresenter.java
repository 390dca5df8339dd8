/*
 * Drives the distribution list screen by asking the model for a request, executing it with an
 * ApiCallBack bound to mContext, and feeding the parsed result to mView. Order queries are paged:
 * page 1 replaces the view's list, while later pages go through loadMoreData with a success flag.
 * Order state updates hand only the server's message back to the view. Every path, success or
 * error, ends with mView.stopLoading().
 */
package com.briverex.guizhou.rider.ui.main.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.briverex.guizhou.rider.ui.main.contract.DistributionFragmentContract;

import java.util.ArrayList;

import okhttp3.Call;

public class DistributionFragmentPresenter extends DistributionFragmentContract.DistributionFragmentPresenter {
    @Override
    public void getQueryHorsemanOrder(String horsemanId, String orderType, String latitude, String longitude, int pageNum) {
        // Page 1 shows no loading animation here, yet stopLoading is still called on both result
        // paths.
        if (pageNum != 1) mView.showAnimationLoading();
        mModel.postQueryHorsemanOrder(horsemanId, orderType, latitude, longitude, pageNum).execute(new ApiCallBack<CommonRiderOrderBean>(mContext) {
            @Override
            public void onResponse(CommonRiderOrderBean data, String message, int id) {
                // first page replaces the list, later pages are appended
                if (pageNum == 1) {
                    mView.setQueryHorsemanOrder(data.getData());
                } else {
                    mView.loadMoreData(data.getData(), true);
                }
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure the view still gets an empty list: a failed load-more reports false,
                // and a failed first page sets an empty list.
                if (pageNum != 1) {
                    mView.loadMoreData(new ArrayList<>(), false);
                } else {
                    mView.setQueryHorsemanOrder(new ArrayList<>());
                }
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getUpdateOrderState(String horsemanId, String orderId, String orderType) {
        mView.showAnimationLoading();
        mModel.postUpdateOrderState(horsemanId, orderId, orderType).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
                // Only the message string is handed on; the CommonBean body is not read.
                mView.setUpdateOrderState(message);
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
