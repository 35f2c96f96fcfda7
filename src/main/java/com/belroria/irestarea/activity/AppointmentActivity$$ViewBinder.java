/*
 * Binds AppointmentActivity's annotated fields to views looked up by id in the given source, and
 * routes clicks on the back and map icons to the activity's onClick. bind does all lookups at once
 * in the InnerUnbinder constructor. Its unbind later nulls the same fields, detaches the two click
 * listeners, and may run only once.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belroria.irestarea.R;
import com.belroria.irestarea.view.SegmentedGroup;

public class AppointmentActivity$$ViewBinder<T extends AppointmentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two views that received click listeners, because those listeners must
   * still be removed in unbind after the target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends AppointmentActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    private View ivMapView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the description string, which names the field, if the id is
      // absent from the layout. A layout that drops one of these ids therefore breaks binding here
      // rather than leaving a null field.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // DebouncingOnClickListener ignores further clicks until the first one has been handled, so
      // a rapid double tap reaches target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onClick'");
      target.ivMap = finder.castView(view, R.id.iv_map, "field 'ivMap'");
      ivMapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // findRequiredViewAsType also checks that the found view is of the given class, so changing
      // a widget type in the layout fails here.
      target.radio0 = finder.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
      target.radio1 = finder.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
      target.radio2 = finder.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
      target.radio3 = finder.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", RadioButton.class);
      target.segmentedGroup = finder.findRequiredViewAsType(source, R.id.segmented_group, "field 'segmentedGroup'", SegmentedGroup.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or one made after clearing, throws instead of working on views that are
      // already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.ivMap = null;
      target.radio0 = null;
      target.radio1 = null;
      target.radio2 = null;
      target.radio3 = null;
      target.segmentedGroup = null;
      target.content = null;

      // Listeners are cleared through the saved views, because target.ivBack and target.ivMap were
      // nulled just above.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      ivMapView.setOnClickListener(null);
      ivMapView = null;

      this.target = null;
    }
  }
}
