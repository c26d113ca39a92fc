/*
 * Builds the General tab for a MineArc as a vertical list of editors bound to the arc's features,
 * split by separators into driving properties, calculated values, custom length and zone. Many
 * editors carry a visibility or enabled predicate on the arc and list the features it reads in
 * observableFeatures, so a change of arc type or of the custom-length flag re-evaluates them. The
 * refresh button reassigns the page's observable so the read-only calculated fields are read
 * again. The arc types on offer come from getVisisbleArcTypes.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class MineArcPage extends EmfPage<MineArc> {

    /**
     * Supplies the zone list for the zone combobox at the bottom of the page.
     */
    @PageServiceInject
    private DataBindings dataBindings;

    public MineArcPage() {
        super(MineArc.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Only the types returned by getVisisbleArcTypes are offered, each labelled by
        // Utils.getMineArcTypeName.
        emfEnumEditor(ArcType.class)
                .feature(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .label(MineTwinMessages.messages().MINE_ARC__TYPE)
                .elements(getVisisbleArcTypes())
                .format((c, arcType) -> Utils.getMineArcTypeName(arcType))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__TYPE)
                .create();

        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__BIDIRECTIONAL)
                .label(MineTwinMessages.messages().MINE_SEGMENT__BIDIRECTIONAL)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__BIDIRECTIONAL)
                .create();

        // This flag, the two overtaking flags and the stopped overtaking delay below appear only
        // for ROAD arcs, and a null arc hides them. Because MINE_ARC__TYPE is observed, switching
        // the type shows or hides them straight away.
        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__OPPOSITE_MOVING_ALLOWED)
                .label(MineTwinMessages.messages().MINE_ARC__OPPOSITE_MOVING_ALLOWED)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__OPPOSITE_MOVING_ALLOWED)
                .visible(mineArc -> mineArc != null && mineArc.getType() == ArcType.ROAD)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .create();

        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__MOVING_OVERTAKING_ALLOWED)
                .label(MineTwinMessages.messages().MINE_ARC__MOVING_OVERTAKING_ALLOWED)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__MOVING_OVERTAKING_ALLOWED)
                .visible(mineArc -> mineArc != null && mineArc.getType() == ArcType.ROAD)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .create();

        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__STOPPED_OVERTAKING_ALLOWED)
                .label(MineTwinMessages.messages().MINE_ARC__STOPPED_OVERTAKING_ALLOWED)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__STOPPED_OVERTAKING_ALLOWED)
                .visible(mineArc -> mineArc != null && mineArc.getType() == ArcType.ROAD)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .create();

        // The stopped overtaking delay is edited as a real-valued distribution rather than a
        // single number.
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__STOPPED_OVERTAKING_DELAY)
                .label(MineTwinMessages.messages().MINE_ARC__STOPPED_OVERTAKING_DELAY)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__STOPPED_OVERTAKING_DELAY)
                .visible(arc -> arc != null && arc.getType() == ArcType.ROAD)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .create();

        // Road quality and speed limit appear for every type except CONVEYOR, so a ROAD arc shows
        // both and a CONVEYOR arc hides both. Road quality must lie between 0.01 and 2 and offers
        // a variation study button.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY)
                .label(MineTwinMessages.messages().MINE_SEGMENT__ROAD_QUALITY)
                .validationStrategy(ValidationStrategies.doubleBetweenValues(0.01, 2))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__ROAD_QUALITY)
                .visible(arc -> arc != null && arc.getType() != ArcType.CONVEYOR)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .addButton(new VariationStudyButton<>())
                .create();

        // Unlike road quality, rolling resistance is limited to ROAD arcs and is validated as a
        // percentage from -100 to 100.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__ROLLING_RESISTANCE)
                .label(MineTwinMessages.messages().MINE_SEGMENT__ROLLING_RESISTANCE)
                .validationStrategy(ValidationStrategies.doublePercentage(-100, 100))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__ROLLING_RESISTANCE)
                .visible(arc -> arc != null && arc.getType() == ArcType.ROAD)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .addButton(new VariationStudyButton<>())
                .create();

        // Zero is accepted as a speed limit; negative values are not.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__SPEED_LIMIT)
                .label(MineTwinMessages.messages().MINE_ARC__SPEED_LIMIT)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__SPEED_LIMIT)
                .visible(arc -> arc != null && arc.getType() != ArcType.CONVEYOR)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__TYPE)
                .create();

        separator();

        // A label row whose refresh button makes the bindings of the calculated length and
        // gradient fields below read their values again.
        custom().addLabel(
                LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__CALCULATE_VALUES)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__CALCULATE_VALUES)
                )
                .addButton(Buttons.separateButton().icon(PlatformImages.getImage("icons/refresh.png", this))
                        .handler(e -> {
                            // Re-set the same object so that the calculated values are refreshed
                            var tmp = observable.getValue();
                            // Setting null first makes the value really change twice. Assigning
                            // the same object alone may not notify listeners, and then nothing
                            // would be re-read.
                            observable.setValue(null);
                            observable.setValue(tmp);
                        })
                )
                .createSection();

        // Length and average gradient are always disabled. They observe the custom-length flag and
        // value so the displayed numbers are re-read whenever either of those changes.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__LENGTH)
                .label(MineTwinMessages.messages().MINE_SEGMENT__LENGTH)
                .validationStrategy(ValidationStrategies.doubleAny())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__SET_CUSTOM_LENGTH, DatamodelPackage.Literals.MINE_ARC__CUSTOM_LENGTH)
                .enabled(p -> false)
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__AVERAGE_GRADIENT)
                .label(MineTwinMessages.messages().MINE_ARC__AVERAGE_GRADIENT)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLUMN_GRADE_PERCENT)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__SET_CUSTOM_LENGTH, DatamodelPackage.Literals.MINE_ARC__CUSTOM_LENGTH)
                .enabled(p -> false)
                .create();

        separator();

        // This flag controls whether the custom length editor below can be edited.
        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__SET_CUSTOM_LENGTH)
                .label(MineTwinMessages.messages().MINE_ARC__SET_CUSTOM_LENGTH)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__SET_CUSTOM_LENGTH)
                .create();

        // This field is editable only while the arc is non-null and isSetCustomLength is true. It
        // uses the positive validator, which sets it apart from the positive-with-zero validator
        // used for speed limit.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.MINE_ARC__CUSTOM_LENGTH)
                .label(MineTwinMessages.messages().MINE_ARC__CUSTOM_LENGTH)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__CUSTOM_LENGTH)
                .observableFeatures(DatamodelPackage.Literals.MINE_ARC__SET_CUSTOM_LENGTH)
                .enabled(p -> p != null && p.isSetCustomLength())
                .addButton(new VariationStudyButton<>())
                .create();

        separator();

        // Candidates come from dataBindings.zonesObservable and are shown by identifier. The clear
        // button, together with canBeNull returning true, lets the zone be left unset.
        emfComboboxEditor(Zone.class)
                .feature(DatamodelPackage.Literals.MINE_ARC__ZONE)
                .label(MineTwinMessages.messages().MINE_ARC__ZONE)
                .elements(dataBindings.zonesObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .addButton(Buttons.clear())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__ZONE)
                .addButton(Buttons.showProperty())
                .canBeNull(() -> true)
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<MineArc> pageConfiguration) {
        // As on the material page, the argument is ignored and every arc shares one object type
        // name.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_MINE_ARC);
    }

    /**
     * A protected hook that supplies the type choices. By default it returns
     * Utils.getMineArcAssignableArcTypes(), and a subclass can override it to offer a different
     * list.
     */
    protected ArcType[] getVisisbleArcTypes() {
        return Utils.getMineArcAssignableArcTypes();
    }
}
