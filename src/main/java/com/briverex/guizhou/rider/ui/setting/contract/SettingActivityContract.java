/*
 * Defines the settings screen's model, view and presenter roles. The model builds the quit
 * request, the view receives the quit message and cache size texts, and the presenter coordinates
 * the quit call and cache work, with its model and view set through BasePresenter.
 */
package com.briverex.guizhou.rider.ui.setting.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.zhy.http.okhttp.request.RequestCall;

public interface SettingActivityContract {
    interface SettingActivityModel extends BaseModelInterface {

        /**
         * Returns an unstarted call; the presenter runs it.
         */
        RequestCall postSaveQuitHorse(String horsemanId);
    }

    interface SettingActivityView extends BaseViewInterface {

        void setSaveQuitHorse(String msg);

        void setCacheSize(String cacheSize);

        /**
         * Receives the formatted size after the cache is cleared.
         */
        void setClearCache(String clearSize);
    }

    abstract class SettingActivityPresenter extends BasePresenter<SettingActivityModel, SettingActivityView> {

        public abstract void getSaveQuitHorse(String horsemanId);

        public abstract void getCacheSize(String cachePath);

        public abstract void getClearCache(String cachePath);
    }
}
