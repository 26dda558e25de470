/*
 * Shows an update prompt built from an UpdateAppBean; a forced update (getForcedUpdate() == 1)
 * hides the dismiss option. Once storage permissions are held, the update button swaps the buttons
 * for a progress bar and downloads the APK with FileDownloader to mxx/mxx-update.apk on external
 * storage. Download callbacks drive the progress bar, launch the package installer on completion
 * and restore the buttons on error. dismiss pauses a started download, so closing the dialog stops
 * the transfer. The context must be an Activity, because the permission check casts it.
 */
package com.privetro.meixiuxiu.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.bean.UpdateAppBean;
import com.privetro.meixiuxiu.helper.PermissionHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * 升级提示框
 */

public class UpdateAppDialog extends Dialog {

    private Context mContext;


    ProgressBar progress;


    /**
     * Stays -1 until a download has been started; dismiss and setOnDismissListener pause only when
     * it holds a real id.
     */
    private int downloadId = -1;
    private UpdateAppBean bean;
    private FileDownloader fileDownloader;

    public UpdateAppDialog(Context context, UpdateAppBean bean) {
        super(context, R.style.dialog);
        mContext = context;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewBottom = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app, null, false);
        setContentView(viewBottom);
        // A back press cannot close it; only the buttons or a finished download do.
        setCancelable(false);
        // Runs after setContentView so the window attributes apply to the inflated layout.
        dialogConfig();


        Button cancel_btn = (Button) viewBottom.findViewById(R.id.cancel_btn);
        Button update_btn = (Button) viewBottom.findViewById(R.id.update_btn);
        Button update_cancel = viewBottom.findViewById(R.id.update_cancel);
        progress = (ProgressBar) viewBottom.findViewById(R.id.id_progress);


        // Only the value 1 counts as forced; any other value shows the cancel button.
        if (bean.getForcedUpdate() == 1) {
            cancel_btn.setVisibility(View.GONE);
        } else {
            cancel_btn.setVisibility(View.VISIBLE);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //监听点击事件, 关闭当前窗口
                dismiss();
            }
        });

        // This second close button is the one shown during a non-forced download; closing through
        // it pauses the transfer.
        update_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //监听点击事件, 关闭当前窗口
                dismiss();
            }
        });

        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The download starts only when PermissionHelper reports both storage permissions
                // as granted; otherwise this handler changes nothing.
                if (PermissionHelper.INSTANCE.hasPermissionArray((Activity) mContext, permissions)) {
                    //隐藏
                    cancel_btn.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift when the button returns after an error.
                    update_btn.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    if (bean.getForcedUpdate() == 1) {
                        update_cancel.setVisibility(View.GONE);
                    } else {
                        update_cancel.setVisibility(View.VISIBLE);
                    }
                    downloadTask(mContext, bean.getApkUrl(), "mxx-update.apk");
                }
            }
        });
    }

    private void downloadTask(Context context, String url, String fileName) {
        try {
            // getCanonicalPath can throw IOException, which the catch below only logs, and then no
            // download is started.
            String filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/mxx/" + fileName;
            File file = new File(filePath);
            // Any earlier file at the same path is removed so the new download starts from an
            // empty file.
            if (file.exists()) {
                file.delete();
            }
            fileDownloader = FileDownloader.getImpl();
            downloadId = fileDownloader.create(url)
                    .setPath(filePath)
                    .setListener(new FileDownloadLargeFileListener() {
                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                            // For example, 5,000,000 of 20,000,000 bytes gives 25; the double
                            // division avoids the truncation to 0 that integer division would
                            // cause.
                            progress.setProgress((int) (((double) soFarBytes / (double) totalBytes) * 100));

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Here the path always ends with mxx-update.apk, so the installer
                            // launches whenever the download finishes.
                            if (task.getTargetFilePath().contains(".apk")) {

                                installApk(context, task.getTargetFilePath());
                            }
                            // Dismisses after starting the installer; since downloadId is set,
                            // this also pauses the finished task.
                            dismiss();
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // String.valueOf keeps the log call from receiving null when the
                            // exception has no message.
                            Log.d("download_dialog", String.valueOf(e.getMessage()));
                            showTips("下载失败");
                            progress.setProgress(0);
                            // Restores the update button so the user can retry; the progress bar
                            // is reset to 0 but stays visible.
                            findViewById(R.id.update_btn).setVisibility(View.VISIBLE);
                            // The cancel button returns only for non-forced updates, matching its
                            // visibility when the dialog was created.
                            if (bean.getForcedUpdate() != 1) {
                                findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }

                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }


                    })
                    .start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void installApk(Context context, String fileSavePath) {
        // A missing context or path ends the method without starting an install.
        if (context == null || TextUtils.isEmpty(fileSavePath)) {
            // 注意：为了处理方便，context有值的时候文件路径也最好有值
            return;
        }
        File file = new File(fileSavePath);
        if (!file.exists()) {
            return;
        }
        // 跳转到新版本安装页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "com.meixiuxiu.app.fileProvider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            // Any failure to start the installer, such as no matching activity, is shown as a
            // short toast.
            context.startActivity(intent);
        } catch (Exception e) {
            showTips("安装失败");
        }

    }

    /**
     * Registering a dismiss listener also pauses any download already started.
     */
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {

        super.setOnDismissListener(listener);

        if (downloadId != -1) {
            fileDownloader.pause(downloadId);
        }


    }

    @Override
    public void dismiss() {
        // Pausing before super.dismiss stops the transfer from continuing after the dialog is
        // gone.
        if (downloadId != -1) {
            fileDownloader.pause(downloadId);
        }
        super.dismiss();
    }

    private void dialogConfig() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽度
        // For example, a 1080 x 2340 screen gives a window 864 px wide and 2340 px tall.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.height = d.heightPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 弹出提示
     *
     * @param str
     */
    private void showTips(String str) {
        Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        toast.show();
    }

}
