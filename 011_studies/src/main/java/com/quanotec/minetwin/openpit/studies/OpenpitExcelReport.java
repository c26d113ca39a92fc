/*
 * Excel report for open-pit results. It supplies the open-pit result path label mapping and adds
 * per-zone value columns to the detailed tables of destination groups.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.excel.ExcelFile;
import com.quanotec.excel.ExcelTable;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.studies.mappings.OpenpitResultPathLabelsMapping;
import com.quanotec.minetwin.studies.ExcelReport;
import com.quanotec.minetwin.studies.mappings.ResultPathLabelsMapping;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Pair;

import java.util.List;

public class OpenpitExcelReport extends ExcelReport {

	public OpenpitExcelReport(List<Result> results, IMappings mappings) {
		super(results, mappings);
	}
	
	/**
	 * Returns the open-pit label mapping in place of the inherited one.
	 */
	@Override
	protected ResultPathLabelsMapping getLableMapping() {
		return OpenpitResultPathLabelsMapping.mapping();
	}

	/**
	 * For destination groups, additionally adds a column per zone and zone value.
	 */
	@Override
	protected ExcelTable<Pair<Result, ResultElement>> addObjectsDetailedTable(ExcelFile excelFile, List<Result> results, String sheetName, ResultPath pathToGroup) {
		ExcelTable<Pair<Result, ResultElement>> table = super.addObjectsDetailedTable(excelFile, results, sheetName, pathToGroup);
		// Zone columns are added only when some element of the group path equals "Destinations".
		// Other groups return the base table unchanged.
		if (pathToGroup.elements().contains("Destinations")) {
			// findOrThrow requires every row element to have a "Zones" child. Each zone
			// contributes paths made of the zone id and the last element of each double-valued
			// path common to it. distinct collapses a zone that appears under several destinations
			// into one column. For example, a zone Z1 whose value path ends in Tons yields the
			// path (Z1, Tons).
			List<ResultPath> zonezGroupsElementPaths = table.getElements().stream()
				.flatMap(e -> e.second().findOrThrow("Zones").children().stream())
				.flatMap(z -> commonChildDoubleValuePaths(List.of(z)).stream()
						.map(path -> ResultPath.of(z.id(), path.elements().getLast())))
				.distinct()
				.toList();
			
			zonezGroupsElementPaths.forEach(path -> {
				// The heading is the zone id followed by the bracketed label of the value name,
				// such as "Z1 [label of Tons]". A row whose element lacks that path shows NaN.
				table.addColumn(path.elements().getFirst()+" ["+pathLabel(ResultPath.of(path.elements().getLast()))+"]", pair -> pair.second().getOrDefault(path, Double.NaN));				
			});
		}
		return table;
		
	}

}
