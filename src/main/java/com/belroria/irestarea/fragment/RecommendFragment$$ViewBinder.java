/*
 * Looks up RecommendFragment's views, stores nineteen of them in the fragment's fields and routes
 * nine clickable views to the fragment's onClick. ll_live, tv_nav and ll_shop are both stored and
 * clickable, so each is looked up once and used for both. The rest are either fields only or
 * listeners only. bind returns an InnerUnbinder that keeps the clickable views so unbind can
 * detach their listeners, clear the fields and refuse a second call.
 */
package com.belroria.irestarea.fragment;

import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import me.relex.circleindicator.CircleIndicator;

/**
 * Binds RecommendFragment's views. The fragment's @OnClick lists raw resource numbers; the clicks
 * are bound here by the names its onClick switch handles.
 */
public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ViewBinder<T> {
    /**
     * Returns a new unbinder on each call; the caller keeps it to release exactly this binding.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RecommendFragment> implements Unbinder {
        protected T target;

        /**
         * Click views kept only for unbind. llShopView and rlShopView are two different views that
         * both call onClick.
         */
        private View llShopView;

        private View rlShopView;

        private View llLiveView;

        private View llScanView;

        private View tvNavView;

        private View recommendNewsContainerView;

        private View llAppointmentGuestRoomView;

        private View llAppointmentRestaurantView;

        private View llAppointmentMaintenanceCarView;

        /**
         * All lookups run here in order. A missing required view throws, leaving the fields
         * assigned up to that point set and returning no unbinder.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Typed lookups: the quoted text only goes into the error when the id is missing or
            // the view isn't the given type.
            target.vp_camera = finder.findRequiredViewAsType(source, R.id.vp_camera, "field 'vp_camera'", ViewPager.class);
            target.vp_highway = finder.findRequiredViewAsType(source, R.id.vp_highway, "field 'vp_highway'", ViewPager.class);
            target.vp_shop = finder.findRequiredViewAsType(source, R.id.vp_shop, "field 'vp_shop'", ViewPager.class);
            target.vp_headline_gallery = finder.findRequiredViewAsType(source, R.id.vp_headline_gallery, "field 'vp_headline_gallery'", ViewPager.class);
            target.pager_locus = finder.findRequiredViewAsType(source, R.id.pager_locus, "field 'pager_locus'", SimpleDraweeView.class);
            target.tv_voice_des = finder.findRequiredViewAsType(source, R.id.tv_voice_des, "field 'tv_voice_des'", TextView.class);
            target.tv_headline_title = finder.findRequiredViewAsType(source, R.id.tv_headline_title, "field 'tv_headline_title'", TextView.class);
            target.tv_camera_title = finder.findRequiredViewAsType(source, R.id.tv_camera_title, "field 'tv_camera_title'", TextView.class);
            target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
            target.ci_headline_position = finder.findRequiredViewAsType(source, R.id.ci_headline_position, "field 'ci_headline_position'", CircleIndicator.class);
            target.ci_camera_live = finder.findRequiredViewAsType(source, R.id.ci_camera_live, "field 'ci_camera_live'", CircleIndicator.class);
            target.ci_shop = finder.findRequiredViewAsType(source, R.id.ci_shop, "field 'ci_shop'", CircleIndicator.class);
            target.ci_highway = finder.findRequiredViewAsType(source, R.id.ci_highway, "field 'ci_highway'", CircleIndicator.class);
            // One lookup serves both roles: the same view is cast into the field and given the
            // listener.
            view = finder.findRequiredView(source, R.id.ll_live, "field 'll_live' and method 'onClick'");
            // The target type of castView comes from the fragment field's declared type, so
            // changing that field's type changes what is accepted here.
            target.ll_live = finder.castView(view, R.id.ll_live, "field 'll_live'");
            llLiveView = view;
            // Debounced: a tap arriving before the previous tap's re-enable has run is ignored.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every entry passes its own view to the one onClick, which has only that view
                    // to tell entries apart.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_nav, "field 'tv_nav' and method 'onClick'");
            target.tv_nav = finder.castView(view, R.id.tv_nav, "field 'tv_nav'");
            tvNavView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_shop, "field 'll_shop' and method 'onClick'");
            target.ll_shop = finder.castView(view, R.id.ll_shop, "field 'll_shop'");
            llShopView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Field-only views placed between the click bindings. Their position doesn't matter,
            // since each lookup is independent.
            target.rl_highway = finder.findRequiredViewAsType(source, R.id.rl_highway, "field 'rl_highway'", RelativeLayout.class);
            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
            target.iv_recommend_bar_qr = finder.findRequiredViewAsType(source, R.id.iv_recommend_bar_qr, "field 'iv_recommend_bar_qr'", ImageView.class);
            // rl_shop is click-only, unlike ll_shop above, which is also stored in a field.
            view = finder.findRequiredView(source, R.id.rl_shop, "method 'onClick'");
            rlShopView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
            llScanView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The whole news container is clickable, and the view passed to onClick is the
            // container itself.
            view = finder.findRequiredView(source, R.id.recommend_news_container, "method 'onClick'");
            recommendNewsContainerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The three appointment entries are click-only; the fragment holds no field for them.
            view = finder.findRequiredView(source, R.id.ll_appointment_guest_room, "method 'onClick'");
            llAppointmentGuestRoomView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_appointment_restaurant, "method 'onClick'");
            llAppointmentRestaurantView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_appointment_maintenance_car, "method 'onClick'");
            llAppointmentMaintenanceCarView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Undoes the constructor and may run only once per unbinder.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A cleared target means unbind already ran, so calling it again throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every field the constructor set, including the three also bound to clicks, so
            // reads after unbind get null.
            target.vp_camera = null;
            target.vp_highway = null;
            target.vp_shop = null;
            target.vp_headline_gallery = null;
            target.pager_locus = null;
            target.tv_voice_des = null;
            target.tv_headline_title = null;
            target.tv_camera_title = null;
            target.tv_time = null;
            target.ci_headline_position = null;
            target.ci_camera_live = null;
            target.ci_shop = null;
            target.ci_highway = null;
            target.ll_live = null;
            target.tv_nav = null;
            target.ll_shop = null;
            target.rl_highway = null;
            target.refreshLayout = null;
            target.iv_recommend_bar_qr = null;

            // Listeners are removed in a different order from binding, which is harmless since
            // each view is handled on its own.
            llShopView.setOnClickListener(null);
            llShopView = null;
            rlShopView.setOnClickListener(null);
            rlShopView = null;
            llLiveView.setOnClickListener(null);
            llLiveView = null;
            llScanView.setOnClickListener(null);
            llScanView = null;
            tvNavView.setOnClickListener(null);
            tvNavView = null;
            recommendNewsContainerView.setOnClickListener(null);
            recommendNewsContainerView = null;
            llAppointmentGuestRoomView.setOnClickListener(null);
            llAppointmentGuestRoomView = null;
            llAppointmentRestaurantView.setOnClickListener(null);
            llAppointmentRestaurantView = null;
            // A new clickable view needs a field above, a store in the constructor and a release
            // here.
            llAppointmentMaintenanceCarView.setOnClickListener(null);
            llAppointmentMaintenanceCarView = null;

            // Cleared last so the check at the top catches a repeated call.
            this.target = null;
        }
    }
}
