/*
 * Marker interface with no members, implemented by ItemFlipper.
 */
package com.belroria.irestarea.bean;

public interface Item {
}
