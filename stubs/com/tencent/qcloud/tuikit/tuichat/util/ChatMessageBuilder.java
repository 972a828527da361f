// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.util): builds outgoing messages (SDK message + UI bean).
package com.tencent.qcloud.tuikit.tuichat.util;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextAtMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ChatMessageBuilder {
    public static TextMessageBean buildTextMessage(String text) {
        TextMessageBean bean = new TextMessageBean();
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createTextMessage(text));
        return bean;
    }

    public static TextAtMessageBean buildTextAtMessage(List<String> atUserList, String text) {
        TextAtMessageBean bean = new TextAtMessageBean();
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList));
        return bean;
    }

    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(
                data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8), description, extension);
        return ChatMessageParser.parseMessage(message);
    }

    public static FaceMessageBean buildFaceMessage(int groupId, String faceKey) {
        FaceMessageBean bean = new FaceMessageBean();
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createFaceMessage(groupId,
                faceKey == null ? null : faceKey.getBytes(StandardCharsets.UTF_8)));
        return bean;
    }

    public static ImageMessageBean buildImageMessage(Uri uri) {
        return buildImageMessage(pathOf(uri));
    }

    public static ImageMessageBean buildImageMessage(String path) {
        ImageMessageBean bean = new ImageMessageBean();
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createImageMessage(path));
        return bean;
    }

    /** duration in milliseconds. */
    public static SoundMessageBean buildAudioMessage(String recordPath, int duration) {
        SoundMessageBean bean = new SoundMessageBean();
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createSoundMessage(recordPath, Math.max(1, duration / 1000)));
        return bean;
    }

    /** duration in milliseconds. */
    public static VideoMessageBean buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        VideoMessageBean bean = new VideoMessageBean();
        String type = videoPath != null && videoPath.lastIndexOf('.') > 0 ? videoPath.substring(videoPath.lastIndexOf('.') + 1) : "mp4";
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createVideoMessage(videoPath, type, (int) (duration / 1000), imgPath));
        return bean;
    }

    public static VideoMessageBean buildVideoMessage(String videoPath) {
        return buildVideoMessage(null, videoPath, 0, 0, 0);
    }

    public static FileMessageBean buildFileMessage(Uri fileUri) {
        String path = pathOf(fileUri);
        FileMessageBean bean = new FileMessageBean();
        bean.setV2TIMMessage(V2TIMManager.getMessageManager().createFileMessage(path, path == null ? null : new File(path).getName()));
        return bean;
    }

    private static String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        return "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : uri.toString();
    }
}
