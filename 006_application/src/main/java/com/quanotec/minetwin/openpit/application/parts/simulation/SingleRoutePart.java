/*
 * Specializes the generic single-route panel for open-pit objects by mapping route sources,
 * destinations and equipment to localized type names and icons. Each method checks instanceof
 * branches in a fixed order and returns the first match. An unmatched object gets an empty string
 * or an empty GroupShape, never null.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.minetwin.core.Storage;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.ConveyorFlowNode;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.loadout.Loader;

public class SingleRoutePart extends com.quanotec.minetwin.application.parts.simulation.SingleRoutePart {

    /**
     * Both a Block and a MineAreaFlowNode are labelled as a block, and both a Conveyor and a
     * ConveyorFlowNode as a conveyor. For example, a DumpArea source returns OBJECT_DUMP_AREA.
     */
    @Override
    protected String getTransportationSourceTypeName(Source transportationSource) {
        if(transportationSource instanceof Block || transportationSource instanceof MineAreaFlowNode) {
            return OpenPitMessages.messages().OBJECT_BLOCK;
        } else if(transportationSource instanceof DumpArea) {
            return OpenPitMessages.messages().OBJECT_DUMP_AREA;
        } else if(transportationSource instanceof Storage) {
            return OpenPitMessages.messages().OBJECT_STORAGE;
        } else if(transportationSource instanceof Conveyor || transportationSource instanceof ConveyorFlowNode) {
            return OpenPitMessages.messages().OBJECT_CONVEYOR;
        } else if(transportationSource instanceof Crusher) {
            return OpenPitMessages.messages().OBJECT_CRUSHER;
        }
        // Any other source type falls through to an empty label.
        return "";
    }

    @Override
    protected String getTransportationDestinationTypeName(Destination transportationDestination) {
        // Unlike the source mapping, MineAreaFlowNode is not tested here, so such a destination is
        // labelled only if it also matches one of the later types, and otherwise gets an empty
        // string.
        if(transportationDestination instanceof Block) {
            return OpenPitMessages.messages().OBJECT_BLOCK;
        } else if(transportationDestination instanceof DumpArea) {
            return OpenPitMessages.messages().OBJECT_DUMP_AREA;
        } else if(transportationDestination instanceof Storage) {
            return OpenPitMessages.messages().OBJECT_STORAGE;
        } else if(transportationDestination instanceof Conveyor || transportationDestination instanceof ConveyorFlowNode) {
            return OpenPitMessages.messages().OBJECT_CONVEYOR;
        } else if(transportationDestination instanceof Crusher) {
            return OpenPitMessages.messages().OBJECT_CRUSHER;
        }
        return "";
    }

    /**
     * Only trucks and loaders have icons. Any other equipment gets a new empty GroupShape, so
     * callers always receive a shape.
     */
    @Override
    protected GroupShape getEquipmentImage(Equipment eqipment) {
        if (eqipment instanceof Truck) {
            return getImageIcon("icons/truck.png");
        } else if (eqipment instanceof Loader) {
            return getImageIcon("icons/loader.png");
        }
        return new GroupShape();
    }
}
