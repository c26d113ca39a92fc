/*
 * Builds the property page that edits a stope's advancement type. The page has a read-only length
 * field derived from the stope's begin and end offsets, the type selector inherited from
 * MiningFrontAdvancementTypePage, and one group of editors per advancement type. Each group is
 * visible only while its container observable holds a non-null object. The constructor registers
 * one record per type, each with a factory for the type's model object, plus a record for "not
 * set". createContentsInternal later looks up those records by class to bind each group. The
 * composite cleaning group adds a table of sections. Its toolbar actions add, copy, generate and
 * bulk-edit sections through EMF commands run on the editing domain's command stack, and they
 * share private helpers that make unique section identifiers and copy the stope's material mix
 * onto sections.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.EditMaterialsCompositionDialog;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.dialogs.SelectObjectsDialog;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.MiningFrontAdvancementTypePage;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;

/**
 * Specializes the inherited page for Stope. The inherited observable field holds the stope being
 * shown, and every method here reads the current stope from it.
 */
public class StopeAdvancementTypePage extends MiningFrontAdvancementTypePage<Stope> {

	/**
	 * Column widths for the composite sections table, computed once at class load by scaling
	 * through DisplayUtils.getRelativeSize. They are static and not final, so reassigning one
	 * affects every page built afterwards.
	 */
	protected static int AREA_COLUMN_WIDTH = DisplayUtils.getRelativeSize(70);
	protected static int WELL_DEPTH_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
	protected static int WELLS_COUNT_WIDTH = DisplayUtils.getRelativeSize(80);
	protected static int ORE_TYPE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(120);
	protected static int MATERIAL_MIX_COLUMN_WIDTH = DisplayUtils.getRelativeSize(280);
	protected static int IDENTIFIER_COLUMN_WIDTH = DisplayUtils.getRelativeSize(60);
	protected static int NAME_COLUMN_WIDTH = DisplayUtils.getRelativeSize(50);

	/**
	 * Injected page service supplying the scenario, excavation rule and ore type observables. The
	 * constructor's factory lambdas read it only when they run, not while the constructor
	 * executes, so injection after construction is enough for them.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;

	/**
	 * Passed to every EditMaterialsCompositionDialog this page opens.
	 */
	@PageServiceInject private RedrawRestrictionManager redrawRestrictionManager;

	/**
	 * Holds the stope length shown by the disabled length field. It is a plain WritableValue, not
	 * bound to any model feature, so only updateLength changes it.
	 */
	protected IObservableValue<Double> lengthObservable = new WritableValue<Double>();

	/**
	 * Field initializers run after the superclass constructor returns, so the inherited observable
	 * already exists here. These detail observables follow whichever stope that observable
	 * currently holds.
	 */
	protected IObservableValue<Double> beginOffsetObservable = EMFProperties.
			value(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET).observeDetail(observable);

	protected IObservableValue<Double> endOffsetObservable = EMFProperties.
			value(UndergroundPackage.Literals.STOPE__END_OFFSET).observeDetail(observable);


	/**
	 * Hands the superclass the Stope class and the stope feature that stores the advancement type,
	 * then fills the inherited records list. createAdvancementTypesProperties later looks records
	 * up by class, so each type with an editor group needs a record added here.
	 */
	public StopeAdvancementTypePage() {
		super(Stope.class, UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE);

		// Excavation record. Unlike the other types, its factory builds the object with
		// createExcavationAdvancementType and does not pass cl to the factory. A null cl yields
		// null, matching the other records.
		records.add(new AdvancementTypeRecord<>(
				UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE,
				UndergroundMessages.messages().EXCAVATION,
				ExcavationAdvancementType.class,
				cl -> {
					if (cl == null)
						return null;
					ExcavationAdvancementType t =
							UndergroundFactory.eINSTANCE.createExcavationAdvancementType();
					// Preselects the scenario's first excavation rule only when the list is
					// non-empty. With no rules, the new type has no rule, so
					// excavationRuleObservable stays null and every rule editor built in
					// createExcavationType stays hidden.
					if(!((UndergroundScenario) dataBindings.scenarioObservable.getValue()).getExcavationRules().isEmpty()) {
						t.setExcavationRule(((UndergroundScenario) dataBindings.scenarioObservable.getValue())
								.getExcavationRules().getFirst());
					}
					return t;
				}
		));

		// Cleaning, composite cleaning, backfill and continuous records share one factory shape.
		// Each passes cl to UndergroundFactory.create and returns null when cl is null.
		records.add(new AdvancementTypeRecord<>(
				UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE,
				UndergroundMessages.messages().CLEANING,
				CleaningAdvancementType.class,
				cl -> cl == null ? null :
						UndergroundFactory.eINSTANCE.create(cl)
		));

		records.add(new AdvancementTypeRecord<>(
				UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE,
				UndergroundMessages.messages().COMPOSITE,
				CompositeCleaningAdvancementType.class,
				cl -> cl == null ? null :
						UndergroundFactory.eINSTANCE.create(cl)
		));

		records.add(new AdvancementTypeRecord<>(
				UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE,
				UndergroundMessages.messages().BACKFILL,
				BackfillAdvancementType.class,
				cl -> cl == null ? null :
						UndergroundFactory.eINSTANCE.create(cl)
		));

		records.add(new AdvancementTypeRecord<>(
				UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE,
				UndergroundMessages.messages().CONTINUOUS,
				ContinuousAdvancementType.class,
				cl -> cl == null ? null :
						UndergroundFactory.eINSTANCE.create(cl)
		));

		// The "not set" record has neither an EClass nor a class, and its factory returns null for
		// any input. Null is the value it offers for an advancement type.
		records.add(new AdvancementTypeRecord<>(null,
				UndergroundMessages.messages().NOT_SET, null, cl -> null
		));


		// Recomputes the displayed length whenever either offset value reported by the detail
		// observables changes. Both listeners are needed, because either offset alone alters the
		// difference.
		beginOffsetObservable.addValueChangeListener(event -> updateLength());
		endOffsetObservable.addValueChangeListener(event -> updateLength());
	}

