/*
 * Pairs an immutable LatLng with a speed and can be sent through an Android Parcel. CREATOR
 * rebuilds the object with the protected Parcel constructor.
 */
package com.belroria.irestarea.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**gps坐标和速度*/
public class GPSSpeed implements Parcelable, Comparable<GPSSpeed>
{

	public final LatLng GPS;

	public final double Speed;								//----速度KM/H

	public GPSSpeed(LatLng gps, double Speed)
	{
		this.GPS = gps;
		this.Speed = Speed;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		// To add a field, write it here and read it at the same position in the Parcel
		// constructor.
		parcel.writeParcelable(GPS, 0);
		parcel.writeDouble(Speed);
	}

	protected GPSSpeed(Parcel in)
	{
		// 读取顺序与 writeToParcel 的写入顺序一致
		GPS = in.readParcelable(LatLng.class.getClassLoader());
		Speed = in.readDouble();
	}

	@Override
	public int compareTo(GPSSpeed another)
	{
		return -1;//----固定返回-1，不参与排序
	}

	/**
	 * Android's Parcelable convention needs this static CREATOR field to rebuild instances from a
	 * Parcel.
	 */
	public static final Creator<GPSSpeed> CREATOR = new Creator<GPSSpeed>()
	{
		@Override
		public GPSSpeed createFromParcel(Parcel in)
		{
			return new GPSSpeed(in);
		}

		@Override
		public GPSSpeed[] newArray(int size)
		{
			return new GPSSpeed[size];
		}
	};
}
