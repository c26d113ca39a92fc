/*
 * Shows material-container statistics for the model's cross-dock points and adds a mine-areas
 * column to the state table. Each point's stats are looked up through the model. A top toolbar of
 * radio items chooses which report appears in the lower area. It starts with no report and passes
 * each choice to onChartDisplayModeChanged.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.parts.simulation.MaterialContainerStatsPart;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.Model;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class CrossDockPointsStatsPart extends MaterialContainerStatsPart<CrossDockPoint, MaterialContainerStats, Model> {

    @Override
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

    @Override
    protected List<CrossDockPoint> getElements(Model model) {
        return model.getCrossDockPoints();
    }

    @Override
    protected MaterialContainerStats getStats(CrossDockPoint crossDockPoint) {
        // Stats come from the inherited model field, not from the point itself, so that field must
        // be set before stats are requested.
        return model.getCrossDockPointsStats(crossDockPoint);
    }

    protected void createTopToolBar(Composite parent){
        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);

        // Report values, icons and labels are three parallel lists matched by position. Adding or
        // reordering a report means changing all three lists at the same index. NONE is both the
        // first item and the initial selection.
        ToolbarUtils.addRadioItems(
                toolBar,
                Arrays.asList(
                        LowerAreaReport.NONE,
                        LowerAreaReport.STOCK_MASS,
                        LowerAreaReport.STOCK_VOLUME,
                        LowerAreaReport.STOCK_QUALITY,
                        LowerAreaReport.HOURLY_INPUT_MASS,
                        LowerAreaReport.HOURLY_OUTPUT_MASS
                ),
                Arrays.asList(
                        PlatformImages.getImage("icons/table.png", this),
                        PlatformImages.getImage("icons/stock_mass.png", this),
                        PlatformImages.getImage("icons/stock_volume.png", this),
                        PlatformImages.getImage("icons/quality.png", this),
                        PlatformImages.getImage("icons/hourly_inbound_rate.png", this),
                        PlatformImages.getImage("icons/hourly_outbound_rate.png", this)
                ),
                Arrays.asList(
                        MineTwinMessages.messages().NO_REPORT,
                        MineTwinMessages.messages().STOCK_MASS_TONNES,
                        MineTwinMessages.messages().STOCK_VOLUME_M3,
                        MineTwinMessages.messages().QUALITY_PERCENT,
                        MineTwinMessages.messages().HOURLY_INBOUND_RATE_TPH,
                        MineTwinMessages.messages().HOURLY_OUTBOUND_RATE_TPH
                ),
                LowerAreaReport.NONE,
                this::onChartDisplayModeChanged,
                true
        );
    }

    @Override
    protected void createStateColumns(EditableTable<CrossDockPoint> tableView){
        // The base state columns come first, and the mine-area column is appended after them.
        super.createStateColumns(tableView);
        // Names of all the point's mine areas are joined with ", ", and the cell is empty when the
        // point has none. No width is set for this column.
        tableView
                .column(
                        crossDockPoint -> crossDockPoint.getMineAreas()
                                .stream()
                                .map(mineArea -> mineArea.getName())
                                .collect(Collectors.joining(", "))
                )
                .name(UndergroundMessages.messages().CROSS_DOCK_POINT_MINE_AREAS);
    }
}
