/*
 * Renders an HTML report from an EquipmentClusterAnalysisStudy whose clusters, fulfillment values,
 * analysis records and recommendations are computed by the study. It first states how many units
 * and clusters exist, then checks for a step that elevated every cluster and has correct results.
 * Without that step it stops with a notice. It also stops with an explanation when the baseline
 * already meets the plan or when elevating all clusters brings no gain. Only otherwise does it add
 * the per-cluster table and any recommendations.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.desktop.html.tables.HTMLTable;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.ElevateClusters;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.utils.format.Formats;

import java.util.Optional;
import java.util.stream.Collectors;

/**
 * An HTML report template for {@link EquipmentClusterAnalysisStudy}.
 * <br>
 * @see EquipmentClusterAnalysisStudy
 */
public class EquipmentClusterAnalysisReport extends HTMLReport {

  private EquipmentClusterAnalysisStudy study;

  /**
   * Creates an instance using {@code study} as a data source.
   */
  public EquipmentClusterAnalysisReport(EquipmentClusterAnalysisStudy study) {
    this.study = study;
  }

  @Override
  public HTMLFragment htmlFragment() {
    HTMLFragment result = new HTMLFragment();
    result.append(HTML.header("Equipment cluster study", 1));
    // The unit total sums the identifier counts of all clusters, e.g. clusters of 3 and 5 units
    // give 8 units in 2 clusters.
    result.append(HTML.textBlock(
            "This study aims to determine which equipment units need to be added to increase the limiting plan fulfillment. ",
            "Limiting plan fulfillment is the worst of production and development target plan fulfillment numbers, ",
            "and is measured in percentage below or above the target plan. ",
            "The baseline scenario contains " + study.clusters().stream().mapToInt(EquipmentCluster::equipmentUnitsCount).sum()
            + " equipment units that were grouped into " + study.clusters().size()
            + " disjoint clusters based on class of equipment, its type, and set of mine areas it is assigned to."
    ));
    // Matches the all-clusters scenario only by the count of elevated clusters equal to the
    // study's cluster count, not by comparing the clusters themselves. The step must also have
    // correct child results.
    Optional<ModifiedScenarioStudyStep> allElevatedStepOptional = study.children().stream()
            .filter(ModifiedScenarioStudyStep.class::isInstance)
            .map(ModifiedScenarioStudyStep.class::cast)
            .filter(s -> !s.correctChildrenResults().isEmpty())
            .filter(s -> s.modification() instanceof ElevateClusters)
            .filter(s -> ((ElevateClusters) s.modification()).elevatedClusters().size() == study.clusters().size())
            .findFirst();
    if (allElevatedStepOptional.isEmpty()) {
      result.append(HTML.textBlock("There is no simulation result data one or several of scenairos of this study"));
      return result;
    }
    // Percentage points come from 100 times the fraction difference: baseline -0.12 and maximum
    // 0.05 give 100 * 0.17, printed as 17.00.
    double baselineValue = study.baselineLimitingPlanFulfillment();
    double theorMaxValue = study.theorBestLimitingPlanFulfillment();
    result.append(HTML.textBlock(
            "Baseline limiting plan fulfillment is " + Formats.getDefaultFormats().percentTwoDecimals(baselineValue) + ". ",
            "Theoretical maximum that can be achieved by duplicating the equipment units in all clusters is "
            + Formats.getDefaultFormats().percentTwoDecimals(theorMaxValue) + ", ",
            "which is " + Formats.getDefaultFormats().twoDecimals(100 * (theorMaxValue - baselineValue)) + " percentage points improvement."
    ));
    // A value of zero or more means the target plan is met, so the cluster table is not shown.
    if (baselineValue >= 0) {
      result.append(HTML.textBlock(
              "Baseline limiting plan fulfillment is already non-negative meaning the target plan is achieved even without adding any equipment units. ",
              "So, the cluster analysis will not be performed."
      ));
      return result;
    }
    // If duplicating every cluster does not raise the value above the baseline, the report ends
    // without the table.
    if (theorMaxValue <= baselineValue) {
      result.append(HTML.textBlock(
              "Theoretical maximum of limiting plan fulfillment does not increase even when duplicating the number of equipment units in all clusters, ",
              "meaning lack of equipment is likely not a reason of not fuflilling the target plan. So, the cluster analysis will not be performed."
      ));
      return result;
    }
    HTMLTable<EquipmentClusterAnalysisStudy.ClusterAnalysisRecord> table = HTML.table(study.clusterAnalysisRecords());
    table.column(r -> Formats.capitalizeSentence(r.cluster().clusterKey().name()), "Equipment cluster");
    table.column(r -> Formats.getDefaultFormats().noDecimals(r.cluster().equipmentUnitsCount()), "Units count");
    table.column(r -> Formats.getDefaultFormats().percentTwoDecimalsSign(r.absoluteImprovementPotential()), "Estimated absolute improvement potential, percentage points");
    table.column(r -> Formats.getDefaultFormats().percentTwoDecimalsSign(r.absoluteImprovementPotentialPerEquipmentUnit()), "Estimated absolute improvement potential per unit, percentage points");
    table.column(r -> Formats.getDefaultFormats().percentTwoDecimals(r.canImproveUpTo()), "Can improve up to, percentage points (estimated)");
    result.append(table);
    // Each recommendation becomes one HTML list item, and the items are joined with line breaks
    // inside a single list.
    if(!study.recommendations().isEmpty()) {
      String recommendationsText = study.recommendations().stream()
              .map(r -> "<li>Add " + r.additionalEquipmentUnits() + " units to " + r.cluster().clusterKey().name() + ";</li>")
              .collect(Collectors.joining(Formats.NEW_LINE));
      result.append(HTML.textBlock(
              "Based on the cluster analysis above, the following changes in the fleet size are recommended:<ul>"
              + recommendationsText + "</ul>"
      ));
    }
    return result;
  }

  @Override
  public String title() {
    return MineTwinMessages.messages().EQUIPMENT_CLUSTER_ANALYSIS_REPORT;
  }

}
