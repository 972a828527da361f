/*
 * Shows the latest blood-pressure reading for one of two users and whether a meter is bound.
 * onCreate and each change of user in the menu send a GetBloodPresserTask for today and keep it as
 * currentTask. update shows results only from that task, so a reply for the previously chosen user
 * is dropped. The newest entry of the first returned date group fills the date, high, low and
 * pulse labels, and an empty or failed reply resets them to dashes. onResume reads the stored
 * serial each time, and that decides whether the device entry opens the user screen.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.BloodPressure;
import com.veltefen.xuser.network.http.GetBloodPresserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.MyToast;
import com.veltefen.xuser.widget.RightMenu;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MySphygmomanometerActivity extends FragmentActivity implements HttpObserver, RightMenu.OnMenuClickListener {

    private TextView tvWho;
    private ImageView imgArrow;
    private ImageView imgUser;

    /**
     * Which menu entry is selected; it starts on the first, matching the request sent in onCreate.
     */
    private boolean isMe = true;

    private TextView tvDatetime;
    private TextView tvHigh;
    private TextView tvLow;
    private TextView tvPulse;
    private TextView tvMyDev;

    /**
     * Recomputed on every resume from the stored serial number; while false, onMySphy does
     * nothing.
     */
    private boolean bound = true;
    /**
     * The label text from the layout, kept so it can be restored after the unbound text was shown.
     */
    private CharSequence myDevLabel;
    /**
     * The latest request sent; update ignores any other GetBloodPresserTask.
     */
    private GetBloodPresserTask currentTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_my_sphygmomanometer);
        initView();

        String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        // The third argument follows the selected user: true here and for the first menu entry,
        // false for the second.
        currentTask = new GetBloodPresserTask(today, 10, true);
        HttpTasks.send(this, currentTask);
    }

    private void initView() {
        AppHeaderUi.setTitle(this, "血压计");
        tvWho = findViewById(R.id.tv_who);
        imgArrow = findViewById(R.id.img_arrow);
        imgUser = findViewById(R.id.img_user);

        tvDatetime = findViewById(R.id.datetime);
        tvHigh = findViewById(R.id.high);
        tvLow = findViewById(R.id.low);
        tvPulse = findViewById(R.id.pulse);
        tvMyDev = findViewById(R.id.lb_mydev);
        myDevLabel = tvMyDev.getText();

    }

    public void onSelUser(View v) {
        RightMenu menu = new RightMenu(this, v);
        ArrayList<RightMenu.MenuItem> list = new ArrayList<>();
        list.add(new RightMenu.MenuItem(0, "我(A)"));
        list.add(new RightMenu.MenuItem(0, "其他(B)"));
        menu.setMenu(list);
        menu.setOnMenuClickListener(this);
        menu.setOnDismissListener(this::onMenuDismiss);
        menu.show();
        // The arrow turns while the menu is open and turns back in onMenuDismiss.
        imgArrow.animate().rotation(180);
    }

    private void onMenuDismiss() {
        imgArrow.animate().rotation(0);
    }

    public void onMySphy(View v) {
        if (!bound) {
            return;
        }
        startActivity(new Intent(this, SphygmomanometerUserActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        String sn = PreferenceHelper.getString("prefs_sphygmomanometer_sn");
        if (StringUtils.isEmpty(sn)) {
            tvMyDev.setText("设备未绑定");
            bound = false;
        } else {
            tvMyDev.setText(myDevLabel);
            bound = true;
        }

    }

    @Override
    public void onMenuClick(int pos) {
        switch (pos) {
            case 0:
                tvWho.setText("我(A)");
                imgUser.setImageResource(R.drawable.user_a);
                // A request is sent only when the selection changes, so picking the current user
                // again does not refetch.
                if (!isMe) {
                    String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
                    currentTask = new GetBloodPresserTask(today, 10, true);
                    HttpTasks.send(this, currentTask);
                }
                isMe = true;
                break;
            case 1:

                tvWho.setText("其他(B)");
                imgUser.setImageResource(R.drawable.user_b);
                if (isMe) {
                    String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
                    currentTask = new GetBloodPresserTask(today, 10, false);
                    HttpTasks.send(this, currentTask);
                }
                isMe = false;
                break;
        }
    }

    @Override
    public void update(HttpTask httpTask) {
        // The identity check against currentTask ignores a reply to an earlier request, such as
        // one for the other user.
        if (httpTask instanceof GetBloodPresserTask && httpTask == currentTask) {
            GetBloodPresserTask task = (GetBloodPresserTask)httpTask;
            if (task.getCode() == 0) {
                List<Pair<String, List<BloodPressure>>> datas = task.getDatas();
                if (datas.size() == 0) {
                    clearData();
                } else {
                    // Only the first date group is shown, and from it only the last entry in its
                    // list.
                    Pair<String, List<BloodPressure>> pair = datas.get(0);
                    String date = pair.first;
                    List<BloodPressure> list = pair.second;
                    if (list == null || list.size() == 0) {
                        clearData();
                    } else {
                        BloodPressure bp = list.get(list.size() - 1);
                        // substring(5) drops the first five characters of the group's date; for a
                        // yyyy-MM-dd value that leaves MM-dd.
                        String datetime = date.substring(5) + " " + bp.getTime();
                        tvDatetime.setText(datetime);
                        tvHigh.setText(String.format(Locale.getDefault(), "%d", bp.getHigh()));
                        tvLow.setText(String.format(Locale.getDefault(), "%d", bp.getLow()));
                        tvPulse.setText(String.format(Locale.getDefault(), "%d", bp.getPulse()));
                    }

                }
            } else {
                // On an error the message is shown and the labels are reset, so no stale reading
                // stays on screen.
                MyToast.showError(this, task.getErrorMsg());
                clearData();
            }
        }
    }

    private void clearData() {
        tvDatetime.setText("");
        tvHigh.setText(" - ");
        tvLow.setText(" - ");
        tvPulse.setText(" - ");
    }

    public void onMoreData(View v) {
        Intent intent = new Intent(this, NewBloodPressureHistoryActivity.class);
        // The history screen receives "a" or "b" to match the selected user.
        intent.putExtra("user", isMe?"a":"b");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops update calls to this destroyed activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
