/*
 * Validates the scenario's shifts: each shift alone, then all together on one time axis measured
 * in hours from the scenario begin date. Every scheduled occurrence of a shift adds a step of 1 to
 * a piecewise function, so the function's value at a time is the number of shifts running then. A
 * value of 2 or more means overlapping shifts, and a day with no value of at least 1 means an
 * uncovered day.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static com.quanotec.minetwin.validation.issues.Issue.Type.ERROR;

public class ShiftCheck extends MultiplyObjectsCheck<Shift> {
    public ShiftCheck() {
        super(s -> s.getShifts());
    }

    @Override
    public List<Issue> validate(ValidationContext context) {
        List<Issue> result = super.validate(context);
        Scenario scenario = context.getScenario();
        // Without both scenario dates no time axis can be built. The per-shift issues gathered
        // above are still returned in this case.
        if (scenario.getBeginDate() == null || scenario.getEndDate() == null)
            return result;
        // Time axis for the schedules: time zero is the scenario begin date and the unit is hours.
        Timeable testTimeable = new Timeable() {
            @Override
            public ChronoUnit timeUnit() {
                return ChronoUnit.HOURS;
            }

            @Override
            public LocalDateTime beginDate() {
                return scenario.getBeginDate();
            }
        };
        PiecewiseFunction piecewiseFunction = new PiecewiseFunction();
        for (Shift shift : scenario.getShifts()) {
            if (shift.getSchedule() == null)
                continue;
            // Every start instant between time zero and the scenario end date adds coverage over
            // [start, start + duration in hours]; shifts without a schedule are skipped here.
            for (double instantTime : shift.getSchedule().createTimeSeries(testTimeable)
                    .getInstantsTimes(0, testTimeable.dateToTime(scenario.getEndDate()))) {
                piecewiseFunction.addStepChange(new TimeInterval(instantTime,
                        instantTime + shift.getDuration() * testTimeable.hour()), 1);
            }
        }
        // Both summary issues are attached to the first shift, which exists only when the list is
        // not empty.
        if (!scenario.getShifts().isEmpty()) {
            check(!piecewiseFunction.intervalsWithValueMoreEqualThan(2).isEmpty(),
                    ERROR, scenario.getShifts().get(0), messages().SHIFTS_CONTAINS_INTERSECTIONS)
                    .ifPresent(result::add);
            boolean allDaysHasShift = true;
            // Walks one-day windows from the begin date; the last window may run past the end
            // date, e.g. a scenario of 2.5 days is checked in three windows, the third ending half
            // a day after the end. The first uncovered window stops the walk.
            for (LocalDateTime startShift = scenario.getBeginDate(); startShift.isBefore(scenario.getEndDate());
                 startShift = startShift.plusDays(1)) {
                LocalDateTime endShift = startShift.plusDays(1);
                if (piecewiseFunction.intervalsWithValueMoreEqualThan(
                        new TimeInterval(testTimeable.dateToTime(startShift),
                                testTimeable.dateToTime(endShift)), 1).isEmpty()) {
                    allDaysHasShift = false;
                    break;
                }
            }
            check(!allDaysHasShift, Issue.Type.WARNING, scenario.getShifts().get(0), messages().SHIFTS_PERIOD_NOT_SPECIFIED)
                    .ifPresent(result::add);
        }
        return result;
    }

    @Override
    protected List<Issue> validateOneObject(Shift object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.SHIFT__DURATION, object).ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.SHIFT__SCHEDULE).ifPresent(result::add);

        // Durations up to and including 24 pass; 24.5 is an error.
        check(object.getDuration() > (24), ERROR, object,
                messages().SHIFT_CANNOT_BE_LONGER_THAN_ONE_DAY)
                .ifPresent(result::add);

        return result;
    }
}
