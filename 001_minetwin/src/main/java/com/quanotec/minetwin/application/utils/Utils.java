/*
 * Gathers static helpers used across the desktop application: localized display names for the
 * data-model enums, column set-ups for EMF tables of equipment, DXF import, SWT and Eclipse 4
 * workbench helpers for fonts, visibility, parts and toolbars, and small calculations such as
 * material quality, distance and readable durations. Most methods only read their arguments. The
 * one piece of shared mutable state is the static DXF layer arc-type provider:
 * setDxfImportLayerArcTypesProvider must store it before the short importDXF overload will use it
 * instead of every arc type. Model edits in the material-mix setter and in the DXF import go
 * through the command stack of the editing domain from CommandsManager. Column builders reuse the
 * label helpers here; for example, the hauler columns call the speed-rule description and then
 * append the equipment-type cost columns.
 */
package com.quanotec.minetwin.application.utils;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.charts.Chart;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.binding.ValidationStrategy;
import com.quanotec.desktop.ui.dialogs.AbstractTimeSeriesDialog;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.IDxfImportLayerArcTypesProvider;
import com.quanotec.minetwin.application.commands.ImportDXFCommand;
import com.quanotec.minetwin.application.dialogs.ImportDXFDialog;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DayOfWeek;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulageFilteringRule;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.HaulageSortingRule;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.Relation;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.RegionVisualSet;

import java.awt.Desktop;
import java.io.File;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Holds only static members, so every method is called on the class itself.
 */
public class Utils {

    /**
     * Element ID of the graphical editor part; setMPartVisibility compares part IDs against it to
     * choose the fixed editor stack instead of the part's parent.
     */
    public static final String editorPartID = "com.quanotec.minetwin.application.part.graphicaleditor";
    /**
     * Stack ID used for the editor part no matter where that part currently sits in the model.
     */
    private static String graphicalEditorPartStackID = "com.quanotec.minetwin.application.partstack.graphicaleditor";
    /**
     * Shows a stored fraction as a percentage with two decimals, so 0.1234 is formatted from
     * 12.34; it is the display side of getMaterialMixFractionSetter.
     */
    public static Function<Double, String> materialMixFractionFormatter = value -> Formats.getDefaultFormats().twoDecimals(value * 100);
    /**
     * Static provider shared by all callers of the short importDXF overload; it stays null until
     * the setter runs, and while null every ArcType is offered.
     */
    private static IDxfImportLayerArcTypesProvider dxfImportLayerArcTypesProvider;

    /**
     * Returns a setter for table editors that turns an edited fraction into a SetCommand on the
     * editing domain's command stack, so the change is made through that stack.
     */
    public static <MCR extends MaterialMixRecord> BiConsumer<MCR, Double> getMaterialMixFractionSetter() {
        return (materialContainmentRecord, fraction) -> {
            // Work in percent: cap at 100% and truncate to two decimals before storing as a fraction again
            fraction = fraction * 100;
            // Example: 0.123456 becomes 12.3456, then floor(1234.56) / 100 = 12.34, stored as
            // 0.1234; 1.5 becomes 150 and is capped to 100, stored as 1.0. Only the upper bound is
            // applied here.
            double newFraction = fraction > 100 ? 100 : Math.floor(fraction * 100) / 100.0;
            // The command is created and executed in one step, so the record changes at once and
            // the change lands on the shared command stack.
            CommandsManager.getEditingDomain().getCommandStack().execute(
                    SetCommand.create(
                            CommandsManager.getEditingDomain(),
                            materialContainmentRecord,
                            DatamodelPackage.Literals.MATERIAL_MIX_RECORD__FRACTION,
                            newFraction / 100));
        };
    }

    /**
     * Returns the localized name of a maintenance basis. Null gives an empty string, and a value
     * without its own case falls back to the enum's string form rather than to empty text.
     */
    public static String getMaintenanceSetBasisName(MaintenanceBasis maintenanceBasis) {
        if (maintenanceBasis == null) return "";
        switch (maintenanceBasis) {
            case TIME:
                return MineTwinMessages.messages().MAINTENANCE_BASIS__TIME;
            case WORKING_TIME:
                return MineTwinMessages.messages().MAINTENANCE_BASIS__WORKING_TIME;
            case DISTANCE:
                return MineTwinMessages.messages().MAINTENANCE_BASIS__DISTANCE;
            default:
                return String.valueOf(maintenanceBasis);
        }
    }

    /**
     * Builds a binding strategy whose check accepts every value, so no input is rejected; the two
     * given functions do all the conversion.
     */
    public static <T> ValidationStrategy<T, String> nameableObjectsString(Function<T, String> nameGetter, Function<String, T> nameSetter) {
        ValidationStrategy<T, String> updateValueStrategy = new ValidationStrategy<>(" ");
        updateValueStrategy.check((value) -> true);
        // Towards the model, the typed text is handed to nameSetter, which maps a name to the
        // object that is stored.
        updateValueStrategy.setToModelConverter((value) -> {
            return nameSetter.apply(value);
        });
        // Towards the widget, nameGetter turns the model object back into the text shown.
        updateValueStrategy.setToTargetConverter((value) -> {
            return nameGetter.apply(value);
        });
        return updateValueStrategy;
    }

    /**
     * Stores the provider for later short-form importDXF calls; passing null restores the fallback
     * to all arc types.
     */
    public static void setDxfImportLayerArcTypesProvider(IDxfImportLayerArcTypesProvider provider) {
        dxfImportLayerArcTypesProvider = provider;
    }

