/*
 * Shows a paged feed of circle messages fetched by a GetHealthCircleMsgTask built with 3, and lets
 * the user comment, reply, praise, unpraise and delete messages through HttpTasks.send. The
 * fragment is an HttpObserver from onCreate to onDestroy, and every result comes back through
 * update(), which branches on task type and edits cmsgList before passing it to the adapter. One
 * ghcmt instance serves the first load, refresh and load more: page decides whether a result
 * replaces or extends the list, and lastMsgId is the cursor for the next page. showCommentInput or
 * praise must set commentCm before a comment is sent.
 */
package com.veltefen.xuser.discovery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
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
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.EmojiListView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class HealthCircleThreeFragment extends Fragment implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
    protected Context context;
    protected View rootView;
    protected FragmentActivity activity;

    private XListView xListView;
    private TextView goToTop;
    /**
     * A value of 1 means the next successful feed result replaces cmsgList; any higher value means
     * the result is appended.
     */
    private int page = 1;
    private ArrayList<CircleMessage> cmsgList = new ArrayList<>();
    private HealthCircleAdapter healthCircleAdapter;
    private GetHealthCircleMsgTask ghcmt = new GetHealthCircleMsgTask(3);
    private View unreadButton; //未读消息
    /**
     * Cursor from the last successful feed load; onLoadMore passes it to ghcmt, while the first
     * load and refresh pass 0 instead.
     */
    private long lastMsgId = 0;

    private View commentInput;
    private EditText commentEdit;
    private EmojiListView emojiListView;
    private ImageButton emojiBtn;
    private TextView commentText;
    private CircleMessage commentCm;
    /**
     * Reply target for the next text comment. It is set by showCommentInput and reset to 0 once a
     * text comment is posted successfully.
     */
    private int replyeUserId = 0;
    /**
     * Reply name sent with a text comment; showCommentInput sets it from the displayed name and
     * hideCommentInput clears it back to empty.
     */
    private String realName = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // activity stays null when the host is a plain Activity, while context is set in either
        // case.
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered with the fragment rather than its view, so results keep
        // arriving until onDestroy removes it.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept across view recreations; a View can have only one
        // parent, so it is detached from the old container before being returned again. Because
        // initViews runs only on the first call, the initial feed request is also sent only once.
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
        rootView = inflater.inflate(R.layout.activity_health_circle_view_3, container, false);

        commentInput = rootView.findViewById(R.id.commentInput);
        commentEdit = (EditText) rootView.findViewById(R.id.commentEdit);
        emojiListView = (EmojiListView) rootView.findViewById(R.id.emojiList);
        emojiListView.bindEdit(commentEdit);
        emojiBtn = (ImageButton) rootView.findViewById(R.id.emojiBtn);
        emojiBtn.setOnClickListener(this);
        commentText = (TextView) rootView.findViewById(R.id.comment);
        commentText.setOnClickListener(this);

        goToTop = (TextView) rootView.findViewById(R.id.go_top);
        xListView = (XListView) rootView.findViewById(R.id.listview);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        // The adapter receives this fragment; showCommentInput, praise, unPraise and delete below
        // are the public actions it offers.
        healthCircleAdapter = new HealthCircleAdapter(this.getContext(), this);
        xListView.setAdapter(healthCircleAdapter);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The go-to-top button appears once the first visible row index passes 15: at 16
                // it becomes visible, at 15 or below it is hidden again. The visibility checks
                // only switch between INVISIBLE and VISIBLE, so no call is made on scroll events
                // that change nothing.
                if (firstVisibleItem > 15) {
                    if (goToTop.getVisibility() == View.INVISIBLE) {
                        goToTop.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (goToTop.getVisibility() == View.VISIBLE) {
                        goToTop.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        //返回顶部
        goToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xListView.setSelection(0);
            }
        });

        // First load: cursor 0 with page still 1, so update() replaces the list with the result.
        ghcmt.setLastMsgId(0);
        HttpTasks.send(this, ghcmt);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause under the same page name, so the two calls
        // must stay paired.
        UmengRegistry.analytics().onPageStart("HealthCircleThreeFragment");
    }

    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("HealthCircleThreeFragment");
    }


    @Override
    public void onClick(View view) {
        if (view == commentText) {
            // Empty text is refused with a toast; otherwise a type 1 comment is sent for
            // commentCm, which must already be set, with replyeUserId as reply target, the user's
            // own real name as commenter and realName as reply name.
            String content = commentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(context, "您还未输入评论内容");
            } else {
                CommentCircleMsgTask task = new CommentCircleMsgTask(commentCm.msgId, replyeUserId, 1, content);
                task.setCName(CommonUtils.getSelfInfo().realName);
                task.setRName(realName);
                HttpTasks.send(this, task);
                // The reply target and the typed text stay until a successful reply reaches
                // hideCommentInput.
            }
        } else if (view == emojiBtn) {
            // The emoji panel and the soft keyboard alternate: opening one hides the other.
            if (emojiListView.getVisibility() == View.VISIBLE) {
                CommonUtils.showSoftInput(getActivity(), commentEdit);
                emojiListView.setVisibility(View.GONE);
            } else {
                CommonUtils.hideSoftInput(getActivity());
                emojiListView.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The result is read from ghcmt, which is the same object as task, since every
                // feed request sends that one instance.
                lastMsgId = ghcmt.lastMsgId;
                // A refresh or the first load (page 1) replaces the list, while load more appends.
                // An empty result turns pull-to-load off until onRefresh turns it back on.
                if (page == 1) {
                    cmsgList.clear();
                }
                cmsgList.addAll(ghcmt.msgList);
                if (ghcmt.msgList.size() == 0) {
                    xListView.setPullLoadEnable(false);
                }
                healthCircleAdapter.dataChanged(cmsgList);
                // Both stop calls are made because the request may have come from either gesture;
                // the failure branch does the same so the list does not stay in a loading state.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            } else {
                ToastUtils.show(context, task.getErrorMsg());
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }
        } else if (task instanceof FriendCircleFollowTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // After a follow succeeds the follow list is requested again, and every message by
                // the followed user, not only one, gets like = 1; userid is turned into a String
                // to compare with guanzhuId.
                HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));//获取关注人列表
                for (int i = 0; i < cmsgList.size(); i++) {
                    if (String.valueOf(cmsgList.get(i).userid).equals(((FriendCircleFollowTask) task).guanzhuId)) {
                        cmsgList.get(i).like = 1;
                    }
                }
                healthCircleAdapter.notifyDataSetChanged();
            } else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
                String msg = TextUtils.isEmpty(task.getErrorMsg()) ? "关注失败" : task.getErrorMsg();
                ToastUtils.show(context, msg);
            }
        } else if (task instanceof FriendCircleFollowCancleTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));//获取关注人列表
                // Mirrors the follow branch: every message by that user gets like = 0, then a
                // toast confirms.
                for (int i = 0; i < cmsgList.size(); i++) {
                    if (String.valueOf(cmsgList.get(i).userid).equals(((FriendCircleFollowCancleTask) task).guanzhuId)) {
                        cmsgList.get(i).like = 0;
                    }
                }
                healthCircleAdapter.notifyDataSetChanged();
                ToastUtils.show(context, "已取消关注");
            } else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
                String msg = TextUtils.isEmpty(task.getErrorMsg()) ? "取消关注失败" : task.getErrorMsg();
                ToastUtils.show(context, msg);
            }
        } else if (task instanceof CommentCircleMsgTask) {
            CommentCircleMsgTask ccmt = (CommentCircleMsgTask) task;
            // getCode() 0 means success. The comment is only added if commentCm still points at
            // the message it belongs to; for example, if the user opened another message's input
            // before the reply arrived, nothing is added. Type 1 (text) also closes the input and
            // resets the reply target, while type 2 (praise) only adds.
            if (ccmt.getCode() == 0) {
                if (commentCm != null && commentCm.msgId == ccmt.comment.msgid) {
                    if (ccmt.comment.type == 1) {
                        commentCm.commentList.add(ccmt.comment);
                        hideCommentInput();
                    } else if (ccmt.comment.type == 2) {
                        commentCm.commentList.add(ccmt.comment);
                    }
                    healthCircleAdapter.dataChanged(cmsgList);

                }
            } else if (task.getCaller() == this) {
                ToastUtils.show(context, task.getErrorMsg());
            }
        } else if (task instanceof DelCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                DelCircleMsgTask dcm = (DelCircleMsgTask) task;
                // Removes the first message with the deleted id and stops at once, so the index is
                // not used after the removal shifts the list.
                for (int i = 0; i < cmsgList.size(); i++) {
                    final CircleMessage cm = cmsgList.get(i);
                    if (dcm.msgId == cm.msgId) {
                        cmsgList.remove(i);
                        break;
                    }

                }
                healthCircleAdapter.dataChanged(cmsgList);
            }
        } else if (task instanceof DelCircleCommentTask) {
            // Removing by task identity yields the comment id stored when unPraise sent this task,
            // or null for a delete not sent from here, which is then ignored. The entry is removed
            // even when the request failed, so the map does not keep finished tasks.
            Long delId = delCommentIds.remove(task);
            if (delId != null && task.getResultCode() == HttpTask.ResultCode.OK) {
                DEL_COMMENT_ID = delId;
                for (int i = 0; i < cmsgList.size(); i++) {
                    if (cmsgList.get(i).commentList.size() > 0) {
                        for (int j = 0; j < cmsgList.get(i).commentList.size(); j++) {
                            // The match uses DEL_COMMENT_ID, which holds the id sent with this
                            // task. At most one comment per message is removed.
                            if (DEL_COMMENT_ID == cmsgList.get(i).commentList.get(j).commid) {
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
        // Clears the list, resets page and cursor, and re-enables load more, which an empty result
        // may have turned off.
        cmsgList.clear();
        page = 1;
        xListView.setPullLoadEnable(true);
        ghcmt.setLastMsgId(0);
        HttpTasks.send(this, ghcmt);
    }

    @Override
    public void onLoadMore() {
        // A page above 1 makes update() append, and the cursor comes from the last successful
        // load.
        page++;
        ghcmt.setLastMsgId(lastMsgId);
        HttpTasks.send(this, ghcmt);
    }

    public void showCommentInput(CircleMessage cm, int userId, String name) {
        commentCm = cm;
        replyeUserId = userId;
        // Drops the first two characters of name for the reply name: a five-character name keeps
        // its last three. A name shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        realName = name.substring(2);
        commentInput.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        // The hint shows the full name, not the shortened realName, followed by a colon.
        commentEdit.setHint(name + ":");
        CommonUtils.popSoftInput(getActivity());
    }

    public void hideCommentInput() {
        // Clears the typed text and the reply target so the next opening starts fresh; commentCm
        // is left as it was.
        commentInput.setVisibility(View.GONE);
        commentEdit.setText("");
        replyeUserId = 0;
        realName = "";
        emojiListView.setVisibility(View.GONE);
        hide();

    }

    public void hide() {
        // Hides the soft keyboard using the window token of the activity's decor view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);//hideKeyboard
    }
    /**
     * Sends a type 2 comment with no reply target and empty text; commentCm is set first so
     * update() accepts the returned comment for this message.
     */
    public void praise(CircleMessage cm) {
        commentCm = cm;
        CommentCircleMsgTask task = new CommentCircleMsgTask(cm.msgId, 0, 2, "");
        task.setCName(CommonUtils.getSelfInfo().realName);
        HttpTasks.send(this, task);
    }

    private long DEL_COMMENT_ID;
    /**
     * Keyed by object identity, so each sent task maps to its own id even if two tasks would
     * compare equal.
     */
    private final IdentityHashMap<HttpTask, Long> delCommentIds = new IdentityHashMap<>();

    /**
     * The id is stored per task so update() knows which comment to remove, since the delete task
     * result is not read for it.
     */
    public void unPraise(CircleComment cc) {
        DEL_COMMENT_ID = cc.commid;
        DelCircleCommentTask dcct = new DelCircleCommentTask(cc.commid);
        delCommentIds.put(dcct, cc.commid);
        HttpTasks.send(this, dcct);
    }

    /**
     * The message leaves the list only when update() receives a successful result for this task.
     */
    public void delete(CircleMessage cm) {
        DelCircleMsgTask dcm = new DelCircleMsgTask(cm.msgId);
        HttpTasks.send(this, dcm);
    }

}
