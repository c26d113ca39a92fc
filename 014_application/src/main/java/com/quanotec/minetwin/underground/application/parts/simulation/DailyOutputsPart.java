/*
 * Shows a table with one row per mine area per simulated day, holding that day's blasting,
 * loading, hauling, drilling, blast, bolting and advance figures. createComposite builds the
 * columns, registers a refresh with the stats updater and subscribes to SHOW_MODEL. onShowModel
 * clears the rows and rebuilds them. getDataRows appends rows for days begun after
 * lastHandledTime. Each row keeps ten suppliers, and each one sums day differences of a cumulative
 * series over the stopes, or cross-dock points, whose mine-area closure contains the row's area.
 * Values are computed when a cell is read, not when the row is made.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import static com.quanotec.minetwin.underground.localization.UndergroundMessages.messages;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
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

public class DailyOutputsPart {

  /**
   * These widths are computed once, when the class loads, by passing a base value per column to
   * DisplayUtils.getRelativeSize.
   */
  protected static int SHORT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);
  protected static int MINE_AREA_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
  protected static int BLASTED_TONS_COLUMN_WIDTH = DisplayUtils.getRelativeSize(90);
  protected static int SCOOPS_LOADED_FROM_STOPES_COLUMN_WIDTH = DisplayUtils.getRelativeSize(220);
  protected static int HAULED_FROM_STOPES_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);
  protected static int HAULED_FROM_CDPS_COLUMN_WIDTH = DisplayUtils.getRelativeSize(140);
  protected static int VERTICAL_DRILLS_COUNT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(120);
  protected static int HORIZONTAL_DRILLS_COUNT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(130);
  protected static int BLASTS_COUNT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(90);
  protected static int ROOF_BOLTS_INSTALLED_COLUMN_WIDTH = DisplayUtils.getRelativeSize(130);
  protected static int METERS_BOLTED_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
  protected static int METERS_ADVANCED_COLUMN_WIDTH = DisplayUtils.getRelativeSize(110);

  /**
   * Created first in createComposite, before the stats callback and the SHOW_MODEL subscription
   * that both call setData on it are registered.
   */
  protected EditableTable<DataRow> tableView;

  protected Model model;

  /**
   * Grows by one row per mine area for each newly handled day. Only onShowModel empties it, and
   * getDataRows hands this same instance to the table on every refresh.
   */
  protected List<DataRow> currentDataRows = new ArrayList<>();
  /**
   * Start time of the newest day that already has rows. NaN means none yet, which is why
   * getDataRows checks isNaN before comparing, since comparisons with NaN are false.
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
    // The cell value is the MineArea itself, and the table shows its name.
    tableView.column(DataRow::getMineArea).name(messages().OBJECT_MINE_AREA).width(MINE_AREA_COLUMN_WIDTH).format(sh -> sh.getName());
    tableView.column(DataRow::getBlastedTons).name(messages().MINE_AREA__BLASTED_TONS).width(BLASTED_TONS_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    // Counts such as scoops, drills, blasts and bolts are doubles like the tonnages, and they are
    // shown with no decimals.
    tableView.column(DataRow::getScoopsLoadedFromStopes).name(messages().MINE_AREA__SCOOPS_LOADED_FROM_STOPES).width(SCOOPS_LOADED_FROM_STOPES_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getHauledFromStopes).name(messages().MINE_AREA__HAULED_FROM_STOPES).width(HAULED_FROM_STOPES_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getHauledFromCDPs).name(messages().MINE_AREA__HAULED_FROM_CDPS).width(HAULED_FROM_CDPS_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getVerticalDrillsCount).name(messages().MINE_AREA__VERTICAL_DRILLS_COUNT).width(VERTICAL_DRILLS_COUNT_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getHorizontalDrillsCount).name(messages().MINE_AREA__HORIZONTAL_DRILLS_COUNT).width(HORIZONTAL_DRILLS_COUNT_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getBlastsCount).name(messages().MINE_AREA__BLASTS_COUNT).width(BLASTS_COUNT_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getRoofBoltsInstalled).name(messages().MINE_AREA__ROOF_BOLTS_INSTALLED).width(ROOF_BOLTS_INSTALLED_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getMetersBolted).name(messages().MINE_AREA__METERS_BOLTED).width(METERS_BOLTED_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
    tableView.column(DataRow::getMetersAdvanced).name(messages().MINE_AREA__METERS_ADVANCED).width(METERS_ADVANCED_COLUMN_WIDTH).format(Formats.getDefaultFormats()::noDecimals);

    // Each stats update re-runs getDataRows and passes its result to the table. The
    // parent::isDisposed check lets the updater drop this view once the parent is disposed.
    viewUpdaterService.getStatsUpdater().addView(() -> tableView.setData(getDataRows()), parent::isDisposed);

    messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
  }

  private LocalDateTime getDate(DataRow row) {
    // With no model set, the current wall-clock date is shown instead of a simulated one.
    return model != null ? model.engine().timeToDate(row.getTime()) : LocalDateTime.now();
  }

  private void onShowModel(Model model) {
    this.model = model;
    // Rows and the marker belong to one model. Both are reset so that the new model's days are
    // rebuilt from its time 0 and no rows of the old model remain.
    currentDataRows.clear();
    lastHandledTime = Double.NaN;
    tableView.setData(getDataRows());
    tableView.updateView();
  }

  // Appends rows for the days started since the previous call and returns all rows
  private List<DataRow> getDataRows() {
    // With no model, the table gets an empty list and currentDataRows is left as it is.
    if (model == null) return Collections.emptyList();

    LocalDateTime date = model.engine().timeToDate(0D);

    // Walks calendar days from the date at engine time 0 until a day starts at or after the
    // current engine time, so the day in progress is included. Example: if the starts of the first
    // three days lie before the current time, three groups of rows are added. A later call after
    // the fourth day begins adds only that day.
    while (model.engine().dateToTime(date) < model.engine().time()) {
      double time = model.engine().dateToTime(date);
      // The walk restarts from time 0 on every call. Days at or before lastHandledTime already
      // have rows, and skipping them keeps each day from being added twice.
      if (Double.isNaN(lastHandledTime) || lastHandledTime < time) {
        // The area list is read when a day is first handled. An area that appears later gets rows
        // only for days handled after that.
        for (MineArea mineArea : model.getMineAreas()) {
          // Nine suppliers follow one pattern. For every stope whose mine-area closure contains
          // this area, they take the cumulative series at the day's end minus its value at the
          // day's start, and add the results. A stope without StatsStopeFeature adds 0 through the
          // 0D default. The stope list is read again on each call, so stopes added after the row
          // was made are counted. A stope counts toward every area in its closure, so its output
          // can show in several rows of one day. Example: matching stopes that blasted 120 and 80
          // tonnes that day give 200.
          currentDataRows.add(new DataRow(time, mineArea,
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getBlastedTonsCumulative().valueAt(time + model.engine().day()) - feature.getBlastedTonsCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getScoopsLoadedCumulative().valueAt(time + model.engine().day()) - feature.getScoopsLoadedCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getTonnesHauledFromStopesCumulative().valueAt(time + model.engine().day()) - feature.getTonnesHauledFromStopesCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getCrossDockPoints().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(point -> point.getHauledFromCDPsCumulative().valueAt(time + model.engine().day()) - point.getHauledFromCDPsCumulative().valueAt(time))
                  .sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getVerticalDrillsCountCumulative().valueAt(time + model.engine().day()) - feature.getVerticalDrillsCountCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getHorizontalDrillsCountCumulative().valueAt(time + model.engine().day()) - feature.getHorizontalDrillsCountCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getBlastsCountCumulative().valueAt(time + model.engine().day()) - feature.getBlastsCountCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getRoofBoltsInstalledCumulative().valueAt(time + model.engine().day()) - feature.getRoofBoltsInstalledCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getMetersBoltedCumulative().valueAt(time + model.engine().day()) - feature.getMetersBoltedCumulative().valueAt(time),
                      0D)).sum(),
              () -> model.getStopes().stream()
                  .filter(s -> s.getMineAreasClosure().contains(mineArea))
                  .mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
                      feature -> feature.getMetersAdvancedCumulative().valueAt(time + model.engine().day()) - feature.getMetersAdvancedCumulative().valueAt(time),
                      0D)).sum()
          ));
        }

        // The day is marked as handled even when there are no mine areas, so an empty area list
        // does not make getDataRows try the day again.
        lastHandledTime = time;
      }

      // plusDays steps one calendar day. The next start time comes from dateToTime, not from
      // adding model.engine().day().
      date = date.plusDays(1);
    }

    // Returns the accumulated list itself, so the table receives the same instance on each
    // refresh.
    return currentDataRows;
  }

  /**
   * Inner class, so each row holds a reference to its part. It stores the day start and the area,
   * and leaves every figure to a supplier.
   */
  public class DataRow {
    private double time;
    private MineArea mineArea;
    private Supplier<Double> blastedTonsExtractor;
    private Supplier<Double> scoopsLoadedFromStopesExtractor;
    private Supplier<Double> hauledFromStopesExtractor;
    /**
     * Unlike the stope-based suppliers, this one sums over model.getCrossDockPoints() filtered by
     * the same closure test. It reads each point's own cumulative hauled series directly, with no
     * feature check or zero default.
     */
    private Supplier<Double> hauledFromCDPsExtractor;
    private Supplier<Double> verticalDrillsCountExtractor;
    private Supplier<Double> horizontalDrillsCountExtractor;
    private Supplier<Double> blastsCountExtractor;
    private Supplier<Double> roofBoltsInstalledExtractor;
    private Supplier<Double> metersBoltedExtractor;
    private Supplier<Double> metersAdvancedExtractor;

    public DataRow(double time, MineArea mineArea,
                   Supplier<Double> blastedTonsExtractor,
                   Supplier<Double> scoopsLoadedFromStopesExtractor,
                   Supplier<Double> hauledFromStopesExtractor,
                   Supplier<Double> hauledFromCDPsExtractor,
                   Supplier<Double> verticalDrillsCountExtractor,
                   Supplier<Double> horizontalDrillsCountExtractor,
                   Supplier<Double> blastsCountExtractor,
                   Supplier<Double> roofBoltsInstalledExtractor,
                   Supplier<Double> metersBoltedExtractor,
                   Supplier<Double> metersAdvancedExtractor) {
      this.time = time;
      this.mineArea = mineArea;
      this.blastedTonsExtractor = blastedTonsExtractor;
      this.scoopsLoadedFromStopesExtractor = scoopsLoadedFromStopesExtractor;
      this.hauledFromStopesExtractor = hauledFromStopesExtractor;
      this.hauledFromCDPsExtractor = hauledFromCDPsExtractor;
      this.verticalDrillsCountExtractor = verticalDrillsCountExtractor;
      this.horizontalDrillsCountExtractor = horizontalDrillsCountExtractor;
      this.blastsCountExtractor = blastsCountExtractor;
      this.roofBoltsInstalledExtractor = roofBoltsInstalledExtractor;
      this.metersBoltedExtractor = metersBoltedExtractor;
      this.metersAdvancedExtractor = metersAdvancedExtractor;
    }

    public double getTime() {
      return time;
    }

    public MineArea getMineArea() {
      return mineArea;
    }

    /**
     * Each getter runs its supplier on every call, so a value is recomputed from the current model
     * each time the table reads the cell, and nothing is stored in the row.
     */
    public double getBlastedTons() {
      return blastedTonsExtractor.get();
    }

    public double getScoopsLoadedFromStopes() {
      return scoopsLoadedFromStopesExtractor.get();
    }

    public double getHauledFromStopes() {
      return hauledFromStopesExtractor.get();
    }

    public double getHauledFromCDPs() {
      return hauledFromCDPsExtractor.get();
    }

    public double getVerticalDrillsCount() {
      return verticalDrillsCountExtractor.get();
    }

    public double getHorizontalDrillsCount() {
      return horizontalDrillsCountExtractor.get();
    }

    public double getBlastsCount() {
      return blastsCountExtractor.get();
    }

    public double getRoofBoltsInstalled() {
      return roofBoltsInstalledExtractor.get();
    }

    public double getMetersBolted() {
      return metersBoltedExtractor.get();
    }

    public double getMetersAdvanced() {
      return metersAdvancedExtractor.get();
    }
  }
}
