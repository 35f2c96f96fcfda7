// Stand-in for SmartRefreshLayout 1.0.x RefreshHeader: marks a View used as the pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
