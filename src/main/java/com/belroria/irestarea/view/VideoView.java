package com.belroria.irestarea.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera and TV stream player of the live screens (ijkplayer-style API): the texture player
 * with its info, error and completion listeners.
 */
public class VideoView extends CustomTextureView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
