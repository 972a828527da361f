// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener): called when the user pulls up
// at the end of the list to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(SmartRefreshLayout refreshLayout);
}
