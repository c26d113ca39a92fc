/*
 * A constraints analysis report for open-pit studies, built from a study, with all behaviour
 * inherited.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.minetwin.studies.ConstraintsAnalysisReport;
import com.quanotec.studies.core.Study;

public class OpenpitConstraintsAnalysisReport extends ConstraintsAnalysisReport {

	public OpenpitConstraintsAnalysisReport(Study study) {
		super(study);
	}

}
