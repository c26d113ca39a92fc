/*
 * Builds the unavailability tab of an Asset property page as an editable table with multiple
 * selection, one row per unavailability record. configureInternal ranks the tab by the asset's
 * concrete type. createContentsInternal binds six columns to record features, adds a Ctrl+A
 * handler, and wires toolbar actions to create, copy and remove records. Duration edits do not
 * write the feature directly: they go through handleDuration, which also moves the end date. New
 * rows start with the begin and end dates of the scenario held in the injected dataBindings, when
 * one is set.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.ITableSection;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

public class UnavailabilityPage extends EmfPage<Asset> {

    /**
     * Filled in by page service injection; only the add action reads it, to get the current
     * scenario.
     */
    @PageServiceInject
    private DataBindings dataBindings;

    /**
     * Holds the section returned by create(); it is protected so subclasses can reach the table.
     */
    protected ITableSection<Asset, UnavailabilityRecord, EMFTable<UnavailabilityRecord>> tableSection;

    public UnavailabilityPage() {
        super(Asset.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_UNAVAILABILITIES;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Asset> pageConfiguration) {
        // The branches are tried in order: Conveyor gives 4.0, MiningFront 5.0 and EquipmentUnit
        // 2.0, and any other asset gets -1.0.
        pageConfiguration.tabPriority(obj -> {
            if (obj instanceof Conveyor) {
                return 4.0;
            } else if (obj instanceof MiningFront) {
                return 5.0;
            } else if (obj instanceof EquipmentUnit) {
                return 2.0;
            }
            return -1.0;
        });
    }

    @Override
    protected void createContentsInternal() {
        // Every column pairs a getter for display with a format, an editor and the feature that an
        // edit writes; rows come from the asset's ASSET__UNAVAILABILITY_RECORDS list.
        tableSection = emfTableEditor(UnavailabilityRecord.class)
                .elementsFeature(DatamodelPackage.Literals.ASSET__UNAVAILABILITY_RECORDS)
                .columns(tableView -> {
                    tableView.column(UnavailabilityRecord::getBeginDate)
                            .name(MineTwinMessages.messages().UNAVAILABILITY_RECORD__BEGIN_DATE)
                            .tooltip(MineTwinMessages.messages().UNAVAILABILITY_RECORD__BEGIN_DATE)
                            .width(200)
                            .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
                            .emfLocalDateTimeEditor()
                            .feature(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__BEGIN_DATE)
                            .build();

                    tableView.column(UnavailabilityRecord::getEndDate)
                            .name(MineTwinMessages.messages().UNAVAILABILITY_RECORD__END_DATE)
                            .tooltip(MineTwinMessages.messages().UNAVAILABILITY_RECORD__END_DATE)
                            .width(200)
                            .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
                            .emfLocalDateTimeEditor()
                            .feature(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__END_DATE)
                            .build();

                    // Input must pass the doublePositiveWithZero strategy, and the accepted value
                    // goes to handleDuration rather than straight to the feature, so the end date
                    // is recomputed together with the duration.
                    tableView.column(UnavailabilityRecord::getDuration)
                            .name(MineTwinMessages.messages().TOTAL_DURATION_HOURS)
                            .width(150)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .tooltip(MineTwinMessages.messages().TOTAL_DURATION_HOURS)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DURATION)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .handler(this::handleDuration)
                            .build();

                    tableView.column(UnavailabilityRecord::getDescription)
                            .name(MineTwinMessages.messages().UNAVAILABILITY_RECORD__DESCRIPTION)
                            .width(200)
                            .tooltip(MineTwinMessages.messages().UNAVAILABILITY_RECORD__DESCRIPTION)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DESCRIPTION)
                            .strategy(ValidationStrategies.stringIsNotEmpty())
                            .build();

                    // Shown with no decimals, and any integer passes the integerAny strategy,
                    // negatives included.
                    tableView.column(UnavailabilityRecord::getPriority)
                            .name(MineTwinMessages.messages().UNAVAILABILITY_RECORD__PRIORITY)
                            .width(100)
                            .format(Formats.getDefaultFormats()::noDecimals)
                            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCHEDULE_ELEMENT__PRIORITY)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__PRIORITY)
                            .strategy(ValidationStrategies.integerAny())
                            .build();

                    // The currency message is substituted into the cost message, so header and
                    // tooltip carry the currency name.
                    tableView.column(UnavailabilityRecord::getCost)
                            .name(String.format(MineTwinMessages.messages().UNAVAILABILITY_RECORD__COST, MineTwinMessages.messages().CURRENCY))
                            .width(100)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .tooltip(String.format(MineTwinMessages.messages().UNAVAILABILITY_RECORD__COST, MineTwinMessages.messages().CURRENCY))
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__COST)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();

                    // The stateMask check uses equality, so Ctrl+Shift+A does not match; keyCode
                    // 97 is lowercase 'a'. Setting doit to false stops SWT's own handling of the
                    // keystroke after all rows are selected.
                    tableView.getTable().addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            //ctrl + a
                            if (e.stateMask == SWT.CONTROL && e.keyCode == 97) {
                                tableView.getTable().selectAll();
                                e.doit = false;
                            }
                        }
                    });
                }).observableFeatures(
                        DatamodelPackage.Literals.UNAVAILABILITY_RECORD__BEGIN_DATE,
                        DatamodelPackage.Literals.UNAVAILABILITY_RECORD__END_DATE,
                        DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DURATION,
                        DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DESCRIPTION)
                .toolbar()
                .defaultAddElementAction(() -> {
                    // With no scenario set, the record keeps its default dates; otherwise it spans
                    // the scenario's begin and end dates.
                    UnavailabilityRecord unavailabilityRecord = DatamodelFactory.eINSTANCE.createUnavailabilityRecord();
                    if (dataBindings.scenarioObservable.getValue() != null) {
                        unavailabilityRecord.setBeginDate(dataBindings.scenarioObservable.getValue().getBeginDate());
                        unavailabilityRecord.setEndDate(dataBindings.scenarioObservable.getValue().getEndDate());
                    }
                    return unavailabilityRecord;
                })
                .customCopyElementAction((table, ur) -> {
                    // The copy runs on the command stack through executeInStack, and the object
                    // the command added is returned as the new row.
                    AddCommand<UnavailabilityRecord> command = CommandFactory.copy(ur, true, true);
                    command.executeInStack();
                    return command.getObject();
                })
                .defaultRemoveElementAction()
                .end()
                .style(SWT.MULTI)
                .create();
    }

    /**
     * Sets the end date to the begin date plus value hours, then stores value as the duration. The
     * hours are cast to whole minutes, and the cast truncates: 1.5 h gives 90 min, while 0.01 h
     * (0.6 min) gives 0 min. With no begin date, the end date is left as it is. This needs a
     * non-null value, since value is unboxed.
     */
    protected void handleDuration(UnavailabilityRecord rec, Double value) {
        // Both sets go into one compound command, so a single undo restores the end date and the
        // duration together.
        CompoundCommand cc = new CompoundCommand();
        // The end date is only derived when a begin date exists; e.g. begin 08:00 and value 2.25
        // give 135 minutes, so the end becomes 10:15.
        if (rec.getBeginDate() != null) {
            cc.append(
                    SetCommand.create(
                            CommandsManager.getEditingDomain(),
                            rec,
                            DatamodelPackage.Literals.UNAVAILABILITY_RECORD__END_DATE,
                            rec.getBeginDate().plusMinutes((long) (value * 60))));
        }

        cc.append(
                SetCommand.create(
                        CommandsManager.getEditingDomain(),
                        rec,
                        DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DURATION,
                        value));
        // Running it on the editing domain's stack makes the change undoable and notifies the
        // table's observed features.
        CommandsManager.getEditingDomain().getCommandStack().execute(cc);
    }
}
