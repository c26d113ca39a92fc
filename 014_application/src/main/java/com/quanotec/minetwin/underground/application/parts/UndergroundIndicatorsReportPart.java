/*
 * Titles indicator report entries with underground labels.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.minetwin.application.parts.IndicatorsReportPart;
import com.quanotec.minetwin.underground.studies.mappings.UndergroundResultPathLabelsMapping;
import com.quanotec.studies.result.ResultPath;

public class UndergroundIndicatorsReportPart extends IndicatorsReportPart {

	@Override
	protected String indicatorTitle(ResultPath resultPath) {
		return UndergroundResultPathLabelsMapping.mapping()
				.getOrDefault(resultPath, resultPath.localizedFullPath(
						x -> UndergroundResultPathLabelsMapping.mapping().getOrDefault(x, null)));
	}

}
