/*
 * Provides the underground scenario editor on top of the shared mine twin editor. The constructor
 * builds this editor's own Guice injector from the given module, with UI bindings layered over it,
 * and passes it up. The palette hooks supply stope as the mining front entry and add ore pass,
 * cross dock point and skip hoist creation entries.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.graphicaleditor.GraphicalEditorUiModule;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNodesFactory;
import com.quanotec.minetwin.application.graphicaleditor.AbstractMineTwinGraphicalEditor;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.google.inject.Guice;
import com.google.inject.util.Modules;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.swt.widgets.Composite;

public class UndergroundMineGraphicalEditor<T extends UndergroundScenario> extends AbstractMineTwinGraphicalEditor<T> {

	public UndergroundMineGraphicalEditor(Composite parent, boolean showAdditionalEditingOptions
			, ECrossReferenceAdapter crossReferenceAdapter
			, RedrawRestrictionManager redrawRestrictionManager
			, com.quanotec.graphicaleditor.Module module
			, IEventBroker eventBroker, MApplication application, EModelService modelService, EPartService partService) {
		// Modules.override makes bindings in GraphicalEditorUiModule win wherever both modules
		// bind the same key. A new injector is created for each editor instance.
		super(parent, showAdditionalEditingOptions, crossReferenceAdapter
				, redrawRestrictionManager, Guice.createInjector(Modules.override(module).with(new GraphicalEditorUiModule()))
				, eventBroker, application, modelService, partService);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected PaletteNode getMiningFrontPaletteNode() {
		// The mining front entry is drawn as blue arc graphics instead of an icon. Choosing it
		// creates a STOPE, the same EClass and name the click handler reports for mining fronts.
		return PaletteNodesFactory.createObject(
				PaletteNode.getDefaultArcGraphics(Color.BLUE, true),
				UndergroundMessages.messages().OBJECT_STOPE,
				UndergroundPackage.Literals.STOPE
		);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected List<PaletteNode> getAdditionalPaletteNodes() {
		// A new list and new Image objects are built on each call, and the entries keep this
		// order. The image paths are not URLs, so JavaFX looks them up on the classpath.
		List<PaletteNode> additionalPaletteNodes = new ArrayList<PaletteNode>();
		additionalPaletteNodes.add(
				PaletteNodesFactory.createObject(
						new Image("icons/orePass.png"),
						UndergroundMessages.messages().OBJECT_ORE_PASS,
						UndergroundPackage.Literals.ORE_PASS
				)
		);
		additionalPaletteNodes.add(
				PaletteNodesFactory.createObject(
						new Image("icons/crossDockPoint.png"),
						UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT,
						UndergroundPackage.Literals.CROSS_DOCK_POINT
				)
		);
		additionalPaletteNodes.add(
				PaletteNodesFactory.createObject(
						new Image("icons/skipHoist.png"),
						UndergroundMessages.messages().OBJECT_SKIP_HOIST,
						UndergroundPackage.Literals.SKIP_HOIST
				)
		);
		return additionalPaletteNodes;
	}

}
