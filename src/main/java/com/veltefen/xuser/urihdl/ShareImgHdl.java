/*
 * Handles a share request given as JSON: it reads the allowed destination codes and the image's
 * url, size and thumbnail, shows a bottom sheet of share targets on the UI thread, and then acts
 * on the target the user picks. A pick can forward the image as a chat message, open the
 * circle-post screen, or send the image through the IWXAPI. A static timestamp drops any call that
 * arrives within 800 ms of the last accepted one. handle sets url, size and thumb on the instance,
 * and the dialog callback and helpers read them later, so a new handle call overwrites what an
 * open dialog would use.
 */
package com.veltefen.xuser.urihdl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.AppActivityManager;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WebShareBottomSheetDialog;
import com.veltefen.xuser.discovery.activity.SendCircleImgMsgActivity;
import com.veltefen.xuser.eventbus.WXShareEvent;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgImage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.image.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareImgHdl implements UriService.Handler {
    private IWXAPI iwxapi;
    /**
     * Set when the handler is constructed; handle replaces it with the dialog host before each
     * use.
     */
    private Activity activity = AppActivityManager.topActivity();
    private MsgImage msgImage;
    private String url;
    private int size;
    private String thumb;
    // 专门用来屏蔽该服务在一定的时长之内重复的处理调用
    private final static long DUPLICATE_HANDLE_INTERVAL_MS = 800;
    /**
     * Static, so the throttle spans every instance; starting at zero lets the first call pass.
     */
    private static long lastHandleTimeMs = 0;
    /**
     * 处理方式：
     * 1. 读取分享目标和图片信息
     * 2. 弹出对话框
     * 3. 点击对话框选项的时候，进行发送。
     */
    @Override
    public void handle(final JSONObject uri) {
        try {
            long now = System.currentTimeMillis();
            // Measured from the last accepted call: one accepted at 1000 ms and another at 1500 ms
            // differ by 500, which is under 800, so the second returns here.
            if (now - lastHandleTimeMs < DUPLICATE_HANDLE_INTERVAL_MS) {
                return; // 重复处理
            }

            // Recorded before parsing and before the activity check, so a call that later throws
            // JSONException or finds no activity still opens a new 800 ms window.
            lastHandleTimeMs = now;
            activity = AppActivityManager.dialogHostActivity();
            if (activity == null) activity = AppActivityManager.topActivity();
            if (activity == null) return;
            // 弹出列表
            JSONArray dst = uri.getJSONArray("dst");
            LogUtil.d("分享6", dst.toString());
             url = uri.getJSONObject("image").getString("url");
             size = uri.getJSONObject("image").getInt("sz");
            thumb = uri.getJSONObject("image").getString("thumb");
            // With no recognised destination code there is nothing to offer, so no dialog is
            // shown.
            final List<Integer> showTypes = buildShowTypes(dst);
            if (showTypes.isEmpty()) return;
            // 在UI线程弹出对话框
            activity.runOnUiThread(() ->
                    new WebShareBottomSheetDialog(activity, showTypes,type -> {
                        // Runs for every pick, including codes the switch ignores, before any
                        // share action starts.
                        notifyForwardShare();
                        switch (type) {
                            case 1:{
                                Map<String, String> umengLabels3 = new HashMap<>();
                                umengLabels3.put("label", PreferenceHelper.getString(Const.PREFS_SUCCEED_SHARE_TYPE));
                                UmengRegistry.analytics().onEvent(activity, "6", umengLabels3);
                                PreferenceHelper.putString("info_activity", "false");
                                // Builds the chat message with destination 0 and category 1, keeps
                                // it in the field, then hands it to the contact picker.
                                this.msgImage = doc2msg(url, size, thumb, 0, 1);
                                forward(this.msgImage);
                            }break;

                            // The analytics event for this target is logged inside share2Circle
                            // rather than here.
                            case 3:
                                share2Circle();
                                break;
                            case 4:{
                                Map<String, String> umengLabels4 = new HashMap<>();
                                umengLabels4.put("label", PreferenceHelper.getString(Const.PREFS_SUCCEED_SHARE_TYPE));
                                UmengRegistry.analytics().onEvent(activity, "9", umengLabels4);
                                // from 0 is used as the send scene, which the comment in
                                // share2WxMessage ties to a one-to-one chat; case 5 passes 1 for
                                // the timeline.
                                share2WxMessage(0, url);
                            }break;
                            case 5:{
                                Map<String, String> umengLabels5 = new HashMap<>();
                                umengLabels5.put("label", PreferenceHelper.getString(Const.PREFS_SUCCEED_SHARE_TYPE));
                                UmengRegistry.analytics().onEvent(activity, "10", umengLabels5);
                                share2WxMessage(1, url);
                            }break;
                        }
                    }).show()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyForwardShare() {
        WebViewActivity.notifyForwardShare();
    }

    /**
     * Maps destination codes to dialog items: 1 and 2 both give item 1, and 3, 4 and 5 keep their
     * own value. Repeats collapse and unknown codes are skipped. Output order is always 1, 3, 4, 5
     * whatever the input order, so [4, 2, 4, 9] yields [1, 4].
     */
    private List<Integer> buildShowTypes(JSONArray dst) throws JSONException {
        boolean visibleChat = false;
        boolean visibleMoment = false;
        boolean visibleFriend = false;
        boolean visibleTimeLine = false;
        for (int i = 0; i < dst.length(); ++i) {
            int type = dst.getInt(i);
            switch (type) {
                case 1:case 2: visibleChat = true; break;
                case 3: visibleFriend = true;break;
                case 4: visibleMoment = true; break;
                case 5: visibleTimeLine=true;break;
                
                default: break;
            }
        }
        List<Integer> showTypes = new ArrayList<>();
        if (visibleChat) showTypes.add(1);
        if (visibleFriend) showTypes.add(3);
        if (visibleMoment) showTypes.add(4);
        if (visibleTimeLine) showTypes.add(5);

        return showTypes;
    }

    // 显示发圈的界面
    private void share2Circle() {
        // 发圈子
        Intent  i= new Intent(activity, SendCircleImgMsgActivity.class);
        // The image's remote url is passed under the extra key "LOCAL_URL", which is the key the
        // circle screen is given here.
        i.putExtra("LOCAL_URL", url);
        activity.startActivity(i);

        Map<String, String> umengLabels = new HashMap<>();
        umengLabels.put("label", PreferenceHelper.getString(Const.PREFS_SUCCEED_SHARE_TYPE));
        UmengRegistry.analytics().onEvent(activity, "8", umengLabels);
        // Posted sticky so a subscriber that registers after this call still receives the event.
        EventBusRegistry.sendSticky(new WXShareEvent());
    }

    private void forward(MsgImage image) {
        ArrayList<MsgBase> list = new ArrayList<>();
        list.add(image);
        // The cast requires the host activity to be a FragmentActivity; any other type throws
        // ClassCastException.
        ContactActivityHelper.forward((FragmentActivity) activity, list, 1);
    }

    /**
     * The API object is created and registered on first use, then reused by later calls on the
     * same handler.
     */
    private void share2WxMessage(int from, String url) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");

            if (iwxapi == null) return;
        }

        // SendMessageToWX.Req.WXSceneSession表示发到朋友，WXSceneTimeline表示发到朋友圈
        if (from != 0 && from != 1) return;

        // The bitmap is downloaded on the shared executor, off the UI thread; if the download
        // yields null, nothing is sent.
        CommonUtils.es.execute(() -> {
        Bitmap bmp = BitmapUtil.netUrlToBitMap(url);
        if (bmp == null) return;
        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.mediaObject = imgObj;
        msg.description = "体重管家";
        // 设置缩略图
        msg.setThumbImage(BitmapUtil.zoomImage(bmp, 128, 128));
        bmp.recycle();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = from;
        // 调用api接口发送数据到微信
        iwxapi.sendReq(req);
        });
    }

    /**
     * Builds an image message from MsgFactory.newMsg(1, 2), which must return a MsgImage or the
     * cast throws. Category 1 sets srcId to the current user and category 2 sets it to dstId; any
     * other category leaves createType and srcId as the factory made them. Here the call uses
     * dstId 0 and category 1, which gives createType 1 and srcId set to the user id.
     */
    private MsgImage doc2msg( String url, int size, String thumb,
                              int dstId, int msgCategory) {
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
         MsgImage msg = (MsgImage) MsgFactory.newMsg(1, 2);
        msg.setDstId(dstId);
        msg.status = 0;
        msg.flags = 0;
        msg.msgCategory = msgCategory;
        msg.createTime = System.currentTimeMillis();

        msg.createId = userId;
        msg.srcType = msgCategory;
        if (msgCategory == 1) {
            msg.createType = 1;
            msg.srcId=userId;
        } else if(msgCategory == 2) {
            msg.createType = 1;
            msg.srcId=dstId;
        }

        msg.setUrl(url);
        msg.setFileSize(size);
        msg.setThUrl(thumb);
        return msg;
    }

}
