package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.application.utils.StopeShortestPathsManager;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;

/**
 * Table part for underground scenarios: adds mobile feeder and stope pages, and extends the
 * drilling machine page with a drill type column.
 */
public class UndergroundTablePart extends TablePart {



    /**
     * Follows whichever scenario scenarioObservable holds, so the ore type combo in the stopes
     * table always offers the current scenario's ore types.
     */
    protected IObservableList<OreType> oreTypes =
            EMFProperties.list(DatamodelPackage.Literals.SCENARIO__ORE_TYPES)
                    .observeDetail(scenarioObservable);
    /**
     * Follows the current scenario in the same way and supplies the choices for the stope mine
     * segment combo.
     */
    protected IObservableList<MineSegment> mineSegments =
            EMFProperties.list(DatamodelPackage.Literals.SCENARIO__MINE_SEGMENTS)
                    .observeDetail(scenarioObservable);

    /**
     * Combines the scenario's storages and the underground scenario's ore passes into one observed
     * list, so both kinds appear as ore flow destinations.
     */
    protected void initoreFlowDestinationsObservableList() {
        oreFlowDestinations = EMFProperties.multiList(
                        DatamodelPackage.Literals.SCENARIO__STORAGES,
                        UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES)
                .observeDetail(scenarioObservable);
    }


