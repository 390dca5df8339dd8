package com.teldalin.code.base;

import android.content.Context;

/**
 * Presenter 基类：持有 Model、View 和 Context
 * mContext 由 BaseActivity / BaseFragment 在 initPresenter 之前赋值
 */
public abstract class BasePresenter<M, V> {
    protected Context mContext;
    protected M mModel;
    protected V mView;

    /**
     * 绑定 View 和 Model
     */
    public void setVM(V v, M m) {
        mView = v;
        mModel = m;
    }
}
