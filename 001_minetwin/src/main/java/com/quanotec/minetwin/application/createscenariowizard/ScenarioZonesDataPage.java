/*
 * Wizard page for a scenario's zones, built on the identified-object table page, so each zone row
 * shows the identifier column plus a color column. The color cell paints the zone's color as its
 * background and picks a contrasting text color through Colors. It shows the color as text through
 * the AWT color converter and edits it with a color editor. New zones start black.
 */
package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EStructuralFeature;

public class ScenarioZonesDataPage
        extends ScenarioWizardIdentifiedObjectTablePage<Zone> {

    /**
     * Color column width, scaled through DisplayUtils.
     */
    protected static int COLOR_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);

    public ScenarioZonesDataPage(Scenario scenario) {
        super(scenario);
    }

    @Override
    protected void createAdditionalColumns(EMFTable<Zone> tableView) {
        // Calling the parent first keeps the identifier column to the left of the color column.
        super.createAdditionalColumns(tableView);
        IEMFColumn<Zone, Color> ss = tableView
                .column(Zone::getColor)
        ;
        // The format lambda turns the AWT color into its displayed text with the same colorAWT
        // strategy used for validation elsewhere, while backgroundColor and fontColor style the
        // cell from the zone's own color.
        ss.name(MineTwinMessages.messages().ZONE__COLOR)
                .width(COLOR_TABLE_COLUMN_WIDTH)
                .backgroundColor(zone -> zone.getColor())
                .fontColor((zone, color) -> Colors.getTextColorForBackground(color))
                .format(c -> ValidationStrategies.colorAWT().convertToTarget(c))
                .emfColorEditor()
                .feature(DatamodelPackage.Literals.ZONE__COLOR)
                .build();
    }

    @Override
    protected EStructuralFeature getElementsFeature() {
        return DatamodelPackage.Literals.SCENARIO__ZONES;
    }

    @Override
    protected String getObjectDescription() {
        return MineTwinMessages.messages().OBJECT_ZONE;
    }

    @Override
    protected Supplier<Zone> getCreator() {
        // New zones start black, so the color column has a value to paint, contrast against and
        // format.
        return () -> {
            Zone zone = DatamodelFactory.eINSTANCE.createZone();
            zone.setColor(Color.BLACK);
            return zone;
        };
    }

    @Override
    protected String getTitleText() {
        return MineTwinMessages.messages().TREE_ELEMENT_TYPE__ZONES;
    }

    @Override
    public String getDescriptionText() {
        return MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_3;
    }
}
