/*
 * Static helpers for chat and record screens. initNiaoTong fills a shared list of six choices, and
 * shoNiaoTongDialog shows that list. The chosen index is written to signs[3], and the whole signs
 * array is sent with today's date. Other methods decide if a message can be revoked, show message
 * times, open the scale or manual-entry screen for a help code, and measure horizontal scroll
 * progress.
 */
package com.veltefen.xuser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.AddUserNormalDataActivity;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NiaoTongUtil {
    /**
     * This one list is reused: each initNiaoTong call clears and refills it, so earlier returned
     * references see the new content.
     */
    private static ArrayList<HashMap<String, Object>> mList;
    static AlertDialog aDialog;
    private final static String DIALOG_ICON = "icon";
    private final static String DIALOG_TITLE = "title";
    /**
     * Twelve slots shared across calls; the dialog writes only index 3, but every send posts all
     * twelve.
     */
    public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择"};


    /**
     * Entries are in dialog order. The first two have no colour, and the other four carry a hex
     * colour string under DIALOG_ICON.
     */
    public static ArrayList<HashMap<String, Object>> initNiaoTong() {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put(DIALOG_ICON, null);
        map1.put(DIALOG_TITLE, "未检测");
        mList.add(map1);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put(DIALOG_ICON, null);
        map2.put(DIALOG_TITLE, "无显示");
        mList.add(map2);

        HashMap<String, Object> map4 = new HashMap<>();
        map4.put(DIALOG_ICON, "#E9D2E6");
        map4.put(DIALOG_TITLE, "1+");
        mList.add(map4);

        HashMap<String, Object> map5 = new HashMap<>();
        map5.put(DIALOG_ICON, "#D8A6CB");
        map5.put(DIALOG_TITLE, "2+");
        mList.add(map5);

        HashMap<String, Object> map6 = new HashMap<>();
        map6.put(DIALOG_ICON, "#B27DB3");
        map6.put(DIALOG_TITLE, "3+");
        mList.add(map6);

        HashMap<String, Object> map7 = new HashMap<>();
        map7.put(DIALOG_ICON, "#7C4894");
        map7.put(DIALOG_TITLE, "4+");
        mList.add(map7);
        return mList;
    }

    /**
     * mList must already be filled by initNiaoTong, because the adapter is built straight from it.
     */
    public static void shoNiaoTongDialog(final Fragment fragment) {
        ListAdapter adapter = new NiaoTongListAdapter(fragment.getActivity(), mList);
        // Item 0 starts checked. The listener reads aDialog, which is assigned when create()
        // returns, before any tap can arrive.
        aDialog = new AlertDialog.Builder(fragment.getActivity()).setSingleChoiceItems(adapter, 0, (dialog, which) -> {
            // Index to value: 0 gives "-1", 1 gives "0", and 2 to 5 give "1" to "4". Any other
            // index falls back to "0".
            switch (which) {
                case 0:
                    aDialog.dismiss();
                    signs[3] = "-1";
                    break;
                case 1:
                    aDialog.dismiss();
                    signs[3] = "0";
                    break;
                case 2:
                    aDialog.dismiss();
                    signs[3] = "1";
                    break;
                case 3:
                    aDialog.dismiss();
                    signs[3] = "2";
                    break;
                case 4:
                    aDialog.dismiss();
                    signs[3] = "3";
                    break;
                case 5:
                    aDialog.dismiss();
                    signs[3] = "4";
                    break;
                default:
                    aDialog.dismiss();
                    signs[3] = "0";
                    break;
            }
            System.out.println("尿酮是：" + signs[3]);
            String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
            // Sends the whole signs array under today's date in yyyy-MM-dd format.
            HttpTasks.send(fragment, new SetInputSignsTask(today, signs));
        }).create();
        aDialog.show();
        aDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * When shopId is 2, the group creator may always revoke, and so may any user within 120000 ms
     * (2 minutes) of createTime. For example, a message 90 s old qualifies. In any other shop,
     * only the message's creator may revoke.
     */
    public static boolean isShowRevoke(int shopId, int userId, Group favourite, MsgBase item) {
        if(shopId == 2) {
            if(userId == favourite.createUserId) {
                return true;
            }
            if(System.currentTimeMillis() - item.createTime <= 60 * 2 * 1000) {
                return true;
            }
        } else {
            if(userId == item.createId) {
                return true;
            }
        }
        return false;
    }

    public static void displayImage(ImageView imgageView, String url) {
         ImageDisplay.display(imgageView, url);
    }


    public static void showMsgTime(TextView tv_time,MsgBase item) {
        if (item.showTime) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(DateUtils.formatDate(item.createTime));
        } else {
            tv_time.setVisibility(View.GONE);
        }
    }

    public static void jumpCheck(Activity activity, String helpCodeType) {
        if ("1".equals(helpCodeType)) {
            // Scale type 2, 3 or 4 opens WScale4Activity; any other stored value opens
            // WScale2Activity.
            Intent intent = PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) != 2? (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4? new Intent(activity, WScale4Activity.class): new Intent(activity, WScale2Activity.class)): new Intent(activity, WScale4Activity.class);
            activity.startActivity(intent);
        } else if ("2".equals(helpCodeType)) {
            // The manual-entry screen opens only after the blur has run. Help codes other than "1"
            // and "2" do nothing.
            BlurBehind.getInstance().execute(activity, () -> {
                Intent intent = new Intent(activity, AddUserNormalDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
            });
        }
    }



    /**
     *  计算 RecyclerView 水平滚动的百分比，最大为 1
     */
    public static float computeScrollPercent(RecyclerView child) {
        if(child != null) {
            float d = 0.0F;
            int horizontalScrollExtent = child.computeHorizontalScrollExtent();
            int horizontalScrollRange = child.computeHorizontalScrollRange();
            int horizontalScrollOffset = child.computeHorizontalScrollOffset();

            // The equality check avoids dividing by zero when all content fits, and the result
            // stays 0. For range 1000, extent 400 and offset 300, the result is 300 / 600 = 0.5.
            if (horizontalScrollRange != horizontalScrollExtent) {
                d = horizontalScrollOffset/((float) (horizontalScrollRange - horizontalScrollExtent));
            }
            return d > 1.0F ? 1.0F : d;
        } else {
            return 0.0F;
        }
    }

}
