/*
 * Builds the Speed tab for a hauler type. The tab has an editable table of grade and speed records
 * and a line chart of loaded and empty speed against grade. Both views read the same observable
 * hauler type. A change manager on the records list redraws the chart after any add, remove or
 * field edit. A toolbar action reorders the stored records by grade through one compound command.
 * A selection event from the event broker selects the matching row, and that subscription is
 * removed when the chart section is disposed.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.charts.NumericLineChart;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.ICustomSection;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.PolylineVisualSet;
import com.quanotec.visualsets.utils.LineStyle;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.text.Font;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.osgi.service.event.EventHandler;

public class HaulerTypeSpeedPage extends EmfPage<HaulerType> {

	/**
	 * One chart point, with the grade already scaled to percent units; record equality lets
	 * updateLineChart drop rows whose three values are all identical.
	 */
	public static record AngularSpeedData(double gradePercent, double loadedSpeed, double emptySpeed) {
	}

	/**
	 * Follows the records list of whichever hauler type the page observable holds at the moment,
	 * so the change manager keeps watching the right list when the edited object changes.
	 */
	private IObservableList<AngularSpeedRecord> records = EMFProperties
			.list(DatamodelPackage.Literals.HAULER_TYPE__ANGULAR_SPEED_RECORDS)
			.observeDetail(observable);

	private NumericLineChart lineChart;

	/**
	 * Held in a field so the dispose listener can unsubscribe exactly this handler instance.
	 */
	private EventHandler selectionHandler;

	@PageServiceInject
	private IDataSource dataSource;

	public HaulerTypeSpeedPage() {
		super(HaulerType.class);
	}

	protected String getTab() {
		return MineTwinMessages.messages().TAB_SPEED;
	}

	protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
		// The same priority is returned for every hauler type.
		pageConfiguration.tabPriority(obj -> 1.0);
	}

	protected void createContentsInternal() {
		emfTableEditor(AngularSpeedRecord.class)
				.elementsFeature(DatamodelPackage.Literals.HAULER_TYPE__ANGULAR_SPEED_RECORDS)
				.columns(tableView -> {
					// Shown through the percent formatter, while updateLineChart multiplies the
					// stored value by 100 for the chart axis.
					tableView.column(AngularSpeedRecord::getGradePercent)
							.name(MineTwinMessages.messages().COLUMN_GRADE_PERCENT)
							.width(150)
							.format(r -> Formats.getDefaultFormats().percent(r))
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLUMN_GRADE_PERCENT)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__GRADE_PERCENT)
							.strategy(ValidationStrategies.doublePercentage(-100d, 100d))
							.build();

					tableView.column(AngularSpeedRecord::getEmptySpeed)
							.name(getMaxEmptySpeedLiteral())
							.width(200)
							.format(r -> Formats.getDefaultFormats().twoDecimals(r))
							.tooltip(getMaxEmptySpeedLiteral())
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__EMPTY_SPEED)
							.strategy(ValidationStrategies.doubleAny())
							.build();

					tableView.column(AngularSpeedRecord::getLoadedSpeed)
							.name(getMaxLoadedSpeedLiteral())
							.width(200)
							.format(r -> Formats.getDefaultFormats().twoDecimals(r))
							.tooltip(getMaxLoadedSpeedLiteral())
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__LOADED_SPEED)
							.strategy(ValidationStrategies.doubleAny())
							.build();

					// The hauler type is passed as a supplier, so spreadsheet editing always
					// targets the object bound at that moment rather than one captured when the
					// page was built.
					tableView.getEditingInExcelManager().setDataForEditing(
							DatamodelPackage.Literals.ANGULAR_SPEED_RECORD, 
							() -> observable.getValue(), 
							dataSource.getTransform(), 
							() -> CommandFactory.crossReferenceAdapter);

					// A null payload clears the table selection; any other object is selected if
					// present and the table is then refreshed.
					eventBroker.subscribe("CHANGE_SELECTED_OBJECT", selectionHandler = e -> {
						Object object = e.getProperty(IEventBroker.DATA);

						if (object == null) {
							tableView.setSelection(new StructuredSelection());
						} else {
							tableView.setSelection(new StructuredSelection(object));
						}
						tableView.refresh();
					});
				})
				.observableFeatures(DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__GRADE_PERCENT,
						DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__EMPTY_SPEED,
						DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__LOADED_SPEED)
				.toolbar()
				.defaultAddElementAction(DatamodelFactory.eINSTANCE::createAngularSpeedRecord)
				.defaultRemoveElementAction()
				.customToolItem(ToolItems.customToolItem()
						.icon(PlatformImages.REFRESH)
						.tooltip(MineTwinMessages.messages().BUTTON_REFRESH)
						.handler((table, list) -> {
							// Sorts a copy by grade and moves each record to its sorted index, so
							// the model list ends up in grade order. For grades 5, -2 and 0, the
							// moves place -2 at 0 and 0 at 1, and 5 stays at 2.
							List<AngularSpeedRecord> recs = 
									new ArrayList<>(observable.getValue().getAngularSpeedRecords());
							
							recs.sort((o1, o2) -> Double.compare(o1.getGradePercent(), o2.getGradePercent()));
							
							// Wrapping every move in one compound command makes the whole reorder
							// a single undo step.
							CompoundCommand cc = new CompoundCommand();
							recs.forEach(rec -> cc.append(MoveCommand.create(
									CommandsManager.getEditingDomain(), 
									observable.getValue(), 
									DatamodelPackage.Literals.HAULER_TYPE__ANGULAR_SPEED_RECORDS, 
									rec, 
									recs.indexOf(rec))));
							
							// The command is empty only when there are no records, and nothing is
							// executed then.
							if (!cc.isEmpty()) {
								CommandsManager.getEditingDomain().getCommandStack().execute(cc);
								table.refresh();
							}
						}))
				.end()
				.height(150)
				.create();
		
		// Watches list membership and the three record fields, so adding or removing a record or
		// editing any value triggers a chart rebuild.
		new ListContentsChangeManager(records)
		.addStructuralFeatures(
				DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__GRADE_PERCENT,
				DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__EMPTY_SPEED,
				DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__LOADED_SPEED)
		.addChildListContentsChangeListeners(l -> updateLineChart())
		.addListContentsChangeListener(l -> updateLineChart())
		.addListContentStateChangeListener(l -> updateLineChart()).initialize();
		
		ICustomSection section = custom().createSection();
		
		Composite compositeSection = section.getCompositeSection();
		// Tying the unsubscribe to the section's dispose stops a closed page from still reacting
		// to selection events.
		compositeSection.addDisposeListener(e -> eventBroker.unsubscribe(selectionHandler));
		
		GridLayout gl = new GridLayout(1, true);
		compositeSection.setLayout(gl);
		GridData gd = new GridData();
		gd.heightHint = 400;
		gd.widthHint = 650;
		compositeSection.setLayoutData(gd);
		
		lineChart = new NumericLineChart(new ChartEnvironmentSwt(compositeSection), "", 168);
		
		lineChart.getYAxis().setTitle(getSpeedLiteral());
		lineChart.getYAxis().setTitleColor(Colors.BLACK);
		lineChart.getYAxis().setTitleFontSize(12);
		lineChart.getYAxis().setTitleVisible(true);
		lineChart.getYAxis().setLabelsColor(Colors.BLACK);
		lineChart.getYAxis().setLabelsFontSize(10);
		lineChart.getYAxis().setZeroGridLineColor(Colors.BLACK);
		lineChart.getYAxis().setZeroGridLineWidth(2);
		lineChart.getYAxis().setGridLinesColor(Colors.addTransparency(Colors.BLACK, 0.8));
		lineChart.getYAxis().setGridLinesWidth(1);

		lineChart.getXAxis().setTitle(MineTwinMessages.messages().COLUMN_GRADE_PERCENT);
		lineChart.getXAxis().setTitleColor(Colors.BLACK);
		lineChart.getXAxis().setTitleFont(new Font("System Regular", 14));
		lineChart.getXAxis().setTitleVisible(true);
		lineChart.getXAxis().setLabelsColor(Colors.BLACK);
		lineChart.getXAxis().setLabelsFont(new Font("System Regular", 8));
		lineChart.getXAxis().setZeroGridLineColor(Colors.BLACK);
		lineChart.getXAxis().setZeroGridLineWidth(2);
		lineChart.getXAxis().setGridLinesColor(Colors.addTransparency(Colors.BLACK, 0.8));
		lineChart.getXAxis().setGridLinesWidth(1);

		// Label values on the vertical guideline are formatted to two decimals, and the guideline
		// is not snapped to grid lines.
		lineChart.setVerticalGuidelineVisible(true)
				.setVerticalGuidelineSnapToGridLines(false)
				.setVerticalGuidelineLabelFormat(d -> Formats.getDefaultFormats().twoDecimals(d));
		
		updateLineChart();
		lineChart.redraw();
	}

	/**
	 * Clears and rebuilds both series from the current records each time, so no stale points
	 * remain.
	 */
	private void updateLineChart() {
		// With no hauler type bound, the chart is left as it is.
		if (observable.getValue() == null)
			return;

		lineChart.getVisualSetContainer().clear();

		// Grades become percent units here, and distinct() removes records that match in all three
		// values.
		List<AngularSpeedData> recs = new ArrayList<>(
				observable.getValue().getAngularSpeedRecords().stream()
				.map(r -> new AngularSpeedData(r.getGradePercent() * 100, r.getLoadedSpeed(), r.getEmptySpeed()))
				.distinct()
				.toList());

		recs.sort((o1, o2) -> Double.compare(o1.gradePercent(), o2.gradePercent()));

		if (!recs.isEmpty()) {
			//visual start values
			AngularSpeedData first = recs.getFirst();
			AngularSpeedData last = recs.getLast();
			// Pads the grade span by a third of its width on each side. Grades -10 and 20 give
			// offside 10, begin -20 and end 30. A single grade, or all grades equal, gives offside
			// 1.
			double offside = (last.gradePercent - first.gradePercent) / 3;
			if (offside == 0)
				offside = 1;
			double begin = first.gradePercent - offside;
			double end = last.gradePercent + offside;

			// The added end points repeat the first and last speeds, so each line runs flat past
			// the data to the padded edges.
			recs.add(0, new AngularSpeedData(begin, first.loadedSpeed, first.emptySpeed));
			recs.add(new AngularSpeedData(end, last.loadedSpeed, last.emptySpeed));

			// Adds 25% headroom above the highest loaded speed, so a maximum of 40 gives a limit
			// of 50.
			double maxLoadSpeed = recs.stream().map(r -> r.loadedSpeed).max(Double::compare).orElse(0.0);

			lineChart.getVisualSetContainer()
					.addVisualSet(
							new PolylineVisualSet<>(
									observable.getValue().getIdentifier() + "1",
									() -> recs,
									x -> x.gradePercent(),
									x -> x.loadedSpeed())
					.setMaxValue(() -> maxLoadSpeed + maxLoadSpeed / 4)
					.setLineColor(Colors.BLUE)
					.setLineWidth(1)
					.setExtrapolation(AbstractLineVisualSet.Extrapolation.TO_CURRENT_ARGUMENT_ONLY)
					.setLineStyle(LineStyle.SOLID)
					.setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.POINTS_AND_LINES)
					.setPointSize(2)
					.setLegendText(() -> getMaxLoadedSpeedLiteral())
					.setMouseTransparent(false));
			
			double maxEmptySpeed = recs.stream().map(r -> r.emptySpeed).max(Double::compare).orElse(0.0);

			lineChart.getVisualSetContainer()
					.addVisualSet(
							new PolylineVisualSet<>(
									observable.getValue().getIdentifier() + "2",
									() -> recs,
									x -> x.gradePercent(),
									x -> x.emptySpeed())
					.setMaxValue(() -> maxEmptySpeed + maxEmptySpeed / 4)
					.setLineColor(Colors.RED)
					.setLineWidth(1)
					.setExtrapolation(AbstractLineVisualSet.Extrapolation.TO_CURRENT_ARGUMENT_ONLY)
					.setLineStyle(LineStyle.SOLID)
					.setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.POINTS_AND_LINES)
					.setPointSize(2)
					.setLegendText(() -> getMaxEmptySpeedLiteral())
					.setMouseTransparent(false));
			
			if (begin >= end)
				end = begin + 1;
			
			// The displayed range is narrowed by half the padding on each side, so the flat ends
			// are only partly visible. With -20 and 30 this shows -15 to 25, and the range width
			// of 40 is locked.
			begin += offside / 2;
			end -= offside / 2;
			lineChart.getXAxis()
			.setScrollBarVisible(false)
			.setDisplayedRange(begin, end)
			.setDisplayedRangeChangeDisabled(end - begin);
			
		}

		// Still runs when there are no records, so the cleared chart replaces the old series.
		lineChart.redraw();
	}

	/**
	 * The label getters are protected and feed the axis title, column headers, tooltips and
	 * legends, so subclasses can change all of these texts in one place.
	 */
	protected String getSpeedLiteral() {
		return MineTwinMessages.messages().CHARGER_TYPE__SPEED;
	}

	protected String getMaxEmptySpeedLiteral() {
		return MineTwinMessages.messages().COLUMN_MAX_EMPTY_SPEED;
	}

	protected String getMaxLoadedSpeedLiteral() {
		return MineTwinMessages.messages().COLUMN_MAX_LOADED_SPEED;
	}
}
