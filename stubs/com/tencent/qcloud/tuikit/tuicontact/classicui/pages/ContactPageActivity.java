// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): base of the simple list pages
// of the contact kit (a title bar over a vertical content area built in code).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImSecondaryPageStyle;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public abstract class ContactPageActivity extends BaseLightActivity {
    protected TitleBarLayout titleBar;
    protected LinearLayout content;

    protected abstract String pageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBarLayout(this);
        titleBar.setTitle(pageTitle(), ITitleBarLayout.Position.MIDDLE);
        titleBar.getRightGroup().setVisibility(android.view.View.GONE);
        titleBar.setOnLeftClickListener(v -> finish());
        root.addView(titleBar);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        NtImSecondaryPageStyle.apply(this, titleBar);
    }

    protected void showRightAction(String text, Runnable action) {
        titleBar.getRightGroup().setVisibility(android.view.View.VISIBLE);
        titleBar.getRightIcon().setVisibility(android.view.View.GONE);
        titleBar.setTitle(text, ITitleBarLayout.Position.RIGHT);
        titleBar.setOnRightClickListener(v -> action.run());
    }
}
