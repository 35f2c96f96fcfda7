/*
 * Binds ServiceDetailsActivity's view fields and click handling to a layout source through a
 * Finder, and undoes that binding on request. bind creates an InnerUnbinder, whose constructor
 * looks up each required view, stores it in the activity's fields, and attaches a debouncing click
 * listener to five views that all forward to the activity's onClick. The unbinder keeps the
 * clicked views and the target so that unbind can null the activity fields, detach the listeners
 * and then drop the target. A second unbind call fails because the target is already null by then.
 */
package com.belroria.irestarea.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belroria.irestarea.R;

public class ServiceDetailsActivity$$ViewBinder<T extends ServiceDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding work happens inside the InnerUnbinder constructor, so the returned object is
    // both the record of what was bound and the only way to release it.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the five clickable views from binding until unbinding; these fields are
   * read only by unbind.
   */
  protected static class InnerUnbinder<T extends ServiceDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can clear the listener set on it, since the activity has no field
     * for these clickable views.
     */
    private View backView;

    private View serviceMapView;

    private View detailView;

    private View llShopView;

    private View rlShopView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing from the source or the view is not of the given
      // class, and the quoted text names the field in that error message. The views are written
      // straight into the activity's fields, so those fields must be visible from this package.
      target.vServiceRecommend = finder.findRequiredViewAsType(source, R.id.serviceDetails_serviceRecommend, "field 'vServiceRecommend'", ExpandableTextView.class);
      target.vHeadViewPager = finder.findRequiredViewAsType(source, R.id.vp_vr_rest_area, "field 'vHeadViewPager'", ViewPager.class);
      target.vRefreshLayout = finder.findRequiredViewAsType(source, R.id.serviceDetails_refresh, "field 'vRefreshLayout'", SmartRefreshLayout.class);
      target.vCameraViewPager = finder.findRequiredViewAsType(source, R.id.vp_camera, "field 'vCameraViewPager'", ViewPager.class);
      target.vRestaurantViewPager = finder.findRequiredViewAsType(source, R.id.serviceDetails_restaurantViewPager, "field 'vRestaurantViewPager'", ViewPager.class);
      target.vGasStationViewPager = finder.findRequiredViewAsType(source, R.id.serviceDetails_gasStationViewPager, "field 'vGasStationViewPager'", ViewPager.class);
      target.vRepairViewPager = finder.findRequiredViewAsType(source, R.id.serviceDetails_repairViewPager, "field 'vRepairViewPager'", ViewPager.class);
      target.vHotelViewPager = finder.findRequiredViewAsType(source, R.id.serviceDetails_hotelViewPager, "field 'vHotelViewPager'", ViewPager.class);
      target.vRestaurantContainer = finder.findRequiredViewAsType(source, R.id.serviceDetails_restaurantContainer, "field 'vRestaurantContainer'", LinearLayout.class);
      target.vGasolineContainer = finder.findRequiredViewAsType(source, R.id.serviceDetails_gasolineStationContainer, "field 'vGasolineContainer'", LinearLayout.class);
      target.vRepairContainer = finder.findRequiredViewAsType(source, R.id.serviceDetails_repairStationContainer, "field 'vRepairContainer'", LinearLayout.class);
      target.vHotelContainer = finder.findRequiredViewAsType(source, R.id.serviceDetails_hotelContainer, "field 'vHotelContainer'", LinearLayout.class);
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.tv_size = finder.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
      target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
      target.iv_hot_active_logo = finder.findRequiredViewAsType(source, R.id.iv_hot_active_logo, "field 'iv_hot_active_logo'", SimpleDraweeView.class);
      // Click bindings use the untyped lookup because only a View is needed. Each listener
      // forwards to target.onClick, which switches on the view id, so all five views share one
      // handler.
      View view = finder.findRequiredView(source, R.id.serviceDetails_back, "method 'onClick'");
      backView = view;
      // The debouncing listener filters quick repeat clicks before calling doClick, so a double
      // tap does not, for example, start the same screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_service_map, "method 'onClick'");
      serviceMapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_detail, "method 'onClick'");
      detailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_shop, "method 'onClick'");
      llShopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_shop, "method 'onClick'");
      rlShopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared last, so this check makes a second unbind fail here instead of
      // touching views that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vServiceRecommend = null;
      target.vHeadViewPager = null;
      target.vRefreshLayout = null;
      target.vCameraViewPager = null;
      target.vRestaurantViewPager = null;
      target.vGasStationViewPager = null;
      target.vRepairViewPager = null;
      target.vHotelViewPager = null;
      target.vRestaurantContainer = null;
      target.vGasolineContainer = null;
      target.vRepairContainer = null;
      target.vHotelContainer = null;
      target.tv_title = null;
      target.tv_size = null;
      target.tv_price = null;
      target.iv_hot_active_logo = null;

      // Removing each listener drops the anonymous class that captures the target, so the views no
      // longer refer back to the activity.
      backView.setOnClickListener(null);
      backView = null;
      serviceMapView.setOnClickListener(null);
      serviceMapView = null;
      detailView.setOnClickListener(null);
      detailView = null;
      llShopView.setOnClickListener(null);
      llShopView = null;
      rlShopView.setOnClickListener(null);
      rlShopView = null;

      this.target = null;
    }
  }
}
