/*
 * Single-axis variation study report for open-pit studies. It adds four indicators to the base
 * report: utilization and effective utilization for excavators and for dozers. Each indicator is
 * read from a result path and shown as a percentage with two decimals.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.SingleAxisVariationStudyReport;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.format.Formats;

public class OpenpitSingleAxisNumericVariationStudyReport extends SingleAxisVariationStudyReport {

	public OpenpitSingleAxisNumericVariationStudyReport(VariationStudy study) {
		super(study);
		// The first path element, "Excavators" or "Dozers", must equal the result group name
		// OpenpitScenarioUtils gives those units.
		addIndicator(new IndicatorsReport.Indicator("Excavators utilization", ResultPath.of("Excavators", "Utilization"), Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new IndicatorsReport.Indicator("Excavators effective utilization", ResultPath.of("Excavators", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new IndicatorsReport.Indicator("Dozers utilization", ResultPath.of("Dozers", "Utilization"), Formats.getDefaultFormats()::percentTwoDecimals));
		addIndicator(new IndicatorsReport.Indicator("Dozers effective utilization", ResultPath.of("Dozers", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals));
	}
	
}
