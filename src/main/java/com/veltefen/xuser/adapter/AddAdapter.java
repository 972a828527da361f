/*
 * Supplies the icon-and-label cells of the chat add panel. When the stored role or myId equals 4
 * it uses a seven-entry set, otherwise a five-entry set. getCount and getView apply the same test,
 * and a position indexes parallel text and icon arrays.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;

public class AddAdapter extends BaseAdapter {
    /**
     * Each text array must match its icon array in length and order, because getView reads both
     * with the same position.
     */
    private String[] chatAddTextsDoct = {
            "照片",
            "视频",
            "拍摄",
            "名片",
            "收藏",
            "快捷回复",
            "资料"
    };
    private String[] chatAddTextsUser = {
            "照片",
            "视频",
            "拍摄",
            "名片",
            "收藏"
    };

    /**
     * The five user icons are the first five entries of the seven-entry set below, in the same
     * order.
     */
    private int[] chatAddImgResIdsUser = {
            R.mipmap.ic_chat_add_image,
            R.mipmap.ic_chat_add_video,
            R.mipmap.ic_chat_add_camera,
            R.mipmap.ic_chat_add_vcard,
            R.mipmap.ic_chat_add_favorite
    };

    private int[] chatAddImgResIdsDoct = {
            R.mipmap.ic_chat_add_image,
            R.mipmap.ic_chat_add_video,
            R.mipmap.ic_chat_add_camera,
            R.mipmap.ic_chat_add_vcard,
            R.mipmap.ic_chat_add_favorite,
            R.mipmap.ic_chat_add_quickreply,
            R.mipmap.ic_chat_add_docs
    };
    private Context context;
    /**
     * Compared with 4 alongside the role stored in preferences; either one equal to 4 selects the
     * seven-entry set.
     */
    private int myId;

    public AddAdapter(Context context, int myId) {
        this.context = context;
        this.myId = myId;
    }

    @Override
    public int getCount() {
        // For example, a stored role of 4 gives a count of 7 and any other combination gives 5.
        // getView repeats this test, so the two must change together or positions run past the
        // shorter arrays.
        if (PreferenceHelper.getInt("com.veltefen.xuser.role")==4 || myId == 4){
            return chatAddTextsDoct.length;
        }else {
            return chatAddTextsUser.length;
        }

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
        // A fresh row is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_add, null);
        ImageView image = view.findViewById(R.id.image);
        TextView text = view.findViewById(R.id.text);
        if (PreferenceHelper.getInt("com.veltefen.xuser.role")==4 || myId == 4) {
            image.setImageResource(chatAddImgResIdsDoct[position]);
            text.setText(chatAddTextsDoct[position]);
        }else{
            image.setImageResource(chatAddImgResIdsUser[position]);
            text.setText(chatAddTextsUser[position]);
        }
        return view;
    }
}
