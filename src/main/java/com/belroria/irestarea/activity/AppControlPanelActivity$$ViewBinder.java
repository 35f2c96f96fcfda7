/*
 * Binds the control-panel activity's fields and click handlers to views found in a layout source,
 * and later releases them. bind creates an InnerUnbinder whose constructor does all lookups at
 * once: five single views, one ordered list of 33 command buttons, and four click targets whose
 * listeners forward to the activity's onClick. The unbinder keeps the target and the four click
 * views so that unbind can null the activity's fields, detach those listeners and drop its own
 * references. Calling unbind a second time throws.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;

public class AppControlPanelActivity$$ViewBinder<T extends AppControlPanelActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The finder abstracts where views are looked up; the returned unbinder is the only handle for
    // undoing the binding.
    return new AppControlPanelActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between construction and unbind; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends com.belroria.irestarea.activity.AppControlPanelActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on this view; the other three view fields
     * below serve the same purpose.
     */
    private View view2131558632;

    private View view2131558636;

    private View view2131558637;

    private View view2131558638;

    protected InnerUnbinder(final T target, Finder finder, final Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception when the id is absent or the view is of
      // another type; the quoted description names the field in that error.
      target.vCommandType = finder.findRequiredViewAsType(source, R.id.appControlPanel_commandType, "field 'vCommandType'", EditText.class);
      target.vUserIds = finder.findRequiredViewAsType(source, R.id.appControlPanel_userIds, "field 'vUserIds'", EditText.class);
      target.vNavAddress = finder.findRequiredViewAsType(source, R.id.appControlPanel_navAddress, "field 'vNavAddress'", EditText.class);
      target.vNavLatLng = finder.findRequiredViewAsType(source, R.id.appControlPanel_navLatlng, "field 'vNavLatLng'", EditText.class);
      target.vCurrentUserId = finder.findRequiredViewAsType(source, R.id.appControlPanel_currentUserId, "field 'vCurrentUserId'", TextView.class);
      // The back button and the three preset-ID buttons all forward to the same target.onClick,
      // which tells them apart by view id.
      view2131558632 = finder.findRequiredView(source, R.id.appControlPanel_back, "method 'onClick'");
      // DebouncingOnClickListener routes the click through doClick and ignores a second click that
      // arrives before the first has been re-enabled.
      view2131558632.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view2131558636 = finder.findRequiredView(source, R.id.appControlPanel_userId004, "method 'onClick'");
      view2131558636.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view2131558637 = finder.findRequiredView(source, R.id.appControlPanel_userId006, "method 'onClick'");
      view2131558637.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view2131558638 = finder.findRequiredView(source, R.id.appControlPanel_userId007, "method 'onClick'");
      view2131558638.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      // List order fixes each button's index, which the activity uses as the command number: nav
      // is 0, command1 to command24 are 1 to 24, and nav01 to nav08 are 25 to 32. Reordering these
      // entries changes the command each button sends.
      target.vCommandButtons = Utils.listOf(
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command1, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command2, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command3, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command4, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command5, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command6, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command7, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command8, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command9, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command10, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command11, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command12, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command13, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command14, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command15, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command16, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command17, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command18, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command19, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command20, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command21, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command22, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command23, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_command24, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav01, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav02, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav03, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav04, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav05, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav06, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav07, "field 'vCommandButtons'"), 
          (TextView) finder.findRequiredView(source, R.id.appControlPanel_nav08, "field 'vCommandButtons'"));
    }

    /**
     * Reverses the constructor: clears the target's fields, then detaches and forgets the four
     * click views.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and fails here instead of dereferencing views that were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vCommandType = null;
      target.vUserIds = null;
      target.vNavAddress = null;
      target.vNavLatLng = null;
      target.vCurrentUserId = null;
      target.vCommandButtons = null;

      // Listeners must be removed before the reference is dropped, otherwise the view would keep
      // the target reachable through the anonymous listener.
      view2131558632.setOnClickListener(null);
      view2131558632 = null;
      view2131558636.setOnClickListener(null);
      view2131558636 = null;
      view2131558637.setOnClickListener(null);
      view2131558637 = null;
      view2131558638.setOnClickListener(null);
      view2131558638 = null;

      // Cleared last so the guard above catches any later unbind.
      this.target = null;
    }
  }
}
