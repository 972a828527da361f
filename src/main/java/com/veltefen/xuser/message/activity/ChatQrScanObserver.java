/*
 * Decodes a QR code from each bitmap the RxJava stream emits. When the decoded text contains a
 * URL, it opens WebViewActivity with that URL; otherwise it opens ScanResultActivity with the raw
 * text. If nothing is decoded, it shows a long toast through the activity. Subscription, errors
 * and completion are ignored, so a stream error ends without any message.
 */
package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ChatQrScanObserver implements Observer<Bitmap> {
    final ChatActivity activity;
    ChatQrScanObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bitmap bitmap) {
        Intent intent = new Intent();
        // instance() is called before decoding, and its return value is not used.
        TwoDimenScanActivity.instance();
        Result result = TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
        if(result == null) {
            this.activity.toastL("没有识别到二维码");
        }else {
            String msg = result.toString();
            // A URL found anywhere in the decoded text selects the web-view path.
            if (!TextUtils.isEmpty(StringUtils.findUrlByStr(msg))) {
                intent.setClass(this.activity.getBaseContext(), WebViewActivity.class);
                // Text containing vendor.example has its URL rewritten by getAddedUrl, and the URL
                // is then extracted again from the rewritten string for the extra.
                if (msg.contains("vendor.example")) {
                    msg = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(msg));
                }
                intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(msg));
                this.activity.startActivity(intent);
            } else {
                // Without a URL, the whole decoded text is passed under the key result, and
                // getBaseContext serves as the Context for the Intent.
                intent.setClass(this.activity.getBaseContext(), ScanResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("result", msg);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
