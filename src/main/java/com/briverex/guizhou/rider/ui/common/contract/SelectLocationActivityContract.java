/*
 * Declares the location-search contract, where only the presenter has a method; the view and model
 * add nothing to their base interfaces.
 */
package com.briverex.guizhou.rider.ui.common.contract;

import com.amap.api.services.help.Inputtips;
import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;

/**
 * 骑手模块M-V-P层接口
 * V：负责用户交互逻辑,扩展BaseViewInterface,内可定义各种View
 * M：负责数据加载逻辑，提供各种RequestCall请求
 * P：为控制层,V层与M层的交互逻辑，回调请求信息
 * 为了规范命名，接口采用内部类方式，V/M扩展Base，中间层继承其BasePresenter
 *
 */

public interface SelectLocationActivityContract {

    abstract class SelectLocationActivityPresenter extends BasePresenter<SelectLocationActivityModel, SelectLocationActivityView> {
        /**
         * Results reach the listener passed in rather than the view, since the view interface
         * declares no callback for them.
         */
        public abstract void getLocationList(String keyword, String cityName, Inputtips.InputtipsListener listener);//获取搜索地址信息
    }

    interface SelectLocationActivityView extends BaseViewInterface {

    }

    interface SelectLocationActivityModel extends BaseModelInterface {

    }

}
