/*
 * Open-pit callout for mobile mining equipment. It adds a speed row and a grade row ahead of the
 * rows the parent MiningEquipmentCalloutShape builds, and colors the state bar from the
 * equipment's GraphAgentStatsFeature slot. The two constructors differ only in whether a bunker
 * supplier is passed to the parent.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.MiningEquipmentCalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class OpenpitMiningEquipmentCalloutShape<T extends MobileEquipment>
        extends MiningEquipmentCalloutShape<T> {

    public OpenpitMiningEquipmentCalloutShape(T equipment,
            Supplier<Boolean> visibility,
            Image equipmentIcon,
            Runnable showLogicHandler,
            Runnable showEquipmentInTableHandler,
            Runnable hideCalloutHandler,
            Runnable calloutDragHandler,
            IMappings mappings) {
        super(equipment, visibility, equipmentIcon, showLogicHandler, showEquipmentInTableHandler,
                hideCalloutHandler, calloutDragHandler, mappings);
    }

    public OpenpitMiningEquipmentCalloutShape(T equipment,
            Supplier<Boolean> visibility,
            Image equipmentIcon,
            Runnable showLogicHandler,
            Runnable showEquipmentInTableHandler,
            Runnable hideCalloutHandler,
            Runnable calloutDragHandler,
            Supplier<Bunker<Material>> bunkerExtractor,
            IMappings mappings) {
        super(equipment, visibility, equipmentIcon, showLogicHandler, showEquipmentInTableHandler,
                hideCalloutHandler, calloutDragHandler, bunkerExtractor, mappings);
    }

    /**
     * Rows are added before calling super.createShapeInternal, so speed and grade come first. They
     * are added only when the bunker supplier is non-null; when the supplier passed in is null,
     * only the parent's rows appear.
     */
    @Override
    protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
        if (bunkerExtractor != null) {
            // Acceleration is appended to the speed only while acceleration is simulated and the
            // graph agent is moving. Otherwise the row ends after the km/h unit.
            addRightTextBar(() -> getVelocity() + " "
                    + OpenPitMessages.messages().SPEED_KM_PER_H
                    + (isAccelerationSimulated() && object.getGraphAgent().isMoving()
                    ? (" " + getAcceleration() + " " + OpenPitMessages.messages().ACCELERATION_UNIT_MS)
                    : ""));
            addRightTextBar(this::getGrade);
        }
        super.createShapeInternal(bunkerExtractor);
    }

    /**
     * No GraphAgentStatsFeature means white here and an empty state text below.
     */
    @Override
    protected Color getStateColor() {
        return object.hasFeature(GraphAgentStatsFeature.class)
                ? mappings.slotsToColors()
                .apply(object.getFeature(GraphAgentStatsFeature.class).currentSlot())
                : Colors.white;
    }

    @Override
    protected String getStateText() {
        return object.hasFeature(GraphAgentStatsFeature.class)
                ? mappings.slotsToTexts()
                .apply(object.getFeature(GraphAgentStatsFeature.class).currentSlot())
                : "";
    }
}
