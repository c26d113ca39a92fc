/*
 * Holds a point in 3D with an id and an optional axis type.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.util.Optional;

public record Axis(
        String id,
        double x,
        double y,
        double z,
        Optional<AxisType> type
) {
    /**
     * Builds a field-for-field copy of another axis.
     */
    public Axis(Axis copy) {
        this(
                copy.id,
                copy.x,
                copy.y,
                copy.z,
                copy.type
        );
    }
}
