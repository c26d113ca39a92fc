/*
 * Imports rows of the legacy TextLabel sheet as text labels placed on the scenario's default
 * layout layer. Whether a scenario accepts legacy rows is decided the first time it is checked and
 * then cached. Import is enabled only if no layout layer held text labels at that moment. Because
 * the answer is cached, labels added by later rows cannot switch import off partway through. Each
 * accepted row becomes a label with coordinates, font size, text and colour; colour parse failures
 * are recorded as diagnostics on the context.
 */
package com.quanotec.minetwin.datamodel.utils;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.emf.excel.EObjectsContext;
import com.quanotec.emf.excel.ExcelDiagnostic;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.util.DataTransform;

import java.awt.Color;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class LayoutLayerTextLabelMigration {
    private static final String LEGACY_TEXT_LABEL_SHEET = "TextLabel";
    // Decided once per scenario, before any legacy rows add text labels to layers
    private static final Map<Scenario, Boolean> legacySheetImportEnabledByScenario =
            Collections.synchronizedMap(new WeakHashMap<>());

    private LayoutLayerTextLabelMigration() {
    }

    /**
     * Calling this before any rows are imported fixes the cached decision for the scenario, and
     * every later row follows that same answer.
     */
    public static boolean needsLegacyTextLabelSheetImport(Scenario scenario) {
        return isLegacySheetImportEnabled(scenario);
    }

    /**
     * Unlike the cached check, this reads the layers' current contents on every call and skips
     * null layers.
     */
    public static boolean hasTextLabelsInLayoutLayers(Scenario scenario) {
        if (scenario == null) {
            return false;
        }
        for (LayoutLayer layoutLayer : scenario.getLayoutLayers()) {
            if (layoutLayer != null && !layoutLayer.getTextLabels().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLegacySheetImportEnabled(Scenario scenario) {
        if (scenario == null) {
            return false;
        }
        // computeIfAbsent stores the answer only when the scenario is first seen. The weak keys
        // let an entry disappear once its scenario is otherwise unreachable, so the cache does not
        // keep scenarios alive.
        return legacySheetImportEnabledByScenario.computeIfAbsent(
                scenario,
                key -> !hasTextLabelsInLayoutLayers(key)
        );
    }

    public static void importLegacyTextLabelRow(EObjectsContext context,
                                                Scenario scenario,
                                                int rowIndex,
                                                Map<String, String> row) {
        if (context == null || scenario == null || row == null || row.isEmpty()) {
            return;
        }
        if (!isLegacySheetImportEnabled(scenario)) {
            return;
        }

        LayoutLayer targetLayer = LayoutLayerMigrationUtils.getOrCreateDefaultLayoutLayer(scenario);
        if (targetLayer == null) {
            return;
        }

        // The identifier is built from the row index with no space before the number, e.g. row 7
        // becomes "Text Label7".
        TextLabel textLabel = (TextLabel) context.createEObject(
                DatamodelPackage.eINSTANCE.getTextLabel(),
                "Text Label" + rowIndex
        );
        textLabel.setScenario(scenario);
        textLabel.setX(DataTransform.parseDouble(LEGACY_TEXT_LABEL_SHEET, context, rowIndex, row, "x"));
        textLabel.setY(DataTransform.parseDouble(LEGACY_TEXT_LABEL_SHEET, context, rowIndex, row, "y"));
        textLabel.setZ(DataTransform.parseDouble(LEGACY_TEXT_LABEL_SHEET, context, rowIndex, row, "z"));
        Double fontSize = DataTransform.parseDouble(LEGACY_TEXT_LABEL_SHEET, context, rowIndex, row, "fontSize");
        // The font size is truncated toward zero, e.g. 12.9 becomes 12, and a null parse result
        // stays null.
        textLabel.setFontSize(fontSize == null ? null : fontSize.intValue());
        textLabel.setText(row.get("text"));
        textLabel.setColor(parseColor(context, rowIndex, row, "color"));
        textLabel.setLayoutLayer(targetLayer);
    }

    private static Color parseColor(EObjectsContext context, int rowIndex, Map<String, String> row, String column) {
        String value = row.get(column);
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            // The trimmed text is converted through the ecoreutils factory for its COLOR type. Any
            // exception is caught, not only format errors.
            return (Color) EcoreutilsFactory.eINSTANCE.createFromString(
                    EcoreutilsPackage.Literals.COLOR,
                    value.trim()
            );
        } catch (Exception e) {
            // On failure, a diagnostic naming the sheet, column and row is recorded, and the label
            // gets no colour; the rest of the row is still imported.
            context.addDiagnostic(new ExcelDiagnostic(
                    LEGACY_TEXT_LABEL_SHEET,
                    column,
                    rowIndex,
                    "Error while parsing color"
            ));
            return null;
        }
    }
}
