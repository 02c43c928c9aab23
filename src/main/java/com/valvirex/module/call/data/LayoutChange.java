package com.valvirex.module.call.data;

import java.util.ArrayList;

/**
 * A layout change as posted sticky on the bus (3025).
 */
public class LayoutChange {

    private final boolean needUpdate;
    private final boolean isDraw;
    private final boolean callDrop;
    private final int maxVisibleCount;
    private final ArrayList<SDKLayoutInfo> layoutInfos;

    public LayoutChange(boolean needUpdate, boolean isDraw, boolean callDrop, int maxVisibleCount,
                        ArrayList<SDKLayoutInfo> layoutInfos) {
        this.needUpdate = needUpdate;
        this.isDraw = isDraw;
        this.callDrop = callDrop;
        this.maxVisibleCount = maxVisibleCount;
        this.layoutInfos = layoutInfos;
    }

    public ArrayList<SDKLayoutInfo> getLayoutInfos() {
        return layoutInfos;
    }

    @Override
    public String toString() {
        return "LayoutChange{needUpdate=" + needUpdate + ", isDraw=" + isDraw + ", callDrop=" + callDrop
                + ", maxVisibleCount=" + maxVisibleCount + ", layoutInfos=" + layoutInfos + "}";
    }
}
