/*
 * Specialises the scenario editor part for underground scenarios. It builds an underground
 * graphical editor configured with the underground editor module and the part's event broker,
 * application, model and part services. It classifies tree elements with the underground element
 * types.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.graphicaleditor.AbstractMineTwinGraphicalEditor;
import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.underground.application.graphicaleditor.UndergroundGraphicalEditorModule;
import com.quanotec.minetwin.underground.application.graphicaleditor.UndergroundMineGraphicalEditor;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.swt.widgets.Composite;

public class UndergroundEditorPart<T extends UndergroundScenario> extends EditorPart<T>{

	public UndergroundEditorPart() {
		super(false, false);
	}
	

	/**
	 * Forwards the base class's arguments unchanged and adds the underground module plus the
	 * injected platform services.
	 */
	@Override
	protected AbstractMineTwinGraphicalEditor<T> createEditor(Composite parent,
			boolean showAdditionalEditingOptions, ECrossReferenceAdapter crossReferenceAdapter,
			RedrawRestrictionManager redrawRestrictionManager) {
		return new UndergroundMineGraphicalEditor<T>(parent, showAdditionalEditingOptions, crossReferenceAdapter,
				redrawRestrictionManager, new UndergroundGraphicalEditorModule(),
				eventBroker, application, modelService, partService);
	}

	/**
	 * Tree classification is delegated to the underground type mapping, the same one the 3D and
	 * problems parts use.
	 */
	@Override
	protected TreeElementType getTreeElementType(Object object) {
		return UndergroundTreeElementType.getTreeElementType(object);
	}
	
}
