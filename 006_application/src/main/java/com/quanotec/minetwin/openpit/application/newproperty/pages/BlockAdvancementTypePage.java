/*
 * Builds the property page for an open-pit Block that lets the user pick how the block advances
 * and edit the parameters of the chosen kind. The constructor adds five entries to the inherited
 * records list, each pairing a model class with its display label and a factory lambda; the last
 * entry has no class and creates nothing. createContentsInternal lays out a read-only mine segment
 * length field, then the inherited content, then one editor group per advancement kind, each bound
 * to that kind's record observable and shown only while it holds an object, followed by a picture
 * chosen from the combo's label text. The "set maximum length" buttons go through setLength, which
 * copies the segment length into one feature through an undoable EMF SetCommand.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.MiningFrontAdvancementTypePage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.InitialAdvancementState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.graphics.Image;

/**
 * The type argument Block fixes the model type of the inherited observable, so
 * observable.getValue() in setLength returns a Block.
 */
public class BlockAdvancementTypePage extends MiningFrontAdvancementTypePage<Block> {

	public BlockAdvancementTypePage() {
		// Hands the superclass the Block class and the feature that stores the block's advancement
		// type; the records added below list the values offered for that feature.
		super(Block.class, OpenpitPackage.Literals.BLOCK__ADVANCEMENT_TYPE);

		// Each record holds the EClass, the localized label, the Java class and a factory; the
		// factory returns null for a null EClass and otherwise casts the object OpenpitFactory
		// creates for that EClass.
		records.add(new AdvancementTypeRecord<>(
				OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE,
				OpenPitMessages.messages().WHOLE_BLOCK,
				WholeBlockAdvancementType.class,
				cl -> cl == null ? null : (WholeBlockAdvancementType)OpenpitFactory.eINSTANCE.create(cl)));
		records.add(new AdvancementTypeRecord<>(
				OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE,
				OpenPitMessages.messages().FRONT,
				FrontAdvancementType.class,
				cl -> cl == null ? null : (FrontAdvancementType)OpenpitFactory.eINSTANCE.create(cl)));
		records.add(new AdvancementTypeRecord<>(
				OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE,
				OpenPitMessages.messages().TOP_SURFACE,
				TopSurfaceAdvancementType.class,
				cl -> cl == null ? null : (TopSurfaceAdvancementType)OpenpitFactory.eINSTANCE.create(cl)));
		records.add(new AdvancementTypeRecord<>(
				OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE,
				OpenPitMessages.messages().DOZING,
				DozingAdvancementType.class,
				cl -> cl == null ? null : (DozingAdvancementType)OpenpitFactory.eINSTANCE.create(cl)));
		// The NOT_SET entry has no EClass and no class, and its factory returns null for any
		// input. Its label matches none of the four labels tested in getAdvancementTypeImage and
		// visibleImage, so no picture is shown for it.
		records.add(new AdvancementTypeRecord<>(
				null,
				OpenPitMessages.messages().NOT_SET,
				null,
				cl -> null));

	}

