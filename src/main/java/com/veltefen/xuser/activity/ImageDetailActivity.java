/*
 * Pages through a list of images passed in the intent, each one zoomable, under a header that
 * reads "position/total", with a delete button. The pager adapter builds each page either from a
 * local path, decoded to a bitmap bounded by 720x1280, or from a URL. setPrimaryItem tracks the
 * visible TouchImageView so the previously shown image is reset to its normal scale after a swipe.
 * Deleting broadcasts the index under the action "delImage", removes the item locally and rebuilds
 * the pages; an emptied list closes the screen.
 */
package com.veltefen.xuser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.model.ImgItem;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.gallery.GalleryViewPager;
import com.daltenex.widgets.gallery.TouchImageView;

import java.util.ArrayList;

public class ImageDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<ImgItem> itemList;
    private ImgItemAdapter itemAdapter = new ImgItemAdapter();
    private GalleryViewPager mViewPager;
    /**
     * -1 means no primary page yet, so the first setPrimaryItem call never takes the early return.
     */
    private int currentPos = -1;
    /**
     * Kept in a field so the listener callbacks can dismiss the dialog they belong to.
     */
    public IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_del_img);
        itemList = (ArrayList<ImgItem>) getIntent().getSerializableExtra("itemList");
        int pos = getIntent().getIntExtra("pos", 0);
        mViewPager = (GalleryViewPager) findViewById(R.id.galleyPager);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // decoded again on every swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(itemAdapter);
        mViewPager.setCurrentItem(pos);
        mViewPager.setOnPageChangeListener(this);
        // The title is one-based, so pos 0 of 5 images shows "1/5".
        AppHeaderUi.setTitle(this, (pos + 1) + "/" + itemList.size());
    }

    public void rightBtnClick2(View view) {
        confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                Intent intent = new Intent("delImage");
                // The broadcast carries the index before removal, so receivers must remove the
                // same index from their own list to stay aligned.
                intent.putExtra("pos", mViewPager.getCurrentItem());
                sendBroadcast(intent);
                itemList.remove(mViewPager.getCurrentItem());
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page.
                // Deleting the middle of three images leaves the current item at 1, so the title
                // then reads "2/2".
                itemAdapter.notifyDataSetChanged();
                int currentpos = mViewPager.getCurrentItem();
                AppHeaderUi.setTitle(ImageDetailActivity.this, (currentpos + 1) + "/" + itemList.size());
                if (itemList.isEmpty()) {
                    ImageDetailActivity.this.finish();
                }
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确定要删除这张图片吗?");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private class ImgItemAdapter extends PagerAdapter {

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Returns early when the same position and view are already current, so repeated
            // setPrimaryItem calls during layout do not reset the zoom.
            if (currentPos == position && ((GalleryViewPager) container).mCurrentView
                    == ((View) object).findViewById(R.id.zoomImageView)) return;
            GalleryViewPager _container = ((GalleryViewPager) container);
            if (_container.mCurrentView != null) {
                // Resets the zoom of the image being left before the new one is tracked.
                _container.mCurrentView.resetScale();
            }
            _container.mCurrentView = (TouchImageView) ((View) object)
                    .findViewById(R.id.zoomImageView);
            currentPos = position;
        }

        @Override
        public int getCount() {
            // A missing list yields zero pages.
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImgItem item = itemList.get(position);
            // Inflated without a parent and added to the container explicitly below, which is how
            // the page joins the pager.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_image_detail, null);
            TouchImageView zoomImageView = (TouchImageView) view.findViewById(R.id.zoomImageView);
            if (item.path != null) {
                // A local path takes precedence over the URL when an item has both.
                Bitmap b = BitmapUtil.getBitmap(item.path, 720, 1280);
                zoomImageView.setImageBitmap(b);
            } else {
                ImageDisplay.display(zoomImageView, item.url);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be destroyed and recreated after notifyDataSetChanged, which is
            // needed because deleting shifts every later index.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        AppHeaderUi.setTitle(this, (i + 1) + "/" + itemList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
