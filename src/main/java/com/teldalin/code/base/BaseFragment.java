/*
 * Runs an MVP screen inside a support Fragment. onAttach stores the host context, and onCreateView
 * then inflates the layout and creates the model and presenter from the subclass's type arguments,
 * indices 0 and 1, through BaseActivity.newTypeArgument. It gives the presenter that context and
 * calls the subclass hooks in a fixed order. The fragment also owns a loading dialog, created on
 * first use and reused after that, and a page counter that subclasses advance and reset for paged
 * loading.
 */
package com.teldalin.code.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 * M、P 由子类的泛型参数反射创建；onCreateView 中依次：加载布局、initPresenter、
 * initArgumentsData、initView、initToolBar、initData
 */
public abstract class BaseFragment<M extends BaseModelInterface, P extends BasePresenter> extends Fragment {
    protected Context mContext;
    protected M mModel;
    protected P mPresenter;
    /**
     * getLayoutResId() 加载出的根布局
     */
    protected View mRootView;
    /**
     * 加载框，第一次 showLoading 时创建
     */
    private ProgressDialog mLoadingDialog;
    /**
     * 已请求的页码，0 表示还没有请求过
     */
    private int mPageNum = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would add it twice.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        mModel = BaseActivity.newTypeArgument(this, 0);
        mPresenter = BaseActivity.newTypeArgument(this, 1);
        // The presenter gets its context before initPresenter, so any hook that binds the view and
        // model can already use it. mContext is set in onAttach, which the fragment lifecycle runs
        // before onCreateView.
        mPresenter.mContext = mContext;
        initPresenter();
        initArgumentsData();
        initView();
        initToolBar();
        // 控件都绑定后再加载数据
        initData();
        return mRootView;
    }

    /**
     * 获取布局ID
     */
    public abstract int getLayoutResId();

    /**
     * 初始化 Presenter（绑定 View 和 Model）
     */
    protected abstract void initPresenter();

    /**
     * 读取 Arguments 数据
     */
    protected abstract void initArgumentsData();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化标题栏
     */
    protected abstract void initToolBar();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 显示加载框
     */
    protected void showLoading() {
        if (mLoadingDialog == null) {
            // The dialog is built on the host activity's window. Later calls reuse this one
            // instance, so only its visibility changes.
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage("加载中...");
        }
        // This check makes repeated showLoading calls harmless while the dialog is already up.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 下一页页码，页码从 1 开始：第一次返回 1，之后 2、3 ...
     */
    protected int loadNextPageNum() {
        // Pre-increment: starting from 0 the first call yields 1, and each call moves the counter
        // on by one whether or not the caller's request succeeds.
        return ++mPageNum;
    }

    /**
     * 刷新：重置页码，下一次 loadNextPageNum 返回 1
     */
    protected void refreshPageNum() {
        mPageNum = 0;
    }
}
