/*
 * Click handler that toggles a TextView between its full text and a six-line ellipsized view, and
 * swaps the label shown on the toggle view. Its own flag starts true, so the first click expands.
 */
package com.veltefen.xuser.discovery;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class FriendCircleShowAllListener implements View.OnClickListener{

    final FriendCircleAdapter adapter;
    final TextView showAll;
    final TextView content;
    Boolean flag;

    FriendCircleShowAllListener(
            FriendCircleAdapter adapter,
            TextView showAll,
            TextView content) {
        this.adapter = adapter;
        this.showAll = showAll;
        this.content = content;
        flag = true;
    }

    @Override
    public void onClick(View v) {
        if(flag){
            flag=false;
            showAll.setText("\u6536\u8d77");
            content.setEllipsize(null);
            // flag has just been set to false, so this turns single-line mode off.
            content.setSingleLine(flag);
        }else {
            showAll.setText("\u5c55\u793a\u5168\u6587");
            flag=true;
            content.setEllipsize(TextUtils.TruncateAt.END);
            content.setLines(6);
        }
    }
}
