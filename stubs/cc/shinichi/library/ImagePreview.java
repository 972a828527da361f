// Stand-in for BigImageViewPager (cc.shinichi.library): collects what to preview and how, then opens the
// full-screen preview.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {

    /** Which address each page loads. */
    public enum LoadStrategy {
        /** The full-size image, with the thumbnail shown while it loads. */
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private boolean showDownButton;
    private String folderName = "";
    private int zoomTransitionDuration = 200;
    private boolean enableClickClose;
    private boolean enableDragClose;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = new ArrayList<>(imageInfoList);
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        showDownButton = show;
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        zoomTransitionDuration = duration;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enable) {
        enableClickClose = enable;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        enableDragClose = enable;
        return this;
    }

    /** AlwaysOrigin, the one strategy, is how the pages load. */
    public ImagePreview setLoadStrategy(LoadStrategy strategy) {
        return this;
    }

    public void start() {
        if (context == null) throw new IllegalStateException("ImagePreview needs a context");
        if (imageInfoList.isEmpty()) throw new IllegalStateException("ImagePreview has no images");
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The screen reads the settings from here; the caller's context isn't kept.
        context = null;
    }

    public int getIndex() {
        return Math.max(0, Math.min(index, imageInfoList.size() - 1));
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getZoomTransitionDuration() {
        return zoomTransitionDuration;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public boolean isEnableDragClose() {
        return enableDragClose;
    }
}
