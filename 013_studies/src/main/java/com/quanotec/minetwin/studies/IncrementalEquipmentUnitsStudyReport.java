/*
 * Renders an HTML report for an incremental equipment-adding study: a heading, a methodology text
 * built from the study's class names, and a results table with one row per incremental step. Each
 * row shows the copied unit, its baseline utilization, the mean output and the signed relative
 * difference to the baseline. A sentence from interpretation grades the change against the step's
 * parent.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.desktop.html.tables.HTMLTable;
import com.quanotec.desktop.html.tables.HTMLTableColumn;
import com.quanotec.desktop.html.text.HTMLHeader;
import com.quanotec.desktop.html.text.HTMLTextBlock;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.IncrementalUnitsCapacityStudy;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

public class IncrementalEquipmentUnitsStudyReport<E extends EquipmentUnit> extends HTMLReport {
	
	private IncrementalEquipmentUnitsStudy<E> study;
	
	public IncrementalEquipmentUnitsStudyReport(IncrementalEquipmentUnitsStudy<E> study) {
		this.study = study;
	}

	@Override
	public HTMLFragment htmlFragment() {
		HTMLHeader header = HTML.header("Incremental " + study.equipmentClassName() + " impact study", 1);
		
		HTMLHeader methodologyHeader = HTML.header("Methodology", 2);
		HTMLTextBlock methodologyText = HTML.textBlock("This study aims to identify which " + 
						study.equipmentClassNamePlural() + " are most in need of additional support. "
						+ "Based on the baseline scenario, MineTwin ranks all " + study.equipmentClassNamePlural() + 
						" by their effective utilization, starting with the most heavily utilized units. "
						+ "The study then explores the question: \"How much would the mine’s output increase "
						+ "if we added just one additional " + study.equipmentClassName() + " identical to an existing one?\" "
						+ "In each step of the analysis, exactly one " + study.equipmentClassName()
						+ " is added to the simulation. This approach allows MineTwin to account for "
						+ study.equipmentClassName() + " types, their specific assignments to mine areas, and other individual characteristics, "
						+ "providing a nuanced and realistic assessment of where additional capacity would have the greatest impact.");
		
		HTMLHeader resultsHeader = HTML.header("Results", 2);
		// The braces only scope the column setup. Columns appear in the order they are added, and
		// the Step column is red, bold and 12 pt in both header and cells.
		HTMLTable<IncrementalUnitsCapacityStudy.IncrementalStep> resultsTable = HTML.table(this.study.incrementalSteps()); {
			HTMLTableColumn<IncrementalUnitsCapacityStudy.IncrementalStep> column = resultsTable.column(s -> Formats.getDefaultFormats().noDecimals(s.stepIndex()), "Step");
			column.header().backgroundColor(Colors.RED).fontBold(true).fontSizeInPt(12);
			column.backgroundColor(x -> Colors.RED).fontBold(x -> true).fontSizeInPt(x -> 12);
			resultsTable.column(s -> s.unitId(), this.study.equipmentClassName() + " copied");
			// Utilization is shown as a percentage with two decimals and output in whole tons.
			resultsTable.column(s -> Formats.getDefaultFormats().percentTwoDecimals(
					s.parentUtilization().average()),
					"Effective utilization of the " + study.equipmentClassName() + " in the baseline scenario");
			resultsTable.column(s -> Formats.getDefaultFormats().noDecimals(
					s.output().average()),
					"Total production and development tons mined with additional " + study.equipmentClassName());
			// This column compares against the baseline, while the Interpretation column compares
			// against the step's parent.
			resultsTable.column(s -> Formats.getDefaultFormats().percentTwoDecimalsSign(
					s.outputToBaselineComparison().subjectToBaselineRelativeDifference()),
					"Relative difference to baseline");
			resultsTable.column(this::interpretation, "Interpretation");
		}
		return HTMLFragment.of(header, methodologyHeader, methodologyText, resultsHeader, resultsTable);
	}

	/**
	 * Picks the wording from the comparison with the parent step. A result below it reads as no
	 * increase. A significantly greater one states the relative gain and the upper interval bound
	 * difference, and anything else states the gain only as possible. The less-than test runs
	 * first, so it wins if both tests hold.
	 */
	private String interpretation(IncrementalUnitsCapacityStudy.IncrementalStep incrementalStep) {
		String beginning = "Adding one " + study.equipmentClassName() + " identical to " + incrementalStep.unitId();
		if (incrementalStep.outputToParentComparison().isLessThanBaseline()) {
			return beginning + " is unlikely to result in any increase of the total tons mined.";
		}
		if (incrementalStep.outputToParentComparison().isSignificantlyGreaterThanBaseline()) {
			return beginning + " will result in up to " + 
					Formats.getDefaultFormats().percentTwoDecimals(incrementalStep.outputToParentComparison().subjectToBaselineRelativeDifference()) + 
					" increase of the total tons mined, and increase of " +
					Formats.getDefaultFormats().percentTwoDecimals(incrementalStep.outputToParentComparison().subjectToBaselineUpperIntervalBoundDifference()) +
					" is statistically significant based on the number or replications run.";
		}
		else {
			return beginning + " might result in up to " + 
					Formats.getDefaultFormats().percentTwoDecimals(incrementalStep.outputToParentComparison().subjectToBaselineRelativeDifference()) + 
					" increase of the total tons mined.";
		}
	}

	@Override
	public String title() {
		// The localized title template receives the singular class name, for example "truck".
		return MineTwinMessages.messages().REPORT_INCREMENTAL_EQUIPMENT_UNIT.formatted(study.equipmentClassName());
	}
}
