/*
 * Immutable pair of a slot id and an int scene, set once in the constructor and only read
 * afterwards.
 */
package com.lannevel.union.sdk;

/**
 * 广告位：广告位 id 与场景
 */
public class UnionAdSlot {
    private final String slotId;
    private final int scene;

    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }
}
