/*
 * Exposes the underground scenario's collections as observable lists for UI binding, each one a
 * detail of the inherited scenarioObservable so it tracks whichever scenario is current.
 * Single-feature lists mirror one scenario collection, while multiList ones join several
 * collections, such as ore passes, cross-dock points and mobile feeders, into one list of a shared
 * supertype. The constructor reassigns fields declared in the superclass using underground
 * features, and the two overrides extend the superclass's feature lists for ore-flow destinations
 * and equipment types.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundDataBindings extends DataBindings {

	/**
	 * Java runs this class's field initializers right after super(eventBroker) returns and before
	 * the assignments below, so both depend on the superclass constructor having already set
	 * scenarioObservable.
	 */
	public UndergroundDataBindings(IEventBroker eventBroker) {
		super(eventBroker);

		// In the underground model the mining fronts are the scenario's stopes.
		miningFrontsObservable = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES)
				.observeDetail(scenarioObservable);
		
		// Transportation destinations are joined as ore passes, then cross-dock points, then
		// mobile feeders, the same features in the same order as shuttlingDestinationsObservable.
		transportationDestinations = EMFProperties
			.multiList(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
					UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
					UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS)
			.observeDetail(scenarioObservable);
		
		// Only ore passes serve as transportation sources here, whereas
		// haulageTaskSourceObservable also admits stopes and cross-dock points.
		transportationSources = EMFProperties.multiList(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES)
				.observeDetail(scenarioObservable);
		
		// Ore-flow destinations combine the generic scenario storages with the underground ore
		// passes, storages first.
		oreFlowDestinations = EMFProperties.multiList(DatamodelPackage.Literals.SCENARIO__STORAGES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES).observeDetail(scenarioObservable);
		
		// Load-out locations are the ore passes followed by the cross-dock points.
		loadOutLocationsObservable = EMFProperties.multiList(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS).observeDetail(scenarioObservable);
		
		// Load-out equipment is drawn only from the generic scenario loaders.
		loadOutEquipmentsObservable = EMFProperties.multiList(DatamodelPackage.Literals.SCENARIO__LOADERS)
				.observeDetail(scenarioObservable);
	}

	/**
	 * Like every field below, this is a detail list: replacing the scenario in scenarioObservable
	 * swaps the contents to the new scenario's collection, and edits made through the list change
	 * that model feature.
	 */
	public IObservableList<ExcavationRule> excavationRulesObservable = EMFProperties.list(
			UndergroundPackage.Literals.UNDERGROUND_SCENARIO__EXCAVATION_RULES).observeDetail(scenarioObservable);

	public IObservableList<ShuttleCarType> shuttleCarTypesObservable = EMFProperties.list(
			UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES).observeDetail(scenarioObservable);

	public IObservableList<ShuttleCar> shuttleCarsObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS).observeDetail(scenarioObservable);

	public IObservableList<ContinuousMinerType> continuousMinerTypesObservable = EMFProperties.list(
			UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES).observeDetail(scenarioObservable);

	public IObservableList<ContinuousMiner> continuousMinersObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS).observeDetail(scenarioObservable);

	public IObservableList<RoofBolter> roofBoltersObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS).observeDetail(scenarioObservable);

	public IObservableList<RoofBolterType> roofBolterTypesObservable = EMFProperties.list(
			UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES).observeDetail(scenarioObservable);

	public IObservableList<ShotcreteMachine> shotcreteMachines = EMFProperties.list(
			UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES).observeDetail(scenarioObservable);

	public IObservableList<ShotcreteMachineType> shotcreteMachineTypes = EMFProperties.list(
			UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES).observeDetail(scenarioObservable);
	
	public IObservableList<Scaler> scalersObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS).observeDetail(scenarioObservable);

	public IObservableList<ScalerType> scalerTypesObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES).observeDetail(scenarioObservable);

	public IObservableList<SkipHoist> skipHoistsObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS).observeDetail(scenarioObservable);

	public IObservableList<MobileFeeder> mobileFeedersObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS).observeDetail(scenarioObservable);

	public IObservableList<CrossDockPoint> crossDockPoints = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS).observeDetail(scenarioObservable);

	public IObservableList<OrePass> orePasses = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES).observeDetail(scenarioObservable);

	/**
	 * Haulage-task loaders mix loaders and trucks under the common Transporter type, loaders
	 * listed first.
	 */
	public IObservableList<Transporter> haulageTaskLoadersObservable = EMFProperties
				.multiList(DatamodelPackage.Literals.SCENARIO__LOADERS, DatamodelPackage.Literals.SCENARIO__TRUCKS)
				.observeDetail(scenarioObservable);
	
	/**
	 * Haulage tasks can start at ore passes, stopes or cross-dock points, joined in that order.
	 */
	public IObservableList<TransportationSource> haulageTaskSourceObservable = EMFProperties
			.multiList(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
							UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES,
							UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS)
			.observeDetail(scenarioObservable);
	
	public IObservableList<TransportationDestination> shuttlingDestinationsObservable = EMFProperties
			.multiList(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
					UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
					UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS)
			.observeDetail(scenarioObservable);
	
	/**
	 * Train destinations also include scenario storages and are ordered cross-dock points, mobile
	 * feeders, ore passes, storages, so an element's index here differs from its index in
	 * shuttlingDestinationsObservable.
	 */
	public IObservableList<TransportationDestination> trainDestinationsObservable = EMFProperties
			.multiList(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
					UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS,
					UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
					DatamodelPackage.Literals.SCENARIO__STORAGES)
			.observeDetail(scenarioObservable);

	/**
	 * Appends ore passes after the superclass's features; this needs super to return a modifiable
	 * list, since add on an unmodifiable one throws UnsupportedOperationException.
	 */
	@Override
	protected List<EStructuralFeature> getOreFlowDestinationFeatures(){
		List<EStructuralFeature> result = super.getOreFlowDestinationFeatures();
		result.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES);
		return result;
	}
	
	/**
	 * Appends four underground machine-type collections after the superclass's entries, in the
	 * order roof bolters, continuous miners, shuttle cars, scalers; the same modifiable-list
	 * requirement applies.
	 */
	@Override
	protected List<EStructuralFeature> getEquipmentTypeFeatures() {
		List<EStructuralFeature> result = super.getEquipmentTypeFeatures();
		result.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES);
		result.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES);
		result.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES);
		result.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES);
		return result;
	}

}
