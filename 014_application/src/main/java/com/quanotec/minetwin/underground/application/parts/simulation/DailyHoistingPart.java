/*
 * Shows a table with one row per skip hoist per simulated day, holding the tonnes hoisted that day
 * and the running total at the day's end. Both refresh paths end in getDataRows: the stats updater
 * callback, and onShowModel when the model changes. getDataRows appends to currentDataRows and
 * uses lastHandledTime to avoid adding a day twice. Cell values come from suppliers, which read
 * the hoist's statistics only when the table asks for them.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import static com.quanotec.minetwin.underground.localization.UndergroundMessages.messages;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistStatsFeature;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;

public class DailyHoistingPart {

  protected static int SHORT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);
  protected static int COLUMN_WIDTH = DisplayUtils.getRelativeSize(140);

  protected EditableTable<DataRow> tableView;

  protected Model model;

  protected List<DataRow> currentDataRows = new ArrayList<>();
  /**
   * Start time of the newest day already in currentDataRows. NaN means no day yet. getDataRows
   * tests isNaN first because any comparison with NaN is false.
   */
  protected double lastHandledTime = Double.NaN;

  @Inject
  protected MessageManager messageManager;

  @Inject
  protected IViewUpdaterService viewUpdaterService;

  @PostConstruct
  public void createComposite(Composite parent) {
    tableView = Tables.editable(Collections.emptyList()).parent(parent).create();
    tableView.column(this::getDate).name(messages().DATE).width(SHORT_COLUMN_WIDTH).format(Formats.getDefaultFormats()::dayMonthLongYear);
    tableView.column(DataRow::getSkipHoist).name(messages().OBJECT_SKIP_HOIST).width(COLUMN_WIDTH).format(sh -> sh.getName());
    tableView.column(DataRow::getHoistedMass).name(messages().HOISTED_MASS).width(COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getSummaryHoistedMass).name(messages().HOISTED_MASS_TOTAL).width(COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);

    // Each stats update re-runs getDataRows, which only appends new days. The parent::isDisposed
    // check tells the updater when this view is gone.
    viewUpdaterService.getStatsUpdater().addView(() -> tableView.setData(getDataRows()), parent::isDisposed);

    messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
  }

  private LocalDateTime getDate(DataRow row) {
    // Falls back to the current wall-clock date when no model is set.
    return model != null ? model.engine().timeToDate(row.getTime()) : LocalDateTime.now();
  }

  private void onShowModel(Model model) {
    this.model = model;
    // Rows and the marker belong to one model. Resetting both makes the new model's days rebuild
    // from its time 0.
    currentDataRows.clear();
    lastHandledTime = Double.NaN;
    tableView.setData(getDataRows());
    tableView.updateView();
  }

  // Appends rows for the days started since the previous call and returns all rows
  private List<DataRow> getDataRows() {
    if (model == null) return Collections.emptyList();

    LocalDateTime date = model.engine().timeToDate(0D);

    // Walks calendar days from the date at engine time 0 and includes the day in progress.
    // Example: if three day starts lie before the current time, three groups of rows are added and
    // lastHandledTime ends on the third start. A call after the fourth day begins adds only that
    // day.
    while (model.engine().dateToTime(date) < model.engine().time()) {
      double time = model.engine().dateToTime(date);
      if (Double.isNaN(lastHandledTime) || lastHandledTime < time) {
        for (SkipHoist skipHoist : model.getSkipHoists()) {
          // Mass is the cumulative value at the day's end minus the value at its start. It is
          // recomputed on each read, so the open day's row keeps changing.
          currentDataRows.add(new DataRow(time, skipHoist,
              () -> skipHoist.getFeature(SkipHoistStatsFeature.class).getHoistedTonnesCumulative().valueAt(time + model.engine().day()) -
                  skipHoist.getFeature(SkipHoistStatsFeature.class).getHoistedTonnesCumulative().valueAt(time),
              () -> skipHoist.getFeature(SkipHoistStatsFeature.class).getHoistedTonnesCumulative().valueAt(time + model.engine().day())
          ));
        }
        lastHandledTime = time;
      }

      date = date.plusDays(1);
    }

    return currentDataRows;
  }

  public class DataRow {
    private double time;
    private SkipHoist skipHoist;
    private Supplier<Double> hoistedMassExtractor;
    private Supplier<Double> summaryHoistedMassExtractor;

    public DataRow(double time, SkipHoist skipHoist, Supplier<Double> hoistedMassExtractor, Supplier<Double> summaryHoistedMassExtractor) {
      this.time = time;
      this.skipHoist = skipHoist;
      this.hoistedMassExtractor = hoistedMassExtractor;
      this.summaryHoistedMassExtractor = summaryHoistedMassExtractor;
    }

    public double getTime() {
      return time;
    }

    public SkipHoist getSkipHoist() {
      return skipHoist;
    }

    public double getHoistedMass() {
      return hoistedMassExtractor.get();
    }

    public double getSummaryHoistedMass() {
      return summaryHoistedMassExtractor.get();
    }
  }
}
