/*
 * Takes the first item from the media picker and resolves a content URI to a file path. It records
 * the path as the fragment's demoVideoPath and then passes it to compressVideo.
 */
package com.veltefen.xuser.fragment;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.mine.FileUtils;

import java.util.ArrayList;

class ImUserVideoSelectCallback implements OnResultCallbackListener<LocalMedia> {
    final ImUserFragment fragment;
    ImUserVideoSelectCallback(ImUserFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if(result == null || result.size() == 0) {
            return;
        }
        String path = result.get(0).getPath();
        // Only content URIs are resolved, so plain file paths pass through unchanged.
        if(path.contains("content://")) {
            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), this.fragment.mContext);
        }
        // demoVideoPath is assigned before compressVideo is called, so it is already set when
        // compression starts.
        this.fragment.demoVideoPath = path;
        this.fragment.compressVideo(path);
    }
    @Override
    public void onCancel() {

    }
}
