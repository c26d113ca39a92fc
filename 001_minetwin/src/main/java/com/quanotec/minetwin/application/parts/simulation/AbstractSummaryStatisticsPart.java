/*
 * Builds a read-only two-column table of simulation statistics (label and formatted value) for
 * whichever model was last announced on the "SHOW_MODEL" message. Each row holds a value supplier
 * instead of a number, so every table refresh reads live values from the current model.
 * createComposite must run first, because it creates the table that onShowModel and the stats
 * updater later fill from the shared data list. Subclasses add equipment rows by overriding the
 * empty hooks, often through addEquipmentsStat.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;

/**
 * Base for statistics parts; row building lives here, and subclasses change column widths or fill
 * the equipment hooks.
 */
public abstract class AbstractSummaryStatisticsPart {

	/**
	 * Static and non-final, so any change applies to every instance; a subclass should override
	 * getParameterColumnWidth to change only its own width.
	 */
	protected static int PARAMETER_COLUMN_DEFAULT_WIDTH = DisplayUtils.getRelativeSize(170);
	protected static int VALUE_COLUMN_DEFAULT_WIDTH = DisplayUtils.getRelativeSize(65);

	protected Table<TableRow> tableView;
	protected Model model;
	protected List<TableRow> data = new ArrayList<>();

	/**
	 * One table row: a label, a supplier queried for the value each time it is read, and the
	 * formatter used to display that value.
	 */
	public class TableRow {
		private String name;
		private Supplier<Double> valueSupplier;
		private Function<Double, String> formatter;
		
		public TableRow(String name, Supplier<Double> valueFunc, Function<Double, String> formatter) {
			this.name = name;
			this.valueSupplier = valueFunc;
			this.formatter = formatter;
		}

		public String name() {
			return name;
		}

		/**
		 * Calls the supplier on every read, so the number follows the model's current state and is
		 * never cached.
		 */
		public double getValue() {
			return valueSupplier.get();
		}
		
		public Function<Double, String> getFormatter() {
			return formatter;
		}
	}

	@Inject
	protected MessageManager messageManager;
	@Inject
	protected IViewUpdaterService viewUpdaterService;

	@PostConstruct
	public void createComposite(Composite parent) {
		// The table is bound to the shared data list, which updateIndicators clears and refills in
		// place.
		tableView = Tables.readonly(data)
				.parent(parent).create();
		tableView.column(x -> x.name())
				.name(MineTwinMessages.messages().PARAMETER)
				.width(getParameterColumnWidth());
		// Each row carries its own formatter, so one column can show mass without decimals next to
		// deviations as signed percentages.
		tableView.column(p -> p.getValue())
				.format((row, value) -> row.getFormatter().apply(value))
				.name(MineTwinMessages.messages().VALUE)
				.width(getValueColumnWidth());
		tableView.getTable().setHeaderVisible(true);
		// Registers a periodic refresh that re-reads every supplier; the second callback lets the
		// updater know once the parent widget is disposed.
		viewUpdaterService.getStatsUpdater().addView(() -> tableView.setData(data), () -> parent.isDisposed());
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}

	protected int getParameterColumnWidth() {
		return PARAMETER_COLUMN_DEFAULT_WIDTH;
	}

	protected int getValueColumnWidth() {
		return VALUE_COLUMN_DEFAULT_WIDTH;
	}

	/**
	 * Stores the model before rebuilding rows, because the row suppliers read the model field when
	 * they run.
	 */
	private void onShowModel(Model model) {
		this.model = model;
		updateIndicators();
		tableView.setData(data);
		tableView.updateView();
	}	

	protected void updateIndicators() {
		// Clearing before the null check means a null model leaves the table empty and does not
		// keep the previous rows.
		data.clear();
		if (model == null)
			return;
			
		addTotalModelStats();
		addEquipmentsStats();
		addCostsStats();
		addEnergyStats();
	}

