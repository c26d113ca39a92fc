/*
 * Provides shared validation helpers for datamodel objects. Each single-field check reads a value
 * through EObject.eGet with a structural feature. It returns an Optional ObjectIssue whose message
 * is a localized text followed by the feature's literal name in parentheses. The composite
 * validators for unavailability records, material mixes, initial stock and transportation sources
 * run these checks in turn. They append each issue found to a list the caller owns, usually
 * tagging it with the UI tab it belongs to. The generic check method is the building block: its
 * condition states the failure, so true yields an issue.
 */
package com.quanotec.minetwin.validation.checks;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.validation.Literals;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;
import com.quanotec.utils.Compare;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.TruncatedNormalDistribution;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This abstract class describes the methods that are needed for validation.
 *
 */
public abstract class EMFCheck extends Check {

    /**
     * This method checks that the state of the attribute is not empty.
     */
    protected Optional<ObjectIssue> checkNotEmpty(Issue.Type type, EObject object, EStructuralFeature structuralFeature) {
        // Only null counts as empty here; an empty list or a zero value passes, since nothing else
        // is tested.
        if (object.eGet(structuralFeature) == null) {
            return Optional.of(new ObjectIssue(type, object, messages().FIELD_IS_NULL
                    + " (" + Literals.literal(structuralFeature) + ")"));
        }
        return Optional.empty();
    }

    /**
     * This method checks that the first date attribute is not after the second one.
     *
     * @param begin is used when the first date is not set
     * @param end   is used when the second date is not set
     */
    protected Optional<ObjectIssue> checkDateFirstIsNotAfterDateSecond(Issue.Type type, EObject object, EStructuralFeature dateFirstFeature, EStructuralFeature dateSecondFeature, LocalDateTime begin, LocalDateTime end) {
        // A missing first date falls back to begin, and a missing second one to end. If either is
        // still null after the fallback, no issue is reported. Equal dates pass because isAfter is
        // strict.
        LocalDateTime dateFirst = (LocalDateTime) object.eGet(dateFirstFeature);
        if (dateFirst == null) {
            dateFirst = begin;
        }
        LocalDateTime dateSecond = (LocalDateTime) object.eGet(dateSecondFeature);
        if (dateSecond == null) {
            dateSecond = end;
        }
        if (dateFirst != null && dateSecond != null && dateFirst.isAfter(dateSecond)) {
            return Optional.of(new ObjectIssue(type, object, messages().INCONSISTENT_RANGE
                    + " (" + Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(dateFirst) + " - " +
                    Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(dateSecond) + ")"));
        }
        return Optional.empty();
    }

