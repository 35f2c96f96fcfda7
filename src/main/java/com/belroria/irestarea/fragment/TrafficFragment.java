/*
 * Binds the traffic_fragment layout through the ContentView annotation and overrides
 * BaseFragment's view, data and click hooks with empty bodies.
 */
package com.belroria.irestarea.fragment;

import android.view.View;

import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.ContentView;

@ContentView(R.layout.traffic_fragment)
public class TrafficFragment extends BaseFragment{

	@Override
	public void initView(View contentView) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
	}

}
