/*
 * Open-pit variant of the conveyor callout that changes only how the state bar is colored and
 * labelled. Both come from the current slot of the conveyor's EquipmentStatsFeature, looked up in
 * the color and text tables of the mappings passed to the constructor. Every row of the panel is
 * left to the parent class.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class ConveyorCalloutShape extends com.quanotec.minetwin.application.visualization.simulation2d.callouts.ConveyorCalloutShape {

    public ConveyorCalloutShape(Conveyor object,
                                Supplier<Point> point,
                                Supplier<Boolean> visibility,
                                Supplier<String> titleLabel,
                                Image icon,
                                Runnable showLogicHandler,
                                Runnable showInTableHandler,
                                Runnable hideCalloutHandler,
                                Runnable calloutDragHandler,
                                IMappings mappings) {
        super(object, point, visibility,
                titleLabel, icon,
                showLogicHandler, showInTableHandler,
                hideCalloutHandler, calloutDragHandler,
                mappings);
    }

    /**
     * A conveyor without EquipmentStatsFeature gets Colors.white rather than a slot color.
     */
    @Override
    protected Color getStateColor() {
        return object.hasFeature(EquipmentStatsFeature.class) ?
                mappings.slotsToColors().apply(
                        object.getFeature(EquipmentStatsFeature.class).currentSlot()
                ) :
                Colors.white;
    }

    /**
     * Returns an empty label in the same no-feature case, so the color and the text agree on
     * whether stats exist.
     */
    @Override
    protected String getStateText() {
        return object.hasFeature(EquipmentStatsFeature.class) ?
                mappings.slotsToTexts().apply(
                        object.getFeature(EquipmentStatsFeature.class).currentSlot()
                ) :
                "";
    }
}
