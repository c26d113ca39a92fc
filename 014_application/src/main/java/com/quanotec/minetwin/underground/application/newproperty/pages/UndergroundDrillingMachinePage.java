/*
 * Shows the drill type of a drilling machine on the general tab. The page observes the machine's
 * drilling machine type and binds a combo to that type's drill type feature. The value shown
 * therefore belongs to the type, not to the machine itself. The combo is disabled, so the value is
 * only displayed here.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.ComboBoxProperties;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class UndergroundDrillingMachinePage extends EmfPage<DrillingMachine> {

    @PageServiceInject
    private DataBindings dataBindings;

    public UndergroundDrillingMachinePage() {
        super(DrillingMachine.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    /**
     * Detail observable on the machine's drilling machine type, used as the combo's container; it
     * follows whatever machine the page's observable holds.
     */
    private IObservableValue<DrillingMachineType> drillingMachineTypeObservable = 
    		EMFProperties.value(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
    		.observeDetail(observable);

    @Override
    protected void createContentsInternal() {
    	
        emfEnumEditor(DrillType.class)
                .container(drillingMachineTypeObservable)
                .feature(UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE)
                .label(UndergroundMessages.messages().DRILL_TYPE)
                .elements(DrillType.values())
                .format((drillType, mode) -> getDrillTypeDescription(mode))
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_DRILL_TYPE)
                .comboBoxProperties(ComboBoxProperties
                	.newInstance()
                	.enable(false))
                .create();
      
    }

    /**
     * Horizontal and vertical get localized names; null and any other value give an empty string.
     */
    protected String getDrillTypeDescription(DrillType mode) {
        if (mode == null)
            return "";

        switch (mode) {
            case HORIZONTAL:
                return UndergroundMessages.messages().DRILL_TYPE__HORIZONTAL;
            case VERTICAL:
                return UndergroundMessages.messages().DRILL_TYPE__VERTICAL;
            default:
                return "";
        }
    }

}
