/*
 * Supplies the layout layer that migrated records fall back to: the scenario's first existing
 * layer, or, when the scenario has none, a new visible and editable layer appended to it. A null
 * scenario yields null.
 */
package com.quanotec.minetwin.datamodel.utils;

import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;

public final class LayoutLayerMigrationUtils {
    public static final String DEFAULT_LAYOUT_LAYER_IDENTIFIER = "Layout layer 1";

    private LayoutLayerMigrationUtils() {
    }

    public static LayoutLayer getOrCreateDefaultLayoutLayer(Scenario scenario) {
        if (scenario == null) {
            return null;
        }
        // Any existing layer is returned, whatever its identifier, so after the first call creates
        // a layer, later calls on the same scenario return that same layer instead of adding
        // another.
        if (!scenario.getLayoutLayers().isEmpty()) {
            return scenario.getLayoutLayers().getFirst();
        }

        LayoutLayer targetLayer = DatamodelFactory.eINSTANCE.createLayoutLayer();
        targetLayer.setIdentifier(DEFAULT_LAYOUT_LAYER_IDENTIFIER);
        targetLayer.setVisible(true);
        targetLayer.setEditable(true);
        scenario.getLayoutLayers().add(targetLayer);
        return targetLayer;
    }
}
