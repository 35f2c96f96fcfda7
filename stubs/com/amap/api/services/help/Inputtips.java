// Stand-in for the AMap search SDK's Inputtips: only its listener type is used.
package com.amap.api.services.help;

import java.util.List;

public final class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
