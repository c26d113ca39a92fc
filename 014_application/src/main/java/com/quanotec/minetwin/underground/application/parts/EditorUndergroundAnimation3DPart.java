/*
 * Extends the 3D scenario editor with underground objects and underground toolbar controls. Cross
 * dock points, ore passes and skip hoists of the current scenario are observed as lists. Each
 * record is turned into a matching 3D edit part. Selecting a single stope also selects its mine
 * arcs. The toolbar switches the mine arc colouring policy and toggles the visibility of every
 * label object as one command.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.application.parts.Editor3DPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.ModelsLibrary;
import com.quanotec.minetwin.application.visualization.editor3d.IEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.Object3DRecordEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.OreFlowNodeEditPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.simulation.SimulationUndergroundAnimation3DPart;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.application.visualization.editor3d.OrePassEditPart;
import com.quanotec.minetwin.underground.application.visualization.editor3d.SkipHoistEditPart;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.Colors;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.osgi.framework.FrameworkUtil;

public class EditorUndergroundAnimation3DPart extends Editor3DPart {
	/**
	 * Each list is a detail of scenarioObservable, so it switches along with the scenario shown.
	 */
	private IObservableList<CrossDockPoint> crossDockPointObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS)
			.observeDetail(scenarioObservable);
	private IObservableList<OrePass> orePassObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES).observeDetail(scenarioObservable);
	private IObservableList<SkipHoist> skipHoistsObservable = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS).observeDetail(scenarioObservable);

	/**
	 * Hands each underground list to the base class's createChangeListener alongside its own
	 * subscriptions.
	 */
	@Override
	protected void additionalSubscribes() {
		createChangeListener(crossDockPointObservable);
		createChangeListener(orePassObservable);
		createChangeListener(skipHoistsObservable);
	}

	@Override
	protected IEditPart additionalAddModels(Object record) {
		IEditPart result = null;
		if (record instanceof CrossDockPoint) {
			result = new OreFlowNodeEditPart<>((CrossDockPoint) record,
					ModelsLibrary.createObject3DShape(SimulationUndergroundAnimation3DPart.CROSS_DOCK_POINT, this.getClass()),
					0.7f, view, Colors.AQUAMARINE, part -> createClickHandler(part), figures);
		} else if (record instanceof OrePass) {
			result = new OrePassEditPart((OrePass) record, view, part -> createClickHandler(part), figures);
		} else if (record instanceof SkipHoist) {
			result = new SkipHoistEditPart((SkipHoist) record,
					ModelsLibrary.createObject3DShape(SimulationUndergroundAnimation3DPart.SKIP_HOIST, this.getClass()), 0.7f,
					view, Colors.BLANCHED_ALMOND, part -> createClickHandler(part), figures);
		} else if (record instanceof Object3DRecord) {
			result = new Object3DRecordEditPart((Object3DRecord) record, view, part -> createClickHandler(part),
					geoDataProvider, FrameworkUtil.getBundle(EditorUndergroundAnimation3DPart.class));
		}
		return result;
	}
	
	@Override
	protected void doSelectObject(List<?> objects) {
		super.doSelectObject(objects);
		if (objects.size() == 1) {
			Object object = objects.get(0);
			if (object instanceof Stope) {
				Stope stope = (Stope) object;
				doSelectObject(stope.getMineSegment().getMineArcs());
			}
        }
	}
	
	@Override
	protected TreeElementType getTreeElementType(Object object) {
		return UndergroundTreeElementType.getTreeElementType(object);
	}
	
	@Override
	protected ToolBar createToolBar(Composite parent) {
		ToolBar toolBar=new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		ToolbarUtils.addRadioItems(toolBar,
    			Arrays.asList(MineArcColoringPolicy.DEFAULT, MineArcColoringPolicy.BY_ZONES),
    			Arrays.asList(
    					PlatformImages.getImage("icons/coloringByDefault.png", this),
    					PlatformImages.getImage("icons/coloringByZone.png", this)
    			),
    			Arrays.asList(
    					UndergroundMessages.messages().COLORING_BY_DEFAULT,
    					UndergroundMessages.messages().COLORING_BY_ZONES),
    			Arrays.asList(
    					UndergroundMessages.messages().TOOLTIP__COLORING_BY_DEFAULT,
    					UndergroundMessages.messages().TOOLTIP__COLORING_BY_ZONES),
    			mineArcColoringPolicy,
    			newPolicy -> {
    				mineArcColoringPolicy = newPolicy;
    				if (view != null) {
    					view.updateNecessarily();
    				}
    			});
		
		// Toggling stores showLabels first, so with no scenario only the flag changes. All label
		// objects in the scenario's whole content tree are set visible or hidden through one
		// compound command, which makes the change a single undoable step. With no label objects,
		// nothing is executed and no redraw happens.
		ToolbarUtils.addCheckItem(toolBar,PlatformImages.getImage("/icons/textLabel.png",this) ,
				MineTwinMessages.messages().BUTTON_SHOW_LABELS,MineTwinMessages.messages().TOOLTIP__SHOW_LABELS,
				state -> {
					showLabels=state;
					if (scenarioObservable.getValue() == null)
						return;
					CompoundCommand cc= new CompoundCommand();
					TreeIterator<EObject> alls=scenarioObservable.getValue().eAllContents();
					while (alls.hasNext()) {
						EObject eob=alls.next();
						if (eob instanceof LabelObject) {
							LabelObject l=(LabelObject) eob;
							cc.append(SetCommand.create(CommandsManager.getEditingDomain(),
									l, DatamodelPackage.Literals.LABEL_OBJECT__VISIBLE, 
									showLabels));
						}
					}
					if (!cc.isEmpty()) {
						CommandsManager.getEditingDomain().getCommandStack().execute(cc);
						view.updateNecessarily();
					}		
				}, showLabels);
		return toolBar;
	}

}
