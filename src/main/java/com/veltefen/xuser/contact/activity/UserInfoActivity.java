/*
 * Shows one user's profile page and the actions the viewer can take on it: chatting or sending a
 * friend request, reminders, phone calls, a complaint, or removal from a group. The profile comes
 * from a User extra or from a user id looked up in the local database, and a GetUserInfoTask
 * refreshes it from the server. Task results come back through update(), which works because the
 * activity registers with HttpTaskObserver in onCreate and unregisters in onDestroy. refreshData
 * fills the labels and role badge, while the friend relation is resolved asynchronously through
 * UserProfileRelationCoordinator. Until that callback sets friendRelationResolved, the
 * send-message button stays hidden.
 */
package com.veltefen.xuser.contact.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.UserFriendStateHelper;
import com.veltefen.xuser.contact.UserProfileRelationCoordinator;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.im.ImPhoneContactHelper;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.CallPhone;
import com.veltefen.xuser.network.http.DelFriendTask;
import com.veltefen.xuser.network.http.GetFriendPhotoTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendPhoneTxtMsgTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * update() may see tasks it did not send, so it tells results apart by task type, by the caller,
 * or, for the friend request, by task id.
 */
public class UserInfoActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    /**
     * The profile on display. It stays null while only an id is known and neither the database nor
     * the server has answered, and every handler that reads it has to allow for that.
     */
    private User user;
    /**
     * The signed-in user, read once in onCreate; its role decides whether the phone icon and the
     * remind row are shown.
     */
    private User defaultUser;
    private TextView area;
    private TextView intro;
    private TextView userName;
    private TextView remarkName;
    private ImageView roleSign;
    private ImageView avatar;
    private ImageView sexImg;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private TextView prmoCode;
    private ImageView phoneCall;
    private TextView roleID;
    private LinearLayout friendSignLayout;
    private LinearLayout remindLayout;
    private LinearLayout addRemindLayout;
    private LinearLayout addUserDataLayout;
    private TextView noPhotoNotice;
    /**
     * Copied from user.isFriend in refreshData and again after the relation callback; onClick uses
     * it to choose between chat and a friend request.
     */
    private boolean isFriend;

    private Button btnSendMsg;
    private Button btnDelFromGroup;
    private Button btnRemindLogin;

    /**
     * Kept so that update() can recognise the reply to this particular request by its task id.
     */
    private AddFriendTask addFriendTask;

    public IConfirmDialog confirmDialog;

    protected Context mContext;

    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().
            cacheOnDisc(true).
            cacheInMemory(true).
            displayer(new RoundedBitmapDisplayer(10)).
            build();
    /**
     * Only ever set to true, either at once when no remote check is needed or inside the relation
     * callback; the send-message button stays hidden until then.
     */
    private boolean friendRelationResolved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any task is sent below, so every response can reach update().
        HttpTaskObserver.add(this);

        mContext = this;
        setContentView(R.layout.activity_user_info);
        AppHeaderUi.setTitle(this, "详细资料");
        userName = (TextView) findViewById(R.id.fa_item_userName);
        area = (TextView) findViewById(R.id.area);
        intro = (TextView) findViewById(R.id.intro);
        roleID  = (TextView)findViewById(R.id.roleID);
        sexImg= (ImageView)findViewById(R.id.sexImg);
        avatar= (ImageView)findViewById(R.id.avatar);
        roleSign= (ImageView)findViewById(R.id.roleSign);
        prmoCode = (TextView)findViewById(R.id.promocode);
        phoneCall = (ImageView)findViewById(R.id.phone_call);
        phoneCall.setOnClickListener(this);
        img1 = (ImageView)findViewById(R.id.user_info_img1);
        img2 = (ImageView)findViewById(R.id.user_info_img2);
        img3 = (ImageView)findViewById(R.id.user_info_img3);
        img4 = (ImageView)findViewById(R.id.user_info_img4);
        friendSignLayout = (LinearLayout)findViewById(R.id.user_info_messageLayout);
        remindLayout = (LinearLayout)findViewById(R.id.user_info_remindLayout);
        addRemindLayout = (LinearLayout)findViewById(R.id.user_info_add_remind);
        addUserDataLayout = (LinearLayout)findViewById(R.id.user_info_add_user_data);
        noPhotoNotice = (TextView)findViewById(R.id.user_info_notice);
        remarkName=(TextView)findViewById(R.id.remark);

        // Yields 0 when the extra is absent; only an id above 0 triggers a lookup.
        int userId = getIntent().getIntExtra("com.nu.extra.userid", 0);
        btnSendMsg = (Button)findViewById(R.id.btnSendMsg);

        // The name of the calling page decides which optional buttons appear; a null value hides
        // both of them.
        final String fromPage=getIntent().getStringExtra("com.nu.extra.from.page");
        btnRemindLogin = findViewById(R.id.btnRemindLogin);
        btnRemindLogin.setOnClickListener(this);
        if(fromPage!=null&&fromPage.equals("ContactAdapter")){
            btnRemindLogin.setVisibility(View.VISIBLE);
        }else{
            btnRemindLogin.setVisibility(View.GONE);
        }

        btnDelFromGroup = findViewById(R.id.btnDel);
        btnDelFromGroup.setOnClickListener(this);
        // Shown only when opened from GroupMemberActivity; the click hands the user back as the
        // activity result.
        if(fromPage!=null&&fromPage.equals("GroupMemberActivity")){
            btnDelFromGroup.setVisibility(View.VISIBLE);
        }else{
            btnDelFromGroup.setVisibility(View.GONE);
        }

        defaultUser= CommonUtils.getSelfInfo();
        if(defaultUser.userRole==4)//只有营养师才能电话联系病人
        {
            phoneCall.setVisibility(View.VISIBLE);
        }
        else
        {
            phoneCall.setVisibility(View.GONE);
        }

        btnSendMsg.setOnClickListener(this);
        // Kept hidden until the friend relation is known; updateFriendActionButtons decides when
        // it appears.
        btnSendMsg.setVisibility(View.GONE);

        // A User extra takes precedence over the id: the page is drawn from it immediately, and
        // then a fresh copy is requested from the server.
        Serializable s = getIntent().getSerializableExtra("com.nu.extra.user");
        if (s != null && s instanceof User) {
            user = (User) s;
            refreshPage();
            HttpTasks.send(this, new GetUserInfoTask(user));
        } else if (userId > 0) {
            user = (User)s;
            // Local lookup first. On a miss, the button is disabled and the profile is fetched by
            // id, and update() fills the page when it arrives.
            user = DAOFactory.getInstance().getUserDAO().getUser(userId);
            if (user != null) {
                refreshPage();
            } else {
                btnSendMsg.setEnabled(false);
                HttpTasks.send(this, new GetUserInfoTask(userId));
            }
        }

        // When only an id was passed and the local store has no record, user is still null here,
        // so the photos are requested once the server's profile arrives.
        requestPhotos();
    }

    /**
     * Sends nothing while user is null or has no positive id. In that case update() calls it again
     * once the first server profile has set user. The JSON array values and the numeric arguments
     * are passed to GetFriendPhotoTask unchanged.
     */
    private void requestPhotos() {
        JSONArray arr = new JSONArray();
        arr.put(2);
        arr.put(12);
        if(user!=null&&user.userId>0){
            HttpTasks.send(this, new GetFriendPhotoTask(user.userId, 0, 0, 10, arr));
        }

    }
    /**
     * Runs after onCreate and after every return to the front. Whatever row the local store holds
     * replaces the in-memory copy; without a row, the current copy keeps its fields and only
     * merges the stored friend state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (user != null && user.userId > 0) {
            User fromDb = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
            if (fromDb != null) {
                user = fromDb;
            } else {
                UserFriendStateHelper.mergeFromDb(user);
            }
            refreshData();
            refreshFriendRelationFromTim();
        }
    }

    /**
     * Merges the locally stored friend state into user before drawing, so the first render already
     * reflects it, then starts the remote relation check.
     */
    private void refreshPage() {
        if (user == null) {
            return;
        }
        UserFriendStateHelper.mergeFromDb(user);
        refreshData();
        refreshFriendRelationFromTim();
    }

    /**
     * Viewing yourself, or a profile without a valid id, needs no remote check, so the buttons are
     * settled at once. Otherwise the id is captured so a late answer can be matched to the profile
     * that asked.
     */
    private void refreshFriendRelationFromTim() {
        if (user == null || user.userId <= 0 || UserFriendStateHelper.isViewingSelf(user)) {
            friendRelationResolved = true;
            updateFriendActionButtons();
            return;
        }
        final int profileUserId = user.userId;
        UserProfileRelationCoordinator.refreshFriendRelation(profileUserId, user, (friendFlag, ruleResult, personalRule) ->
                runOnUiThread(() -> {
                    // Drops a stale answer. For example, a callback for profile 12 that arrives
                    // after user has become profile 15, or after the page started finishing,
                    // changes nothing.
                    if (user == null || user.userId != profileUserId || isFinishing()) {
                        return;
                    }
                    // applyTimRelation writes the result into user, and isFriend is copied from it
                    // afterwards so onClick and the buttons agree.
                    UserFriendStateHelper.applyTimRelation(user, friendFlag, ruleResult, personalRule);
                    isFriend = user.isFriend;
                    friendRelationResolved = true;
                    updateProfileLabels();
                    updateFriendActionButtons();
                }));
    }

    /**
     * A non-empty remark takes the large name slot and the real name moves to the second line with
     * a prefix. With an empty remark, that line is hidden and cleared so an old value cannot
     * reappear.
     */
    private void updateProfileLabels() {
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.remark)) {
            userName.setText(user.remark);
            remarkName.setVisibility(View.VISIBLE);
            remarkName.setText("姓名：" + user.realName);
        } else {
            userName.setText(user.realName);
            remarkName.setVisibility(View.GONE);
            remarkName.setText("");
        }
    }

    /**
     * Cases are checked in order: unresolved, then self, then friend, then everyone else. A
     * friend's sign row follows isForFriendSign, and any value other than 0 or 1 leaves its
     * visibility unchanged. The remind row appears only for signed-in roles 4 and 8.
     */
    private void updateFriendActionButtons() {
        if (user == null || !friendRelationResolved) {
            btnSendMsg.setVisibility(View.GONE);
            return;
        }
        if (UserFriendStateHelper.isViewingSelf(user)) {
            btnSendMsg.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
            friendSignLayout.setVisibility(View.GONE);
            UserFriendStateHelper.updateContactSettingNavButton(this, user, isFriend);
            return;
        }
        // Re-enabled here because onCreate disables the button while it waits for a server
        // profile.
        btnSendMsg.setEnabled(true);
        btnSendMsg.setVisibility(View.VISIBLE);
        if (isFriend) {
            btnSendMsg.setText("发消息");
            UserFriendStateHelper.updateContactSettingNavButton(this, user, true);
            if (user.isForFriendSign == 0) {
                friendSignLayout.setVisibility(View.GONE);
            } else if (user.isForFriendSign == 1) {
                friendSignLayout.setVisibility(View.VISIBLE);
            }
            if (defaultUser.userRole == 4 || defaultUser.userRole == 8) {
                remindLayout.setVisibility(View.VISIBLE);
            } else {
                remindLayout.setVisibility(View.GONE);
            }
        } else {
            UserFriendStateHelper.updateContactSettingNavButton(this, user, false);
            remindLayout.setVisibility(View.GONE);
            friendSignLayout.setVisibility(View.GONE);
            // The service account gets the chat label even though it is not a friend, matching
            // onClick, which opens a chat for it.
            if (user.userId == User.SERVICE_ID) {
                btnSendMsg.setText("发消息");
            } else {
                btnSendMsg.setText("添加到联系人");
            }
        }
    }

    /**
     * Opens a preview only when an avatar URL exists; otherwise the click does nothing.
     */
    public void clickAvatar(View v) {
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            PicturePicker.previewImage(this, user.avatar);
        }
    }

    /**
     * Fills every profile field from user and then calls updateProfileLabels, so a remark replaces
     * the realName written just below. It ends by redrawing the friend buttons.
     */
    private void refreshData() {
        if (user == null) {
            return;
        }
        if (user != null) {
            isFriend = user.isFriend;
            userName.setText(user.realName);
            if(TextUtils.isEmpty(user.dietitianName)){
                roleID.setText(String.valueOf(user.userId));
            }else{
                // The user id, followed by the dietitian's name when one is set.
                roleID.setText(String.valueOf(user.userId)+"  营养师："+user.dietitianName);
            }

            if(TextUtils.isEmpty(user.promoCode)){
                // INVISIBLE rather than GONE, so the row keeps its space when there is no code.
                prmoCode.setVisibility(View.INVISIBLE);
            }else{
                prmoCode.setText("公益码："+user.promoCode);
                prmoCode.setVisibility(View.VISIBLE);
            }
            intro.setText(user.intro);

            area.setText(DataContainer.getAreaName(user.provinceCode, user.cityCode, user.areaCode));
            // Value 2 selects the female icon, 1 the male icon, and any other value the neutral
            // icon.
            if(user.sex == 2){
                sexImg.setImageResource(R.drawable.ic_female);
            } else if(user.sex == 1) {
                sexImg.setImageResource(R.drawable.ic_male);
            } else {
                sexImg.setImageResource(R.drawable.ic_no_sex);
            }

            // The signed-in role is read fresh here rather than from defaultUser; only roles 4 and
            // 5 see the add-remind and add-data rows.
            if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
                addRemindLayout.setVisibility(View.VISIBLE);
                addUserDataLayout.setVisibility(View.VISIBLE);
            }else{
                addRemindLayout.setVisibility(View.GONE);
                addUserDataLayout.setVisibility(View.GONE);
            }

            // Only role 3 checks sub-cases, in order: userStyle "161", then noteCustomerType 1,
            // then the first tag's tag_id "80". A null userStyle, or any unlisted role, leaves the
            // badge image unchanged.
            switch (user.userRole){
                case 3://普通用户
                    if(null != user.userStyle){
                        if(user.userStyle.equals("161")){
                            roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                        }else if(user.noteCustomerType == 1){//VIP用户
                            if(user.userStyle != null){
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                            }
                        }else{
                            // A length above 2 skips empty values and a bare "[]". A parse failure
                            // only prints the stack trace and leaves the badge as it was.
                            if(user.tagId != null && user.tagId.length()>2){
                                try {
                                    JSONArray tag = new JSONArray(user.tagId);
                                    if(tag.length() >0){
                                        String realValue = "";

                                        realValue = tag.getJSONObject(0).getString("tag_id");
                                        if(realValue.equals("80")){
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }


                    break;
                case 4://营养师
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                    break;
                case 5://医生
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                    break;
                default:
                    break;
            }

            // With no URL, the avatar view keeps whatever image it already had.
            if (!TextUtils.isEmpty(user.avatar)) {
                ImageDisplay.display(avatar, user.avatar);
            }
            updateProfileLabels();
            updateFriendActionButtons();
        }
    }

    @Override
    public void onClick(View v) {
        // Viewing yourself does nothing. A non-friend other than the service account either goes
        // to AddFriendMsgActivity when isAddAuth is set, or gets a request sent at once with a
        // greeting built from your own real name. Friends and the service account open a
        // one-to-one chat.
        if (v == btnSendMsg) {
            if (UserFriendStateHelper.isViewingSelf(user)) {
                return;
            }
            if (!isFriend && user.userId != User.SERVICE_ID) {
                if(user.isAddAuth){
                    Intent activity = new Intent(mContext, AddFriendMsgActivity.class);
                    activity.putExtra("com.nu.extra.userid",user.userId);
                    startActivity(activity);
                }else{
                    String msg = "我是" + CommonUtils.getSelfInfo().realName;
                    addFriendTask = new AddFriendTask(user.userId, msg);
                    HttpTasks.send(this, addFriendTask);
                }
            } else {
                VeltefenImNav.openC2CChat(mContext, user);
            }
        } else if (v == btnDelFromGroup) {
            // Returns the displayed user to the caller with RESULT_OK and closes the page.
            Intent intent = new Intent();
            intent.putExtra("USER", user);
            setResult(Activity.RESULT_OK,intent);
            finish();
        } else if (v == btnRemindLogin) {
            // Option 0 places a call only after checks: an empty number or a number whose length
            // is not 11 shows a toast instead. If the permission is missing, it is requested and
            // the call is made in the callback. Option 1 sends a text reminder task with type 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String[] items = {"电话提醒", "短信提醒"};
            builder.setItems(items, (dialogInterface, i) -> {
                if (user == null) {
                    return;
                }
                switch (i){
                    case 0:
                        if(TextUtils.isEmpty(user.mobile)){
                            ToastUtils.show(mContext, "号码不存在");
                        }else if(user.mobile.length() != 11){
                            ToastUtils.show(mContext, "手机号码有误");
                        }else{
                            if(!PmsRequests.isGranted(UserInfoActivity.this, android.Manifest.permission.CALL_PHONE)){
                                PmsRequests.request(this, new PmsCallBackListener(){

                                    @Override
                                    public void onResult() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.mobile));
                                        startActivity(intent);
                                    }
                                },android.Manifest.permission.CALL_PHONE);
                            }else{
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.mobile));
                                startActivity(intent);
                            }
                        }
                        break;
                    case 1:
                       HttpTasks.send(this, new SendPhoneTxtMsgTask(1,user.userId));
                        break;
                }
            });
            builder.show();
        } else if (v == phoneCall) {
            if (user == null) {
                return;
            }
            // The helper receives the number even when it is null or empty, together with the
            // message to show when there is no bound phone. A chosen target sends a CallPhone
            // task, and an OK result shows the wait toast in update().
            String phoneNo = user.mobile;
            ImPhoneContactHelper.showOptions(this, user.userId, phoneNo,
                    "对方没有绑定手机,无法给对方打电话", (targetUserId, mobile) ->
                            HttpTasks.send(UserInfoActivity.this, new CallPhone(targetUserId, mobile)));
        }
    }

    /**
     * Uses the shown user's id, or else the intent's id. A value of 0 or less, such as when
     * neither is known, shows a toast and opens nothing. Complaint type 0 goes with the id.
     */
    public void complaint(View v) {
        long id = 0;
        if(user != null && user.userId > 0){
            id = user.userId;
        }else{
            id = getIntent().getIntExtra("com.nu.extra.userid", 0);
        }

        if (id <= 0) {
            ToastUtils.show(mContext, "暂无法投诉该用户");
            return;
        }
        Intent activity = new Intent(this, ComplaintActivity.class);
        activity.putExtra("com.nu.extra.type", 0);
        activity.putExtra("com.nu.extra.id", id);
        startActivity(activity);
    }

    /**
     * Only request code 4 is handled here. It re-checks the grant before dialling, so a denial
     * ends silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            System.out.println("申请打电话回调！");
            if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.mobile));
            startActivity(intent);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Hands the current user object to the settings screen.
     */
    public void rightBtnClick2(View v) {
        Intent intent = new Intent(this, UserInfoSettingActivity.class);
        intent.putExtra("com.nu.extra.user", user);
        startActivity(intent);
    }

    /**
     * The progress indicator is cancelled first, whichever task finished. A friend request is
     * matched by task id, so other AddFriendTasks fall through the checks. A successful
     * DelFriendTask closes the page. Profile results are taken only when this activity was the
     * caller.
     */
    @Override
    public void update(HttpTask task) {
        ActivityProgressUi.cancel(this);
        if (addFriendTask != null && addFriendTask.getTaskId() == task.getTaskId()) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "好友请求已发送");
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        } else if (task instanceof DelFriendTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        } else if (task instanceof GetUserInfoTask && task.getCaller() == this) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // True only when onCreate had no user and so sent no photo request, for example
                // when the page was opened with an id that had no database row.
                boolean photosPending = user == null;
                user = ((GetUserInfoTask)task).user;
                refreshPage();
                if (photosPending) {
                    requestPhotos();
                }
            }
        } else if (task instanceof GetFriendPhotoTask) {
            // imgString is read at indices 0 to 3, and each non-null URL fills the matching image
            // view. If all four are null, the no-photo notice is shown.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetFriendPhotoTask task1 = ((GetFriendPhotoTask)task);
                boolean flag = false;
                if (task1.imgString[0] != null){
                    flag = true;
                    ImageDisplay.display(img1, task1.imgString[0]);
                }
                if(task1.imgString[1] != null){
                    flag = true;
                    ImageDisplay.display(img2, task1.imgString[1]);
                }
                if(task1.imgString[2] != null){
                    flag = true;
                    ImageDisplay.display(img3, task1.imgString[2]);
                }
                if(task1.imgString[3] != null){
                    flag = true;
                    ImageDisplay.display(img4, task1.imgString[3]);
                }
                if (!flag) {
                    noPhotoNotice.setVisibility(View.VISIBLE);
                }
            }
        }else if (task instanceof SendPhoneTxtMsgTask) {
            // Shows the task's message whatever the result code is.
            ToastUtils.show(mContext, task.getErrorMsg());
        } else if (task instanceof CallPhone) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext,"请等待接听");
            }
        }
    }

    /**
     * Opens the personal circle for the shown user, passing the id under the key "USERID".
     */
    public void goSelfFriendCircle(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalFriendCircleActivity.class);
        intent.putExtra("USERID",user.userId);
        startActivity(intent);
    }

    /**
     * The Customer carries only the userId. ISDOC is "yes" when the stored role preference equals
     * 5, and "no" for every other value, including a missing preference.
     */
    public void goCustomerDetail(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, CustomerDetail2Activity.class);
        intent.putExtra("com.nu.extra.from.page","UserInfoActivity");
        Customer customer = new Customer();
        customer.userId = user.userId;
        intent.putExtra("com.veltefen.extra.customer", customer);
        if(5== PreferenceHelper.getInt("com.veltefen.xuser.role")){
            intent.putExtra("ISDOC", "yes");
        }else{
            intent.putExtra("ISDOC", "no");
        }
        startActivity(intent);
    }

    /**
     * Passes the shown user's id and real name to the daily remind screen.
     */
    public void goRemind(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, CheckDaileRemindActivity.class);
        intent.putExtra("USERID",user.userId);
        intent.putExtra("USERNAME",user.realName);
        startActivity(intent);
    }

    /**
     * The target user is passed through two PreferenceHelper keys rather than intent extras before
     * RemindActivity opens.
     */
    public void addRemind(View view) {
        PreferenceHelper.putString("info_activity","true");
        PreferenceHelper.putString("info_userid",""+user.userId);
        Intent intent = new Intent(mContext, RemindActivity.class);
        startActivity(intent);
    }

    /**
     * The shown user's id is appended to the base address to form the page to load, and the screen
     * title is passed alongside it.
     */
    public void addUserData(View view) {
        //跳转到h5页面
        Intent intent = new Intent(getApplicationContext(), UserDataInputWebViewActivity.class);
        String urlTemp = "https://api.health.example/userinfo/fileslist?userid=";
        intent.putExtra("com.nu.extra.url",urlTemp +user.userId);
        intent.putExtra("TITLE","用户档案");
        startActivity(intent);
    }

    /**
     * Unregisters before teardown, so task results arriving afterwards no longer reach this page.
     */
    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
