/*
 * Titles report indicators with open-pit labels.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.minetwin.application.parts.IndicatorsReportPart;
import com.quanotec.minetwin.openpit.studies.mappings.OpenpitResultPathLabelsMapping;
import com.quanotec.studies.result.ResultPath;

public class OpenpitIndicatorsReportPart extends IndicatorsReportPart {
    @Override
    protected String indicatorTitle(ResultPath resultPath) {
        // A path with its own label in the mapping uses that label; otherwise the localized full
        // path is built from each element's label, or null where the mapping has none.
        return OpenpitResultPathLabelsMapping.mapping().getOrDefault(resultPath,
                resultPath.localizedFullPath(
                        x -> OpenpitResultPathLabelsMapping.mapping().getOrDefault(x, null)));
    }
}
