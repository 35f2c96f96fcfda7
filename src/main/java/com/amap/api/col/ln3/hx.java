package com.amap.api.col.ln3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.model.InnerNaviInfo;
import com.belroria.irestarea.R;

/**
 * Compact (c) and detailed (d) guidance panels that share one turn icon, with no speed controls.
 */
public class hx extends ht
{
  private Bitmap b;
  private RelativeLayout c;
  private RelativeLayout d;
  private ImageView e;
  private TextView f;
  private TextView g;
  private TextView h;
  private ImageView i;
  private TextView j;
  private TextView k;
  private TextView l;
  private ImageView m;

  public hx(Context context)
  {
    this(context, null);
  }

  public hx(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    a(context);
  }

  public void a(InnerNaviInfo naviInfo)
  {
    // Texts and icons are skipped once b() has released the views.
    if ((this.f != null) && (this.h != null))
    {
      this.f.setText(ic.a(naviInfo.getCurStepRetainDistance()));
      this.h.setText(naviInfo.getNextRoadName());
    }

    if ((this.j != null) && (this.l != null))
    {
      this.j.setText(ic.a(naviInfo.getCurStepRetainDistance()));
      this.l.setText(naviInfo.getNextRoadName());
    }

    byte[] iconData = naviInfo.getIconData();
    int iconType = naviInfo.getIconType();
    // Types above 19 keep the current icon. Without engine data, iconType must be a valid index
    // into a.
    if (iconType <= 19 && this.i != null && this.e != null)
     {
      // prefer the engine supplied icon, else the bundled resource
      if (iconData != null) {
        this.b = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
      } else {
        this.b = BitmapFactory.decodeResource(ie.a(), a[iconType]);
      }

      // The same bitmap goes to both panels, so b() recycling it clears both.
      this.i.setImageBitmap(this.b);
      this.e.setImageBitmap(this.b);
    }
  }

  public void a(boolean detailed)
  {
    // true shows the detailed panel d and hides the compact panel c.
    if (detailed) {
      this.c.setVisibility(8);
      this.d.setVisibility(0);
    } else {
      this.c.setVisibility(0);
      this.d.setVisibility(8);
    }
  }

  /**
   * After this call, a(boolean) and c(boolean) throw NullPointerException.
   */
  public void b()
  {
    if (this.b != null) {
      this.b.recycle();
      this.b = null;
    }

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
  }

  public void c(boolean visible)
  {
    if (visible)
      this.m.setVisibility(0);
    else
      this.m.setVisibility(8);
  }

  private void a(Context context)
  {
    LinearLayout layout = (LinearLayout)ie.a(context, 2130903054, null);
    this.c = ((RelativeLayout)layout.findViewById(R.dimen.notification_top_pad));
    this.d = ((RelativeLayout)layout.findViewById(net.ossrs.yasea.R.dimen.notification_large_icon_width));
    this.m = ((ImageView)layout.findViewById(net.ossrs.yasea.R.dimen.notification_large_icon_height));
    this.e = ((ImageView)layout.findViewById(R.dimen.notification_right_icon_size));
    this.f = ((TextView)layout.findViewById(R.dimen.notification_small_icon_background_padding));
    this.g = ((TextView)layout.findViewById(R.dimen.notification_small_icon_size_as_large));
    this.h = ((TextView)layout.findViewById(net.ossrs.yasea.R.dimen.notification_subtext_size));
    this.i = ((ImageView)layout.findViewById(R.dimen.picker_default_text_size));
    this.j = ((TextView)layout.findViewById(R.dimen.notification_top_pad_large_text));
    this.k = ((TextView)layout.findViewById(R.dimen.notification_action_text_size));
    this.l = ((TextView)layout.findViewById(R.dimen.picker_dialog_height));
    addView(layout);
  }
}
