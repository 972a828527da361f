/*
 * Shows one favorited video: the favoriter's avatar and name, a cover frame, and the date it was
 * favorited, all read from a Favorite and a MsgVideo passed in as intent extras. The cover comes
 * from a saved image path when that file still exists. Otherwise a frame is pulled from the remote
 * URL on a pool thread, or from the local file. That frame is saved to the gallery and its path is
 * written back to the message record. Tapping the cover opens the video in an outside viewer,
 * downloading it first when there is no local path. The right-button menu forwards the video to a
 * contact or group, forwards it to a meeting room, or deletes the favorite; the deletion result
 * arrives through update, which depends on the observer registration made in onCreate and removed
 * in onDestroy.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomOfMineForSelectActivity;
import com.veltefen.xuser.message.forward.TimForwardHelper;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.DelFavoriteTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.net.NetAccess;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FavoriteDetailVideoActivity extends FragmentActivity implements HttpObserver {
    protected Context mContext;
    /**
     * Shared by the mobile-data download prompt and the delete prompt; it is kept as a field so
     * their listeners can dismiss it.
     */
    private IConfirmDialog confirmDialog;
    private ImageView avatar;
    private ImageView image;
    private TextView name;
    private TextView date;
    private Favorite favorite;
    /**
     * Carries the favorite handed to DelFavoriteTask when a delete is confirmed.
     */
    private ArrayList<Favorite> selectedList = new ArrayList<Favorite>();;
    /**
     * The message whose cover path (cv), local file path and download status are changed in place
     * by this screen.
     */
    private MsgVideo msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers for HTTP task results so update can react to the delete request; onDestroy
        // removes the registration again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_favorite_detail_video);
        avatar = (ImageView) findViewById(R.id.fa_detail_avatar);
        image = (ImageView) findViewById(R.id.fa_detail_image);
        name = (TextView) findViewById(R.id.fa_detail_name);
        date = (TextView) findViewById(R.id.fa_detail_date);

        // Both extras are cast and dereferenced without checks, so the launching screen must
        // supply a Favorite and a MsgVideo under these exact keys.
        favorite = (Favorite)getIntent().getSerializableExtra("com.nu.extra.favorite");
        AppHeaderUi.setTitle(this, "收藏");
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
        UserBase user = favorite.getUser();
        name.setText(user.getDisplayName());
        msg = (MsgVideo) getIntent().getSerializableExtra("com.veltefen.extra.msg");

        ImageDisplay.display(avatar, user.avatar);
        // The saved cover is used only when its path is non-empty and the file is still on disk;
        // in every other case a frame is extracted again.
        if (!TextUtils.isEmpty(msg.cv) && (TextUtils.isEmpty(msg.cv)||new File(msg.cv).exists())) {
            ImageDisplay.display(image,"file://" + msg.cv);
        } else if(TextUtils.isEmpty(msg.filePath)) {
            // No local file yet: grab a frame from the remote video as the cover, on the app's pool,
            // since reading the remote source takes as long as the network does
            CommonUtils.es.execute(() -> {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(msg.url, new HashMap<String, String>());
                Bitmap bitmap = BitmapUtil.extractThumbBitmap(mmr.getFrameAtTime());
                // The bitmap is built on the pool thread, but the ImageView may only be touched on
                // the main thread.
                runOnUiThread(() -> image.setImageBitmap(bitmap));
                GalleryHelper galleryHelper = new GalleryHelper();
                // Storing the saved path in msg.cv and persisting it lets the next opening of this
                // screen take the first branch and skip extraction.
                msg.cv = galleryHelper.saveBitmap2GalleryHH(getBaseContext(), bitmap);
                DAOFactory.getInstance().getMsgDAO().update(msg);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            });
        } else {
            // A local file is read directly on the main thread, and the cover is kept only when a
            // frame was actually produced.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // A local file that is gone or unreadable leaves the cover empty, as the remote branch does.
            try {
            mmr.setDataSource(msg.filePath);
            Bitmap bitmap = BitmapUtil.extractThumbBitmap(mmr.getFrameAtTime());
            if(bitmap != null){
                image.setImageBitmap(bitmap);
                GalleryHelper galleryHelper = new GalleryHelper();
                msg.cv = galleryHelper.saveBitmap2GalleryHH(getBaseContext(), bitmap);
                DAOFactory.getInstance().getMsgDAO().update(msg);
            }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            // Release runs whether or not extraction threw, so the retriever is always freed.
            try {
                mmr.release();
            } catch (IOException e) {
            }
        }
        // createtime is taken as epoch milliseconds; a value of 0 or less leaves the date label
        // untouched.
        if (0 < favorite.createtime) {
            long dateTemp = favorite.createtime ;
            Date date1 = new Date(dateTemp);
            // Formats in the device's default time zone, so the shown day follows the phone's
            // zone.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String dateST = sf.format(date1);
            date.setText("收藏于"+dateST);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a local path the video must be downloaded first; with one it opens at
                // once (see the else branch).
                if(TextUtils.isEmpty(msg.filePath)) {
                    // Mode 1 downloads at once, mode 0 only shows a "no network" toast, and any
                    // other mode asks for confirmation first.
                    if(NetAccess.getNetMode(getBaseContext())==1) {
                        // The status is set to downloading before the request starts; the listener
                        // later sets it to success or failure.
                        msg.status = MsgBase.STATUS_DOWNLOADING;
                        FileResManager.getInstance().get(msg.url, new FileResManager.DownloadListener() {

                            @Override
                            public void onDownloadEnd(int requestId, String path) {
                                // A requestId of 0 counts as success; the returned path becomes
                                // msg.filePath, so later taps skip the download and open the file
                                // directly.
                                if(requestId == 0) {
                                    msg.filePath = path;
                                    msg.status = MsgBase.STATUS_SUCCESS;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    File file = new File(msg.filePath);
                                    // The viewer receives a content URI, not a file path, so it
                                    // needs this read grant; the authority string must match a
                                    // FileProvider declared in the manifest, or getUriForFile
                                    // throws IllegalArgumentException.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri photoURI = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider",file);
                                    intent.setDataAndType(photoURI, "video/*");
                                    startActivity(intent);
                                } else {
                                    msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                                    ToastUtils.show(mContext, "视频下载失败");
                                }
                            }

                        });
                    } else if(NetAccess.getNetMode(getBaseContext())==0) {
                        ToastUtils.show(mContext, "当前无网络");
                    } else {
                        // On mobile data: ask before downloading
                        confirmDialog = PermissionUi.createConfirmDialog(FavoriteDetailVideoActivity.this, new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                confirmDialog.dismiss();
                                msg.status = MsgBase.STATUS_DOWNLOADING;
                                // Same download flow as the direct branch, run only after the user
                                // accepts the prompt.
                                FileResManager.getInstance().get(msg.url, new FileResManager.DownloadListener() {
                                    @Override
                                    public void onDownloadEnd(int requestId, String path) {
                                        if(requestId == 0) {
                                            msg.filePath = path;
                                            msg.status = MsgBase.STATUS_SUCCESS;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            File file = new File(msg.filePath);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri photoURI = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider",file);
                                            intent.setDataAndType(photoURI, "video/*");
                                            startActivity(intent);
                                        } else {
                                            msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                                            ToastUtils.show(mContext, "视频下载失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void cancle() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setMessage("确定使用流量下载观看此视频吗？");
                        confirmDialog.setConfirm("确定");
                        confirmDialog.setCancle("取消");
                        // Touching outside the dialog does not close it, so the user must choose
                        // one of the two buttons.
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }
                } else {
                    // A local copy already exists, so it is shared through the same FileProvider
                    // URI and read grant used after a download.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(msg.filePath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                    intent.setDataAndType(photoURI, "video/*");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_detail_image, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed here but triggers nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a three-item list where index 0 forwards to a contact or group, 1 picks a meeting
     * room, and 2 asks before deleting.
     */
    public void rightBtnClick2(View v) {
        String[] items = { "发送给好友或群组", "发送至会议室" ,"删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    forward(msg);
                } else if(which == 1) {
                    Intent intent = new Intent(FavoriteDetailVideoActivity.this, HealthMeetingRoomOfMineForSelectActivity.class);
                    // Request code 3 is the value onActivityResult checks before forwarding to the
                    // chosen room.
                    startActivityForResult(intent, 3);
                } else if(which == 2) {
                    confirmDialog = PermissionUi.createConfirmDialog(FavoriteDetailVideoActivity.this, new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            confirmDialog.dismiss();
                            selectedList.add(favorite);
                            // The result comes back through update, which finishes the screen on
                            // success.
                            HttpTasks.send(FavoriteDetailVideoActivity.this, new DelFavoriteTask(selectedList));
                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage("确定要删除此收藏？");
                    confirmDialog.setConfirm("确定");
                    confirmDialog.setCancle("取消");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }
            }
        });
        builder.show();
    }

    /**
     * Wraps the single message in a list, the form the contact forwarding helper takes.
     */
    private void forward(MsgVideo msg) {
        ArrayList<MsgBase> items = new ArrayList<MsgBase>();
        items.add(msg);
        ContactActivityHelper.forward(this, items, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // All three conditions must hold; if the roomId extra is missing, room 0 is used.
        if (resultCode == RESULT_OK && requestCode == 3 && dataIntent != null) {
            int roomId = dataIntent.getIntExtra("roomId", 0);
            TimForwardHelper.forwardToMeetingRoom(FavoriteDetailVideoActivity.this, msg, roomId);
        }
    }

    @Override
    public void update(HttpTask task) {
        // Results of any other task type are ignored; a successful delete closes the screen, and a
        // failure shows the server's error message.
        if (task instanceof DelFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "删除成功");
                finish();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no further task results reach this finished activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
