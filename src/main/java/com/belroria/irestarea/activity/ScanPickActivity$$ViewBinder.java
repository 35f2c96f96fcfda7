/*
 * Binds the views of ScanPickActivity's layout and wires three click sources to the activity's
 * onClick. bind creates an InnerUnbinder whose constructor looks up sixteen views and stores them
 * in the target's fields. It then finds the back, finished and shopping views, which have no
 * fields, keeps them in its own fields and attaches debounced listeners to them. unbind nulls the
 * target's fields, detaches the three listeners and drops the target, after which a second call
 * throws.
 */
package com.belroria.irestarea.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;

import me.relex.circleindicator.CircleIndicator;

public class ScanPickActivity$$ViewBinder<T extends com.belroria.irestarea.activity.ScanPickActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so a missing or mistyped view fails
    // during bind.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.belroria.irestarea.activity.ScanPickActivity> implements Unbinder {
    /**
     * Non-null until unbind; the unbinder uses a null here to detect that bindings are already
     * cleared.
     */
    protected T target;

    /**
     * Each of these three fields keeps a click-only view so unbind can remove its listener; the
     * activity holds no reference to these views.
     */
    private View view2131558537;

    private View view2131558599;

    private View view2131558574;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup checks the view's class against the field type before assigning it.
      target.vp_qr = finder.findRequiredViewAsType(source, R.id.vp_qr, "field 'vp_qr'", ViewPager.class);
      target.ci_qr = finder.findRequiredViewAsType(source, R.id.ci_qr, "field 'ci_qr'", CircleIndicator.class);
      target.tv_extraction_address = finder.findRequiredViewAsType(source, R.id.tv_extraction_address, "field 'tv_extraction_address'", TextView.class);
      target.tv_shop_time = finder.findRequiredViewAsType(source, R.id.tv_shop_time, "field 'tv_shop_time'", TextView.class);
      target.tv_shop_phone = finder.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tv_shop_phone'", TextView.class);
      target.tv_num = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
      target.tv_goods = finder.findRequiredViewAsType(source, R.id.tv_goods, "field 'tv_goods'", TextView.class);
      target.tv_pey_time = finder.findRequiredViewAsType(source, R.id.tv_pey_time, "field 'tv_pey_time'", TextView.class);
      target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
      target.simple_shop = finder.findRequiredViewAsType(source, R.id.simple_shop, "field 'simple_shop'", SimpleDraweeView.class);
      target.li_empty_pick = finder.findRequiredViewAsType(source, R.id.li_empty_pick, "field 'li_empty_pick'", LinearLayout.class);
      // The field name ll_addrss is bound to the layout id ll_address, so changes must follow the
      // id, not the spelling of the field.
      target.ll_addrss = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'll_addrss'", LinearLayout.class);
      target.rl_qr = finder.findRequiredViewAsType(source, R.id.rl_qr, "field 'rl_qr'", RelativeLayout.class);
      target.rl_over = finder.findRequiredViewAsType(source, R.id.rl_over, "field 'rl_over'", RelativeLayout.class);
      target.ll_to_there = finder.findRequiredViewAsType(source, R.id.ll_to_there, "field 'll_to_there'", LinearLayout.class);
      target.ll_data = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
      // The back, finished and shopping views are found only for their clicks; each lookup message
      // names just the method.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      view2131558537 = view;
      // The debounced listener suppresses rapid repeat clicks and forwards the view, so the
      // activity's onClick can tell the three sources apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_over, "method 'onClick'");
      view2131558599 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_shopping, "method 'onClick'");
      view2131558574 = view;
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
      // A second unbind throws because target was set to null by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vp_qr = null;
      target.ci_qr = null;
      target.tv_extraction_address = null;
      target.tv_shop_time = null;
      target.tv_shop_phone = null;
      target.tv_num = null;
      target.tv_goods = null;
      target.tv_pey_time = null;
      target.tv_status = null;
      target.simple_shop = null;
      target.li_empty_pick = null;
      target.ll_addrss = null;
      target.rl_qr = null;
      target.rl_over = null;
      target.ll_to_there = null;
      target.ll_data = null;

      // Listeners are removed because each one captures the target, and a view keeping it would
      // keep the activity alive.
      view2131558537.setOnClickListener(null);
      view2131558537 = null;
      view2131558599.setOnClickListener(null);
      view2131558599 = null;
      view2131558574.setOnClickListener(null);
      view2131558574 = null;

      // Clearing target at the end is what makes the guard at the top of unbind work.
      this.target = null;
    }
  }
}
