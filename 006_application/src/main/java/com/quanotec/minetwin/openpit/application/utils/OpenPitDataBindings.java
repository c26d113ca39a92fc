/*
 * Exposes the open-pit scenario's lists (equipment types, dozers, dump areas, excavators, blocks
 * and combined sources and destinations) as observable lists for data binding. Each list is a
 * detail of the inherited scenarioObservable, so it follows whichever scenario that observable
 * holds. Combined lists are built with multiList, which joins several features of the scenario
 * into one list. The class also adds the open-pit equipment-type features to the parent's list.
 */
package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class OpenPitDataBindings extends DataBindings {

    /**
     * These public fields are set once in the constructor and are null before it finishes.
     */
    public IObservableList<ExcavatorType> excavatorsTypes;
    public IObservableList<Dozer> dozers;
    public IObservableList<DozerType> dozerTypes;
    public IObservableList<DumpArea> dumpAreas;
    public IObservableList<Excavator> excavators;
    public IObservableList<TransportationDestination> haulageTaskDestinationsObservable;
    public IObservableList<TransportationSource> haulageTaskSourcesObservable;
    
    /**
     * super(eventBroker) must run first, because every list below is a detail of
     * scenarioObservable, which the parent provides.
     */
    public OpenPitDataBindings(IEventBroker eventBroker) {
        super(eventBroker);

        excavatorsTypes = EMFProperties
                .list(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES)
                .observeDetail(scenarioObservable);
        dozers = EMFProperties
                .list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS)
                .observeDetail(scenarioObservable);
        dozerTypes = EMFProperties
                .list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES)
                .observeDetail(scenarioObservable);
        dumpAreas = EMFProperties
                .list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);
        excavators = EMFProperties
                .list(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS)
                .observeDetail(scenarioObservable);
        
        // Haulage task destinations are dump areas only, taken from the same feature as dumpAreas
        // but wrapped by multiList.
        haulageTaskDestinationsObservable = EMFProperties.multiList(
                OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);

        // Fills the inherited miningFrontsObservable with the scenario's blocks, so blocks act as
        // mining fronts in shared views.
        miningFrontsObservable = EMFProperties
                .list(OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS)
                .observeDetail(scenarioObservable);

        // The inherited transportationDestinations and transportationSources lists are both set to
        // dump areas only.
        transportationDestinations = EMFProperties
                .multiList(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);

        transportationSources = EMFProperties
                .multiList(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);
        
        // Haulage task sources list the blocks first, then the dump areas, in the order the
        // features are passed to multiList.
        haulageTaskSourcesObservable = EMFProperties
                .multiList(OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS,
                        OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);

        // Ore-flow destinations join the shared scenario storages with the open-pit dump areas, in
        // that order.
        oreFlowDestinations = EMFProperties
                .multiList(DatamodelPackage.Literals.SCENARIO__STORAGES,
                        OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);

        // Load-out locations use the same blocks-then-dump-areas pair as the haulage task sources,
        // but as a separate observable list.
        loadOutLocationsObservable = EMFProperties
                .multiList(OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS,
                           OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
                .observeDetail(scenarioObservable);

        // Load-out equipment lists excavators first, then the shared loaders.
        loadOutEquipmentsObservable = EMFProperties
                .multiList(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS,
                           DatamodelPackage.Literals.SCENARIO__LOADERS)
                .observeDetail(scenarioObservable);
    }

    /**
     * Extends the parent's equipment-type features with excavator types and dozer types, after
     * whatever the parent lists. Calling add requires the parent to return a modifiable list.
     */
    @Override
    protected List<EStructuralFeature> getEquipmentTypeFeatures() {
        List<EStructuralFeature> features = super.getEquipmentTypeFeatures();
        features.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES);
        features.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES);
        return features;
    }

}
