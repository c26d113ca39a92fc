/*
 * Builds the open-pit 2D simulation view: a tiled geographic base map with the mine model's shapes
 * drawn on top. onShowModelInternal turns every collection in the Model into shapes on the map
 * view, adds a callout for each clickable agent, and records agent-to-shape pairs in
 * shapesByAgentsMap. Shapes take suppliers rather than fixed values, so the toolbar flags set in
 * createToolbarInternal, and the model's visible-callout set, are read again on each redraw. The
 * map view must come from create2DAnimationInternal, because the map toggle and geo-map
 * initialization cast it to the tiled-map view type.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.swt.TiledMapCoordinatesConverter;
import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.parts.simulation.AbstractTwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.application.parts.simulation.StatefulAgentLogicPart;
import com.quanotec.minetwin.application.visualization.simulation2d.ConveyorShape;
import com.quanotec.minetwin.application.visualization.simulation2d.CrusherShape;
import com.quanotec.minetwin.application.visualization.simulation2d.FuelingStationShape;
import com.quanotec.minetwin.application.visualization.simulation2d.ProcessingPlantShape;
import com.quanotec.minetwin.application.visualization.simulation2d.RechargingBayShape;
import com.quanotec.minetwin.application.visualization.simulation2d.RechargingStationShape;
import com.quanotec.minetwin.application.visualization.simulation2d.StorageShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CrusherCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.FuelingStationCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.ProcessingPlantCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.RechargingBayCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.RechargingStationCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.StorageCalloutShape;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.BlocksStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.ChargersStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.CrusherStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.DozersStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.DrillingMachinesStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.DumpAreasStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.ExcavatorsStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.FuelingStationStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.LoaderStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.ProcessingPlantStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.RechargingBayStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.RechargingStationStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.StorageStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.TrucksStatsPart;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.ArcSpeedLimitShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.BlockShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.ChargerShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.DozerShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.DrillingMachineShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.DumpAreaShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.ExcavatorShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.LoaderShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.OpenpitMineArcShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.RailTrackShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.TruckShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.BlockCalloutShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.ConveyorCalloutShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.DumpAreaCalloutShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.OpenpitMiningEquipmentCalloutShape;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewTiledMapView;
import com.quanotec.utils.format.Formats;

import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.text.Font;

import org.eclipse.nebula.widgets.geomap.GeoMapUtil;
import org.eclipse.nebula.widgets.geomap.PointD;
import org.eclipse.nebula.widgets.geomap.TileServer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Open-pit version of the 2D map animation part, typed to the open-pit simulation Model and adding
 * roads, rail, equipment and facility shapes to the generic map part.
 */
public class TwoDimensionalMapAnimationPart extends AbstractTwoDimensionalMapAnimationPart<Model> {

    /**
     * Shared by create2DAnimationInternal, which applies it to a new view, and the map toggle
     * button, which flips it; starts true, so the base map is shown until the user turns it off.
     */
    protected boolean mapVisible = true;

