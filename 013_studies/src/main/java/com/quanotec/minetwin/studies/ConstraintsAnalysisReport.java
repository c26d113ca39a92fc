/*
 * Builds an HTML report ranking each modified scenario of a study by the total tons mined compared
 * with the baseline. The baseline is the first ModifiedScenarioStudyStep whose modification is an
 * identity. The constructor computes all records once from the correct results of each step, and
 * htmlFragment renders them as a table below a fixed methodology text.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionComparison;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.desktop.html.tables.HTMLTable;
import com.quanotec.desktop.html.text.HTMLHeader;
import com.quanotec.desktop.html.text.HTMLTextBlock;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.utils.format.Formats;

import java.util.Comparator;
import java.util.List;

public class ConstraintsAnalysisReport extends HTMLReport {

  /**
   * Record that represents a row in the report table.
   */
  public record ConstraintAnalysisRecord(Modification modification,
                                         DistributionComparison totalTonsDistributionComparison) {

    public boolean isBaseline() {
      return modification.isIdentity();
    }

  }

  /**
   * The records represent all study steps having correct results, sorted descending by the average of total tons mined.
   */
  protected List<ConstraintAnalysisRecord> records = List.of();

  /**
   * Statistics come from the correct results only, so a baseline step without correct results
   * produces count zero.
   */
  public ConstraintsAnalysisReport(Study study) {
    DistributionStatistics baselineTotalTonsStats = study.children().stream()
            .filter(ModifiedScenarioStudyStep.class::isInstance)
            .map(ModifiedScenarioStudyStep.class::cast)
            .filter(step -> step.modification().isIdentity())
            .findFirst()
            .map(this::totalTonsStats)
            .orElse(new DistributionStatistics());
    // When the baseline has no correct results, records is never reassigned and stays empty.
    if (baselineTotalTonsStats.count() > 0) {
      // Steps with no correct result are dropped. The baseline step itself stays in, compared with
      // itself, so its relative difference is zero. Sorting on the negated average puts the
      // highest first: averages 100 and 120 become keys -100 and -120, so 120 comes first.
      records = study.children().stream()
              .filter(ModifiedScenarioStudyStep.class::isInstance)
              .map(ModifiedScenarioStudyStep.class::cast)
              .filter(step -> step.results().stream().filter(r -> r.isCorrect()).anyMatch(x -> true))
              .map(step -> new ConstraintAnalysisRecord(
                      step.modification(),
                      new DistributionComparison(baselineTotalTonsStats, totalTonsStats(step))
              ))
              .sorted(Comparator.comparingDouble(r -> -r.totalTonsDistributionComparison().subject().average()))
              .toList();
    }
  }

  public List<ConstraintAnalysisRecord> records() {
    return records;
  }

  /**
   * Every correct result must carry a "Total tons" value, or getOrThrow fails and the constructor
   * fails with it.
   */
  private DistributionStatistics totalTonsStats(ModifiedScenarioStudyStep step) {
    return step.results().stream()
            .filter(r -> r.isCorrect())
            .mapToDouble(result -> result.getOrThrow("Total tons"))
            .collect(DistributionStatistics::new, DistributionStatistics::add, DistributionStatistics::combine);
  }

  @Override
  public String title() {
    return MineTwinMessages.messages().REPORT_CONSTRAINTS_ANALYSIS;
  }

  @Override
  public HTMLFragment htmlFragment() {
    HTMLHeader header = HTML.header("Constraints analysis study report", 1);
    HTMLHeader methodologyHeader = HTML.header("Methodology", 2);
    HTMLTextBlock methodologyText = HTML.textBlock(
            "This study aims to identify the key constraints that limit the mine’s ability to increase its production, measured in total tons mined. ",
            "MineTwin is used to answer the question: \"Which constraint, if lifted, would result in the greatest increase in tons mined?\" ",
            "Constraints are tested by making targeted modifications to the original baseline scenario. ",
            "Examples include duplicating the number of loaders or doubling train travel speeds. ",
            "Some changes, such as making all unmined stopes/blocks passable, are not feasible in practice, but such theoretical experiments help validate the underlying modeling assumptions."
    );
    HTMLHeader resultsHeader = HTML.header("Results", 2);
    // The table is empty when the baseline had no correct results, since records then stays empty.
    HTMLTable<ConstraintAnalysisRecord> resultsTable = HTML.table(records());
    resultsTable.column(r -> r.modification().name(), "Modification");
    resultsTable.column(r -> Formats.getDefaultFormats().noDecimals(r.totalTonsDistributionComparison().subject().average()), "Total production and development tons mined");
    // Relative difference of the step's average to the baseline average, printed with an explicit
    // sign.
    resultsTable.column(r -> Formats.getDefaultFormats().percentTwoDecimalsSign(r.totalTonsDistributionComparison().subjectToBaselineRelativeDifference()), "Relative difference to baseline");
    resultsTable.column(r -> r.modification().description(), "Modification description");
    return HTMLFragment.of(
            header, methodologyHeader, methodologyText, resultsHeader, resultsTable
    );
  }

}
