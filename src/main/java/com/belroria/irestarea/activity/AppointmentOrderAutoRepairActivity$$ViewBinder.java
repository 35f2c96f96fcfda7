/*
 * Binds the views of AppointmentOrderAutoRepairActivity by id, and sends clicks on the back icon
 * and the tv_ok view to the activity's onClick. bind returns an InnerUnbinder whose constructor
 * does every lookup in one pass. Its unbind nulls the same fields, removes both click listeners,
 * and may run only once.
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

public class AppointmentOrderAutoRepairActivity$$ViewBinder<T extends AppointmentOrderAutoRepairActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Besides the target, it keeps the back and ok views, the two that got listeners, so unbind can
   * detach them after the target's fields are cleared.
   */
  protected static class InnerUnbinder<T extends AppointmentOrderAutoRepairActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    private View tvOkView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Both clickable views go through findRequiredView plus castView, since the untyped view is
      // also needed for the listener. The others use findRequiredViewAsType.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener ignores further clicks until the first one is handled, so one tap
      // gives one onClick call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Each lookup fails with the quoted field name if the id is missing or the view has a
      // different class, so layout edits must keep these ids and types.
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
      target.tvTimeDate = finder.findRequiredViewAsType(source, R.id.tv_time_date, "field 'tvTimeDate'", TextView.class);
      // tvOk is bound last but wired the same way as the back icon, and both clicks go to the one
      // onClick method.
      view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
      target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
      tvOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind again after clearing throws instead of touching views that were already
      // released.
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
      target.tvTimeDate = null;
      target.tvOk = null;

      // Listeners are removed through the saved views, because the target's fields were set to
      // null just above.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvOkView.setOnClickListener(null);
      tvOkView = null;

      this.target = null;
    }
  }
}
