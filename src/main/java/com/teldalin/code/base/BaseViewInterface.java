package com.teldalin.code.base;

/**
 * View 层接口：各页面的 View 接口继承它，Presenter 通过它控制加载框
 */
public interface BaseViewInterface {

    /**
     * 停止加载
     */
    void stopLoading();

    /**
     * 显示加载动画
     */
    void showAnimationLoading();
}
