/*
 * Maps a route's source or destination object to a localized object-type label for the routes
 * statistics view. Each method is an if-else chain in which the first matching type wins and
 * unmatched types give an empty string.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.core.Storage;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.ConveyorFlowNode;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.block.Block;

import jakarta.inject.Inject;

public class RoutesStatsPart extends com.quanotec.minetwin.application.parts.simulation.RoutesStatsPart {

    @Inject
    protected IMappings mappings;

    protected String getTransportationSourceTypeName(Source transportationSource) {
        // MineAreaFlowNode is labelled as a block only on the source side; the destination method
        // checks Block alone.
        if (transportationSource instanceof Block || transportationSource instanceof MineAreaFlowNode) {
            return OpenPitMessages.messages().OBJECT_BLOCK;
        } else if (transportationSource instanceof DumpArea) {
            return OpenPitMessages.messages().OBJECT_DUMP_AREA;
        } else if (transportationSource instanceof Storage) {
            return OpenPitMessages.messages().OBJECT_STORAGE;
        } else if (transportationSource instanceof Conveyor || transportationSource instanceof ConveyorFlowNode) {
            return OpenPitMessages.messages().OBJECT_CONVEYOR;
        } else if (transportationSource instanceof Crusher) {
            return OpenPitMessages.messages().OBJECT_CRUSHER;
        } else {
            // Unknown source types show as an empty cell, not an error.
            return "";
        }
    }

    protected String getTransportationDestinationTypeName(Destination transportationDestination) {
        // Unlike the source side, a MineAreaFlowNode destination falls through to the later checks
        // and, if none match, gets an empty label.
        if (transportationDestination instanceof Block) {
            return OpenPitMessages.messages().OBJECT_BLOCK;
        } else if (transportationDestination instanceof DumpArea) {
            return OpenPitMessages.messages().OBJECT_DUMP_AREA;
        } else if (transportationDestination instanceof Storage) {
            return OpenPitMessages.messages().OBJECT_STORAGE;
        } else if (transportationDestination instanceof Conveyor || transportationDestination instanceof ConveyorFlowNode) {
            return OpenPitMessages.messages().OBJECT_CONVEYOR;
        } else if (transportationDestination instanceof Crusher) {
            return OpenPitMessages.messages().OBJECT_CRUSHER;
        } else {
            // Unknown destination types show as an empty cell, not an error.
            return "";
        }
    }

}
