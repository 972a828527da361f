/*
 * Turns a JSONArray of tool entries into menu rows showing an icon, a title and an optional count
 * badge, all taken from each entry's nested scene_info object. Clicks are not handled here: each
 * row reports only its position to the OnItemClickListener set from outside, and the receiver
 * looks up the entry itself. Views are recycled through convertView, and every field is reassigned
 * on each getView call.
 */
package com.veltefen.xuser.guide.adapter;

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

public class HomeToolsAdapter extends BaseAdapter {

    private JSONArray mArray;
    private Context mContext;

    /**
     * Receives the row position, which is also the entry's index in the JSONArray.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public HomeToolsAdapter(Context context, JSONArray mArray) {
        this.mContext = context;
        this.mArray = mArray;
    }

    /**
     * The field is read when a row is tapped, so setting or replacing the listener after rows
     * exist still takes effect; with null, taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mArray.length();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guide_menu, null);
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.image);
        final TextView title = (TextView) convertView.findViewById(R.id.text);
        final TextView tipStr = (TextView) convertView.findViewById(R.id.msgCnt);

        try {
            final JSONObject manageItem = mArray.getJSONObject(position);
            // read but unused; throws if the item has no scene_type
            manageItem.getInt("scene_type");
            final JSONObject scene_info = manageItem.getJSONObject("scene_info");
            ImageDisplay.display(image, scene_info.getString("icon"));
            title.setText(scene_info.getString("title"));

            // The badge shows only for a non-empty value other than "0": "5" shows "5", while ""
            // or "0" hide it. getString turns a numeric 0 into "0", so both forms hide it.
            if (TextUtils.isEmpty(scene_info.getString("show_num"))) {
                tipStr.setVisibility(View.GONE);
            } else if (scene_info.getString("show_num").equals("0")) {
                tipStr.setVisibility(View.GONE);
            } else {
                tipStr.setVisibility(View.VISIBLE);
                tipStr.setText(scene_info.getString("show_num"));
            }

            // position is final and captured per bind, so a recycled row reports its current
            // position, not the one it had before.
            convertView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
