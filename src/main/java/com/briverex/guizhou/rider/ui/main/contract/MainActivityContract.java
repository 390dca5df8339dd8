/*
 * Declares the main screen's view, model and presenter around the rider's account: identity card
 * state, rider profile, order counts, saving the rider's coordinate, quitting, and switching
 * operating status. Model methods return built request calls, and the presenter is typed over the
 * model and view so its get methods can pair a request with a view callback. Saving the coordinate
 * has no matching view callback.
 */
package com.briverex.guizhou.rider.ui.main.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.IdentitycardStateBean;
import com.briverex.guizhou.rider.bean.QueryHorseManBean;
import com.briverex.guizhou.rider.bean.QueryHorsemanOrderNumBean;
import com.zhy.http.okhttp.request.RequestCall;

public interface MainActivityContract {

    interface MainActivityView extends BaseViewInterface {
        void setIdentitycardState(IdentitycardStateBean.DataBean data);

        void setQueryHorseMan(QueryHorseManBean.DataBean data);

        void setQueryHorsemanOrderNum(QueryHorsemanOrderNumBean.DataBean data);

        void setSaveQuitHorse(String responseMsg);

        void setUpdateOperatingStatus(String responseMsg, String state);

    }

    interface MainActivityModel extends BaseModelInterface {
        RequestCall postIdentitycardState(String userId);

        RequestCall postQueryHorseMan(String userId);

        RequestCall postQueryHorsemanOrderNum(String userId, String latitude, String longitude);

        RequestCall postSaveHorsemanCoordinate(String userId, String longitude, String latitude);

        RequestCall postSaveQuitHorse(String userId);

        RequestCall postUpdateOperatingStatus(String userId, String state);

    }

    abstract class MainActivityPresenter extends BasePresenter<MainActivityModel, MainActivityView> {
        public abstract void getIdentitycardState(String userId);

        public abstract void getQueryHorseMan(String userId);

        /**
         * Coordinates arrive longitude first here, but the model's count request takes latitude
         * first, so an implementation has to swap them when it passes them on.
         */
        public abstract void getQueryHorsemanOrderNum(String userId, String longitude, String latitude);

        public abstract void getSaveHorsemanCoordinate(String userId, String longitude, String latitude);

        public abstract void getSaveQuitHorse(String userId);

        public abstract void getUpdateOperatingStatus(String userId, String state);
    }
}
