/*
 * Base study session for mine scenarios. It titles study steps, offers a local running site plus a
 * cloud one when the remote helper supports it, and runs the root step under a cancellation flag
 * that stop() can raise. run() picks a run source by site id and records the active Execution in
 * an atomic reference that isRunning() and stop() read; the reference is cleared when the call
 * ends. It also builds the equipment-count variation form. availableEquipmentVariationAxes feeds
 * both equipmentVariationFields and equipmentVariationAxisFromConfig, so the offered options and
 * the accepted axis ids stay in step. Subclasses supply modifications and reports, and can add
 * axes and defaults through the two additional… hooks.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.ElevateClusters;
import com.quanotec.minetwin.studies.scenariomodifications.ImplementClusterAnalysisRecommendation;
import com.quanotec.studies.core.IRemoteRunHelper;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.NumericAttributeModification;
import com.quanotec.studies.core.NumericVariationScope;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyConfigUi;
import com.quanotec.studies.core.StudySession;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;

/**
 * Subclasses must implement modifications and reports; everything about running and the variation
 * form is shared here.
 */
public abstract class MineTwinStudySession extends StudySession {

    /**
     * Passed with each description or name to MineTwinTranslator.translate when a step title is
     * built.
     */
    private final String nl;
    /**
     * Builds a Run from a scenario object and an integer seed for the "local" site; when null, a
     * local run throws in run().
     */
    private final BiFunction<EObject, Integer, Run<?>> localRunSupplier;
    /**
     * May be null; the cloud site is offered and accepted only when it is non-null and reports
     * supportsRemoteRun.
     */
    private final IRemoteRunHelper remoteRunHelper;

    /**
     * Pairs the site of the one in-progress run with the flag that stop() sets to cancel it.
     */
    private record Execution(RunningSite site, AtomicBoolean cancelRequested) {
    }

    /**
     * The id is the axis class name, which is also the key in the defaults map; supplier builds
     * the axis from the chosen numeric scope.
     */
    public record AxisDefinition(String id, String title, Function<NumericVariationScope, VariationAxis> supplier) {
    }

    /**
     * Null when idle; holds at most one Execution, so only one run per session is active at a
     * time.
     */
    private final AtomicReference<Execution> execution = new AtomicReference<>();

    /**
     * These ids must match the case labels in run(), which selects by id string and not by
     * instance.
     */
    private final RunningSite localSite = new RunningSite("local");
    private final RunningSite cloudSite = new RunningSite("cloud");

    /**
     * Stable config keys, used as form field ids, as keys of the submitted config map and inside
     * the scenario-count expression.
     */
    protected static final String CFG_AXIS_TYPE = "axisType";
    protected static final String CFG_MIN_VALUE = "minValue";
    protected static final String CFG_MAX_VALUE = "maxValue";
    protected static final String CFG_STEP = "step";

    /**
     * Localized titles, also read as fallback config keys by numberValueFromEither when a stable
     * key is absent.
     */
    protected static final String TITLE_MIN_VALUE = MineTwinMessages.messages().VARIATION_MIN_VALUE;
    protected static final String TITLE_MAX_VALUE = MineTwinMessages.messages().VARIATION_MAX_VALUE;
    protected static final String TITLE_STEP = MineTwinMessages.messages().VARIATION_STEP;

    /**
     * Keys of the UI hint maps attached to form fields.
     */
    protected static final String UIH_DEFAULT_VALUE = "defaultValue";
    protected static final String UIH_DEFAULTS_BY_AXIS = "defaultsByAxis";

    /**
     * Either run source may be null; the resulting error only appears when run() is asked for that
     * site.
     */
    protected MineTwinStudySession(String name, String nl,
                                   BiFunction<EObject, Integer, Run<?>> localRunSupplier,
                                   IRemoteRunHelper remoteRunHelper) {
        super(name);
        this.nl = nl;
        this.localRunSupplier = localRunSupplier;
        this.remoteRunHelper = remoteRunHelper;
    }

    protected MineTwinStudySession(Study study, String nl,
                                   BiFunction<EObject, Integer, Run<?>> localRunSupplier,
                                   IRemoteRunHelper remoteRunHelper) {
        super(study);
        this.nl = nl;
        this.localRunSupplier = localRunSupplier;
        this.remoteRunHelper = remoteRunHelper;
    }

