// Stand-in for OkGo 2.x CacheMode: the one mode the app names.
package com.lzy.okgo.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}
