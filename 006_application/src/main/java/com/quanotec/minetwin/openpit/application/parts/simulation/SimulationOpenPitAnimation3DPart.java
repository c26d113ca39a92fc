/*
 * Builds the 3D animation scene for an open-pit simulation model. When a model is shown, the
 * view's figures are cleared and a shape is created for each road, railroad, equipment unit,
 * conveyor, area, station, plant and mining front in the model. Layout polylines from the scenario
 * are then added and the camera is centered. Equipment shapes load their meshes from the OBJ/MTL
 * resource pairs in the static fields and get a click handler bound to the simulated object they
 * show. Scenario 3D object records are added at the end of shape creation, skipping those whose
 * layer is hidden.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.animation.shapes.shapes3d.Rail3DShape;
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
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.application.visualization.simulation3d.BlockShape3D;
import com.quanotec.minetwin.openpit.application.visualization.simulation3d.DumpAreaShape3D;
import com.quanotec.minetwin.openpit.application.visualization.simulation3d.ProcessingPlantShape3D;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.utils.Colors;

import jakarta.inject.Inject;

import org.osgi.framework.FrameworkUtil;

public class SimulationOpenPitAnimation3DPart extends AbstractSimulation3DPart {

    /**
     * Each PathToModels3D pairs an OBJ mesh with its MTL material file, and
     * ModelsLibrary.createObject3DShape resolves the pair relative to this class. Every use of a
     * constant builds a fresh shape, so units of the same kind do not share one mesh instance.
     */
    protected static PathToModels3D CHARGING_MACHINE = new PathToModels3D(
        "/resources/models3d/charging_machine.obj",
        "/resources/models3d/charging_machine.mtl");
    protected static PathToModels3D HORIZONTAL_DRILLING_MACHINE = new PathToModels3D(
        "/resources/models3d/horizontal_drilling_machine.obj",
        "/resources/models3d/horizontal_drilling_machine.mtl");
    protected static PathToModels3D OPEN_PIT_TRUCK = new PathToModels3D(
        "/resources/models3d/open_pit_truck.obj",
        "/resources/models3d/open_pit_truck.mtl");
    protected static PathToModels3D EXCAVATOR = new PathToModels3D(
        "/resources/models3d/excavator.obj",
        "/resources/models3d/excavator.mtl");
    protected static PathToModels3D DOZER = new PathToModels3D(
            "/resources/models3d/big_buldozer.obj",
            "/resources/models3d/big_buldozer.mtl");
    /**
     * Used for processing plants, which ProcessingPlantShape3D draws with this mesh plus a fill
     * colour.
     */
    public static PathToModels3D FACTORY = new PathToModels3D(
            "/resources/models3d/factory.obj",
            "/resources/models3d/factory.mtl");
    /**
     * Injected and passed to every Object3DRecordShape3D together with the scenario's X/Y origin.
     */
    @Inject
    private GeoDataProvider geoDataProvider;

    @Override
    protected void onShowModel(Object model) {
        // Clearing runs before the null check, so showing a null model leaves an empty view
        // instead of the previous scene.
        view.cleanUpStorageFigures();
        view.updateNecessarily();
        // A non-null model that is not an open-pit Model fails here with a ClassCastException.
        Model model3D = (Model) model;
        if (model3D == null)
            return;

        addShapes(model3D);
        addLayoutPolylinesFromScenario();
        // The camera is centered only after all shapes and layout polylines have been added.
        view.centerCamera();
    }

    /**
     * Railroads are added to the view explicitly with addShape, while every other shape only
     * receives the view in its constructor. Excavators are built with a scale argument of 2f, and
     * the other mesh-based equipment with 1f.
     */
    protected void addShapes(Model model) {
        // The scenario is used twice: to find the datamodel arc that gives each road its Z
        // coordinates, and as an OpenpitScenario for the 3D object records.
        Scenario scn = appData.getScenario();
        // roads
        model.getRoadsEnvironment()
            .getArcValues()
            .forEach(arc -> new RoadShape3D(view, arc,
                RoadShapeZCoordinates.findDatamodelArc(scn, arc)));
        // railroads
        model.getTrainsEnvironment().getArcValues().stream().forEach(t -> {
            // The visibility supplier always returns true, the geometry comes live from the arc's
            // polyline, and the two trailing suppliers are fixed at zero.
            Rail3DShape rail3d = new Rail3DShape(
                    () -> true,
                    t::getPolyline,
                    () -> 0d,
                    () -> 0d);
            rail3d.asStatic(() -> true); // no animation
            view.addShape(rail3d);
        });
        // drilling machines
        model.getDrillingMachines()
            .forEach(drillingMachine -> new MiningEquipmentShape3D<>(
                ModelsLibrary.createObject3DShape(HORIZONTAL_DRILLING_MACHINE, SimulationOpenPitAnimation3DPart.class),
                view, drillingMachine, 1f, m -> createClickHandler(m, drillingMachine)));
        // trucks
        model.getTrucks().forEach(truck -> new MiningEquipmentShape3D<>(
            ModelsLibrary.createObject3DShape(OPEN_PIT_TRUCK, SimulationOpenPitAnimation3DPart.class), view,
            truck, 1f, m -> createClickHandler(m, truck)));
        // excavators
        model.getExcavators().forEach(excavator -> new MiningEquipmentShape3D<>(
            ModelsLibrary.createObject3DShape(EXCAVATOR, SimulationOpenPitAnimation3DPart.class), view,
            excavator, 2f, m -> createClickHandler(m, excavator)));
        // chargers
        model.getChargers().forEach(charger -> new MiningEquipmentShape3D<>(ModelsLibrary.createObject3DShape(CHARGING_MACHINE, SimulationOpenPitAnimation3DPart.class), view, charger, 1f, m -> createClickHandler(m, charger)));
        // dozers
        model.getDozers().forEach(dozer -> new MiningEquipmentShape3D<>(
                ModelsLibrary.createObject3DShape(DOZER, SimulationOpenPitAnimation3DPart.class), view, dozer, 1f,
                m -> createClickHandler(m, dozer)));
        // conveyors
        model.getConveyors().forEach(arc -> new RoadShape3D(view, arc));
        // dump areas
        model.getDumpAreas().forEach(dumpArea -> new DumpAreaShape3D(view,
                dumpArea, (OpenPitMappings) mappings, m -> createClickHandler(m, dumpArea)));
        // fueling stations
        model.getFuelingStations().forEach(fs -> new LocatableObjectShape3D<>(view,fs, ColorScheme.REFUELING, m -> createClickHandler(m, fs)));
        // recharging stations
        model.getRechargingStations().forEach(fs -> new LocatableObjectShape3D<>(view,fs, ColorScheme.REFUELING, m -> createClickHandler(m, fs)));
        // storages
        model.getStorages().forEach(storage -> new LocatableObjectShape3D<>(view, storage, Colors.AZURE, m -> createClickHandler(m, storage)));
        // crushers
        model.getCrushers().forEach(crusher -> new LocatableObjectShape3D<>(view,crusher, Colors.BEIGE, m -> createClickHandler(m, crusher)));
        // processing plants
        model.getProcessingPlants().forEach(pp -> new ProcessingPlantShape3D(view,
                ModelsLibrary.createObject3DShape(FACTORY, SimulationOpenPitAnimation3DPart.class),
                pp, Colors.BLANCHED_ALMOND, m -> createClickHandler(m, pp)));
        // mining fronts (blocks)
        model.getMiningFronts().forEach(block -> new BlockShape3D(view, block));
        
        
        // 3D object records
        OpenpitScenario openpitScenario = (OpenpitScenario) scn;
        // Casting a null scenario yields null, so this guard skips the 3D records when no scenario
        // is loaded.
        if (openpitScenario != null) {
            // Each record that passes the visibility test becomes an Object3DRecordShape3D, placed
            // relative to the scenario's X/Y origin and given this class's OSGi bundle.
            openpitScenario.getObject3dRecords()
                    .stream()
                    .filter(this::isObject3DRecordVisible)
                    .forEach(o -> new Object3DRecordShape3D(view, o, openpitScenario.getX(), openpitScenario.getY(), geoDataProvider, FrameworkUtil.getBundle(SimulationOpenPitAnimation3DPart.class)));

        }
    }

    /**
     * Не рисуем запись, если у нее слой с флагом visible=false.
     * Причем для SurfaceRecord расчета видимости более сложный, так как
     * возможно несколько слоев.
     */
    private boolean isObject3DRecordVisible(Object3DRecord record) {
        // The SurfaceRecord branch has to be tested first, because a SurfaceRecord is also an
        // Object3DRecord and would otherwise be judged only by its own flag.
        if (record instanceof SurfaceRecord) {
            return LayoutLayerUtils.isSurfaceRecordVisible((SurfaceRecord) record);
        } else {
            return record.isVisible();
        }
    }
}
