/*
 * Shows the user's bound blood pressure monitor and lets them unbind it or manage a second user,
 * "B". onCreate sets up the header, fills the views from the locally stored serial number and the
 * user's avatar, and requests the current B user. update handles two responses: a successful
 * unbind clears the stored serial and closes the screen, and a B-user result updates the B avatar
 * and name. onActivityResult applies bind or unbind results returned from UserBActivity, and userB
 * is shared state that both the network path and the result path write.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.model.UserB;
import com.veltefen.xuser.network.http.GetBloodPresserUserBTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UnindBloodPresserToolTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.MyToast;
import com.daltenex.utils.StringUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public class SphygmomanometerUserActivity extends FragmentActivity implements HttpObserver {

    private TextView tvSN;
    private TextView tvModel;
    private ImageView imgUserB;
    private TextView otherName;
    private RoundedImageView imgUserA;
    /**
     * Current B user, or null when none is bound; onOther passes it on to UserBActivity when
     * present.
     */
    private UserB userB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_sphygmomanometer_user);
        AppHeaderUi.setTitle(this, "血压计");
        AppHeaderUi.setRightBtnTxt(this, "解绑设备 ");
        initView();
        HttpTasks.send(this, new GetBloodPresserUserBTask());
    }

    private void initView() {
        tvModel = findViewById(R.id.model);
        tvSN = findViewById(R.id.sn);
        imgUserB = findViewById(R.id.img_other);
        otherName = findViewById(R.id.textView16);
        imgUserA = findViewById(R.id.img_me);
        // A 30dp radius on the "me" image.
        imgUserA.setCornerRadius(dp2px(30));
        User user = CommonUtils.getSelfInfo();
        if (user != null && !StringUtils.isEmpty(user.avatar)) {
            ImageDisplay.display(imgUserA, user.avatar);
        }

        String sn = PreferenceHelper.getString("prefs_sphygmomanometer_sn");
        // An empty or missing serial number shows a dash in place of the number.
        if (StringUtils.isEmpty(sn)) {
            tvSN.setText("血压计SN号：-");
        } else {
            // Inserts are done from the highest index down, so each insert leaves the earlier
            // positions unchanged; the serial must be at least 12 characters or insert(12) throws.
            // Example: "abcdefghijklmnop" becomes "abcd efgh ijkl mnop" and then "ABCD EFGH IJKL
            // MNOP".
            StringBuilder builder = new StringBuilder(sn);
            builder.insert(12, ' ');
            builder.insert(8, ' ');
            builder.insert(4, ' ');
            tvSN.setText("血压计SN号：" + builder.toString().toUpperCase());
        }
    }

    /**
     * Converts dp to pixels with the screen's display metrics and truncates toward zero; at
     * density 2.0, 30dp gives 60px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Creates the listener first and hands it the dialog afterwards, because the dialog is built
     * from the listener.
     */
    public void rightTxtBtnClick(View v) {
        UnbindConfirm unbindConfirm = new UnbindConfirm();
        IConfirmDialog dlg = PermissionUi.createConfirmDialog(this, unbindConfirm);
        unbindConfirm.dlg = dlg;
        dlg.setMessage("是否解绑设备");
        dlg.setConfirm("确定");
        dlg.setCancle("取消");
        dlg.show();
    }

    /**
     * Holds the dialog it belongs to so both buttons can dismiss it; dlg must be set before either
     * button is pressed.
     */
    private class UnbindConfirm implements ConfirmDialogListener {

        IConfirmDialog dlg;

        @Override
        public void ok() {
            // The unbind request is only sent here; the stored serial is removed in update, and
            // only after the server reports success.
            UnindBloodPresserToolTask task = new UnindBloodPresserToolTask();
            HttpTasks.send(SphygmomanometerUserActivity.this, task);
            dlg.dismiss();
        }

        @Override
        public void cancle() {
            dlg.dismiss();
        }
    }

    public void onOther(View v) {
        Intent intent = new Intent(this, UserBActivity.class);
        if (userB != null) {
            intent.putExtra("user", userB);
        }
        startActivityForResult(intent, RequestId.REQUEST_BIND_UNBIND_USERB);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof UnindBloodPresserToolTask) {
            UnindBloodPresserToolTask t = (UnindBloodPresserToolTask) task;
            if (t.getCode() == 0) {
                MyToast.showSuccess(this, "解绑成功");
                PreferenceHelper.remove("prefs_sphygmomanometer_sn");
                finish();
            } else {
                MyToast.showError(this, t.getErrorMsg());
            }
        } else if (task instanceof GetBloodPresserUserBTask) {
            GetBloodPresserUserBTask t = (GetBloodPresserUserBTask) task;
            if (t.getCode() == 0) {
                userB = t.getUser();
                if (userB != null) {
                    imgUserB.setImageResource(R.drawable.user_other_bound);
                    otherName.setText("B、" + userB.getUsername());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a successful result from UserBActivity that carries data; an empty or
        // unknown "op" value leaves the screen unchanged.
        if (requestCode == RequestId.REQUEST_BIND_UNBIND_USERB && data != null && resultCode == RESULT_OK) {
            String op = data.getStringExtra("op");
            if (StringUtils.isEmpty(op)) {
                return;
            }
            if (op.equals("bind")) {
                // The bind branch expects a "user" extra, because userB is dereferenced on the
                // next lines.
                userB = (UserB) data.getSerializableExtra("user");
                imgUserB.setImageResource(R.drawable.user_other_bound);
                otherName.setText("B、" + userB.getUsername());
            } else if (op.equals("unbind")) {
                userB = null;
                imgUserB.setImageResource(R.drawable.user_other);
                otherName.setText("B、其它(B)");
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
