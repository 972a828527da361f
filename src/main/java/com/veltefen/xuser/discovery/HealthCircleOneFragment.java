/*
 * Shows a paged feed of circle messages under a list header that holds a banner and a strip of
 * topic images, and lets the user comment, praise, follow or unfollow authors, and delete messages
 * or comments. Every request goes out through HttpTasks.send, and its result comes back to update,
 * because the fragment registers with HttpTaskObserver from onCreate to onDestroy. One reused
 * GetHealthCircleMsgTask drives paging: onRefresh resends it with a zero cursor and onLoadMore
 * with lastMsgId. update then replaces or extends cmsgList and hands it to the adapter. The
 * comment box shares commentCm, replyeUserId and realName with showCommentInput, praise and the
 * result handler.
 */
package com.veltefen.xuser.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.HealthCircleTopicActivity;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.TopicBean;
import com.veltefen.xuser.network.http.CommentCircleMsgTask;
import com.veltefen.xuser.network.http.DelCircleCommentTask;
import com.veltefen.xuser.network.http.DelCircleMsgTask;
import com.veltefen.xuser.network.http.FriendCircleFollowCancleTask;
import com.veltefen.xuser.network.http.FriendCircleFollowTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.GetHealthCircleMsgTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.support.BannerView;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.EmojiListView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Results sent by any caller reach update, so its branches filter by task type, and some filter
 * further by caller, tab or message id.
 */
