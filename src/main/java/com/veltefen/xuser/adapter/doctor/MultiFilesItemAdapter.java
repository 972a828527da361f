/*
 * Renders a patient file screen as a vertical list of sections, one layout per row, chosen by the
 * row model's itemType from 1 to 4. getItemViewType reads itemType from the shared list,
 * onCreateViewHolder inflates the matching layout into one of four holder classes, and
 * onBindViewHolder casts the holder back and fills it. Filling a row means setting its text views
 * and giving each nested RecyclerView a fresh layout manager and child adapter built from one of
 * the model's sub-lists. The context and list are shared by all rows, and userNo is only passed on
 * to the photo grid adapter.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.veltefen.xuser.R;
import com.veltefen.xuser.databinding.ItemPatientDetailTwoBinding;
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel;
import com.veltefen.xuser.utils.EmptyUtils;

import java.util.List;

public class MultiFilesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context mContext;
    /**
     * Held by reference as passed in. getItemCount treats null as zero rows, while getItemViewType
     * and onBindViewHolder index it directly.
     */
    private final List<ItemMultiFilesListModel> itemList;
    /**
     * Used only when building ItemFilesPhotoListAdapter for type 3 rows.
     */
    private String userNo;

    public MultiFilesItemAdapter(Context mContext, String mUserNo, List<ItemMultiFilesListModel> itemList) {
        this.mContext = mContext;
        this.userNo = mUserNo;
        this.itemList = itemList;
    }

    /**
     * Holder for type 1 rows; it looks up its two text views and five nested lists once, so later
     * binds skip findViewById.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvZhuValue;
        RecyclerView rv_base;
        RecyclerView rv_base_fei;
        RecyclerView rv_fei_history;

        TextView tvJiValue;
        RecyclerView rv_disease_history;
        RecyclerView rv_base_other;

        public TextViewHolder(View view) {
            super(view);
            tvZhuValue = view.findViewById(R.id.tv_zhu_value);
            rv_base = view.findViewById(R.id.rv_base);
            rv_base_fei = view.findViewById(R.id.rv_fei);
            rv_fei_history = view.findViewById(R.id.rv_fei_history);

            tvJiValue = view.findViewById(R.id.tv_ji_value);
            rv_disease_history = view.findViewById(R.id.rv_disease_history);
            rv_base_other = view.findViewById(R.id.rv_base_other);
        }
    }

    /**
     * Holder for type 2 rows: two text views and two nested tag lists.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView tvFatValue;
        TextView tv_fen_value;
        RecyclerView rv_fei_reason;
        RecyclerView rv_fei_why;

        public ImageViewHolder(View view) {
            super(view);
            tvFatValue = view.findViewById(R.id.tv_fei_value);
            tv_fen_value = view.findViewById(R.id.tv_fen_value);
            rv_fei_reason = view.findViewById(R.id.rv_fei_reason);
            rv_fei_why = view.findViewById(R.id.rv_fei_why);
        }
    }

    /**
     * Holder for type 3 rows: a photo grid and a text view that takes its place when there are no
     * photos.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhotoEmpty;
        RecyclerView rv_photo;

        public ButtonViewHolder(View view) {
            super(view);
            tvPhotoEmpty = view.findViewById(R.id.tv_photo_empty);
            rv_photo = view.findViewById(R.id.rv_photo);
        }
    }

    /**
     * Holder for type 4 rows, using the same list-or-empty-text pattern as the photo row.
     */
    public static class AskViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ask_empty;
        RecyclerView rv_ask;

        public AskViewHolder(View view) {
            super(view);
            tv_ask_empty = view.findViewById(R.id.tv_ask_empty);
            rv_ask = view.findViewById(R.id.rv_ask);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater= LayoutInflater.from(parent.getContext());
        // The case values must match the itemType values in the model. Any other value, such as 0
        // or 5, throws here, so a new row kind needs a case here and a case in onBindViewHolder.
        switch (viewType){
            case 1:
                //item_patient_files_base
                View view = mInflater.inflate(R.layout.item_patient_files_base, parent, false);
                return new TextViewHolder(view);
            case 2:
                View view2 = mInflater.inflate(R.layout.item_patient_files_fei, parent, false);
                //item_patient_files_fei
                return new ImageViewHolder(view2);
            case 3:
                View view3 = mInflater.inflate(R.layout.item_patient_files_jia, parent, false);
                return new ButtonViewHolder(view3);
            case 4:
                View view4 = mInflater.inflate(R.layout.item_patient_files_ask, parent, false);
                return new AskViewHolder(view4);
            default:
                throw new IllegalArgumentException("Unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model and the holder come from the same position, so each cast below matches the
        // layout that onCreateViewHolder built for this itemType.
        ItemMultiFilesListModel itemMultiModel = itemList.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                TextViewHolder holder1= (TextViewHolder) holder;
                // A new layout manager and adapter are set on every bind because a recycled holder
                // may still show another row's data. A layout manager can be attached to only one
                // RecyclerView at a time, so each nested list gets its own.
                holder1.rv_base.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
                ItemFilesListItemAdapter itemFilesListAdapter = new ItemFilesListItemAdapter(mContext, itemMultiModel.baseList);
                holder1.rv_base.setAdapter(itemFilesListAdapter);
                // chfcomp is shown as plain text next to the nested lists.
                holder1.tvZhuValue.setText(itemMultiModel.chfcomp);

                holder1.rv_base_fei.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
                ItemFilesListItemAdapter itemFilesFeiAdapter = new ItemFilesListItemAdapter(mContext, itemMultiModel.fatHistory);
                holder1.rv_base_fei.setAdapter(itemFilesFeiAdapter);

                holder1.rv_fei_history.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
                ItemFilesBaseFeiHistoryAdapter itemFilesBaseFeiHistoryAdapter = new ItemFilesBaseFeiHistoryAdapter(mContext,itemMultiModel.loseWeightTypeList);
                holder1.rv_fei_history.setAdapter(itemFilesBaseFeiHistoryAdapter);

                holder1.tvJiValue.setText(itemMultiModel.recent);

                //疾病史
                FlexboxLayoutManager manager1=new FlexboxLayoutManager(mContext);
                // Row direction with wrapping lays the disease items left to right and starts a
                // new line when one is full, so short items flow like words in a sentence.
                manager1.setFlexDirection(FlexDirection.ROW);
                manager1.setFlexWrap(FlexWrap.WRAP);
                manager1.setAlignItems(AlignItems.CENTER);
                manager1.setJustifyContent(JustifyContent.FLEX_START);
                holder1.rv_disease_history.setLayoutManager(manager1);
                ItemDiseaseListAdapter itemFilesListDiseaseAdapter=new ItemDiseaseListAdapter(mContext,itemMultiModel.diseaseList);
                holder1.rv_disease_history.setAdapter(itemFilesListDiseaseAdapter);

                //其他
                holder1.rv_base_other.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
                ItemPastHistoryListAdapter itemPastHistoryListAdapter = new ItemPastHistoryListAdapter(mContext,itemMultiModel.otherList);
                holder1.rv_base_other.setAdapter(itemPastHistoryListAdapter);
                break;
            case 2:
                ImageViewHolder holder2= (ImageViewHolder) holder;
                holder2.tvFatValue.setText(itemMultiModel.fatLevelName);
                holder2.tv_fen_value.setText(itemMultiModel.intervImpetus);
                // manager2 and manager3 are separate instances because a FlexboxLayoutManager,
                // like any layout manager, can serve only one RecyclerView.
                FlexboxLayoutManager manager2=new FlexboxLayoutManager(mContext);
                manager2.setFlexDirection(FlexDirection.ROW);
                manager2.setFlexWrap(FlexWrap.WRAP);
                manager2.setAlignItems(AlignItems.CENTER);
                manager2.setJustifyContent(JustifyContent.FLEX_START);
                holder2.rv_fei_reason.setLayoutManager(manager2);
                ItemDiseaseListAdapter itemFatAdapter=new ItemDiseaseListAdapter(mContext,itemMultiModel.fatReasonList);
                holder2.rv_fei_reason.setAdapter(itemFatAdapter);

                FlexboxLayoutManager manager3=new FlexboxLayoutManager(mContext);
                manager3.setFlexDirection(FlexDirection.ROW);
                manager3.setFlexWrap(FlexWrap.WRAP);
                manager3.setAlignItems(AlignItems.CENTER);
                manager3.setJustifyContent(JustifyContent.FLEX_START);
                holder2.rv_fei_why.setLayoutManager(manager3);
                ItemDiseaseListAdapter itemFatAdapter3=new ItemDiseaseListAdapter(mContext,itemMultiModel.interventionObstacleList);
                holder2.rv_fei_why.setAdapter(itemFatAdapter3);

                break;
            case 3:
                ButtonViewHolder holder3= (ButtonViewHolder) holder;
                // Both visibilities are set in each branch because a recycled holder may arrive in
                // the other state. With a non-empty ziList the grid has 3 columns, so 7 photos
                // fill rows of 3, 3 and 1. Otherwise the grid is hidden and the empty text shows.
                if (EmptyUtils.isNotEmptyList(itemMultiModel.ziList)){
                    holder3.rv_photo.setVisibility(View.VISIBLE);
                    holder3.tvPhotoEmpty.setVisibility(View.GONE);
                    GridLayoutManager manager=new GridLayoutManager(mContext,3);
                    holder3.rv_photo.setLayoutManager(manager);
                    ItemFilesPhotoListAdapter itemFilesListPhotoAdapter=new ItemFilesPhotoListAdapter(mContext,userNo,itemMultiModel.ziList);
                    holder3.rv_photo.setAdapter(itemFilesListPhotoAdapter);
                }else {
                    holder3.rv_photo.setVisibility(View.GONE);
                    holder3.tvPhotoEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Same pattern as the photo row: a non-empty askList shows a vertical list and
                // hides the empty text, and anything else reverses both.
                if (EmptyUtils.isNotEmptyList(itemMultiModel.askList)){
                    AskViewHolder holder4= (AskViewHolder) holder;
                    holder4.rv_ask.setVisibility(View.VISIBLE);
                    holder4.tv_ask_empty.setVisibility(View.GONE);
                    holder4.rv_ask.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
                    ItemFilesAskListAdapter adapter1 = new ItemFilesAskListAdapter(mContext, itemMultiModel.askList);
                    holder4.rv_ask.setAdapter(adapter1);
                }else {
                    AskViewHolder holder5= (AskViewHolder) holder;
                    holder5.rv_ask.setVisibility(View.GONE);
                    holder5.tv_ask_empty.setVisibility(View.VISIBLE);
                }
                break;
            // Unknown types were already rejected in onCreateViewHolder, so no holder of another
            // type reaches this point.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView never calls getItemViewType or
        // onBindViewHolder on it.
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
        // itemType is returned unchanged and becomes the viewType handed to onCreateViewHolder.
        ItemMultiFilesListModel itemMultiModel = itemList.get(position);
        return itemMultiModel.itemType;
    }

}
