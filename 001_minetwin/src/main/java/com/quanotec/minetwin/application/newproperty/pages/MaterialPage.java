/*
 * Provides the General tab of the property editor for a Material. Its only editor is an enum
 * selector for the material type, which offers every MaterialType constant and shows each one
 * through its description text from Utils.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class MaterialPage extends EmfPage<Material> {
    public MaterialPage() {
        super(Material.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Material> pageConfiguration) {
        // The lambda ignores its argument, so every material shows the same object type name.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_MATERIAL);
    }

    @Override
    protected void createContentsInternal() {
        // The format callback ignores the material and uses only the type, so a given type reads
        // the same on every material.
        emfEnumEditor(MaterialType.class)
                .feature(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
                .label(MineTwinMessages.messages().MATERIAL__MATERIAL_TYPE)
                .elements(MaterialType.values())
                .format((mat, type) -> Utils.getMaterialTypeDescription(type))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MATERIAL__MATERIAL_TYPE)
                .create();
    }
}
