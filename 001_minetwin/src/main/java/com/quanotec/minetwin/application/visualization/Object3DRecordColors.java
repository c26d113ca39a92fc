/*
 * Builds a record's display colour, using the default colour when the record has none and taking
 * opacity from its transparency.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.minetwin.datamodel.Object3DRecord;

import java.awt.Color;

public final class Object3DRecordColors {

    private Object3DRecordColors() {
    }

    public static Color displayColor(Object3DRecord record, Color defaultColor) {
        Color base = record.getColor() == null ? defaultColor : record.getColor();
        double transparency = Math.min(Math.max(record.getTransparency(), 0.0), 1.0);
        // Transparency is clamped to 0..1 and inverted: 0.25 gives alpha round(191.25) = 191.
        int alpha = (int) Math.round((1.0 - transparency) * 255.0);
        return new Color(base.getRed(), base.getGreen(), base.getBlue(), alpha);
    }

}
