/*
 * Builds the HTML sections of a scenario summary report: general information, road, rail and
 * rail-veyor networks, drilling machine types, mobile equipment, trains, rail-veyors and remaining
 * material. The constructor captures the scenario and the corrected child results, then builds one
 * record per equipment unit; the equipment, train and rail-veyor sections read those records
 * instead of recomputing indicators. Each fragment method is independent and returns a header, a
 * text summary and, in most cases, a table. Subclasses supply the model, the mine type wording and
 * the excavation unit noun, and decide which fragments to assemble.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.result.ResultsList;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Description generator for MineTwin models, mines and scenarios.
 * 
 */
public abstract class MineTwinSummaryReport<S extends Scenario, M extends Model> extends HTMLReport
		implements MineTwinScenarioUtils {

	/**
	 * Typed scenario taken from the study step; every fragment reads its definitions from here.
	 */
	protected S scenario;
	/**
	 * Results of the study step's children, used only in the constructor to compute each unit's
	 * indicators.
	 */
	protected ResultsList results;
	/**
	 * One record per equipment unit, built once in the constructor; lookups and per-group averages
	 * read this list, and toList() makes it unmodifiable.
	 */
	protected List<EquipmentUnitRecord> equipmentUnitRecords;

	/**
	 * The cast to S is erased at run time, so a scenario of the wrong subtype is not caught here;
	 * a ClassCastException appears later, where subclass code uses the field as S.
	 */
	@SuppressWarnings("unchecked")
	protected MineTwinSummaryReport(ScenarioStudyStep scenarioStudyStep) {
		scenario = (S) scenarioStudyStep.scenario();
		results = scenarioStudyStep.correctChildrenResults();

		// Each unit is paired up front with its type, class name, mine areas and indicators so
		// that later fragments can group and average without touching the results again.
		equipmentUnitRecords =
				equipmentUnits(scenario)
					.stream()
					.map(unit ->
						new EquipmentUnitRecord(
								unit,
								type(unit),
								equipmentClassName(unit),
								mineAreas(unit),
								indicators(unit, results)))
					.toList();
	}

	/**
	 * Model whose mining fronts feed the material section; it is requested again on each call to
	 * materialFragment.
	 */
	protected abstract M model();

	/**
	 * Word placed in front of " mine scenario named" in the opening sentence of the general
	 * information.
	 */
	protected abstract String mineType();

	/**
	 * Singular noun for a mining front; materialFragment pluralizes it for the column title and
	 * the summary.
	 */
	protected abstract String excavationUnitLabel();

	/**
	 * Returns the report's level-1 title, the general information header and a sentence with the
	 * simulated period, then appends the author's description when it carries new text.
	 */
	protected HTMLFragment generalInformationFragment() {
		var result = new HTMLFragment();

		result.append(HTML.header("Scenario summary report", 1));
		result.append(HTML.header("General information", 2));

		// The day count uses only the local dates, so the time of day is ignored: a run from 23:00
		// on the 1st to 01:00 on the 3rd reports 2 days, while both end points are printed with
		// hours and minutes.
		result.append(HTML.textBlock(
				mineType() + " mine scenario named " + scenario.getIdentifier().trim() +
				". Simulated period is " +
				ChronoUnit.DAYS.between(scenario.getBeginDate().toLocalDate(), scenario.getEndDate().toLocalDate()) +
				" days from " + Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(scenario.getBeginDate()) +
				" to " + Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(scenario.getEndDate()) + "."));

		// The pattern match also rejects null; a description is shown only if it is non-blank and
		// differs from the identifier once both are trimmed, ignoring case, so a description such
		// as " Base " next to identifier "base" is left out.
		if (scenario.getDescription() instanceof String description
				&& !description.isBlank()
				&& !description.trim().equalsIgnoreCase(scenario.getIdentifier().trim())) {

			result.append(HTML.header("Description provided by the senario author", 2));
			result.append(HTML.textBlock(description.trim(), 2));
		}

		return result;
	}
	
	/**
	 * Lists only the drilling machine types that have at least one machine, while the summary also
	 * states how many types exist in total.
	 */
	protected HTMLFragment drillingMachineTypesFragment() {

		var header = HTML.header("Drilling machine types", 3);

		var types = scenario.getDrillingMachineTypes().stream().map(DrillingMachineType.class::cast).toList();
		// Machines are grouped by their type object; groupingBy rejects null keys, so every
		// machine must have a type.
		var unitsByType = scenario.getDrillingMachines().stream().collect(Collectors.groupingBy(DrillingMachine::getDrillingMachineType));
		// Example: with 3 types defined and machines of only 2 of them, the summary reads "There
		// are 3 ... 2 of them" and the table has 2 rows.
		var typesWithUnits = types.stream().filter(t -> !unitsByType.getOrDefault(t, List.of()).isEmpty()).toList();

		var summary = HTML.textBlock(
				"There are " + types.size() + " drilling machine types defined in the scenario, "
							+ typesWithUnits.size()
							+ " of them are presented with at least one drilling machine of the corresponding type. " +
				   "The table below summarizes these drilling machine types:");

		var table = HTML.table(typesWithUnits);
		table.column(e -> e.getIdentifier(), "Name");
		// Total count includes excluded machines; the next column counts only machines with
		// isIncluded() set.
		table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).size()), "Total drilling machines count");
		table.column(e -> Formats.getDefaultFormats().noDecimals(unitsByType.getOrDefault(e, List.of()).stream().filter(x -> x.isIncluded()).count()), "Included drilling machines count");
		table.column(e -> Formats.getDefaultFormats().noDecimals(e.getDrillsCount()), "Drills count");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getSpeed()), "Speed, km/h");
		table.column(e -> Distributions.toString(e.getSetupTimePerDrillSet()), "Setup time per drill set, min");
		table.column(e -> Distributions.toString(e.getSetupTimePerDrillingSession()), "Setup time per drilling session, min");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getMaxDrillingDepth()), "Max drilling depth, m");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(e.getMaxDrillingPerformance()), "Max drilling performance");

		return HTMLFragment.of(header, summary, table);
	}

	/**
	 * Describes ROAD arcs only; with no road arcs the averages and the maximum fall back to 0 and
	 * the text still renders.
	 */
	protected HTMLFragment roadsNetworkFragment() {

		var header = HTML.header("Roads network", 2);

		var arcs = scenario.getMineArcs().stream().filter(a -> a.getType() == ArcType.ROAD).toList();
		// Nodes are the distinct non-null endpoints of the arcs, so arcs A-B and B-C give 3 nodes,
		// not 4.
		var nodes = arcs.stream().flatMap(a -> Stream.of(a.getSourceNode(), a.getDestNode())).filter(Objects::nonNull).collect(Collectors.toSet());

		var totalLength = arcs.stream().mapToDouble(MineArc::getLength).sum();
		// Plain mean of each arc's average gradient, not weighted by length: a 10 m arc at 8% and
		// a 990 m arc at 2% average to 5%.
		var avgGradient = arcs.stream().mapToDouble(MineArc::getAverageGradient).average().orElse(0.0);
		// The maximum is taken over per-arc average gradients, so a steeper stretch inside one arc
		// does not show up here.
		var maxGradient = arcs.stream().mapToDouble(MineArc::getAverageGradient).max().orElse(0.0);
		var avgRollingResistance = arcs.stream().mapToDouble(MineArc::getRollingResistance).average().orElse(0.0);
		var bidirectionalCount = arcs.stream().filter(MineArc::isBidirectional).count();
		var customLengthCount = arcs.stream().filter(MineArc::isSetCustomLength).count();
		// Only a speed limit above zero counts as a restriction; zero or a negative value means
		// unrestricted.
		var speedRestrictedCount = arcs.stream().filter(arc -> arc.getSpeedLimit() > 0.0).count();

		// When every arc is bidirectional the count is replaced by "all"; with zero arcs 0 equals
		// 0, so this branch is taken as well.
		var bidirectionalText = bidirectionalCount == arcs.size()
				? "(all of them bidirectional)"
				: "(" + Formats.getDefaultFormats().noDecimals(bidirectionalCount) + " of them bidirectional)";

		var customLengthText = customLengthCount == 0
				? "No arcs have custom length set."
				: Formats.getDefaultFormats().noDecimals(customLengthCount) + " arcs have custom length set.";

		var speedRestrictionText = speedRestrictedCount == 0
				? "No arcs have maximum speed restrictions."
				: Formats.getDefaultFormats().noDecimals(speedRestrictedCount) + " arcs have maximum speed restrictions.";

		var summary = HTML.textBlock(
				"The roads network contains " + Formats.getDefaultFormats().noDecimals(nodes.size()) + " nodes and " +
						Formats.getDefaultFormats().noDecimals(arcs.size()) + " arcs " + bidirectionalText + ". " +
						"Total arc length is " + Formats.getDefaultFormats().noDecimals(totalLength) + " meters;" +
						" average gradient is " + Formats.getDefaultFormats().twoDecimals(avgGradient) + "%, " +
						"max gradient is " + Formats.getDefaultFormats().noDecimals(maxGradient) + "% ;" +
						" average rolling resistance is " + Formats.getDefaultFormats().twoDecimals(avgRollingResistance) + ". " +
						customLengthText + " " + speedRestrictionText);

		return HTMLFragment.of(header, summary);
	}

	/**
	 * Same computation as the road summary, applied to RAIL arcs and without rolling resistance.
	 */
	protected HTMLFragment railNetworkFragment() {

		var header = HTML.header("Rail network", 2);

		var arcs = scenario.getMineArcs().stream().filter(a -> a.getType() == ArcType.RAIL).toList();
		// Endpoints shared by several rail arcs are counted once because they are collected into a
		// set.
		var nodes = arcs.stream().flatMap(a -> Stream.of(a.getSourceNode(), a.getDestNode())).filter(Objects::nonNull).collect(Collectors.toSet());

		var totalLength = arcs.stream().mapToDouble(MineArc::getLength).sum();
		var avgGradient = arcs.stream().mapToDouble(MineArc::getAverageGradient).average().orElse(0.0);
		var maxGradient = arcs.stream().mapToDouble(MineArc::getAverageGradient).max().orElse(0.0);
		var bidirectionalCount = arcs.stream().filter(MineArc::isBidirectional).count();
		var customLengthCount = arcs.stream().filter(MineArc::isSetCustomLength).count();
		var speedRestrictedCount = arcs.stream().filter(arc -> arc.getSpeedLimit() > 0.0).count();

		var bidirectionalText = bidirectionalCount == arcs.size()
				? "(all of them bidirectional)"
				: "(" + Formats.getDefaultFormats().noDecimals(bidirectionalCount) + " of them bidirectional)";

		var customLengthText = customLengthCount == 0
				? "No arcs have custom length set."
				: Formats.getDefaultFormats().noDecimals(customLengthCount) + " arcs have custom length set.";

		var speedRestrictionText = speedRestrictedCount == 0
				? "No arcs have maximum speed restrictions."
				: Formats.getDefaultFormats().noDecimals(speedRestrictedCount) + " arcs have maximum speed restrictions.";

		var summary = HTML.textBlock(
				"The rail network contains " + Formats.getDefaultFormats().noDecimals(nodes.size()) + " nodes and " +
						Formats.getDefaultFormats().noDecimals(arcs.size()) + " arcs " + bidirectionalText + ". " +
						"Total arc length is " + Formats.getDefaultFormats().noDecimals(totalLength) + " meters;" +
						" average gradient is " + Formats.getDefaultFormats().twoDecimals(avgGradient) + "%, " +
						"max gradient is " + Formats.getDefaultFormats().noDecimals(maxGradient) + "%. " +
						customLengthText + " " + speedRestrictionText);

		return HTMLFragment.of(header, summary);
	}

	/**
	 * Summary for RAIL_VEYOR arcs, reporting counts and total length but no gradient or rolling
	 * resistance.
	 */
	protected HTMLFragment railVeyorNetworkFragment() {

		var header = HTML.header("Rail-veyor network", 2);

		var arcs = scenario.getMineArcs().stream().filter(a -> a.getType() == ArcType.RAIL_VEYOR).toList();
		var nodes = arcs.stream().flatMap(a -> Stream.of(a.getSourceNode(), a.getDestNode())).filter(Objects::nonNull).collect(Collectors.toSet());

		var totalLength = arcs.stream().mapToDouble(MineArc::getLength).sum();
		var bidirectionalCount = arcs.stream().filter(MineArc::isBidirectional).count();
		var customLengthCount = arcs.stream().filter(MineArc::isSetCustomLength).count();
		var speedRestrictedCount = arcs.stream().filter(arc -> arc.getSpeedLimit() > 0.0).count();

		var bidirectionalText = bidirectionalCount == arcs.size()
				? "(all of them bidirectional)"
				: "(" + Formats.getDefaultFormats().noDecimals(bidirectionalCount) + " of them bidirectional)";

		var customLengthText = customLengthCount == 0
				? "No arcs have custom length set."
				: Formats.getDefaultFormats().noDecimals(customLengthCount) + " arcs have custom length set.";

		var speedRestrictionText = speedRestrictedCount == 0
				? "No arcs have maximum speed restrictions."
				: Formats.getDefaultFormats().noDecimals(speedRestrictedCount) + " arcs have maximum speed restrictions.";

		var summary = HTML.textBlock(
				"The rail-veyor network contains " + Formats.getDefaultFormats().noDecimals(nodes.size()) + " nodes and " +
						Formats.getDefaultFormats().noDecimals(arcs.size()) + " arcs " + bidirectionalText + ". " +
						"Total arc length is " + Formats.getDefaultFormats().noDecimals(totalLength) + " meters. " +
						customLengthText + " " + speedRestrictionText);

		return HTMLFragment.of(header, summary);
	}

	/**
	 * Summary text describes only included units, whereas the table covers every unit, grouped by
	 * class and type.
	 */
	protected HTMLFragment mobileEquipmentFragment() {

		var header = HTML.header("Mobile equipment", 2);

		// Included units drive the class-wise breakdown sentence; excluded units still appear in
		// the table's total counts.
		var includedEquipmentUnits = equipmentUnitRecords.stream().filter(r -> r.unit().isIncluded()).toList();
		
		var summary = HTML.textBlock(
				"There are " + equipmentUnitRecords.size() + " mobile equipment units defined in the scenario, " +
						includedEquipmentUnits.size() + " of them are included into the simulation. " +
						"These included equipment units consist of " + classWiseDescription(includedEquipmentUnits) + ". " +
						"The table below summarizes all mobile equipment:");

		// The LinkedHashMap keeps groups in the order their first unit appears in the record list,
		// so table rows follow the scenario's unit order; grouping relies on Pair equality of
		// class name and optional type.
		var recordsByClassAndType =
				equipmentUnitRecords
					.stream()
					.collect(Collectors.groupingBy(
							r -> Pair.of(r.equipmentClass(), r.type()),
							LinkedHashMap::new,
							Collectors.toList()));
		var table = HTML.table(new ArrayList<>(recordsByClassAndType.entrySet()));

		table.column(e -> e.getKey().first(), "Equipment class");
		// An empty type Optional leaves the type cell blank, so units without a type form their
		// own row per class.
		table.column(e -> e.getKey().second().map(EquipmentType::getIdentifier).orElse(""), "Equipment type");
		table.column(e -> Formats.getDefaultFormats().noDecimals(e.getValue().size()), "Total units count");
		table.column(e -> Formats.getDefaultFormats().noDecimals(e.getValue().stream().filter(x -> x.unit().isIncluded()).count()), "Included units count");
		// Each percentage pools the indicator distributions of every unit in the group, included
		// or not, before averaging (see averageIndicatorValue).
		table.column(e -> Formats.getDefaultFormats().percentTwoDecimals(averageIndicatorValue(e.getValue(), r -> r.indicators().availability())), "Average availability");
		table.column(e -> Formats.getDefaultFormats().percentTwoDecimals(averageIndicatorValue(e.getValue(), r -> r.indicators().utilization())), "Average utilization");
		table.column(e -> Formats.getDefaultFormats().percentTwoDecimals(averageIndicatorValue(e.getValue(), r -> r.indicators().effectiveUtilization())), "Average effective utilization");
		return HTMLFragment.of(header, summary, table);
	}

	/**
	 * One row per train, defined or not included, with static parameters followed by indicators
	 * taken from the matching equipment record.
	 */
	protected HTMLFragment trainsFragment() {
		var trains = scenario.getTrains();

		var header = HTML.header("Trains", 3);

		var summary = HTML.textBlock("There are " + Formats.getDefaultFormats().noDecimals(trains.size()) + " trains defined in the scenario, " +
				Formats.getDefaultFormats().noDecimals(trains.stream().filter(EquipmentUnit::isIncluded).count()) +
				" of them are included into the simulation. The table below summarizes these trains:");

		var table = HTML.table(trains);
		table.column(IdentifiedObject::getIdentifier, "Name");
		table.column(t -> t.isIncluded() ? "Yes" : "No", "Included");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getSpeed()), "Speed, km/h");
		table.column(t -> Formats.getDefaultFormats().noDecimals(t.getRailCarsCount()), "Rail cars count");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getRailCarLength()), "Rail car length, m");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getRailCarCapacity()), "Rail car capacity, t");
		table.column(t -> Formats.getDefaultFormats().noDecimals(t.getLoadingBatchSize()), "Loading batch size");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getBatchLoadingDuration()), "Batch loading duration, min");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getBatchLoadingSetupTime()), "Batch loading setup time, min");
		table.column(t -> Formats.getDefaultFormats().noDecimals(t.getUnloadingBatchSize()), "Unloading batch size");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getBatchUnloadingDuration()), "Batch unloading duration, min");
		table.column(t -> Formats.getDefaultFormats().twoDecimals(t.getBatchUnloadingSetupTime()), "Batch unloading setup time, min");
		// The record is found by object identity; a train with no record gets NaN, which is passed
		// to the percent formatter. Each lookup scans the whole record list.
		table.column(t -> Formats.getDefaultFormats().percentTwoDecimals(equipmentUnitRecord(t).map(r -> r.indicators().availability().average()).orElse(Double.NaN)), "Availability");
		table.column(t -> Formats.getDefaultFormats().percentTwoDecimals(equipmentUnitRecord(t).map(r -> r.indicators().utilization().average()).orElse(Double.NaN)), "Utilization");

		return HTMLFragment.of(header, summary, table);
	}

    /**
     * Same layout as the trains section, with rail-veyor speed, loading and car parameters.
     */
    protected HTMLFragment railVeyorsFragment() {
		var railVeyors = scenario.getRailVeyors();

		var header = HTML.header("Rail-veyors", 3);

		var summary = HTML.textBlock("There are " + Formats.getDefaultFormats().noDecimals(railVeyors.size()) + " rail-veyors defined in the scenario, " +
				Formats.getDefaultFormats().noDecimals(railVeyors.stream().filter(EquipmentUnit::isIncluded).count()) +
				" of them are included into the simulation. The table below summarizes these rail-veyors:");

		var table = HTML.table(railVeyors);
		table.column(IdentifiedObject::getIdentifier, "Name");
		table.column(rv -> rv.isIncluded() ? "Yes" : "No", "Included");
		table.column(rv -> Formats.getDefaultFormats().twoDecimals(rv.getSpeed()), "Speed, km/h");
		table.column(rv -> Formats.getDefaultFormats().twoDecimals(rv.getLoadingSpeed()), "Loading speed, km/h");
		table.column(rv -> Formats.getDefaultFormats().twoDecimals(rv.getUnloadingSpeed()), "Unloading speed, km/h");
		table.column(rv -> Formats.getDefaultFormats().twoDecimals(rv.getLoadingRate()), "Loading rate, t/h");
		table.column(rv -> Formats.getDefaultFormats().noDecimals(rv.getCarsCount()), "Cars count");
		table.column(rv -> Formats.getDefaultFormats().twoDecimals(rv.getCarLength()), "Car length, m");
		table.column(rv -> Formats.getDefaultFormats().twoDecimals(rv.getCarCapacity()), "Car capacity, t");
		// Indicators come from the rail-veyor's own record matched by identity, falling back to
		// NaN when none matches.
		table.column(rv -> Formats.getDefaultFormats().percentTwoDecimals(equipmentUnitRecord(rv).map(r -> r.indicators().availability().average()).orElse(Double.NaN)), "Availability");
		table.column(rv -> Formats.getDefaultFormats().percentTwoDecimals(equipmentUnitRecord(rv).map(r -> r.indicators().utilization().average()).orElse(Double.NaN)), "Utilization");

		return HTMLFragment.of(header, summary, table);
	}

	/**
	 * Groups the model's mining fronts and reports remaining tonnage, volume, density and grade
	 * per group, sorted so the largest tonnage comes first.
	 */
	protected HTMLFragment materialFragment() {
		var model = model();
		var unitLabel = excavationUnitLabel();
		var unitLabelPlural = Formats.pluralizedEnglishNoun(unitLabel);

		// Local grouping record; the AtomicInteger serves as a mutable counter because record
		// components cannot be reassigned inside the forEach lambda.
		record MaterialGroup(MiningType miningType, boolean reachableAtStart, String mineAreas, Accumulator<Material> material, AtomicInteger miningFrontsCount) {
		}
		;

		// mining fronts are grouped by mining type, reachability at start and mine areas
		var groupsMap = new LinkedHashMap<List<Object>, MaterialGroup>();
		// Each front adds its remaining material to the accumulator of its group and increments
		// that group's front count.
		model.getMiningFronts().forEach(miningFront -> {
			var miningType = miningFront.getOreType().getMiningType();
			// A front counts as reachable at start when its control feature has an active feature
			// at the moment the report is built.
			var reachableAtStart = miningFront.getFeature(ControlFeature.class).getCurrentlyActiveFeature() != null;
			// Area names are joined in the order the closure yields them, so the same areas in a
			// different order would make a separate group.
			var mineAreas = miningFront.getMineAreasClosure().stream().map(a -> a.getName()).collect(Collectors.joining(", "));
			// List.of gives a value-equal key over the three grouping fields; it rejects null
			// elements, so every front's ore type must have a mining type.
			List<Object> key = List.of(miningType, reachableAtStart, mineAreas);
			var group = groupsMap.computeIfAbsent(key, k -> new MaterialGroup(miningType, reachableAtStart, mineAreas, Accumulator.of(), new AtomicInteger()));
			group.material().add(miningFront.getTotalRemainingMaterial());
			group.miningFrontsCount().incrementAndGet();
		});

		// Negating the sum sorts in descending tonnage; groups with equal sums keep their
		// insertion order because the sort is stable.
		var groupsSorted = groupsMap.values().stream().sorted(Comparator.comparingDouble(g -> -g.material().getSum())).toList();

		var header = HTML.header("Material", 2);

		var table = HTML.table(groupsSorted);
		table.column(e -> Formats.getDefaultFormats().noDecimals(e.miningFrontsCount().get()), "Excavation " + unitLabelPlural + " count");
		// Only PRODUCTION is labelled ore; every other mining type is shown as waste, matching how
		// the summary derives the waste count.
		table.column(e -> e.miningType() == MiningType.PRODUCTION ? "Ore" : "Waste", "Material type");
		table.column(e -> e.reachableAtStart() ? "Reachable" : "Not reachable", "Is reachable at start time?");
		table.column(e -> e.mineAreas(), "Mine areas");
		table.column(e -> Formats.getDefaultFormats().noDecimals(e.material().getSum()), "Total available tons");
		table.column(e -> Formats.getDefaultFormats().noDecimals(Material.getVolume(e.material())), "Total available volume, m³");
		table.column(e -> Formats.getDefaultFormats().twoDecimals(Material.getDensity(e.material())), "Average density, t/m³");
		table.column(e -> Formats.getDefaultFormats().percentTwoDecimals(Material.getQuality(e.material())), "Average grade");

		// Counts are summed as doubles so they can be compared and formatted alongside the tonnage
		// figures.
		var totalUnitsNumber =
				groupsSorted
						.stream()
						.mapToDouble(g -> g.miningFrontsCount().doubleValue())
						.sum();
		var oreUnitsNumber =
				groupsSorted
						.stream()
						.filter(g -> g.miningType() == MiningType.PRODUCTION)
						.mapToDouble(g -> g.miningFrontsCount().doubleValue())
						.sum();
		// Waste is whatever is not PRODUCTION: 10 fronts with 6 production fronts give 4 waste
		// fronts.
		var wasteUnitsNumber = totalUnitsNumber - oreUnitsNumber;
		var reachableUnitsNumber =
				groupsSorted
						.stream()
						.filter(MaterialGroup::reachableAtStart)
						.mapToDouble(g -> g.miningFrontsCount().doubleValue())
						.sum();

		var totalTons =
				groupsSorted
						.stream()
						.mapToDouble(g -> g.material().getSum())
						.sum();

		// The word "all" is added only when every front is reachable; with no fronts at all, 0
		// equals 0 and the text still says "all 0".
		var summary = HTML.textBlock(
				"The scenario includes " + Formats.getDefaultFormats().noDecimals(totalUnitsNumber),
						" excavation " + unitLabelPlural + " comprising " + Formats.getDefaultFormats().noDecimals(oreUnitsNumber) + " ore and ",
						Formats.getDefaultFormats().noDecimals(wasteUnitsNumber) + " waste " + unitLabelPlural + ", ",
						((reachableUnitsNumber == totalUnitsNumber) ? "all " : "") + Formats.getDefaultFormats().noDecimals(reachableUnitsNumber),
						" of them are accessible from the start. ",
						"A total of " + Formats.getDefaultFormats().noDecimals(totalTons) + " tonnes of material is available.");

		return HTMLFragment.of(header, summary, table);
	}

	/**
	 * Builds phrases such as a count, a space and the class name passed through
	 * pluralizedEnglishNoun, joined by commas with the largest class first. An empty list yields
	 * an empty string, and the order of classes with equal counts is not fixed because groupingBy
	 * uses a hash map.
	 */
	private String classWiseDescription(List<EquipmentUnitRecord> records) {
		return
				records
					.stream()
					.collect(Collectors.groupingBy(r -> r.equipmentClass()))
					.entrySet()
					.stream()
					.map(e -> Pair.of(e.getKey(), e.getValue().size()))
					.sorted(Comparator.comparing(p -> -p.second()))
					.map(p -> String.valueOf(p.second()) + " " + Formats.pluralizedEnglishNoun(p.first()))
					.collect(Collectors.joining(", "));
	}

    /**
     * Matches by reference rather than equals, so only the exact unit objects the records were
     * built from are found; the first match wins.
     */
    private Optional<EquipmentUnitRecord> equipmentUnitRecord(EquipmentUnit equipmentUnit) {
        return
			equipmentUnitRecords
				.stream()
				.filter(r -> r.unit() == equipmentUnit)
				.findFirst();
    }

	/**
	 * Merges every record's distribution into one fresh DistributionStatistics via combine and
	 * returns the mean of the pooled data, so units with more samples weigh more than in a mean of
	 * per-unit averages.
	 */
	private static double averageIndicatorValue(List<EquipmentUnitRecord> records, Function<EquipmentUnitRecord, DistributionStatistics> valueExtractor) {
		return
			records
				.stream()
				.map(valueExtractor)
				.collect(
						DistributionStatistics::new,
						DistributionStatistics::combine,
						DistributionStatistics::combine)
				.average();
	}

	/**
	 * Fixed title, the same text used as the level-1 header in generalInformationFragment.
	 */
	@Override
	public String title() {
		return "Scenario summary report";
	}
	
	/**
	 * Per-unit snapshot built in the constructor: the unit, its optional type, its class name used
	 * for grouping, its mine areas and the indicators computed from the study results.
	 */
	record EquipmentUnitRecord(
			EquipmentUnit unit,
			Optional<EquipmentType> type,
			String equipmentClass,
			Set<MineArea> mineAreas,
			EquipmentUnitIndicators indicators) {
	}    
}
