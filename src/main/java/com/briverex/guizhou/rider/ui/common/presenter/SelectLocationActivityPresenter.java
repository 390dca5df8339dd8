/*
 * Forwards keyword location searches to the AmapLocationManager singleton, built from the
 * presenter's context; the model is not used, and answers go straight to the caller's listener.
 */
package com.briverex.guizhou.rider.ui.common.presenter;

import com.amap.api.services.help.Inputtips;
import com.briverex.guizhou.rider.location.AmapLocationManager;
import com.briverex.guizhou.rider.ui.common.contract.SelectLocationActivityContract;

/**
 * 中间层 控制View与Model层交互
 * V/M层的控制/回调，以及数据的处理
 *
 */

public class SelectLocationActivityPresenter extends SelectLocationActivityContract.SelectLocationActivityPresenter {

    @Override
    public void getLocationList(String keyword, String cityName, Inputtips.InputtipsListener listener) {//获取搜索地址信息
        AmapLocationManager.getInstance(mContext).getLocationList(keyword,cityName,listener);
    }
}
