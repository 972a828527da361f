// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): the group profile page (extra
// "group_id"). Name, id, members, the notice (editable by managers, and by anyone in a work group), the profile
// extensions (settings items and warning buttons), the face (picked and uploaded by the app's route, then told to
// the app) and quitting or dismissing the group.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.core.im.ImRegistry;
import com.common.core.router.RoutePaths;
import com.common.core.router.RouterRegistry;
import com.common.core.router.TimRouteExtras;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImSecondaryPageStyle;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.GroupNoticeInputFilter;
import com.tencent.qcloud.tuikit.timcommon.util.GroupNoticeLimit;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupInfoActivity extends BaseLightActivity {
    public static final String SETTINGS_ITEM_EXTENSION_ID = "TUIChatGroupProfileSettingsItemExtension";
    public static final String WARNING_BUTTON_EXTENSION_ID = "GroupProfileWarningButtonExtensionID";

    private String groupId;
    private LinearLayout content;
    private TitleBarLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBarLayout(this);
        titleBar.setTitle("群聊信息", ITitleBarLayout.Position.MIDDLE);
        titleBar.getRightGroup().setVisibility(android.view.View.GONE);
        titleBar.setOnLeftClickListener(v -> finish());
        root.addView(titleBar);
        ScrollView scroll = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        NtImSecondaryPageStyle.apply(this, titleBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                V2TIMGroupInfo info = results.isEmpty() || results.get(0).getResultCode() != 0 ? null : results.get(0).getGroupInfo();
                if (info == null) {
                    ToastUtil.toastShortMessage("群组不存在");
                    finish();
                    return;
                }
                show(info);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    private TextView row(String text) {
        TextView view = new TextView(this);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        content.addView(view);
        return view;
    }

    private void show(V2TIMGroupInfo info) {
        content.removeAllViews();
        boolean manager = info.getRole() >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                || V2TIMManager.GROUP_TYPE_WORK.equals(info.getGroupType());
        row("群名称：" + (info.getGroupName() == null ? "" : info.getGroupName()));
        row("群 ID：" + info.getGroupID());
        TextView members = row("群成员：" + info.getMemberCount() + "人");
        loadMembers(members, info.getMemberCount());
        TextView notice = row("群公告：" + (TextUtils.isEmpty(info.getNotification()) ? "未设置" : info.getNotification()));
        if (manager) {
            notice.setOnClickListener(v -> editNotice(info.getNotification()));
            // the face: the app's pick-and-upload page hands back the new face URL
            Class<? extends android.app.Activity> pick = RouterRegistry.get(RoutePaths.TIM_GROUP_AVATAR_PICK);
            if (pick != null) row("群头像").setOnClickListener(v -> startActivityForResult(new Intent(this, pick), 1));
        }

        GroupProfileBean bean = new GroupProfileBean();
        bean.setGroupID(info.getGroupID());
        bean.setGroupName(info.getGroupName());
        bean.setGroupFaceUrl(info.getFaceUrl());
        bean.setGroupType(info.getGroupType());
        bean.setNotification(info.getNotification());
        bean.setMemberCount(info.getMemberCount());
        bean.setRoleInGroup(info.getRole());
        Map<String, Object> settingsParam = new HashMap<>();
        settingsParam.put("TUIChatGroupProfileBean", bean);
        settingsParam.put("TUIChatExtensionViewType", 0);
        addExtensionRows(SETTINGS_ITEM_EXTENSION_ID, settingsParam);

        Map<String, Object> warningParam = new HashMap<>();
        warningParam.put("VeltefenGroupProfileGroupId", info.getGroupID());
        warningParam.put("VeltefenGroupProfileGroupName", info.getGroupName());
        addExtensionRows(WARNING_BUTTON_EXTENSION_ID, warningParam);

        boolean owner = info.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        Button quit = new Button(this);
        quit.setText(owner && !V2TIMManager.GROUP_TYPE_WORK.equals(info.getGroupType()) ? "解散群聊" : "退出群聊");
        quit.setOnClickListener(v -> confirmQuit(owner && !V2TIMManager.GROUP_TYPE_WORK.equals(info.getGroupType())));
        content.addView(quit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String face = data == null ? null : data.getStringExtra(TimRouteExtras.EXTRA_GROUP_AVATAR_FACE_URL);
        if (requestCode != 1 || resultCode != RESULT_OK || TextUtils.isEmpty(face)) return;
        V2TIMGroupInfo changes = new V2TIMGroupInfo();
        changes.setGroupID(groupId);
        changes.setFaceUrl(face);
        V2TIMManager.getGroupManager().setGroupInfo(changes, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ImRegistry.syncGroupAvatarToPlatform(groupId, face);
                load();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    private void loadMembers(TextView row, int count) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                StringBuilder names = new StringBuilder("群成员：" + count + "人\n");
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    String name = !TextUtils.isEmpty(member.getNameCard()) ? member.getNameCard()
                            : !TextUtils.isEmpty(member.getNickName()) ? member.getNickName() : member.getUserID();
                    names.append(name).append("  ");
                }
                row.setText(names.toString().trim());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void addExtensionRows(String extensionId, Map<String, Object> param) {
        for (TUIExtensionInfo item : TUICore.getExtensionList(extensionId, param)) {
            TextView view = row(item.getText());
            view.setOnClickListener(v -> {
                if (item.getExtensionListener() != null) {
                    item.getExtensionListener().onClicked(param);
                }
            });
        }
    }

    private void editNotice(String current) {
        EditText input = new EditText(this);
        input.setText(current);
        input.setFilters(new InputFilter[] {new GroupNoticeInputFilter(() ->
                ToastUtil.toastShortMessage("群公告最多" + GroupNoticeLimit.MAX_CHARACTER_COUNT + "字"))});
        new AlertDialog.Builder(this)
                .setTitle("群公告")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    V2TIMGroupInfo changes = new V2TIMGroupInfo();
                    changes.setGroupID(groupId);
                    changes.setNotification(input.getText().toString());
                    V2TIMManager.getGroupManager().setGroupInfo(changes, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            load();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toastShortMessage(desc);
                        }
                    });
                })
                .show();
    }

    private void confirmQuit(boolean dismiss) {
        new AlertDialog.Builder(this)
                .setMessage(dismiss ? "确定解散该群？" : "确定退出该群？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    V2TIMCallback callback = new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            V2TIMManager.getConversationManager().deleteConversation("group_" + groupId, null);
                            finish();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toastShortMessage(desc);
                        }
                    };
                    if (dismiss) {
                        V2TIMManager.getInstance().dismissGroup(groupId, callback);
                    } else {
                        V2TIMManager.getInstance().quitGroup(groupId, callback);
                    }
                })
                .show();
    }
}
