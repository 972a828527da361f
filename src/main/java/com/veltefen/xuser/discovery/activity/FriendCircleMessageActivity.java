/*
 * Shows one friend-circle message in full (its text, images or shared link, praise avatars and
 * comments) and lets the viewer praise, comment, reply, delete their own comments or delete the
 * message. onCreate draws the copy cached in the local database first, then fetches the message
 * from the server. Every network reply comes back through update, which either redraws through
 * setLayout or closes the screen. Two copies are kept: cm from the database, and circleMessage
 * from the server, which is also overwritten by whatever message a comment or praise targets.
 * Praises and comments share one commentList, told apart by type 2 and type 1; a successful
 * comment or praise triggers a fresh fetch, while a deleted entry is removed locally.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.core.image.GlideRoundTransform;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.CommentCircleMsgTask;
import com.veltefen.xuser.network.http.DelCircleCommentTask;
import com.veltefen.xuser.network.http.DelCircleMsgTask;
import com.veltefen.xuser.network.http.GetCircleOneMsgTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.EmojiListView;
import com.daltenex.widgets.flowlayout.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as an HttpObserver for its whole life, and handles clicks on the comment, praise, delete
 * and emoji views through a single onClick.
 */
public class FriendCircleMessageActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    /**
     * Message id from the MSGID extra, 0 when absent. It is used for the cached lookup, for every
     * fetch, and for the local delete when the fetch reports code 101.
     */
    private long msgID;
    /**
     * The latest fetch, replaced on every refetch. update matches replies by this task's id, so
     * only the reply to the most recent fetch reaches the fetch branch.
     */
    private GetCircleOneMsgTask gcomt;
    /**
     * Id of the entry whose deletion is pending. It is set just before DelCircleCommentTask is
     * sent and read in update to remove the matching entry. It holds one id, so a second deletion
     * sent before the first reply overwrites it.
     */
    private long DEL_COMMENT_ID;
    /**
     * Server copy once a fetch returns. It is also replaced by the message passed to
     * FCMAshowCommentInput or FCMApraise, and it is the message that comment() posts to.
     */
    private CircleMessage circleMessage;
    /**
     * Copy read from the local database in onCreate; it stays null when nothing was cached.
     */
    CircleMessage cm;
    LinearLayout commentText;
    View commentBtn, praiseBtn;
    TextView praiseTxt, time;
    ImageView praiseImg, avatar;

    /**
     * Up to three rows of three thumbnails. Row 0 comes from the layout; rows 1 and 2 are created
     * on first need and kept in this array, so later redraws reuse them instead of adding more
     * rows.
     */
    private LinearLayout[] imgLayouts = new LinearLayout[3];
    private Context context;
    /**
     * User being replied to; 0 means a top-level comment.
     */
    private int replyeUserId = 0;
    /**
     * Author id from the USERID extra. The delete button appears only when it equals the signed-in
     * user's id.
     */
    private int userid;

    private   View commentInput;
    private   EditText commentEdit;
    private   ImageButton emojiBtn;

    private        EmojiListView emojiListView;
    /**
     * Held in a field so the listener's ok and cancle callbacks can dismiss the dialog they belong
     * to.
     */
    public  IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so every reply reaches update; onDestroy removes
        // it.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_friend_circle_message);
        commentBtn = findViewById(R.id.fcmcomment);
        praiseBtn = findViewById(R.id.fcmpraise);
        praiseTxt = findViewById(R.id.praise_txt);
        praiseImg = findViewById(R.id.praise_img);
        avatar    = findViewById(R.id.avatar);
        time      = findViewById(R.id.time);

        context = this;
        AppHeaderUi.setTitle(this, "详情");
        commentInput  = findViewById(R.id.commentInput);
        commentEdit   = findViewById(R.id.commentEdit);
        emojiListView = findViewById(R.id.emojiList);
        // Emoji picks from the list go into the comment field.
        emojiListView.bindEdit(commentEdit);
        emojiBtn = findViewById(R.id.emojiBtn);
        emojiBtn.setOnClickListener(this);

        Intent intent = getIntent();
        msgID = intent.getLongExtra("MSGID", 0);
        userid = intent.getIntExtra("USERID", 0);

        // The cached copy draws the page at once, before any network reply. The local cm shadows
        // the field, hence the explicit this.cm assignment.
        CircleMessage cm = DAOFactory.getInstance().getFriendCircleDao().getMessage(msgID, true);
        if (cm != null) {
            this.cm = cm;
            setLayout(cm);
        }
        // Fetched even when a cached copy exists, so the page is redrawn with server data.
        gcomt = new GetCircleOneMsgTask(msgID);
        HttpTasks.send(this, gcomt);
    }

    @Override
    public void update(HttpTask task) {
        // Dismisses the progress shown by comment() or FCMAdelete, on every reply whatever its
        // type.
        ActivityProgressUi.cancel(this);
        // A user-info reply redraws only the comments, using the server copy of the message, or
        // the cached copy until the server copy arrives.
        if (task instanceof GetUserInfoTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                layoutComments(circleMessage != null ? circleMessage : cm);
            }
        } else if (gcomt != null && task.getTaskId() == gcomt.getTaskId()) {
            // On code 101 the message is also dropped from the local database before the screen
            // closes. Any other code takes the fetched message as the new server copy and redraws
            // with it.
            if (gcomt.getCode() == 101) {
                DAOFactory.getInstance().getFriendCircleDao().deleteMessage(msgID);
                finish();
                ToastUtils.showLong(this, "消息已删除");
            } else {
                circleMessage = gcomt.cm;
                setLayout(circleMessage);
            }
        } else if (task instanceof CommentCircleMsgTask) {
            // A new comment or praise is not added locally. The whole message is fetched again,
            // and its reply redraws the page through the fetch branch above.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                gcomt = new GetCircleOneMsgTask(msgID);
                HttpTasks.send(this, gcomt);
            }
        } else if (task instanceof DelCircleCommentTask) {
            if (task.getResultCode() ==  HttpTask.ResultCode.OK) {
                // Removes only the first entry whose commid equals DEL_COMMENT_ID, then redraws.
                // This serves both deleted comments and withdrawn praises, since both live in
                // commentList.
                if (circleMessage.commentList.size()>0) {
                    for (int i=0; i<circleMessage.commentList.size(); i++) {
                        if (DEL_COMMENT_ID == circleMessage.commentList.get(i).commid) {
                            circleMessage.commentList.remove(i);
                            break;
                        }
                    }
                }
                setLayout(circleMessage);
            }
        } else if (task instanceof DelCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Closes only on OK; a failed delete leaves the screen open with the message still
                // shown.
                finish();
            }
        }
    }
    //=======================================================
    // 公共
    //======================================================
    private void layoutCommon(final CircleMessage cm) {
        // Signed-in user's id, compared with the author id taken from the intent.
        int userID = PreferenceHelper.getInt("com.veltefen.xuser.userid");

        if (this.userid == userID) {
            TextView del = findViewById(R.id.delete);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(this);
        }
        // Each button carries the message as its tag, and onClick reads it back to know which
        // message to comment on or praise.
        commentBtn.setTag(cm);
        praiseBtn.setTag(cm);

        praiseImg.setTag(cm);
        praiseTxt.setTag(cm);

        praiseImg.setOnClickListener(this);
        praiseTxt.setOnClickListener(this);

        commentBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);

        // Tapping the author's avatar opens that author's circle page.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PersonalFriendCircleActivity.class);
                intent.putExtra("USERID", cm.userid);
                context.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(cm.avatar)) {
            ImageDisplay.display(avatar, cm.avatar);
        } else {
            avatar.setImageResource(R.drawable.ic_avatar);
        }

        // cm.time is in seconds; it is turned into milliseconds, and the age into whole minutes.
        // An age under one minute, or in the future, leaves the time text unchanged. For example,
        // an age of 90 minutes gives 90/60 = 1 and shows 1小时前.
        if(cm.time != 0) {
            long currentTime = System.currentTimeMillis();
            long testTime    = cm.time * 1000L;
            long distance    = currentTime - testTime;
            distance = distance / 60000;
            if (distance > 0) {
                if (distance > 0 && distance < 60)   time.setText(distance+"分钟前");
                else if (distance >= 60 && distance < 1440) time.setText(distance/60+"小时前");
                else if (distance >= 1440) {
                    // An age of a day or more shows 昨天 when it is at most the minutes elapsed
                    // today plus 1440. For example, at 10:00 (600 minutes into the day) an age of
                    // 1800 is at most 2040 and shows 昨天, while an age of 2100 shows the date as
                    // yy/MM/dd.
                    Calendar  calendar = Calendar.getInstance();
                    long      curentMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    if (distance <= curentMinute + 1440) time.setText("昨天");
                    else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
                        time.setText(sdf.format(new Date(cm.time * 1000L)));
                    }
                }
            }
        }
        TextView name = (TextView) findViewById(R.id.name);
        User user = DAOFactory.getInstance().getUserDAO().getUser(cm.userid);
        // The name is set only when the author is in the local database; otherwise the view keeps
        // its previous text.
        if (user != null) name.setText(user.getDisplayName());

        TextView text = (TextView) findViewById(R.id.text);
        if (cm.text != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(cm.text);
            // Clearing the ellipsis and the line limit shows the whole text on this detail screen.
            text.setEllipsize(null);
            text.setMaxLines(Integer.MAX_VALUE);
            // The view is tagged with the message and author ids before CircleObjectMenu is
            // attached to it.
            text.setTag(R.id.view_tag_msgid, cm.msgId);
            text.setTag(R.id.view_tag_userid, cm.userid);
            new CircleObjectMenu((FragmentActivity) context, text);
            new CircleObjectMenu((FragmentActivity) this, text);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    // 图片
    private void layoutImages(CircleMessage cm) {
        // Shows at most nine thumbnails in rows of three, with image i in row i/3 and column i%3.
        // With five images, the fifth (i = 4) lands in row 1, column 1.
        int photoCnt = cm.images.size();
        if (photoCnt == 0) return;
        if (photoCnt > 9) photoCnt = 9;

        // image1 is the first thumbnail, and its layout params are reused for every thumbnail
        // added later.
        ImageView image = (ImageView) findViewById(R.id.image1);
        ViewGroup.LayoutParams params = image.getLayoutParams();

        LinearLayout parent = (LinearLayout) findViewById(R.id.images);
        imgLayouts[0] = (LinearLayout) findViewById(R.id.images1);
        ViewGroup.LayoutParams params2 = imgLayouts[0].getLayoutParams();

        // Rows 1 and 2 copy row 0's layout params and are added to the parent only once, because
        // the array keeps them across redraws.
        if (photoCnt > 3 && imgLayouts[1] == null) {
            imgLayouts[1] = new LinearLayout(this);
            imgLayouts[1].setLayoutParams(params2);
            parent.addView(imgLayouts[1]);
        }
        if (photoCnt > 6 && imgLayouts[2] == null) {
            imgLayouts[2] = new LinearLayout(this);
            imgLayouts[2].setLayoutParams(params2);
            parent.addView(imgLayouts[2]);
        }

        // A single image is drawn larger, at 500 by 500 pixels, anchored at its start.
        if (photoCnt == 1) {
            params.width = 500;
            params.height = 500;
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.FIT_START);
        }

        for (int i = 0; i<photoCnt; i++) {
            // Index 0 is always image1. Other cells reuse an existing child on redraw, and a new
            // ImageView is created only when the row has no child at that column yet.
            ImageView img = (i == 0) ? image :  (ImageView) imgLayouts[i/3].getChildAt(i%3);
            if (img == null) {
                img = new ImageView(this);
                img.setScaleType(image.getScaleType());
                img.setLayoutParams(params);
                imgLayouts[i/3].addView(img);
            }
            CircleMessage.ImgInfo info = cm.images.get(i);
            if (info != null) {
                ImageDisplay.display(img, info.thumb);
                setImageViewClick(img, info.url, cm.images, i);
                new CircleObjectMenu((FragmentActivity) context, img);
                img.setTag(R.id.view_tag_image, info.url);
                img.setTag(R.id.view_tag_thumb, info.thumb);
                img.setTag(R.id.view_tag_msgid, cm.msgId);
                img.setTag(R.id.view_tag_userid, cm.userid);
            }
        }
    }

    private void setImageViewClick(ImageView view, String url, ArrayList<CircleMessage.ImgInfo> images, final int offset) {
        view.setTag(R.id.view_tag_url, url);
        // The preview list is built from every image in the message, not only the nine shown, and
        // it opens at offset, the index of the tapped thumbnail.
        final List<ImageInfo> imageInfoList = new ArrayList<>();
        for (CircleMessage.ImgInfo info : images) {
            ImageInfo img = new ImageInfo();
            img.setOriginUrl(info.url);
            img.setThumbnailUrl(info.thumb);
            imageInfoList.add(img);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview.getInstance()
                        .setContext(FriendCircleMessageActivity.this)
                        .setIndex(offset)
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
        });
    }

    // 链接分享
    private void layoutLink(CircleMessage cm) {
        // A link share reuses the first image row as a grey card: the icon at index 0, then a
        // title and a label.
        LinearLayout layout = (LinearLayout) findViewById(R.id.images1);
        layout.setBackgroundColor(0xFFF1F1F1);
        layout.setVisibility(View.VISIBLE);

        ImageView image = (ImageView) layout.findViewById(R.id.image1);
        if (!TextUtils.isEmpty(cm.icon)) {
            ImageDisplay.display(image, cm.icon);
        } else {
            image.setImageResource(R.drawable.ic_link);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.setMargins(20, 20, 20, 20);
        image.setLayoutParams(params);

        // Every child after the icon is removed, going from the end backwards so indices stay
        // valid. This keeps redraws from stacking duplicate titles and labels.
        int viewCnt = layout.getChildCount();
        if (viewCnt > 1) {
            for (int i = viewCnt-1; i > 0; i--) {
                layout.removeViewAt(i);
            }
        }
        TextView title = new TextView(context);
        // A width of 0 with weight 1 lets the title take the row's remaining width beside the icon
        // and the label.
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        title.setText(cm.title);
        title.setTextColor(0xFF666666);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(title);

        TextView href = new TextView(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 10, 10, 0);
        href.setText("分享链接");
        href.setTextColor(0xFFC1C1C1);
        href.setLayoutParams(params);
        href.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        layout.addView(href);
        // The card is clickable only when the message has a link, which opens in WebViewActivity.
        if (!TextUtils.isEmpty(cm.href)) {
            final String url = cm.href;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("com.nu.extra.url", url);
                    context.startActivity(intent);
                }
            });
        }
    }

   //=======================================================
    // 赞。点赞
   //=======================================================
    private void layoutPraisesAndComments(CircleMessage cm) {
        // Praises and comments both live in commentList, so an empty list hides the whole praise
        // and comment area at once.
        int commentNum = cm.commentList.size();
        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_friend_circle_message_all_comment_layout);
        if (commentNum == 0) {
            layout.setVisibility(View.GONE);
            return;
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        // layoutPraises runs again here, after setLayout's first call, so that its count can
        // decide the divider.
        int praiseNum = layoutPraises(cm);
        int circleNum = layoutComments(cm);

        View division_line = findViewById(R.id.item_friend_circle_division_line);
        // The divider between the praise avatars and the comments is shown only when both are
        // present.
        if (praiseNum > 0 && circleNum > 0){
            division_line.setVisibility(View.VISIBLE);
        } else {
            division_line.setVisibility(View.GONE);
        }
    }

    /**
     * Counts praise entries (type 2) and adds a round avatar for each praising user not already
     * shown. It sets the praise button to 赞 or 已赞 depending on whether the signed-in user is among
     * them, and returns the count.
     */
    private int layoutPraises(CircleMessage cm) {
        LinearLayout praiseImgLayout = findViewById(R.id.praise_name_img_list_layout);
        FlowLayout praiseImgList = findViewById(R.id.praise_name_img_list);
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

        int commCount = cm.commentList.size();
        CircleComment comm;
        boolean praised = false;
        int praiseCnt   = 0;
        for (int i=0; i<commCount; i++) {
            comm = cm.commentList.get(i);
            // type 2: praise
            if (comm.type == 2) {
                praiseCnt++;
                if (comm.comm_userid == userid) {
                    praised = true;
                }
                // Avatars are matched by the user id tag on each child, so calling this again on a
                // redraw adds no duplicates.
                boolean exist = false;
                int childCount = praiseImgList.getChildCount();
                for (int j=0; j<childCount; j++) {
                    // The tag is an Integer; comparing it with == against an int unboxes it, so
                    // values are compared.
                    Integer id = (Integer) (praiseImgList.getChildAt(j).getTag(R.id.view_tag_userid));
                    if (comm.comm_userid == id) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    ImageView iv = new ImageView(context);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(70, 70);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.width = 70;
                    params.height = 70;
                    params.leftMargin = 4;
                    params.rightMargin = 4;
                    params.topMargin = 10;
                    params.bottomMargin = 10;
                    iv.setLayoutParams(params);
                    praiseImgList.addView(iv);
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .transform(new GlideRoundTransform(36));
                    // An empty avatar URL loads a fixed default head image instead.
                    if (comm.cavatar.isEmpty()) {
                        Glide.with(context).load("http://www.vendor.example/statics/img/head_women.png").apply(requestOptions).into(iv);
                     } else {
                        Glide.with(context).load(comm.cavatar).apply(requestOptions).into(iv);
                    }
                    setOnClick(iv, comm.comm_userid);
                    // The user id tag feeds both the duplicate check above and the removal of the
                    // user's own avatar below.
                    iv.setTag(R.id.view_tag_userid, comm.comm_userid);
                }
            }
        }
        // After the signed-in user withdraws a praise, their avatar is still in the list from an
        // earlier draw, so it is removed here; only the first match is removed.
        if (!praised) {
            praiseTxt.setText("赞");
            praiseImg.setImageResource(R.drawable.ic_praise1);
            //删除一级消息中的赞图标
            int childCount = praiseImgList.getChildCount();
            for (int j=0; j<childCount; j++) {
                Integer id = (Integer) (praiseImgList.getChildAt(j).getTag(R.id.view_tag_userid));
                if (userid == id) {
                    praiseImgList.removeViewAt(j);
                    break;
                }
            }
        } else {
            praiseTxt.setText("已赞");
            praiseImg.setImageResource(R.drawable.ic_praise2);
        }
        // The avatar strip is hidden when no one has praised the message.
        if (praiseCnt == 0) {
            praiseImgLayout.setVisibility(View.GONE);
        } else {
            praiseImgLayout.setVisibility(View.VISIBLE);
        }
        return praiseCnt;
    }

    /**
     * Opens the circle page of userid; the praise avatars and the comment heads and names all
     * share this handler.
     */
    private void setOnClick(View view, int userid){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(context, PersonalFriendCircleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("USERID", userid);
                context.startActivity(intent);
            }
        });
    }

    //=======================================================
    // 评论
    //=======================================================
    private int layoutComments(final CircleMessage cm) {
        // Rebuilds the comment rows from scratch on every call by clearing the container first.
        // Only type 1 entries are drawn, and their count is returned.
        commentText = (LinearLayout) findViewById(R.id.circle_item_reply_layout);
        commentText.removeAllViews();

        int totalNum = cm.commentList.size();
        View line = null;
        int noPraiseNum = 0;

        for (int i=0; i<totalNum; i++) {
            final CircleComment comment = cm.commentList.get(i);
            // type 1: comment
            if (comment.type == 1) {
                noPraiseNum++;
                View view =  LayoutInflater.from(context).inflate(R.layout.item_friend_circle_personal_comment, null);
                // The author is shown only when found in the local database. Otherwise the user
                // info is requested, and update calls this method again when that request
                // succeeds.
                final User user = DAOFactory.getInstance().getUserDAO().getUser(comment.comm_userid);
                if (user != null) {
                    ImageView avatar = view.findViewById(R.id.headImg);
                    ImageDisplay.displayRound(avatar, user.avatar, 72);
                    setOnClick(avatar, user.userId);
                    TextView name = view.findViewById(R.id.commentName);
                    name.setText(user.getDisplayName());
                    setOnClick(name, user.userId);
                } else {
                    HttpTasks.send(this, new GetUserInfoTask(comment.comm_userid));
                }

                // Only the first comment row shows the comment icon. Later rows use INVISIBLE, so
                // they keep the icon's space and stay aligned.
                View ic_comment = view.findViewById(R.id.ic_comment);
                if (noPraiseNum > 1) {
                    ic_comment.setVisibility(View.INVISIBLE);
                }
                TextView time = view.findViewById(R.id.commentTime);
                // Here both times are in seconds, so the age is divided by 60 to get minutes, and
                // the ranges match those for the message time. For example, 200 seconds gives 3
                // and shows 3分钟前.
                if(comment.time != 0) {
                    long currentTime = System.currentTimeMillis() / 1000;
                    long testTime    = comment.time;
                    long distance    = currentTime - testTime;
                    distance = distance / 60;
                    if (distance > 0) {
                        if (distance > 0 && distance < 60) {
                            time.setText(distance+"分钟前");
                        } else if (distance >= 60 && distance < 1440) {
                            time.setText(distance/60 + "小时前");
                        } else if (distance >= 1440) {
                            Calendar  calendar = Calendar.getInstance();
                            long      curentMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                            if (distance <= curentMinute + 1440) time.setText("昨天");
                            else {
                                SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
                                time.setText(sdf.format(new Date(comment.time * 1000L)));
                            }
                        }
                    }
                }
                TextView text = view.findViewById(R.id.commentContent);
                String rpname = comment.rname;
                // A reply is written as 回复, then the replied user's name as a blue clickable span
                // without underline, then ": " before the text.
                if (rpname != null && comment.reply_userid != 0) {
                    SpannableString ss = new SpannableString(rpname);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#576B95"));
                            ds.setUnderlineText(false);
                        }
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, PersonalFriendCircleActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("USERID", comment.reply_userid);
                            context.startActivity(intent);
                        }
                    }, 0, rpname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    text.append("回复");
                    text.append(ss);
                    text.append(": ");
                }
                text.append(comment.text);
                // LinkMovementMethod is what lets the name span receive taps inside the TextView.
                text.setMovementMethod(LinkMovementMethod.getInstance());
                // Tapping one's own comment offers deletion, which goes through FCMAunPraise and
                // the same DEL_COMMENT_ID path as withdrawing a praise. Tapping someone else's
                // comment opens the input as a reply to its author.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (comment.comm_userid ==  PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(new String[]{"删除","取消"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) FCMAunPraise(comment);
                                }
                            });
                            builder.show();
                        } else {
                            FCMAshowCommentInput(cm, comment.comm_userid, "回复"+comment.cname);
                        }
                    }
                });
                commentText.addView(view);
                // Each comment is followed by a 2-pixel divider, and the last one is hidden after
                // the loop so no line trails the list.
                line =  new View(context);
                line.setBackgroundColor(0xFFEAEAEA);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                line.setLayoutParams(p);
                commentText.addView(line);

                text.setTag(R.id.view_tag_msgid, cm.msgId);
                text.setTag(R.id.view_tag_userid, cm.userid);
                new CircleObjectMenu((FragmentActivity) this, text);
            }
        }
        if (line != null) line.setVisibility(View.GONE);
        if (noPraiseNum == 0) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
        }
        return noPraiseNum;
    }


    /**
     * Draws the whole message into views that persist across calls, and is called again after each
     * fetch or local deletion. The final else hides the images container for messages with neither
     * images nor a link.
     */
    public void setLayout(CircleMessage cm) {
        if (cm == null) return;
        layoutPraises(cm);
        layoutCommon(cm);
        layoutPraisesAndComments(cm);
        // 2, 12: images; 5, 13: link share
        if (cm.msgType == 2 || cm.msgType == 12) {
            layoutImages(cm);
        } else if (cm.msgType == 5 || cm.msgType == 13) {
            layoutLink(cm);
        } else {
            findViewById(R.id.images).setVisibility(View.GONE);
        }
    }

    //=======================================================
	// 事件
	//=======================================================
	public void comment(final View view) {
        // Posts the typed text as a type 1 entry on circleMessage, as a reply when replyeUserId is
        // set. The new comment appears only once update refetches the message.
        ActivityProgressUi.show(this, "正在发表评论");
        // The text is read before FCMAhideCommentInput clears the field. replyeUserId is then
        // reset so the next comment starts as top-level.
        final String txt = commentEdit.getText().toString();
        HttpTasks.send(this, new CommentCircleMsgTask(circleMessage.msgId, replyeUserId, 1, txt));
        replyeUserId = 0;
        FCMAhideCommentInput();
	}

    /**
     * Sets the message and reply target that comment() will use, then shows the input with title
     * as its hint and raises the keyboard.
     */
    public void FCMAshowCommentInput(CircleMessage cm, int replyeUserId, String title) {
        circleMessage = cm;
        this.replyeUserId = replyeUserId;
        commentInput.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        commentEdit.setHint(title + ":");
        CommonUtils.popSoftInput(this);
    }

    public  void FCMAhideCommentInput() {
        // Hides the input, clears the typed text, and hides both the keyboard and the emoji panel.
        commentInput.setVisibility(View.GONE);
        commentEdit.setText("");
        CommonUtils.hideSoftInput(this);
        emojiListView.setVisibility(View.GONE);
    }

    /**
     * A praise is sent as a type 2 entry with no reply target and empty text; like a comment, it
     * appears after update refetches.
     */
    public void FCMApraise(CircleMessage cm) {
        this.circleMessage = cm;
        HttpTasks.send(this, new CommentCircleMsgTask(circleMessage.msgId, 0, 2, ""));
    }

    /**
     * Records the id before sending, so update can drop the entry locally once the server
     * confirms.
     */
    public void FCMAunPraise(CircleComment comment) {
        DEL_COMMENT_ID = comment.commid;
        HttpTasks.send(this, new DelCircleCommentTask(comment.commid));
    }

	public void FCMAdelete(CircleMessage cm) {
		// Does nothing for null. Otherwise the progress stays up until update receives the reply,
		// and the screen closes on success.
		if (cm == null) return;
        ActivityProgressUi.show(this, "正在删除");
        HttpTasks.send(this, new DelCircleMsgTask(cm.msgId));
    }

    @Override
    public void onClick(View view) {
        // The comment button opens a top-level comment on the message stored in its tag.
        if (view.getId() == R.id.fcmcomment) {
            CircleMessage cm = (CircleMessage) view.getTag();
            FCMAshowCommentInput(cm, 0, "评论");
        } else if (view.getId() == R.id.fcmpraise || view.getId() == R.id.praise_txt || view.getId() == R.id.praise_img) {
            // Praise works as a toggle: if the signed-in user already has a type 2 entry, the
            // first such entry is withdrawn; otherwise a praise is sent. A tag that is not a
            // CircleMessage is ignored.
            Object obj = view.getTag();
            if (obj != null && obj instanceof CircleMessage) {
                CircleMessage cm = (CircleMessage) obj;
                CircleComment comm;
                boolean praised = false;
                for (int i=0; i< cm.commentList.size(); i++) {
                    comm = cm.commentList.get(i);
                    if (comm.comm_userid == CommonUtils.getSelfInfo().userId && comm.type == 2) {
                        unPraise(comm);
                        praised = true;
                        break;
                    }
                }
                if (!praised) FCMApraise(cm);
            }
        } else if (view.getId() == R.id.delete) {
            // Deletion waits for confirmation in a dialog that cannot be dismissed by touching
            // outside it.
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    // Deletion uses the cached message held in cm, or the server copy when nothing
                    // was cached. FCMAdelete does nothing when both are null.
                    FCMAdelete(cm != null ? cm : circleMessage);
                }
                @Override
                public void cancle() { confirmDialog.dismiss(); }
            });
            confirmDialog.setMessage("确定删除吗？");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        } else if (view == emojiBtn) {
            // The emoji button swaps between the emoji panel and the soft keyboard, so only one of
            // them is shown.
            if (emojiListView.getVisibility() == View.VISIBLE) {
                CommonUtils.showSoftInput(this, commentEdit);
                emojiListView.setVisibility(View.GONE);
            } else {
                CommonUtils.hideSoftInput(this);
                emojiListView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void unPraise(CircleComment comm) {
        // Withdraws a praise by deleting its entry, through the same DEL_COMMENT_ID path as
        // FCMAunPraise.
        DEL_COMMENT_ID = comm.commid;
        HttpTasks.send(this, new DelCircleCommentTask(comm.commid));
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate before the activity is torn down.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
