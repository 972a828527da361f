/*
 * Shows one row per patient in a doctor's list: avatar, name, start and end weight with a trend
 * arrow, first-visit day and a follow icon. RecyclerView calls onCreateViewHolder to inflate a row
 * binding held by MyViewHolder, then onBindViewHolder fills that row from the
 * DoctorPatientListInfo at the same position in mList. The list is kept by reference from the
 * caller, so the caller's later changes appear only after a notify call on this adapter. Tapping
 * the follow icon flips isFollowed on the list item itself, and tapping the row opens
 * PatientDetailListActivity for that patient's userid.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.doctor.PatientDetailListActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.databinding.ItemDoctorPatientsListBinding;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.model.cgm.DoctorPatientListInfo;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.StringUtils;

import java.util.List;

public class DoctorPatientListAdapter extends RecyclerView.Adapter<DoctorPatientListAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<DoctorPatientListInfo> mList;
    private final Context mContext;

    public DoctorPatientListAdapter(Context context, List<DoctorPatientListInfo> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorPatientsListBinding binding = ItemDoctorPatientsListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click listeners below capture this item and holder directly instead of looking up
        // position later, so each listener acts on the patient bound here; the next bind of this
        // holder replaces both listeners.
        DoctorPatientListInfo infoListBean = mList.get(position);
        //设置圆角
        holder.mBinding.ivAvatar.setCornerRadius(80);
        // Both branches set an image so that a recycled row never keeps the previous patient's
        // avatar; an empty or missing avatar falls back to the local ic_avatar drawable.
        if (StringUtils.isEmpty(infoListBean.avatar)) {
            holder.mBinding.ivAvatar.setImageResource(R.drawable.ic_avatar);
        } else {
            ImageDisplay.display(holder.mBinding.ivAvatar, infoListBean.avatar);
        }
        // A missing or empty name shows a dash placeholder rather than a blank field.
        if (StringUtils.isEmpty(infoListBean.name)) {
            holder.mBinding.tvName.setText("——");
        } else {
            holder.mBinding.tvName.setText(infoListBean.name);
        }

        //体重变化
        holder.mBinding.firstWeight.setText(CommonUtils.getTwo(infoListBean.startWeight) + "");
        // Appending an empty string turns whatever CommonUtils.getTwo returns into text, so
        // setText gets a CharSequence and not an int that it would treat as a resource id; the
        // same is done for the start weight just above.
        holder.mBinding.lastWeight.setText(CommonUtils.getTwo(infoListBean.endWeight) + "");

        // Raw weights are compared, not the getTwo output; for example start 72.0 and end 70.5
        // gives the down arrow, and equal weights hide the arrow.
        if (infoListBean.endWeight > infoListBean.startWeight) {
            holder.mBinding.weightChange.setVisibility(View.VISIBLE);
            holder.mBinding.weightChange.setImageResource(R.drawable.ic_doctor_up);
        } else if (infoListBean.endWeight < infoListBean.startWeight) {
            holder.mBinding.weightChange.setVisibility(View.VISIBLE);
            holder.mBinding.weightChange.setImageResource(R.drawable.ic_doctor_down);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout while hiding it,
            // and every branch sets visibility so a recycled row's earlier arrow never lingers.
            holder.mBinding.weightChange.setVisibility(View.INVISIBLE);
        }

        // Drops the first five characters (the year) of fistTime; the "--" of a patient with no
        // first visit shows as it is.
        holder.mBinding.dateDay.setText(infoListBean.fistTime.length() > 5 ? infoListBean.fistTime.substring(5, infoListBean.fistTime.length()) : infoListBean.fistTime);

        //关注
        if(infoListBean.isFollowed == 1){
            // Only isFollowed == 1 counts as followed; 0 or any other value shows the not-followed
            // icon.
            holder.mBinding.ivLike.setImageResource(R.drawable.ic_doctor_like_yes);
        }else{
            holder.mBinding.ivLike.setImageResource(R.drawable.ic_doctor_like_no);
        }

        // The tap flips isFollowed on the model and swaps the icon at once, so a later rebind of
        // this position shows the same state. The User built here holds the patient's userid and
        // isLike set to the new state, true when going from not followed to followed.
        holder.mBinding.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User follow = new User();
                follow.userId = infoListBean.userid;
                if(infoListBean.isFollowed == 1){
                    follow.isLike = false;
                    infoListBean.isFollowed = 0;
                    holder.mBinding.ivLike.setImageResource(R.drawable.ic_doctor_like_no);
                }else{
                    follow.isLike = true;
                    infoListBean.isFollowed = 1;
                    holder.mBinding.ivLike.setImageResource(R.drawable.ic_doctor_like_yes);
                }
            }
        });


        // The patient's id travels under the "userid" extra key, which is the key the detail
        // activity has to read.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PatientDetailListActivity.class);
                intent.putExtra("userid", infoListBean.userid);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the generated binding so onBindViewHolder reaches each row view without findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorPatientsListBinding mBinding;

        public MyViewHolder(@NonNull ItemDoctorPatientsListBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
