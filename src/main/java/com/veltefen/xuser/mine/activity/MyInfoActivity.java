/*
 * Shows and edits the signed-in user's profile: name, id, sex, birthday, intro, height, weight,
 * phone, area, avatar and default receiving address. initData rebinds the views from the cached
 * self info on every resume, so edits saved by other screens show up when this one returns to the
 * front. Sex and avatar changes are written into the shared User and sent whole with
 * UpdateUserInfoTask. Birthday, height and weight go out one field at a time through
 * UpdateUserInfo1Task. Height and weight stay pending until update(HttpTask) receives the server
 * reply, which arrives because the activity observes HTTP tasks between onCreate and onDestroy.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.AddPhoneNum1Activity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.LoginSessionTraceSupport;
import com.veltefen.xuser.common.PickedImageUploader;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ProfileSetupHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetDefaultAddressTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateUserInfo1Task;
import com.veltefen.xuser.network.http.UpdateUserInfoTask;
import com.veltefen.xuser.network.transport.UpdateUserInfo1Transport;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.List;

public class MyInfoActivity extends FragmentActivity implements HttpObserver {
    /**
     * Height text waiting for its server reply; null means no height change is outstanding.
     */
    private String nHeight;
    /**
     * Weight waiting for its server reply; null means no weight change is outstanding.
     */
    private Float fWeight;
    /**
     * The last submitted height and weight tasks. A reply is compared to them by identity, so a
     * height reply never settles a weight edit.
     */
    private UpdateUserInfo1Task heightTask, weightTask;
    private ImageView avatar;
    private Integer nAge;
    private Integer nSex;
    private String sRealname;
    private TextView name,userid,sex, age,height,weight,pmsg,phone,area,address;
    /**
     * Option order matters: sexClick stores list index 0 as sex 1 and index 1 as sex 2.
     */
    private String[] sexs = {"男", "女"};
    private User user;
    private RulerDialog rulerDialog;
    protected Context mContext;
    private static String[] ages = new String[50];
    public IConfirmDialog confirmDialog;

    static {
        // Fills ages with the strings for 20 through 69: index 0 holds 20 and index 49 holds 69.
        for (int i = 0; i < 50; i++) {
            ages[i] = String.valueOf(i + 20);
        }
    }

    /* Request ids */
    private static final int REQ_ADD_ADDRESS = 204;

    /**
     * Only the first picked item is used, and an empty pick or a path that cannot be resolved ends
     * here silently. After upload, the avatar is stored on user, shown, and the whole user is sent
     * again.
     */
    private final MediaPickerCallback onAvatarPicked = new MediaPickerCallback() {
        @Override
        public void onResult(List<PickedMedia> result) {
            if (result == null || result.isEmpty()) {
                return;
            }
            
            String path = CommonUtils.getRealPath(getBaseContext(), result.get(0));
            if (TextUtils.isEmpty(path)) {
                return;
            }

            PickedImageUploader.uploadAvatar(MyInfoActivity.this, path, new PickedImageUploader.Callback() {
                @Override
                public void onSuccess(String url, String fullUrl) {
                    // Stores url, not fullUrl, on user before UpdateUserInfoTask sends the whole
                    // record.
                    user.avatar = url;
                    ImageDisplay.display(avatar, url);
                    HttpTasks.send(MyInfoActivity.this, new UpdateUserInfoTask(user));
                }

                @Override
                public void onError(String message) {
                    if (!TextUtils.isEmpty(message)) {
                        // Upload errors without a message are dropped without a toast.
                        ToastUtils.show(mContext, message);
                    }
                }
            });
        }
    };

    /**
     * Shared by all instances: caches on disk and in memory and draws corners rounded by 10.
     */
    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy; in between, finished tasks reach
        // update(HttpTask).
        HttpTaskObserver.add(this);
        this.mContext =  this;
        setContentView(R.layout.activity_my_info);
        AppHeaderUi.setTitle(this, R.string.label_personal_info);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        userid = findViewById(R.id.userid);
        sex = findViewById(R.id.sex);
        age = findViewById(R.id.age);
        pmsg = findViewById(R.id.pmsg);
        height = findViewById(R.id.height);
        weight = findViewById(R.id.weight);
        phone = findViewById(R.id.phonenum);
        area = findViewById(R.id.area);
        address = findViewById(R.id.address);
    }

    private void initData() {
        // Called from onResume rather than onCreate, so values saved elsewhere are picked up each
        // time. With no cached self info, user stays null and the views keep their previous text.
        user = CommonUtils.getSelfInfo();
        if (user == null) {
            return;
        }

        ProfileSetupHelper.hydrateProfileMetrics(user);

        name.setText(user.realName);
        userid.setText(String.format("%d",user.userId));
        sex.setText(user.getSexName());
        pmsg.setText(user.intro);
        age.setText(user.birthday);
        // Height is text and gets a cm suffix only when non-empty; weight is shown only when above
        // zero.
        if (!user.height.isEmpty()){
            height.setText(user.height + "cm");
        }
        if (user.weight > 0f){
            weight.setText(user.weight + "kg");
        }
        // A mobile value containing an at-sign is shown as not bound instead of the value itself;
        // an empty mobile leaves the field unchanged.
        if (!TextUtils.isEmpty(user.mobile)) {
            if (!user.mobile.contains("@")) {
                phone.setText(user.mobile);
            } else {
                phone.setText("未绑定");
            }
        }
        area.setText(DataContainer.getAreaName(user.provinceCode, user.cityCode, user.areaCode));
        // The avatar bind is recorded on both branches, even for an empty value, but only a
        // non-empty avatar is loaded into the view.
        if (!TextUtils.isEmpty(user.avatar)) {
            LoginSessionTraceSupport.recordAvatarUiBind("MyInfoActivity", user.avatar);
            ImageDisplay.display(avatar, user.avatar);
        } else {
            LoginSessionTraceSupport.recordAvatarUiBind("MyInfoActivity", user.avatar);
        }
        //默认地址
        String sAddress = PreferenceHelper.getString("prefs_recv_addr");
        // The default address comes first from the saved preference; a later GetDefaultAddressTask
        // reply can overwrite it.
        if (!TextUtils.isEmpty(sAddress)){
            address.setText(sAddress);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the address page closes, the default address is fetched again, whatever the result
        // code.
        if (requestCode == REQ_ADD_ADDRESS) {
            HttpTasks.send(this, new GetDefaultAddressTask());
        }
    }

    public void avatarClick(View v) {
        getImage(v);
    }
    //判断是拍照还是图片
    public void getImage(View v) {
        //弹出对话框选择
        new AlertDialog.Builder(this)
                .setItems(R.array.getImage, (dialog, which) -> {
                    // Item 0 of the array opens the gallery and any other item opens the camera;
                    // both report to onAvatarPicked.
                    if (which == 0){
                        PicturePicker.pickAvatarFromGallery(MyInfoActivity.this, onAvatarPicked);
                    }else {
                        PicturePicker.pickAvatarFromCamera(MyInfoActivity.this, onAvatarPicked);
                    }
                }).show();

    }

    public void nameClick(View v) {
        Intent intent = new Intent(this, UpdateUserNameActivity.class);
        startActivity(intent);
    }

    public void sexClick(View v) {
        new AlertDialog.Builder(this)
                .setItems(sexs, (dialog, which) -> {
                    // The stored sex code is the item index plus one, so choosing the second item
                    // stores 2; the whole user is then sent again.
                    sex.setText(sexs[which]);
                    user.sex = which + 1;
                    HttpTasks.send(MyInfoActivity.this, new UpdateUserInfoTask(user));
                }).show();
    }

    public void ageClick(View v) {
        String[] datetime;
        int iyear = 0,imonth = 0,iday = 0;
        // Parses a year-month-day birthday into DatePickerDialog's zero-based month. A leading
        // zero drops only the first character, so month text 03 becomes 2 and day text 07 becomes
        // 7.
        if (user.birthday != null && user.birthday.split("-").length >= 3){
            datetime = user.birthday.split("-");
            iyear = Integer.valueOf(datetime[0]);
            if(datetime[1].startsWith("0")){
                String imonth1 = datetime[1].substring(1,2);
                imonth = Integer.valueOf(imonth1) - 1;
            }else {
                imonth = Integer.valueOf(datetime[1]) - 1;
            }
            if(datetime[2].startsWith("0")){
                iday = Integer.valueOf(datetime[2].substring(1,2));
            }else{
                iday = Integer.valueOf(datetime[2]);
            }
        }
        // Parts left at zero fall back to defaults: year 0 becomes a fixed default year and day 0
        // becomes 1. Month 0 already means January, so it stays 0.
        DatePickerDialog dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                (view, year, monthOfYear, dayOfMonth) -> {
                    String year1 = String.valueOf(year);
                    String month1 = String.valueOf(monthOfYear+1);
                    String day1 = String.valueOf(dayOfMonth);
                    // Pads month and day to two digits: monthOfYear 2 becomes 03 and dayOfMonth 5
                    // becomes 05.
                    if (monthOfYear<9){
                        month1 = "0"+ month1;
                    }
                    if (dayOfMonth<10){
                        day1 = "0"+ day1;
                    }
                    age.setText(year1+"-"+month1+"-"+day1);
                    // The new date is shown before it is sent and nothing is kept pending. In
                    // update(HttpTask), a birthday reply matches neither heightTask nor
                    // weightTask, so it changes nothing.
                    UpdateUserInfo1Task task1 = new UpdateUserInfo1Task();
                    task1.setBirthday(age.getText().toString());
                    task1.setCaller(MyInfoActivity.this);
                    UpdateUserInfo1Transport.submitAsync(task1);
                },
                iyear == 0 ?  1987 : iyear,
                imonth == 0 ? 0 : imonth,
                iday == 0 ? 1 : iday);
        dialog.show();
    }

    /**
     * Builds a birthday for the given age: the year is the current year minus age, and month and
     * day come from the stored birthday, or 01 and 01 when it has no dash.
     */
    private String getBirthday(int age) {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - age);
        String birthday = user.birthday;
        String month = "01";
        String day = "01";
        if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
            String[] arr = birthday.split("-");
            month = arr[1];
            day = arr[2];
        }
        return year + "-" + month + "-" + day;
    }

    /**
     * The age is the current year minus the birth year, ignoring month and day. An empty value,
     * the fixed date it is compared against, or text without a dash all give an empty string.
     */
    private String getAge(String birthday) {
        int thisyear = Calendar.getInstance().get(Calendar.YEAR);
        if (TextUtils.isEmpty(birthday) || "1910-01-01".equals(birthday)) {
            return "";
        }

        if (!birthday.contains("-")) {
            return "";
        }

        String[] arr = birthday.split("-");
        int age = StringParser.toInt(arr[0]);

        return String.valueOf(thisyear - age);
    }

    public void heightClick(View v) {
        // The new height is held in nHeight and heightTask until the reply; user and the view
        // change only when update(HttpTask) reports success.
        rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
            @Override
            public void ok(Float result) {
                String h = result.toString();
                nHeight=h;
                UpdateUserInfo1Task task1 = new UpdateUserInfo1Task();
                task1.setHeight(h);
                // Assigned before submitting so the reply can be matched by identity. If height is
                // edited twice before the first reply, only the second task's reply settles it.
                heightTask = task1;
                task1.setCaller(MyInfoActivity.this);
                UpdateUserInfo1Transport.submitAsync(task1);
                rulerDialog.dismiss();

            }

            @Override
            public void cancle() {
                rulerDialog.dismiss();
            }
        });
        rulerDialog.setCancle("取消");
        rulerDialog.setConfirm("确认");
        rulerDialog.setTitle("身高");
        rulerDialog.setUnit("cm");
        // Starts the ruler at the saved height, else 170, within a range of 30 to 230 cm.
        if(user!=null&&!user.height.isEmpty()) {
            rulerDialog.setInitData(Float.valueOf(user.height));
        } else {
            rulerDialog.setInitData(170f);
        }
        rulerDialog.setMaxData(230);
        rulerDialog.setMinData(30);
        rulerDialog.setGap(20);
        rulerDialog.setScaleCount(10);
        rulerDialog.setScaleLimit(1);
        rulerDialog.setCanceledOnTouchOutside(false);
        rulerDialog.show();
    }

    public void weightClick(View v) {

        // Same flow as height: fWeight and weightTask hold the edit until the reply arrives.
        rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
            @Override
            public void ok(Float result) {
                fWeight=result;
                UpdateUserInfo1Task task1 = new UpdateUserInfo1Task();
                task1.setWeight(result.toString());
                weightTask = task1;
                task1.setCaller(MyInfoActivity.this);
                UpdateUserInfo1Transport.submitAsync(task1);
                rulerDialog.dismiss();
            }

            @Override
            public void cancle() {
                rulerDialog.dismiss();
            }
        });
        rulerDialog.setCancle("取消");
        rulerDialog.setConfirm("确认");
        rulerDialog.setUnit("kg");
        rulerDialog.setTitle("体重");
        // Starts at the saved weight when it is above zero, else 60, within a range of 10 to 299
        // kg.
        if(user!=null&&user.weight>0.0f){
            rulerDialog.setInitData(user.weight);
        }else{
            rulerDialog.setInitData(60.0f);
        }
        rulerDialog.setMaxData(299);
        rulerDialog.setMinData(10);
        rulerDialog.setGap(20);
        rulerDialog.setScaleCount(10);
        rulerDialog.setScaleLimit(1);
        rulerDialog.setCanceledOnTouchOutside(false);
        rulerDialog.show();
    }

    public void areaClick(View v) {
        startActivity(new Intent(this, SelectAreaActivity.class));
    }

    public void pmsgClick(View v) {
        startActivity(new Intent(this, UpdatePmsgActivity.class));
    }

    public void twoDimenClick(View v) {
        startActivity(new Intent(mContext, MyTwoDimenCodeActivity.class));
    }

    public void eatLikeClick(View v){}

    @Override
    public void update(HttpTask task) {
        // Replies to whole-user updates need no handling here.
        if (task instanceof UpdateUserInfoTask) {
        } else if (task instanceof UpdateUserInfo1Task) {
            UpdateUserInfo1Task task1 = (UpdateUserInfo1Task) task;
            // Only code 0 counts as success. A result settles only the pending height or weight
            // whose request it answers.
            if (task1.getCode() == 0) {
                update(task1, true);
            } else {
                update(task1, false);
            }
        } else if (task instanceof GetDefaultAddressTask) {
            GetDefaultAddressTask task2 = (GetDefaultAddressTask) task;
            // The address text changes only on code 0; a failed fetch keeps whatever is shown.
            if (task2.getCode() == 0) {
                address.setText(task2.getAddress());
            }
        }
    }

    /**
     * Each branch runs only when its value is pending and the reply belongs to the task that
     * carried it. Pending state is cleared on success and on failure alike, so a repeated reply
     * for the same task is ignored. On success the new value goes to user, the view and the
     * preferences. On failure a toast shows and the previous value stays.
     */
    private void update(UpdateUserInfo1Task settledTask, boolean isOk) {
        if (nHeight != null && settledTask == heightTask) {
            if (isOk) {
                user.height = nHeight;
                height.setText(String.format("%scm", user.height));
                PreferenceHelper.putString("prefs_my_height", nHeight);
            } else {
                ToastUtils.showLong(mContext, "身高修改失败");
            }
            nHeight = null;
        }
        if (fWeight != null && settledTask == weightTask) {
            if (isOk) {
                user.weight = fWeight;
                weight.setText(user.weight + "kg");
                PreferenceHelper.putFloat("prefs_my_weight", fWeight);

            } else {
                ToastUtils.showLong(mContext, "体重修改失败");
            }
            fWeight = null;
        }
    }

    public void phoneClick(View v) {
        if (phone != null) {
            // Eleven characters is taken as a bound number. Any other length, including the
            // not-bound text, opens the add-number flow with its flag and source page.
            if (phone.getText().length() == 11) {
                Intent intent = new Intent(this, PhoneBindAlreadyActivity.class);
                intent.putExtra("PhoneNum", phone.getText().toString());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, AddPhoneNum1Activity.class);
                intent.putExtra("FLAG", "1");
                intent.putExtra("com.nu.extra.from.page", "MyInfoActivity");
                startActivity(intent);
            }
        }
    }

    public void addressClick(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("com.nu.extra.url", "https://api.health-shop.example/address/address_list");
        // Started for a result so that onActivityResult can refresh the default address
        // afterwards.
        startActivityForResult(intent, REQ_ADD_ADDRESS);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so task replies no longer reach this activity's views.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
