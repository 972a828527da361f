/*
 * Screen for pairing the sensor whose serial arrives in the "code" extra: it shows the serial as
 * the title, builds a local user tag and model, and starts a Bluetooth LE scan on the same two
 * service UUIDs. On Android 12 and later it first asks for scan and connect permission, and the
 * scan then starts from onRequestPermissionsResult. A loading view covers the screen while
 * reconnecting, when no key is stored, or after the pair button is tapped. A single 15-second
 * timer opens the re-pair dialog if isPairSucc is still false. onDestroy drops that timer and
 * stops the scan.
 */
package com.veltefen.xuser.cgm;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.google.gson.Gson;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.roomdb.DongTaiDao;
import com.veltefen.xuser.database.roomdb.DongtaiDataBase;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态血糖仪绑定和初始化
 */
public class DongtaiXuetangyiActivity extends FragmentActivity {
    /**
     * Taken from the "code" extra; used as the title and passed to CgmModel as the serial.
     */
    private String DONGTAI_CODE = "";

    private TextView headTitle;
    /**
     * Starts as 32 zeros on every new activity, and initCgm right-aligns the user id into it; id
     * 42 gives 30 zeros followed by "42".
     */
    private String userTag = "00000000000000000000000000000000";

    private DongTaiDao dongTaiDao;
    private DongtaiDataBase dongtaiDataBase;

    private RelativeLayout loadingView;

    /**
     * From the "reconnect" extra, false by default; when true, the loading view is shown whatever
     * key is stored.
     */
    private boolean isReconnect = false;


    CgmModel mCgmModel;
    /**
     * Read by the 15-second timeout: while false, the timeout hides the loading view and offers to
     * re-pair.
     */
    boolean isPairSucc = false;

    protected Context mContext;

    /**
     * Set when the re-pair dialog opens; the timeout does not open it again while this is set.
     */
    boolean isDialogShow = false;

    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    IConfirmDialog cDialog;