    public static void importDXF(Shell shell, IAppData appData, IEventBroker eventBroker,
            IViewUpdaterService updaterService, RedrawRestrictionManager redrawRestrictionManager) {
        // Without a provider, every ArcType value, LAYOUT included, is offered to the dialog.
        ArcType[] layerArcTypes = dxfImportLayerArcTypesProvider != null ?
                dxfImportLayerArcTypesProvider.getDxfImportLayerArcTypes() : ArcType.values();
        importDXF(shell, appData, eventBroker, updaterService, redrawRestrictionManager, layerArcTypes);
    }

    /**
     * Encodings the import dialog offers for reading DXF text, with UTF-8 listed first.
     */
    private static final List<Charset> dxfCharsets = List.of(Charset.forName("UTF-8"), Charset.forName("Windows-1251"));

    /**
     * Runs the DXF import. The dialog gathers layers, scale and converter, the import runs under a
     * progress dialog, and a successful command is then executed on the UI thread.
     */
    public static void importDXF(Shell shell, IAppData appData, IEventBroker eventBroker,
            IViewUpdaterService updaterService, RedrawRestrictionManager redrawRestrictionManager, ArcType[] layerArcTypes) {
        ImportDXFDialog dialog = new ImportDXFDialog(shell, updaterService, appData.getScenario(),
                        dxfCharsets, layerArcTypes);
        // The scenario is read once here and captured by the import task below.
        Scenario scenario = appData.getScenario();
        // Cancelling the dialog ends the method with no change to the model and no message.
        if (dialog.open() == Window.OK) {
            DialogUtils.showProgressDialog(MineTwinMessages.messages().IMPORT_DXF, () -> {
                // The command receives the multiply factor entered in the dialog, together with
                // the redraw restriction manager.
                ImportDXFCommand command = new ImportDXFCommand(scenario, redrawRestrictionManager, true,
                        dialog.getMultiply());
                // Each layer is imported with the arc type chosen for it in the dialog.
                boolean result = command.importData(dialog.getDXFConvertor(), ArcType.ROAD,
                        dialog.getSelectedLayers());
                // Only a successful import is executed; asyncExec queues the command-stack
                // execution on the SWT UI thread rather than running it inside the progress task.
                if (result) {
                    Display.getDefault().asyncExec(() -> CommandsManager.getEditingDomain().getCommandStack().execute(command));
                }
            });
            // Redraw is re-enabled after the progress dialog returns, whether or not the import
            // succeeded.
            redrawRestrictionManager.setRedrawRestricted(false);
            // IEventBroker.send delivers the event synchronously, so subscribers adjust the view
            // before the completion message appears.
            eventBroker.send("ADJUST_WINDOW", null);
            // The completion message is shown whenever the dialog was confirmed, independent of
            // the import result.
            DialogUtils.showMessageBox(shell, MineTwinMessages.messages().IMPORT_DXF, MineTwinMessages.messages().IMPORT_DXF_COMPLETED);
        }
    }

    /**
     * Joins the identifiers of the observed mine areas with ", "; an empty list gives an empty
     * string.
     */
    public static String getMineAreasText(IObservableList<MineArea> equipmentMineAreasObservable) {
        return equipmentMineAreasObservable.stream().map(mineArea -> mineArea.getIdentifier()).collect(Collectors.joining(", "));
    }

    /**
     * Reads the mine-area list through the given feature, copies it into a new list and joins the
     * identifiers with ", ". The cast assumes the feature holds a list of MineArea.
     */
    public static <T extends BlastPeriod> String getMineAreasText(T equipmentUnit, EStructuralFeature equipmentMineAreasFeature) {
        return new ArrayList<>((List<MineArea>) equipmentUnit.eGet(equipmentMineAreasFeature))
                .stream()
                .map(mineArea -> mineArea.getIdentifier())
                .collect(Collectors.joining(", "));
    }

    /**
     * Same as the BlastPeriod overload, but for equipment units; the Mine Areas column in
     * createEquipmentUnitColumns calls it with EQUIPMENT_UNIT__MINE_AREAS.
     */
    public static <T extends EquipmentUnit> String getMineAreasText(T equipmentUnit, EStructuralFeature equipmentMineAreasFeature) {
        return new ArrayList<>((List<MineArea>) equipmentUnit.eGet(equipmentMineAreasFeature))
                .stream()
                .map(mineArea -> mineArea.getIdentifier())
                .collect(Collectors.joining(", "));
    }

    /**
     * Gives the label a new Arial font at the DPI-scaled size and returns that size.
     */
    public static int setLabelFont(Label label) {
        Font font = new Font(Display.getDefault(), "Arial", getSizeFont(), SWT.NORMAL);
        label.setFont(font);
        // An SWT font is an operating-system resource, so it is disposed together with the label;
        // without this, every call would keep a font allocated.
        label.addDisposeListener(e -> font.dispose());
        // Uses the same formula as getSizeFont, repeated inline rather than called.
        return (int) (11 / (Display.getDefault().getDPI().x / 96.0));
    }

    /**
     * Scales 11 points by 96 over the horizontal DPI and truncates: 96 DPI gives 11, 144 DPI gives
     * 11 / 1.5 = 7.33, so 7, and 192 DPI gives 5.
     */
    public static int getSizeFont() {
        return (int) (11 / (Display.getDefault().getDPI().x / 96.0));
    }

    /**
     * Scans every reference of the object's class, inherited ones included, and returns the value
     * of the first container reference found, even when that value is null. A class with no
     * container reference gives null.
     */
    public static Object getContainer(EObject eObject) {
        for (EReference ref : eObject.eClass().getEAllReferences()) {
            if (ref.isContainer()) {
                return eObject.eGet(ref);
            }
        }
        return null;
    }

