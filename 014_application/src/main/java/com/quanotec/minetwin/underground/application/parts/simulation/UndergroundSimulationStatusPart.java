/*
 * Builds the underground part of the simulation status overlay and supplies the underground
 * figures its base class asks for. registerAdditionalShapes adds one clickable icon-and-text shape
 * per kind of mine object. The roads line is always added; every other line is added only when its
 * collection is non-empty. Clicking a line opens the matching stats part through the inherited
 * messageManager. The remaining methods return localized literals, planned mass per time unit and
 * counts of objects whose bunker holds material. onEngineStateChanged uses the inherited
 * isScenarioModelingEnd flag so the end-of-modeling notice appears at most once.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.parts.simulation.AbstractSimulationStatusPart;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ChargersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ContinuousMinersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.DrillingMachinesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.FuelingStationStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.LoaderStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.MobileFeedersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.OrePassesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RailVeyorsStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RechargingBaysStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RechargingStationStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RoofBoltersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ScalersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ShotcreteMachinesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ShuttleCarStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.StopesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.TrainsStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.TrucksStatsPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import org.eclipse.swt.widgets.Composite;

/**
 * Binding the base class to the underground Model lets every hook below take Model directly and
 * call its collection getters without casting.
 */
public class UndergroundSimulationStatusPart
        extends AbstractSimulationStatusPart<Model> {

    /**
     * Each registration passes four parts: a position supplier, an icon supplier, a text supplier
     * and a click handler. Because the text is a lambda over the live model, counts and
     * percentages are recomputed whenever the shape evaluates it. The emptiness checks, however,
     * run only once, during this call. A collection that is empty here gets no shape, even if it
     * fills later.
     */
    @Override
    protected void registerAdditionalShapes(Model model, SWT2DSimulationView animationView) {

        // The roads line is registered unconditionally and its click handler does nothing, so it
        // is display only. Its length comes from the inherited getRoadsLength, is shortened by the
        // kmb format, and is followed by the KM unit and the ROADS label.
        registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                () -> PlatformImages.getImage("icons/road.png", this),
                () -> Formats.getDefaultFormats().kmb(getRoadsLength(model))
                        + " "
                        + UndergroundMessages.messages().KM
                        + " " + UndergroundMessages.messages().ROADS,
                event -> {
                }
        ), 22);

        // The stopes label pairs the total number of mining fronts with the number whose bunker
        // currently holds material. For example, 5 fronts of which 2 have non-empty bunkers render
        // as "5 <STOPES>, 2 <ACTIVE_NOW>". The second number is counted again on every text
        // evaluation.
        if (!model.getMiningFronts().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                    () -> PlatformImages.getImage("icons/stope.png", this),
                    () -> model.getMiningFronts().size()
                            + " "
                            + UndergroundMessages.messages().STOPES
                            + ", "
                            + Formats.getDefaultFormats().noDecimals(getActiveMiningFrontsCount(model))
                            + " "
                            + UndergroundMessages.messages().ACTIVE_NOW,
                    event -> messageManager.activatePart(StopesStatsPart.class)
            ), 22);
        }

        // Works the same way as the stopes line, using getActiveOrePassesCount for the "with ore
        // now" figure. Clicking it opens the ore pass statistics.
        if (!model.getOrePasses().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                    () -> PlatformImages.getImage("icons/orePass.png", this),
                    () -> model.getOrePasses().size()
                            + " "
                            + UndergroundMessages.messages().ORE_PASSES
                            + ", "
                            + Formats.getDefaultFormats().noDecimals(getActiveOrePassesCount(model))
                            + " "
                            + UndergroundMessages.messages().WITH_ORE_NOW,
                    event -> messageManager.activatePart(OrePassesStatsPart.class)
            ), 22);
        }

        // Fueling stations show only their count, because no activity figure is computed for them.
        if (!model.getFuelingStations().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                    () -> PlatformImages.getImage("icons/fuelingStation.png", this),
                    () -> model.getFuelingStations().size()
                            + " "
                            + UndergroundMessages.messages().FUELING_STATIONS,
                    event -> messageManager.activatePart(FuelingStationStatsPart.class)
            ), 22);
        }

        // Recharging stations also show only their count, and the click opens their own stats
        // part.
        if (!model.getRechargingStations().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                    () -> PlatformImages.getImage("icons/rechargingStation.png", this),
                    () -> model.getRechargingStations().size()
                            + " "
                            + UndergroundMessages.messages().RECHARGING_STATIONS,
                    event -> messageManager.activatePart(RechargingStationStatsPart.class)
            ), 22);
        }

        // Recharging bays follow the same count-only pattern as the two station lines above.
        if (!model.getRechargingBays().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                    () -> PlatformImages.getImage("icons/rechargingBay.png", this),
                    () -> model.getRechargingBays().size()
                            + " "
                            + UndergroundMessages.messages().RECHARGING_BAYS,
                    event -> messageManager.activatePart(RechargingBaysStatsPart.class)
            ), 22);
        }

        // The mobile feeder count is followed by the number of feeders with a non-empty bunker,
        // taken from getActiveMobileFeeders. The label literals are the ones shown in the text
        // supplier.
        if (!model.getMobileFeeders().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
                    () -> PlatformImages.getImage("icons/mobileFeeder.png", this),
                    () -> model.getMobileFeeders().size()
                            + " "
                            + UndergroundMessages.messages().ORE_PASSES
                            + ", "
                            + Formats.getDefaultFormats().noDecimals(getActiveMobileFeeders(model))
                            + " "
                            + UndergroundMessages.messages().WITH_ORE_NOW,
                    event -> messageManager.activatePart(MobileFeedersStatsPart.class)
            ), 22);
        }

        // From this line on, each machine group sits at offset (0, 20) instead of (0, 10). Its
        // label adds two percentages, availability and utilization, both taken from
        // UtilizationStatistics over the whole collection. Each percentage calls
        // UtilizationStatistics.of separately, so the collection is evaluated twice per refresh.
        if (!model.getDrillingMachines().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/drillingMachine.png", this),
                    () -> model.getDrillingMachines().size()
                            + " "
                            + UndergroundMessages.messages().DRILLS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getDrillingMachines()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getDrillingMachines()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(DrillingMachinesStatsPart.class)
            ), 22);
        }

        // Chargers use the same count, availability and utilization layout as the drilling
        // machines.
        if (!model.getChargers().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/charger.png", this),
                    () -> model.getChargers().size()
                            + " "
                            + UndergroundMessages.messages().CHARGERS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getChargers()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getChargers()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(ChargersStatsPart.class)
            ), 22);
        }

        // Loaders use the same three-figure layout, and a click opens LoaderStatsPart.
        if (!model.getLoaders().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/loader.png", this),
                    () -> model.getLoaders().size()
                            + " "
                            + UndergroundMessages.messages().LOADERS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getLoaders()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getLoaders()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(LoaderStatsPart.class)
            ), 22);
        }

        // Trucks repeat the availability and utilization pattern over model.getTrucks().
        if (!model.getTrucks().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/truck.png", this),
                    () -> model.getTrucks().size()
                            + " "
                            + UndergroundMessages.messages().TRUCKS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getTrucks()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getTrucks()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(TrucksStatsPart.class)
            ), 22);
        }

        // Roof bolters repeat the pattern, with the ROOFBOLTERS label.
        if (!model.getRoofBolters().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/roofBolter.png", this),
                    () -> model.getRoofBolters().size()
                            + " "
                            + UndergroundMessages.messages().ROOFBOLTERS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getRoofBolters()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getRoofBolters()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(RoofBoltersStatsPart.class)
            ), 22);
        }

        // Shotcrete machines repeat the pattern, and a click opens their stats part.
        if (!model.getShotcreteMachines().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/shotcreteMachine.png", this),
                    () -> model.getShotcreteMachines().size()
                            + " "
                            + UndergroundMessages.messages().SHOTCRETE_MACHINES
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getShotcreteMachines()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getShotcreteMachines()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(ShotcreteMachinesStatsPart.class)
            ), 22);
        }

        // Scalers repeat the pattern over model.getScalers().
        if (!model.getScalers().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/scaler.png", this),
                    () -> model.getScalers().size()
                            + " "
                            + UndergroundMessages.messages().SCALERS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getScalers()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getScalers()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(ScalersStatsPart.class)
            ), 22);
        }

        // Continuous miners repeat the pattern, with their own icon and stats part.
        if (!model.getContinuousMiners().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/continuousMiner.png", this),
                    () -> model.getContinuousMiners().size()
                            + " "
                            + UndergroundMessages.messages().CONTINUOUS_MINERS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getContinuousMiners()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getContinuousMiners()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(ContinuousMinersStatsPart.class)
            ), 22);
        }

        // Shuttle cars repeat the pattern, and a click opens ShuttleCarStatsPart.
        if (!model.getShuttleCars().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/shuttleCar.png", this),
                    () -> model.getShuttleCars().size()
                            + " "
                            + UndergroundMessages.messages().SHUTTLE_CARS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getShuttleCars()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getShuttleCars()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(ShuttleCarStatsPart.class)
            ), 22);
        }

        // Trains repeat the pattern, using the train icon.
        if (!model.getTrains().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/train.png", this),
                    () -> model.getTrains().size()
                            + " "
                            + UndergroundMessages.messages().TRAINS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getTrains()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getTrains()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(TrainsStatsPart.class)
            ), 22);
        }

        // Rail veyors reuse the train icon and take their label from the
        // TREE_ELEMENT_TYPE__RAIL_VEYORS message. A click opens RailVeyorsStatsPart.
        if (!model.getRailVeyors().isEmpty()) {
            registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
                    () -> PlatformImages.getImage("icons/train.png", this),
                    () -> model.getRailVeyors().size()
                            + " "
                            + UndergroundMessages.messages().TREE_ELEMENT_TYPE__RAIL_VEYORS
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getRailVeyors()).availability())
                            + " "
                            + UndergroundMessages.messages().KTG
                            + ", "
                            + Formats.getDefaultFormats().percent(UtilizationStatistics.of(model.getRailVeyors()).utilization())
                            + " "
                            + UndergroundMessages.messages().KIO,
                    event -> messageManager.activatePart(RailVeyorsStatsPart.class)
            ), 22);
        }
    }

    /**
     * Returns the underground wording for the label of current development mass plan fulfilment.
     */
    protected String getDevelopmentMassPlanFulfilmentLiteral() {
        return UndergroundMessages.messages().UNDERGROUND_CURRENT_DEVELOPMENT_MASS_PLAN_FULFILMENT;
    }

    /**
     * Returns the underground wording for the label of current grade development plan fulfilment.
     */
    protected String getGradeDevelopmentPlanFulfilmentLiteral() {
        return UndergroundMessages.messages().UNDERGROUND_CURRENT_GRADE_DEVELOPMENT_PLAN_FULFILMENT;
    }

    /**
     * Returns the underground wording used as the development plan heading in statistics.
     */
    protected String getDevelopmentPlanLiteral() {
        return UndergroundMessages.messages().UNDERGROUND_STATS_DEVELOPMENT_PLAN;
    }

    /**
     * Runs on every engine state change. The end-of-modeling notice is tied to the first event
     * after the model reports its end criteria as met.
     */
    @Override
    protected void onEngineStateChanged(Object event, Composite parent) {
        // The base class handles the state change first, so anything it updates is already current
        // before the end check below.
        super.onEngineStateChanged(event, parent);
        // Notify the user once, when the simulation end criteria are first met
        if (model != null && model.isSimulationEndCriteriaMet() && !isScenarioModelingEnd) {
            // The flag is set before the updates and the message box run. A state-change event
            // that arrives while they are running therefore finds it set and does not show a
            // second notice.
            isScenarioModelingEnd = true;
            // Both the default updater and the stats updater are forced with true, so the final
            // figures are pushed out before the message box appears.
            updaterService.getDefaultUpdater().update(true);
            updaterService.getStatsUpdater().update(true);
            // MODELING_END is passed as both the title and the message text. The style value 32 is
            // handed unchanged to MessageBoxFactory.
            MessageBoxFactory.createMessageBox(parent.getShell(), 32,
                    UndergroundMessages.messages().MODELING_END, UndergroundMessages.messages().MODELING_END);
        }
    }

    @Override
    protected double getProductionPlanPerTimeUnit(Model model) {
        // Evaluates the cumulative production plan mass at the model end time, not at the current
        // time, and passes it with the end time to Utils.zidz. The result therefore depends only
        // on the whole planned horizon and stays fixed while the simulation runs.
        return Utils.zidz(model.getProductionPlan().getTotalMass().valueAt(model.getEndTime()), model.getEndTime());
    }

    @Override
    protected double getDevelopmentPlanPerTimeUnit(Model model) {
        // Applies the same computation to the development plan, again reading its total mass at
        // the model end time.
        return Utils.zidz(model.getDevelopmentPlan().getTotalMass().valueAt(model.getEndTime()), model.getEndTime());
    }

    @Override
    protected int getActiveMiningFrontsCount(Model model) {
        // Counts the mining fronts whose bunker exists and is non-empty. The null check comes
        // first so that fronts without a bunker are skipped rather than dereferenced. For example,
        // with three fronts holding a null bunker, an empty bunker and a bunker with material, the
        // count is 1. The stream's long count is narrowed to int.
        return (int) model.getMiningFronts().stream()
                .filter(miningFront -> miningFront.getBunker() != null && !miningFront.getBunker().isEmpty())
                .count();
    }

    /**
     * Uses the same bunker test as for mining fronts, applied to ore passes. It feeds the "with
     * ore now" figure of the ore pass line.
     */
    protected int getActiveOrePassesCount(Model model) {
        return (int) model.getOrePasses().stream()
                .filter(orePass -> orePass.getBunker() != null && !orePass.getBunker().isEmpty())
                .count();
    }

    /**
     * Uses the same bunker test again, applied to mobile feeders. It feeds the second number of
     * the mobile feeder line.
     */
    protected int getActiveMobileFeeders(Model model) {
        return (int) model.getMobileFeeders().stream()
                .filter(mobileFeeder -> mobileFeeder.getBunker() != null && !mobileFeeder.getBunker().isEmpty())
                .count();
    }
}
