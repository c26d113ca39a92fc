/*
 * Builds an ExcelFile from study results: a Scenarios sheet with one row per result, then for each
 * distinct OBJECTS_GROUP path a summary sheet with a row per result holding that group and a
 * detailed sheet with a row per EQUIPMENT-tagged element under it. Columns are discovered from the
 * child values the rows carry, while "Total costs" and time-in-state breakdowns are added
 * separately by addCosts and addTimeInStates. Labels come from ResultPathLabelsMapping. The
 * optional suppliers, set through fluent setters, fill the scenario name and description columns.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.excel.ExcelFile;
import com.quanotec.excel.ExcelTable;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinResultPathMessages;
import com.quanotec.minetwin.studies.mappings.ResultPathLabelsMapping;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultDoubleValue;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.ResultStringValue;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Representation of Studies {@link Result}s as excel file
 */
public class ExcelReport {

	/**
	 * Row source for the Scenarios sheet; resultId also uses a result's index in this list as its
	 * fallback name.
	 */
	protected List<Result> results;
	/**
	 * When null, a result is named by its index in results.
	 */
	private Function<Result,String> resultIdSupplier;
	private Function<Result,String> modificationsDescriptionSupplier;
	private IMappings mappings;

	public ExcelReport(List<Result> results, IMappings mappings) {
		this.results = results;
		this.mappings = mappings;
	}
	
	public ExcelReport setResultIdSupplier(Function<Result,String> resultIdSupplier) {
		this.resultIdSupplier = resultIdSupplier;
		return this;
	}
	
	public ExcelReport setModificationsDescriptionSupplier(Function<Result,String> modificationsDescriptionSupplier) {
		this.modificationsDescriptionSupplier = modificationsDescriptionSupplier;
		return this;
	}

	/**
	 * The detailed sheet gets the "details" suffix only when a summary sheet was created;
	 * otherwise it takes the plain group label.
	 */
	public ExcelFile excelFile() {
		ExcelFile excelFile = new ExcelFile();
		addScenariosTable(excelFile, results);
		getObjectsGroupsPaths().forEach(
				path -> {
					ExcelTable<Pair<Result, ResultElement>> summaryTable = addObjectsSummaryTable(excelFile, results,
							pathLabel(path) + " " + MineTwinResultPathMessages.messages().summary, path);
					addObjectsDetailedTable(excelFile, results, pathLabel(path)
							+ (summaryTable == null ? "" : (" " + MineTwinResultPathMessages.messages().details)), path);
				});
		return excelFile;
	}

	/**
	 * Distinct group paths across all results, in order of first appearance.
	 */
	protected List<ResultPath> getObjectsGroupsPaths() {
		return results.stream().flatMap(r -> r.findByTags("OBJECTS_GROUP").stream()
				.map(g -> g.path())).distinct().toList();
	}

	protected ExcelTable<Result> addScenariosTable(ExcelFile excelFile, List<Result> results) {
		ExcelTable<Result> table = excelFile.addTable("Scenarios", results);
		table.addColumn(MineTwinResultPathMessages.messages().SCENARIO_NAME, r -> resultId(r));
		table.addColumn(
				MineTwinResultPathMessages.messages().SCENARIO_DESCRIPTION, 
				r -> scenarioModificationsDescription(r)
				);
		// Skips "Total costs" here; missing values show as NaN.
		commonChildDoubleValuePaths(results).stream()
				.filter(p -> !p.elements().getLast().equals("Total costs"))
				.forEach(p -> table.addColumn(
					pathLabel(p), 
					r -> r.getOrDefault(p, Double.NaN)));
		return table;
	}

