/*
 * Underground variant of the constraints analysis report that adds nothing and hands the study
 * straight to the inherited report.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.ConstraintsAnalysisReport;
import com.quanotec.studies.core.Study;

public class UndergroundConstraintsAnalysisReport extends ConstraintsAnalysisReport {

    public UndergroundConstraintsAnalysisReport(Study study) {
        super(study);
    }

}
