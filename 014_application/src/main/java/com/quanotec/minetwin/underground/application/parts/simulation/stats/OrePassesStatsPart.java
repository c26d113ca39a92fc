/*
 * Lists ore pass statistics from the Model in the shared material container stats table, links the
 * view to the underground 2D map part, and adds a column naming each ore pass's mine areas.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.MaterialContainerStatsPart;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePass;

import java.util.List;
import java.util.stream.Collectors;

public class OrePassesStatsPart
        extends MaterialContainerStatsPart<OrePass, MaterialContainerStats, Model> {

    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

    @Override
    protected List<OrePass> getElements(Model model) {
        return model.getOrePasses();
    }

    @Override
    protected MaterialContainerStats getStats(OrePass element) {
        // Stats come from the part's current model field, not from the element.
        return model.getOrePassStats(element);
    }

    @Override
    protected void createStateColumns(EditableTable<OrePass> tableView) {
        super.createStateColumns(tableView);
        // Mine area names are joined with ", ", so an ore pass with no mine areas shows an empty
        // cell. The column sets a name only, with no width or format.
        tableView.column(s -> s.getMineAreas().stream()
                .map(ma -> ma.getName()).collect(Collectors.joining(", "))).name(UndergroundMessages.messages().CROSS_DOCK_POINT_MINE_AREAS);
    }

}
