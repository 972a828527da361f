/*
 * Feeds a ListView-style widget from a JSONArray of tool entries, each holding a scene_info object
 * with icon, title and show_num. getView reuses the given view or inflates the item layout, loads
 * the icon and title, and shows a count badge. Taps are forwarded to the listener with the row
 * index.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.utils.ImageDisplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherToolsAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray mArray;
    private OnItemClickListener listener;

    public OtherToolsAdapter(Context context, JSONArray array) {
        this.mContext = context;
        this.mArray = array;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mArray.length();
    }

    @Override
    public Object getItem(int i) {
        // No per-item object or stable id is offered. getItem returns null and getItemId returns 0
        // for every row, and callers get the index from the click listener instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_other_tools, null);
        }
        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.text);
        TextView mConsultationCount = view.findViewById(R.id.msgCnt);
        JSONObject jsonObject = null;
        try {
            jsonObject = mArray.getJSONObject(i);
            // The value is discarded, but getInt throws JSONException when scene_type is missing
            // or not numeric. Such an entry skips the rest of the binding.
            jsonObject.getInt("scene_type");
            JSONObject scene_info = jsonObject.getJSONObject("scene_info");
            ImageDisplay.display(imageView, scene_info.getString("icon"));
            textView.setText(scene_info.getString("title"));
            // The badge is hidden for an empty show_num or for "0", and shown with the text
            // otherwise. For example, "" or "0" hides it, while "5" shows "5". A missing show_num
            // key throws and lands in the catch.
            if (TextUtils.isEmpty(scene_info.getString("show_num"))) {
                mConsultationCount.setVisibility(View.GONE);
            } else if (scene_info.getString("show_num").equals("0")) {
                mConsultationCount.setVisibility(View.GONE);
            } else {
                mConsultationCount.setVisibility(View.VISIBLE);
                mConsultationCount.setText(scene_info.getString("show_num"));
            }

            // The listener is set again on every getView, so a recycled view reports its current
            // index i.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(i);
                }
            });

        } catch (JSONException e) {
            // On a JSON error the view is returned as it is. A recycled view may therefore still
            // show the icon, title and badge of its previous row.
            e.printStackTrace();
        }
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
