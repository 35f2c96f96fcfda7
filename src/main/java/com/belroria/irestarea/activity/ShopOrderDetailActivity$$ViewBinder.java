/*
 * Connects ShopOrderDetailActivity's view fields to the inflated layout and sends clicks on three
 * of those views to its onClick. bind does no work itself. The InnerUnbinder constructor looks up
 * each required view in source by id, casts it to the field's type and stores it on the target. It
 * also gives the back, copy and pay views a debouncing click listener. The returned unbinder
 * reverses all of this and can be used only once.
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
 * The bound type is generic with ShopOrderDetailActivity as its bound, so the same binder also
 * fits subclasses that inherit these fields.
 */
public class ShopOrderDetailActivity$$ViewBinder<T extends ShopOrderDetailActivity>
    implements ViewBinder<T> {
  /**
   * The returned object is both the result of binding and the only handle for undoing it. source
   * is passed through unchanged to the Finder that searches it.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShopOrderDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind sets it to null. That null is what makes a second
     * unbind call throw.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the click listener. Views without a listener are not held as
     * fields here.
     */
    private View ivBackView;

    private View tvCopyView;

    private View tvToPayView;

    /**
     * Every lookup is required. ButterKnife's findRequiredView and findRequiredViewAsType throw
     * when the id is missing from source or has the wrong type, so a layout lacking any of these
     * ids fails here instead of leaving a null field. The description strings only feed those
     * error messages.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // This View is needed both for the field and for the listener. So it is found once with
      // findRequiredView and then cast, rather than fetched with findRequiredViewAsType.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
      target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
      ivBackView = view;
      // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
      // tap is forwarded once. All three listeners call the same target.onClick, which tells the
      // views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Fetched as FixHeightListView, the declared type of the listView field.
      target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", FixHeightListView.class);
      target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
      target.tv_receiver = finder.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tv_receiver'", TextView.class);
      target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
      target.tv_receiver_site = finder.findRequiredViewAsType(source, R.id.tv_receiver_site, "field 'tv_receiver_site'", TextView.class);
      target.iv_status = finder.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
      target.tv_order = finder.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onClick'");
      target.tv_copy = finder.castView(view, R.id.tv_copy, "field 'tv_copy'");
      tvCopyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_order_time = finder.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
      target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
      target.tv_order_confirm_time = finder.findRequiredViewAsType(source, R.id.tv_order_confirm_time, "field 'tv_order_confirm_time'", TextView.class);
      target.tv_order_deliver_time = finder.findRequiredViewAsType(source, R.id.tv_order_deliver_time, "field 'tv_order_deliver_time'", TextView.class);
      target.tv_order_success = finder.findRequiredViewAsType(source, R.id.tv_order_success, "field 'tv_order_success'", TextView.class);
      target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
      target.tv_deliver_fee = finder.findRequiredViewAsType(source, R.id.tv_deliver_fee, "field 'tv_deliver_fee'", TextView.class);
      target.tv_pay_price = finder.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
      target.tv_deliver_status = finder.findRequiredViewAsType(source, R.id.tv_deliver_status, "field 'tv_deliver_status'", TextView.class);
      target.rl_deliver = finder.findRequiredViewAsType(source, R.id.rl_deliver, "field 'rl_deliver'", RelativeLayout.class);
      target.li_pick = finder.findRequiredViewAsType(source, R.id.li_pick, "field 'li_pick'", LinearLayout.class);
      target.tv_shop_extraction = finder.findRequiredViewAsType(source, R.id.tv_shop_extraction, "field 'tv_shop_extraction'", TextView.class);
      target.tv_shop_time = finder.findRequiredViewAsType(source, R.id.tv_shop_time, "field 'tv_shop_time'", TextView.class);
      target.tv_shop_phone = finder.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tv_shop_phone'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_to_pay, "field 'tv_to_pay' and method 'onClick'");
      target.tv_to_pay = finder.castView(view, R.id.tv_to_pay, "field 'tv_to_pay'");
      tvToPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
      target.rl_deliver_fee = finder.findRequiredViewAsType(source, R.id.rl_deliver_fee, "field 'rl_deliver_fee'", RelativeLayout.class);
      target.ll_data = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    }

    /**
     * Nulls every field the constructor set, so the activity no longer holds views. Then it
     * removes the three click listeners, because the anonymous listeners capture the target.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws here, before touching the listener
      // views cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_back = null;
      target.listView = null;
      target.tv_status = null;
      target.tv_receiver = null;
      target.tv_phone = null;
      target.tv_receiver_site = null;
      target.iv_status = null;
      target.tv_order = null;
      target.tv_copy = null;
      target.tv_order_time = null;
      target.tv_pay_time = null;
      target.tv_order_confirm_time = null;
      target.tv_order_deliver_time = null;
      target.tv_order_success = null;
      target.tv_price = null;
      target.tv_deliver_fee = null;
      target.tv_pay_price = null;
      target.tv_deliver_status = null;
      target.rl_deliver = null;
      target.li_pick = null;
      target.tv_shop_extraction = null;
      target.tv_shop_time = null;
      target.tv_shop_phone = null;
      target.tv_to_pay = null;
      target.ll_bottom = null;
      target.rl_deliver_fee = null;
      target.ll_data = null;

      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvCopyView.setOnClickListener(null);
      tvCopyView = null;
      tvToPayView.setOnClickListener(null);
      tvToPayView = null;

      // Cleared last, which marks unbinding as finished for the guard above.
      this.target = null;
    }
  }
}