	/**
	 * Matches on the localized display string held by the type combo, so it depends on the combo
	 * values being these same message strings. Only excavation, cleaning and continuous have
	 * pictures; every other type, and null, gives null. The Russian pictures are chosen for the
	 * locale "ru" and its regional forms such as "ru_RU"; any other value gets the English set.
	 */
	protected Image getAdvancementTypeImage(String type) {
		if (type == null)
			return null;

		String nl = Platform.getNL();
		if (nl.equals("ru") || nl.startsWith("ru_")) {
			if (type.equals(UndergroundMessages.messages().EXCAVATION))
				return PlatformImages.getImage("icons/advancementTypeImages/excavationAdvancementTypeRU.png", this);
			else if (type.equals(UndergroundMessages.messages().CLEANING))
				return PlatformImages.getImage("icons/advancementTypeImages/cleaningAdvancementTypeRU.png", this);
			else if (type.equals(UndergroundMessages.messages().CONTINUOUS))
				return PlatformImages.getImage("icons/advancementTypeImages/continuousAdvancementTypeRU.png", this);
		} else {
			if (type.equals(UndergroundMessages.messages().EXCAVATION))
				return PlatformImages.getImage("icons/advancementTypeImages/excavationAdvancementTypeEN.png", this);
			else if (type.equals(UndergroundMessages.messages().CLEANING))
				return PlatformImages.getImage("icons/advancementTypeImages/cleaningAdvancementTypeEN.png", this);
			else if (type.equals(UndergroundMessages.messages().CONTINUOUS))
				return PlatformImages.getImage("icons/advancementTypeImages/continuousAdvancementTypeEN.png", this);
		}
		return null;
	}

	/**
	 * Length is the end offset minus the begin offset, clamped at zero. For example, begin 12.5
	 * and end 40 give 27.5. Swapped offsets, begin 40 and end 12.5, give -27.5 and show 0. With no
	 * stope the value is also 0.
	 */
	protected void updateLength() {
		Stope stope = observable.getValue();
		lengthObservable.setValue(stope == null ?
				0 : Math.max(0, stope.getEndOffset() - stope.getBeginOffset()));
	}

	/**
	 * Lays out the length field and a separator, then the inherited contents, then the per-type
	 * groups. The per-type groups depend on the records the constructor registered.
	 */
	@Override
	protected void createContentsInternal() {

		// Display-only field: the text is disabled, any string passes validation and the handler
		// does nothing, so no edit is written back. Values are shown through Formats twoDecimals.
		stringEditor()
				.container(lengthObservable)
				.valueExtractor(value -> Formats.getDefaultFormats().twoDecimals(value))
				.label(UndergroundMessages.messages().MINE_SEGMENT__LENGTH)
				.validationStrategy(ValidationStrategies.stringAny())
				.handler((s, a) -> {
				})
				.textProperties(TextProperties.newInstance().enable(false))
				.create();

		separator();

		super.createContentsInternal();

		createAdvancementTypesProperties();
	}

	/**
	 * Returns true only for the same three display strings that getAdvancementTypeImage maps to
	 * pictures, so the image section hides exactly when no picture exists. Giving another type a
	 * picture means changing both methods. A null combo value gives false.
	 */
	protected boolean visibleImage() {
		if (typeComboObservable.getValue() == null)
			return false;
		String type = typeComboObservable.getValue();
		if (type.equals(UndergroundMessages.messages().EXCAVATION)
				|| type.equals(UndergroundMessages.messages().CLEANING)
				|| type.equals(UndergroundMessages.messages().CONTINUOUS))
			return true;
		return false;
	}

	/**
	 * Binds each editor group to the observable of the record found by its model class. The image
	 * section comes last: it is driven by the combo's display string through
	 * getAdvancementTypeImage and shown according to visibleImage.
	 */
	protected void createAdvancementTypesProperties() {

		createExcavationType(getRecordByClass(ExcavationAdvancementType.class).getObservable());
		createCleaningType(getRecordByClass(CleaningAdvancementType.class).getObservable());
		createCompositeCleaningType(getRecordByClass(CompositeCleaningAdvancementType.class).getObservable());
		createBackfillType(getRecordByClass(BackfillAdvancementType.class).getObservable());
		createContinousType(getRecordByClass(ContinuousAdvancementType.class).getObservable());

		custom()
				.image(typeComboObservable)
				.imageExtractor(this::getAdvancementTypeImage)
				.create()
				.visible(this::visibleImage)
				.createSection();
	}

