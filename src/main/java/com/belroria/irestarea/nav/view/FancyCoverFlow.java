package com.belroria.irestarea.nav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal card strip for the route and search cards: a Gallery that centres the selected card.
 * Items take FancyCoverFlow.LayoutParams (the Gallery's).
 */
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
