/*
 * Looks up MyServiceFragment's views in a given source, writes eight of them into the fragment's
 * fields and makes each menu view call the fragment's single onClick. bind returns an
 * InnerUnbinder whose constructor does all lookups at once and keeps every clickable view. unbind
 * undoes both parts and may run only once per bind. A missing view stops binding with an error
 * naming the field or method it was for.
 */
package com.belroria.irestarea.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds MyServiceFragment's views and sends its sixteen menu entries to onClick.
 */
public class MyServiceFragment$$ViewBinder<T extends MyServiceFragment> implements ViewBinder<T> {
    /**
     * Each call makes a new unbinder holding its own view references, so the fragment must keep
     * the returned object to release exactly these bindings.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Serves as both the binding step and the undo record. Its fields are the only references kept
     * to the clickable views, since those views are not stored on the fragment.
     */
    protected static class InnerUnbinder<T extends MyServiceFragment> implements Unbinder {
        /**
         * Set to null by unbind, so a second unbind sees null and throws.
         */
        protected T target;

        /**
         * One field per clickable view, kept only so unbind can detach its listener.
         */
        private View myServiceEditMyInfoView;

        private View myServiceAddressView;

        private View myServiceShoppingCartView;

        private View myServiceOrderView;

        private View myServicePickUpOrderView;

        private View myServiceMerchantOrderView;

        private View myServiceFeedbackView;

        private View myServiceMerchantCountView;

        private View myServiceCloudLockerView;

        private View myServiceCommandView;

        private View myServiceScanBuyView;

        private View myServiceMapCameraView;

        private View myServiceDemoModeView;

        private View myServicePurchaseOrderView;

        private View myServiceLogoutView;

        private View myServiceMerchantPickUpOrderView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // Stored so unbind can reach the fragment. The listeners below capture the final
            // target parameter instead of reading this field.
            this.target = target;

