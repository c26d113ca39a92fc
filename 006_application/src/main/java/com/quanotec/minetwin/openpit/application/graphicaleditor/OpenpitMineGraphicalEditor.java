/*
 * Graphical editor for open-pit scenarios. It builds its own Guice injector from the given module,
 * with the UI module layered over it, and passes that injector to the shared editor base. The
 * palette is shaped in three ways: a block tool is offered as the mining-front tool, and a
 * dump-area tool is added. The inherited palette list is also rewritten so that the mine node,
 * mine arc and mine segment entries become open-pit-labelled versions, while all other entries
 * stay in their original order.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.graphicaleditor.GraphicalEditorUiModule;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNodesFactory;
import com.quanotec.minetwin.application.graphicaleditor.AbstractMineTwinGraphicalEditor;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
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

public class OpenpitMineGraphicalEditor extends AbstractMineTwinGraphicalEditor<OpenpitScenario> {

	public OpenpitMineGraphicalEditor(Composite parent, boolean showAdditionalEditingOptions,
			ECrossReferenceAdapter crossReferenceAdapter,
			RedrawRestrictionManager redrawRestrictionManager,
			com.quanotec.graphicaleditor.Module module,
			IEventBroker eventBroker, MApplication application, EModelService modelService, EPartService partService) {
		// Modules.override gives GraphicalEditorUiModule priority. Where both modules bind the
		// same key, the UI module's binding wins. A new injector is created for each editor
		// instance.
		super(parent, showAdditionalEditingOptions, crossReferenceAdapter, redrawRestrictionManager,
				Guice.createInjector(
						Modules.override(module).with(new GraphicalEditorUiModule())),
				eventBroker, application, modelService, partService);
	}

	protected PaletteNode getMiningFrontPaletteNode() {
		// The mining-front tool creates Block objects from the open-pit package and is drawn with
		// blue default arc graphics.
		return PaletteNodesFactory.createObject(PaletteNode.getDefaultArcGraphics(Color.BLUE, true),
				OpenPitMessages.messages().OBJECT_BLOCK, OpenpitPackage.Literals.BLOCK);
	}

	@Override
	protected List<PaletteNode> getAdditionalPaletteNodes() {
		List<PaletteNode> additionalPaletteNodes = new ArrayList<PaletteNode>();
		// A JavaFX Image given a path rather than a URL is looked up on the classpath, so the
		// dump-area icon must be packaged under icons.
		additionalPaletteNodes
				.add(PaletteNodesFactory.createObject(new Image("icons/dumpArea.png"),
						OpenPitMessages.messages().OBJECT_DUMP_AREA, OpenpitPackage.Literals.DUMP_AREA));
		return additionalPaletteNodes;
	}

	@Override
	protected List<PaletteNode> createPaletteViewerContents(OpenpitScenario scenario) {
		// The three replacement nodes are created once per call and reused. If the inherited list
		// held two mine-node entries, both positions would hold the same object.
		PaletteNode openPitMineNodePalette = PaletteNodesFactory.createNode(OpenPitMessages.messages().OBJECT_MINE_NODE,
				DatamodelPackage.Literals.MINE_NODE);
		PaletteNode openPitMineArcPalette = PaletteNodesFactory.createArc(OpenPitMessages.messages().OBJECT_MINE_ARC,
				DatamodelPackage.Literals.MINE_ARC);
		PaletteNode openPitMineSegPalette = PaletteNodesFactory.createObject(
				PaletteNode.getDefaultArcGraphics(Color.GREEN, true),
				OpenPitMessages.messages().OBJECT_MINE_SEGMENT, DatamodelPackage.Literals.MINE_SEGMENT);

		// The rewritten list is built from the inherited palette, so any tools the base class adds
		// or removes pass through here.
		List<PaletteNode> paletteNodes = super.createPaletteViewerContents(scenario);
		List<PaletteNode> openPitPaletteNodes = new ArrayList<PaletteNode>();
		// Replacement of MineArc, MineNode and MineSegment tools; null entries are dropped
		for (int i = 0; i < paletteNodes.size(); i++) {
			PaletteNode node = paletteNodes.get(i);
			if (node != null)
				if (node.getEClass().equals(DatamodelPackage.Literals.MINE_ARC)
						&& node.getType() == PaletteNode.PaletteNodeType.ARC) {
					openPitPaletteNodes.add(openPitMineArcPalette);
				} else if (node.getEClass().equals(DatamodelPackage.Literals.MINE_NODE)) {
					openPitPaletteNodes.add(openPitMineNodePalette);
				} else if (node.getEClass().equals(DatamodelPackage.Literals.MINE_SEGMENT)) {
					openPitPaletteNodes.add(openPitMineSegPalette);
				} else {
					// Worked example: an inherited list of mine node, null, mine arc (ARC), other
					// tool becomes open-pit node, open-pit arc, other tool. The list is one entry
					// shorter and keeps its order.
					openPitPaletteNodes.add(node);
				}
		}
		return openPitPaletteNodes;
	}
}
