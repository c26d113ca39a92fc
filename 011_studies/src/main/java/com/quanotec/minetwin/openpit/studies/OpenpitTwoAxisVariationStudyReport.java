/*
 * Builds the two-axis variation report for open-pit studies and adds two indicators: excavator
 * effective utilization and dozer effective utilization. Each indicator reads a two-element result
 * path and shows its value as a percentage with two decimals.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.TwoAxisVariationStudyReport;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.format.Formats;

public class OpenpitTwoAxisVariationStudyReport extends TwoAxisVariationStudyReport{
    public OpenpitTwoAxisVariationStudyReport(VariationStudy study) {
        // The indicators are added only after the parent constructor has set up the report for
        // this study.
        super(study);

        // Excavators utilization
        addIndicator(new IndicatorsReport.Indicator(
                "Excavators effective utilization",
                ResultPath.of(new String[]{"Excavators", "Effective utilization"}),
                Formats.getDefaultFormats()::percentTwoDecimals));

        // Dozers utilization
        addIndicator(new IndicatorsReport.Indicator(
                "Dozers effective utilization",
                ResultPath.of(new String[]{"Dozers", "Effective utilization"}),
                Formats.getDefaultFormats()::percentTwoDecimals));
    }
}
