/*
 * Shows dated entries as rows, each with up to four thumbnails and an optional description.
 * getView reuses inflated rows through a ViewHolder kept in the row's tag and rebinds every view
 * on each call. Tapping a thumbnail calls imageBrower, which opens a full-screen preview of all
 * the entry's image URLs starting at that index. dataChanged copies a new list in and refreshes.
 * setDate swaps in the caller's list without refreshing.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.activity.ItemEntity;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

public class HistoryPhotoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount and getView, so it always matches what the list shows after a
     * refresh.
     */
    private ArrayList<ItemEntity> itemArrayList = new ArrayList<>();

    public HistoryPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements in, so later edits to the caller's list are not seen until this runs
     * again.
     */
    public void dataChanged(ArrayList<ItemEntity> list) {
        this.itemArrayList.clear();
        this.itemArrayList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself and does not notify, so later edits to that list appear at
     * the next refresh.
     */
    public void setDate(ArrayList<ItemEntity> itemArrayList) {
        this.itemArrayList = itemArrayList;
    }


    @Override
    public int getCount() {
        return itemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemEntity his = itemArrayList.get(position);
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row reads them back from
        // the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_photo, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
            holder.des = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.date.setText(his.getDate());
        int photoCount = his.getImageUrls().size();
        // INVISIBLE keeps the image row's height, and its children need no change while the whole
        // group is hidden.
        if (photoCount == 0) // 没图片隐藏
            holder.imgLayout.setVisibility(View.INVISIBLE);
        else if (photoCount == 1) {
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.img1.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img1, his.getImageUrls().get(0));
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(0, his.getImageUrls());
                }
            });
            holder.img2.setVisibility(View.INVISIBLE);
            holder.img3.setVisibility(View.INVISIBLE);
            holder.img4.setVisibility(View.INVISIBLE);
        } else if (photoCount == 2) {
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.img1.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img1, his.getImageUrls().get(0));
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(0, his.getImageUrls());
                }
            });
            holder.img2.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img2, his.getImageUrls().get(1));
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(1, his.getImageUrls());
                }
            });
            holder.img3.setVisibility(View.INVISIBLE);
            holder.img4.setVisibility(View.INVISIBLE);
        } else if (photoCount == 3) {
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.img1.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img1, his.getImageUrls().get(0));
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(0, his.getImageUrls());
                }
            });
            holder.img2.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img2, his.getImageUrls().get(1));
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(1, his.getImageUrls());
                }
            });
            holder.img3.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img3, his.getImageUrls().get(2));
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(2, his.getImageUrls());
                }
            });
            holder.img4.setVisibility(View.INVISIBLE);
        } else {
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.img1.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img1, his.getImageUrls().get(0));
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(0, his.getImageUrls());
                }
            });
            holder.img2.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img2, his.getImageUrls().get(1));
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(1, his.getImageUrls());
                }
            });
            holder.img3.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img3, his.getImageUrls().get(2));
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(2, his.getImageUrls());
                }
            });
            holder.img4.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img4, his.getImageUrls().get(3));
            holder.img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(3, his.getImageUrls());
                }
            });
        }

        // GONE removes the description's space when there is no text, unlike the INVISIBLE image
        // row above.
        if (!TextUtils.isEmpty(his.getContent())) {
            holder.des.setVisibility(View.VISIBLE);
            holder.des.setText(his.getContent());
        } else {
            holder.des.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 去掉扩展名前的两个字符，得到大图地址
    public String getBigUrl(String url) {
        // The URL must contain a '.' with at least two characters before it, or substring throws
        // StringIndexOutOfBoundsException. For example, "photo_s.jpg" splits into "photo_s" and
        // ".jpg", the prefix drops to "photo", and the result is "photo.jpg".
        String firstStr = url.substring(0, url.lastIndexOf("."));
        String last = url.substring(url.lastIndexOf("."), url.length());
        firstStr = firstStr.substring(0, firstStr.length() - 2);
        return firstStr + last;
    }

    /**
     * Each URL is used as both origin and thumbnail, so the preview loads the same address either
     * way. The viewer opens at position with a download button, a fixed save-folder name, a 300 ms
     * zoom transition, drag-to-close, and a strategy that always loads the origin image.
     */
    protected void imageBrower(int position, ArrayList<String> list) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(list.get(i));
            imageInfo.setThumbnailUrl(list.get(i));
            imageInfoList.add(imageInfo);
        }
        ImagePreview
                .getInstance()
                .setContext(context)
                .setIndex(position)
                .setImageInfoList(imageInfoList)
                .setShowDownButton(true)
                .setFolderName("体重管家")
                .setZoomTransitionDuration(300)
                .setEnableClickClose(false)
                .setEnableDragClose(true)
                .setEnableClickClose(true)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .start();
    }

    /**
     * Caches the child views of one inflated row so rebinding does not repeat findViewById.
     */
    private class ViewHolder {
        TextView date, des;
        LinearLayout imgLayout;
        ImageView img1, img2, img3, img4;
    }
}
