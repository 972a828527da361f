/*
 * Searches for body-fat scales, lets the user pick one and binds it. onCreate starts a timed
 * search through BleDeviceManager; each new MAC is added to deviceInfoList, and the list then
 * replaces the pulsing search view. The confirm button stops the search and binds the chosen
 * device through the manager. On success it saves the name and MAC in preferences, then after 500
 * ms sends the device details to the server with deviceUserBind, which closes the screen when the
 * server accepts. onStop drops pending delayed work and onDestroy stops the pulse.
 */
package com.veltefen.xuser.ble.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.calrovia.android.ble.core.application.BindReceiver;
import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.application.model.enums.BindState;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LeXinTiZhiConnectActivity extends FragmentActivity {

    protected Context mContext;
    private LinearLayout searchLayout;
    private RoundedImageView img1;
    private RoundedImageView img2;
    private LinearLayout resultLayout;

    private ListView resultList;
    private Button confirmBtn;
    private DeviceAdapter deviceAdapter;

    /**
     * Devices found by this search, one entry per MAC; DeviceAdapter reads this list directly.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Read from the launching intent; when true, onStop also releases the manager's resources.
     */
    boolean isFromSet=false;
    private AnimatorSet pulseSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_le_xin_connect);
        AppHeaderUi.setTitle(this,  "智能秤连接");
        isFromSet=getIntent().getBooleanExtra("isFromSet",false);
        init();
        deviceAdapter = new DeviceAdapter();
        resultList.setAdapter(deviceAdapter);
         BleDeviceManager.getDefaultManager().search( 1000*15 ,   info -> {
             LogUtil.e("体脂秤搜索结果",info.toString());
             // A MAC already in the list is skipped, so only a device not seen before changes the
             // views and refreshes the adapter.
             boolean falg=false;
             for(int i=0;i<deviceInfoList.size();i++){
                 if(deviceInfoList.get(i).getMac().equals(info.getMac())){
                     falg=true;
                 }
             }
             if(!falg){
                 deviceInfoList.add(info);
                 // The first new device hides the search animation and shows the list; later ones
                 // repeat these calls with no visible change.
                 searchLayout.setVisibility(View.GONE);
                 resultLayout.setVisibility(View.VISIBLE);
                 deviceAdapter.notifyDataSetChanged();
             }


         });
    }
    /**
     * Created on the main thread while the activity is built, so the delayed server request runs
     * on the UI thread.
     */
    private Handler handler = new Handler();
    private void init() {
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        img1 = (RoundedImageView) findViewById(R.id.img1);
        img2 = (RoundedImageView) findViewById(R.id.img2);
        img1.setCornerRadius(250);
        img2.setCornerRadius(250);
        // img1 scales from 1 to 1.5 on both axes over 3 seconds; the end listener restarts the
        // set, so the pulse loops until onDestroy stops it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img1, "scaleX", 1f, 1.5f);//X轴方向的动画
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img1, "scaleY", 1f, 1.5f);//Y轴方向的动画
        AnimatorSet set = new AnimatorSet();//动画集合
        pulseSet = set;
        set.play(scaleX).with(scaleY);//X、Y轴方向动画作为同时动作
        set.setDuration(3000);//给动画设置一段时间,即动画执行多久
        set.start();//开启动画
        //动画的监听器，动画的各种状态改变回调在这里执行
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.start();//监听到动画执行完，又启动当前动画
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }


            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        resultList = (ListView) findViewById(R.id.listView);
        confirmBtn = (Button) findViewById(R.id.btnConfirm);
        confirmBtn.setOnClickListener(view -> {
            // selectMac starts empty and is set only by tapping a row's check box, so empty means
            // nothing is chosen.
            if(deviceAdapter.selectMac.isEmpty()){
                ToastUtils.show(mContext,"请先选择一个体脂秤");
            }else {
                // The search stops before binding; the progress dialog stays up until the bind
                // fails or the server call answers.
                BleDeviceManager.getDefaultManager().stopSearch();
                ActivityProgressUi.show(this, "绑定体脂秤中,请稍候");
                BleDeviceManager.getDefaultManager().bind(deviceAdapter.deviceInfo, new BindReceiver() {
                    @Override
                    public void onReceiveBindState( BindState loginState) {
                        LogUtil.e("乐心绑定", loginState.toString());
                        if (loginState == BindState.BIND_SUCCESS) {//秤绑定成功
                            // Name and MAC are saved as soon as the scale reports success, before
                            // the server step, so they stay saved even if that step fails.
                            PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_NAME,deviceAdapter. deviceInfo.getDeviceName() );
                            PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS,deviceAdapter.deviceInfo.getMac() );

                            // Sent 500 ms after the bind succeeds; an exception while reading the
                            // details or sending is caught and only logged.
                            handler.postDelayed(() -> {
                                try {
                                    String sn = deviceAdapter.deviceInfo.getSn();
                                    String deviceId = deviceAdapter.deviceInfo.getDeviceId();
                                    String softwareVersion = deviceAdapter.deviceInfo.getSoftwareVersion();
                                    String mac = deviceAdapter.deviceInfo.getMac();
                                    String deviceName = deviceAdapter.deviceInfo.getDeviceName();

                                    LogUtil.e("乐心设备",  deviceAdapter.deviceInfo.toString());
                                    deviceUserBind(sn,
                                            deviceId,
                                            mac,
                                            deviceName,
                                            softwareVersion);
                                } catch (Exception e) {
                                    LogUtil.e("乐心异常", e.toString());
                                    e.printStackTrace();
                                }
                            },500);

                        } else if (loginState == BindState.FAILED) {
                            // A failed bind closes the dialog and shows a toast; other states only
                            // reach the log line above.
                            LogUtil.e("乐心绑定失败", "失败");
                            ActivityProgressUi.cancel(LeXinTiZhiConnectActivity.this);
                            Toast.makeText(getBaseContext(),"绑定失败",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onReceiveRandomNumberRequest() {
                    }

                    @Override
                    public void onReceiveDeviceIdRequest() {
                        LogUtil.e("乐心绑定onReceiveDeviceIdRequest", "回调");
                    }



                });
            }
        });
    }

    /**
     * Lists deviceInfoList and tracks one selection: deviceInfo is the chosen device and selectMac
     * its MAC, used to tick the matching row.
     */
    private class DeviceAdapter extends BaseAdapter {
        public DeviceInfo deviceInfo;
        public String selectMac="";

        @Override
        public int getCount() {
            return deviceInfoList.size();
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
        public View getView(int i, View convertView, ViewGroup parent) {

            DeviceInfo deviceInfo = deviceInfoList.get(i);
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_le_xin_device, null);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(deviceInfo.getDeviceName());

            ((TextView) convertView.findViewById(R.id.macaddr)).setText(deviceInfo.getMac());
            CheckBox checkBox= (CheckBox) convertView.findViewById(R.id.checkSelect);

            // The tick is set on every call, because a recycled row may still show the state of
            // the row it last held.
            if(deviceInfo.getMac().equals(selectMac)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }

            // A tap makes this device the only selection and redraws the list, which clears the
            // tick on the previous row.
            checkBox.setOnClickListener(view->{
                this.deviceInfo=deviceInfo;
                selectMac=deviceInfo.getMac();
                notifyDataSetChanged();
            });

            return convertView;
        }
    }


    /**
     * Sends the bound device to the server. The device details go into a JSON object, which is
     * placed as a string under deviceInfo next to commonDeviceId "1" and sn. On success the dialog
     * closes, a toast shows and the activity finishes. A server message or a failure closes the
     * dialog and shows a toast, leaving the screen open.
     */
    private void deviceUserBind(String sn,
                                String deviceId,
                                String mac,
                                String deviceName,
                                String softwareVersion) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", sn);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("mac", mac);
            jsonObject.put("name", deviceName);
            jsonObject.put("softwareVersion", softwareVersion);
            jsonObject.put("deviceType", "2");
        } catch (Exception e) {
        }
        Map param = new HashMap<String,String>();
        param.put("commonDeviceId","1");
        param.put("sn",sn);
        param.put("deviceInfo", jsonObject.toString());

        CgmJsonTransport.deviceUserBind(JsonUtil.toJsonObject(param),LifecycleJsonCallbacks.bindOwner(this,new LegacyJsonCallback() {

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject data) {
                LogUtil.e("绑定接口结果",data.toString());
                ActivityProgressUi.cancel(LeXinTiZhiConnectActivity.this);
                Toast.makeText(getBaseContext(),"绑定成功",Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onToast(String content) {
                ActivityProgressUi.cancel(LeXinTiZhiConnectActivity.this);
                ToastUtils.show(mContext, content);
            }

            @Override
            public void onFail(Throwable error) {
                ActivityProgressUi.cancel(LeXinTiZhiConnectActivity.this);
                Toast.makeText(getBaseContext(),"绑定失败",Toast.LENGTH_LONG).show();
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isFromSet) {
            BleDeviceManager.getDefaultManager().releaseResource();
        }
        // Drops a delayed server request that has not run yet if the user leaves first.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners go first because cancel also triggers onAnimationEnd, and the listener there
        // would start the set again.
        pulseSet.removeAllListeners();
        pulseSet.cancel();
    }
}
