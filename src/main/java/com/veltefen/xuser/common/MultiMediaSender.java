/*
 * Uploads the file behind a media message. When the upload ends, it writes the returned URLs back
 * into the message, stores the message and queues a SendMsgTask to deliver it. sendMsg picks the
 * upload file and the FileResManager type from msgType and registers this object as the upload
 * listener. onUploadEnd then acts on the same msg field, so each message needs its own instance
 * from newInstance. Unknown types and failed uploads are given status 6 and stored without being
 * sent.
 */
package com.veltefen.xuser.common;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.SendMsgTask;

import java.io.File;

/**
 * 多媒体消息发送: 有文件资料,先上传到服务器后,再发送消息通知
 */
public class MultiMediaSender implements FileResManager.UploadListener {
    /**
     * Set by sendMsg and read by onUploadEnd; calling sendMsg again before the first upload ends
     * replaces it.
     */
    private MsgBase msg;

    /**
     * 文件上传完毕的回调
     *
     * @param thumbUrl   原始图片的缩略图Url
     * @param localPath  如果是视频消息，则表示是转换格式的MP4文件路径, 使用过就需要给删除
     */
    @Override
    public void onUploadEnd(int errCode, String url, String thumbUrl, String localPath) {
        // The success path needs both a zero error code and a non-empty url.
        if (errCode == 0 && url.length() > 0) {
            switch (msg.msgType) {
                case MsgBase.MT_AUDIO:
                    MsgAudio am = (MsgAudio)msg;
                    am.url = url;
                    break;
                // Type 2 messages are cast to MsgImage and type 4 messages to MsgVideo, matching
                // the branches in sendMsg.
                case 2:
                    MsgImage im = (MsgImage)msg;
                    im.setUrl(url);
                    im.setThUrl(thumbUrl);

                    //如果原图会经过缩放,且存在,就再次删除掉
                    if (im.scaledFile != null && im.scaledFile.length() > 0) {
                    	// Only a scaled copy distinct from the original is removed. It is deleted
                    	// as soon as the upload has finished.
                    	if (!im.scaledFile.equals(im.filePath)) {
                        	File file = new File(im.scaledFile);
                            file.delete();
                        }
                    }
                    break;
                case 4:
                    MsgVideo vm = (MsgVideo)msg;
                    vm.url = url;
                    
                    //上传的转换后的MP4文件可以直接删除
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists())
                            file.delete();
                    }
                    //本地视频播放使用原文件,地址为当初录制的小视频的那个文件
                    vm.filePath = vm.sourcePath;
                    break;
                default:
                    //未知类型的消息直接标记为失败
                    msg.status = 6;
                    // This branch returns before any SendMsgTask is created or queued.
                    DAOFactory.getInstance().getMsgDAO().update(msg);
                    return;
            }

            //更新资料和状态
            DAOFactory.getInstance().getMsgDAO().update(msg);

            //2: 发送通知给服务器,trick here, using sendMsg interface
            SendMsgTask sendMsgTask = new SendMsgTask(msg);
            HttpTaskQueue.getInstance().addTask(sendMsgTask);
        } else {
            //上传失败,则消息直接标记为失败
        	msg.status = 6;
        	SendMsgTask sendMsgTask = new SendMsgTask(msg);
            // The task is only passed to observers and is never queued, so listening screens learn
            // of the failure without a network send.
            HttpTaskObserver.notifyUI(sendMsgTask);
            DAOFactory.getInstance().getMsgDAO().update(msg);
        }
    }

    public static MultiMediaSender newInstance() {
    	return new MultiMediaSender();
    }

    private MultiMediaSender() {
    }

    public void sendMsg(MsgBase msg) {
        this.msg = msg;

        // Types with no case keep FT_Bin and upload msg.filePath unchanged.
        FileResManager.FileType type = FileResManager.FileType.FT_Bin;
        String filePath = msg.filePath;
        switch (msg.msgType) {
            case MsgBase.MT_AUDIO:
                type = FileResManager.FileType.FT_MP3;
                break;
            case 2:
                MsgImage mi = (MsgImage)msg;
                // When a scaled copy exists it is uploaded instead of the original, and
                // onUploadEnd deletes it afterwards.
                if (mi.scaledFile != null && mi.scaledFile.length() > 0)
                	filePath = mi.scaledFile;
                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                String mimeType = "";
                if(!TextUtils.isEmpty(extension)) {
                	mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                type = FileResManager.FileType.FT_JPG;
                if(!TextUtils.isEmpty(mimeType)) {
                	mimeType = mimeType.toLowerCase();
                	// Example: "photo.png" gives extension "png" and MIME type "image/png", where
                	// "png" sits at index 6, so FT_PNG is chosen; "image/jpeg" matches none of the
                	// checks and stays FT_JPG.
                	if (mimeType.indexOf("png") > 0) {
                		type = FileResManager.FileType.FT_PNG;
                	} else if (mimeType.indexOf("bmp") > 0) {
                		type = FileResManager.FileType.FT_BMP;
                	} else if (mimeType.indexOf("gif") > 0) {
                		type = FileResManager.FileType.FT_GIF;
                	}
                }
                break;
            case 4:
                type = FileResManager.FileType.FT_MP4;
                break;
            default:
                break;
        }
        
        // This instance is handed to FileResManager as the listener, so the upload result arrives
        // in onUploadEnd.
        FileResManager.getInstance().put(filePath, type, this);
    }
}
