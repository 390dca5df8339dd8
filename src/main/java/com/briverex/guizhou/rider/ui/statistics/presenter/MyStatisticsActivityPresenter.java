/*
 * Runs two independent requests for a horseman's statistics screen, one for order data and one for
 * shop cash. Each shows the loading animation and hands the response data to a matching view
 * setter. They differ only on failure: the order request leaves the view unchanged, while the cash
 * request clears it with null.
 */
package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.QueryMyOrderBean;
import com.briverex.guizhou.rider.bean.QueryShopCashBean;
import com.briverex.guizhou.rider.ui.statistics.contract.MyStatisticsActivityContract;

import okhttp3.Call;

public class MyStatisticsActivityPresenter extends MyStatisticsActivityContract.MyStatisticsActivityPresenter {
    @Override
    public void getQueryMyOrder(String horsemanId) {
        mView.showAnimationLoading();
        mModel.postQueryMyOrder(horsemanId).execute(new ApiCallBack<QueryMyOrderBean>(mContext) {
            @Override
            public void onResponse(QueryMyOrderBean response, String message, int id) {
                mView.setQueryMyOrder(response.getData());
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // After the base error handling, only loading is stopped. setQueryMyOrder is not
                // called, so the earlier order data stays on screen.
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getQueryShopCash(String horsemanId) {
        mView.showAnimationLoading();
        mModel.postQueryShopCash(horsemanId).execute(new ApiCallBack<QueryShopCashBean>(mContext) {
            @Override
            public void onResponse(QueryShopCashBean response, String message, int id) {
                mView.setQueryShopCash(response.getData());
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The view is passed null here, so setQueryShopCash must handle a null argument as
                // well as real data.
                mView.setQueryShopCash(null);
                mView.stopLoading();
            }
        });
    }
}
