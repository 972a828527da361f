/*
 * Downloads files from URLs into the cache directory and uploads local files or byte arrays to the
 * platform server. Each transfer runs on a new thread, and results reach listeners on the main
 * thread through a Handler. get() merges concurrent requests for the same URL: the first caller
 * creates a listener list in the downloading map and starts a Downloader, and later callers only
 * add their listener. NotifyDownloadEnd removes that list and calls every listener in it. Both
 * public put overloads produce a File and pass it to the private put, which starts an Uploader.
 * Download file names come from Md5FileNameGenerator plus the URL's extension, and
 * getLocalImagePath and Downloader build them the same way.
 */
package com.veltefen.xuser.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.network.http.NTHttpClient;
import com.veltefen.xuser.network.http.PlatformTask;
import com.daltenex.utils.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

// 文件资源管理器
// 负责从网络下载和上载文件资源
// 下载的图片和上载的图片一般都放在缓冲区中
public class FileResManager {
	// 独一无二的静态实例
	private static FileResManager uniqueInstance = null;
	
	/**
	 * Selects the MIME type and extension used for an upload, through getFTMT and getFTExt; FT_Bin
	 * falls to their defaults.
	 */
	public enum FileType {
		FT_Bin,
		FT_MP3,
		FT_JPG,
		FT_BMP,
		FT_PNG,
		FT_GIF,
		FT_MP4
	}
	
	/**
	 * code is 0 on success and -1 on failure. localPath is the cache file path, or "" when the URL
	 * could not be parsed.
	 */
	public interface DownloadListener {
		public void onDownloadEnd(int code, String localPath);
	}
	
	/**
	 * code is the server JSON "code", or -1 on HTTP or parse failure. url1 and url2 come from
	 * obj.url and obj.th_url and stay "" unless code is 0.
	 */
	public interface UploadListener {
		public void onUploadEnd(int code, String url1, String url2, String localPath);
	}
	
	private FileResManager() {
		handler = new Handler(Looper.getMainLooper());
		rand = new Random(System.currentTimeMillis());
		downloading = new HashMap<String, ArrayList<DownloadListener>>();
	}
	
	/**
	 * Created lazily on first use; every Downloader reports back through this instance.
	 */
	public static FileResManager getInstance() {
		if (null == uniqueInstance) {
			uniqueInstance = new FileResManager();
		}
		return uniqueInstance;
	}
	
	/**
	 * Returns false only for a null or empty url, otherwise true. The outcome arrives later
	 * through listener.onDownloadEnd on the main thread.
	 */
	public boolean get(String url, DownloadListener listener) {
		if (null == url || url.length() == 0) {
			return false;
		}

		// Locking the map makes the lookup and insert atomic with NotifyDownloadEnd's removal, so
		// one Downloader runs per URL in flight. Example: two get("u") calls before the first
		// finishes produce one thread and a list of two listeners, and both are called once.
		synchronized (downloading) {
			ArrayList<DownloadListener> arrayList = downloading.get(url);
			
			Downloader downloader = null;
			
			if(null == arrayList) {
				arrayList = new ArrayList<DownloadListener>();
				downloading.put(url, arrayList);
				
				downloader = new Downloader();
				downloader.url = url;
			}
			
			arrayList.add(listener);
	
			if (null != downloader) {
				new Thread(downloader).start();
			}
			
			return true;
		}
	}
	
	/**
	 * A relative path is resolved against the cache directory, e.g. "img/a.jpg" becomes
	 * "<cache>/img/a.jpg". A missing or zero-length file returns false and no callback is made.
	 * FOT_Copy leaves the caller's file in place even if the upload fails.
	 */
	public boolean put(String localPath, FileType ft, UploadListener listener) {
		if( null == localPath || localPath.length() == 0) {
			return false;
		}
		
		Context context = KtxKt.getAppContext();
		
		boolean isAbsolute = false;
		if (localPath.charAt(0) == '/') {
			isAbsolute = true;
		}
		
        String filePath;
        if(isAbsolute){
        	filePath = localPath;
        } else {
            String cachePath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
            // Adds the separator only when the cache path lacks one, so the joined path gets
            // exactly one slash.
            if(cachePath.charAt(cachePath.length() - 1) != '/'){
            	cachePath = cachePath.concat("/");
            }
            cachePath = cachePath.concat(localPath);
            filePath = cachePath;
        }
        
        File file = new File(filePath);
        if( !file.exists() ){
            return false;
        }
        
        if( file.length() == 0L ){
            return false;
        }
        return put(file, ft, FileOpType.FOT_Copy, listener);
	}

