/*
 * Defines the model, view and presenter roles for health-certificate submission: the presenter
 * takes six rider fields, the model turns the same six into a request, and the view receives a
 * message string.
 */
package com.briverex.guizhou.rider.ui.certified.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 健康认证接口
 */

public interface HealthyCertifiedActivityContract {

    /**
     *
     * 用于从数据源返回结果
     */
    interface HealthyCertifiedActivityModel extends BaseModelInterface {

        /**
         * Returns a built request for the six fields rather than a result, so sending it is left
         * to the caller.
         */
        RequestCall postFHorsemanHealthcard(String horsemanId, String healthcardName, String identitycardNo, String healthcardNo, String healthcardCompany, String healthcardDate);

    }

    /**
     * 由Activity或者Fragment实现，用于UI相关方法
     */
    interface HealthyCertifiedActivityView extends BaseViewInterface {


        /**
         * Receives a message string for the view to show.
         */
        void setFHorsemanHealthcard(String info);

    }

    /**
     * 向Model层请求数据，并根据需要更改View层
     */
     abstract class  HealthyCertifiedActivityPresenter extends BasePresenter<HealthyCertifiedActivityModel, HealthyCertifiedActivityView> {

        public abstract void getFHorsemanHealthcard(String horsemanId, String healthcardName, String identitycardNo, String healthcardNo, String healthcardCompany, String healthcardDate);

    }

}
