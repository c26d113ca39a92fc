/*
 * Builds a separate tab that edits a Conveyor's list of reversion records as a table bound to the
 * CONVEYOR__REVERSION_RECORDS feature. Each row is one ConveyorReversionRecord. It has a schedule
 * column edited through a time-series editor and a duration column edited as text. A toolbar adds
 * new records made by the datamodel factory and removes records through the default remove action.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.ConveyorReversionRecord;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

public class ConveyorReversionRecordsPage extends EmfPage<Conveyor> {

    public ConveyorReversionRecordsPage() {
        super(Conveyor.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_CONVEYOR_REVERSION_SCHEDULE;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Conveyor> c) {
        // Gives every Conveyor a tab priority of 2.0, since the lambda ignores its argument.
        // Unlike ConveyorPage, this page sets no object type name.
        c.tabPriority(x -> 2.0);
    }

    @Override
    protected void createContentsInternal() {
        // Both column features are also listed in observableFeatures. A column added later should
        // have its feature added to both places to be handled like the existing two. New rows
        // start with whatever createConveyorReversionRecord sets.
        emfTableEditor(ConveyorReversionRecord.class)
                .elementsFeature(DatamodelPackage.Literals.CONVEYOR__REVERSION_RECORDS)
                .columns(t -> {
                    // The cell shows the text from Utils.getTimeSeriesDescription rather than the
                    // raw schedule, while edits go to the schedule feature through the time-series
                    // editor.
                    t.column(ConveyorReversionRecord::getSchedule)
                            .name(MineTwinMessages.messages().CONVEYOR_REVERSION_RECORD__SCHEDULE)
                            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR_REVERSION_RECORD__SCHEDULE)
                            .width(150)
                            .format(x -> Utils.getTimeSeriesDescription(x))
                            .timeSeriesEditor()
                            .feature(DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__SCHEDULE)
                            .build();
                    // Duration is displayed with two decimals and validated with
                    // doublePositiveWithZero, so a zero duration is accepted here, whereas the
                    // general page's numeric fields use doublePositive.
                    t.column(ConveyorReversionRecord::getDuration)
                            .name(MineTwinMessages.messages().CONVEYOR_REVERSION_RECORD__DURATION)
                            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR_REVERSION_RECORD__DURATION)
                            .width(150)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__DURATION)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                })
                .observableFeatures(
                        DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__SCHEDULE,
                        DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__DURATION

                )
                .toolbar()
                .defaultAddElementAction(DatamodelFactory.eINSTANCE::createConveyorReversionRecord)
                .defaultRemoveElementAction()
                .end()
                .create();
    }


}
