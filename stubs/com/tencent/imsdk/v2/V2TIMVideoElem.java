// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): video element (video file + snapshot file).
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

public class V2TIMVideoElem {
    private final String videoPath;
    private final String videoType;
    private final int duration;
    private final String snapshotPath;

    V2TIMVideoElem(String videoPath, String videoType, int duration, String snapshotPath) {
        this.videoPath = videoPath;
        this.videoType = videoType;
        this.duration = duration;
        this.snapshotPath = snapshotPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoUUID() {
        return V2TIMMediaFiles.uuidOf(videoPath);
    }

    public int getVideoSize() {
        return (int) V2TIMMediaFiles.sizeOf(videoPath);
    }

    public String getVideoType() {
        return videoType;
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getSnapshotUUID() {
        return V2TIMMediaFiles.uuidOf(snapshotPath);
    }

    public int getSnapshotSize() {
        return (int) V2TIMMediaFiles.sizeOf(snapshotPath);
    }

    public int getSnapshotWidth() {
        return bounds().outWidth;
    }

    public int getSnapshotHeight() {
        return bounds().outHeight;
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (snapshotPath != null) {
            BitmapFactory.decodeFile(snapshotPath, options);
        }
        options.outWidth = Math.max(options.outWidth, 0);
        options.outHeight = Math.max(options.outHeight, 0);
        return options;
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        V2TIMMediaFiles.giveUrl(videoPath, callback);
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        V2TIMMediaFiles.giveUrl(snapshotPath, callback);
    }

    public void downloadVideo(String targetPath, V2TIMDownloadCallback callback) {
        V2TIMMediaFiles.download(videoPath, targetPath, callback);
    }

    public void downloadSnapshot(String targetPath, V2TIMDownloadCallback callback) {
        V2TIMMediaFiles.download(snapshotPath, targetPath, callback);
    }
}
