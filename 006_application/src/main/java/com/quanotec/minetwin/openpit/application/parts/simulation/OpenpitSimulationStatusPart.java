/*
 * Builds the open-pit status overlay of a running simulation on top of
 * AbstractSimulationStatusPart. It adds clickable text-with-icon lines for roads and for each
 * non-empty group of mining fronts, dump areas, stations, bays and equipment. It also adds plan
 * lines that show production and development volume per day and per year. Each line's text comes
 * from a lambda that reads the model whenever it is called, so the figures follow the simulation
 * without the shapes being registered again. A hook on engine state changes refreshes both
 * updaters and shows one end-of-modeling message once the model reports that its end criteria are
 * met.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.parts.simulation.AbstractSimulationStatusPart;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.BlocksStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.ChargersStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.DozersStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.DrillingMachinesStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.DumpAreasStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.ExcavatorsStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.FuelingStationStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.LoaderStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.RailVeyorsStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.RechargingBayStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.RechargingStationStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.TrainsStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.TrucksStatsPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Generic in the model type, so a subclass bound to a more specific Model gets that type in the
 * overridden register methods.
 */
public class OpenpitSimulationStatusPart<M extends Model> extends AbstractSimulationStatusPart<M> {

	/**
	 * Returns a localized label; being protected, it lets a subclass change the wording without
	 * touching the shape code.
	 */
	protected String getDevelopmentMassPlanFulfilmentLiteral() {
		return OpenPitMessages.messages().OPENPIT_CURRENT_DEVELOPMENT_MASS_PLAN_FULFILMENT;
	}

	protected String getGradeDevelopmentPlanFulfilmentLiteral() {
		return OpenPitMessages.messages().OPENPIT_CURRENT_GRADE_DEVELOPMENT_PLAN_FULFILMENT;
	}

	/**
	 * Supplies the prefix of the development plan line built in registerDevelopmentPlanShapes, so
	 * overriding it relabels that line.
	 */
	protected String getDevelopmentPlanLiteral() {
		return OpenPitMessages.messages().OPENPIT_STATS_DEVELOPMENT_PLAN;
	}

