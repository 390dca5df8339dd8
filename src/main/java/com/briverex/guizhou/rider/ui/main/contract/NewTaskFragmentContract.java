/*
 * Declares the new-task screen's view, model and presenter. The model builds a paged query of
 * rider orders by state and location, and a request to grab one order. The view receives the
 * loaded order list and the message from a grab, and it has a single list callback with none for
 * appended pages.
 */
package com.briverex.guizhou.rider.ui.main.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.CommonRiderOrderBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface NewTaskFragmentContract {

    interface NewTaskFragmentView extends BaseViewInterface {
        void setQueryHorsemanOrder(List<CommonRiderOrderBean.DataBean> data);

        void setSnatchingOrder(String responseMsg);
    }

    interface NewTaskFragmentModel extends BaseModelInterface {
        RequestCall postQueryHorsemanOrder(String userId, String state, String latitude, String longitude, int pageNum);

        RequestCall postSnatchingOrder(String userId, String orderId);
    }

    abstract class NewTaskFragmentPresenter extends BasePresenter<NewTaskFragmentModel, NewTaskFragmentView> {
        public abstract void getQueryHorsemanOrder(String userId, String state, String latitude, String longitude, int pageNum);

        public abstract void getSnatchingOrder(String userId, String orderId);
    }
}
