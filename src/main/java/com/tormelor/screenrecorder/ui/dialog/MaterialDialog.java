package com.tormelor.screenrecorder.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 提示对话框：标题、一段文字或自己的内容 View，以及左右两个按钮。
 * Clicking a button does not close the dialog by itself; each caller's listener calls dismiss().
 * Everything must be set before show().
 */
public class MaterialDialog {

    private final AlertDialog mDialog;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public MaterialDialog(Context context) {
        mDialog = new AlertDialog.Builder(context).create();
    }

    public void setTitle(@StringRes int titleId) {
        mDialog.setTitle(mDialog.getContext().getText(titleId));
    }

    public void setMessage(@StringRes int messageId) {
        mDialog.setMessage(mDialog.getContext().getText(messageId));
    }

    /**
     * The view goes between the title and the buttons.
     */
    public void setContentView(View view) {
        mDialog.setView(view);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveListener = listener;
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeListener = listener;
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void show() {
        mDialog.show();
        // The buttons exist only once the dialog is shown. Replacing their click handler drops
        // AlertDialog's own dismiss-on-click.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(mNegativeListener);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
