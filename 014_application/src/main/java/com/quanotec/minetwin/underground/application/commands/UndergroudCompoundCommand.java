/*
 * Builds underground mine objects for a scenario inside one compound command. Each add method
 * wraps a factory lambda in an AddCommand bound to the scenario, appends that command to this
 * compound and returns the object the command yields. The lambdas create the object through
 * UndergroundFactory and set its identifier and properties, and most of them attach the shared
 * cross-reference adapter from CommandFactory. Some overloads copy attributes from an existing
 * source object instead of taking them as arguments. Objects returned by earlier calls can be
 * passed to later ones in the same compound, such as a ContinuousMinerType into
 * addContinuousMiner.
 */
package com.quanotec.minetwin.underground.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.minetwin.application.commands.MineTwinCompoundCommand;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;

import java.util.Collection;

public class UndergroudCompoundCommand extends MineTwinCompoundCommand {

	public UndergroudCompoundCommand(Scenario scenario) {
		super(scenario);
	}

	public UndergroudCompoundCommand(Scenario scenario, RedrawRestrictionManager redrawRestrictionManager) {
		super(scenario, redrawRestrictionManager);
	}

	public UndergroudCompoundCommand(Scenario scenario, RedrawRestrictionManager redrawRestrictionManager,
			boolean executeFromProgressDialog) {
		super(scenario, redrawRestrictionManager, executeFromProgressDialog);
	}

