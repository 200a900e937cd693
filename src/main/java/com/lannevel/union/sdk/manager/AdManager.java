/*
 * Single shared manager; preloadDrawAdWf only logs the slot id and scene under UAD_LOG, and a null
 * slot throws on getSlotId.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

/**
 * 广告管理
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * 请求预加载该广告位的下一轮 draw 广告瀑布流；各家的加载器不在本代码中，只记下请求。
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        BLogger.d("UAD_LOG", "preloadDrawAdWf slotId=" + slot.getSlotId() + " scene=" + slot.getScene());
    }
}
