/*
 * Runs a fixed setup sequence for each activity subclass. After super.onCreate it sets the layout,
 * builds the Model and the Presenter by reflection from the subclass's type arguments, gives the
 * Presenter this context, and then calls the subclass hooks. onStart and onStop report visibility
 * to AppForegroundStateManager. It also keeps a loading dialog that is created on first use and a
 * page counter for paged requests.
 */
package com.teldalin.code.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.teldalin.code.manager.AppForegroundStateManager;

import java.lang.reflect.ParameterizedType;

/**
 * Activity 基类
 * M、P 由子类的泛型参数反射创建；onCreate 中依次：setContentView、initPresenter、
 * initIntentData、initView、initToolBar，子类 onCreate 中 super.onCreate 之后即可使用 mPresenter
 */
public abstract class BaseActivity<M extends BaseModelInterface, P extends BasePresenter> extends AppCompatActivity {
    protected Context mContext;
    protected M mModel;
    protected P mPresenter;
    /**
     * 加载框，第一次 showLoading 时创建
     */
    private ProgressDialog mLoadingDialog;
    /**
     * 已请求的页码，0 表示还没有请求过
     */
    private int mPageNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before any hook runs, so initView can find its views.
        setContentView(getLayoutResId());
        mModel = newTypeArgument(this, 0);
        mPresenter = newTypeArgument(this, 1);
        // Assigned to the Presenter's field before initPresenter runs, so that hook can already
        // use it.
        mPresenter.mContext = this;
        initPresenter();
        // Intent 数据要在绑定控件之前读取
        initIntentData();
        initView();
        initToolBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which reports not visible before calling super.onStop.
        AppForegroundStateManager.getInstance().onActivityVisible();
    }

    @Override
    protected void onStop() {
        AppForegroundStateManager.getInstance().onActivityNotVisible();
        super.onStop();
    }

    /**
     * 按子类声明的泛型参数创建实例（Activity 和 Fragment 基类共用）
     *
     * @param owner BaseActivity 或 BaseFragment 的子类实例
     * @param index 0 为 Model，1 为 Presenter
     */
    @SuppressWarnings("unchecked")
    static <T> T newTypeArgument(Object owner, int index) {
        // The runtime class must extend the generic base directly with concrete arguments, such as
        // X extends BaseActivity<SomeModel, SomePresenter>. An intermediate subclass or a raw
        // subclass breaks this cast or the index lookup.
        ParameterizedType type = (ParameterizedType) owner.getClass().getGenericSuperclass();
        try {
            // newInstance needs an accessible no-argument constructor. Reflection errors are
            // rethrown as an unchecked RuntimeException.
            return ((Class<T>) type.getActualTypeArguments()[index]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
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
     * 读取 Intent 数据
     */
    protected abstract void initIntentData();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化标题栏
     */
    protected abstract void initToolBar();

    /**
     * 打开页面
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 显示加载框
     */
    protected void showLoading() {
        // The dialog is created once and reused, and a call while it is already showing does
        // nothing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    protected void dismissLoading() {
        // Does nothing if showLoading was never called or the dialog is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 下一页页码，页码从 1 开始：第一次返回 1，之后 2、3 ...
     */
    protected int loadNextPageNum() {
        // Pre-increment turns 0 into 1 on the first call, then 2, 3 and so on.
        return ++mPageNum;
    }

    /**
     * 刷新：重置页码，下一次 loadNextPageNum 返回 1
     */
    protected void refreshPageNum() {
        mPageNum = 0;
    }
}
