/*
 * Shows the user's doctors as a searchable list that loads page by page from the server, and gives
 * each row actions on its doctor. Every fetch builds a new GetMyDoctorTask, stores it in gmdt and
 * sends it with HttpTasks. Fetches start on resume, on each edit of the search box, on a tap on
 * the search label, and on load-more. Results come back through update(), which this activity
 * receives after adding itself to HttpTaskObserver. The fields page, searchName and gmdt are
 * shared by all these paths: update() drops any task that is not the latest gmdt, and uses page to
 * choose between replacing and appending rows.
 */
package com.veltefen.xuser.guide.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.flutter.FlutterRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMyDoctorTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pull-to-refresh is turned off in onCreate, so of the XListView callbacks only onLoadMore does
 * any work.
 */
public class MyDoctorsActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {


    //View
    private XListView dList;
    private DoctorAdapter doctorAdapter;
    private TextView noDoctorHint;
    private EditText searchEdit;
    private TextView searchText;


    protected Context mContext;
    /**
     * Holds every row loaded since the last page-1 fetch. The adapter gets a copy of it through
     * dataChanged, so changes here only appear on screen after that call.
     */
    public ArrayList<GetMyDoctorTask.MyDoctor> docListArray = new ArrayList<>();
    /**
     * One-based number of the page most recently requested. onLoadMore raises it before the reply
     * arrives, and a failed reply lowers it again.
     */
    int page;
    /**
     * Null means no name filter. onResume resets it to null, so load-more pages fetched after a
     * resume are unfiltered.
     */
    String searchName;
    /**
     * The latest task sent. update() compares by identity, so a reply to an older, superseded
     * request is ignored.
     */
    GetMyDoctorTask gmdt;

