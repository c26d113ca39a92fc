/*
 * EMF factory contract for the open-pit model. It declares one create method for each interface in
 * this package except Block's enum types, and getOpenpitPackage gives the matching package
 * metadata. The shared instance comes from the implementation class's init().
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface OpenpitFactory extends EFactory {


	/**
	 * Set once when the interface is initialized, by calling OpenpitFactoryImpl.init().
	 */
	OpenpitFactory eINSTANCE = OpenpitFactoryImpl.init();


	ExcavatorType createExcavatorType();


	Excavator createExcavator();


	Block createBlock();


	DumpArea createDumpArea();


	OpenpitScenario createOpenpitScenario();


	HaulageTask createHaulageTask();


	ExcavatorRelocationTask createExcavatorRelocationTask();


	DozerType createDozerType();


	Dozer createDozer();


	WholeBlockAdvancementType createWholeBlockAdvancementType();


	FrontAdvancementType createFrontAdvancementType();


    TopSurfaceAdvancementType createTopSurfaceAdvancementType();


    DozingAdvancementType createDozingAdvancementType();


    DozingTask createDozingTask();


    LevelingDozingTask createLevelingDozingTask();


    TrainRunTask createTrainRunTask();


    OpenpitTasksSchedulingPolicy createOpenpitTasksSchedulingPolicy();


    OpenpitTargetSchedulingPolicy createOpenpitTargetSchedulingPolicy();


    OpenpitTruckType createOpenpitTruckType();


    OpenpitDrillingMachineType createOpenpitDrillingMachineType();


    OpenpitAdvancementDelay createOpenpitAdvancementDelay();


    OpenpitPackage getOpenpitPackage();

} // OpenpitFactory
