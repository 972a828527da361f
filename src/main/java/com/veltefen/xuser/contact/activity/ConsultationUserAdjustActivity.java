/*
 * Shows patient comments for one doctor, whose id arrives in the "doctor_id" intent extra.
 * onCreate registers the activity as an HTTP observer, sets up a list with both pull gestures
 * turned off, and sends a single GetConsultationCommentsTask. update stores the returned array in
 * jsonArray, or shows the error message, and the inner adapter renders jsonArray as one row per
 * comment. Comments are loaded once per activity creation, not again on resume.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationCommentsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.StarPointsView;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationUserAdjustActivity extends FragmentActivity implements HttpObserver {

    /**
     * Holds this activity for the error toast in update.
     */
    protected Context mContext;

    private XListView adjustListView;
    private AdjustAdapter adjustAdapter;
    /**
     * Defaults to 0 when the extra is missing, and that 0 is still sent in the request.
     */
    private int doctorId = 0;

    private JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_consultation_user_adjust);
        AppHeaderUi.setTitle(this, "患者评价");

        doctorId = getIntent().getIntExtra("doctor_id", 0);

        adjustListView = (XListView) findViewById(R.id.listview);
        // With both pull gestures off, the list shows only what the single request returns.
        adjustListView.setPullLoadEnable(false);
        adjustListView.setPullRefreshEnable(false);
        adjustAdapter = new AdjustAdapter();
        adjustListView.setAdapter(adjustAdapter);

        // Sent only here; onResume just starts page timing, so comments are not refetched when the
        // user returns.
        HttpTasks.send(this, new GetConsultationCommentsTask(doctorId));
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationUserAdjustActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationUserAdjustActivity");
    }

    @Override
    public void update(HttpTask task) {
        // Only comment tasks are handled; a failure shows the server's error message as a toast
        // and keeps the previous list.
        if (task instanceof GetConsultationCommentsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetConsultationCommentsTask orderTask = (GetConsultationCommentsTask) task;

                // Replaces the whole array; the adapter reads jsonArray directly, so notifying it
                // is enough to redraw.
                jsonArray = orderTask.commentAry;
                adjustAdapter.notifyDataSetChanged();

            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }

    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Caches one comment row's child views; an instance is stored as the row's tag.
     */
    private class ViewHolder {

        RoundedImageView avator;
        TextView name;
        TextView desc;
        StarPointsView starView;
        TextView time;
    }


    class AdjustAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Zero rows until the first successful response, since jsonArray starts empty.
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_consultation_user_adjust, null);
                holder.avator = (RoundedImageView) convertView.findViewById(R.id.avatar);
                // Set only when the row is first inflated; the holder keeps the same avatar view
                // for recycled rows, so the radius persists.
                holder.avator.setCornerRadius(40);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.starView = (StarPointsView) convertView.findViewById(R.id.star_point);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.time = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                JSONObject object = jsonArray.getJSONObject(position);
                // Unlike optString, getString and getInt throw when a key is absent, so a comment
                // missing any of these fields stops binding at that field and the rest of the row
                // keeps what it showed before.
                if (TextUtils.isEmpty(object.getString("photo"))) {
                    holder.avator.setImageResource(R.drawable.ic_avatar);
                } else {
                    ImageDisplay.display(holder.avator, object.getString("photo"));
                }
                holder.name.setText(object.getString("realname"));
                // The star view is cleared and fully reconfigured on every bind, so a recycled row
                // does not keep the previous comment's stars.
                holder.starView.removeAllViews();
                holder.starView.setStarCount(5);
                // The comment's grade must be an integer; otherwise getInt throws and the
                // remaining fields of the row are not bound.
                holder.starView.setShowStarNum(object.getInt("grade"));
                holder.starView.setStarEmptyDrawable(getResources().getDrawable(R.drawable.ic_five_star_orange_bg));
                holder.starView.setStarFillDrawable(getResources().getDrawable(R.drawable.ic_five_star_orange));
                holder.starView.setStarImageSize(44);
                holder.starView.setLeft(false);
                holder.starView.setShowStartHint(false);
                holder.starView.setmClickable(false);
                holder.starView.freshView(getBaseContext());
                holder.desc.setText(object.getString("comment"));

                holder.time.setText(DateUtils.dateToDate(object.getString("create_time")));

            } catch (JSONException e) {
                // A parse failure is only logged; the row is still returned.
                e.printStackTrace();
            }
            return convertView;
        }
    }

}