	/**
	 * The unchecked warning is suppressed because AddCommand is constructed raw. The lambda runs
	 * only when AddCommand calls it, and the created object is read back through getObject after
	 * the command is appended.
	 */
	public ContinuousMinerType addContinuousMinerType(String identifier, String name) {
		@SuppressWarnings("unchecked")
		AddCommand<ContinuousMinerType> addCommand = new AddCommand(scenario, () -> {
			var type = UndergroundFactory.eINSTANCE.createContinuousMinerType();
			type.setIdentifier(identifier);
			// Attaching the shared crossReferenceAdapter inside the lambda means the type carries
			// it from the moment it is created.
			type.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return type;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * The given type is linked to the new miner as passed in, so it can be one returned by
	 * addContinuousMinerType earlier in this compound or one already in the scenario.
	 */
	public ContinuousMiner addContinuousMiner(String identifier, String name, ContinuousMinerType type) {
		@SuppressWarnings("unchecked")
		AddCommand<ContinuousMiner> addCommand = new AddCommand(scenario, () -> {
			var continuousMiner = UndergroundFactory.eINSTANCE.createContinuousMiner();
			continuousMiner.setIdentifier(identifier);
			continuousMiner.setContinuousMinerType(type);
			continuousMiner.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return continuousMiner;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	public ShuttleCarType addShuttleCarType(String identifier, String name) {
		@SuppressWarnings("unchecked")
		AddCommand<ShuttleCarType> addCommand = new AddCommand(scenario, () -> {

			var shuttleCarType = UndergroundFactory.eINSTANCE.createShuttleCarType();
			shuttleCarType.setIdentifier(identifier);
			shuttleCarType.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return shuttleCarType;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * Copies the identifier and seven operating attributes from sourceType onto a fresh type:
	 * unloading rate, capacity, volume, both maximum speeds, speed rule and empty weight. Because
	 * the identifier is copied too, the copy and its source share it. The source values are read
	 * when the lambda runs, not when this method is called.
	 */
	public ShuttleCarType addShuttleCarType(ShuttleCarType sourceType) {
		@SuppressWarnings("unchecked")
		AddCommand<ShuttleCarType> addCommand = new AddCommand(scenario, () -> {

			var shuttleCarType = UndergroundFactory.eINSTANCE.createShuttleCarType();

			shuttleCarType.setIdentifier(sourceType.getIdentifier());
			shuttleCarType.setUnloadingRate(sourceType.getUnloadingRate());
			shuttleCarType.setCapacity(sourceType.getCapacity());
			shuttleCarType.setVolume(sourceType.getVolume());
			shuttleCarType.setMaxLoadedSpeed(sourceType.getMaxLoadedSpeed());
			shuttleCarType.setMaxEmptySpeed(sourceType.getMaxEmptySpeed());
			shuttleCarType.setSpeedCalculationRule(sourceType.getSpeedCalculationRule());
			shuttleCarType.setEmptyWeight(sourceType.getEmptyWeight());
			shuttleCarType.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return shuttleCarType;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * Takes the type from the argument but copies only the maximum haulage distance from
	 * sourceShuttleCar. sourceShuttleCar is dereferenced inside the lambda, so it must be non-null
	 * by the time the lambda runs.
	 */
	public ShuttleCar addShuttleCar(String identifier, String name, ShuttleCarType type,
			ShuttleCar sourceShuttleCar) {
		@SuppressWarnings("unchecked")
		AddCommand<ShuttleCar> addCommand = new AddCommand(scenario, () -> {
			var shuttleCar = UndergroundFactory.eINSTANCE.createShuttleCar();
			shuttleCar.setIdentifier(identifier);
			shuttleCar.setShuttleCarType(type);
			shuttleCar.setMaxHaulageDistance(sourceShuttleCar.getMaxHaulageDistance());
			shuttleCar.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return shuttleCar;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	public MobileFeeder addMobileFider(String identifier, String name) {
		@SuppressWarnings("unchecked")
		AddCommand<MobileFeeder> addCommand = new AddCommand(scenario, () -> {
			var mobileFeeder = UndergroundFactory.eINSTANCE.createMobileFeeder();
			mobileFeeder.setIdentifier(identifier);
			mobileFeeder.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return mobileFeeder;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * The identifier, volume and performance all come from sourceMobileFider, so the new feeder
	 * has the same identifier as its source.
	 */
	public MobileFeeder addMobileFider(MobileFeeder sourceMobileFider) {
		@SuppressWarnings("unchecked")
		AddCommand<MobileFeeder> addCommand = new AddCommand(scenario, () -> {
			var mobileFeeder = UndergroundFactory.eINSTANCE.createMobileFeeder();
			mobileFeeder.setIdentifier(sourceMobileFider.getIdentifier());
			mobileFeeder.setVolume(sourceMobileFider.getVolume());
			mobileFeeder.setPerformance(sourceMobileFider.getPerformance());
			mobileFeeder.eAdapters().add(CommandFactory.crossReferenceAdapter);
			return mobileFeeder;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * The adapter is attached before the setters run. ms links the stope to its mine segment, and
	 * density and fragmentationRate are stored as given.
	 */
	public Stope addStope(String identifier, MineSegment ms, OreType oreType, double density,
			double fragmentationRate) {
		@SuppressWarnings("unchecked")
		AddCommand<Stope> addCommand = new AddCommand(scenario, () -> {
			var stope = UndergroundFactory.eINSTANCE.createStope();
			stope.eAdapters().add(CommandFactory.crossReferenceAdapter);
			stope.setIdentifier(identifier);
			stope.setMineSegment(ms);
			stope.setOreType(oreType);
			stope.setDensity(density);
			stope.setFragmentationRate(fragmentationRate);
			return stope;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * capacityTons is stored as the ore pass volume. Whatever the two collections hold when the
	 * lambda runs is added to the new object's allowed ore types and mine areas.
	 */
	public OrePass addOrePass(String identifier, double capacityTons, double x, double y, double z,
			Collection<OreType> allowedOreTypes, double initialStockDensity, Collection<MineArea> mineAreas) {
		@SuppressWarnings("unchecked")
		AddCommand<OrePass> addCommand = new AddCommand(scenario, () -> {
			var orePass = UndergroundFactory.eINSTANCE.createOrePass();
			orePass.setIdentifier(identifier);
			orePass.setVolume(capacityTons);
			orePass.setX(x);
			orePass.setY(y);
			orePass.setZ(z);
			orePass.getAllowedOreTypes().addAll(allowedOreTypes);
			orePass.setInitialStockDensity(initialStockDensity);
			orePass.getMineAreas().addAll(mineAreas);
			return orePass;
		});
		append(addCommand);
		return addCommand.getObject();
	}

	/**
	 * Places the point at mineNode's coordinates and registers mineNode as its one inbound ore
	 * flow node. capacityTons sets the volume, and half of it sets the initial quantity, so a
	 * capacity of 800 starts with 400.
	 */
	public CrossDockPoint addCrossDockPoint(String name, MineNode mineNode, double capacityTons,
			Collection<OreType> allowedOreTypes, Collection<MineArea> mineAreas, double initialStockDensity) {
		@SuppressWarnings("unchecked")
		AddCommand<CrossDockPoint> addCommand = new AddCommand(scenario, () -> {
			var cdp = UndergroundFactory.eINSTANCE.createCrossDockPoint();
			
			cdp.setIdentifier(name);
			cdp.getInboundOreFlowNodes().add(mineNode);
			cdp.setVolume(capacityTons);
			cdp.getAllowedOreTypes().addAll(allowedOreTypes);
			cdp.setX(mineNode.getX());
			cdp.setY(mineNode.getY());
			cdp.setZ(mineNode.getZ());
			cdp.setInitialQuantity(capacityTons / 2);
			cdp.setInitialStockDensity(initialStockDensity);
			cdp.getMineAreas().addAll(mineAreas);
			
			return cdp;
		});
		CrossDockPoint cdp = addCommand.getObject();
		append(addCommand);

		return cdp;
	}
}
