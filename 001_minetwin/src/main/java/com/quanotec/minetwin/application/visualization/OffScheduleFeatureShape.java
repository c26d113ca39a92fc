/*
 * Shows a scheduled-downtime feature's state machine diagram with a text panel beneath it. The
 * panel holds a caption, the current stoppage event, a count of unconsumed events and up to ten of
 * those events, one per line. Every text y adds an offset to the diagram's current bounds height,
 * recomputed on each evaluation, so the panel follows the diagram's size. All lines are right- and
 * top-aligned at x = 0.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.views.StateMachineShape;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.utils.format.Formats;

public class OffScheduleFeatureShape extends GroupShape {

    public OffScheduleFeatureShape(ScheduledDowntimeFeature feature) {
        super(() -> new Point(0., 0.));
        StateMachineShape<Object> stateMachineShape = new StateMachineShape<>(
                () -> true,
                () -> new Point(0., 0.),
                feature.stateMachine(),
                feature.stateMachine()::time);
        withShape(stateMachineShape);

        withShape(
                new TextShape(
                        () -> new Point(0., stateMachineShape.getBounds().getHeight() + 25),
                        () -> "Current off-schedule period:"
                ).withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
        );
        withShape(
                new TextShape(
                        () -> new Point(0., stateMachineShape.getBounds().getHeight() + 40),
                        () -> String.valueOf(feature.getCurrentStoppageEvent())
                ).withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
        );

        // An empty list shows a fixed message. Otherwise the full count is printed, even when it
        // exceeds the ten event lines listed below.
        withShape(
                new TextShape(
                        () -> new Point(0., stateMachineShape.getBounds().getHeight() + 60),
                        () -> feature.getUnconsumedEvents().isEmpty() ?
                                "No unconsumed periods" : Formats.getDefaultFormats().noDecimals(feature.getUnconsumedEvents().size()) + " unconsumed periods:"
                ).withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
        );

        for (int i = 0; i < 10; i++) {
            // Event lines start at offset 75 and step by 15, so the tenth line lands at 210.
            final double y = 60 + ((i + 1) * 15);
            final int eventIndex = i;
            // The Object cast makes String.valueOf use its Object overload. Visibility hides any
            // line whose index is past the end of the list.
            withShape(
                    new TextShape(
                            () -> new Point(0., stateMachineShape.getBounds().getHeight() + y),
                            () -> String.valueOf((Object) feature.getUnconsumedEvents().get(eventIndex))
                    ).withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                            .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
                            .withVisibility(() -> feature.getUnconsumedEvents().size() > eventIndex)
            );
        }
    }
}
