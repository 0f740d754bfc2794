// Stand-in replacement for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served on Maven Central): only the members Yucai calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a refresh starts (pull-down gesture or autoRefresh()). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
