// Stand-in for SmartRefreshLayout 1.0.x SpinnerStyle: the style the app names.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
