/*
 * Binds the cart screen's views to MyShopCartActivity fields and sends clicks on the back icon,
 * the pay button and the shopping button to its onClick. bind creates an InnerUnbinder, and its
 * constructor does every lookup and attaches every listener. unbind reverses that work, so it
 * comes after bind and may run only once.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;

public class MyShopCartActivity$$ViewBinder<T extends MyShopCartActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views so that unbind can detach exactly the listeners
   * the constructor attached.
   */
  protected static class InnerUnbinder<T extends MyShopCartActivity> implements Unbinder {
    protected T target;

    private View view2131558537;

    private View view2131558924;

    private View view2131558574;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is missing from the layout, so every bound id must exist
      // in the inflated view tree. The quoted text only names the field in that error.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
      target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
      view2131558537 = view;
      // The debouncing listener holds back a repeat click until the main thread has moved on, so a
      // fast double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
      target.check_select = finder.findRequiredViewAsType(source, R.id.check_select, "field 'check_select'", CheckBox.class);
      target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_to_pay, "field 'tv_to_pay' and method 'onClick'");
      target.tv_to_pay = finder.castView(view, R.id.tv_to_pay, "field 'tv_to_pay'");
      view2131558924 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_shopping, "field 'tv_shopping' and method 'onClick'");
      target.tv_shopping = finder.castView(view, R.id.tv_shopping, "field 'tv_shopping'");
      view2131558574 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_data = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
      target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here rather than dereferencing the view fields that were already
      // nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_back = null;
      target.listView = null;
      target.check_select = null;
      target.tv_price = null;
      target.tv_to_pay = null;
      target.tv_shopping = null;
      target.ll_data = null;
      target.ll_no_data = null;

      // Removing the listeners releases their hold on target, because each anonymous listener
      // captured it in order to call onClick.
      view2131558537.setOnClickListener(null);
      view2131558537 = null;
      view2131558924.setOnClickListener(null);
      view2131558924 = null;
      view2131558574.setOnClickListener(null);
      view2131558574 = null;

      this.target = null;
    }
  }
}
