package com.veltefen.xuser.glp1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a JSONArray of medication records as fixed-size cells showing date, time and dosage. The
 * entry flagged as last registered gets a marker.
 */
public class GlpMedicationAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    public GlpMedicationAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }
    @Override
    public int getCount() {
        return  array.length();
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
        convertView = LayoutInflater.from(context).inflate(R.layout.item_medication, null);
        // Four cells share the stored width less 24 density units. With a stored width of 1080 px
        // and density 3, each cell is (1080 - 72) / 4 = 252 px wide and 112 * 3 = 336 px tall.
        convertView.setLayoutParams(new LinearLayout.LayoutParams((PreferenceHelper.getInt("com.veltefen.width") - (int) (PreferenceHelper.getFloat("com.veltefen.density") * 24)) / 4,  (int)(112*PreferenceHelper.getFloat("com.veltefen.density"))));
        try {
            JSONObject jsonObject = array.getJSONObject(position);
            ImageView image = convertView.findViewById(R.id.image);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView value = (TextView) convertView.findViewById(R.id.value);
            // optInt yields 0 when the key is missing, so only an explicit 1 shows the marker.
            // INVISIBLE keeps the marker's space so cells stay aligned.
            if(1==jsonObject.optInt("isLastRegister")){
                image.setVisibility(View.VISIBLE);
            }else{
                image.setVisibility(View.INVISIBLE);
            }
            // Status 3 or 4 hides the dosage but keeps its space. Any other status needs an
            // integer dosage, which is shown with an mg suffix.
            if(3==jsonObject.optInt("status")||4==jsonObject.optInt("status")){
                value.setVisibility(View.INVISIBLE);
            }else{
                value.setVisibility(View.VISIBLE);
                value.setText(jsonObject.getInt("dosage")+"mg");
            }

            // Date and time come preformatted from the nested params object.
            date.setText(jsonObject.getJSONObject("params").getString("mothDay") );
            time.setText(jsonObject.getJSONObject("params").getString("hourMinute"));

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return convertView;
    }
}
