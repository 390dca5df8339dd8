/*
 * Runs the main screen's server calls and hands results to mView. Each method takes a RequestCall
 * from mModel and executes it with an ApiCallBack bound to mContext; on success the bean's data or
 * the server message goes to a view setter. Only the status change and the quit request show and
 * stop the loading animation; the profile, order-count, coordinate and identity-card calls run
 * without it. The coordinate upload discards its response.
 */
package com.briverex.guizhou.rider.ui.main.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.bean.IdentitycardStateBean;
import com.briverex.guizhou.rider.bean.QueryHorseManBean;
import com.briverex.guizhou.rider.bean.QueryHorsemanOrderNumBean;
import com.briverex.guizhou.rider.ui.main.contract.MainActivityContract;

import okhttp3.Call;

public class MainActivityPresenter extends MainActivityContract.MainActivityPresenter {
    @Override
    public void getQueryHorseMan(String horsemanId) {
        // No loading animation is shown for this lookup, and on error only the base callback's
        // handling runs, so the view receives nothing.
        mModel.postQueryHorseMan(horsemanId).execute(new ApiCallBack<QueryHorseManBean>(mContext) {
            @Override
            public void onResponse(QueryHorseManBean data, String message, int id) {
                mView.setQueryHorseMan(data.getData());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    @Override
    public void getQueryHorsemanOrderNum(String horsemanId, String longitude, String latitude) {
        // This method takes longitude before latitude but the model takes latitude first, so the
        // arguments are swapped here to keep each value in its named slot.
        mModel.postQueryHorsemanOrderNum(horsemanId, latitude, longitude).execute(new ApiCallBack<QueryHorsemanOrderNumBean>(mContext) {
            @Override
            public void onResponse(QueryHorsemanOrderNumBean data, String message, int id) {
                mView.setQueryHorsemanOrderNum(data.getData());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    @Override
    public void getUpdateOperatingStatus(String horsemanId, String operatingStatus) {
        mView.showAnimationLoading();
        mModel.postUpdateOperatingStatus(horsemanId, operatingStatus).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
                // The requested operatingStatus is echoed back with the message, since the
                // response bean itself is not read.
                mView.setUpdateOperatingStatus(message,operatingStatus);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getSaveQuitHorse(String horsemanId) {
        mView.showAnimationLoading();
        mModel.postSaveQuitHorse(horsemanId).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
                mView.setSaveQuitHorse(message);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getSaveHorsemanCoordinate(String horsemanId, String longitude, String latitude) {
        // The success handler is empty and onError is not overridden, so the result is ignored and
        // failures get only ApiCallBack's default handling.
        mModel.postSaveHorsemanCoordinate(horsemanId, longitude, latitude).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
            }
        });
    }

    @Override
    public void getIdentitycardState(String horsemanId) {
        mModel.postIdentitycardState(horsemanId).execute(new ApiCallBack<IdentitycardStateBean>(mContext) {
            @Override
            public void onResponse(IdentitycardStateBean data, String message, int id) {
                mView.setIdentitycardState(data.getData());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
