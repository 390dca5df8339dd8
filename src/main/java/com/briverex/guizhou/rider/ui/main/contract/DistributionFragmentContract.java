/*
 * Defines the view, model and presenter contract for the delivery order list. The model builds
 * request calls that page through rider orders by state, location and page number, and a call that
 * changes one order's state. The view takes a fresh first page, later pages with a success flag,
 * and the message from a state change. The presenter is typed over the model and the view.
 */
package com.briverex.guizhou.rider.ui.main.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface DistributionFragmentContract {

    interface DistributionFragmentView extends BaseViewInterface {
        void loadMoreData(List<CommonRiderOrderBean.DataBean> data, boolean isSuccess);

        void setQueryHorsemanOrder(List<CommonRiderOrderBean.DataBean> data);

        void setUpdateOrderState(String responseMsg);
    }

    interface DistributionFragmentModel extends BaseModelInterface {
        RequestCall postQueryHorsemanOrder(String userId, String state, String latitude, String longitude, final int pageNum);

        RequestCall postUpdateOrderState(String userId, String orderId, String state);
    }

    abstract class DistributionFragmentPresenter extends BasePresenter<DistributionFragmentModel, DistributionFragmentView> {
        public abstract void getQueryHorsemanOrder(String userId, String state, String latitude, String longitude, int pageNum);

        public abstract void getUpdateOrderState(String userId, String orderId, String state);
    }
}
