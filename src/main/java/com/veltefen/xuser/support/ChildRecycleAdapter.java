/*
 * Binds each JSONObject of a JSON array to a row showing a rounded, center-cropped Glide image
 * from "img" and a title from "title". Tapping the image opens the object's "url" in
 * WebViewActivity. The array passed in is kept as the data source, and its length is the item
 * count.
 */
package com.veltefen.xuser.support;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.core.image.GlideRoundTransform;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildRecycleAdapter extends RecyclerView.Adapter<ChildRecycleAdapter.ViewHolder> {
    private Context context;
    private JSONArray array;

    /**
     * array must not be null, because getItemCount calls length() on it.
     */
    public ChildRecycleAdapter(Context context, JSONArray array){
        this.context = context;
        this.array = array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_support_recycleview_child, parent, false);
        return new ChildRecycleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // A missing "img" or "title" key throws; the exception is logged and the rest of this
            // row stays as previously bound.
            JSONObject jsonObject = array.getJSONObject(position);
            // The same default drawable is shown while loading and when loading fails; the row
            // image is cropped and given rounded corners by GlideRoundTransform.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.ic_support_defult)
                    .error(R.drawable.ic_support_defult)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new GlideRoundTransform(8));
            Glide.with(context).load(jsonObject.getString("img")).apply(options).into(holder.titleImg);
            holder.titleTxt.setText(jsonObject.getString("title"));
            // Set on every bind, so a recycled holder always opens the object of its current
            // position. The lambda captures jsonObject and reads "url" only at tap time.
            holder.titleImg.setOnClickListener((view)->{
                Intent intent = new Intent(context, WebViewActivity.class);
                try {
                    // A missing "url" throws and is logged, and an empty one is ignored, so in
                    // both cases nothing opens.
                    if (!TextUtils.isEmpty(jsonObject.getString("url"))) {
                        intent.putExtra("TITLE", jsonObject.getString("title"));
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
        // Equals the array length, so positions passed to onBindViewHolder index straight into the
        // array.
        return array.length();
    }

    /**
     * Caches the image and text views once per inflated row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView titleImg;
        TextView titleTxt;
        public ViewHolder(@NonNull View view) {
            super(view);
            titleImg = view.findViewById(R.id.image);
            titleTxt = view.findViewById(R.id.text);
        }
    }
}
