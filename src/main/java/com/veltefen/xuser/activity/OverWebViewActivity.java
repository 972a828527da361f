package com.veltefen.xuser.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.common.core.permission.PmsRequests;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.common.core.util.AppAuthUrl;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.MyFileProvider;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.audio.RecMicToMp3;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.FollowMeLearnTaskCoordinator;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WebViewOpenTrace;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.PayResult;
import com.veltefen.xuser.discovery.activity.SendCircleLinkerMsgActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so that finished HTTP tasks reach update. It is registered in onCreate
 * and unregistered in onDestroy.
 */
public class OverWebViewActivity extends FragmentActivity implements HttpObserver {
	protected Context mContext;
	private WebView mWebView;
	private String url;
	private long last_exec_time = 0;
	// 权限
	private int PERMISSION_ACCESS_CALL_PHONE = 22;
	private int PERMISSION_ACCESS_RECORD = 23;
	private int PERMISSION_ACCESS_CAMERA = 24;
	private int PERMISSION_ACCESS_READ_PHOTO = 25;
	/**
	 * Pending file-input callback for the single-Uri chooser path. It is given one value in
	 * onActivityResult and then set to null.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request codes for the gallery chooser. The single-Uri path uses 1 and the Uri-array path
	 * uses 2, and onActivityResult tells the two apart by them.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	/**
	 * Pending file-input callback for the Uri-array chooser path. onActivityResult and the
	 * dialog's cancel listener each complete it once and then set it to null.
	 */
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Request codes for camera capture. dispatchTakePictureIntent always starts the camera with
	 * 4000.
	 */
	private static final int REQUEST_GET_THE_THUMBNAIL = 4000; // 超过5.0
	private static final int REQUEST_GET_THE_THUMBNAIL_BLOW_5 = 4001; // 不超过5.0
	private String phoneNum;
	/**
	 * Kept so that hideCustomView can reach the same chrome client that shows fullscreen video.
	 */
	private myWebChromeClient xwebchromeclient;
	/**
	 * Raw intent URL, saved before decodeBusinessUrlIfNeeded runs, and used as the link in shares.
	 */
	private String shareUrl;
	private String title, desc, icon;
	private MsgHtml msgHtml;
	/**
	 * Absolute path of the camera output file. createImageFile sets it, and onActivityResult reads
	 * it back or deletes it.
	 */
	private String mCurrentPhotoPath;

