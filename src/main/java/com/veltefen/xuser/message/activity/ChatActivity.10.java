package com.veltefen.xuser.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.adapter.ItemChatFollowDoAdapter;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.retrofit.ObserverManager;
import com.veltefen.xuser.retrofit.beans.BaseBean;
import com.veltefen.xuser.retrofit.beans.ItemFollowDoListModel;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.image.BitmapUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {

    private int sessionId;// 会话对象id
    private User user;
    private Group group;
    private ListView mChatListView;
    private EditText chatEdit;

    private GridView addArea;
    private SoundRecordArea soundRecordView;
    private EmojiListView emojiView;

    private InputMethodManager imm;
    private boolean kbShowingOrHiding = false;//true - 正在显示/隐藏输入法

    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();// 消息:聊天内容
    ChatAdapter mChatAdapter;// 自定义适配器
    private boolean isText = true;// 是否是文本

    MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();

    private int category = 1;// 消息分类

    private ShapeConstraintLayout scFollowStudy, scDoEmpty;
    private ShapeTextView stImNum;
    private TextView tv_study_state, tv_study_content, tvStudyEmpty, tvJieName, tvJieNum;

    private String studyIsDone = "0"; //	1  已完成 0  未完成
    private int doNum = 0;
    private int allFollowNum = 0;
    private ConfirmDialog confirmDialog;
    private final ArrayList<ItemFollowDoListModel> mFollowDoList = new ArrayList<>();

    private ItemChatFollowDoAdapter adapterDo;

    private ArrayList<ItemFollowDoListModel> doList = new ArrayList<>();

    private UploadTask uploadTask;

    private void needAuth(){
        // Nothing is shown without a user. For a group chat this method does nothing.
        if (user != null) {
            confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    // 进入添加页面
                    Intent intent = new Intent(mContext, AddFriendMsgActivity.class);
                    // The target user's id is passed under this extra key, so the add-friend page
                    // knows who to request.
                    intent.putExtra("com.nu.extra.userid", user.userId);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }

            });
            confirmDialog.setMessage(user.realName + "开启了好友验证请求，你还不是对方的好友，请先发送好友验证请求，对方通过后，才能聊天。是否加对方为好友?");// 实名
            confirmDialog.setConfirm("添加");
            confirmDialog.setCancle("取消");
            // Touching outside does not close the dialog. The user must choose one of the two
            // buttons.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mChatListView) {// listview
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
            // Flips on every touch of the list, so a run of touches alternates the value.
            isText = !isText;
        } else if (v == chatEdit) {
            // Set on touching the edit box, since the keyboard is about to appear.
            kbShowingOrHiding = true;
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        }
        // Returning false lets the list or edit box still handle the touch itself, for scrolling
        // and focus. This listener only closes the panels.
        return false;
    }

    /*
     *  从图库获取图片
     */
    protected void openGallery() {

        // 0 is PackageManager.PERMISSION_GRANTED. Without storage permission, the user is first
        // asked in a dialog before the system request is made.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {

            confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

                @Override
                public void ok() {
                    XXPermissions.with(mContext).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                                    PictureSelector.create(ChatActivity.this)
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .isDisplayCamera(false)
                                            .setMaxSelectNum(1)
                                            .setMinSelectNum(1)
                                            .setImageSpanCount(4)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    // 目前只单选，所以一般只有一张
                                                    enableRightTxtBtn(true);
                                                    // 目前只允许上传一张
                                                    if (result != null && result.size() != 0) {
                                                        // Entries with an empty path are skipped. Every
                                                        // other selected image is uploaded, one request
                                                        // each, though the picker allows only one.
                                                        for (LocalMedia media : result) {
                                                            if (TextUtils.isEmpty(media.getPath())) {
                                                                continue;
                                                            }
                                                            // 处理成缩略图
                                                            uploadImage(CommonUtils.getRealPath(getBaseContext(), media.getPath()));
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

                    // The dialog is dismissed right after the request is issued. The picker opens
                    // later, from onGranted, only if permission is granted.
                    confirmDialog.dismiss();
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }

            });
            confirmDialog.setMessage("从相册选择照片需要使用数据存储权限。是否开启数据存储权限？");
            confirmDialog.setConfirm("开启");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

            return;
        }

        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 目前只单选，所以一般只有一张
                        enableRightTxtBtn(true);
                        // 目前只允许上传一张
                        if (result != null && result.size() != 0) {
                            for (LocalMedia media : result) {
                                if (TextUtils.isEmpty(media.getPath())) {
                                    continue;
                                }
                                uploadImage(CommonUtils.getRealPath(getBaseContext(), media.getPath()));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //拍照
    protected void openCamera() {

        // The camera opens directly only when both camera and storage permissions are granted. If
        // either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") == 0 && ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {

            PictureSelector.create(mContext)
                    .openCamera(SelectMimeType.ofImage())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // 目前只单选，所以一般只有一张
                            enableRightTxtBtn(true);
                            // 目前只允许上传一张
                            if (result != null && result.size() != 0) {
                                // 处理成缩略图
                                uploadImage(CommonUtils.getRealPath(getBaseContext(), result.get(0).getPath()));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

            return;
        }

        confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

            @Override
            public void ok() {

                // Both permissions go in one request, so onGranted opens the camera even if only
                // some are granted. The "all" flag is not checked.
                XXPermissions.with(ChatActivity.this).permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(mContext)
                                .openCamera(SelectMimeType.ofImage())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // 目前只单选，所以一般只有一张
                                        enableRightTxtBtn(true);
                                        // 目前只允许上传一张
                                        if (result != null && result.size() != 0) {
                                            // 处理成缩略图
                                            uploadImage(CommonUtils.getRealPath(getBaseContext(), result.get(0).getPath()));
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

                            // never means the user chose not to be asked again. Only the system
                            // settings can grant the permission after that.
                            toast("被永久拒绝授权，请手动授权");

                        } else {

                            toast("获取权限失败");

                        }

                    }
                });

                confirmDialog.dismiss();

            }

            @Override
            public void cancle() {

                confirmDialog.dismiss();

            }

        });
        confirmDialog.setMessage("用相机拍摄照片并使用需同时开启相机权限和数据读取权限。是否开启这两项权限？");
        confirmDialog.setConfirm("开启");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void uploadImage(String pictureUri){

        // The path from getRealPath is decoded into a bitmap and then turned into bytes before the
        // upload.
        Bitmap bitmap = BitmapUtil.getBitmap(pictureUri, 720, 1280);
        byte[] data = BitmapUtil.bitmap2Bytes(bitmap);

        // The progress dialog is shown before the upload task is sent.
        showPd("正在处理");

        // The task is kept in a field, and each call replaces the previous reference.
        uploadTask = new UploadTask(data);
        uploadTask.setFrom("112");
        uploadTask.setFromAi(true);
        uploadTask.mimeType = "image/jpeg";
        sendHttpTask(uploadTask);
    }

    private void loadLearnWithMe() {

        httpRequest.getChatLearnWithMe(group.dieter_userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverManager<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean<Object> data) throws JSONException {

                        if (data.getObj() != null) {

                            scFollowStudy.setVisibility(View.VISIBLE);
                            tvStudyEmpty.setVisibility(View.GONE);

                            // The untyped result object is turned back into JSON text, so it can
                            // be read with JSONObject lookups.
                            JSONObject obj = new JSONObject(new Gson().toJson(data.getObj()));

                            // With an empty object the study card stays visible with its previous
                            // text, and nothing is counted.
                            if (EmptyUtils.isNotEmptyJsonObject(obj)) {

                                allFollowNum++;

                                studyIsDone = EmptyUtils.optStringSafely(obj, "isDone", "");
                                // Only the exact text "1.0" counts as done. That is how a whole
                                // number held as a double prints after the Gson round trip above,
                                // so a plain "1" would read as not done.
                                if ("1.0".equals(studyIsDone)) {
                                    doNum++;
                                    tv_study_state.setText("已完成");
                                    tv_study_state.setTextColor(Color.parseColor("#ff999999"));
                                } else {
                                    tv_study_state.setText("未完成");
                                    tv_study_state.setTextColor(Color.parseColor("#ffff4d4c"));
                                }

                                String lession = EmptyUtils.optStringSafely(obj, "title", "");
                                if (!StringUtils.isEmpty(lession)) {
                                    tv_study_content.setText(lession);
                                } else {
                                    tv_study_content.setText("--");
                                }

                                tvJieNum.setText("已完成" + doNum + "/" + allFollowNum);
                                // The badge shows the number of unfinished items. INVISIBLE,
                                // rather than GONE, keeps its layout space when that number is
                                // zero.
                                if (allFollowNum - doNum > 0) {
                                    stImNum.setVisibility(View.VISIBLE);
                                    stImNum.setText("" + (allFollowNum - doNum));
                                } else {
                                    stImNum.setVisibility(View.INVISIBLE);
                                }
                            }

                        } else {

                            // A null result hides the study card and shows the empty text instead.
                            // The counters are left as the do list set them.
                            scFollowStudy.setVisibility(View.GONE);
                            tvStudyEmpty.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onToast(String toast) {

                    }
                });
    }

    private void loadDoWithMe() {

        httpRequest.getChatDoWithMe(group.dieter_userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverManager<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean<Object> data) throws JSONException {

                        if (data.getObj() != null) {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(data.getObj()));

                            if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                                // The list is parsed with fastjson from the "list" field.
                                // getString throws JSONException when that field is absent, so the
                                // code below and the loadLearnWithMe call are skipped.
                                doList = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(jsonObject.getString("list"), ItemFollowDoListModel.class);
                                if (EmptyUtils.isNotEmptyList(doList)) {
                                    scDoEmpty.setVisibility(View.GONE);
                                    // The total is assigned here, not added to. Worked example: a
                                    // list of 3 items with 1 done, followed by one unfinished
                                    // learn item, ends as "已完成1/4" with a badge of 3.
                                    allFollowNum = doList.size();
                                    // mFollowDoList is final, so it is cleared and refilled in
                                    // place rather than replaced before the adapter is notified.
                                    mFollowDoList.clear();
                                    mFollowDoList.addAll(doList);
                                    adapterDo.notifyDataSetChanged();

                                    for (int i = 0; i < doList.size(); i++) {
                                        // Any isDone other than the exact string "0" counts as
                                        // done, including null or an empty value.
                                        if (!"0".equals(doList.get(i).isDone)) {
                                            doNum++;
                                        }
                                    }
                                    tvJieNum.setText("已完成" + doNum + "/" + allFollowNum);
                                    if (allFollowNum - doNum > 0) {
                                        stImNum.setVisibility(View.VISIBLE);
                                        stImNum.setText("" + (allFollowNum - doNum));
                                    } else {
                                        stImNum.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // An empty or missing list shows the empty view but leaves the
                                    // counters and the previous list contents untouched.
                                    scDoEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Called after the do list has been counted, so the learn item's counts
                        // add on top of the do-list total.
                        loadLearnWithMe();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        // The learn card still loads when the do-list request fails. In that case
                        // allFollowNum and doNum start from the zeroes set in loadChatFollow.
                        loadLearnWithMe();
                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onToast(String toast) {

                    }
                });

    }

    // 进行中的服务
    private void loadInProgressServ() {
        httpRequest.userInProgressServ(group.dieter_userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverManager<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean<Object> data) throws JSONException {

                        if (data.getObj() != null) {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(data.getObj()));

                            if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                                // The phase name is set only for a non-empty object. A failed or
                                // empty response keeps the previous text.
                                String jieName = EmptyUtils.optStringSafely(jsonObject, "planPhaseServDay", "");

                                tvJieName.setText(jieName);
                            }
                        }

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onToast(String toast) {

                    }
                });
    }

    /**
     * Both counters are reset before the two loads. loadDoWithMe overwrites allFollowNum with the
     * list size and then chains to loadLearnWithMe, which adds one more item. This order makes the
     * learn item count on top of the do list. If the learn load ran first, its increment would be
     * lost when the list size is assigned.
     */
    private void loadChatFollow() {
        allFollowNum = 0;
        doNum = 0;
        loadInProgressServ();
        // loadLearnWithMe runs only from inside loadDoWithMe, on success and on failure. So the
        // learn card is always counted after the do list, whatever that request returns.
        loadDoWithMe();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Receives new-message broadcasts while the chat screen is open.
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
                // The message comes in as a Serializable extra and is cast to MsgBase.
                final MsgBase msg = (MsgBase) intent.getSerializableExtra("com.veltefen.extra.msg");
                // Only messages from the open session and of the current category are marked read
                // and appended. All others are ignored here.
                if (msg.createId == sessionId && category == msg.msgCategory) {
                    // 已读
                    msgDao.updateUnread2read_rowid(msg.id, category);// 主键
                    msgList.add(msg);// 放置消息

                    // 聊天adapter
                    if (msgList != null) {
                        // The whole list is handed back on every new message, not just the
                        // appended item.
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            }
        }

    }
}
