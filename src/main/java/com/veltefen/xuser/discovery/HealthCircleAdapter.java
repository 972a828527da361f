/*
 * Binds a list of circle posts to rows of a scrolling feed and turns taps on a row into calls on
 * whichever of four feed fragments owns the adapter. getView inflates a fresh row for each
 * position and fills in the author, follow button, topic, text, relative time, images or a link
 * card, and the praise and reply lists. It builds the image grid, link card and preview launcher
 * in helper methods. The shared onClick handles comment, praise and delete taps through view tags
 * that hold the post. The type code, fixed in the constructor, picks which fragment class each
 * action is cast to, so the fragment and type must stay in step.
 */
package com.veltefen.xuser.discovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.CircleObjectMenu;
import com.veltefen.xuser.discovery.activity.FriendCircleOpenCommentActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleTopicActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.network.http.FriendCircleFollowCancleTask;
import com.veltefen.xuser.network.http.FriendCircleFollowTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.EmojiTextView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter that renders each CircleMessage as a feed row. It also acts as the click listener for
 * the comment, praise and delete controls that getView tags with their post.
 */
public class HealthCircleAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds the dialog that is showing at the moment, for both the unfollow prompt and the delete
     * prompt. The field is assigned inside the creating expression so that the listener's ok and
     * cancel methods can reach the same instance to dismiss it.
     */
    private IConfirmDialog confirmDialog;
    private Context context;
    private Fragment fragment;

    /**
     * Adapter-owned backing list; replaced wholesale by dataChanged and read by position in
     * getCount and getView.
     */
    private ArrayList<CircleMessage> msgList = new ArrayList<>();
    /**
     * Set true for 100 ms after a name span inside a reply is tapped, so that the reply row's own
     * click listener, which checks it, skips its reply or delete action for that same tap.
     */
    boolean isSpannable = false;

    /**
     * Fragment kind: 1, 2, 3 or 4 for the four supported fragment classes, and 0 if none match.
     * Every action branches on it to pick the cast, and type 0 makes every such branch do nothing.
     */
    private int type = 0;

    /**
     * Records the context used for inflation and for starting activities, and classifies the
     * fragment. An unrecognised fragment leaves both fragment null and type 0.
     */
    public HealthCircleAdapter(Context context, Fragment fragment) {
        this.context = context;
        if (fragment instanceof HealthCircleOneFragment) {
            type = 1;
            this.fragment = (HealthCircleOneFragment) fragment;

        } else if (fragment instanceof HealthCircleTwoFragment) {
            type = 2;
            this.fragment = (HealthCircleTwoFragment) fragment;
        } else if (fragment instanceof HealthCircleThreeFragment) {
            type = 3;
            this.fragment = (HealthCircleThreeFragment) fragment;
        } else if (fragment instanceof HealthCircleTopicFragment) {
            type = 4;
            this.fragment = (HealthCircleTopicFragment) fragment;
        }
    }

    /**
     * Clears the list and then adds the new items, so the adapter keeps its own list and later
     * changes to the caller's list are not seen until the next call. Passing an empty list empties
     * the feed; passing null would fail in addAll.
     */
    public void dataChanged(ArrayList<CircleMessage> data) {
        msgList.clear();
        msgList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }


    /**
     * Builds one complete feed row for the post at position. The row is inflated anew on every
     * call, so the reply views and image rows added below always start from the layout's own
     * state. Follow, topic, avatar and text handlers are bound through lambdas and anonymous
     * listeners. Comment, praise and delete are routed to this adapter's onClick through the post
     * stored in each view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CircleMessage msg = msgList.get(position);

        // The supplied convertView is not reused. This keeps views added dynamically for an
        // earlier post out of this row.
        convertView = LayoutInflater.from(context).inflate(com.veltefen.xuser.R.layout.item_health_circle, null);

        View allComment = convertView.findViewById(com.veltefen.xuser.R.id.comment);
        TextView praise = convertView.findViewById(com.veltefen.xuser.R.id.praise);
        View delete = convertView.findViewById(com.veltefen.xuser.R.id.delete);
        View praiseLayout = convertView.findViewById(com.veltefen.xuser.R.id.praise_layout);
        TextView addFocus = convertView.findViewById(com.veltefen.xuser.R.id.addFocus);
        TextView mTopic = convertView.findViewById(com.veltefen.xuser.R.id.topic_name);
        ImageView iGood = convertView.findViewById(R.id.isGoodImg);
        // The delete control appears only when the post's author id equals the logged-in user id
        // kept in preferences. It carries the post as its tag for onClick.
        if (msg.userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            delete.setVisibility(View.VISIBLE);
            delete.setTag(msg);
            delete.setOnClickListener(this);
        } else {
            delete.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not
        // shift between posts with and without it.
        if (msg.isGood.equals("0")) {
            iGood.setVisibility(View.INVISIBLE);
        } else {
            iGood.setVisibility(View.VISIBLE);
        }
        // Fragment kind 2 never shows the follow button. For the other kinds, like 1 shows a
        // followed state whose tap asks before unfollowing, like 0 shows a follow button, and any
        // other like value leaves the button as inflated.
        if (type == 2) {
            addFocus.setVisibility(View.GONE);
        } else {
            addFocus.setVisibility(View.VISIBLE);

            if (msg.like == 1) {

                addFocus.setTextColor(Color.parseColor("#999999"));
                addFocus.setBackgroundResource(com.veltefen.xuser.R.drawable.shape_corner_dcdcdc);
                addFocus.setText("已关注");
                addFocus.setClickable(false);
                // Tapping the followed label opens a confirm dialog. Only the ok path sends the
                // unfollow task for the post author's id through HttpTasks, scoped to the owning
                // fragment.
                addFocus.setOnClickListener(v -> {
                    (confirmDialog = PermissionUi.createConfirmDialog(context, new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            confirmDialog.dismiss();
                            if (type == 1) {
                                // All four fragment kinds send the same task; the branch only
                                // requires type to be 1 to 4, so type 0 sends nothing.
                                HttpTasks.send(fragment, new FriendCircleFollowCancleTask(String.valueOf(msg.userid)));

                            } else if (type == 2) {
                                HttpTasks.send(fragment, new FriendCircleFollowCancleTask(String.valueOf(msg.userid)));

                            } else if (type == 3) {
                                HttpTasks.send(fragment, new FriendCircleFollowCancleTask(String.valueOf(msg.userid)));

                            } else if (type == 4) {
                                HttpTasks.send(fragment, new FriendCircleFollowCancleTask(String.valueOf(msg.userid)));

                            }

                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();
                        }
                    })).setMessage("确认不再关注？");
                    confirmDialog.setConfirm("确定");
                    confirmDialog.setCancle("取消");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                });

            } else if (msg.like == 0) {
                // Not-followed state: a tap sends the follow task at once, with no confirmation,
                // for fragment kinds 1 to 4.
                addFocus.setTextColor(Color.parseColor("#ffff7830"));
                addFocus.setBackgroundResource(com.veltefen.xuser.R.drawable.shape_corner_ff7830_16);
                addFocus.setText("加关注");
                addFocus.setClickable(true);
                addFocus.setOnClickListener(v -> {
                    if (type == 1) {
                        HttpTasks.send(fragment, new FriendCircleFollowTask(String.valueOf(msg.userid)));

                    } else if (type == 2) {
                        HttpTasks.send(fragment, new FriendCircleFollowTask(String.valueOf(msg.userid)));

                    } else if (type == 3) {
                        HttpTasks.send(fragment, new FriendCircleFollowTask(String.valueOf(msg.userid)));

                    } else if (type == 4) {
                        HttpTasks.send(fragment, new FriendCircleFollowTask(String.valueOf(msg.userid)));

                    }

                });
            }
        }


        // A topic id of "0", or the literal text "null", means the post has no topic and the label
        // is hidden. Otherwise the id must parse as an integer, because Integer.valueOf is applied
        // to it on tap.
        if (msg.topicId.equals("0") || msg.topicId.equals("null")) {
            mTopic.setVisibility(View.GONE);
        } else {
            mTopic.setVisibility(View.VISIBLE);
            mTopic.setText(msg.topicName);
            mTopic.setOnClickListener(v -> {
                Intent intent = new Intent(context, HealthCircleTopicActivity.class);
                intent.putExtra("TOPIC_ID", Integer.valueOf(msg.topicId));
                intent.putExtra("TOPIC_NAME", msg.topicName);
                // NEW_TASK allows the start to work even when the adapter's context is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }


        // These three views share one listener, this adapter, so the post is attached as a tag for
        // onClick to read back. praise and praiseLayout both lead to the same praise toggle.
        allComment.setTag(msg);
        praiseLayout.setTag(msg);
        praise.setTag(msg);
        allComment.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        praise.setOnClickListener(this);

        LinearLayout commentAllLayout = convertView.findViewById(com.veltefen.xuser.R.id.item_friend_circle_all_comment_layout);

        if (msg != null) {
            RoundedImageView avatar = (RoundedImageView) convertView.findViewById(com.veltefen.xuser.R.id.avatar);
            // Large corner radius so the avatar displays as a circle at its layout size; tapping
            // it opens the author's personal circle page with their user id.
            avatar.setCornerRadius(80f);

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonalFriendCircleActivity.class);
                    intent.putExtra("USERID", msg.userid);
                    context.startActivity(intent);
                }
            });
            // An empty avatar or level image URL leaves the layout's default image in place
            // instead of loading anything.
            if (!TextUtils.isEmpty(msg.avatar)) {
                ImageDisplay.display(avatar, msg.avatar);
            }
            ((TextView) convertView.findViewById(com.veltefen.xuser.R.id.name)).setText(msg.name);
            ImageView levelImg = convertView.findViewById(com.veltefen.xuser.R.id.level_img);
            if (!msg.levelImg.isEmpty()) {
                ImageDisplay.display(levelImg, msg.levelImg);
            }
            final TextView content = convertView.findViewById(com.veltefen.xuser.R.id.text);
            final TextView showAll = convertView.findViewById(com.veltefen.xuser.R.id.show_all_text);

            if (msg.text != null) {
                content.setText(msg.text);
                // Tags the text view with the post and author ids so the CircleObjectMenu attached
                // next can act on this post.
                content.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
                content.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);
                new CircleObjectMenu((FragmentActivity) context, content);


                // Line count is only known after layout, so a one-shot pre-draw listener measures
                // it just before the first draw of the text.
                ViewTreeObserver vto = content.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // Removed first so the check runs only once per row, even though the
                        // toggle below changes the text's height and would trigger more draw
                        // passes.
                        content.getViewTreeObserver().removeOnPreDrawListener(this);
                        int linecount = content.getLineCount();
                        // More than 7 lines shows the expand/collapse toggle. With 7 or fewer
                        // lines the toggle keeps its inflated visibility.
                        if (linecount > 7) {
                            showAll.setVisibility(View.VISIBLE);
                            showAll.setText("查看全文");
                            showAll.setOnClickListener(new View.OnClickListener() {
                                // Per-row toggle state: true means collapsed, so the next tap
                                // expands.
                                Boolean flag = true;

                                @Override
                                public void onClick(View v) {
                                    // Expanding clears the ellipsis and calls setSingleLine with
                                    // the now-false flag, which lets the text wrap fully.
                                    // Collapsing restores an end ellipsis and a fixed 7 lines, and
                                    // sets a different label from the initial one.
                                    if (flag) {
                                        flag = false;
                                        showAll.setText("收起");
                                        content.setEllipsize(null);
                                        content.setSingleLine(flag);
                                    } else {
                                        showAll.setText("展示全文");
                                        flag = true;
                                        content.setEllipsize(TextUtils.TruncateAt.END);
                                        content.setLines(7);
                                    }
                                }
                            });
                        }
                        // Returning false cancels this drawing pass so the frame is redrawn with
                        // the toggle's new visibility.
                        return false;
                    }
                });
            } else {
                content.setVisibility(View.GONE);
            }

            TextView time = convertView.findViewById(com.veltefen.xuser.R.id.time);

            // Fragment kind 1 hides the timestamp. A time of 0 leaves the inflated text unchanged.
            if (type == 1) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
                if (msg.time != 0) {
                    // msg.time is in epoch seconds, so the difference divided by 60 gives whole
                    // minutes since posting.
                    long now = System.currentTimeMillis() / 1000;
                    long currentTime = (now - msg.time) / 60;
                    // Buckets by minutes. 0 or less, including a post time in the future, shows
                    // "just now". Under 60 shows minutes, for example 45. Under 1440 shows whole
                    // hours, for example 150 minutes gives 150/60 = 2 hours.
                    if (currentTime <= 0)
                        time.setText("刚刚");
                    else if (currentTime > 0 && currentTime < 60)
                        time.setText(currentTime + "分钟前");
                    else if (currentTime >= 60 && currentTime < 24 * 60)
                        time.setText(currentTime / 60 + "小时前");
                    else if (currentTime >= 24 * 60) {
                        // cal is the current time. Minutes since midnight plus 1440 is the age of
                        // the start of yesterday. At 10:30 that is 630 + 1440 = 2070, so a post
                        // 1500 minutes old shows yesterday and one 2100 minutes old shows its
                        // date.
                        Calendar cal = Calendar.getInstance();

                        if (currentTime <= cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) + 24 * 60)
                            time.setText("昨天");
                        else {
                            // Older posts show a two-digit-year date. The seconds are multiplied
                            // by 1000 because Date expects milliseconds.
                            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
                            time.setText(sdf.format(new Date(msg.time * 1000)));
                        }
                    }
                }
            }
            // Message types 12 and 2 carry an image set and types 5 and 13 carry a link card.
            // Every other type hides the images container.
            if (msg.msgType == 12
                    || msg.msgType == 2)
                layoutImages(convertView, msg);

            else if (msg.msgType == 5
                    || msg.msgType == 13) {
                layoutLink(convertView, msg);
            } else
                ((LinearLayout) convertView.findViewById(com.veltefen.xuser.R.id.images)).setVisibility(View.GONE);
        }



        TextView praiseTextList = (TextView) convertView.findViewById(com.veltefen.xuser.R.id.praise_name_text_list);
        LinearLayout replyItemLayout = (LinearLayout) convertView.findViewById(com.veltefen.xuser.R.id.circle_item_reply_layout);


        View divisionLine = convertView.findViewById(com.veltefen.xuser.R.id.item_friend_circle_division_line);
        View includeAll = convertView.findViewById(com.veltefen.xuser.R.id.comment_layout);

        TextView friendsOpen = convertView.findViewById(R.id.opentype_friend);
        LinearLayout mineOpen = convertView.findViewById(R.id.opentype_mine);



        TextView allPraiseName = (TextView) convertView.findViewById(R.id.allPraise);
        // Opens the full list for this post. Extra type 2 here and 1 below match the comment type
        // codes used in the loop, 2 for praise and 1 for reply, and the post id is passed as a
        // string.
        allPraiseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleOpenCommentActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("msgid", msg.msgId + "");
                context.startActivity(intent);
            }
        });
        TextView allComment1 = (TextView) convertView.findViewById(R.id.allComment);
        allComment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleOpenCommentActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("msgid", msg.msgId + "");
                context.startActivity(intent);
            }
        });
        // Only for posts marked open: the author sees the mine variant of the open marker, and
        // everyone else sees the friends variant. Other isOpen values hide both.
        if (msg.isOpen == 1) {

            if (msg.userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                friendsOpen.setVisibility(View.GONE);
                mineOpen.setVisibility(View.VISIBLE);

            } else {
                friendsOpen.setVisibility(View.VISIBLE);
                mineOpen.setVisibility(View.GONE);
            }

        } else {

            mineOpen.setVisibility(View.GONE);
            friendsOpen.setVisibility(View.GONE);
        }
        // Praise and reply entries share commentList. Both counters are tallied in one pass and
        // then decide which sections stay visible.
        int replyCount = 0;
        int commentCount = msg.commentList.size();

        if (commentCount > 0) {
            int nameCount = 0;
            for (int i = 0; i < commentCount; ++i) {
                final CircleComment comment = msg.commentList.get(i);
                // type 2: praise, type 1: reply
                if (comment.type == 2) {
                    ++nameCount;
                    // If the current user is one of the praisers, the praise icon and label switch
                    // to the praised state. Otherwise they keep their inflated state, because the
                    // row is freshly inflated.
                    if (comment.comm_userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                        ImageView ivPraise = convertView.findViewById(com.veltefen.xuser.R.id.ic_praise);
                        ivPraise.setImageResource(R.drawable.ic_praise2);
                        praise.setText("已赞");

                    }
                    String nm = comment.cname;

                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    nameParams.gravity = Gravity.CENTER_VERTICAL;
                    // Separator logic: a single space before the first name and a comma between
                    // later ones. For example, two praisers give " A, B".
                    if (nameCount == 1)
                        praiseTextList.append(" ");
                    else
                        praiseTextList.append(", ");

                    // Each praiser name is a clickable span covering the whole name that opens
                    // that user's personal circle page. The TextView gets LinkMovementMethod later
                    // so the spans receive taps.
                    SpannableString spanPname = new SpannableString(nm);
                    spanPname.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(0xFF576B95);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent();
                            intent.setClass(HealthCircleAdapter.this.context, PersonalFriendCircleActivity.class);
                            intent.putExtra("USERID", comment.comm_userid);
                            HealthCircleAdapter.this.context.startActivity(intent);
                        }
                    }, 0, nm.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    praiseTextList.append(spanPname);

                } else if (comment.type == 1) {
                    // Each reply gets its own EmojiTextView appended to the reply container. The
                    // text reads: commenter name, then the reply word and the replied-to name when
                    // present, then a colon and the comment text.
                    ++replyCount;
                    EmojiTextView et = new EmojiTextView(context);
                    et.setTextSize(14);
                    et.setTextColor(0xFF252828);
                    et.setGravity(Gravity.CENTER_VERTICAL);
                    String cName = comment.cname;
                    String ruName = comment.rname;

                    // Commenter name span. Its tap opens that user's page and raises isSpannable
                    // for 100 ms, so the row's own click listener ignores the same tap.
                    SpannableString spanCname = new SpannableString(cName);
                    spanCname.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(0xFF576B95);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            isSpannable = true;
                            Intent intent = new Intent();
                            intent.setClass(HealthCircleAdapter.this.context, PersonalFriendCircleActivity.class);
                            intent.putExtra("USERID", comment.comm_userid);
                            HealthCircleAdapter.this.context.startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isSpannable = false;
                                }
                            }, 100);
                        }
                    }, 0, cName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    et.append(spanCname);

                    // The replied-to name is added only when both the name is non-null and the
                    // reply user id is non-zero. A reply to the post itself shows just the
                    // commenter.
                    if (ruName != null && comment.reply_userid != 0) {
                        SpannableString secondSpan = new SpannableString(ruName);
                        secondSpan.setSpan(new ClickableSpan() {

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(0xFF576B95);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                isSpannable = true;
                                Intent intent = new Intent();
                                intent.setClass(HealthCircleAdapter.this.context, PersonalFriendCircleActivity.class);
                                intent.putExtra("USERID", comment.reply_userid);
                                HealthCircleAdapter.this.context.startActivity(intent);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isSpannable = false;
                                    }
                                }, 100);
                            }

                        }, 0, ruName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        et.append("回复");
                        et.append(secondSpan);
                    }
                    et.append(": ");

                    et.append(comment.text);
                    // LinkMovementMethod is what routes taps to the name spans. The tags and
                    // CircleObjectMenu give the reply row the same post context as the main text.
                    et.setMovementMethod(LinkMovementMethod.getInstance());
                    et.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
                    et.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);
                    new CircleObjectMenu((FragmentActivity) context, et);

                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    nameParams.gravity = Gravity.CENTER_VERTICAL;
                    // The left margin scales 5 by the density factor saved in preferences,
                    // converting dp to pixels. The top and bottom margins are 5 raw pixels.
                    nameParams.leftMargin = (int) (5 * PreferenceHelper.getFloat("com.veltefen.density"));
                    nameParams.topMargin = 5;
                    nameParams.bottomMargin = 5;
                    replyItemLayout.addView(et, nameParams);

                    // A row tap, not made on a name span, leads to one of two paths. On the
                    // current user's own reply it offers a two-item list; on anyone else's it
                    // opens the comment input addressed to that commenter.
                    et.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // isSpannable stays true only during the 100 ms after a span tap, so
                            // the click that the same touch also delivers to the row is skipped.
                            if (!isSpannable) {

                                if (comment.comm_userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                    // Item 0 passes the tapped comment to the owning fragment's
                                    // unPraise. Item 1 and dismissal do nothing.
                                    builder.setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                if (type == 1) {
                                                    ((HealthCircleOneFragment) fragment).unPraise(comment);

                                                } else if (type == 2) {
                                                    ((HealthCircleTwoFragment) fragment).unPraise(comment);

                                                } else if (type == 3) {
                                                    ((HealthCircleThreeFragment) fragment).unPraise(comment);
                                                } else if (type == 4) {
                                                    ((HealthCircleTopicFragment) fragment).unPraise(comment);
                                                }
                                            }
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // Opens the fragment's comment input aimed at the commenter's
                                    // user id, with the reply word plus their name as the prompt.
                                    if (type == 1) {
                                        ((HealthCircleOneFragment) fragment).showCommentInput(msg, comment.comm_userid, "回复" + comment.cname);

                                    } else if (type == 2) {
                                        ((HealthCircleTwoFragment) fragment).showCommentInput(msg, comment.comm_userid, "回复" + comment.cname);
                                    } else if (type == 3) {
                                        ((HealthCircleThreeFragment) fragment).showCommentInput(msg, comment.comm_userid, "回复" + comment.cname);
                                    } else if (type == 4) {
                                        ((HealthCircleTopicFragment) fragment).showCommentInput(msg, comment.comm_userid, "回复" + comment.cname);
                                    }

                                }
                            }
                        }
                    });
                }
            }
            // The praise list and its divider show only when at least one praise entry exists.
            // LinkMovementMethod is set here, once, after all spans are appended.
            if (nameCount > 0) {
                praiseTextList.setVisibility(View.VISIBLE);
                praiseTextList.setMovementMethod(LinkMovementMethod.getInstance());
                divisionLine.setVisibility(View.VISIBLE);
            } else {
                divisionLine.setVisibility(View.GONE);
                praiseTextList.setVisibility(View.GONE);
            }
            // The reply section is shown only when at least one type 1 entry exists. Entries of
            // any other type count toward neither section.
            if (replyCount > 0) {
                includeAll.setVisibility(View.VISIBLE);
            } else {
                includeAll.setVisibility(View.GONE);
            }
        } else {
            // With no comment entries at all, the whole praise and reply block is hidden.
            commentAllLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Fills the images container from msg.images and wires each thumbnail to the preview. A null
     * or empty list returns early and leaves the container as inflated.
     */
    private void layoutImages(View view, CircleMessage msg) {
        final ArrayList<CircleMessage.ImgInfo> images = msg.images;
        if (images == null || images.size() == 0)
            return;

        int size = images.size();

        LinearLayout imagesLayout = (LinearLayout) view.findViewById(com.veltefen.xuser.R.id.images);
        imagesLayout.setVisibility(View.VISIBLE);

        ImageView image1 = (ImageView) view.findViewById(com.veltefen.xuser.R.id.image1);

        // A single image gets a fixed 400 by 400 pixel box with FIT_START, then returns. The grid
        // code below is never reached for it.
        if (size == 1) {
            ViewGroup.LayoutParams lp = image1.getLayoutParams();
            lp.width = 400;
            lp.height = 400;
            image1.setLayoutParams(lp);
            image1.setScaleType(ImageView.ScaleType.FIT_START);
            CircleMessage.ImgInfo img = images.get(0);
            ImageDisplay.display(image1, img.thumb);

            // The index passed is the image's position in the full list, so the preview opens on
            // the tapped image.
            setImageViewClick(image1, img.url, images, 0);

            new CircleObjectMenu((FragmentActivity) context, image1);
            image1.setTag(com.veltefen.xuser.R.id.view_tag_image, img.url);
            image1.setTag(com.veltefen.xuser.R.id.view_tag_thumb, img.thumb);
            image1.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
            image1.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);

            return;
        }

        // Exactly four images are laid out as two rows of two. The first row is the inflated
        // images1 row, and the second is created here with the same layout params.
        if (size == 4) {
            LinearLayout[] iv = new LinearLayout[2];
            iv[0] = (LinearLayout) view.findViewById(com.veltefen.xuser.R.id.images1);

            Context con = iv[0].getContext();
            // Extra rows are created with the row's own context and a copy of its layout params,
            // so they size like images1.
            iv[1] = new LinearLayout(con);
            iv[1].setLayoutParams(iv[0].getLayoutParams());
            imagesLayout.addView(iv[1]);

            for (int j = 0; j < 2; ++j) {
                for (int k = 0; k < 2; ++k) {
                    // n is the image index in reading order. For four images, row j and column k
                    // give n = j*2 + k, that is 0, 1, 2, 3.
                    int n = j * 2 + k;
                    if (n >= size)
                        break;

                    CircleMessage.ImgInfo img = images.get(n);

                    // Index 0 reuses the inflated image1 view. Every later image is a new
                    // ImageView that copies image1's layout params and scale type, so all cells
                    // match.
                    if (n == 0) {
                        ImageDisplay.display(image1, img.thumb);

                        setImageViewClick(image1, img.url, images, n);

                        image1.setTag(com.veltefen.xuser.R.id.view_tag_image, img.url);
                        image1.setTag(com.veltefen.xuser.R.id.view_tag_thumb, img.thumb);
                        image1.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
                        image1.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);

                        new CircleObjectMenu((FragmentActivity) context, image1);
                    } else {
                        ViewGroup.LayoutParams lp = image1.getLayoutParams();
                        ImageView iv2 = new ImageView(con);
                        iv2.setScaleType(image1.getScaleType());
                        iv2.setLayoutParams(lp);

                        iv[j].addView(iv2);

                        ImageDisplay.display(iv2, img.thumb);

                        setImageViewClick(iv2, img.url, images, n);

                        new CircleObjectMenu((FragmentActivity) context, iv2);

                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_image, img.url);
                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_thumb, img.thumb);
                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);
                    }
                }
            }
        } else {
            // Any other count uses rows of three. The row count is the ceiling of size/3, capped
            // at 3. Five images give (5-1)/3 + 1 = 2 rows, 0-2 and 3-4. Ten give 4, capped to 3,
            // so indices 0 to 8 are placed.
            int rcount = (size - 1) / 3 + 1;
            if (rcount > 3)
                rcount = 3;
            int k = 0;
            LinearLayout[] iv = new LinearLayout[rcount];
            iv[k] = (LinearLayout) view.findViewById(com.veltefen.xuser.R.id.images1);
            Context con = iv[k].getContext();
            // Row 0 is images1. The pre-increment loop creates rows 1 to rcount-1 and adds them to
            // the images container in order.
            while (++k < rcount) {
                iv[k] = new LinearLayout(con);
                iv[k].setLayoutParams(iv[0].getLayoutParams());
                imagesLayout.addView(iv[k]);
            }

            for (int j = 0; j < rcount; ++j) {
                for (k = 0; k < 3; ++k) {
                    // n = j*3 + k. The break ends only the current row; later rows also start past
                    // size and break at once.
                    int n = j * 3 + k;
                    if (n >= size)
                        break;
                    CircleMessage.ImgInfo img = images.get(n);
                    if (n == 0) {
                        ImageDisplay.display(image1, img.thumb);

                        setImageViewClick(image1, img.url, images, n);

                        image1.setTag(com.veltefen.xuser.R.id.view_tag_image, img.url);
                        image1.setTag(com.veltefen.xuser.R.id.view_tag_thumb, img.thumb);
                        image1.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
                        image1.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);

                        new CircleObjectMenu((FragmentActivity) context, image1);
                    } else {
                        // Same cell construction as the four-image case: copy image1's params and
                        // scale type, add the view to row j, load the thumbnail, and attach the
                        // preview, menu and tags.
                        ViewGroup.LayoutParams lp = image1.getLayoutParams();

                        ImageView iv2 = new ImageView(con);
                        iv2.setScaleType(image1.getScaleType());
                        iv2.setLayoutParams(lp);
                        iv[j].addView(iv2);

                        ImageDisplay.display(iv2, img.thumb);

                        setImageViewClick(iv2, img.url, images, n);

                        new CircleObjectMenu((FragmentActivity) context, iv2);

                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_image, img.url);
                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_thumb, img.thumb);
                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_msgid, msg.msgId);
                        iv2.setTag(com.veltefen.xuser.R.id.view_tag_userid, msg.userid);

                    }
                }
            }
        }
    }

    /**
     * Turns the images1 row into a link card. The icon or a default link drawable goes in image1,
     * followed by a title that fills the remaining width and a share label. The whole card opens
     * the link when href is non-empty.
     */
    private void layoutLink(View view, final CircleMessage msg) {
        LinearLayout layout = (LinearLayout) view.findViewById(com.veltefen.xuser.R.id.images1);
        layout.setBackgroundColor(0xFFF1F1F1);
        layout.setVisibility(View.VISIBLE);

        // With no icon URL the card falls back to the bundled link drawable.
        ImageView image1 = (ImageView) view.findViewById(com.veltefen.xuser.R.id.image1);
        if (!TextUtils.isEmpty(msg.icon)) {
            ImageDisplay.display(image1, msg.icon);
        } else
            image1.setImageResource(com.veltefen.xuser.R.drawable.ic_link);

        // The cast to LinearLayout params relies on image1 sitting in a LinearLayout parent. The
        // margins of 20 are raw pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image1.getLayoutParams();
        lp.setMargins(20, 20, 20, 20);
        image1.setLayoutParams(lp);

        TextView title = new TextView(context);
        // Width 0 with weight 1 makes the title take all horizontal space left after the icon and
        // the share label.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams.weight = 1;
        title.setText(msg.title);
        title.setTextColor(0xFF666666);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(title);

        TextView share = new TextView(context);
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        shareParams.setMargins(0, 10, 10, 0);
        share.setText("分享链接");
        share.setTextColor(0xFFC1C1C1);
        share.setLayoutParams(shareParams);
        share.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.addView(share);
        // With an empty href no click listener is attached, so the card is display-only.
        if (!TextUtils.isEmpty(msg.href)) {
            final String url = msg.href;

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent web = new Intent(context, WebViewActivity.class);
                    String urlEncode = null;
                    try {
                        urlEncode = URLEncoder.encode(url, "UTF-8"); //对URL进行转义
                        // If encoding throws, the URL extra is not added but the web activity is
                        // still started, with the title, icon, text and share flag.
                        web.putExtra("com.nu.extra.url", urlEncode);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Passes the post's title, icon and text along with a flag that enables
                    // sharing, for the web page's share action.
                    web.putExtra("com.nu.extra.title", msg.title);
                    web.putExtra("com.nu.extra.icon", msg.icon);
                    web.putExtra("com.nu.extra.desc", msg.text);
                    web.putExtra("com.veltefen.extra.share", true);
                    context.startActivity(web);
                }
            });
        }
    }


    /**
     * Tags the view with its original URL and attaches a tap that opens the image preview over the
     * whole set at index i. For example, tapping the third thumbnail starts the preview at index
     * 2.
     */
    private void setImageViewClick(ImageView imageview, String o, final ArrayList<CircleMessage.ImgInfo> images, int i) {
        // The original URL is kept as a tag alongside the others set by the callers, for code that
        // reads it back from the view.
        imageview.setTag(com.veltefen.xuser.R.id.view_tag_url, o);
        List<ImageInfo> imageInfoList = new ArrayList<>();
        // The preview list is rebuilt from all images for every thumbnail, so each one can page
        // through the full set in the post's order.
        for (CircleMessage.ImgInfo img : images) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(img.url);
            imageInfo.setThumbnailUrl(img.thumb);
            imageInfoList.add(imageInfo);
        }

        // Copied to a final local so the anonymous listener can capture it.
        final int offset = i;

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the preview with a download button, a zoom transition of 300 ms and
                // drag-to-close. Click-to-close is set twice and the later true value wins.
                // Originals are always loaded.
                ImagePreview.getInstance().setContext(context).setIndex(offset).setImageInfoList(imageInfoList).setShowDownButton(true)
                        .setFolderName("体重管家").
                                setZoomTransitionDuration(300).setEnableClickClose(false).setEnableDragClose(true).setEnableClickClose(true).setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin).start();
            }
        });

    }

    /**
     * Shared handler for the comment, praise and delete controls. Each of them carries its post as
     * a tag set in getView, and each action is sent to the owning fragment after casting by type.
     */
    @Override
    public void onClick(View v) {
        CircleMessage msg1 = null;
        // The comment button opens the fragment's input for a top-level comment: reply target 0
        // and a plain comment prompt.
        if (v.getId() == R.id.comment) {
            msg1 = (CircleMessage) v.getTag();
            if (type == 1) {
                ((HealthCircleOneFragment) fragment).showCommentInput(msg1, 0, "评论");
            } else if (type == 2) {
                ((HealthCircleTwoFragment) fragment).showCommentInput(msg1, 0, "评论");
            } else if (type == 3) {
                ((HealthCircleThreeFragment) fragment).showCommentInput(msg1, 0, "评论");
            } else if (type == 4) {
                ((HealthCircleTopicFragment) fragment).showCommentInput(msg1, 0, "评论");

            }
        } else if (v.getId() == R.id.praise_layout || v.getId() == R.id.praise) {
            // A missing or foreign tag makes the tap do nothing rather than fail on the cast.
            Object obj = v.getTag();
            if (obj == null || !(obj instanceof CircleMessage))
                return;
            msg1 = (CircleMessage) obj;

            // Praise toggle. If the post already has a type 2 entry from the current user, that
            // entry is passed to unPraise and the search stops. Otherwise praise is called for the
            // post.
            boolean found = false;
            for (int i = 0; i < msg1.commentList.size(); ++i) {
                CircleComment item = msg1.commentList.get(i);
                // The current user id here comes from CommonUtils.getSelfInfo, not from the
                // preferences lookup used elsewhere in getView.
                if (item.comm_userid == CommonUtils.getSelfInfo().userId && item.type == 2) {
                    found = true;
                    if (type == 1) {
                        ((HealthCircleOneFragment) fragment).unPraise(item);

                    } else if (type == 2) {
                        ((HealthCircleTwoFragment) fragment).unPraise(item);
                    } else if (type == 3) {
                        ((HealthCircleThreeFragment) fragment).unPraise(item);
                    } else if (type == 4) {
                        ((HealthCircleTopicFragment) fragment).unPraise(item);
                    }
                    break;
                }
            }

            // Reached only when no own praise entry was found, so each tap flips between the two
            // states.
            if (!found) {
                if (type == 1) {
                    ((HealthCircleOneFragment) fragment).praise(msg1);
                } else if (type == 2) {
                    ((HealthCircleTwoFragment) fragment).praise(msg1);
                } else if (type == 3) {
                    ((HealthCircleThreeFragment) fragment).praise(msg1);

                } else if (type == 4) {
                    ((HealthCircleTopicFragment) fragment).praise(msg1);
                }

            }
        } else if (v.getId() == R.id.delete) {


            (confirmDialog = PermissionUi.createConfirmDialog(context, new ConfirmDialogListener() {
                // The tag is read from the delete view when ok is pressed, after the confirm
                // dialog closes. The post removed is the one bound to this row.
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    // This local shadows the outer msg1, which is never set on the delete path.
                    CircleMessage msg1 = (CircleMessage) v.getTag();
                    if (type == 1) {
                        ((HealthCircleOneFragment) fragment).delete(msg1);

                    } else if (type == 2) {
                        ((HealthCircleTwoFragment) fragment).delete(msg1);
                    } else if (type == 3) {
                        ((HealthCircleThreeFragment) fragment).delete(msg1);
                    } else if (type == 4) {
                        ((HealthCircleTopicFragment) fragment).delete(msg1);
                    }

                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            })).setMessage("确认删除吗？");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }

    }

    /**
     * Counts how often subStr occurs in parent, including overlapping matches. The start index
     * advances by one after each match, so "aaa" with "aa" gives 2.
     */
    public int getOccur(String parent, String subStr) {
        int count = 0;
        int startIndex = -1;
        // The first search starts at -1, which String.indexOf treats as 0. The loop ends when
        // indexOf returns -1.
        do {
            if ((startIndex = parent.indexOf(subStr, startIndex)) <= -1)
                break;
            // Advancing by one rather than by the substring length is what makes overlapping
            // matches count.
            ++startIndex;
            ++count;
        } while (true);
        return count;
    }
}
