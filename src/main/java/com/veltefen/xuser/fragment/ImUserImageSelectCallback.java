/*
 * Receives the picture selector's result and converts the first item's original and compressed
 * paths from content URIs to file paths with FileUtils, using the fragment's mContext. It then
 * passes both paths to the fragment's sendImgMsg.
 */
package com.veltefen.xuser.fragment;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.mine.FileUtils;

import java.util.ArrayList;

class ImUserImageSelectCallback implements OnResultCallbackListener<LocalMedia> {
    final ImUserFragment fragment;
    ImUserImageSelectCallback(ImUserFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first selected item is used, and a null or empty result does nothing.
        if(result == null || result.size() == 0) {
            return;
        }
        String path = result.get(0).getPath();
        // Paths without a content URI pass through unchanged, and a null path stays null.
        if(path != null && path.contains("content://")) {
            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), this.fragment.mContext);
        }
        String cpath = result.get(0).getCompressPath();
        if(cpath != null && cpath.contains("content://")) {
            cpath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(cpath), this.fragment.mContext);
        }
        this.fragment.sendImgMsg(path, cpath);
    }
    @Override
    public void onCancel() {

    }
}
