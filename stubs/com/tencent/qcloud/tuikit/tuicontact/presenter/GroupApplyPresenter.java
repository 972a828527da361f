// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.presenter): loads and answers requests to join
// the groups the user manages.
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.GroupApplyManagerLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupApplyPresenter {
    private final GroupApplyManagerLayout layout;
    private String groupId;

    public GroupApplyPresenter(GroupApplyManagerLayout layout) {
        this.layout = layout;
    }

    public void loadAllGroupApplies() {
        groupId = null;
        load();
    }

    public void loadGroupApplies(String groupId) {
        this.groupId = groupId;
        load();
    }

    private void load() {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                List<V2TIMGroupApplication> list = new ArrayList<>();
                for (V2TIMGroupApplication app : result.getGroupApplicationList()) {
                    if (groupId == null || TextUtils.equals(groupId, app.getGroupID())) {
                        list.add(app);
                    }
                }
                layout.onDataSourceChanged(list);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    public void acceptApply(V2TIMGroupApplication application) {
        V2TIMManager.getGroupManager().acceptGroupApplication(application, "", reloadAfter());
    }

    public void refuseApply(V2TIMGroupApplication application) {
        V2TIMManager.getGroupManager().refuseGroupApplication(application, "", reloadAfter());
    }

    private V2TIMCallback reloadAfter() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                load();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        };
    }
}
