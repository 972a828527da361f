/*
 * Shows the customers linked to a user id taken from the launching intent, with a summary line
 * above a RecyclerView list. onCreate registers for task callbacks, sets up the list and sends one
 * GetDietitianCustomerTask. On success, update fills the summary from the task's totals and binds
 * a new DCAdapter to the task's JSONArray. On failure it hides the summary and toasts the error.
 * DCAdapter turns each JSON object into a row with a name, a photo and a signed weight change.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDietitianCustomerTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietitianCustomerShowActivity extends FragmentActivity implements HttpObserver{

    private RecyclerView recycleListView;
    /**
     * Starts empty and is replaced by the task's array on each successful response.
     */
    private JSONArray array = new JSONArray();
    private TextView hintText;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_dietitian_customer_list);
        AppHeaderUi.setTitle(this, "成功干预客户");
        // Must run after setContentView, which supplies the views, and before the layout manager
        // is set, because it assigns recycleListView.
        init();
        LinearLayoutManager layoutManager = new LinearLayoutManager(DietitianCustomerShowActivity.this);
        recycleListView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recycleListView.addItemDecoration(dividerItemDecoration);

        // Defaults to 0 when the caller gives no id; the request is still sent.
        int userId = getIntent().getIntExtra("com.nu.extra.userid", 0);
        // The two fixed arguments never change. This screen sends the request once and has no
        // paging.
        HttpTasks.send(DietitianCustomerShowActivity.this, new GetDietitianCustomerTask(userId, 1, 20));

    }


    private void init(){
        hintText = (TextView)findViewById(R.id.hintTxt);
        recycleListView = (RecyclerView)findViewById(R.id.customer_list);
    }

    @Override
    public void update(HttpTask task) {
        // Matches by type, not by instance, so any GetDietitianCustomerTask result reaching this
        // observer updates the screen.
        if(task instanceof GetDietitianCustomerTask ) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Both totals come from the task, independent of how many rows the array holds.
                hintText.setText("已累计成功干预" + ((GetDietitianCustomerTask) task).num + "人，成功减重" + ((GetDietitianCustomerTask) task).totalReduce + "公斤");
                array = ((GetDietitianCustomerTask) task).array;
                // A fresh adapter per response, bound to the new array, replaces any earlier one.
                DCAdapter adapter = new DCAdapter(getBaseContext(), array);
                recycleListView.setAdapter(adapter);
             }
            else {

                // INVISIBLE keeps the hint's space in the layout, unlike GONE.
                hintText.setVisibility(View.INVISIBLE);


                ToastUtils.show(mContext, task.getErrorMsg());

            }

        }




    }



    /**
     * A non-static inner class, so onBindViewHolder can call the activity's getResources. It reads
     * rows straight from the JSONArray it was given.
     */
    public  class  DCAdapter extends RecyclerView.Adapter<DCAdapter.ViewHolder> {

        private   Context context;
        private   JSONArray array;
        public DCAdapter(Context context, JSONArray array) {
            this.context = context;
            this.array = array;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating against parent without attaching gives the row the RecyclerView's layout
            // params; RecyclerView adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_dietitian_customer, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            // A missing key throws JSONException and binding stops at that key. Fields set before
            // it keep their new values; the rest stay cleared.
            holder.userIdTxt.setText("");
            holder.avator.setImageDrawable(null);
            holder.userWeightChange.setText("");
            holder.weightChangeLabel.setBackground(null);
            try {
                JSONObject jo = array.getJSONObject(position);
                holder.userIdTxt.setText(jo.getString("lable_name"));
                // The radius is set on every bind, before the photo loads.
                holder.avator.setCornerRadius(90);
                ImageDisplay.display(holder.avator, jo.getString("photo"));
                // getString first rules out the empty case, since getDouble would throw on an
                // empty string. An empty reduce leaves the weight fields cleared.
                if(!TextUtils.isEmpty(jo.getString("reduce"))){
                    // Positive values get an explicit plus sign: "2.5" shows "+2.5kg" with the
                    // down icon. Zero or negative values take the else branch and print as given,
                    // so "-1" shows "-1kg" and "0" shows "0kg".
                    if (jo.getDouble("reduce")>0){
                        holder.userWeightChange.setText("+" + jo.getString("reduce") +"kg");
                        holder.userWeightChange.setTextColor(Color.parseColor("#D0021B"));
                        holder.weightChangeLabel.setBackground(getResources().getDrawable(R.drawable.ic_weight_down));

                    }else {
                        holder.userWeightChange.setText( jo.getString("reduce") +"kg");
                        holder.userWeightChange.setTextColor(Color.parseColor("#21AEBA"));
                        holder.weightChangeLabel.setBackground(getResources().getDrawable(R.drawable.ic_weight_up));
                    }



                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // The row count follows the array this adapter was built with, not the activity's
            // field.
            return array.length();
        }


        /**
         * Looks up each child view once when the row is created, so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView userIdTxt;
            TextView userLabelTxt;
            RoundedImageView avator;

            TextView userWeightChange;
            ImageView weightChangeLabel;

            public ViewHolder(View itemView) {
                super(itemView);

                avator = (RoundedImageView) itemView.findViewById(R.id.avatar);
                userIdTxt = (TextView) itemView.findViewById(R.id.userid);
                userLabelTxt = (TextView) itemView.findViewById(R.id.label);
                weightChangeLabel = (ImageView) itemView.findViewById(R.id.weight_change_label);
                userWeightChange = (TextView) itemView.findViewById(R.id.weight_change_num);


            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters so this activity is no longer among the task observers after it is
        // destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