	@Override
	protected void registerAdditionalShapes(M model, SWT2DSimulationView animationView) {

		// The roads line is registered unconditionally and its click handler does nothing, unlike
		// the group lines below, which open a stats part. Its text is rebuilt on each call from
		// getRoadsLength, formatted with kmb and followed by the KM and ROADS labels.
		registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
				() -> PlatformImages.getImage("icons/road.png", this), () -> {
					return Formats.getDefaultFormats().kmb(getRoadsLength(model)) + " " + OpenPitMessages.messages().KM
							+ " " + OpenPitMessages.messages().ROADS;
				}, event -> {
				}), 22);

		// Each group line is registered only if its collection is non-empty at this moment, so a
		// collection that starts empty gets no line even if it fills later. The counts inside the
		// text supplier, however, are read again on every call.
		if (!model.getMiningFronts().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
					() -> PlatformImages.getImage("icons/block.png", this), () -> {
						// Shows the total number of fronts, then the active ones; for example, 12
						// fronts of which 5 have a non-empty bunker read as 12 with BLOCKS, then 5
						// with ACTIVE_NOW.
						return model.getMiningFronts().size() + " " + OpenPitMessages.messages().BLOCKS + ", "
								+ Formats.getDefaultFormats().noDecimals(getActiveMiningFrontsCount(model)) + " "
								+ OpenPitMessages.messages().ACTIVE_NOW;
					}, event -> messageManager.activatePart(BlocksStatsPart.class)), 22);
		}

		if (!model.getDumpAreas().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
					() -> PlatformImages.getImage("icons/dumpArea.png", this), () -> {
						// The second figure comes from getActiveDumpAreasCount, that is, the dump
						// areas whose bunker is not empty.
						return model.getDumpAreas().size() + " " + OpenPitMessages.messages().DUMP_AREAS + ", "
								+ Formats.getDefaultFormats().noDecimals(getActiveDumpAreasCount(model)) + " "
								+ OpenPitMessages.messages().WITH_ORE_NOW;
					}, event -> messageManager.activatePart(DumpAreasStatsPart.class)), 22);
		}

		// Stations and bays show only a count and pass a y offset of 10, like the lines above,
		// whereas the equipment lines below pass 20.
		if (!model.getFuelingStations().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
					() -> PlatformImages.getImage("icons/fuelingStation.png", this), () -> {
						return model.getFuelingStations().size() + " " + OpenPitMessages.messages().FUELING_STATIONS;
					}, event -> messageManager.activatePart(FuelingStationStatsPart.class)), 22);
		}

		if (!model.getRechargingStations().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
					() -> PlatformImages.getImage("icons/rechargingStation.png", this), () -> {
						return model.getRechargingStations().size() + " "
								+ OpenPitMessages.messages().RECHARGING_STATIONS;
					}, event -> messageManager.activatePart(RechargingStationStatsPart.class)), 22);
		}

		if (!model.getRechargingBays().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 10),
					() -> PlatformImages.getImage("icons/rechargingBay.png", this), () -> {
						return model.getRechargingBays().size() + " " + OpenPitMessages.messages().RECHARGING_BAYS;
					}, event -> messageManager.activatePart(RechargingBayStatsPart.class)), 22);
		}

		// Equipment lines share one pattern: the count, then availability labeled KTG and
		// utilization labeled KIO, each taken from UtilizationStatistics.of over the same list.
		// The statistics object is built separately for each figure on every text refresh. For
		// example, 4 drills with availability 0.9 and utilization 0.75 read as 4 DRILLS, then 0.9
		// formatted as a percent with KTG and 0.75 with KIO.
		if (!model.getDrillingMachines().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/drillingMachine.png", this), () -> {
						return model.getDrillingMachines().size() + " " + OpenPitMessages.messages().DRILLS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getDrillingMachines()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getDrillingMachines()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(DrillingMachinesStatsPart.class)), 22);
		}

		// Same layout as the drill line, over the chargers list.
		if (!model.getChargers().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/charger.png", this), () -> {
						return model.getChargers().size() + " " + OpenPitMessages.messages().CHARGERS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getChargers()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getChargers()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(ChargersStatsPart.class)), 22);
		}

		if (!model.getTrucks().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/truck.png", this), () -> {
						return model.getTrucks().size() + " " + OpenPitMessages.messages().TRUCKS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getTrucks()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getTrucks()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(TrucksStatsPart.class)), 22);
		}

		if (!model.getExcavators().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/excavator.png", this), () -> {
						return model.getExcavators().size() + " " + OpenPitMessages.messages().EXCAVATORS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getExcavators()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getExcavators()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(ExcavatorsStatsPart.class)), 22);
		}

		if (!model.getLoaders().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/loader.png", this), () -> {
						return model.getLoaders().size() + " " + OpenPitMessages.messages().LOADERS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getLoaders()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getLoaders()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(LoaderStatsPart.class)), 22);
		}

		if (!model.getDozers().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/dozer.png", this), () -> {
						return model.getDozers().size() + " " + OpenPitMessages.messages().DOZERS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getDozers()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getDozers()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(DozersStatsPart.class)), 22);
		}

		if (!model.getTrains().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/train.png", this), () -> {
						return model.getTrains().size() + " " + OpenPitMessages.messages().TRAINS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getTrains()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getTrains()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(TrainsStatsPart.class)), 22);
		}

		// Built like the train line, but over the rail-veyor list and labeled with
		// TREE_ELEMENT_TYPE__RAIL_VEYORS.
		if (!model.getRailVeyors().isEmpty()) {
			registerGroupShapeShape(createTextWithIcon(() -> new Point(0, 20),
					() -> PlatformImages.getImage("icons/train.png", this), () -> {
						return model.getRailVeyors().size() + " " + OpenPitMessages.messages().TREE_ELEMENT_TYPE__RAIL_VEYORS + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getRailVeyors()).availability())
								+ " " + OpenPitMessages.messages().KTG + ", "
								+ Formats.getDefaultFormats()
										.percent(UtilizationStatistics.of(model.getRailVeyors()).utilization())
								+ " " + OpenPitMessages.messages().KIO;
					}, event -> messageManager.activatePart(RailVeyorsStatsPart.class)), 22);
		}
	}

	@Override
	protected void onEngineStateChanged(Object event, Composite parent) {
		// The base handler runs first, so its own updates are in place before the end check.
		super.onEngineStateChanged(event, parent);
		// The model may still be null when no model is bound, and the isScenarioModelingEnd flag
		// limits the end handling to the first event that finds the end criteria met.
		if (model != null && model.isSimulationEndCriteriaMet() && !isScenarioModelingEnd) {
			// The flag is set before the updates and the message box, so any state event arriving
			// afterwards skips this block.
			isScenarioModelingEnd = true;
			// Both the default and the stats updaters run before the message box is created, so
			// the final figures are refreshed first.
			updaterService.getDefaultUpdater().update(true);
			updaterService.getStatsUpdater().update(true);
			// The same MODELING_END text is passed twice, on the parent's shell, with an OK
			// button.
			MessageBoxFactory.createMessageBox(parent.getShell(), SWT.OK,
					OpenPitMessages.messages().MODELING_END, OpenPitMessages.messages().MODELING_END);
		}
	}

	/**
	 * Registers nothing, so this part adds no grade development plan fulfilment shapes of its own;
	 * note that the parameter is typed Model rather than M.
	 */
	@Override
	protected void registerGradeDevelopmentPlanFulfilmentShapes(Model model, SWT2DSimulationView animationView) {
	}

	@Override
	protected void registerProductionPlanShapes(M model, SWT2DSimulationView animationView) {
		// The base shapes are registered first, and the line added here is aligned right and
		// bottom.
		super.registerProductionPlanShapes(model, animationView);

		registerTextShape(
				new TextShape(
						() -> {
							return new Point(0, 0);
						},
						() -> {
							// The daily figure multiplies the per-time-unit plan volume by
							// model.day(), and the yearly figure multiplies that by 365. For
							// example, 0.5 per time unit with day() returning 1440 gives 720 with
							// M3PD and 262,800 with M3PA, each formatted by kmb.
							return OpenPitMessages.messages().STATS_PRODUCTION_PLAN + ": "
									+ Formats.getDefaultFormats()
											.kmb(getProductionPlanVolumePerTimeUnit(model) * model.day())
									+ " " + OpenPitMessages.messages().M3PD + ", "
									+ Formats.getDefaultFormats().kmb(
											getProductionPlanVolumePerTimeUnit(model) * model.day() * 365)
									+ " " + OpenPitMessages.messages().M3PA;
						}, () -> {
							return Colors.BLACK;
						}, () -> {
							return 10;
						}, AbstractShape.HorizontalAlignment.RIGHT, AbstractShape.VerticalAlignment.BOTTOM),
				22);
	}

	@Override
	protected void registerDevelopmentPlanShapes(M model, SWT2DSimulationView animationView) {
		super.registerDevelopmentPlanShapes(model, animationView);

		// Mirrors the production plan line, but uses the development plan volume and takes its
		// prefix from getDevelopmentPlanLiteral.
		registerTextShape(new TextShape(() -> {
			return new Point(0, 0);
		}, () -> {
			return getDevelopmentPlanLiteral() + ": "
					+ Formats.getDefaultFormats().kmb(getDevelopmentPlanVolumePerTimeUnit(model) * model.day()) + " "
					+ OpenPitMessages.messages().M3PD + ", "
					+ Formats.getDefaultFormats().kmb(getDevelopmentPlanVolumePerTimeUnit(model) * model.day() * 365)
					+ " " + OpenPitMessages.messages().M3PA;
		}, () -> {
			return Colors.BLACK;
		}, () -> {
			return 10;
		}, AbstractShape.HorizontalAlignment.RIGHT, AbstractShape.VerticalAlignment.BOTTOM), 22);
	}

	/**
	 * Passes actual minus planned cumulative production volume, together with the planned volume,
	 * to Utils.zidz. Both sides use the production plan's average density modifier, so output
	 * above plan gives a positive difference and output below plan a negative one.
	 */
	public double getPlannedVsActualTotalProductionVolumeDeviation(M model) {
		double planned = getPlannedTotalProductionVolumeCumulative(model);

		double actual = getActualTotalProductionVolumeCumulative(model);

		return Utils.zidz(actual - planned, planned);
	}

	protected double getPlannedTotalProductionVolumeCumulative(Model model) {
		// Reads the planned total mass at the current simulation time and combines it with the
		// production plan's average density modifier through Utils.zidz.
		return Utils.zidz(model.getProductionPlan().getTotalMass().valueAt(model.time()),
				model.getProductionPlan().getAverageDensityModifier());
	}

	protected double getActualTotalProductionVolumeCumulative(Model model) {
		// Counts mined mass from time 0 to now, and only MiningType.PRODUCTION mass counts. It is
		// paired with the plan's density modifier, the same one the planned side uses, so the two
		// sides stay comparable.
		return Utils.zidz(model.getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, 0, model.time()),
				model.getProductionPlan().getAverageDensityModifier());
	}

	protected double getProductionPlanVolumePerTimeUnit(Model model) {
		// The inner call pairs the plan mass at the end time with the density modifier, and the
		// outer call pairs that result with the end time, giving the rate behind the displayed
		// plan line.
		return Utils.zidz(Utils.zidz(model.getProductionPlan().getTotalMass().valueAt(model.getEndTime()),
				model.getProductionPlan().getAverageDensityModifier()), model.getEndTime());
	}

	@Override
	protected double getProductionPlanPerTimeUnit(Model model) {
		// Mass counterpart of getProductionPlanVolumePerTimeUnit: the same end-time step, but
		// without the density modifier.
		return Utils.zidz(model.getProductionPlan().getTotalMass().valueAt(model.getEndTime()), model.getEndTime());
	}

	protected double getDevelopmentPlanVolumePerTimeUnit(Model model) {
		// Follows the same two steps as the production volume rate, using the development plan's
		// total mass and its own density modifier.
		return Utils.zidz(Utils.zidz(model.getDevelopmentPlan().getTotalMass().valueAt(model.getEndTime()),
				model.getDevelopmentPlan().getAverageDensityModifier()), model.getEndTime());
	}

	@Override
	protected double getDevelopmentPlanPerTimeUnit(Model model) {
		// Mass counterpart of getDevelopmentPlanVolumePerTimeUnit, without the density modifier.
		return Utils.zidz(model.getDevelopmentPlan().getTotalMass().valueAt(model.getEndTime()), model.getEndTime());
	}

	@Override
	protected int getActiveMiningFrontsCount(Model model) {
		// Counts the fronts whose bunker exists and is not empty, so a front without a bunker
		// counts as inactive; the long count is cast to int.
		return (int) model.getMiningFronts().stream().filter(b -> b.getBunker() != null && !b.getBunker().isEmpty())
				.count();
	}

	protected int getActiveDumpAreasCount(Model model) {
		// Counts the dump areas whose bunker is not empty, which is the figure shown with
		// WITH_ORE_NOW.
		return (int) model.getDumpAreas().stream().filter(da -> !da.getBunker().isEmpty()).count();
	}
}
