/*
 * Declares the underground scenario as the grouping of the underground model lists: stopes, ore
 * passes, excavation rules, cross-dock points, and each kind of machine next to its type list,
 * such as roof bolters with roof bolter types.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.util.EList;

public interface UndergroundScenario extends Scenario {

	EList<Stope> getStopes();

	EList<OrePass> getOrePasses();

	EList<RoofBolter> getRoofBolters();

	EList<RoofBolterType> getRoofBolterTypes();

	EList<ExcavationRule> getExcavationRules();

	EList<CrossDockPoint> getCrossDockPoints();

	EList<ContinuousMiner> getContinuousMiners();

	EList<ContinuousMinerType> getContinuousMinerTypes();

	EList<SkipHoist> getSkipHoists();

	EList<ShuttleCar> getShuttleCars();

	EList<ShuttleCarType> getShuttleCarTypes();

	EList<Scaler> getScalers();

	EList<ScalerType> getScalerTypes();

	EList<MobileFeeder> getMobileFeeders();

	EList<ShotcreteMachine> getShotcreteMachines();

	EList<ShotcreteMachineType> getShotcreteMachineTypes();

	/**
	 * Unlike the lists, the cross-docking policy is a single value with a setter; each of the
	 * three underground scheduling policies holds one as well.
	 */
	CrossDockingPolicy getCrossDockingPolicy();

	void setCrossDockingPolicy(CrossDockingPolicy value);
}
