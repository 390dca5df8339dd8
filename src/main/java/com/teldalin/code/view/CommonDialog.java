/*
 * An AlertDialog with a message and Cancel/OK buttons, first registered with null listeners. On
 * every show it replaces the buttons' click handlers, so a click only calls the current
 * OnDialogClickListener and the dialog stays open until the caller dismisses it.
 */
package com.teldalin.code.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认弹窗：一段提示文字，"取消" 和 "确定" 两个按钮
 * 按钮只回调 OnDialogClickListener，是否关闭弹窗由调用者决定
 */
public class CommonDialog extends AlertDialog {

    public interface OnDialogClickListener {
        /**
         * 点击确定
         */
        void doConfirm();

        /**
         * 点击取消
         */
        void doCancel();
    }

    private OnDialogClickListener mOnDialogClickListener;

    public CommonDialog(Context context) {
        this(context, "");
    }

    public CommonDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // A null listener still makes the button appear. The cast selects the
        // DialogInterface.OnClickListener overload of setButton.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        // getButton returns the buttons only once show has created the dialog's views, so the
        // handlers are installed after this call.
        super.show();
        // 替换按钮默认的点击处理（默认会关闭弹窗），点击时取当时设置的监听
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnClickListener may be called before
                // or after show.
                mOnDialogClickListener.doConfirm();
            }
        });
        getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogClickListener.doCancel();
            }
        });
    }

    /**
     * 更新提示文字
     */
    public void updateMessage(String message) {
        // setMessage on a dialog that is already showing updates the visible text.
        setMessage(message);
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }
}
