package com.veltefen.xuser.support;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;

import java.util.List;

/**
 * Banner pages of {@link BannerView}'s ViewPager2: one image per URL. With two or more images the page count is
 * unbounded so the banner keeps scrolling; positions wrap onto the list.
 */
public class BannerAdapter2 extends RecyclerView.Adapter<BannerAdapter2.ImageHolder> {

    public interface ViewPagerOnItemClickListener {
        void onBannerItemClick(int pos);
    }

    private final Context mContext;
    private final List<String> mList;
    private ViewPagerOnItemClickListener viewPagerOnItemClickListener;

    public BannerAdapter2(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setViewPagerOnItemClickListener(ViewPagerOnItemClickListener listener) {
        viewPagerOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundResource(R.drawable.shape_image_shadow);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        final int pos = position % mList.size();
        Glide.with(mContext).load(mList.get(pos)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (viewPagerOnItemClickListener != null) {
                viewPagerOnItemClickListener.onBannerItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size() < 2 ? mList.size() : Integer.MAX_VALUE;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView view) {
            super(view);
        }
    }
}
