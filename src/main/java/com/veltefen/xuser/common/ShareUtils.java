package com.veltefen.xuser.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.discovery.activity.SendCircleImgMsgActivity;
import com.veltefen.xuser.discovery.activity.SendCircleLinkerMsgActivity;
import com.veltefen.xuser.discovery.activity.SendCircleTxtMsgActivity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgText;

import java.util.ArrayList;

/**
 * Shares text, an image or a link to the destination a jump names, with the dst codes the share
 * sheet uses: 1 or 2 a chat (picked with the forward picker), 3 the health circle, 4 a WeChat
 * chat, 5 the WeChat timeline. Other codes do nothing.
 */
public class ShareUtils {

    public static void shareTxtMsg(Context context, String txt, int dst) {
        if (dst == 1 || dst == 2) {
            MsgText msg = (MsgText) newMsg(1);
            msg.setText(txt);
            forward(context, msg);
        } else if (dst == 3) {
            Intent intent = new Intent(context, SendCircleTxtMsgActivity.class);
            intent.putExtra("content", txt);
            context.startActivity(intent);
        } else if (dst == 4 || dst == 5) {
            WXTextObject text = new WXTextObject();
            text.text = txt;
            WXMediaMessage msg = new WXMediaMessage(text);
            msg.description = txt;
            sendToWx(context, msg, dst);
        }
    }

    public static void shareImgMsg(final Context context, String url, String thumb, int sz, final int dst) {
        if (dst == 1 || dst == 2) {
            MsgImage msg = (MsgImage) newMsg(2);
            msg.setUrl(url);
            msg.setThUrl(thumb);
            msg.setFileSize(sz);
            forward(context, msg);
        } else if (dst == 3) {
            Intent intent = new Intent(context, SendCircleImgMsgActivity.class);
            intent.putExtra("LOCAL_URL", url);
            context.startActivity(intent);
        } else if (dst == 4 || dst == 5) {
            FileResManager.getInstance().get(url, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int code, String path) {
                    Bitmap bmp = code == 0 && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
                    if (bmp == null) {
                        return;
                    }
                    WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
                    msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 150, 150 * bmp.getHeight() / bmp.getWidth(), true));
                    sendToWx(context, msg, dst);
                }
            });
        }
    }

    public static void shareLinkMsg(final Context context, String href, String title, String icon, String intro,
                                    final int dst) {
        if (dst == 1 || dst == 2) {
            MsgHtml msg = (MsgHtml) newMsg(5);
            msg.setUrl(href);
            msg.setTitle(title);
            msg.setIcon(icon);
            msg.setIntro(intro);
            forward(context, msg);
        } else if (dst == 3) {
            CircleMessage cm = new CircleMessage();
            cm.title = title;
            cm.intro = intro;
            cm.icon = icon;
            cm.href = href;
            Intent intent = new Intent(context, SendCircleLinkerMsgActivity.class);
            intent.putExtra("com.veltefen.extra.msg", cm);
            context.startActivity(intent);
        } else if (dst == 4 || dst == 5) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = href;
            final WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = title;
            msg.description = intro;
            if (TextUtils.isEmpty(icon)) {
                sendToWx(context, msg, dst);
                return;
            }
            FileResManager.getInstance().get(icon, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int code, String path) {
                    Bitmap bmp = code == 0 && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
                    if (bmp != null) {
                        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 150, 150, true));
                    }
                    sendToWx(context, msg, dst);
                }
            });
        }
    }

    /** A chat message of the given type from the signed-in user, to be addressed by the picker. */
    private static MsgBase newMsg(int type) {
        int mine = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        MsgBase msg = MsgFactory.newMsg(1, type);
        msg.status = 0;
        msg.msgCategory = 1;
        msg.createTime = System.currentTimeMillis();
        msg.createId = mine;
        msg.createType = 1;
        msg.srcType = 1;
        msg.srcId = mine;
        return msg;
    }

    private static void forward(Context context, MsgBase msg) {
        ArrayList<MsgBase> msgs = new ArrayList<MsgBase>();
        msgs.add(msg);
        ContactActivityHelper.forward(context, msgs, 1);
    }

    private static void sendToWx(Context context, WXMediaMessage msg, int dst) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = dst == 4 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WeChatServiceHelper.wxApi(context).sendReq(req);
    }
}
