/*
 * Builds a report on a study that varies one input parameter, always taking the study's first axis
 * as that parameter. The constructor registers eleven mine indicators, each with a result path and
 * a formatter. dependencies() pairs each indicator with the varied values and with per-step
 * statistics gathered from correct replications. Each Dependency computes a Spearman rank
 * correlation between the parameter values and the per-step averages, grades it, and supplies
 * chart data. htmlFragment combines an introduction, a summary table with one column per
 * SummaryColumn, and one chart per plotted dependency.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.NumericVariationAxis;
import com.quanotec.studies.core.NumericVariationModification;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationModification;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultDoubleValue;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.PointsVisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.utils.LineStyle;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.math3.stat.correlation.SpearmansCorrelation;

public abstract class SingleAxisVariationStudyReport extends IndicatorsReport
	implements ExcelExportableReport{
	static final String SUMMARY_TITLE = "Parameter variation report";

	/**
	 * Registration order sets the order of dependencies() and so the row order of the summary
	 * table.
	 */
	public SingleAxisVariationStudyReport(VariationStudy study) {
		super(study);
		addIndicator(new Indicator("Total tons", 
				ResultPath.of("Total tons"),
				Formats.getDefaultFormats()::noDecimals));
		addIndicator(new Indicator("Production tons", 
				ResultPath.of("Production tons"),
				Formats.getDefaultFormats()::noDecimals));
		addIndicator(new Indicator("Development tons", 
				ResultPath.of("Development tons"),
				Formats.getDefaultFormats()::noDecimals));
		addIndicator(new Indicator("Total costs", 
				ResultPath.of("Total costs"),
				Formats.getDefaultFormats()::twoDecimals));
		addIndicator(new Indicator("Cost per ton", 
				ResultPath.of("Cost per ton"),
				Formats.getDefaultFormats()::twoDecimals));
		addIndicator(new Indicator("Trucks utilization", 
				ResultPath.of("Trucks", "Utilization"),
				Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new Indicator("Trucks effective utilization", 
				ResultPath.of("Trucks", "Effective utilization"),
				Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new Indicator("Drills utilization", 
				ResultPath.of("Drilling machines", "Utilization"),
				Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new Indicator("Drills effective utilization", 
				ResultPath.of("Drilling machines", "Effective utilization"),
				Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new Indicator("Chargers utilization", 
				ResultPath.of("Chargers", "Utilization"),
				Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new Indicator("Chargers effective utilization", 
				ResultPath.of("Chargers", "Effective utilization"),
				Formats.getDefaultFormats()::percentTwoDecimals));
	}

	@Override
	public VariationStudy study() {
		return (VariationStudy)study;
	}
	
	/**
	 * Only the first axis is read here and elsewhere in the class, so any further axes never
	 * appear in the report.
	 */
	public String variedParameterName() {
		return study().axes().getFirst().description();
	}
	
	boolean hasNumericAxis() {
		return study().axes().getFirst() instanceof NumericVariationAxis;
	}
	
	String introductionText() {
		return String.join("", introductionParts());
	}
	
	/**
	 * A step counts as one experiment when it has at least one correct child result, and
	 * replications sum those correct results, so a step with three correct runs adds 1 experiment
	 * and 3 replications.
	 */
	private List<String> introductionParts() {
		var experimentsCount = study().children().stream()
			.filter(c -> !c.correctChildrenResults().isEmpty()).count();
		
		var replicationsCount = study().children().stream()
			.mapToInt(c -> c.correctChildrenResults().size()).sum();
		
		return List.of(
				Formats.capitalizeSentence("In this study, we performed "
						+ study().axes().getFirst().description()
						+ " to see what key indicators of the mine are correlated with this input parameter change. "),
				"A total of " + experimentsCount + " experiments and " + replicationsCount + " replications were successfully run. ",
				"The table below summarizes the identified correlations.");
	}
	
	List<Dependency> plottedDependencies() {
		return plottedDependencies(dependencies());
	}
	
	/**
	 * Keeps valid dependencies, orders them by descending absolute correlation so that -0.9 comes
	 * before 0.7, and drops those whose raw values are all equal. A NaN correlation stays NaN when
	 * negated, and Double.compare places NaN after every number, so such dependencies sort last.
	 */
	List<Dependency> plottedDependencies(List<Dependency> dependencies) {
		return dependencies.stream()
				.filter(Dependency::isValid)
				.sorted(Comparator.comparingDouble(dep -> -Math.abs(dep.correlation())))
				.filter(dep -> !dep.dependentIndicatorValuesAllSame())
				.toList();
	}
	
	/**
	 * Order follows the study children, so value i belongs to the i-th varied step. The counter
	 * advances only for non-numeric modifications, giving them 0, 1, 2 and so on, which
	 * formatXAxisValue maps back to axis scope values. Steps are included whether or not they
	 * produced correct results.
	 */
	public List<Double> variedParameterValues() {
		// non-numeric modifications are represented by their ordinal index
		var counter = new AtomicInteger();
		return study().children().stream()
				.filter(ModifiedScenarioStudyStep.class::isInstance)
				.map(ModifiedScenarioStudyStep.class::cast)
				.map(ModifiedScenarioStudyStep::modification)
				.filter(VariationModification.class::isInstance)
				.map(VariationModification.class::cast)
				.map(mod -> mod instanceof NumericVariationModification nvm ? nvm.value() : (double)counter.getAndIncrement())
				.toList();
	}

	/**
	 * The y lists come from completedStepsResults, which can drop steps that the x list keeps, so
	 * the two lists may differ in length; isValid checks this before correlation or plotting.
	 */
	public List<Dependency> dependencies() {
		var parameterName = variedParameterName();
		var parametersValues = variedParameterValues();
		
		return indicators().stream().map(ind -> new Dependency(parameterName,
				ind.name(), 
				parametersValues,
				completedStepsResults(ind.resultPath())))
				.toList();
	}
	
	/**
	 * A step qualifies when its modification is a variation and at least one of its results is
	 * correct.
	 */
	private List<ModifiedScenarioStudyStep> completedSteps() {
		return study().children().stream()
			.filter(ModifiedScenarioStudyStep.class::isInstance)
			.map(ModifiedScenarioStudyStep.class::cast)
			.filter(s -> s.modification() instanceof VariationModification)
			.filter(step -> step.results().stream()
					.filter(r -> r.isCorrect())
					.anyMatch(x -> true))
			.toList();
	}
	
	/**
	 * Steps with no finite value at the path are dropped, so the list can be shorter than
	 * completedSteps().
	 */
	protected List<DistributionStatistics> completedStepsResults(ResultPath resultPath) {
		return completedSteps().stream()
				.map(s -> statistics(s, resultPath))
				.filter(stats -> stats.count() > 0)
				.toList();
	}
	
	public String title() {
		return MineTwinMessages.messages().REPORT_PARAMETER_VARIATION;
	}

	public HTMLFragment htmlFragment() {
		var header = HTML.header("Parameter variation report", 1);
		var description = HTML.textBlock(introductionParts().toArray());
		// One row per indicator, including indicators without enough data; each column handles
		// invalid rows itself.
		var dependencyTable = HTML.<Dependency>table(dependencies());
		for(SummaryColumn column: SummaryColumn.values())
			dependencyTable.column(column::of, column.title());
		var dependencyPlots = plottedDependencies().stream().map(this::dependencyFragment).toList();
		return new HTMLFragment(Combinatorics.union(List.of(header, description, dependencyTable), dependencyPlots));
	}
	
	/**
	 * x holds one value per step; each y entry holds the distribution of all replication values of
	 * that step.
	 */
	public record Dependency(
			String independentParameterName, 
			String dependentIndicatorName,
			List<Double> independentParameterValues,
			List<DistributionStatistics> dependentIndicatorValues) {
		
		/**
		 * At least two paired steps are required, since a rank correlation cannot be computed from
		 * fewer points.
		 */
		public boolean isValid() {
			if(independentParameterValues.size() == dependentIndicatorValues.size()
					&& dependentIndicatorValues.size() >= 2)
				return true;
			return false;
		}
		
		public List<Double> allDependentIndicatorValues() {
			return dependentIndicatorValues.stream()
					.flatMap(ds -> ds.values().stream())
					.toList();
		}
		
		/**
		 * True for no values at all or for a single distinct value, such as every replication
		 * reporting 120 tons.
		 */
		public boolean dependentIndicatorValuesAllSame() {
			if(allDependentIndicatorValues().stream().distinct().count() < 2)
				return true;
			return false;
		}
		
		/**
		 * Spans the raw replication values, not the averages; dependencyValueDecimalDigits reads
		 * its length.
		 */
		public Interval dependentIndicatorValuesInterval() {
			var stats = allDependentIndicatorValues().stream().mapToDouble(x -> x).summaryStatistics();
			return Interval.of(stats.getMin(), stats.getMax());
		}
		
		/**
		 * Ranks x against the step averages, not against individual replications. Callers must
		 * ensure isValid holds, as the table columns and the plotted list do. Equal averages give
		 * NaN, which absoluteCorrelationDegree maps to NONE.
		 */
		public double correlation() {
			return new SpearmansCorrelation()
					.correlation(independentParameterValues().stream().mapToDouble(Double::doubleValue).toArray(), 
							dependentIndicatorValues().stream().mapToDouble(d -> d.average()).toArray());
		}
		
		/**
		 * For example, -0.7 gives "Medium negative", while NaN or 0.3 gives just "No", with no
		 * sign.
		 */
		public String correlationDescription() {
			var absDegree = absoluteCorrelationDegree();
			return absDegree.title() + (absDegree != AbsoluteCorrelationDegree.NONE ? " "+(correlation() > 0 ? "positive" : "negative") : "");
		}
		
		/**
		 * Constants are tested in declaration order, so a value on a shared bound such as 0.8
		 * takes the stronger degree if both intervals contain it. If no interval matches,
		 * orElseThrow fails.
		 */
		public AbsoluteCorrelationDegree absoluteCorrelationDegree() {
			var absoluteCorrelation = Math.abs(correlation());
			if(Double.isNaN(absoluteCorrelation))
				return AbsoluteCorrelationDegree.NONE;
			return Stream.of(AbsoluteCorrelationDegree.values())
					.filter(cd -> cd.interval.contains(absoluteCorrelation))
					.findFirst()
					.orElseThrow();
		}
		
		/**
		 * The bounds apply to the absolute correlation; correlationDescription adds the sign
		 * separately.
		 */
		public enum AbsoluteCorrelationDegree {
			STRONG("Strong", Interval.of(0.8, 1.0)), 
			MEDIUM("Medium", Interval.of(0.6, 0.8)), 
			NONE("No", Interval.of(0, 0.6));
			
			String title;
			Interval interval;
			AbsoluteCorrelationDegree(String title, Interval interval) {
				this.title = title;
				this.interval = interval;
			}
			public Interval interval() {
				return interval;
			}
			public String title() {
				return title;
			}
		}
		
		/**
		 * Produces one point per replication value, repeating each step's x; a step with values
		 * {10, 12} at x = 4 yields (4,10) and (4,12). It indexes both lists by position, so it
		 * only makes sense for valid dependencies.
		 */
		public PointsVisualSet<Pair<Double, Double>> pointsVisualSet() {
			List<Pair<Double, Double>> allPoints = IntStream.range(0, independentParameterValues().size())
			.mapToObj(x -> x)
			.flatMap(i -> 
				dependentIndicatorValues.get(i).values().stream()
					.map(v -> Pair.of(independentParameterValues().get(i), v)))
			.toList();
			
			return new PointsVisualSet<>(
					"Experiments data", 
					() -> allPoints,
					Pair::first, 
					Pair::second).setPointSize(2.0)
					.setFillColor(Colors.dodgerBlue)
					.setLegendText(() -> dependentIndicatorName());
		}

		/**
		 * One point per step at its average, joined linearly across the scatter.
		 */
		public LineVisualSet<Pair<Double, Double>> lineVisualSet() {
			List<Pair<Double, Double>> centralLinePoints = IntStream.range(0, independentParameterValues().size())
					.mapToObj(x -> x)
					.map(i -> 
						Pair.of(
							independentParameterValues().get(i),
							dependentIndicatorValues().get(i).average()))
				.toList();
			
			return VisualSets.line("Average line", centralLinePoints)
					.setLineStyle(LineStyle.SOLID)
					.setInterpolationType(LineVisualSet.InterpolationType.LINEAR)
					.setLineWidth(2.0)
					.setLineColor(Colors.DARK_BLUE)
					.setLegendText(() -> "Average " + dependentIndicatorName());
		}
	}
	
	/**
	 * The correlation columns return empty text for invalid rows, so correlation() is never called
	 * on them.
	 */
	enum SummaryColumn {
		INDEPENDENT_PARAMETER("Independent parameter", d -> Formats.camelCaseToWords(d.independentParameterName())),
		DEPENDENT_INDICATOR("Dependent indicator", Dependency::dependentIndicatorName),
		ENOUGH_DATA("Enough data?", d -> d.isValid() ? "Yes" : "No"),
		CORRELATION("Correlation", d -> d.isValid() ? d.correlationDescription() : ""),
		CORRELATION_RATE("Spearman correlation rate", d -> d.isValid() ? Formats.getDefaultFormats().twoDecimals(d.correlation()) : "");
		
		private final String title;
		private final Function<Dependency, String> value;
		SummaryColumn(String title, Function<Dependency, String> value) {
			this.title = title;
			this.value = value;
		}
		public String title() {
			return title;
		}
		public String of(Dependency dependency) {
			return value.apply(dependency);
		}
	}
	
	/**
	 * Collects only from correct results the double values found at the path, skipping other
	 * element types and NaN or infinite values, so the count may be zero.
	 */
	private DistributionStatistics statistics(ModifiedScenarioStudyStep step, ResultPath elementPath) {
		return step.results().stream()
				.filter(r -> r.isCorrect())
				.flatMap(result -> result.find(elementPath).stream())
				.filter(ResultDoubleValue.class::isInstance)
				.map(ResultDoubleValue.class::cast)
				.mapToDouble(ResultDoubleValue::value)
				.filter(Double::isFinite)
				.collect(DistributionStatistics::new, 
						DistributionStatistics::add, 
						DistributionStatistics::combine);
	}
	
	private HTMLFragment dependencyFragment(Dependency dependency) {
		return HTMLFragment.of(
			HTML.textBlock(dependencyDescriptionParts(dependency).toArray()),
			HTML.<Pair<Double, Double>>lineChart(dependency.lineVisualSet(), dependency.pointsVisualSet())
				.title(dependencyTitle(dependency))
				.xAxisValueConverter(this::formatXAxisValue)
				.yAxisLabelsDecimalSigns(dependencyValueDecimalDigits(dependency)));
	}

	String dependencyTitle(Dependency dependency) {
		return Formats.capitalizeSentence("Dependency of " + dependency.dependentIndicatorName() +
				" on " + dependency.independentParameterName());
	}
	
	String dependencyDescription(Dependency dependency) {
		return String.join("", dependencyDescriptionParts(dependency));
	}
	
	private List<String> dependencyDescriptionParts(Dependency dependency) {
		return List.of(Formats.capitalizeSentence("We found " + dependency.correlationDescription() + 
				" correlation between " + dependency.independentParameterName() + 
				" and " + dependency.dependentIndicatorName() + 
				" with Spearman correlation rate of " + Formats.getDefaultFormats().twoDecimalsSign(dependency.correlation()) + ". "),
				"The dependency is shown on the plot below:");
	}
	
	/**
	 * Uses 0 y-axis decimals when the raw values span more than 10, as tons from 100 to 250 do,
	 * and 2 otherwise, as utilization from 0.2 to 0.9 does.
	 */
	int dependencyValueDecimalDigits(Dependency dependency) {
		return dependency.dependentIndicatorValuesInterval().length() > 10 ? 0 : 2;
	}
	
	/**
	 * The index is computed for every axis kind but is used only for non-numeric axes, whose x
	 * values are the ordinals from variedParameterValues. Each guard chooses the text form by the
	 * runtime type of the scope value at that index; any other type throws.
	 */
	String formatXAxisValue(Object x) {
		// for non-numeric axes the x value is the index of the axis scope value
		var index = ((Double)x).intValue();
		return switch(study().axes().getFirst()) {
			case NumericVariationAxis nva -> Formats.getDefaultFormats().kmb((Double)x);
			case VariationAxis<?> va when va.scope().values().get(index) instanceof String id -> id;
			case VariationAxis<?> va when va.scope().values().get(index) instanceof LocalDateTime ldt -> Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(ldt);
			case VariationAxis<?> va when va.scope().values().get(index) instanceof TimeSeries ts -> TimeSeries.toString(ts);
			case VariationAxis<?> va when va.scope().values().get(index) instanceof Enum<?> e -> e.name();
			default -> throw new IllegalArgumentException("Unexpected value: " + study().axes().getFirst());
		};
	}
	
	
	@Override
	public void writeExcelTo(String path) {
		new SingleAxisVariationStudyExcelReport(this).writeTo(path);
	}
}
