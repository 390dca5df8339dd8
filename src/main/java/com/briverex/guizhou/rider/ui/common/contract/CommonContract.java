/*
 * Declares the bank-card lookup contract: the presenter takes a card number, asks the model for a
 * request, and hands the parsed QueryBankTypeBean back to the view.
 */
package com.briverex.guizhou.rider.ui.common.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryBankTypeBean;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 公共模块M-V-P层接口
 * V：负责用户交互逻辑,扩展BaseViewInterface,内可定义各种View
 * M：负责数据加载逻辑，提供各种RequestCall请求
 * P：为控制层,V层与M层的交互逻辑，回调请求信息
 * 为了规范命名，接口采用内部类方式，V/M扩展Base，中间层继承其BasePresenter
 *
 */

public interface CommonContract {

    abstract class CommonPresenter extends BasePresenter<CommonModel, CommonView> {
        public abstract void getQueryBankType(String bankCardNo); //获取银行信息
    }

    interface CommonView extends BaseViewInterface {
        /**
         * Receives null when the request fails, so implementations must treat null as the error
         * case.
         */
        void setQueryBankType(QueryBankTypeBean queryBankTypeBean); //获取银行信息
    }

    interface CommonModel extends BaseModelInterface {
        RequestCall postQueryBankType(String bankCardNo); //获取银行信息

    }

}
