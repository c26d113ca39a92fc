package com.quanotec.minetwin.underground.application.parts.tables;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundTablePart extends TablePart {

	/**
	 * The stopes list follows whichever scenario scenarioObservable currently holds. It is the
	 * only source of choices for the mining front combo.
	 */
	protected IObservableList<MiningFront> stopes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES).observeDetail(scenarioObservable);

	protected TablePage<? extends MiningFrontPlanRecord> createMiningFrontPlansPage() {
		// Each refresh binding below covers a value shown in a derived column: area, advancement
		// type and ore type. Editing one of these on the referenced front redraws the table.
		TablePage<MiningFrontPlanRecord> tablePage = (TablePage<MiningFrontPlanRecord>) new TablePage<>(this,
				DatamodelPackage.Literals.SCENARIO__MINING_FRONT_PLAN_RECORDS, TreeElementType.STOPE_PLAN_RECORDS, true,
				true).setAddElementAction(UndergroundMessages.messages().OBJECT__STOPE_PLAN_RECORD, () -> {
					final MiningFrontPlanRecord record = DatamodelFactory.eINSTANCE.createMiningFrontPlanRecord();
					// New records span the whole scenario by default. This assumes a scenario is
					// set when the add action runs.
					record.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
					record.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
					return record;
				}).addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS)
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT,
						DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA))
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE))
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE))
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tableView -> {
					tableView.column(MiningFrontPlanRecord::getBeginDate).width(120)
							.name(MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE)
							.tooltip(MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYear).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE).typeDialog()
							.onlyDate().build();
					tableView.column(MiningFrontPlanRecord::getEndDate).width(120)
							.name(MineTwinMessages.messages().PLAN_RECORD__END_DATE)
							.tooltip(MineTwinMessages.messages().PLAN_RECORD__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYear).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE).typeDialog()
							.onlyDate().build();
					tableView.column(MiningFrontPlanRecord::getMiningFront).width(120)
							.tooltip(MineTwinMessages.messages().OBJECT_MINING_FRONT)
							.name(MineTwinMessages.messages().OBJECT_MINING_FRONT)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// Quality is shown as a percentage with two decimals, so 0.1234 displays as
					// 12.34. A record without a mining front shows 0.
					tableView.column((MiningFrontPlanRecord mfpr) -> (mfpr.getMiningFront() == null ? 0
							: Utils.getQuality(mfpr))).width(120)
							.name(MineTwinMessages.messages().STATS_BLOCK_QUALITY)
							.tooltip(MineTwinMessages.messages().STATS_BLOCK_QUALITY)
							.format(d -> Formats.getDefaultFormats().customDecimals(100 * d, 2));
					// Planned mass accepts zero and positive values only.
					tableView.column(MiningFrontPlanRecord::getPlannedMass).width(120)
							.name(MineTwinMessages.messages().PLAN_RECORD__PLANNED_MASS)
							.tooltip(MineTwinMessages.messages().PLAN_RECORD__PLANNED_MASS)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Extra columns are appended after the fixed ones, so subclasses can add or
					// replace them.
					addMiningFrontPlansPageAdditionalColumns(tableView);
					// The quality column depends on the front's material mix, which the refresh
					// bindings above do not track. This manager refreshes the table whenever that
					// mix changes on any listed record.
					new ListContentsChangeManager<MiningFrontPlanRecord>(miningFrontPlanRecords)
							.addFeaturePath(
									FeaturePath
											.fromList(
													DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
													DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX))
							.addListContentStateChangeListener(e -> tableView.refresh()).initialize();
				});
		return tablePage;
	}

	protected void addMiningFrontPlansPageAdditionalColumns(EMFTable<MiningFrontPlanRecord> tableView) {
		// Casts the mining front to Stope, relying on the front combo offering only entries from
		// the stopes list. A record with no front shows 0.
		tableView.column(r -> r.getMiningFront() == null ? 0.0 : getRemainingMass((Stope) r.getMiningFront()))
				.width(120).tooltip(UndergroundMessages.messages().STOPE_TONNES_REMAINING)
				.name(UndergroundMessages.messages().STOPE_TONNES_REMAINING)
				.format(Formats.getDefaultFormats()::noDecimals);

		// Shows an empty cell when the front or its ore type is missing.
		tableView
				.column(r -> (r.getMiningFront() != null && r.getMiningFront().getOreType() != null)
						? r.getMiningFront().getOreType().getIdentifier() : "")
				.width(140).tooltip(UndergroundMessages.messages().OBJECT_ORE_TYPE)
				.name(UndergroundMessages.messages().OBJECT_ORE_TYPE);

		tableView.column(r -> {
			if (r.getMiningFront() == null)
				return "";
			Stope stope = (Stope) r.getMiningFront();
			// Any advancement type other than excavation, including null, is labelled as cleaning.
			if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
				return UndergroundMessages.messages().EXCAVATION;
			} else
				return UndergroundMessages.messages().CLEANING;
		}).width(140).tooltip(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
				.name(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE);
		
		// Shows an empty cell if the front, its segment or the segment's area is missing.
		tableView.column(r -> (r.getMiningFront() != null && r.getMiningFront().getMineSegment() != null && r.getMiningFront().getMineSegment().getMineArea() != null) ? r.getMiningFront().getMineSegment().getMineArea().getIdentifier(): "").width(140)
			.tooltip(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
			.name(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA);

	}

	/**
	 * Returns 0 when the stope has no mine segment, or when its advancement type is neither
	 * excavation nor cleaning, including null.
	 */
	protected double getRemainingMass(Stope stope) {
		if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
			ExcavationAdvancementType excavationAdvancementType = (ExcavationAdvancementType) stope
					.getAdvancementType();
			if (stope.getMineSegment() == null)
				return 0;
			// Excavation remaining mass is oreMassToHaul + density × height × width × (segment
			// length − (emptyLength + lenghtWithOre)). For example, 30 + 2.5 × 4 × 5 × (100 − (20
			// + 10)) = 30 + 3500 = 3530. The result is not clamped.
			return excavationAdvancementType.getOreMassToHaul() + stope.getDensity()
					* excavationAdvancementType.getHeight() * excavationAdvancementType.getWidth()
					* (((Stope) stope).getMineSegment().getLength() - (excavationAdvancementType.getEmptyLength()
							+ excavationAdvancementType.getLenghtWithOre()));

		} else if (stope.getAdvancementType() instanceof CleaningAdvancementType) {
			CleaningAdvancementType cleaningAdvancementType = (CleaningAdvancementType) stope.getAdvancementType();
			if (stope.getMineSegment() == null)
				return 0;
			// Cleaning uses sectionArea instead of height × width and cleanedLength instead of
			// emptyLength. For example, 30 + 2.5 × 20 × (100 − (20 + 10)) = 3530.
			return cleaningAdvancementType.getOreMassToHaul() + stope.getDensity()
					* cleaningAdvancementType.getSectionArea() * (((Stope) stope).getMineSegment().getLength()
							- (cleaningAdvancementType.getCleanedLength() + cleaningAdvancementType.getLenghtWithOre()));
		} else
			return 0;
	}

	/**
	 * Delegates to UndergroundUtils so subclasses can override the label.
	 */
	protected String getAdvancmentTypeLiteral(AdvancementType advancementType) {
		return UndergroundUtils.getAdvancmentTypeLiteral(advancementType);
	}

}
