/*
 * Routes WebView navigation: URLs with the ntwm scheme are handled as in-app commands, and any
 * other non-empty URL is loaded into the same WebView. For a command URL, the jparams query
 * parameter is Base64-decoded to UTF-8 JSON text and passed as a JSONObject to
 * LocalJumpUtils.jumpView. The URI and the decoded text then go to UriService.post, whose return
 * value becomes the override result. A shared timestamp drops command URLs that arrive within 3000
 * ms of the last accepted one. If the text is not a JSON object, an HTML error page is shown
 * instead.
 */
package com.veltefen.xuser.account;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.core.permission.IConfirmDialog;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.daltenex.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class NTWebviewClient extends WebViewClient {

    private String param;
    private Context context;
    private IConfirmDialog confirmDialog;
    private long mLastSyncTime = 0;

    public NTWebviewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (StringUtils.isEmpty(url)) {
            return true;
        } else if (url.startsWith("ntwm://")) {
            // Ignore repeated jumps within 3 seconds
            if ((System.currentTimeMillis() - mLastSyncTime) < 3000) {
                return true;
            }
            Uri uri = Uri.parse(url);
            String jparams = uri.getQueryParameter("jparams");
            // Default used when jparams is absent or not valid Base64, so jumpView then receives
            // an empty JSON object.
            String utf8 = "{}";
            if (!TextUtils.isEmpty(jparams)) {
                try {
                    byte[] byteArray = Base64.decode(jparams, Base64.DEFAULT);
                    utf8 = new String(byteArray, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    Log.e("xhx", "base64转换异常");
                }

            }
            // Set only after the throttle check passes, so the window counts from the last
            // accepted command: accepted at 0 ms, dropped at 2500 ms, accepted at 3100 ms.
            mLastSyncTime = System.currentTimeMillis();
            JSONObject params = null;
            try {
                // Throws JSONException when the decoded text is not a JSON object, for example
                // decoded binary data.
                params = new JSONObject(utf8);
                LocalJumpUtils.jumpView(context, params);
            } catch (JSONException e) {
                String data = "111";
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    String html = "<div style=\"width:800px\"><p style=\"width:100%\">" +
                            "<b>异常：</b><br>" + URLEncoder.encode(sw.toString(), "utf-8");
                    if (!StringUtils.isEmpty(utf8)) {
                        html += "\n" + URLEncoder.encode(utf8, "utf-8");
                    }
                    data = html + "</div></p>";
                } catch (Exception ex) {
                }
                // Replaces the page with the error HTML; returning true stops the command URL
                // itself from loading.
                view.loadData(data, "text/html", "utf-8");
                return true;
            }
            return UriService.post(uri, utf8);
        } else {
            // The URL is loaded explicitly, so true is returned to cancel the WebView's own
            // navigation.
            view.loadUrl(url);
            return true;
        }
    }
}