	protected ExcelTable<Pair<Result, ResultElement>> addObjectsSummaryTable(ExcelFile excelFile, List<Result> results,
			String sheetName, ResultPath pathToGroup) {
		// Results lacking the group are left out rather than failing.
		List<Pair<Result, ResultElement>> groups = results.stream()
				.flatMap(r -> r.find(pathToGroup).stream().map(p -> new Pair<>(r, p))).toList();

		List<ResultPath> childDoubleValuesPaths = commonChildDoubleValuePaths(groups.stream().map(p -> p.second).toList());

		// With no double-valued children no sheet is added and null is returned, which excelFile
		// checks.
		if (!childDoubleValuesPaths.isEmpty()) {
			ExcelTable<Pair<Result, ResultElement>> table = excelFile.addTable(sheetName, groups);
			table.addColumn(MineTwinResultPathMessages.messages().SCENARIO_NAME, r -> resultId(r.first));
			childDoubleValuesPaths.stream()
					.filter(p -> !p.elements().getLast().equals("Total costs"))
					.forEach(p -> table.addColumn(
						pathLabel(p, true), 
						r -> r.first.getOrDefault(p, Double.NaN)));
			addCosts(table, r -> r.second);
			addTimeInStates(table, r -> r.second);
			return table;
		}
		return null;
	}

	protected ExcelTable<Pair<Result, ResultElement>> addObjectsDetailedTable(ExcelFile excelFile, List<Result> results,
			String sheetName, ResultPath pathToGroup) {
		// Unlike the summary table, every result must contain the group path, because
		// getResultElementPairs uses findOrThrow.
		List<Pair<Result, ResultElement>> resultsAndGroups = getResultElementPairs(results, pathToGroup);
		ExcelTable<Pair<Result, ResultElement>> table = excelFile.addTable(sheetName, resultsAndGroups);
		table.addColumn(MineTwinResultPathMessages.messages().SCENARIO_NAME, pair -> resultId(pair.first()));
		table.addColumn("ID", pair -> pair.second().id());
		
		// Cuts each path to its last element so columns are relative to each equipment element;
		// same-named values from different elements share one column.
		commonChildStringDoubleValuePaths(resultsAndGroups.stream().map(Pair::second).toList()).stream()
			.map(p -> ResultPath.of(p.elements().getLast()))
			.distinct()
			.filter(p -> !p.elements().getLast().equals("Total costs"))
			.forEach(
				p -> table.addColumn(
					pathLabel(p),
					pair -> getValue(pair.second(), p)
					));
		addCosts(table, r -> r.second);
		addTimeInStates(table, r -> r.second);
		return table;
	}

	/**
	 * NaN when the value is absent, the number for a double value, otherwise the string value
	 * passed through the label mapping.
	 */
	protected Object getValue(ResultElement resultElement, ResultPath path) {
		ResultElement pathElement = resultElement.find(path).orElse(null);
		if (pathElement == null) return Double.NaN;
		if (pathElement instanceof ResultDoubleValue) {
			return resultElement.getOrDefault(path, Double.NaN);
		} else {
			return pathLabel(ResultPath.of(resultElement.getStringOrThrow(path)));
		}
	}

	/**
	 * Finds a "Total costs" child and adds a column for it and for each double value under it,
	 * with each path cut to start at "Total costs", e.g. [A, B, Total costs, C] becomes [Total
	 * costs, C]; nothing is added without such a child.
	 */
	protected <T> void addCosts(ExcelTable<T> table, Function<T, ResultElement> elementFunction) {
		List<ResultElement> groups = table.getElements().stream().map(elementFunction).toList();

		ResultPath totalCostsPath = commonChildDoubleValuePaths(groups).stream()
				.filter(p -> p.elements().getLast().equals("Total costs")).findFirst().orElse(null);
		if (totalCostsPath != null) {
			List<ResultPath> costsPaths = new ArrayList<>();
			costsPaths.add(ResultPath.of(totalCostsPath.elements().getLast()));
			costsPaths.addAll(commonDescendantsDoubleValuePaths(
				groups.stream().map(g -> g.findOrThrow(totalCostsPath.elements().getLast())).toList())
					.stream().map(p -> {
						List<String> elements = p.elements();
						List<String> subPath = elements.subList(elements.indexOf("Total costs"), elements.size());
						return new ResultPath(subPath);
					}).distinct().toList());
			costsPaths.stream().forEach(
					p -> table.addColumn(
						pathLabel(p) + MineTwinResultPathMessages.messages().suffix_currency, 
						r -> elementFunction.apply(r).getOrDefault(p, Double.NaN)));
		}
	}

