/*
 * Update dialog that shows a title and release text. When confirm is tapped, it downloads an APK
 * from downUrl on a background thread and sends progress to a Handler that updates the bar. It
 * then checks the archive's package name and opens the system installer through a FileProvider
 * URI. Each failure adds to nDown: the first failure brings the buttons back for a retry, and any
 * later one closes the dialog and offers to open a download page in the browser. setDownUrl must
 * be called before confirm is tapped, or new URL fails and counts as a failed download.
 * setOnConfirmClick replaces this class's listener, so onClick, and with it the download, no
 * longer runs.
 */
package com.veltefen.xuser.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.common.core.application.KtxKt;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private View btnArea;
    private TextView mTitle, mContent;
    private Button cancelBtn, confirmBtn;
    private ProgressBar progressBar;
    /**
     * Fallback shown after repeated failures: a confirm dialog that opens an external download
     * page.
     */
    private Runnable manualDown;
    /**
     * Handler's no-argument constructor binds to the looper of the thread that builds the dialog,
     * so the dialog must be built on the main thread for the handler's UI updates to work.
     */
    private Handler downHandler = new DownloadHandler();
    private String downUrl;
    private IConfirmDialog confirmDialog;
    /**
     * Counts failed attempts for this dialog instance and is never reset, so once it reaches 2
     * every later failure goes to the browser fallback.
     */
    private int nDown = 0;

    public UpdateDialog(Context context) {
        super(context, R.style.Dialog_Activity);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_update, null);
        mTitle = view.findViewById(R.id.dialogTitle);
        mContent = view.findViewById(R.id.dialogContent);
        cancelBtn = view.findViewById(R.id.btnCancel);
        confirmBtn = view.findViewById(R.id.btnConfirm);
        btnArea = view.findViewById(R.id.btnArea);
        progressBar = view.findViewById(R.id.progress);
        // This class is the default listener for both buttons; the setOn...Click methods can
        // replace it afterwards.
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        setContentView(view);
        manualDown = new Runnable() {
            @Override
            public void run() {
                // The result is kept in a field because ok and cancle reach it there to dismiss
                // it.
                confirmDialog = PermissionUi.createConfirmDialog(getContext(), new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        confirmDialog.dismiss();
                        Intent intent = new Intent();
                        // NEW_TASK is needed because the browser is started from the application
                        // context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.BROWSABLE");
                        Uri content_url = Uri.parse("https://api.example/app/auto_down");
                        intent.setData(content_url);
                        try {
                            KtxKt.getAppContext().startActivity(intent);
                        } catch (Exception e) {
                            Log.i("xxx", e.toString());
                        }
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("自动更新失败，是否手动更新？");
                confirmDialog.setConfirm("确认");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        };
    }

    public UpdateDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public void setDownUrl(String url) {
        this.downUrl = url;
    }

    public UpdateDialog setContent(String content) {
        mContent.setText(content);
        return this;
    }

    public UpdateDialog setCancelText(String text) {
        cancelBtn.setText(text);
        return this;
    }

    public UpdateDialog setConfirmText(String text) {
        confirmBtn.setText(text);
        return this;
    }

    public UpdateDialog setOnConfirmClick(View.OnClickListener onClickListener) {
        confirmBtn.setOnClickListener(onClickListener);
        return this;
    }

    public UpdateDialog setOnCancelClick(View.OnClickListener onClickListener) {
        cancelBtn.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            cancel();
        } else if (v == confirmBtn) {
            // While downloading, back press cannot close the dialog, the buttons are hidden and
            // only the progress bar shows.
            setCancelable(false);
            btnArea.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            startDownLoad();
        }
    }

    private void startDownLoad() {
        new Thread(() -> {
            long thread_id = Thread.currentThread().getId();
            long main_thread_id = Looper.getMainLooper().getThread().getId();
            // Returns without downloading if this code is running on the main thread.
            if (thread_id == main_thread_id) {
                WLog.debug("thread debug 被主线程执行了一次3");
                return;
            }
            BufferedInputStream bin = null;
            FileOutputStream fos = null;
            HttpURLConnection connection = null;
            try {
                File dir = getDownloadDir();
                // The same file name is used on every attempt; FileOutputStream truncates the
                // earlier file.
                File file = new File(dir, "huijian.apk");
                fos = new FileOutputStream(file);
                URL url = new URL(downUrl);
                connection = (HttpURLConnection) url.openConnection();
                int fileSize = connection.getContentLength();
                WLog.debug("rsp code:" + connection.getResponseCode());
                // A length of -1 means the server sent no usable size. This counts as a failure
                // because progress needs the total.
                if (fileSize == -1) {
                    WLog.debug("content length -1");
                    onDownloadFialed(MSG_DOWNLOAD_FAILED);
                    return;
                }
                bin = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[8192];
                int len;
                long down = 0;
                while ((len = bin.read(buffer)) != -1) {
                    down = down + len;
                    // The multiplication happens in long before the float division, so large files
                    // do not overflow. Example: down 4096 of fileSize 8192 gives 409600 / 8192 =
                    // 50. Every chunk sends one progress message.
                    int progress = (int) ((float) (down * 100) / fileSize);
                    onProgressChanged(progress);
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                // A completed download whose package name does not match goes down the HIJACK path
                // and shows its own toast.
                if (!checkApk(file)) {
                    onDownloadFialed(MSG_DOWNLOAD_HIJACK);
                } else {
                    onDownloadFinish(file);
                }
            } catch (Exception e) {
                onDownloadFialed(MSG_DOWNLOAD_FAILED);
            } finally {
                if (null != bin) {
                    try {
                        bin.close();
                    } catch (IOException e) {
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (null != connection) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Reads the archive's manifest with PackageManager and returns true only when the package name
     * matches the app's package. Any error during parsing returns false.
     */
    private boolean checkApk(File file) {
        try {
            PackageManager pm = KtxKt.getAppContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (info == null || info.applicationInfo == null) {
                return false;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            if (TextUtils.isEmpty(appInfo.packageName)) {
                return false;
            }
            return appInfo.packageName.equals("com.veltefen.xuser");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * FAILED and HIJACK share the same retry and fallback logic; only the toast text differs.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_OK = 2;
    private static final int MSG_DOWNLOAD_FAILED = 3;
    private static final int MSG_DOWNLOAD_HIJACK = 4;

    private void onProgressChanged(int progress) {
        Message msg = new Message();
        msg.what = MSG_DOWNLOAD_PROGRESS;
        msg.arg1 = progress;
        downHandler.sendMessage(msg);
    }

    /**
     * Closes the dialog before opening the installer. The read-URI grant lets the installer open
     * the FileProvider URI, and the authority must match a provider declared for the app or
     * getUriForFile throws.
     */
    private void onDownloadFinish(File file) {
        cancel();
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(getContext(), "com.veltefen.xuser.provider", file);
        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        getContext().startActivity(install);
    }

    private void onDownloadFialed(int type) {
        // The counter is increased on the worker thread before the message is sent, so the handler
        // already sees the new count. Example: the first failure makes nDown 1 and shows the retry
        // view; the second makes it 2 and switches to the fallback.
        nDown++;
        Message msg = new Message();
        msg.what = type;
        downHandler.sendMessage(msg);
    }

    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    progressBar.setProgress(msg.arg1);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    if (nDown >= 2) {
                        UpdateDialog.this.cancel();
                        // Posting lets the cancel finish before the fallback dialog is shown.
                        new Handler().post(manualDown);
                    } else {
                        // The dialog stays non-cancellable in the retry state, so the user has to
                        // use the buttons.
                        setCancelable(false);
                        progressBar.setVisibility(View.GONE);
                        btnArea.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "更新失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_DOWNLOAD_HIJACK:
                    if (nDown >= 2) {
                        UpdateDialog.this.cancel();
                        new Handler().post(manualDown);
                    } else {
                        setCancelable(false);
                        progressBar.setVisibility(View.GONE);
                        btnArea.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "安装包下载错误，请重试", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private File getDownloadDir() {

        File file;
        // From Android Q on, the app's own external files directory is tried first; on earlier
        // versions, the public Downloads directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 应用专属外部目录，无需存储权限
            file = KtxKt.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        // Each candidate is kept only if it is writable. The chain moves from app-specific storage
        // through several folders under the external storage root to the download cache, and
        // returns null when none of them is writable.
        if (file.canWrite()) {
            return file;
        }
        file = KtxKt.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file.canWrite()) {
            return file;
        }
        File root = Environment.getExternalStorageDirectory();
        if (root.canWrite()) {
            return root;
        }
        file = new File(root, "Downloads");
        if (file.canWrite()) {
            return file;
        }
        file = new File(file, "cache");
        if (file.canWrite()) {
            return file;
        }
        file = new File(root, "downloads");
        if (file.canWrite()) {
            return file;
        }
        file = Environment.getDownloadCacheDirectory();
        if (file.canWrite()) {
            return file;
        }
        file = new File(root, "Download");
        if (file.canWrite()) {
            return file;
        }

        return null;
    }
}