            // Reused for each click lookup; each result is copied to its own field before the next
            // lookup overwrites it.
            View view;
            // The lookup goes by the R.id constant. The quoted text only feeds the error message
            // when the id is missing or the view is of another type.
            target.vAvatar = finder.findRequiredViewAsType(source, R.id.myService_avatar, "field 'vAvatar'", SimpleDraweeView.class);
            target.vNickName = finder.findRequiredViewAsType(source, R.id.myService_nickName, "field 'vNickName'", TextView.class);
            target.vAnalyzeBtnContainer = finder.findRequiredViewAsType(source, R.id.myService_analyzeBtnContainer, "field 'vAnalyzeBtnContainer'", LinearLayout.class);
            target.vAnalyzeContainer = finder.findRequiredViewAsType(source, R.id.myService_analyzeContainer, "field 'vAnalyzeContainer'", LinearLayout.class);
            target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
            // These layouts are only stored, not made clickable here. ll_command is a different id
            // from myService_command below.
            target.ll_admin = finder.findRequiredViewAsType(source, R.id.ll_admin, "field 'll_admin'", LinearLayout.class);
            target.ll_bus = finder.findRequiredViewAsType(source, R.id.ll_bus, "field 'll_bus'", LinearLayout.class);
            target.ll_command = finder.findRequiredViewAsType(source, R.id.ll_command, "field 'll_command'", LinearLayout.class);
            // Looked up without a cast, since only setOnClickListener, which every View has, is
            // needed.
            view = finder.findRequiredView(source, R.id.myService_editMyInfo, "method 'onClick'");
            myServiceEditMyInfoView = view;
            // ButterKnife's debouncing listener ignores a tap that arrives before the previous
            // tap's re-enable has run, so a rapid second tap doesn't call onClick again.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // All entries share one handler, and the clicked view passed here is its only
                    // way to know which entry fired.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_address, "method 'onClick'");
            myServiceAddressView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_shoppingCart, "method 'onClick'");
            myServiceShoppingCartView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_order, "method 'onClick'");
            myServiceOrderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_pickUpOrder, "method 'onClick'");
            myServicePickUpOrderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Merchant entries are wired exactly like the others. This class sets no visibility,
            // so every entry gets a listener whether or not the fragment shows it.
            view = finder.findRequiredView(source, R.id.myService_merchantOrder, "method 'onClick'");
            myServiceMerchantOrderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_feedback, "method 'onClick'");
            myServiceFeedbackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_merchantCount, "method 'onClick'");
            myServiceMerchantCountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_cloudLocker, "method 'onClick'");
            myServiceCloudLockerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_command, "method 'onClick'");
            myServiceCommandView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_scanBuy, "method 'onClick'");
            myServiceScanBuyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_mapCamera, "method 'onClick'");
            myServiceMapCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_demoMode, "method 'onClick'");
            myServiceDemoModeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_purchaseOrder, "method 'onClick'");
            myServicePurchaseOrderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.myService_logout, "method 'onClick'");
            myServiceLogoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // If an earlier required view were missing, construction would have thrown before this
            // point and no unbinder would be returned, so unbind never sees a partly filled set.
            view = finder.findRequiredView(source, R.id.myService_merchantPickUpOrder, "method 'onClick'");
            myServiceMerchantPickUpOrderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Reverses the constructor: it clears the fragment's view fields, detaches each click
         * listener, then drops the target.
         */
        @Override
        public void unbind() {
            // A local copy used for the check and for clearing fields; this.target itself is
            // cleared only at the end.
            T target = this.target;
            // Calling unbind twice on one unbinder fails loudly instead of doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the fragment's fields lets the views go with the destroyed view tree. Code
            // that reads them after unbind gets null.
            target.vAvatar = null;
            target.vNickName = null;
            target.vAnalyzeBtnContainer = null;
            target.vAnalyzeContainer = null;
            target.tv_phone = null;
            target.ll_admin = null;
            target.ll_bus = null;
            target.ll_command = null;

            // Removing the listener drops the view's reference to the anonymous listener, which
            // holds the fragment.
            myServiceEditMyInfoView.setOnClickListener(null);
            // Each field is nulled right after its listener is removed. The order among entries
            // doesn't matter, since each is handled on its own.
            myServiceEditMyInfoView = null;
            myServiceAddressView.setOnClickListener(null);
            myServiceAddressView = null;
            myServiceShoppingCartView.setOnClickListener(null);
            myServiceShoppingCartView = null;
            myServiceOrderView.setOnClickListener(null);
            myServiceOrderView = null;
            myServicePickUpOrderView.setOnClickListener(null);
            myServicePickUpOrderView = null;
            myServiceMerchantOrderView.setOnClickListener(null);
            myServiceMerchantOrderView = null;
            myServiceFeedbackView.setOnClickListener(null);
            myServiceFeedbackView = null;
            myServiceMerchantCountView.setOnClickListener(null);
            myServiceMerchantCountView = null;
            myServiceCloudLockerView.setOnClickListener(null);
            myServiceCloudLockerView = null;
            myServiceCommandView.setOnClickListener(null);
            myServiceCommandView = null;
            myServiceScanBuyView.setOnClickListener(null);
            myServiceScanBuyView = null;
            myServiceMapCameraView.setOnClickListener(null);
            myServiceMapCameraView = null;
            myServiceDemoModeView.setOnClickListener(null);
            myServiceDemoModeView = null;
            myServicePurchaseOrderView.setOnClickListener(null);
            myServicePurchaseOrderView = null;
            myServiceLogoutView.setOnClickListener(null);
            myServiceLogoutView = null;
            // Every view stored in the constructor is released here. A new clickable entry needs a
            // field, a store there and a release here.
            myServiceMerchantPickUpOrderView.setOnClickListener(null);
            myServiceMerchantPickUpOrderView = null;

            // Cleared last, so a repeated unbind hits the check above.
            this.target = null;
        }
    }
}
