/*
 * Serializable Item holding a position nPos and a URL sUrl, which the two-argument constructor
 * sets together.
 */
package com.belroria.irestarea.bean;

import java.io.Serializable;

public class ItemFlipper implements Item, Serializable {

	public int nPos;
	public String sUrl;

	public ItemFlipper(int nPos, String sUrl) {
		this.sUrl = sUrl;
		this.nPos = nPos;
	}

	public ItemFlipper() {
	}
}
