/*
 * Builds the shared table setup for mining-front statistics views. Each row is a stats slot taken
 * from a front's StatsMiningFrontFeature. Its columns convert slot times through getModel() and
 * take their texts and colours from the injected mappings. Subclasses supply the model and the
 * element list, and this class turns those elements into slot rows and forwards the mapping
 * lookups.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.features.Feature;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.StatsMiningFrontFeature;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.format.Formats;

import jakarta.inject.Inject;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class MiningFrontPart<E extends MiningFront, S extends MiningFrontStatsSlot, M extends Model> extends TableWithGanttAndBarChartPart<E, S, M> {
    /**
     * Every slot and feature text or colour mapping below comes from here. It must be injected
     * before addDetailedTableViewColumns runs, because the method references on the slot-type
     * column call slotsToTexts() and slotsToColors() when the column is defined, not when it
     * renders.
     */
    @Inject
    protected IMappings mappings;

    @Override
    protected void addDetailedTableViewColumns(EditableTable<S> tableView) {
        tableView.column(e -> e.miningFront().getName())
                .name(MineTwinMessages.messages().IDENTIFIER)
                .width(100);
        tableView.column(e -> e.miningFront().getMineArea().getName())
                .name(MineTwinMessages.messages().OBJECT_MINE_AREA)
                .width(100);
        tableView.column(e -> e)
                .name(MineTwinMessages.messages().SLOT_TYPE)
                .width(150)
                .format(slotsToTexts()::apply)
                .backgroundColor(slotsToColors()::apply);
        tableView.column(e -> getModel().timeToDate(e.beginTime()))
                .name(MineTwinMessages.messages().BEGIN_TIME)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);
        tableView.column(e -> getModel().timeToDate(e.endTime()))
                .name(MineTwinMessages.messages().END_TIME)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);
        tableView.column(e -> e.duration())
                .name(MineTwinMessages.messages().DURATION_TIME)
                .width(100)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));
        // Gives the slot duration in units of the front's day(), so a duration twice as long as
        // day() shows 2.
        tableView.column(e -> e.duration() / e.miningFront().day())
                .name(MineTwinMessages.messages().DURATION_DAYS)
                .width(0);
        tableView.column(e -> getSlotDescription(e))
                .name(MineTwinMessages.messages().DESCRIPTION)
                .width(100);
    }

    /**
     * Joins the details, tonnes and work-quantity texts in that order with ", " and skips any that
     * are empty. For example, details "A", tonnes "" and work "3 m" give "A, 3 m", and three empty
     * texts give "". Each mapping is applied twice, once for the test and once for the add.
     */
    protected String getSlotDescription(S slot) {
        List<String> description = new ArrayList<>();
        if (!slotsToDetailsText().apply(slot).isEmpty())
            description.add(slotsToDetailsText().apply(slot));
        if (!slotsToTonnesText().apply(slot).isEmpty())
            description.add(slotsToTonnesText().apply(slot));
        if (!slotsToWorkQuantityText().apply(slot).isEmpty())
            description.add(slotsToWorkQuantityText().apply(slot));
        return description.stream().collect(Collectors.joining(", "));
    }

    /**
     * Returns the equipment names in list order, separated by ", ". An empty list gives "".
     */
    protected String getEquipmentsNames(List<? extends Equipment> equipments) {
        return equipments.stream()
                .map(e -> e.getName())
                .collect(Collectors.joining(", "));
    }

    @Override
    protected List<S> getChartTableContents(List<E> elements) {
        // Flattens every element's stats slots into one list, front by front. An element without
        // StatsMiningFrontFeature adds the empty list passed as the fallback. Each slot list is
        // copied before it is streamed, and toList() returns an unmodifiable list.
        return elements.stream().flatMap(e ->
                e.calculateIfFeaturePresent(StatsMiningFrontFeature.class, f -> new ArrayList<>(f.getSlots()), new ArrayList<>()).stream()
        ).map(s -> (S) s).toList();
    }

    protected Mapping<Slot, Color> slotsToColors() {
        return mappings.slotsToColors();
    }

    protected Mapping<Slot, String> slotsToWorkQuantityText() {
        return mappings.slotsToWorkQuantityText();
    }

    protected Mapping<Slot, String> slotsToWorkingPlaceText() {
        return mappings.slotsToWorkingPlaceText();
    }

    protected Mapping<Slot, String> slotsToEquipmentText() {
        return mappings.slotsToEquipmentText();
    }

    protected Mapping<Slot, String> slotsToTexts() {
        return mappings.slotsToTexts();
    }

    protected Mapping<Slot, String> slotsToDetailsText() {
        return mappings.slotsToDetailsText();
    }

    protected Mapping<Slot, String> slotsToTonnesText() {
        return mappings.slotsToTonnesText();
    }

    /**
     * Returns the feature-level status text and colour from the mapping's mining-front feature
     * entries.
     */
    protected Mapping<Feature, String> stopeFeaturesToStatusStrings() {
        return mappings.miningFrontFeaturesToStatusStrings();
    }

    protected Mapping<Feature, Color> stopeFeaturesToColors() {
        return mappings.miningFrontFeaturesToColors();
    }
}
