package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * 下载类广告的确认弹窗
 */
public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    private UnionSDKDialog() {
    }

    /**
     * Builds, but does not show, a dialog naming the app to download. Both buttons dismiss it.
     * It is built on the resumed activity when there is one, as a window needs an activity.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle(adInfo != null ? adInfo.appName : null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.feed_ad_action_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .create();
    }
}
