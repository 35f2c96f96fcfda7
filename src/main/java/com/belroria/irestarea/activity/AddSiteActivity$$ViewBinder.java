/*
 * Wires AddSiteActivity's views to its fields and sends clicks on the back and save views to its
 * onClick. bind creates an InnerUnbinder that does all lookups at once and keeps the two clickable
 * views, so unbind can detach their listeners and null every bound field.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;

public class AddSiteActivity$$ViewBinder<T extends com.belroria.irestarea.activity.AddSiteActivity>  implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.belroria.irestarea.activity.AddSiteActivity> implements Unbinder {
        protected T target;

        private View view2131558537;

        private View view2131558541;

        /**
         * findRequiredView and findRequiredViewAsType throw an exception naming the field when the
         * id is absent, so binding needs the activity's layout to be in place already.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
            target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
            view2131558537 = view;
            // The debouncing listener ignores a click that arrives right after another, which
            // guards against double taps reaching onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.et_name = finder.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
            target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
            target.et_site = finder.findRequiredViewAsType(source, R.id.et_site, "field 'et_site'", EditText.class);
            view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
            target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
            view2131558541 = view;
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
            // A second unbind throws, because target is set to null at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.iv_back = null;
            target.et_name = null;
            target.et_phone = null;
            target.et_site = null;
            target.tv_save = null;

            // Removing the listeners and dropping the view references stops the views from holding
            // on to the activity.
            view2131558537.setOnClickListener(null);
            view2131558537 = null;
            view2131558541.setOnClickListener(null);
            view2131558541 = null;

            this.target = null;
        }
    }
}
