// Stand-in for SmartRefreshLayout 1.0.x RefreshFooter: marks a View used as the pull-up footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
