// Stand-in replacement for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served on Maven Central): only the members Yucai calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a load-more starts (pull-up gesture at the end of the content). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
