/*
 * Chooses reports by the number of variation axes: one axis gives the single-axis numeric report,
 * two axes give the two-axis report, and any other count gives an empty list.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationStudy;

import java.util.ArrayList;
import java.util.List;

public class OpenpitVariationStudy extends VariationStudy {

    public OpenpitVariationStudy(List<VariationAxis<?>> axes) {
        super(axes);
    }

    @Override
    public List<Report> reports() {
        // A new list with new report objects is built on each call.
        List<Report> result = new ArrayList<>();

        if (axes().size() == 1)
            result.add(new OpenpitSingleAxisNumericVariationStudyReport(this));

        if (axes().size() == 2)
            result.add(new OpenpitTwoAxisVariationStudyReport(this));

        return result;
    }
}
