/*
 * General page for a single layout layer, with checkboxes for its visibility and editability. The
 * configuration shows the layer's identifier as its description, declares the same two features
 * that the editors bind, and sets page priority 25.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class LayoutLayerPage extends EmfPage<LayoutLayer>{

	public LayoutLayerPage() {
		super(LayoutLayer.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
    protected void configureInternal(IPageConfiguration<LayoutLayer> pageConfiguration) {
        // The type name is the same localized text for every layer; only the description varies,
        // taken from the identifier.
        pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_LAYOUT_LAYER);
        pageConfiguration.objectDescription(L -> L.getIdentifier());
        pageConfiguration.features(
				DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE,
				DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE
				);

        pageConfiguration.pagePriority(obj -> 25);
    }

	@Override
	protected void createContentsInternal() {
		emfBooleanEditor()
		.feature(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE)
		.label(MineTwinMessages.messages().LAYOUT_LAYER__VISIBLE)
		.create();

		emfBooleanEditor()
			.feature(DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE)
			.label(MineTwinMessages.messages().LAYOUT_LAYER__EDITABLE)
			.create();
    }
}
