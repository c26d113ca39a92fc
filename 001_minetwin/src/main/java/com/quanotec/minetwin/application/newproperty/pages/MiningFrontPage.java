/*
 * Builds the general-tab property editor for a mining front. Most editors bind to the front's own
 * features, such as density, fragmentation rate, priority, ore type and destinations. Two editors
 * bind through the mine-segment detail observable, so they edit the assigned segment's length
 * (read-only) and mine area. The mine-segment editor also accepts a mine arc picked in the
 * graphical view. action turns that arc into a segment assignment: it reuses a free segment on the
 * arc, or it creates, names and links a new one in a single compound command on the shared editing
 * domain's command stack. Three protected predicates let subclasses hide density, fragmentation
 * rate and ore type.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class MiningFrontPage extends EmfPage<MiningFront> {

	@PageServiceInject
	private DataBindings dataBindings;

	/**
	 * Follows the MINE_SEGMENT reference of whichever front the page's observable holds,
	 * re-targeting when that front or its segment changes; the length and mine-area editors use it
	 * as their container, so they write to the segment rather than to the front.
	 */
	protected IObservableValue<MineSegment> mineSegment = EMFProperties
			.value(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT).observeDetail(observable);

	public MiningFrontPage() {
		super(MiningFront.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	/**
	 * The mine-segment autocomplete offers only segments that have no front or already belong to
	 * the displayed front, so one segment is never shown as assignable to two fronts. Length is
	 * displayed disabled with a refresh button, and its doubleAny validation accepts any double.
	 */
	@Override
	protected void createContentsInternal() {
		// Density
		emfDoubleEditor().feature(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
				.label(MineTwinMessages.messages().MINING_FRONT__DENSITY).validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINING_FRONT__DENSITY).visible(this::getDensityVisible)
				.addButton(new VariationStudyButton<MiningFront>()).create();

		// Fragmentation rate
		emfDoubleEditor().feature(DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE)
				.label(MineTwinMessages.messages().MINING_FRONT__FRAGMENTATION_RATE).validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINING_FRONT__FRAGMENTATION_RATE)
				.visible(this::getFragmentationRateVisibile).addButton(new VariationStudyButton<MiningFront>()).create();

		// Priority
		emfIntegerEditor().feature(DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
				.label(MineTwinMessages.messages().MINING_FRONT__PRIORITY)
				.validationStrategy(ValidationStrategies.integerPositiveWithZero())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINING_FRONT__PRIORITY).create();

		// Unmined passage allowed
		emfBooleanEditor().feature(DatamodelPackage.Literals.MINING_FRONT__UNMINED_PASSAGE_ALLOWED)
				.label(MineTwinMessages.messages().MINING_FRONT__UNMINED_PASSAGE_ALLOWED)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINING_FRONT__UNMINED_PASSAGE_ALLOWED).create();

		separator();

		// Ore type
		emfComboboxEditor(OreType.class)
				.feature(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
				.label(MineTwinMessages.messages().MINING_FRONT__ORE_TYPE)
				.elements(dataBindings.oreTypesObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINING_FRONT__ORE_TYPE)
				.addButton(Buttons.showProperty())
				.visible(this::getOreTypeVisible)
				.create();

		// Mine segment
		emfAutoCompleteEditor(MineSegment.class).feature(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
				.label(MineTwinMessages.messages().MINING_FRONT__MINE_SEGMENT)
				.elements(dataBindings.mineSegmentsObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.filter(ms -> ms.getMiningFront() == null || ms.getMiningFront() == observable.getValue())
				.addButton(Buttons.showProperty())
				.addButton(Buttons.selectEmfElementFromGef()
						.filter(e -> e instanceof MineArc)
						.customAction((feature, target, element) -> {
							// Picks from the graphical view pass only MineArc elements through the
							// filter; the arc is resolved into a segment by action instead of
							// being stored directly in the feature.
							action(feature, (EObject)target, (MineArc)element);
						}))
				.addButton(Buttons.highlight())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINING_FRONT__MINE_SEGMENT)
				.create();

		// Mine segment max available length
		emfDoubleEditor().container(mineSegment).feature(DatamodelPackage.Literals.MINE_SEGMENT__LENGTH)
				.label(MineTwinMessages.messages().MINE_SEGMENT___MAX_AVAILABLE_LENGTH).validationStrategy(ValidationStrategies.doubleAny())
				.tooltip(MineTwinMessages.messages().MINE_SEGMENT___MAX_AVAILABLE_LENGTH)
				.textProperties(TextProperties.newInstance().enable(false)).addButton(Buttons.refresh()).create();

		// Mine area
		emfComboboxEditor(MineArea.class)
				.container(mineSegment)
				.feature(DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA)
				.label(MineTwinMessages.messages().MINE_SEGMENT__MINE_AREA)
				.elements(dataBindings.mineAreasObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__MINE_AREA)
				.create();
		
		// Use only allowed destinations.
		emfBooleanEditor()
				.feature(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__USE_ONLY_ALLOWED_DESTINATIONS)
				.label(MineTwinMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
				.tooltip(MineTwinMessages.messages().USE_ONLY_ALLOWED_DESTINATIONS)
				.create();
	}
	/**
	 * Always true here; protected and overridable so a subclass can hide the ore-type combobox.
	 */
	protected boolean getOreTypeVisible(MiningFront object) {
		return true;
	}

	/**
	 * Always true here; a subclass may override to hide the fragmentation-rate editor.
	 */
	protected boolean getFragmentationRateVisibile(MiningFront object) {
		return true;
	}

	/**
	 * Always true here; a subclass may override to hide the density editor.
	 */
	protected boolean getDensityVisible(MiningFront object) {
		return true;
	}

	/**
	 * Assigns a segment of mineArc to the given feature of tagert, whatever feature the pick
	 * button was bound to. For an arc with segments [S1 (front F), S2 (no front)], S2 is chosen;
	 * for an arc whose segments all have fronts, a new segment is built.
	 */
	protected void action(EStructuralFeature feature, EObject tagert, MineArc mineArc) {
		MineSegment suitableMineSegment = mineArc.getMineSegments().stream()
				.filter(ms -> ms.getMiningFront() == null)
				.findFirst()
				.orElse(null);
		if (suitableMineSegment != null) {
			// Runs through the editing domain's command stack so the assignment can be undone.
			CommandsManager.getEditingDomain()
					.getCommandStack()
					.execute(
							SetCommand.create(
									CommandsManager.getEditingDomain(), 
									tagert, 
									feature, 
									suitableMineSegment));
		} else {
			// Creating segment on the arc
			Scenario scenario = dataBindings.scenarioObservable.getValue();
			// The new segment is detached at this point; its unique name is generated against the
			// scenario before it is added, so the name does not collide with existing objects.
			MineSegment ms = DatamodelFactory.eINSTANCE.createMineSegment();
			String uniqName = UniqNamesManager
					.getInstance().generateUniqName(scenario, ms, MineTwinMessages.messages().OBJECT_MINE_SEGMENT);
			ms.setIdentifier(uniqName);
			
			// Grouping all steps means one undo removes the segment, its area and arc links and
			// the front assignment together.
			CompoundCommand cc = new CompoundCommand();
			
			cc.append(AddCommand
					.create(CommandsManager.getEditingDomain(), 
							scenario, 
							DatamodelPackage.Literals.SCENARIO__MINE_SEGMENTS, 
							ms));
			// Defaults the new segment's mine area to the scenario's first area; with no areas,
			// the segment is left without one.
			if (!scenario.getMineAreas().isEmpty()) {
				cc.append(
						SetCommand.create(
								CommandsManager.getEditingDomain(), 
								ms, 
								DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA, 
								scenario.getMineAreas().get(0)));
			}
			// Links the picked arc to the new segment through the segment's MINE_ARCS list.
			cc.append(AddCommand.create(
					CommandsManager.getEditingDomain(),
					ms,
					DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS,
					mineArc));
			// The front assignment is appended last, after the segment has been added to the
			// scenario's containment list.
			cc.append(
					SetCommand.create(
							CommandsManager.getEditingDomain(), 
							tagert, 
							feature, 
							ms));
			CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		}
	}
}
