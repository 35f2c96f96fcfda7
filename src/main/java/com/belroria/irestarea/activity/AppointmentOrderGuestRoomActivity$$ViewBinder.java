/*
 * Binds the guest-room booking confirmation screen's views to its fields with ButterKnife and
 * routes taps on the back icon and OK button to the activity's onClick. The bind entry point
 * creates an InnerUnbinder, whose constructor does all the lookups and listener wiring at once.
 * Its unbind releases those same fields and listeners and works only once per binding.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;
import com.belroria.irestarea.view.FixHeightListView;

/**
 * ViewBinder entry point, typed to the activity or any subclass of it so the same binder serves
 * both.
 */
public class AppointmentOrderGuestRoomActivity$$ViewBinder<T extends AppointmentOrderGuestRoomActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for releasing the bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so unbind can detach their listeners.
   */
  protected static class InnerUnbinder<T extends AppointmentOrderGuestRoomActivity> implements Unbinder {
    protected T target;
    private View ivBackView;

    private View tvOkView;

    /**
     * Every lookup is required, so a layout lacking any of these ids makes findRequiredView fail
     * here rather than leaving a null field.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Looked up as a plain View first so the same instance can both be cast into the field and
      // receive the click listener.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener drops repeat clicks that arrive before the previous click's reset
      // runs, so a double tap does not call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The class passed here sets the cast, so the layout's widget at lv_room must be a
      // FixHeightListView.
      target.lvRoom = finder.findRequiredViewAsType(source, R.id.lv_room, "field 'lvRoom'", FixHeightListView.class);
      target.tvMoneyTotal = finder.findRequiredViewAsType(source, R.id.tv_money_total, "field 'tvMoneyTotal'", TextView.class);
      target.tvContactName = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
      target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
      target.tvTimeDate = finder.findRequiredViewAsType(source, R.id.tv_time_date, "field 'tvTimeDate'", TextView.class);
      target.tvTimeDateOut = finder.findRequiredViewAsType(source, R.id.tv_time_date_out, "field 'tvTimeDateOut'", TextView.class);
      // Same pattern as the back icon: one View feeds both the tvOk field and the listener.
      view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
      target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
      tvOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvDays = finder.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.lvRoom = null;
      target.tvMoneyTotal = null;
      target.tvContactName = null;
      target.tvContactPhone = null;
      target.tvTimeDate = null;
      target.tvTimeDateOut = null;
      target.tvOk = null;
      target.tvDays = null;

      // Detaching the listeners drops the anonymous classes' references to the activity along with
      // the views.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvOkView.setOnClickListener(null);
      tvOkView = null;

      this.target = null;
    }
  }
}