    @Override
    public final String stepTitle(StudyStep step) {
        // The guarded ModifiedScenarioStudyStep cases must come before the unguarded one, which
        // would otherwise take every modified step first.
        return switch (step) {
            case ModifiedScenarioStudyStep msss when msss.modification() instanceof ElevateClusters mod -> MineTwinTranslator.translate(mod.description(), nl);
            case ModifiedScenarioStudyStep msss when msss.modification() instanceof ImplementClusterAnalysisRecommendation mod -> MineTwinTranslator.translate(mod.description(), nl);
            case ModifiedScenarioStudyStep msss when msss.modification() instanceof NumericAttributeModification mod -> MineTwinTranslator.translate(mod.description(), nl);
            // An identity modification is shown with the localized no-modifications text rather
            // than its own name.
            case ModifiedScenarioStudyStep msss -> msss.modification().isIdentity() ? MineTwinMessages.messages().NO_MODIFICATIONS : msss.modification().name();
            // For seed 3 this gives "Seed 3, id " followed by the step id's toString.
            case ReplicationStudyStep rss -> "Seed " + rss.seed() + ", id " + rss.id().toString();
            case ScenarioStudyStep sss when sss.scenario() instanceof Scenario scenario -> scenario.getIdentifier();
            // A scenario that is not a Scenario has no identifier to show, so the title is empty.
            case ScenarioStudyStep sss -> "";
            // Variation study names are translated; other studies show their name as is.
            case VariationStudy s -> MineTwinTranslator.translate(s.name(), nl);
            case Study s -> s.name();
            default -> "";
        };
    }

    @Override
    public abstract List<Modification> modifications(ScenarioStudyStep scenarioStudyStep);

    @Override
    public abstract List<Report> reports(StudyStep step);

    @Override
    public final String resultPathTitle(ResultPath resultPath) {
        return resultPath.toString();
    }

    @Override
    public List<RunningSite> runningSites() {
        // A new list on each call, local first; the cloud site is added only when the remote
        // helper currently supports remote runs.
        List<RunningSite> result = new ArrayList<>();
        result.add(localSite);
        if (remoteRunHelper != null && remoteRunHelper.supportsRemoteRun()) {
            result.add(cloudSite);
        }
        return result;
    }

    protected static boolean isApplicable(Study study, StudyStep step) {
        return study.isApplicable(step);
    }

    /**
     * Runs the whole study tree from root() on the given site, failing fast if another run is
     * active or the site cannot be served.
     */
    @Override
    public void run(RunningSite site, Supplier<Boolean> cancellationMonitor, Runnable runCompletionHandler) {
        Objects.requireNonNull(site, "site");
        // Null callbacks become no-ops, so the code below never checks them again.
        Supplier<Boolean> externalCancel = cancellationMonitor != null ? cancellationMonitor : () -> false;
        Runnable completionHandler = runCompletionHandler != null ? runCompletionHandler : () -> { };

        Execution current = execution.get();
        // Any active run blocks a new one, even on a different site.
        if (current != null) {
            throw new IllegalStateException("Study is already running on site '" + current.site().id() + "'");
        }

        // Selection is by id string, so any RunningSite whose id is "local" or "cloud" is
        // accepted.
        BiFunction<EObject, Integer, Run<?>> runSupplier = switch (site.id()) {
            case "local" -> {
                if (localRunSupplier == null) {
                    throw new IllegalStateException("Local run is not configured for this StudySession");
                }
                yield localRunSupplier;
            }
            case "cloud" -> {
                // Remote support is checked again here, since it may have changed since
                // runningSites() was called.
                if (remoteRunHelper != null && remoteRunHelper.supportsRemoteRun()) {
                    // Adapts the remote helper to the same scenario-and-seed signature as the
                    // local supplier.
                    yield (scenario, seed) -> remoteRunHelper.createRemoteRun(scenario, seed);
                } else {
                    throw new IllegalArgumentException("Cloud run is not supported by this StudySession");
                }
            }
            default -> throw new IllegalArgumentException("Unknown running site id: " + site.id());
        };

        AtomicBoolean cancelRequested = new AtomicBoolean(false);
        // Recorded before the run starts so stop() and isRunning() can see it during root().run.
        execution.set(new Execution(site, cancelRequested));

        try {
            // Cancelled when either stop() raised the flag or the caller's monitor reports
            // cancellation.
            Supplier<Boolean> combinedCancel = () -> cancelRequested.get() || externalCancel.get();
            root().run(runSupplier, combinedCancel, completionHandler);
        } finally {
            execution.set(null);
        }
    }

    @Override
    public void stop(RunningSite site) {
        Objects.requireNonNull(site, "site");
        Execution current = execution.get();
        // Stopping an idle session, or a site other than the active one, does nothing.
        if (current == null) return;
        if (!current.site().id().equals(site.id())) return;
        // Raises the shared flag first, then stops every replication step under root, so running
        // work ends as well as pending work.
        current.cancelRequested().set(true);
        root().descendants().stream()
                .filter(ReplicationStudyStep.class::isInstance)
                .map(ReplicationStudyStep.class::cast)
                .forEach(ReplicationStudyStep::stop);
    }

