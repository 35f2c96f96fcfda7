/*
 * Connects MarketToPayActivity's layout views to its fields and sends clicks on twelve of them to
 * its single onClick method, then undoes both on request. bind does no lookup itself; it builds an
 * InnerUnbinder, and that constructor does every lookup against source right away. Each view that
 * gets a click listener is also kept in its own field, so unbind can detach exactly those
 * listeners later. unbind first nulls the activity's view fields, then clears and drops the
 * listener views, and last forgets the target, so a second call fails at once.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;
import com.belroria.irestarea.view.FixHeightListView;

/**
 * The type bound lets the binder write straight into MarketToPayActivity's package-visible fields
 * and call its onClick without casts.
 */
public class MarketToPayActivity$$ViewBinder<T extends MarketToPayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens here, before the call returns; the caller must keep the returned
    // Unbinder, because it is the only handle that can release these views.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the click-bound views between binding and unbind; one instance
   * serves one bind call.
   */
  protected static class InnerUnbinder<T extends MarketToPayActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as "already unbound".
     */
    protected T target;

    /**
     * Each of the twelve view fields below keeps one click-bound view so unbind can remove its
     * listener; for iv_arrow this field is the only reference, since the activity has no field for
     * it.
     */
    private View view2131558537;

    private View view2131558826;

    private View view2131558824;

    private View view2131558829;

    private View view2131558834;

    private View view2131558838;

    private View view2131558851;

    private View view2131558847;

    private View view2131558849;

    private View view2131558845;

    private View view2131558724;

    private View view2131558844;

    /**
     * Requires that source contain every listed id; the quoted description strings go into the
     * error that is raised when an id is missing.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused scratch reference: each click-bound view is looked up once, then cast into its
      // field, remembered and given a listener.
      View view;
      // Views with no click handler are found and type-checked in one call and get no listener.
      target.shopList = finder.findRequiredViewAsType(source, R.id.list_shop, "field 'shopList'", FixHeightListView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
      target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
      view2131558537 = view;
      // The debouncing listener drops a second click that arrives before the main thread has
      // finished handling the first, so a double tap runs onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Every listener forwards to the same onClick, which tells the views apart by their id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_extraction, "field 'll_extraction' and method 'onClick'");
      target.ll_extraction = finder.castView(view, R.id.ll_extraction, "field 'll_extraction'");
      view2131558826 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_mail, "field 'll_mail' and method 'onClick'");
      target.ll_mail = finder.castView(view, R.id.ll_mail, "field 'll_mail'");
      view2131558824 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.li_shop = finder.findRequiredViewAsType(source, R.id.li_shop, "field 'li_shop'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.rl_shop_receive, "field 'rl_shop_receive' and method 'onClick'");
      target.rl_shop_receive = finder.castView(view, R.id.rl_shop_receive, "field 'rl_shop_receive'");
      view2131558829 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.li_shop_extraction, "field 'li_shop_extraction' and method 'onClick'");
      target.li_shop_extraction = finder.castView(view, R.id.li_shop_extraction, "field 'li_shop_extraction'");
      view2131558834 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.li_receive = finder.findRequiredViewAsType(source, R.id.li_receive, "field 'li_receive'", LinearLayout.class);
      target.li_extraction = finder.findRequiredViewAsType(source, R.id.li_extraction, "field 'li_extraction'", LinearLayout.class);
      target.tv_marker_to_mail = finder.findRequiredViewAsType(source, R.id.tv_marker_to_mail, "field 'tv_marker_to_mail'", TextView.class);
      target.tv_marker_to_extraction = finder.findRequiredViewAsType(source, R.id.tv_marker_to_extraction, "field 'tv_marker_to_extraction'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_select_address, "field 'tv_select_address' and method 'onClick'");
      target.tv_select_address = finder.castView(view, R.id.tv_select_address, "field 'tv_select_address'");
      view2131558838 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_shop_customer = finder.findRequiredViewAsType(source, R.id.tv_shop_customer, "field 'tv_shop_customer'", TextView.class);
      target.tv_receive_phone = finder.findRequiredViewAsType(source, R.id.tv_receive_phone, "field 'tv_receive_phone'", TextView.class);
      target.tv_receive_address = finder.findRequiredViewAsType(source, R.id.tv_receive_address, "field 'tv_receive_address'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
      target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
      view2131558851 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_wx, "field 'll_wx' and method 'onClick'");
      target.ll_wx = finder.castView(view, R.id.ll_wx, "field 'll_wx'");
      view2131558847 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_zfb, "field 'll_zfb' and method 'onClick'");
      target.ll_zfb = finder.castView(view, R.id.ll_zfb, "field 'll_zfb'");
      view2131558849 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.iv_select_wx = finder.findRequiredViewAsType(source, R.id.iv_select_wx, "field 'iv_select_wx'", ImageView.class);
      target.iv_select_zfb = finder.findRequiredViewAsType(source, R.id.iv_select_zfb, "field 'iv_select_zfb'", ImageView.class);
      target.tv_shop_extraction = finder.findRequiredViewAsType(source, R.id.tv_shop_extraction, "field 'tv_shop_extraction'", TextView.class);
      target.tv_shop_time = finder.findRequiredViewAsType(source, R.id.tv_shop_time, "field 'tv_shop_time'", TextView.class);
      target.tv_shop_phone = finder.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tv_shop_phone'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_pick_time, "field 'tv_pick_time' and method 'onClick'");
      target.tv_pick_time = finder.castView(view, R.id.tv_pick_time, "field 'tv_pick_time'");
      view2131558845 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
      target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
      view2131558724 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_wt = finder.findRequiredViewAsType(source, R.id.tv_wt, "field 'tv_wt'", TextView.class);
      // iv_arrow only triggers onClick; no activity field receives it, so only this binder holds
      // it.
      view = finder.findRequiredView(source, R.id.iv_arrow, "method 'onClick'");
      view2131558844 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Must be called at most once per bind; later calls throw instead of touching views a second
     * time.
     */
    @Override public void unbind() {
      T target = this.target;
      // Copying target into a local first lets this guard check it once, before any field is
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the activity's view fields stops it from holding views after they are released.
      target.shopList = null;
      target.iv_back = null;
      target.ll_extraction = null;
      target.ll_mail = null;
      target.li_shop = null;
      target.rl_shop_receive = null;
      target.li_shop_extraction = null;
      target.li_receive = null;
      target.li_extraction = null;
      target.tv_marker_to_mail = null;
      target.tv_marker_to_extraction = null;
      target.tv_select_address = null;
      target.tv_shop_customer = null;
      target.tv_receive_phone = null;
      target.tv_receive_address = null;
      target.tv_pay = null;
      target.tv_money = null;
      target.ll_wx = null;
      target.ll_zfb = null;
      target.iv_select_wx = null;
      target.iv_select_zfb = null;
      target.tv_shop_extraction = null;
      target.tv_shop_time = null;
      target.tv_shop_phone = null;
      target.tv_pick_time = null;
      target.tv_time = null;
      target.tv_wt = null;

      // The listeners capture target, so each is removed before its view reference is dropped;
      // otherwise a view would keep the activity reachable.
      view2131558537.setOnClickListener(null);
      view2131558537 = null;
      view2131558826.setOnClickListener(null);
      view2131558826 = null;
      view2131558824.setOnClickListener(null);
      view2131558824 = null;
      view2131558829.setOnClickListener(null);
      view2131558829 = null;
      view2131558834.setOnClickListener(null);
      view2131558834 = null;
      view2131558838.setOnClickListener(null);
      view2131558838 = null;
      view2131558851.setOnClickListener(null);
      view2131558851 = null;
      view2131558847.setOnClickListener(null);
      view2131558847 = null;
      view2131558849.setOnClickListener(null);
      view2131558849 = null;
      view2131558845.setOnClickListener(null);
      view2131558845 = null;
      view2131558724.setOnClickListener(null);
      view2131558724 = null;
      view2131558844.setOnClickListener(null);
      view2131558844 = null;

      // Cleared last: this both marks the unbinder as used, for the guard above, and drops the
      // final link to the activity.
      this.target = null;
    }
  }
}
