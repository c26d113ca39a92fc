/*
 * Looks for cross-dock points that limit production, by filling in the hooks of the incremental
 * units capacity study for the included cross-dock points of an underground scenario. An
 * experiment's output is its total tons. A unit's utilization is its average relative stock. A
 * unit's capacity is extended through a DuplicateCDPCapacity modification keyed by the unit's
 * identifier.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateCDPCapacity;
import com.quanotec.studies.core.IncrementalUnitsCapacityStudy;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.ResultsList;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Allows to find what cross dock points are a bottleneck for production
 * capacity.
 *
 */
public class IncrementalCDPCapacityStudy extends IncrementalUnitsCapacityStudy {

	public IncrementalCDPCapacityStudy(int maxStepsCount) {
		super(UndergroundMessages.messages().STUDY_INCREMENTAL_CDP_CAPACITY, maxStepsCount);
	}

	@Override
	public DistributionStatistics experimentOutput(ResultsList results) {
		// The string is a result path key, so it must match exactly the name under which
		// simulation results are stored.
		return results.distributionStatistics(ResultPath.of("Total tons"));
	}

	@Override
	public DistributionStatistics unitUtilization(String unitId, ResultsList results) {
		// The path runs group, unit identifier, metric, so the identifier here has to be one of
		// those returned by unitsIdList.
		return results.distributionStatistics(
				ResultPath
				.of("Cross-dock points", unitId, "Average relative stock")
				);
		
	}

	@Override
	public List<String> unitsIdList(EObject scenario) {		
		// Any other scenario type yields an empty list and so gives no candidate units; cross-dock
		// points whose isIncluded is false are filtered out.
		return (scenario instanceof UndergroundScenario)
				? ((UndergroundScenario)scenario).getCrossDockPoints().stream()
					.filter(e -> e.isIncluded())
					.map(e -> e.getIdentifier())
					.toList()
				: List.of();
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new DuplicateCDPCapacity(unitId);
	}
	
	@Override
	public IncrementalCDPCapacityStudy copy(StudyStep parent) {
		// The copy takes only maxStepsCount from this study. It registers with the parent first,
		// then copies each child into the new study, and calls initialize() only after that
		// subtree exists.
		IncrementalCDPCapacityStudy result = new IncrementalCDPCapacityStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
