/*
 * Connects NavSelectSiteActivity's view fields to the views in its layout and sends clicks to its
 * single onClick method. bind creates an InnerUnbinder, whose constructor looks up each id in the
 * source and assigns the view to the activity's field. For each clickable view it also keeps a
 * private reference and installs a debouncing listener that forwards to target.onClick. unbind
 * reverses this: it clears the activity's fields, detaches every listener and drops its own
 * references, after which a second call fails. Because all twelve listeners call the same method,
 * the activity's onClick must tell the views apart by id.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;

/**
 * Binds NavSelectSiteActivity's fields and sends its twelve clickable views to onClick.
 */
public class NavSelectSiteActivity$$ViewBinder<T extends NavSelectSiteActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups and listener wiring happen in the constructor. The caller must keep the
        // returned object to release the bindings later.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target plus one View per click-bound id, so listeners can still be removed after
     * the activity's fields have been cleared.
     */
    protected static class InnerUnbinder<T extends NavSelectSiteActivity> implements Unbinder {
        /**
         * Also serves as the bound flag: it is non-null from construction until unbind finishes.
         */
        protected T target;

        /**
         * These references are kept apart from the target's fields because unbind nulls those
         * fields first, and because tv_demo has no field on the activity at all.
         */
        private View ivBackView;

        private View llStartView;

        private View ivCloseOneView;

        private View tvWayOneView;

        private View ivCloseTwoView;

        private View tvWayTwoView;

        private View ivAddView;

        private View llEndView;

        private View ivChangeView;

        private View tvConfirmView;

        private View tvClearView;

        private View tvDemoView;

        /**
         * Each lookup is independent, so the order does not matter. A missing required id raises
         * an error that carries the description string, so the layout and the activity's fields
         * must stay in step.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // This local is reused for every click-bound view, and each one is stored in its own
            // field before the next lookup overwrites it.
            View view;
            view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onClick'");
            // castView checks the view against the field's declared type and reports a mismatch
            // using the given description.
            target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
            tvClearView = view;
            // The debouncing listener drops a click that arrives while an earlier one is still
            // being dispatched, so a double tap does not run onClick twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // p0 is the clicked view itself, so onClick can switch on its id to tell
                    // tv_clear apart from the other eleven.
                    target.onClick(p0);
                }
            });
            // Views without a click handler use findRequiredViewAsType, which finds and casts in
            // one step and keeps no extra reference here.
            target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
            target.ll_history = finder.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
            target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
            ivBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_start, "field 'll_start' and method 'onClick'");
            target.ll_start = finder.castView(view, R.id.ll_start, "field 'll_start'");
            llStartView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_end, "field 'll_end' and method 'onClick'");
            target.ll_end = finder.castView(view, R.id.ll_end, "field 'll_end'");
            llEndView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Only the activity's fields are set for ll_way_one and ll_way_two. No listener is
            // attached to them.
            target.ll_way_one = finder.findRequiredViewAsType(source, R.id.ll_way_one, "field 'll_way_one'", LinearLayout.class);
            target.ll_way_two = finder.findRequiredViewAsType(source, R.id.ll_way_two, "field 'll_way_two'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.tv_way_one, "field 'tv_way_one' and method 'onClick'");
            target.tv_way_one = finder.castView(view, R.id.tv_way_one, "field 'tv_way_one'");
            tvWayOneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_way_two, "field 'tv_way_two' and method 'onClick'");
            target.tv_way_two = finder.castView(view, R.id.tv_way_two, "field 'tv_way_two'");
            tvWayTwoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
            target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
            ivAddView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_close_one, "field 'iv_close_one' and method 'onClick'");
            target.iv_close_one = finder.castView(view, R.id.iv_close_one, "field 'iv_close_one'");
            ivCloseOneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_close_two, "field 'iv_close_two' and method 'onClick'");
            target.iv_close_two = finder.castView(view, R.id.iv_close_two, "field 'iv_close_two'");
            ivCloseTwoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // tv_start and tv_end are display-only here, while ll_start and ll_end receive the
            // clicks.
            target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
            target.tv_end = finder.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_change, "field 'iv_change' and method 'onClick'");
            target.iv_change = finder.castView(view, R.id.iv_change, "field 'iv_change'");
            ivChangeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
            target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
            tvConfirmView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // tv_demo is bound for its click only. No activity field receives it, which is why
            // unbind has no field to null for it.
            view = finder.findRequiredView(source, R.id.tv_demo, "method 'onClick'");
            tvDemoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Valid at most once per instance. It must run on the same thread that owns the views.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls all seventeen activity fields, so the activity no longer refers to any layout
            // view after release.
            target.tv_clear = null;
            target.listview = null;
            target.ll_history = null;
            target.iv_back = null;
            target.ll_start = null;
            target.ll_end = null;
            target.ll_way_one = null;
            target.ll_way_two = null;
            target.tv_way_one = null;
            target.tv_way_two = null;
            target.iv_add = null;
            target.iv_close_one = null;
            target.iv_close_two = null;
            target.tv_start = null;
            target.tv_end = null;
            target.iv_change = null;
            target.tv_confirm = null;

            // Detaching each of the twelve listeners breaks the link from view to listener to
            // target, so a view that outlives the binding can no longer call the activity's
            // onClick.
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            llStartView.setOnClickListener(null);
            llStartView = null;
            ivCloseOneView.setOnClickListener(null);
            ivCloseOneView = null;
            tvWayOneView.setOnClickListener(null);
            tvWayOneView = null;
            ivCloseTwoView.setOnClickListener(null);
            ivCloseTwoView = null;
            tvWayTwoView.setOnClickListener(null);
            tvWayTwoView = null;
            ivAddView.setOnClickListener(null);
            ivAddView = null;
            llEndView.setOnClickListener(null);
            llEndView = null;
            ivChangeView.setOnClickListener(null);
            ivChangeView = null;
            tvConfirmView.setOnClickListener(null);
            tvConfirmView = null;
            tvClearView.setOnClickListener(null);
            tvClearView = null;
            tvDemoView.setOnClickListener(null);
            tvDemoView = null;

            // Clearing target last marks this binder as released, so any further unbind call
            // throws.
            this.target = null;
        }
    }
}
