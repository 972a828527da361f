// Stand-in for BigImageViewPager (cc.shinichi.library.view): the full-screen preview. It pages through the
// images (loaded with Glide), shows "n/total", closes on a tap or a downward drag where enabled, and saves the
// shown image to Pictures/<folder> with the download button.
package cc.shinichi.library.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

public class ImagePreviewActivity extends Activity {

    private ImagePreview preview;
    private List<ImageInfo> images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = ImagePreview.getInstance();
        images = preview.getImageInfoList();
        if (images.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new Pages());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));

        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });

        if (preview.isShowDownButton()) {
            Button download = new Button(this);
            download.setText("Save");
            download.setOnClickListener(v -> save(images.get(pager.getCurrentItem())));
            root.addView(download, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
        pager.setCurrentItem(preview.getIndex(), false);
        indicator.setText((preview.getIndex() + 1) + "/" + images.size());
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageInfo info = images.get(position);
            Glide.with(ImagePreviewActivity.this).load(info.getOriginUrl())
                    .thumbnail(Glide.with(ImagePreviewActivity.this).load(info.getThumbnailUrl()))
                    .into(image);
            if (preview.isEnableClickClose()) image.setOnClickListener(v -> finish());
            if (preview.isEnableDragClose()) image.setOnTouchListener(new DragClose());
            container.addView(image, new ViewGroup.LayoutParams(-1, -1));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Dragging a page down moves it with the finger; past a quarter of the screen the preview closes. */
    private class DragClose implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean dragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - downY;
                    if (!dragging && dy > Math.abs(event.getRawX() - downX) && dy > 24) {
                        dragging = true;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging) v.setTranslationY(Math.max(0, dy));
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) return false;
                    dragging = false;
                    if (v.getTranslationY() > v.getHeight() / 4f) finish();
                    else v.animate().translationY(0).setDuration(preview.getZoomTransitionDuration()).start();
                    return true;
                default:
                    return dragging;
            }
        }
    }

    private void save(ImageInfo info) {
        String url = info.getOriginUrl();
        new Thread(() -> {
            String message;
            try {
                File file = Glide.with(getApplicationContext()).asFile().load(url).submit().get();
                message = copyToPictures(file, Uri.parse(url).getLastPathSegment());
            } catch (Exception e) {
                message = String.valueOf(e.getMessage());
            }
            String shown = message;
            runOnUiThread(() -> Toast.makeText(this, shown, Toast.LENGTH_SHORT).show());
        }).start();
    }

    /** Copies the image into Pictures/<folder>; returns where it went. */
    private String copyToPictures(File file, String name) throws Exception {
        String fileName = name != null && name.contains(".") ? name : System.currentTimeMillis() + ".jpg";
        String folder = Environment.DIRECTORY_PICTURES
                + (preview.getFolderName().isEmpty() ? "" : File.separator + preview.getFolderName());
        OutputStream out;
        String where;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new IllegalStateException("cannot save " + fileName);
            out = getContentResolver().openOutputStream(uri);
            where = folder + File.separator + fileName;
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
            File target = new File(dir, fileName);
            out = new FileOutputStream(target);
            where = target.getPath();
        }
        try (InputStream in = new FileInputStream(file); OutputStream o = out) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) o.write(buffer, 0, n);
        }
        return where;
    }
}
