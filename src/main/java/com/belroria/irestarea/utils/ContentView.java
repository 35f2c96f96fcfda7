/*
 * Annotation holding a layout resource id on a class; RUNTIME retention keeps it readable by
 * reflection while the app runs.
 */
package com.belroria.irestarea.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面布局，由 BaseActivity/BaseFragment 读取后加载
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