    @Override
    public boolean isRunning(RunningSite site) {
        Objects.requireNonNull(site, "site");
        Execution current = execution.get();
        // True only while a run is recorded for a site with the same id.
        if (current != null && current.site().id().equals(site.id())) {
            return true;
        }
        return false;
    }

    /**
     * Gives a ScenarioStudyStep's own scenario, a VariationStudy's parent scenario step's
     * scenario, and null for any other step.
     */
    public Object scenario(StudyStep step) {
        if (step instanceof ScenarioStudyStep s) {
            return s.scenario();
        }
        if (step instanceof VariationStudy) {
            return step.parentScenarioStudyStep().map(ScenarioStudyStep::scenario).orElse(null);
        }
        return null;
    }

    /**
     * Empty when the step offers no variation axes, so no form is shown. The layout is: axis
     * field, rule text, separator, min, max, step and a computed scenario count.
     */
    protected Optional<StudyConfigSpecV2> equipmentVariationConfigSpec(StudyStep step, boolean allowAppend) {
        var fields = equipmentVariationFields(step);
        if (fields.isEmpty()) return Optional.empty();

        return Optional.of(new StudyConfigSpecV2(
                MineTwinMessages.messages().VARIATION_STUDY_PARAMETERS,
                MineTwinMessages.messages().VARIATION_STUDY_PARAMETERS_SUBTITLE,
                fields,
                allowAppend,
                Map.of(),
                List.of(
                        StudyConfigUi.field(CFG_AXIS_TYPE),
                        StudyConfigUi.textBlock(MineTwinMessages.messages().EQUIPMENT_VARIATION_RULE_DESCRIPTION, 110, 6, 60),
                        StudyConfigUi.separator(),
                        StudyConfigUi.field(CFG_MIN_VALUE),
                        StudyConfigUi.field(CFG_MAX_VALUE),
                        StudyConfigUi.field(CFG_STEP),
                        StudyConfigUi.keyValue(MineTwinMessages.messages().TOTAL_NUMBER_OF_SCEANRIOS,
                                        "idiv((%s - %s),%s) + 1".formatted(CFG_MAX_VALUE, CFG_MIN_VALUE, CFG_STEP))
                                .labelWidth(260)
                                .formatNoDecimals()
                                .build()
                ),
                List.of(
                        StudyConfigUi.expressionRange(
                                "idiv((%s - %s),%s) + 1".formatted(CFG_MAX_VALUE, CFG_MIN_VALUE, CFG_STEP),
                                1d,
                                1000d
                        )
                )
        ));
    }

    protected List<StudySession.FormField> equipmentVariationFields(StudyStep step) {
        // Options keep the order of availableEquipmentVariationAxes, so the first option is also
        // the default axis.
        List<StudySession.Option> options = availableEquipmentVariationAxes(step).stream()
                .map(axis -> new StudySession.Option(axis.id(), axis.title()))
                .toList();

        if (options.isEmpty()) {
            return List.of();
        }

        // The first axis's defaults prefill the numeric fields; an axis without an entry falls
        // back to 1 to 10 in steps of 1.
        Map<String, NumericVariationScope> defaultsByAxis = equipmentVariationDefaults(step);
        String firstAxisId = options.get(0).id();
        NumericVariationScope firstAxisDefaults = defaultsByAxis.getOrDefault(
                firstAxisId,
                new NumericVariationScope(1d, 10d, 1d)
        );

        // Every axis's defaults are serialized as plain maps under the stable keys, not only the
        // first axis's, and travel as a hint on the axis field.
        Map<String, Object> serializedDefaultsByAxis = new HashMap<>();
        for (Map.Entry<String, NumericVariationScope> entry : defaultsByAxis.entrySet()) {
            serializedDefaultsByAxis.put(
                    entry.getKey(),
                    Map.of(
                            CFG_MIN_VALUE, entry.getValue().minValue(),
                            CFG_MAX_VALUE, entry.getValue().maxValue(),
                            CFG_STEP, entry.getValue().step()
                    )
            );
        }

        // The int casts truncate the double defaults, e.g. 2.7 becomes 2. Min may be 0, while max
        // and step must be at least 1.
        return List.of(
                new StudySession.FormField(
                        CFG_AXIS_TYPE,
                        MineTwinMessages.messages().EQUIPMENT_UNITS_TO_VARY,
                        StudySession.FieldType.ENUM,
                        true,
                        options,
                        Map.of(
                                UIH_DEFAULT_VALUE, firstAxisId,
                                UIH_DEFAULTS_BY_AXIS, serializedDefaultsByAxis
                        )
                ),
                new StudySession.FormField(
                        CFG_MIN_VALUE,
                        TITLE_MIN_VALUE,
                        StudySession.FieldType.INTEGER,
                        true,
                        List.of(),
                        Map.of(
                                UIH_DEFAULT_VALUE, (int) firstAxisDefaults.minValue(),
                                "validation", "integerPositiveWithZero",
                                "minValue", 0
                        )
                ),
                new StudySession.FormField(
                        CFG_MAX_VALUE,
                        TITLE_MAX_VALUE,
                        StudySession.FieldType.INTEGER,
                        true,
                        List.of(),
                        Map.of(
                                UIH_DEFAULT_VALUE, (int) firstAxisDefaults.maxValue(),
                                "validation", "integerPositive",
                                "minValue", 1
                        )
                ),
                new StudySession.FormField(
                        CFG_STEP,
                        TITLE_STEP,
                        StudySession.FieldType.INTEGER,
                        true,
                        List.of(),
                        Map.of(
                                UIH_DEFAULT_VALUE, (int) firstAxisDefaults.step(),
                                "validation", "integerPositive",
                                "minValue", 1
                        )
                )
        );
    }

