/*
 * Decodes a QR code from each bitmap the RxJava stream emits and opens a screen for the decoded
 * text. Text containing a URL opens WebViewActivity with that URL, and any other text opens
 * ScanResultActivity. If nothing is decoded, a toast is shown. Subscription, stream errors and
 * completion are ignored, so an error just ends the stream with no feedback.
 */
package com.veltefen.xuser.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ImUserQrScanObserver implements Observer<Bitmap> {
    final ImUserFragment fragment;
    ImUserQrScanObserver(ImUserFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bitmap bitmap) {
        Intent intent = new Intent();
        // instance() is called only for its effect before decoding, and its return value is
        // discarded.
        TwoDimenScanActivity.instance();
        Result result = TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
        if(result == null) {
            ToastUtils.show(this.fragment.mContext, "没有识别到二维码");
        }else {
            String msg = result.toString();
            // The branch depends on findUrlByStr: any URL it finds in the text sends the user to
            // the web view.
            if (!TextUtils.isEmpty(StringUtils.findUrlByStr(msg))) {
                intent.setClass(this.fragment.mContext, WebViewActivity.class);
                // For text containing vendor.example, the found URL is passed through
                // CommonUtils.getAddedUrl, and the URL is extracted again from that result before
                // it goes into the extra.
                if (msg.contains("vendor.example")) {
                    msg = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(msg));
                }
                intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(msg));
                this.fragment.startActivity(intent);
            } else {
                // Text with no URL is passed whole under the bundle key result.
                intent.setClass(this.fragment.mContext, ScanResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("result", msg);
                intent.putExtras(bundle);
                this.fragment.startActivity(intent);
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
