/*
 * Binds the restaurant booking screen's views to RestaurantActivity fields and sends clicks on the
 * back icon, the date field and the booking button to its onClick. bind builds an InnerUnbinder,
 * and its constructor does every lookup and attaches every listener, keeping the three clickable
 * views. unbind nulls all seventeen fields, detaches those listeners, and may run only once.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;

public class RestaurantActivity$$ViewBinder<T extends RestaurantActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Lives from bind until unbind. target is the only link back to the activity, and it also serves
   * as the already-unbound flag.
   */
  protected static class InnerUnbinder<T extends RestaurantActivity> implements Unbinder {
    protected T target;

    private View view2131558537;

    private View view2131558581;

    private View view2131558710;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing id throws during binding, and the error names the field using the description
      // string.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131558537 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      target.imageView6 = finder.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
      // findRequiredViewAsType also checks the view's class, so in the layout ivLogo must be a
      // SimpleDraweeView and ivService must be a TextView.
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
      target.ivService = finder.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", TextView.class);
      target.ivDistanceGas = finder.findRequiredViewAsType(source, R.id.iv_distance_gas, "field 'ivDistanceGas'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.llGuestRoom = finder.findRequiredViewAsType(source, R.id.ll_guest_room, "field 'llGuestRoom'", LinearLayout.class);
      target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.etNumber = finder.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
      // The date EditText is both bound and made clickable, so it keeps its own reference here for
      // unbind to detach.
      view = finder.findRequiredView(source, R.id.et_date, "field 'etDate' and method 'onClick'");
      target.etDate = finder.castView(view, R.id.et_date, "field 'etDate'");
      view2131558581 = view;
      // Clicks pass through the debouncing listener, so a fast double tap on the date field opens
      // the picker once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etDesc = finder.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
      target.scroller = finder.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", ScrollView.class);
      view = finder.findRequiredView(source, R.id.tv_appointment, "field 'tvAppointment' and method 'onClick'");
      target.tvAppointment = finder.castView(view, R.id.tv_appointment, "field 'tvAppointment'");
      view2131558710 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws instead of touching the view fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.rlTitle = null;
      target.imageView6 = null;
      target.ivLogo = null;
      target.ivService = null;
      target.ivDistanceGas = null;
      target.tvName = null;
      target.tvAddress = null;
      target.tvPhone = null;
      target.llGuestRoom = null;
      target.etName = null;
      target.etPhone = null;
      target.etNumber = null;
      target.etDate = null;
      target.etDesc = null;
      target.scroller = null;
      target.tvAppointment = null;

      // The stored view references let the listeners be removed even after the target's fields
      // were nulled above.
      view2131558537.setOnClickListener(null);
      view2131558537 = null;
      view2131558581.setOnClickListener(null);
      view2131558581 = null;
      view2131558710.setOnClickListener(null);
      view2131558710 = null;

      // Clearing target last both releases the activity and arms the check at the top.
      this.target = null;
    }
  }
}
