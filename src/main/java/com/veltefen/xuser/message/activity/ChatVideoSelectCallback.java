/*
 * Takes the first picked video, resolves a content URI to a file path, stores the path in the
 * activity's demoVideoPath and then starts compressVideo on it.
 */
package com.veltefen.xuser.message.activity;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.mine.FileUtils;

import java.util.ArrayList;

class ChatVideoSelectCallback implements OnResultCallbackListener<LocalMedia> {
    final ChatActivity activity;
    ChatVideoSelectCallback(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if(result == null || result.size() == 0) {
            return;
        }
        String path = result.get(0).getPath();
        // Only content URIs are converted, and other paths are used as they are.
        if(path.contains("content://")) {
            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), this.activity);
        }
        // demoVideoPath is set first, so it already holds the source path when compressVideo runs.
        this.activity.demoVideoPath = path;
        this.activity.compressVideo(path);
    }
    @Override
    public void onCancel() {

    }
}
