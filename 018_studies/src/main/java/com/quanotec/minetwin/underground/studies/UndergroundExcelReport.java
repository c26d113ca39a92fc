/*
 * Underground variant of the Excel report that keeps the inherited handling of results and
 * mappings and only supplies the underground labels for result paths.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.studies.ExcelReport;
import com.quanotec.minetwin.studies.mappings.ResultPathLabelsMapping;
import com.quanotec.minetwin.underground.studies.mappings.UndergroundResultPathLabelsMapping;
import com.quanotec.studies.result.Result;

import java.util.List;

public class UndergroundExcelReport extends ExcelReport {

    public UndergroundExcelReport(List<Result> results, IMappings mappings) {
        super(results, mappings);
    }

    protected ResultPathLabelsMapping getLableMapping() {
        return UndergroundResultPathLabelsMapping.mapping();
    }

}
