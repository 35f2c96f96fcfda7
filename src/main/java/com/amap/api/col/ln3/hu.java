package com.amap.api.col.ln3;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belroria.irestarea.R;

/**
 * Row of lane icons: one fixed-size cell per lane, with a separator view between neighbouring
 * cells.
 */
public class hu extends LinearLayout {
	LinearLayout.LayoutParams a;
	LinearLayout.LayoutParams b;
	  /**
	   * Indexed by lane type, so lane values must be 0..14 (15 entries); d is indexed by the
	   * recommended value with the same range.
	   */
	  private final int[] c = new int[] { R.drawable.btn_voice_nor, R.drawable.btn_voice_select, R.drawable.bubble_left_green_small,
              R.drawable.bubble_left_white_small, R.drawable.bubble_right_green_small, R.drawable.button_text_color,
              R.drawable.button_text_color_white_black, R.drawable.checkbox_register_selector, R.drawable.custom_service, 
              R.drawable.find_view, R.drawable.high_country, R.drawable.high_icon_loc,
              R.drawable.high_mk_live, R.drawable.high_mk_pic, R.drawable.high_mk_pic_selector};
  private final int[] d = new int[] { R.drawable.high_nav_start, R.drawable.high_pic_circle,  R.drawable.bubble_left_green_small,
              R.drawable.high_province,  R.drawable.bubble_right_green_small,  R.drawable.hotline_ah,
              R.drawable.button_text_color_white_black, R.drawable.checkbox_register_selector,  R.drawable.hotline_ql, 
              R.drawable.find_view, R.drawable.high_country, R.drawable.high_icon_loc,  
       R.drawable.high_mk_live, R.drawable.ic_arrow_right_small, 
       R.drawable.high_mk_pic_selector};
	    
private int e = 0;
private int f = 0;
private int g = 0;
private int h = 0;
private int i = 0;

public hu(Context context)
  {
    this(context, null);
  }

public hu(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    a(context);
  }

  private void a(Context context)
  {
    // -2 is WRAP_CONTENT, so separators take their own width; lane cells are fixed at 22dp by
    // 39dp.
    this.a = new LinearLayout.LayoutParams(-2, a(context, 39));
    this.b = new LinearLayout.LayoutParams(a(context, 22), a(context,39));
    // 81 is BOTTOM | CENTER_HORIZONTAL, so cells and separators share a bottom edge.
    this.a.gravity = 81;
    this.b.gravity = 81;
    this.e = a(context,22);
    this.f = a(context,39);
    setGravity(1);
  }

  /**
   * recommendedLanes must be at least as long as the counted lanes, and each counted lane value
   * must be 0..14, or the array lookups throw.
   */
  public void a(byte[] lanes, byte[] recommendedLanes)
  {
    // Clears the previous row so a repeated call replaces the lanes instead of appending to them.
    removeAllViews();
    int count = lanes.length;
    // a lane value of 15 ends the list
    for (int index = 0; index < count; index++) {
      if (lanes[index] == 15) {
        count = index;
        break;
      }
    }
    // Keeps the number of lanes actually shown, which excludes the terminator and anything after
    // it.
    this.i = count;
    View separator = null;
    for (int index = 0; index < count; index++)
    {
      // This local shadows the field i. The result is -1 only for a lane type outside the combined
      // set whose recommendation is 15; then the plain lane icon is used.
      int i = a(lanes[index], recommendedLanes[index]);
      int j;
      if (i == -1)
        j = this.c[lanes[index]];
      else
        j = i;
      // The background depends on position: a single lane, the first, the last, or a middle lane.
      // For 3 lanes that gives first, middle, last.
      if (count == 1) { i = R.drawable.ic_expand_btn_down;
          } else if ((count > 1) && (index == 0)) {
        	  i = R.drawable.ic_envelope; 
        	  } else if ((count > 1) && (index == count - 1)) { 
        		  i = R.drawable.ic_expand_btn_up; 
        		  } else i = R.drawable.ic_end_live_white;
      View laneView = a(j, i);
      addView(laneView, this.b);
      // Separators go only between lanes, so n lanes add n-1 separators; 3 lanes make 5 child
      // views.
      if ((count <= 1) || (index >= count - 1))
        continue;
      separator = a();
      addView(separator, this.a);
    }
  }

