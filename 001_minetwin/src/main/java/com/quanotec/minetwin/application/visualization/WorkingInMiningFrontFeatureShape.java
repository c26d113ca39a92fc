/*
 * Shows a mining-front work feature's state machine diagram with two right-aligned text lines
 * under it: a caption and the feature's current task.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.views.StateMachineShape;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;

public class WorkingInMiningFrontFeatureShape extends GroupShape {
    public WorkingInMiningFrontFeatureShape(WorkingInMiningFrontFeature feature) {
        super(() -> new Point(0., 0.));
        // The diagram sits at the group origin and is driven by the feature's own state machine
        // and its time method.
        StateMachineShape<Object> stateMachineShape = new StateMachineShape<>(
                () -> true,
                () -> new Point(0., 0.),
                feature.stateMachine(),
                feature.stateMachine()::time);
        withShape(stateMachineShape);

        // Both text offsets are added to the diagram's bounds height on every evaluation, so the
        // lines follow the diagram as its size changes. String.valueOf shows a missing task as
        // "null".
        withShape(
                new TextShape(
                        () -> new Point(0., stateMachineShape.getBounds().getHeight() + 25),
                        () -> "Current task:"
                ).withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
        );
        withShape(
                new TextShape(
                        () -> new Point(0., stateMachineShape.getBounds().getHeight() + 40),
                        () -> String.valueOf(feature.currentTask())
                ).withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.TOP)
        );
    }
}
