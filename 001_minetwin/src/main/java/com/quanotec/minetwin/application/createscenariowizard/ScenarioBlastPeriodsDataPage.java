package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.utils.format.Formats;

import java.time.LocalTime;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Wizard's page for setting the parameters of a scenario elements of BlastPeriod type. An element of BlastPeriod type
 * is a part of the scenario wizard's page that allows you to add, remove and edit existing BlastPeriod elements of the
 * scenario.
 */
public class ScenarioBlastPeriodsDataPage extends ScenarioWizardIdentifiedObjectTablePage<BlastPeriod> {

    /**
     * Computed once when the class is loaded and shared by every instance of the page.
     */
    protected static int DURATION_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
    protected static int TIME_SERIES_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(140);

    /**
     * Constructor. Sets the input the scenario to which the settings are being made and sets the necessary parameters
     * for the page.
     *
     * @param scenario a scenario for which parameters are set on the page
     */
    public ScenarioBlastPeriodsDataPage(Scenario scenario) {
        super(scenario);
    }

    /**
     * Creates additional columns in the table to edit the element parameters of BlastPeriod type.
     *
     * @param tableView the table for displaying and editing elements of BlastPeriod type
     */
    @Override
    protected void createAdditionalColumns(EMFTable<BlastPeriod> tableView) {
        // The base columns are created first, so the columns below appear after them.
        super.createAdditionalColumns(tableView);
        // The duration is shown with two decimals. Zero and positive values are accepted and
        // negative ones are rejected.
        tableView
                .column(BlastPeriod::getDuration)
                .name(MineTwinMessages.messages().BLAST_PERIOD__DURATION)
                .width(DURATION_TABLE_COLUMN_WIDTH)
                .format(Formats.getDefaultFormats()::twoDecimals)
                .emfTextEditor()
                .feature(DatamodelPackage.Literals.BLAST_PERIOD__DURATION)
                .strategy(ValidationStrategies.doublePositiveWithZero())
                .build();
        // The time series is edited in place with the time series editor, which writes it back to
        // the blast period's time series feature.
        tableView
                .column(BlastPeriod::getTimeSeries)
                .name(MineTwinMessages.messages().BLAST_PERIOD__TIME_SERIES)
                .width(TIME_SERIES_TABLE_COLUMN_WIDTH)
                .timeSeriesEditor()
                .feature(DatamodelPackage.Literals.BLAST_PERIOD__TIME_SERIES)
                .build();
    }

    /**
     * Returns the scenario feature that holds the page elements.
     *
     * @return the scenario feature that holds the page elements
     */
    @Override
    protected EStructuralFeature getElementsFeature() {
        return DatamodelPackage.Literals.SCENARIO__BLAST_PERIODS;
    }

    /**
     * Returns a text description of the object type to be added for a table of BlastPeriod type elements.
     *
     * @return a text description of the element type.
     */
    @Override
    protected String getObjectDescription() {
        return MineTwinMessages.messages().OBJECT_BLAST_PERIOD;
    }

    /**
     * Defines a procedure for creating an BlastPeriod element. When created, each element is assigned
     * a reference to all existing mine areas of the scenario.
     *
     * @return reference to a function that returns a new BlastPeriod element
     */
    @Override
    protected Supplier<BlastPeriod> getCreator() {
        // Defaults for a new row: the localized object name as identifier (every new row gets the
        // same one), duration 60, and a series that fires every 1 day at 00:00.
        return () -> {
            BlastPeriod blastPeriod = DatamodelFactory.eINSTANCE.createBlastPeriod();
            blastPeriod.setIdentifier(MineTwinMessages.messages().OBJECT_BLAST_PERIOD);
            blastPeriod.setDuration(60);
            EveryNDaysTimeSeries everyNDaysTimeSeries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
            everyNDaysTimeSeries.setNDays(1);
            everyNDaysTimeSeries.setInstantTime(LocalTime.of(0, 0));
            blastPeriod.setTimeSeries(everyNDaysTimeSeries);
            // Links the mine areas present when the row is created. Areas added later are not
            // linked, and if there are no mine areas the list stays empty.
            scenarioObservable.getValue().getMineAreas().forEach(ma -> blastPeriod.getMineAreas().add(ma));
            return blastPeriod;
        };
    }

    /**
     * Returns the text of the page title.
     *
     * @return the text of the page title
     */
    @Override
    protected String getTitleText() {
        return MineTwinMessages.messages().TREE_ELEMENT_TYPE__BLAST_PERIODS;
    }

    /**
     * Returns the description of the page.
     *
     * @return description of the page
     */
    @Override
    public String getDescriptionText() {
        // Sixth step, matching the position of this page in CreateScenarioWizard.addPages.
        return MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_6;
    }

}
