/*
 * Adapts the generic scenario editor to open-pit scenarios. It creates the open-pit graphical
 * editor, resolves tree element types with the open-pit mapping and supplies open-pit arc types
 * for DXF layer import. Both constructors register the open-pit DXF arc type provider in the
 * shared Utils, so it is set whenever an instance is created. The toolbar gets a separator ahead
 * of the base class's custom items.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.graphicaleditor.AbstractMineTwinGraphicalEditor;
import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.openpit.application.graphicaleditor.OpenpitGraphicalEditorModule;
import com.quanotec.minetwin.openpit.application.graphicaleditor.OpenpitMineGraphicalEditor;
import com.quanotec.minetwin.openpit.application.parts.tree.OpenPitTreeElementType;
import com.quanotec.minetwin.openpit.application.utils.OpenpitArcTypes;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.swt.widgets.Composite;

public class OpenpitEditorPart extends EditorPart<OpenpitScenario> {

    public OpenpitEditorPart() {
        // Defaults: no additional editing options, and the map is shown.
        super(false, true);
        Utils.setDxfImportLayerArcTypesProvider(OpenpitArcTypes::getDxfImportLayerArcTypes);
    }

    public OpenpitEditorPart(boolean showAdditionalEditingOptions, boolean showMap){
        super(showAdditionalEditingOptions, showMap);
        Utils.setDxfImportLayerArcTypesProvider(OpenpitArcTypes::getDxfImportLayerArcTypes);
    }

    @Override
    protected AbstractMineTwinGraphicalEditor<OpenpitScenario> createEditor(Composite parent,
                                                                                      boolean showAdditionalEditingOptions,
                                                                                      ECrossReferenceAdapter crossReferenceAdapter,
                                                                                      RedrawRestrictionManager redrawRestrictionManager) {
        // Each editor gets a new OpenpitGraphicalEditorModule together with the injected event
        // broker, application, model service and part service.
        return new OpenpitMineGraphicalEditor(parent, showAdditionalEditingOptions, crossReferenceAdapter,
                redrawRestrictionManager, new OpenpitGraphicalEditorModule(), eventBroker, application, modelService, partService);
    }

    @Override
    protected TreeElementType getTreeElementType(Object object) {
        return OpenPitTreeElementType.getTreeElementType(object);
    }

    @Override
    protected ArcType[] getDxfImportLayerArcTypes() {
        // Returns the same arc types as the provider registered in the constructors.
        return OpenpitArcTypes.getDxfImportLayerArcTypes();
    }

    @Override
    protected void addCustomToolbarItems(Composite parent) {
        // The separator comes first so the base class's custom items are set off from the items
        // already on the toolbar.
        ToolbarUtils.addSeparator(toolBar);
        super.addCustomToolbarItems(parent);
    }
}
