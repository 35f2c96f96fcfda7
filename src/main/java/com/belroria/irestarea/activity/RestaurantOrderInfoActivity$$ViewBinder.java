/*
 * Binds the views of RestaurantOrderInfoActivity's layout to that activity's fields, wires two
 * click handlers, and undoes all of it on request. bind hands the work to InnerUnbinder, whose
 * constructor looks up every view at once through the Finder and stores each on the target. It
 * also attaches debounced listeners that forward clicks to target.onClick, and keeps the two
 * clickable views in its own fields. unbind reverses this: it nulls the target's fields, detaches
 * both listeners and drops the target, so it may be called only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;

public class RestaurantOrderInfoActivity$$ViewBinder<T extends com.belroria.irestarea.activity.RestaurantOrderInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the InnerUnbinder constructor, so a view absent from the layout makes
    // bind fail here rather than later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.belroria.irestarea.activity.RestaurantOrderInfoActivity> implements Unbinder {
    /**
     * Set for the whole bound lifetime; unbind nulls it, and that null is what marks the bindings
     * as cleared.
     */
    protected T target;

    /**
     * Holds the back view so unbind can detach its click listener; the target's own field is
     * nulled first and cannot be used for that.
     */
    private View view2131558537;

    private View view2131558565;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The back view is both a field and a click source, so it is found once as a plain View,
      // then cast for the field and reused for the listener.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131558537 = view;
      // The debouncing listener suppresses rapid repeated clicks before forwarding the view to the
      // activity's onClick, which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views that only fill fields are found and type-checked in one call; a view of the wrong
      // class fails at bind time.
      target.textView6 = finder.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvServiceName = finder.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.llAddress = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.llTel = finder.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
      target.llGuestRoom = finder.findRequiredViewAsType(source, R.id.ll_guest_room, "field 'llGuestRoom'", RelativeLayout.class);
      target.llInfo = finder.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
      target.tvContactName = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
      target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
      target.tvTimeDate = finder.findRequiredViewAsType(source, R.id.tv_time_date, "field 'tvTimeDate'", TextView.class);
      // The confirm text view follows the same pattern as the back view: one lookup serves the
      // field, the stored reference and the listener.
      view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
      target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
      view2131558565 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llSuccess = finder.findRequiredViewAsType(source, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
      target.rlOk = finder.findRequiredViewAsType(source, R.id.rl_ok, "field 'rlOk'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.textView6 = null;
      target.ivLogo = null;
      target.tvName = null;
      target.tvServiceName = null;
      target.tvAddress = null;
      target.llAddress = null;
      target.tvPhone = null;
      target.llTel = null;
      target.llGuestRoom = null;
      target.llInfo = null;
      target.tvContactName = null;
      target.tvContactPhone = null;
      target.tvNum = null;
      target.tvTimeDate = null;
      target.tvOk = null;
      target.llSuccess = null;
      target.rlOk = null;

      // Detaching the listeners matters because each anonymous listener captures the target, and a
      // view left holding it would keep the activity reachable.
      view2131558537.setOnClickListener(null);
      view2131558537 = null;
      view2131558565.setOnClickListener(null);
      view2131558565 = null;

      // Clearing target last lets the null check above detect repeated calls.
      this.target = null;
    }
  }
}
