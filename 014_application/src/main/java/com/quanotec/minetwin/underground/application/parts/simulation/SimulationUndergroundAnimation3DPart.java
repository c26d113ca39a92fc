/*
 * Builds the 3D scene for an underground mining simulation model whenever a model is shown.
 * onShowModel first clears the view's stored figures and then creates shapes in a fixed order:
 * road arcs, rail and rail-veyor lines, fixed facilities, equipment, trains, and mining fronts.
 * After those it adds the scenario's layout polylines and its visible 3D records, and centers the
 * camera last. Equipment and some facilities use OBJ models, which ModelsLibrary loads from the
 * static path pairs declared here, resolved against this class. Each mining front gets its stage
 * shapes from createStope, which picks a set by the control feature the front carries.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Rail3DShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.parts.simulation.AbstractSimulation3DPart;
import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.ModelsLibrary;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation3d.LocatableObjectShape3D;
import com.quanotec.minetwin.application.visualization.simulation3d.MiningEquipmentShape3D;
import com.quanotec.minetwin.application.visualization.simulation3d.Object3DRecordShape3D;
import com.quanotec.minetwin.application.visualization.simulation3d.RoadShape3D;
import com.quanotec.minetwin.application.visualization.simulation3d.RoadShapeZCoordinates;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.OrePassShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.SkipHoistShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.TrainShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature.CleaningBlastFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature.CleaningChargingFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature.CleaningHaulageFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature.CleaningRockFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature.CleaningVerticalDrillingFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature.CompositeBlastFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature.CompositeChargingFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature.CompositeHaulageFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature.CompositeRockSectionFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature.CompositeVerticalSectionDrillingFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature.CompositeWaitDependencyFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationBlastingStopeFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationChargingStopeFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationDrillingStopeFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationHaulageStopeFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationRockStopeFeatureShape3D;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationRoofBoltingStopeFeatureShape3D;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillType;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;
import com.quanotec.utils.Colors;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.FrameworkUtil;

public class SimulationUndergroundAnimation3DPart extends AbstractSimulation3DPart {
    /**
     * Injected provider handed to every Object3DRecordShape3D; when it is null,
     * addObject3DRecordsFromScenario draws no scenario records at all.
     */
    @Inject
    private GeoDataProvider geoDataProvider;
    /**
     * Each PathToModels3D pairs an OBJ geometry resource with its MTL material resource; the
     * continuous miner, cross dock point and skip hoist pass null for the material.
     */
    protected static PathToModels3D CHARGING_MACHINE =
            new PathToModels3D("/resources/models3d/charging_machine.obj", "/resources/models3d/charging_machine.mtl");
    protected static PathToModels3D HORIZONTAL_DRILLING_MACHINE =
            new PathToModels3D("/resources/models3d/horizontal_drilling_machine.obj", "/resources/models3d/horizontal_drilling_machine.mtl");

    protected static PathToModels3D VERTICAL_DRILLING_MACHINE =
            new PathToModels3D("/resources/models3d/underground_vertical_drilling_machine.obj", "/resources/models3d/underground_vertical_drilling_machine.mtl");
    protected static PathToModels3D ROOF_BOLTER =
            new PathToModels3D("/resources/models3d/roof_bolter.obj", "/resources/models3d/roof_bolter.mtl");
    /**
     * Shown at scale 0.04f in onShowModel, while the other machines use 1f, so swapping this model
     * file may also require changing that scale.
     */
    protected static PathToModels3D CONTINUOUS_MINER =
            new PathToModels3D("/resources/models3d/continiusMiner.obj", null);
    protected static PathToModels3D UNDERGROUND_LOADER =
            new PathToModels3D("/resources/models3d/underground_loader.obj", "/resources/models3d/underground_loader.mtl");
    protected static PathToModels3D UNDERGROUND_TRUCK =
            new PathToModels3D("/resources/models3d/underground_truck.obj", "/resources/models3d/underground_truck.mtl");
    /**
     * Unlike the machine models above, this path and SKIP_HOIST are public, so code outside this
     * class can read them.
     */
    public static PathToModels3D CROSS_DOCK_POINT =
            new PathToModels3D("/resources/models3d/cross_doc_point.obj", null);
    public static PathToModels3D SKIP_HOIST =
            new PathToModels3D("/resources/models3d/headframe.obj", null);

    /**
     * Rebuilds the scene from scratch; the model argument is expected to be a Model or null.
     */
    @Override
    protected void onShowModel(Object obj) {
        // Clearing happens before the null check, so showing a null model leaves the view empty
        // instead of keeping the previous scene.
        view.cleanUpStorageFigures();
        view.updateNecessarily();
        // Any non-null argument that is not a Model fails here with a ClassCastException before
        // anything is drawn.
        Model model = (Model) obj;

        if (model == null)
            return;
        // The scenario may be null; it is passed to findDatamodelArc for each road, and
        // addObject3DRecordsFromScenario returns early when it is null.
        Scenario scenario = appData.getScenario();

        model
                .getRoadsEnvironment()
                .getArcValues()
                .forEach(
                        arc -> {
                            // Only arcs whose isForwardArc returns true get a RoadShape3D; every
                            // other arc is skipped.
                            if (!arc.isForwardArc()) return;
                            new RoadShape3D(
                                    view,
                                    arc,
                                    RoadShapeZCoordinates.findDatamodelArc(
                                            scenario,
                                            arc));
                        });

        model
                .getTrainsEnvironment()
                .getArcValues()
                .forEach(railArc -> {
                    // Builds one Z value per polyline vertex: the vertex's distance along the line
                    // comes from a closest-point lookup, and the arc supplies the height at that
                    // distance. For example, vertices at offsets 0, 40 and 100 give three heights
                    // in vertex order.
                    List<Double> zCoords = new ArrayList<>();
                    Polyline poly = railArc.getPolyline();
                    for (Point p : poly.getPoints()) {
                        double offset = poly.getClosestPointAbsOffset(p);
                        double z = railArc.getZAtOffset(offset);
                        zCoords.add(z);
                    }
                    // The visibility supplier always returns true; the polyline and end heights
                    // are read from the arc each time the shape asks for them.
                    Rail3DShape s = new Rail3DShape(
                            () -> true,
                            () -> railArc.getPolyline(),
                            () -> railArc.getBeginZ(),
                            () -> railArc.getEndZ());
                    // The vertex heights are computed once while the scene is built, so this
                    // supplier keeps returning that fixed list even though the other suppliers
                    // read the arc live.
                    s.withCoordinatesZ(() -> zCoords);
                    view.addShape(s);
                });

        // Rail-veyor lines are drawn with the same per-vertex Z procedure and Rail3DShape as the
        // train rails above.
        model
                .getRailVeyorsEnvironment()
                .getArcValues()
                .forEach(railArc -> {
                    List<Double> zCoords = new ArrayList<>();
                    com.quanotec.geometry.Polyline poly = railArc.getPolyline();
                    for (Point p : poly.getPoints()) {
                        double offset = poly.getClosestPointAbsOffset(p);
                        double z = railArc.getZAtOffset(offset);
                        zCoords.add(z);
                    }
                    Rail3DShape s = new Rail3DShape(
                            () -> true,
                            () -> railArc.getPolyline(),
                            () -> railArc.getBeginZ(),
                            () -> railArc.getEndZ());
                    s.withCoordinatesZ(() -> zCoords);
                    view.addShape(s);
                });
        // Each facility shape gets its own colour and a click handler bound to that exact object,
        // so a click opens the matching facility.
        model.getStorages().forEach(storage -> new LocatableObjectShape3D<>(view, storage, Colors.AZURE, m->createClickHandler(m, storage)));
        model.getCrushers().forEach(crusher -> new LocatableObjectShape3D<>(view, crusher, Colors.BEIGE, m->createClickHandler(m, crusher)));
        model.getProcessingPlants().forEach(pp -> new LocatableObjectShape3D<>(view, pp, Colors.BROWN, m->createClickHandler(m, pp)));
        // Cross dock points and skip hoists use loaded 3D models at scale 0.7f; skip hoists get
        // the underground-specific SkipHoistShape3D.
        model.getCrossDockPoints().forEach(cdp -> new LocatableObjectShape3D<>(view, ModelsLibrary.createObject3DShape(CROSS_DOCK_POINT, SimulationUndergroundAnimation3DPart.class), 0.7f, cdp, Colors.AQUAMARINE, m->createClickHandler(m, cdp)));
        model.getSkipHoists().forEach(cdp -> new SkipHoistShape3D(view, ModelsLibrary.createObject3DShape(SKIP_HOIST, SimulationUndergroundAnimation3DPart.class), 0.7f, cdp, Colors.BLANCHED_ALMOND, m->createClickHandler(m, cdp)));
        model.getOrePasses().forEach(o -> new OrePassShape3D(view, o));
        model.getConveyors().forEach(this::createConveyor);
        // Every drilling machine must carry a DrillingFeature; getDrillType would throw a
        // NullPointerException on a machine without one.
        model.getDrillingMachines().forEach(drillingMachine -> {
            DrillingFeature drillingFeature = drillingMachine.getFeature(DrillingFeature.class);
            // The horizontal model is loaded first and replaced only when the drill type is
            // VERTICAL, so any other drill type is shown as horizontal.
            Object3DShape object3dShape = ModelsLibrary.createObject3DShape(HORIZONTAL_DRILLING_MACHINE, SimulationUndergroundAnimation3DPart.class);
            if (drillingFeature.getDrillType() == DrillType.VERTICAL) {
                object3dShape = ModelsLibrary.createObject3DShape(VERTICAL_DRILLING_MACHINE, SimulationUndergroundAnimation3DPart.class);
            }
            new MiningEquipmentShape3D<>(object3dShape, view, drillingMachine, 1f, m->createClickHandler(m, drillingMachine));
        });
        // Loaders, trucks, chargers and roof bolters each get a new model instance at scale 1f and
        // a click handler bound to that machine.
        model.getLoaders()
                .forEach(loader -> new MiningEquipmentShape3D<>(ModelsLibrary.createObject3DShape(UNDERGROUND_LOADER, SimulationUndergroundAnimation3DPart.class), view, loader, 1f, m->createClickHandler(m, loader)));
        model.getTrucks()
                .forEach(truck -> new MiningEquipmentShape3D<>(ModelsLibrary.createObject3DShape(UNDERGROUND_TRUCK, SimulationUndergroundAnimation3DPart.class), view, truck, 1f, m->createClickHandler(m, truck)));
        model.getChargers().forEach(charger -> new MiningEquipmentShape3D<>(ModelsLibrary.createObject3DShape(CHARGING_MACHINE, SimulationUndergroundAnimation3DPart.class), view, charger, 1f, m->createClickHandler(m, charger)));
        model.getRoofBolters().forEach(roofBolter -> new MiningEquipmentShape3D<>(ModelsLibrary.createObject3DShape(ROOF_BOLTER, SimulationUndergroundAnimation3DPart.class), view, roofBolter, 1f, m->createClickHandler(m, roofBolter)));
        model.getContinuousMiners().forEach(cm -> new MiningEquipmentShape3D<>(ModelsLibrary.createObject3DShape(CONTINUOUS_MINER, SimulationUndergroundAnimation3DPart.class), view, cm, 0.04f, m->createClickHandler(m, cm)));
        // Fueling stations, recharging stations and recharging bays all share the REFUELING
        // colour, so they look alike in the scene.
        model.getFuelingStations().forEach(fs -> new LocatableObjectShape3D<>(view, fs, ColorScheme.REFUELING, m->createClickHandler(m, fs)));
        model.getRechargingStations().forEach(fs -> new LocatableObjectShape3D<>(view, fs, ColorScheme.REFUELING, m->createClickHandler(m, fs)));
        model.getRechargingBays().forEach(fs -> new LocatableObjectShape3D<>(view, fs, ColorScheme.REFUELING, m->createClickHandler(m, fs)));

        // Trains and rail-veyors are both drawn with TrainShape3D.
        model.getTrains().forEach(train -> new TrainShape3D(train, view));
        model.getRailVeyors().forEach(railVeyor -> new TrainShape3D(railVeyor, view));
        // Mining fronts come after all equipment, and each one adds the stage shapes that
        // createStope selects.
        model.getMiningFronts().forEach(stope -> createStope(stope));
        // Layout polylines and scenario records are added after the model shapes, and centerCamera
        // runs last, once every shape has been created.
        addLayoutPolylinesFromScenario();
        addObject3DRecordsFromScenario(scenario);
        view.centerCamera();
    }

    /**
     * Returns without drawing when either the scenario or the injected provider is null. Otherwise
     * it passes each visible record, together with the scenario's X/Y origin and the OSGi bundle
     * holding this class, to a new Object3DRecordShape3D.
     */
    private void addObject3DRecordsFromScenario(Scenario scenario) {
        if (scenario == null || geoDataProvider == null)
            return;
        scenario
                .getObject3dRecords()
                .stream()
                .filter(this::isObject3DRecordVisible)
                .forEach(o -> new Object3DRecordShape3D(view, o, scenario.getX(), scenario.getY(), geoDataProvider, FrameworkUtil.getBundle(SimulationUndergroundAnimation3DPart.class)));
    }

    /**
     * Surface records use the layout layer's visibility rule rather than their own flag; every
     * other record uses its isVisible value.
     */
    private boolean isObject3DRecordVisible(Object3DRecord record) {
        if (record instanceof SurfaceRecord surfaceRecord) {
            return LayoutLayerUtils.isSurfaceRecordVisible(surfaceRecord);
        }
        else return record.isVisible();
    }

    /**
     * Conveyors reuse RoadShape3D; the method is protected, so a subclass can draw them
     * differently.
     */
    protected void createConveyor(Conveyor arc) {
        new RoadShape3D(view, arc);
    }

    /**
     * Checks control features in a fixed order: excavation, then cleaning, then composite
     * cleaning. Only the first match is used, and a front with none of the three gets no shapes.
     * Each branch adds one shape per stage feature and shares the inherited mappings. Apart from
     * roof bolting, every feature is fetched without a presence check.
     */
    protected void createStope(MiningFront stope) {
        if (stope.hasFeature(ExcavationControlFeature.class)) {
            view.addShape(
                    new ExcavationDrillingStopeFeatureShape3D(
                            stope.getFeature(DrillingStopeFeature.class),
                            mappings));
            view.addShape(
                    new ExcavationChargingStopeFeatureShape3D(
                            stope.getFeature(ChargingStopeFeature.class),
                            mappings));
            view.addShape(
                    new ExcavationHaulageStopeFeatureShape3D(
                            stope.getFeature(HaulageStopeFeature.class),
                            mappings));
            // Roof bolting is the only optional stage in the excavation set; it is added only when
            // the front has that feature.
            if (stope.hasFeature(RoofBoltingStopeFeature.class)) {
                view.addShape(
                        new ExcavationRoofBoltingStopeFeatureShape3D(
                                stope.getFeature(RoofBoltingStopeFeature.class),
                                mappings));
            }
            view.addShape(
                    new ExcavationBlastingStopeFeatureShape3D(
                            stope.getFeature(BlastStopeFeature.class),
                            mappings));
            view.addShape(
                    new ExcavationRockStopeFeatureShape3D(
                            stope.getFeature(RockStopeFeature.class),
                            mappings));
        } else if (stope.hasFeature(CleaningControlFeature.class)) {
            // The cleaning set draws drilling from VerticalDrillingStopeFeature rather than from
            // the DrillingStopeFeature used by excavation fronts.
            view.addShape(
                    new CleaningHaulageFeatureShape3D(
                            stope.getFeature(HaulageStopeFeature.class),
                            mappings));
            view.addShape(
                    new CleaningVerticalDrillingFeatureShape3D(
                            stope.getFeature(VerticalDrillingStopeFeature.class),
                            mappings));
            view.addShape(
                    new CleaningChargingFeatureShape3D(
                            stope.getFeature(ChargingStopeFeature.class),
                            mappings));
            view.addShape(
                    new CleaningBlastFeatureShape3D(
                            stope.getFeature(BlastStopeFeature.class),
                            mappings));
            view.addShape(
                    new CleaningRockFeatureShape3D(
                            stope.getFeature(RockStopeFeature.class),
                            mappings));
        } else if (stope.hasFeature(CompositeCleaningControlFeature.class)) {
            // The composite set adds a wait-dependency shape, takes drilling from
            // VerticalSectionalDrillingStopeFeature, and draws rock from RockSectionStopeFeature
            // instead of RockStopeFeature.
            view.addShape(
                    new CompositeWaitDependencyFeatureShape3D(
                            stope.getFeature(WaitDependencyFeature.class),
                            mappings));
            view.addShape(
                    new CompositeVerticalSectionDrillingFeatureShape3D(
                            stope.getFeature(VerticalSectionalDrillingStopeFeature.class),
                            mappings));
            view.addShape(
                    new CompositeChargingFeatureShape3D(
                            stope.getFeature(ChargingStopeFeature.class),
                            mappings));
            view.addShape(
                    new CompositeBlastFeatureShape3D(
                            stope.getFeature(BlastStopeFeature.class),
                            mappings));
            view.addShape(
                    new CompositeHaulageFeatureShape3D(
                            stope.getFeature(HaulageStopeFeature.class),
                            mappings));
            view.addShape(
                    new CompositeRockSectionFeatureShape3D(
                            stope.getFeature(RockSectionStopeFeature.class),
                            mappings));
        }
    }

}
