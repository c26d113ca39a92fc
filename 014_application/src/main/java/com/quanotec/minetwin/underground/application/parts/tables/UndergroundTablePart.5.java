package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.application.utils.StopeShortestPathsManager;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;
import java.util.stream.Collectors;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Table pages for underground scenario objects. Each factory method binds an IdentifierTablePage
 * to one list feature of the underground scenario and sets up its add action, refresh bindings and
 * columns.
 */
public class UndergroundTablePart extends TablePart {

	/**
	 * Observes the roof bolter types of whichever scenario scenarioObservable currently holds. The
	 * combo in the roof bolter page uses it as its source, so its choices follow additions,
	 * removals and a switch to another scenario.
	 */
	protected IObservableList<RoofBolterType> roofBolterTypes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES)
			.observeDetail(scenarioObservable);

	/**
	 * Builds the ore pass table from the scenario's ore pass list. Edits to coordinates,
	 * inclusion, volume and allowed ore types refresh the table. The material mix column skips
	 * entries with no material and joins the rest as "identifier - fraction" with two decimals.
	 * For example, fractions 0.25 and 0.75 give "A - 0.25, B - 0.75", and an empty mix gives an
	 * empty cell. The recognition rule column gets the same label function twice: once for the
	 * cell and again after emfEnumComboEditor, so the cell text and the dropdown entries match.
	 */
	protected TablePage<? extends OrePass> createOrePassPage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundTreeElementType.ORE_PASSES, false, true, true)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
						.addTableRefreshBinding(UndergroundPackage.Literals.ORE_PASS__INCLUDED)
						.addTableRefreshBinding(UndergroundPackage.Literals.ORE_PASS__VOLUME)
						.addTableRefreshBinding(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_ORE_PASS, () -> {
							OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();
							// A new ore pass starts out allowing every ore type in the current
							// scenario. It gets the types present at creation time, so ore types
							// added to the scenario later are not added to existing ore passes.
							// The cast assumes scenarioObservable holds a Scenario when the add
							// action runs.
							orePass.getAllowedOreTypes().addAll(((Scenario) scenarioObservable.getValue()).getOreTypes());
							return orePass;
						}).setOnTableCreate(tableView -> {
							// included
							tableView.column(OrePass::isIncluded).name(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).width(85)
									.tooltip(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).emfCheckBoxEditor()
									.feature(UndergroundPackage.Literals.ORE_PASS__INCLUDED).build();
							// Mine areas
							tableView.column(orePass -> orePass.getMineAreas().stream()
									.map(area -> area.getIdentifier()).collect(Collectors.joining(", ")))
									.name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).tooltip(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).getDataFillerManager()
									.setEStructuralFeature(UndergroundPackage.Literals.ORE_PASS__MINE_AREAS)
									.setExtractorSourceValues(clickedElement -> ((OrePass) clickedElement).getMineAreas()).end();
							// Volume
							tableView.column(OrePass::getVolume).name(UndergroundMessages.messages().ORE_PASS_CAPACITY)
									.width(120).tooltip(UndergroundMessages.messages().ORE_PASS_CAPACITY)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.ORE_PASS__VOLUME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// Allowed ore types
							tableView.column(TransportationDestination::getAllowedOreTypes).name(UndergroundMessages.messages().ORE_PASS__ALLOWED_ORE_TYPES)
									.width(200).tooltip(UndergroundMessages.messages().ORE_PASS__ALLOWED_ORE_TYPES)
									.format(Utils::getObjectsListLabel)
									.editedFeature(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES);
							// Material Mix
							tableView.column(MaterialMixContainer::getMaterialMix).name(UndergroundMessages.messages().SECTION__MATERIAL_MIX)
									.width(200).tooltip(UndergroundMessages.messages().SECTION__MATERIAL_MIX)
									.format(list -> list.stream()
											.filter(f -> f.getMaterial() != null)
											.map(f -> f.getMaterial().getIdentifier()+" - "+ Formats.getDefaultFormats().twoDecimals(f.getFraction()))
											.collect(Collectors.joining(", ")))
									.editedFeature(DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX);
							// initial quantity
							tableView.column(OrePass::getInitialQuantity).name(UndergroundMessages.messages().DUMP_AREA__INITIAL_QUANTITY).width(120)
									.tooltip(UndergroundMessages.messages().DUMP_AREA__INITIAL_QUANTITY).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(UndergroundPackage.Literals.ORE_PASS__INITIAL_QUANTITY)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// initial stock density;
							tableView.column(OrePass::getInitialStockDensity).name(UndergroundMessages.messages().DUMP_AREA__INITIAL_STOCK_DENSITY).width(120)
									.tooltip(UndergroundMessages.messages().DUMP_AREA__INITIAL_STOCK_DENSITY).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(UndergroundPackage.Literals.ORE_PASS__INITIAL_STOCK_DENSITY)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// Mined ore recognition rule
							tableView.column(OreFlowDestination::getMinedOreRecognitionRule)
									.name(UndergroundMessages.messages().MINED_ORE_RECOGNITION_RULE)
									.tooltip(UndergroundMessages.messages().MINED_ORE_RECOGNITION_RULE)
									.format(m -> Utils.getMiningTypeDescription(m))
									.emfEnumComboEditor()
									.elements(MinedOreRecognitionRule.values())
									.feature(DatamodelPackage.Literals.ORE_FLOW_DESTINATION__MINED_ORE_RECOGNITION_RULE)
									.format(m -> Utils.getMiningTypeDescription(m))
									.build();
						});

	}

	/**
	 * Builds the cross dock point table. The mine area refresh binding also listens to the
	 * identifier of each referenced area, so renaming an area updates the joined label without
	 * touching the point itself.
	 */
	protected TablePage<? extends CrossDockPoint> createCrossDockPointPage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
				UndergroundTreeElementType.CROSS_DOCK_POINTS)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT,
								UndergroundFactory.eINSTANCE::createCrossDockPoint)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
						.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCK_POINT__INCLUDED)
						.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME)
						.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS,
								new EStructuralFeature[] { DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER })
						.addTableRefreshBinding(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES)
						.setOnTableCreate(tableView -> {
							// included
							tableView.column(CrossDockPoint::isIncluded).name(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).width(85)
									.tooltip(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).emfCheckBoxEditor()
									.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__INCLUDED).build();
							// Shows the point's mine area identifiers joined with ", ", and an
							// empty cell when there are none. Edits go through the data filler
							// manager, which starts from the clicked point's current areas.
							tableView.column(cdp -> cdp.getMineAreas().stream().map(a->a.getIdentifier()).collect(Collectors.joining(", "))).name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
									.tooltip(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
									.getDataFillerManager()
									.setEStructuralFeature(UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS)
									.setExtractorSourceValues(clickedElement -> ((CrossDockPoint)clickedElement).getMineAreas())
									.end();
							// Coordinates are validated with doubleAny, unlike the volume columns,
							// which use doublePositiveWithZero.
							tableView.column(LocatableObject::getX).name(UndergroundMessages.messages().X).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
									.strategy(ValidationStrategies.doubleAny()).build();
							tableView.column(LocatableObject::getY).name(UndergroundMessages.messages().Y).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
									.strategy(ValidationStrategies.doubleAny()).build();
							tableView.column(LocatableObject::getZ).name(UndergroundMessages.messages().Z).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
									.strategy(ValidationStrategies.doubleAny()).build();
							tableView.column(CrossDockPoint::getVolume)
									.name(UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.tooltip(UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME)
									.emfTextEditor()
									.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// No editor is attached here, so allowed ore types can be seen but not
							// changed in this table, unlike the ore pass table.
							tableView.column(TransportationDestination::getAllowedOreTypes)
									.tooltip(UndergroundMessages.messages().CROSS_DOCK_POINT__ALLOWED_ORE_TYPES)
									.name(UndergroundMessages.messages().CROSS_DOCK_POINT__ALLOWED_ORE_TYPES)
									.format(Utils::getObjectsListLabel);
							// A derived, read-only column computed for each row by
							// StopeShortestPathsManager. It has no editor or feature, so it
							// changes only when the table refreshes.
							tableView.column((CrossDockPoint cdp) ->StopeShortestPathsManager.getNearestOrePassLabel(cdp, false))
							         .name(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
							         .tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
							         .width(180);
						});
	}

	/**
	 * Builds the skip hoist table. Only changes to the included flag trigger a table refresh.
	 * Capacity and both time columns accept values through doublePositiveWithZero. The type column
	 * labels each enum value through UndergroundUtils, both in the cell and in the combo.
	 */
	protected TablePage<? extends SkipHoist> createSkipHoistPage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS,
				UndergroundTreeElementType.SKIP_HOISTS)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SKIP_HOIST,
								UndergroundFactory.eINSTANCE::createSkipHoist)
						.setOnTableCreate(tableView -> {
							//included
							tableView.column(EquipmentUnit::isIncluded)
									.name(UndergroundMessages.messages().SKIP_HOIST__INCLUDED)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__INCLUDED)
									.emfCheckBoxEditor().feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
									.build();
							//Skip capacity
							tableView.column(SkipHoist::getSkipCapacity)
									.name(UndergroundMessages.messages().SKIP_HOIST__SKIP_CAPACITY)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__SKIP_CAPACITY)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.SKIP_HOIST__SKIP_CAPACITY)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// cycle time
							tableView.column(SkipHoist::getCycleTime)
									.name(UndergroundMessages.messages().SKIP_HOIST__CYCLE_TIME)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__CYCLE_TIME)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor()
									.feature(UndergroundPackage.Literals.SKIP_HOIST__CYCLE_TIME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// loading and dumping time
							tableView.column(SkipHoist::getLoadingAndDumpingTime)
									.name(UndergroundMessages.messages().SKIP_HOIST__LOADING_AND_DUMPING_TIME)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__LOADING_AND_DUMPING_TIME)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor()
									.feature(UndergroundPackage.Literals.SKIP_HOIST__LOADING_AND_DUMPING_TIME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// type
							tableView.column(SkipHoist::getSkipHoistType)
									.name(UndergroundMessages.messages().SKIP_HOIST__SKIP_HOIST_TYPE)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__SKIP_HOIST_TYPE)
									.format((SkipHoistType m) -> UndergroundUtils.getSkipHoistCountTrolleys(m))
									.emfEnumComboEditor()
									.elements(SkipHoistType.values())
									.feature(UndergroundPackage.Literals.SKIP_HOIST__SKIP_HOIST_TYPE)
									.format((SkipHoistType m) -> UndergroundUtils.getSkipHoistCountTrolleys(m))
									.build();
						});
	}

	/**
	 * Builds the roof bolter table. The FeaturePath binding refreshes rows when the identifier of
	 * the referenced roof bolter type changes, because that identifier is what the type cell
	 * shows. Changes to mine area identifiers also refresh the rows.
	 */
	protected TablePage<? extends RoofBolter> createRoofBolterPage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS,
				UndergroundTreeElementType.ROOF_BOLTERS, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_ROOF_BOLTER,
								UndergroundFactory.eINSTANCE::createRoofBolter)
						.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE, DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
								new EStructuralFeature[] { DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER })
						.setOnTableCreate(tableView -> {
							// A bolter with no type shows NOT_SET. The combo lists the observed
							// roof bolter types by identifier and writes the chosen one to
							// ROOF_BOLTER_TYPE.
							tableView.column(RoofBolter::getRoofBolterType)
							         .name(UndergroundMessages.messages().ROOF_BOLTER__ROOF_BOLTER_TYPE)
							         .width(EQUIPMENT_TYPE_COLUMN_WIDTH)
							         .tooltip(UndergroundMessages.messages().ROOF_BOLTER__ROOF_BOLTER_TYPE)
							         .format(RoofBolterType::getIdentifier)
							         .nullValueText(UndergroundMessages.messages().NOT_SET)
							         .emfComboEditor()
							         .elements(roofBolterTypes)
							         .feature(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE) 
							         .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
							         .build();
							// The shared equipment unit columns are added after the type column,
							// so the type comes first in the row.
							Utils.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}

}
