/*
 * Turns an AMap navigation route's guide steps into a readable turn-by-turn list. The first row
 * shows the start with the given start address, and the last row shows the end with the given end
 * address. Each row in between reads as a sentence: the distance driven, a turn phrase and icon
 * chosen from the step's icon type, and the road name when the step has one. Views are reused
 * through ViewHolder, and a null guide list gives an empty list.
 */
package com.belroria.irestarea.nav.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviGuide;
import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.NumberUtil;

import java.util.List;

/**
 * 自定义ListAdapter类
 *
 */
public class RoutePlanInfoAdapter extends BaseAdapter {
	private Activity mContext;
	private List<AMapNaviGuide> mMapNaviGuides;
	private String startAddress;
	private String endAddress;
	private static final String DRIVER = "行驶";
	public RoutePlanInfoAdapter(Activity context, List<AMapNaviGuide> aMapNaviGuides, String start_address, String end_address) {
		super();
		mContext = context;
		mMapNaviGuides = aMapNaviGuides;
		startAddress = start_address;
		endAddress = end_address;

	}

	@Override
	public int getCount() {
		return mMapNaviGuides == null ? 0 : mMapNaviGuides.size();
	}

	@Override
	public Object getItem(int position) {
		return mMapNaviGuides == null ? null : mMapNaviGuides.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_nav_detatil, null);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			viewHolder.view = convertView.findViewById(R.id.view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AMapNaviGuide aMapNaviGuide = mMapNaviGuides.get(position);
		// getLength is in metres despite the variable name. Up to 1000 it is shown as metres, for
		// example 850 gives "850米".
		int km = aMapNaviGuide.getLength();
		String resultKM = km+ "米";
		// Above 1000 it is converted to kilometres, for example 1530 passes 1.53f to NumberUtil
		// with one decimal place requested, followed by 公里. Exactly 1000 stays "1000米".
		if (km > 1000){
			resultKM = NumberUtil.getFloatFromFloatRoundHalfUp(km/1000f,1) + "公里";
		}
		// The start and end rows replace the step text entirely, so the first and last steps' own
		// distances and turns are never shown. With a single step, only the start row appears.
		if (position == 0){
			viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_begin);
			viewHolder.tv_detail.setText("起点（"+ startAddress +"）");
			viewHolder.view.setVisibility(View.GONE);
		}else if( position == mMapNaviGuides.size() - 1){
			viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_end);
			viewHolder.tv_detail.setText("终点("+ endAddress +")");
			viewHolder.view.setVisibility(View.GONE);
		}else{
			int type = aMapNaviGuide.getIconType();
			// The divider view is hidden in every branch.
			viewHolder.view.setVisibility(View.GONE);
			String name =DRIVER+ resultKM ;
			// Each listed icon type sets an icon and a phrase; any type not listed falls through
			// to the straight-ahead icon and phrase.
			if (type ==  AMapNaviGuide.IconTypeLeft ) {
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_left);
				name = name +"后向左转";
			} else if(type == AMapNaviGuide.IconTypeRight){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_right);
				name = name +"后向右转，进入";
			}else if( type == AMapNaviGuide.IconTypeLeftFront ){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_leftfront);
				name = name +"后向左前方转弯，进入";
			}else if(type == AMapNaviGuide.IconTypeRightFront){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_rightfront);
				name = name + "后向右前方转弯，进入";
			}else if( type == AMapNaviGuide.IconTypeLeftBack ){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_leftandaround);
				name = name + "后向左后方，进入";
			}else if( type == AMapNaviGuide.IconTypeRightBack ){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_rightandaround);
				name = name + "后向后右方，进入";
			}else if( type == AMapNaviGuide.IconTypeLeftAndAround ){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_leftandaround);
				name = name +"后向左转掉头，进入";
			}else if( type == AMapNaviGuide.IconTypeStraight ){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_front);
				name = name +"后直行，进入";
			}else if( type == AMapNaviGuide.IconTypeArrivedDestination ){
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_front);
				name = name +"后到达终点附近";
			}else{
				viewHolder.iv_icon.setImageResource(R.drawable.nav_detail_front);
				name = name +"后直行，进入";
			}
			if( aMapNaviGuide.getName() != null){
				// Adds "，进入" before the road name only when the phrase lacks it. A left turn ends
				// without it, so it is inserted, while a right turn already ends with it, so the
				// name follows directly.
				name = (name.endsWith("，进入") ? name : name +"，进入")+ aMapNaviGuide.getName();
			}
			viewHolder.tv_detail.setText(name);
		}
		return convertView;
	}

	/**
	 * Holds the cached icon, text and divider of one row, and is stored in the row's tag.
	 */
	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_detail;
		View view;
	}
}
