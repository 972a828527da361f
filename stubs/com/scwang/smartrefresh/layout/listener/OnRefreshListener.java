// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener): called when the user pulls to
// refresh or a refresh is started from code.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {

    void onRefresh(SmartRefreshLayout refreshLayout);
}
