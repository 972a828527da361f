// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): file element backed by the sent file.
package com.tencent.imsdk.v2;

public class V2TIMFileElem {
    private final String path;
    private final String fileName;

    V2TIMFileElem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return V2TIMMediaFiles.uuidOf(path);
    }

    public int getFileSize() {
        return (int) V2TIMMediaFiles.sizeOf(path);
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        V2TIMMediaFiles.giveUrl(path, callback);
    }

    public void downloadFile(String targetPath, V2TIMDownloadCallback callback) {
        V2TIMMediaFiles.download(path, targetPath, callback);
    }
}
