/*
 * Picks the reports for an underground variation study from its number of axes.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationStudy;

import java.util.ArrayList;
import java.util.List;

public class UndergroundVariationStudy extends VariationStudy {

    public UndergroundVariationStudy(List<VariationAxis<?>> axes) {
        super(axes);
    }

    @Override
    public List<Report> reports() {
        List<Report> result = new ArrayList<>();
        // One axis yields the single-axis report and two axes yield the two-axis report; any other
        // count, including zero, returns an empty list.
        if (this.axes().size() == 1) {
            result.add(new UndergroundSingleAxisNumericVariationStudyReport(this));
        }
        if (this.axes().size() == 2) {
            result.add(new UndergroundTwoAxisVariationStudyReport(this));
        }
        return result;
    }
}
