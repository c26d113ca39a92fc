/*
 * Holds the public lookup tables that pair each data-model object of a loaded mine with the
 * simulation object built for it, one BiMap per kind of object. The maps start empty and carry no
 * logic of their own. Other code fills them while building the simulation from the data model, and
 * reads them later to go from one side to the other. Some data-model keys appear in several maps
 * at once, so one object can have a separate counterpart in each network or role.
 */
package com.quanotec.minetwin.core;

import com.quanotec.minetwin.core.energy.battery.types.BatteryType;
import com.quanotec.minetwin.core.energy.battery.types.FixedBatteryType;
import com.quanotec.minetwin.core.energy.battery.types.SwappableBatteryType;
import com.quanotec.minetwin.core.energy.replenishment.AbstractRechargingEquipment;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingEquipment;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.utils.container.BiMap;

/**
 * This class keeps various logical and simulation entities mapping.
 * Extend this class if there are some more mining model objects to be mapped.
 *
 */
public class Mapping {
	// logical data model -> simulation model equipment and their types
	public BiMap<EquipmentType, com.quanotec.minetwin.core.equipment.EquipmentType> equipmentTypesMap = new BiMap<>();
	/**
	 * The same TransportationSource can be a key both here and in railSourcesMap, pairing it with
	 * a general graph source and, separately, with a rail source.
	 */
	public BiMap<TransportationSource, com.quanotec.minetwin.core.graph.TransportationSource> transportationSourcesMap = new BiMap<>();
	public BiMap<TransportationSource, RailSource> railSourcesMap = new BiMap<>();
	public BiMap<OreFlowDestination, RailDestination> railDestinationsMap = new BiMap<>();
	public BiMap<com.quanotec.minetwin.datamodel.MineArea, MineArea> mineAreasMap = new BiMap<>();
	public BiMap<com.quanotec.minetwin.datamodel.OreType, OreType> oreTypesMap = new BiMap<>();
	public BiMap<MiningFront, com.quanotec.minetwin.core.miningfront.MiningFront> miningFrontsMap = new BiMap<>();
	/**
	 * A MineNode can be mapped in up to three node maps, giving a road node, a rail node and a
	 * conveyor node; each map holds only the nodes of its own network.
	 */
	public BiMap<MineNode, RoadNode> mineNodesMap = new BiMap<>();
	public BiMap<MineNode, RailNode> railNodesMap = new BiMap<>();
	public BiMap<MineNode, ConveyorNode> conveyorNodesMap = new BiMap<>();
	/**
	 * Each data-model material maps to a whole MaterialsPair, that is, to two simulation materials
	 * of zero and non-zero density, not to a single Material.
	 */
	public BiMap<com.quanotec.minetwin.datamodel.Material, Material.MaterialsPair> materialsMap = new BiMap<>();
	/**
	 * This map and mineArcsMapping are both keyed by MineArc, pairing an arc with a road graph arc
	 * and with a road arc respectively; conveyorArcsMapping keys the same type to conveyor graph
	 * arcs.
	 */
	public BiMap<MineArc, RoadGraphArc> forwardMineGraphArcsMap = new BiMap<>();
	public BiMap<MineArc, RoadArc> mineArcsMapping = new BiMap<>();
	public BiMap<MineArc, ConveyorGraphArc> conveyorArcsMapping = new BiMap<>();
	public BiMap<com.quanotec.minetwin.datamodel.Shift, Shift> shiftsMap = new BiMap<>();
	public BiMap<Conveyor, com.quanotec.minetwin.core.conveyor.Conveyor> conveyorsMap = new BiMap<>();
	public BiMap<com.quanotec.minetwin.datamodel.Storage, Storage> storagesMap = new BiMap<>();
	public BiMap<Crusher, com.quanotec.minetwin.core.crusher.Crusher> crushersMap = new BiMap<>();
	public BiMap<ProcessingPlant, com.quanotec.minetwin.core.processingplant.ProcessingPlant> processingPlantsMap = new BiMap<>();
	public BiMap<RailVeyor, com.quanotec.minetwin.core.railveyor.RailVeyor> railVeyorsMap = new BiMap<>();
	public BiMap<com.quanotec.minetwin.datamodel.Zone, Zone> zonesMap = new BiMap<>();
	/**
	 * Keys here and in materialFlowContainerMap are typed as Object, so any data-model object that
	 * owns a bunker or flow container can serve as a key, with no check on its type.
	 */
	public BiMap<Object, SingleBunkerMaterialContainer> materialBunkerMap = new BiMap<>();
	public BiMap<Object, SingleFlowElementMaterialContainer> materialFlowContainerMap = new BiMap<>();
	public BiMap<Train, MineTrain> trainsMap = new BiMap<>();
	public BiMap<RailVeyorRoute, com.quanotec.minetwin.core.railveyor.RailVeyorRoute> railVeyorRoutesMap = new BiMap<>();
	/**
	 * Every battery maps here to the general BatteryType, while swappable and fixed batteries also
	 * have their own maps with the narrower simulation types.
	 */
	public BiMap<Battery, BatteryType> batteriesMap = new BiMap<>();
	public BiMap<SwappableBattery, SwappableBatteryType> swappableBatteriesMap = new BiMap<>();
	public BiMap<FixedBattery, FixedBatteryType> fixedBatteriesMap = new BiMap<>();
	public BiMap<FuelingStation, com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation> fuelingStationsMap = new BiMap<>();
	public BiMap<RechargingStation, FixedBatteryRechargingStation> rechargingStationsMap = new BiMap<>();
	public BiMap<RechargingBay, SwappableBatteryRechargingBay> rechargingBaysMap = new BiMap<>();
	/**
	 * Recharging equipment of either kind maps here to the common abstract type, in addition to
	 * the station and bay maps above.
	 */
	public BiMap<RechargingEquipment, AbstractRechargingEquipment> rechargingEquipmentMap = new BiMap<>();
}
