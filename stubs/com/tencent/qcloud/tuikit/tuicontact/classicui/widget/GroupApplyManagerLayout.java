// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.widget): the list of group join
// requests, for one group or for all managed groups, with agree/refuse.
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.presenter.GroupApplyPresenter;

import java.util.List;

public class GroupApplyManagerLayout extends LinearLayout {
    private GroupApplyPresenter presenter;
    private boolean allApplicationsMode;
    private GroupInfo groupInfo;

    public GroupApplyManagerLayout(Context context) {
        this(context, null);
    }

    public GroupApplyManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPresenter(GroupApplyPresenter presenter) {
        this.presenter = presenter;
    }

    public void setAllApplicationsMode(boolean allApplicationsMode) {
        this.allApplicationsMode = allApplicationsMode;
    }

    public void setDataSource(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        if (presenter != null && groupInfo != null) {
            presenter.loadGroupApplies(groupInfo.getId());
        }
    }

    public void reloadAllApplications() {
        if (presenter != null && allApplicationsMode) {
            presenter.loadAllGroupApplies();
        }
    }

    public void onDataSourceChanged(List<V2TIMGroupApplication> applications) {
        removeAllViews();
        if (applications.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无加群申请");
            addView(empty);
        }
        for (V2TIMGroupApplication app : applications) {
            LinearLayout row = new LinearLayout(getContext());
            TextView text = new TextView(getContext());
            String who = TextUtils.isEmpty(app.getFromUserNickName()) ? app.getFromUser() : app.getFromUserNickName();
            text.setText(who + " 申请加入 " + app.getGroupID() + (TextUtils.isEmpty(app.getRequestMsg()) ? "" : "\n" + app.getRequestMsg()));
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (app.getHandleStatus() == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                Button agree = new Button(getContext());
                agree.setText("同意");
                agree.setOnClickListener(v -> presenter.acceptApply(app));
                row.addView(agree);
                Button refuse = new Button(getContext());
                refuse.setText("拒绝");
                refuse.setOnClickListener(v -> presenter.refuseApply(app));
                row.addView(refuse);
            } else {
                TextView state = new TextView(getContext());
                state.setText(app.getHandleResult() == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_RESULT_AGREE ? "已同意" : "已拒绝");
                row.addView(state);
            }
            addView(row);
        }
    }
}
