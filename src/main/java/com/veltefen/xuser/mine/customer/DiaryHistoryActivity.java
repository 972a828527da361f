/*
 * Shows a customer's history pages in an NTWebView, with a radio tab choosing between the reply
 * history page and the intervention history page. The customer id comes from the "Customer id"
 * extra, defaulting to 0, and is appended as the userid query parameter. The URL then goes through
 * CommonUtils.getAddedUrl before loading. The first page is loaded directly in onCreate, and later
 * tab changes reload the view.
 */
package com.veltefen.xuser.mine.customer;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.mine.widgets.NTWebView;

public class DiaryHistoryActivity extends FragmentActivity {
    private NTWebView ntWebView;
    private RadioGroup historyTab;
    private String url;
    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_history);
        userID = getIntent().getIntExtra("Customer id", 0);
        this.historyTab = (RadioGroup) findViewById(R.id.diaryTab);
        // This listener uses ntWebView, which is assigned further down. It only runs when the
        // checked tab changes.
        this.historyTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioRijiHistory) {
                    url = CommonUtils.getAddedUrl("https://api.health-diary.example/Friend/reply_histroy_html?userid=" + DiaryHistoryActivity.this.userID);
                    DiaryHistoryActivity.this.ntWebView.loadUrl(url);
                } else if (checkedId == R.id.radioGanyuHistory) {
                    url = CommonUtils.getAddedUrl("https://api.health-diary.example/Friend/intervention_histroy_html?userid=" + DiaryHistoryActivity.this.userID);
                    DiaryHistoryActivity.this.ntWebView.loadUrl(url);
                }
            }
        });
        // The initial load uses the same page as the reply history tab.
        url = CommonUtils.getAddedUrl("https://api.health-diary.example/Friend/reply_histroy_html?userid=" + this.userID);
        this.ntWebView = (NTWebView) findViewById(R.id.history_ntwebview);
        this.ntWebView.setProgressStyle(NTWebView.Circle);
        this.ntWebView.setBarHeight(8);
        this.ntWebView.setClickable(true);
        this.ntWebView.setUseWideViewPort(true);
        this.ntWebView.setSupportZoom(true);
        this.ntWebView.setBuiltInZoomControls(true);
        this.ntWebView.setJavaScriptEnabled(true);
        // Caching is off, so each load fetches the page from the server.
        this.ntWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.ntWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in the same view, and returning true keeps navigation inside the app
                // instead of passing it to another handler.
                view.loadUrl(url);
                return true;
            }
        });
        this.ntWebView.loadUrl(url);
    }
}
