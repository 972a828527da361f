/*
 * Shows a short list of ItemMultiPatientModel entries in three layouts, picked by itemType 1, 2 or
 * 3. getItemViewType returns the model's itemType, onCreateViewHolder turns that number into a
 * layout and holder, and onBindViewHolder copies the model's text into the holder's single text
 * view for types 1 and 2. Type 3 rows get their layout but no data.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.databinding.ItemPatientDetailTwoBinding;
import com.veltefen.xuser.model.cgm.ItemMultiPatientModel;

import java.util.List;

public class MultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context mContext;
    /**
     * Held by reference as passed in. A null list gives zero rows, but any other list is indexed
     * directly.
     */
    private List<ItemMultiPatientModel> itemList;

    public MultiItemAdapter(Context mContext, List<ItemMultiPatientModel> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    /**
     * Type 1 holder; the model text goes into tv_type.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_type);
        }
    }

    /**
     * Type 2 holder; the same text field goes into tv_patient_name instead.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ImageViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_patient_name);
        }
    }

    /**
     * Type 3 holder; it keeps no view references, so there is nothing to fill when it is bound.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ButtonViewHolder(View view) {
            super(view);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater= LayoutInflater.from(parent.getContext());
        // The cases must match the itemType values in the models. Any other value throws, which
        // stops the list from building.
        switch (viewType){
            case 1:
                View view = mInflater.inflate(R.layout.item_patient_detail_one, parent, false);
                return new TextViewHolder(view);
            case 2:
                View view2 = mInflater.inflate(R.layout.item_patient_detail_two, parent, false);
                return new ImageViewHolder(view2);
            case 3:
                View view3 = mInflater.inflate(R.layout.item_patient_detail_three, parent, false);
                return new ButtonViewHolder(view3);
            default:
                throw new IllegalArgumentException("Unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model and the holder share the position, so the casts below match the layout created
        // for that model's itemType.
        ItemMultiPatientModel itemMultiModel = itemList.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                TextViewHolder holder1= (TextViewHolder) holder;
                holder1.textView.setText(itemMultiModel.text);
                break;
            case 2:
                ImageViewHolder holder2= (ImageViewHolder) holder;
                holder2.textView.setText(itemMultiModel.text);
                break;
            // Type 3 shows its inflated layout as it is.
            case 3:
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view type or bind call is made for it.
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPatientDetailTwoBinding mBinding;

        public MyViewHolder(ItemPatientDetailTwoBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // For example, a model built with itemType 2 gets the item_patient_detail_two layout and
        // an ImageViewHolder.
        ItemMultiPatientModel itemMultiModel = itemList.get(position);
        return itemMultiModel.itemType;
    }

}
