/*
 * Lists the user's photo categories (ZiInfo), each with a title and a count, and opens a web page
 * of that category's photos when the photo area is tapped. userNo, given once to the constructor,
 * and the item's type are added as query parameters to a fixed address, which
 * UserDataInputWebViewActivity loads under a fixed title.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemFilesJiaItemBinding;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel;

import java.util.ArrayList;
import java.util.List;

public class ItemFilesPhotoListAdapter extends RecyclerView.Adapter<ItemFilesPhotoListAdapter.MyViewHolder> {

    private List<ItemMultiFilesListModel.ZiInfo> mList;
    private final Context mContext;
    /**
     * Package-private and set once, so every row builds its address with the same user number.
     */
    String userNo;

    public ItemFilesPhotoListAdapter(Context context, String userNo, ArrayList<ItemMultiFilesListModel.ZiInfo> itemList) {
        this.mContext = context;
        this.userNo = userNo;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilesJiaItemBinding binding = ItemFilesJiaItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemMultiFilesListModel.ZiInfo itemModel = mList.get(position);
        holder.mBinding.tvPhotoTitle.setText(itemModel.title);
        // Appending an empty string turns num into text, so setText receives a CharSequence and
        // not an int it would treat as a resource id.
        holder.mBinding.tvPhotoNum.setText(itemModel.num + "");
        // The listener sits on llPhoto, not on the whole itemView, so only that area opens the
        // page.
        holder.mBinding.llPhoto.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, UserDataInputWebViewActivity.class);
            // The values are joined straight into the query string; for example userNo "U1" and
            // type 2 end the address with user_no=U1&content_type=2.
            intent.putExtra("com.nu.extra.url", "https://api.health-service.example/userinfo/userphotolist?user_no=" + userNo + "&content_type=" + itemModel.type);
            intent.putExtra("TITLE", "用户档案");
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row binding so the title, count and photo area are reached directly.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemFilesJiaItemBinding mBinding;

        public MyViewHolder(@NonNull ItemFilesJiaItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
