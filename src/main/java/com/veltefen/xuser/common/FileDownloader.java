/*
 * Downloads a URL to a file on a background thread. Progress, completion and failure reach a
 * FileDownListener through a main-looper Handler, so every callback runs on the main thread. The
 * target directory is the first writable one of several storage locations chosen by
 * getDownloadDir, and a name that is already taken gets a numeric suffix. After the body is
 * written, checkApk compares the package name inside the downloaded file with the app's own, and a
 * mismatch is reported as MSG_DOWNLOAD_HIJACK instead of finishing.
 */
package com.veltefen.xuser.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.core.application.KtxKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private static final int MSG_DOWNLOAD_PROGRESS = 0x1;
	private static final int MSG_DOWNLOAD_OK = 0x2;
	/**
	 * The derived codes are 3 for a failed download and 4 for a hijack; these are the values
	 * passed to onDownloadFialed.
	 */
	private static final int MSG_DOWNLOAD_FAILED = MSG_DOWNLOAD_OK + 1;
	private static final int MSG_DOWNLOAD_HIJACK = MSG_DOWNLOAD_FAILED + 1;

	private FileDownListener downListener;
	private Context context;

	private FileDownloader(FileDownListener l, Context context) {
		this.context = context;
		this.downListener = l;
	}

	private Handler handler = new Handler(Looper.getMainLooper());

	private String url;

	public static FileDownloader createInstance(FileDownListener l,
			Context context) {
		return new FileDownloader(l, context);
	}

	public void download(final String url, final String name) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Thread.currentThread().getId() == Looper.getMainLooper()
						.getThread().getId()) {
					WLog.debug("thread debug 被主线程执行了一次3");
					return;
				}
				File f = null;
				BufferedInputStream bis = null;
				FileOutputStream fos = null;
				HttpURLConnection con = null;
				boolean done = false;
				try {
					File dir = getDownloadDir();
					f = new File(dir, name);
					int index = 1;
					// Example: if report.apk exists, report1.apk is tried, then report2.apk; the
					// base ends at the first dot and the extension starts at the last, so a.b.apk
					// becomes a1.apk.
					while (f.exists()) {
						f = new File(dir, name.substring(0, name.indexOf("."))
								+ index + name.substring(name.lastIndexOf("."),
								name.length()));
						index++;
					}
					fos = new FileOutputStream(f);
					URL u = new URL(url);
					con = (HttpURLConnection) u
							.openConnection();
					int size = con.getContentLength();
					int rspCode = con.getResponseCode();
					WLog.debug("rsp code:" + rspCode);
					// A non-200 response or a missing Content-Length fails before any body byte is
					// read, since progress is computed against size.
					if (rspCode != HttpURLConnection.HTTP_OK) {
						onDownloadFialed(MSG_DOWNLOAD_FAILED);
						return;
					}
					if (size == -1) {
						WLog.debug("content length -1");
						onDownloadFialed(MSG_DOWNLOAD_FAILED);
						return;
					}
					int downloadSize = 0;
					bis = new BufferedInputStream(con.getInputStream());
					int len = -1;
					byte[] b = new byte[8192];
					while ((len = bis.read(b)) != -1) {
						downloadSize += len;
						// Progress is the percentage of size received so far; with size 200000,
						// the first 8192-byte read reports 4. A callback is posted for every read,
						// before that chunk is written.
						int progress = (int) (downloadSize * 100f / size);
						onProgressChanged(progress);
						fos.write(b, 0, len);
					}
					fos.flush();
					// Set before checkApk, so a file reported as hijacked is kept rather than
					// deleted; only failures before this point remove the partial file in finally.
					done = true;
					if (!checkApk(f)) {
						onDownloadFialed(MSG_DOWNLOAD_HIJACK);
					} else {
						onDownloadFinish(f);
					}
				} catch (Exception e) {
					onDownloadFialed(MSG_DOWNLOAD_FAILED);
				} finally {
					if (bis != null) {
						try {
							bis.close();
						} catch (IOException e) {
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
					if (!done && f != null) {
						f.delete();
					}
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}).start();
	}

	private void onProgressChanged(final int progress) {
		if (downListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					downListener.onProgress(progress);
				}
			});
		}
	}

	private void onDownloadFinish(final File file) {
		if (downListener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					downListener.onDownFinish(file);
				}
			});
		}
	}

	private void onDownloadFialed(final int what) {
		if (downListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					downListener.onDownloadFialed(what);
				}
			});
		}
	}

	/**
	 * Passes when the archive's package name is empty or equals com.veltefen.xuser, and also when
	 * reading the archive throws; only a different non-empty package name fails.
	 */
	private boolean checkApk(File apk) {
		try {
			PackageInfo packageInfo = KtxKt
					.getAppContext()
					.getPackageManager()
					.getPackageArchiveInfo(apk.getAbsolutePath(),
							PackageManager.GET_ACTIVITIES);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			if (TextUtils.isEmpty(appInfo.packageName)) {
				return true;
			}
			if (appInfo.packageName.equals("com.veltefen.xuser")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	public interface FileDownListener {
		void onDownFinish(File result);

		void onProgress(int progress);

		void onDownloadFialed(int what);
	}
	
    private File getDownloadDir() {
        // From Android Q the app-specific external Downloads directory is tried first, otherwise
        // the public Downloads directory; the fallbacks below follow in order, and null is
        // returned when none is writable.
        File downloadDir=Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q?KtxKt
                .getAppContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS):
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir.canWrite()) {
            return downloadDir;
        }
        downloadDir = KtxKt
                .getAppContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir.canWrite()) {
            return downloadDir;
        }
        File root = Environment.getExternalStorageDirectory();
        if (root.canWrite()) {
            return root;
        }
        downloadDir = new File(root, "Downloads");
        if (downloadDir.canWrite()) {
            return downloadDir;
        }
		// This candidate is nested inside the Downloads directory tested just above.
		downloadDir = new File(downloadDir, "cache");
		if (downloadDir.canWrite()) {
			return downloadDir;
		}
        downloadDir = new File(root, "downloads");
        if (downloadDir.canWrite()) {
            return downloadDir;
        }
        downloadDir = Environment.getDownloadCacheDirectory();
        if (downloadDir.canWrite()) {
            return downloadDir;
        }
        downloadDir = new File(root, "Download");
        if (downloadDir.canWrite()) {
            return downloadDir;
        }

        return null;
    }
}
