/*
 * Loads one page of a rider's history orders and hands the result to the list view. Page 1
 * replaces the list through setQueryHistoryOrder, and later pages are appended through
 * loadMoreData. The pageNum passed in is captured by the callback, so the response is routed by
 * the page that was requested rather than by any shared counter. Success and failure both end with
 * stopLoading.
 */
package com.briverex.guizhou.rider.ui.order.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.QueryHistoryOrderBean;
import com.briverex.guizhou.rider.ui.order.contract.HistoryOrderListFragmentContract;

import java.util.ArrayList;

import okhttp3.Call;

public class HistoryOrderListFragmentPresenter extends HistoryOrderListFragmentContract.HistoryOrderListFragmentPresenter {

    @Override
    public void getQueryHistoryOrder(String horsemanId, String orderType, final int pageNum) {
        // Only later pages show the loading animation; page 1 skips it, but stopLoading is still
        // called at the end.
        if (pageNum != 1) {
            mView.showAnimationLoading();
        }
        mModel.postQueryHistoryOrder(horsemanId, orderType,pageNum).execute(new ApiCallBack<QueryHistoryOrderBean>(mContext) {

            @Override
            public void onResponse(QueryHistoryOrderBean data, String msg, int id) {
                // For example, pageNum 1 resets the list with the returned data, while pageNum 3
                // appends it with the flag set to true.
                if (pageNum == 1) {
                    mView.setQueryHistoryOrder(data.getData());
                } else {
                    mView.loadMoreData(data.getData(),true);
                }
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure the view still gets an empty list, with the flag false for later
                // pages, so it can end its refresh or load-more state.
                if (pageNum != 1) {
                    mView.loadMoreData(new ArrayList<QueryHistoryOrderBean.DataBean>(),false);
                } else {
                    mView.setQueryHistoryOrder(new ArrayList<QueryHistoryOrderBean.DataBean>());
                }
                mView.stopLoading();
            }
        });
    }

}
