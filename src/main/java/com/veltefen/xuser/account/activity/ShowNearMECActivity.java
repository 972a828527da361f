/*
 * Lists exam centers near a location, one page at a time, and lets the user bind to one of them.
 * The coordinates come from a city the user picked if one is stored, otherwise from the stored
 * current location. One GetNearHospitalTask object is reused for every page, with hospitalPage as
 * the page counter. Results are appended to nearMECArray, which the adapter shares by reference. A
 * row's button asks for confirmation and then sends a SetBindMECTask; an OK result shows a toast
 * and opens MainTabActivity. The header button opens SelectCityActivity, and a picked city is
 * stored and reloaded around.
 */
package com.veltefen.xuser.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.SelectCityActivity;
import com.veltefen.xuser.discovery.activity.ShowHospitalDetailActivity;
import com.veltefen.xuser.network.http.GetNearHospitalTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetBindMECTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.veltefen.xuser.model.RequestId;

public class ShowNearMECActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

    private XListView mecListView;

    private NearMECAdapter nearMECAdapter;

    /**
     * Page numbers start at 1. onLoadMore increments it, onRefresh resets it, and update steps it
     * back after a failed request.
     */
    private int hospitalPage = 1;
    private int pageSize = 8;
    private double latitude = 0;
    private double lontitude = 0;

    /**
     * The same task object is sent for every request, so its fields are set again before each
     * send.
     */
    private GetNearHospitalTask gnht = new GetNearHospitalTask();
    /**
     * This is the same object the adapter's listArray points to. Results are only appended;
     * onRefresh replaces it and must point the adapter at the new array.
     */
    private JSONArray nearMECArray = new JSONArray();

    /**
     * Held in a field so the dialog's own ok and cancle callbacks can dismiss it. It always refers
     * to the most recently opened dialog.
     */
    public IConfirmDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_show_near_mec);
        AppHeaderUi.setTitle(this, "附近的体检中心");

        // The city name becomes the header button text only when it is shorter than 10 characters;
        // otherwise the button keeps its text from the layout.
        if (PreferenceHelper.getString("user.location.cityname").length() < 10) {
            AppHeaderUi.setRightBtnTxt(this, PreferenceHelper.getString("user.location.cityname"));
        }

        mecListView = (XListView) this.findViewById(R.id.xListView);
        mecListView.setXListViewListener(this);
        mecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShowNearMECActivity.this, ShowHospitalDetailActivity.class);
                try {
                    // The offset of one maps list positions to array indices: position 1 opens
                    // nearMECArray entry 0.
                    intent.putExtra("HospitalInfo", nearMECArray.getJSONObject(position - 1).toString());
                    intent.putExtra("com.nu.extra.from.page", "ShowNearMECActivity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity starts even if reading the entry failed; it then has no
                // HospitalInfo extra.
                startActivity(intent);
            }
        });

        nearMECAdapter = new NearMECAdapter(nearMECArray);
        mecListView.setAdapter(nearMECAdapter);

        // A stored picked latitude takes priority, and the longitude is read from the matching
        // picked key. Double.valueOf requires whichever pair is used to hold numeric strings.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("user.select.latitude"))) {
            latitude = Double.valueOf(PreferenceHelper.getString("user.select.latitude"));
            lontitude = Double.valueOf(PreferenceHelper.getString("user.select.lontitude"));
        } else {
            latitude = Double.valueOf(PreferenceHelper.getString("user.location.latitude"));
            lontitude = Double.valueOf(PreferenceHelper.getString("user.location.lontitude"));
        }

        gnht.setLatitude(latitude);
        gnht.setLontitude(lontitude);
        // Radius and type stay the same on every request. Later requests set type again but never
        // radius, which the reused task keeps from here.
        gnht.setRadius(300);
        gnht.setPage(hospitalPage);
        gnht.setSize(pageSize);
        gnht.setType(45);
        HttpTasks.send(this, gnht);

    }

    @Override
    public void onRefresh() {
        // The old rows are cleared before the request is sent, so the list stays empty until the
        // response arrives.
        nearMECArray = new JSONArray();
        nearMECAdapter.listArray = nearMECArray;
        nearMECAdapter.notifyDataSetChanged();
        hospitalPage = 1;
        gnht.setLatitude(latitude);
        gnht.setLontitude(lontitude);
        gnht.setPage(hospitalPage);
        gnht.setSize(pageSize);
        gnht.setType(45);
        HttpTasks.send(this, gnht);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before sending. If the request fails, update steps it back, so
        // retrying page 2 after a failure asks for page 2 again.
        hospitalPage++;
        gnht.setLatitude(latitude);
        gnht.setLontitude(lontitude);
        gnht.setPage(hospitalPage);
        gnht.setSize(pageSize);
        gnht.setType(45);
        HttpTasks.send(this, gnht);
    }

    public void rightTxtBtnClick(View v) {
        // The result is matched by this request id in onActivityResult.
        startActivityForResult(new Intent(this, SelectCityActivity.class), RequestId.REQUEST_SELECT_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked city with coordinates is stored as the user's pick, as ShowNearDoctorsActivity
        // stores it, and the list is loaded again around it.
        if (requestCode == RequestId.REQUEST_SELECT_CITY && resultCode == RESULT_OK && data.getStringExtra("LAT").length() > 0) {
            PreferenceHelper.putString("user.select.latitude", data.getStringExtra("LAT"));
            PreferenceHelper.putString("user.select.lontitude", data.getStringExtra("LON"));
            PreferenceHelper.putString("user.select.cityname", data.getStringExtra("CITYNAME"));
            AppHeaderUi.setRightBtnTxt(this, data.getStringExtra("CITYNAME"));
            // The fields must change before onRefresh, because onRefresh copies them into the
            // reused task.
            latitude = Double.valueOf(data.getStringExtra("LAT"));
            lontitude = Double.valueOf(data.getStringExtra("LON"));
            onRefresh();
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetNearHospitalTask) {
            // Both indicators are stopped on every response, failures included, so whichever one
            // was active ends.
            mecListView.stopLoadMore();
            mecListView.stopRefresh();
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                // The counter never goes below 1, so a failed first page leaves it at 1.
                if (hospitalPage > 1) {
                    hospitalPage--;
                }
                return;
            }
            int arrLength = ((GetNearHospitalTask) task).nearHospitalArray.length();
            // Entries are appended after the rows already loaded; a page with no entries leaves
            // the list unchanged.
            for (int i = 0; i < arrLength; i++) {
                try {
                    nearMECArray.put(((GetNearHospitalTask) task).nearHospitalArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            nearMECAdapter.notifyDataSetChanged();
        } else if (task instanceof SetBindMECTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
                // This activity is not finished, so the Back button from the main tab can return
                // to the list.
                startActivity(new Intent(this, MainTabActivity.class));
            }
        }
    }

    private class NearMECAdapter extends BaseAdapter {

        /**
         * A reference shared with nearMECArray; onRefresh reassigns it when the array is replaced.
         */
        private JSONArray listArray;

        private NearMECAdapter(JSONArray listArray) {
            this.listArray = listArray;
        }

        @Override
        public int getCount() {
            // The count follows the current array length, so notifyDataSetChanged picks up
            // appended entries.
            return listArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderMEC vh = null;
            // Rows are inflated once and later reused, with the holder kept as the view's tag.
            if (convertView == null) {
                vh = new ViewHolderMEC();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_near_hospital, null);
                vh.hospitalImg = (ImageView) convertView.findViewById(R.id.avatar);
                vh.distance = (TextView) convertView.findViewById(R.id.distance);
                vh.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
                vh.hospitalLevel = (TextView) convertView.findViewById(R.id.level);
                vh.hospitalAddress = (TextView) convertView.findViewById(R.id.address);
                vh.hospitalDocNum = (TextView) convertView.findViewById(R.id.doctorNum);
                vh.button = (Button) convertView.findViewById(R.id.btn);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolderMEC) convertView.getTag();
            }

            // The visibility is reset on every bind because recycled rows carry over their
            // previous state.
            vh.hospitalDocNum.setVisibility(View.GONE);
            vh.button.setVisibility(View.VISIBLE);

            try {
                JSONObject mecObject = listArray.getJSONObject(position);
                // An empty image URL shows the default hospital drawable instead of loading one.
                if (TextUtils.isEmpty(mecObject.getString("img"))) {
                    vh.hospitalImg.setImageResource(R.drawable.ic_default_hospital);
                } else {
                    ImageDisplay.display(vh.hospitalImg, mecObject.getString("img"));
                }
                JSONObject locObject = mecObject.getJSONObject("loc");
                // If either coordinate is exactly 0, the row shows a fixed text; otherwise the
                // distance field is left blank.
                if (Double.valueOf(locObject.getString("lat")) == 0 || Double.valueOf(locObject.getString("lon")) == 0) {
                    vh.distance.setText("无法计算");
                } else {
                    vh.distance.setText("");
                }
                vh.hospitalName.setText(mecObject.getString("sc_name"));

                //如果医院级别有的话那么显示，没有的话不显示此条数据
                if (!TextUtils.isEmpty(mecObject.getString("sc_level")))
                    vh.hospitalLevel.setText(mecObject.getString("sc_level"));
                else
                    vh.hospitalLevel.setText("");
                vh.hospitalAddress.setText(mecObject.getString("addr"));
                vh.hospitalDocNum.setText(mecObject.getString("doctor_num"));
                // The listener reads finalVh.mecID when clicked. Each bind replaces both the id
                // and the listener, so the button always binds the row currently shown.
                vh.mecID = mecObject.getInt("serviceid");
                final ViewHolderMEC finalVh = vh;
                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh dialog is built on each click and stored in confirmDialog, which
                        // its callbacks dismiss.
                        confirmDialog = PermissionUi.createConfirmDialog(ShowNearMECActivity.this, new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                confirmDialog.dismiss();
                                // The bind request goes out only after confirmation; its result is
                                // handled in update.
                                HttpTasks.send(ShowNearMECActivity.this, new SetBindMECTask(finalVh.mecID));
                            }

                            @Override
                            public void cancle() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setTitle("提示");
                        confirmDialog.setMessage("确定绑定" + finalVh.hospitalName.getText().toString() + "？");
                        confirmDialog.setConfirm("确定");
                        confirmDialog.setCancle("取消");
                        // Touching outside does not close the dialog; only its two buttons do.
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * One holder per inflated row view, caching its child views and the service id of the row it
     * currently shows.
     */
    private class ViewHolderMEC {
        private ImageView hospitalImg;
        private TextView distance;
        private TextView hospitalName;
        private TextView hospitalLevel;
        private TextView hospitalAddress;
        private TextView hospitalDocNum;
        private int mecID;
        private Button button;

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops responses from reaching an activity that is being destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