    /**
     * Calls the parent first, then adds the open-pit shapes one group at a time, mostly with the
     * same pattern: create the shape, add it to mapView, attach a click handler that calls
     * changeCalloutVisibility, add a callout, then register the shape under its agent. A callout's
     * visibility supplier checks model.getVisibleCallouts() each time, so clicks change what is
     * shown without rebuilding any shape. The mapView, calloutsLayer and shapesByAgentsMap used
     * here are the parameters, which hide any inherited fields of the same names.
     */
    @Override
    protected void onShowModelInternal(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
                                       Map<Object, GroupShape> shapesByAgentsMap,
                                       Supplier<Boolean> detailedAnimationExtractor, Model model) {
        super.onShowModelInternal(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);

        // Speed-limit shapes get a visibility supplier that always returns true, and they are not
        // put in shapesByAgentsMap, so they have no click handler or callout.
        model.getArcSpeedLimits().forEach(arcSpeedLimit -> mapView.addShape(new ArcSpeedLimitShape(arcSpeedLimit, () -> true)));

        // Only road arcs whose isForwardArc() is true get a shape. The length, congestion and
        // haulage-volume flags and the speed and haulage-mass statistics are passed as suppliers,
        // so a toolbar toggle or new statistics show up on the next redraw.
        model.getRoadsEnvironment().getArcValues()
                .stream()
                .filter(arc -> arc.isForwardArc())
                .forEach(arc -> mapView.addShape(new OpenpitMineArcShape(arc.getRoadArc(), () -> true, () -> showSegmentsLength,
                        () -> showCongestion, () -> showHaulageVolumes, () -> getTransportersSpeedStats(model), () -> getHaulageMassStats(model))));
        // Every rail arc is drawn and always visible; rail shapes are neither clickable nor
        // registered in shapesByAgentsMap.
        model.getTrainsEnvironment().getArcValues()
                .forEach(railArc -> mapView.addShape(new RailTrackShape(railArc, () -> true)));


        // Dump areas are the only shapes here that receive the mappings, cast to OpenPitMappings;
        // that cast requires the inherited mappings to be of that type.
        model.getDumpAreas().forEach(dumpArea -> {
            DumpAreaShape dumpAreaShape = new DumpAreaShape(dumpArea, detailedAnimationExtractor, (OpenPitMappings) mappings);
            mapView.addShape(dumpAreaShape);
            dumpAreaShape.withClickHandler(e -> changeCalloutVisibility(dumpArea));
            // The callout is anchored at the dump area's point and its name is read through a
            // supplier. The null sits in the argument slot where blocks pass an action that opens
            // a logic part.
            calloutsLayer.addCallout(new DumpAreaCalloutShape(dumpArea, () -> dumpArea.getPoint(),
                    () -> model.getVisibleCallouts().contains(dumpArea),
                    () -> dumpArea.getName(),
                    PlatformImages.getImage("icons/dumpArea.png", this),
                    null,
                    () -> showObjectInTable(dumpArea, DumpAreasStatsPart.class),
                    () -> hideCallout(dumpArea), () -> mapView.redraw(), mappings));

            // Registering the shape under its agent lets code that starts from an agent find the
            // shape drawn for it.
            shapesByAgentsMap.put(dumpArea, dumpAreaShape);

            // Dump areas, storages and crushers each also get their own text label, placed at the
            // agent's point; the other facility types here get none.
            TextLabel textLabel = dumpArea.getTextLabel();
            createTextLabel(textLabel, dumpArea.getPoint());
        });
        // Fueling stations, recharging stations and recharging bays differ from dump areas: their
        // shape takes an icon image, and they have no text label.
        model.getFuelingStations().forEach(fuelingStation -> {
            FuelingStationShape fuelingStationShape =
                    new FuelingStationShape(fuelingStation, PlatformImages.getImage("icons/fuelingStation.png", this), detailedAnimationExtractor);
            mapView.addShape(fuelingStationShape);
            fuelingStationShape.withClickHandler(e -> changeCalloutVisibility(fuelingStation));
            calloutsLayer.addCallout(new FuelingStationCalloutShape(fuelingStation, () -> fuelingStation.getPoint(),
                    () -> model.getVisibleCallouts().contains(fuelingStation),
                    () -> fuelingStation.getName(),
                    PlatformImages.getImage("icons/fuelingStation.png", this),
                    null,
                    () -> showObjectInTable(fuelingStation, FuelingStationStatsPart.class),
                    () -> hideCallout(fuelingStation), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(fuelingStation, fuelingStationShape);
        });
        model.getRechargingStations().forEach(rechargingStation -> {
            RechargingStationShape rechargingStationShape =
                    new RechargingStationShape(rechargingStation, PlatformImages.getImage("icons/rechargingStation.png", this), detailedAnimationExtractor);
            mapView.addShape(rechargingStationShape);
            rechargingStationShape.withClickHandler(e -> changeCalloutVisibility(rechargingStation));
            calloutsLayer.addCallout(new RechargingStationCalloutShape(rechargingStation, () -> rechargingStation.getPoint(),
                    () -> model.getVisibleCallouts().contains(rechargingStation),
                    () -> rechargingStation.getName(),
                    PlatformImages.getImage("icons/rechargingStation.png", this),
                    null,
                    () -> showObjectInTable(rechargingStation, RechargingStationStatsPart.class),
                    () -> hideCallout(rechargingStation), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(rechargingStation, rechargingStationShape);
        });
        model.getRechargingBays().forEach(rechargingBay -> {
            RechargingBayShape rechargingBayShape =
                    new RechargingBayShape(rechargingBay, PlatformImages.getImage("icons/rechargingBay.png", this), detailedAnimationExtractor);
            mapView.addShape(rechargingBayShape);
            rechargingBayShape.withClickHandler(e -> changeCalloutVisibility(rechargingBay));
            calloutsLayer.addCallout(new RechargingBayCalloutShape(rechargingBay, () -> rechargingBay.getPoint(),
                    () -> model.getVisibleCallouts().contains(rechargingBay),
                    () -> rechargingBay.getName(),
                    PlatformImages.getImage("icons/rechargingBay.png", this),
                    null,
                    () -> showObjectInTable(rechargingBay, RechargingBayStatsPart.class),
                    () -> hideCallout(rechargingBay), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(rechargingBay, rechargingBayShape);
        });

        // Storage shapes take only the agent and the detailed-animation supplier, with no icon;
        // the icon is used only by the callout.
        model.getStorages().forEach(storage -> {
            StorageShape storageShape = new StorageShape(storage, detailedAnimationExtractor);
            mapView.addShape(storageShape);
            storageShape.withClickHandler(e -> changeCalloutVisibility(storage));
            calloutsLayer.addCallout(new StorageCalloutShape(storage, () -> storage.getPoint(),
                    () -> model.getVisibleCallouts().contains(storage),
                    () -> storage.getName(),
                    PlatformImages.getImage("icons/storage.png", this),
                    null,
                    () -> showObjectInTable(storage, StorageStatsPart.class),
                    () -> hideCallout(storage), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(storage, storageShape);

            TextLabel textLabel = storage.getTextLabel();
            createTextLabel(textLabel, storage.getPoint());
        });
        // Crushers follow the storage pattern: a shape without an icon, a callout, registration,
        // and a text label at the crusher's point.
        model.getCrushers().forEach(crusher -> {
            CrusherShape crusherShape = new CrusherShape(crusher, detailedAnimationExtractor);
            mapView.addShape(crusherShape);
            crusherShape.withClickHandler(e -> changeCalloutVisibility(crusher));
            calloutsLayer.addCallout(new CrusherCalloutShape(crusher, () -> crusher.getPoint(),
                    () -> model.getVisibleCallouts().contains(crusher),
                    () -> crusher.getName(),
                    PlatformImages.getImage("icons/crusher.png", this),
                    null,
                    () -> showObjectInTable(crusher, CrusherStatsPart.class),
                    () -> hideCallout(crusher), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(crusher, crusherShape);

            TextLabel textLabel = crusher.getTextLabel();
            createTextLabel(textLabel, crusher.getPoint());
        });

        // Plant shapes are added by a separate overridable method, between crushers and blocks.
        addPlantsShapes(calloutsLayer, model);

        // The block shape reads showMiningFrontsName through a supplier, so the toolbar's
        // block-name toggle takes effect without recreating the shape.
        model.getMiningFronts().forEach(block -> {
            BlockShape blockShape = new BlockShape(block, () -> showMiningFrontsName);
            mapView.addShape(blockShape);
            blockShape.withClickHandler(e -> changeCalloutVisibility(block));
            // The callout anchors at the middle of the block's polyline: for a polyline 300 long,
            // getLength()/2 is 150 and the point at offset 150 is used. Because the supplier is
            // called each time, a polyline that changes moves the anchor with it.
            calloutsLayer.addCallout(new BlockCalloutShape(block,
                    () -> block.getPolyline().getPointByAbsoluteOffset(block.getPolyline().getLength() / 2),
                    () -> model.getVisibleCallouts().contains(block),
                    () -> block.getName(),
                    PlatformImages.getImage("icons/block.png", this),
                    () -> messageManager.showPart(BlockLogicPart.class, block, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(block, BlocksStatsPart.class),
                    () -> hideCallout(block), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(block, blockShape);
        });
        // The conveyor shape gets no detailed-animation supplier, and its click handler is
        // attached before the shape is added to the view.
        model.getConveyors().forEach(conveyor -> {
            ConveyorShape conveyorShape = new ConveyorShape(conveyor);
            conveyorShape.withClickHandler(e -> changeCalloutVisibility(conveyor));
            mapView.addShape(conveyorShape);
            // The conveyor callout uses the same polyline-midpoint anchor as blocks. Its
            // logic-part action is an empty lambda rather than null, and its table action uses the
            // ConveyorStatsPart from the shared application package.
            calloutsLayer.addCallout(new ConveyorCalloutShape(conveyor,
                    () -> conveyor.getPolyline().getPointByAbsoluteOffset(conveyor.getPolyline().getLength() / 2),
                    () -> model.getVisibleCallouts().contains(conveyor),
                    () -> conveyor.getName(),
                    PlatformImages.getImage("icons/conveyor.png", this),
                    () -> {
                    },
                    () -> showObjectInTable(conveyor,
                            com.quanotec.minetwin.application.parts.simulation.ConveyorStatsPart.class),
                    () -> hideCallout(conveyor), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(conveyor, conveyorShape);
        });
        // The equipment groups (excavators, loaders, dozers, chargers, drilling machines, trucks)
        // share one callout class, which gets no point or name supplier. Its logic action opens
        // StatefulAgentLogicPart for the agent.
        model.getExcavators().forEach(excavator -> {
            ExcavatorShape excavatorShape = new ExcavatorShape(excavator, detailedAnimationExtractor);
            excavatorShape.withClickHandler(e -> changeCalloutVisibility(excavator));
            mapView.addShape(excavatorShape);
            calloutsLayer.addCallout(new OpenpitMiningEquipmentCalloutShape<>(excavator,
                    () -> model.getVisibleCallouts().contains(excavator),
                    PlatformImages.getImage("icons/excavator.png", this),
                    () -> messageManager.showPart(StatefulAgentLogicPart.class, excavator, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(excavator, ExcavatorsStatsPart.class),
                    () -> hideCallout(excavator), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(excavator, excavatorShape);
        });
        model.getLoaders().forEach(loader -> {
            LoaderShape loaderShape = new LoaderShape(loader, detailedAnimationExtractor);
            loaderShape.withClickHandler(e -> changeCalloutVisibility(loader));
            mapView.addShape(loaderShape);
            calloutsLayer.addCallout(new OpenpitMiningEquipmentCalloutShape<>(loader,
                    () -> model.getVisibleCallouts().contains(loader),
                    PlatformImages.getImage("icons/loader.png", this),
                    () -> messageManager.showPart(StatefulAgentLogicPart.class, loader, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(loader, LoaderStatsPart.class),
                    () -> hideCallout(loader), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(loader, loaderShape);
        });
        model.getDozers().forEach(dozer -> {
            DozerShape dozerShape = new DozerShape(dozer, detailedAnimationExtractor);
            dozerShape.withClickHandler(e -> changeCalloutVisibility(dozer));
            mapView.addShape(dozerShape);
            calloutsLayer.addCallout(new OpenpitMiningEquipmentCalloutShape<>(dozer,
                    () -> model.getVisibleCallouts().contains(dozer),
                    PlatformImages.getImage("icons/dozer.png", this),
                    () -> messageManager.showPart(StatefulAgentLogicPart.class, dozer, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(dozer, DozersStatsPart.class),
                    () -> hideCallout(dozer), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(dozer, dozerShape);
        });
        model.getChargers().forEach(charger -> {
            ChargerShape chargerShape = new ChargerShape(charger, detailedAnimationExtractor);
            chargerShape.withClickHandler(e -> changeCalloutVisibility(charger));
            mapView.addShape(chargerShape);
            calloutsLayer.addCallout(new OpenpitMiningEquipmentCalloutShape<>(charger,
                    () -> model.getVisibleCallouts().contains(charger),
                    PlatformImages.getImage("icons/charger.png", this),
                    () -> messageManager.showPart(StatefulAgentLogicPart.class, charger, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(charger, ChargersStatsPart.class),
                    () -> hideCallout(charger), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(charger, chargerShape);
        });
        model.getDrillingMachines().forEach(drillingMachine -> {
            DrillingMachineShape drillingMachineShape = new DrillingMachineShape(drillingMachine, detailedAnimationExtractor);
            drillingMachineShape.withClickHandler(e -> changeCalloutVisibility(drillingMachine));
            mapView.addShape(drillingMachineShape);
            calloutsLayer.addCallout(new OpenpitMiningEquipmentCalloutShape<>(drillingMachine,
                    () -> model.getVisibleCallouts().contains(drillingMachine),
                    PlatformImages.getImage("icons/drillingMachine.png", this),
                    () -> messageManager.showPart(StatefulAgentLogicPart.class, drillingMachine, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(drillingMachine, DrillingMachinesStatsPart.class),
                    () -> hideCallout(drillingMachine), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(drillingMachine, drillingMachineShape);
        });
        // The truck's bunker is given as a supplier to both the shape and the callout, so both
        // show the bunker's current contents on each redraw.
        model.getTrucks().forEach(truck -> {
            TruckShape truckShape = new TruckShape(truck, detailedAnimationExtractor, () -> truck.getBunker());
            truckShape.withClickHandler(e -> changeCalloutVisibility(truck));
            mapView.addShape(truckShape);
            calloutsLayer.addCallout(new OpenpitMiningEquipmentCalloutShape<>(truck,
                    () -> model.getVisibleCallouts().contains(truck),
                    PlatformImages.getImage("icons/truck.png", this),
                    () -> messageManager.showPart(StatefulAgentLogicPart.class, truck, appState.getSimulationSchedulePartStackId()),
                    () -> showObjectInTable(truck, TrucksStatsPart.class),
                    () -> hideCallout(truck), () -> mapView.redraw(), () -> truck.getBunker(), mappings));
            shapesByAgentsMap.put(truck, truckShape);
        });
        // Free text labels from the model become plain TextShapes that are not clickable and not
        // registered in shapesByAgentsMap.
        model.getTextLabels().stream().forEach(label -> {

            // A label with null text produces no shape; returning here skips only this label and
            // moves on to the next.
            if (label.getText() == null) {
                return;
            }

            // Multi-line labels: one text shape per line, each shifted down by the line height
            var splittedText = label.getText().split(Formats.NEW_LINE);
            // Running total of line heights; it grows before each line's y is computed, so even
            // the first line sits one line height below label.getY().
            var summaryHeight = 0.0;

            for (int i = 0; i < splittedText.length; i++) {

                var text = splittedText[i];
                summaryHeight += getLineHeight(new Font("Arial", label.getFontSize() + 5));
                // The y value is fixed now, in a final local so the lambda can capture it; later
                // changes to the label's Y won't move the text, while X and colour are read live
                // through suppliers.
                final double currentY = summaryHeight + label.getY();

                // Text is drawn at 80% of the label's font size, rounded up: font size 10 gives 8,
                // and font size 11 gives ceil(8.8) = 9.
                TextShape textShape = new TextShape(
                        () -> new Point(label.getX(), currentY),
                        () -> text,
                        label::getColor,
                        () -> (int) Math.ceil(label.getFontSize() * 0.8D),
                        AbstractShape.HorizontalAlignment.RIGHT,
                        AbstractShape.VerticalAlignment.TOP
                );

                mapView.addShape(textShape);
            }
        });
    }

    /**
     * Adds processing-plant shapes and callouts using the same pattern as the other facilities.
     * Unlike onShowModelInternal, it uses the inherited mapView, shapesByAgentsMap and
     * detailedAnimationExtractor fields, since only the calloutsLayer and model are passed in, so
     * those fields must be set before it runs.
     */
    protected void addPlantsShapes(CalloutsLayer calloutsLayer, Model model) {
        model.getProcessingPlants().forEach(processingPlant -> {
            ProcessingPlantShape processingPlantShape = new ProcessingPlantShape(processingPlant, detailedAnimationExtractor);
            mapView.addShape(processingPlantShape);
            processingPlantShape.withClickHandler(e -> changeCalloutVisibility(processingPlant));
            calloutsLayer.addCallout(new ProcessingPlantCalloutShape(processingPlant,
                    () -> processingPlant.getPoint(),
                    () -> model.getVisibleCallouts().contains(processingPlant),
                    () -> processingPlant.getName(),
                    PlatformImages.getImage("icons/processingPlant.png", this),
                    null,
                    () -> showObjectInTable(processingPlant, ProcessingPlantStatsPart.class),
                    () -> hideCallout(processingPlant), () -> mapView.redraw(), mappings));
            shapesByAgentsMap.put(processingPlant, processingPlantShape);
        });
    }

    /**
     * Adds three check items (block names, congestion, haulage volumes). Each one stores its state
     * in the flag that the shape suppliers read, then forces an update through the default updater
     * so the shapes redraw with the new setting.
     */
    protected void createToolbarInternal(ToolBar toolBar) {
        // The check item starts from the current showMiningFrontsName value, so the button matches
        // the flag the BlockShape suppliers read.
        applyTextIfNecessary(ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/block.png", this), OpenPitMessages.messages().SHOW_BLOCKS_NAME, checked -> {
            showMiningFrontsName = checked;
            updaterService.getDefaultUpdater().update(true);
        }, showMiningFrontsName), OpenPitMessages.messages().SHOW_BLOCKS_NAME);
        applyTextIfNecessary(ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/congestion.png", this), OpenPitMessages.messages().CONGESTION, checked -> {
            showCongestion = checked;
            updaterService.getDefaultUpdater().update(true);
        }, showCongestion), OpenPitMessages.messages().CONGESTION);
        applyTextIfNecessary(ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/haulageVolumes.png", this), OpenPitMessages.messages().HAULAGE_VOLUMES, checked -> {
            showHaulageVolumes = checked;
            updaterService.getDefaultUpdater().update(true);
        }, showHaulageVolumes), OpenPitMessages.messages().HAULAGE_VOLUMES);
    }

    /**
     * Adds the base-map check item. Unlike the other toggles, it redraws mapView directly instead
     * of going through the updater service, since only the map layer's visibility changes.
     */
    protected void addToggleMapButton(ToolBar toolBar) {
        applyTextIfNecessary(ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/toggleMap.png", this), OpenPitMessages.messages().MAP, checked -> {
            // The field is updated before it is pushed to the view, so a view created later by
            // create2DAnimationInternal starts with the same setting. The cast requires mapView to
            // be the tiled-map view.
            mapVisible = checked;
            ((SWT2DSimulationViewTiledMapView) mapView).setMapVisible(mapVisible);
            mapView.redraw();
        }, mapVisible), OpenPitMessages.messages().MAP);
    }

    /**
     * Creates the tiled-map view with a coordinates converter centred on the given longitude and
     * latitude, and tiles from the public OpenStreetMap server with 18 as the TileServer zoom
     * limit.
     */
    protected SWT2DSimulationView create2DAnimationInternal(Composite parent, double longitude, double latitude, int baseMapZoom) {
        SWT2DSimulationViewTiledMapView view = new SWT2DSimulationViewTiledMapView(parent, createTiledMapCoordinatesConverter(longitude, latitude, baseMapZoom),
                new TileServer("https://a.tile.openstreetmap.org/", 18));
        // Applies the current toggle state, so a newly created view respects an earlier choice to
        // hide the map.
        view.setMapVisible(mapVisible);
        return view;
    }

    /**
     * Rebuilds the geo-map helper with a new converter for a new centre or zoom; like the toggle,
     * it requires mapView to be the tiled-map view.
     */
    protected void initializeGeoMap(double longitude, double latitude, int baseMapZoom) {
        ((SWT2DSimulationViewTiledMapView) mapView).initializeGeoMapHelper(createTiledMapCoordinatesConverter(longitude, latitude, baseMapZoom));
    }

    /**
     * Converts the longitude and latitude into a pixel position at the given zoom using Nebula's
     * GeoMapUtil, then uses that pixel position as the origin of the converter together with the
     * same zoom.
     */
    private TiledMapCoordinatesConverter createTiledMapCoordinatesConverter(double longitude, double latitude, int baseMapZoom) {
        // PointD takes longitude as x and latitude as y, matching the argument order of this
        // method.
        org.eclipse.swt.graphics.Point mapPosition = GeoMapUtil.computePosition(new PointD(longitude, latitude), baseMapZoom);
        return new TiledMapCoordinatesConverter(new Point(mapPosition.x, mapPosition.y), baseMapZoom);
    }
}
