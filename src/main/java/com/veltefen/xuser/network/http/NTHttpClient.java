package com.veltefen.xuser.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.wxapi.WXHttpTask;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.RC4R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class NTHttpClient {
	private static MediaType mtFormUrlEncode = MediaType
			.parse("application/x-www-form-urlencoded; charset=utf-8");
	private static MediaType mtBinary = MediaType
			.parse("application/octet-stream");
	private OkHttpClient mClient;
	private Response mResponse;
	private byte mXor = 0;
	private int mPort = 0;
	private String mHost = null;
	public static int MAX_IDLE_CONNECTIONS = 30;
	public static long KEEP_ALIVE_DURATION_MS = 3 * 60 * 1000;

	public NTHttpClient() {
		mClient = LegacyOkHttpClient.getHttpTaskClient();
	}

	public NTHttpClient(byte xor) {
		mXor = xor;
		mClient = LegacyOkHttpClient.getHttpTaskClient();
	}

	public void setPort(int port) {
		mPort = port;
	}

	public void setXor(byte xor) {
		mXor = xor;
	}

	public int getRspCode() {
		if (mResponse == null)
			return 404;
		return mResponse.code();
	}

	/** call this to stop */
	public void close() {
		try {
			mResponse.body().close();
		} catch (Exception e) {
		}
	}

	public byte[] getRspBody() {
		byte[] rspBody = null;
		if (mResponse != null) {
			if (mResponse.isSuccessful()) {
				try {
					rspBody = mResponse.body().bytes();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rspBody;
	}

	public boolean execute(HttpTask task) {
		boolean isWx = task instanceof WXHttpTask;
		int ttCode = -100;
		if (task instanceof UploadTask) {
			ttCode = upload((UploadTask) task);
		} else if (task.getMethod() == HttpTask.HttpMethod.POST) {
			ttCode = post(task);
		} else {
			ttCode = get(task);
		}
		if (ttCode == 200) {
			byte[] rspBody = getRspBody();
			if (rspBody == null || rspBody.length == 0) {
				return false;
			}
			byte[] body;
			if (task instanceof PushTask || task instanceof SendMsgTask) {
				body = new RC4R("8139").decrypt(rspBody);
			} else {
				body = rspBody;
			}
			try {
				task.parseRspBody(new String(body));
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	private int upload(UploadTask task) {

		String tTaskUrl = task.getUrl();
		String params = task.getParams();
		if (!TextUtils.isEmpty(params)) {
			tTaskUrl += "?";
			tTaskUrl += params;
		}
		URL url;
		String taskUrl = tTaskUrl;
		if (mPort != 0) {
			try {
				url = new URL(taskUrl);
				mHost = url.getHost();
				taskUrl = "http://";
				taskUrl += mHost;
				taskUrl += ":";
				taskUrl += mPort;
				taskUrl += url.getPath();
				if (!TextUtils.isEmpty(params)) {
					taskUrl += "?";
					taskUrl += params;
				}
			} catch (Exception e) {
			}
		}
		String mimeType = task.mimeType;
		System.out.println("mimeType = " + mimeType);
		MediaType mt;
		try {
			if (TextUtils.isEmpty(mimeType)) {
				mt = MediaType.parse("application/octet-stream");
			} else {
				mt = MediaType.parse(mimeType);
			}

		} catch (Exception e) {
			mt = MediaType.parse("application/octet-stream");
		}
		String fileName = String.format(
				"%d%d." + mimeType.substring(mimeType.lastIndexOf("/") + 1, mimeType.length()),
				AppGlobals.randomL(), System.currentTimeMillis());
		MultipartBody.Builder mMultipartBodyBuilder = new MultipartBody.Builder(
				"AaB03x").setType(MultipartBody.FORM);
		HashMap<String, Object> kvs = task.getFields();
		if (kvs != null && kvs.size() > 0) {
			Set<Entry<String, Object>> entrys = kvs.entrySet();
			Iterator<Entry<String, Object>> iterator = entrys.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				String value = "";
				Object o = entry.getValue();
				if (o instanceof String) {
					value = (String) o;
				} else {
					value = o.toString();
				}
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					mMultipartBodyBuilder.addPart(
							Headers.of(
									"Content-Disposition",
									"form-data; name="
											+ ("\"" + key + "\"")),
							RequestBody.create(null, value));
				}
			}
		}
		mMultipartBodyBuilder.addPart(
				Headers.of("Content-Disposition", "form-data; name=\"file\"; "
						+ "filename=" + fileName),
				RequestBody.create(mt, task.data));
		RequestBody multipartBody = mMultipartBodyBuilder.build();

		Request mRequest = new Request.Builder().url(taskUrl)
				.header("Host", "api.health-service.example").post(multipartBody).build();
		try {
			mResponse = mClient.newCall(mRequest).execute();
		} catch (Exception e) {
			return 400;
		}
		return 200;
	}

	private int post(HttpTask task) {

		String tTaskUrl = task.getUrl();
		String params = task.getParams();
		if (!TextUtils.isEmpty(params)) {
			tTaskUrl += "?";
			tTaskUrl += params;
		}

		URL url;
		String taskUrl = tTaskUrl;
		if (mPort != 0) {
			try {
				url = new URL(taskUrl);
				mHost = url.getHost();
				taskUrl = "http://";
				taskUrl += mHost;
				taskUrl += ":";
				taskUrl += mPort;
				taskUrl += url.getPath();
				if (!TextUtils.isEmpty(params)) {
					taskUrl += "?";
					taskUrl += params;
				}
			} catch (Exception e) {
				System.out.println("e = " + e.getMessage());
			}

		}
		LogUtil.d("post?TaskUrl--", taskUrl);

		if (task instanceof PlatformTask){
			byte[] data = task.getPostBody() ;
			byte[] newData = data.clone();
			return post(taskUrl, RequestBody.create(mtFormUrlEncode, newData));
		}
		return post(taskUrl, task.getPostBody());
	}

	private int get(HttpTask task) {

		LogUtil.d("get?TaskUrl--", task.getUrl());
		String tTaskUrl = task.getUrl();
		String params = task.getParams();
		if (!TextUtils.isEmpty(params)) {
			tTaskUrl += "?";
			tTaskUrl += params;
		}
		URL url;
		String taskUrl = tTaskUrl;
		if (mPort != 0) {
			try {
				url = new URL(taskUrl);
				mHost = url.getHost();
				taskUrl = "http://";
				taskUrl += mHost;
				taskUrl += ":";
				taskUrl += mPort;
				taskUrl += url.getPath();
				if (!TextUtils.isEmpty(params)) {
					taskUrl += "?";
					taskUrl += params;
				}
			} catch (Exception e) {
			}
		}
		LogUtil.d("get?TaskUrl--", taskUrl);
		return get(taskUrl);
	}

	private int get(String url) {
		if (TextUtils.isEmpty(url))
			return 404;
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		if (mHost != null) {
			builder.header("Host", mHost);
		}
		Request request = builder.build();
		try {
			mResponse = mClient.newCall(request).execute();
		} catch (Exception e) {
			WLog.debug(e.toString());
		}
		if (mResponse != null && mResponse.isSuccessful()) {
			return mResponse.code();
		}
		return 404;
	}

	public int post(String url, final byte[] data) {
		if (TextUtils.isEmpty(url))
			return 404;
		return post(url, new RequestBody() {

			@Override
			public MediaType contentType() {
				return MediaType.parse("text/x-markdown; charset=utf-8");
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				if (data != null) {
					sink.write(data);
				}
			}
		});
	}

	private int post(String url, RequestBody body) {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		if (mHost != null) {
			builder.header("Host", mHost);
		}
		builder.post(body);
		Request request = builder.build();
		try {
			mResponse = mClient.newCall(request).execute();
		} catch (Exception e) {
			Log.d("guoys_http", "" + e.toString() + "," + url);
		}
		if (mResponse != null && mResponse.isSuccessful()) {
			return mResponse.code();
		}
		return 404;
	}

	public int upload(File file, String url, HashMap<String, String> requestMap,
                      String mimeType, String fileName) {
		if (TextUtils.isEmpty(url))
			return 404;
		int rt = 400;
		if (file != null && file.exists()) {
			String taskUrl = url;
			if (mPort != 0) {
				try {
					URL u = new URL(taskUrl);
					mHost = u.getHost();
					taskUrl = "http://";
					taskUrl += mHost;
					taskUrl += ":";
					taskUrl += mPort;
					taskUrl += u.getPath();
					if (!TextUtils.isEmpty(u.getQuery())) {
						taskUrl += "?";
						taskUrl += u.getQuery();
					}
				} catch (Exception e) {
				}
			}
			MediaType mediaType;
			try {
				if (TextUtils.isEmpty(mimeType)) {
					mediaType = MediaType.parse("application/octet-stream");
				} else {
					mediaType = MediaType.parse(mimeType);
				}

			} catch (Exception e) {
				mediaType = MediaType.parse("application/octet-stream");
			}
			if (TextUtils.isEmpty(fileName)) {
				fileName = String.format("%d.xx", System.currentTimeMillis());
			}
			MultipartBody.Builder mMultipartBodyBuilder = new MultipartBody.Builder(
					"AaB03x").setType(MultipartBody.FORM);
			if (requestMap != null && requestMap.size() > 0) {
				Set<Entry<String, String>> entrys = requestMap.entrySet();
				Iterator<Entry<String, String>> iterator = entrys.iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = "";
					Object o = entry.getValue();
					if (o instanceof String) {
						value = (String) o;
					} else {
						value = o.toString();
					}
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						mMultipartBodyBuilder.addPart(
								Headers.of(
										"Content-Disposition",
										"form-data; name="
												+ ("\"" + key + "\"")),
								RequestBody.create(null, value));
					}
				}
			}
			mMultipartBodyBuilder.addPart(
					Headers.of("Content-Disposition",
							"form-data; name=\"file\"; " + "filename="
									+ fileName),
					RequestBody.create(mediaType, file));
			RequestBody multipartBody = mMultipartBodyBuilder.build();

			Request.Builder builder = new Request.Builder();
			builder.url(taskUrl);
			if (mHost != null) {
				builder.header("Host", mHost);
			}
			builder.post(multipartBody);
			Request request = builder.build();
			try {
				mResponse = mClient.newCall(request).execute();
				rt = 200;
			} catch (Exception e) {
			}
		}
		return rt;
	}

	public int download(String url, String path, long startPos) {
		if (TextUtils.isEmpty(url))
			return 404;
		if (TextUtils.isEmpty(path))
			return 400;
		String taskUrl = url;
		if (mPort != 0) {
			try {
				URL u = new URL(taskUrl);
				mHost = u.getHost();
				taskUrl = "http://";
				taskUrl += mHost;
				taskUrl += ":";
				taskUrl += mPort;
				taskUrl += u.getPath();
				if (!TextUtils.isEmpty(u.getQuery())) {
					taskUrl += "?";
					taskUrl += u.getQuery();
				}
			} catch (Exception e) {
			}
		}
		int rt = 400;
		Request.Builder builder = new Request.Builder();
		builder.url(taskUrl);
		if (mHost != null) {
			builder.header("Host", mHost);
		}
		Request request = builder.build();
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			mClient.readTimeoutMillis();
			mResponse = mClient.newCall(request).execute();
			is = mResponse.body().byteStream();
			bis = new BufferedInputStream(is);
			fos = new FileOutputStream(path);
			byte[] data = new byte[1024];
			int r;
			while ((r = bis.read(data)) > 0) {
				fos.write(data, 0, r);
			}
			rt = 200;
		} catch (Exception e) {
		}
		try {
			if (fos != null) {
				fos.flush();
			}
		} catch (Exception e) {
		}

		try {
			if (fos != null) {
				fos.close();
			}
		} catch (Exception e) {
		}

		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
		}
		try {
			if (bis != null) {
				bis.close();
			}
		} catch (Exception e) {
		}

		return rt;
	}

}
