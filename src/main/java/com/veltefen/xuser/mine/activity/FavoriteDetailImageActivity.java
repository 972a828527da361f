package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ImageDetailActivity;
import com.veltefen.xuser.model.ImgItem;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;

/**
 * Shows one favorited picture (its local file when there is one, else its url); a tap opens it full size.
 */
public class FavoriteDetailImageActivity extends FavoriteDetailTextActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_favorite_detail_image;
    }

    @Override
    protected void showContent() {
        MsgImage image = (MsgImage) msg;
        ImageView view = findViewById(R.id.fa_detail_image);
        ImgItem item = new ImgItem();
        item.url = image.url;
        item.path = image.filePath;
        ImageDisplay.display(view, TextUtils.isEmpty(image.filePath) ? image.url : "file://" + image.filePath);
        view.setOnClickListener(v -> {
            ArrayList<ImgItem> items = new ArrayList<ImgItem>();
            items.add(item);
            Intent i = new Intent(this, ImageDetailActivity.class);
            i.putExtra("itemList", items);
            i.putExtra("pos", 0);
            startActivity(i);
        });
    }
}