    @Override
    protected TablePage<? extends DrillingMachine> createDrillingMachinePage() {
        TablePage<? extends DrillingMachine> tablePage = super.createDrillingMachinePage();
        tablePage.setOnTableCreate(table -> {
            // Shows null when the machine has no type. The cast requires every machine type to be
            // an UndergroundDrillingMachineType.
            table.column(dr -> dr.getDrillingMachineType() == null ?
                            null :
                            ((UndergroundDrillingMachineType) dr.getDrillingMachineType()).getDrillType())
                    .name(UndergroundMessages.messages().DRILL_TYPE)
                    .format(type -> UndergroundUtils.getDrillTypeDescription(type))
                    .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_DRILL_TYPE)
                    .enumComboEditor()
                    .elements(DrillType.values())
                    .format(type -> UndergroundUtils.getDrillTypeDescription(type))
                    .handler((dr, type) -> CommandsManager.getEditingDomain().getCommandStack()
                            .execute(SetCommand.create(CommandsManager.getEditingDomain(),
                                    dr.getDrillingMachineType(),
                                    UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE,
                                    type)))
                    .build();

        });
        // The drill type belongs to the machine type, not the machine, so the table has to watch
        // that path to redraw when the type object changes.
        tablePage.addTableRefreshBinding(
                FeaturePath.fromList(
                        DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE,
                        UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE));
        return tablePage;
    }

    /**
     * Page for the scenario's mobile feeders, with volume, performance and an included flag.
     */
    protected TablePage<? extends MobileFeeder> createMobileFeederPage() {
        return new IdentifierTablePage<MobileFeeder>(this,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS,
                UndergroundTreeElementType.MOBILE_FEEDERS,
                true)
                .setAddElementAction(UndergroundMessages.messages().OBJECT_MOBILE_FEEDER,
                        () -> {
                            MobileFeeder mobileFeeder = UndergroundFactory.eINSTANCE.createMobileFeeder();
                            // A new feeder allows every ore type in the scenario at the moment it
                            // is created. Ore types added later are not added to it.
                            mobileFeeder.getAllowedOreTypes().addAll(scenarioObservable.getValue().getOreTypes());
                            return mobileFeeder;
                        })
                .addTableRefreshBinding(UndergroundPackage.Literals.MOBILE_FEEDER__INCLUDED)
                .addTableRefreshBinding(UndergroundPackage.Literals.MOBILE_FEEDER__VOLUME)
                .addTableRefreshBinding(UndergroundPackage.Literals.MOBILE_FEEDER__PERFORMANCE)
                .setOnTableCreate(tableView -> {
                            // Volume and performance both accept zero or positive values only.
                            tableView.column(MobileFeeder::getVolume)
                                    .name(UndergroundMessages.messages().MOBILE_FEEDER_VOLUME)
                                    .format(Formats.getDefaultFormats()::twoDecimals)
                                    .tooltip(UndergroundMessages.messages().MOBILE_FEEDER_VOLUME)
                                    .emfTextEditor()
                                    .feature(UndergroundPackage.Literals.MOBILE_FEEDER__VOLUME)
                                    .strategy(ValidationStrategies.doublePositiveWithZero())
                                    .build();
                            tableView.column(MobileFeeder::getPerformance)
                                    .name(UndergroundMessages.messages().MOBILE_FEEDER__PERFORMANCE)
                                    .format(Formats.getDefaultFormats()::twoDecimals)
                                    .tooltip(UndergroundMessages.messages().MOBILE_FEEDER__PERFORMANCE)
                                    .emfTextEditor()
                                    .feature(UndergroundPackage.Literals.MOBILE_FEEDER__PERFORMANCE)
                                    .strategy(ValidationStrategies.doublePositiveWithZero())
                                    .build();
                            tableView.column(MobileFeeder::isIncluded)
                                    .name(UndergroundMessages.messages().MOBILE_FEEDER_INCLUDED)
                                    .tooltip(UndergroundMessages.messages().MOBILE_FEEDER_INCLUDED)
                                    .format(Utils::getBooleanLabel)
                                    .emfCheckBoxEditor()
                                    .feature(UndergroundPackage.Literals.MOBILE_FEEDER__INCLUDED)
                                    .build();
                        }
                );
    }

    protected TablePage<? extends Stope> createStopesPage() {
        // Refresh bindings cover the stope's own fields and its segment's mine area, so the
        // derived columns below stay current.
        TablePage<Stope> tablePage = new IdentifierTablePage<Stope>(this,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES,
                UndergroundTreeElementType.STOPES,
                false, true, true) {
            // The nearest ore pass and cross-dock columns read cached shortest paths. The cache is
            // dropped before every redraw so those labels match the current graph. When no
            // scenario is loaded there is nothing to drop.
            @Override
            protected void redrawTable() {
                // Reset cached stope paths before the table is redrawn
                if (UndergroundTablePart.this.scenarioObservable.getValue() != null)
                    StopeShortestPathsManager.invalidateGraphManager((UndergroundScenario) UndergroundTablePart.this.scenarioObservable.getValue());
                super.redrawTable();
            }
        }.setAddElementAction(UndergroundMessages.messages().OBJECT_STOPE,
                        () -> {
                            Stope stope = UndergroundFactory.eINSTANCE.createStope();
                            // A new stope takes the first ore type and, further down, the first
                            // excavation rule. Either stays unset when the scenario has none.
                            if (!scenarioObservable.getValue().getOreTypes().isEmpty()) {
                                stope.setOreType(scenarioObservable.getValue().getOreTypes().getFirst());
                            }
                            // Every new stope starts with a plain excavation advancement type. The
                            // cast requires the scenario to be an UndergroundScenario.
                            ExcavationAdvancementType t = UndergroundFactory.eINSTANCE.createExcavationAdvancementType();
                            if (!((UndergroundScenario) scenarioObservable.getValue()).getExcavationRules().isEmpty()) {
                                t.setExcavationRule(((UndergroundScenario) scenarioObservable.getValue()).getExcavationRules().getFirst());
                            }
                            stope.setAdvancementType(t);
                            return stope;
                        }
                )
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINE_SEGMENT__LENGTH)
                .addTableRefreshBindings(new EStructuralFeature[]{DatamodelPackage.Literals.MINING_FRONT__PRIORITY})
                .addTableRefreshBinding(UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE)
                .addTableRefreshBinding(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET)
                .addTableRefreshBinding(UndergroundPackage.Literals.STOPE__END_OFFSET)
                .addTableRefreshBinding(
                        FeaturePath.fromList(
                                DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT,
                                DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA))
                .setOnTableCreate(tableView -> {
                    tableView.column(Stope::getAdvancementType)
                            .name(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
                            .tooltip(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
                            .format(advancementType -> getAdvancmentTypeLiteral(advancementType));

                    // Quality is a fraction shown as a percentage, for example 0.3754 becomes
                    // 37.54 followed by "%".
                    tableView.column(stope -> getStopeQuality(stope))
                            .name(UndergroundMessages.messages().STATS_BLOCK_QUALITY)
                            .tooltip(UndergroundMessages.messages().STATS_BLOCK_QUALITY)
                            .width(120)
                            .format(d -> Formats.getDefaultFormats().customDecimals(d * 100, 2) + "%"
                            );

                    // This column edits the mine area of the stope's segment, not the stope, so
                    // every front on that segment sees the change. It shows null for a stope
                    // without a segment, and edits to such a stope are ignored.
                    tableView.column(bl -> bl.getMineSegment() == null ? null : bl.getMineSegment().getMineArea())
                            .name(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
                            .format(Utils::getObjectLabel)
                            .tooltip(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
                            .comboEditor()
                            .elements(mineAreas)
                            .format(Utils::getObjectLabel)
                            .handler((stope, mineArea) -> {
                                if (stope.getMineSegment() != null) {
                                    CommandsManager.getEditingDomain().getCommandStack()
                                            .execute(SetCommand.create(CommandsManager.getEditingDomain(),
                                                    stope.getMineSegment(),
                                                    DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA,
                                                    mineArea));
                                }
                            }).build()
                            .getDataFillerManager()
                            .setEStructuralFeature(
                                    DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA)
                            .setExtractorContainer(obj -> {
                                Stope bl = (Stope) obj;
                                return bl.getMineSegment();
                            });

                    // These labels come from the path cache that redrawTable resets.
                    tableView.column(stope -> StopeShortestPathsManager.getNearestOrePassLabel(stope,
                                    false, false))
                            .name(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
                            .tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
                            .width(180);

                    tableView.column(stope -> StopeShortestPathsManager.getNearestCrossDockPointLabel(stope,
                                    false))
                            .name(UndergroundMessages.messages().NEAREST_SUITABLE_CROSS_DOCK_POINT)
                            .tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_CROSS_DOCK_POINT)
                            .width(180);

                    tableView.column(MiningFront::getOreType)
                            .name(UndergroundMessages.messages().MINING_FRONT__ORE_TYPE)
                            .format(Utils::getObjectLabel)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__ORE_TYPE)
                            .emfComboEditor()
                            .elements(oreTypes)
                            .feature(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
                            .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                            .build();

                    // The data filler menu is turned off for the segment column.
                    tableView.column(MiningFront::getMineSegment)
                            .name(UndergroundMessages.messages().MINING_FRONT__MINE_SEGMENT)
                            .width(160)
                            .format(Utils::getObjectLabel)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__MINE_SEGMENT)
                            .emfComboEditor()
                            .elements(mineSegments)
                            .feature(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
                            .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                            .build()
                            .getDataFillerManager()
                            .setExistMenu(false)
                            .end();
                    tableView.column(MiningFront::getDensity)
                            .name(UndergroundMessages.messages().MINING_FRONT__DENSITY)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__DENSITY)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    tableView.column(MiningFront::getFragmentationRate)
                            .name(UndergroundMessages.messages().MINING_FRONT__FRAGMENTATION_RATE)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__FRAGMENTATION_RATE)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    // Read-only length, derived from the offsets and clamped at zero because the
                    // offsets are validated separately. Begin 2 and end 7.5 give 5.5. Begin 12.5
                    // and end 10 give 0, not -2.5.
                    tableView.column(stope -> Math.max(0, stope.getEndOffset() - stope.getBeginOffset()))
                            .name(UndergroundMessages.messages().MINE_SEGMENT__LENGTH)
                            .tooltip(UndergroundMessages.messages().MINE_SEGMENT__LENGTH)
                            .format(Formats.getDefaultFormats()::twoDecimals);
                    // Priority must be a non-negative integer.
                    tableView.column(MiningFront::getPriority)
                            .name(UndergroundMessages.messages().MINING_FRONT__PRIORITY)
                            .width(60)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__PRIORITY)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
                            .strategy(ValidationStrategies.integerPositiveWithZero())
                            .build();

                    // Each offset is only checked to be non-negative. Nothing here keeps begin at
                    // or below end.
                    tableView.column(Stope::getBeginOffset)
                            .name(UndergroundMessages.messages().STOPE__BEGIN_OFFSET)
                            .tooltip(UndergroundMessages.messages().STOPE__BEGIN_OFFSET)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    tableView.column(Stope::getEndOffset)
                            .name(UndergroundMessages.messages().STOPE__END_OFFSET)
                            .tooltip(UndergroundMessages.messages().STOPE__END_OFFSET)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(UndergroundPackage.Literals.STOPE__END_OFFSET)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    addTableOnCreatePatternsAction(tableView,
                            UndergroundMessages.messages().CREATE_STOPE_PATTERN,
                            UndergroundMessages.messages().APPLY_STOPE_PATTERN);
                });
        // Double-clicking a stope sends the "HIGHLIGHT" event with that stope. IEventBroker.send
        // delivers it synchronously.
        tablePage.setDoubleClickAction(stope -> eventBroker.send("HIGHLIGHT", stope));
        addMiningFrontPatternsToolbarItem(tablePage,
                UndergroundMessages.messages().COLUMN_TOOLTIP_BUTTON_MINING_FRONT_PATTERN);
        // Delete prerequisites are checked against the scenario's stope list.
        addDeletePrerequisitesItem(tablePage, () -> ((UndergroundScenario) scenarioObservable.getValue()).getStopes());

        return tablePage;
    }


    /**
     * For a composite cleaning advancement with sections, this returns the unweighted mean of the
     * section qualities: sections of 0.2, 0.4 and 0.9 give 0.5. A non-composite type, or a
     * composite one with no sections, uses the stope's own material mix.
     */
    protected double getStopeQuality(Stope stope) {
        if (stope.getAdvancementType() instanceof CompositeCleaningAdvancementType) {
            CompositeCleaningAdvancementType compositeCleaningAdvancementType =
                    (CompositeCleaningAdvancementType) stope.getAdvancementType();
            // The empty check keeps getAsDouble from failing on an empty average.
            if (!compositeCleaningAdvancementType.getSections().isEmpty()) {
                return compositeCleaningAdvancementType.getSections().stream()
                        .mapToDouble(section -> Utils.getQuality(section.getMaterialMix()))
                        .average()
                        .getAsDouble();
            }
        }
        return Utils.getQuality(stope.getMaterialMix());
    }



    /**
     * Tree element types are resolved by the underground mapping, which also covers
     * underground-only objects such as stopes and mobile feeders.
     */
    public TreeElementType getTreeElementType(Object object) {
        return UndergroundTreeElementType.getTreeElementType(object);
    }

}
