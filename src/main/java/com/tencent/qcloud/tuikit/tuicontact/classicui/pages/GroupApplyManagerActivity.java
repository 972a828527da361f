/*
 * Shows group join applications through a layout driven by a GroupApplyPresenter, either for all
 * groups or for the one group named by the "group_id" extra. onCreate picks the mode, and onResume
 * refreshes only in all-applications mode.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;

import com.common.core.im.host.ImBridgeFacades;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.GroupApplyManagerLayout;
import com.tencent.qcloud.tuikit.tuicontact.presenter.GroupApplyPresenter;

public class GroupApplyManagerActivity extends BaseLightActivity {
    private GroupApplyManagerLayout mManagerLayout;
    private boolean allApplications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_apply_manager_activity);

        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // With no extras, all-applications mode is the default, so only an explicit false flag
        // selects the single-group view.
        allApplications = bundle == null || bundle.getBoolean("all_applications", false);
        mManagerLayout = findViewById(R.id.group_apply_manager_layout);
        // The presenter gets the layout, and the layout gets the presenter, so each can call the
        // other.
        GroupApplyPresenter presenter = new GroupApplyPresenter(mManagerLayout);
        mManagerLayout.setPresenter(presenter);
        if (allApplications) {
            mManagerLayout.setAllApplicationsMode(true);
            presenter.loadAllGroupApplies();
            return;
        }
        if (bundle == null) {
            finish();
            return;
        }

        String groupId = bundle.getString("group_id");
        // Only the id is set, so a missing "group_id" leaves it null.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(groupId);
        mManagerLayout.setDataSource(groupInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so each return to the foreground marks applications
        // read and reloads the list.
        if (!allApplications) {
            return;
        }
        ImBridgeFacades.markGroupApplicationsRead(null);
        if (mManagerLayout != null) {
            mManagerLayout.reloadAllApplications();
        }
    }
}
