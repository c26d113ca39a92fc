/*
 * Wizard page that edits a scenario's shifts in a table and adds a toolbar action that regenerates
 * the whole shift list from a dialog. The generic table page supplies the table mechanics. This
 * class supplies the shift feature, the columns for index, duration in hours and daily schedule,
 * and a factory for single default shifts. The setup action splits the 24 hours of a day evenly
 * into shifts separated by shift-change gaps. It replaces all existing shifts in one compound
 * command, so a single undo restores the previous list.
 */
package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SetupShiftsDialog;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.utils.format.Formats;

import java.time.LocalTime;
import java.util.function.Supplier;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;

public class ScenarioShiftsDataPage extends ScenarioWizardTablePage<Shift> {

  /**
   * Column widths are derived from base sizes through DisplayUtils.getRelativeSize.
   */
  protected static int SHIFT_INDEX_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
  protected static int DURATION_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
  protected static int SCHEDULE_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(140);

  public ScenarioShiftsDataPage(Scenario scenario) {
    super(scenario);
  }

  @Override
  protected void initializeToolBar(Composite parent) {
    super.initializeToolBar(parent);
    ToolbarUtils.addSeparator(toolBar);
    // Extra button placed after the inherited add, copy, remove, up and down items. It opens the
    // setup dialog on the current scenario and changes nothing unless the dialog closes with OK.
    ToolbarUtils.addCommandItem(
        toolBar,
        PlatformImages.getImage("/icons/setupShifts.png", this),
        MineTwinMessages.messages().COLUMN_TOOLTIP_ADD,
        () -> {
          SetupShiftsDialog dialog = new SetupShiftsDialog(parent.getShell(),
              scenarioObservable.getValue());
          if (dialog.open() == Dialog.OK) {
            int shiftsCount = dialog.getShiftsCount();
            int shiftChangeDuration = dialog.getShiftChangeDuration();
            LocalTime firstShiftBeginTime = dialog.getFirstShiftBeginTime();
            // A zero count is skipped, which also keeps the division below from dividing by zero.
            if (shiftsCount > 0) {
              int shiftOffsetMinutes = firstShiftBeginTime.getHour() * 60 + firstShiftBeginTime.getMinute();
              // The minutes left in a day after all shift changes are split evenly with integer
              // division, and any remainder is dropped. Example: 3 shifts with a 30-minute change
              // give (1440 - 90) / 3 = 450 minutes, i.e. 7.5 hours each.
              int minutesPerShift = (60 * 24 - (shiftChangeDuration * shiftsCount)) / shiftsCount;
              // When the changes alone fill or exceed the day, no shifts are generated and the
              // existing list stays untouched.
              if (minutesPerShift > 0) {
                Scenario scenario = scenarioObservable.getValue();
                CompoundCommand cc = new CompoundCommand();

                // Removing every existing shift and adding the new ones inside one CompoundCommand
                // makes the replacement a single undoable step.
                cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(),
                    scenario, getElementsFeature(), scenario.getShifts()));

                for (int i = 0; i < shiftsCount; i++) {
                  cc.append(AddCommand.create(CommandsManager.getEditingDomain(), scenario, getElementsFeature(),
                      createShift(i + 1, minutesPerShift, shiftOffsetMinutes)));
                  // The next start is this start plus the shift length plus the change gap.
                  // Continuing the example with a 06:00 first start: offsets 360, 840 and 1320
                  // give 06:00, 14:00 and 22:00.
                  shiftOffsetMinutes += minutesPerShift + shiftChangeDuration;
                }
                CommandsManager.getEditingDomain().getCommandStack().execute(cc);
              }
            }
          }
        });
  }

  @Override
  protected void createAdditionalColumns(EMFTable<Shift> tableView) {
    // Shift index is shown without decimals and validated as a non-negative integer. Duration is
    // shown with two decimals and validated as a non-negative number.
    tableView
        .column(Shift::getShiftIndex)
        .name(MineTwinMessages.messages().SHIFT__SHIFT_INDEX)
        .width(SHIFT_INDEX_TABLE_COLUMN_WIDTH)
        .format(Formats.getDefaultFormats()::noDecimals)
        .emfTextEditor()
        .feature(DatamodelPackage.Literals.SHIFT__SHIFT_INDEX)
        .strategy(ValidationStrategies.integerPositiveWithZero())
        .build();
    tableView
        .column(Shift::getDuration)
        .name(MineTwinMessages.messages().SHIFT__DURATION)
        .width(DURATION_TABLE_COLUMN_WIDTH)
        .format(Formats.getDefaultFormats()::twoDecimals)
        .emfTextEditor()
        .feature(DatamodelPackage.Literals.SHIFT__DURATION)
        .strategy(ValidationStrategies.doublePositiveWithZero())
        .build();
    // The schedule cell is rendered as text by Utils.getTimeSeriesDescription and edited with a
    // time-series editor rather than a text field.
    tableView
        .column(Shift::getSchedule)
        .name(MineTwinMessages.messages().SHIFT__SCHEDULE)
        .width(SCHEDULE_TABLE_COLUMN_WIDTH)
        .format(timeSeries -> Utils.getTimeSeriesDescription(timeSeries))
        .timeSeriesEditor()
        .feature(DatamodelPackage.Literals.SHIFT__SCHEDULE)
        .build();
  }

  @Override
  protected EStructuralFeature getElementsFeature() {
    return DatamodelPackage.Literals.SCENARIO__SHIFTS;
  }

  @Override
  protected String getObjectDescription() {
    return MineTwinMessages.messages().OBJECT_SHIFT;
  }

  @Override
  protected Supplier<Shift> getCreator() {
    // Template for the inherited add button: an 8-hour shift repeating every day at midnight. Its
    // shift index is not set here.
    return () -> {
      Shift shift = DatamodelFactory.eINSTANCE.createShift();
      shift.setDuration(8);
      EveryNDaysTimeSeries everyNDaysTimeSeries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
      everyNDaysTimeSeries.setNDays(1);
      everyNDaysTimeSeries.setInstantTime(LocalTime.of(0, 0));
      shift.setSchedule(everyNDaysTimeSeries);
      return shift;
    };
  }

  /**
   * Builds one generated shift. durationMinutes becomes hours (450 becomes 7.5), and beginOffset
   * is counted in minutes after midnight.
   */
  private Shift createShift(int shiftIndex, int durationMinutes, int beginOffset) {
    Shift shift = DatamodelFactory.eINSTANCE.createShift();
    shift.setDuration(durationMinutes / 60.0);
    shift.setShiftIndex(shiftIndex);
    // A single wrap is enough, because the last offset is below 1440 plus (count - 1) times the
    // per-shift step, which stays under 2880. Example: a first start at 22:00 (1320) with
    // 450-minute shifts and 30-minute changes gives 1800 for the second shift, which wraps to 360,
    // i.e. 06:00.
    if (beginOffset >= 60 * 24) {
      beginOffset = beginOffset - 60 * 24;
    }
    EveryNDaysTimeSeries everyNDaysTimeSeries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
    everyNDaysTimeSeries.setNDays(1);
    // The start is made by setting hour and minute on the scenario begin date and zeroing seconds
    // and nanoseconds. Only the resulting clock time is kept in the daily series.
    everyNDaysTimeSeries.setInstantTime(
        scenarioObservable.getValue()
            .getBeginDate()
            .withHour(beginOffset / 60)
            .withMinute(beginOffset % 60)
            .withSecond(0)
            .withNano(0)
            .toLocalTime());
    shift.setSchedule(everyNDaysTimeSeries);
    return shift;
  }

  @Override
  protected String getTitleText() {
    return MineTwinMessages.messages().TREE_ELEMENT_TYPE__SHIFTS;
  }

  @Override
  public String getDescriptionText() {
    return MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_7;
  }
}