	private RecMicToMp3 recMicToMp3;
	private long start;
	private long end;
	/**
	 * One MP3 path per activity instance, fixed in onCreate. Every recording writes to it, and
	 * cancleRecord deletes it.
	 */
	private String voiceFilePath;
	private int duration;
	/**
	 * Set by startRecord and cleared by stopRecord or cancleRecord. It stops a recording from
	 * being stopped twice.
	 */
	private boolean isRecording;
	private UploadTask uploadTask;
	private JSONArray obj;
	/**
	 * Name of the page JavaScript function that update calls with the upload results.
	 */
	private String callback;
	private String param;
	/**
	 * Image upload chain state. selectList holds the picked media, imgnum counts finished uploads,
	 * and imgsAry collects each server result in order.
	 */
	private JSONArray imgsAry = new JSONArray();
	private JSONArray voiceAry = new JSONArray();
	private int imgnum = 0;
	private List<PickedMedia> selectList;
	/**
	 * JSON fetched from a payment URL. WXPay and ALPay read their parameters from its "obj"
	 * member.
	 */
	private JSONObject responseObj;
	/**
	 * Static, so one WeChat API instance is created lazily and then shared by every instance of
	 * this activity.
	 */
	protected static IWXAPI iwxapi;
	private String fsrc = "115";
	/**
	 * Recording limit in seconds. After this long the timer in startRecord stops a recording that
	 * is still running.
	 */
	private int maxDurtation = 60;
	private LinearLayout layout_2 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with HttpTaskObserver before any upload can start, so that update receives
		// every completion.
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);

		setContentView(R.layout.activity_web_view_over);
		mContext = this;

		// Translucent status and navigation bars let the page draw under the system bars.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		layout_2 = (LinearLayout) findViewById(R.id.layout);

		mWebView = (WebView) findViewById(R.id.webview_2);
		// Makes the WebView itself transparent so the page appears over whatever is behind the
		// activity.
		mWebView.setBackgroundColor(getResources().getColor(R.color.transparent)); //设置背景色
		mWebView.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("ntwm://")) {
					if (url.contains("priv.service.app/finddoctor")) {
						Intent intent = new Intent(mContext, ShowNearDoctorsActivity.class);
						intent.putExtra("com.nu.extra.from.page", "OverWebViewActivity");
						mContext.startActivity(intent);
						finish();
						return true;
					}
					if (url.contains("priv.service.app/findnutritionist")) {
						// The user id is the text after the last '='. For
						// "…findnutritionist?uid=42", param is "42" and a chat opens with user 42.
						// With no '=', lastIndexOf gives -1 and the whole URL fails to parse, so
						// uid stays 0 and the nearby dietitian list opens instead.
						String param = url.substring(url.lastIndexOf("=") + 1);
						int uid = 0;
						try {
							uid = Integer.parseInt(param);
						} catch (NumberFormatException e) {
						}
						if (uid > 0) {
							User u = new User();
							u.userId = uid;
							VeltefenImNav.openC2CChat(mContext, u);
						} else {
							Intent intent = new Intent(mContext, ShowNearDietitianActivity.class);
							intent.putExtra("com.nu.extra.from.page", "OverWebViewActivity");
							mContext.startActivity(intent);
						}
						finish();
						return true;
					}
					if (url.contains("priv.service.app/close")) {
						// With goto=gohomepage the main tab screen opens first. In both cases this
						// overlay closes.
						if (url.contains("goto=gohomepage")) {
							Intent intent = new Intent(mContext, MainTabActivity.class);
							startActivity(intent);
							finish();
						} else {
							finish();
						}
						return true;
					}
					if (url.contains("priv.service.app/mall")) {
						Intent intent = new Intent(mContext, NtMallActivity.class);
						intent.putExtra("com.nu.extra.url", "https://api.site.example/goods/goodslist");
						intent.putExtra("com.nu.extra.from.page", "OverWebViewActivity");
						mContext.startActivity(intent);
						finish();
						return true;
					}
					if (url.contains("priv.service.app/okcase")) {
						String utf8url = "";
						try {
							// The whole URL is decoded so that the JSON after the last '=' reads
							// as plain text, for example {"tagid":3,"tagname":"x"}. If the JSON
							// does not parse, no screen opens but the activity still finishes.
							utf8url = URLDecoder.decode(url, "UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						String tagmap = utf8url.substring(utf8url.lastIndexOf("=") + 1);
						JSONObject jo;
						try {
							jo = new JSONObject(tagmap);
							int tagid = jo.getInt("tagid");
							String tagname = jo.getString("tagname");
							Intent intent = new Intent(mContext, DocLibActivity.class);
							intent.putExtra("com.nu.extra.from.page", "OverWebViewActivity");
							intent.putExtra("com.nu.extra.root_tagid", tagid);
							intent.putExtra("com.nu.extra.root_tagname", tagname);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finish();
						return true;
					} else {
						long tt = System.currentTimeMillis();
						Uri uri = Uri.parse(url);
						// jparams holds Base64-encoded JSON. If it is missing or not valid Base64,
						// jsonText stays "{}".
						String jparam = uri.getQueryParameter("jparams");
						String jsonText = "{}";
						if (!TextUtils.isEmpty(jparam)) {
							try {
								byte[] bytes = Base64.decode(jparam, Base64.DEFAULT);
								jsonText = new String(bytes);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
						try {
							JSONObject jo = new JSONObject(jsonText);
							// A scene_type of 1 whose scene_info has type 101 goes to the task
							// coordinator, and the method returns before UriService.post runs.
							if (jo.optInt("scene_type") == 1) {
								JSONObject scene_info = jo.optJSONObject("scene_info");
								if (scene_info != null && scene_info.optInt("type") == 101) {
									FollowMeLearnTaskCoordinator.getInstance()
											.handleSceneType101(OverWebViewActivity.this, scene_info, 1);
									finish();
									return true;
								}
							}
							// LocalJumpUtils gets this activity as its context so it can start
							// screens from here. onDestroy clears it only while it still points
							// here.
							LocalJumpUtils.mContext = OverWebViewActivity.this;
							LocalJumpUtils.jumpView(getBaseContext(), jo);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs even after finish(), and even when the JSON failed to parse. Its
						// return value decides whether the WebView treats the link as handled.
						boolean ok = UriService.post(uri, jsonText);
						return ok;
					}
				} else if (url.startsWith("wvjbscheme")) {
					// Returning false leaves this scheme to the WebView's own handling.
					return false;
				} else {
					// Payment pages on the app's own hosts are not loaded. Their JSON is fetched
					// with the stored token and a version flag, then passed to the native payment
					// SDK. getHtmlJsonByUrl blocks on this thread, and the permitAll thread policy
					// set in onCreate stops StrictMode from flagging that.
					if (url.contains("wxpay_goods") && AppAuthUrl.isVeltefenHostedUrl(url)) {
						responseObj = getHtmlJsonByUrl(url + "?token=" + PreferenceHelper.getString("com.veltefen.xuser.token")
								+ "&wxpay_version=v1");
						WXPay();
					} else if (url.contains("alipay_goods") && AppAuthUrl.isVeltefenHostedUrl(url)) {
						responseObj = getHtmlJsonByUrl(
								url + "?token=" + PreferenceHelper.getString("com.veltefen.xuser.token") + "&alipay_version=v1");
						ALPay();
					} else {
						// All other links load in this same WebView. The method still returns true
						// because the load was started here.
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The layout and WebView backgrounds are made transparent again after each load.
				// The WebView becomes visible only once progress reaches 100.
				layout_2.setBackgroundColor(getResources().getColor(R.color.transparent));
				layout_2.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
				mWebView.setBackgroundColor(getResources().getColor(R.color.transparent)); //设置背景色
				mWebView.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
				
				if (null != mWebView && mWebView.getProgress() == 100) {
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});

		mWebView.setLongClickable(true);
		mWebView.setOnLongClickListener(view -> {
			// For an image, getExtra gives the image URL, which the dialog saves to the gallery.
			// Returning false keeps the WebView's default long-press handling.
			final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
			if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
					|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				String[] items = new String[] { "保存到相册" };
				new AlertDialog.Builder(mWebView.getContext()).setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							GalleryHelper helper = new GalleryHelper();
							boolean saveSuccess = helper.saveNetImage2Gallery(hitTestResult.getExtra());
							if (!saveSuccess) {
								ToastUtils.show(mContext, "保存失败");
							} else {
								ToastUtils.show(mContext, "保存成功");
							}
						}
					}
				}).show();
			}
			return false;
		});

		xwebchromeclient = new myWebChromeClient();
		mWebView.setWebChromeClient(xwebchromeclient);

		WebSettings webSettings = mWebView.getSettings();
		try {
			webSettings.setJavaScriptEnabled(true);// 设置是否可以执行js脚本
		} catch (Exception e) {
			Log.i("xxxx", e.toString());
		}
		webSettings.setDomStorageEnabled(true);
		// Pages are always fetched from the network, never from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		X5PageWebKit.applySettings(mWebView);
		webSettings.setSupportZoom(true);// 设置是否可以缩放
		webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
		// File access and universal access from file URLs are turned off, so pages cannot read
		// local files through the WebView.
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		webSettings.setSavePassword(false);

		webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		Intent i = getIntent();
		// Reads the page URL and the share metadata from the intent. With no URL, a default site
		// loads. Otherwise the URL goes through decodeBusinessUrlIfNeeded first.
		url = i.getStringExtra("com.nu.extra.url");
		shareUrl = url;
		title = getIntent().getStringExtra("com.nu.extra.title");
		desc = getIntent().getStringExtra("com.nu.extra.desc");
		icon = getIntent().getStringExtra("com.nu.extra.icon");
		if (TextUtils.isEmpty(url)) {
			url = "http://www.site.example";
		} else {
			url = CommonUtils.decodeBusinessUrlIfNeeded(url);
		}
		try {
			// A null icon makes decode throw. That is caught, and icon stays null, which
			// share2WxMessage treats as "use the bundled logo".
			icon = URLDecoder.decode(icon, "UTF-8");
		} catch (Exception e) {
		}
		// The open is recorded before the load starts, using the decoded URL.
		WebViewOpenTrace.recordOpen("OverWebViewActivity", url, "title=" + title);
		mWebView.loadUrl(url);
		
		/*********************** 文件读写 ***********************/
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// Relaxes the thread policy so that the synchronous file and network reads in this class
		// can run on the main thread.
		StrictMode.setThreadPolicy(policy);

		voiceFilePath = StorageUtils.getCacheDirectory(getApplicationContext()).getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".mp3";

	}

	public void startRecord() {
		// Starts MP3 recording into voiceFilePath and notes the start time for the duration.
		recMicToMp3 = new RecMicToMp3(voiceFilePath, 22050);
		recMicToMp3.start();
		start = System.currentTimeMillis();
		isRecording = true;
		// 如果到达规定时间停止录音
		Observable.timer(this.maxDurtation, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Long aLong) {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
						if (isRecording) {
							stopRecord();
						}
					}
				});
	}

	public void stopRecord() {
		// The cast applies to the millisecond difference before the division, so the duration
		// rounds down to whole seconds. For example, 4500 ms gives 4. The upload starts only if
		// the encoder wrote some audio.
		if (isRecording) {
			recMicToMp3.stop();
			end = System.currentTimeMillis();
			duration = (int) (end - start) / 1000;
			isRecording = false;
			if (recMicToMp3.oneVoiceTotalSize > 0)
				uploadVoice(voiceFilePath);
		}
	}

	public void cancleRecord() {
		// Stops any running recording without uploading it and deletes the MP3 file. update calls
		// this after every voice upload, whether it succeeded or failed.
		if (isRecording) {
			recMicToMp3.stop();
			isRecording = false;
		}
		File f = new File(voiceFilePath);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Sends a chooser or camera result to whichever file-input callback is pending. Each branch
	 * gives it exactly one value and then sets it to null, so the next file input starts fresh.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;

			// A cancelled pick, or one with no data, gives null to the single-Uri callback.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK) {
				result = intent.getData();
			}
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				// An empty array still completes the pending request when nothing was picked.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
			}
			mUploadMessageForAndroid5= null;
		} else if (requestCode == REQUEST_GET_THE_THUMBNAIL && mUploadMessageForAndroid5 != null) {
			if (resultCode == RESULT_OK) {
				File f = new File(mCurrentPhotoPath);
				Uri contentUri = Uri.fromFile(f);
				// Asks the media scanner to index the new photo so it appears in the gallery.
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
				this.sendBroadcast(mediaScanIntent);
				Uri result = Uri.fromFile(f);
				if (result != null) {
					mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
				} else {
					mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
				}
				mUploadMessageForAndroid5= null;
			} else {
				// A cancelled capture deletes the file that was reserved for it and completes the
				// callback with no files.
				File f = new File(mCurrentPhotoPath);
				if (f.exists()) {
					f.delete();
				}
				mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
				mUploadMessageForAndroid5= null;
			}
		} else if (requestCode == REQUEST_GET_THE_THUMBNAIL_BLOW_5 || requestCode == REQUEST_GET_THE_THUMBNAIL) {
			if (null == mUploadMessage)
				return;

			// The captured file's Uri is delivered whatever resultCode is.
			Uri result = Uri.fromFile(new File(mCurrentPhotoPath));
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	private void uploadImage(String url) {
		// Reads the image as JPEG bytes, passing 720 and 1280 to the reader. If the read fails,
		// the progress UI closes and the chain stops with a toast. If it succeeds, the upload runs
		// asynchronously and its result arrives in update.
		byte[] data = LocalImageUploadBytes.readJpegBytes(url, 720, 1280);
		if (data == null || data.length == 0) {
			ActivityProgressUi.cancel(this);
			ToastUtils.show(mContext, "图片读取失败，请重新选择");
			return;
		}
		uploadTask = new UploadTask(data);
		uploadTask.setFrom(fsrc);
		uploadTask.mimeType = "image/jpeg";
		HttpTasks.send(this, uploadTask);

	}

	private void uploadVoice(String url) {
		// Reads the whole MP3 into memory. Any read error leaves data null, and then no upload is
		// made and no message is shown.
		File file = new File(url);
		long fileSize = file.length();
		byte[] data = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			in.close();
			bout.close();
			data = bout.toByteArray();
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		if (data == null)
			return;
		uploadTask = new UploadTask(data);
		uploadTask.setFrom(fsrc);
		uploadTask.mimeType = "audio/mp3";
		HttpTasks.send(this, uploadTask);
	}

	@Override
	public void update(HttpTask sender) {
		boolean isImg = sender instanceof UploadTask;
		if (isImg) {
			UploadTask imgTask = (UploadTask) sender;
			if (sender.getResultCode() == HttpTask.ResultCode.OK) {
				if ("audio/mp3".equals(imgTask.mimeType)) {
					voiceAry = new JSONArray();
					voiceAry.put(imgTask.objJo);
					mWebView.loadUrl("javascript:" + callback + "(" + voiceAry + ")");
					this.cancleRecord();
				} else if ("image/jpeg".equals(imgTask.mimeType)) {
					imgnum += 1;
					imgsAry.put(imgTask.objJo);
					if (selectList != null && imgnum < selectList.size()) {
						uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(imgnum)));
					} else {
						ActivityProgressUi.cancel(this);
						mWebView.loadUrl("javascript:" + callback + "(" + imgsAry + ")");
					}
				}
			} else if ("image/jpeg".equals(imgTask.mimeType)
					|| "audio/mp3".equals(imgTask.mimeType)) {
				ActivityProgressUi.cancel(this);
				ToastUtils.show(mContext, TextUtils.isEmpty(sender.getErrorMsg()) ? "上传失败，请重试" : sender.getErrorMsg());
				if ("audio/mp3".equals(imgTask.mimeType)) {
					this.cancleRecord();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired under the same page name so that time on this
		// screen is counted.
		UmengRegistry.analytics().onPageStart("WebViewActivity"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("WebViewActivity");
	}

	/**
	 * Goes back in the page history if there is any, and otherwise closes the activity.
	 */
	public void leftBtnClick(View v) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	public void closeTxtClick(View v) {
		this.finish();
	}

	private void share2Circle() {
		// Builds a circle link message from the title, description and icon passed in the intent,
		// using the raw share URL.
		CircleMessage msg = new CircleMessage();
		msg.title = this.title;
		msg.intro = this.desc;
		msg.icon = this.icon;
		msg.href = shareUrl;

		Intent intent = new Intent(this, SendCircleLinkerMsgActivity.class);
		intent.putExtra("com.veltefen.extra.msg", msg);
		startActivity(intent);
	}

	private void share2WxMessage(final int scene) {
		// The WeChat API is created and registered on first use. Only chat and timeline scenes are
		// sent, and any other scene returns without doing anything.
		if (iwxapi == null) {
			iwxapi = WXAPIFactory.createWXAPI(OverWebViewActivity.this, "YOUR_WX_APP_ID");
			iwxapi.registerApp("YOUR_WX_APP_ID");
			if (iwxapi == null) {
				ToastUtils.show(mContext, "微信接口初始化失败");
				return;
			}
		}
		if (scene != SendMessageToWX.Req.WXSceneSession && scene != SendMessageToWX.Req.WXSceneTimeline) {
			return;// 收藏不支持
		}

		if (!TextUtils.isEmpty(icon)) {
			// The icon is downloaded first, and the request is sent from the download callback. If
			// the download or the decode fails, the bundled logo is used as the thumbnail.
			FileResManager.getInstance().get(icon, new FileResManager.DownloadListener() {
				@Override
				public void onDownloadEnd(int error, String localUrl) {
					Bitmap thumb = null;
					if (error == 0 && !TextUtils.isEmpty(localUrl)) {
						try {
							thumb = BitmapFactory.decodeFile(localUrl);
						} catch (Exception e) {
						}
					}
					if (thumb == null) {
						thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo64);
					}
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = desc;
					msg.setThumbImage(thumb);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction id for each
					// request.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = scene;

					iwxapi.sendReq(req);
				}
			});
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo64));

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = scene;

			iwxapi.sendReq(req);
		}
	}

	private void share2Weibo() {
	}

	private void share2WxMessage(final int scene, String imgUrl) {
		if (iwxapi == null) {
			iwxapi = WXAPIFactory.createWXAPI(OverWebViewActivity.this, "YOUR_WX_APP_ID");
			iwxapi.registerApp("YOUR_WX_APP_ID");
			if (iwxapi == null) {
				ToastUtils.show(mContext, "微信接口初始化失败");
				return;
			}
		}
		if (scene != SendMessageToWX.Req.WXSceneSession && scene != SendMessageToWX.Req.WXSceneTimeline) {
			return;// 收藏不支持
		}
		// Downloads the image synchronously. The 128×128 thumbnail is made before the full bitmap
		// is recycled, because a recycled bitmap can no longer be read.
		Bitmap bitmap = BitmapUtil.netUrlToBitMap(imgUrl);
		WXImageObject imgObj = new WXImageObject(bitmap);

		WXMediaMessage msg = new WXMediaMessage(imgObj);
		msg.mediaObject = imgObj;

		msg.description = "体重管家";
		msg.setThumbImage(BitmapUtil.zoomImage(bitmap, 128.0, 128.0));
		bitmap.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		iwxapi.sendReq(req);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes fullscreen video first. If no video is fullscreen, it goes back in the page
		// history. Only when neither applies does the default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from HTTP results and clears the static jump context, but only if it still
		// refers to this activity. Then it stops and destroys the WebView.
		HttpTaskObserver.remove(this);
		if (LocalJumpUtils.mContext == this) {
			LocalJumpUtils.mContext = null;
		}
		super.onDestroy();
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	private void forward(MsgHtml mh) {
		ArrayList<MsgBase> msgs = new ArrayList<>();
		msgs.add(mh);
		ContactActivityHelper.forward(this, msgs, 1);
	}

	private void favorite(MsgHtml mh) {
		// Sends an add-favourite request for the current user. A null message shows a failure
		// toast instead.
		if (mh != null) {
			User self = CommonUtils.getSelfInfo();
			HttpTasks.send(this, new AddFavoriteTask(mh, self));
		} else {
			ToastUtils.showLong(mContext, "收藏失败");
		}
	}

	/**
	 * Builds an HTML message as a new message from the factory. The category decides the source.
	 * For category 1 the source is the current user, and for category 2 it is dstId, so doc2msg(u,
	 * t, i, s, 500, 2) gets srcId 500. For other categories, createType and srcId keep the
	 * factory's values.
	 */
	private MsgHtml doc2msg(String url, String title, String icon, String intro, int dstId, int msgCategory) {
		int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		MsgHtml mh = (MsgHtml) MsgFactory.newMsg(1, 5);
		mh.setDstId(dstId);
		mh.status = 0;
		mh.flags = 0;
		mh.msgCategory = msgCategory;
		mh.createTime = System.currentTimeMillis();
		mh.createId = userId;
		mh.srcType = msgCategory;
		if (msgCategory == 1) {
			mh.createType = 1;
			mh.srcId = userId;
		} else if (msgCategory == 2) {
			mh.createType = 1;
			mh.srcId = dstId;
		}
		mh.setUrl(url);
		mh.setTitle(title);
		mh.setIcon(icon);
		mh.setIntro(intro);
		return mh;
	}

	// 视频全屏时使用
	private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
	private View xCustomView;

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {

		// Delegates to the chrome client, which removes the video view. Afterwards the screen is
		// returned to portrait.
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	/**
	 * Single-Uri chooser. The camera option starts capture directly, while the gallery option
	 * opens a content picker. Cancelling the dialog clears the pending callback without giving it
	 * a value.
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		final String[] items = { "拍照", "从手机相册选择" };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (items[which].equals(items[0])) {
					dispatchTakePictureIntent();
				} else if (items[which].equals(items[1])) {
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
				}
				dialog.dismiss();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mUploadMessage = null;
				dialog.dismiss();
			}
		}).show();

	}

	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageForAndroid5 = uploadMsg;

		final String[] items = { "拍照", "从手机相册选择" };
		new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
			if (items[which].equals(items[0])) {
				// The camera option asks for camera and storage permission first and starts
				// capture only through the request's success action. Cancelling the dialog
				// delivers an empty array.
				PmsRequests.request(this, this::dispatchTakePictureIntent,
						new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }); // 注意权限
			} else if (items[which].equals(items[1])) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
				startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
			}
			dialog.dismiss();
		}).setOnCancelListener(dialog -> {
			mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
			mUploadMessageForAndroid5 = null;
			dialog.dismiss();
		}).show();
	}

	private void callPhone(String phoneNum) { // 检查权限

		// The number is kept in a field so that the permission action and
		// onRequestPermissionsResult can use it after the request finishes.
		this.phoneNum = phoneNum;
		PmsRequests.request(this, () -> {
			try {
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNum));
				// 启动
				mContext.startActivity(phoneIntent);
			} catch (Exception e) {
			}
		}, new String[] { Manifest.permission.CALL_PHONE });
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_ACCESS_CALL_PHONE) {// 拨打电话
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 成功
				callPhone(this.phoneNum);
			} else {// 失败
				ToastUtils.show(mContext, "申请权限失败");
			}
		} else if (requestCode == PERMISSION_ACCESS_RECORD) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				System.out.println("--->>> 录音权限申请成功");
				ToastUtils.show(mContext, "请重新长按发送语音");
			} else {
				System.out.println("--->>> 录音权限申请失败");
				ToastUtils.show(mContext, "申请权限失败");
			}
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (requestCode == PERMISSION_ACCESS_CAMERA) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				System.out.println("--->>> 拍照权限申请成功");
				PicturePicker.openCameraImageWithPermission(this, new MediaPickerCallback() {
					@Override
					public void onResult(List<PickedMedia> mediaList) {
						selectList = mediaList;
						if (selectList == null || selectList.size() == 0)
							return;
						ActivityProgressUi.show(OverWebViewActivity.this, "上传中");
						imgsAry = new JSONArray();
						imgnum = 0;
						uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(imgnum)));
					}

					@Override
					public void onPermissionDenied(boolean permanent) {
						ToastUtils.show(mContext, permanent ? "被永久拒绝授权，请手动授权" : "获取权限失败");
					}
				});
			} else {
				System.out.println("--->>> 拍照权限申请失败");
				ToastUtils.show(mContext, "申请权限失败");
			}
		} else if (requestCode == PERMISSION_ACCESS_READ_PHOTO) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				System.out.println("--->>> 照片权限申请成功");
				PicturePicker.openGalleryImageWithStorageRationale(this, maxNumCnt, new MediaPickerCallback() {
					@Override
					public void onResult(List<PickedMedia> mediaList) {
						selectList = mediaList;
						if (selectList == null || selectList.isEmpty())
							return;
						ActivityProgressUi.show(OverWebViewActivity.this, "上传中");
						imgsAry = new JSONArray();
						imgnum = 0;
						uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(imgnum)));
					}

					@Override
					public void onPermissionDenied(boolean permanent) {
						if (permanent) {
							ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
						} else {
							ToastUtils.show(mContext, "获取权限失败");
						}
					}
				});
			} else {
				System.out.println("--->>> 照片权限申请失败");
				ToastUtils.show(mContext, "申请权限失败");
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void dispatchTakePictureIntent() {
		// 需要确定这里权限
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Capture starts only if some app can handle it. If createImageFile throws, the intent
		// starts without an output Uri, and mCurrentPhotoPath keeps its previous value.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			try {
				takePictureIntent
						.putExtra(
								MediaStore.EXTRA_OUTPUT, MyFileProvider.getUriForFile(getBaseContext(),
										"com.veltefen.xuser.provider", createImageFile()));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			startActivityForResult(takePictureIntent, REQUEST_GET_THE_THUMBNAIL);
		}
	}

	private File createImageFile() throws IOException {
		// The file name is the current time in milliseconds plus ".jpg", placed in the public DCIM
		// directory. Only the path is reserved here, and the camera app writes the file.
		String imageFileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
		File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator, imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Performs a blocking HTTP GET and joins the response lines with no separator. For example,
	 * lines {"a": and 1} join to {"a":1}. Any failure, including invalid JSON, returns null.
	 */
	public static JSONObject getHtmlJsonByUrl(String pathUrl) {
		JSONObject json = null;
		HttpURLConnection connection = null;
		Scanner inputStream = null;
		try {
			URL url = new URL(pathUrl);
			connection = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(connection.getInputStream(), "utf-8");
			inputStream = new Scanner(in);

			StringBuffer inputbuffer = new StringBuffer();
			while (inputStream.hasNext()) {
				String inputline = inputStream.nextLine();
				inputbuffer.append(inputline);
			}

			json = new JSONObject(inputbuffer.toString());

		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return json;
	}

	public void WXPay() {
		try {
			// Copies the seven signed fields of "obj" into a PayReq. A null response or a missing
			// field throws, is caught, and sends nothing.
			JSONObject jParams = this.responseObj.getJSONObject("obj");
			PayReq request = new PayReq();
			request.appId = jParams.getString("appid");
			request.partnerId = jParams.getString("partnerid");
			request.prepayId = jParams.getString("prepayid");
			request.packageValue = jParams.getString("package");
			request.nonceStr = jParams.getString("noncestr");
			request.timeStamp = jParams.getString("timestamp");
			request.sign = jParams.getString("sign");
			if (!iwxapi.sendReq(request)) {
				ToastUtils.showLong(mContext, "微信请求发送失败");
			}
		} catch (Exception e) {
		}
		if (this.responseObj != null) {
			try {
				// If the response carries a non-empty errmsg, it is shown whether or not the
				// request was sent.
				if (!TextUtils.isEmpty(this.responseObj.getString("errmsg"))) {
					String str = this.responseObj.getString("errmsg");
					ToastUtils.showLong(mContext, "微信支付参数异常：" + str);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void ALPay() {
		try {
			final JSONObject jParams = responseObj.getJSONObject("obj");
			// The order string gets the URL-encoded sign and sign_type appended. payV2 runs on its
			// own thread because it blocks until the payment UI finishes. The result is posted to
			// mHandler so it is handled on the main thread.
			final String orderInfo = getOrderInfo(jParams);
			final String sign = jParams.getString("sign");
			final String orderInfomation = orderInfo + "&sign=\"" + URLEncoder.encode(sign) + "\"&sign_type=\"RSA\"";
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(OverWebViewActivity.this);
					Map<String, String> result = alipay.payV2(orderInfomation, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			new Thread(payRunnable).start();

		} catch (Exception e) {
		}
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus
				// 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
				} else if (TextUtils.equals(resultStatus, "8000")) {
				} else {
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Builds the order as key="value" pairs joined by '&'. For example, partner P and seller S
	 * give partner="P"&seller_id="S"…. The service, payment type, charset and 30-minute timeout
	 * are fixed values. Any missing JSON key makes the method return null.
	 */
	public String getOrderInfo(JSONObject jParams) {

		String orderInfoTemplate;
		try {
			orderInfoTemplate = "partner=\"" + jParams.getString("partner") + "\"";
			orderInfoTemplate += "&seller_id=\"" + jParams.getString("seller") + "\"";
			orderInfoTemplate += "&out_trade_no=\"" + jParams.getString("tradeno") + "\"";
			orderInfoTemplate += "&subject=\"" + jParams.getString("productname") + "\"";
			orderInfoTemplate += "&body=\"" + jParams.getString("productdescription") + "\"";
			orderInfoTemplate += "&total_fee=\"" + jParams.getString("amount") + "\"";
			orderInfoTemplate += "&notify_url=\"" + jParams.getString("notifyurl") + "\""; // 服务器地址

			orderInfoTemplate += "&service=\"mobile.securitypay.pay\"";
			orderInfoTemplate += "&payment_type=\"1\"";
			orderInfoTemplate += "&_input_charset=\"utf-8\"";
			orderInfoTemplate += "&it_b_pay=\"30m\""; // 订单支付超时30分钟
		} catch (JSONException e) {
			return null;
		}
		return orderInfoTemplate;
	}

	/**
	 * Passed to the gallery picker as its selection count argument.
	 */
	private int maxNumCnt = 0;

	/**
	 * Chrome client for this WebView. It shows fullscreen video over the decor view and sends page
	 * file inputs to the chooser dialogs.
	 */
	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			// Switches to landscape first. If a video view is already showing, the new one is
			// dismissed through its callback, and the existing one stays in place.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (OverWebViewActivity.this.xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			((FrameLayout) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			OverWebViewActivity.this.xCustomView = view;
			OverWebViewActivity.this.xCustomViewCallback = callback;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		@Override
		public void onHideCustomView() {
			if (OverWebViewActivity.this.xCustomView == null)
				return;

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			OverWebViewActivity.this.xCustomView.setVisibility(View.GONE);
			((FrameLayout) getWindow().getDecorView()).removeView(OverWebViewActivity.this.xCustomView);
			OverWebViewActivity.this.xCustomView = null;
			OverWebViewActivity.this.xCustomViewCallback.onCustomViewHidden();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// The loading view is inflated once and reused for every later video.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(OverWebViewActivity.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * All three single-Uri entry points share one chooser and ignore acceptType and capture.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooserImpl(uploadMsg);
		}

		@SuppressLint("NewApi")
		public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> uploadMsg,FileChooserParams fileChooserParams){
			openFileChooserImplForAndroid5(uploadMsg);
			return true;
		}
		
	}
	
	/**
	 * Clears the window background and then calls Activity's non-public convertToTranslucent
	 * through reflection. It finds the listener type by the simple-name match below and passes the
	 * activity's own options. Any failure is caught and printed, and the window is left as it was.
	 */
	private void translucentActivity(Activity activity) {
		try {
			Window window = activity.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.getDecorView().setBackground(null);

			Method m = Activity.class.getDeclaredMethod("getActivityOptions");
			m.setAccessible(true);
			Object options = m.invoke(activity);
			Class<?> clazz[] = Activity.class.getDeclaredClasses();
			Class<?> aptData = null;
			for (Class<?> cls : clazz) {
				if (cls.getSimpleName().contains("TranslucentConversionListener")) {
					aptData = cls;
				}
			}

			Method m1 = Activity.class.getDeclaredMethod("convertToTranslucent",
					aptData, ActivityOptions.class);
			m1.setAccessible(true);
			m1.invoke(activity, null, options);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
