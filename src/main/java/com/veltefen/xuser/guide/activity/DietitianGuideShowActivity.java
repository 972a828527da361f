/*
 * Shows a dietitian's replies as a three-level list of years, then months, then single replies,
 * loaded by one GetDietitianReplyTask sent from onCreate. The activity adds itself to
 * HttpTaskObserver, handles finished tasks in update, and removes itself in onDestroy. update
 * hands the result array to ReplyAdapter. Each of its rows builds a ReplyChildAdapter for that
 * year's months, and each month row builds a DetailReplyAdapter for its replies; all three read
 * straight from org.json objects. A contact button opens a one-to-one chat with the dietitian
 * whose id came in the launching intent, and tapping a reply opens the health diary for that
 * reply's date.
 */
package com.veltefen.xuser.guide.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.network.http.GetDietitianReplyTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietitianGuideShowActivity extends FragmentActivity implements HttpObserver{

    private Button mContactBtn;
    /**
     * Read from the DIETITIANID extra, 0 when the extra is absent. The contact button treats any
     * value not above 0 as no dietitian.
     */
    private int dietitianId;
    private RecyclerView mReplyList;
    protected  Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext=this;
        // Pairs with the remove in onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_dietitian_guide_show);
        AppHeaderUi.setTitle(this, "营养师指导");
        // Must follow setContentView, since its lookups search the inflated layout. Called
        // earlier, the fields would be null and the setOnClickListener call below would throw.
        init();
        // The click listener reads this field when tapped, so assigning it after the listener is
        // built would work too.
        this.dietitianId = getIntent().getIntExtra("DIETITIANID", 0);
        mContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到营养师会话页面
                if(dietitianId>0) {
                    VeltefenImNav.openC2CChat(getBaseContext(),dietitianId,null);
                }else{
                    ToastUtils.show(mContext,"暂无营养师");
                }
            }
        });

        HttpTasks.send(this,new GetDietitianReplyTask());
    }

    private void init(){
        mContactBtn = findViewById(R.id.contact_btn);
        mReplyList = findViewById(R.id.recyclerView);
    }

    @Override
    public void update(HttpTask task) {
        if(task instanceof GetDietitianReplyTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                GetDietitianReplyTask replyTask=(GetDietitianReplyTask)task;
                if(replyTask.array.length()>0){
                    findViewById(R.id.hint).setVisibility(View.GONE);
                    // The base context, not the activity, is passed down through every nested
                    // adapter, and the detail rows start activities from it.
                    ReplyAdapter replyAdapter=new ReplyAdapter(getBaseContext(),replyTask.array);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    linearLayoutManager.setReverseLayout(false);
                    mReplyList.setLayoutManager(linearLayoutManager);
                    mReplyList.setAdapter(replyAdapter);
                }else{
                    findViewById(R.id.hint).setVisibility(View.VISIBLE);
                }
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
     * Top level: one row per element of the result array. Each element is an object with a year
     * string and a detail array of months.
     */
    class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyFatherViewHolder> {

        private Context context;
        private JSONArray array;

        ReplyAdapter(Context context, JSONArray array){
            this.context = context;
            this.array=array;
        }

        @Override
        public ReplyFatherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View  v= LayoutInflater.from(context).inflate(R.layout.item_dietitian_reply_father, viewGroup, false);
            return new ReplyFatherViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ReplyFatherViewHolder holder, int position) {
            try {
                JSONObject obj=array.getJSONObject(position);
                holder.yearTitle.setText(obj.getString("year")+"年");
                // A fresh child adapter and layout manager are set on every bind, so a recycled
                // row does not show the months of the year it held before.
                ReplyChildAdapter adapter =new ReplyChildAdapter(context,obj.getJSONArray("detail"));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                linearLayoutManager.setReverseLayout(false);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                holder.recyclerView.setAdapter(adapter);
                // 复用的列表已有分割线时不再重复添加
                if(holder.recyclerView.getItemDecorationCount()==0){
                    DividerItemDecoration dividerItem = new DividerItemDecoration(context,LinearLayoutManager.VERTICAL);
                    holder.recyclerView.addItemDecoration(dividerItem);
                }
            } catch (JSONException e) {
                // A missing or mistyped key throws and is only logged. Steps that already ran stay
                // applied, so a row missing detail can show its new year above the months of the
                // row the holder showed before.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list.
            return array!=null?array.length():0;
        }

        class ReplyFatherViewHolder extends RecyclerView.ViewHolder {
            private TextView yearTitle;
            private RecyclerView recyclerView;
            public ReplyFatherViewHolder(View v) {
                super(v);
                yearTitle = v.findViewById(R.id.year);
                recyclerView=v.findViewById(R.id.recyclerView);
            }
        }
    }

    /**
     * Middle level: one collapsible row per month, with a month label, a badge driven by the
     * boolean hint, and a nested list of replies taken from the list key.
     */
    class ReplyChildAdapter extends RecyclerView.Adapter<ReplyChildAdapter.ReplyChildViewHolder> {
        private Context context;
        private JSONArray array;

        ReplyChildAdapter(Context context, JSONArray array){
            this.context = context;
            this.array=array;
        }

        @Override
        public ReplyChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View  v= LayoutInflater.from(context).inflate(R.layout.item_dietitian_reply_child, viewGroup, false);
            return new ReplyChildViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ReplyChildViewHolder holder, int position) {
            try {
                JSONObject obj=array.getJSONObject(position);
                holder.month.setText(obj.getString("month"));
                if(obj.getBoolean("hint")){
                    holder.hint.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE, so the badge keeps its space in the row.
                    holder.hint.setVisibility(View.INVISIBLE);
                }
                // The open or closed state lives in the arrow's tag, where showall means open. A
                // click flips the tag, shows or hides the nested list, and rotates the arrow over
                // 200 ms: from 0 to 90 degrees when opening and back when closing.
                holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.arrow.getTag().equals("showall")){
                            holder.arrow.setTag("hide");
                            holder.recyclerView.setVisibility(View.GONE);
                            ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(holder.arrow,"rotation", 90f, 0f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(animatorRotation);
                            animatorSet.setDuration(200);
                            animatorSet.start();
                        }else{
                            holder.arrow.setTag("showall");
                            holder.recyclerView.setVisibility(View.VISIBLE);
                            ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(holder.arrow,"rotation", 0f, 90f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(animatorRotation);
                            animatorSet.setDuration(200);
                            animatorSet.start();
                        }
                    }
                });

                DetailReplyAdapter adapter=new DetailReplyAdapter(context,obj.getJSONArray("list"));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                linearLayoutManager.setReverseLayout(false);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                holder.recyclerView.setAdapter(adapter);
                // Every bind resets the row to closed (list hidden, tag hide, arrow at 0). A
                // recycled holder would otherwise keep the open state and rotation of the month it
                // showed before. The tag must be set before the performClick below, because the
                // listener reads it.
                holder.recyclerView.setVisibility(View.GONE);
                holder.arrow.setTag("hide");
                holder.arrow.setRotation(0f);
                // Only the first month opens on bind. performClick runs the listener above, which
                // finds the tag hide and expands the row with the animation.
                if(position==0){
                    holder.linearlayout.performClick();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return array!=null?array.length():0;
        }

        class ReplyChildViewHolder extends RecyclerView.ViewHolder {

            private TextView month;
            private ImageView hint,arrow;
            private LinearLayout linearlayout;
            private RecyclerView recyclerView;
            public ReplyChildViewHolder(View v) {
                super(v);
                month = v.findViewById(R.id.month);
                hint = v.findViewById(R.id.hintImg);
                linearlayout=v.findViewById(R.id.linearLayout);
                arrow = v.findViewById(R.id.image);
                recyclerView=v.findViewById(R.id.recyclerView);
            }
        }
    }

    /**
     * Bottom level: one row per reply, with a date header, an optional reply time, a new badge,
     * the content text and a click into the health diary.
     */
    class DetailReplyAdapter extends RecyclerView.Adapter<DetailReplyAdapter.DetailViewHolder> {
        private Context context;
        private JSONArray array;

        DetailReplyAdapter(Context context, JSONArray array){
            this.context = context;
            this.array=array;
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View  v= LayoutInflater.from(context).inflate(R.layout.item_dietitian_reply_detail, viewGroup, false);
            return new DetailViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            try {
                JSONObject obj=array.getJSONObject(position);
                final Date date = new Date();
                // time is in seconds; times 1000 gives the milliseconds Date expects, so 100
                // becomes 100000.
                date.setTime(obj.getLong("time") * 1000);
                String monthDay = DateUtils.dateFormat(date, "yyyy/MM/dd");
                holder.time.setText(monthDay);
                // The date header is hidden when this item's time equals the previous item's
                // exactly, so neighbours with the same seconds value share one header. Times 100
                // and 101 still show two headers, because the comparison is on raw seconds and not
                // on the formatted day.
                if(position>0){
                    if(obj.getLong("time")==array.getJSONObject(position-1).getLong("time")){
                        holder.linearLayout.setVisibility(View.GONE);
                    }else{
                        holder.linearLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.linearLayout.setVisibility(View.VISIBLE);
                }
                // Without a positive "replytime" the reply time text is cleared.
                if(obj.has("replytime") && obj.getLong("replytime")>0){
                    Date replyDate = new Date();
                    replyDate.setTime(obj.getLong("replytime")*1000);
                    String replyTime = DateUtils.dateFormat(replyDate, "yyyy/MM/dd HH:mm");
                    holder.replyTime.setText(replyTime);
                }else{
                    holder.replyTime.setText("");
                }
                // isnew is read with getBoolean, so a missing key throws and the rest of the bind
                // is skipped.
                if(obj.getBoolean("isnew")){
                    holder.hint.setVisibility(View.VISIBLE);
                }else{
                    holder.hint.setVisibility(View.INVISIBLE);
                }
                holder.content.setText(obj.getString("content"));
                // The listener captures this row's date, so the diary opens with that item's date
                // formatted as yyyy-MM-dd.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, HealthDiaryActivity.class);
                        // The context here is the base context handed down from update, not an
                        // Activity. Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("DATE", DateUtils.dateFormat(date, "yyyy-MM-dd"));
                        context.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                // Only logged; the row keeps whatever was set before the failing key.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return array!=null?array.length():0;
        }

        class DetailViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout linearLayout;
            private TextView time,replyTime,hint,content;
            public DetailViewHolder(View v) {
                super(v);
                linearLayout=v.findViewById(R.id.linearLayout);
                time = v.findViewById(R.id.time);
                replyTime=v.findViewById(R.id.reply_time);
                hint=v.findViewById(R.id.hint);
                content=v.findViewById(R.id.content);
            }
        }
    }
}
