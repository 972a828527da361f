/*
 * Shows the circle messages of one topic, fetched by a GetHealthCircleMsgTask built with 4 and
 * given the TOPIC_ID argument, and lets the user comment, reply, praise, unpraise and delete. The
 * fragment observes HTTP results from onCreate to onDestroy, and update() branches on task type,
 * edits cmsgList and passes it to the adapter. The single ghcmt instance carries the topic id for
 * every load; page chooses between replacing and appending results, and the size of each result
 * decides whether load more stays enabled. Comment requests carry no names, and deleted comments
 * are matched by the id inside each delete task.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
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

public class HealthCircleTopicFragment extends Fragment implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
    protected Context context;
    protected View rootView;
    protected FragmentActivity activity;

    private XListView xListView;
    /**
     * A value of 1 means the next successful feed result replaces cmsgList; higher values make it
     * append.
     */
    private int page = 1;
    private ArrayList<CircleMessage> cmsgList = new ArrayList<>();
    private HealthCircleAdapter healthCircleAdapter;
    private GetHealthCircleMsgTask ghcmt = new GetHealthCircleMsgTask(4);
    private View unreadButton; //未读消息
    /**
     * Cursor from the last successful feed load, passed by onLoadMore; the first load and refresh
     * pass 0.
     */
    private long lastMsgId = 0;

    private View commentInput;
    private EditText commentEdit;
    private EmojiListView emojiListView;
    private ImageButton emojiBtn;
    private TextView commentText;
    private CircleMessage commentCm;
    private int replyeUserId = 0;
    /**
     * Read once from the arguments in initViews and set on ghcmt, which keeps it for every later
     * refresh and load.
     */
    private String topicId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // activity stays null when the host is a plain Activity, while context is set either way.
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused; since a View can have only one parent, it is detached
        // from the old container first. initViews, and with it the first feed request, runs only
        // on the first call.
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


    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        // Besides unregistering the observer, FragmentProgressUi.cancel is called for this
        // fragment before the superclass teardown.
        FragmentProgressUi.cancel(this);
        super.onDestroy();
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

        xListView = (XListView) rootView.findViewById(R.id.listview);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        healthCircleAdapter = new HealthCircleAdapter(this.getContext(), this);
        xListView.setAdapter(healthCircleAdapter);

        Bundle bundle = getArguments();
        // getArguments() must not be null here; a bundle without the key leaves topicId null.
        topicId = bundle.getString("TOPIC_ID");
        ghcmt.setLastMsgId(0);
        ghcmt.setTopicId(topicId);
        HttpTasks.send(this, ghcmt);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The result is read from ghcmt, the same object as task, since every feed request
                // sends that one instance.
                lastMsgId = ghcmt.lastMsgId;
                if (page == 1) {
                    cmsgList.clear();
                }
                cmsgList.addAll(ghcmt.msgList);
                if (ghcmt.msgList.size() == 0) {
                    xListView.setPullLoadEnable(false);
                }
                healthCircleAdapter.dataChanged(cmsgList);
                xListView.stopLoadMore();
                xListView.stopRefresh();
                // A result under 20 messages counts as the last page: 19 turns load more off, 20
                // keeps it on. This runs after the empty check above and decides the final state,
                // which is why onRefresh does not re-enable load more itself.
                if (ghcmt.msgList.size() < 20) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }
            } else {
                // On failure both loading indicators stop, whichever gesture started the request,
                // before the error toast.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                ToastUtils.show(context, task.getErrorMsg());
            }
        } else if (task instanceof FriendCircleFollowTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // After a follow succeeds the follow list is requested again, and every message by
                // the followed user gets like = 1; userid is turned into a String to compare with
                // guanzhuId.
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
                // Mirrors the follow branch: every message by that user gets like = 0, then a
                // toast confirms.
                HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));//获取关注人列表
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
            // getCode() 0 means success. The comment is added only if commentCm still points at
            // its message, so a reply arriving after the user switched to another message is not
            // added. Type 1 (text) also closes the input; type 2 (praise) only adds.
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
                // Only requests from this fragment show an error, with a fixed fallback text when
                // the task has no message.
                ToastUtils.show(context, TextUtils.isEmpty(task.getErrorMsg()) ? "操作失败" : task.getErrorMsg());
            }
        } else if (task instanceof DelCircleCommentTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Each delete task carries its own comment id, so the results of several pending
                // deletes are applied independently.
                for (int i = 0; i < cmsgList.size(); i++) {
                    if (cmsgList.get(i).commentList.size() > 0) {
                        for (int j = 0; j < cmsgList.get(i).commentList.size(); j++) {
                            // Removes the comment whose id this delete task carries, at most one
                            // per message.
                            if (((DelCircleCommentTask) task).commid == cmsgList.get(i).commentList.get(j).commid) {
                                cmsgList.get(i).commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
                healthCircleAdapter.dataChanged(cmsgList);
            }
        } else if (task instanceof DelCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                for (int i = 0; i < cmsgList.size(); i++) {
                    // Removes the first message with the deleted id and stops before the shifted
                    // index is used.
                    if (cmsgList.get(i).msgId == ((DelCircleMsgTask) task).msgId) {
                        cmsgList.remove(i);
                        break;
                    }
                }
                healthCircleAdapter.dataChanged(cmsgList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == commentText) {
            // Empty input is refused with a toast; commentCm must already be set by
            // showCommentInput or praise.
            String content = commentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(context, "您还未输入评论内容");
            } else {
                // No commenter or reply name is set on this task, and the reply target stays
                // until a successful reply reaches hideCommentInput.
                HttpTasks.send(this, new CommentCircleMsgTask(commentCm.msgId, replyeUserId, 1, content));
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
    public void onRefresh() {
        // Clears the list and resets page and cursor; the topic id stays on ghcmt from initViews.
        cmsgList.clear();
        page = 1;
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
        commentInput.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        // The hint shows the given name followed by a colon.
        commentEdit.setHint(name + ":");
        CommonUtils.popSoftInput(getActivity());
    }

    public void hideCommentInput() {
        // Clears the typed text and the reply target so the next opening starts fresh; commentCm
        // is left as it was.
        commentInput.setVisibility(View.GONE);
        commentEdit.setText("");
        replyeUserId = 0;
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
        HttpTasks.send(this, task);
    }

    private long DEL_COMMENT_ID;

    /**
     * Sends a delete for the comment; update() removes it from whichever message holds that id
     * once the request succeeds.
     */
    public void unPraise(CircleComment cc) {
        DEL_COMMENT_ID = cc.commid;
        DelCircleCommentTask dcct = new DelCircleCommentTask(cc.commid);
        HttpTasks.send(this, dcct);
    }

    public void delete(CircleMessage cm) {
        // The message leaves the list only when update() receives a successful result for this
        // task.
        DelCircleMsgTask dcm = new DelCircleMsgTask(cm.msgId);
        HttpTasks.send(this, dcm);
    }

}
