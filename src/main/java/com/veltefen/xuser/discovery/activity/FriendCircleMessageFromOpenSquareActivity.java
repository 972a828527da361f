/*
 * Shows one friend-circle message, fetched from the server by the id in the launching intent, and
 * lets the viewer comment, like, follow the author, or delete their own message. onCreate
 * registers the activity as an HttpObserver and sends GetCircleOneMsgTask. Replies are delivered
 * to update, which dispatches on the task type; after a comment or like succeeds it refetches the
 * message, so setLayout redraws everything from fresh data. setLayout fills the header, then
 * images or a link card depending on msgType, then the like avatars and comment rows, all drawn
 * from the shared commentList. The circleMessage field and the isMyFriend flag are set during
 * layout and read by later clicks, and the observer registered in onCreate is removed in
 * onDestroy.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.CommentCircleMsgTask;
import com.veltefen.xuser.network.http.CommentOpenSquareMsgTask;
import com.veltefen.xuser.network.http.DelCircleCommentTask;
import com.veltefen.xuser.network.http.DelCircleMsgTask;
import com.veltefen.xuser.network.http.FriendCircleFollowTask;
import com.veltefen.xuser.network.http.GetCircleOneMsgTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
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
 * 公开圈的消息详情
 * */
public class FriendCircleMessageFromOpenSquareActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    /**
     * Holds this activity so that anonymous listeners, inflation and Glide calls can build intents
     * and load views against it.
     */
    private Context context;

    /**
     * Container of the comment edit bar; FCMAshowCommentInput shows it, and FCMAhideCommentInput
     * hides it again after a comment is sent.
     */
    private View commentInput;
    /**
     * The message last returned by gcomt. Opening the comment input or liking replaces it, and
     * removing a like edits its commentList in place before the redraw.
     */
    private CircleMessage circleMessage;
    private EditText commentEdit;
    private ImageButton emojiBtn;
    private EmojiListView emojiListView;
    TextView commentBtn;
    View praiseBtn;
    ImageView avatar,praiseImg;
    /**
     * Container for the comment rows; layoutComments reassigns it on each call and empties it
     * before rebuilding.
     */
    LinearLayout commentText;
    /**
     * The fetch task currently outstanding. update compares task ids against it to recognise the
     * message reply, so every refetch must replace this field before sending.
     */
    private GetCircleOneMsgTask gcomt;
    /**
     * Public so the anonymous ConfirmDialogListener can dismiss it; a new dialog is created on
     * each delete click.
     */
    public IConfirmDialog confirmDialog;
    /**
     * Up to three rows of three thumbnails. Row 0 comes from the layout; rows 1 and 2 are created
     * on demand and kept across redraws so that they are added to the view tree only once.
     */
    private LinearLayout[] imgLayouts = new LinearLayout[3];
    /**
     * msgID comes from the intent. DEL_COMMENT_ID remembers the comment id sent for deletion, so
     * the DelCircleCommentTask reply can remove the matching entry from the local list.
     */
    private long msgID,DEL_COMMENT_ID;
    /**
     * Set in layoutCommon from the local user table. It picks the icon set and decides whether
     * comments and likes use the friend endpoint or the open-square endpoint.
     */
    private boolean isMyFriend = false;
    /**
     * Set in layoutCommon from the local follow table; it mirrors whether the follow button was
     * hidden.
     */
    private boolean isMyLike = false;
    private FriendcircleFollowUserDAOImpl followUserDAO = DAOFactory.getInstance().getFriendCircleFollowUserDao();
    /**
     * Author id from the USERID extra. It is compared with the logged-in id to show the delete
     * button, and rightTxtBtnClick sends it in the follow request.
     */
    private int userid;
    private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the fetch is sent so the reply can reach update; onDestroy
        // undoes it.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_friend_circle_message_from_open_square);

        commentBtn = findViewById(R.id.fcmcomment);
        praiseBtn = findViewById(R.id.fcmpraise);
        avatar = findViewById(R.id.avatar);
        praiseImg = findViewById(R.id.praise_img);

        context = this;
        commentInput = findViewById(R.id.commentInput);
        commentEdit = findViewById(R.id.commentEdit);
        emojiListView = findViewById(R.id.emojiList);
        emojiListView.bindEdit(commentEdit);
        emojiBtn = findViewById(R.id.emojiBtn);
        emojiBtn.setOnClickListener(this);

        Intent intent = getIntent();
        // Missing extras default to 0, and the fetch is then sent with message id 0.
        msgID = intent.getLongExtra("MSGID", 0);
        userid = intent.getIntExtra("USERID",0);
        gcomt = new GetCircleOneMsgTask(msgID);
        // The reply comes back through update, which calls setLayout.
        HttpTasks.send(this,gcomt);
    }

    @Override
    public void update(HttpTask task) {
        // Any reply dismisses the progress overlay, whichever task it belongs to; comment() and
        // FCMAdelete are what show that overlay.
        ActivityProgressUi.cancel(this);
        // Matching on the stored task id means only the latest fetch is treated as the message. An
        // older GetCircleOneMsgTask matches none of the later instanceof branches and is ignored.
        if (gcomt != null && task.getTaskId() == gcomt.getTaskId()) {
            // 101: the message has been deleted
            if (gcomt.getCode() == 101) {
                // The local copy is removed as well, so cached lists no longer show the message,
                // and the screen closes.
                DAOFactory.getInstance().getFriendCircleDao().deleteMessage(msgID);
                finish();
                ToastUtils.showLong(this, "消息已删除");
                return;
            }
            // A null message is tolerated here because setLayout returns early on null.
            circleMessage = gcomt.cm;
            setLayout(circleMessage);
        } else if (task instanceof CommentOpenSquareMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Instead of adding the new comment or like locally, the whole message is
                // refetched. Server-side ids, times and the like list then arrive together in one
                // redraw.
                gcomt = new GetCircleOneMsgTask(msgID);
                HttpTasks.send(this,gcomt);
            }
        } else if (task instanceof CommentCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Same refetch after a comment or like sent through the friend endpoint.
                gcomt = new GetCircleOneMsgTask(msgID);
                HttpTasks.send(this,gcomt);
            }
        } else if (task instanceof DelCircleCommentTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Only the first entry whose commid equals DEL_COMMENT_ID is removed, then the
                // screen is redrawn from the edited list without another fetch.
                if (circleMessage.commentList.size()>0){
                    for (int i =0;i<circleMessage.commentList.size();i++){
                        if (DEL_COMMENT_ID == circleMessage.commentList.get(i).commid){
                            circleMessage.commentList.remove(i);
                            break;
                        }
                    }
                }
                setLayout(circleMessage);
            }
        }else if (task instanceof FriendCircleFollowTask) {
             if (task.getResultCode() == HttpTask.ResultCode.OK) {
                 // After a successful follow, the followed-user list is requested again with
                 // argument 0; its reply reaches the empty GetFriendCircleFollowUserTask branch
                 // and causes no redraw.
                 HttpTasks.send(this,new GetFriendCircleFollowUserTask(0));
                 MyFollowDialog dialog = new MyFollowDialog(FriendCircleMessageFromOpenSquareActivity.this, new MyFollowDialog.OnCustomDialogListener() {
                     @Override
                     public void back(String name) {
                     }
                 });
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dialog.show();
                 // The follow button is hidden because the author is now followed; the next
                 // layoutCommon call decides its state again from the follow table.
                 AppHeaderUi.hideRightTxtBtn(this);

             }else if (task.getResultCode() == HttpTask.ResultCode.ERROR){
                 ToastUtils.showLong(FriendCircleMessageFromOpenSquareActivity.this,"关注失败！");
            }
        } else if (task instanceof DelCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.showLong(this, "消息已删除");
                finish();
            }
        }else if (task instanceof GetFriendCircleFollowUserTask) {
        } else if (task instanceof GetUserInfoTask && task.getResultCode() == HttpTask.ResultCode.OK) {
            // A successful user-info reply means a commenter who was missing from the local user
            // table has been fetched. Only the comment rows are rebuilt, so that row can get its
            // name and avatar.
            layoutComments(circleMessage);
        }
    }

    /**
     * Fills the header: the delete button for one's own message, click targets, avatar, relative
     * time, links to the full like and comment lists, name and title, friend-dependent icons, the
     * follow button and the message text. It sets isMyFriend, which layoutPraises and the send
     * methods read, so it must run before layoutPraisesAndComments.
     */
    private void layoutCommon(final CircleMessage cm) {
        // The delete button is shown only when the USERID extra equals the logged-in id stored in
        // preferences; nothing here hides it again.
        if (userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
            TextView del = findViewById(R.id.delete);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(this);
            // The message travels in the view tag so that onClick can hand it to FCMAdelete after
            // confirmation.
            del.setTag(cm);
        }
        commentBtn.setTag(cm);
        praiseBtn.setTag(cm);
        commentBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PersonalFriendCircleActivity.class);
                intent.putExtra("USERID", cm.userid);
                context.startActivity(intent);
            }
        });
        // A null or empty avatar URL falls back to the default avatar drawable.
        if (!TextUtils.isEmpty(cm.avatar))
            ImageDisplay.display(avatar, cm.avatar);
        else avatar.setImageResource(R.drawable.ic_avatar);
        if (cm.time != 0){
            TextView time = findViewById(R.id.time);
            // cm.time is in seconds, as the later conversion by 1000 to a Date shows; diff is the
            // number of whole minutes elapsed.
            long curTime = System.currentTimeMillis() / 1000;
            long diff = (curTime - cm.time) / 60;
            // A diff of 0, or a time in the future, leaves the time view's existing text
            // unchanged.
            if (diff > 0) {
                if (diff > 0 && diff < 60) {
                    time.setText(diff + "分钟前");
                } else if (diff >= 60 && diff < 24 * 60) {
                    time.setText((diff / 60) + "小时前");
                } else if (diff >= 24 * 60) {
                    Calendar calendar = Calendar.getInstance();
                    // hourAndMinutes is the number of minutes since local midnight, so any diff
                    // within that plus a full day started yesterday. At 09:30 (570 minutes), a
                    // diff of 1800 is at most 2010 and shows yesterday's label, while 2100 falls
                    // through to a date.
                    long hourAndMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 +
                            calendar.get(Calendar.MINUTE);
                    if (diff <= hourAndMinutes + 24 * 60)
                        time.setText("昨天");
                    else {
                        // Older times are shown as a two-digit year, month and day.
                        SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd");
                        time.setText(fmt.format(new Date(cm.time * 1000)));
                    }
                }
            }
        }
        TextView praiseList = findViewById(R.id.allPraise);
        praiseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleOpenCommentActivity.class);
                // Type 2 opens the like list and type 1 (below) opens the comment list; the
                // message id is passed as a string.
                intent.putExtra("type", 2);
                intent.putExtra("msgid", cm.msgId+"");
                context.startActivity(intent);
            }
        });
        TextView commentList = findViewById(R.id.allComment);
        commentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleOpenCommentActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("msgid", cm.msgId+"");
                context.startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.name)).setText(circleMessage.name);
        // This reads the field rather than cm; both are the same object when the call comes from
        // update, which passes circleMessage to setLayout.
        AppHeaderUi.setTitle(this, circleMessage.name);
        // Friendship is looked up in the local user table. It chooses between two icon sets, and
        // the flag also selects the endpoints used by comment and FCMApraise.
        if (userDAO.checkIsFriend(cm.userid)){
            isMyFriend = true;
            praiseImg.setImageResource(R.drawable.ic_praise1);
            Drawable commentDrawable = getResources().getDrawable(R.drawable.ic_comment1);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
            commentBtn.setCompoundDrawables(commentDrawable, null, null, null);
        }else {
            isMyFriend = false;
            praiseImg.setImageResource(R.drawable.ic_praise3);
            Drawable commentDrawable = getResources().getDrawable(R.drawable.ic_comment3);
            commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
            commentBtn.setCompoundDrawables(commentDrawable, null, null, null);
        }
        // The header follow button is offered only when the author is not in the local follow
        // table; rightTxtBtnClick sends the follow request.
        if (followUserDAO.isExist(cm.userid)){
            isMyLike = true;
            AppHeaderUi.hideRightTxtBtn(this);
        }else {
            isMyLike = false;
            AppHeaderUi.setRightBtnTxt(this, "添加关注");
        }
        TextView text = findViewById(R.id.text);
        if (cm.text != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(cm.text);
            // Clearing the ellipsize setting and the line limit shows the full text on this detail
            // screen.
            text.setEllipsize(null);
            text.setMaxLines(Integer.MAX_VALUE);

            // The message and author ids are attached as tags on the view handed to
            // CircleObjectMenu.
            text.setTag(R.id.view_tag_msgid, cm.msgId);
            text.setTag(R.id.view_tag_userid, cm.userid);
            CircleObjectMenu m = new CircleObjectMenu((FragmentActivity) context, text);
            new CircleObjectMenu(this, text);
        } else {
            text.setVisibility(View.GONE);
        }

    }

    /**
     * Places up to nine thumbnails in rows of three. Each one gets the preview click, the ids as
     * tags and a CircleObjectMenu, and a single image is enlarged.
     */
    private void layoutImages(CircleMessage cm) {
        ArrayList<CircleMessage.ImgInfo> images = cm.images;
        if (images == null || images.size() == 0) return;

        int len = cm.images.size();
        if (len == 0) return;

        // Only 9 at most.
        if (len > 9) len = 9;
        // image1 is the first cell. Its layout params are reused for every cell created below, so
        // new cells take its size.
        ImageView img = findViewById(R.id.image1);
        ViewGroup.LayoutParams p = img.getLayoutParams();
        LinearLayout images_root = findViewById(R.id.images);

        imgLayouts[0] = findViewById(R.id.images1);
        ViewGroup.LayoutParams lnp = imgLayouts[0].getLayoutParams();
        // Rows are created only when the field is still null. A redraw, for example after removing
        // a like, therefore reuses them instead of appending duplicate rows.
        if (len > 3 && imgLayouts[1] == null) {
            imgLayouts[1] = new LinearLayout(this);
            imgLayouts[1].setLayoutParams(lnp);
            images_root.addView(imgLayouts[1]);
        }
        if (len > 6 && imgLayouts[2] == null) {
            imgLayouts[2] = new LinearLayout(this);
            imgLayouts[2].setLayoutParams(lnp);
            images_root.addView(imgLayouts[2]);
        }

        // A lone image is shown at 500x500 px, anchored to the start, instead of at thumbnail
        // size.
        if (len == 1) {
            // Just one image, larger it
            p.width = 500;
            p.height = 500;
            img.setLayoutParams(p);
            img.setScaleType(ImageView.ScaleType.FIT_START);
        }

        for (int i = 0; i < len; i++) {
            ImageView imgView;
            if (i == 0) {
                imgView = img;
            } else {
                // Index i maps to row i / 3 and column i % 3, so i = 7 lands in row 2, column 1.
                // An existing child is reused; otherwise a new cell is created with image1's scale
                // type and params.
                imgView = (ImageView) imgLayouts[i / 3].getChildAt(i % 3);
                if (imgView == null) {
                    imgView = new ImageView(this);
                    imgView.setScaleType(img.getScaleType());
                    imgView.setLayoutParams(p);
                    imgLayouts[i / 3].addView(imgView);
                }
            }

            CircleMessage.ImgInfo info = cm.images.get(i);
            // A null entry leaves its cell without an image or a click listener.
            if (info != null) {
                ImageDisplay.display(imgView, info.thumb);
                imgView.setTag(R.id.view_tag_url, info.url);
                // The whole image list is passed, not just this entry, so the previewer can swipe
                // through all images, starting at index i.
                setImageViewClick(imgView, info.url, images, i);
                CircleObjectMenu m = new CircleObjectMenu((FragmentActivity) context, imgView);
                imgView.setTag(R.id.view_tag_image, info.url);
                imgView.setTag(R.id.view_tag_thumb, info.thumb);
                imgView.setTag(R.id.view_tag_msgid, cm.msgId);
                imgView.setTag(R.id.view_tag_userid, cm.userid);
            }
        }
    }

    /**
     * Builds the preview list of original and thumbnail URLs from every entry of imgInfos once, at
     * layout time. The click listener captures that list together with the start offset.
     */
    private void setImageViewClick(ImageView img, String url, ArrayList<CircleMessage.ImgInfo> imgInfos, final int offset) {
        img.setTag(R.id.view_tag_url, url);
        final List<ImageInfo> imageInfoList = new ArrayList<>();
        for (CircleMessage.ImgInfo imgInfo : imgInfos) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(imgInfo.url);
            info.setThumbnailUrl(imgInfo.thumb);
            imageInfoList.add(info);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview activity opens at offset and loads original images; the later
                // setEnableClickClose(true) call is the one that takes effect.
                ImagePreview
                        .getInstance()
                        .setContext(FriendCircleMessageFromOpenSquareActivity.this)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(offset)
                        .setImageInfoList(imageInfoList)
                        // 显示下载按钮
                        .setShowDownButton(true)
                        // 设置保存的文件夹名称
                        .setFolderName("体重管家")
                        // 设置过渡动画时间
                        .setZoomTransitionDuration(300)
                        .setEnableClickClose(false)
                        // 设置是否允许拖动关闭Activity
                        .setEnableDragClose(true)
                        // 设置点击图片关闭Activity
                        .setEnableClickClose(true)
                        // 设置图片加载策略
                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                        .start();
            }
        });
    }

    /**
     * Turns the first image row into a link card: the icon on the left with 20 px margins, the
     * title filling the remaining width, and a fixed label on the right. Tapping the row opens
     * href in WebViewActivity.
     */
    private void layoutLink(CircleMessage cm) {
        LinearLayout content = findViewById(R.id.images1);
        content.setBackgroundColor(0xfff1f1f1);
        content.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) content.findViewById(R.id.image1);
        if (!TextUtils.isEmpty(cm.icon))
            ImageDisplay.display(img, cm.icon);
        else img.setImageResource(R.drawable.ic_link);
        LinearLayout.LayoutParams lnp = (LinearLayout.LayoutParams) img.getLayoutParams();
        lnp.setMargins(20, 20, 20, 20);
        img.setLayoutParams(lnp);

        // Children are removed from the end down to index 1, which keeps only the icon, so a
        // redraw does not stack repeated title and label views. With 3 children, indices 2 and
        // then 1 are removed.
        int cnt = content.getChildCount();
        if (cnt > 1) {
            for (int i = cnt - 1; i > 0; i--)
                content.removeViewAt(i);
        }
        TextView desc = new TextView(context);
        // A width of 0 with weight 1 makes the title take all the space left over by the icon and
        // the label.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        desc.setText(cm.title);
        desc.setTextColor(0xff666666);
        desc.setLayoutParams(param);
        desc.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(desc);

        TextView link = new TextView(context);
        param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.setMargins(0, 10, 10, 0);
        link.setText("分享链接");
        link.setTextColor(0xffc1c1c1);
        link.setLayoutParams(param);
        link.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        content.addView(link);

        // With no href, the row gets no click listener.
        if (!TextUtils.isEmpty(cm.href)) {
            final String href = cm.href;
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browser = new Intent(context, WebViewActivity.class);
                    browser.putExtra("com.nu.extra.url", href);
                    context.startActivity(browser);
                }
            });
        }
    }

    /**
     * commentList holds both likes (type 2) and comments (type 1). When it is empty the whole
     * block is hidden. Otherwise both parts are laid out, and the divider shows only when each
     * part has at least one entry.
     */
    private void layoutPraisesAndComments(CircleMessage cm) {
        int size = cm.commentList.size();
        LinearLayout allCommentLayout = findViewById(R.id.activity_friend_circle_message_all_comment_layout);
        if (size == 0) {
            allCommentLayout.setVisibility(View.GONE);
            return;
        }
        allCommentLayout.setVisibility(View.VISIBLE);
        int pCount = layoutPraises(cm);
        int cCount = layoutComments(cm);
        // For example, 3 likes and 0 comments leave the divider hidden.
        View dvd = findViewById(R.id.item_friend_circle_division_line);
        if (pCount > 0 && cCount > 0) {
            dvd.setVisibility(View.VISIBLE);
        } else {
            dvd.setVisibility(View.GONE);
        }
    }

    /**
     * Walks commentList and counts type 2 entries as likes. A like by the current user switches
     * the like button to its liked state and detaches its listener. One avatar is added per
     * distinct liker. The returned count includes repeated likers.
     */
    private int layoutPraises(CircleMessage cm) {
        LinearLayout praiseList = findViewById(R.id.praise_name_img_list_layout);
        ImageView itemImg = findViewById(R.id.praise_name_img_list_layout_leftimg);
        FlowLayout flowLayout = findViewById(R.id.praise_name_img_list);
        int curId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        int size = cm.commentList.size(), count = 0;
        for (int i = 0; i < size; i++) {
            CircleComment c = cm.commentList.get(i);
            if (c.type == 2) {
                ++count;
                if (c.comm_userid == curId) {
                    // The text and icon of the like button are looked up inside praiseBtn itself.
                    TextView t = (TextView) praiseBtn.findViewById(R.id.praise_txt);
                    ImageView img = (ImageView) praiseBtn.findViewById(R.id.praise_img);
                    t.setText("已赞");
                    if (isMyFriend){
                        img.setImageResource(R.drawable.ic_praise2);
                    }else {
                        img.setImageResource(R.drawable.ic_praise4);
                    }
                    // Clearing the tag and the listener disables the like button; onClick also
                    // ignores a null tag.
                    praiseBtn.setTag(null);
                    praiseBtn.setOnClickListener(null);
                }
                // The flow layout is not cleared between redraws. Existing avatars are therefore
                // checked by their Integer userid tag, set below, so the same user is not added
                // twice.
                int userCount = flowLayout.getChildCount();
                boolean isExist = false;
                for (int j = 0; j < userCount; j++) {
                    int id = (Integer) (flowLayout.getChildAt(j).getTag(R.id.view_tag_userid));
                    if (c.comm_userid == id){
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    ImageView user = new ImageView(context);
                    // Each avatar is 70x70 px, with 4 px side margins and 10 px top and bottom
                    // margins, centred vertically.
                    FlowLayout.LayoutParams passCodeParam = new FlowLayout.LayoutParams
                            (70, 70);
                    passCodeParam.gravity = Gravity.CENTER_VERTICAL;
                    passCodeParam.width = 70;
                    passCodeParam.height = 70;
                    passCodeParam.leftMargin = 4;
                    passCodeParam.rightMargin = 4;
                    passCodeParam.topMargin = 10;
                    passCodeParam.bottomMargin = 10;
                    user.setLayoutParams(passCodeParam);
                    flowLayout.addView(user);

                    RequestOptions options  = new RequestOptions()
                            .centerCrop()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .transform(new GlideRoundTransform(18*2));
                    // An empty cavatar loads a fixed default head image instead.
                    if (c.cavatar.isEmpty()) {
                        Glide.with(context).load("http://www.veltefen.com/statics/img/head_women.png").apply(options).into(user);
                    } else {
                        Glide.with(context).load(c.cavatar).apply(options).into(user);
                    }
                    // Tapping an avatar opens that liker's personal circle.
                    setOnClick(user, c.comm_userid);
                    user.setTag(R.id.view_tag_userid, c.comm_userid);
                }
            }
        }
        if (count == 0) {
            praiseList.setVisibility(View.GONE);
        } else {
            praiseList.setVisibility(View.VISIBLE);
            if (isMyFriend){
                itemImg.setImageResource(R.drawable.ic_praise2);
            }else {
                itemImg.setImageResource(R.drawable.ic_praise4);
            }
        }

        return count;
    }

    /**
     * Opens PersonalFriendCircleActivity for the given user id, started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void setOnClick(View view, final int userid) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PersonalFriendCircleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("USERID", userid);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the comment block from scratch. It removes all rows, then for each type 1 entry
     * inflates a row with avatar and name from the local user table, relative time, an optional
     * reply prefix, the text and a divider. It returns the number of comments.
     */
    private int layoutComments(CircleMessage cm) {
        commentText = findViewById(R.id.circle_item_reply_layout);
        commentText.removeAllViews();
        int size = cm.commentList.size(), count = 0;
        View line = null;
        for (int i = 0; i < size; i++) {
            final CircleComment c = cm.commentList.get(i);
            if (c.type == 1) {
                ++count;
                View view = LayoutInflater.from(context).inflate(R.layout.item_friend_circle_personal_comment, null);
                // If the commenter is not in the local user table, GetUserInfoTask is sent and the
                // row stays without name or avatar; update reruns this method when a successful
                // reply arrives.
                User user = DAOFactory.getInstance().getUserDAO().getUser(c.comm_userid);
                if (user != null) {
                    ImageView headImg = view.findViewById(R.id.headImg);
                    RequestOptions options  = new RequestOptions()
                            .centerCrop()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .transform(new GlideRoundTransform(18*2));
                    if (user.avatar.isEmpty()) {
                        Glide.with(context).load("http://www.veltefen.com/statics/img/head_women.png").apply(options).into(headImg);
                    } else {
                        Glide.with(context).load(user.avatar).apply(options).into(headImg);
                    }
                    setOnClick(headImg, user.userId);
                    TextView name = view.findViewById(R.id.commentName);
                    name.setText(user.getDisplayName());
                    setOnClick(name, user.userId);
                } else {
                    HttpTasks.send(this, new GetUserInfoTask(c.comm_userid));
                }
                View v = view.findViewById(R.id.ic_comment);
                // Only the first comment row shows the comment icon. Later rows keep its space
                // (INVISIBLE rather than GONE), so their text stays aligned.
                if (count > 1) v.setVisibility(View.INVISIBLE);
                TextView showTime = view.findViewById(R.id.commentTime);
                if (c.time != 0){
                    // This uses the same relative-time rules as layoutCommon; here the date format
                    // names the default locale explicitly.
                    long curTime = System.currentTimeMillis() / 1000;
                    long diff = (curTime - c.time) / 60;
                    if (diff > 0) {
                        if (diff > 0 && diff < 60) {
                            showTime.setText(diff + "分钟前");
                        } else if (diff >= 60 && diff < 24 * 60) {
                            showTime.setText((diff / 60) + "小时前");
                        } else if (diff >= 24 * 60) {
                            Calendar calendar = Calendar.getInstance();
                            long hourAndMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 +
                                    calendar.get(Calendar.MINUTE);
                            if (diff <= hourAndMinutes + 24 * 60)
                                showTime.setText("昨天");
                            else {
                                SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
                                showTime.setText(fmt.format(new Date(c.time * 1000)));
                            }
                        }
                    }
                }
                TextView contentText = view.findViewById(R.id.commentContent);
                String RNAME = c.rname;
                // A reply prefix needs both a reply name and a non-zero reply user id.
                if (RNAME != null && c.reply_userid != 0) {
                    SpannableString mSpannableString = new SpannableString(RNAME);
                    // The span covers the whole replied-to name. It colours the name with the
                    // header colour, drops the underline and opens that user's circle on tap.
                    mSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.bg_header));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent();
                            intent.setClass(context, PersonalFriendCircleActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("USERID", c.reply_userid);
                            context.startActivity(intent);
                        }
                    }, 0, RNAME.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentText.append("回复");
                    contentText.append(mSpannableString);
                    contentText.append(": ");
                }
                contentText.append(c.text);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                commentText.addView(view);

                // A 2 px divider follows every comment row.
                line = new View(context);
                line.setBackgroundColor(0xffeaeaea);
                LinearLayout.LayoutParams lnp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 2);
                line.setLayoutParams(lnp);
                commentText.addView(line);

                contentText.setTag(R.id.view_tag_msgid, cm.msgId);
                contentText.setTag(R.id.view_tag_userid, cm.userid);
                CircleObjectMenu m = new CircleObjectMenu(this, contentText);

            }
        }

        // The last divider is hidden so that none trails the final comment.
        if (line != null) line.setVisibility(View.GONE);

        if (count == 0) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
        }
        return count;
    }

    /**
     * Entry point for drawing a message; a null message is ignored. msgType 2 or 12 shows images,
     * 5 or 13 shows a link card, and any other type hides the image area. layoutCommon runs first
     * because it sets isMyFriend, which layoutPraises reads.
     */
    public void setLayout(final CircleMessage cm) {
        if (cm == null) {
            return;
        }

        layoutCommon(cm);
        if (cm.msgType == 2 || cm.msgType == 12) {
            layoutImages(cm);
        } else if (cm.msgType == 5
                || cm.msgType == 13) {
            layoutLink(cm);
        } else {
            findViewById(R.id.images).setVisibility(View.GONE);
        }
        // The open marker is only ever shown here, never hidden again.
        if (cm.isOpen == 1){
            LinearLayout open = findViewById(R.id.opentype_mine);
            open.setVisibility(View.VISIBLE);
        }
        layoutPraisesAndComments(cm);
    }

    /**
     * Sends the typed text as type 1, to the friend endpoint or the open-square endpoint depending
     * on isMyFriend. The input is hidden and cleared at once, before any reply, and empty text is
     * sent without a check. A successful reply triggers a refetch in update.
     */
    public void comment(View v){
        ActivityProgressUi.show(this,"正在发表评论");
        String comment = commentEdit.getText().toString();
        if (isMyFriend){
            // Type 1 matches the comment rows in commentList; FCMApraise sends type 2, which
            // matches the like rows.
            HttpTasks.send(this,new CommentCircleMsgTask(circleMessage.msgId, 0, 1, comment));
        }else {
            HttpTasks.send(this,new CommentOpenSquareMsgTask(circleMessage.msgId, 0, 1, comment));
        }
        FCMAhideCommentInput();
    }

    /**
     * Makes cm the current message, shows the input bar with the hint nick followed by a colon,
     * focuses the field and opens the keyboard.
     */
    public void FCMAshowCommentInput(CircleMessage cm,int position,String nick){
        circleMessage = cm;
        commentInput.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        commentEdit.setHint(nick+":");
        CommonUtils.popSoftInput(this);
    }
    /**
     * Hides the bar, clears the text and hides both the keyboard and the emoji list.
     */
    public void FCMAhideCommentInput(){
        commentInput.setVisibility(View.GONE);
        commentEdit.setText("");
        CommonUtils.hideSoftInput(this);
        emojiListView.setVisibility(View.GONE);
    }
    /**
     * Sends a like as type 2 with empty text. After the refetch, layoutPraises finds the current
     * user's like and puts the button into its liked state.
     */
    public void FCMApraise(CircleMessage cm){
        circleMessage = cm;
        if (isMyFriend) {
            HttpTasks.send(this, new CommentCircleMsgTask(circleMessage.msgId, 0, 2, ""));
        }else {
            HttpTasks.send(this, new CommentOpenSquareMsgTask(circleMessage.msgId, 0, 2, ""));
        }
    }
    /**
     * Records the comment id first, so the DelCircleCommentTask reply can remove that entry
     * locally.
     */
    public void FCMAunPraise(CircleComment cm){
        DEL_COMMENT_ID = cm.commid;
        HttpTasks.send(this,new DelCircleCommentTask(cm.commid));
    }
    /**
     * Shows progress while deleting; on success, update shows a toast and closes the screen.
     */
    public void FCMAdelete(CircleMessage cm){
        ActivityProgressUi.show(this,"正在删除");
        HttpTasks.send(this,new DelCircleMsgTask(cm.msgId));
    }
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.fcmcomment) {
            // The comment button's tag is the message set in layoutCommon.
            CircleMessage tag = (CircleMessage)v.getTag();
            FCMAshowCommentInput(tag,0,"评论");
        } else if (v.getId() == R.id.fcmpraise){
            Object tag = v.getTag();
            // A null tag means the current user has already liked the message, so the click is
            // ignored.
            if (tag != null && tag instanceof CircleMessage) {
                CircleMessage m = (CircleMessage) tag;
                FCMApraise(m);
            }
        }else if (v.getId() == R.id.delete){
            // Deletion asks for confirmation first; the message is read from the clicked view's
            // tag only after the user confirms.
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    CircleMessage tag = (CircleMessage) v.getTag();
                    FCMAdelete(tag);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setMessage("确定删除吗？");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            // Tapping outside the dialog does not dismiss it, so it closes only through one of its
            // two buttons.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }else if (v == emojiBtn) {
            // Toggles between the emoji list and the keyboard, so only one of the two is shown at
            // a time.
            if (emojiListView.getVisibility() == View.VISIBLE) {
                CommonUtils.showSoftInput(this, commentEdit);
                emojiListView.setVisibility(View.GONE);
            } else {
                CommonUtils.hideSoftInput(this);
                emojiListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follows the author by sending the USERID extra as a string. On success, update shows the
     * follow dialog and hides this button.
     */
    public void rightTxtBtnClick(View view){
        HttpTasks.send(this,new FriendCircleFollowTask(String.valueOf(userid)));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops task replies from reaching this activity once it is destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
