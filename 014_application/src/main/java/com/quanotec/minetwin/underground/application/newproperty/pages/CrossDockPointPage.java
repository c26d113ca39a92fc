/*
 * Builds the general tab for a CrossDockPoint with four controls: an inclusion flag, the assigned
 * mine areas as read-only text, the volume, and the nearest suitable ore pass. The page works on
 * observable, the point being shown. Mine areas are changed only through a selection dialog, which
 * applies the difference between the old and new sets as one compound command on the editing
 * domain's command stack. The nearest ore pass lives in nearestOrePassDescriptor. Both updatePage
 * and the refresh button reload it through StopeShortestPathsManager, and the highlight button
 * reads from it.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.ContainerTextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfBooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.ObjectTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.ShortestPathDescriptor;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.StopeShortestPathsManager;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.dialogs.Dialog;

public class CrossDockPointPage extends EmfPage<CrossDockPoint> {

	/**
	 * Display-only string with no model binding; it is rewritten from mineAreasObservable whenever
	 * that list changes.
	 */
	protected IObservableValue<String> mineAreasText = new WritableValue();
	/**
	 * A detail list of observable, so it follows the mine areas of whichever point the page
	 * currently shows. It feeds both the dialog and the display text.
	 */
	private IObservableList<MineArea> mineAreasObservable = EMFProperties.list(UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS).observeDetail(observable);

	/**
	 * Filled by invalidateShortestPath; the ore pass editor, its label format and the highlight
	 * action all read from it.
	 */
	protected ShortestPathDescriptor<OrePass> nearestOrePassDescriptor = new ShortestPathDescriptor<>();

	/**
	 * Provides dataBindings.mineAreasObservable, the candidate mine areas offered in the selection
	 * dialog.
	 */
	@PageServiceInject
	private DataBindings dataBindings;

	@PageServiceInject
	private PagesUtil pagesUtil;
	
	public CrossDockPointPage() {
		super(CrossDockPoint.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<CrossDockPoint> config) {
		config
			.objectTypeName(oreType -> UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT);
	}
	
	@Override
	protected void createContentsInternal() {
		
		emfBooleanEditor()
			.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__INCLUDED)
			.label(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED)
			.create();
		
		// The field is disabled and its handler does nothing, so the button below is the only way
		// to edit the mine areas.
		stringEditor()
			.container(mineAreasText)
			.valueExtractor(cdp -> cdp)
			.label(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
			.validationStrategy(ValidationStrategies.stringAny())
			.handler((d, v) -> {})
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_MINE_AREAS)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(
					Buttons.simpleButton()
					.action((e, v) -> {
						// The dialog receives the candidate list and the point's current mine
						// areas.
						SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<MineArea>(e.display.getActiveShell(), dataBindings.mineAreasObservable, mineAreasObservable);
						if(dialog.open() == Dialog.OK) {
							CompoundCommand cc = new CompoundCommand();
							CrossDockPoint cdp = observable.getValue();
							List<MineArea> selectedMineAreas = dialog.getSelectedObjects();
							// The selection is diffed against the current list. For example, with
							// current {A, B} and selection {B, C}, A is removed, C is added and B
							// is left alone.
							List<MineArea> mineAreasToRemove = cdp.getMineAreas().stream()
									.filter(mf -> !selectedMineAreas.contains(mf)).collect(Collectors.toList());

							List<MineArea> mineAreasToAdd = selectedMineAreas.stream()
									.filter(mf -> !cdp.getMineAreas().contains(mf)).collect(Collectors.toList());
							// Empty diffs are skipped so that no empty Remove or Add command is
							// appended.
							if (!mineAreasToRemove.isEmpty()) {
								cc.append(
										RemoveCommand.create(CommandsManager.getEditingDomain(), cdp,
												UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS,
												mineAreasToRemove));
							}
							if (!mineAreasToAdd.isEmpty()) {
								cc.append(
										AddCommand.create(CommandsManager.getEditingDomain(), cdp,
												UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS, mineAreasToAdd));
							}
							
							// An unchanged selection leaves cc empty and nothing runs, so no no-op
							// step reaches the undo stack. Otherwise the removal and the addition
							// undo together as one step.
							if(!cc.isEmpty()) {
								CommandsManager.getEditingDomain().getCommandStack().execute(cc);
							}
						}
					})
			)
			.create();
			
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME)
			.label(UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CROSS_DOCK_POINT__VOLUME)
			.addButton(new VariationStudyButton())
			.create();
		
		separator();
		
		// Reads the ore pass from the descriptor rather than the model. The label format adds the
		// path length, and with the disabled text and no-op handler the value can only change
		// through the refresh button or a page update.
		objectEditor(OrePass.class)
			.container(nearestOrePassDescriptor.getNearestSuitableDestinationObservable())
			.valueExtractor(cdp -> cdp)
			.label(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
			.format((o, t) -> StopeShortestPathsManager.getNearestDestinationLabel(o, nearestOrePassDescriptor.getNearestSuitableDestinationPathLength()))
			.handler((w, v) -> {})
			.tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(
					Buttons.refresh()
					.action((e, v) -> invalidateShortestPath())
			)
			.addButton(
					Buttons.showProperty()
			)
			.addButton(
				Buttons.highlight()
					.action((e, v) -> {
						// All three values must be present before highlighting, since the
						// descriptor may hold no ore pass or path yet; otherwise the click does
						// nothing.
						if (observable.getValue() != null && 
								nearestOrePassDescriptor.getNearestSuitableDestinationObservable().getValue() != null && 
								nearestOrePassDescriptor.getShortestPath() != null) {
							// Sends a HIGHLIGHT event marking the ore pass and this point, with
							// the connecting path drawn in opaque red.
							eventBroker.send("HIGHLIGHT",
									new HighlightDescriptor()
										.addHighlightedObject(nearestOrePassDescriptor.getNearestSuitableDestinationObservable().getValue(), null)
										.addHighlightedObject(observable.getValue(), null)
										.addHighlightedPath(nearestOrePassDescriptor.getShortestPath(), new Color(1, 0, 0, 1)));
						}
					})
			)	
			.create();
		
		separator();
		
		// Keep the read-only mine areas text in sync with the list
		mineAreasObservable.addListChangeListener(event -> mineAreasText.setValue(Utils.getMineAreasText(mineAreasObservable)));
		// Sets the initial text, because the listener above fires only on later list changes.
		mineAreasText.setValue(Utils.getMineAreasText(mineAreasObservable));
	}
	
	@Override
	public void updatePage() {
		// The superclass update runs first, then the nearest ore pass is recomputed, so the
		// descriptor matches the point now shown.
		super.updatePage();
		invalidateShortestPath();
	}
	
	protected boolean showMaxRelativeStockToAcceptTransporters() {
		return true;
	}
	
	/**
	 * Shared by updatePage and the refresh button. It invalidates the cached path for the current
	 * point and then refreshes nearestOrePassDescriptor from the result.
	 */
	private void invalidateShortestPath() {
		StopeShortestPathsManager.invalidateShortestPathToOrePass(observable.getValue())
			.invalidateOrePassDescriptor(nearestOrePassDescriptor);
	}
}