    /**
     * Returns true when the source and at least one target lie in the same fragment. With a single
     * fragment, true is returned without looking at the nodes at all. With zero fragments, or
     * several fragments and an empty target list, the result is false. Example: fragments {A,B}
     * and {C}; source A with targets [C] gives false, and with targets [C,B] gives true.
     */
    protected boolean isGraphPathExists(MineNode sourceMineNode, List<MineNode> targetMineNodes, List<ScenarioGraph.GraphFragment> graphFragments) {
        if (graphFragments.size() == 1) return true;

        for (ScenarioGraph.GraphFragment graphFragment : graphFragments) {
            if (graphFragment.containsNode(sourceMineNode)) {
                for (MineNode targetMineNode : targetMineNodes) {
                    if (graphFragment.containsNode(targetMineNode))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Same comparison as the overload above but with no fallback dates, so a missing date on
     * either side never produces an issue.
     */
    protected Optional<ObjectIssue> checkDateFirstIsNotAfterDateSecond(Issue.Type type, EObject object, EStructuralFeature dateFirstFeature, EStructuralFeature dateSecondFeature) {
        LocalDateTime dateFirst = (LocalDateTime) object.eGet(dateFirstFeature);
        LocalDateTime dateSecond = (LocalDateTime) object.eGet(dateSecondFeature);
        if (dateFirst != null && dateSecond != null && dateFirst.isAfter(dateSecond)) {
            return Optional.of(new ObjectIssue(type, object, messages().INCONSISTENT_RANGE
                    + " (" + Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(dateFirst) + " - " +
                    Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(dateSecond) + ")"));
        }
        return Optional.empty();
    }


    /**
     * This method checks field that should be positive.
     */
    protected Optional<ObjectIssue> checkNumberPositive(
            Issue.Type type, EStructuralFeature checkedStructuralFeature, EObject own) {
        // The value is widened to double before comparing: an Integer 3 becomes 3.0 and passes,
        // while an Integer 0 becomes 0.0 and is reported. A null value is reported as well. Any
        // other type, such as Long, only prints a warning and returns no issue.
        var checkedValue = own.eGet(checkedStructuralFeature);
        double value = -1;
        if (checkedValue instanceof Double) {
            value = (Double) checkedValue;
        } else if (checkedValue instanceof Integer) {
            value = (double) (int) checkedValue;
        } else if (checkedValue != null){
            System.out.println("Warning: checked field contains a value that is neither Double nor Integer");
            return Optional.empty();
        }
        if (checkedValue == null || value <= 0){
            return Optional.of(new ObjectIssue(type, own, messages().VALUE_SHOULD_BE_A_POSITIVE_NUMBER
                    + " (" + Literals.literal(checkedStructuralFeature) + ")"));
        }
        return Optional.empty();
    }

    /**
     * This method checks field that should be negative.
     */
    protected Optional<ObjectIssue> checkNumberNegative(Issue.Type type, EStructuralFeature checkedStructuralFeature, EObject own){
        // Same conversion as checkNumberPositive, but with the opposite bound: -0.5 passes, while
        // 0 and null are reported.
        var checkedValue = own.eGet(checkedStructuralFeature);
        double value = -1;
        if (checkedValue instanceof Double) {
            value = (Double) checkedValue;
        } else if (checkedValue instanceof Integer) {
            value = (double) (int) checkedValue;
        } else if (checkedValue != null){
            System.out.println("Warning: checked field contains a value that is neither Double nor Integer");
            return Optional.empty();
        }
        if (checkedValue == null || value >= 0){
            return Optional.of(new ObjectIssue(type, own, messages().VALUE_SHOULD_BE_A_NEGATIVE_NUMBER
                    + " (" + Literals.literal(checkedStructuralFeature) + ")"));
        }
        return Optional.empty();
    }

    /**
     * Same conversion again, with zero allowed: 0 passes, while -1 and null are reported.
     */
    protected Optional<ObjectIssue> checkNumberNonNegative(Issue.Type type, EStructuralFeature checkedStructuralFeature, EObject own){
        var checkedValue = own.eGet(checkedStructuralFeature);
        double value = -1;
        if (checkedValue instanceof Double) {
            value = (Double) checkedValue;
        } else if (checkedValue instanceof Integer) {
            value = (double) (int) checkedValue;
        } else if (checkedValue != null){
            System.out.println("Warning: checked field contains a value that is neither Double nor Integer");
            return Optional.empty();
        }
        if (checkedValue == null || value < 0){
            return Optional.of(new ObjectIssue(type, own, messages().VALUE_SHOULD_BE_A_NON_NEGATIVE_NUMBER
                    + " (" + Literals.literal(checkedStructuralFeature) + ")"));
        }
        return Optional.empty();
    }

    /**
     * Yields an issue when the list has no elements, so callers use it to require at least one
     * entry; any element present means no issue.
     */
    protected Optional<ObjectIssue> checkListIsEmpty(Issue.Type type, EStructuralFeature checkedStructuralFeature, EObject own){
        var checkedList = (List<?>)own.eGet(checkedStructuralFeature);
        if(checkedList.isEmpty()){
            return Optional.of(new ObjectIssue(type, own, messages().FIELD_IS_EMPTY + " ("
                    + Literals.literal(checkedStructuralFeature) + ")"));
        }
        return Optional.empty();
    }

    protected Optional<ObjectIssue> checkFirstDoubleIsMoreThanSecondDouble(Issue.Type type, EObject eObject,
                                                                           EStructuralFeature featureFirstDigit,
                                                                           double second) {
        // The value is unboxed from Double, and the issue is raised when it is at most second.
        // With second equal to 0, a value of 0.0 is reported and 0.1 passes. The bound is appended
        // to the message as given.
        Double doubleFirst = (Double) eObject.eGet(featureFirstDigit);
        // Compares two Double numbers
        if (doubleFirst <= second){
            return Optional.of(new ObjectIssue(type, eObject, messages().VALUE
                    + " (" + Literals.literal(featureFirstDigit) + ") "
                    + messages().SHOULD_BE_MORE_THAN + " " + second));
        }
        return Optional.empty();
    }

    /**
     * The condition describes the failure: true produces an issue carrying messageError unchanged,
     * and false gives an empty Optional. The composite validators below rely on this to turn any
     * boolean test into an issue.
     */
    protected Optional<ObjectIssue> check(boolean condition, Issue.Type type, EObject object, String messageError) {

        if (condition) {
            return Optional.of(new ObjectIssue(type, object, messageError));

        }
        return Optional.empty();
    }

    /**
     * This method is similar to {@link String#valueOf(double) String#valueOf(double)}, but for infinite numbers it
     * always inserts the '+' sign.
     */
    protected static String doubleToString(double value) {
        // String.valueOf already writes a minus sign for negative infinity, so only the positive
        // case needs a prefix. POSITIVE_INFINITY gives "+Infinity", NEGATIVE_INFINITY gives
        // "-Infinity", and 2.5 stays "2.5".
        if (Double.isInfinite(value)) {
            var sign = "";
            if (Double.compare(Double.POSITIVE_INFINITY, value) == 0) {
                sign = "+";
            }
            return sign + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    /**
     * A null value is reported, with the given type, only when checkNotNull is set, and then the
     * other checks are skipped. A non-null value is cast to RealDistribution for the predicate. A
     * plain NormalDistribution, but not a TruncatedNormalDistribution, gets a warning. A predicate
     * returning true gets an error, and both issues can appear together. The type argument affects
     * only the null case.
     */
    protected List<ObjectIssue> checkDistribution(EObject eObject, EStructuralFeature feature, Predicate<RealDistribution> check,
                                                  boolean checkNotNull, Issue.Type type) {
        var result = new ArrayList<ObjectIssue>();
        var distribution = eObject.eGet(feature);
        if (checkNotNull && distribution == null) {
            result.add(new ObjectIssue(type, eObject, messages().FIELD_IS_NULL
                    + " (" + Literals.literal(feature) + ")"));
        }
        if (distribution != null) {
            check(
                    distribution instanceof NormalDistribution && !(distribution instanceof TruncatedNormalDistribution),
                    Issue.Type.WARNING,
                    eObject,
                    messages().NORMAL_DISTRIBUTION_CAN_PRODUCE_A_NEGATIVE_VALUE
                            + " (" + Literals.literal(feature) + ")"
            ).ifPresent(result::add);
            check(
                    check.test((RealDistribution) distribution),
                    Issue.Type.ERROR,
                    eObject,
                    messages().VALUE_SHOULD_BE_A_NON_NEGATIVE_NUMBER
                            + " (" + Literals.literal(feature) + ")"
            ).ifPresent(result::add);
        }
        return result;
    }

    /**
     * The default predicate flags any distribution whose support lower bound is below zero,
     * meaning it can sample negative values. A commons-math NormalDistribution has a lower bound
     * of negative infinity, so it gets both the warning and the error. A distribution bounded
     * below at 0 gets neither.
     */
    protected List<ObjectIssue> checkDistribution(EObject eObject, EStructuralFeature feature, boolean checkNotNull, Issue.Type type) {
        return checkDistribution(
                eObject,
                feature,
                crd -> crd.getSupportLowerBound() < 0,
                checkNotNull,
                type
        );
    }
    /**
     * Minute-precision pattern used to build duplicate keys for unavailability records. Records
     * whose begin or end differ only in seconds therefore produce the same key.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    protected void validateUnavailabilityRecord(Asset asset, List<Issue> result) {
        // Holds the begin-end keys seen so far, created anew per call, so duplicates are detected
        // only among one asset's records.
        Set<String> dates = new HashSet<>();
        for (UnavailabilityRecord rec : asset.getUnavailabilityRecords()) {
            // Each record is checked on its own for a missing begin date, a missing end date, an
            // inverted range and a non-positive duration. Every issue found is tagged with the
            // unavailabilities tab.
            checkNotEmpty(Issue.Type.ERROR, rec, DatamodelPackage.Literals.UNAVAILABILITY_RECORD__BEGIN_DATE)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(messages().TAB_UNAVAILABILITIES);
                    });

            checkNotEmpty(Issue.Type.ERROR, rec, DatamodelPackage.Literals.UNAVAILABILITY_RECORD__END_DATE)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(messages().TAB_UNAVAILABILITIES);
                    });

            checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, rec, DatamodelPackage.Literals.UNAVAILABILITY_RECORD__BEGIN_DATE, DatamodelPackage.Literals.UNAVAILABILITY_RECORD__END_DATE)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(messages().TAB_UNAVAILABILITIES);
                    });

            checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DURATION, rec)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(messages().TAB_UNAVAILABILITIES);
                    });
            // Records missing a date are left out of the duplicate check, since they were already
            // reported above. The first record with a given key is remembered, and each later one
            // with the same key gets a warning naming the asset's identifier. Three identical
            // records therefore give two warnings.
            if (rec.getBeginDate() != null && rec.getEndDate() != null) {
                String str = rec.getBeginDate().format(formatter) + " " + rec.getEndDate().format(formatter);
                if (dates.contains(str)) {
                    check(true, Issue.Type.WARNING, rec,
                            String.format(messages().not_uniq_unavailabilityrecord, rec.getAsset().getIdentifier() ))
                            .ifPresent(iss -> {
                                result.add(iss);
                                iss.setTab(messages().TAB_UNAVAILABILITIES);
                            });
                } else {
                    dates.add(str);
                }
            }
        }
    }

    protected <T extends EObject> void validateMaterialMix(List<Issue> result, T owner, List<? extends MaterialMixRecord> materialMix) {
        // The fractions are summed and compared with 1 through Compare.equalTo. The message shows
        // the sum as a percentage: fractions 0.5 and 0.25 sum to 0.75, shown as (75.0%).
        double summaryFraction = calculateMaterialMixSummaryFraction(materialMix);
        check(
                !Compare.equalTo(summaryFraction, 1),
                Issue.Type.ERROR,
                owner,
                messages().SUMMARY_MATERIAL_FRACTION_MUST_BE_EQUAL_TO_1
                        + " (" + (summaryFraction * 100) + "%)"
        ).ifPresent(iss -> {
            result.add(iss);
            iss.setTab(messages().TAB_MATERIAL_CONTAINMENT_RECORDS);
        });

        // Independently of the sum check, each record needs a material and a non-negative
        // fraction. All issues found go to the material containment tab.
        materialMix.forEach(
                materialContainmentRecord -> {
                    checkNotEmpty(Issue.Type.ERROR, materialContainmentRecord, DatamodelPackage.Literals.MATERIAL_MIX_RECORD__MATERIAL)
                            .ifPresent(iss -> {
                                result.add(iss);
                                iss.setTab(messages().TAB_MATERIAL_CONTAINMENT_RECORDS);
                            });
                    checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.MATERIAL_MIX_RECORD__FRACTION, materialContainmentRecord)
                            .ifPresent(iss -> {
                                result.add(iss);
                                iss.setTab(messages().TAB_MATERIAL_CONTAINMENT_RECORDS);
                            });
                }
        );
    }

    private double calculateMaterialMixSummaryFraction(List<? extends MaterialMixRecord> materialMix) {
        // Plain sum over all records; an empty list gives 0.
        return materialMix
                .stream()
                .mapToDouble(mcr -> mcr.getFraction())
                .sum();
    }

    protected <T extends MaterialMixContainer> void validateInitialStock(List<Issue> result, T stockOwner, Scenario scenario, double initialQuantity, double initialStockDensity, double capacity, List<MaterialMixRecord> materialMix) {

        // Capacity is an upper bound on the initial quantity, and equality passes. Capacity 50
        // with quantity 60 is an error, while 50 with 50 is not.
        check(capacity < initialQuantity, Issue.Type.ERROR, stockOwner,
                messages().INITIAL_QUANTITY_SHOULD_BE_LESS_OR_EQUALS_TO_CAPACITY
        ).ifPresent(result::add);

        check(initialQuantity < 0, Issue.Type.ERROR, stockOwner,
                messages().VALUE_SHOULD_BE_A_NON_NEGATIVE_NUMBER + " (" +
                        messages().DUMP_AREA__INITIAL_QUANTITY + ")"
        ).ifPresent(result::add);
        // A positive quantity requires a positive density and a valid material mix; the mix
        // validated is the one returned by stockOwner.getMaterialMix(). At zero or negative
        // quantity, the density only has to be non-negative.
        if (initialQuantity > 0) {
            check(initialStockDensity <= 0, Issue.Type.ERROR, stockOwner,
                    messages().INITIAL_DENSITY_REQUIRED_FOR_NON_ZERO_INITIAL_QUANTITY
            ).ifPresent(result::add);
            validateMaterialMix(result, stockOwner, stockOwner.getMaterialMix());
        } else {
            check(initialStockDensity < 0, Issue.Type.ERROR, stockOwner,
                    messages().VALUE_SHOULD_BE_A_NON_NEGATIVE_NUMBER + " (" +
                            messages().DUMP_AREA__INITIAL_STOCK_DENSITY + ")"
            ).ifPresent(result::add);
        }
        // The reverse pairing is only a warning: density 2 with quantity 0 warns that a quantity
        // is expected. Quantity 100 with density 0 was already reported as an error above.
        if (initialStockDensity > 0) {
            check(initialQuantity <= 0, Issue.Type.WARNING, stockOwner,
                    messages().INITIAL_QUANTITY_REQUIRED_FOR_NON_ZERO_INITIAL_DENSITY
            ).ifPresent(result::add);
        }
    }

    /**
     * The same allowedOreTypes function is applied to the source and to each destination, so it
     * must accept both kinds of object. A source with no allowed ore types skips every check,
     * including the self-destination one.
     */
    protected void validateTransportationSource(List<Issue> result, TransportationSource transportationSource, Function<Object, List<OreType>> allowedOreTypes, Scenario scenario, String typeObject) {
        if (allowedOreTypes.apply(transportationSource).isEmpty()) {
            return;
        }
        Set<OreType> oreTypes = new HashSet<>(allowedOreTypes.apply(transportationSource));
        // The loop variable named source holds each allowed destination. A destination sharing no
        // ore type with the source gets a warning: source {A,B} with destination {C} warns, but
        // destination {B,C} does not. A destination that is the source object itself gets a
        // separate warning, so one destination can yield both.
        for (TransportationDestination source : transportationSource.getAllowedDestinations()) {
            boolean existSameOreType = false;
            for (OreType oreType : allowedOreTypes.apply(source)) {
                if (oreTypes.contains(oreType)) {
                    existSameOreType = true;
                    break;
                }
            }
            check(!existSameOreType, Issue.Type.WARNING, transportationSource,
                    String.format(messages().WARNING_NOT_VALID_DESTINATION,
                            typeObject, transportationSource.getIdentifier(), source.getIdentifier()))
                    .ifPresent(result::add);
            check(source == transportationSource, Issue.Type.WARNING, transportationSource,
                    String.format(messages().WARNING_SAME_DESTINATION,
                            typeObject, transportationSource.getIdentifier(), transportationSource.getIdentifier()))
                    .ifPresent(result::add);
        }
    }

}
