/*
 * Binds list rows for picking one person. Each row has a name and a select button that opens a
 * confirm dialog built by PermissionUi. The entry at each position is fetched only so that a
 * non-object entry throws; no value is read from it. The name is a fixed string joined with the
 * position. Row views are cached in a ViewHolder kept as the row's tag, as in
 * SetUserDietitianOrDoctorAdapter.
 */
package com.veltefen.xuser.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;

import org.json.JSONArray;
import org.json.JSONException;

public class SetUserDietitianOrDoctorHaHaAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;

    public SetUserDietitianOrDoctorHaHaAdapter(Context c, JSONArray a) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_set_user_dietitian_or_doctor_haha, null);
            viewHolder.uAvator = convertView.findViewById(R.id.avatar);
            viewHolder.uRoleSign = convertView.findViewById(R.id.roleSign);
            viewHolder.uName = convertView.findViewById(R.id.userName);
            // uSelect is typed Button, so the view with id userSet must be a Button, or this
            // assignment throws ClassCastException.
            viewHolder.uSelect = convertView.findViewById(R.id.userSet);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // If this throws, the name text and button listener are skipped, so a recycled row
            // keeps those from its previous item.
            array.getJSONObject(position);
            viewHolder.uName.setText("\u5f20\u4e09" + position);

            viewHolder.uSelect.setOnClickListener(v -> {

                //弹出是否要选择该营养师
                IConfirmDialog dialog = PermissionUi.createConfirmDialog(context, new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                    }

                    @Override
                    public void cancle() {
                    }
                });
                // Texts and the outside-touch setting are all applied before show(), so they hold
                // from the dialog's first display.
                dialog.setTitle("确认选择XXX营养师？");
                dialog.setConfirm("确定");
                dialog.setCancle("取消");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView uAvator;
        ImageView uRoleSign;
        TextView uName;
        Button uSelect;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
}
