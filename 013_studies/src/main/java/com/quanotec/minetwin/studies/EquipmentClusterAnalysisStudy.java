/*
 * Runs a baseline scenario, then one scenario with every equipment cluster elevated and one per
 * cluster with all clusters but that one elevated, and compares the average "Worst plan
 * fulfillment" of these runs. apply either reuses a parent that already has results as the
 * baseline or adds an unmodified baseline child. Once the baseline has results, the cluster steps
 * are added. onStepCompleted runs the analysis when every replication is final, and reports() runs
 * it if the study completed without it. performAnalysis ranks clusters by the fulfillment lost
 * when only that cluster stays unelevated and turns the ranking into unit-count recommendations.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.ElevateClusters;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultGroup;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class EquipmentClusterAnalysisStudy extends Study implements MineTwinScenarioUtils {

	public static record Recommendation(EquipmentCluster cluster, int additionalEquipmentUnits) { }
	
	public static record ClusterAnalysisRecord(EquipmentCluster cluster, double value, double baselineValue, double theorMaxValue) {
		/**
		 * Share of the all-elevated versus baseline gap that is lost by leaving this cluster
		 * unelevated, divided through Utils.zidz; e.g. theorMax 0.9, value 0.8, baseline 0.6 gives
		 * 0.1 / 0.3 ≈ 0.33.
		 */
		double relativeImprovementPotential() {
			return Utils.zidz(theorMaxValue - value, theorMaxValue - baselineValue);
		}
		
		/**
		 * Fulfillment drop when only this cluster is not elevated, i.e. what elevating it adds
		 * while all other clusters are elevated.
		 */
		double absoluteImprovementPotential() {
			return theorMaxValue - value;
		}
		
		double absoluteImprovementPotentialPerEquipmentUnit() {
			return absoluteImprovementPotential() / cluster.equipmentUnitsCount();
		}
		
		/**
		 * Baseline fulfillment plus this cluster's absolute potential; e.g. 0.6 + 0.1 = 0.7.
		 */
		double canImproveUpTo() {
			return baselineValue + absoluteImprovementPotential();
		}
	}
	
	/**
	 * Stays empty until performAnalysis runs; reports() treats an empty list as "analysis not yet
	 * done".
	 */
	private List<ClusterAnalysisRecord> clusterAnalysisRecords = Collections.emptyList();
	
	private double baselineLimitingPlanFulfillment = 0.0;
	private double theorBestLimitingPlanFulfillment = 0.0;
	private List<Recommendation> recommendations = Collections.emptyList();
	private List<EquipmentCluster> clusters = Collections.emptyList();
	
	/**
	 * Either the parent step (when it already had results) or an identity-modified child added by
	 * apply; cluster steps and analysis compare against it.
	 */
	private ScenarioStudyStep baselineStep;
	
	public EquipmentClusterAnalysisStudy() {
		super(MineTwinMessages.messages().EQUIPMENT_CLUSTER_ANALYSIS_STUDY);
	}

	public ScenarioStudyStep baselineStep() {
		return baselineStep;
	}
		
	@Override
	public void apply(StudyStep parent) {
		super.apply(parent);
		// A parent with correct results becomes the baseline and cluster steps are added at once;
		// otherwise a baseline child is run first, using the parent scenario step's replication
		// count or 1, and cluster steps wait for onStepCompleted.
		if ((parent instanceof ScenarioStudyStep sss) && !parent.correctChildrenResults().isEmpty()) {
			//We have baseline result.
			baselineStep = sss;
			tryAddClusterModifications();
		} else {
			baselineStep = new ModifiedScenarioStudyStep(
					parent, 
					Modification.identity(), 
					parentScenarioStudyStep().map(s -> s.replicationsCount()).orElse(1)
					);
			addChild(baselineStep);
		}
	}
	
	/**
	 * Groups only units that have a type, keyed by equipmentClusterKey; each cluster keeps its key
	 * and its units' identifiers, so no cluster is empty.
	 */
	private List<EquipmentCluster> clusters(ScenarioStudyStep scenarioStudyStep) {
		return equipmentUnits((Scenario) scenarioStudyStep.scenario()).stream()
			.filter(u -> type(u).isPresent())
			.collect(
				Collectors.groupingBy(
					this::equipmentClusterKey, 
					LinkedHashMap::new, //To maintain scenario order
					Collectors.toList()
				)
			)
			.entrySet().stream()
			.map(
				entry -> new EquipmentCluster(
					entry.getKey(), 
					entry.getValue().stream().map(IdentifiedObject::getIdentifier).toList()
				)
			)
			.toList();
	}
	
	private void performAnalysis() {
		// The step elevating all clusters supplies the theoretical best; orElseThrow below throws
		// if it produced no correct results.
		Optional<ModifiedScenarioStudyStep> allElevatedStepOptional = children().stream()
				.filter(ModifiedScenarioStudyStep.class::isInstance)
				.map(ModifiedScenarioStudyStep.class::cast)
				.filter(s -> !s.correctChildrenResults().isEmpty())
				.filter(s -> s.modification() instanceof ElevateClusters)
				.filter(s -> ((ElevateClusters)s.modification()).elevatedClusters().size() == clusters().size())
				.findFirst();
		
		baselineLimitingPlanFulfillment = limitingFulfillment(baselineStep).average();
		theorBestLimitingPlanFulfillment = limitingFulfillment(allElevatedStepOptional.orElseThrow()).average();
		
		// One record per "all but one elevated" step with results, keyed by the cluster left out,
		// sorted by absolute improvement potential from largest to smallest.
		clusterAnalysisRecords = children().stream()
				.filter(ModifiedScenarioStudyStep.class::isInstance)
				.map(ModifiedScenarioStudyStep.class::cast)
				.filter(s -> !s.correctChildrenResults().isEmpty())
				.filter(s -> s.modification() instanceof ElevateClusters)
				.filter(s -> ((ElevateClusters)s.modification()).elevatedClusters().size() == clusters().size() - 1)
				.map(s -> new ClusterAnalysisRecord(
						((ElevateClusters)s.modification()).exceptCluster().orElseThrow(),
						limitingFulfillment(s).average(),
						baselineLimitingPlanFulfillment,
						theorBestLimitingPlanFulfillment
						)
					)
				.sorted(Comparator.comparingDouble(c -> -c.absoluteImprovementPotential()))
				.toList();
		
		
		recommendations = new ArrayList<>();
		
		double remainingTargetGap = - baselineLimitingPlanFulfillment;
		
		// Greedy pass in ranked order: each cluster with enough potential receives enough units to
		// cover its share of the remaining gap, and that share is then subtracted.
		for (ClusterAnalysisRecord r : clusterAnalysisRecords) {
			if (remainingTargetGap <= 0) break;
			if (r.value() >= r.theorMaxValue()) continue;
			// Skips clusters worth at most 5% of the full gain; e.g. all-elevated 0.9 and baseline
			// 0.6 give a threshold of 0.015.
			if (r.absoluteImprovementPotential() <= 0.05 * (theorBestLimitingPlanFulfillment - baselineLimitingPlanFulfillment)) continue;
			double effectiveGap = Math.min(r.absoluteImprovementPotential(), remainingTargetGap);
			
			if (r.absoluteImprovementPotentialPerEquipmentUnit() <= 0.0) continue;
			// Units needed at the per-unit rate, rounded up and capped at the cluster size; e.g.
			// potential 0.2 over 4 units is 0.05 per unit, and a gap of 0.12 needs ceil(2.4) = 3
			// units.
			int recommendedAdditionalEquipmentUnits = (int) Math.min(
					r.cluster().equipmentUnitsCount(),
					Math.ceil(
							effectiveGap / r.absoluteImprovementPotentialPerEquipmentUnit()
							)
					);
			
			if (recommendedAdditionalEquipmentUnits <= 0) continue;
			
			recommendations.add(
				new Recommendation(r.cluster(), recommendedAdditionalEquipmentUnits)
			);
			
			remainingTargetGap -= effectiveGap;
		}
	}
	
	/**
	 * Adds N + 1 steps for N clusters, each with the baseline's replication count; exceptCluster
	 * records the omitted cluster so performAnalysis can attribute each result.
	 */
	private void tryAddClusterModifications() {
		clusters = clusters(baselineStep);
		if (clusters().isEmpty()) {
			return;
		}
		
		//{All} elevated
		addChild(
			new ModifiedScenarioStudyStep(
				this,
				new ElevateClusters(
					clusters,
					Optional.empty()
					),
					baselineStep.replicationsCount()
				)
		);
		
		//{All} except cluster elevated:  [ all = 1 | except = 0 ]
		for (EquipmentCluster cluster : clusters) {
			addChild(
				new ModifiedScenarioStudyStep(
					this,
					new ElevateClusters(
						clusters.stream().filter(c -> c != cluster).toList(),
						Optional.of(cluster)
						),
					baselineStep.replicationsCount()
				)
			);
		}
	}
	
	/**
	 * A completed baseline triggers the cluster steps; later completions trigger analysis only
	 * once clusters exist and every replication below this study is final.
	 */
	public void onStepCompleted(ReplicationStudyStep completedReplicationStep) {
		StudyStep completedReplicationStepParent = completedReplicationStep.parent().orElseThrow();
		if ((baselineStep == completedReplicationStepParent) && baselineStep.completedFraction() == 1.0 && (!baselineStep.correctChildrenResults().isEmpty())) {
			//We complete baseline result now
			tryAddClusterModifications();
		} else if (!clusters().isEmpty() && allDescendantsCompleted()) {
			performAnalysis();
		}
	}
	
	/**
	 * Also true when there are no replication descendants, since allMatch holds on an empty
	 * stream.
	 */
	private boolean allDescendantsCompleted() {
		return descendants().stream()
			.filter(ReplicationStudyStep.class::isInstance)
			.map(ReplicationStudyStep.class::cast)
			.allMatch(r -> r.runStatus().isFinal());
	}
	
	public List<ClusterAnalysisRecord> clusterAnalysisRecords() {
		return clusterAnalysisRecords;
	}
	
	public List<Recommendation> recommendations() {
		return recommendations;
	}
	public double baselineLimitingPlanFulfillment() {
		return baselineLimitingPlanFulfillment;
	}
	public double theorBestLimitingPlanFulfillment() {
		return theorBestLimitingPlanFulfillment;
	}
		
	public List<EquipmentCluster> clusters() {
		return clusters;
	}
	
	/**
	 * Runs the analysis lazily when the study is fully complete but no records exist yet; always
	 * returns a single report.
	 */
	public List<Report> reports() {
		if (
			completedFraction() == 1.0 && 
			!clusters().isEmpty() &&
			clusterAnalysisRecords.isEmpty()) {
			performAnalysis();
		}
		return List.of(
			new EquipmentClusterAnalysisReport(this)
		);
	}

	/**
	 * Applicable only to a scenario step whose scenario is a Scenario with at least one typed
	 * equipment unit, the same filter clusters() uses.
	 */
	@Override
	public boolean isApplicable(StudyStep studyStep) {
		return 
			(studyStep instanceof ScenarioStudyStep scenarioStudyStep) 
			&& (scenarioStudyStep.scenario() instanceof Scenario scenario)
			&& equipmentUnits(scenario).stream()
				.anyMatch(u -> type(u).isPresent());
	}

	/**
	 * Distribution of the "Worst plan fulfillment" value over the step's correct replication
	 * results.
	 */
	private DistributionStatistics limitingFulfillment(ScenarioStudyStep step) {
		return step.correctChildrenResults().distributionStatistics(ResultPath.of("Worst plan fulfillment"));
	}

	/**
	 * Locates the unit's result group by identifier in the first correct result, then collects
	 * "Effective utilization" under that path across all correct results; returns empty statistics
	 * when there are no results or no such group.
	 */
	public DistributionStatistics effectiveUtilization(EquipmentUnit unit, StudyStep studyStep) {
		if (studyStep.correctChildrenResults().isEmpty()) return DistributionStatistics.empty();
		Result result = studyStep.correctChildrenResults().getFirst();
		Optional<ResultElement> equipmentUnitGroupOptional = result.descendants().stream().filter(e -> e instanceof ResultGroup rg && rg.id().equals(unit.getIdentifier())).findFirst();
		if (equipmentUnitGroupOptional.isEmpty()) return DistributionStatistics.empty();
		
		return studyStep.correctChildrenResults().distributionStatistics(equipmentUnitGroupOptional.orElseThrow().path().append("Effective utilization"));
	}
	
}
