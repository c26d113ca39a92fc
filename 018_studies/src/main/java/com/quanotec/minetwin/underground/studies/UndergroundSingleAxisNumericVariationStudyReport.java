/*
 * Sets up the indicator table for a variation study with one axis. The constructor registers two
 * indicators for each of the four underground equipment groups, one for plain utilization and one
 * for effective utilization. Each indicator reads the result at the path (group name, metric) and
 * renders it as a percentage with two decimals.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.SingleAxisVariationStudyReport;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.format.Formats;

public class UndergroundSingleAxisNumericVariationStudyReport extends SingleAxisVariationStudyReport {

    /**
     * UndergroundVariationStudy creates this report only when its study has exactly one axis, and
     * the indicator list is fixed, so every such report carries the same eight.
     */
    public UndergroundSingleAxisNumericVariationStudyReport(VariationStudy study) {
        super(study);

        // Each Indicator takes a display label, the result path to read, and a formatter method
        // reference applied to the value found there.
        this.addIndicator(new IndicatorsReport.Indicator(
                "Roof bolters utilization",
                ResultPath.of("Roof bolters", "Utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Roof bolters effective utilization",
                ResultPath.of("Roof bolters", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Shotcrete machines utilization",
                ResultPath.of("Shotcrete machines", "Utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Shotcrete machines effective utilization",
                ResultPath.of("Shotcrete machines", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Scalers utilization",
                ResultPath.of("Scalers", "Utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Scalers effective utilization",
                ResultPath.of("Scalers", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Loaders utilization",
                ResultPath.of("Loaders", "Utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
        this.addIndicator(new IndicatorsReport.Indicator(
                "Loaders effective utilization",
                ResultPath.of("Loaders", "Effective utilization"), Formats.getDefaultFormats()::percentTwoDecimals
        ));
    }
}