    /**
     * Turns a submitted config map back into a VariationAxis; the axis id must be a non-blank
     * string, and numbers may be Numbers or numeric strings.
     */
    protected VariationAxis equipmentVariationAxisFromConfig(StudyStep step, Map<String, Object> config) {
        String axisId = stringValue(config.get(CFG_AXIS_TYPE), CFG_AXIS_TYPE);
        double minValue = numberValueFromEither(config, CFG_MIN_VALUE, TITLE_MIN_VALUE);
        double maxValue = numberValueFromEither(config, CFG_MAX_VALUE, TITLE_MAX_VALUE);
        double axisStep = numberValueFromEither(config, CFG_STEP, TITLE_STEP);

        // A step of zero or less, or a max below the min, is rejected; min equal to max is allowed
        // and gives a single value.
        if (axisStep <= 0d) {
            throw new IllegalArgumentException("Variation step must be greater than zero");
        }
        if (maxValue < minValue) {
            throw new IllegalArgumentException("Max value must be greater than or equal to min value");
        }

        NumericVariationScope scope = new NumericVariationScope(minValue, maxValue, axisStep);

        // The id is looked up against the step's current axes, so an id for equipment the scenario
        // no longer has fails as unknown.
        return availableEquipmentVariationAxes(step).stream()
                .filter(axis -> axis.id().equals(axisId))
                .findFirst()
                .map(axis -> axis.supplier().apply(scope))
                .orElseThrow(() -> new IllegalArgumentException("Unknown axis type id: " + axisId));
    }

    // Falls back to the localized title key when the stable key is absent.
    private static double numberValueFromEither(Map<String, Object> config, String stableKey, String legacyLocalizedKey) {
        // A present stable key wins even if its value is invalid; the fallback is read only when
        // the stable key is missing.
        if (config.containsKey(stableKey)) {
            return numberValue(config.get(stableKey), stableKey);
        }
        if (config.containsKey(legacyLocalizedKey)) {
            return numberValue(config.get(legacyLocalizedKey), legacyLocalizedKey);
        }
        // With neither key present this throws the missing-field error naming the stable key.
        return numberValue(null, stableKey);
    }

