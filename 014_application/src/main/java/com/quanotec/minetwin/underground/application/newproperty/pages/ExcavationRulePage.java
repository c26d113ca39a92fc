/*
 * Builds the editor page for a single ExcavationRule, listed under the general tab with a fixed
 * object-type label. createContentsInternal lays out editors top to bottom: drilling values, a
 * roofbolting group, scaling probability, a shotcreting group, and finally a scheme image chosen
 * by platform locale. Each editor is bound to one model feature through an UndergroundPackage
 * literal and given its own validation strategy and tooltip. Most numeric and distribution editors
 * also carry a VariationStudyButton. Dependent fields in the two maintenance groups are shown only
 * while their group's boolean is true, and they list that boolean as an observable feature.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfBooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.graphics.Image;

/**
 * The page is typed to ExcavationRule, so every visibility lambda below receives an ExcavationRule
 * or null.
 */
public class ExcavationRulePage extends EmfPage<ExcavationRule> {

    /**
     * Passes the model class to the base page so it can bind editors to ExcavationRule instances.
     */
    public ExcavationRulePage() {
        super(ExcavationRule.class);
    }

    @Override
    protected String getTab() {
        // Places this page on the general tab shared with other pages using the same message.
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<ExcavationRule> pageConfiguration) {
        // The lambda ignores the supplied localizer and always returns the same excavation-rule
        // message, whatever the object is.
        pageConfiguration
                .objectTypeName(objectLocalizer -> UndergroundMessages.messages().OBJECT_EXCAVATION_RULE);
    }

    /**
     * Picks the scheme image from Platform.getNL(). For example, "ru_RU" gives the RU image, and
     * "en_US" gives EN. "rus" also gives EN, because it neither equals "ru" nor starts with "ru_".
     */
    protected Image getExcavationRuleImage() {
        // The plain "ru" locale and regional forms such as "ru_RU" get the Russian scheme. Any
        // other value falls back to the English image.
        String locale = Platform.getNL();
        if (locale.equals("ru") || locale.startsWith("ru_"))
            return PlatformImages.getImage("icons/excavationRuleSchemeRU.png", this);
        else
            return PlatformImages.getImage("icons/excavationRuleSchemeEN.png", this);
    }

    @Override
    protected void createContentsInternal() {
        //Main info
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_DEPTH)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__DRILLING_DEPTH)
                .addButton(new VariationStudyButton())
                .create();
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
                .addButton(new VariationStudyButton())
                .create();
        // Advancing fraction is edited as a real distribution rather than a single double. Its
        // validation is the distribution-percentage strategy, set after the button in the builder
        // chain.
        emfRealDistributionEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__ADVANCING_FRACTION)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__ADVANCING_FRACTION)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__ADVANCING_FRACTION)
                .addButton(new VariationStudyButton())
                .validationStrategy(ValidationStrategies.realDistributionPercentage())
                .create();
        // Separators split the page into the commented groups. The order of calls here is the
        // order on screen.
        separator();

        //Maintenance
        emfBooleanEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING)
                .label(UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__DO_ROOFBOLTING)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__DO_ROOFBOLTING)
                .create();
        // The visible predicate returns false for a null rule, so the dependent editor stays
        // hidden until a rule is bound. observableFeatures lists DO_ROOFBOLTING, the feature the
        // predicate reads.
        emfBooleanEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART)
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoRoofbolting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING})
                .create();
        // Same roofbolting visibility pairing as above. A new dependent field needs both the
        // visible predicate and the matching observable feature.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
                .addButton(new VariationStudyButton())
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoRoofbolting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING})
                .create();
        // Bolt density accepts zero and is hidden with the rest of the roofbolting group when
        // roofbolting is off.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
                .addButton(new VariationStudyButton())
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoRoofbolting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_ROOFBOLTING})
                .create();
        separator();

        //Scaling
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__SCALING_PROBABILITY)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__SCALING_PROBABILITY)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__SCALING_PROBABILITY)
                .addButton(new VariationStudyButton())
                .create();
        separator();
        //Shotcreting
        emfBooleanEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__DO_SHOTCRETING)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__DO_SHOTCRETING)
                .create();
        // Visibility reads isDoShotcreting and observes DO_SHOTCRETING. Both must name the same
        // flag, or the field would follow a different toggle than the one it checks.
        emfBooleanEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART)
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoShotcreting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING})
                .create();
        // The maximum unshotcreted length accepts zero, matching the maximum unbolted length.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH)
                .addButton(new VariationStudyButton())
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoShotcreting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING})
                .create();
        // Thickness uses doublePositive, while the other shotcreting length fields allow zero.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__SHOTCRETE_THICKNESS)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__SHOTCRETE_THICKNESS)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__SHOTCRETE_THICKNESS)
                .addButton(new VariationStudyButton())
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoShotcreting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING})
                .create();
        // The perimeter fraction uses percentage validation and is hidden together with the rest
        // of the shotcreting group.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION)
                .label(UndergroundMessages.messages().EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION)
                .addButton(new VariationStudyButton())
                .visible(excavationRule -> excavationRule == null ? false : excavationRule.isDoShotcreting())
                .observableFeatures(new EStructuralFeature[]{UndergroundPackage.Literals.EXCAVATION_RULE__DO_SHOTCRETING})
                .create();

        //Scheme
        separator();
        // The scheme image is added as the last section after its own separator.
        // getExcavationRuleImage runs once here, when the contents are created.
        custom()
                .image(getExcavationRuleImage())
                .createSection();
    }
}
