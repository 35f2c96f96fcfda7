/*
 * Binds the views of a GuestRoomOrderInfoActivity by resource id and later releases them. bind
 * creates an InnerUnbinder whose constructor looks up each required view through the Finder,
 * stores it in the matching target field, and attaches click listeners to the back icon and the
 * confirm text. unbind undoes all of this in one call. The two views that carry listeners are also
 * kept in the unbinder's own fields, so their listeners can still be removed after the target
 * fields are cleared.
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

public class GuestRoomOrderInfoActivity$$ViewBinder<T extends GuestRoomOrderInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens right away in the constructor, and the returned object is the only handle
    // for releasing those bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GuestRoomOrderInfoActivity> implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    protected T target;

    private View view2131558565;

    private View view2131558537;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is absent, and the
      // description string is what appears in that failure message.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131558537 = view;
      // Each click is forwarded to target.onClick with the clicked view, so the activity tells the
      // two buttons apart by view id; the debouncing base class suppresses rapid repeated clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llSuccess = finder.findRequiredViewAsType(source, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
      target.textView6 = finder.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
      target.lvRoom = finder.findRequiredViewAsType(source, R.id.lv_room, "field 'lvRoom'", FixHeightListView.class);
      target.tvMoneyTotal = finder.findRequiredViewAsType(source, R.id.tv_money_total, "field 'tvMoneyTotal'", TextView.class);
      target.text2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
      target.tvContactName = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
      target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
      target.tvTimeDate = finder.findRequiredViewAsType(source, R.id.tv_time_date, "field 'tvTimeDate'", TextView.class);
      target.tvTimeDateOut = finder.findRequiredViewAsType(source, R.id.tv_time_date_out, "field 'tvTimeDateOut'", TextView.class);
      target.tvDays = finder.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
      target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
      view2131558565 = view;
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
      // A second call to unbind throws, because the first call has already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.llSuccess = null;
      target.textView6 = null;
      target.lvRoom = null;
      target.tvMoneyTotal = null;
      target.text2 = null;
      target.tvContactName = null;
      target.tvContactPhone = null;
      target.tvTimeDate = null;
      target.tvTimeDateOut = null;
      target.tvDays = null;
      target.tvOk = null;
      target.rlOk = null;

      // Listeners are detached before the references are dropped, so the views no longer hold the
      // activity through the anonymous listener objects.
      view2131558537.setOnClickListener(null);
      view2131558537 = null;
      view2131558565.setOnClickListener(null);
      view2131558565 = null;

      this.target = null;
    }
  }
}
