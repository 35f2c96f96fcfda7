/*
 * Assigns AutoRepairOrderInfoActivity's annotated fields from its layout and sends clicks on the
 * back arrow and the OK button to the activity's onClick. Construction of InnerUnbinder does every
 * lookup and wires both listeners in one pass, and bind simply returns that object. unbind then
 * nulls all seventeen fields, detaches the two listeners and marks itself spent, so a second call
 * throws.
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

public class AutoRepairOrderInfoActivity$$ViewBinder<T extends AutoRepairOrderInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Returning the unbinder is the caller's only way to release the views later. Nothing is bound
    // lazily after this point.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AutoRepairOrderInfoActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared last in unbind. While it is null, the unbinder counts as
     * already used.
     */
    protected T target;

    /**
     * Kept separately so unbind can reach the clickable views after the activity's own fields are
     * nulled.
     */
    private View ivBackView;

    private View tvOkView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing iv_back id makes findRequiredView throw rather than return null. The description
      // string is used only in that error.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener drops clicks arriving before its posted reset, so one burst of
      // taps yields a single onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views fetched by type alone get no listener, so unbind only has to null these fields.
      target.llSuccess = finder.findRequiredViewAsType(source, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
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
      // tv_ok is the second clickable view and goes through the same find, cast, remember and
      // listen steps as iv_back.
      view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
      target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
      tvOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlOk = finder.findRequiredViewAsType(source, R.id.rl_ok, "field 'rlOk'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind reaches this check with target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.llSuccess = null;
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
      target.rlOk = null;

      // Listeners are cleared while the view references are still held, then those references are
      // dropped.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvOkView.setOnClickListener(null);
      tvOkView = null;

      this.target = null;
    }
  }
}
