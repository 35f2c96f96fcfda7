/*
 * Binds the command-center screen's views and click handlers onto a CommandCenterActivity, and
 * undoes that binding later. bind builds an InnerUnbinder. Its constructor looks up each required
 * view in the source, stores it in the activity's package-visible fields, and attaches debouncing
 * click listeners that all forward to the activity's single onClick. The unbinder keeps its own
 * references to the clickable views so unbind can detach their listeners, null every bound field
 * and mark itself cleared. Call unbind at most once, after the constructor has finished.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.view.CustomTextureView;
import com.belroria.irestarea.view.VideoView;
import com.belroria.irestarea.view.XListView;
import com.belroria.irestarea.view.interphone.InterphoneMicWidget;
import com.belroria.irestarea.view.interphone.InterphonePanelWidget;
import com.belroria.irestarea.view.interphone.UserInfoCardWidget;
import com.belroria.irestarea.view.interphone.UserListCardWidget;

/**
 * Generic over subclasses of CommandCenterActivity, so a subclass that declares no extra bindings
 * can reuse the same field and listener wiring.
 */
public class CommandCenterActivity$$ViewBinder<T extends CommandCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookup and wiring happens in the unbinder's constructor, so the returned object is the
    // only handle able to reverse it.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views until unbind; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends CommandCenterActivity> implements Unbinder {
    protected T target;

    /**
     * These twelve fields exist only so unbind can remove the click listeners; several of the
     * views are never stored on the activity at all.
     */
    private View viewRefresh;

    private View viewEndLive;

    private View viewLiveViewBg;

    private View viewBack;

    private View viewMemberPermissionManager;

    private View viewInputMore;

    private View viewSendPhoto;

    private View viewStartLive;

    private View viewCapture;

    private View viewFullscreen;

    private View viewLocation;

    private View viewLocationServiceArea;

    /**
     * The finder resolves ids against source, so the same code works whatever container the caller
     * passes. Each description string, such as "field 'vAMap'", only names the binding in the
     * error raised when a required view is missing or has the wrong type.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vAMap = finder.findRequiredViewAsType(source, R.id.commandCenter_map, "field 'vAMap'", MapView.class);
      target.vMicButton = finder.findRequiredViewAsType(source, R.id.commandCenter_micBtn, "field 'vMicButton'", InterphoneMicWidget.class);
      target.vList = finder.findRequiredViewAsType(source, R.id.commandCenter_list, "field 'vList'", XListView.class);
      target.vPanelHandle = finder.findRequiredViewAsType(source, R.id.commandCenter_handle, "field 'vPanelHandle'", LinearLayout.class);
      target.vInputContent = finder.findRequiredViewAsType(source, R.id.commandCenter_inputContent, "field 'vInputContent'", EditText.class);
      target.vMoreContainer = finder.findRequiredViewAsType(source, R.id.commandCenter_moreContainer, "field 'vMoreContainer'", RelativeLayout.class);
      target.vInterphonePanel = finder.findRequiredViewAsType(source, R.id.commandCenter_interphonePanel, "field 'vInterphonePanel'", InterphonePanelWidget.class);
      target.vMicTickTips = finder.findRequiredViewAsType(source, R.id.interphone_micTickTips, "field 'vMicTickTips'", TextView.class);
      target.vMicTickTipsText = finder.findRequiredViewAsType(source, R.id.interphone_micTickTipText, "field 'vMicTickTipsText'", TextView.class);
      target.vMicTickTipsContainer = finder.findRequiredViewAsType(source, R.id.interphone_micTickTipsContainer, "field 'vMicTickTipsContainer'", LinearLayout.class);
      target.vOnlineNum = finder.findRequiredViewAsType(source, R.id.commandCenter_onlineNum, "field 'vOnlineNum'", TextView.class);
      target.vUserListCard = finder.findRequiredViewAsType(source, R.id.commandCenter_userListCard, "field 'vUserListCard'", UserListCardWidget.class);
      target.vUserInfoCard = finder.findRequiredViewAsType(source, R.id.commandCenter_userInfoCard, "field 'vUserInfoCard'", UserInfoCardWidget.class);
      target.vListContainer = finder.findRequiredViewAsType(source, R.id.commandCenter_listContainer, "field 'vListContainer'", LinearLayout.class);
      target.vMessageEmptyTips = finder.findRequiredViewAsType(source, R.id.commandCenter_listEmptyTips, "field 'vMessageEmptyTips'", LinearLayout.class);
      target.vPanelBody = finder.findRequiredViewAsType(source, R.id.commandCenter_panelBody, "field 'vPanelBody'", LinearLayout.class);
      // One lookup serves both the vRefresh field and the onClick binding, so the description
      // names both and the same View is stored in three places: the activity field, viewRefresh,
      // and the listener's owner.
      View view = finder.findRequiredView(source, R.id.commandCenter_refresh, "field 'vRefresh' and method 'onClick'");
      // castView converts the untyped View to the field's declared type, ImageView in the
      // activity.
      target.vRefresh = finder.castView(view, R.id.commandCenter_refresh, "field 'vRefresh'");
      viewRefresh = view;
      // The debouncing listener filters rapid repeat taps before they reach doClick, so one fast
      // double tap does not start two refreshes.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every click binding forwards to the same onClick, which tells the views apart by id; a
          // new clickable id must also be added to that switch, or the tap is silently ignored by
          // its default branch.
          target.onClick(p0);
        }
      });
      // Bound with findRequiredView and no cast, because the activity declares this field as a
      // plain View.
      target.vListBottomWhiteBlock = finder.findRequiredView(source, R.id.commandCenter_listBottomWhiteBlock, "field 'vListBottomWhiteBlock'");
      target.fastLoadVideoView = finder.findRequiredViewAsType(source, R.id.video, "field 'fastLoadVideoView'", VideoView.class);
      target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", SimpleDraweeView.class);
      target.video_back = finder.findRequiredViewAsType(source, R.id.video_back, "field 'video_back'", TextView.class);
      target.pb_loading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
      target.ll_camera_error = finder.findRequiredViewAsType(source, R.id.ll_camera_error, "field 'll_camera_error'", LinearLayout.class);
      target.ll_net_error = finder.findRequiredViewAsType(source, R.id.ll_net_error, "field 'll_net_error'", LinearLayout.class);
      target.tv_like_num = finder.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
      target.tv_address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
      target.vLiveView = finder.findRequiredViewAsType(source, R.id.commandCenter_liveView, "field 'vLiveView'", CustomTextureView.class);
      target.vSendMessageContainer = finder.findRequiredViewAsType(source, R.id.commandCenter_sendMessageContainer, "field 'vSendMessageContainer'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.commandCenter_endLive, "field 'vEndLive' and method 'onClick'");
      target.vEndLive = finder.castView(view, R.id.commandCenter_endLive, "field 'vEndLive'");
      viewEndLive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_liveViewBg, "field 'vLiveViewBg' and method 'onClick'");
      target.vLiveViewBg = finder.castView(view, R.id.commandCenter_liveViewBg, "field 'vLiveViewBg'");
      viewLiveViewBg = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Method-only binding: no activity field is assigned, so the view survives only in viewBack
      // for later listener removal.
      view = finder.findRequiredView(source, R.id.commandCenter_back, "method 'onClick'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_memberPermissionManager, "method 'onClick'");
      viewMemberPermissionManager = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_inputMore, "method 'onClick'");
      viewInputMore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_sendPhoto, "method 'onClick'");
      viewSendPhoto = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_startLive, "method 'onClick'");
      viewStartLive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The capture and fullscreen ids lack the commandCenter_ prefix, yet they are still
      // required, so the layout must contain them or binding fails.
      view = finder.findRequiredView(source, R.id.capture, "method 'onClick'");
      viewCapture = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_fullscreen, "method 'onClick'");
      viewFullscreen = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_location, "method 'onClick'");
      viewLocation = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.commandCenter_locationServiceArea, "method 'onClick'");
      viewLocationServiceArea = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Reverses the constructor in three phases: clear activity fields, detach listeners, then drop
     * the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind hits this check, because the last step of the first call set target to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the thirty fields the constructor assigned are nulled; the eight method-only views
      // never had activity fields.
      target.vAMap = null;
      target.vMicButton = null;
      target.vList = null;
      target.vPanelHandle = null;
      target.vInputContent = null;
      target.vMoreContainer = null;
      target.vInterphonePanel = null;
      target.vMicTickTips = null;
      target.vMicTickTipsText = null;
      target.vMicTickTipsContainer = null;
      target.vOnlineNum = null;
      target.vUserListCard = null;
      target.vUserInfoCard = null;
      target.vListContainer = null;
      target.vMessageEmptyTips = null;
      target.vPanelBody = null;
      target.vRefresh = null;
      target.vListBottomWhiteBlock = null;
      target.fastLoadVideoView = null;
      target.iv_bg = null;
      target.video_back = null;
      target.pb_loading = null;
      target.ll_camera_error = null;
      target.ll_net_error = null;
      target.tv_like_num = null;
      target.tv_address = null;
      target.vLiveView = null;
      target.vSendMessageContainer = null;
      target.vEndLive = null;
      target.vLiveViewBg = null;

      // Each listener is an anonymous class capturing target, so removing it stops the views from
      // keeping the activity reachable after unbind.
      viewRefresh.setOnClickListener(null);
      viewRefresh = null;
      viewEndLive.setOnClickListener(null);
      viewEndLive = null;
      viewLiveViewBg.setOnClickListener(null);
      viewLiveViewBg = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewMemberPermissionManager.setOnClickListener(null);
      viewMemberPermissionManager = null;
      viewInputMore.setOnClickListener(null);
      viewInputMore = null;
      viewSendPhoto.setOnClickListener(null);
      viewSendPhoto = null;
      viewStartLive.setOnClickListener(null);
      viewStartLive = null;
      viewCapture.setOnClickListener(null);
      viewCapture = null;
      viewFullscreen.setOnClickListener(null);
      viewFullscreen = null;
      viewLocation.setOnClickListener(null);
      viewLocation = null;
      viewLocationServiceArea.setOnClickListener(null);
      viewLocationServiceArea = null;

      // Cleared last, so a failure earlier in unbind leaves target set rather than falsely
      // reporting the bindings as gone.
      this.target = null;
    }
  }
}