	/**
	 * Writes the bytes to a cache file named "<random>_<millis>.tmp" and uploads it. FOT_Rename
	 * lets the Uploader delete this file if the upload does not end with code 0.
	 */
	public boolean put(byte[] data, FileType ft, UploadListener listener) {
		if (null == data || data.length == 0) {
			return false;
		}
		
		Context context = KtxKt.getAppContext();

		String tmpFileName = String.format("%d_%d.tmp", rand.nextInt(Integer.MAX_VALUE), System.currentTimeMillis());
		File tmpFile = new File(StorageUtils.getCacheDirectory(context), tmpFileName);

		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(tmpFile);
			fos.write(data);
			fos.flush();
			
		} catch (Exception e) {
			// Setting tmpFile to null signals the write failure to the check below, which then
			// returns false.
			tmpFile = null;

		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		
		if (null == tmpFile) {
			return false;
		}

		return put(tmpFile, ft, FileOpType.FOT_Rename, listener);
	}	

	/**
	 * Runs on the main thread. The URL's entry is removed under the lock before any listener is
	 * called, so a get() for the same URL made from inside a listener starts a new download
	 * instead of joining the finished list.
	 */
	void NotifyDownloadEnd(final int code, final String url, final String localpath) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<DownloadListener> arrayList; 

				synchronized (downloading) {
					arrayList = downloading.get(url);
					downloading.remove(url);
				}
				
