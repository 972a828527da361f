// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): voice element backed by the recorded file.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return V2TIMMediaFiles.uuidOf(path);
    }

    public int getDataSize() {
        return (int) V2TIMMediaFiles.sizeOf(path);
    }

    public int getDuration() {
        return duration;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        V2TIMMediaFiles.giveUrl(path, callback);
    }

    public void downloadSound(String targetPath, V2TIMDownloadCallback callback) {
        V2TIMMediaFiles.download(path, targetPath, callback);
    }
}