	/**
	 * Maps the label text held by the type combo to an icon. It compares strings, not model
	 * classes, so a match needs the label to equal one of the four messages in the current bundle.
	 * Example: with NL "ru_RU" and type equal to the FRONT message, the RU branch returns
	 * frontAdvancementTypeRU.png; with NL "en_US" it returns frontAdvancementTypeEN.png.
	 */
	protected Image getAdvancementTypeImage(String type) {

		// The combo can hold null, and type.equals below would throw NullPointerException without
		// this guard.
		if (type == null) {
			return null;
		}
		// An NL of "ru" or a regional form such as "ru_RU" selects the RU icons; every other value
		// falls back to the EN set.
		final String nl = Platform.getNL(); // "ru", "en"
		if (nl.equals("ru") || nl.startsWith("ru_")) {
			// The branches are tested in order, so if two message texts were ever equal, the
			// earlier branch would decide the icon.
			if (type.equals(OpenPitMessages.messages().FRONT)) {
				return PlatformImages.getImage("icons/advancementTypeImages/frontAdvancementTypeRU.png", this);
			} else if (type.equals(OpenPitMessages.messages().TOP_SURFACE)) {
				return PlatformImages.getImage("icons/advancementTypeImages/topSurfaceAdvancementTypeRU.png", this);
			} else if (type.equals(OpenPitMessages.messages().DOZING)) {
				return PlatformImages.getImage("icons/advancementTypeImages/dozingAdvancementTypeRU.png", this);
			} else if (type.equals(OpenPitMessages.messages().WHOLE_BLOCK)) {
				return PlatformImages.getImage("icons/advancementTypeImages/blockAdvancementTypeRU.png", this);
			} else {
				// Any other label, such as the NOT_SET text, yields no image.
				return null;
			}
		} else {
			// Same four labels and the same order as the RU branch, only with the EN file names,
			// so both languages cover the same set that visibleImage accepts.
			if (type.equals(OpenPitMessages.messages().FRONT)) {
				return PlatformImages.getImage("icons/advancementTypeImages/frontAdvancementTypeEN.png", this);
			} else if (type.equals(OpenPitMessages.messages().TOP_SURFACE)) {
				return PlatformImages.getImage("icons/advancementTypeImages/topSurfaceAdvancementTypeEN.png", this);
			} else if (type.equals(OpenPitMessages.messages().DOZING)) {
				return PlatformImages.getImage("icons/advancementTypeImages/dozingAdvancementTypeEN.png", this);
			} else if (type.equals(OpenPitMessages.messages().WHOLE_BLOCK)) {
				return PlatformImages.getImage("icons/advancementTypeImages/blockAdvancementTypeEN.png", this);
			} else {
				return null;
			}
		}
	}

