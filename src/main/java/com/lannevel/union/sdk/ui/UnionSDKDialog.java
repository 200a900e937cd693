/*
 * Builds SDK dialogs; the download confirmation routes its two buttons to the caller's listener,
 * and the caller decides when to show it.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * SDK 的对话框
 */
public final class UnionSDKDialog {
    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    /**
     * 构建（不显示）下载确认对话框，写明要下载的应用；有当前 Activity 时建在它上面，以便显示。
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // A null adInfo or app name yields an empty name, so the message still reads as a complete
        // question.
        String appName = adInfo != null && adInfo.appName != null ? adInfo.appName : "";
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // The resumed Activity is preferred over the passed Context, since showing a dialog needs
        // an Activity window; the passed Context is used only when no Activity has been tracked.
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle("下载提示")
                .setMessage("确定下载" + appName + "吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is dereferenced only when a button is pressed, not while the
                        // dialog is built, so a null listener fails on click.
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
