/*
 * Shows per-kilometre splits for one saved run. It loads the record whose end time came in the
 * intent, parses its JSON point list, and builds one SpeedPerKm row per kilometre index. onCreate
 * does all the computing in one pass: it fills speedPerKms, the chart series and the fastest and
 * slowest pace values, then calls setChartLayout and refreshes SpeedAdapter, which reads the same
 * list. init must run before parsing because the pace TextViews and the adapter it binds are
 * written during it. Outdoor and indoor records derive each kilometre's time by different rules,
 * chosen from the record type.
 */
package com.veltefen.xuser.mine.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl;
import com.veltefen.xuser.model.RunningRecord;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkRecordDetailActivity extends FragmentActivity {

    private RunningRecordsDaoImpl runningRecordsDao = DAOFactory.getInstance().getRunningRecordsDao();
    private RunningRecord runningRecord;
    private JSONArray points;
    private TextView averageSpeed;
    private TextView slowSpeed;
    private TextView fastSpeed;
    private ListView roundList;
    private RelativeLayout speedChatLayout;
    /**
     * Written only in onCreate and read by SpeedAdapter and setChartLayout, so the adapter must be
     * refreshed after the list is filled.
     */
    private ArrayList<SpeedPerKm> speedPerKms = new ArrayList<>();
    private SpeedAdapter speedAdapter;
    /**
     * lowsp and hightsp hold the smallest and largest seconds-per-km over every row but the last;
     * they stay 0 when there are fewer than two rows.
     */
    private int lowsp = 0;
    private int hightsp = 0;
    /**
     * Each point has x = kilometre number starting at 1 and y = pace in seconds; the last, usually
     * partial, row is never added.
     */
    private XYSeries series;
    /**
     * A m_type of 0 means outdoor and 1 means indoor; any other value keeps false, so the indoor
     * rules apply.
     */
    private boolean isRunningOutdoor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walking_record_detail);
        AppHeaderUi.setTitle(this, "路段数据");
        long finishTime = getIntent().getLongExtra("FINISH_TIME", 0);
        runningRecord = runningRecordsDao.queryEndTime(finishTime);
        if ( runningRecord.m_type == 0){
            isRunningOutdoor = true;
        }else if ( runningRecord.m_type == 1){
            isRunningOutdoor = false;
        }
        init();
        series = new XYSeries("跑步数据");
        try {
            points = new JSONArray(runningRecord.m_points);
            int start = 0;
            int end = points.length();
            for(int i = 0; i < points.length(); i++){
                if (points.getJSONObject(i).optString("pause").equals("0")){
                    start = i;
                    break;
                }
            }
            // Scans back from the end for the last point with pause "0"; it stops at index 1, so
            // index 0 is never checked, and end stays points.length() if no match is found.
            for(int i = points.length(); i >1; i--){
                if (points.getJSONObject(i - 1).optString("pause").equals("0")){
                    end = i - 1;
                    break;
                }
            }
            int size = 0;
            if (points.length() > 0){
                // kms counts from 0, so the row count is the kms of the point just before end,
                // plus one. Example: end 10 and point 9 has kms 3, giving 4 rows (0..3).
                size = points.getJSONObject(end - 1).optInt("kms") + 1;
                // Average pace is use time per 1000 distance units, truncated. Example: 1500 over
                // 5000 gives 300, shown as "05′00″". A zero distance gives Infinity or NaN in
                // float, which the int cast turns into Integer.MAX_VALUE or 0.
                int avgss = (int) (runningRecord.m_use_time * 1000.0F / runningRecord.m_distance);
                int avgmin = avgss / 60;
                int avgsec = avgss % 60;
                averageSpeed.setText((avgmin < 10 ? 0 + "" + avgmin : avgmin) + "′" + (avgsec < 10 ? 0 + "" + avgsec : avgsec) + "″");
            }
            long AllTime = 0;

            for( int i = 0; i < size; i ++){
                SpeedPerKm speedPerKm = new SpeedPerKm();
                long time = 0;
                long length = 0;

                if (isRunningOutdoor){
                    // Outdoor time counts only pairs where both points are unpaused and in the
                    // same kilometre, so gaps across a pause or a kilometre boundary are left out;
                    // length adds the current point's length for each such pair.
                    for (int j = 0; j < points.length() - 1; j++){
                        JSONObject curr = points.getJSONObject(j);
                        JSONObject next = points.getJSONObject(j + 1);
                        if (curr.optInt("pause") == 0 && next.optInt("pause") == 0){
                            if (curr.optInt("kms") == i && next.optInt("kms") == i ){
                                if (next.optString("pause").equals("0")){
                                    time += (next.optLong("t") - curr.optLong("t"));
                                    length += curr.optLong("length");
                                }
                            }
                        }
                    }
                }else {
                    List<Long> times = new ArrayList<>();
                    // For the first indoor kilometre, time spans the first to the last timestamp
                    // of kms-0 points, and only when there are more than two. The loop stops at
                    // length-1, so the final point is never included.
                    if (i == 0){
                        for(int k = 0; k < points.length() - 1; k ++){
                            JSONObject currObj = points.getJSONObject(k);
                            if (currObj.optInt("kms") == i) {
                                times.add(currObj.optLong("t"));
                            }
                        }
                        time = times.size() > 2 ? times.get(times.size() - 1) - times.get(0) : 0;
                    }else {

                        // For a later indoor kilometre, the end time is the t of the point after
                        // the last step from km i to i+1, and the start is the first t in km i.
                        // Example: km 2 starts at 700 and steps to km 3 at 1020, giving 320. With
                        // no such step, as for the final kilometre, time is 0.
                        for (int j = 0; j < points.length() - 1; j++){
                            JSONObject curr = points.getJSONObject(j);
                            JSONObject next = points.getJSONObject(j + 1);
                            if (curr.optInt("kms") == i && next.optInt("kms") == (i + 1)){
                                time = next.optLong("t");
                            }
                            if (curr.optInt("kms") == i) {
                                times.add(curr.optLong("t"));
                            }
                        }
                        time = (time == 0 || times.isEmpty()) ? 0 : time - times.get(0);
                    }
                }
                // Running total, so each row shows the elapsed time up to the end of its
                // kilometre.
                AllTime += time;
                int timePerkm;
                if (isRunningOutdoor){
                    // Zero length gives pace 0. The last row is scaled to 1000 length units (150
                    // time over 400 gives 375), and other rows use raw time as a full kilometre.
                    // Integer.valueOf on the string throws NumberFormatException past the int
                    // range.
                    if (length == 0){
                        timePerkm = 0;
                    }else {
                        if (i == size -1 ){
                            timePerkm = Integer.valueOf(String.valueOf(time * 1000 / length));
                        }else {
                            timePerkm = (int)(time);
                        }
                    }
                }else {
                    timePerkm = (int)(time);
                }
                // The last row is kept out of the min and max; row 0 seeds both values.
                if ( i < size-1){
                    if ( i==0){
                        lowsp=hightsp=timePerkm;
                    }else {
                        if ( timePerkm < lowsp ){
                            lowsp = timePerkm;
                        }
                        if ( timePerkm > hightsp ){
                            hightsp = timePerkm;
                        }
                    }

                }
                if ( i < size -1){
                    series.add(i+1, timePerkm);
                }

                speedPerKm.kmDistance = length;
                speedPerKm.kmsp = timePerkm;
                // Minutes and seconds are padded to two digits, and minutes above 99 keep all
                // their digits. Example: 375 gives "06′15″".
                speedPerKm.kmSpeed = (timePerkm / 60 < 10 ? "0" + timePerkm / 60 : timePerkm / 60) + "′"
                        + (timePerkm % 60 < 10 ? "0" + timePerkm % 60 : timePerkm % 60) + "″";

                // Hours are not wrapped. Example: 3725 gives "01:02:05". Integer.valueOf throws
                // NumberFormatException if AllTime exceeds the int range.
                int totalTime = Integer.valueOf(String.valueOf(AllTime));
                int totalShi = totalTime / 3600;
                int totalsecondss = totalTime % 3600;
                int totalfen = totalsecondss / 60;
                int totalmiao = totalsecondss % 60;
                speedPerKm.allTime = (totalShi < 10 ? "0" + totalShi : totalShi + "") + ":" + (totalfen < 10 ? "0" + totalfen : totalfen) + ":" + (totalmiao < 10 ? "0" + totalmiao : totalmiao);
                speedPerKm.currentTime = speedPerKm.kmSpeed;
                speedPerKms.add(speedPerKm);
            }

            // Each row from the second on stores its pace minus the previous row's pace, so
            // positive means slower. Example: 300 then 320 gives "+00′20″". Row 0's deltaTime
            // stays null, which the adapter never reads because it hides the delta on row 0.
            if (speedPerKms.size() > 1) {
                for (int j = 0; j < speedPerKms.size() - 1; j++) {
                    long deltaT = speedPerKms.get(j + 1).kmsp - speedPerKms.get(j).kmsp;
                    speedPerKms.get(j + 1).deltaT = deltaT;
                    if (speedPerKms.get(j + 1).deltaT > 0) {
                        int deltadication = (int) (speedPerKms.get(j + 1).deltaT);
                        int deltadicationMin = deltadication / 60;
                        int deltadicationSec = deltadication % 60;
                        speedPerKms.get(j + 1).deltaTime = "+" + (deltadicationMin < 10 ? "0" + deltadicationMin : deltadicationMin) + "′" + (deltadicationSec < 10 ? "0" + deltadicationSec : deltadicationSec)+"″";
                    } else if (speedPerKms.get(j + 1).deltaT == 0) {
                        speedPerKms.get(j + 1).deltaTime = "0";
                    } else {
                        int deltadication = (int) (Math.abs(speedPerKms.get(j + 1).deltaT));
                        int deltadicationMin = deltadication / 60;
                        int deltadicationSec = deltadication % 60;
                        speedPerKms.get(j + 1).deltaTime = "-" + (deltadicationMin < 10 ? "0" + deltadicationMin : deltadicationMin) + "′" + (deltadicationSec < 10 ? "0" + deltadicationSec : deltadicationSec)+"″";
                    }
                }
            } else{
                // With zero or one row there is no previous pace, so the delta is zeroed.
                for (int j = 0; j < speedPerKms.size(); j++) {
                    speedPerKms.get(j).deltaT = 0;
                    speedPerKms.get(j).deltaTime = "0";
                }
            }

        } catch (JSONException e) {
            // On a parse error, rows built so far are kept, and the labels and chart below still
            // use whatever lowsp and hightsp hold.
            e.printStackTrace();
        }

        // Fewer seconds per km is faster, so lowsp fills the fast field and hightsp the slow one.
        int lowmin = lowsp / 60;
        int lowsec = lowsp % 60;
        fastSpeed.setText((lowmin < 10 ? "0" + lowmin : lowmin) +  "′" + (lowsec < 10 ? "0" + lowsec : lowsec) + "″");

        int hightmin = hightsp / 60;
        int hightsec = hightsp % 60;
        slowSpeed.setText((hightmin < 10 ? "0" + hightmin : hightmin) +  "′" + (hightsec < 10 ? "0" + hightsec : hightsec) + "″");

        setChartLayout();
        speedAdapter.notifyDataSetChanged();
    }

    private void init() {
        roundList = (ListView) findViewById(R.id.listview);
        View headView = getLayoutInflater().inflate(R.layout.item_running_record_list_headview, null);
        // The header is added before setAdapter, which older ListView versions require; ListView
        // offsets positions for it, so getView still gets list indices.
        roundList.addHeaderView(headView);
        speedAdapter = new SpeedAdapter();
        roundList.setAdapter(speedAdapter);

        slowSpeed = (TextView) findViewById(R.id.slowSpeed);
        averageSpeed = (TextView) findViewById(R.id.averageSpeed);
        fastSpeed = (TextView) findViewById(R.id.fastSpeed);
        speedChatLayout = (RelativeLayout) findViewById(R.id.run_speed_layout);
    }


    private class SpeedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return speedPerKms.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            SpeedListItem speedStockItem;
            // A new row view is inflated only when none is recycled; its TextViews are cached in
            // the tag so reused views skip findViewById.
            if (view == null) {
                speedStockItem = new SpeedListItem();
                LayoutInflater layoutInflater = LayoutInflater.from(WalkRecordDetailActivity.this);
                view = layoutInflater.inflate(R.layout.item_running_speed_list, null);

                speedStockItem.number = (TextView) view.findViewById(R.id.number);
                speedStockItem.toatlTime = (TextView) view.findViewById(R.id.totalTime);
                speedStockItem.currentTime = (TextView) view.findViewById(R.id.kmTime);
                speedStockItem.deltaTime = (TextView) view.findViewById(R.id.deltaTime);
                view.setTag(speedStockItem);
            } else {
                speedStockItem = (SpeedListItem) view.getTag();
            }
            // Odd rows get a tinted background so rows alternate.
            if (i % 2 == 1) {
                view.setBackgroundColor(Color.parseColor("#edfbf9"));
            } else {
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            SpeedPerKm speedPerKm = speedPerKms.get(i);
            int num = i + 1;
            // The last row is marked "<" when its summed distance is under 1000. Indoor rows
            // always have kmDistance 0, so their last row is always marked.
            if ( num == speedPerKms.size()){
                if ( speedPerKm.kmDistance<1000){
                    speedStockItem.number.setText("<" + num);
                }else {
                    speedStockItem.number.setText("" + num);
                }
            }else {
                speedStockItem.number.setText("" + num);
            }

            speedStockItem.toatlTime.setText(speedPerKm.allTime);
            speedStockItem.currentTime.setText(speedPerKm.currentTime);
            // The delta is hidden on the first and last rows and when it is "0"; a negative
            // (faster) delta and a positive one get different colours.
            if( i == 0 || i == speedPerKms.size() - 1){
                speedStockItem.deltaTime.setVisibility(View.INVISIBLE);
            }else {
                if ( speedPerKm.deltaTime.equals("0")){
                    speedStockItem.deltaTime.setVisibility(View.INVISIBLE);
                }else {
                    speedStockItem.deltaTime.setVisibility(View.VISIBLE);
                    speedStockItem.deltaTime.setText(speedPerKm.deltaTime);
                    if (speedPerKm.deltaTime.contains("-")){
                        speedStockItem.deltaTime.setTextColor(Color.parseColor("#21aeba"));
                    }else {
                        speedStockItem.deltaTime.setTextColor(Color.parseColor("#f4826c"));
                    }
                }
            }


            return view;
        }
    }

    private class SpeedListItem {
        TextView number;
        TextView toatlTime;
        TextView currentTime;
        TextView deltaTime;
    }

    /**
     * One entry per kilometre index, built in onCreate and read by the adapter.
     */
    public class SpeedPerKm {

        public int kmsp;//公里配速
        public String allTime;//总时间
        public String kmSpeed;//公里配速字符串
        public long deltaT;//与上一公里的配速差
        public String deltaTime;//配速差字符串
        public String currentTime;
        /**
         * Outdoor summed length of the kilometre; 0 for indoor records.
         */
        public long kmDistance ;
    }

    private void setChartLayout() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(hightsp);
        // The x axis spans at least 15 units, so a few splits don't stretch into wide bars.
        if (speedPerKms.size() < 15){
            renderer.setXAxisMax(15);
        }else{
            renderer.setXAxisMax(speedPerKms.size() + 1);
        }
        renderer.setXAxisMin(0);
        dataset.addSeries(series);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(0);
        renderer.setMarginsColor(Color.argb(0, 0x01, 0x01, 0x01));//空白区域颜色
        renderer.setShowGrid(false);
        renderer.setShowLegend(true);
        renderer.setBarSpacing(0.7);
        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(Color.WHITE);
        r.setGradientStart(0, 0);
        r.setGradientStop(1000, Color.WHITE);
        renderer.addSeriesRenderer(r);
        renderer.setXTitle("公里");
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);

        renderer.setLabelsTextSize(20f);
        // Automatic labels are off, so only the text labels added below appear.
        renderer.setYLabels(0);
        renderer.setXLabels(0);

        for (int i = 1; i <= series.getItemCount(); i++) {
            renderer.addXTextLabel(i, "" + i);
        }
        // Y labels sit at 0, a third, two thirds and the max, with integer positions. Example:
        // hightsp 360 gives labels at 0, 120, 240 and 360, reading 00′00″ to 06′00″.
        renderer.addYTextLabel(hightsp,getTimeString((double) hightsp));
        renderer.addYTextLabel(hightsp*2/3,getTimeString((double) hightsp*2/3));
        renderer.addYTextLabel(hightsp/3,getTimeString((double) hightsp /3));
        renderer.addYTextLabel(0,getTimeString((double) 0));

        renderer.setAxesColor(Color.WHITE);//坐标轴颜色
        renderer.setLabelsColor(Color.WHITE);
        renderer.setYLabelsColor(0, Color.WHITE);
        renderer.setXLabelsColor(Color.WHITE);
        renderer.setZoomEnabled(true);
        renderer.setMargins(new int[] { 20, 80, 0, 0 });//上左下右；
        renderer.setClickEnabled(false);
        renderer.setSelectableBuffer(25);

        GraphicalView mChartView = ChartFactory.getBarChartView(this, dataset, renderer, BarChart.Type.DEFAULT);
        // Old views are cleared so a repeated call replaces the chart instead of stacking another.
        speedChatLayout.removeAllViews();
        speedChatLayout.addView(mChartView);
    }
    private String getTimeString(double time){
        // Fractions of a second are truncated, and minutes are not wrapped at 60.
        int totalTime = (int)(time);
        int kmTimeMin = totalTime / 60;
        int kmTimeSec = totalTime % 60;
        return (kmTimeMin < 10 ? "0" + kmTimeMin : kmTimeMin) + "′"
                + (kmTimeSec < 10 ? "0" + kmTimeSec : kmTimeSec)+ "″";
    }
    /**
     * 总屏幕统计页面开始
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause so each start and end pair up.
        UmengRegistry.analytics().onPageStart("WalkRecordDetailActivity");
    }

    /**
     * 总屏幕统计页面结束
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WalkRecordDetailActivity");
    }


}
