/*
 * Describes one camera, from either the city or the expressway set, with its codes, coordinates,
 * image and video addresses, and a distance used for ordering. Neither constructor sets the
 * distance. Callers fill it with setDis, and compareTo then lets a list be sorted nearest first.
 * The live flag likewise starts false and changes only through setLive.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

/**
 * 摄像头信息
 * 附近摄像头，市内摄像头
 */
public class CityCamEntity extends BaseEntity implements Comparable<CityCamEntity>
{
	/**
	 * c:摄像头编码,g:摄像头坐标wgs,u:用于，拼接成市缩率地址（静态视频）
	 * fg:摄像头投影辨识编码,最后防止重复点标记用的,id:与云平台对接的唯一标志
	 * */
	private String c, g, u, id, fg, tu, loc, mapurl;
	private String v;
	private String pid_yz;
	/**
	 * Only set through setDis; it is 0 until then, so unsorted cameras all tie when compared.
	 */
	private  float dis;//----距离
	private boolean isLive = false;
	/**
	 * Values for the public from field. The constructor stores whatever int it is given without
	 * checking it against these two.
	 */
	public static final int CAMERA_FROM_CITY = 1;//---摄像头--城市
	public static final int CAMERA_FROM_EXPRESSWAY = 2;//----摄像头--高速
	public int from;//----摄像头-城市/高速

	public CityCamEntity()
	{
		super();
	}

	/**
	 * 
	 * @param c			摄像头编码
	 * @param g			摄像头坐标wgs
	 * @param u			用于，拼接成市缩率地址（静态视频）
	 * @param id		与云平台对接的唯一标志
	 * @param fg		摄像头投影辨识编码,最后防止重复点标记用的
	 * @param tu		缩略图
	 * @param loc		位置信息----摄像头名称
	 * @param mapurl	地图预览图
	 * @param from		摄像头-城市/高速
	 * @param v			视屏地址
	 * @param pid_yz	企方用的
	 */
	public CityCamEntity(String c, String g, String u, String id, String fg, String tu, String loc, String mapurl, int from, String v, String pid_yz)
	{
		super();
		this.c = c;
		this.g = g;
		this.u = u;
		this.id = id;
		this.fg = fg;
		this.tu = tu;
		this.loc = loc;
		this.mapurl = mapurl;
		this.from = from;
		this.v = v;
		this.pid_yz = pid_yz;
	}

	public String getC()
	{
		return c;
	}

	public void setC(String c)
	{
		this.c = c;
	}

	public String getG()
	{
		return g;
	}

	public void setG(String g)
	{
		this.g = g;
	}

	public String getU()
	{
		return u;
	}

	public void setU(String u)
	{
		this.u = u;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getFg()
	{
		return fg;
	}

	public void setFg(String fg)
	{
		this.fg = fg;
	}

	public String getTu()
	{
		return tu;
	}

	public void setTu(String tu)
	{
		this.tu = tu;
	}

	public String getLoc()
	{
		return loc;
	}

	public void setLoc(String loc)
	{
		this.loc = loc;
	}

	public String getMapurl()
	{
		return mapurl;
	}

	public void setMapurl(String mapurl)
	{
		this.mapurl = mapurl;
	}


	public float getDis() {
		return dis;
	}

	public void setDis(float dis) {
		this.dis = dis;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getPid_yz() {
		return pid_yz;
	}

	public void setPid_yz(String pid_yz) {
		this.pid_yz = pid_yz;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	@Override
	public String toString()
	{
		// isLive is left out of the string, so two cameras that differ only in that flag print the
		// same.
		return "CityCamEntity{" +
				"c='" + c + '\'' +
				", g='" + g + '\'' +
				", u='" + u + '\'' +
				", id='" + id + '\'' +
				", fg='" + fg + '\'' +
				", tu='" + tu + '\'' +
				", loc='" + loc + '\'' +
				", pid_yz='" + pid_yz + '\'' +
				", mapurl='" + mapurl + '\'' +
				", dis=" + dis +
				", v='" + v + '\'' +
				", from=" + from +
				'}';
	}

	@Override
	public int compareTo(CityCamEntity o)
	{

		// Sorts ascending by distance: a camera at 1.5 comes before one at 3.0, and equal
		// distances compare as 0. Float.compare also places NaN after every other value.
		return Float.compare(this.getDis(), o.getDis());

	}
}