  private View a(int imageId, int backgroundId)
  {
    ImageView view = new ImageView(getContext());
    view.setImageDrawable(ie.a().getDrawable(imageId));
    view.setBackgroundDrawable(ie.a().getDrawable(backgroundId));
    // CENTER_INSIDE only scales down, so the icon never grows beyond its drawable size.
    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    return view;
  }

  private View a()
  {
    ImageView view = new ImageView(getContext());
    view.setImageDrawable(ie.a().getDrawable(R.drawable.ic_cursor_n));
    view.setBackgroundColor(-16739841);
    return view;
  }

  // returns -1 when no specific icon applies
  private int a(byte laneType, byte recommended)
  {
    int i;
    // Combined types always get an icon here, because b falls back to c[laneType] and so never
    // returns -1.
    if (a(laneType))
      i = b((int) laneType, (int) recommended);
    else
      i = b(laneType, recommended) ? d[recommended] : -1;
    return i;
  }

  /**
   * Lane types that have dedicated icons for some recommended values.
   */
  private boolean a(int laneType)
  {
    return (laneType == 14) || (laneType == 2) || (laneType == 4) || (laneType == 9) || (laneType == 10) || (laneType == 11) || (laneType == 12) || (laneType == 6) || (laneType == 7);
    
  }

  /**
   * Any pair without a dedicated icon falls back to c[laneType], so laneType must be 0..14.
   */
  private int b(int laneType, int recommended)
  {
    boolean bool = laneType == 10;
    int i = -1;
    if (bool)
    {
      if (recommended == 0)
        i = R.drawable.ic_analyze_drive;
      else if (recommended == 8)
        i = R.drawable.ic_analyze_people;
    }
    else if (laneType == 9 )
    {
      if (recommended == 0)
        i = R.drawable.hotline_sd;
      else if (recommended == 5)
        i = R.drawable.ic_analyze_car;
    }
    else if (laneType == 2 )
    {
      if (recommended == 0)
        i = R.drawable.high_pic_video;
      else if (recommended == 1)
        i = R.drawable.high_police_info;
    }
    else if (laneType == 4 )
    {
      if (recommended == 0)
        i = R.drawable.high_speed_logo;
      else if (recommended == 3)
        i = R.drawable.high_tell;
    }
    else if (laneType == 6 )
    {
      if (recommended == 1)
        i = R.drawable.hotline_btn;
      else if (recommended == 3)
        i = R.drawable.hotline_dq;
    }
    else if (laneType == 7 )
    {
      if (recommended == 0)
        i = R.drawable.hotline_hb;
      else if (recommended == 1)
        i = R.drawable.hotline_js;
      else if (recommended == 3)
        i = R.drawable.hotline_qd;
    }
    else if (laneType == 11 )
    {
      if (recommended == 5)
        i = R.drawable.ic_arrow_down;
      else if (recommended == 1)
        i = R.drawable.ic_analyze_total;
    }
    else if (laneType == 12 )
    {
      if (recommended == 8)
        i = R.drawable.ic_arrow_right_green_circle;
      else if (recommended == 3)
        i = R.drawable.ic_arrow_right;
    }
    else if (laneType == 14 )
      if (recommended == 1)
        i = R.drawable.ic_back;
      else if (recommended == 5)
        i = R.drawable.ic_btn_back;
    if (i == -1)
      i = c[laneType];
    return i;
  }

  /**
   * laneType is not used; a recommendation of 15 means none.
   */
  private boolean b(byte laneType, byte recommended) {
	return recommended != 15;
}
  
  // converts dp to px
  private int a(Context context, int dipValue) {
      int i = dipValue;
      // Zero is returned unchanged. A null context, or an exception during conversion, returns the
      // unconverted dp value.
      if (dipValue == 0) {
      } else if (context != null) {
          float f = dipValue;
          try {
              // The cast truncates: 22dp at density 1.33 gives 29.26, which becomes 29px.
              i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                      f, context.getResources().getDisplayMetrics());
          } catch (Exception ex) {
              ex.printStackTrace();
              ji.b(ex, "AMapNaviView",
                      "dp2px(int dipValue)");
          }
      }

      return i;
  }
}
