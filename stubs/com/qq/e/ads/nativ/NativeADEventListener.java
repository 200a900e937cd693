/*
 * Stand-in for the gdt ad network SDK's ad event listener (com.qq.e.ads.nativ), which is not
 * served: the callbacks that the union SDK implements.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
