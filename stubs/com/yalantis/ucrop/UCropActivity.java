// Stand-in for uCrop (com.yalantis.ucrop): the crop screen. It shows each image with a centred crop frame of
// the requested aspect ratio (the whole image in free-style mode); OK crops the framed part into a JPEG,
// Skip (where allowed) keeps the image uncut, Cancel leaves. The result carries the output as the picture
// selector reads it: one Uri, or a JSON list for several images.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class UCropActivity extends Activity {

    private static final int MAX_SIZE = 2048;

    private final ArrayList<Uri> sources = new ArrayList<>();
    private final JSONArray results = new JSONArray();
    private Uri destination;
    private float aspectX;
    private float aspectY;
    private boolean freeStyle;
    private boolean forbidGifWebp;
    private int index;
    private Intent singleResult;

    private ImageView imageView;
    private FrameOverlay overlay;
    private Button skipButton;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        ArrayList<String> dataSource = intent.getStringArrayListExtra(UCrop.EXTRA_DATA_SOURCE);
        if (dataSource != null && dataSource.size() > 1) {
            for (String item : dataSource) {
                sources.add(item.contains("://") ? Uri.parse(item) : Uri.fromFile(new File(item)));
            }
        } else {
            sources.add(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        }
        aspectX = intent.getFloatExtra(UCrop.Options.ASPECT_X, 0);
        aspectY = intent.getFloatExtra(UCrop.Options.ASPECT_Y, 0);
        freeStyle = intent.getBooleanExtra(UCrop.Options.FREE_STYLE, false) || aspectX <= 0 || aspectY <= 0;
        forbidGifWebp = intent.getBooleanExtra(UCrop.Options.FORBID_GIF_WEBP, false);
        boolean canSkip = sources.size() > 1 && !intent.getBooleanExtra(UCrop.Options.FORBID_SKIP, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        overlay = new FrameOverlay(this, intent.getBooleanExtra(UCrop.Options.SHOW_FRAME, true),
                intent.getBooleanExtra(UCrop.Options.SHOW_GRID, true));
        root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        bar.addView(cancel);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setVisibility(canSkip ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(v -> keepUncut());
        bar.addView(skipButton);
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> cropCurrent());
        bar.addView(okButton);
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
        showCurrent();
    }

    private void showCurrent() {
        if (index >= sources.size()) {
            deliver();
            return;
        }
        Uri source = sources.get(index);
        if (forbidGifWebp && isGifOrWebp(source)) {
            keepUncut();
            return;
        }
        overlay.setImage(imageView, freeStyle ? 0 : aspectX / aspectY);
        okButton.setEnabled(false);
        load(source, bitmap -> {
            okButton.setEnabled(bitmap != null);
            imageView.setImageBitmap(bitmap);
            overlay.invalidate();
        });
    }

    private void keepUncut() {
        putResult("", 0, 0, 0, 0);
        index++;
        showCurrent();
    }

    private void cropCurrent() {
        okButton.setEnabled(false);
        Uri source = sources.get(index);
        Uri output = sources.size() > 1 ? multiOutput(index) : destination;
        load(source, bitmap -> {
            if (bitmap == null) {
                keepUncut();
                return;
            }
            Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight());
            new Thread(() -> {
                boolean written = write(bitmap, crop, output);
                runOnUiThread(() -> {
                    if (written) putResult(output.getPath(), crop.width(), crop.height(), crop.left, crop.top);
                    else putResult("", 0, 0, 0, 0);
                    index++;
                    showCurrent();
                });
            }).start();
        });
    }

    private Rect cropRect(int width, int height) {
        if (freeStyle) return new Rect(0, 0, width, height);
        float ratio = aspectX / aspectY;
        int w = width;
        int h = Math.round(w / ratio);
        if (h > height) {
            h = height;
            w = Math.round(h * ratio);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void putResult(String path, int width, int height, int offsetX, int offsetY) {
        float ratio = freeStyle ? (height == 0 ? 0 : (float) width / height) : aspectX / aspectY;
        if (sources.size() > 1) {
            try {
                results.put(new JSONObject().put("outPutPath", path).put("imageWidth", width)
                        .put("imageHeight", height).put("offsetX", offsetX).put("offsetY", offsetY)
                        .put("aspectRatio", (double) ratio));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            singleResult = new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, path.isEmpty() ? null : destination)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height)
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, offsetX)
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, offsetY)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, ratio);
        }
    }

    private void deliver() {
        Intent data = sources.size() > 1
                ? new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, results.toString()) : singleResult;
        setResult(RESULT_OK, data);
        finish();
    }

    private Uri multiOutput(int i) {
        File dir = destination != null && destination.getPath() != null
                ? new File(destination.getPath()).getParentFile() : getCacheDir();
        String name = String.format(Locale.US, "CROP_%d_%d.jpg", System.currentTimeMillis(), i);
        return Uri.fromFile(new File(dir, name));
    }

    private boolean isGifOrWebp(Uri uri) {
        String type = getContentResolver().getType(uri);
        String text = (type != null ? type : uri.toString()).toLowerCase(Locale.US);
        return text.contains("gif") || text.contains("webp");
    }

    private void load(Uri uri, UCropImageEngine.OnCallbackListener<Bitmap> callback) {
        if (UCrop.imageEngine != null) {
            UCrop.imageEngine.loadImage(this, uri, MAX_SIZE, MAX_SIZE, callback);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = decode(this, uri);
            runOnUiThread(() -> callback.onCall(bitmap));
        }).start();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            while (bounds.outWidth / options.inSampleSize > MAX_SIZE || bounds.outHeight / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private boolean write(Bitmap bitmap, Rect crop, Uri output) {
        if (output == null) return false;
        try {
            if ("file".equals(output.getScheme()) && output.getPath() != null) {
                File parent = new File(output.getPath()).getParentFile();
                if (parent != null) parent.mkdirs();
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
            int maxX = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxY = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            float scale = maxX > 0 && maxY > 0 ? Math.min(1f, Math.min((float) maxX / crop.width(), (float) maxY / crop.height())) : 1f;
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(crop.width() * scale)),
                        Math.max(1, Math.round(crop.height() * scale)), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                return out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Dims the image outside the crop frame and draws the frame and its grid. */
    private static final class FrameOverlay extends View {
        private final boolean showFrame;
        private final boolean showGrid;
        private final Paint dim = new Paint();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ImageView image;
        private float ratio;

        FrameOverlay(Context context, boolean showFrame, boolean showGrid) {
            super(context);
            this.showFrame = showFrame;
            this.showGrid = showGrid;
            dim.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        void setImage(ImageView image, float ratio) {
            this.image = image;
            this.ratio = ratio;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (image == null || image.getDrawable() == null) return;
            RectF shown = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
            Matrix matrix = image.getImageMatrix();
            matrix.mapRect(shown);
            RectF frame = new RectF(shown);
            if (ratio > 0) {
                float w = shown.width();
                float h = w / ratio;
                if (h > shown.height()) {
                    h = shown.height();
                    w = h * ratio;
                }
                frame.set(shown.centerX() - w / 2, shown.centerY() - h / 2, shown.centerX() + w / 2, shown.centerY() + h / 2);
            }
            canvas.drawRect(0, 0, getWidth(), frame.top, dim);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
            if (showFrame) canvas.drawRect(frame, line);
            if (showGrid) {
                for (int i = 1; i < 3; i++) {
                    float x = frame.left + frame.width() * i / 3;
                    float y = frame.top + frame.height() * i / 3;
                    canvas.drawLine(x, frame.top, x, frame.bottom, line);
                    canvas.drawLine(frame.left, y, frame.right, y, line);
                }
            }
        }
    }
}
