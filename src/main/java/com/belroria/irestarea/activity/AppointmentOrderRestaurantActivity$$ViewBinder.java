/*
 * Binds the restaurant booking confirmation screen's views to its fields with ButterKnife and
 * sends back-icon and OK-button taps to the activity's onClick. The bind entry point builds an
 * InnerUnbinder whose constructor looks up sixteen required views, casts each to its field's type
 * and attaches debouncing click listeners to the two clickable ones. unbind nulls every field,
 * detaches both listeners and refuses a second call.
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

/**
 * Generic over the activity type, so subclasses of the restaurant confirmation activity reuse this
 * binder.
 */
public class AppointmentOrderRestaurantActivity$$ViewBinder<T extends AppointmentOrderRestaurantActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens entirely in the Unbinder's constructor; callers keep the result to release
    // it.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Stores only the target and the two views that carry listeners; the others need no cleanup
   * beyond nulling the fields.
   */
  protected static class InnerUnbinder<T extends AppointmentOrderRestaurantActivity> implements Unbinder {
    protected T target;
    private View ivBackView;

    private View tvOkView;

    /**
     * Lookups are required, so a missing id in the layout fails immediately with the field name in
     * the message.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Fetched as a View first so the same instance is cast into ivBack and also given the
      // listener.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // Repeat taps that come before the debouncer resets are ignored, so onClick runs at most
      // once per burst.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Each class argument must match the widget type in the layout, or the cast at bind time
      // fails.
      target.textView6 = finder.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
      // Typed as Fresco's SimpleDraweeView so the activity can load the logo by URI.
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvServiceName = finder.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.llAddress = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.llTel = finder.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
      // Despite the ll prefix this view is cast to RelativeLayout, matching the field's declared
      // type.
      target.llGuestRoom = finder.findRequiredViewAsType(source, R.id.ll_guest_room, "field 'llGuestRoom'", RelativeLayout.class);
      target.llInfo = finder.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
      target.tvContactName = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
      target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
      target.tvTimeDate = finder.findRequiredViewAsType(source, R.id.tv_time_date, "field 'tvTimeDate'", TextView.class);
      // Same View-then-cast pattern as the back icon, since tvOk also needs a listener.
      view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
      target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
      tvOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Clears in a fixed order: fields, then listeners and held views, then the target marker.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end, so a repeated unbind is caught here.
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

      // Removing the listeners breaks the path from these views back to the activity through the
      // anonymous classes.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvOkView.setOnClickListener(null);
      tvOkView = null;

      this.target = null;
    }
  }
}
