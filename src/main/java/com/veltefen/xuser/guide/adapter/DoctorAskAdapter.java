/*
 * Binds a JSON array of menu entries, each with an icon, title, count and navigation data, to rows
 * in a list. The first row is handled separately: tapping it opens the patient-education Flutter
 * page and passes the saved login token. While the "doctor.edu.remind" preference is still empty,
 * that tap shows a notice dialog first and opens the page only after the user confirms. Every
 * other row hands its "subpage" object to LocalJumpUtils.jumpView. A missing icon, title or count
 * makes binding throw.
 */
package com.veltefen.xuser.guide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.flutter.FlutterRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.databinding.ItemDoctorAskBinding;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAskAdapter extends RecyclerView.Adapter<DoctorAskAdapter.MyViewHolder> {
    private final Context mContext;
    private final JSONArray mArray;
    /**
     * Kept as a field so the dialog's ok() callback can dismiss the same dialog it belongs to. It
     * is reassigned on each first-row tap while the preference is empty.
     */
    private IConfirmDialog confirmDialog;

    public DoctorAskAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorAskBinding mBinding = ItemDoctorAskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            JSONObject itemObj = mArray.getJSONObject(position);
            ImageDisplay.display(holder.mBinding.ivDoctorAsk, itemObj.getString("icon"));
            holder.mBinding.tvDoctorAskTitle.setText(itemObj.getString("title"));
            // An empty count or "0" hides the badge, and any other value, such as "3", is shown as
            // it is. Both branches set visibility because rows are recycled.
            if (TextUtils.isEmpty(itemObj.getString("count")) || itemObj.getString("count").equals("0")) {
                holder.mBinding.tvDoctorAskCount.setVisibility(View.GONE);
            } else {
                holder.mBinding.tvDoctorAskCount.setVisibility(View.VISIBLE);
                holder.mBinding.tvDoctorAskCount.setText(itemObj.getString("count"));
            }
            holder.mBinding.clDoctorTeam.setOnClickListener(v -> {
                // Compares the position captured at bind time, so the rows must be rebound if the
                // array's order changes.
                if (position == 0) {
                    // the reminder dialog is shown only once, before the first visit
                    if (PreferenceHelper.getString("doctor.edu.remind").isEmpty()) {
                        confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                // The flag is written before navigating, so later taps skip the
                                // dialog and open the page directly.
                                PreferenceHelper.putString("doctor.edu.remind", "yes");
                                confirmDialog.dismiss();
                                Map<String, Object> results = new HashMap<>();
                                results.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                                FlutterRegistry.router().openPage("/patientEducation", results);
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                        confirmDialog.setTitle("温馨提示");
                        confirmDialog.setMessage("系统为患者制定了教育相关内容，在患者不同服务阶段进行内容推送。");
                        confirmDialog.setConfirm("知道了");
                        // Touching outside cannot close the dialog; only its buttons close it, and
                        // only the confirm button stores the flag.
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }else{
                        // The same navigation as ok(), taken once the flag has been stored.
                        Map<String, Object> results = new HashMap<>();
                        results.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                        FlutterRegistry.router().openPage("/patientEducation", results);
                    }

                } else {
                    // A row without a subpage object only logs the error, and the tap does
                    // nothing.
                    try {
                        LocalJumpUtils.jumpView(mContext, itemObj.getJSONObject("subpage"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (JSONException e) {
            // Rethrows a binding-time JSON error unchecked, so a malformed item fails at once
            // instead of showing a half-filled row.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mArray.length();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorAskBinding mBinding;

        public MyViewHolder(ItemDoctorAskBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
