/*
 * Shows a mall web page in an X5 WebView and turns certain navigations into in-app actions and
 * payments instead of page loads. shouldOverrideUrlLoading sends custom-scheme links to
 * UriService, starts WeChat authorisation for WeChat pay links (the result comes back as a
 * "wx_auth" broadcast to MyReceiver), and sends Alipay links either to a direct HTTP fetch
 * followed by ALPay or to a CgmJsonTransport request answered in handleAliPayAuthResponse. All
 * flows share responseObj (the latest server reply), currentUrl (the link that started the flow)
 * and mALiPayStyle. Alipay SDK calls run on worker threads and report through mHandler, which may
 * start a follow-up server request. payActionCount and wxPayPending decide what onResume loads.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.CmbPayUi;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.image.BitmapUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate registers the receiver and configures the WebView, onResume
 * performs the actual page load, and onDestroy tears down the WebView and the receiver.
 */
public class NtMallActivity extends FragmentActivity {
    protected Context mContext;

    private WebView ntMall;
    /**
     * Latest server reply for a payment step, written by the background fetch, mHandler,
     * MyReceiver and the transport callbacks; WXPay and ALPay read its "code", "obj" and "errmsg"
     * keys.
     */
    private JSONObject responseObj;
    private MyReceiver receiver;
    private String url;
    private String title;
    private long last_exec_time = 0;
    private String fromPage = "";       /*来自分享页要返回到发现置首页*/
    /**
     * Number of payment links intercepted; once it is non-zero, onResume shows the order list
     * instead of the start URL.
     */
    int payActionCount = 0;
    /**
     * Link that started the current payment; its last path segment serves as the order number and
     * the whole link is the base for follow-up requests.
     */
    private String currentUrl = "";
    private int mALiPayStyle = 1;       //1 付款支付  2 授权支付
    /**
     * True while a WeChat pay flow is in progress, so onResume does not reload and replace the
     * page while the user is in WeChat.
     */
    private boolean wxPayPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_nt_mall);

        AppHeaderUi.hideRightTxtBtn(this);
        AppHeaderUi.showCloseTxt(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        // May be null; the button handlers guard against null before comparing.
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        if (TextUtils.isEmpty(title)) {
            AppHeaderUi.setTitle(NtMallActivity.this, "健康商城");
        } else {
            AppHeaderUi.setTitle(NtMallActivity.this, title);
        }

        // Registered before any link can start WeChat authorisation, so the "wx_auth" broadcast
        // has a listener when it arrives.
        registerReceiver();

        ntMall = (WebView) findViewById(R.id.nt_mall_webview);
        url = intent.getStringExtra("com.nu.extra.url");
        // Without a URL extra the WebView is left without its client, long-press handler or
        // settings.
        if (url == null) {
            return;
        }
        // Passing false clears only the in-memory cache and leaves cached files on disk.
        ntMall.clearCache(false);
        ntMall.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppHeaderUi.showCloseTxt(NtMallActivity.this);
                if (url.startsWith("ntwm://")) {
                    // Consumes the link without acting on it. Example: a dispatch at 10000 ms
                    // followed by another ntwm link at 12500 ms gives 2500 < 3000, so the second
                    // is dropped.
                    if (System.currentTimeMillis() - last_exec_time < 3000) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    // The jparams query value is Base64-decoded into the JSON text passed to
                    // UriService; a missing or empty value becomes "{}".
                    String jparams = uri.getQueryParameter("jparams");
                    if (!TextUtils.isEmpty(jparams)) {
                        byte[] data = Base64.decode(jparams);
                        jparams = new String(data);
                    } else {
                        jparams = "{}";
                    }
                    // The throttle window starts only when a link is actually dispatched;
                    // UriService's return value decides whether the WebView skips loading the
                    // link.
                    last_exec_time = System.currentTimeMillis();
                    return UriService.post(uri, jparams);
                }
                else if (url.contains("wxpay_goods") && isMallUrl(url)) {
                    // Only honoured when isMallUrl accepts the link. sendAuth leaves the app, and
                    // MyReceiver later builds the pay request from currentUrl.
                    payActionCount++;
                    wxPayPending = true;
                    currentUrl = url;
                    WeChatServiceHelper.sendAuth(NtMallActivity.this);

                    return true;
                }
                else if (url.startsWith("alipays://")) {
                    // Handed to the system as ACTION_VIEW so an installed app registered for the
                    // alipays scheme can open it.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("wechat/auth")) { // 招行微信支付
                    // The order number is the text after the last "/", so ".../wechat/auth/A123"
                    // yields "A123". authCode is empty on this first request, and
                    // createWeixinPayCallback(url) handles the reply.
                    payActionCount++;
                    wxPayPending = true;
                    currentUrl = url;
                    Map<String, Object> payReq = new HashMap<>();
                    payReq.put("appver", "10.3.10");
                    payReq.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                    payReq.put("orderNo", url.substring(url.lastIndexOf("/") + 1));
                    payReq.put("wxpay_version", "v1");
                    payReq.put("authCode", "");
                    CgmJsonTransport.weixinPay(JsonUtil.toJsonObject(payReq), createWeixinPayCallback(url));

                    return true;
                } else if (url.contains("alipay_goods") && isMallUrl(url)) { //支付宝支付
                    payActionCount++;
                    mALiPayStyle = 1;
                    currentUrl = url;
                    // The fetch blocks, so it runs on the CommonUtils.es executor, and ALPay is
                    // then posted back to the main thread through mHandler. The parameters are
                    // appended after "?", which assumes the link has no query string of its own.
                    CommonUtils.es.execute(() -> {
                        responseObj = getHtmlJsonByUrl(url + "?appver=10.3.10&token="
                                + PreferenceHelper.getString("com.veltefen.xuser.token") + "&alipay_version=v1");
                        mHandler.post(NtMallActivity.this::ALPay);
                    });
                    return true;
                } else if (url.contains("alipay/auth")) { //支付宝授权支付
                    payActionCount++;
                    // Style 2 routes the reply through handleAliPayAuthResponse, and after SDK
                    // authorisation mHandler resends with the auth code instead of re-fetching the
                    // link.
                    mALiPayStyle = 2;
                    currentUrl = url;
                    Map<String, Object> map = new HashMap<>();
                    map.put("appver", "10.3.10");
                    map.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                    map.put("orderNo", currentUrl.substring(currentUrl.lastIndexOf("/") + 1));
                    map.put("alipay_version", "v1");
                    map.put("authCode", "");
                    CgmJsonTransport.aliPay(JsonUtil.toJsonObject(map), createAliPayCallback());

                    return true;
                }
                // Links that match no rule load normally in the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        ntMall.setLongClickable(true);
        // Only image hits show the one-item save dialog; both paths return false, so the long
        // press is not consumed.
        ntMall.setOnLongClickListener(view -> {
            // 判断点击的是否是图片
            WebView.HitTestResult result = ntMall.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                String[] arry = {"保存到相册"};
                new AlertDialog.Builder(ntMall.getContext()).setItems(arry, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                GalleryHelper gallery = new GalleryHelper();
                                // For the image hit types, getExtra holds the image URL, and
                                // saveNetImage2Gallery reports success or failure through its
                                // boolean result.
                                if (!gallery.saveNetImage2Gallery(result.getExtra())) {
                                    ToastUtils.show(NtMallActivity.this.mContext, "保存失败");
                                } else {
                                    ToastUtils.show(NtMallActivity.this.mContext, "保存成功");
                                }
                                break;

                        }
                    }

                }).show();

                return false;

            }
            return false;
        });
        X5PageWebKit.applySettings(ntMall);
        // Compatibility mode lets an https page load some http resources.
        ntMall.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Lifts every StrictMode thread check, including the network-on-main-thread check; this
        // matters because mHandler and MyReceiver call the blocking getHtmlJsonByUrl on the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("NtMallActivity");
        LogUtil.e("订单", payActionCount + "");
        // Skips the reload so a pending WeChat flow keeps its page. With no payment yet, the start
        // URL is loaded through getAddedUrl; after any payment link, the token-bearing order list
        // is loaded instead. Because onResume also runs on first display, this is where the
        // initial load happens.
        if (wxPayPending) return;
        if (payActionCount == 0) {
            ntMall.loadUrl(CommonUtils.getAddedUrl(url));
        } else {
            ntMall.loadUrl("https://api.mall.example/Goods/orderlist?token=" + PreferenceHelper.getString("com.veltefen.xuser.token"));

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("NtMallActivity");
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history before leaving the activity.
        if (ntMall.canGoBack()) {
            ntMall.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void rightTxtBtnClick(View view) {

        // When opened from WebViewActivity, the main tab screen is started before finishing, so
        // the user lands there rather than on the screen that launched this one.
        if (fromPage != null && fromPage.equals("WebViewActivity")) {
            Intent result = new Intent(NtMallActivity.this, MainTabActivity.class);
            startActivity(result);
            finish();
        } else
            finish();
    }

    public void leftBtnClick(View view) {
        // Same exit rule as rightTxtBtnClick, but applied only after the WebView history is used
        // up.
        if (ntMall.canGoBack()) {
            ntMall.goBack();
        } else {
            if (fromPage != null && fromPage.equals("WebViewActivity")) {
                Intent result = new Intent(mContext, MainTabActivity.class);
                startActivity(result);
                finish();
            } else
                finish();

        }
    }

    /**
     * Leaves at once, whatever the WebView history holds.
     */
    public void closeTxtClick(View view) {
        finish();
    }

    /////////////支付宝支付/////////////
    private static final int SDK_PAY_FLAG = 1;
    /**
     * SDK_PAY_FLAG and SDK_AUTH_FLAG tag the Message objects that worker threads send to mHandler.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_AUTH_FLAG = 3;

    /**
     * Blocking GET that reads the body line by line, joins the lines without separators and parses
     * the result as one JSON object. Any exception (bad URL, I/O error, non-JSON body) only prints
     * a message and returns null, which WXPay and ALPay treat as failure.
     */
    public static JSONObject getHtmlJsonByUrl(String pathUrl) {
        URL path = null;
        InputStreamReader isr;
        JSONObject hvurresult = null;
        HttpURLConnection conn = null;
        Scanner sn = null;
        try {
            path = new URL(pathUrl);
            conn = (HttpURLConnection) path.openConnection();
            isr = new InputStreamReader(conn.getInputStream(), "utf-8");
            sn = new Scanner(isr);

            StringBuffer sb = new StringBuffer();
            while (sn.hasNext())
                sb.append(sn.nextLine());
            hvurresult = new JSONObject(sb.toString());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            // Closing the Scanner also closes the wrapped reader and stream; disconnect then
            // releases the connection, and both run even after a failure.
            if (sn != null) {
                sn.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return hvurresult;
    }

    // 微信支付
    public void WXPay() {
        // Three outcomes: a null reply or a missing "obj" shows a generic failure toast, a
        // positive code shows the server's errmsg, and otherwise "obj" goes to
        // WeChatServiceHelper.payWithObj. A JSON error while reading "code" is printed and does
        // not stop the attempt.
        if (responseObj == null) {
            ToastUtils.showLong(mContext, "微信支付失败");
            return;
        }
        try {
            if (responseObj.getInt("code") > 0) {
                ToastUtils.showLong(mContext, "微信支付参数异常：" + responseObj.getString("errmsg"));
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        try {
            JSONObject objJson = responseObj.getJSONObject("obj");
            WeChatServiceHelper.payWithObj(mContext, objJson);
        } catch (Exception e) {
            ToastUtils.showLong(mContext, "微信支付失败");
        }
    }


    public void ALPay() {
        if (responseObj == null) {
            ToastUtils.showLong(mContext, "支付宝支付失败");
            return;
        }
        try {
            // Code 0 means the reply is ready to pay. The signature is URL-encoded, quoted and
            // appended to sign_str; for example sign_str a="1" with sign x+y gives
            // a="1"&sign="x%2By". The result reaches mHandler as SDK_PAY_FLAG.
            if (responseObj.getInt("code") == 0) {
                final JSONObject json = responseObj.getJSONObject("obj");
                final String payInfo = json.getString("sign_str");
                final String sign = json.getString("sign");
                String sign_str = payInfo + "&sign=\"" + URLEncoder.encode(sign) + "\"";
                System.out.println("===>>>> sign_str = " + sign_str);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(NtMallActivity.this);
                        Map<String, String> result = alipay.payV2(sign_str, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (responseObj.getInt("code") == 10001) {
                final String payInfo = responseObj.getJSONObject("obj").getString("sign_str");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AuthTask authTask = new AuthTask(NtMallActivity.this);
                        Map<String, String> result = authTask.authV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                // Any other code shows the server's errmsg; exceptions in this method are
                // swallowed with no toast.
                ToastUtils.showLong(mContext, "支付宝支付异常：" + responseObj.getString("errmsg"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds an order string of key="value" pairs joined by "&" from the JSON fields, then appends
     * fixed service, payment type, charset and timeout pairs. For example, partner "P1" gives
     * partner="P1". Any missing field returns null instead of a partial string.
     */
    public String getOrderInfo(JSONObject object) {

        try {
            //合作者身份ID
            String orderInfo = "partner=" + "\"" + object.getString("partner") + "\"";

            //卖家支付宝账号
            orderInfo += "&seller_id=" + "\"" + object.getString("seller") + "\"";

            //商户网站唯一订单号
            orderInfo += "&out_trade_no=" + "\"" + object.getString("tradeno") + "\"";

            //商品名称
            orderInfo += "&subject=" + "\"" + object.getString("productname") + "\"";
            //商品详情
            orderInfo += "&body=" + "\"" + object.getString("productdescription") + "\"";

            //商品金额
            orderInfo += "&total_fee=" + "\"" + object.getString("amount") + "\"";

            //服务器异步通知页面路径
            orderInfo += "&notify_url=" + "\"" + object.getString("notifyurl") + "\"";

            //接口名称， 固定值
            orderInfo += "&service=\"mobile.securitypay.pay\"";

            //支付类型， 固定值
            orderInfo += "&payment_type=\"1\"";

            //参数编码， 固定值
            orderInfo += "&_input_charset=\"utf-8\"";

            //设置未付款交易的超时时间
            orderInfo += "&it_b_pay=\"30m\"";

            return orderInfo;
        } catch (JSONException e) {
            return null;
        }

    }


    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity (the
     * main thread); the worker threads running the Alipay SDK deliver their result maps here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The status is read, but this branch shows no toast and starts no request in
                    // any case.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // result_code is taken from the text after the last "=" in the first
                        // "&"-separated part that contains it; for example
                        // "success=true&result_code=200&auth_code=X" yields "200".
                        String[] res = resultInfo.split("&");
                        String resultCode = "";
                        for (String str : res) {
                            if (str.contains("result_code=")) {
                                resultCode = str.substring(str.lastIndexOf("=") + 1, str.length());
                                break;
                            }
                        }

                        if (TextUtils.equals(resultCode, "200")) {
                            // Style 1 re-fetches currentUrl on this main thread with the SDK
                            // result map's string form appended, then calls ALPay again, which
                            // pays on code 0 or asks for authorisation again on 10001.
                            if (mALiPayStyle == 1) {
                                responseObj = getHtmlJsonByUrl(currentUrl + "?appver=10.3.10&token=" +
                                        PreferenceHelper.getString("com.veltefen.xuser.token") + "&alipay_version=v1&" + msg.obj);
                                ALPay();
                            } else if (mALiPayStyle == 2) {
                                // Style 2 reads result_code and auth_code from the same parts (the
                                // last match wins) and sends them with the order number from
                                // currentUrl; handleAliPayAuthResponse handles the reply.
                                String resultCodeTmp = "";
                                String auth_code = "";
                                String[] resCodes = resultInfo.split("&");
                                for (String str : resCodes) {
                                    if (str.contains("result_code=")) {
                                        resultCodeTmp = str.substring(str.lastIndexOf("=") + 1, str.length());
                                    }
                                    if (str.contains("auth_code=")) {
                                        auth_code = str.substring(str.lastIndexOf("=") + 1, str.length());
                                    }
                                }
                                Map<String, Object> payReq = new HashMap<>();
                                payReq.put("appver", "10.3.10");
                                payReq.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                                payReq.put("orderNo", currentUrl.substring(currentUrl.lastIndexOf("/") + 1));
                                payReq.put("resultCode", resultCodeTmp);
                                payReq.put("authCode", auth_code);
                                CgmJsonTransport.aliPay(JsonUtil.toJsonObject(payReq), createAliPayCallback());
                            }

                        } else if (TextUtils.equals(resultCode, "202")) {
                            // 系统异常，请稍后再试或联系支付宝技术支持
                            ToastUtils.show(mContext, "系统异常，请稍后再试或联系支付宝技术支持");
                        } else if (TextUtils.equals(resultCode, "1005")) {
                            // 该账户已冻结，如有疑问，请联系支付宝技术支持
                            ToastUtils.show(mContext, "账户已冻结，如有疑问，请联系支付宝技术支持");
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 授权未成功，请再次授权并注意检查信息是否填写完全和正确
                        ToastUtils.show(mContext, "授权未成功，请授权之后再重新支付");
                    } else {
                        // For statuses other than 9000 and 6001, the SDK's raw result text is
                        // shown as the message; result codes other than 200, 202 and 1005 produce
                        // no feedback.
                        ToastUtils.show(mContext, resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and child views removed before destroy, and the receiver is
        // unregistered afterwards so no broadcast reaches a destroyed page.
        if (ntMall != null) {
            ntMall.stopLoading();
            ntMall.removeAllViews();
            ntMall.destroy();
        }
        unRegisterReceiver();
    }


    private void share2WxMessage(int type, String url) {
        // Type 0 shares to a chat and type 1 to the timeline; any other type sends nothing. The
        // image is downloaded synchronously, and the bitmap is recycled only after the image
        // object and the 128x128 thumbnail have been built from it; the current time in
        // milliseconds tags the request.
        if (type == 0 || type == 1) {
            IWXAPI wxApi = WeChatServiceHelper.wxApi(this);
            Bitmap img = BitmapUtil.netUrlToBitMap(url);
            WXImageObject imgObj = new WXImageObject(img);
            WXMediaMessage msg = new WXMediaMessage(imgObj);
            msg.mediaObject = imgObj;
            msg.description = "体重管家";  //图片描述，可有可无
            Bitmap bmp = BitmapUtil.zoomImage(img, 128, 128);
            msg.setThumbImage(bmp);
            img.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            switch (type) {
                case 0:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                default:
                    break;
            }
            wxApi.sendReq(req);
        }
    }

    /**
     * Clearing the flag lets the next onResume reload the page.
     */
    private void clearWxPayPending() {
        wxPayPending = false;
    }

    private boolean isMallUrl(String target) {
        if (target == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String[] bases = {url, "https://api.mall.example/"};
        for (String base : bases) {
            if (base == null) {
                continue;
            }
            Uri baseUri = Uri.parse(base);
            if (host.equalsIgnoreCase(baseUri.getHost())
                    && TextUtils.equals(uri.getScheme(), baseUri.getScheme())) {
                return true;
            }
        }
        return false;
    }

    private void handleAliPayAuthResponse(com.alibaba.fastjson.JSONObject rootJson) {
        // The owner check happens before converting the reply and the view check after it, so
        // nothing is stored once the owner is gone and no UI is touched once the view is gone.
        if (!LifecycleJsonCallbacks.isOwnerAlive(this)) {
            return;
        }
        try {
            responseObj = CgmJsonHelper.fullRootToOrgJson(rootJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (!LifecycleJsonCallbacks.isViewAlive(this)) {
            return;
        }
        if (responseObj == null) {
            ToastUtils.showLong(mContext, "支付宝支付失败");
            return;
        }
        try {
            int code = responseObj.getInt("code");
            // Code 0 opens WebViewActivity on the payUrl from "obj" with an empty title. Code
            // 10001 runs SDK authorisation and hands its result to mHandler. Other codes show the
            // reply's "msg" value.
            if (code == 0) {
                JSONObject objJson = responseObj.getJSONObject("obj");
                Intent intent = new Intent(NtMallActivity.this, WebViewActivity.class);
                intent.putExtra("TITLE", "");
                intent.putExtra("com.nu.extra.url", objJson.getString("payUrl"));
                startActivity(intent);
            } else if (code == 10001) {
                final String payInfo = responseObj.getJSONObject("obj").getString("sign_str");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AuthTask authTask = new AuthTask(NtMallActivity.this);
                        Map<String, String> result = authTask.authV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                ToastUtils.showLong(mContext, "支付宝支付异常：" + responseObj.getString("msg"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the response is acted on; failures and toast messages from the transport produce no
     * feedback.
     */
    private LegacyJsonFullCallback createAliPayCallback() {
        return new LegacyJsonFullCallback() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject rootJson) {
                handleAliPayAuthResponse(rootJson);
            }

            @Override
            public void onFail(Throwable error) {
            }

            @Override
            public void onToast(String msg) {
            }
        };
    }

    private LegacyJsonFullCallback createWeixinPayCallback(String currentOriginalUrl) {
        // Wraps the CmbPayUi callback: the reply consumer stores the server reply and clears
        // wxPayPending unless the code is 10001 or cannot be read, and the URL consumer updates
        // currentUrl. MyReceiver passes null as the original URL.
        LegacyJsonFullCallback delegate = CmbPayUi.weixinPayCallback(this, currentOriginalUrl,
                obj -> {
                    responseObj = obj;
                    try {
                        int code = responseObj.getInt("code");
                        // only a pending authorization (10001) keeps the WeChat pay flow pending
                        if (code == 0 || code != 10001) {
                            clearWxPayPending();
                        }
                    } catch (JSONException e) {
                        clearWxPayPending();
                        e.printStackTrace();
                    }
                },
                url -> currentUrl = url);
        return new LegacyJsonFullCallback() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject rootJson) {
                delegate.onResponse(rootJson);
            }

            @Override
            public void onFail(Throwable error) {
                // The pending flag is cleared before the delegate runs, so a failed request never
                // leaves onResume blocked.
                clearWxPayPending();
                delegate.onFail(error);
            }

            @Override
            public void onToast(String msg) {
                delegate.onToast(msg);
            }

            @Override
            public void onFinish() {
                delegate.onFinish();
            }
        };
    }

    /**
     * Receives the WeChat authorisation result. An errCode of 0 continues the payment with the
     * returned code; any other value, including the default -3 when the extra is absent, ends the
     * pending flow.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("wx_auth")) {
                int errCode = intent.getIntExtra("errCode", -3);
                switch (errCode) {
                    case 0:
                        // Links from the pay/cmb/wechat/auth flow resend the order through
                        // CgmJsonTransport with the auth code. Other links are fetched
                        // synchronously here with auth_code appended, and WXPay then uses the
                        // reply.
                        if (currentUrl.contains("pay/cmb/wechat/auth")) {
                            Map<String, Object> payReq = new HashMap<>();
                            payReq.put("appver", "10.3.10");
                            payReq.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                            payReq.put("orderNo", currentUrl.substring(currentUrl.lastIndexOf("/") + 1));
                            payReq.put("wxpay_version", "v1");
                            payReq.put("authCode", intent.getStringExtra("code"));
                            CgmJsonTransport.weixinPay(JsonUtil.toJsonObject(payReq), createWeixinPayCallback(null));
                        } else {
                            responseObj = getHtmlJsonByUrl(currentUrl + "?appver=10.3.10&token=" + PreferenceHelper.getString("com.veltefen.xuser.token") + "&wxpay_version=v1&auth_code=" + intent.getStringExtra("code"));
                            clearWxPayPending();
                            WXPay();

                        }

                        break;
                    default:
                        clearWxPayPending();
                        break;
                }
            }
        }
    }

    /**
     * The null check stops a second call from registering the same action twice.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("wx_auth");
            CommonUtils.registerReceiverCompat(this, receiver, filter);
        }
    }

    /**
     * Resetting to null makes a repeated call a no-op instead of unregistering a receiver that is
     * no longer registered.
     */
    private void unRegisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
