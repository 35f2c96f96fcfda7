/*
 * Binds place results (PoiDetailBean) into numbered rows showing name, distance and detail
 * address, with two actions per row. Start navigation opens RoutePlanningDialog from the user's
 * located position to that row's coordinates. Look details returns the row index to the calling
 * Activity with result code 100 and closes it. Views are recycled through a ViewHolder, and each
 * button's tag holds the row position, so a click handler reads the index of the row the view
 * currently shows.
 */
package com.belroria.irestarea.nav.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.nav.RoutePlanningDialog;
import com.belroria.irestarea.nav.entity.NavAddressEntity;
import com.belroria.irestarea.nav.entity.PoiDetailBean;
import com.belroria.irestarea.utils.DensityUtil;

import java.util.List;

/**
 * 自定义ListAdapter类
 *
 */
public class NaviInfoListAdapter extends BaseAdapter {
	private List<PoiDetailBean> listInfo;
	private Activity mContext;
	private static final String TAG = NaviInfoListAdapter.class.getSimpleName();

	public NaviInfoListAdapter(List<PoiDetailBean> listInfo, Activity context) {
		super();
		this.listInfo = listInfo;
		this.mContext = context;
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public int getCount() {
		return listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns 0, not the bean; row data is read from listInfo by position.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (reusableView == null) {
			viewHolder = new ViewHolder();
			reusableView = LayoutInflater.from(mContext).inflate(
					R.layout.item_nav_list, null);
			viewHolder.tv_name = (TextView) reusableView.findViewById(R.id.tv_name);
			viewHolder.tv_distance =  (TextView) reusableView.findViewById(R.id.tv_distance);
			viewHolder.tv_location =  (TextView) reusableView.findViewById(R.id.tv_location);
			viewHolder.ll_look_details = (LinearLayout) reusableView.findViewById(R.id.ll_look_details);
			viewHolder.rl_root = (RelativeLayout) reusableView.findViewById(R.id.rl_root);
			// The layout file's bottom margin is captured once per inflated view, so it can be
			// restored when a view that was the last row is recycled for another row.
			viewHolder.defaultBottomMargin = ((RelativeLayout.LayoutParams) viewHolder.rl_root.getLayoutParams()).bottomMargin;
			viewHolder.tv_num = (TextView) reusableView.findViewById(R.id.tv_number);
			viewHolder.ll_startnav = (LinearLayout) reusableView.findViewById(R.id.ll_startnav);
			reusableView.setTag(viewHolder);
		} else {
			reusableView = (View) reusableView;
			viewHolder = (ViewHolder) reusableView.getTag();
		}
		// Tags are reset on every bind because a recycled view may have shown another position;
		// both listeners below read the index from these tags.
		viewHolder.ll_look_details.setTag(position);
		viewHolder.ll_startnav.setTag(position);
		// Numbering starts at 1, so position 0 shows "1.".
		viewHolder.tv_num.setText(position +1+".");
		viewHolder.tv_name.setText(listInfo.get(position).getAddress());
		viewHolder.tv_distance.setText("距离"+listInfo.get(position).getDistance()+"千米");
		viewHolder.tv_location.setText(listInfo.get(position).getAddressDetail());
		viewHolder.ll_startnav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				// Coordinates always come from the bean, so goNavi receives a non-null LatLng from
				// this path.
				LatLng latLng = new LatLng(listInfo.get(position).getLatitude(), listInfo.get(position).getLongitude());
				goNavi(position,latLng);
			}
		});
		viewHolder.ll_look_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				int position = (Integer) view.getTag();
				intent.putExtra("position", position);
				// Result code 100 with the "position" extra is the only result a row sends back
				// before the Activity closes.
				mContext.setResult(100, intent);
				mContext.finish();
			}
		});

		// Only the last row gets a 15dp bottom margin. For example, with 5 items position 4 gets
		// 15dp and positions 0 to 3 go back to the captured default, which undoes the extra margin
		// on a recycled view.
		if (position == listInfo.size() -1){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_root.getLayoutParams();
			layoutParams.bottomMargin = DensityUtil.dip2px(mContext,15);
			viewHolder.rl_root.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_root.getLayoutParams();
			layoutParams.bottomMargin = viewHolder.defaultBottomMargin;
			viewHolder.rl_root.setLayoutParams(layoutParams);
		}
		return reusableView;
	}

	/**
	 * Opens the route planning screen from the user's position to this row.
	 */
	private void goNavi(int position, LatLng latLonPoint) {

		if (latLonPoint != null) {

			Intent intent	= new Intent(mContext, RoutePlanningDialog.class);//跳转到导航详情页
			// Entries of listInfo are assigned to NavAddressEntity, so PoiDetailBean must be that
			// type or a subtype of it.
			NavAddressEntity bean =  listInfo.get(position);
			// The start is the user's located GPS position with a fixed label; the end is this
			// row's coordinates and address.
			intent.putExtra("start_position", RestAreaApplication.getInstance().mUser.getLocatedCityGPS());
			intent.putExtra("start_address", "我的位置");
			intent.putExtra("end_position", latLonPoint);
			intent.putExtra("end_address",bean.getAddress());
			mContext.startActivity(intent);
		}
	}

	/**
	 * Holds the cached child views of one row plus that row's original bottom margin, and is
	 * stored in the row's tag.
	 */
	static class ViewHolder {
		TextView tv_name;
		TextView tv_distance;
		TextView tv_location;
		TextView tv_num;
		LinearLayout ll_look_details;
		LinearLayout ll_startnav;
		public RelativeLayout rl_root;
		int defaultBottomMargin;
	}

}
