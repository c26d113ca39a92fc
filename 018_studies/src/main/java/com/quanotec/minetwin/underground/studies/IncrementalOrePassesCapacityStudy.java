/*
 * Looks for ore passes that limit production, by filling in the hooks of the incremental units
 * capacity study for an underground scenario's ore passes. An experiment's output is its total
 * tons. A pass's utilization is its average relative stock under the "Ore passes" result group.
 * Extending a pass is a DuplicateOrePassCapacity modification keyed by the pass identifier.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateOrePassCapacity;
import com.quanotec.studies.core.IncrementalUnitsCapacityStudy;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.ResultsList;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Allows to find what ore passes are a bottleneck for production
 * capacity.
 *
 */
public class IncrementalOrePassesCapacityStudy extends IncrementalUnitsCapacityStudy {

	public IncrementalOrePassesCapacityStudy(int maxStepsCount) {
		super(UndergroundMessages.messages().STUDY_INCREMENTAL_ORE_PASSES_CAPACITY, maxStepsCount);
	}

	@Override
	public DistributionStatistics experimentOutput(ResultsList results) {
		// The key must match exactly the name under which simulation results record total
		// production.
		return results.distributionStatistics(ResultPath.of("Total tons"));
	}

	@Override
	public DistributionStatistics unitUtilization(String unitId, ResultsList results) {
		// The path runs group, unit identifier, metric; the identifier has to be one produced by
		// unitsIdList, or the lookup addresses a different series.
		return results.distributionStatistics(
				ResultPath.of("Ore passes", unitId, "Average relative stock")
				);		
	}

	@Override
	public List<String> unitsIdList(EObject scenario) {		
		// Every ore pass of an underground scenario is a candidate; unlike the cross-dock point
		// study, no isIncluded filter is applied. Other scenario types give an empty list.
		return (scenario instanceof UndergroundScenario)
				? ((UndergroundScenario)scenario).getOrePasses().stream()					
					.map(e -> e.getIdentifier())
					.toList()
				: List.of();
	}

	@Override
	public Modification unitCapacityExtensionModification(String unitId) {
		return new DuplicateOrePassCapacity(unitId);
	}
	
	@Override
	public IncrementalOrePassesCapacityStudy copy(StudyStep parent) {
		// The copy takes only maxStepsCount from this study. It is attached to the parent before
		// the children are copied into it, and initialize() runs last.
		IncrementalOrePassesCapacityStudy result = new IncrementalOrePassesCapacityStudy(maxStepsCount());
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		result.initialize();
		return result;
	}

}
