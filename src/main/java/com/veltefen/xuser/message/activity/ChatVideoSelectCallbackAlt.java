/*
 * For a non-empty picker result, converts the first video's content URI to a file path, saves it
 * as the activity's demoVideoPath and then calls compressVideo with it.
 */
package com.veltefen.xuser.message.activity;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.mine.FileUtils;

import java.util.ArrayList;

class ChatVideoSelectCallbackAlt implements OnResultCallbackListener<LocalMedia> {
    final ChatActivity activity;
    ChatVideoSelectCallbackAlt(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first item matters, and a null or empty result ends here.
        if(result == null || result.size() == 0) {
            return;
        }
        String path = result.get(0).getPath();
        if(path.contains("content://")) {
            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), this.activity);
        }
        // The path is stored before compression begins, so the activity has the source path
        // available during compressVideo.
        this.activity.demoVideoPath = path;
        this.activity.compressVideo(path);
    }
    @Override
    public void onCancel() {

    }
}
