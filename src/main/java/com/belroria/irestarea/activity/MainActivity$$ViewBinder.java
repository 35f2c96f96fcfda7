/*
 * Binds MainActivity's tab-bar icons, labels and container into its fields, and routes taps on the
 * scan button and the four tab containers to its onClick through debouncing listeners. bind only
 * creates an InnerUnbinder, whose constructor does every lookup; a required view missing from the
 * source makes the lookup fail. The unbinder keeps the five clickable views so unbind can remove
 * their listeners, then nulls the target's fields; a second unbind throws.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;

/**
 * Binds MainActivity's tab bar and sends taps on the tabs and the scan button to its onClick.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and the five views that received click listeners, so unbind can reach them
     * later.
     */
    protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
        /**
         * Set to null by unbind, which is how a repeated unbind is detected.
         */
        protected T target;

        private View mainRecommendView;

        private View mainServiceView;

        private View mainTrafficView;

        private View mainScanCodeView;

        private View mainMyserviceView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Reused for each clickable view in turn.
            View view;
            // The string names the field for the error message ButterKnife raises when the id is
            // missing from the source.
            target.vContainer = finder.findRequiredViewAsType(source, R.id.main_container, "field 'vContainer'", LinearLayout.class);
            target.vRecommendIcon = finder.findRequiredViewAsType(source, R.id.main_recommendIcon, "field 'vRecommendIcon'", ImageView.class);
            target.vServiceIcon = finder.findRequiredViewAsType(source, R.id.main_serviceIcon, "field 'vServiceIcon'", ImageView.class);
            target.vMyServiceIcon = finder.findRequiredViewAsType(source, R.id.main_myserviceIcon, "field 'vMyServiceIcon'", ImageView.class);
            target.vTrafficText = finder.findRequiredViewAsType(source, R.id.main_trafficText, "field 'vTrafficText'", TextView.class);
            target.vRecommendText = finder.findRequiredViewAsType(source, R.id.main_recommendText, "field 'vRecommendText'", TextView.class);
            target.vServiceText = finder.findRequiredViewAsType(source, R.id.main_serviceText, "field 'vServiceText'", TextView.class);
            target.vMyServiceText = finder.findRequiredViewAsType(source, R.id.main_myserviceText, "field 'vMyServiceText'", TextView.class);
            target.vTrafficIcon = finder.findRequiredViewAsType(source, R.id.main_trafficIcon, "field 'vTrafficIcon'", ImageView.class);
            // main_scanCode is both a field and a click source, so it is fetched untyped, cast
            // into the field, and kept for unbind.
            view = finder.findRequiredView(source, R.id.main_scanCode, "field 'main_scanCode' and method 'onClick'");
            target.main_scanCode = finder.castView(view, R.id.main_scanCode, "field 'main_scanCode'");
            mainScanCodeView = view;
            // DebouncingOnClickListener drops taps that arrive right after one it has just passed
            // on, so a fast double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The four tab containers only forward clicks and set no target field; each view is
            // kept just so unbind can clear its listener.
            view = finder.findRequiredView(source, R.id.main_recommend, "method 'onClick'");
            mainRecommendView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.main_service, "method 'onClick'");
            mainServiceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.main_traffic, "method 'onClick'");
            mainTrafficView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.main_myservice, "method 'onClick'");
            mainMyserviceView = view;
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
            // Fails loudly instead of silently re-clearing after a previous unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing these keeps the activity from holding views after unbind.
            target.vContainer = null;
            target.vRecommendIcon = null;
            target.vServiceIcon = null;
            target.vMyServiceIcon = null;
            target.vTrafficText = null;
            target.vRecommendText = null;
            target.vServiceText = null;
            target.vMyServiceText = null;
            target.vTrafficIcon = null;
            target.main_scanCode = null;

            // Each listener captured target, so removing them stops taps from reaching an unbound
            // activity.
            mainRecommendView.setOnClickListener(null);
            mainRecommendView = null;
            mainServiceView.setOnClickListener(null);
            mainServiceView = null;
            mainTrafficView.setOnClickListener(null);
            mainTrafficView = null;
            mainScanCodeView.setOnClickListener(null);
            mainScanCodeView = null;
            mainMyserviceView.setOnClickListener(null);
            mainMyserviceView = null;

            // Marks this unbinder as spent, so a later unbind hits the exception above.
            this.target = null;
        }
    }
}
