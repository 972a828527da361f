/*
 * Binds each JSONObject in a JSONArray to a reusable list row that shows a title, a read-count
 * text and an icon, and makes the row open WebViewActivity at the item's url. getCount follows the
 * array's current length. getView inflates a row only when none is recycled, then rebinds every
 * field and the click listener on each call. A missing key raises JSONException, which is caught
 * per row and only logged.
 */
package com.veltefen.xuser.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthInfoAdapter extends BaseAdapter {

    /**
     * The caller's own array is kept, so entries added to it later appear after
     * notifyDataSetChanged.
     */
    private JSONArray mArray;
    private Context mContext;

    public HealthInfoAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }

    @Override
    public int getCount() {
        return mArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guide_health_info, null);
        }

        final TextView title = (TextView) convertView.findViewById(R.id.title);
        final TextView desc = (TextView) convertView.findViewById(R.id.desc);
        final RoundedImageView image = (RoundedImageView) convertView.findViewById(R.id.image);
        // getString throws when a key is absent, so a failure stops binding partway; a recycled
        // row then keeps the remaining text, image and click listener of the item it showed
        // before.
        try {
            final JSONObject obj = mArray.getJSONObject(position);
            title.setText(obj.getString("title"));
            desc.setText(obj.getString("read_total"));
            image.setCornerRadius(16.0F);

            // An empty icon value shows the bundled default drawable instead of going through
            // ImageDisplay.
            if (TextUtils.isEmpty(obj.getString("icon"))) {
                image.setImageResource(R.drawable.ic_support_defult);
            } else {
                ImageDisplay.display(image, obj.getString("icon"));
            }

            final String url = obj.getString("url");
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // title is read at click time, so the extra carries whatever text this row
                // displays when tapped; url was captured when the row was bound.
                intent.putExtra("TITLE", title.getText());
                intent.putExtra("com.nu.extra.url", url);
                mContext.startActivity(intent);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
