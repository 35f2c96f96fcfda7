/*
 * Single-method callback that hands implementers a View together with its integer position.
 */
package com.belroria.irestarea.nav.view;

import android.view.View;

public interface FancyCoverFlowItemChange {
	void onFlowItemChange(View view, int position);
}
