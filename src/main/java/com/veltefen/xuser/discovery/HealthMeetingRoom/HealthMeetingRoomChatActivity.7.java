package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SoundRecordArea.RecordListener,
        android.view.View.OnTouchListener, SensorEventListener {

    private User user;

    private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    /**
     * Compared with each message's createId to decide which side the bubble is drawn on.
     */
    private int myid = 0;
    private ChatAdapter mChatAdapter;
    /**
     * Ids of video messages whose cover extraction is in progress.
     */
    private List<Long> downloadingMsg = new ArrayList<Long>();
    private boolean isEditMode;

    /**
     * Chooses the left or right layout by comparing the sender with myid. A recycled convertView
     * is used as is, so the caller must pass back a view of the same side.
     */
    private View getImgItemView(final MsgBase msg, View convertView) {
        View hhView = null;

        if(convertView == null){
            if(myid != msg.createId){
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_left_img, null);
            }else{
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_right_img, null);
            }
        }else{
            hhView = convertView;
        }

        final MsgImage image = (MsgImage) msg;

        final View imgArea = hhView.findViewById(R.id.imgArea);
        final ImageView imageView = (ImageView) hhView.findViewById(R.id.imageView);
        TextView hint = (TextView) hhView.findViewById(R.id.hint);

        View avatar = hhView.findViewById(R.id.avatarWithSign);
        ImageView signView = (ImageView)avatar.findViewById(R.id.roleSign);

        // Only roles 3, 4 and 5 set a badge here. Role 3 gets one only when noteCustomerType is 1
        // and userStyle is non-null.
        if(msg.user != null){
            switch (msg.user.userRole) {
                case 3:
                    if(msg.user.noteCustomerType == 1 && msg.user.userStyle != null){
                        if(msg.user.userStyle.equals("161")){
                            signView.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        }else{
                            signView.setImageResource(R.drawable.ic_role_sing_vip_small);
                        }
                    }
                    break;
                case 4:
                    signView.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    signView.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        if (!TextUtils.isEmpty(msg.filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth/outHeight without allocating pixels, so the
            // aspect check stays cheap even for large files.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(msg.filePath, options);
            int bw = options.outWidth;
            int bh = options.outHeight;

            // Shows the hint when one side is more than 2.5 times the other. For example, 1000x300
            // shows it because 1000 > 750, while 1000x500 does not.
            if((double)bw > 2.5*(double)bh || 2.5*(double)bw < (double)bh){
                hint.setVisibility(View.VISIBLE);
            }else {
                hint.setVisibility(View.GONE);
            }
            Bitmap bitmap = BitmapUtil.getBitmap(msg.filePath, 300);

            if (bitmap != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgArea
                        .getLayoutParams();
                // The image area takes the bitmap's pixel size, so the bubble matches the
                // thumbnail exactly.
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
                imageView.setImageBitmap(bitmap);
                imgArea.setLayoutParams(layoutParams);
                imageView.invalidate();
            } else {
                // The cleared path is persisted so the next bind skips this branch, and takes the
                // download branch if thUrl is set.
                msg.filePath = "";
                msgDao.update(msg);
            }
        } else if (!TextUtils.isEmpty(image.thUrl)
                && msg.status != 7 && msg.status != 3) {
            msg.status = 3;
            imageView.setTag(image.thUrl);
            FileResManager.getInstance().get(image.thUrl, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int result, final String filepath) {
                    if (result != 0) {
                        msg.status = 7;
                        msgDao.update(msg);
                        if (msgList != null && msgList != null) {
                            mChatAdapter.dataChanged(msgList,false);
                        }
                        return;
                    }
                    // ImageLoader takes a URI, so the downloaded local path is prefixed with the
                    // file scheme.
                    String imgUri = "file://" + filepath;
                    ImageLoader.getInstance().loadImage(imgUri, imgOpts, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            msg.status = 7;
                            msgDao.update(msg);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList,false);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgArea
                                    .getLayoutParams();
                            layoutParams.width = bitmap.getWidth();
                            layoutParams.height = bitmap.getHeight();
                            imageView.setImageBitmap(bitmap);
                            imgArea.setLayoutParams(layoutParams);
                            // The row is written only if it is not already status 2 or there is a
                            // path to store. A non-empty path always replaces filePath.
                            if (msg.status != 2 || filepath.length() > 0) {
                                if (filepath.length() > 0) {
                                    msg.filePath = filepath;
                                }
                                msg.status = 2;
                                msgDao.update(msg);
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList,false);
                                }
                            }
                        }

                        // A cancelled load is recorded the same way as a completed one: the path
                        // is stored and the status becomes 2, even though no bitmap was set on the
                        // view.
                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            if (msg.status != 2 || filepath.length() > 0) {
                                if (filepath.length() > 0) {
                                    msg.filePath = filepath;
                                }
                                msg.status = 2;
                                msgDao.update(msg);
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList,false);
                                }
                            }
                        }
                    });
                }
            });
        }
        // In edit mode the area is made non-clickable instead of getting new listeners.
        if (isEditMode) {
            imgArea.setClickable(false);
        } else {
            imgArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            imgArea.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

    /**
     * Always inflates a new view; convertView is not reused.
     */
    View getDiaryReplyView(MsgBase msg, View convertView) {
        View hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                .inflate(R.layout.item_chat_diary_reply, null);
        MsgDiaryReply msgDiaryReply = (MsgDiaryReply) msg;
        View body = hhView.findViewById(R.id.body);
        TextView title = (TextView) hhView.findViewById(R.id.title);
        TextView date = (TextView) hhView.findViewById(R.id.date);
        TextView content = (TextView) hhView.findViewById(R.id.content);
        ImageView imgCls = (ImageView)hhView.findViewById(R.id.roleSign);

        title.setText(msgDiaryReply.title);
        date.setText(msgDiaryReply.date);
        content.setText(msgDiaryReply.content);
        // The reply link is kept on the row view under view_tag_url.
        hhView.setTag(R.id.view_tag_url, msgDiaryReply.href);

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

    private View getDoctorAcceptView(MsgBase msg, View convertView) {
        View hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                .inflate(R.layout.item_chat_doctor_accept, null);

        MsgDoctorAccept doctorAccept = (MsgDoctorAccept) msg;
        View body = hhView.findViewById(R.id.body);
        ImageView icon = (ImageView) hhView.findViewById(R.id.icon);
        TextView title = (TextView) hhView.findViewById(R.id.title);
        TextView desc = (TextView) hhView.findViewById(R.id.desc);

        title.setText(doctorAccept.title);
        desc.setText(doctorAccept.content);
        // The app logo is used when the message has no icon.
        if (!TextUtils.isEmpty(doctorAccept.icon)) {
            DisplayImage(icon, doctorAccept.icon);
        } else {
            icon.setImageResource(R.drawable.logo64);
        }

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

    /**
     * Builds a video row. The cover comes from the saved cv file when present, otherwise from a
     * frame read from the local file or the URL.
     */
    private View getVideoItemView(final MsgBase msg, View convertView) {

        final View videoArea;//视频区域
        final ImageView videoImg;//图片
        ImageView videoPlay;//播放按钮
        final TextView videoTime;//视频时长
        View hhView = convertView;

        if(convertView == null){
            if(myid != msg.createId){
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_left_video, null);
            }else{
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_right_video, null);
            }
        }else{
            hhView = convertView;
        }


        final MsgVideo vmsg = (MsgVideo) msg;
        videoArea = hhView.findViewById(R.id.videoArea);
        videoImg = (ImageView) hhView.findViewById(R.id.videoCv);
        videoPlay = (ImageView) hhView.findViewById(R.id.videoPlay);
        videoTime = (TextView) hhView.findViewById(R.id.videoTime);

        View avatar = hhView.findViewById(R.id.avatarWithSign);
        ImageView signView = (ImageView)avatar.findViewById(R.id.roleSign);


        if(msg.user != null){
            switch (msg.user.userRole) {
                case 3:
                    if(msg.user.noteCustomerType == 1 && msg.user.userStyle != null){
                        if(msg.user.userStyle.equals("161")){
                            signView.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        }else{
                            signView.setImageResource(R.drawable.ic_role_sing_vip_small);
                        }
                    }
                    break;
                case 4:
                    signView.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    signView.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        // Uses the saved cover only when cv is set and the file still exists.
        if (!TextUtils.isEmpty(vmsg.cv) && (TextUtils.isEmpty(vmsg.cv) || new File(vmsg.cv).exists())) {
            DisplayImage(videoImg, "file://" + vmsg.cv);
        } else {
            if (TextUtils.isEmpty(msg.filePath)) {

                // downloadingMsg holds the ids of messages whose cover is being extracted. It
                // stops repeated binds from launching parallel extractions for one message. An id
                // is removed only in onNext.
                if (!new File(vmsg.cv).exists() && !downloadingMsg.contains(msg.id)) {
                    downloadingMsg.add(msg.id);
                    Observable.just(vmsg.url)
                            .map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String s) throws Exception {
                                    Bitmap bitmap = null;
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        HashMap<String, String> headers = new HashMap<String, String>();

                                        // The overload with a headers map is the one used for
                                        // remote URLs. An empty map adds no request headers.
                                        retriever.setDataSource(vmsg.url, headers);

                                        bitmap = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (RuntimeException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    return bitmap;
                                }
                            }).subscribeOn(Schedulers.newThread()) //这句是说将上边的代码放到子线程中执行
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                //因为要更新ui，必须在主线程中，所以，设置在主线程中执行。
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    videoImg.setImageBitmap(bitmap);
                                    videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
                                    GalleryHelper galleryHelper = new GalleryHelper();
                                    ((MsgVideo) msg).cv = galleryHelper.saveBitmap2Cache(getBaseContext(), bitmap);
                                    msgDao.update(msg);
                                    downloadingMsg.remove(msg.id);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    if (msgList != null) {
                                        mChatAdapter.dataChanged(msgList,false);
                                    }
                                }
                            });
                }

            } else {
                // This branch does not hop threads, so the frame is read on whatever thread binds
                // the row. The local file is preferred over the URL.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                if (new File(msg.filePath).exists()) {
                    retriever.setDataSource(msg.filePath);
                } else if (!TextUtils.isEmpty(vmsg.url)) {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    retriever.setDataSource(vmsg.url, headers);
                }
                if (retriever.getFrameAtTime() != null) {
                    Bitmap bitmap = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                    if (bitmap != null) {
                        videoImg.setImageBitmap(bitmap);
                        // This cover goes through saveBitmap2GalleryHH, unlike the cache path used
                        // by the download branch. The returned path is written into cv.
                        vmsg.cv = new GalleryHelper().saveBitmap2GalleryHH(getBaseContext(), bitmap);
                        msgDao.update(msg);
                    }
                }
                retriever.release();
            }
        }
        // The duration label is set on every bind, whichever cover branch ran.
        videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
        if (isEditMode) {
            videoArea.setClickable(false);
        } else {
            videoArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            videoArea.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

}
