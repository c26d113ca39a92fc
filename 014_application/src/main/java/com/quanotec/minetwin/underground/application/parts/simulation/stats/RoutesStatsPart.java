/*
 * Supplies underground labels for the routes stats table: a type name for each transportation
 * source and destination, and a transportation type for each piece of equipment. The two type name
 * methods test instanceof one check at a time and return the localized name of the first match, or
 * an empty string when nothing matches. The equipment method maps the flow graph's equipment modes
 * to names and falls back to the inherited method otherwise.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.core.Storage;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.ConveyorFlowNode;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.graph.flows.UndergroundFlowGraph;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

/**
 * Has the same simple name as its superclass, hence the fully qualified extends clause.
 */
public class RoutesStatsPart extends com.quanotec.minetwin.application.parts.simulation.RoutesStatsPart{

    @Override
    protected String getTransportationSourceTypeName(Source transportationSource) {
        // Checks run top to bottom and the first match wins, so an object of several listed types
        // gets the earliest label. Mine area flow nodes count as stopes, and conveyor flow nodes
        // count as conveyors.
        if (transportationSource instanceof Stope || transportationSource instanceof MineAreaFlowNode){
            return UndergroundMessages.messages().OBJECT_STOPE;
        }
        // Ore pass loading points and ore passes share one label.
        if (transportationSource instanceof OrePassLoadingPoint){
            return UndergroundMessages.messages().OBJECT_ORE_PASS;
        }
        if (transportationSource instanceof OrePass){
            return UndergroundMessages.messages().OBJECT_ORE_PASS;
        }
        if (transportationSource instanceof Storage){
            return UndergroundMessages.messages().OBJECT_STORAGE;
        }
        if (transportationSource instanceof Conveyor || transportationSource instanceof ConveyorFlowNode){
            return UndergroundMessages.messages().OBJECT_CONVEYOR;
        }
        if (transportationSource instanceof Crusher){
            return UndergroundMessages.messages().OBJECT_CRUSHER;
        }
        if (transportationSource instanceof CrossDockPoint) {
            return UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT;
        }
        if (transportationSource instanceof MobileFeeder) {
            return UndergroundMessages.messages().OBJECT_MOBILE_FEEDER;
        }
        // Any source of an unlisted type gets an empty label, not null.
        return "";
    }

    @Override
    protected String getTransportationDestinationTypeName(Destination transportationDestination) {
        // Unlike the source checks, there is no mine area flow node case here. Mobile feeders are
        // also tested before storage, whereas the source checks test them last.
        if (transportationDestination instanceof Stope){
            return UndergroundMessages.messages().OBJECT_STOPE;
        }
        if (transportationDestination instanceof OrePass){
            return UndergroundMessages.messages().OBJECT_ORE_PASS;
        }
        if (transportationDestination instanceof OrePassLoadingPoint){
            return UndergroundMessages.messages().OBJECT_ORE_PASS;
        }
        if (transportationDestination instanceof MobileFeeder) {
            return UndergroundMessages.messages().OBJECT_MOBILE_FEEDER;
        }
        if (transportationDestination instanceof Storage){
            return UndergroundMessages.messages().OBJECT_STORAGE;
        }
        if (transportationDestination instanceof Conveyor || transportationDestination instanceof ConveyorFlowNode){
            return UndergroundMessages.messages().OBJECT_CONVEYOR;
        }
        if (transportationDestination instanceof Crusher){
            return UndergroundMessages.messages().OBJECT_CRUSHER;
        }
        if (transportationDestination instanceof CrossDockPoint) {
            return UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT;
        }
        return "";
    }

    @Override
    protected String getTransportationType(Equipment equipment) {
        // Without a model there is no flow graph to ask, so the inherited method decides.
        if (model != null) {
            // The mode may be a constant of FlowGraph.EquipmentMode or of
            // UndergroundFlowGraph.UndergroundEquipmentMode, hence Enum<?>. Enum constants are
            // singletons, so == compares them exactly.
            Enum<?> equipmentMode = model.getFlowGraph().getEquipmentMode(equipment);
            if (equipmentMode == FlowGraph.EquipmentMode.ROAD) {
                return MineTwinMessages.messages().ROAD;
            } else if (equipmentMode == UndergroundFlowGraph.UndergroundEquipmentMode.SHUTTLE_CAR) {
                return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
            } else if (equipmentMode == UndergroundFlowGraph.UndergroundEquipmentMode.RAIL_VEYOR) {
                return UndergroundMessages.messages().OBJECT_RAIL_VEYOR;
            } else if (equipmentMode == UndergroundFlowGraph.UndergroundEquipmentMode.SKIP_HOIST) {
                return UndergroundMessages.messages().OBJECT_SKIP_HOIST;
            }
        }
        // Reached when there is no model, or when the mode is none of the four above, including a
        // null mode.
        return super.getTransportationType(equipment);
    }
}
