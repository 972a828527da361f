/*
 * Lists the picture posts of one meeting room page by page and lets the user open uploading,
 * preview images and delete their own posts. The room id comes from the "com.nu.extra.groupid"
 * extra. When it is 0, onCreate stops before the list and adapter are set up and onResume sends
 * nothing. onResume, onRefresh and a successful delete all request page 1 with the arguments
 * (roomId, 20, 2), and onLoadMore requests the next page. update() merges each result into
 * roomPictureArray. PictureAdapter renders each entry with the uploader's avatar and name, an
 * optional description, a thumbnail grid in rows of three and a timestamp. setImageViewClick
 * attaches the full-screen preview to each thumbnail in a multi-picture post.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity.ImageUnit;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity.RoomFileUnit;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileListTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomFileTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthMeetingRoomPictureShowActivity extends FragmentActivity implements
        HttpObserver, XListView.IXListViewListener {
    private PictureAdapter adapter;
    private XListView xListView;
    private TextView hintTxt;
    /**
     * Shared between the delete click and its ok/cancle callbacks, which dismiss the dialog
     * through this field, so it holds the most recently opened dialog.
     */
    public IConfirmDialog confirmDialog;
    private Context context;

    /**
     * Backs PictureAdapter. A page-1 result replaces it and later pages append to it.
     */
    public ArrayList<RoomFileUnit> roomPictureArray = new ArrayList<>();
    private GetHealthMeetingRoomFileListTask fileListTask;

    /**
     * The page number starts at 1. onLoadMore increments it before sending, and a failed later
     * page steps it back.
     */
    int page = 1;
    private int roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_meeting_room_upload_picture);
        AppHeaderUi.setTitle(this, "会议室图片");
        AppHeaderUi.setRightBtnTxt(this, "上传");

        context = getBaseContext();
        roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        // With no room id, the view lookups and adapter are skipped. onResume checks the same
        // condition and sends no request.
        if (roomId == 0)
            return;
        xListView = (XListView) findViewById(R.id.xListView);
        // Load-more starts enabled. An empty result turns it off, and the next page-1 result turns
        // it back on.
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        hintTxt = (TextView) findViewById(R.id.hintTxt);

        adapter = new PictureAdapter();
        xListView.setAdapter(adapter);
    }

    public void rightTxtBtnClick(View v) {
        // The upload screen gets the room id and the type "PICTURE". When it closes, onResume
        // reloads page 1, so new uploads appear.
        Intent intent = new Intent(this, HealthMeetingRoomUploadPictureDetailActivity.class);
        intent.putExtra("com.nu.extra.groupid", roomId);
        intent.putExtra("TYPE", "PICTURE");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (roomId == 0)
            return;

        // This runs on every resume, including the return from the upload screen, and reloads from
        // the first page so a new upload appears.
        page = 1;
        fileListTask = new GetHealthMeetingRoomFileListTask(roomId, 20, 2);
        fileListTask.setPage(page);
        HttpTasks.send(this, fileListTask);
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before the request, so the list is empty until page 1 arrives.
        roomPictureArray.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        fileListTask = new GetHealthMeetingRoomFileListTask(roomId, 20, 2);
        fileListTask.setPage(page);
        HttpTasks.send(this, fileListTask);
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request. If the request fails, update() steps it back so
        // the same page is requested again.
        page++;
        fileListTask = new GetHealthMeetingRoomFileListTask(roomId, 20, 2);
        fileListTask.setPage(page);
        HttpTasks.send(this, fileListTask);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthMeetingRoomFileListTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetHealthMeetingRoomFileListTask fileListTask = (GetHealthMeetingRoomFileListTask) task;
                // An empty page stops both indicators and turns off load-more. The hint replaces
                // the list only when no rows are held. For example, an empty page 3 with 40 rows
                // loaded keeps those rows visible.
                if(fileListTask.roomFileArray.size()==0) {
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    xListView.setPullLoadEnable(false);
                    if (roomPictureArray.size() <= 0) {
                        xListView.setVisibility(View.GONE);
                        hintTxt.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    // A non-empty page always shows the list and hides the hint.
                    xListView.setVisibility(View.VISIBLE);
                    hintTxt.setVisibility(View.GONE);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    if(fileListTask.roomFileArray.size()==0){
                        xListView.setPullLoadEnable(false);
                    }
                    // On page 1, the rows are replaced and load-more is re-enabled. This undoes an
                    // earlier empty page. Because onResume does not clear the rows, old rows stay
                    // on screen until this result arrives.
                    if(page == 1) {
                        roomPictureArray.clear();
                        xListView.setPullLoadEnable(true);
                    }
                    roomPictureArray.addAll(fileListTask.roomFileArray);
                    adapter.notifyDataSetChanged();
                }
            } else {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Failures of any list task step the counter back when it is past page 1.
                if (page > 1)
                    page--;
            }
        } else if (task instanceof SetHealthMeetingRoomFileTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // After a successful delete, the list is fetched again from the first page.
                page = 1;
                fileListTask = new GetHealthMeetingRoomFileListTask(roomId, 20, 2);
                fileListTask.setPage(page);
                HttpTasks.send(this, fileListTask);
            }
        }
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return roomPictureArray.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and holder instead of reusing convertView. As a
            // result, image rows added for one post never carry over to another position, and
            // imgLayouts slots 1 and 2 always start empty.
            ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_room_picture, null);
            holder.avator = (RoundedImageView) view.findViewById(R.id.avatar);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.delete = (TextView) view.findViewById(R.id.delete);
            holder.message = (TextView) view.findViewById(R.id.content);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.imgAll = (LinearLayout) view.findViewById(R.id.images);
            // Slot 0 is the first image row from the layout, and slots 1 and 2 are created below
            // only when needed.
            holder.imgLayouts[0] = (LinearLayout) view.findViewById(R.id.images1);
            holder.img1 = (ImageView) view.findViewById(R.id.image1);
            view.setTag(holder);

            final RoomFileUnit fileUnit = roomPictureArray.get(position);
            if (!TextUtils.isEmpty(fileUnit.createrPhoto)) {
                ImageDisplay.display(holder.avator, fileUnit.createrPhoto);
            } else {
                holder.avator.setImageResource(R.drawable.ic_avatar);
            }
            holder.avator.setBorderColor(0xFFDDDDDD);
            holder.avator.setBorderWidth(2f);
            holder.avator.setCornerRadius(200);

            holder.name.setText(fileUnit.createrName);
            // The delete button shows only on posts whose creator id equals the stored user id.
            // Other rows hide it.
            if (fileUnit.fileCreaterId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog = PermissionUi.createConfirmDialog(HealthMeetingRoomPictureShowActivity.this, new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                // The dialog is dismissed through the shared field before the
                                // request is sent.
                                confirmDialog.dismiss();
                                // The deletion reuses the file-set task with this room, the post's
                                // id, the same constructor arguments and the existing description,
                                // with status set to 1. Its success is handled in update(), which
                                // reloads page 1.
                                SetHealthMeetingRoomFileTask getFileTask = new SetHealthMeetingRoomFileTask(roomId, fileUnit.id, 2, fileUnit.desc);
                                getFileTask.setStatus(1);
                                HttpTasks.send(HealthMeetingRoomPictureShowActivity.this, getFileTask);

                            }

                            @Override
                            public void cancle() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setTitle("提示");
                        confirmDialog.setMessage("确定从会议室删除图片？");
                        confirmDialog.setConfirm("删除");
                        confirmDialog.setCancle("取消");
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }
                });
            } else {
                holder.delete.setVisibility(View.GONE);
            }

            // A null or empty description hides the message view entirely.
            if (!TextUtils.isEmpty(fileUnit.desc)) {
                holder.message.setVisibility(View.VISIBLE);
                holder.message.setText(fileUnit.desc);
            } else {
                holder.message.setVisibility(View.GONE);
            }
            holder.imgAll.setVisibility(View.VISIBLE);

            final int size = fileUnit.files.size();
            // A single picture gets a square thumbnail one third of (stored width - 60). For
            // example, a width of 1080 gives 340 by 340. Tapping it previews only that URL through
            // PicturePicker, not through the ImagePreview list.
            if (size == 1) {
                ViewGroup.LayoutParams layoutParams = holder.img1.getLayoutParams();
                layoutParams.width = (PreferenceHelper.getInt("com.veltefen.width") - 60) / 3;
                layoutParams.height = layoutParams.width;
                holder.img1.setLayoutParams(layoutParams);
                holder.img1.setScaleType(ImageView.ScaleType.FIT_START);
                ImageDisplay.display(holder.img1, fileUnit.files.get(0).fileThumb);
                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicturePicker.previewImage(HealthMeetingRoomPictureShowActivity.this, fileUnit.files.get(0).fileUrl);
                    }
                });

            } else {
                // This params object is mutated in place and also given to every image view
                // created below, so all thumbnails in the grid share one square size.
                ViewGroup.LayoutParams layoutParams = holder.img1.getLayoutParams();
                layoutParams.width = (PreferenceHelper.getInt("com.veltefen.width") - 60) / 3;
                layoutParams.height = layoutParams.width;

                // More than 3 pictures need a second row and more than 6 need a third. Each new
                // row copies the first row's layout params.
                if (size > 3 && holder.imgLayouts[1] == null) {
                    holder.imgLayouts[1] = new LinearLayout(HealthMeetingRoomPictureShowActivity.this);
                    holder.imgLayouts[1].setLayoutParams(holder.imgLayouts[0].getLayoutParams());
                    holder.imgAll.addView(holder.imgLayouts[1]);
                }

                if (size > 6 && holder.imgLayouts[2] == null) {
                    holder.imgLayouts[2] = new LinearLayout(HealthMeetingRoomPictureShowActivity.this);
                    holder.imgLayouts[2].setLayoutParams(holder.imgLayouts[0].getLayoutParams());
                    holder.imgAll.addView(holder.imgLayouts[2]);
                }

                // Picture i goes to row i / 3, column i % 3. For example, i = 4 lands in row 1,
                // column 1, and i = 0 always uses img1 from the layout. When a cell has no child
                // yet, a new image view is created with img1's scale type.
                for (int i = 0; i < size; i++) {
                    ImageView image;
                    if (i == 0) {
                        image = holder.img1;
                    } else {
                        int row = i / 3;
                        image = (ImageView) holder.imgLayouts[row].getChildAt(i % 3);

                        if (image == null) {
                            image = new ImageView(HealthMeetingRoomPictureShowActivity.this);
                            image.setScaleType(holder.img1.getScaleType());
                            image.setLayoutParams(layoutParams);
                            holder.imgLayouts[row].addView(image);
                        }
                    }
                    ImageDisplay.display(image, fileUnit.files.get(i).fileThumb);
                    // Each grid thumbnail opens the preview of the whole post, starting at its own
                    // index.
                    setImageViewClick(image, fileUnit.files.get(i).fileUrl,
                            fileUnit.files, i);
                }
            }

            // The later of the update and creation times is shown. Both are in seconds, and
            // multiplying by 1000L turns them into milliseconds using long arithmetic. For
            // example, created 1000 and updated 2000 shows the update time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",
                    Locale.getDefault());
            if (fileUnit.updateTime > fileUnit.creatTime) {
                holder.time.setText(format.format(new Date(fileUnit.updateTime * 1000L)) + "上传");
            } else {
                holder.time.setText(format.format(new Date(fileUnit.creatTime * 1000L)) + "上传");
            }

            return view;
        }
    }

    private class ViewHolder {
        RoundedImageView avator;
        TextView name;
        TextView delete;
        TextView message;
        TextView time;
        LinearLayout imgAll;

        LinearLayout[] imgLayouts = new LinearLayout[3];
        ImageView img1;
    }

    private void setImageViewClick(ImageView image, String url,
                                   ArrayList<ImageUnit> files, final int offset) {
        // The original URL is stored on the view under the view_tag_url key.
        image.setTag(R.id.view_tag_url, url);
        // The preview list is built once per bind from all pictures of the post, pairing each
        // original URL with its thumbnail URL.
        final List<ImageInfo> imageInfoList = new ArrayList<>();
        for (ImageUnit unit : files) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(unit.fileUrl);
            imageInfo.setThumbnailUrl(unit.fileThumb);
            imageInfoList.add(imageInfo);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens at offset, the tapped picture's index in the list, and always
                // loads the original images.
                ImagePreview
                        .getInstance()
                        .setContext(HealthMeetingRoomPictureShowActivity.this)
                        .setIndex(offset) //设置从第几张开始看（索引从0开始）
                        .setImageInfoList(imageInfoList) //添加预览对象集合
                        .setShowDownButton(true)
                        .setFolderName("体重管家")
                        .setZoomTransitionDuration(300)//设置放大和缩小动画时长，单位ms
                        .setEnableClickClose(false)//（缩放后）单击不退出
                        .setEnableDragClose(true)//下滑退出阅览
                        .setEnableClickClose(true)//点击退出阅览
                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)//设置全部加载原图
                        .start();//执行预览
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy(), so task results stop reaching
        // update().
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
