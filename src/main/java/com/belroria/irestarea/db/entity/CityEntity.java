/*
 * Describes a city row for the t_city table. The @Column fields are the ones marked for storage.
 * pinyin is an unannotated field, set only by the two-argument constructor, that holds index
 * letters.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

import java.io.Serializable;

@Table("t_city")
public class CityEntity extends BaseEntity implements Serializable
{
	@Column
	public String	code;
	@Column
	public String	name;
	@Column
	public String	gps;
	@Column
	public int		orderId;
	@Column
	public int		radius;
	public String 	pinyin;//索引*  汉字拼音首字母

	public CityEntity()
	{
		super();
	}

	public CityEntity(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	/**
	 * Writes the inherited id field directly, puts the city argument into name, and leaves orderId
	 * at 0.
	 */
	public CityEntity(int id, String code, String city, String gps, int radius) {
		super();
		this.id = id;
		this.code = code;
		this.name = city;
		this.gps = gps;
		this.radius = radius;
	}

	@Override
	public String toString() {
		return "CityEntity{" +
				"city='" + name + '\'' +
				", id=" + id +
				", code='" + code + '\'' +
				", gps='" + gps + '\'' +
				'}';
	}
}