    /**
     * Localized mining type. An unknown value gives an empty string, and a null argument makes the
     * switch throw NullPointerException.
     */
    public static String getMiningTypeDescription(MiningType miningType) {
        switch (miningType) {
            case PRODUCTION:
                return MineTwinMessages.messages().MINING_TYPE__PRODUCTION;
            case DEVELOPMENT:
                return MineTwinMessages.messages().MINING_TYPE__DEVELOPMENT;
            default:
                return "";
        }
    }

    /**
     * An overload with the same name that describes a mined-ore recognition rule instead of a
     * mining type; null throws at the switch here as well.
     */
    public static String getMiningTypeDescription(MinedOreRecognitionRule rule) {
        switch (rule) {
            case CONSIDER_MINED_IF_NO_OUTFLOW:
                return MineTwinMessages.messages().MINED_ORE_RECOGNITION_RULE__CONSIDER_MINED_IF_NO_OUTFLOW;
            case ALWAYS_CONSIDER_MINED:
                return MineTwinMessages.messages().MINED_ORE_RECOGNITION_RULE__ALWAYS_CONSIDER_MINED;
            case NEVER_CONSIDER_MINED:
                return MineTwinMessages.messages().MINED_ORE_RECOGNITION_RULE__NEVER_CONSIDER_MINED;
            default:
                return "";
        }
    }

    /**
     * Localized material type name; only SUBSTANCE and EMPTY_ROCK have texts, and any other value
     * gives empty text.
     */
    public static String getMaterialTypeDescription(MaterialType materialType) {
        switch (materialType) {
            case SUBSTANCE:
                return MineTwinMessages.messages().MATERIAL_TYPE__SUBSTANCE;
            case EMPTY_ROCK:
                return MineTwinMessages.messages().MATERIAL_TYPE__EMPTY_ROCK;
            default:
                return "";
        }
    }

    /**
     * Localized speed calculation rule, also used by the hauler type columns; a null rule throws
     * NullPointerException at the switch.
     */
    public static String getSpeedCalculationRuleDescription(SpeedCalculationRule rule) {
        switch (rule) {
            case SIMPLE:
                return MineTwinMessages.messages().SPEED_CALCULATION_RULE__SIMPLE;
            case ANGLE_BASED:
                return MineTwinMessages.messages().SPEED_CALCULATION_RULE__ANGLE_BASED;
            case RIMPULL:
                return MineTwinMessages.messages().SPEED_CALCULATION_RULE__RIMPULL;
            default:
                return "";
        }
    }

    /**
     * Localized acceleration rule; values without a case give an empty string.
     */
    public static String getAccelerationRuleDescription(AccelerationRule rule) {
        switch (rule) {
            case DO_NOT_SIMULATE:
                return MineTwinMessages.messages().ACCELERATION_RULE__DO_NOT_SIMULATE;
            case CONSTANT:
                return MineTwinMessages.messages().ACCELERATION_RULE__CONSTANT;
            case RIMPULL_BASED:
                return MineTwinMessages.messages().ACCELERATION_RULE__RIMPULL_BASED;
            default:
                return "";
        }
    }

    /**
     * Localized charging duration setup mode; null throws at the switch.
     */
    public static String getChargerDurationRuleDescription(ChargingDurationSetupMode rule) {
        switch (rule) {
            case PER_WELL:
                return MineTwinMessages.messages().CHARGING_DURATION_SETUP_MODE__PER_WELL;
            case PER_WELL_DEPTH:
                return MineTwinMessages.messages().CHARGING_DURATION_SETUP_MODE__PER_WELL_DEPTH;
            default:
                return "";
        }
    }

    /**
     * Localized start loading policy; unlike several helpers here, it returns an empty string for
     * null.
     */
    public static String getStartLoadingPolicyDescription(StartLoadingPolicy startLoadingPolicy) {
        if (startLoadingPolicy == null) return "";
        switch (startLoadingPolicy) {
            case ON_TRANSPORTER_SPOTTING_END:
                return MineTwinMessages.messages().START_LOADING_POLICY__ON_TRANSPORTER_SPOTTING_END;
            case ON_TRANSPORTER_SPOTTING_BEGIN:
                return MineTwinMessages.messages().START_LOADING_POLICY__ON_TRANSPORTER_SPOTTING_BEGIN;
            default:
                return "";
        }
    }

    /**
     * Walks up from the composite through each parent until getParent returns null; the first
     * disposed, hidden or zero-sized control makes the result false.
     */
    public static boolean isVisible(Composite composite) {
        Composite currentParent = composite;
        while (currentParent != null) {
            // Disposal is tested first so that isVisible and getBounds are never called on a
            // disposed widget, which SWT answers with an exception.
            if (currentParent.isDisposed()
                    || !currentParent.isVisible()
                    || currentParent.getBounds().width <= 0
                    || currentParent.getBounds().height <= 0) {
                return false;
            }
            currentParent = currentParent.getParent();
        }
        return true;
    }

