/*
 * Binds MyInfoActivity's view fields and click handling to the inflated layout, and later undoes
 * that binding. bind creates an InnerUnbinder, and its constructor does all the lookups. Each
 * required view is fetched from source through the Finder and assigned onto the target. Four views
 * get debouncing listeners that forward to target.onClick. Those four views are kept in fields so
 * unbind can detach their listeners. unbind clears target at its end, so calling it a second time
 * throws.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups run eagerly in the constructor, so a missing required view fails here at bind
    // time rather than at the first click.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyInfoActivity> implements Unbinder {
    protected T target;

    /**
     * These four view references exist only so unbind can remove each listener. The birthday view
     * is both a field on the target and a click target.
     */
    private View view2131558861;

    private View view2131558854;

    private View view2131558855;

    private View view2131558565;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vAvatar = finder.findRequiredViewAsType(source, R.id.myInfo_avatar, "field 'vAvatar'", SimpleDraweeView.class);
      target.vNickName = finder.findRequiredViewAsType(source, R.id.myInfo_nickName, "field 'vNickName'", EditText.class);
      target.vGenderGroup = finder.findRequiredViewAsType(source, R.id.myInfo_genderGroup, "field 'vGenderGroup'", RadioGroup.class);
      target.vTitle = finder.findRequiredViewAsType(source, R.id.myInfo_title, "field 'vTitle'", EditText.class);
      target.vSign = finder.findRequiredViewAsType(source, R.id.myInfo_sign, "field 'vSign'", EditText.class);
      target.vTitleContainer = finder.findRequiredViewAsType(source, R.id.myInfo_titleContainer, "field 'vTitleContainer'", LinearLayout.class);
      // The birthday view is looked up once as a plain View. It is then cast for the field and
      // reused for the listener, because it needs both a field binding and a click handler.
      view = finder.findRequiredView(source, R.id.myInfo_birthday, "field 'myInfoBirthday' and method 'onClick'");
      target.myInfoBirthday = finder.castView(view, R.id.myInfo_birthday, "field 'myInfoBirthday'");
      view2131558861 = view;
      // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick
      // double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.myInfoGenderMale = finder.findRequiredViewAsType(source, R.id.myInfo_genderMale, "field 'myInfoGenderMale'", RadioButton.class);
      target.myInfoGenderFemale = finder.findRequiredViewAsType(source, R.id.myInfo_genderFemale, "field 'myInfoGenderFemale'", RadioButton.class);
      // The back, edit-avatar and ok views have no field on the target. They are bound only for
      // their click handler, which MyInfoActivity.onClick routes by view id.
      view = finder.findRequiredView(source, R.id.myInfo_back, "method 'onClick'");
      view2131558854 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myInfo_editAvatar, "method 'onClick'");
      view2131558855 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
      view2131558565 = view;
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
      // A null target marks an instance that has already been unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vAvatar = null;
      target.vNickName = null;
      target.vGenderGroup = null;
      target.vTitle = null;
      target.vSign = null;
      target.vTitleContainer = null;
      target.myInfoBirthday = null;
      target.myInfoGenderMale = null;
      target.myInfoGenderFemale = null;

      // Listeners are cleared before the references are dropped. The anonymous listeners capture
      // target, so without this the views would keep the activity reachable.
      view2131558861.setOnClickListener(null);
      view2131558861 = null;
      view2131558854.setOnClickListener(null);
      view2131558854 = null;
      view2131558855.setOnClickListener(null);
      view2131558855 = null;
      view2131558565.setOnClickListener(null);
      view2131558565 = null;

      // Clearing target last is what makes a repeated unbind call fail fast.
      this.target = null;
    }
  }
}
