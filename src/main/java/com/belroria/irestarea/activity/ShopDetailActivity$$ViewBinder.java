/*
 * Binds the views of ShopDetailActivity's layout to that activity's fields and routes six of those
 * views' clicks to its onClick. bind creates an InnerUnbinder, whose constructor does the binding.
 * The returned object later undoes it. Each lookup must succeed, so a layout without one of these
 * ids fails at bind time rather than leaving a null field.
 */
package com.belroria.irestarea.activity;

import android.support.v4.view.ViewPager;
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

import me.relex.circleindicator.CircleIndicator;

/**
 * The type parameter lets the binder fill the fields of ShopDetailActivity or any subclass of it.
 */
public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens inside the constructor, so the result is already fully bound when it is
    // returned.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the clickable views until unbind releases them.
   */
  protected static class InnerUnbinder<T extends ShopDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these six fields keeps a view that has a click listener. They are stored apart from
     * the target's fields because unbind nulls those fields first and still needs the views
     * afterwards to remove their listeners.
     */
    private View ivBackView;

    private View llReduceView;

    private View llPlusView;

    private View tvAddView;

    private View tvBuyView;

    private View llShopView;

    /**
     * Every view is looked up from source by id. Views with a click handler take two steps,
     * findRequiredView and then castView, because the uncast view is also kept. The other views
     * are fetched and cast in one call.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method, so a missing view produces an error
      // saying what needed it.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
      target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
      ivBackView = view;
      // Butter Knife's debouncing listener filters quick repeat taps before they reach the
      // activity. All six clickable views call the same target.onClick, which tells them apart by
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Looks up the view and checks its type in one call. A wrong widget type in the layout fails
      // here, not later when the field is used.
      target.vp_shop = finder.findRequiredViewAsType(source, R.id.vp_shop, "field 'vp_shop'", ViewPager.class);
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.tv_shop_size = finder.findRequiredViewAsType(source, R.id.tv_shop_size, "field 'tv_shop_size'", TextView.class);
      target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
      target.tv_brand = finder.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
      target.tv_factory = finder.findRequiredViewAsType(source, R.id.tv_factory, "field 'tv_factory'", TextView.class);
      target.tv_weight = finder.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_reduce, "field 'll_reduce' and method 'onClick'");
      target.ll_reduce = (LinearLayout) finder.castView(view, R.id.ll_reduce, "field 'll_reduce'");
      llReduceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_size = finder.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_plus, "field 'll_plus' and method 'onClick'");
      target.ll_plus = (LinearLayout) finder.castView(view, R.id.ll_plus, "field 'll_plus'");
      llPlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_detail = finder.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
      target.tv_num = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
      target.tv_add = (TextView) finder.castView(view, R.id.tv_add, "field 'tv_add'");
      tvAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'onClick'");
      target.tv_buy = (TextView) finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
      tvBuyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_customer = finder.findRequiredViewAsType(source, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.ll_shop, "field 'll_shop' and method 'onClick'");
      target.ll_shop = (RelativeLayout) finder.castView(view, R.id.ll_shop, "field 'll_shop'");
      llShopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ci_shop = finder.findRequiredViewAsType(source, R.id.ci_shop, "field 'ci_shop'", CircleIndicator.class);
      target.tv_self = finder.findRequiredViewAsType(source, R.id.tv_self, "field 'tv_self'", TextView.class);
      target.tv_change = finder.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    }

    /**
     * Reverses the binding so the activity's fields no longer hold views and the views no longer
     * call back into it.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the last step below sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_back = null;
      target.vp_shop = null;
      target.tv_title = null;
      target.tv_shop_size = null;
      target.tv_price = null;
      target.tv_brand = null;
      target.tv_factory = null;
      target.tv_weight = null;
      target.ll_reduce = null;
      target.tv_size = null;
      target.ll_plus = null;
      target.tv_detail = null;
      target.tv_num = null;
      target.tv_add = null;
      target.tv_buy = null;
      target.ll_customer = null;
      target.ll_shop = null;
      target.ci_shop = null;
      target.tv_self = null;
      target.tv_change = null;

      // Removing each listener stops a click arriving after unbind from reaching an activity whose
      // fields are already null.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      llReduceView.setOnClickListener(null);
      llReduceView = null;
      llPlusView.setOnClickListener(null);
      llPlusView = null;
      tvAddView.setOnClickListener(null);
      tvAddView = null;
      tvBuyView.setOnClickListener(null);
      tvBuyView = null;
      llShopView.setOnClickListener(null);
      llShopView = null;

      // A null target marks this unbinder as spent, which the check at the top relies on.
      this.target = null;
    }
  }
}
