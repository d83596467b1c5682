/*
 * Builds and immediately shows AlertDialogs for prompts, confirmations, item lists, text input and
 * update notices. Each method starts a fresh builder, so nothing is kept between calls. A button
 * press runs its listener and then closes the dialog, as AlertDialog buttons do.
 */
package com.melvalia.hiju.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 常用对话框
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * 只有“确定”按钮的提示框
     */
    public static void onlyConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // A null listener is allowed; the button then only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * “确定”“取消”两个按钮的确认框，确定时回调 listener
     */
    public static void generalDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Only the confirm button reports back; cancel is given null, so it just closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 列表选择框，listener 收到所选下标
     */
    public static void listDiaLog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // There is no title and no buttons; tapping an entry passes its index in items to the
        // listener, for example 2 for the third entry, and closes the list.
        new AlertDialog.Builder(context)
                .setItems(items, listener)
                .show();
    }

    /**
     * 输入框，确定时把去掉首尾空格的内容交给 getEditContent
     */
    public static void showEditDialog(Context context, String title, EditText editText, GetEditContent getEditContent) {
        // editText becomes the dialog's content view, so it must not already have a parent. Its
        // text is read and trimmed only when confirm is pressed, so "  abc " arrives as "abc".
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> getEditContent.callBackContent(editText.getText().toString().trim()))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 版本更新框，isForce 为 true 时只能更新
     */
    public static void updateDialog(Context context, String title, String message, boolean isForce, DialogInterface.OnClickListener listener) {
        // In forced mode, setCancelable(false) stops the back key and outside taps from closing
        // the dialog, and no postpone button is added, which leaves only the update button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", listener);
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    public interface GetEditContent {
        void callBackContent(String content);
    }
}
