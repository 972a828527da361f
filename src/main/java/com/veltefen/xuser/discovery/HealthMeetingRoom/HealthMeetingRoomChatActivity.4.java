package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.message.activity.DocLibFromChatActivity;
import com.veltefen.xuser.message.activity.QuickReplyActivity;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.SelectLocalFileToSendActivity;
import com.veltefen.xuser.mine.activity.SelectRoomFileToSendActivity;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen for a health meeting room. It switches between read mode, with the input area shown,
 * and edit mode, with the multi-select action bar shown. Selected messages collect in selectedList
 * until they are deleted or the screen returns to read mode.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {

    private View btnForward, btnFavorite, btnDel;
    private MeetingRoom room;
    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
    private View moreArea;
    String demoVideoPath = null;
    private int sessionId;
    /**
     * 1 selects the single-chat message store when deleting, 2 the group store.
     */
    private int category = 1;
    private ChatAdapter mChatAdapter;
    private boolean isEditMode;
    private LinearLayout chatArea;
    private ConfirmDialog confirmDialog;
    private void createCalMsgMenu(MsgBase msg, boolean isImage) {
        // Only the current user's own image messages get 撤回; everything else gets 删除 alone.
        if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            final String[] items= {"删除","撤回"};
            new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == 0){
                        selectedList.add(msg);
                        delChat(selectedList);
                    } else if(which == 1){
                        // Revoking leaves selectedList untouched.
                        revokeMsg(msg);
                        return;
                    }

                }
            }).create().show();
        }else {
            final String[] items= {"删除"};
            new AlertDialog.Builder(this).setItems(items,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                selectedList.add(msg);
                                delChat(selectedList);
                            } else if(which == 1){
                                selectedList.add(msg);
                                enableMoreMenu(true);
                                toEditMode();
                            }

                        }
                    }).create().show();
        }
    }
    /**
     * Builds the long-press menu from msgType: 2, 3, 5 and 7 get forward, delete and more; 10 and
     * 11 get delete only; every other type also gets favorite. Revoke is added under the same
     * ownership rule in each case.
     */
    private void createMultiMediaMenu(final MsgBase msg, boolean isImage) {
        ArrayList<String> menuList = new ArrayList<String>();
        switch(msg.msgType){
            case 2:
            case 3:
            case 5:
            case 7:
                menuList.add("转发");
                // 撤回 is offered only for image messages sent by the logged-in user, whose id is
                // read from preferences on every check.
                if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    menuList.add("撤回");
                }
                menuList.add("删除");
                menuList.add("更多");
                break;
            case 10:
            case 11:
                menuList.add("删除");
                if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    menuList.add("撤回");
                }
                break;
            default:
                menuList.add("转发");
                menuList.add("收藏");
                if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    menuList.add("撤回");
                }
                menuList.add("删除");
                menuList.add("更多");
                break;
        }
        // Only type 2 gets these two entries, and their handlers cast msg to MsgImage.
        if (msg.msgType == 2) {
            menuList.add("保存到相册");
            menuList.add("识别图中二维码");
        }
        int num = menuList.size();
        final String[] items = new String[num];
        for (int i = 0; i < num; i++) {
            items[i] = menuList.get(i);
        }
        new AlertDialog.Builder(this).setItems(items,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Actions are matched by label text, not by position, so entries can be
                        // reordered, but each label must stay identical to the one added above.
                        String menu = items[which];
                        // Type 7 messages are never added to selectedList here, so for them 删除, 转发
                        // and 收藏 act on whatever selectedList already holds.
                        if (msg.msgType != 7) {
                            selectedList.add(msg);
                        }
                        if (menu.equals("删除")) {
                            delChat(selectedList);
                        } else if (menu.equals("转发")) {
                            forward();
                        } else if (menu.equals("收藏")) {
                            favorite();
                        } else if (menu.equals("更多")) {
                            enableMoreMenu(true);
                            toEditMode();
                        } else if (menu.equals("撤回")) {
                            revokeMsg(msg);
                        } else if(menu.equals("保存到相册")) {
                            MsgImage msgImage = (MsgImage) msg;
                            final String filePath = msgImage.filePath;
                            // A message without a local file path cannot be saved; the user sees
                            // 保存失败.
                            if(TextUtils.isEmpty(filePath)) {
                                toast("保存失败");
                                return;
                            }
                            GalleryHelper galleryHelper = new GalleryHelper();
                            if(!galleryHelper.saveImage2Gallery(HealthMeetingRoomChatActivity.this,filePath,null,"体重管家")){
                                toast("保存失败");
                                return;
                            }
                            toast("保存成功");
                        } else if(menu.equals("识别图中二维码")){
                            //获取图片地址，下载到本地，做二维码识别
                            Observable.just(((MsgImage)msg).url).map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String url) throws Exception {
                                    Bitmap bitmap=null;
                                    URL imgurl;
                                    // This runs on a new thread (subscribeOn below), keeping the
                                    // blocking network read off the main thread. Only
                                    // IllegalArgumentException and RuntimeException are caught; an
                                    // IOException from openStream propagates to onError.
                                    try {
                                        imgurl = new URL(url);
                                        InputStream is = imgurl.openStream(); // 获取输入流
                                        bitmap = BitmapFactory.decodeStream(is);
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (RuntimeException e){
                                        e.printStackTrace();
                                    }
                                    // This is null when decoding fails. RxJava 2 turns a null
                                    // returned from map into an error, so onNext never receives a
                                    // null bitmap.
                                    return bitmap;
                                }
                            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    Intent openCameraIntent = new Intent();
                                    TwoDimenScanActivity.instance();
                                    Result result=TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
                                    if (result == null) {
                                        toastL("没有识别到二维码");
                                    }else{
                                        // Text containing a URL opens in WebViewActivity; any
                                        // other text goes to ScanResultActivity under the "result"
                                        // key.
                                        String temp=result.toString();
                                        if( !TextUtils.isEmpty(StringUtils.findUrlByStr(temp))){
                                            openCameraIntent.setClass(getBaseContext(),
                                                    WebViewActivity.class);
                                            // For links containing "app.example", the extracted
                                            // URL is first passed through CommonUtils.getAddedUrl,
                                            // and findUrlByStr is applied again to that result.
                                            if(temp.contains("app.example")){
                                                temp= CommonUtils.getAddedUrl(StringUtils.findUrlByStr(temp));
                                            }
                                            openCameraIntent.putExtra("com.nu.extra.url",
                                                    StringUtils.findUrlByStr(temp));
                                            startActivity(openCameraIntent);
                                        } else {
                                            openCameraIntent.setClass(getBaseContext(),
                                                    ScanResultActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("result",temp);
                                            openCameraIntent.putExtras(bundle);
                                            startActivity(openCameraIntent);
                                        }
                                    }
                                }

                                // Download and decode failures end here and show nothing to the
                                // user.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }
                }).create().show();
    }
    /**
     * The request codes 110, 121, 122, 114 and 117 identify which picker returned in the activity
     * result. The source page is reported as ChatActivity's simple name, not this class.
     */
    private void openFavorite() {
        Intent intent = new Intent(this, FavoriteActivity.class);
        intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
        intent.putExtra("com.nu.extra.msgcategory", category);
        intent.putExtra("com.nu.extra.sessionid", sessionId);
        startActivityForResult(intent, 110);
    }

    private void openLocalFile() {
        Intent intent = new Intent(this, SelectLocalFileToSendActivity.class);
        // File browsing starts in the Download folder of external storage.
        intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
        startActivityForResult(intent, 121);
    }

    private void openRoomFile() {
        Intent intent = new Intent(this, SelectRoomFileToSendActivity.class);
        // room must already be set before this is called.
        intent.putExtra("com.nu.extra.groupid", room.groupId);
        intent.putExtra("pid", 0);
        startActivityForResult(intent, 122);
    }
    private void openQuickReply() {
        Intent intent = new Intent(this, QuickReplyActivity.class);
        intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
        startActivityForResult(intent, 114);
    }
    private void openDocs() {
        Intent intent = new Intent(this, DocLibFromChatActivity.class);
        intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
        startActivityForResult(intent, 117);
    }

    private void delChat(final ArrayList<MsgBase> delList) {
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                // Messages leave the in-memory list and the adapter is refreshed before the
                // database delete, so the rows disappear even before the DAO call.
                for(MsgBase msgBase : delList) {
                    msgList.remove(msgBase);
                }
                enableMoreMenu(false);
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false);
                }
                toast("删除成功");
                // Category 1 deletes from the single-chat store and 2 from the group store; any
                // other value removes the messages from the screen only.
                if (category == 1) {
                    msgDao.delSingleMsgs(delList);
                } else if (category == 2) {
                    msgDao.delGroupMsgs(delList);
                }
                // delList is usually selectedList itself, so this clears the selection as well;
                // toReadMode clears it again.
                delList.clear();
                toReadMode();
            }

            // On cancel, messages added to selectedList by the long-press menu stay there.
            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确定删除消息？");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }


    /**
     * The adapter is notified so every row is redrawn for the new mode.
     */
    private void toEditMode() {
        isEditMode = true;
        chatArea.setVisibility(View.GONE);
        moreArea.setVisibility(View.VISIBLE);
        mChatAdapter.notifyDataSetChanged();
        setLeftBtnTxt("取消");
    }

    /**
     * Also drops the current selection, so leaving edit mode never carries selected messages over.
     */
    private void toReadMode() {
        isEditMode = false;
        selectedList.clear();
        chatArea.setVisibility(View.VISIBLE);
        moreArea.setVisibility(View.GONE);
        mChatAdapter.notifyDataSetChanged();
        setLeftBtnTxt("返回");
    }

    /**
     * The forward, favorite and delete buttons are always enabled or disabled together.
     */
    private void enableMoreMenu(boolean enable) {
        btnForward.setEnabled(enable);
        btnFavorite.setEnabled(enable);
        btnDel.setEnabled(enable);
    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE first. The picker opens only when the permission is granted;
     * a permanent denial gets its own toast asking the user to grant it manually.
     */
    public void openGalleryMore() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(HealthMeetingRoomChatActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isDisplayCamera(false)
                                .setMaxSelectNum(9)//set max select num
                                .setMinSelectNum(1)
                                .setImageSpanCount(4)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        if (result == null || result.size() == 0) {
                                            return;
                                        }
                                        for (LocalMedia media : result) {
                                            if(TextUtils.isEmpty(media.getPath())){
                                                continue;
                                            }
                                            String demoImgPath = CommonUtils.getRealPath(getBaseContext(), media.getPath());
                                            // Any resolved path containing "mp4" anywhere is sent
                                            // as video; everything else is treated as an image.
                                            if(demoImgPath.contains("mp4")) {
                                                // With several videos selected, demoVideoPath keeps
                                                // only the last one.
                                                demoVideoPath = demoImgPath;
                                                compressVideo(demoVideoPath);
                                            } else {
                                                // Shrinks the image to fit 720 by 1280. If the
                                                // scaled path comes back empty, the image is skipped
                                                // without a message, while the original path is
                                                // still sent alongside the scaled one.
                                                String scaledImagePath = CommonUtils.ShrinkJpg(demoImgPath,720,1280);
                                                if (!TextUtils.isEmpty(scaledImagePath))
                                                    sendImgMsg(demoImgPath, scaledImagePath);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授权");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }


    /**
     * Same flow as openGalleryMore but for video, with no selection limits set; non-mp4 results
     * still fall back to the image path.
     */
    private void openVideoSingle() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(HealthMeetingRoomChatActivity.this)
                                .openGallery(SelectMimeType.ofVideo())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isDisplayCamera(false)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        if (result == null || result.size() == 0)
                                            return;
                                        for (LocalMedia media : result) {
                                            if(TextUtils.isEmpty(media.getPath())){
                                                continue;
                                            }
                                            String demoImgPath = CommonUtils.getRealPath(getBaseContext(), media.getPath());
                                            if(demoImgPath.contains("mp4")) {
                                                demoVideoPath = demoImgPath;
                                                compressVideo(demoVideoPath);
                                            } else {
                                                String scaledImagePath = CommonUtils.ShrinkJpg(demoImgPath,720,1280);
                                                if (!TextUtils.isEmpty(scaledImagePath))
                                                    sendImgMsg(demoImgPath, scaledImagePath);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授权");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }



    // Menu to take a photo or record a video
    private void openVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = {"拍照","录像"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 is 拍照 (photo) and position 1 is 录像 (video), matching the order of
                // items.
                if(which == 1){

                    // Recording stops at 15 seconds.
                    PictureSelector.create(HealthMeetingRoomChatActivity.this)
                            .openCamera(SelectMimeType.ofVideo())
                            .setRecordVideoMaxSecond(15)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (result == null || result.size() == 0) {
                                        return;
                                    }
                                    String path = result.get(0).getPath();
                                    if (path.contains("content://")) {
                                        path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), HealthMeetingRoomChatActivity.this);
                                    }
                                    demoVideoPath = path;
                                    compressVideo(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if(which == 0){
                    PictureSelector.create(HealthMeetingRoomChatActivity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (result == null || result.size() == 0) {
                                        return;
                                    }
                                    String path = result.get(0).getPath();
                                    if(path != null) {
                                        if (path.contains("content://")) {
                                            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), HealthMeetingRoomChatActivity.this);
                                        }
                                    }
                                    String path1 = result.get(0).getCompressPath();
                                    if(path1 != null) {
                                        if (path1.contains("content://")) {
                                            path1 = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path1), HealthMeetingRoomChatActivity.this);
                                        }
                                    }
                                    sendImgMsg(path, path1);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
        builder.show();
    }
}
