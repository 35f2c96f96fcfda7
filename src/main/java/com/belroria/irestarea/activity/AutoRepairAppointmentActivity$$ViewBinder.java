/*
 * Connects AutoRepairAppointmentActivity's annotated fields to the views of its layout and sends
 * clicks on the back arrow, the date field and the commit button to the activity's onClick. bind
 * does all of its work through an InnerUnbinder, whose constructor looks up and assigns every view
 * at once and keeps the three clickable views. unbind reverses this by nulling the activity's
 * fields and removing the listeners. Each unbinder can be unbound once.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;

public class AutoRepairAppointmentActivity$$ViewBinder<T extends AutoRepairAppointmentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned object already holds a fully bound target and is the only handle for undoing
    // the binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AutoRepairAppointmentActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here, apart from the activity's fields, so unbind can still
     * reach them to clear their listeners.
     */
    private View ivBackView;

    private View etDateView;

    private View tvCommitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws instead of returning null when the id is missing, so a layout
      // lacking any of these views fails here. The quoted description only appears in that error
      // message.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // ButterKnife's debouncing listener ignores clicks that arrive before its posted reset runs,
      // so a quick double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
      target.tvDistanceGas = finder.findRequiredViewAsType(source, R.id.iv_distance_gas, "field 'tvDistanceGas'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvService = finder.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      // The date field gets a click listener as well as a field, because onClick answers a tap on
      // it by hiding the keyboard and showing the time picker.
      view = finder.findRequiredView(source, R.id.et_date, "field 'etDate' and method 'onClick'");
      target.etDate = finder.castView(view, R.id.et_date, "field 'etDate'");
      etDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etDesc = finder.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
      target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
      tvCommitView = view;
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
      // The guard works because this.target is cleared as the last step, so a second unbind
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.rlTitle = null;
      target.ivLogo = null;
      target.tvDistanceGas = null;
      target.tvName = null;
      target.tvService = null;
      target.tvAddress = null;
      target.tvPhone = null;
      target.etName = null;
      target.etPhone = null;
      target.etDate = null;
      target.etDesc = null;
      target.tv_commit = null;

      // Each listener is removed before its view reference is dropped, so the view no longer holds
      // a listener that captures the activity.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      etDateView.setOnClickListener(null);
      etDateView = null;
      tvCommitView.setOnClickListener(null);
      tvCommitView = null;

      this.target = null;
    }
  }
}
