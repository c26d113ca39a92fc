/*
 * Adds a cross-dock-point stock limit on top of the shared inbound rules page.
 * createContentsInternal lays out a label section, a percentage editor and a separator, and only
 * then calls the inherited contents, so the generic inbound rule editors appear below this field.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.InboundRulesPage;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class CrossDockPointInboundRulesPage extends InboundRulesPage<CrossDockPoint> {

    public CrossDockPointInboundRulesPage() {
        super(CrossDockPoint.class);
    }
    
    @Override
    protected void configureInternal(IPageConfiguration<CrossDockPoint> pageConfiguration) {
        // Gives every cross dock point tab priority 2, whatever the object;
        // super.configureInternal is not called here.
        pageConfiguration.tabPriority(arc -> 2d);
    }
    
    @Override
    protected void createContentsInternal() {
        custom()
            .addLabel(LabelProperties.label()
                .text(UndergroundMessages.messages().LABEL_INBOUND_RULES))
            .createSection();
        
        // Values must pass doublePercentage. The field is shown only when the object is a
        // CrossDockPointImpl, and because instanceof is false for null, it is hidden when there is
        // no object.
        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS)
            .label(UndergroundMessages.messages().ORE_PASS__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS)
            .validationStrategy(ValidationStrategies.doublePercentage())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS)
            .addButton(new VariationStudyButton())
            .visible(cdp -> cdp instanceof CrossDockPointImpl)
            .create();
        
        separator();
        
        super.createContentsInternal();
    }
}