	/**
	 * Cumulative rows cover simulated time from 0.0 up to model.time(), so they grow as the
	 * simulation advances.
	 */
	protected void addTotalModelStats() {
		data.add(new TableRow(MineTwinMessages.messages().STATS_TOTAL_PROD_DEV_TONS,
				() -> model.getStatisticFunctions().getTotalTons(), 
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_ACTUAL_TOTAL_MASS_CUMULATIVE,
				() -> model.getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, 0.0, model.time()),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_PLANNED_TOTAL_MASS_CUMULATIVE,
				() -> model.getProductionPlan().getTotalMass().valueAt(model.time()), 
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION,
				() -> model.getStatisticFunctions().getPlannedVsActualMassDeviation(), 
				Formats.getDefaultFormats()::percentTwoDecimalsSign));
		data.add(new TableRow(MineTwinMessages.messages().STATS_ACTUAL_TOTAL_DEVELOPMENT_MASS_CUMULATIVE,
				() -> model.getStatisticFunctions().getMinedMass(MiningType.DEVELOPMENT, 0.0, model.time()),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_PLANNED_TOTAL_DEVELOPMENT_MASS_CUMULATIVE,
				() -> model.getDevelopmentPlan().getTotalMass().valueAt(model.time()),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_MASS_DEVIATION,
				() -> model.getStatisticFunctions().getPlannedVsActualDevelopmentMassDeviation(), 
				Formats.getDefaultFormats()::percentTwoDecimalsSign));
		data.add(new TableRow(MineTwinMessages.messages().STATS_OPENPIT_UNMINED_ACTUAL_TOTAL_DEVELOPMENT_VOLUME_CUMULATIVE,
				() -> model.getStatisticFunctions().getOriginalMinedVolume(MiningType.DEVELOPMENT, 0.0, model.time()),
				Formats.getDefaultFormats()::noDecimals));
		// Planned development volume passes the planned development mass at the current time and
		// the plan's average density modifier to Utils.zidz.
		data.add(new TableRow(MineTwinMessages.messages().STATS_OPENPIT_PLANNED_TOTAL_DEVELOPMENT_VOLUME_CUMULATIVE,
				() -> Utils.zidz(model.getDevelopmentPlan().getTotalMass().valueAt(model.time()), model.getDevelopmentPlan().getAverageDensityModifier()),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_ACTUAL_SUBSTANCE_MASS_CUMULATIVE,
				() -> model.getStatisticFunctions().getMaterialMinedMass(MiningType.PRODUCTION, Material.Type.SUBSTANCE, 0.0, model.time()),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_PLANNED_SUBSTANCE_MASS_CUMULATIVE,
				() -> model.getStatisticFunctions().getPlannedSubstanceMassCumulative(),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_PLANNED_VS_ACTUAL_SUBSTANCE_MASS_DEVIATION,
				() -> model.getStatisticFunctions().getPlannedVsActualSubstanceMassDeviation(), 
				Formats.getDefaultFormats()::percentTwoDecimalsSign));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_WIP_TONNES,
				() -> model.getStatisticFunctions().getAverageWIP(),
				Formats.getDefaultFormats()::twoDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_LEAD_TIME_DAYS,
				() -> model.getStatisticFunctions().getAverageLeadTime(),
				Formats.getDefaultFormats()::twoDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_PRODUCTION_WIP_TONNES,
				() -> model.getStatisticFunctions().getAverageProductionWIP(),
				Formats.getDefaultFormats()::noDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_PRODUCTION_LEAD_TIME_DAYS,
				() -> model.getStatisticFunctions().getAverageProductionLeadTime(),
				Formats.getDefaultFormats()::twoDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_DEVELOPMENT_WIP_TONNES,
				() -> model.getStatisticFunctions().getAverageDevelopmentWIP(),
				Formats.getDefaultFormats()::twoDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_DEVELOPMENT_LEAD_TIME_DAYS,
				() -> model.getStatisticFunctions().getAverageDevelopmentLeadTime(),
				Formats.getDefaultFormats()::twoDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_AVERAGE_PRODUCTION_TONNES_HAULED_PER_DAY,
				() -> getAvarageTonnesHauledPerDay(),
				Formats.getDefaultFormats()::twoDecimals));
	}

	/**
	 * Calls the four equipment hooks in a fixed order that sets the row order; in this base class
	 * they add nothing.
	 */
	protected void addEquipmentsStats() {
		addEquipmentsAvailabilityStats();
		addEquipmentsLostTimeFractionStats();
		addEquipmentsUtilizationStats();
		addEquipmentEffectivesUtilizationStats();
	}

	/**
	 * Divides production mass mined so far by elapsed days via Utils.zidz; for example, 900 tonnes
	 * at model.time() equal to three model.day() gives the arguments 900 and 3.
	 */
	protected double getAvarageTonnesHauledPerDay() {
		return Utils.zidz(model.getStatisticFunctions().getMinedMass(MiningType.PRODUCTION, 0.0, model.time()),
				model.time() / model.day());
	}

	protected void addEquipmentsAvailabilityStats() {
		// to be implemented in successor classes
	}

	protected void addEquipmentsLostTimeFractionStats() {
		// to be implemented in successor classes
	}

	protected void addEquipmentsUtilizationStats() {
		// to be implemented in successor classes
	}

	protected void addEquipmentEffectivesUtilizationStats() {
		// to be implemented in successor classes
	}
	
	protected void addEquipmentPowerConsumptionStats() {
		// to be implemented in successor classes
	}	
	
	/**
	 * Sums consumed energy over equipment that has an EnergyConsumptionFeature, counting 0.0 for
	 * the rest; energies 10 and 5 plus one unit without the feature give 15, and an empty list
	 * gives 0.0.
	 */
	protected double getConsumedPowerQuantity(List<? extends Equipment> equipments) {
		return equipments.stream()
			.mapToDouble(e -> e.calculateIfFeaturePresent(
					EnergyConsumptionFeature.class, 
					f -> f.getConsumedEnergy(), 
					0.0))
			.sum();
	}

	protected void addCostsStats() {
		// The label template takes the currency text as its format argument, so every cost label
		// names the currency.
		data.add(new TableRow(String.format(MineTwinMessages.messages().STATS_TOTAL_COSTS, MineTwinMessages.messages().CURRENCY),
				() -> model.getTotalCosts(), 
				Formats.getDefaultFormats()::kmb));
		data.add(new TableRow(String.format(MineTwinMessages.messages().STATS_FIXED_COSTS, MineTwinMessages.messages().CURRENCY),
				() -> model.getFixedCosts(), 
				Formats.getDefaultFormats()::kmb));
		data.add(new TableRow(String.format(MineTwinMessages.messages().STATS_VARIABLE_COSTS, MineTwinMessages.messages().CURRENCY),
				() -> model.getVariableCosts(), 
				Formats.getDefaultFormats()::kmb));
		data.add(new TableRow(String.format(MineTwinMessages.messages().STATS_CAPITAL_COSTS, MineTwinMessages.messages().CURRENCY), 
				() -> model.getCapitalCosts(), 
				Formats.getDefaultFormats()::kmb));
		// Cost per tonne passes total costs and total tons to Utils.zidz and is formatted like the
		// other cost rows.
		data.add(new TableRow(String.format(MineTwinMessages.messages().STATS_COST_PER_TONNE, MineTwinMessages.messages().CURRENCY), 
				() -> Utils.zidz(model.getTotalCosts(), model.getStatisticFunctions().getTotalTons()), 
				Formats.getDefaultFormats()::kmb));
	}
	
	protected void addEnergyStats() {
		data.add(new TableRow(MineTwinMessages.messages().STATS_TOTAL_FUEL_BURNDED,
				() -> model.getStatisticFunctions().getTotalFuelBurned(),
				Formats.getDefaultFormats()::twoDecimals));		
		data.add(new TableRow(MineTwinMessages.messages().STATS_TOTAL_POWER_CONSUMED,
				() -> model.getStatisticFunctions().getTotalPowerConsumed(),
				Formats.getDefaultFormats()::twoDecimals));
		data.add(new TableRow(MineTwinMessages.messages().STATS_TOTAL_EMISSION,
				() -> model.getStatisticFunctions().getTotalEmission(),
				Formats.getDefaultFormats()::twoDecimals));	
		data.add(new TableRow(MineTwinMessages.messages().STATS_EMISSION_PER_TON,
				() -> model.getStatisticFunctions().getEmissionPerTon(),
				Formats.getDefaultFormats()::twoDecimals));	
	}

	/**
	 * Adds no row for an empty equipment list; otherwise the stat function is re-applied to the
	 * same list reference on every refresh, so later changes to that list show up in the value.
	 */
	protected void addEquipmentsStat(String statName, List<? extends Equipment> equipments, Function<List<? extends Equipment>, Double> statFunction,
			Function<Double, String> formatter) {
		if (!equipments.isEmpty()) {
			data.add(new TableRow(statName,
					() -> statFunction.apply(equipments),
					formatter::apply));
		}
	}

}