    /**
     * Created in onCreate on the main thread, so the timeout runs there and may touch views;
     * onDestroy clears its queue.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_dong_tai_xue_tang_yi);

        loadingView = findViewById(R.id.loading_view);

        headTitle = findViewById(R.id.title);


        isReconnect = getIntent().getBooleanExtra("reconnect", false);
        DONGTAI_CODE = getIntent().getStringExtra("code");
        headTitle.setText(DONGTAI_CODE);

        // Must run after loadingView and headTitle are looked up above, because initCgm changes
        // the loading view's visibility.
        initCgm();

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 12 and later, without BLUETOOTH_SCAN the screen stays open and shows a
                // toast instead of closing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(mContext,"蓝牙未开启");
                    return;
                }
                stopScan();
                finish();
            }
        });


        findViewById(R.id.pair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping pair only shows the loading view; the scan and timeout already started
                // in onCreate.
                loadingView.setVisibility(View.VISIBLE);

            }
        });

        dongtaiDataBase = DongtaiDataBase.getAppDatabase(this);
        dongTaiDao = dongtaiDataBase.getDongTaiDao();


        // Offer to re-pair if pairing has not succeeded within 15 seconds
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isPairSucc) {
                    loadingView.setVisibility(View.GONE);
                    if(!isDialogShow) {
                        showRePairView();
                    }
                }
            }
        };

        // Posted once per onCreate, so the timeout check runs a single time, 15000 ms after the
        // screen opens.
        handler.postDelayed(runnable, 15000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending message, so the timeout cannot change views or
            // open a dialog after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Before Android 12 there is no runtime scan permission, so the scan is always stopped
        // there; on 12 and later, only when it has been granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
            stopScan();
        }
        super.onDestroy();
    }


    void initCgm() {
        String user_id = ""+ PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // Trims as many zeros as the id has digits, keeping 32 characters; this is correct on the
        // first call, when the field is still all zeros.
        userTag = userTag.substring(0, userTag.length() - user_id.length()) + user_id;

        System.out.println("userTag2 = "+userTag+"; sn = "+DONGTAI_CODE);

        mCgmModel = new CgmModel(userTag, DONGTAI_CODE);
        if (isReconnect) {
            System.out.println("======>>>>isReconnect"+DONGTAI_CODE);
            loadingView.setVisibility(View.VISIBLE);
        }
        else{
            // When not reconnecting, a stored key means scanning goes on without the loading view.
            if (PreferenceHelper.getString(Const.BH_DONG_TAI_KEY).isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        // Android 12 and later needs both permissions before scanning; in that case the scan
        // starts only in onRequestPermissionsResult. Otherwise, a null scanner (Bluetooth off)
        // means no scan is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_PERMISSION_BLUETOOTH);
        } else if (BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() != null) {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(buildScanFilters(), buildScanSettings(), scanCallback);
        }


    }

    public void stopScan() {
        if (BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
                return;
            }
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /**
     * The same instance is used for startScan and stopScan so Android can match the stop to the
     * running scan; results are only handed on to the base class.
     */
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, scan permission, is checked. If either permission is still
        // missing, it asks again and then tries to start the scan in the same pass.
        if (requestCode == REQUEST_PERMISSION_BLUETOOTH) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_PERMISSION_BLUETOOTH);
                }
                if (BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() != null) {
                    BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(buildScanFilters(), buildScanSettings(), scanCallback);
                }

            } else {
                // On denial only a toast is shown; no scan starts, and the loading view stays
                // until the timeout hides it.
                Toast.makeText(this, "拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the Bluetooth request.
     */
    private static final int REQUEST_PERMISSION_BLUETOOTH = 1;

    public List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();

        ScanFilter.Builder builder = new ScanFilter.Builder();

        ParcelUuid carUuid = ParcelUuid.fromString("0000F000-0000-1000-8000-00805F9B34FB");
        ParcelUuid carUuidAdapter = ParcelUuid.fromString("0000F001-0000-1000-8000-00805F9B34FB");

        // Each build() copies the builder's state, so the two filters carry one UUID each, and a
        // device advertising either one matches.
        builder.setServiceUuid(carUuidAdapter);
        scanFilters.add(builder.build());
        builder.setServiceUuid(carUuid);
        scanFilters.add(builder.build());

        return scanFilters;
    }


    public ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();

        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);


        // A report delay of 0 delivers each result at once rather than in batches; it is set only
        // when offloaded batching is supported.
        if (BluetoothAdapter.getDefaultAdapter().isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }

        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

        return builder.build();
    }

    /**
     * Local model whose event and sensor indexes start at 1, unlike the shared monitor's model,
     * which reads them from preferences.
     */
    class CgmModel {
        int targetEventIndex = 1;
        int nextEventIndex = 1;

        int targetSensorIndex = 1;
        int nextSensorIndex = 1;
        public CgmModel(String userTag, String sn) {

        }
    }


    /**
     * The retry button only shows the loading view again; it does not post another timeout. The
     * other button acts like the back button: without scan permission on Android 12 and later it
     * shows a toast and stays, otherwise it stops the scan and closes.
     */
    public void showRePairView() {
        isDialogShow = true;
        (cDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
            @Override
            public void ok() {
                loadingView.setVisibility(View.VISIBLE);
                cDialog.dismiss();
            }

            @Override
            public void cancle() {
                cDialog.dismiss();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(mContext,"蓝牙未开启");
                    return;
                }
                stopScan();
                finish();
            }
        })).setTitle("配对失败");


        cDialog.setMessage("配对失败，请检查序列号是否正确，传感器安装正确，并尝试重试。");
        cDialog.setConfirm("重试");
        cDialog.setCancle("重设序列号");

        // Outside taps cannot dismiss the dialog, so the user must pick one of its two buttons.
        cDialog.setCanceledOnTouchOutside(false);
        cDialog.show();
    }

    private IConfirmDialog confirmDialog;
    /**
     * Same eventTitle/eventContent payload as the shared monitor sends, but the callback is bound
     * to this activity; every callback is empty, so the reply is ignored.
     */
    private void funUpdateCGMState(String eventTitle, String eventDetail) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("eventTitle", eventTitle);
        args.put("eventContent", eventDetail);

        Gson gson = new Gson();
        JSONObject object = JSONObject.parseObject(gson.toJson(args));
        CgmJsonTransport.updateCGMState(object, LifecycleJsonCallbacks.bindOwner(DongtaiXuetangyiActivity.this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onToast(String msg) {

            }

            @Override
            public void onFail(Throwable t) {

            }
        }));
    }
}
