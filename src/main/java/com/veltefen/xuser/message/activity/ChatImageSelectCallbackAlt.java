/*
 * On a picker result, converts the first item's path and compressed path from content URIs to file
 * paths through FileUtils, then calls the activity's sendImgMsg with both.
 */
package com.veltefen.xuser.message.activity;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.mine.FileUtils;

import java.util.ArrayList;

class ChatImageSelectCallbackAlt implements OnResultCallbackListener<LocalMedia> {
    final ChatActivity activity;
    ChatImageSelectCallbackAlt(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Extra selections are dropped, and nothing happens when the list is null or empty.
        if(result == null || result.size() == 0) {
            return;
        }
        String path = result.get(0).getPath();
        if(path != null && path.contains("content://")) {
            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), this.activity);
        }
        String cpath = result.get(0).getCompressPath();
        // Each of the two paths is checked separately, so one can be resolved while the other
        // stays as given.
        if(cpath != null && cpath.contains("content://")) {
            cpath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(cpath), this.activity);
        }
        this.activity.sendImgMsg(path, cpath);
    }
    @Override
    public void onCancel() {

    }
}
