/*
 * Shows the members of a team from a JSON array as round avatars with a colored border, an
 * optional tag label and a name. Tapping a member hands its "subpage" object to
 * LocalJumpUtils.jumpView. Each item must carry tag_color, tag, photo and realname, or binding
 * throws.
 */
package com.veltefen.xuser.guide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.databinding.ItemDoctorTeamBinding;
import com.veltefen.xuser.utils.ImageDisplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTeamAdapter extends RecyclerView.Adapter<DoctorTeamAdapter.MyViewHolder> {
    private final Context mContext;
    private final JSONArray mArray;

    public DoctorTeamAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorTeamBinding mBinding = ItemDoctorTeamBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            JSONObject itemObj = mArray.getJSONObject(position);
            holder.mBinding.image.setCornerRadius(90);
            holder.mBinding.image.setBorderWidth(4);
            // The border color comes from the item's tag_color string, for example "#3F8CFF".
            // Color.parseColor throws IllegalArgumentException on a value it cannot parse, and the
            // JSONException handler below does not catch that.
            holder.mBinding.image.setBorderColor(Color.parseColor(itemObj.getString("tag_color")));
            // The label is hidden both for an empty tag and for the literal text "null", which is
            // what a JSON null reads as through getString.
            if (TextUtils.isEmpty(itemObj.getString("tag")) ||  itemObj.getString("tag").equals("null")) {
                holder.mBinding.title.setVisibility(View.GONE);
            }else{
                holder.mBinding.title.setVisibility(View.VISIBLE);
                holder.mBinding.title.setText(itemObj.getString("tag"));
            }
            // An empty photo uses the bundled avatar drawable. Setting it explicitly also replaces
            // a picture left over from a recycled row.
            if (TextUtils.isEmpty(itemObj.getString("photo"))) {
                holder.mBinding.image.setImageResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(holder.mBinding.image, itemObj.getString("photo"));
            }
            holder.mBinding.name.setText(itemObj.getString("realname"));
            holder.mBinding.llDoctorTeam.setOnClickListener(v -> {
                try {
                    // The subpage is looked up at tap time, so a missing one is only logged and
                    // the tap does nothing.
                    LocalJumpUtils.jumpView(mContext, itemObj.getJSONObject("subpage"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            // Turns a binding-time JSON error into an unchecked exception, so a malformed item is
            // noticed at once.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mArray.length();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorTeamBinding mBinding;

        public MyViewHolder(ItemDoctorTeamBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
