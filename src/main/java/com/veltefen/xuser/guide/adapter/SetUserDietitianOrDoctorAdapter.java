/*
 * Fills list rows with four text fields per entry and a set action that asks which role to assign.
 * Most of the text is a fixed string plus the row position; only the phone field reads the entry,
 * from its integer key "a". Tapping the set view opens a three-item dialog. Its first two items
 * start SetUserDietitianOrDoctorHaHaActivity with SetType 1 or 2. Row views are cached in a
 * ViewHolder stored as the row's tag.
 */
package com.veltefen.xuser.guide.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.guide.activity.SetUserDietitianOrDoctorHaHaActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUserDietitianOrDoctorAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;

    public SetUserDietitianOrDoctorAdapter(Context c, JSONArray a) {
        this.context = c;
        this.array = a;
    }

    @Override
    public int getCount() {
        return array.length();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row is inflated and its five views are looked up only once. A recycled row gets its
        // holder back from its tag, which works only if every convertView reaching here was
        // inflated by this adapter.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_set_user_dietitian_or_doctor, null);
            viewHolder.uName = convertView.findViewById(R.id.item_userName);
            viewHolder.uPhone = convertView.findViewById(R.id.item_userPhone);
            viewHolder.uDietitian = convertView.findViewById(R.id.item_userDietitian);
            viewHolder.uDoctor = convertView.findViewById(R.id.item_userDoctor);
            viewHolder.uSet = convertView.findViewById(R.id.item_userSet);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            JSONObject json = array.getJSONObject(position);
            viewHolder.uName.setText("\u5f20\u4e09" + position);
            // The integer is appended as text, so "a" = 5 gives the fixed digits followed by 5. A
            // missing or non-integer "a" throws here, after the name is set, so the dietitian,
            // doctor and click binding keep whatever the recycled row held.
            viewHolder.uPhone.setText("1381234432" + json.getInt("a"));
            viewHolder.uDietitian.setText("\u674e\u56db" + position);
            viewHolder.uDoctor.setText("\u738b\u6b66" + position);

            viewHolder.uSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final String[] items = new String[]{"指定营养师", "指定医生", "取消"};
                    // The choice is found by comparing the picked string with each entry of items.
                    // Because the three strings differ, this is the same as checking id 0, 1 or 2.
                    // The third item starts nothing and only reaches the dismiss below.
                    new AlertDialog.Builder(context).setItems(items, (dialog, id) -> {
                        if (items[id].equals(items[0])) {
                            Intent intent = new Intent();
                            intent.setClass(context, SetUserDietitianOrDoctorHaHaActivity.class);
                            // SetType is 1 for the first item and 2 for the second. The intent
                            // carries no other extra, so the target activity gets no row data.
                            intent.putExtra("SetType", 1);
                            context.startActivity(intent);
                        } else if (items[id].equals(items[1])) {
                            Intent intent = new Intent();
                            intent.setClass(context, SetUserDietitianOrDoctorHaHaActivity.class);
                            intent.putExtra("SetType", 2);
                            context.startActivity(intent);
                        } else if (items[id].equals(items[2])) {

                        }
                        dialog.dismiss();
                    }).setOnCancelListener(dialog -> {
                        dialog.dismiss();
                    }).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the views found at inflation, so rebinding a recycled row needs no findViewById calls.
     */
    private class ViewHolder {
        TextView uName;
        TextView uPhone;
        TextView uDietitian;
        TextView uDoctor;
        TextView uSet;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
}
