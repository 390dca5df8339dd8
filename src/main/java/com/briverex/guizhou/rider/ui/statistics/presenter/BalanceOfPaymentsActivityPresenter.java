/*
 * Loads a paged turnover list for one horseman. Page 1 replaces the view's list and later pages
 * are appended. pageNum is final so both callbacks can choose the same view method the request was
 * made for.
 */
package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.QueryTurnoverListBean;
import com.briverex.guizhou.rider.ui.statistics.contract.BalanceOfPaymentsActivityContract;

import java.util.ArrayList;

import okhttp3.Call;

public class BalanceOfPaymentsActivityPresenter extends BalanceOfPaymentsActivityContract.BalanceOfPaymentsActivityPresenter {
    @Override
    public void getQueryTurnoverList(String horsemanId, final int pageNum) {
        // Page 1 skips the loading animation, yet stopLoading is still called after either
        // callback.
        if (pageNum!=1)
            mView.showAnimationLoading();
        mModel.postQueryTurnoverList(horsemanId, pageNum).execute(new ApiCallBack<QueryTurnoverListBean>(mContext) {
            @Override
            public void onResponse(QueryTurnoverListBean response, String message, int id) {
                // Example: pageNum 1 goes to setQueryTurnoverList. pageNum 2 goes to
                // loadMoreData(data, true).
                if (pageNum ==1)
                    mView.setQueryTurnoverList(response.getData());
                else
                    mView.loadMoreData(response.getData(),true);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure skips the base onError. An empty list is passed instead of null. For
                // example, a failed page 3 calls loadMoreData(empty, false), while a failed page 1
                // sets an empty list.
                if (pageNum !=1)
                    mView.loadMoreData(new ArrayList<QueryTurnoverListBean.DataBean>(),false);
                else
                    mView.setQueryTurnoverList(new ArrayList<QueryTurnoverListBean.DataBean>());
                mView.stopLoading();
            }
        });
    }
}
