/*
 * Extends the shared mining-equipment callout for underground road-graph agents, adding a speed
 * and grade row and taking state from the agent's stats feature. The two constructors differ only
 * in whether a bunker supplier is passed on to the superclass. createShapeInternal adds its own
 * row before delegating, so the superclass's rows are registered after it.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.MiningEquipmentCalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class UndergroundMiningEquipmentCalloutShape<T extends GraphAgentEquipment<?, ? extends RoadGraphArc>> extends MiningEquipmentCalloutShape<T> {


    public UndergroundMiningEquipmentCalloutShape(T equipment, Supplier<Boolean> visibility, Image equipmentIcon,
                                                  Runnable showLogicHandler, Runnable showEquipmentInTableHandler,
                                                  Runnable hideCalloutHandler, Runnable calloutDragHandler, IMappings mappings) {
        super(equipment, visibility, equipmentIcon,
                showLogicHandler, showEquipmentInTableHandler, hideCalloutHandler, calloutDragHandler, mappings);
    }

    public UndergroundMiningEquipmentCalloutShape(T equipment, Supplier<Boolean> visibility, Image equipmentIcon,
                                                  Runnable showLogicHandler, Runnable showEquipmentInTableHandler,
                                                  Runnable hideCalloutHandler, Runnable calloutDragHandler, Supplier<Bunker<Material>> bunkerExtractor, IMappings mappings) {
        super(equipment, visibility, equipmentIcon,
                showLogicHandler, showEquipmentInTableHandler, hideCalloutHandler, calloutDragHandler, bunkerExtractor, mappings);
    }


    @Override
    protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
        // The speed and grade row is added only when a bunker supplier is present; a null supplier
        // skips it and leaves only the superclass rows.
        if (bunkerExtractor != null) {
            addRightTextBar(() -> getVelocity() + " " + UndergroundMessages.messages().SPEED_KM_PER_H + "  " + getGrade() + " ");
        }
        super.createShapeInternal(bunkerExtractor);
    }

    protected Color getStateColor() {
        // The GraphAgentStatsFeature slot is mapped to a colour through the mappings; agents
        // without that feature get white.
        return getObject().hasFeature(GraphAgentStatsFeature.class)
                ? mappings.slotsToColors().apply(
                getObject().getFeature(GraphAgentStatsFeature.class).currentSlot()) : Colors.white;
    }

    protected String getStateText() {
        // Same lookup as the colour, yielding the slot text, or an empty string when the feature
        // is absent.
        return getObject().hasFeature(GraphAgentStatsFeature.class)
                ? mappings.slotsToTexts().apply(
                getObject().getFeature(GraphAgentStatsFeature.class).currentSlot()) : "";
    }

}