    @Override
    public boolean canAddAxis(StudyStep step) {
        if (step instanceof VariationStudy variationStudy) {
            if (variationStudy.descendants().stream().noneMatch(s -> s.completedFraction() > 0d)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void replaceStudyStep(StudyStep existingStudyStep, StudyStep newStudyStep) {
        // The step must have a parent; for the root, orElseThrow fails before anything is stopped
        // or removed.
        StudyStep parent = existingStudyStep.parent().orElseThrow();
        // Replications under the old step are stopped before it is detached.
        existingStudyStep.descendants().stream()
                .filter(ReplicationStudyStep.class::isInstance)
                .map(ReplicationStudyStep.class::cast)
                .forEach(ReplicationStudyStep::stop);
        parent.removeChild(existingStudyStep);
        // Only a Study is attached, via apply(parent); for any other new step the old one is
        // removed and nothing is added.
        if (newStudyStep instanceof Study s) {
            s.apply(parent);
        }
    }

    protected Map<String, NumericVariationScope> equipmentVariationDefaults(StudyStep step) {
        Map<String, NumericVariationScope> defaults = new HashMap<>();
        // One entry per built-in count axis for a Scenario, even where that equipment list is
        // empty.
        if (scenario(step) instanceof Scenario scenario) {
            defaults.put(
                    TrucksCountVariationAxis.class.getName(),
                    defaultScopeFromCount(scenario.getTrucks().size()));
            defaults.put(
                    LoadersCountVariationAxis.class.getName(),
                    defaultScopeFromCount(scenario.getLoaders().size()));
            defaults.put(
                    DrillsCountVariationAxis.class.getName(),
                    defaultScopeFromCount(scenario.getDrillingMachines().size()));
            defaults.put(
                    ChargersCountVariationAxis.class.getName(),
                    defaultScopeFromCount(scenario.getChargers().size()));
            defaults.put(
                    TrainsCountVariationAxis.class.getName(),
                    defaultScopeFromCount(scenario.getTrains().size()));
            defaults.put(
                    RailveyorsCountVariationAxis.class.getName(),
                    defaultScopeFromCount(scenario.getRailVeyors().size()));
        }
        // Applied last, so subclass defaults replace built-in ones with the same axis id.
        defaults.putAll(additionalEquipmentVariationDefaults(step));
        return defaults;
    }

    protected Map<String, NumericVariationScope> additionalEquipmentVariationDefaults(StudyStep step) {
        return Map.of();
    }

    /**
     * Returns 1 to 10 in steps of 1, the same scope as the fallback in equipmentVariationFields.
     */
    protected static NumericVariationScope defaultScopeFromCount(int currentCount) {
        return new NumericVariationScope(1d, 10d, 1d);
    }

    public List<AxisDefinition> availableEquipmentVariationAxes(StudyStep step) {
        // An axis is offered only for a non-empty equipment list, in the fixed order trucks,
        // loaders, drills, chargers, trains, railveyors.
        if (scenario(step) instanceof Scenario scenario) {
            List<AxisDefinition> axes = new ArrayList<>();
            if (!scenario.getTrucks().isEmpty()) {
                axes.add(new AxisDefinition(
                        TrucksCountVariationAxis.class.getName(),
                        MineTwinMessages.messages().TRUCKS,
                        TrucksCountVariationAxis::new));
            }
            if (!scenario.getLoaders().isEmpty()) {
                axes.add(new AxisDefinition(
                        LoadersCountVariationAxis.class.getName(),
                        MineTwinMessages.messages().LOADERS,
                        LoadersCountVariationAxis::new));
            }
            if (!scenario.getDrillingMachines().isEmpty()) {
                axes.add(new AxisDefinition(
                        DrillsCountVariationAxis.class.getName(),
                        MineTwinMessages.messages().DRILLS,
                        DrillsCountVariationAxis::new));
            }
            if (!scenario.getChargers().isEmpty()) {
                axes.add(new AxisDefinition(
                        ChargersCountVariationAxis.class.getName(),
                        MineTwinMessages.messages().CHARGERS,
                        ChargersCountVariationAxis::new));
            }
            if (!scenario.getTrains().isEmpty()) {
                axes.add(new AxisDefinition(
                        TrainsCountVariationAxis.class.getName(),
                        MineTwinMessages.messages().TRAINS,
                        TrainsCountVariationAxis::new));
            }
            if (!scenario.getRailVeyors().isEmpty()) {
                axes.add(new AxisDefinition(
                        RailveyorsCountVariationAxis.class.getName(),
                        MineTwinMessages.messages().RAIL_VEYORS,
                        RailveyorsCountVariationAxis::new));
            }
            // Subclass axes follow the built-in ones.
            axes.addAll(additionalEquipmentVariationAxes(step));
            return axes;
        }
        // Steps without a Scenario get an empty list, which leaves the variation form empty.
        return List.of();
    }

    protected List<AxisDefinition> additionalEquipmentVariationAxes(StudyStep step) {
        return List.of();
    }

    /**
     * Null, non-string and blank values all throw with the field name.
     */
    private static String stringValue(Object rawValue, String field) {
        if (rawValue instanceof String value && !value.isBlank()) {
            return value;
        }
        throw new IllegalArgumentException("Missing or invalid config field: " + field);
    }

    /**
     * An Integer 5 gives 5.0 and "7" gives 7.0; null or blank throws the missing error, and "abc"
     * throws the invalid error.
     */
    private static double numberValue(Object rawValue, String field) {
        if (rawValue instanceof Number number) {
            return number.doubleValue();
        }
        if (rawValue instanceof String value && !value.isBlank()) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Invalid numeric config field: " + field);
            }
        }
        throw new IllegalArgumentException("Missing numeric config field: " + field);
    }

}
