/*
 * Compresses images chosen in PictureSelector with Luban and reports results through the
 * selector's key-value callback. The constructor fixes a kilobyte threshold that Luban's ignoreBy
 * uses to leave small files alone. onStartCompress builds one Luban job over the whole Uri list.
 * The job renames outputs with a CMP_ timestamp name, filters which paths are compressed, and
 * launches. A success reports the source with the compressed file's absolute path, and an error
 * reports the source with null.
 */
package com.lib.picture;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 实现压缩图片
 * CompressFileEngine
 *
 */
public final class PictureSelectorCompressEngine implements CompressFileEngine {
    /**
     * Size limit in kilobytes handed to ignoreBy; files below it are not compressed.
     */
    private final int ignoreCompressKb;

    public PictureSelectorCompressEngine(int kb) {
        this.ignoreCompressKb = kb;
    }

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context).load(source).ignoreBy(ignoreCompressKb)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Keeps the original extension, e.g. /a/b.png gives .png, while a path
                        // with no dot falls back to .jpg.
                        int indexOf = filePath.lastIndexOf('.');
                        String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                        return DateUtils.getCreateFileName("CMP_") + postfix;
                    }
                }).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String filePath) {
                        // Local image paths always pass; any other path is compressed unless it is
                        // recognised as a GIF.
                        if (PictureMimeType.isUrlHasImage(filePath)
                                && !PictureMimeType.isHasHttp(filePath)) {
                            return true;
                        }
                        return !PictureMimeType.isUrlHasGif(filePath);
                    }
                }).setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // The callback is optional; without it results are dropped.
                        if (call != null) {
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call != null) {
                            // A null output path marks the failure for that source.
                            call.onCallback(source, null);
                        }
                    }
                }).launch();
    }
}
