/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): a RecyclerView
 * adapter that inflates one layout per data row and lets the subclass fill it in convert, with an
 * optional footer row, a scale-in animation for rows shown the first time, and paging ("load more")
 * asked for when the last data row is shown. Only the members the project calls are here.
 */
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> 数据类型
 * @param <K> 行的 ViewHolder，必须有 (View) 构造方法
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Rows grow from half size to full size the first time they are shown.
     */
    public static final int SCALEIN = 2;

    private static final int TYPE_DATA = 0;
    private static final int TYPE_FOOTER = 0x00000333;

    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;

    /**
     * 加载更多监听
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * The context of the RecyclerView, set when the first row is created.
     */
    protected Context mContext;

    /**
     * The rows' data; setNewData uses the given list itself.
     */
    protected List<T> mData;

    private final int mLayoutResId;

    /**
     * Holds the footer view; it is the row after the data rows.
     */
    private LinearLayout mFooterLayout;

    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
        mData = new ArrayList<>();
    }

    /**
     * Fills one data row.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Replaces all rows. Paging starts again: a load-more that had ended or failed may be asked
     * for again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreStatus = LOAD_MORE_IDLE;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the current data rows.
     */
    public void addData(List<T> newData) {
        int start = getHeaderLayoutCount() + mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    /**
     * Replaces the row at index (an index into mData).
     */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /**
     * This stand-in has no header rows, so data row i is adapter position i.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    /**
     * Shows the view as a row after the data rows.
     */
    public void setFooterView(View footer) {
        boolean added = mFooterLayout == null;
        if (added) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.removeAllViews();
        mFooterLayout.addView(footer);
        if (added) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /**
     * Turns on the row animation of the given type (SCALEIN).
     */
    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    /**
     * The listener is asked for the next page when the last data row is shown, while loading
     * more is enabled and no page is loading, failed or ended. The request is posted to the
     * RecyclerView so it runs after the current layout pass.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_MORE_IDLE;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * The page has arrived; the next one may be asked for.
     */
    public void loadMoreComplete() {
        mLoadMoreStatus = LOAD_MORE_IDLE;
    }

    /**
     * There are no more pages; nothing is asked for until setNewData. This stand-in shows no
     * "no more data" row, so gone changes nothing.
     */
    public void loadMoreEnd(boolean gone) {
        mLoadMoreStatus = LOAD_MORE_END;
    }

    /**
     * The page could not be loaded; nothing is asked for until setNewData (a refresh).
     */
    public void loadMoreFail() {
        mLoadMoreStatus = LOAD_MORE_FAIL;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + (mFooterLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position - getHeaderLayoutCount() < mData.size() ? TYPE_DATA : TYPE_FOOTER;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_FOOTER) {
            view = mFooterLayout;
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        return createBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            return;
        }
        int index = position - getHeaderLayoutCount();
        convert(holder, mData.get(index));
        if (index == mData.size() - 1) {
            requestLoadMore();
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_FOOTER || mAnimationType != SCALEIN) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            AnimatorSet scaleIn = new AnimatorSet();
            scaleIn.playTogether(new Animator[]{
                    ObjectAnimator.ofFloat(holder.itemView, View.SCALE_X, 0.5f, 1f),
                    ObjectAnimator.ofFloat(holder.itemView, View.SCALE_Y, 0.5f, 1f)});
            scaleIn.setDuration(300);
            scaleIn.start();
        }
    }

    private void requestLoadMore() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreStatus != LOAD_MORE_IDLE) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_LOADING;
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    /**
     * Makes K through its (View) constructor; K is read from the subclass's generic superclass.
     * Falls back to BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (Exception e) {
            return (K) new BaseViewHolder(view);
        }
    }

    private Class<?> findHolderClass() {
        Class<?> type = getClass();
        while (type != null && type != BaseQuickAdapter.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseQuickAdapter.class) {
                Type holderType = ((ParameterizedType) superType).getActualTypeArguments()[1];
                if (holderType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) holderType)) {
                    return (Class<?>) holderType;
                }
                break;
            }
            type = type.getSuperclass();
        }
        return BaseViewHolder.class;
    }
}