    /**
     * Builds a chart region that shades the selected time window when it is narrower than the full
     * window, or an empty region otherwise.
     */
    public static RegionVisualSet<Object> createSelectedWindowVisualSet(Model model, AppState appState) {
        LocalDateTime beginDateTime = appState.getSelectedBeginTimeWindow();
        LocalDateTime endDateTime = appState.getSelectedEndTimeWindow();
        // Display.getCurrent returns a display only on the UI thread, so this method must be
        // called there.
        Color color = Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        // Shading appears only when both bounds are set and at least one of them differs from the
        // full window; selecting the whole window shows nothing.
        if (beginDateTime != null && endDateTime != null
                && (!beginDateTime.equals(appState.getBeginTimeWindow())
                    || !endDateTime.equals(appState.getEndTimeWindow()))) {
            // One placeholder subject yields exactly one region. Its start is clamped to the
            // model's begin time and its end to the model's end time: if the model spans 0 to 1000
            // and the selection maps to -50 and 1200, the region covers 0 to 1000.
            return new RegionVisualSet<>("Selected Period",
                    () -> Collections.singletonList(new Object()),
                    (o) -> Math.max(model.dateToTime(model.beginDate()), model.dateToTime(beginDateTime)),
                    (o) -> Math.min(model.getEndTime(), model.dateToTime(endDateTime)))
                    .setBackgroundColor((o) -> new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue()));
        } else {
            // An empty subject list gives no region; the bound functions just return zero.
            return new RegionVisualSet<>("Selected Period",
                    () -> Collections.emptyList(),
                    (o) -> 0.0,
                    (o) -> 0.0);
        }
    }

    /**
     * Returns a column set-up that appends four cost columns to a table of equipment types, each
     * value formatted with two decimals.
     */
    public static <T extends EquipmentType> Consumer<EMFTable<T>> createEquipmentTypeColumnsTable() {
        return table -> {
            // Name and tooltip share the same text, formed by inserting the currency label into
            // the message pattern.
            table
                    .column(p -> Formats.getDefaultFormats().twoDecimals(p.getMonthlyFixedCost()))
                    .tooltip(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_MONTHLY_FIXED_COST, MineTwinMessages.messages().CURRENCY))
                    .name(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_MONTHLY_FIXED_COST, MineTwinMessages.messages().CURRENCY));

            table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getDistanceTraveledCost()))
                    .tooltip(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST, MineTwinMessages.messages().CURRENCY))
                    .name(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST, MineTwinMessages.messages().CURRENCY));

            table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getActiveShiftCost()))
                    .tooltip(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST, MineTwinMessages.messages().CURRENCY))
                    .name(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST, MineTwinMessages.messages().CURRENCY));

            table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getWorkHourCost()))
                    .tooltip(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST, MineTwinMessages.messages().CURRENCY))
                    .name(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST, MineTwinMessages.messages().CURRENCY));
        };
    }

    /**
     * Returns a column set-up for hauler types: weight, speeds, speed rule, angular fuel flag, run
     * speed factor distribution and fuel rates, with the equipment-type cost columns appended
     * last.
     */
    public static <T extends HaulerType> Consumer<EMFTable<T>> createHaulerTypeColumnsTable() {
        return table -> {
            table
                    .column(p -> Formats.getDefaultFormats().twoDecimals(p.getEmptyWeight()))
                    .tooltip(messages().TRUCK_TYPE__EMPTY_WEIGHT)
                    .name(messages().TRUCK_TYPE__EMPTY_WEIGHT);

            table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getMaxEmptySpeed()))
                    .tooltip(messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
                    .name(messages().TRUCK_TYPE__MAX_EMPTY_SPEED);

            table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getMaxLoadedSpeed()))
                    .tooltip(messages().TRUCK_TYPE__MAX_LOADED_SPEED)
                    .name(messages().TRUCK_TYPE__MAX_LOADED_SPEED);

            table.column(p -> getSpeedCalculationRuleDescription(p.getSpeedCalculationRule()))
            		.tooltip(messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
            		.name(messages().HAULER_TYPE__SPEED_CALCULATION_RULE);

            // Shows a check mark only for a fuel energy source that uses the angular fuel
            // consumption setup; any other source, including none, gives an empty cell.
            table.column(p -> {
                EnergySource energySource = p.getEnergySource();
                if (energySource instanceof FuelEnergySource) {
                    FuelEnergySource fuelEnergySource = (FuelEnergySource) energySource;
                    if (fuelEnergySource.isUseAngularFuelConsumptionSetup()) {
                        return "✓";
                    }
                }
                return "";
            }).tooltip(messages().HAULER_TYPE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP)
                .name(messages().HAULER_TYPE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP);

            table.column(p -> {
                // The distribution's text comes from Distributions.toString.
                return Distributions.toString(p.getVehicleRunSpeedFactorDistribution());
            }).tooltip(messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
	            .name(messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION);

            // The three fuel-rate columns print values only for fuel energy sources; every other
            // energy source leaves the cell empty.
            table.column(p -> {
                EnergySource energySource = p.getEnergySource();
                if (energySource instanceof FuelEnergySource) {
                    FuelEnergySource fuelEnergySource = (FuelEnergySource) energySource;
                    return Formats.getDefaultFormats().twoDecimals(fuelEnergySource.getEmptyFuelConsumptionRate());
                }
                return "";
            }).tooltip(messages().TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE)
	            .name(messages().TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE);

            table.column(p -> {
                EnergySource energySource = p.getEnergySource();
                if (energySource instanceof FuelEnergySource) {
                    FuelEnergySource fuelEnergySource = (FuelEnergySource) energySource;
                    return Formats.getDefaultFormats().twoDecimals(fuelEnergySource.getLoadedFuelConsumptionRate());
                }
                return "";
            }).tooltip(messages().TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE)
	            .name(messages().TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE);

            table.column(p -> {
                EnergySource energySource = p.getEnergySource();
                if (energySource instanceof FuelEnergySource) {
                    FuelEnergySource fuelEnergySource = (FuelEnergySource) energySource;
                    return Formats.getDefaultFormats().twoDecimals(fuelEnergySource.getIdlingFuelConsumptionRate());
                }
                return "";
            }).tooltip(messages().TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE)
	            .name(messages().TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE);

            // The explicit type witness keeps T, so the cost columns accept the same table.
            Utils.<T>createEquipmentTypeColumnsTable().accept(table);
        };
    }

    /**
     * Default form that includes the Mine Areas column.
     */
    public static <T extends EquipmentUnit> void createEquipmentUnitColumns(EMFTable<T> tableView, IObservableList<MineNode> mineNodes) {
        createEquipmentUnitColumns(tableView, true, mineNodes);
    }

    /**
     * Adds the equipment unit columns in a fixed order: Included, the optional Mine Areas column,
     * Base Node and Availability. Each editable column is bound to its model feature, so edits are
     * written to the unit.
     */
    public static <T extends EquipmentUnit> void createEquipmentUnitColumns(EMFTable<T> tableView, boolean addMineAreaColumn, IObservableList<MineNode> mineNodes) {
        tableView
                .column(EquipmentUnit::isIncluded)
                .name(messages().EQUIPMENT_UNIT__INCLUDED)
                .format(Utils::getBooleanLabel)
                .tooltip(messages().EQUIPMENT_UNIT__INCLUDED)
                .emfCheckBoxEditor()
                .feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
                .build();

        if (addMineAreaColumn) {
            tableView
                    .column(equipmentUnit -> getMineAreasText(equipmentUnit, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS))
                    .name(messages().EQUIPMENT_MINE_AREAS)
                    .tooltip(messages().EQUIPMENT_MINE_AREAS)
                    .getDataFillerManager()
                    .setEStructuralFeature(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS)
                    .setExtractorSourceValues(clickedElement -> ((EquipmentUnit) clickedElement).getMineAreas())
                    .end();
        }

        // The combo offers the given observable nodes, shown by identifier; a unit without a base
        // node shows an empty cell through getObjectLabel.
        tableView
                .column(EquipmentUnit::getBaseNode)
                .name(messages().EQUIPMENT_UNIT__BASE_NODE)
                .format(Utils::getObjectLabel)
                .tooltip(messages().EQUIPMENT_UNIT__BASE_NODE)
                .emfComboEditor()
                .elements(mineNodes)
                .feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
                .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .build();

        // Availability is shown as a percentage and validated by the double-percentage strategy
        // before it reaches the model.
        tableView
                .column(EquipmentUnit::getAvailability)
                .name(messages().EQUIPMENT_UNIT__AVAILABILITY)
                .format(Formats.getDefaultFormats()::percentTwoDecimals)
                .tooltip(messages().EQUIPMENT_UNIT__AVAILABILITY)
                .emfTextEditor()
                .feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__AVAILABILITY)
                .strategy(ValidationStrategies.doublePercentage())
                .build();
    }

    /**
     * Connects the chart to the shared plot synchronization through the three message topics given
     * here; syncSupplier is asked each time whether syncing is on.
     */
    public static void syncPlots(Chart<?, ?> chart, MessageManager messageManager,
            Supplier<Boolean> syncSupplier, BiConsumer<Double, Double> onPeriodChangeHandler) {
        Charts.syncCharts(chart, messageManager, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Unboxes the supplier's Boolean, so a null from the supplier throws
                // NullPointerException here.
                return syncSupplier.get();
            }
        }, onPeriodChangeHandler,
                "ADJUST_SIMULATION_PLOTS",
                "SET_VERTICAL_GUIDELINE",
                "HIDE_VERTICAL_GUIDELINE");
    }

    /**
     * Rebuilds the title as the base label, then " - " and the scenario identifier, then the file
     * name in brackets. Splitting on " - " first drops the old suffix, so repeated calls don't
     * stack it: "Title - S1 (a.dat)" with scenario S2 and path /x/b.dat becomes "Title - S2
     * (b.dat)".
     */
    public static void updateWindowTitle(MWindow mainWindow, IAppData appData) {
        mainWindow.setLabel(mainWindow.getLocalizedLabel().split(" - ")[0]
                + (appData.getScenario() == null ? "" : " - " + appData.getScenario().getIdentifier())
                + (appData.getFilePath() == null ? "" : " (" + (new File(appData.getFilePath())).getName() + ")")
        );
    }

    /**
     * Opens the file with the platform's default handler for it.
     */
    public static void openFile(String filePath) {
        try {
            File file = new File(filePath);
            // A missing file is reported before any launch is attempted.
            if (!file.exists()) {
                throw new RuntimeException(MineTwinMessages.messages().OPEN_FILE_ERROR + " '" + filePath + "'; " +
                        "File does not exist.");
            }

            // Desktop is used when it is supported. Otherwise the OS name chooses a command, and
            // any other system raises UnsupportedOperationException.
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                desktop.open(file);
            } else {
                String os = System.getProperty("os.name").toLowerCase();
                if (os.contains("win")) {
                    // Passing the path to cmd.exe with /c lets Windows start the file with its
                    // associated program.
                    Runtime.getRuntime().exec(new String[] {"cmd.exe", "/c", filePath});
                } else if (os.contains("mac")) {
                    Runtime.getRuntime().exec(new String[] {"open", filePath});
                } else {
                    throw new UnsupportedOperationException("Unsupported OS: " + os);
                }
            }
        } catch (Exception e) {
            // Every failure, the missing-file case above included, is rethrown as a
            // RuntimeException whose message is the error text and path, followed on a new line by
            // the cause's message.
            throw new RuntimeException(MineTwinMessages.messages().OPEN_FILE_ERROR + " '" + filePath + "';" +
                    System.lineSeparator() +
                    e.getMessage());
        }
    }

    /**
     * Quality of the plan record's mining-front material mix; a record without a front yields 0.
     */
    public static double getQuality(MiningFrontPlanRecord miningFrontPlanRecord) {
        return miningFrontPlanRecord.getMiningFront() == null ?
                0 :
                getQuality(miningFrontPlanRecord.getMiningFront().getMaterialMix());
    }

    public static double getQuality(List<? extends MaterialMixRecord> materialContainmentRecords) {
        // An empty list gives 0 without calling zidz; otherwise the substance sum and 1 are passed
        // to com.quanotec.utils.Utils.zidz.
        return materialContainmentRecords.isEmpty() ? 0 : com.quanotec.utils.Utils.zidz(getSubstance(materialContainmentRecords), 1);
    }

    /**
     * Sums the fractions of records whose material is set and is of type SUBSTANCE. With 0.3
     * substance, 0.5 empty rock and 0.2 without material, the result is 0.3; an empty list gives
     * 0.
     */
    public static double getSubstance(List<? extends MaterialMixRecord> materialContainmentRecords) {
        return materialContainmentRecords.stream().filter(p ->
                p.getMaterial() != null && p.getMaterial().getMaterialType() == MaterialType.SUBSTANCE).mapToDouble(
                p -> p.getFraction()).sum();
    }

    /**
     * Euclidean distance between two points; for example, (0,0) and (3,4) give 5.
     */
    public static double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Shows, activates and makes visible every part whose contribution URI contains the class's
     * simple name. Nothing happens while the application context has no active child.
     */
    public static void showPart(MApplication application, EModelService modelService, EPartService partService, Class<?> partClass) {
        if (application.getContext().getActiveChild() != null) {
            // Matching is by substring, so several parts can match, and each is handled in turn.
            partService.getParts().stream()
                    .filter(mp -> mp.getContributionURI().contains(partClass.getSimpleName()))
                    .forEach(mp -> {
                        partService.showPart(mp, EPartService.PartState.ACTIVATE);
                        // The part's stack is also made visible by part ID, with the fixed stack
                        // used for the editor part.
                        setMPartVisibility(application, modelService, partService, mp.getElementId(), true);
                        partService.activate(mp);
                    });
        }
    }

    /**
     * Overload without a follow-up action.
     */
    public static void setMPartVisibility(MApplication application, EModelService modelService, EPartService partService,
            String partID, boolean visible) {
        setMPartVisibility(application, modelService, partService, partID, visible, null);
    }

    /**
     * Sets the visible flag of the stack that holds the part. A part that cannot be found, or a
     * stack lookup that returns null, changes nothing.
     */
    public static void setMPartVisibility(MApplication application, EModelService modelService, EPartService partService,
            String partID, boolean visible, Consumer<Boolean> additionalAction) {
        MPart mPart = partService.findPart(partID);
        if (mPart != null) {
            // The editor part always maps to the fixed editor stack ID; every other part uses its
            // current parent's ID.
            String partStackID = partID.equals(editorPartID) ?
                    graphicalEditorPartStackID :
                    mPart.getParent().getElementId();
            MPartStack mPartStack = (MPartStack) modelService.find(partStackID, application);
            // Only an actual change triggers setVisible and the callback, so additionalAction runs
            // once per change and receives the new state.
            if (mPartStack != null && mPartStack.isVisible() != visible) {
                mPartStack.setVisible(visible);
                if (additionalAction != null) {
                    additionalAction.accept(visible);
                }
            }
        }
    }

    /**
     * Reports whether the part's parent stack is visible; an unknown part or stack gives false.
     * Unlike the setter, this method does not map the editor part to the fixed stack.
     */
    public static boolean getMPartVisibility(MApplication application, EModelService modelService, EPartService partService,
            String partID) {
        MPart mPart = partService.findPart(partID);
        if (mPart != null) {
            MPartStack mPartStack = (MPartStack) modelService.find(mPart.getParent().getElementId(), application);
            if (mPartStack != null) {
                return mPartStack.isVisible();
            }
        }
        return false;
    }

    /**
     * Shows or hides the items of each listed toolbar and tags the trim bar and those toolbars
     * with NoMove. If the trim bar is not found, the toolbars are left untouched.
     */
    public static void setToolBarsVisibility(boolean visible, EModelService modelService, MWindow window,
            String trimbarPath, String[] toolbarPaths) {
        MTrimBar trimbar = (MTrimBar) modelService.find(trimbarPath, window);
        if (trimbar != null) {
            // The tag is added on every call, whether the toolbars are being shown or hidden.
            trimbar.getTags().add("NoMove");
            for (String toolbarPath : toolbarPaths) {
                MToolBar toolBar = (MToolBar) modelService.find(toolbarPath, window);
                if (toolBar != null) {
                    // Only the toolbar's children change visibility; the toolbar keeps its own
                    // visible flag.
                    toolBar.getChildren().forEach(m -> m.setVisible(visible));
                    toolBar.getTags().add("NoMove");
                }
            }
        }
    }

    /**
     * Localized name for the model's day of week; null gives the NOT_SET text.
     */
    public static String getDayOfWeekName(DayOfWeek dayOfWeek) {
        if (dayOfWeek == null) {
            return MineTwinMessages.messages().NOT_SET;
        }
        switch (dayOfWeek) {
            case MONDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__MONDAY;
            case TUESDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__TUESDAY;
            case WEDNESDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__WEDNESDAY;
            case THURSDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__THURSDAY;
            case FRIDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__FRIDAY;
            case SATURDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__SATURDAY;
            case SUNDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__SUNDAY;
            default:
                return "";
        }
    }

    /**
     * Same mapping for java.time.DayOfWeek, so both enums produce identical texts.
     */
    public static String getDayOfWeekName(java.time.DayOfWeek dayOfWeek) {
        if (dayOfWeek == null) {
            return MineTwinMessages.messages().NOT_SET;
        }
        switch (dayOfWeek) {
            case MONDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__MONDAY;
            case TUESDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__TUESDAY;
            case WEDNESDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__WEDNESDAY;
            case THURSDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__THURSDAY;
            case FRIDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__FRIDAY;
            case SATURDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__SATURDAY;
            case SUNDAY:
                return MineTwinMessages.messages().DAY_OF_WEEK__SUNDAY;
            default:
                return "";
        }
        
    }

    /**
     * Localized arc type names; LAYOUT is shown by its literal, without translation.
     */
    public static String getMineArcTypeName(ArcType arcType) {
        switch (arcType) {
            case ROAD:
                return MineTwinMessages.messages().ARC_TYPE__ROAD;
            case RAIL:
                return MineTwinMessages.messages().ARC_TYPE__RAIL;
            case CONVEYOR:
                return MineTwinMessages.messages().ARC_TYPE__CONVEYOR;
            case RAIL_VEYOR:
                return MineTwinMessages.messages().ARC_TYPE__RAIL_VEYOR;
            case LAYOUT:
                return arcType.getLiteral();
            default:
                return "";
        }
    }

    /**
     * Localized scheduling mode; values without a case give "-" rather than an empty string.
     */
    public static String getHaulageSchedulingModeName(HaulageSchedulingMode haulageSchedulingMode) {
        switch (haulageSchedulingMode) {
            case SHIFTWISE_ONLY:
                return MineTwinMessages.messages().HAULAGE_SCHEDULING_MODE__SHIFTWISE_ONLY;
            case DYNAMIC_ONLY:
                return MineTwinMessages.messages().HAULAGE_SCHEDULING_MODE__DYNAMIC_ONLY;
            case SHIFTWISE_AND_DYNAMIC:
                return MineTwinMessages.messages().HAULAGE_SCHEDULING_MODE__SHIFTWISE_AND_DYNAMIC;
            default:
                return "-";
        }
    }

    /**
     * Maps a relation to its comparison symbol; other relations give an empty string.
     */
    public static String getHaulageFilteringRuleRelationName(Relation relation) {
        switch (relation) {
            case LESS_EQUAL_THAN:
                return "<=";
            case GREATER_EQUAL_THAN:
                return ">=";
            default:
                return "";
        }
    }

    /**
     * Localized filtering rule; "-" for values without a case.
     */
    public static String getHaulageFilteringRuleName(HaulageFilteringRule haulageFilteringRule) {
        switch (haulageFilteringRule) {
            case SOURCE_IDLE_TIME_FRACTION:
                return MineTwinMessages.messages().HAULAGE_FILTERING_RULE__SOURCE_IDLE_TIME_FRACTION;
            case DISTANCE_TO_SOURCE:
                return MineTwinMessages.messages().HAULAGE_FILTERING_RULE__DISTANCE_TO_SOURCE;
            case TARGET_ADHERENCE:
                return MineTwinMessages.messages().HAULAGE_FILTERING_RULE__TARGET_ADHERENCE;
            default:
                return "-";
        }
    }

    /**
     * Localized sorting rule; "-" for values without a case.
     */
    public static String getHaulageSortingRuleName(HaulageSortingRule haulageSortingRule) {
        switch (haulageSortingRule) {
            case MAX_SOURCE_IDLE_TIME_FRACTION:
                return MineTwinMessages.messages().HAULAGE_SORTING_RULE__MAX_SOURCE_IDLE_TIME_FRACTION;
            case MIN_DISTANCE_TO_SOURCE:
                return MineTwinMessages.messages().HAULAGE_SORTING_RULE__MIN_DISTANCE_TO_SOURCE;
            case BEST_TARGET_ADHERENCE:
                return MineTwinMessages.messages().HAULAGE_SORTING_RULE__BEST_TARGET_ADHERENCE;
            case SOURCE_WITH_MORE_MATERIAL_FIRST:
                return MineTwinMessages.messages().HAULAGE_SORTING_RULE__SOURCE_WITH_MORE_MATERIAL_FIRST;
            case SOURCE_WITH_LESS_MATERIAL_FIRST:
                return MineTwinMessages.messages().HAULAGE_SORTING_RULE__SOURCE_WITH_LESS_MATERIAL_FIRST;
            default:
                return "-";
        }
    }

    /**
     * Every ArcType except LAYOUT, kept in declaration order.
     */
    public static ArcType[] getMineArcAssignableArcTypes() {
        return Arrays.stream(ArcType.values()).filter(t -> t != ArcType.LAYOUT).toArray(i -> new ArcType[i]);
    }

    /**
     * Localized return-to-base policy; null gives an empty string.
     */
    public static String getReturnToBasePolicyDescription(ReturnToBasePolicy returnToBasePolicy) {
        if (returnToBasePolicy == null) return "";
        switch (returnToBasePolicy) {
            case DEFAULT:
                return MineTwinMessages.messages().RETURN_TO_BASE_POLICY__DEFAULT;
            case RETURN_TO_BASE_POSITION:
                return MineTwinMessages.messages().RETURN_TO_BASE_POLICY__RETURN_TO_BASE_POSITION;
            case STAY_AT_CURRENT_POSITION:
                return MineTwinMessages.messages().RETURN_TO_BASE_POLICY__STAY_AT_CURRENT_POSITION;
            default:
                return "";
        }
    }

    /**
     * Delegates to the static description method of the time series dialog.
     */
    public static String getTimeSeriesDescription(TimeSeries timeSeries) {
        return AbstractTimeSeriesDialog.getTimeSeriesDescription(timeSeries);
    }

    /**
     * Check mark for true and empty text for false; the Included column uses it as its formatter.
     */
    public static String getBooleanLabel(boolean value) {
        return value ? "✓" : "";
    }

    /**
     * Identifier of the object, or empty text for null.
     */
    public static String getObjectLabel(IdentifiedObject obj) {
        return obj == null ? "" : obj.getIdentifier();
    }

    /**
     * Identifiers joined with ", "; a null list gives empty text, and null elements show as empty
     * entries.
     */
    public static String getObjectsListLabel(EList<? extends IdentifiedObject> list) {
        return list == null ? "" : list.stream()
                .map(Utils::getObjectLabel)
                .collect(Collectors.joining(", "));
    }

    /**
     * Opens an application-modal error box with an OK button and the localized error title.
     */
    public static void showErrorMessage(Shell shell, String text) {
        MessageBoxFactory.createMessageBox(
                shell,
                SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL,
                messages().TITLE_ERROR,
                text
        );
    }
    
    /**
     * Maps a model object to the objects that stand for it on the layout, recursing through
     * containers down to arcs and nodes.
     */
    public static <T> List<Object> mapSingleObjectToVisuals(T object) {
    	
    	// Null gives an empty list, so a mining front without a segment maps to nothing.
    	if (object == null)
    		return Collections.emptyList();
    	
    	if (object instanceof EquipmentUnit) {
    		var equipmentUnit = (EquipmentUnit) object;
    		// A unit with a base node maps to that node; without one it falls through to the final
    		// line and maps to itself.
    		if (equipmentUnit.getBaseNode() != null)
    			return Collections.singletonList(equipmentUnit.getBaseNode());
    	} else if (object instanceof MiningFront) {
    		var mf = (MiningFront) object;
    		return mapSingleObjectToVisuals(mf.getMineSegment());
    	} else if (object instanceof MineSegment) {
    		var mineSegment = (MineSegment) object;
    		List<Object> objects = new ArrayList<>();
    		// A segment maps to all of its arcs, each mapped in turn; a segment without arcs gives
    		// an empty list.
    		mineSegment.getMineArcs().forEach(ma -> objects.addAll(mapSingleObjectToVisuals(ma)));
    		return new ArrayList<>(objects);
    	} else if (object instanceof Conveyor) {
    		var conveyor = (Conveyor) object;
			List<Object> objects = new ArrayList<>();
			// Conveyors are handled like segments, through their arcs.
			conveyor.getMineArcs().forEach(ma -> objects.addAll(mapSingleObjectToVisuals(ma)));
			return new ArrayList<>(objects);
		} else if (object instanceof MineArc) {
    		var mineArc = (MineArc) object;
			List<Object> objects = new ArrayList<>();
			// An arc stands for itself.
			objects.add(mineArc);
    		return new ArrayList<>(objects);
    	} else if (object instanceof LayoutLayer) {
    		var layout = (LayoutLayer) object;
    		List<Object> layerVisualSubjects = new ArrayList<>();
    		layerVisualSubjects.addAll(layout.getLayoutPolylines());
    		layerVisualSubjects.addAll(layout.getTextLabels());
    		// A layer maps to its polylines and text labels; an empty layer falls through and maps
    		// to itself.
    		if (!layerVisualSubjects.isEmpty()) return layerVisualSubjects;
    	}

		// Any other object, and the fall-through cases above, map to the object itself.
		return Collections.singletonList(object);
    }
    
    /**
     * Converts an amount of the given unit to seconds using the unit's duration, then formats it;
     * for example, 2.5 HOURS is 9000 seconds and is shown as 2.5 hours with two decimals.
     */
    public static synchronized String singleUnitDuration(double amount, ChronoUnit chronoUnit) {
        return singleUnitDuration(amount * chronoUnit.getDuration().toSeconds());
    }

    /**
     * Chooses a single unit by size: seconds below 60, minutes below 3600, hours below 216000
     * seconds, and days beyond that. NaN gives empty text.
     */
    public static synchronized String singleUnitDuration(double seconds) {
        if (Double.isNaN(seconds)) {
            return "";
        } else if (seconds < 60) {
            // Negative values also land here, because they are below 60.
            return Formats.getDefaultFormats().twoDecimals(seconds) + " " + MineTwinMessages.messages().SEC_SUFFIX;
        } else if (seconds < 60 * 60) {
            return Formats.getDefaultFormats().twoDecimals(seconds / 60) + " " + MineTwinMessages.messages().MIN_SUFFIX;
        } else if (seconds < 60 * 60 * 60) {
            // This branch covers up to 60 hours: 2 days, or 172800 seconds, prints as 48 hours,
            // while 3 days, or 259200 seconds, prints as 3 days.
            return Formats.getDefaultFormats().twoDecimals(seconds / 60 / 60) + " " + MineTwinMessages.messages().H_SUFFIX;
        } else {
            return Formats.getDefaultFormats().twoDecimals(seconds / 60 / 60 / 24) + " " + MineTwinMessages.messages().D_SUFFIX;
        }
    }

}
