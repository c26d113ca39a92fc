/*
 * Defines the indicator set for a variation study with two axes. The constructor registers only
 * effective utilization indicators, one per equipment group, each read from (group, Effective
 * utilization) and shown as a percentage with two decimals.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.TwoAxisVariationStudyReport;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.format.Formats;

public class UndergroundTwoAxisVariationStudyReport extends TwoAxisVariationStudyReport {

    /**
     * The constructor is protected, so only code in this package, such as
     * UndergroundVariationStudy for two-axis studies, or a subclass can create this report.
     */
    protected UndergroundTwoAxisVariationStudyReport(VariationStudy study) {
        super(study);

        this.addIndicator(new IndicatorsReport.Indicator(
                "Loaders effective utilization",
                ResultPath.of("Loaders", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Roof bolters effective utilization",
                ResultPath.of("Roof bolters", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Shotcrete machines effective utilization",
                ResultPath.of("Shotcrete machines", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        // Unlike the single-axis report, this one also covers a Continuous miners group, which the
        // underground scenario utilities do not name.
        this.addIndicator(new IndicatorsReport.Indicator(
                "Continuous miners effective utilization",
                ResultPath.of("Continuous miners", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Scalers effective utilization",
                ResultPath.of("Scalers", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));

    }
}
