/*
 * Maps each DoctorPatientListInfo to one of three view types by its type field: 0, 1, or any other
 * value. onCreateViewHolder inflates one of three patient detail layouts for that type, and the
 * three holder classes keep no view references. The view type constants act as the link between
 * getItemViewType and onCreateViewHolder.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.cgm.DoctorPatientListInfo;

import java.util.List;

public class PatientDetailListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<DoctorPatientListInfo> mData;

    public PatientDetailListAdapter(Context context, List<DoctorPatientListInfo> list) {
        this.mContext = context;
        this.mData = list;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layouts are inflated with no root, so root layout params from the XML are not
        // applied at this point and the view is not added to the parent.
        if (viewType == TYPE_PULL_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_patient_detail_one, null);
            return new PullImageHolder(view);
        } else if (viewType == TYPE_RIGHT_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_patient_detail_two, null);
            return new RightImageHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_patient_detail_three, null);
            return new ThreeImageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType is never called on it.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        DoctorPatientListInfo info = mData.get(position);
        // Only 0 and 1 have their own types; any other value, for example 2, 5 or -1, maps to
        // TYPE_THREE_IMAGE.
        if (info.type == 0) {
            return TYPE_PULL_IMAGE;
        } else if (info.type == 1) {
            return TYPE_RIGHT_IMAGE;
        } else {
            return TYPE_THREE_IMAGE;
        }
    }

    /**
     * These constants have the same values as the model's type field for 0 and 1, so the mapping
     * in getItemViewType is one to one for those two values.
     */
    public static final int TYPE_PULL_IMAGE = 0;
    public static final int TYPE_RIGHT_IMAGE = 1;
    public static final int TYPE_THREE_IMAGE = 2;

    private class PullImageHolder extends RecyclerView.ViewHolder {

        public PullImageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class RightImageHolder extends RecyclerView.ViewHolder {

        public RightImageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class ThreeImageHolder extends RecyclerView.ViewHolder {

        public ThreeImageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
