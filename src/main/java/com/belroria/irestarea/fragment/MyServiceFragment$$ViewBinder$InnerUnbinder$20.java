package com.belroria.irestarea.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyServiceFragment$$ViewBinder$InnerUnbinder$20 extends DebouncingOnClickListener {
  final MyServiceFragment$$ViewBinder.InnerUnbinder innerUnbinder;
  final MyServiceFragment target;

  MyServiceFragment$$ViewBinder$InnerUnbinder$20(MyServiceFragment$$ViewBinder.InnerUnbinder innerUnbinder, MyServiceFragment target) {
    this.innerUnbinder = innerUnbinder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClick(view);
  }
}