public class HealthCircleOneFragment extends Fragment implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
    protected Context context;
    protected FragmentActivity activity;
    protected View rootView;
    /**
     * Page counter used only to tell the first page, which replaces cmsgList, from later ones; the
     * request itself is positioned by lastMsgId.
     */
    private int page = 1;
    private ArrayList<CircleMessage> cmsgList = new ArrayList<>();
    private XListView xListView;
    private HealthCircleAdapter healthCircleAdapter;
    private TextView goToTop;
    /**
     * A single request instance is reused for the first load, every refresh and every load-more,
     * with only its cursor changed between sends.
     */
    private GetHealthCircleMsgTask ghcmt = new GetHealthCircleMsgTask(1);
    /**
     * Cursor taken from the last successful feed response and passed on the next onLoadMore; a
     * failed load leaves it unchanged, so the same position is asked for again.
     */
    private long lastMsgId = 0;

    /**
     * Reply target of the comment being typed: 0 after hideCommentInput, otherwise the user id
     * passed to showCommentInput.
     */
    private int replyeUserId = 0;
    private String realName = "";
    private EmojiListView emojiListView;
    private EditText commentEdit;
    private TextView commentText;
    private View commentInput;
    private ImageButton emojiBtn;
    /**
     * Message that the next comment or praise is sent for; results in update are applied only when
     * their message id equals this message's.
     */
    private CircleMessage commentCm;
    private long DEL_COMMENT_ID;
    /**
     * Maps each outstanding comment deletion to its comment id, so overlapping deletions each
     * remove the right comment when their results arrive.
     */
    private final Map<DelCircleCommentTask, Long> pendingDelComments = new HashMap<>();

    private BannerView bannerView;
    private LinearLayout linearLayout;

    private View unreadButton;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
        // activity stays null when the host is not a FragmentActivity.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here to onDestroy, spanning any recreation of the view.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. It must be detached from its
        // previous parent before being returned, since Android rejects adding a view that already
        // has a parent. Views are built, and the first feed request is sent, only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            initViews(inflater, container);
        }
        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_health_circle_view_1, container, false);
        commentInput = rootView.findViewById(R.id.commentInput);
        commentEdit = rootView.findViewById(R.id.commentEdit);
        emojiListView = rootView.findViewById(R.id.emojiList);
        emojiListView.bindEdit(commentEdit);
        emojiBtn = rootView.findViewById(R.id.emojiBtn);
        emojiBtn.setOnClickListener(this);
        commentText = rootView.findViewById(R.id.comment);
        commentText.setOnClickListener(this);
        goToTop = rootView.findViewById(R.id.go_top);
        xListView = rootView.findViewById(R.id.listview);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        healthCircleAdapter = new HealthCircleAdapter(getContext(), this);
        xListView.setAdapter(healthCircleAdapter);

        // List header with banner and topic strip
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_health_circle_head, null);
        bannerView = view.findViewById(R.id.banner);
        linearLayout = view.findViewById(R.id.linearLayout);
        // As a header, this view takes list position 0, ahead of the adapter's messages.
        xListView.addHeaderView(view);

        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions count the header, so the button appears once more than 15 rows, header
                // included, have scrolled past; it only toggles between VISIBLE and INVISIBLE.
                if (firstVisibleItem > 15) {
                    if (goToTop.getVisibility() == View.INVISIBLE) {
                        goToTop.setVisibility(View.VISIBLE);
                    }
                } else if (firstVisibleItem <= 15) {

                    if (goToTop.getVisibility() == View.VISIBLE) {
                        goToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        goToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, so this scrolls back to the banner.
                xListView.setSelection(0);
            }
        });
        // Initial request with the same zero cursor that onRefresh uses.
        ghcmt.setLastMsgId(0);
        HttpTasks.send(this, ghcmt);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        UmengRegistry.analytics().onPageStart("HealthCircleOneFragment");
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("HealthCircleOneFragment");
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetHealthCircleMsgTask ghcmt = (GetHealthCircleMsgTask) task;
                // The local cast shadows the field. Banner and topics come from the finished task,
                // while lastMsgId and msgList below are read through the field, the instance this
                // fragment sends.
                if (ghcmt.tabId == 1) {
                    //  处理bannerView
                    bannerView.delayTime(2000).build(ghcmt.bannerList);
                    //  处理linearLayout
                    if (linearLayout.getChildCount() == 0) {
                        if (ghcmt.topicList.size() > 0) {
                            linearLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < ghcmt.topicList.size(); i++) {
                                final TopicBean topicBean = ghcmt.topicList.get(i);
                                RoundedImageView imageView = new RoundedImageView(getContext());
                                imageView.setCornerRadius(20.0F);
                                ImageDisplay.display(imageView, topicBean.getTopicImg());

                                // Size is 90 by 75 multiplied by the stored screen density; for
                                // example, a density of 2.0 gives 180 by 150 pixels.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (PreferenceHelper.getFloat("com.veltefen.density") * 90), (int) (PreferenceHelper.getFloat("com.veltefen.density") * 75));

                                imageView.setLayoutParams(layoutParams);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setPadding(10, 0, 10, 0);
                                linearLayout.addView(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // topicBean is a fresh final per iteration, so each image
                                        // opens its own topic id and name.
                                        Intent intent = new Intent(getContext(), HealthCircleTopicActivity.class);
                                        intent.putExtra("TOPIC_ID", topicBean.topicId);
                                        intent.putExtra("TOPIC_NAME", topicBean.topicName);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            linearLayout.setVisibility(View.GONE);
                        }
                    }
                    lastMsgId = this.ghcmt.lastMsgId;
                    // Page 1 replaces the list; onRefresh already cleared it, but this also covers
                    // the first load from initViews.
                    if (page == 1) {
                        cmsgList.clear();
                    }
                    cmsgList.addAll(this.ghcmt.msgList);
                    // An empty page turns pull-to-load off, and any non-empty page turns it back
                    // on, for example after a refresh.
                    if (this.ghcmt.msgList.size() == 0) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                    // Both indicators are stopped, whichever gesture started the request.
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                    healthCircleAdapter.dataChanged(cmsgList);
                }
            } else {
                if (((GetHealthCircleMsgTask) task).tabId == 1) {
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                    // Undoes the increment from onLoadMore so the counter matches the pages shown;
                    // page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                }
                // The toast is shown for any failed feed task, whatever its tab.
                ToastUtils.show(context, task.getErrorMsg());
            }
        } else if (task instanceof CommentCircleMsgTask) {
            CommentCircleMsgTask cmt = (CommentCircleMsgTask) task;
            // Code 0 means success. Type 1 is a text comment, which also closes the input, and
            // type 2 is a praise, matching what onClick and praise send.
            if (cmt.getCode() == 0) {
                if (commentCm != null && commentCm.msgId == cmt.comment.msgid) {
                    if (cmt.comment.type == 1) {
                        commentCm.commentList.add(cmt.comment);
                        hideCommentInput();
                    } else if (cmt.comment.type == 2) {
                        commentCm.commentList.add(cmt.comment);
                    }
                    healthCircleAdapter.dataChanged(cmsgList);
                }
            } else if (task.getCaller() == this) {
                ToastUtils.show(context, TextUtils.isEmpty(cmt.getErrorMsg()) ? "操作失败" : cmt.getErrorMsg());
            }
        } else if (task instanceof FriendCircleFollowTask) {//关注
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Re-requests the followed-user list after the change.
                HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));
                for (int i = 0; i < cmsgList.size(); i++) {
                    // Author ids are compared as strings with guanzhuId, and every message by that
                    // author is marked, not just the first.
                    if (String.valueOf(cmsgList.get(i).userid).equals(((FriendCircleFollowTask) task).guanzhuId)) {
                        cmsgList.get(i).like = 1;
                    }
                }
                healthCircleAdapter.notifyDataSetChanged();
            } else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
                ToastUtils.show(context, TextUtils.isEmpty(task.getErrorMsg()) ? "关注失败" : task.getErrorMsg());
            }
        } else if (task instanceof FriendCircleFollowCancleTask) {//取消关注
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));
                for (int i = 0; i < cmsgList.size(); i++) {
                    // like goes back to 0 on every message by the unfollowed author.
                    if (String.valueOf(cmsgList.get(i).userid).equals(((FriendCircleFollowCancleTask) task).guanzhuId)) {
                        cmsgList.get(i).like = 0;
                    }
                }
                healthCircleAdapter.notifyDataSetChanged();
                ToastUtils.show(context, "已取消关注");
            } else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
                ToastUtils.show(context, TextUtils.isEmpty(task.getErrorMsg()) ? "取消关注失败" : task.getErrorMsg());
            }
        } else if (task instanceof DelCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                DelCircleMsgTask dcmt = (DelCircleMsgTask) task;
                for (int i = 0; i < cmsgList.size(); i++) {
                    CircleMessage cm = cmsgList.get(i);
                    // Only the first message with the deleted id is removed.
                    if (dcmt.msgId == cm.msgId) {
                        cmsgList.remove(i);
                        break;
                    }
                }
                healthCircleAdapter.dataChanged(cmsgList);
            }
        } else if (task instanceof DelCircleCommentTask) {
            // The entry is removed whatever the result, so failed deletions do not stay in the
            // map.
            Long delId = pendingDelComments.remove(task);
            if (task.getResultCode() == HttpTask.ResultCode.OK && delId != null) {
                // The id is looked up from the task that unPraise sent. At most one
                // matching comment is removed per message, but every message is scanned.
                for (int i = 0; i < cmsgList.size(); i++) {
                    if (cmsgList.get(i).commentList.size() > 0) {
                        for (int j = 0; j < cmsgList.get(i).commentList.size(); j++) {
                            if (delId == cmsgList.get(i).commentList.get(j).commid) {
                                cmsgList.get(i).commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
                healthCircleAdapter.dataChanged(cmsgList);
            }
        }
    }

    @Override
    public void onRefresh() {
        // cmsgList is emptied at once; because page is reset to 1, update refills it when the
        // response arrives.
        cmsgList.clear();
        page = 1;
        ghcmt.setLastMsgId(0);
        HttpTasks.send(HealthCircleOneFragment.this, ghcmt);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the response arrives; update lowers it again if the request fails.
        page++;
        ghcmt.setLastMsgId(lastMsgId);
        HttpTasks.send(HealthCircleOneFragment.this, ghcmt);
    }

    @Override
    public void onClick(View v) {
        // commentCm must already be set by showCommentInput or praise before this send. The reply
        // target stays until a successful reply reaches hideCommentInput, so a retry after a
        // failure is still a reply.
        if (v == commentText) {
            String comment = commentEdit.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.show(context, "您还未输入评论内容");
            } else {
                // replyeUserId is 0 for a plain comment and the chosen user for a reply; type 1
                // marks a text comment.
                CommentCircleMsgTask task = new CommentCircleMsgTask(commentCm.msgId, replyeUserId, 1, comment);
                task.setCName(CommonUtils.getSelfInfo().realName);
                task.setRName(realName);
                HttpTasks.send(this, task);
            }
        } else if (v == emojiBtn) {
            // Keeps the keyboard and the emoji panel exclusive: showing one hides the other.
            if (emojiListView.getVisibility() == View.VISIBLE) {
                CommonUtils.showSoftInput(getActivity(), commentEdit);
                emojiListView.setVisibility(View.GONE);
            } else {
                CommonUtils.hideSoftInput(getActivity());
                emojiListView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Opens the comment box for cm. hint must have at least two characters, because its first two
     * are dropped to form realName: hint "abTom" gives realName "Tom" and hint text "abTom:". A
     * shorter hint throws StringIndexOutOfBoundsException.
     */
    public void showCommentInput(CircleMessage cm, int userId, String hint) {
        commentCm = cm;
        replyeUserId = userId;
        realName = hint.substring(2);
        commentInput.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        commentEdit.setHint(hint + ":");
        CommonUtils.popSoftInput(getActivity());
    }

    /**
     * Clears the reply target but keeps commentCm, so a later praise result for the same message
     * still matches.
     */
    public void hideCommentInput() {
        commentEdit.setText("");
        replyeUserId = 0;
        realName = "";
        commentInput.setVisibility(View.GONE);
        emojiListView.setVisibility(View.GONE);
        hide();
    }

    public void hide() {
        // Needs an attached activity, because getContext and getActivity supply the input service
        // and the window token.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    //点赞
    public void praise(CircleMessage cm) {
        commentCm = cm;
        CommentCircleMsgTask task = new CommentCircleMsgTask(cm.msgId, 0, 2, "");
        task.setCName(CommonUtils.getSelfInfo().realName);
        HttpTasks.send(this, task);
    }

    //取消点赞
    public void unPraise(CircleComment cc) {
        // The id is kept with its task so the result handler knows which comment to drop.
        DEL_COMMENT_ID = cc.commid;
        DelCircleCommentTask delTask = new DelCircleCommentTask(cc.commid);
        pendingDelComments.put(delTask, cc.commid);
        HttpTasks.send(this, delTask);
    }

    //删除自己发的信息
    public void delete(CircleMessage cm) {
        // The result removes the message with this id in the DelCircleMsgTask branch of update.
        HttpTasks.send(this, new DelCircleMsgTask(cm.msgId));
    }

}
