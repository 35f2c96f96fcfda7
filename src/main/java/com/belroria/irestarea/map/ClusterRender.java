/*
 * Supplies the drawable for a cluster holding the given item count.
 */
package com.belroria.irestarea.map;

import android.graphics.drawable.Drawable;

public interface ClusterRender {
    
    public Drawable getDrawAble(int clusterNum);
}
