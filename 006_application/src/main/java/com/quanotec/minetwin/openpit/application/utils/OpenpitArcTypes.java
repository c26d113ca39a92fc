package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.ArcType;

import java.util.Arrays;

/**
 * Arc type lists without RAIL_VEYOR, keeping the source order.
 */
public final class OpenpitArcTypes {

    private OpenpitArcTypes() {
    }

    /**
     * Returns all the mine arc assignable arc types except RAIL_VEYOR
     */
    public static ArcType[] getVisibleMineArcTypes() {
        // The source array is left untouched, and a new array is built on every call.
        return Arrays.stream(Utils.getMineArcAssignableArcTypes()).filter(t -> t != ArcType.RAIL_VEYOR)
                .toArray(i -> new ArcType[i]);
    }

    /**
     * Returns all the arc types except RAIL_VEYOR
     */
    public static ArcType[] getDxfImportLayerArcTypes() {
        return Arrays.stream(ArcType.values()).filter(t -> t != ArcType.RAIL_VEYOR)
                .toArray(i -> new ArcType[i]);
    }

}
