/*
 * URI handler that shows a share sheet for a web link and acts on the chosen target. handle
 * throttles repeated calls and picks a host activity. It reads the dst list and the link's url,
 * title, icon and description into fields, which WebViewActivity then merges. It builds the item
 * list and opens WebShareBottomSheetDialog on the UI thread. A selection forwards an HTML message
 * to contacts, opens the circle post screen, or sends a webpage message through the WX API (scene
 * 0 for item 4, scene 1 for item 5). The fields carry state from handle to the selection callback,
 * so a later accepted handle call changes what an open sheet shares.
 */
package com.veltefen.xuser.urihdl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.AppActivityManager;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WebShareBottomSheetDialog;
import com.veltefen.xuser.discovery.activity.SendCircleLinkerMsgActivity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHdl implements UriService.Handler {
    /**
     * A call within 800 ms of the last accepted call is dropped. With calls at t=1000, 1500 and
     * 1900, the second is dropped (500 < 800) and the third runs (900 >= 800).
     */
    private static final long DUPLICATE_HANDLE_INTERVAL_MS = 800;
    /**
     * Static, so the throttle spans all handler instances. It is updated only when a call is
     * accepted, so dropped calls do not extend the window.
     */
    private static long lastHandleTimeMs;
    private MsgHtml msgHtml;
    private String url;
    private String title;
    private String icon;
    private String desc;
    /**
     * Set when the handler is constructed, then replaced on each accepted handle call. All share
     * methods use whichever activity was chosen last.
     */
    private Activity activity = AppActivityManager.topActivity();
    /**
     * Created lazily on the first WX share and reused by later shares from this instance.
     */
    private IWXAPI iwxapi;
    @Override
    public void handle(JSONObject uriObj) {
        try {
            long now = System.currentTimeMillis();
            if (now - lastHandleTimeMs < DUPLICATE_HANDLE_INTERVAL_MS) return;
            lastHandleTimeMs = now;
            // Prefers the registered dialog host activity and falls back to the top one. With
            // neither, nothing is shown.
            activity = AppActivityManager.dialogHostActivity();
            if (activity == null) activity = AppActivityManager.topActivity();
            if (activity == null) return;

            // A missing dst, link or link key throws JSONException, caught below, so no sheet
            // appears.
            JSONArray dstArray = uriObj.getJSONArray("dst");
            url = uriObj.getJSONObject("link").getString("url");
            title = uriObj.getJSONObject("link").getString("title");
            icon = uriObj.getJSONObject("link").getString("icon");
            desc = uriObj.getJSONObject("link").getString("description");
            // The merged array is read by position as url, title, icon and description.
            String[] merged = WebViewActivity.mergeShareLinkMetadata(activity, url, title, icon, desc);
            url = merged[0];
            title = merged[1];
            icon = merged[2];
            desc = merged[3];

            final List<Integer> showTypes = buildShowTypes(dstArray);
            // An empty list, from an empty dst array or only unknown codes, shows no sheet.
            if (showTypes.isEmpty()) return;

            // runOnUiThread builds and shows the dialog on the activity's UI thread, whatever
            // thread handle runs on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebShareBottomSheetDialog dialog = new WebShareBottomSheetDialog(activity, showTypes,
                            new WebShareBottomSheetDialog.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int shareType) {
                                    // Runs for every selection, including unknown types that fall
                                    // through to default.
                                    notifyForwardShare();
                                    switch (shareType) {
                                        case 1:
                                            PreferenceHelper.putString("info_activity", "false");
                                            // Builds a category-1 message with destination id 0
                                            // and the signed-in user as source, then forwards it
                                            // as a single-item list.
                                            msgHtml = doc2msg(url, title, icon, desc, 0, 1);
                                            forward(msgHtml);
                                            break;
                                        case 3:
                                            share2Circle();
                                            break;
                                        case 4:
                                            share2WxMessage(0);
                                            break;
                                        case 5:
                                            share2WxMessage(1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    dialog.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyForwardShare() {
        WebViewActivity.notifyForwardShare();
    }

    /**
     * Maps dst codes to sheet items: 1 and 2 both become item 1, codes 3 to 5 map to themselves,
     * others are ignored and duplicates collapse. The output order is always 1, 3, 4, 5, so dst
     * [5, 2, 9, 2] yields [1, 5]. A non-numeric entry throws JSONException.
     */
    private List<Integer> buildShowTypes(JSONArray dstArray) throws JSONException {
        boolean forwardFriendOrCircle = false;
        boolean forwardCircle = false;
        boolean wxFriend = false;
        boolean wxCircle = false;
        for (int i = 0; i < dstArray.length(); i++) {
            int dstType = dstArray.getInt(i);
            if (dstType == 1 || dstType == 2) {
                forwardFriendOrCircle = true;
            } else if (dstType == 3) {
                forwardCircle = true;
            } else if (dstType == 4) {
                wxFriend = true;
            } else if (dstType == 5) {
                wxCircle = true;
            }
        }

        List<Integer> showTypes = new ArrayList<>();
        if (forwardFriendOrCircle) {
            showTypes.add(1);
        }
        if (forwardCircle) {
            showTypes.add(3);
        }
        if (wxFriend) {
            showTypes.add(4);
        }
        if (wxCircle) {
            showTypes.add(5);
        }
        return showTypes;
    }

    /**
     * Copies the current link fields into a CircleMessage and opens the circle post screen with it
     * as the msg extra.
     */
    private void share2Circle() {
        CircleMessage cm = new CircleMessage();
        cm.title = title;
        cm.intro = desc;
        cm.icon = icon;
        cm.href = url;
        Intent intent = new Intent(activity, SendCircleLinkerMsgActivity.class);
        intent.putExtra("com.veltefen.extra.msg", cm);
        activity.startActivity(intent);
    }
    /**
     * Casts the result of MsgFactory.newMsg(1, 5) to MsgHtml, which throws ClassCastException
     * unless the factory returns one for those arguments. srcType mirrors the category. Category 1
     * sets the source to the signed-in user and category 2 to userId; any other category leaves
     * createType and srcId untouched.
     */
    private MsgHtml doc2msg(String url, String title, String icon, String intro, int userId, int msgCategory) {
        int mine = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        MsgHtml msg = (MsgHtml) MsgFactory.newMsg(1, 5);
        msg.setDstId(userId);
        msg.status = 0;
        msg.flags = 0;
        msg.msgCategory = msgCategory;
        msg.createTime = System.currentTimeMillis();
        msg.createId = mine;
        msg.srcType = msgCategory;
        if (msgCategory == 1) {
            msg.createType = 1;
            msg.srcId = mine;
        } else if (msgCategory == 2) {
            msg.createType = 1;
            msg.srcId = userId;
        }
        msg.setUrl(url);
        msg.setTitle(title);
        msg.setIcon(icon);
        msg.setIntro(intro);
        return msg;
    }

    private void forward(MsgHtml msgHtml) {
        ArrayList<MsgBase> msgList = new ArrayList<>();
        msgList.add(msgHtml);
        // The cast requires the chosen activity to be a FragmentActivity, or ClassCastException is
        // thrown.
        ContactActivityHelper.forward((FragmentActivity) activity, msgList, 1);
    }

    private void share2WxMessage(int scene) {
        if (iwxapi == null) {
            // The API is created and registered with the app id only on first use.
            iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (iwxapi == null) {
                Toast.makeText(activity, "微信接口初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Scenes other than 0 and 1 return after the API is set up; this class passes only 0 and
        // 1.
        if (scene != 0 && scene != 1) return;

        if (!TextUtils.isEmpty(icon)) {
            // With an icon, the send happens in the download callback, so it reads the url, title
            // and desc fields as they stand when the download ends.
            FileResManager.getInstance().get(icon, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int code, String pathname) {
                    Bitmap bmp = null;
                    // Only code 0 with a non-empty path is treated as a usable file; otherwise the
                    // logo64 resource becomes the thumbnail below.
                    if (code == 0 && !TextUtils.isEmpty(pathname)) {
                        try {
                            FileInputStream fis = new FileInputStream(pathname);
                            bmp = BitmapFactory.decodeStream(fis);
                            if (bmp != null) {
                                int bmpWidth = bmp.getWidth();
                                int bmpHeight = bmp.getHeight();
                                // The thumbnail is cut to a square from the top-left and scaled so
                                // its side is 256. A 1024x768 image uses minSize 768 and scale
                                // 256/768 ≈ 0.333, giving 256x256. A shorter side of 256 or less
                                // leaves the image unscaled and uncropped.
                                int minSize = bmpWidth > bmpHeight ? bmpHeight : bmpWidth;

                                float width = 256;
                                if (minSize > width) {
                                    float sc = width / minSize;
                                    Matrix matrix = new Matrix();
                                    matrix.setScale(sc, sc);
                                    Bitmap nbmp = Bitmap.createBitmap(bmp, 0, 0, minSize, minSize, matrix, false);
                                    // The decoded source is recycled once the scaled copy exists,
                                    // because only the copy is used from here on.
                                    if (!bmp.isRecycled()) bmp.recycle();
                                    bmp = nbmp;
                                }
                            }
                            fis.close();
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                    // Any exception while decoding or scaling is ignored; if no bitmap resulted,
                    // the bundled logo is used.
                    if (bmp == null) bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo64);

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = desc;
                    msg.setThumbImage(bmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;
                    // A false return from sendReq shows a long toast, and any exception from
                    // showing it is ignored.
                    if (!iwxapi.sendReq(req)) {
                        try {
                            ToastUtils.showLong(activity, "微信分享失败");
                        } catch (Exception ignore) {
                            //ignore
                        }
                    }
                }
            });
        } else {
            // Without an icon, the message is built and sent right away, with the bundled logo64
            // image as its thumbnail.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo64);
            msg.setThumbImage(bmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            iwxapi.sendReq(req);
        }
    }
}
