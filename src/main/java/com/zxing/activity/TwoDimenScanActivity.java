package com.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.daltenex.utils.StringUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.databinding.ActivityScanBinding;
import com.zxing.QrCodeImageDecoder;

/**
 * 扫描二维码。The camera preview frames are decoded with zxing until a code is read. With the
 * extra "returnResult" the text goes back to the caller as "result" (RESULT_OK); otherwise a link
 * opens in the web view and other text on the scan result page. The extra "cancelLabel" relabels
 * the cancel button, which then returns RESULT_OK with isCancel=true.
 */
public class TwoDimenScanActivity extends FragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 0x51;

    private static TwoDimenScanActivity instance;

    private ActivityScanBinding binding;

    private Camera camera;

    private final MultiFormatReader reader = new MultiFormatReader();

    private boolean handled;

    /**
     * 当前的扫码页面，没有时为 null
     */
    public static TwoDimenScanActivity instance() {
        return instance;
    }

    /**
     * 识别图片中的二维码，识别不到返回 null
     */
    public static Result parseQRcodeBitmap(Bitmap bitmap) {
        return QrCodeImageDecoder.decodeBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        binding = ActivityScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String cancelLabel = getIntent().getStringExtra("cancelLabel");
        if (!TextUtils.isEmpty(cancelLabel)) {
            binding.btnCancelScan.setText(cancelLabel);
            binding.btnCancelScan.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("isCancel", true));
                finish();
            });
        } else {
            binding.btnCancelScan.setOnClickListener(v -> finish());
        }
        binding.previewView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera(holder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(binding.previewView.getHolder());
        }
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            binding.tips.setText("无法打开相机");
            closeCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handled || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (data.length < size.width * size.height) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            handleResult(result.getText());
        } catch (Exception e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String text) {
        handled = true;
        if (getIntent().getBooleanExtra("returnResult", false)) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else if (!TextUtils.isEmpty(StringUtils.findUrlByStr(text))) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("com.nu.extra.url", StringUtils.findUrlByStr(text)));
        } else {
            startActivity(new Intent(this, ScanResultActivity.class).putExtra("result", text));
        }
        finish();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
