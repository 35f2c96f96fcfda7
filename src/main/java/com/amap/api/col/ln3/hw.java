package com.amap.api.col.ln3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.InnerNaviInfo;

import net.ossrs.yasea.R;

/**
 * Navigation info panel with a detailed layout (d) and a compact layout (e), both showing the same
 * turn icon.
 */
public class hw extends ht
{
  private Bitmap b;
  private ImageView c;
  private RelativeLayout d;
  private RelativeLayout e;
  private ImageView f;
  private TextView g;
  private TextView h;
  private ImageView i;
  private TextView j;
  private TextView k;
  private Button l;
  private TextView m;
  private TextView n;
  private TextView o;
  private String p = "#FFFFFF";
  private String q = "#FFFFFF";

  public hw(Context context)
  {
    this(context, null);
  }

  public hw(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    a(context);
  }

  /**
   * Exactly one of the two panels is visible: 0 is VISIBLE and 8 is GONE.
   */
  public void a(boolean detailed)
  {
    if (!detailed)
    {
      this.e.setVisibility(0);
      this.d.setVisibility(8);
    }
    else
    {
      this.e.setVisibility(8);
      this.d.setVisibility(0);
    }
  }

  /**
   * Navigation type 2 always shows the speed button, whatever the argument is. The button replaces
   * the time and distance texts.
   */
  public void b(boolean showSpeedButton)
  {
    super.b(showSpeedButton);
    AMapNavi navi = AMapNavi.getInstance(getContext());
    if ((navi != null) && (navi.getNaviType() == 2))
    {
      this.l.setVisibility(0);
      this.m.setVisibility(8);
      this.o.setVisibility(8);
      this.n.setVisibility(8);
    }
    else if (showSpeedButton)
    {
      this.l.setVisibility(0);
      this.m.setVisibility(8);
      this.o.setVisibility(8);
      this.n.setVisibility(8);
    }
    else {
        this.l.setVisibility(8);
        this.m.setVisibility(0);
        this.o.setVisibility(0);
        this.n.setVisibility(0);
    }
  }

  /**
   * Recycles the bitmap and drops every view reference. Any later call to the other methods throws
   * NullPointerException.
   */
  public void b()
  {
    if (this.b != null)
    {
      hp.a("BaseNaviInfoLayout", "更新--NaviInfoLayout_L  回收bitmap图片");
      this.b.recycle();
      this.b = null;
    }
    this.b = null;
    this.c = null;
    this.d = null;
    this.e = null;
    this.f = null;
    this.g = null;
    this.h = null;
    this.i = null;
    this.j = null;
    this.k = null;
    this.l = null;
    this.m = null;
    this.n = null;
    this.o = null;
  }

  /**
   * Values other than 1..3 leave the button text unchanged.
   */
  public void a(int speed)
  {
    switch (speed) {
    case 1:
      this.l.setText("低速");
      break;
    case 2:
      this.l.setText("中速");
      break;
    case 3:
      this.l.setText("高速");
    }
  }

  public void c(boolean visible)
  {
    if (visible)
    {
      this.c.setVisibility(0);
    }
    else
    {
      this.c.setVisibility(8);
    }
  }

  public Button a()
  {
    return this.l;
  }

  public void a(InnerNaviInfo naviInfo)
  {
    hp.a("JANEDOE", "更新--NaviInfoLayout_L");
    // Only a visible panel is updated, so a panel shown later keeps its old text until the next
    // update.
    if (this.d.getVisibility() == 0)
    {
      this.g.setText(ic.a(naviInfo.getCurStepRetainDistance()));
      this.h.setText(naviInfo.getNextRoadName());
      // Time and distance are wrapped with the colours p and q, then parsed as HTML.
      Spanned timeText = Html.fromHtml(ic.a(ic.b(naviInfo.getPathRetainTime()), this.p, this.q));
      Spanned distanceText = Html.fromHtml(ic.a(naviInfo.getPathRetainDistance(), this.p, this.q));
      this.m.setText(timeText);
      this.n.setText(distanceText);
    }
    if (this.e.getVisibility() == 0)
    {
      this.j.setText(ic.a(naviInfo.getCurStepRetainDistance()));
      this.k.setText(naviInfo.getNextRoadName());
    }
    byte[] iconData = naviInfo.getIconData();
    int iconType = naviInfo.getIconType();
    // Types above 19 keep the current icon. Without engine data, iconType must also be a valid
    // index into a.
    if (iconType <= 19)
    {
      // prefer the engine supplied icon, else the bundled resource
      if (iconData != null)
      {
        hp.a("BaseNaviInfoLayout", "更新--NaviInfoLayout_L  引擎bitmap图片");
        this.b = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
      }
      else {
        hp.a("BaseNaviInfoLayout", "更新--NaviInfoLayout_L  资源bitmap图片");
        this.b = BitmapFactory.decodeResource(ie.a(), a[iconType]);
      }

      // One bitmap is shared by both panels, so recycling it in b() affects both.
      this.f.setImageBitmap(this.b);
      this.i.setImageBitmap(this.b);
    }
  }

  private void a(Context context) {
    LinearLayout layout = (LinearLayout)ie.a(context, 2130903053, null);
    this.c = ((ImageView)layout.findViewById(R.dimen.highlight_alpha_material_dark));
    this.d = ((RelativeLayout)layout.findViewById(R.dimen.highlight_alpha_material_light));
    this.e = ((RelativeLayout)layout.findViewById(com.belroria.irestarea.R.dimen.list_item_height));
    this.f = ((ImageView)layout.findViewById(com.belroria.irestarea.R.dimen.hint_alpha_material_light));
    this.g = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.hint_alpha_material_dark));
    this.h = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.hint_pressed_alpha_material_light));
    this.i = ((ImageView)layout.findViewById(com.belroria.irestarea.R.dimen.margin));
    this.j = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.notification_action_icon_size));
    this.k = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.notification_big_circle_margin));
    this.l = ((Button)layout.findViewById(com.belroria.irestarea.R.dimen.j_icon_wh));
    this.m = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.item_touch_helper_swipe_escape_velocity));
    this.n = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.item_touch_helper_swipe_escape_max_velocity));
    this.o = ((TextView)layout.findViewById(com.belroria.irestarea.R.dimen.item_touch_helper_max_drag_scroll_per_frame));
    // Every field is looked up before the layout is attached. Views that are not found stay null.
    addView(layout);
  }
}
