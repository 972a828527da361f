/*
 * Shows meal-time choices as selectable chips in a RecyclerView, each row showing its bean's
 * title. A checked bean is drawn with a light blue fill and blue text, an unchecked one with grey
 * fill and grey text. Taps go to the OnItemClickListener with the row's position. The adapter
 * changes no checked state itself, so the listener's owner must update the beans and notify the
 * adapter for the colours to change.
 */
package com.veltefen.xuser.cgm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemCgmFoodTimeBinding;
import com.veltefen.xuser.model.cgm.CgmFoodTimeBean;

import java.util.List;

public class CgmFoodTimeAdapter extends RecyclerView.Adapter<CgmFoodTimeAdapter.MyViewHolder> {

    private OnItemClickListener listener;

    private final Context mContext;
    private List<CgmFoodTimeBean> mList;

    public CgmFoodTimeAdapter(Context mContext, List<CgmFoodTimeBean> list ) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        ItemCgmFoodTimeBinding binding = ItemCgmFoodTimeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder( binding );
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        CgmFoodTimeBean bean = mList.get(position);

        holder.mBinding.tvName.setText( bean.title );
        // Both branches set fill and text colour because holders are recycled; the values are ARGB
        // ints whose leading 0xFF makes them opaque.
        if (mList.get(position).isChecked()) {
            holder.mBinding.slCheck.getShapeDrawableBuilder().setSolidColor(0xFFF2F8FB).intoBackground();
            holder.mBinding.tvName.setTextColor(0xFF4B99D0);
        } else {
            holder.mBinding.slCheck.getShapeDrawableBuilder().setSolidColor(0xFFF5F5F5).intoBackground();
            holder.mBinding.tvName.setTextColor(0xFF666666);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, not captured from the bind, so it stays
                    // right after rows move; it can be RecyclerView.NO_POSITION (-1) while a row
                    // is being removed.
                    listener.onItemClick( holder.getAdapterPosition() );
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemCgmFoodTimeBinding mBinding;

        public MyViewHolder( ItemCgmFoodTimeBinding binding ) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
