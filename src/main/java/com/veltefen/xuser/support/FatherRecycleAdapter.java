/*
 * Renders each object of a JSON array as a section: a title from "name", an optional "more" link,
 * and a horizontal nested list of the object's "child" array shown through ChildRecycleAdapter.
 * The "more" link opens DocLibActivity with the section's "id" and "name" as the root tag. Each
 * bind builds a new child adapter and layout manager for the section shown.
 */
package com.veltefen.xuser.support;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.DocLibActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatherRecycleAdapter extends RecyclerView.Adapter<FatherRecycleAdapter.ViewHolder> {
    private Context context;
    private JSONArray array;

    /**
     * array must not be null, since getItemCount reads its length.
     */
    public FatherRecycleAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_support_recycleview_1, parent, false);
        return new FatherRecycleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject object = array.getJSONObject(position);
            holder.titleTxt.setText(object.getString("name"));
            // A missing "showmore" throws before the child list is set, and the exception is
            // logged. Both branches set visibility because holders are recycled, and a link shown
            // for an earlier row would otherwise stay visible.
            if (object.getBoolean("showmore")) {
                holder.moreTxt.setVisibility(View.VISIBLE);
                holder.moreTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click reads "id" and "name" from the captured object at tap time; a
                        // missing key is logged and no screen opens.
                        Intent intent = new Intent(context, DocLibActivity.class);
                        try {
                            intent.putExtra("com.nu.extra.root_tagid", object.getInt("id"));
                            intent.putExtra("com.nu.extra.root_tagname", object.getString("name"));
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.moreTxt.setVisibility(View.GONE);
            }
            // A missing "child" array throws here and leaves the nested list as last bound. The
            // child list scrolls horizontally in normal, not reversed, order.
            ChildRecycleAdapter adapter = new ChildRecycleAdapter(context, object.getJSONArray("child"));
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            manager.setReverseLayout(false);
            holder.childRecyclerView.setLayoutManager(manager);
            holder.childRecyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Each array element becomes one section row.
        return array.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxt;
        TextView moreTxt;
        RecyclerView childRecyclerView;

        /**
         * Looks up the title, the "more" link and the nested list once per inflated row.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            titleTxt = view.findViewById(R.id.title);
            moreTxt = view.findViewById(R.id.check_all);
            childRecyclerView = view.findViewById(R.id.child_recycler_view);
        }
    }
}
