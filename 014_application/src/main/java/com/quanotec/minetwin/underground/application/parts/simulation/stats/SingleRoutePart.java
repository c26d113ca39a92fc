/*
 * Adapts the shared route view to underground objects by turning sources, destinations, equipment
 * modes and equipment types into localized labels and icons. Each lookup runs instanceof or mode
 * checks in a fixed order and returns on the first hit. When nothing matches, it returns an empty
 * string, the base class result or an empty GroupShape.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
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
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

/**
 * Shares its simple name with the class it extends, so the superclass has to be named by its full
 * package.
 */
public class SingleRoutePart extends com.quanotec.minetwin.application.parts.simulation.SingleRoutePart {

	/**
	 * The first matching check wins. Mine-area flow nodes are labelled as stopes, ore-pass loading
	 * points as ore passes, and conveyors and conveyor flow nodes share the conveyor label.
	 */
	protected String getTransportationSourceTypeName(Source transportationSource) {
		if (transportationSource instanceof Stope)
			return UndergroundMessages.messages().OBJECT_STOPE;
		if (transportationSource instanceof MineAreaFlowNode)
			return UndergroundMessages.messages().OBJECT_STOPE;
		if (transportationSource instanceof OrePassLoadingPoint)
			return UndergroundMessages.messages().OBJECT_ORE_PASS;
		if (transportationSource instanceof OrePass)
			return UndergroundMessages.messages().OBJECT_ORE_PASS;
		if (transportationSource instanceof Storage)
			return UndergroundMessages.messages().OBJECT_STORAGE;
		if (transportationSource instanceof Conveyor || transportationSource instanceof ConveyorFlowNode)
			return UndergroundMessages.messages().OBJECT_CONVEYOR;
		if (transportationSource instanceof Crusher)
			return UndergroundMessages.messages().OBJECT_CRUSHER;
		if (transportationSource instanceof CrossDockPoint)
			return UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT;
		if (transportationSource instanceof MobileFeeder)
			return UndergroundMessages.messages().OBJECT_MOBILE_FEEDER;
		// Sources of any other type get an empty label.
		return "";
	}

	/**
	 * Mirrors the source lookup with a different set of checks: there is no mine-area flow node
	 * case, and mobile feeders are tested before storage. An object that is both would therefore
	 * be a mobile feeder here but storage as a source.
	 */
	protected String getTransportationDestinationTypeName(
			Destination transportationDestination) {
		if (transportationDestination instanceof Stope)
			return UndergroundMessages.messages().OBJECT_STOPE;
		if (transportationDestination instanceof OrePass)
			return UndergroundMessages.messages().OBJECT_ORE_PASS;
		if (transportationDestination instanceof OrePassLoadingPoint)
			return UndergroundMessages.messages().OBJECT_ORE_PASS;
		if (transportationDestination instanceof MobileFeeder)
			return UndergroundMessages.messages().OBJECT_MOBILE_FEEDER;
		if (transportationDestination instanceof Storage)
			return UndergroundMessages.messages().OBJECT_STORAGE;
		if (transportationDestination instanceof Conveyor || transportationDestination instanceof ConveyorFlowNode)
			return UndergroundMessages.messages().OBJECT_CONVEYOR;
		if (transportationDestination instanceof Crusher)
			return UndergroundMessages.messages().OBJECT_CRUSHER;
		if (transportationDestination instanceof CrossDockPoint)
			return UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT;
		// Unmatched destinations also yield an empty string.
		return "";
	}
	
	@Override
	protected String getTransportationType(Equipment equipment) {
		// Null equipment skips the mode lookup and goes straight to the base class.
		if (equipment != null) {
			// The mode is held as Enum<?> because it may be a constant of FlowGraph.EquipmentMode
			// or of UndergroundEquipmentMode, and the == checks compare constants by identity.
			Enum<?> mode = getModel().getFlowGraph().getEquipmentMode(equipment);
			if (mode == FlowGraph.EquipmentMode.ROAD)
				return MineTwinMessages.messages().ROAD;
			if (mode == UndergroundFlowGraph.UndergroundEquipmentMode.SHUTTLE_CAR)
				return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
			if (mode == UndergroundFlowGraph.UndergroundEquipmentMode.RAIL_VEYOR)
				return UndergroundMessages.messages().OBJECT_RAIL_VEYOR;
			if (mode == UndergroundFlowGraph.UndergroundEquipmentMode.SKIP_HOIST)
				return UndergroundMessages.messages().OBJECT_SKIP_HOIST;
		}
		// Any mode not matched above, and null equipment, get the base class label.
		return super.getTransportationType(equipment);
	}
	
	/**
	 * Trucks, loaders and shuttle cars each get their own icon path. Any other equipment gets an
	 * empty GroupShape rather than null.
	 */
	protected GroupShape getEquipmentImage(Equipment eqipment) {
		if (eqipment instanceof Truck)
			return getImageIcon("icons/truck.png");
		if (eqipment instanceof Loader)
			return getImageIcon("icons/loader.png");
		if (eqipment instanceof ShuttleCar)
			return getImageIcon("icons/shuttleCar.png");
		return new GroupShape();
	}
}
