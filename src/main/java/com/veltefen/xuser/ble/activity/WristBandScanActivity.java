/*
 * Scans for wristbands over BLE and lets the user bind one. If BLEHelper is not ready, onCreate
 * shows a notice; otherwise it starts a type 1 scan with this activity as listener. isSupported
 * filters each result, onFoundDev refreshes the list, and the scan callbacks keep mScanning and
 * the animation in step. The adapter reads the scanner's device list directly. Tapping a row asks
 * for confirmation, then stores the device as JSON in preferences, sets MyBandActivity.fromPage
 * and finishes.
 */
package com.veltefen.xuser.ble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.BLEHelper;
import com.veltefen.xuser.ble.BLEScanner;
import com.veltefen.xuser.ble.ScanRespon;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.equipment.activity.MyBandActivity;
import com.daltenex.utils.StringUtils;

/**
 * Wristband scan
 */

public class WristBandScanActivity extends FragmentActivity implements BLEScanner.ScanListener, AdapterView.OnItemClickListener {

    private BLEScanner mScanner;
    /**
     * Guards onReScan against a second scan. It is set from scan's return value and by the start,
     * fail and end callbacks.
     */
    private boolean mScanning = false;
    private TextView tvNotOpen, tvScanTip;
    private ListView lvWBand;
    private BLEScanAnimation scanAni;
    private DevListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrist_band_scan);
        AppHeaderUi.setTitle(this, "智能手环");

        mScanner = new BLEScanner();

        tvNotOpen = (TextView)findViewById(R.id.bleNotOpen);
        tvScanTip = (TextView)findViewById(R.id.textScanTip);
        lvWBand = (ListView)findViewById(R.id.listWBand);
        scanAni = (BLEScanAnimation)findViewById(R.id.aniWBandScan);

        tvNotOpen.setVisibility(View.GONE);
        tvScanTip.setVisibility(View.GONE);

        listAdapter = new DevListAdapter();
        lvWBand.setAdapter(listAdapter);
        lvWBand.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            devName = intent.getStringExtra("name");
        }

        if (!BLEHelper.isReady()) {
            tvNotOpen.setVisibility(View.VISIBLE);
        }
        else {
            tvScanTip.setVisibility(View.VISIBLE);
            // The type 1 passed here is the only type that isSupported accepts.
            mScanning = mScanner.scan(1, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause, so each visible period is
        // paired.
        UmengRegistry.analytics().onPageStart("WristBandScanActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WristBandScanActivity");
    }

    private void bindWBand(BLEDevInfo info) {
        PreferenceHelper.putString("prefs_wristband_bound", info.toJson());
        // fromPage is a static field, so the value set here outlives this activity after finish.
        MyBandActivity.fromPage = "WristBandScanActivity";
        finish();
    }

    IConfirmDialog dlg;
    private String devName;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the scanner's own list, the same one the adapter renders, so row
        // and device match as long as that list has not changed since the last refresh.
        final BLEDevInfo info = mScanner.Devices().get(position);
        if (info == null) return;

        Log.d("WBandTest", "bind " + info.getAddr() + " rssi=" + info.getRssi());

        // dlg is a field so the anonymous listener can dismiss its own dialog. ok dismisses before
        // binding, and binding then finishes the activity.
        dlg = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {

            @Override
            public void ok() {
                dlg.dismiss();
                bindWBand(info);
            }

            @Override
            public void cancle() {
                dlg.dismiss();
            }
        });
        dlg.setCancle("取消");
        dlg.setConfirm("确定");
        dlg.setMessage("是否绑定该手环?");
        dlg.show();
    }

    public void onReScan(View view) {
        // Ignored while a scan runs. Otherwise a new scan starts and the list is redrawn from the
        // scanner's current devices.
        if (mScanning) return;
        mScanning = mScanner.scan(1,this);
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onScanStart() {
        mScanning = true;
        scanAni.startAni();
    }

    @Override
    public void onScanFail() {
        mScanning = false;
    }

    @Override
    public void onScanEnd() {
        mScanning = false;
        scanAni.stopAni();
    }

    @Override
    public boolean isSupported(int type, String addr, ScanRespon respon) {
        // Accepts only type 1 results with a non-empty addr that either equals one fixed name,
        // ignoring case, or starts with "KH-". The prefix test is case-sensitive.
        if (type != 1 || StringUtils.isEmpty(addr)) return false;

        if (addr.equalsIgnoreCase("QN-Band")) return true;
        if (addr.startsWith("KH-")) return true;

        return false;
    }

    @Override
    public void onFoundDev(String addr, String name, int rssi) {
        listAdapter.notifyDataSetChanged();
    }

    private class DevListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mScanner.Devices().size();
        }

        @Override
        public Object getItem(int position) {
            return mScanner.Devices().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BLEDevInfo info = mScanner.Devices().get(position);

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_wristband, null);
            }

            View ti = view.findViewById(R.id.textNearest);
            // Only the first row shows the nearest label; the adapter does no sorting of its own.
            if (position == 0) ti.setVisibility(View.VISIBLE);
            else ti.setVisibility(View.INVISIBLE);


            TextView tv = (TextView)view.findViewById(R.id.wbandModel);
            // The model text is addr from index 9 onward.
            String sn = info.getAddr().substring(9);
            tv.setText(sn);

            return view;
        }
    }

}
