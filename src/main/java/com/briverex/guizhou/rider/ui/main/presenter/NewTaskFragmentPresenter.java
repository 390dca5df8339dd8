/*
 * Drives the new-task list by executing the model's paged order query and the take-order request
 * through ApiCallBack, passing results to mView and ending every path with stopLoading. Unlike the
 * distribution and pick-up presenters, every page, first or later, goes to setQueryHorsemanOrder
 * rather than loadMoreData.
 */
package com.briverex.guizhou.rider.ui.main.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.briverex.guizhou.rider.ui.main.contract.NewTaskFragmentContract;

import java.util.ArrayList;

import okhttp3.Call;

public class NewTaskFragmentPresenter extends NewTaskFragmentContract.NewTaskFragmentPresenter {
    @Override
    public void getQueryHorsemanOrder(String horsemanId, String orderType, String latitude, String longitude, int pageNum) {
        // Later pages show a loading animation; page 1 does not.
        if (pageNum != 1) mView.showAnimationLoading();
        mModel.postQueryHorsemanOrder(horsemanId, orderType, latitude, longitude, pageNum).execute(new ApiCallBack<CommonRiderOrderBean>(mContext) {
            @Override
            public void onResponse(CommonRiderOrderBean data, String message, int id) {
                // pageNum affects only the loading animation here; the result of any page is
                // passed to setQueryHorsemanOrder.
                mView.setQueryHorsemanOrder(data.getData());
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failure passes an empty list, which is the same call the view would get from
                // an empty successful page.
                mView.setQueryHorsemanOrder(new ArrayList<>());
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getSnatchingOrder(String horsemanId, String orderId) {
        mView.showAnimationLoading();
        mModel.postSnatchingOrder(horsemanId, orderId).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
                // Only the server message reaches the view; the CommonBean body is not read.
                mView.setSnatchingOrder(message);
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