	/**
	 * Adds one hours column per distinct leaf id under "Time in states total" and then under "Time
	 * in states on shift"; elements lacking either group are skipped when collecting ids and read
	 * as NaN.
	 */
	protected <T> void addTimeInStates(ExcelTable<T> table, Function<T, ResultElement> elementFunction) {
		List<ResultElement> groups = table.getElements().stream().map(elementFunction).toList();

		List<String> timeInStatesIDs = groups.stream()
				.map(g -> g.find(ResultPath.of("Time in states total")).orElseGet(() -> null))
				.filter(g -> g != null).flatMap(e -> commonDescendantsDoubleValuePaths(List.of(e)).stream())
				.map(p -> p.elements().getLast()).distinct().toList();
		timeInStatesIDs.forEach(timeInStatesID -> table.addColumn(
			MineTwinResultPathMessages.messages().time_total + " [" + mappings.slotsClassNamesToText().apply(timeInStatesID) + "], " + MineTwinResultPathMessages.messages().suffix_hours, 
			r -> elementFunction.apply(r).getOrDefault(ResultPath.of("Time in states total", timeInStatesID),
					Double.NaN)));

		List<String> timeInStatesShiftIDs = groups.stream()
				.map(g -> g.find(ResultPath.of("Time in states on shift")).orElseGet(() -> null))
				.filter(g -> g != null).flatMap(e -> commonDescendantsDoubleValuePaths(List.of(e)).stream())
				.map(p -> p.elements().getLast()).distinct().toList();
		timeInStatesShiftIDs
				.forEach(timeInStatesShiftID -> table.addColumn(
					MineTwinResultPathMessages.messages().time_on_shift + " [" + mappings.slotsClassNamesToText().apply(timeInStatesShiftID) + "], " + MineTwinResultPathMessages.messages().suffix_hours, 
					r -> elementFunction.apply(r).getOrDefault(ResultPath.of("Time in states on shift", timeInStatesShiftID), Double.NaN)));
	}

	protected List<Pair<Result, ResultElement>> getResultElementPairs(List<Result> results, ResultPath pathToGroup) {
		return results.stream()
				.flatMap(r -> r.findOrThrow(pathToGroup).findByTags("EQUIPMENT").stream()
						.map(tg -> Pair.of(r, tg))).toList();
	}

	/**
	 * Despite the name, returns the union, not the intersection, of direct double-valued child
	 * paths, in first-seen order.
	 */
	protected List<ResultPath> commonChildDoubleValuePaths(List<? extends ResultElement> elements) {
		return elements.stream().flatMap(e -> e.children().stream()).filter(ResultDoubleValue.class::isInstance)
				.map(e -> e.path()).distinct().toList();
	}

	protected List<ResultPath> commonChildStringDoubleValuePaths(List<? extends ResultElement> elements) {
		return elements.stream().flatMap(e -> e.children().stream())
			.filter(e -> e instanceof ResultDoubleValue || e instanceof ResultStringValue)
			.map(e -> e.path()).distinct().toList();
	}

	protected List<ResultPath> commonDescendantsDoubleValuePaths(List<? extends ResultElement> elements) {
		return elements.stream().flatMap(e -> e.descendants().stream()).filter(ResultDoubleValue.class::isInstance)
				.map(e -> e.path()).distinct().toList();
	}

	protected String pathLabel(ResultPath path) {
		return pathLabel(path, false);
	}

	/**
	 * Looks labels up by the last path element only and falls back to the full path string;
	 * forGroup selects the group-specific lookup.
	 */
	protected String pathLabel(ResultPath path, boolean forGroup) {
		return forGroup ? getLableMapping().getOrDefaultForGroup(ResultPath.of(path.elements().getLast()), path.toString())
				: getLableMapping().getOrDefault(ResultPath.of(path.elements().getLast()), path.toString());
	}

	protected ResultPathLabelsMapping getLableMapping() {
		return ResultPathLabelsMapping.mapping();
	}

	/**
	 * indexOf matches by equals, so the first equal result's index is used.
	 */
	private String resultId(Result result) {
		return resultIdSupplier != null ?
				resultIdSupplier.apply(result) :
				"" + results.indexOf(result);
	}
	
	private String scenarioModificationsDescription(Result result) {
		return modificationsDescriptionSupplier != null ? 
				modificationsDescriptionSupplier.apply(result) :
				"";
	}
	
}
