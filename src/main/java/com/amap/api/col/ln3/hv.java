package com.amap.api.col.ln3;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import net.ossrs.yasea.R;

/**
 * Non-cancelable progress dialog showing an image that spins continuously.
 */
public class hv extends DialogFragment
{
  private Animation a;

  public Dialog onCreateDialog(Bundle bundle)
  {
    return a(getActivity());
  }

  private Dialog a(Context context)
  {
    Dialog dialog = new Dialog(context);
    // 1 is FEATURE_NO_TITLE. It must be requested before setContentView.
    dialog.requestWindowFeature(1);
    // A transparent window background leaves only the inflated view visible.
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    View view = ie.a(getActivity(), 2130903049, null);
    ImageView imageView = (ImageView)view.findViewById(R.dimen.abc_text_size_display_2_material);
    // endless spin around the image center
    this.a = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    this.a.setRepeatCount(-1);
    this.a.setInterpolator(new LinearInterpolator());
    // Each turn takes 2 seconds, and the linear interpolator keeps the speed constant.
    this.a.setDuration(2 * 1000L);
    this.a.setRepeatCount(-1);
    imageView.startAnimation(this.a);
    dialog.setContentView(view);
    // Back and outside touches do not close it, so it must be dismissed from code.
    dialog.setCancelable(false);
    return dialog;
  }

  public void onDismiss(DialogInterface dialogInterface)
  {
    super.onDismiss(dialogInterface);
    // a is null if the dialog was never created.
    if (this.a != null)
      this.a.cancel();
  }
}
