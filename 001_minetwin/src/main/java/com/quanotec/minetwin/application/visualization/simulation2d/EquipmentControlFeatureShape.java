/*
 * Builds a group anchored at the origin that holds one white horizontal segment running from (0,
 * 0) to (200, 0).
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.utils.Colors;

public class EquipmentControlFeatureShape extends GroupShape {

    public EquipmentControlFeatureShape(EquipmentControlFeature feature) {
        super(() -> new Point(0, 0));
        withShape(new SegmentShape(() -> new Segment(0, 0, 200, 0)).withLineColor(Colors.white));
    }

}
