/*
 * Shows a paged list of circle messages in a pull-to-refresh list and lets the user comment on,
 * like, unlike and delete them. Each request is sent through HttpTasks with this fragment as
 * caller, and results come back to update(), which receives them while the fragment is registered
 * with HttpTaskObserver (from onCreate until onDestroy). update() branches on the task type, edits
 * the shared cmsgList in place and then hands the whole list to the adapter. showCommentInput and
 * praise record the target message in commentCm, which onClick and the comment result handler
 * later read. Paging reuses one GetHealthCircleMsgTask: onRefresh starts from id 0 and onLoadMore
 * continues from the last id returned.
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
import com.veltefen.xuser.network.http.GetCircleMsgTask;
import com.veltefen.xuser.network.http.GetHealthCircleMsgTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.EmojiListView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class HealthCircleTwoFragment extends Fragment implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Set only when the attached Activity is a FragmentActivity; otherwise it stays null.
     */
    protected FragmentActivity activity;
    protected Context context;
    protected View rootView;
    private XListView xListView;
    // 调起键盘后，最上部显示出来的view，须设定监听
    private View commentInput; // 评论输入框
    private EditText commentEdit; // 评论输入框
    private EmojiListView emojiListView; // emojiView
    private ImageButton emojiBtn; // emoji键盘按键
    private TextView commentText; // 评论按钮
    private TextView goToTop;
    private HealthCircleAdapter healthCircleAdapter; // 消息列表adapter
    /**
     * 1 means the next successful page replaces the list, and higher values mean it is appended;
     * onRefresh resets it and onLoadMore raises it before sending.
     */
    private int page = 1;
    private View unreadButton; // 未读消息显示区
    private ArrayList<CircleMessage> cmsgList = new ArrayList<CircleMessage>(); // 消息集合
    private GetCircleMsgTask gcmt = new GetCircleMsgTask();
    /**
     * The same instance is sent for every page; its start id is set before each send, and update
     * reads the results from this field.
     */
    private GetHealthCircleMsgTask ghcmt = new GetHealthCircleMsgTask(5);
    /**
     * Start id for the next onLoadMore, taken from the last successful page result.
     */
    private long lastMsgId = 0;

    /**
     * 0 when the comment is not a reply; hideCommentInput resets it.
     */
    private int replyeUserId = 0; // 被回复的用户id
    /**
     * Sent with a comment as the reply target's name; empty when there is no target.
     */
    private String realName = "";
    // 需要它来定位插入的评论对象
    private CircleMessage commentCm; // 待评论对象

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so it must be detached from its old
        // parent before it is returned to a new container, since a view with a parent cannot be
        // added again.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            // Inflation also sends the first page request, so that load happens once per fragment
            // instance, not each time the view is recreated.
            initViews(inflater, container);
        }
        return rootView;
    }

    protected View findViewById(int id) {
        return this.rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.activity_health_circle_view_2,
                container, false);
        commentInput = rootView.findViewById(R.id.commentInput);
        commentEdit = (EditText) rootView.findViewById(R.id.commentEdit);
        emojiListView = (EmojiListView) rootView.findViewById(R.id.emojiList);
        // Emoji picked from the list are written into the comment box.
        emojiListView.bindEdit(commentEdit);
        emojiBtn = (ImageButton) rootView.findViewById(R.id.emojiBtn);
        emojiBtn.setOnClickListener(this);
        commentText = (TextView) rootView.findViewById(R.id.comment);
        commentText.setOnClickListener(this);
        goToTop = (TextView) rootView.findViewById(R.id.go_top);


        xListView = (XListView) rootView.findViewById(R.id.listview);
        xListView.setXListViewListener(this);
        // Enabled at first; update turns it off when a page comes back empty.
        xListView.setPullLoadEnable(true);

        healthCircleAdapter = new HealthCircleAdapter(getContext(),
                this);
        xListView.setAdapter(healthCircleAdapter);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears once the first visible row index passes 15, e.g. row 16 shows
                // it and row 15 hides it; visibility is only set when it actually changes.
                if (firstVisibleItem > 15) {
                    if (goToTop.getVisibility() == View.INVISIBLE) {
                        goToTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (goToTop.getVisibility() == View.VISIBLE)
                        goToTop.setVisibility(View.INVISIBLE);
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        goToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListView.setSelection(0);
            }
        });
        // The first load starts from id 0, the same as a refresh.
        ghcmt.setLastMsgId(0);
        HttpTasks.send(this, ghcmt);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        UmengRegistry.analytics().onPageStart("HealthCircleTwoFragment");
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no further results reach a destroyed fragment.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("HealthCircleTwoFragment");
    }

    @Override
    public void update(HttpTask task) {

        // Page results are read from the ghcmt field, which is the instance this fragment always
        // sends.
        if (task instanceof GetHealthCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                lastMsgId = ghcmt.lastMsgId;
                // Page 1 replaces the list and later pages are appended, e.g. after one onLoadMore
                // page is 2 and the new messages follow the earlier ones.
                if (page == 1) {
                    cmsgList.clear();
                }
                cmsgList.addAll(ghcmt.msgList);
                // An empty page turns off pull-to-load, and any non-empty page turns it back on.
                if (ghcmt.msgList.size() == 0) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }

                healthCircleAdapter.dataChanged(cmsgList);

                // Both stop calls are made so whichever indicator is running is closed.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            } else {
                // On failure the list is left as it is and only a toast is shown.
                ToastUtils.show(context, task.getErrorMsg());
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }
        } else if (task instanceof CommentCircleMsgTask) {
            CommentCircleMsgTask gctask = (CommentCircleMsgTask) task;
            // Code 0 is success; the comment is only added locally when its msgid matches
            // commentCm, so a result for a message that is no longer the target is not shown.
            if (0 == gctask.getCode()) {
                // 查找消息，若当前界面显示，则更新
                CircleMessage cm = commentCm;
                if (null != cm && cm.msgId == gctask.comment.msgid) {
                    // Type 1 is a text comment sent from onClick and closes the input; type 2 is
                    // the like sent by praise and leaves the input untouched.
                    if (gctask.comment.type == 1) {
                        cm.commentList.add(gctask.comment);
                        hideCommentInput();
                    } else if (gctask.comment.type == 2) {
                        cm.commentList.add(gctask.comment);
                    }
                    healthCircleAdapter.dataChanged(cmsgList);
                }
            } else if (task.getCaller() == this) {
                ToastUtils.show(context, TextUtils.isEmpty(task.getErrorMsg()) ? "操作失败" : task.getErrorMsg());
            }
        } else if (task instanceof DelCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                DelCircleMsgTask delTask = (DelCircleMsgTask) task;
                // Only the first message with the deleted id is removed; a failed delete changes
                // nothing.
                for (int i = 0; i < cmsgList.size(); i++) {
                    CircleMessage cm = cmsgList.get(i);
                    if (delTask.msgId == cm.msgId) {
                        cmsgList.remove(i);
                        break;
                    }
                }
                healthCircleAdapter.dataChanged(cmsgList);
            }

        } else if (task instanceof DelCircleCommentTask) {
            // The entry is removed whatever the outcome, so the map only holds pending deletions;
            // a task with no entry falls back to the id of the latest unPraise.
            Long pendingId = delCommentIds.remove(task);
            long delId = pendingId != null ? pendingId : DEL_COMMENT_ID;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Matches against the id that unPraise recorded for this task. At most one comment
                // per message is removed.
                for (int j = 0; j < cmsgList.size(); j++) {
                    if (cmsgList.get(j).commentList.size() > 0) {
                        for (int i = 0; i < cmsgList.get(j).commentList.size(); i++) {
                            if (delId == cmsgList.get(j).commentList.get(i).commid) {
                                cmsgList.get(j).commentList.remove(i);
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
    public void onClick(View v) {
        // Send button: requires commentCm to have been set by showCommentInput or praise.
        if (v == commentText) {
            String commentStr = commentEdit.getText().toString();
            // Empty text is rejected with a toast and no request is sent.
            if (TextUtils.isEmpty(commentStr)) {
                ToastUtils.show(context, "您还未输入评论内容");
            } else {
                CommentCircleMsgTask ctask = new CommentCircleMsgTask(
                        commentCm.msgId, replyeUserId, 1, commentStr);
                // The sender name comes from the user's own info, and the reply name comes from
                // realName.
                ctask.setCName(CommonUtils.getSelfInfo().realName);
                ctask.setRName(realName);
                HttpTasks.send(this, ctask);
                // The reply target stays until a successful reply reaches hideCommentInput, so a
                // retry after a failure is still a reply.
            }
        } else if (v == emojiBtn) {
            // Toggles between emoji panel and soft keyboard so only one is shown: a visible panel
            // is swapped for the keyboard, otherwise the keyboard is hidden and the panel shown.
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
     * Id from the most recent unPraise call; used only when a finished deletion task has no entry
     * in delCommentIds.
     */
    private long DEL_COMMENT_ID;

    /**
     * Keys are compared by object identity, so each task instance keeps its own id whatever equals
     * the task class defines.
     */
    private final Map<DelCircleCommentTask, Long> delCommentIds = new IdentityHashMap<DelCircleCommentTask, Long>();

    @Override
    public void onRefresh() {
        // The list is cleared at once, before the response arrives, and page 1 makes the result
        // replace it.
        cmsgList.clear();
        page = 1;
        ghcmt.setLastMsgId(0);
        HttpTasks.send(this, ghcmt);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and the last id tells the server where the next page
        // starts.
        page++;
        ghcmt.setLastMsgId(lastMsgId);
        HttpTasks.send(this, ghcmt);
    }

    /**
     * Records the target message and reply user, then opens the keyboard and input box. realName
     * drops the first two characters of replyedName while the hint shows it in full, e.g. a
     * 5-character name gives a 3-character realName; replyedName must be non-null and at least 2
     * characters long, or substring throws.
     */
    public void showCommentInput(CircleMessage cm,
                                 int replyedUserId, String replyedName) {
        commentCm = cm;
        replyeUserId = replyedUserId;
        realName = replyedName.substring(2);
        CommonUtils.popSoftInput(getActivity()); // 弹出键盘
        commentInput.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        commentEdit.setHint(replyedName + ":");
    }

    /**
     * Closes the input and clears the text and reply target; commentCm is kept, so a later result
     * for that message still matches.
     */
    public void hideCommentInput() {
        commentInput.setVisibility(View.GONE);
        commentEdit.setText("");
        replyeUserId = 0;
        realName = "";
        CommonUtils.hideSoftInput(getActivity());
        emojiListView.setVisibility(View.GONE);
        hide();
    }

    /**
     * Uses the decor view's window token so the keyboard is hidden whichever view holds focus;
     * needs the fragment attached to an activity.
     */
    public void hide() {
        /**
         * 获取InputMethodManager，隐藏软键盘
         */
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Sends a type-2 comment with no reply user and empty text; it replaces commentCm, so it also
     * changes the target of an open comment box.
     */
    public void praise(CircleMessage cm) {
        commentCm = cm;
        CommentCircleMsgTask ctask = new CommentCircleMsgTask(cm.msgId, 0,
                2, "");
        ctask.setCName(CommonUtils.getSelfInfo().realName);
        HttpTasks.send(this, ctask);
    }

    /**
     * The deletion id is remembered per task, so several pending deletions are told apart.
     */
    public void unPraise(CircleComment cc) {
        // Also kept as the fallback id for results that have no entry in the map.
        DEL_COMMENT_ID = cc.commid;
        DelCircleCommentTask dcTask = new DelCircleCommentTask(cc.commid);
        delCommentIds.put(dcTask, cc.commid);
        HttpTasks.send(this, dcTask);
    }

    /**
     * The message stays in the list until update gets a successful result for this task.
     */
    public void delete(CircleMessage cm) {
        DelCircleMsgTask dTask = new DelCircleMsgTask(cm.msgId);
        HttpTasks.send(this, dTask);
    }
}
