/*
 * Pairs the model, view and presenter for identity-card submission, carrying a rider id, the card
 * holder's name and the card number from presenter to model, and a message string back to the
 * view.
 */
package com.briverex.guizhou.rider.ui.certified.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 身份认证接口
 */

public interface IdentityCertifiedActivityContract  {


    /**
     *
     * 用于从数据源返回结果
     */
    interface IdentityCertifiedActivityModel extends BaseModelInterface {

        /**
         * Returns a built but unsent request; the caller decides when to execute it.
         */
        RequestCall postFHorsemanIdentitycard(String horsemanId, String identitycardName, String identitycardNo);

    }

    /**
     * 由Activity或者Fragment实现，用于UI相关方法
     */
    interface IdentityCertifiedActivityView extends BaseViewInterface {

        void setFHorsemanIdentitycard(String info);

    }

    /**
     * 向Model层请求数据，并根据需要更改View层
     */
     abstract class  IdentityCertifiedActivityPresenter extends BasePresenter<IdentityCertifiedActivityModel, IdentityCertifiedActivityView> {

        public abstract void getFHorsemanIdentitycard(String horsemanId, String identitycardName, String identitycardNo);

    }

}