    //电话
    String strMobile = "";
    /**
     * Kept in a field so that its own ok and cancle callbacks can dismiss it. strMobile is
     * overwritten by each call tap and read later inside the permission callback.
     */
    public IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added before any request is sent, so that no reply can arrive before the activity is
        // listening.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_my_doctors);
        AppHeaderUi.setTitle(this, "我的医生");
        noDoctorHint = findViewById(R.id.noDoctorHint);
        searchEdit = findViewById(R.id.searchEdit);
        searchText = findViewById(R.id.searchTxt);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts at page 1 with the box's full text. Replies to earlier
                // keystrokes are dropped by the gmdt check in update(). An emptied box sends ""
                // rather than null.
                page = 1;
                gmdt = new GetMyDoctorTask();
                gmdt.setPage(1);
                searchName = s.toString();
                gmdt.setName(searchName);
                HttpTasks.send(MyDoctorsActivity.this, gmdt);
            }
        });
        searchText.setOnClickListener(this);
        dList = findViewById(R.id.doctorList);
        dList.setXListViewListener(this);
        doctorAdapter = new DoctorAdapter(this);
        dList.setAdapter(doctorAdapter);
        // With pull-refresh off, the empty onRefresh is never triggered by a pull; only the
        // load-more footer is active.
        dList.setPullRefreshEnable(false);
        dList.setPullLoadEnable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("MyDoctorsActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("MyDoctorsActivity");
        // Runs on every return to the screen, including right after onCreate. It reloads page 1
        // unfiltered even if the search box still holds text.
        page = 1;
        gmdt = new GetMyDoctorTask();
        searchName = null;
        gmdt.setPage(page);
        HttpTasks.send(this, gmdt);
    }

    @Override
    public void update(HttpTask task) {
        //我的医生
        if (task instanceof GetMyDoctorTask) {
            // Any reply for a task that has since been replaced is ignored.
            if (task != gmdt)
                return;
            // A failed result leaves the list and the hint as they were, and the page can be asked for again.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                // Undoes the increment made in onLoadMore. For example, if page 3 fails, page
                // drops to 2 and the next load-more asks for page 3 again. Page 1 is never lowered
                // below 1.
                if (page > 1)
                    page--;
                dList.stopLoadMore();
                return;
            }
            // A page-1 reply replaces the whole list. It also turns load-more back on, since an
            // earlier empty page may have switched it off.
            if (page == 1) {
                docListArray.clear();
                dList.setPullLoadEnable(true);
            }
            docListArray.addAll(((GetMyDoctorTask) task).doctorList);
            // An empty page is treated as the end of the data. For example, if pages 1 and 2
            // return 10 rows each and page 3 returns none, 20 rows are shown and the footer is
            // disabled.
            if (((GetMyDoctorTask) task).doctorList.size() == 0) {

                dList.setPullLoadEnable(false);
            }
            dList.stopLoadMore();
            dList.stopRefresh();

            doctorAdapter.dataChanged(docListArray);
            // The hint depends on the total list, not on this page. INVISIBLE keeps the hint's
            // space in the layout.
            if (docListArray.size() == 0) {
                noDoctorHint.setVisibility(View.VISIBLE);
            } else {
                noDoctorHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore() {
        gmdt = new GetMyDoctorTask();
        // Pre-increment, so page already holds the requested number while the request is in
        // flight. The filter is only added when a search is active.
        gmdt.setPage(++page);
        if (searchName != null)
            gmdt.setName(searchName);
        HttpTasks.send(this, gmdt);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Same reset as the text watcher, but it reads the box's current text when tapped.
        if (v == searchText) {
            page = 1;
            gmdt = new GetMyDoctorTask();
            gmdt.setPage(1);
            searchName = searchEdit.getText().toString();
            gmdt.setName(searchName);
            HttpTasks.send(MyDoctorsActivity.this, gmdt);
        }
    }

    /**
     * Draws each doctor row from its own private list. getItem and getItemId return null and 0, so
     * rows are found by position only.
     */
    public class DoctorAdapter extends BaseAdapter {

        private Context ctx;
        private ArrayList<GetMyDoctorTask.MyDoctor> doctorList;

        public DoctorAdapter(Context ctx) {
            this.ctx = ctx;
            doctorList = new ArrayList<>();
        }

        /**
         * Copies the rows rather than keeping a reference, then redraws the list.
         */
        public void dataChanged(ArrayList<GetMyDoctorTask.MyDoctor> docs) {
            doctorList.clear();
            doctorList.addAll(docs);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return doctorList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final GetMyDoctorTask.MyDoctor myDoctor = doctorList.get(i);
            // Recycled views are reused, but every listener below is set again, because each
            // listener captures the doctor of the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_doctor, null);
            }
            ImageView ivAvator = convertView.findViewById(R.id.doctorAvator);
            if (TextUtils.isEmpty(myDoctor.photo)) {
                ivAvator.setImageResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(ivAvator, myDoctor.photo);
            }
            ivAvator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, DoctorInfo3Activity.class);
                    // userid is a String parsed with Integer.valueOf, which throws
                    // NumberFormatException if the text is not numeric.
                    intent.putExtra("com.nu.extra.userid", Integer.valueOf(myDoctor.userid));
                    startActivity(intent);
                }
            });
            TextView tvName = convertView.findViewById(R.id.doctorName);
            if (TextUtils.isEmpty(myDoctor.realname)) {
                // Shows the literal text "NULL" when the name is missing or empty.
                tvName.setText("NULL");
            } else {
                tvName.setText(myDoctor.realname);
            }
            ((TextView) convertView.findViewById(R.id.doctorPoints)).setText(myDoctor.score);
            TextView tvCheck = convertView.findViewById(R.id.doctorCheck);
            // An empty count is shown as 0 people. Otherwise the server's text is inserted as-is.
            if (TextUtils.isEmpty(myDoctor.customer_total)) {
                tvCheck.setText("今日新增：0人");
            } else {
                tvCheck.setText("今日新增：" + myDoctor.customer_total + "人");
            }
            TextView swmCheck = convertView.findViewById(R.id.swmCheck);
            if (TextUtils.isEmpty(myDoctor.swm_total)) {
                swmCheck.setText("总客户数：0人");
            } else {
                swmCheck.setText("总客户数：" + myDoctor.swm_total + "人");
            }

            swmCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDoctor.userid != null) {
                        Intent intent = new Intent();
                        intent.setClass(ctx,
                                DoctorPatients2Activity.class);
                        // Passes the id as a String extra under "userid", while the profile
                        // screens receive an Integer extra.
                        intent.putExtra("userid", String.valueOf(myDoctor.userid));
                        startActivity(intent);
                    }
                }
            });
            convertView.findViewById(R.id.doctorChat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDoctor.userid != null) {
                        // For a doctor already stored as a friend in the local user table, this
                        // opens a one-to-one chat. Otherwise it opens the doctor's profile page.
                        if (DAOFactory.getInstance().getUserDAO().checkIsFriend(Integer.valueOf(myDoctor.userid))) {
                            User aUser = DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(myDoctor.userid));
                            VeltefenImNav.openC2CChat(ctx, aUser);
                        } else {
                            Intent intent = new Intent(ctx, DoctorInfo3Activity.class);
                            intent.putExtra("com.nu.extra.userid", Integer.valueOf(myDoctor.userid));
                            ctx.startActivity(intent);
                        }
                    }
                }
            });
            convertView.findViewById(R.id.doctorCall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDoctor.phone != null) {
                        strMobile = myDoctor.phone;
                        // Only numbers of exactly 11 characters are accepted, and they are shown
                        // split 3-4-4. For example, 12345678901 is shown as 123-4567-8901.
                        if (strMobile.length() == 11) {
                            confirmDialog = PermissionUi.createConfirmDialog(MyDoctorsActivity.this, new ConfirmDialogListener() {
                                @Override
                                public void ok() {
                                    confirmDialog.dismiss();
                                    // The call is placed only after PmsRequests obtains
                                    // CALL_PHONE. It dials strMobile as it is when the callback
                                    // runs.
                                    PmsRequests.request(MyDoctorsActivity.this, () -> {
                                        Intent local2 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + strMobile));
                                        startActivity(local2);

                                    }, new String[]{"android.permission.CALL_PHONE"});
                                }

                                @Override
                                public void cancle() {
                                    confirmDialog.dismiss();

                                }
                            });
                            confirmDialog.setMessage(strMobile.substring(0, 3) + "-" + strMobile.substring(3, 7) + "-" + strMobile.substring(7, 11));
                            confirmDialog.setConfirm("呼叫");
                            confirmDialog.setCancle("取消");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        } else {
                            Toast.makeText(ctx, "号码有误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Opens the QR code's URL in the in-app web view; if the doctor has no QR code, a
            // toast is shown instead.
            convertView.findViewById(R.id.doctorCode).setOnClickListener(v -> {
                if (TextUtils.isEmpty(myDoctor.qrCode)) {
                    ToastUtils.show(mContext, "暂无二维码");
                } else {
                    Intent intent = new Intent(MyDoctorsActivity.this, WebViewActivity.class);
                    intent.putExtra("TITLE", "二维码");
                    intent.putExtra("com.nu.extra.url", myDoctor.qrCode);
                    startActivity(intent);
                }
            });
            convertView.findViewById(R.id.doctorMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bottom sheet of further actions for this doctor, passing its id
                    // and name.
                    showBottomDialog(ctx, myDoctor.userid, myDoctor.realname);
                }
            });
            return convertView;
        }
    }

    /**
     * Bottom sheet of extra actions for one doctor. The dialog is shown first and only then
     * styled. setContentView on its window replaces the AlertDialog's default layout, and a null
     * background removes its default frame.
     */
    private void showBottomDialog(final Context context, final String doctorId, final String name) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        final AlertDialog temp = dialog;
        temp.show();
        temp.getWindow().setBackgroundDrawable(null);
        temp.setCanceledOnTouchOutside(false);
        Window window = temp.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.SlideBottomAnimation); // 添加动画
        window.setContentView(R.layout.dialog_my_doctor_more); // 设置布局

        // Every option dismisses the sheet before it acts, so the sheet is not left open behind
        // the next screen.
        window.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                temp.dismiss();
            }
        });

        window.findViewById(R.id.paibanbiao_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                temp.dismiss();
                Map<String, Object> arguments = new HashMap<>();
                // The schedule page is a Flutter route. It gets the stored login token, the
                // doctor's id and edit rights through the arguments map.
                arguments.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                arguments.put("userId", doctorId);
                arguments.put("canEdit", Boolean.TRUE);
                FlutterRegistry.router().openPage("/workSchedulePage", arguments);
            }
        });

        window.findViewById(R.id.setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                temp.dismiss();
                // The settings and project screens both get the doctor's id as a String extra
                // named "doctor_userId". The project screen also gets the doctor's name.
                Intent intent = new Intent(context, DoctorSettingGuidePushActivity.class);
                intent.putExtra("doctor_userId", doctorId);
                startActivity(intent);
            }
        });

        window.findViewById(R.id.project_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                temp.dismiss();
                Intent intent = new Intent(context, DoctorProjectListActivity.class);
                intent.putExtra("doctor_userId", doctorId);
                intent.putExtra("doctor_name", name);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {
        // Removed before teardown so that later task replies no longer reach this destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
