/*
 * Searches for a smaller equipment fleet that still meets the mine plan by growing a tree of
 * modified-scenario steps. apply adds an unchanged rerun of the parent scenario. Each
 * onStepCompleted call then inspects the finished tree and adds at most one new child step or
 * cluster analysis. Until some completed baseline or fleet-sizing step reaches a non-negative
 * average worst plan fulfillment, it runs an equipment cluster analysis on a failing step and
 * applies that analysis's recommendations. After that, it removes one unit at a time from clusters
 * of units that share class, type and mine areas.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.ExcludeEquipmentUnit;
import com.quanotec.minetwin.studies.scenariomodifications.FleetSizingStep;
import com.quanotec.minetwin.studies.scenariomodifications.ImplementClusterAnalysisRecommendation;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FleetSizingStudy extends Study implements MineTwinScenarioUtils {

    public FleetSizingStudy() {
        super(MineTwinMessages.messages().FLEET_SIZING_STUDY);
    }

    /**
     * Does nothing unless attached under a scenario step. The identity child reruns the parent
     * unchanged as the baseline that later decisions start from, using the parent scenario step's
     * replication count, or 1 when there is none.
     */
    @Override
    public void apply(StudyStep parent) {
        if (!(parent instanceof ScenarioStudyStep)) return;
        super.apply(parent);
        addChild(new ModifiedScenarioStudyStep(parent, Modification.identity(),
                parentScenarioStudyStep().map(s -> s.replicationsCount()).orElse(1)));
    }

    /**
     * Applicable only to MineTwin scenarios with at least one typed equipment unit, since clusters
     * ignores untyped units and would find nothing to size.
     */
    @Override
    public boolean isApplicable(StudyStep studyStep) {
        return studyStep instanceof ScenarioStudyStep scenarioStudyStep
                && scenarioStudyStep.scenario() instanceof Scenario scenario
                && equipmentUnits(scenario).stream().anyMatch(u -> type(u).isPresent());
    }

    /**
     * Feasible fleets are fully completed baseline or fleet-sizing steps that have correct results
     * and a non-negative mean worst plan fulfillment, excluding those with a cluster analysis
     * parent. The shrinking search starts from these.
     */
    private List<ModifiedScenarioStudyStep> positiveStudySteps() {
        return descendants().stream()
                .filter(ModifiedScenarioStudyStep.class::isInstance)
                .map(ModifiedScenarioStudyStep.class::cast)
                .filter(s -> s.modification() instanceof FleetSizingStep
                        || s.modification().isIdentity())
                .filter(s -> s.completedFraction() == 1)
                .filter(s -> this.limitingFulfillment(s).average() >= 0)
                .filter(s -> s.parents().stream()
                        .noneMatch(EquipmentClusterAnalysisStudy.class::isInstance))
                .filter(s -> !s.correctChildrenResults().isEmpty())
                .toList();
    }

    @Override
    public List<Report> reports() {
        return List.of(new FleetSizingReport(this));
    }

    /**
     * Returns the clusters of the bigger fleet whose count exceeds that of the same key in the
     * smaller fleet, where a missing key counts as 0, mapped to the bigger count. Example: bigger
     * {A:3, B:2} and smaller {A:2, B:2} give {A:3}.
     */
    private Map<EquipmentClusterKey, Integer> clusterDifference(
            List<EquipmentCluster> biggerClusters, List<EquipmentCluster> smallerClusters) {
        Map<EquipmentClusterKey, Integer> smallerClustersMap =
                smallerClusters.stream().collect(Collectors
                        .toMap(EquipmentCluster::clusterKey, EquipmentCluster::equipmentUnitsCount));
        return biggerClusters.stream()
                .filter(c -> c.equipmentUnitsCount() > smallerClustersMap
                        .getOrDefault(c.clusterKey(), 0))
                .collect(Collectors.toMap(EquipmentCluster::clusterKey,
                        EquipmentCluster::equipmentUnitsCount));
    }

    private DistributionStatistics effectiveUtilizationStats(EquipmentCluster cluster) {
        return DistributionStatistics.empty();
    }

    @Override
    public void onStepCompleted(ReplicationStudyStep completedReplicationStep) {
        List<ModifiedScenarioStudyStep> positiveStudySteps = this.positiveStudySteps();
        if (!positiveStudySteps.isEmpty()) {

            // For each step that misses the plan under a parent that meets it, the clusters that
            // shrank between them are recorded with the parent's count, the smallest size seen to
            // work. Example: parent {A:3, B:2} passes and child {A:2, B:2} fails, so A maps to 3.
            // For repeated keys, the map merged last wins.
            HashMap<EquipmentClusterKey, Integer> minClusterSizes = positiveStudySteps.stream()
                    .flatMap(s -> s.descendants().stream())
                    .filter(ScenarioStudyStep.class::isInstance)
                    .filter(s -> this.limitingFulfillment(s).average() < 0)
                    .filter(s -> this.limitingFulfillment(s.parent().orElseThrow()).average() >= 0)
                    .map(s -> clusterDifference(this.clusters((ScenarioStudyStep) s.parent().orElseThrow()),
                            this.clusters((ScenarioStudyStep) s)))
                    .collect(HashMap::new, HashMap::putAll, HashMap::putAll);


            // Every cluster profile already tried below a feasible step, so the same fleet is not
            // queued twice; steps without correct results add an empty map.
            Set<Map<EquipmentClusterKey, Integer>> exploredClusterProfiles = positiveStudySteps
                    .stream().flatMap(s -> s.descendants().stream())
                    .filter(ScenarioStudyStep.class::isInstance)
                    .map(ScenarioStudyStep.class::cast)
                    .map(s -> clusters(s).stream().collect(Collectors.toMap(
                            EquipmentCluster::clusterKey, EquipmentCluster::equipmentUnitsCount)))
                    .collect(Collectors.toSet());

            // Keeps steps that meet the plan with no cluster above its recorded minimum. It then
            // drops pairs whose profile after removing one unit is already explored, and pairs
            // whose cluster does not exceed its minimum, so recorded clusters are never chosen.
            // Example: step {A:3, B:1} with cluster B tests {A:3}, because B drops out at 0. The
            // smallest total fleet wins.
            Optional<Pair<ScenarioStudyStep, EquipmentCluster>> candidate =
                    positiveStudySteps.stream().flatMap(s -> Stream.concat(Stream.of(s), s.descendants().stream()))
                            .filter(ScenarioStudyStep.class::isInstance)
                            .map(ScenarioStudyStep.class::cast)
                            .filter(s -> this.limitingFulfillment(s).average() >= 0)
                            .filter(s -> this.clusters(s).stream()
                                    .noneMatch(c -> minClusterSizes.containsKey(c.clusterKey()) && c
                                            .equipmentUnitsCount() > minClusterSizes
                                                    .get(c.clusterKey())))
                            .flatMap(s -> this.clusters(s).stream().map(c -> Pair.of(s, c)))
                            .filter(p -> !exploredClusterProfiles
                                    .contains(this.clusters(p.first()).stream()
                                            .filter(c -> c.equipmentUnitsCount() > 1
                                                    || !p.second().clusterKey().equals(c.clusterKey()))
                                            .collect(Collectors.toMap(
                                                    EquipmentCluster::clusterKey,
                                                    c -> c.equipmentUnitsCount()
                                                            - (p.second().clusterKey()
                                                                    .equals(c.clusterKey()) ? 1
                                                                            : 0)))))
                            .filter(p -> p.second().equipmentUnitsCount() > minClusterSizes
                                    .getOrDefault(p.second().clusterKey(), 0))
                            .min(Comparator
                                    .comparingInt((Pair<ScenarioStudyStep, EquipmentCluster> p) -> this.clusters(p.first()).stream()
                                            .mapToInt(EquipmentCluster::equipmentUnitsCount).sum())
                                    .thenComparingDouble(
                                            p -> this.effectiveUtilizationStats(p.second())
                                                    .average()));
            // Excludes the chosen cluster's first identifier in a new child of the chosen step,
            // using this study's replication count.
            if (candidate.isPresent()) {
                String equipmentUnitIdToExclude =
                        candidate.orElseThrow().second().euipmentUnitsIdentifiers().getFirst();
                ScenarioStudyStep parent = candidate.orElseThrow().first();
                parent.addChild(new ModifiedScenarioStudyStep(parent,
                        new ExcludeEquipmentUnit(equipmentUnitIdToExclude), this.replicationsCount()));
            }
        } else {
            // No feasible fleet yet: a completed cluster analysis that owns this replication has
            // its recommendations turned into a scenario change.
            Optional<EquipmentClusterAnalysisStudy> completedClusterStudy = completedReplicationStep
                    .parents().stream().filter(EquipmentClusterAnalysisStudy.class::isInstance)
                    .map(EquipmentClusterAnalysisStudy.class::cast)
                    .filter(s -> s.completedFraction() == 1).findFirst();
            if (completedClusterStudy.isPresent()) {
                // Takes the first additionalEquipmentUnits identifiers of each recommended
                // cluster; limit keeps the whole list when the number exceeds the cluster size.
                List<String> equipmentUnitIdsToCopy = completedClusterStudy.orElseThrow()
                        .recommendations().stream()
                        .flatMap(r -> r.cluster().euipmentUnitsIdentifiers().stream().limit(
                                r.additionalEquipmentUnits()))
                        .toList();
                if (!equipmentUnitIdsToCopy.isEmpty()) {
                    StudyStep parent =
                            completedClusterStudy.orElseThrow().parent().orElseThrow();
                    parent.addChild(new ModifiedScenarioStudyStep(parent,
                            new ImplementClusterAnalysisRecommendation(equipmentUnitIdsToCopy),
                            this.replicationsCount()));
                }
            } else {
                // Otherwise, a completed baseline or fleet-sizing step that misses the plan gets a
                // new cluster analysis.
                Optional<ModifiedScenarioStudyStep> completedImplemetationStep =
                        completedReplicationStep.parents().stream()
                                .filter(ModifiedScenarioStudyStep.class::isInstance)
                                .map(ModifiedScenarioStudyStep.class::cast)
                                .filter(s -> s.completedFraction() == 1)
                                .filter(s -> s.modification() instanceof FleetSizingStep
                                        || s.modification().isIdentity())
                                .findFirst();
                if (completedImplemetationStep.isEmpty()) return;
                ModifiedScenarioStudyStep step = completedImplemetationStep.orElseThrow();
                if (step instanceof ScenarioStudyStep scenarioStudyStep
                        && this.limitingFulfillment(scenarioStudyStep).average() < 0) {
                    EquipmentClusterAnalysisStudy clusterAnalysisStudy =
                            new EquipmentClusterAnalysisStudy();
                    clusterAnalysisStudy.apply(completedImplemetationStep.orElseThrow());
                }
            }
        }
    }

    /**
     * Groups typed units by clusterKey in first-seen order into clusters of identifiers. Steps
     * without correct results yield no clusters, so they offer no shrink candidate.
     */
    private List<EquipmentCluster> clusters(ScenarioStudyStep scenarioStudyStep) {
        if (scenarioStudyStep.correctChildrenResults().isEmpty()) return Collections.emptyList();
        return equipmentUnits((Scenario) scenarioStudyStep.scenario()).stream()
                .filter(u -> type(u).isPresent())
                .collect(Collectors.groupingBy(this::clusterKey, LinkedHashMap::new,
                        Collectors.toList()))
                .entrySet().stream()
                .map(entry -> new EquipmentCluster(entry.getKey(),
                        entry.getValue().stream().map(IdentifiedObject::getIdentifier).toList()))
                .toList();
    }

    /**
     * Area identifiers are sorted before joining, so areas [B, A] and [A, B] both give "A, B".
     */
    private EquipmentClusterKey clusterKey(EquipmentUnit unit) {
        return new EquipmentClusterKey(
                this.equipmentClassName(unit),
                this.type(unit).map(IdentifiedObject::getIdentifier).orElse(""),
                unit.getMineAreas().stream().map(ma -> ma.getIdentifier()).sorted()
                        .collect(Collectors.joining(", ")));
    }

    /**
     * Every feasibility test here treats an average of 0 or more on this result as meeting the
     * plan.
     */
    private DistributionStatistics limitingFulfillment(StudyStep step) {
        return step.correctChildrenResults()
                .distributionStatistics(ResultPath.of("Worst plan fulfillment"));
    }
}
