/*
 * Declares the scenario model object. It holds the simulated time span, layout and base-map
 * settings, prices, emission factors, comparison tolerances, the scheduling mode and policy, and
 * flags for alternative-destination checks. It also holds lists of the scenario's model elements,
 * from mine nodes and arcs to trucks, loaders, batteries and plans. The default methods derive
 * typed node views by filtering getMineNodes by node type, so they depend only on that list and
 * keep no state of their own.
 */
package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Scenario</b></em>'.
 */
public interface Scenario extends IdentifiedObject {

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

	double getX();

	void setX(double value);

	double getY();

	void setY(double value);

	double getScale();

	void setScale(double value);

	SchedulingMode getSchedulingMode();

	void setSchedulingMode(SchedulingMode value);

	double getBaseMapLocationX();

	void setBaseMapLocationX(double value);

	double getBaseMapLocationY();

	void setBaseMapLocationY(double value);

	int getBaseMapZoom();

	void setBaseMapZoom(int value);

	double getMonthlyFixedCost();

	void setMonthlyFixedCost(double value);

	double getFuelPrice();

	void setFuelPrice(double value);

	double getDistanceComparisonTolerance();

	void setDistanceComparisonTolerance(double value);

	double getTimeComparisonTolerance();

	void setTimeComparisonTolerance(double value);

	double getVelocityComparisonTolerance();

	void setVelocityComparisonTolerance(double value);

	SchedulingPolicy getSchedulingPolicy();

	void setSchedulingPolicy(SchedulingPolicy value);

	boolean isSimulateEnergyReplenishment();

	void setSimulateEnergyReplenishment(boolean value);

	/**
	 * getMineNodes is the only source for the four typed node views below, so a node added here
	 * appears in them on their next call.
	 */
	EList<MineArea> getMineAreas();

	EList<MineNode> getMineNodes();

	EList<Truck> getTrucks();

	EList<Material> getMaterials();

	EList<FuelingStation> getFuelingStations();

	EList<TruckType> getTruckTypes();

	EList<Train> getTrains();

	EList<RailVeyor> getRailVeyors();

	EList<MineSegment> getMineSegments();

	EList<Shift> getShifts();

	EList<BlastPeriod> getBlastPeriods();

	EList<OreType> getOreTypes();

	EList<DrillingMachine> getDrillingMachines();

	EList<DrillingMachineType> getDrillingMachineTypes();

	EList<Charger> getChargers();

	EList<ChargerType> getChargerTypes();

	EList<Loader> getLoaders();

	EList<LoaderType> getLoaderTypes();

	EList<MineArc> getMineArcs();

	EList<MaintenanceSet> getMaintenanceSets();

	EList<FailureSet> getFailureSets();

	EList<OffschedulePeriodSet> getOffschedulePeriodSets();

	EList<Task> getTasks();

	EList<MiningFrontPlanRecord> getMiningFrontPlanRecords();

	EList<TargetPlanRecord> getTargetPlanRecords();

	EList<Storage> getStorages();

	EList<Crusher> getCrushers();

	EList<ProcessingPlant> getProcessingPlants();

	EList<Conveyor> getConveyors();

	EList<Zone> getZones();

	EList<MinePosition> getMinePositions();

	EList<Object3DRecord> getObject3dRecords();

	EList<RailVeyorRoute> getRailVeyorRoutes();

	String getDescription();

	void setDescription(String value);

	int getRandomSeed();

	void setRandomSeed(int value);

	EList<TextLabel> getTextLabels();

	boolean isCheckAltDestsBeforeMovingToUnloading();

	void setCheckAltDestsBeforeMovingToUnloading(boolean value);

	boolean isCheckAltDestsBeforeJoiningQueue();

	void setCheckAltDestsBeforeJoiningQueue(boolean value);

	boolean isCheckAltDestsBeforeUnloadingStarted();

	void setCheckAltDestsBeforeUnloadingStarted(boolean value);

	EList<FixedBattery> getFixedBatteries();

	EList<SwappableBattery> getSwappableBatteries();

	EList<RechargingStation> getRechargingStations();

	EList<RechargingBay> getRechargingBays();

	double getPowerPrice();

	void setPowerPrice(double value);

	boolean isStopSimulationWhenNothingToMine();

	void setStopSimulationWhenNothingToMine(boolean value);

	EList<LayoutLayer> getLayoutLayers();

	double getFuelEmissionFactor();

	void setFuelEmissionFactor(double value);

	double getElectricityEmissionFactor();

	void setElectricityEmissionFactor(double value);

	int getLastSavedPositionSlotsCount();

	void setLastSavedPositionSlotsCount(int value);

	int getLastSavedVelocityStatsCount();

	void setLastSavedVelocityStatsCount(int value);

	/** The mine nodes whose {@link MineNode#getMineNodeType() type} is the road. */
	default java.util.List<MineNode> getRoadNodes() {
		// Stream.toList returns an unmodifiable snapshot. Later changes to getMineNodes are not
		// reflected in it, and adding to the result throws UnsupportedOperationException.
		return getMineNodes().stream().filter(n -> n.getMineNodeType() == ArcType.ROAD).toList();
	}

	/**
	 * A node whose type is null equals none of these constants and is left out of every typed
	 * view.
	 */
	default java.util.List<MineNode> getRailNodes() {
		return getMineNodes().stream().filter(n -> n.getMineNodeType() == ArcType.RAIL).toList();
	}

	/**
	 * Each call streams the whole node list again, so its cost grows with the number of nodes.
	 * Keeping the returned list avoids repeated scans.
	 */
	default java.util.List<MineNode> getConveyorNodes() {
		return getMineNodes().stream().filter(n -> n.getMineNodeType() == ArcType.CONVEYOR).toList();
	}

	/**
	 * The result keeps the order of getMineNodes, since the filter preserves encounter order. With
	 * no RAIL_VEYOR nodes, the result is an empty list, not null.
	 */
	default java.util.List<MineNode> getRailVeyorNodes() {
		return getMineNodes().stream().filter(n -> n.getMineNodeType() == ArcType.RAIL_VEYOR).toList();
	}

} // Scenario
