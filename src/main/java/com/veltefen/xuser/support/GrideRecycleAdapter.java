/*
 * Shows each object of a JSON array as a grid cell with a Glide image from "image" and a name from
 * "name", and routes a tap by the object's integer "id". Positive ids open DocLibActivity with
 * that id and the name as the root tag. The ids -1, -2 and -3 open ShowNearDoctorsActivity,
 * ShowNearDietitianActivity and HealthMeetingRoomListActivity, and -1000 opens the object's "url"
 * in WebViewActivity. Any other id, including 0, does nothing.
 */
package com.veltefen.xuser.support;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.message.activity.DocLibActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrideRecycleAdapter extends RecyclerView.Adapter<GrideRecycleAdapter.ViewHolder> {
    private Context context;
    private JSONArray array;

    /**
     * array must not be null, since getItemCount reads its length.
     */
    public GrideRecycleAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_support_recycleview_2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject jsonObject = array.getJSONObject(position);
            // A missing "image" or "name" key throws, and the exception is logged; the click
            // listener below is then not replaced for this row.
            Glide.with(context).load(jsonObject.getString("image")).into(holder.image);
            holder.text.setText(jsonObject.getString("name"));
            // setOnClickListener replaces the listener attached in onCreateViewHolder, so taps on
            // a bound cell go through this one.
            holder.itemView.setOnClickListener((view)->{
                try {
                    // Read at tap time from the captured object. For example, id 12 opens
                    // DocLibActivity with root tag 12, and a missing "id" is logged without
                    // opening anything.
                    int id = jsonObject.getInt("id");
                    if (id > 0) {
                        Intent intent = new Intent(context, DocLibActivity.class);
                        intent.putExtra("com.nu.extra.root_tagid", id);
                        intent.putExtra("com.nu.extra.root_tagname", jsonObject.getString("name"));
                        context.startActivity(intent);
                    } else if (id == -1) {
                        context.startActivity(new Intent(context, ShowNearDoctorsActivity.class));
                    } else if (id == -2) {
                        context.startActivity(new Intent(context, ShowNearDietitianActivity.class));
                    } else if (id == -3) {
                        context.startActivity(new Intent(context, HealthMeetingRoomListActivity.class));
                    } else if (id == -1000) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("TITLE", jsonObject.getString("name"));
                        intent.putExtra("com.nu.extra.url", jsonObject.getString("url"));
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One grid cell per array element.
        return array.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;
        /**
         * Finds the cell's image and text views once when the cell is inflated.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
        }
    }
}
