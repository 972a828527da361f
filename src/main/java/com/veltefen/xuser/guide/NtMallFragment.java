/*
 * Shows the shop page in a web view inside a main tab, loading a URL that carries the saved user
 * token, and starts WeChat or Alipay payment from links the page opens. After a page has finished
 * loading, a tapped link on the shop's host containing "wxpay_goods" or "alipay_goods" is fetched
 * as JSON on a background executor. The result is stored in responseObj, and then WXPay or ALPay
 * is posted to mHandler. Other links open NtMallActivity. pageIndex and IsPageLodeDown are shared
 * by onResume and the web view callbacks to decide which loads stay in this view. Long-pressing an
 * image offers to save it to the gallery.
 */
package com.veltefen.xuser.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.common.core.init.TabPageTrace;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.MainTabTabFragment;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.PayResult;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.daltenex.utils.image.BitmapUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class NtMallFragment extends MainTabTabFragment {

	/**
	 * Set in onAttach; activity stays null when the host is not a FragmentActivity.
	 */
	protected Context context;
    protected FragmentActivity activity;
    private long last_exec_time = 0;
    private WebView ntMall;
    private String url;
    private String fromPage = "";
    /**
     * Kept across onCreateView calls so the web view and its loaded page survive view recreation.
     */
    protected View rootView;
    
    /**
     * Written by the background fetch and read by WXPay or ALPay once they are posted; each pay
     * link overwrites it.
     */
    private JSONObject responseObj;
	/**
	 * Message code the Alipay thread sends to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
       
        this.context = activity;
        if(activity instanceof FragmentActivity){
        	this.activity = (FragmentActivity) activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabPageTrace.reset("医生商城");
        TabPageTrace.line("医生商城", "onCreate");
    }

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		TabPageTrace.line("医生商城", "onCreateView");
		// A cached view must be removed from its old parent, because a view with a parent cannot
		// be added to the new container.
		if(rootView!=null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
		}else{
			initViews(inflater, container);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TabPageTrace.line("医生商城", "initViews 完成");
	}

    /**
     * Only valid after initViews has inflated rootView.
     */
    protected View findViewById(int id){
        return rootView.findViewById(id);
    }

	protected void initViews(LayoutInflater inflater,ViewGroup container) {
		rootView = inflater.inflate(R.layout.activity_nt_mall,container,false);
		FragmentHeaderUi.setTitle(rootView, "健康商城");
		FragmentHeaderUi.hideLeftBtn(rootView);
		ntMall=(WebView)findViewById(R.id.nt_mall_webview);

		// Besides being loaded in onResume, this URL's host is what isMallUrl matches pay links
		// against.
		url="https://api.mall.example/Goods/goodslist?token=" + PreferenceHelper.getString("com.veltefen.xuser.token");

		// Passing false keeps the disk cache files.
		ntMall.clearCache(false);
		ntMall.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){

				// IsPageLodeDown is true only between onPageFinished and the next onPageStarted.
				// While a page is loading, a navigation goes ahead (false) only when pageIndex is
				// 0; otherwise it is swallowed.
				if (IsPageLodeDown) {
					if (url.contains("wxpay_goods") && isMallUrl(url)) {
						pageIndex++;
						// For example, ".../wxpay_goods/5" becomes
						// ".../wxpay_goods/5?token=<token>&wxpay_version=v1".
						String wxpayUrl = url+"?token="+PreferenceHelper.getString("com.veltefen.xuser.token")+"&wxpay_version=v1";
						// The HTTP call runs on CommonUtils.es. WXPay is posted only after
						// responseObj is assigned, so it reads this response.
						CommonUtils.es.execute(() -> {
							responseObj = getHtmlJsonByUrl(wxpayUrl);
							mHandler.post(NtMallFragment.this::WXPay);
						});
						// Returning true keeps the web view from navigating to the pay URL itself.
						return true;
					}else if (url.contains("alipay_goods") && isMallUrl(url)) {
						pageIndex++;
						String alpayUrl = url+"?token="+PreferenceHelper.getString("com.veltefen.xuser.token")+"&alipay_version=v1";
						CommonUtils.es.execute(() -> {
							responseObj = getHtmlJsonByUrl(alpayUrl);
							mHandler.post(NtMallFragment.this::ALPay);
						});
						return true;
					}else if (pageIndex > 0) {
						Intent intent = new Intent(NtMallFragment.this.getActivity(), NtMallActivity.class);
						intent.putExtra("com.nu.extra.url", url);
						NtMallFragment.this.startActivity(intent);
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					if (pageIndex == 0)
						return false;
					return true;
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Both onPageStarted and onPageFinished bump the counter. After onResume resets it
				// to 0, one full load leaves it at 2 (start gives 1, finish gives 2).
				pageIndex++;
				IsPageLodeDown = true;
				// Non-zero only after onResume's stepStart, and reset to 0, so only the first
				// finish after each resume ends the trace step.
				if (traceLoadMallWebAt > 0) {
					TabPageTrace.stepEnd("医生商城", "loadMallWebView", traceLoadMallWebAt, "ok");
					traceLoadMallWebAt = 0;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageIndex++;
				IsPageLodeDown = false;
			}
		});

		ntMall.setLongClickable(true);
		ntMall.setOnLongClickListener(v -> {
			// For image hits, getExtra() holds the image URL that is saved below.
			final WebView.HitTestResult hitTestResult = ntMall.getHitTestResult();

			if (hitTestResult.getType() == (WebView.HitTestResult.IMAGE_TYPE)
					|| hitTestResult.getType() == (WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
				String[] items = {"保存到相册"};
				new AlertDialog.Builder(ntMall.getContext()).setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							GalleryHelper glHelper = new GalleryHelper();
							if (!glHelper.saveNetImage2Gallery(hitTestResult.getExtra())) {
								ToastUtils.show(context, "保存失败");
								return;
							}
							ToastUtils.show(context, "保存成功");
						}
					}
				}).show();
			}
			// Returning false leaves the long click unconsumed for the web view's own handling.
			return false;
		});
		X5PageWebKit.applySettings(ntMall);
		// Lifting the thread policy lets network calls on the main thread run instead of throwing
		// NetworkOnMainThreadException.
		StrictMode.ThreadPolicy gfgPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(gfgPolicy);
	}

	private boolean IsPageLodeDown=false;
	  int pageIndex = 0;
	  private long traceLoadMallWebAt;

	@Override
	public void onResume() {
		super.onResume();
		TabPageTrace.line("医生商城", "onResume");
		com.common.core.umeng.UmengRegistry.analytics().onPageStart("NtMallFragment");	
		// Resetting to 0 lets the reload below proceed through shouldOverrideUrlLoading even after
		// earlier navigation.
		pageIndex = 0;
		System.out.println("--->>>> pageIndex = " + pageIndex+"; onResume");

		traceLoadMallWebAt = TabPageTrace.stepStart("医生商城", "loadMallWebView");
		// Reloads the shop on every resume, with the URL passed through CommonUtils.getAddedUrl.
		ntMall.loadUrl(CommonUtils.getAddedUrl(url));

	}
	
	
	
	  @Override
	  public void onPause() {
		  TabPageTrace.line("医生商城", "onPause");
		  super.onPause();
		  com.common.core.umeng.UmengRegistry.analytics().onPageEnd("NtMallFragment");
	  }

	/**
	 * Compares hosts case-insensitively. A URL without a host, such as "javascript:void(0)", gives
	 * null and so false.
	 */
	private boolean isMallUrl(String target) {
		String host = Uri.parse(target).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}
	
	 /**
	  * Performs a GET and joins the body's lines without separators, so "{\"a\":\n1}" parses as
	  * {"a":1}. It returns null when opening or reading fails, including HTTP error statuses where
	  * getInputStream throws, and when the body is not a JSON object.
	  */
	 public static JSONObject getHtmlJsonByUrl(String pathUrl) {
	        URL url = null;
	        HttpURLConnection httpUrlConnection = null;
	        InputStreamReader inputStreamReader = null;
	        Scanner inputStream = null;
	        StringBuffer resultBuffer = new StringBuffer();
	        try {
	            url = new URL(pathUrl);
	            httpUrlConnection = (HttpURLConnection) url.openConnection();
	            inputStreamReader = new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8");
	            inputStream = new Scanner(inputStreamReader);
	            while (inputStream.hasNext()) {
	                String tempLine = inputStream.nextLine();
	                resultBuffer.append(tempLine);
	            }
	        } catch (Exception e) {
	            System.out.println(e.getMessage());
	            return null;
	        } finally {
	            // Closing the Scanner also closes the wrapped reader and stream.
	            if (inputStream != null) {
	                inputStream.close();
	            }
	            if (httpUrlConnection != null) {
	                httpUrlConnection.disconnect();
	            }
	        }
	        
	        // Parsing happens after the finally block, so the connection is already released.
	        try {
	            return new JSONObject(resultBuffer.toString());
	        } catch (JSONException e) {
	            System.out.println(e.getMessage());
	            return null;
	        }
	    }

	/**
	 * Any missing key in "obj", or a null response, throws inside the first try and is dropped.
	 * The separate errmsg check then still shows the server's message when one is present.
	 */
	public void WXPay(){
		try {
			JSONObject jsonobj = responseObj.getJSONObject("obj");
			PayReq request = new PayReq();
			request.appId = jsonobj.getString("appid");
			request.partnerId = jsonobj.getString("partnerid");
			request.prepayId = jsonobj.getString("prepayid");
			request.packageValue = jsonobj.getString("package");
			request.nonceStr = jsonobj.getString("noncestr");
			request.timeStamp = jsonobj.getString("timestamp");
			request.sign = jsonobj.getString("sign");
			// sendReq returns false when the request could not be handed to WeChat.
			if (!iwxapi.sendReq(request)) {
				toastL("微信请求发送失败");
			}
		}catch (Exception e){

		}

		try {
			if (responseObj != null && !TextUtils.isEmpty(responseObj.getString("errmsg"))) {
				toastL("微信支付参数异常："+responseObj.getString("errmsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//启动支付宝进行支付
	public void ALPay(){
		try {
			// Payment starts only when "errmsg" exists and is empty. A missing key throws and is
			// caught without a message.
			if (TextUtils.isEmpty(responseObj.getString("errmsg"))){
				JSONObject jsonobj = responseObj.getJSONObject("obj");
				String orderinfo = getOrderInfo(jsonobj);
				// Appends the URL-encoded signature and the RSA sign type, both quoted; for
				// example, sign "a+b" becomes sign="a%2Bb".
				final String payInfo = orderinfo + "&sign=" + '"'
						+ URLEncoder.encode(jsonobj.getString("sign"))
						+ '"' + "&sign_type=" + '"'
						+ "RSA" + '"';
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(getActivity());
						// 调用支付接口，获取支付结果
						Map<String, String> result = alipay.payV2(payInfo,true);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}else
				toastL("支付宝支付参数异常："+responseObj.getString("errmsg"));
		}catch (Exception e){

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();			
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
					} else {
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Builds key="value" pairs joined by '&' in a fixed order. For example, partner P1 and seller
	 * S give partner="P1"&seller_id="S"&... Any missing key returns null. The parameter shadows
	 * the responseObj field and is the "obj" sub-object.
	 */
	public String getOrderInfo(JSONObject responseObj){
		
		String orderInfo = null;
		try {
		orderInfo = "partner=" + '"' + responseObj.getString("partner") + '"';

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + '"' + responseObj.getString("seller") + '"';

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + '"' + responseObj.getString("tradeno") + '"';

		// 商品名称
		orderInfo += "&subject=" + '"' + responseObj.getString("productname") + '"';

		// 商品详情
		orderInfo += "&body=" + '"' + responseObj.getString("productdescription") + '"';

		// 商品金额
		orderInfo += "&total_fee=" + '"' + responseObj.getString("amount") + '"';

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + '"' + responseObj.getString("notifyurl") + '"';

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";
		} catch (JSONException e) {
			return null;
		}
				
		return orderInfo;
	}
	
	
	/**
	 * Static, so one instance is shared by all fragments; share2WxMessage creates it lazily.
	 */
	protected static IWXAPI iwxapi;

	/**
	 * shareType is used directly as the request scene, so only 0 and 1 send anything; other values
	 * return after initialisation.
	 */
	private void share2WxMessage(int shareType,String path){
		if (iwxapi==null) {
			iwxapi= WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
			iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
			if (iwxapi==null) {
				ToastUtils.show(context, "微信接口初始化失败");
				return;
			}
		}												
		switch (shareType){
		case 0:
		case 1:
			Bitmap bmp = BitmapUtil.netUrlToBitMap(path);
			WXImageObject imageObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage(imageObj);
			msg.mediaObject = imageObj;
			msg.description = "体重管家";
			msg.setThumbImage(BitmapUtil.zoomImage(bmp, 128.0, 128.0));
			// Recycled only after the thumbnail has been scaled from it, since zoomImage reads its
			// pixels.
			bmp.recycle();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = shareType;
			iwxapi.sendReq(req);
			break;
		default:
			break;
		}
	}

	/**
	 * Long toast shown through the context captured in onAttach.
	 */
	public void toastL(String text){
		ToastUtils.showLong(context, text);
	}

}
