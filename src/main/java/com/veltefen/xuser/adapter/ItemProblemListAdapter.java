/*
 * Shows a multi-select list of ProblemListInfo names. A tap flips the model's checked flag,
 * redraws every row and passes the position to the listener. getCheckedCount, getCheckedId and
 * getCheckedName read the checked flags back out, in list order. The two string methods join codes
 * or names with commas and return null when nothing is checked.
 */
package com.veltefen.xuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemProblemListBinding;
import com.daltenex.utils.bean.ProblemListInfo;

import java.util.List;

public class ItemProblemListAdapter extends RecyclerView.Adapter<ItemProblemListAdapter.MyViewHolder> {
    private final Context mContext;
    private List<ProblemListInfo> mList;
    private OnItemClickListener listener;

    public ItemProblemListAdapter(Context mContext, List<ProblemListInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemProblemListBinding binding = ItemProblemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemProblemListAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String name = mList.get(position).name;
        // The model is captured so the click lambda toggles the row it was bound to.
        ProblemListInfo info=mList.get(position);
        holder.mBinding.tvName.setText(name);
        holder.itemView.setOnClickListener(view -> {
            // The selection lives on the models themselves, so it survives recycling and is what
            // the getChecked methods read.
            info.setChecked(!info.isChecked());
            // Every row is redrawn after each toggle, not just the one that was tapped.
            notifyDataSetChanged();
            if (listener != null) {
                int count = getCheckedCount();
                // The listener gets only the bind-time position; the current selection has to be
                // read through the getChecked methods.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Walks the whole list on each call and returns 0 for an empty list or when nothing is
     * checked.
     */
    public int getCheckedCount() {
        int total = 0;
        for (ProblemListInfo info:mList) {
            if (info.isChecked()) {
                total++;
            }
        }
        return total;
    }

    /**
     * Example: if the checked items have codes 3 and 7, the builder holds "3,7," and the trailing
     * comma is cut to give "3,7".
     */
    public String getCheckedId(){
        StringBuilder code = new StringBuilder();
        int total = 0;
        for (ProblemListInfo info:mList) {
            if (info.isChecked()) {
                total++;
                code.append(info.code).append(",");
            }
        }
        String codeString = code.toString();
        if (codeString.isEmpty()) {
            return null;
        }
        // Both counts walk the same list, so this returns null only if the list's checked state
        // changes between the two passes.
        if (total != getCheckedCount()) {
            return null;
        }
        // Removes the single trailing comma; this is safe here because the empty case has already
        // returned.
        codeString =   codeString.substring(0, codeString.length() -1);
        return codeString;
    }
    /**
     * Works the same way as getCheckedId but joins names instead of codes, so two checked names
     * "A" and "B" give "A,B".
     */
    public String getCheckedName(){
        StringBuilder code = new StringBuilder();
        int total = 0;
        for (ProblemListInfo info:mList) {
            if (info.isChecked()) {
                total++;
                code.append(info.name).append(",");
            }
        }
        String codeString = code.toString();
        if (codeString.isEmpty()) {
            return null;
        }
        if (total != getCheckedCount()) {
            return null;
        }
        codeString =   codeString.substring(0, codeString.length() -1);

        return codeString;
    }
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemProblemListBinding mBinding;

        public MyViewHolder(final ItemProblemListBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }


    //设置点击事件
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
