/*
 * Declares the pick-up screen's view, model and presenter. The model builds a paged order query
 * filtered by state and the rider's coordinates, and a request that moves one order to a new
 * state. The view gets the first page, later pages with a flag that tells success from failure,
 * and the message from a state change; the presenter is typed over both.
 */
package com.briverex.guizhou.rider.ui.main.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface PickUpTheGoodsFragmentContract {

    interface PickUpTheGoodsFragmentView extends BaseViewInterface {
        void loadMoreData(List<CommonRiderOrderBean.DataBean> data, boolean isSuccess);

        void setQueryHorsemanOrder(List<CommonRiderOrderBean.DataBean> data);

        void setUpdateOrderState(String responseMsg);
    }

    interface PickUpTheGoodsFragmentModel extends BaseModelInterface {
        RequestCall postQueryHorsemanOrder(String userId, String state, String latitude, String longitude, int pageNum);

        RequestCall postUpdateOrderState(String userId, String orderId, String state);
    }

    abstract class PickUpTheGoodsFragmentPresenter extends BasePresenter<PickUpTheGoodsFragmentModel, PickUpTheGoodsFragmentView> {
        public abstract void getQueryHorsemanOrder(String userId, String state, String latitude, String longitude, final int pageNum);

        public abstract void getUpdateOrderState(String userId, String orderId, String state);
    }
}