	/**
	 * Calls run in a fixed order: the segment length field and a separator, then the inherited
	 * content, then the advancement groups and the picture. The per-kind groups depend on records
	 * filled in the constructor, which has finished before this method can run on the instance.
	 */
	@Override
	protected void createContentsInternal() {
		// Bound to mineSegmentObservable with its text disabled, so the length can't be typed
		// here; the refresh button is the only control added to it. doubleAny puts no sign limit
		// on the value. This is the same length that setLength copies into the "length with ore"
		// features.
		emfDoubleEditor().container(mineSegmentObservable).feature(DatamodelPackage.Literals.MINE_SEGMENT__LENGTH)
				.label(MineTwinMessages.messages().MINE_SEGMENT__LENGTH)
				.validationStrategy(ValidationStrategies.doubleAny())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH)
				.textProperties(TextProperties.newInstance().enable(false)).addButton(Buttons.refresh()).create();
		separator();
		super.createContentsInternal();
		createAdvancementTypesProperties();

	}

	/**
	 * Returns true only for the four labels that getAdvancementTypeImage can map, so the image
	 * section is shown exactly when an image can be found. Example: the NOT_SET label or a null
	 * combo value gives false.
	 */
	private boolean visibleImage() {
		if (typeComboObservable.getValue() == null) {
			return false;
		} else {
			String type = typeComboObservable.getValue();
			if (type.equals(OpenPitMessages.messages().FRONT)
					|| type.equals(OpenPitMessages.messages().TOP_SURFACE)
					|| type.equals(OpenPitMessages.messages().WHOLE_BLOCK)
					|| type.equals(OpenPitMessages.messages().DOZING)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Looks each record up by its Java class; the constructor registers all four classes, so each
	 * lookup has a record to return. The NOT_SET record, whose class is null, gets no editor
	 * group.
	 */
	protected void createAdvancementTypesProperties() {
		showFrontAdvancementTypeProperties(getRecordByClass(FrontAdvancementType.class).getObservable());
		showTopSurfaceAdvancementTypeProperties(getRecordByClass(TopSurfaceAdvancementType.class).getObservable());
		showDozingAdvancementTypeProperties(getRecordByClass(DozingAdvancementType.class).getObservable());
		showWholeBlockAdvancementTypeProperties(getRecordByClass(WholeBlockAdvancementType.class).getObservable());

		// A separator section comes first, then an image section that follows typeComboObservable,
		// gets its picture from getAdvancementTypeImage and its visibility from visibleImage.
		custom().addLabel(LabelProperties.separator()).createSection();
		// The lambda is called with the combo's current label text, which can be null;
		// getAdvancementTypeImage handles that case by returning null.
		custom().image(typeComboObservable).imageExtractor(type -> getAdvancementTypeImage(type)).create()
				.visible(this::visibleImage).createSection();
	}

	/**
	 * Every editor here takes the front record's observable as container and is visible only while
	 * that observable holds an object. Drilling depth, wells per face square metre, width and
	 * height must be strictly positive; empty length, length with ore, ore mass and both wells
	 * counts also accept zero. The wells counts use double editors, not integer ones.
	 */
	private void showFrontAdvancementTypeProperties(
			IObservableValue<FrontAdvancementType> frontAdvancementTypeObservable) {
		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages()
						.COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		// The boolean editor has no validation strategy and no variation study button, unlike the
		// numeric fields around it.
		emfBooleanEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.tooltip(OpenPitMessages.messages()
						.COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.visible(obj -> obj != null).create();

		// Besides the variation study button, this field gets a button whose action reads
		// frontAdvancementTypeObservable when clicked, not when the page is built, so setLength
		// targets whichever front object the observable holds at that moment.
		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
				.visible(obj -> obj != null).addButton(new VariationStudyButton())
				.addButton(
						Buttons.simpleButton()
								.icon(PlatformImages.getImage("icons/setLength.png", this))
								.tooltip(OpenPitMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
								.action((e, v) -> setLength(frontAdvancementTypeObservable.getValue(), OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)))
				.create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__WIDTH)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__WIDTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__WIDTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(frontAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__HEIGHT)
				.label(OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__HEIGHT)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FRONT_ADVANCEMENT_TYPE__HEIGHT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();	

	}

	/**
	 * Bound to the top surface record's observable, each editor is visible only while it holds an
	 * object. Wells per face square metre, width, thickness and drilling length must be strictly
	 * positive; empty length, length with ore, ore mass and both wells counts accept zero.
	 */
	private void showTopSurfaceAdvancementTypeProperties(
			IObservableValue<TopSurfaceAdvancementType> topSurfaceAdvancementTypeObservable) {
		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.label(OpenPitMessages.messages()
						.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages()
						.COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		// As in the front group, the boolean flag has no validation and no variation study button.
		emfBooleanEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.label(OpenPitMessages.messages()
						.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.tooltip(OpenPitMessages.messages()
						.COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED)
				.visible(obj -> obj != null).create();
		
		// Same set-length button as the front group; the click reads the current top surface
		// object and passes this group's own length-with-ore feature to setLength.
		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
		.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
		.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
		.validationStrategy(ValidationStrategies.doublePositiveWithZero())
		.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
		.visible(obj -> obj != null).addButton(new VariationStudyButton())
		.addButton(
				Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(OpenPitMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((e, v) -> setLength(topSurfaceAdvancementTypeObservable.getValue(), OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)))
		.create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		// The machine count is edited as an integer, and integerPositive requires a value above
		// zero.
		emfIntegerEditor().container(topSurfaceAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

	}

	/**
	 * Only three fields for dozing: width and thickness must be strictly positive, while empty
	 * length also accepts zero. Each editor is visible only while the dozing observable holds an
	 * object.
	 */
	private void showDozingAdvancementTypeProperties(
			IObservableValue<DozingAdvancementType> dozingAdvancementTypeObservable) {
		emfDoubleEditor().container(dozingAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__WIDTH)
				.label(OpenPitMessages.messages().DOZING_ADVANCEMENT_TYPE__WIDTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZING_ADVANCEMENT_TYPE__WIDTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(dozingAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__THICKNESS)
				.label(OpenPitMessages.messages().DOZING_ADVANCEMENT_TYPE__THICKNESS)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZING_ADVANCEMENT_TYPE__THICKNESS)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(dozingAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.label(OpenPitMessages.messages().DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

	}

	/**
	 * The features edited here belong to the whole-block type, but most labels and tooltips are
	 * the top surface messages, so changing those message texts changes both groups. The wells
	 * count and machine count are integers that must be positive.
	 */
	private void showWholeBlockAdvancementTypeProperties(
			IObservableValue<WholeBlockAdvancementType> wholeBlockAdvancementTypeObservable) {
		emfIntegerEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__WELLS_COUNT)
				.label(OpenPitMessages.messages().WHOLE_BLCOK_ADVANCEMENT_TYPE__WELLS_COUNT)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_WHOLE_BLCOK_ADVANCEMENT_TYPE__WELLS_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__WIDTH)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfDoubleEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__THICKNESS)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		emfIntegerEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(OpenPitMessages.messages()
						.COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT)
				.visible(obj -> obj != null).addButton(new VariationStudyButton()).create();

		// A label has no container of its own, so its visibility is a supplier that checks the
		// whole-block observable directly; it appears only together with the whole-block editors.
		custom().addLabel(LabelProperties.separator())
				.visible(() -> wholeBlockAdvancementTypeObservable.getValue() != null).createSection();

		// Offers every InitialAdvancementState constant and shows each one through translate; the
		// format lambda ignores its first argument and uses only the constant.
		emfEnumEditor(InitialAdvancementState.class).container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE)
				.label(OpenPitMessages.messages().WHOLE_BLCOK_ADVANCEMENT_TYPE__INTITIAL_STATE)
				.elements(InitialAdvancementState.values())
				.format((type, stage) -> translate(stage))
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_WHOLE_BLCOK_ADVANCEMENT_TYPE__INTITIAL_STATE)
				.visible(obj -> obj != null).create();

		// Shown only when the initial state is DRILLING. The state feature is listed in
		// observableFeatures because the visibility test reads it, so it is named as a dependency
		// of this editor.
		emfIntegerEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT)
				.observableFeatures(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE)
				.visible(obj -> obj != null
						&& obj.getInitialAdvancementState() == InitialAdvancementState.DRILLING)
				.create();

		// Shown only in the HAULAGE state, and doublePositive rejects zero here, while the front
		// and top surface ore mass fields accept it. Example: with state DRILLED or NONE, none of
		// the three state-dependent editors in this group is visible.
		emfDoubleEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL)
				.observableFeatures(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE)
				.visible(obj -> obj != null
						&& obj.getInitialAdvancementState() == InitialAdvancementState.HAULAGE)
				.create();

		// Also limited to HAULAGE and strictly positive; it carries the set-length button, which
		// reads the whole-block object at click time, but it has no variation study button.
		emfDoubleEditor().container(wholeBlockAdvancementTypeObservable)
				.feature(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
				.label(OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)
				.observableFeatures(OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE)
				.visible(obj -> obj != null
						&& obj.getInitialAdvancementState() == InitialAdvancementState.HAULAGE)
				.addButton(
						Buttons.simpleButton()
								.icon(PlatformImages.getImage("icons/setLength.png", this))
								.tooltip(OpenPitMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
								.action((e, v) -> setLength(wholeBlockAdvancementTypeObservable.getValue(), OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__LENGTH_WITH_ORE)))
				.create();

	}

	/**
	 * Sets one feature of the given container to the block's mine segment length and runs the
	 * change on the editing domain's command stack, so the user can undo it. It expects observable
	 * to hold a Block with a mine segment; a null at either step throws NullPointerException.
	 * Example: a segment length of 120.0 makes the chosen "length with ore" feature 120.0.
	 */
	protected void setLength(EObject container, EStructuralFeature feature) {
		CommandsManager.getEditingDomain().getCommandStack()
				.execute(SetCommand.create(CommandsManager.getEditingDomain(), container, feature,
						observable.getValue().getMineSegment().getLength()));
	}

	/**
	 * Turns a state into its localized text for the enum editor. The switch expression has no
	 * default, so adding a constant to InitialAdvancementState stops compilation here until a case
	 * is added; a null stage throws NullPointerException. NONE is shown with the "not started"
	 * message.
	 */
	protected String translate(InitialAdvancementState stage) {
		String s =   switch(stage) {
		case NONE -> OpenPitMessages.messages().INITIAL_STATE__NOT_STARTED;
		case DRILLING -> OpenPitMessages.messages().INITIAL_STATE__DRILLING;
		case DRILLED -> OpenPitMessages.messages().INITIAL_STATE__DRILLED;
		case HAULAGE -> OpenPitMessages.messages().INITIAL_STATE__HAULAGE;
		};
		return s;
	}
}
