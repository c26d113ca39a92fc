/*
 * Builds the general-tab property page for an ore pass. Its editors cover the included and chute
 * flags, volume, mine areas and the mined ore recognition rule, plus three read-only "nearest
 * suitable" fields. Those three fields read from ShortestPathDescriptor fields, which
 * StopeShortestPathsManager fills through invalidateShortestPath. That method runs on every
 * updatePage and from each refresh button. Mine areas are changed only through a selection dialog
 * that runs one compound command. A list listener keeps a comma-joined text of the ore pass's mine
 * areas in step with the model.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.ContainerTextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfBooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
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
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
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

public class OrePassPage extends EmfPage<OrePass> {
	
	/**
	 * A detail observable of the page's observable, so it follows whichever ore pass the page
	 * shows. It is both the dialog's second argument and the source for mineAreasText.
	 */
	private IObservableList<MineArea> orePassMineAreasObservable = EMFProperties
		.<MineArea>list(UndergroundPackage.Literals.ORE_PASS__MINE_AREAS).observeDetail(observable);
	/**
	 * Display-only text for the mine areas field, written only by the list listener and the
	 * initial fill at the end of createContentsInternal.
	 */
	private IObservableValue<String> mineAreasText = new WritableValue<String>();
	/**
	 * Each descriptor supplies a destination observable, a path length for the label, and a path
	 * for highlighting; invalidateShortestPath passes each one to its matching invalidate call.
	 */
	private ShortestPathDescriptor<CrossDockPoint> nearestInboundCrossDockPointDescriptor = new ShortestPathDescriptor<>();
	private ShortestPathDescriptor<OrePass> nearestDownstreamOrePassDescriptor = new ShortestPathDescriptor<>();
	private ShortestPathDescriptor<OrePass> nearestInboundOrePassDescriptor = new ShortestPathDescriptor<>();
	/**
	 * Supplies the full mineAreasObservable offered as candidates in the mine area dialog.
	 */
	@PageServiceInject
	private DataBindings dataBindings;
	@PageServiceInject
	private PagesUtil pagesUtil;

	public OrePassPage() {
		super(OrePass.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<OrePass> pageConfiguration) {
		pageConfiguration
			.objectTypeName(oreType -> UndergroundMessages.messages().OBJECT_ORE_PASS);
	}

	@Override
	protected void createContentsInternal() {
		
		emfBooleanEditor().feature(UndergroundPackage.Literals.ORE_PASS__INCLUDED)
			.label(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED)
		.create();
		
		emfBooleanEditor().feature(UndergroundPackage.Literals.ORE_PASS__HAS_CHUTE)
			.label(UndergroundMessages.messages().ORE_PASS__HAS_CHUTE)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS__HAS_CHUTE)
		.create();
		
		// The text field is disabled and its handler does nothing, so the button below is the only
		// way to change mine areas from this page.
		stringEditor()
			.container(mineAreasText).valueExtractor(cdp -> cdp)
			.label(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
			.validationStrategy(ValidationStrategies.stringAny())
			.handler((da, str) -> {
			})
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(Buttons.simpleButton()
				.action((e, v) -> {
					// The dialog gets the candidate list from dataBindings and this ore pass's own
					// mine area list, passed through a raw IObservableList cast.
					SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<>(
						e.display.getActiveShell(), dataBindings.mineAreasObservable, (IObservableList)orePassMineAreasObservable);
					// Any result other than OK leaves the model untouched.
					if (dialog.open() == Dialog.OK) {
						CompoundCommand cc = new CompoundCommand();
						OrePass orePass = this.observable.getValue();
						List<MineArea> selectedMineAreas = (List)dialog.getSelectedObjects();
						// Both differences are taken against the live list before any command
						// runs. For example, current [A, B] and selection [B, C] give remove [A]
						// and add [C].
						List<MineArea> mineAreasToRemove = (List)orePass.getMineAreas().stream().filter(mf -> !selectedMineAreas.contains(mf)).collect(Collectors.toList());
						List<MineArea> mineAreasToAdd = (List)selectedMineAreas.stream().filter(mf -> !orePass.getMineAreas().contains(mf)).collect(Collectors.toList());
						// Empty lists are skipped, so no no-op remove or add command is appended.
						if (!mineAreasToRemove.isEmpty()) {
							cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), orePass, UndergroundPackage.Literals.ORE_PASS__MINE_AREAS, mineAreasToRemove));
						}
						if (!mineAreasToAdd.isEmpty()) {
							cc.append(AddCommand.create(CommandsManager.getEditingDomain(), orePass, UndergroundPackage.Literals.ORE_PASS__MINE_AREAS, mineAreasToAdd));
						}
						// Both changes go in one compound command on the editing domain's stack,
						// so they form one undoable step; an unchanged selection executes nothing.
						if (!cc.isEmpty()) {
							CommandsManager.getEditingDomain().getCommandStack().execute(cc);
						}
					}
				})
			)
		.create();

		// Stores the ore pass volume; the positive-double strategy rejects zero and negatives.
		emfDoubleEditor().feature(UndergroundPackage.Literals.ORE_PASS__VOLUME)
			.label(UndergroundMessages.messages().ORE_PASS_CAPACITY)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ORE_PASS_CAPACITY)	
			.addButton(new VariationStudyButton())
		.create();
		
		separator();
		
		// Read-only view of the nearest inbound cross dock point; the label formatter appends the
		// descriptor's current path length to the destination.
		objectEditor(CrossDockPoint.class)
			.container(nearestInboundCrossDockPointDescriptor.getNearestSuitableDestinationObservable()).valueExtractor(cdp -> cdp)
			.label(UndergroundMessages.messages().NEAREST_SUITABLE_CROSS_DOCK_POINT)
			.format((cdp, cdp1) -> StopeShortestPathsManager.getNearestDestinationLabel(cdp, nearestInboundCrossDockPointDescriptor
				.getNearestSuitableDestinationPathLength()))
			.handler((cdp, cdp1) -> {
			})
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_NEAREST_SUITABLE_CROSS_DOCK_POINT)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(Buttons.refresh().action((e, v) -> invalidateShortestPath()))
			.addButton(Buttons.showProperty())
			.addButton(Buttons.highlight()
				.action((e, v) -> {
					// Highlighting needs a shown ore pass, a found destination and a computed
					// path; if any is null the click does nothing.
					if (observable.getValue() == null
						|| nearestInboundCrossDockPointDescriptor.getNearestSuitableDestinationObservable().getValue() == null
						|| nearestInboundCrossDockPointDescriptor.getShortestPath() == null) {
						return;
					}
					// Sends the destination, the ore pass and the path, drawn in opaque red, as
					// one HIGHLIGHT event.
					eventBroker.send("HIGHLIGHT", new HighlightDescriptor()
						.addHighlightedObject(
							nearestInboundCrossDockPointDescriptor.getNearestSuitableDestinationObservable().getValue(), null)
						.addHighlightedObject(observable.getValue(), null)
						.addHighlightedPath(nearestInboundCrossDockPointDescriptor.getShortestPath(), new Color(1, 0, 0, 1))
				);
				})
			)
		.create();	
		
		// Same layout and highlight guard as above, but bound to nearestInboundOrePassDescriptor.
		objectEditor(OrePass.class)
			.container(nearestInboundOrePassDescriptor.getNearestSuitableDestinationObservable()).valueExtractor(cdp -> cdp)
			.label(UndergroundMessages.messages().NEAREST_SUITABLE_INBOUND_ORE_PASS)
			.format((cdp, cdp1) -> StopeShortestPathsManager.getNearestDestinationLabel(cdp, nearestInboundOrePassDescriptor
				.getNearestSuitableDestinationPathLength()))
			.handler((cdp, cdp1) -> {
			})
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_NEAREST_SUITABLE_INBOUND_ORE_PASS)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(Buttons.refresh().action((e, v) -> invalidateShortestPath()))
			.addButton(Buttons.showProperty())
			.addButton(Buttons.highlight()
				.action((e, v) -> {
					if (observable.getValue() == null
						|| nearestInboundOrePassDescriptor.getNearestSuitableDestinationObservable().getValue() == null
						|| nearestInboundOrePassDescriptor.getShortestPath() == null) {
						return;
					}
					eventBroker.send("HIGHLIGHT", new HighlightDescriptor()
						.addHighlightedObject(
							nearestInboundOrePassDescriptor.getNearestSuitableDestinationObservable().getValue(), null)
						.addHighlightedObject(observable.getValue(), null)
						.addHighlightedPath(nearestInboundOrePassDescriptor.getShortestPath(), new Color(1, 0, 0, 1))
					);
				})
			)
		.create();
		
		// Same again for nearestDownstreamOrePassDescriptor, whose value is also an OrePass.
		objectEditor(OrePass.class)
			.container(nearestDownstreamOrePassDescriptor.getNearestSuitableDestinationObservable()).valueExtractor(cdp -> cdp)
			.label(UndergroundMessages.messages().NEAREST_SUITABLE_DOWNSTREAM_ORE_PASS)
			.format((cdp, cdp1) -> StopeShortestPathsManager.getNearestDestinationLabel(cdp, nearestDownstreamOrePassDescriptor
				.getNearestSuitableDestinationPathLength()))
			.handler((cdp, cdp1) -> {
			})
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_NEAREST_SUITABLE_DOWNSTREAM_ORE_PASS)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(Buttons.refresh().action((e, v) -> invalidateShortestPath()))	
			.addButton(Buttons.showProperty())
			.addButton(Buttons.highlight()
				.action((e, v) -> {
					if (observable.getValue() == null
						|| nearestDownstreamOrePassDescriptor.getNearestSuitableDestinationObservable().getValue() == null
						|| nearestDownstreamOrePassDescriptor.getShortestPath() == null) {
						return;
					}
					eventBroker.send("HIGHLIGHT", new HighlightDescriptor()
						.addHighlightedObject(
							nearestDownstreamOrePassDescriptor.getNearestSuitableDestinationObservable().getValue(), null)
						.addHighlightedObject(observable.getValue(), null)
						.addHighlightedPath(nearestDownstreamOrePassDescriptor.getShortestPath(), new Color(1, 0, 0, 1))
					);
				})
			)
		.create();
		
		separator();

		// Offers every MinedOreRecognitionRule value, shown via Utils.getMiningTypeDescription;
		// the section is visible only when the node is an OrePass.
		emfEnumEditor(MinedOreRecognitionRule.class).feature(DatamodelPackage.Literals.ORE_FLOW_DESTINATION__MINED_ORE_RECOGNITION_RULE)
			.label(UndergroundMessages.messages().MINED_ORE_RECOGNITION_RULE)
			.elements(MinedOreRecognitionRule.values())
			.format((oP, rule) -> Utils.getMiningTypeDescription(rule))
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_MINED_ORE_RECOGNITION_RULE)
			.visible(node -> node instanceof OrePass)
		.create();
		separator();

		// Every list change rebuilds the whole text from identifiers; areas "N1" and "S2" give
		// "N1, S2", and an empty list gives an empty string.
		orePassMineAreasObservable
			.addListChangeListener((e) -> {
				mineAreasText.setValue(orePassMineAreasObservable.stream().map(mineArea -> mineArea.getIdentifier())
					.collect(Collectors.joining(", ")));
			});
		// The listener reacts only to later changes, so the text is filled once here for the ore
		// pass already shown.
		mineAreasText.setValue(orePassMineAreasObservable.stream().map(mineArea -> mineArea.getIdentifier())
			.collect(Collectors.joining(", ")));
	}

	@Override
	public void updatePage() {
		// The base update runs first, then the nearest-destination descriptors are refreshed for
		// the ore pass now shown.
		super.updatePage();
		invalidateShortestPath();
	}

	protected void invalidateShortestPath() {
		// Each call takes the current ore pass and writes its result into one descriptor; the
		// inbound and downstream ore pass calls use the same invalidateOrePassDescriptor method on
		// different descriptors, so swapping them would mix up the two fields.
		StopeShortestPathsManager.invalidateShortestPathToInboundCrossDockPoint(observable.getValue())
			.invalidateCrossDockPointDescriptor(nearestInboundCrossDockPointDescriptor);
		StopeShortestPathsManager.invalidateShortestPathToInboundOrePass(observable.getValue())
			.invalidateOrePassDescriptor(nearestInboundOrePassDescriptor);
		StopeShortestPathsManager.invalidateShortestPathToDownstreamOrePass(observable.getValue())
			.invalidateOrePassDescriptor(nearestDownstreamOrePassDescriptor);
	}
	
}
