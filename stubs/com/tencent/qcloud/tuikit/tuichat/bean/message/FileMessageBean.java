// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a file message.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class FileMessageBean extends TUIMessageBean {
    private String dataPath;
    private String fileName;
    private long fileSize;

    @Override
    public String onGetDisplayString() {
        return "[文件]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        V2TIMFileElem elem = v2TIMMessage == null ? null : v2TIMMessage.getFileElem();
        if (elem != null) {
            dataPath = elem.getPath();
            fileName = elem.getFileName();
            fileSize = elem.getFileSize();
        }
        setExtra("[文件]");
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
