/*
 * Keeps one shared monitor per process that, once cgmInit supplies a context and serial, binds the
 * local database, builds a 32-character user tag, starts a Bluetooth LE scan filtered on two
 * service UUIDs, and runs a one-minute timer that reports signal loss. State changes (reference
 * value, logout, scan stop, unpair, signal loss) all go through funUpdateCGMState, which posts an
 * eventTitle/eventContent object to the server. History is uploaded in pages of ten:
 * funUpdateCGMHistory sends the first page and each success callback sends the next through
 * funUpdateCGMHistoryMore. getServiceList only sets isStartService. cgmInit should run first,
 * because it sets the mContext that every server callback is bound to.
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
import android.os.ParcelUuid;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.permission.IConfirmDialog;
import com.google.gson.Gson;
import com.talmeria.xlib.entity.CGMHistoryEntity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.roomdb.DongTaiDao;
import com.veltefen.xuser.database.roomdb.DongtaiDataBase;
import com.veltefen.xuser.model.UserServiceListInfo;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LegacyJsonTransport;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.daltenex.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class DongTaiClass {


    /**
     * Replaced by every cgmInit; unRegister sends its event only once this is non-null, so before
     * the first cgmInit it does nothing.
     */
    CgmModel mCgmModel;

    /**
     * Set by cgmInit and passed to LifecycleJsonCallbacks.bindContext on every server call; while
     * it is null, stopScan skips its permission check.
     */
    Context mContext;


    /**
     * 32 characters: zeros followed by the user id, rebuilt by each cgmInit.
     */
    private String userTag = "00000000000000000000000000000000";
    private DongTaiDao dongTaiDao;
    private DongtaiDataBase dongtaiDataBase;
    private Disposable signalLossDisposable;

    /**
     * Becomes true only when cgmInit actually starts a scan, and false in stopScan only when a
     * scanner is available.
     */
    public boolean isScaning = false;
    /**
     * Set true by getServiceList when user_record_data parses to a non-empty list; nothing here
     * sets it back to false.
     */
    public boolean isStartService = false;


    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialisation makes that happen once even across threads.
     */
    private static class DongTaiInstance {
        private static final DongTaiClass INSTANCE = new DongTaiClass();
    }

    /**
     * Private so getInstance is the only way to reach the object.
     */
    private DongTaiClass() {
    }
    public static DongTaiClass getInstance() {
        return DongTaiInstance.INSTANCE;
    }

    /**
     * The value is sent as text through float concatenation, so 5.6f is reported as "5.6".
     */
    public void setSugar(float v) {
    
        System.out.println("--->>> DongTai 参比血糖"+v);
        funUpdateCGMState("设置参比血糖",""+v);
    }

    public void unRegister(String msg) {
        System.out.println("--->>> DongTai unRegister "+msg);
        if (mCgmModel != null) {
            funUpdateCGMState("退出CGM登陆状态", msg);
        }
    }

    /**
     * The stop event is sent when no scanner is available, when the permission check passes, or
     * when mContext is null; if the permission is missing, the scan is stopped and the method
     * returns without reporting.
     */
    public  void stopScan(){
        if (BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() != null) {
            isScaning = false;
            if (mContext!=null && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
                return;
            }
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
        }

        funUpdateCGMState("停止搜索血糖仪", "");
    }
    /**
     * Only reports the event; the stored key that cgmInit checks is not cleared here.
     */
    public void unPair() {
        funUpdateCGMState("解绑设备", "");
    }


    /**
     * Clears confirmDialog, binds the database for this context and starts the scan and
     * signal-loss timer. Every call replaces the timer started by the previous call.
     */
    public void cgmInit(Context mContext, String sn) {
        this.confirmDialog = null;
        this.mContext = mContext;

        dongtaiDataBase = DongtaiDataBase.getAppDatabase(mContext);
        dongTaiDao = dongtaiDataBase.getDongTaiDao();

        // An int prints as at most 11 characters, so 32 minus its length stays positive and the
        // substring below cannot fail.
        String user_id = ""+ PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // Keeps the tag at 32 characters, with the id right-aligned. On every call, user id 1234
        // gives 28 zeros followed by "1234".
        userTag = "00000000000000000000000000000000".substring(0, 32 - user_id.length()) + user_id;

        System.out.println("userTag2 = "+userTag+"; sn = "+sn);


        // A fresh model re-reads the stored next-index values from preferences, so each init picks
        // up whatever was last saved.
        mCgmModel = new CgmModel(userTag, sn);

        // Any non-empty stored key marks the new model as paired without contacting the device.
        if (!PreferenceHelper.getString(Const.BH_DONG_TAI_KEY).isEmpty()) {
            System.out.println("--->>>> 已经绑定，key = "+PreferenceHelper.getString(Const.BH_DONG_TAI_KEY));
            mCgmModel.isPairSucc = true;
        }
        else {

            System.out.println("--->>>> 未绑定，主动绑定"+sn);
        }

        System.out.println("--->>> 开始Scan");


        // Android returns no LE scanner while Bluetooth is off; then no scan starts and isScaning
        // keeps its old value.
        if (BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() != null) {
            isScaning = true;
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(buildScanFilters(), buildScanSettings(), scanCallback);
        }

        // Report signal loss when no broadcast has been received for 15 minutes
        if (signalLossDisposable != null) {
            signalLossDisposable.dispose();
        }
        // First check 120 s after init, then every 60 s. Ticks are produced on the io scheduler
        // but handled on the main thread, where the Flutter event is sent.
        signalLossDisposable = Observable.interval(120, 60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The stored time is in seconds, because it is compared with
                        // currentTimeMillis/1000; a value of zero or less means nothing has been
                        // received yet, and no loss is reported.
                        if (PreferenceHelper.getLong(Const.BH_LAST_BROADCAST_TIME) > 0) {
                            // Example: last broadcast at 1000 s and now at 1901 s gives 901 > 900,
                            // so loss is reported. This repeats on every tick until a newer
                            // broadcast time is stored.
                            if (System.currentTimeMillis()/1000 - PreferenceHelper.getLong(Const.BH_LAST_BROADCAST_TIME) > 15*60) {
                                System.out.println("--->>>> 超时");
                                Map<String, Object> args = new HashMap<>();
                                String toCGMHome = "107·信号丢失·";
                                args.put("toCGMHome", toCGMHome);
                                // Flutter receives the same text that is then sent to the server
                                // as the event content.
                                FlutterRegistry.router().sendEventToFlutter("notifyCGMHome", args);
                                funUpdateCGMState("信号丢失", "107·信号丢失·");
                            }
                        }

                    }
                });
    }

    /**
     * The same instance must be passed to both startScan and stopScan, because Android finds the
     * scan to stop by its callback object; results are only handed on to the base class.
     */
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
        }
    };

    public List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();

        ScanFilter.Builder builder = new ScanFilter.Builder();

        ParcelUuid carUuid = ParcelUuid.fromString("0000F000-0000-1000-8000-00805F9B34FB");
        ParcelUuid carUuidAdapter = ParcelUuid.fromString("0000F001-0000-1000-8000-00805F9B34FB");

        // One filter for each service UUID, so a device advertising 0xF001 or 0xF000 matches.
        builder.setServiceUuid(carUuidAdapter);
        // build() snapshots the builder's current settings, so setting a new UUID afterwards
        // changes only the next filter.
        scanFilters.add(builder.build());
        builder.setServiceUuid(carUuid);
        scanFilters.add(builder.build());

        return scanFilters;
    }


    public ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();

        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);


        // A delay of 0 delivers each result at once instead of batching; it is set only when the
        // adapter reports offloaded batching support.
        if (BluetoothAdapter.getDefaultAdapter().isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }

        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

        return builder.build();
    }



    /**
     * The next* indexes are read from preferences when the model is constructed, not each time
     * they are used.
     */
    class CgmModel {
        boolean isPairSucc;

        int targetEventIndex = 1;
        int nextEventIndex = PreferenceHelper.getIntDefault1(Const.BH_DONG_TAI_NEXT_EVENT_INDEX);

        int targetSensorIndex = 1;
        int nextSensorIndex = PreferenceHelper.getIntDefault1(Const.BH_DONG_TAI_NEXT_SENSOR_INDEX);


        int nextFullEventIndex = PreferenceHelper.getIntDefault1(Const.BH_DONG_TAI_FULL_EVENT_INDEX);

        private int senIndex = 0;
        public CgmModel(String userTag, String sn) {

        }
    }

    private IConfirmDialog confirmDialog;
    /**
     * The map is serialised with Gson and re-parsed with fastjson, because the transport takes a
     * fastjson object. All three callbacks are empty, so whatever the server replies does not
     * change any state here.
     */
    private void funUpdateCGMState(String eventTitle, String eventDetail) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("eventTitle", eventTitle);
        args.put("eventContent", eventDetail);

        Gson gson = new Gson();
        JSONObject object = JSONObject.parseObject(gson.toJson(args));
        CgmJsonTransport.updateCGMState(object, LifecycleJsonCallbacks.bindContext(mContext,new LegacyJsonCallback() {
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

    /**
     * Example with 25 entries: this call sends 0–9 and sets start to 10; on success, More(10)
     * sends 10–19, then More(20) sends 20–24, and start 30 ≥ 25 ends the chain and stores timeEnd.
     * A failure at any step stops the chain, and EndTimeAPI is left unchanged.
     */
    public   void funUpdateCGMHistory(List<CGMHistoryEntity> datas,String timeEnd){
        //调用上传接口
        //整理数据
        List<CGMHistoryEntity> cgms_data = new ArrayList<CGMHistoryEntity>();
        int start = 0;
        // Exactly ten entries takes the else branch: one request, with start equal to the size, so
        // its success stores timeEnd at once.
        if(datas.size()>10){
            for(int i=0;i<10;i++){
                cgms_data.add(datas.get(i));
            }
            start = 10;
        } else {
            start = datas.size()+0;
            cgms_data.addAll(datas);
        }

        // Calling datas.get(0) means an empty list throws IndexOutOfBoundsException before any
        // request is made.
        datas.get(0).getAppTime();


        Map<String, Object> mapString = new HashMap<>();
        // The list is serialised to a JSON string first, so the body carries cgms_data as an
        // escaped string field, for example {"cgms_data":"[{...}]"}, not as a nested array.
        mapString.put("cgms_data", new Gson().toJson(cgms_data));

        String results = new Gson().toJson(mapString);
        RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), results);
        // Copied into a final local so the anonymous callback can capture it.
        int finalStart = start;
        JSONObject object = JSONObject.parseObject(results);
        LegacyJsonTransport.uploadDongTaiHistory(object, LifecycleJsonCallbacks.bindContext(mContext, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if(finalStart < datas.size()){
                    funUpdateCGMHistoryMore(finalStart,datas,timeEnd);
                } else {
                    // 上传成功把最新的事件时间更换
                    LogUtil.e("上传到服务端时间----"+timeEnd);
                    PreferenceHelper.putString("EndTimeAPI",timeEnd);
                }
            }

            @Override
            public void onToast(String msg) {

            }

            @Override
            public void onFail(Throwable t) {

            }
        }));
    }
     /**
      * Sends up to ten entries starting at start, skipping indexes past the end. The next page is
      * sent only from the previous success, so one request is in flight at a time. The same datas
      * list is indexed across callbacks, so changing it mid-chain shifts the pages.
      */
     void  funUpdateCGMHistoryMore(int start, List<CGMHistoryEntity> datas,String timeEnd){
        List<CGMHistoryEntity> cgms_data = new ArrayList<CGMHistoryEntity>();
        for(int i=0;i<10;i++){
            if(i+start < datas.size()){
                cgms_data.add(datas.get(i+start));
            }
        }
         // Advances by ten even when the page was short, so finalStart reaches or passes the size
         // and the chain ends.
         start = start + 10;


        Map<String, Object> mapString = new HashMap<>();
        mapString.put("cgms_data", new Gson().toJson(cgms_data));

        String results = new Gson().toJson(mapString);
        RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), results);
        int finalStart = start;
        JSONObject object = JSONObject.parseObject(results);
        LegacyJsonTransport.uploadDongTaiHistory(object, LifecycleJsonCallbacks.bindContext(mContext, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if(finalStart < datas.size()){
                    funUpdateCGMHistoryMore(finalStart,datas,timeEnd);
                } else {
                    // 上传成功把最新的事件时间更换
                    LogUtil.e("上传到服务端时间----"+timeEnd);
                    PreferenceHelper.putString("EndTimeAPI",timeEnd);
                }
            }

            @Override
            public void onToast(String msg) {

            }

            @Override
            public void onFail(Throwable t) {

            }
        }));
    }

    /**
     * The fastjson result is copied into org.json to read user_record_data as a string, then
     * parsed as a UserServiceListInfo array. A missing key throws JSONException, which is logged
     * and leaves isStartService as it was.
     */
    void getServiceList() {
        LegacyJsonTransport.getServiceList(LifecycleJsonCallbacks.bindContext(mContext,new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject t) {

                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(t.toJSONString());
                    if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                        String user_record_data = jsonObject.getString("user_record_data");
                        List<UserServiceListInfo> list = JSON.parseArray(user_record_data, UserServiceListInfo.class);
                        if (EmptyUtils.isNotEmptyList(list)) {
                            isStartService = true;
                        }
                    }

                } catch (JSONException e) {
                    LogUtil.e("DongTaiClass",e.getMessage());
                }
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
