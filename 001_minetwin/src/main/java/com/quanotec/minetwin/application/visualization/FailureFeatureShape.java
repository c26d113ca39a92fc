/*
 * Draws a failure feature's state machine with a text readout beneath it. The readout shows the
 * current stoppage event, a count of unconsumed events, and up to ten of those events, one per
 * line. Each text line's y position is the state machine's current bounds height plus a fixed
 * offset, so the text block moves down as the diagram grows.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.views.StateMachineShape;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.utils.format.Formats;

public class FailureFeatureShape extends GroupShape {

    public FailureFeatureShape(FailureFeature feature) {
        super(() -> new Point(0.0, 0.0));

        // The diagram sits at the group origin and reads its time from the feature's own state
        // machine.
        StateMachineShape<Object> stateMachineShape = new StateMachineShape(
                () -> true,
                () -> new Point(0.0, 0.0),
                feature.stateMachine(),
                feature.stateMachine()::time)
                ;

        withShape(stateMachineShape);

        // Offsets below the diagram are 25 for this heading, 40 for the current event and 60 for
        // the count line.
        withShape(new TextShape(
            () -> new Point(0.0, stateMachineShape.getBounds().getHeight() + 25.0),
            () -> "Current failure event:")
                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP));

        // String.valueOf prints "null" when there is no current event.
        withShape(new TextShape(
                () -> new Point(0.0, stateMachineShape.getBounds().getHeight() + 40.0),
                () -> String.valueOf(feature.getCurrentStoppageEvent()))
                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP));

        withShape(new TextShape(
                () -> new Point(0.0, stateMachineShape.getBounds().getHeight() + 60.0),
                () -> feature.getUnconsumedEvents().isEmpty() ? "No unconsumed events" :
                        Formats.getDefaultFormats().noDecimals(feature.getUnconsumedEvents().size()) + " unconsumed events:")
                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP));

        // Ten slots sit at offsets 75 to 210 in 15-pixel steps, with slot i at 60 + 15·(i + 1).
        // Each slot is visible only while the list has an entry at its index. Events past the
        // tenth are counted but not listed.
        for (int i = 0; i < 10; i++) {
            double y = 60 + (i + 1) * 15;
            int eventIndex = i;
            withShape(new TextShape(
                    () -> new Point(0.0, stateMachineShape.getBounds().getHeight() + y),
                    () -> String.valueOf(feature.getUnconsumedEvents().get(eventIndex)))
                    .withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                    .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
                    .withVisibility(() -> feature.getUnconsumedEvents().size() > eventIndex)
            );
        }

    }


}
