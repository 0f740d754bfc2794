// Stand-in replacement for com.scwang.smartrefresh:SmartRefreshLayout 1.x (not served on Maven Central): only the members Yucai calls.
package com.scwang.smartrefresh.layout.listener;

/** Listens to both refresh and load-more. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