				if (null != arrayList) {
					for (DownloadListener listener : arrayList) {
						listener.onDownloadEnd(code, localpath);
					}
				}
			}
		});
		
	}
	
	public static File getLocalImagePath(Context context, String url) {
		File localFile = null;
		
		Md5FileNameGenerator mg5 = new Md5FileNameGenerator();
		
		String fileName = mg5.generate(url);
		
		try {
			String ext = new URL(url).getFile();
			int index = ext.lastIndexOf('.');
			
			if (index > 0) {
                fileName += ext.substring(index);
			}

		} catch (Exception e) {
			return null;
		}
		
		localFile = new File(StorageUtils.getCacheDirectory(context, true), fileName);

		return localFile;
	}
	
	/**
	 * Gives the content type sent with the upload; any type not listed becomes
	 * application/octet-stream.
	 */
	private String getFTMT(FileType ft) {
		switch (ft) {
		case FT_JPG:
			return "image/jpeg";
			
		case FT_PNG:
			return "image/png";
			
		case FT_BMP:
			return "image/bmp";
			
		case FT_GIF:
			return "image/gif";
			
		case FT_MP3:
			return "audio/mp3";
			
		case FT_MP4:
			return "audio/mp4";

		default:
			return "application/octet-stream";
		}
	}
	
	/**
	 * Gives the extension used in the uploaded file name; any type not listed becomes "data".
	 */
	private String getFTExt(FileType ft) {
		switch (ft) {
		case FT_JPG:
			return "jpg";
			
		case FT_PNG:
			return "png";
			
		case FT_BMP:
			return "bmp";
			
		case FT_GIF:
			return "gif";
			
		case FT_MP3:
			return "mp3";
			
		case FT_MP4:
			return "mp4";

		default:
			return "data";
		}
	}	
	
	/**
	 * FOT_Rename marks a temp file that the Uploader owns and deletes on failure. FOT_Copy and
	 * FOT_None leave the file alone.
	 */
	private enum FileOpType {
		FOT_None,
		FOT_Rename,
		FOT_Copy
		
	}
	
	/**
	 * Started only from get(); url is set before the thread starts.
	 */
	class Downloader implements Runnable {
		public String url = null;
		
		@Override
		public void run() {
			// 如果下载线程运行在主线程里面，则直接退出不让运行
			if(Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
				WLog.debug("thread debug 被主线程执行了一次1");
				return;
			}

			// Stays -1 unless the whole try block completes.
			int code = -1;
			
			File localFile = null;
			File tmpFile = null;
			
			try {
				Md5FileNameGenerator mg5 = new Md5FileNameGenerator();
				
				String fileName = mg5.generate(url);
				String tmpFileName;
				
				// 如果服务器端返回的图片名有后缀，则带上后缀
                String ext = new URL(url).getFile();
				int index = ext.lastIndexOf('.');
				
				if (index > 0) {
                    fileName += ext.substring(index);
				}
				
				tmpFileName = fileName + ".tmp";
				
				Context context = KtxKt.getAppContext();
				
				localFile = new File(StorageUtils.getCacheDirectory(context, true), fileName);
				// Cache hit: when the final file already exists, no request is made, tmpFile stays
				// null and code becomes 0.
				if (!localFile.exists()) {
					tmpFile = new File(StorageUtils.getCacheDirectory(context, true), tmpFileName);
					
					NTHttpClient httpClient = new NTHttpClient();
					// The download goes to a ".tmp" sibling first, and only HTTP 200 counts as
					// success.
					int ret = httpClient.download(url, tmpFile.getAbsolutePath(), 180L);
					
					if (200 != ret) {
						throw new Exception("download failed");
					}
				}
				
				code = 0;
				
			} catch (Exception e) {
				// On failure the partial temp file is deleted and tmpFile is nulled, so the
				// finally block does not rename it.
				if (null != tmpFile) {
					try {
						tmpFile.delete();
					} catch (Exception e2) {
					}

					tmpFile = null;
				}
				
			} finally {
				// The rename happens only on the success path, so the final name appears only
				// after a complete download. The result of renameTo is ignored.
				if (null != tmpFile) {
					try {
						tmpFile.renameTo(localFile);
						
					} catch (Exception e) {
					}
				}
			}
			
			
			// Stays "" only when URL parsing failed before localFile was assigned.
			String localpath = "";
			
			if (null != localFile) {
				localpath = localFile.getAbsolutePath();
			}

			FileResManager.getInstance().NotifyDownloadEnd(code, url, localpath);
		}
	}
	
	/**
	 * Fields are filled by the private put before the thread starts; run() then writes code, url1,
	 * url2 and localpath for the main-thread callback.
	 */
	class Uploader implements Runnable {
		FileOpType fot = FileOpType.FOT_None;
		File file = null;

		UploadListener listener = null;
		
		FileType fileType = FileType.FT_Bin;
		
		String url1 = "";
		String url2 = "";
		
		String localpath = "";
		
		int code = -1;
		
		@Override
		public void run() {
			if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
				WLog.debug("thread debug 被主线程执行了一次2");
				return;
			}

			try {
				localpath = file.getAbsolutePath();
				int fileSize=0;
				try {
					FileInputStream inputStream = new FileInputStream(file);
					fileSize = inputStream.available();
					inputStream.close();
				} catch (Exception e) {
				}
				int count = fileSize/(4 * 1024);

				String serviceUrl = PlatformTask.getPlatformServer();
				// The endpoint depends on whether the absolute path contains "mp4" anywhere, not
				// on fileType.
				if(localpath.contains("mp4")){
					serviceUrl = serviceUrl.concat("/file/uploadfile");
				}else{
					serviceUrl = serviceUrl.concat("/file/upload");
				}

				NTHttpClient httpClient = new NTHttpClient();
				
				HashMap<String,String> postArgs = new HashMap<String, String>();
				
				postArgs.put("os_type", "android");
				postArgs.put("os_version", Build.VERSION.INCREMENTAL + "," + Build.VERSION.RELEASE);
				postArgs.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
				postArgs.put("deviceid", PreferenceHelper.getString("device_id"));
				// fsrc is chosen by path substring, and "mp4" is tested before "mp3".
				if(localpath.contains("mp4")){
					postArgs.put("fsrc", "103");
				}else if(localpath.contains("mp3")){
					postArgs.put("fsrc", "102");
				}else{
					postArgs.put("fsrc", "101");
				}
				// The server-side name is the current millis plus the fileType extension, e.g.
				// "123.jpg".
				String name = String.format("%d.%s", System.currentTimeMillis(), getFTExt(fileType));
				
				int ret = httpClient.upload(file, serviceUrl, postArgs, getFTMT(fileType), name);
				
				// code changes only for HTTP 200 with a non-empty body. A body without "code"
				// gives optInt 0, and getJSONObject("obj") then throws if obj is absent, which
				// turns code back to -1.
				if (200 == ret) {
					byte[] b = httpClient.getRspBody();
					
					if (null != b && b.length != 0) {
						String rspBody = new String(b, "UTF-8"); 

						if (rspBody.length() != 0) {
							JSONObject jsonObject = new JSONObject(rspBody);
							
							code = jsonObject.optInt("code");

							if (0 == code) {
								jsonObject = jsonObject.getJSONObject("obj");
								
								url1 = jsonObject.optString("url");
								url2 = jsonObject.optString("th_url");
							}
						}
					}
				}
				
			} catch (Exception e) {
				// Any I/O or JSON error is reported as -1.
				code = -1;
				
			}

			// Only temp files written by put(byte[]) are removed, and only when the upload did not
			// succeed.
			if (0 != code && fot == FileOpType.FOT_Rename) {
				file.delete();
			}
			
			// The listener is called on the main thread after all result fields are assigned.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					listener.onUploadEnd(code, url1, url2, localpath);
				}
			});
		}
	}
	
	/**
	 * handler posts to the main looper. rand names upload temp files. downloading maps each URL in
	 * flight to its listeners and is guarded by synchronizing on itself.
	 */
	private Handler handler = null;
	private Random rand = null;
	
	private HashMap<String, ArrayList<DownloadListener>> downloading = null;
	
	/**
	 * Always returns true; success or failure is reported only through the listener.
	 */
	private boolean put(File file, FileType fileType, FileOpType fot, UploadListener listener) {
		Uploader uploader = new Uploader();
		
		uploader.fot = fot;
		uploader.file = file;
		uploader.fileType = fileType;
		uploader.listener = listener;
		
		new Thread(uploader).start();
			
		return true;
	}
}
