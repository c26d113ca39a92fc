/*
 * Builds an HTML fleet sizing report that compares a study's baseline scenario step with its
 * best-scoring descendant step. The constructor resolves an ordered chain of steps once: the
 * identity-modified child of the study as baseline, the best step's intermediate ancestors, and
 * the best step last. Both report sections read that shared list. The first section tabulates
 * baseline against best indicators and per-class equipment counts. The second draws two waterfall
 * charts whose delta bars are labelled with the equipment changes between consecutive steps.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.desktop.html.charts.HTMLBarChart;
import com.quanotec.desktop.html.tables.HTMLTable;
import com.quanotec.desktop.html.text.HTMLHeader;
import com.quanotec.desktop.html.text.HTMLTextBlock;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.ElevateClusters;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.WaterfallVisualSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FleetSizingReport extends HTMLReport implements MineTwinScenarioUtils {
	private FleetSizingStudy study;
	/**
	 * Ordered from baseline (first) to best (last), with the best step's ancestors in between. It
	 * is empty when no baseline or best step exists or both are the same step, so each section
	 * checks its size before calling getFirst or getLast.
	 */
	private List<ScenarioStudyStep> fleetSizingSteps;

	/**
	 * Orders candidates for max(). Worst plan fulfillment capped at zero comes first, so every
	 * step that reaches its targets ties at 0 and any shortfall ranks lower (e.g. -0.2 loses to
	 * 0.0 whatever the fleet). Ties then prefer fewer equipment units and, after that, lower cost
	 * per ton, because both of those keys are negated.
	 */
	private final Comparator<ScenarioStudyStep> BEST_SCENARIO_COMPARATOR = 
			Comparator
			.comparingDouble(this::limitingFulfillmentCappedWithZero)
			.thenComparingDouble(s -> -equipmentUnitsCount(s))
			.thenComparingDouble(s -> -costPerTon(s));
	
	public FleetSizingReport(FleetSizingStudy study) {
		this.study = study;
		// Resolved eagerly so that both sections render from the same step chain.
		this.fleetSizingSteps = calculateFleetSizingSteps();
	}
	
	@Override
	public String title() {
		return MineTwinMessages.messages().REPORT_FLEET_SIZING;
	}
	
	@Override
	public HTMLFragment htmlFragment() {
		return HTMLFragment.of(
			baselineVsBestStepComparisonSection(),
			fleetAdjustmentPlot()
		);
	}

	private HTMLFragment baselineVsBestStepComparisonSection() {
		// Needs a distinct baseline and best step; with fewer than two steps the whole section,
		// including its statement that a better configuration was found, is left out.
		if (fleetSizingSteps.size() < 2) {
			return HTMLFragment.of();
		}
		HTMLHeader header = HTML.header("Baseline and best fleet configuration comparison", 1);
		
		HTMLTextBlock description = HTML.textBlock(
			"The study was able to find a better fleet configuration compared to the baseline scenario."
		);
		
		List<ComparisonLine> comparisonLines = new ArrayList<>();
		
		// Each row pairs the baseline (first step) with the best step (last step). Difference
		// columns are always best minus baseline: e.g. baseline 1000 t and best 1200 t give a
		// signed +200.
		comparisonLines.add(new ComparisonLine(
				"Production and development targets reached?", 
				isTargetReached(fleetSizingSteps.getFirst()) ? "Yes" : "No", 
				isTargetReached(fleetSizingSteps.getLast()) ? "Yes" : "No", 
				""));
		
		comparisonLines.add(new ComparisonLine(
				"Total tonnes mined", 
				Formats.getDefaultFormats().noDecimals(totalTons(fleetSizingSteps.getFirst())), 
				Formats.getDefaultFormats().noDecimals(totalTons(fleetSizingSteps.getLast())),
				Formats.getDefaultFormats().noDecimalsSign(totalTons(fleetSizingSteps.getLast()) - totalTons(fleetSizingSteps.getFirst()))));

		comparisonLines.add(new ComparisonLine(
				"Ore tonnes mined", 
				Formats.getDefaultFormats().noDecimals(productionTons(fleetSizingSteps.getFirst())), 
				Formats.getDefaultFormats().noDecimals(productionTons(fleetSizingSteps.getLast())),
				Formats.getDefaultFormats().noDecimalsSign(productionTons(fleetSizingSteps.getLast()) - productionTons(fleetSizingSteps.getFirst()))));
		
		comparisonLines.add(new ComparisonLine(
				"Development or waste tonnes mined", 
				Formats.getDefaultFormats().noDecimals(developmentTons(fleetSizingSteps.getFirst())), 
				Formats.getDefaultFormats().noDecimals(developmentTons(fleetSizingSteps.getLast())), 
				Formats.getDefaultFormats().noDecimalsSign(developmentTons(fleetSizingSteps.getLast()) - developmentTons(fleetSizingSteps.getFirst()))));
		
		comparisonLines.add(new ComparisonLine(
				"Total costs", 
				Formats.getDefaultFormats().noDecimals(totalCosts(fleetSizingSteps.getFirst())), 
				Formats.getDefaultFormats().noDecimals(totalCosts(fleetSizingSteps.getLast())), 
				Formats.getDefaultFormats().noDecimalsSign(totalCosts(fleetSizingSteps.getLast()) - totalCosts(fleetSizingSteps.getFirst()))));
		
		// Cost per ton keeps two decimals, unlike the whole-number rows above.
		comparisonLines.add(new ComparisonLine(
				"Cost per ton", 
				Formats.getDefaultFormats().twoDecimals(costPerTon(fleetSizingSteps.getFirst())), 
				Formats.getDefaultFormats().twoDecimals(costPerTon(fleetSizingSteps.getLast())), 
				Formats.getDefaultFormats().twoDecimalsSign(costPerTon(fleetSizingSteps.getLast()) - costPerTon(fleetSizingSteps.getFirst()))));
		
		Map<String, Long> baselineQuantities = equipmentClassQuantities(fleetSizingSteps.getFirst());
		Map<String, Long> bestCaseQuantities = equipmentClassQuantities(fleetSizingSteps.getLast());

		// Rows follow the baseline's classes in first-seen order. A class absent from the best
		// step counts as 0 there, while a class that appears only in the best step gets no row.
		baselineQuantities.forEach((equipmentClassName, baselineQuantity) -> {
			comparisonLines.add(new ComparisonLine(
								"Number of " + Formats.pluralizedEnglishNoun(equipmentClassName), 
					Formats.getDefaultFormats().noDecimals(baselineQuantity), 
					Formats.getDefaultFormats().noDecimals(bestCaseQuantities.getOrDefault(equipmentClassName, 0L)), 
					Formats.getDefaultFormats().noDecimalsSign(
							bestCaseQuantities.getOrDefault(equipmentClassName, 0L) - baselineQuantity)));
		});
		
		HTMLTable<ComparisonLine> table = HTML.table(comparisonLines);
		table.column(ComparisonLine::name, "Comparison indicator");
		table.column(ComparisonLine::baselineValue, "Baseline scenario");
		table.column(ComparisonLine::bestCaseValue, "Best fleet configuration");
		table.column(ComparisonLine::comparison, "Difference");
		
		return HTMLFragment.of(header, description, table);
	}
	
	/**
	 * Builds the waterfall bars. The first is the first step's absolute value; each later step
	 * adds a delta bar (its value minus the previous one, labelled with the equipment changes)
	 * followed by its absolute value, giving 2n-1 bars for n steps. Example: values 100, 110, 105
	 * give 100, +10, 110, -5, 105. Requires a non-empty step list.
	 */
	private List<PlotElement> plotElements(Function<ScenarioStudyStep, Double> indicatorExtractor) {
		
		List<PlotElement> result = new ArrayList<>(List.of(
				new PlotElement(indicatorExtractor.apply(fleetSizingSteps.getFirst()), "", WaterfallVisualSet.ElementType.ABSOLUTE_VALUE)));
		
		for (int i = 1; i < fleetSizingSteps.size(); i++) {
			result.add(new PlotElement(indicatorExtractor.apply(fleetSizingSteps.get(i)) - indicatorExtractor.apply(fleetSizingSteps.get(i - 1)), 
					equipmentClassAndTypeQuantitiesDifferenceLabel(equipmentClassAndTypeQuantitiesDifference(
									equipmentClassAndTypeQuantities(fleetSizingSteps.get(i)), equipmentClassAndTypeQuantities(fleetSizingSteps.get(i - 1)))),
					WaterfallVisualSet.ElementType.DELTA));
			result.add(new PlotElement(indicatorExtractor.apply(fleetSizingSteps.get(i)), "", WaterfallVisualSet.ElementType.ABSOLUTE_VALUE));
		}
		
		return result;
	}
	
	private HTMLFragment fleetAdjustmentPlot() {
		// Also guards plotElements, which reads the first step unconditionally.
		if (fleetSizingSteps.isEmpty()) {
			return HTMLFragment.of();
		}
		HTMLHeader header = HTML.header("Stepwise Impact of Fleet Adjustments", 1);
		
		HTMLTextBlock firstDescription = HTML.textBlock(
			"The waterfall chart below illustrates how sequential changes to the mining fleet configuration affected the total tonnes mined:"
		);

		WaterfallVisualSet<PlotElement> totalTonsWaterfallVS = VisualSets.waterfall(
				"Impact of Fleet Adjustments on Total Tonnes Mined", 
				plotElements(this::totalTons), 
				PlotElement::value, PlotElement::label, PlotElement::type);
		
		// Zero decimals here and two for cost per tonne match the formatting of the comparison
		// table.
		HTMLBarChart totalTonsWaterfallChart = HTML.waterfallChart(totalTonsWaterfallVS)
			.title("Total tons during fleet adjustments")
			.yAxisLabelsDecimalSigns(0);

		
		HTMLTextBlock secondDescription = HTML.textBlock(
			"The chart below presents the effect of incremental fleet changes on the cost per tonne of material mined:"
		);
		
		WaterfallVisualSet<PlotElement> costPerTonWaterfallVS = VisualSets.waterfall(
				"Fleet Optimization Effects on Cost per Tonne", 
				plotElements(this::costPerTon), 
				PlotElement::value, PlotElement::label, PlotElement::type);
		
		HTMLBarChart costPerTonWaterfallChart = HTML.waterfallChart(costPerTonWaterfallVS)
			.title("Cost per tonne during fleet adjustments")
			.yAxisLabelsDecimalSigns(2);
		return HTMLFragment.of(header, firstDescription, totalTonsWaterfallChart, secondDescription, costPerTonWaterfallChart);
	}
	
	/**
	 * Counts equipment units per class name. The LinkedHashMap keeps the order in which classes
	 * first appear in the scenario's unit list, and that order sets the table's row order.
	 */
	private Map<String, Long> equipmentClassQuantities(ScenarioStudyStep step) {
		return equipmentUnits((Scenario) step.scenario()).stream()
				.map(this::equipmentClassName)
				.collect(Collectors.groupingBy(
					name -> name, 
					LinkedHashMap::new, 
					Collectors.counting()
				));
	}
	
	/**
	 * Same counting, but keyed by (class name, type identifier); units without a type get an empty
	 * identifier, which the label builder treats as having no type.
	 */
	private Map<Pair<String, String>, Long> equipmentClassAndTypeQuantities(ScenarioStudyStep step) {
		return equipmentUnits((Scenario) step.scenario()).stream()
				.map(u -> Pair.of(equipmentClassName(u), type(u).map(IdentifiedObject::getIdentifier).orElse("")))
				.collect(Collectors.groupingBy(
					name -> name, 
					LinkedHashMap::new, 
					Collectors.counting()
				));
	}
	
	/**
	 * Returns map1 minus map2 per key over the union of both key sets, drops zero changes and
	 * orders by descending absolute change. The LinkedHashMap preserves that order, and the merge
	 * function never runs because keys are already distinct. Example: {(Truck,A)=3} minus
	 * {(Truck,A)=1, (Loader,)=2} gives (Truck,A)=+2 then (Loader,)=-2; the equal-magnitude tie
	 * keeps stream order.
	 */
	private Map<Pair<String, String>, Long> equipmentClassAndTypeQuantitiesDifference(
			Map<Pair<String, String>, Long> map1, Map<Pair<String, String>, Long> map2) {
		return Stream.concat(map1.keySet().stream(), map2.keySet().stream()).distinct()
				.map(k -> Pair.of(k, map1.getOrDefault(k, 0L) - map2.getOrDefault(k, 0L)))
				.filter(p -> p.second() != 0L)
				.sorted(Comparator.comparingDouble(p -> -Math.abs(p.second())))
				.collect(Collectors.toMap(
						Pair::first, 
						Pair::second, 
						(a, b) -> a, 
						LinkedHashMap::new));
	}
	
	/**
	 * Renders each change as a signed count, the type identifier when it is not blank, and the
	 * pluralized class name, joined by commas; an empty map gives an empty label.
	 */
	private String equipmentClassAndTypeQuantitiesDifferenceLabel(Map<Pair<String, String>, Long> map) {
		return map.entrySet().stream()
					.map(e -> Formats.getDefaultFormats().noDecimalsSign(e.getValue()) + " " +
							(e.getKey().second().isBlank() ? "" : " " + e.getKey().second() + " ") +
							Formats.pluralizedEnglishNoun(e.getKey().first()))
					.collect(Collectors.joining(", "));
	}
	
	private List<ScenarioStudyStep> calculateFleetSizingSteps() {
		
		// Both steps must exist and differ; otherwise there is nothing to compare and every
		// section renders empty.
		Optional<ModifiedScenarioStudyStep> baselineScenarioStep = baselineScenarioStep();
		Optional<ScenarioStudyStep> bestScenarioStep = bestScenarioStep();
		
		if (baselineScenarioStep.isEmpty() || bestScenarioStep.isEmpty() || 
				baselineScenarioStep.orElseThrow() == bestScenarioStep.orElseThrow()) {
			return List.of();
		} 
		
		// Walks the best step's parents until the study itself is reached, excluding the study and
		// everything after it. Only scenario steps are kept, and the baseline is dropped so it is
		// not listed twice.
		List<ScenarioStudyStep> steps = bestScenarioStep.orElseThrow().parents().stream()
				.takeWhile(s -> s != study)
				.filter(ScenarioStudyStep.class::isInstance)
				.map(ScenarioStudyStep.class::cast)
				.filter(s -> s != baselineScenarioStep.orElseThrow()).toList();
		// Reverses the ancestor order that parents() yields, then puts the baseline first and the
		// best step last, which is the order the table's getFirst/getLast and the waterfall deltas
		// rely on.
		return Combinatorics.union(List.of(baselineScenarioStep.orElseThrow()), steps.reversed(), List.of(bestScenarioStep.orElseThrow()));
	}
	
	/**
	 * The baseline is the first direct child of the study whose modification reports itself as
	 * identity.
	 */
	private Optional<ModifiedScenarioStudyStep> baselineScenarioStep() {
		return study.children().stream()
				.filter(ModifiedScenarioStudyStep.class::isInstance)
				.map(ModifiedScenarioStudyStep.class::cast)
				.filter(s -> s.modification().isIdentity())
				.findFirst();
	}
	
	/**
	 * Searches all descendants, not just direct children. Steps without correct child results are
	 * skipped, because every indicator is averaged over those results.
	 */
	private Optional<ScenarioStudyStep> bestScenarioStep() {
		return study.descendants().stream()
				.filter(ScenarioStudyStep.class::isInstance)
				.map(ScenarioStudyStep.class::cast)
				.filter(s -> !s.correctChildrenResults().isEmpty())
				//Exclude steps with elevated clusters
				.filter(s -> !(s instanceof ModifiedScenarioStudyStep msss) || 
						!(msss.modification() instanceof ElevateClusters))
				.max(BEST_SCENARIO_COMPARATOR);
	}
	
	/**
	 * Each indicator is the mean of the named result across the step's correct child results; the
	 * path strings must match the result paths stored on the steps.
	 */
	private double developmentTons(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Development tons")).average();
	}
	
	private double productionTons(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Production tons")).average();
	}
	
	private double totalTons(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Total tons")).average();
	}
	
	private double totalCosts(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Total costs")).average();
	}
	
	private double costPerTon(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Cost per ton")).average();
	}
	
	/**
	 * Average overall unit count, used only as the comparator's second key.
	 */
	private double equipmentUnitsCount(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Overall", "Count")).average();
	}
	
	/**
	 * Caps the value at 0.0 so surplus fulfillment earns no extra credit: 0.3 and 0.0 both score
	 * 0.0, while -0.1 stays -0.1.
	 */
	private double limitingFulfillmentCappedWithZero(ScenarioStudyStep step) {
		return Math.min(0.0,  
				step.correctChildrenResults()
				.distributionStatistics(ResultPath.of("Worst plan fulfillment")).average());
	}
	
	/**
	 * Uses the same zero threshold as the comparator, so exactly 0.0 counts as reached.
	 */
	private boolean isTargetReached(ScenarioStudyStep step) {
		if (step.correctChildrenResults()
				.distributionStatistics(ResultPath.of("Worst plan fulfillment")).average() >= 0.0) {
			return true;
		}
		return false;
	}
	
	/**
	 * One waterfall bar: absolute bars carry an empty label, and delta bars carry the equipment
	 * change description.
	 */
	record PlotElement(double value, String label, WaterfallVisualSet.ElementType type) {}
}