	/**
	 * Excavation editors. The length fields and ore fields accept zero through
	 * doublePositiveWithZero, while width and height use doublePositive. Each length field also
	 * has a button that writes the stope length into it via setStopeLength. Editors appear only
	 * when the excavation observable holds an object.
	 */
	protected void createExcavationType(IObservableValue<ExcavationAdvancementType> excavationAdvancementTypeObservable) {
		// Set-length example for this field: a stope with begin offset 10 and end offset 35 gets
		// an empty length of 25 when the button is pressed.
		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton())
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) ->
								setStopeLength(observable,
										excavationAdvancementTypeObservable,
										UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH)))
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) ->
								setStopeLength(observable, excavationAdvancementTypeObservable,
										UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH))
				)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__SCALED_LENGTH)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__SCALED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__SCALED_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) ->
								setStopeLength(observable, excavationAdvancementTypeObservable,
										UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__SCALED_LENGTH))
				)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__SHOTCRETED_LENGTH)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__SHOTCRETED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__SHOTCRETED_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) ->
								setStopeLength(observable, excavationAdvancementTypeObservable,
										UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__SHOTCRETED_LENGTH))
				)
				.create();

		// A boolean flag gets no variation study button and no set-length button, unlike the
		// numeric fields around it.
		emfBooleanEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.label(UndergroundMessages.messages().
						EXCAVATION_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.visible(obj -> obj != null)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) ->
								setStopeLength(observable, excavationAdvancementTypeObservable,
										UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE))
				)
				.create();

		// Ore mass and the well counts get a variation study button but no set-length button; only
		// length-type fields carry that button. The counts are edited as doubles.
		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__WIDTH)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__WIDTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__WIDTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__HEIGHT)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__HEIGHT)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__HEIGHT)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		// The separator shows only while an excavation type exists. It uses the supplier form of
		// visible, because it is not bound to a container.
		custom()
				.addLabel(LabelProperties.separator())
				.visible(() -> excavationAdvancementTypeObservable.getValue() != null)
				.createSection();

		// Offers the scenario's excavation rules, labelled by identifier. The value is stored in
		// the type's excavation rule reference, so changing it swaps which rule the editors below
		// display.
		emfComboboxEditor(ExcavationRule.class)
				.container(excavationAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE)
				.label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE)
				.elements(dataBindings.excavationRulesObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE)
				.addButton(Buttons.showProperty()
				)
				.visible(obj -> obj != null)
				.create();

		// Detail observable of the selected type's rule. It changes when either the type object or
		// its rule reference changes, and it is null if either is missing, which hides every
		// editor bound to it.
		IObservableValue<ExcavationRule> excavationRuleObservable =
				EMFProperties.value(
								UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE)
						.observeDetail(excavationAdvancementTypeObservable);

		// Every rule editor below passes enabled(t -> false), so rule values are shown on this
		// page but cannot be edited from it. Choosing another rule in the combo above is the only
		// rule change available here.
		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH)
				.label(UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_DEPTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__DRILLING_DEPTH)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.addButton(new VariationStudyButton()
				)
				.create();

		// The advancing fraction is a distribution rather than a single number, validated with
		// realDistributionPercentage.
		emfRealDistributionEditor()
				.container(excavationRuleObservable)
				.feature(
						UndergroundPackage.Literals.EXCAVATION_RULE__ADVANCING_FRACTION)
				.label(UndergroundMessages.messages().EXCAVATION_RULE__ADVANCING_FRACTION)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__ADVANCING_FRACTION)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.addButton(
						new VariationStudyButton()
				)
				.validationStrategy(ValidationStrategies.realDistributionPercentage())
				.create();

		emfBooleanEditor()
				.container(excavationRuleObservable)
				.feature(
						UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING)
				.label(UndergroundMessages.messages().
						EXCAVATION_ADVANCEMENT_TYPE__DO_ROOFBOLTING)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__DO_ROOFBOLTING)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfBooleanEditor()
				.container(excavationRuleObservable)
				.feature(
						UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.addButton(new VariationStudyButton()
				)
				.create();

		// Scaling probability and the shotcreted perimeter fraction use doublePercentage, unlike
		// the length and count fields of the rule.
		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__SCALING_PROBABILITY)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__SCALING_PROBABILITY)
				.validationStrategy(ValidationStrategies.doublePercentage())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__SCALING_PROBABILITY)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfBooleanEditor()
				.container(excavationRuleObservable)
				.feature(
						UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__DO_SHOTCRETING)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__DO_SHOTCRETING)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfBooleanEditor()
				.container(excavationRuleObservable)
				.feature(
						UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__SHOTCRETE_THICKNESS)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__SHOTCRETE_THICKNESS)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__SHOTCRETE_THICKNESS)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();

		emfDoubleEditor()
				.container(excavationRuleObservable)
				.feature(UndergroundPackage.Literals.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION)
				.label(UndergroundMessages.messages().
						EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION)
				.validationStrategy(ValidationStrategies.doublePercentage())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION)
				.visible(obj -> obj != null)
				.enabled(t -> false)
				.create();
	}

	/**
	 * Cleaning editors. Area, ring length, wells per ring and well depth use doublePositive.
	 * Cleaned length, length with ore, ore mass and the well counts use doublePositiveWithZero.
	 * Only cleaned length and length with ore carry the set-length button.
	 */
	protected void createCleaningType(IObservableValue<CleaningAdvancementType> cleaningAdvancementTypeObservable) {
		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__SECTION_AREA)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__SECTION_AREA)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__SECTION_AREA)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELLS_PER_RING)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELLS_PER_RING)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELLS_PER_RING)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELL_DEPTH)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELL_DEPTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELL_DEPTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) ->
								setStopeLength(observable, cleaningAdvancementTypeObservable,
										UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH))
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.addButton(
						Buttons.simpleButton()
								.icon(PlatformImages.getImage("icons/setLength.png", this))
								.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
								.action((e, v) ->
										setStopeLength(observable, cleaningAdvancementTypeObservable,
												UndergroundPackage.
														Literals.CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE))
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		// Cycle flag for cleaning. Like its excavation counterpart, it carries no buttons.
		emfBooleanEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.label(UndergroundMessages.messages().
						CLEANING_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.visible(obj -> obj != null)
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(cleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();
	}

	/**
	 * Backfill editors edit three time distributions. Each is validated between 0 and
	 * Double.MAX_VALUE and has a variation study button but no tooltip.
	 */
	protected void createBackfillType(IObservableValue<BackfillAdvancementType> backfillAdvancementTypeObservable) {
		emfRealDistributionEditor()
				.container(backfillAdvancementTypeObservable)
				.feature(
						UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__SETUP_TIME)
				.label(UndergroundMessages.messages().BACKFILL_ADVANCEMENT_TYPE__SETUP_TIME)
				.visible(obj -> obj != null)
				.validationStrategy(ValidationStrategies.realDistributionBetweenValues(0d, Double.MAX_VALUE))
				.addButton(
						new VariationStudyButton()
				)
				.create();

		emfRealDistributionEditor()
				.container(backfillAdvancementTypeObservable)
				.feature(
						UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__BACKFILL_TIME)
				.label(UndergroundMessages.messages().BACKFILL_ADVANCEMENT_TYPE__BACKFILL_TIME)
				.visible(obj -> obj != null)
				.validationStrategy(ValidationStrategies.realDistributionBetweenValues(0d, Double.MAX_VALUE))
				.addButton(
						new VariationStudyButton()
				)
				.create();

		emfRealDistributionEditor()
				.container(backfillAdvancementTypeObservable)
				.feature(
						UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__SOLIDIFICATION_TIME)
				.label(UndergroundMessages.messages().BACKFILL_ADVANCEMENT_TYPE__SOLIDIFICATION_TIME)
				.visible(obj -> obj != null)
				.validationStrategy(ValidationStrategies.realDistributionBetweenValues(0d, Double.MAX_VALUE))
				.addButton(
						new VariationStudyButton()
				)
				.create();
	}

	/**
	 * Continuous editors. Empty length, unbolted length and bolt density accept zero. Width,
	 * thickness, conveyor performance and conveyor speed use doublePositive.
	 */
	protected void createContinousType(IObservableValue<ContinuousAdvancementType> continuousAdvancementTypeObservable) {
		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__WIDTH)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__WIDTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__WIDTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__THICKNESS)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__THICKNESS)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__THICKNESS)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__MAX_UNBOLTED_LENGTH)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__MAX_UNBOLTED_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__MAX_UNBOLTED_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__BOLTS_PER_ROOF_SQUARE_METER)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__BOLTS_PER_ROOF_SQUARE_METER)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__BOLTS_PER_ROOF_SQUARE_METER)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		// Separates the geometry and bolting fields from the conveyor fields, and is shown only
		// while a continuous type exists.
		custom()
				.addLabel(LabelProperties.separator())
				.visible(() -> continuousAdvancementTypeObservable.getValue() != null)
				.createSection();

		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__CONVEYOR_PERFORMANCE)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__CONVEYOR_PERFORMANCE)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__CONVEYOR_PERFORMANCE)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(continuousAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__CONVEYOR_SPEED)
				.label(UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__CONVEYOR_SPEED)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CONTINUOUS_ADVANCEMENT_TYPE__CONVEYOR_SPEED)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();
	}

	/**
	 * Composite cleaning editors. The ring length and ore mass fields reuse the plain cleaning
	 * labels and tooltips. Below them, a table edits the type's sections and offers toolbar
	 * actions that act on the whole section list.
	 */
	protected void createCompositeCleaningType(IObservableValue<CompositeCleaningAdvancementType> compositeCleaningAdvancementTypeObservable) {
		emfDoubleEditor()
				.container(compositeCleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		emfDoubleEditor()
				.container(compositeCleaningAdvancementTypeObservable)
				.feature(UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.label(UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().
						COLUMN_TOOLTIP_CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.visible(obj -> obj != null)
				.addButton(new VariationStudyButton()
				)
				.create();

		custom()
				.addLabel(LabelProperties.separator())
				.visible(() -> compositeCleaningAdvancementTypeObservable.getValue() != null)
				.createSection();

		// The observableFeatures list names one feature per column below, including the material
		// mix and identifier. A column bound to any other feature would need its feature added
		// there as well. Removal uses the table's default action; the other actions are delegated
		// to the handler methods.
		emfTableEditor(Section.class)
				.container(compositeCleaningAdvancementTypeObservable)
				.elementsFeature(
						UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__SECTIONS)
				.columns(tableView -> {
					// Area and well depth columns are shown with two decimals and edited in place
					// with doublePositive validation.
					tableView
							.column(Section::getArea)
							.name(UndergroundMessages.messages().COMPOSITE_ADVANCEMENT_TYPE__AREA)
							.width(AREA_COLUMN_WIDTH)
							.tooltip(UndergroundMessages.messages().
									COLUMN_TOOLTIP_COMPOSITE_ADVANCEMENT_TYPE__AREA)
							.format((v) -> Formats.getDefaultFormats().twoDecimals(v))
							.emfTextEditor()
							.feature(UndergroundPackage.Literals.SECTION__AREA)
							.strategy(ValidationStrategies.doublePositive())
							.build();

					tableView
							.column(Section::getWellDepth)
							.name(UndergroundMessages.messages().COMPOSITE_ADVANCEMENT_TYPE__WELL_DEPTH)
							.width(WELL_DEPTH_COLUMN_WIDTH)
							.tooltip(UndergroundMessages.messages().
									COLUMN_TOOLTIP_COMPOSITE_ADVANCEMENT_TYPE__WELL_DEPTH)
							.format((v) -> Formats.getDefaultFormats().twoDecimals(v))
							.emfTextEditor()
							.feature(UndergroundPackage.Literals.SECTION__WELL_DEPTH)
							.strategy(ValidationStrategies.doublePositive())
							.build();

					// Wells count has no format call and is validated with integerPositive, unlike
					// the double-valued columns.
					tableView
							.column(Section::getWellsCount)
							.name(UndergroundMessages.messages().COMPOSITE_ADVANCEMENT_TYPE__WELLS_COUNT)
							.width(WELLS_COUNT_WIDTH)
							.tooltip(UndergroundMessages.messages().
									COLUMN_TOOLTIP_COMPOSITE_ADVANCEMENT_TYPE__WELLS_COUNT)
							.emfTextEditor()
							.feature(UndergroundPackage.Literals.SECTION__WELLS_COUNT)
							.strategy(ValidationStrategies.integerPositive())
							.build();

					// Ore type column lists the scenario ore types from dataBindings and shows and
					// picks them by identifier.
					tableView
							.column(Section::getOreType)
							.name(UndergroundMessages.messages().COMPOSITE_ADVANCEMENT_TYPE__ORE_TYPE)
							.width(ORE_TYPE_COLUMN_WIDTH)
							.format(IdentifiedObject::getIdentifier)
							.tooltip(UndergroundMessages.messages().
									COLUMN_TOOLTIP_COMPOSITE_ADVANCEMENT_TYPE__ORE_TYPE)
							.emfComboEditor()
							.elements(dataBindings.oreTypesObservable)
							.feature(UndergroundPackage.Literals.SECTION__ORE_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
							.build();

					// The material mix column shows each record as its material identifier
					// followed by the fraction in parentheses, joined by ", ". For example,
					// records for materials A and B show "A (p1), B (p2)", with p1 and p2
					// formatted by Formats percent. A record without a material shows " (p)". The
					// cell is edited through a button, not in place.
					tableView
							.column(Section::getMaterialMix)
							.name(UndergroundMessages.messages().SECTION__MATERIAL_MIX)
							.width(MATERIAL_MIX_COLUMN_WIDTH)
							.tooltip(UndergroundMessages.messages()
									.COLUMN_TOOLTIP_SECTION__MATERIAL_MIX)
							.format(mm -> mm.stream()
									.map(mcr -> (mcr.getMaterial() == null ? "" :
											mcr.getMaterial().getIdentifier()) + " (" +
											Formats.getDefaultFormats().percent(mcr.getFraction()) + ")")
									.collect(Collectors.joining(", ")))
							.buttonActionEditor()
							.handler(section -> {
								// Opens the mix dialog for the row's own section.
								handleEditMaterialMixButton(section, tableView);
							})
							.build();

					// List of sections of the same composite type, given to the identifier column
					// as its elements.
					IObservableList<Section> sectionsObservable = EMFProperties.
							list(UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__SECTIONS).
							observeDetail(compositeCleaningAdvancementTypeObservable);

					tableView
							.column(IdentifiedObject::getIdentifier)
							.name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
							.width(IDENTIFIER_COLUMN_WIDTH)
							.emfTextIdEditor()
							.elements(sectionsObservable)
							.idFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
							.build();

				})
				.observableFeatures(
						UndergroundPackage.Literals.SECTION__AREA,
						UndergroundPackage.Literals.SECTION__WELL_DEPTH,
						UndergroundPackage.Literals.SECTION__WELLS_COUNT,
						UndergroundPackage.Literals.SECTION__ORE_TYPE,
						DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER
				)
				.toolbar()
				.customAddElementAction(
						(table) -> {
							// Returns the section created by handleAddButton, which goes through
							// the command stack.
							return handleAddButton(compositeCleaningAdvancementTypeObservable);
						})
				.customCopyElementAction((table, section) -> {
					// The row argument is not used; handleCopyButton reads the first selected row
					// from the table itself.
					return handleCopyButton(table);
				})
				.defaultRemoveElementAction()
				.customToolItem(ToolItems.customToolItem()
						.icon(PlatformImages.getImage("icons/generate.png", this))
						.tooltip(UndergroundMessages.messages().GENERATE_SECTIONS)
						.handler((table, section) -> {
							// Rebuilds the section list to fit the stope length; see
							// handleGenerateButton.
							handleGenerateButton(compositeCleaningAdvancementTypeObservable);
						}))
				.customToolItem(ToolItems.<Section>customToolItem()
						.icon(PlatformImages.getImage("icons/oreType.png", this))
						.tooltip(UndergroundMessages.messages().SET_ORE_TYPES)
						.handler((table, section) -> {
							// Sets one chosen ore type on every section of this type.
							handleSetOreTypeButton(compositeCleaningAdvancementTypeObservable, table);
						}))
				.customToolItem(ToolItems.<Section>customToolItem()
						.icon(PlatformImages.getImage("icons/pencil.png", this))
						.tooltip(MineTwinMessages.messages().SET_MATERIAL_MIX)
						.handler((table, section) -> {
							// Applies one material mix, edited on the first section, to every
							// section of this type.
							handleSetMaterialMixButton(compositeCleaningAdvancementTypeObservable, table);
						}))
				.end()
				.visible(obj -> obj != null)
				.create();
	}

	/**
	 * Writes end offset minus begin offset into the given feature through a SetCommand, so the
	 * change can be undone. It does nothing when the stope or the advancement type is absent.
	 * Unlike updateLength, the difference is not clamped: begin 40 and end 12.5 write -27.5.
	 */
	protected void setStopeLength(IObservableValue<Stope> stopeObservable,
								  IObservableValue<? extends EObject> advancementTypeObservable,
								  EStructuralFeature attribute) {
		if (stopeObservable.getValue() != null && advancementTypeObservable.getValue() != null)
			CommandsManager.getEditingDomain().getCommandStack().execute(SetCommand.create(
					CommandsManager.getEditingDomain(), advancementTypeObservable.getValue(), attribute,
					stopeObservable.getValue().getEndOffset() - stopeObservable.getValue().getBeginOffset()
			));
	}

	/**
	 * Opens the composition dialog on a single section. The dialog is given the current stope's
	 * scenario, a supplier of new MaterialMixRecord objects and the section's current mix.
	 */
	protected void handleEditMaterialMixButton(Section section, Table<Section> tableView) {
		new EditMaterialsCompositionDialog<Section, MaterialMixRecord>(
				tableView.getTable().getShell(), redrawRestrictionManager,observable.getValue().getScenario(),
				section, () -> DatamodelFactory.eINSTANCE.createMaterialMixRecord(),
				section.getMaterialMix()).open();
	}

	/**
	 * Creates one section under the composite type through an AddCommand wrapped in a compound
	 * command. The section's setup is appended to the same compound cc that holds the add command,
	 * and then cc runs on the stack. The return value is the object the add command holds.
	 */
	protected Section handleAddButton(IObservableValue<CompositeCleaningAdvancementType> compositeCleaningAdvancementTypeObservable) {
		CompoundCommand cc = new CompoundCommand();
		AddCommand<Section> addCommand = CommandFactory.create(
				UndergroundMessages.messages().OBJECT_SECTION,
				compositeCleaningAdvancementTypeObservable.getValue(),
				() -> {
					Section section = UndergroundFactory.eINSTANCE.createSection();
					// The new section takes the scenario's first ore type only when the scenario
					// has any; otherwise it keeps the factory default.
					if (!dataBindings.scenarioObservable.getValue().getOreTypes().isEmpty()) {
						section.setOreType(dataBindings.scenarioObservable.getValue().getOreTypes().get(0));
					}
					// A fresh section has an empty mix, so only add commands are appended here,
					// one per record of the stope's mix. A stope with two records gives two adds.
					generateMaterialMix(cc, section, observable.getValue());
					return section;
				}
		);
		cc.append(addCommand);
		CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		return addCommand.getObject();
	}

	/**
	 * Copies the first selected section through CommandFactory.copy and returns the copy. It
	 * returns null when no stope is shown or nothing is selected, since getFirstElement is null
	 * for an empty selection.
	 */
	protected Section handleCopyButton(Table<Section> tableView) {
		Stope stope = observable.getValue();
		Section section = (Section) ((IStructuredSelection) tableView.getSelection()).getFirstElement();
		if (stope != null && section != null) {
			// Gathers the sections of every composite cleaning type in every stope of the scenario
			// and passes them to the copy command.
			List<Section> nameableSections = stope.getScenario().getStopes().stream()
					.filter(s -> s.getAdvancementType() instanceof CompositeCleaningAdvancementType)
					.map(s -> (CompositeCleaningAdvancementType) s.getAdvancementType())
					.flatMap(s -> s.getSections().stream())
					.collect(Collectors.toList());
			AddCommand<Section> addCommand = CommandFactory.copy(section, true, true, nameableSections);
			CommandsManager.getEditingDomain().getCommandStack().execute(addCommand);
			return addCommand.getObject();
		}
		return null;
	}

	/**
	 * Sets every section's material mix to one mix. The user edits that mix in a dialog seeded
	 * with the first section's records; on OK, each section's old records are removed and copies
	 * of the new ones are added in a single compound. It does nothing without a stope, a composite
	 * type or at least one section. The table is refreshed whether or not the dialog is confirmed.
	 */
	protected void handleSetMaterialMixButton(IObservableValue<CompositeCleaningAdvancementType> compositeCleaningAdvancementTypeObservable,
											  Table<Section> tableView) {
		Stope stope = observable.getValue();
		CompositeCleaningAdvancementType at =
				compositeCleaningAdvancementTypeObservable.getValue();
		if (stope != null && at != null && !at.getSections().isEmpty()) {
			Section firstSection = at.getSections().get(0);
			List<MaterialMixRecord> newMaterialMix = new ArrayList<>();
			EditMaterialsCompositionDialog<Section, MaterialMixRecord> dialog =
					new EditMaterialsCompositionDialog<Section, MaterialMixRecord>(
							tableView.getTable().getShell(), redrawRestrictionManager,observable.getValue().getScenario(),
							firstSection, () -> DatamodelFactory.eINSTANCE.createMaterialMixRecord(),
							firstSection.getMaterialMix()) {
						@Override
						protected void okPressed() {
							// The resulting records must be captured before super.okPressed,
							// because the JFace dialog closes there. An empty result leaves
							// newMaterialMix empty, so confirming it clears every section's mix.
							ResultData<MaterialMixRecord> res = createMaterialMix();
							if (!res.result().isEmpty())
								newMaterialMix.addAll(res.result());
							super.okPressed();
						}
					};
			if (dialog.open() == Window.OK) {
				CompoundCommand cc = new CompoundCommand();
				List<Section> nameableSections = stope.getScenario().getStopes().stream()
						.filter(s -> s.getAdvancementType() instanceof CompositeCleaningAdvancementType)
						.map(s -> (CompositeCleaningAdvancementType) s.getAdvancementType())
						.flatMap(s -> s.getSections().stream())
						.collect(Collectors.toList());
				// Example: three sections with existing mixes and two new records give three
				// removes and six adds, all in one undoable compound.
				for (int i = 0; i < at.getSections().size(); i++) {
					Section section = at.getSections().get(i);
					// Sections with a null or empty identifier get a generated one. This is set
					// directly on the section, not through cc, so undoing the compound leaves it
					// in place.
					if (section.getIdentifier() == null || section.getIdentifier().isEmpty()) {
						String identifier = generateUniqSectionID(section, at, nameableSections);
						section.setIdentifier(identifier);
					}
					if (!section.getMaterialMix().isEmpty()) {
						cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), section,
								DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX,
								section.getMaterialMix()));
					}
					for (MaterialMixRecord record : newMaterialMix) {
						// Each section gets its own copy, because a contained EObject can belong
						// to only one container. copyReferences keeps the copies pointing at the
						// same material objects as the dialog's records.
						EcoreUtil.Copier c = new EcoreUtil.Copier();
						MaterialMixRecord copy = (MaterialMixRecord) c.copy(record);
						c.copyReferences();
						cc.append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), section,
								DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX,
								copy
						));
					}
				}
				// Executes only if something was appended, so no empty command lands on the undo
				// stack.
				if (!cc.isEmpty())
					CommandsManager.getEditingDomain().getCommandStack().execute(cc);
			}
			tableView.refresh();
		}
	}

	/**
	 * Sets one ore type on every section of the composite type. With no ore types in the scenario
	 * it shows an error and returns. Otherwise a single-selection dialog with nothing preselected
	 * picks the type, and all changes run in one compound command.
	 */
	protected void handleSetOreTypeButton(IObservableValue<CompositeCleaningAdvancementType> compositeCleaningAdvancementTypeObservable,
										  Table<Section> tableView) {
		Stope stope = observable.getValue();
		CompositeCleaningAdvancementType at = compositeCleaningAdvancementTypeObservable.getValue();
		List<OreType> oreTypes = stope.getScenario().getOreTypes();
		if (oreTypes.isEmpty()) {
			Utils.showErrorMessage(tableView.getTable().getShell(), UndergroundMessages.messages().NO_ORE_TYPES_FOUND);
		} else {
			if (stope != null && at != null) {
				SelectIdentifiedObjectsDialog<OreType> dialog = new SelectIdentifiedObjectsDialog<OreType>(
						tableView.getTable().getShell(), stope.getScenario().getOreTypes(),
						Collections.emptyList(), SelectObjectsDialog.SelectionType.SINGLE_SELECTION);
				if (dialog.open() == Window.OK) {
					// Confirming with nothing selected yields null, which then clears the ore type
					// of every section that has one.
					OreType selectedOreType = dialog.getSelectedObjects().isEmpty() ?
							null : dialog.getSelectedObjects().get(0);
					CompoundCommand cc = new CompoundCommand();
					for (int i = 0; i < at.getSections().size(); i++) {
						Section section = at.getSections().get(i);
						// Identity comparison suffices for EMF objects. Skipping sections that
						// already hold the chosen type keeps the compound empty when nothing
						// changes, so nothing is executed.
						if (section.getOreType() != selectedOreType) {
							cc.append(SetCommand.create(CommandsManager.getEditingDomain(), section,
									UndergroundPackage.Literals.SECTION__ORE_TYPE, selectedOreType));
						}
					}
					if (!cc.isEmpty())
						CommandsManager.getEditingDomain().getCommandStack().execute(cc);
				}
			}
		}
	}

	/**
	 * Rebuilds the composite type's sections to match the stope. sectionsCount is the floor of
	 * com.quanotec.utils.Utils.zidz applied to the stope length and the drilling ring length; for
	 * example, a result of 4.8 gives 4 sections. Sections beyond that count are removed and
	 * missing ones are created, and everything runs in one compound command.
	 */
	protected void handleGenerateButton(IObservableValue<CompositeCleaningAdvancementType> compositeCleaningAdvancementTypeObservable) {
		Stope stope = observable.getValue();
		CompositeCleaningAdvancementType at =
				compositeCleaningAdvancementTypeObservable.getValue();
		if (stope != null && at != null) {
			int sectionsCount = (int) Math.floor(com.quanotec.utils.Utils.zidz(
					stope.getEndOffset() - stope.getBeginOffset(), at.getDrillingRingLength()));
			CompoundCommand cc = new CompoundCommand();
			// Scenario-wide section list used for identifier generation. New sections are appended
			// to it as they are created.
			List<Section> nameableSections = stope.getScenario().getStopes().stream()
					.filter(s -> s.getAdvancementType() instanceof CompositeCleaningAdvancementType)
					.map(s -> (CompositeCleaningAdvancementType) s.getAdvancementType())
					.flatMap(s -> s.getSections().stream())
					.collect(Collectors.toList());
			// NaN marks "no existing section". If the type has no sections, the new ones keep
			// their factory defaults instead of copying area, well depth and wells count.
			double existedSectionArea = Double.NaN;
			double existedSectionWellsDepth = Double.NaN;
			int existedSectionWellsCount = 0;
			// Every existing section is assigned the result of generateUniqSectionID, directly and
			// outside the compound. Its empty mix is filled from the stope, and sections at index
			// sectionsCount or above get a remove command.
			for (int i = 0; i < at.getSections().size(); i++) {
				Section section = at.getSections().get(i);
				String identifier = generateUniqSectionID(section, at, nameableSections);
				section.setIdentifier(identifier);
				// Only the first section supplies the defaults that new sections copy.
				if (i == 0) {
					existedSectionArea = section.getArea();
					existedSectionWellsDepth = section.getWellDepth();
					existedSectionWellsCount = section.getWellsCount();
				}
				if (section.getMaterialMix().isEmpty())
					generateMaterialMix(cc, section, stope);
				if (i >= sectionsCount) {
					cc.append(CommandFactory.remove(section, false));
				}
			}
			// at.getSections().size() is still the original count here, because the removals above
			// are only appended, not executed. For example, three existing sections and a count of
			// 5 create sections at index 3 and 4; a count of 2 removes index 2 and creates none.
			for (int sectionIndex = at.getSections().size(); sectionIndex < sectionsCount; sectionIndex++) {
				// Final copies are needed because the loop above reassigns the existed values, and
				// a lambda can capture only effectively final locals.
				final double defaultArea = existedSectionArea;
				final double defaultWellsDepth = existedSectionWellsDepth;
				final int defaultWellsCount = existedSectionWellsCount;
				cc.append(CommandFactory.create(at, () -> {
					Section newSection = UndergroundFactory.eINSTANCE.createSection();
					String newIdentifier = generateUniqSectionID(newSection, at, nameableSections);
					newSection.setIdentifier(newIdentifier);
					if (!Double.isNaN(defaultArea) && !Double.isNaN(defaultWellsDepth)) {
						newSection.setArea(defaultArea);
						newSection.setWellDepth(defaultWellsDepth);
						newSection.setWellsCount(defaultWellsCount);
					}
					// A fresh section has no records, so this appends only add commands that copy
					// the stope's mix.
					generateMaterialMix(cc, newSection, stope);
					// Adding the new section to the list lets the next generated identifier take
					// it into account.
					nameableSections.add(newSection);
					return newSection;
				}));
			}
			if (!cc.isEmpty())
				CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		}
	}

	/**
	 * Asks the UniqNamesManager singleton for a name based on the OBJECT_SECTION message. It
	 * passes the composite type, the section and the extra sections list, so other stopes'
	 * sections count when the name is checked for uniqueness.
	 */
	private String generateUniqSectionID(Section section,
										 CompositeCleaningAdvancementType compositeCleaningAdvancementType,
										 List<Section> additinalSections) {
		return UniqNamesManager.getInstance().generateUniqName(UndergroundMessages.messages().OBJECT_SECTION,
				compositeCleaningAdvancementType, section, additinalSections);
	}

	/**
	 * Appends commands, without executing them, that replace a section's mix with copies of the
	 * stope's records. A non-empty mix first gets one remove command for all its records. Then
	 * each stope record yields a new record with the same fraction and the same material
	 * reference. For example, a section with one old record and a stope with two records gets one
	 * remove and two adds; a stope with no records leaves the section empty. The caller executes
	 * cc.
	 */
	private void generateMaterialMix(CompoundCommand cc, Section section, Stope stope) {
		if (!section.getMaterialMix().isEmpty()) {
			cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), section,
					DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX,
					section.getMaterialMix()));
		}
		for (MaterialMixRecord materialContainmentRecord : stope.getMaterialMix()) {
			MaterialMixRecord sectionMaterialMixRecord = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
			sectionMaterialMixRecord.setFraction(materialContainmentRecord.getFraction());
			sectionMaterialMixRecord.setMaterial(materialContainmentRecord.getMaterial());
			cc.append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), section,
					DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX,
					sectionMaterialMixRecord));
		}
	}
}
