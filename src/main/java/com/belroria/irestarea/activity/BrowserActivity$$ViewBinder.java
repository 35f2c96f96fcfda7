/*
 * Binds the browser screen's views into a BrowserActivity and routes the back button's clicks to
 * its onClick method. bind returns an unbinder whose constructor does all the work. The
 * constructor looks up each required view in the source through the finder and assigns it to the
 * target's field. It also keeps the back button view so unbind can detach its listener later.
 * unbind clears every reference and can run only once.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BrowserActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener that the constructor attached to the back
     * button.
     */
    private View browserBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vTitleBar = finder.findRequiredViewAsType(source, R.id.browser_titleBar, "field 'vTitleBar'", RelativeLayout.class);
      target.vWebView = finder.findRequiredViewAsType(source, R.id.browser_webView, "field 'vWebView'", WebView.class);
      target.vTitle = finder.findRequiredViewAsType(source, R.id.browser_title, "field 'vTitle'", TextView.class);
      target.vRightBtn = finder.findRequiredViewAsType(source, R.id.browser_rightBtn, "field 'vRightBtn'", TextView.class);
      // The back view is fetched once and used for two purposes: it fills the vBackBtn field and
      // it receives the click handler.
      View view = finder.findRequiredView(source, R.id.browser_back, "field 'vBackBtn' and method 'onClick'");
      target.vBackBtn = finder.castView(view, R.id.browser_back, "field 'vBackBtn'");
      browserBackView = view;
      // DebouncingOnClickListener forwards a click to doClick while it filters rapid repeated
      // taps, so onClick is not called twice for a double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second unbind fails here instead of touching
      // views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTitleBar = null;
      target.vWebView = null;
      target.vTitle = null;
      target.vRightBtn = null;
      target.vBackBtn = null;

      // The listener is removed before the view reference is dropped, so the view no longer holds
      // the target through the anonymous listener.
      browserBackView.setOnClickListener(null);
      browserBackView = null;

      this.target = null;
    }
  }
}
