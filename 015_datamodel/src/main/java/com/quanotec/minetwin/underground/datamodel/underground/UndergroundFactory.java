/*
 * Declares the EMF factory for the underground model, with one create method per concrete class,
 * from ore passes and stopes through tasks, machines and their types to the three scheduling
 * policies, plus access to the matching package. Callers obtain model objects through these
 * methods rather than constructors, which the protected constructor of BackfillAdvancementTypeImpl
 * requires of code outside its package. Types that the model refers to, such as
 * CrossDockingPolicy, AdvancementStep and DrillType, have no create method here.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface UndergroundFactory extends EFactory {
	/**
	 * The shared instance comes from UndergroundFactoryImpl.init() when the interface is
	 * initialised, so every caller that uses eINSTANCE gets the same factory object.
	 */
	UndergroundFactory eINSTANCE = UndergroundFactoryImpl.init();

	OrePass createOrePass();

	UndergroundTargetSchedulingPolicy createUndergroundTargetSchedulingPolicy();

	UndergroundTasksSchedulingPolicy createUndergroundTasksSchedulingPolicy();

	UndergroundStopesSchedulingPolicy createUndergroundStopesSchedulingPolicy();

	UndergroundScenario createUndergroundScenario();

	ExcavationAdvancementType createExcavationAdvancementType();

	Stope createStope();

	RoofBolter createRoofBolter();

	RoofBolterType createRoofBolterType();

	ExcavationRule createExcavationRule();

	CleaningAdvancementType createCleaningAdvancementType();

	UndergroundDrillingMachineType createUndergroundDrillingMachineType();

	CrossDockPoint createCrossDockPoint();

	HaulageTask createHaulageTask();

	CrossDockingTask createCrossDockingTask();

	RoofBoltingTask createRoofBoltingTask();

	ScalingTask createScalingTask();

	ShotcretingTask createShotcretingTask();

	ContinuousMiningTask createContinuousMiningTask();

	TrainTask createTrainTask();

	ShuttlingTask createShuttlingTask();

	SkipHoistingTask createSkipHoistingTask();

	CompositeCleaningAdvancementType createCompositeCleaningAdvancementType();

	Section createSection();

	ContinuousAdvancementType createContinuousAdvancementType();

	ContinuousMiner createContinuousMiner();

	ContinuousMinerType createContinuousMinerType();

	SkipHoist createSkipHoist();

	ShuttleCar createShuttleCar();

	ShuttleCarType createShuttleCarType();

	Scaler createScaler();

	ScalerType createScalerType();

	MobileFeeder createMobileFeeder();

	BackfillAdvancementType createBackfillAdvancementType();

	UndergroundTruckType createUndergroundTruckType();

	UndergroundAdvancementDelay createUndergroundAdvancementDelay();

	ShotcreteMachineType createShotcreteMachineType();

	ShotcreteMachine createShotcreteMachine();

	/**
	 * Returns the package that describes the classes this factory builds.
	 */
	UndergroundPackage getUndergroundPackage();
}
