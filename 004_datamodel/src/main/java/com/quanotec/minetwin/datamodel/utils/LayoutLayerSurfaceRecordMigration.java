/*
 * Attaches an imported surface record to a layout layer while a spreadsheet row is processed. The
 * row's identifier column finds a surface record already created in the import context. Records
 * that already have a layer are left alone. A non-blank layoutLayer column looks up that layer in
 * the same context. A blank or missing one sends the record to the scenario's default layer from
 * LayoutLayerMigrationUtils.
 */
package com.quanotec.minetwin.datamodel.utils;

import com.quanotec.emf.excel.EObjectsContext;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import java.util.Map;

public final class LayoutLayerSurfaceRecordMigration {
    private LayoutLayerSurfaceRecordMigration() {
    }

    public static void importSurfaceRecordRow(EObjectsContext context,
                                              Scenario scenario,
                                              int rowIndex,
                                              Map<String, String> row) {
        if (context == null || scenario == null || row == null || row.isEmpty()) {
            return;
        }
        String surfaceId = row.get("identifier");
        if (surfaceId == null || surfaceId.isBlank()) {
            return;
        }
        SurfaceRecord surfaceRecord = (SurfaceRecord) context.getObject(
                DatamodelPackage.Literals.SURFACE_RECORD, surfaceId
        );
        // Returning early for a record that already has a layer means a repeated or duplicate row
        // cannot move the record or add it to a second layer.
        if (surfaceRecord == null || surfaceRecord.getLayoutLayer() != null) {
            return;
        }

        String layoutLayerId = row.get("layoutLayer");
        if (layoutLayerId == null || layoutLayerId.isBlank()) {
            linkOrphanSurfaceRecord(scenario, surfaceRecord);
            return;
        }

        LayoutLayer layoutLayer = (LayoutLayer) context.getObject(
                DatamodelPackage.Literals.LAYOUT_LAYER, layoutLayerId.trim()
        );
        // If the named layer is not found, the record stays unlinked; it does not fall back to the
        // default layer.
        if (layoutLayer != null) {
            linkSurfaceRecordToLayer(surfaceRecord, layoutLayer);
        }
    }

    private static void linkOrphanSurfaceRecord(Scenario scenario, SurfaceRecord surfaceRecord) {
        if (surfaceRecord == null || surfaceRecord.getLayoutLayer() != null) {
            return;
        }
        linkSurfaceRecordToLayer(surfaceRecord, LayoutLayerMigrationUtils.getOrCreateDefaultLayoutLayer(scenario));
    }

    private static void linkSurfaceRecordToLayer(SurfaceRecord surfaceRecord, LayoutLayer layoutLayer) {
        if (surfaceRecord == null || layoutLayer == null) {
            return;
        }
        // The record is added to the layer's list before its own layer reference is set, so both
        // directions are filled in by this helper.
        layoutLayer.getSurfaceRecords().add(surfaceRecord);
        surfaceRecord.setLayoutLayer(layoutLayer);
    }
}
