/*
 * Builds the retarding-curve tab for a hauler type: an editable table of speed/force records and,
 * below it, a line chart of the same records. The table and the chart both read the page's
 * observable hauler. A ListContentsChangeManager on the observed record list redraws the chart
 * when records are added or removed or when their speed or force changes. The table listens on the
 * CHANGE_SELECTED_OBJECT broker topic to select the matching row, and that subscription is removed
 * when the chart section is disposed. A refresh tool item reorders the stored records by speed
 * with one compound command on the editing domain's stack.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.charts.NumericLineChart;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.ICustomSection;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.RetardingCurveRecord;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.PolylineVisualSet;
import com.quanotec.visualsets.containers.LineVisualSetContainer;
import com.quanotec.visualsets.utils.LineStyle;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.text.Font;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.osgi.service.event.EventHandler;

public class HaulerTypeRetardingPage extends EmfPage<HaulerType> {
	/**
	 * Value pair that feeds the chart; as a record it has value equality, which lets
	 * updateLineChart drop duplicate speed/force points with distinct().
	 */
	public record RimpullData(double speed, double force){}
	/**
	 * Detail observation of the retarding record list of whichever hauler the inherited observable
	 * holds, so it follows the hauler when the page input changes; the superclass constructor runs
	 * before this initializer, so observable is already set.
	 */
	private IObservableList<RimpullCurveRecord> retarding = EMFProperties
			.list(DatamodelPackage.Literals.HAULER_TYPE__RETARDING_CURVE_RECORDS)
			.observeDetail(observable);

	@PageServiceInject
	private IDataSource dataSource;

	private NumericLineChart lineChart;

	/**
	 * Kept in a field so the exact handler instance can be unsubscribed when the chart section is
	 * disposed.
	 */
	private EventHandler selectionHandler;
	
	public HaulerTypeRetardingPage() {
		super(HaulerType.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().RETARDING_CURVE;
	}

	@Override
	protected void createContentsInternal() {
		emfTableEditor(RetardingCurveRecord.class) //
		.elementsFeature(DatamodelPackage.Literals.HAULER_TYPE__RETARDING_CURVE_RECORDS)
		.columns(table -> {
			table.column(RetardingCurveRecord::getSpeed) //
			.name(MineTwinMessages.messages().COLUMN_RETARDING_SPEED) //
			.width(150) //
			.format(r -> Formats.getDefaultFormats().twoDecimals(r)) //
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLUMN_RETARDING_SPEED) //
			.emfTextEditor() //
			.feature(DatamodelPackage.Literals.RETARDING_CURVE_RECORD__SPEED) //
			.strategy(ValidationStrategies.doublePositiveWithZero()) //
			.build(); //
			
			table.column(RetardingCurveRecord::getForce) //
			.name(MineTwinMessages.messages().COLUMN_RETARDING_FORCE) //
			.width(150) //
			.format(r -> Formats.getDefaultFormats().twoDecimals(r)) //
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLUMN_RETARDING_FORCE) //
			.emfTextEditor() //
			.feature(DatamodelPackage.Literals.RETARDING_CURVE_RECORD__FORCE) //
			.strategy(ValidationStrategies.doublePositiveWithZero()) //
			.build();

			// Sets up spreadsheet-style editing of RetardingCurveRecord rows; the hauler and the
			// cross-reference adapter are passed as suppliers, so they are read when called rather
			// than when the table is built.
			table.getEditingInExcelManager() //
			.setDataForEditing( //
					DatamodelPackage.Literals.RETARDING_CURVE_RECORD, //
					() -> (EObject) observable.getValue(), //
					dataSource.getTransform(), //
					() -> CommandFactory.crossReferenceAdapter);

			//Выбор строки в таблице при смене выделенного объекта
			eventBroker.subscribe("CHANGE_SELECTED_OBJECT", selectionHandler = e -> {
				Object object = e.getProperty(IEventBroker.DATA);
				// A null payload clears the row selection; any other object is selected as is,
				// then the table is refreshed.
				if (object == null)
					table.setSelection(new StructuredSelection());
				else
					table.setSelection(new StructuredSelection(object));
				table.refresh();
			});
			
		})
		.observableFeatures(DatamodelPackage.Literals.RETARDING_CURVE_RECORD__SPEED, DatamodelPackage.Literals.RETARDING_CURVE_RECORD__FORCE) //
		.toolbar() //
		.defaultAddElementAction(DatamodelFactory.eINSTANCE::createRetardingCurveRecord) //
		.defaultRemoveElementAction() //
		.customToolItem(ToolItems.customToolItem().icon(PlatformImages.REFRESH)
				.tooltip(MineTwinMessages.messages().BUTTON_REFRESH)
				.handler((table, item) -> {
					// Sorts a copy so the model list is reordered only through commands; each
					// record then gets a MoveCommand to its index in the sorted copy. Example:
					// speeds [20, 5, 10] sort to [5, 10, 20]; moving 5 to 0 gives [5, 20, 10],
					// moving 10 to 1 gives [5, 10, 20], and moving 20 to 2 changes nothing.
					List<RetardingCurveRecord> recs = new ArrayList<>(observable.getValue().getRetardingCurveRecords());
					recs.sort((o1, o2) -> Double.compare(o1.getSpeed(), o2.getSpeed()));
					CompoundCommand cc = new CompoundCommand();
					recs.forEach(rec -> cc.append(MoveCommand.create(CommandsManager.getEditingDomain(), 
							observable.getValue(), DatamodelPackage.Literals.HAULER_TYPE__RETARDING_CURVE_RECORDS, 
							rec, recs.indexOf(rec))));
					// With no records the compound command is empty, so nothing is pushed onto the
					// command stack and the table is not refreshed.
					if (!cc.isEmpty()) {
                        CommandsManager.getEditingDomain().getCommandStack().execute(cc);
                        table.refresh();
                    }
				}))
		.end() //
		.height(150).create();

		// Listeners for list changes and for speed or force changes inside each record all call
		// updateLineChart; they are registered before initialize() is called.
		new ListContentsChangeManager(retarding) //
				.addStructuralFeature(DatamodelPackage.Literals.RETARDING_CURVE_RECORD__FORCE,
						DatamodelPackage.Literals.RETARDING_CURVE_RECORD__SPEED) //
				.addChildListContentsChangeListeners(l -> {updateLineChart();}) //
				.addListContentsChangeListener(l -> {updateLineChart();}) //
				.addListContentStateChangeListener(l -> {updateLineChart();}) //
				.initialize();

		ICustomSection section = custom().createSection();
		Composite compositeSection = section.getCompositeSection();
		// Unsubscribing on dispose stops the broker from calling the selection handler on a table
		// that is already gone.
		compositeSection.addDisposeListener(e -> eventBroker.unsubscribe(selectionHandler));
		GridLayout gl = new GridLayout(1,true);
		compositeSection.setLayout(gl);
		GridData gd = new GridData();
		gd.heightHint = 400;
		gd.widthHint = 650;
		compositeSection.setLayoutData(gd);
		lineChart = new NumericLineChart(new ChartEnvironmentSwt(compositeSection), "", 60 * 2.8);
		lineChart.getYAxis().setTitle(MineTwinMessages.messages().COLUMN_RIMPULL_FORCE);
		lineChart.getYAxis().setTitleColor(Colors.BLACK);
		lineChart.getYAxis().setTitleFontSize(12);
		lineChart.getYAxis().setTitleVisible(true);
		lineChart.getYAxis().setLabelsColor(Colors.BLACK);
		lineChart.getYAxis().setLabelsFontSize(10);
		lineChart.getYAxis().setZeroGridLineColor(Colors.BLACK);
		lineChart.getYAxis().setZeroGridLineWidth(2);
		lineChart.getYAxis().setGridLinesColor(Colors.addTransparency(Colors.BLACK, 0.8));
		lineChart.getYAxis().setGridLinesWidth(1);
		lineChart.getXAxis().setTitle(MineTwinMessages.messages().COLUMN_RIMPULL_SPEED);
		lineChart.getXAxis().setTitleColor(Colors.BLACK);
		lineChart.getXAxis().setTitleFont(new Font("System Regular", 14));
		lineChart.getXAxis().setTitleVisible(true);
		lineChart.getXAxis().setLabelsColor(Colors.BLACK);
		lineChart.getXAxis().setLabelsFont(new Font("System Regular", 8));
		lineChart.getXAxis().setZeroGridLineColor(Colors.BLACK);
		lineChart.getXAxis().setZeroGridLineWidth(2);
		lineChart.getXAxis().setGridLinesColor(Colors.addTransparency(Colors.BLACK, 0.8));
		lineChart.getXAxis().setGridLinesWidth(1);
		lineChart.setVerticalGuidelineVisible(true).setVerticalGuidelineSnapToGridLines(false) //
		.setVerticalGuidelineLabelFormat(d -> Formats.getDefaultFormats().twoDecimals(d));
		// Draws the current records once when the page is created.
		updateLineChart();
		lineChart.redraw();
	}

	/**
	 * Rebuilds the chart from scratch: it clears the container, then, if records exist, plots them
	 * sorted by speed with one padding point at each end and fixes the x range. With no hauler it
	 * returns before touching the chart.
	 */
	private void updateLineChart() {
		if (observable.getValue() == null)
			return;
        ((LineVisualSetContainer)lineChart.getVisualSetContainer()).clear();
        // Equal speed/force pairs collapse through record equality; the result is copied into an
        // ArrayList because toList() is unmodifiable and the list is sorted and extended below.
        List<RimpullData> retardingRecs = new ArrayList<>(observable.getValue().getRetardingCurveRecords().stream()
        		.map(r -> new RimpullData(r.getSpeed(), r.getForce())).distinct().toList());
        retardingRecs.sort((o1, o2) -> Double.compare(o1.speed(), o2.speed()));
        double begin = 0;
        double end = 1;
        if (retardingRecs.isEmpty() == false) {
            RimpullData first = retardingRecs.getFirst();
            RimpullData last = retardingRecs.getLast();
            // Padding is a third of the speed span, or 1 when every point has the same speed.
            // Example: speeds 10 to 40 give offside 10, so padding points sit at 0 and 50, each
            // repeating the force of its neighbouring end point.
            double offside = (last.speed - first.speed) / 3;
            if (offside == 0)
            	offside = 1;
            double beginSpeed = first.speed - offside;
            double endSpeed = last.speed + offside;
            
            retardingRecs.add(0, new RimpullData(beginSpeed, first.force)); 
            retardingRecs.add(new RimpullData(endSpeed, last.force));
            // The padding points copy the end forces, so this is the largest recorded force; the
            // chart maximum is set a quarter above it, so 80 becomes 100.
            double maxForce = retardingRecs.stream().mapToDouble(RimpullData::force).max().orElse(0);
            
        	((LineVisualSetContainer)lineChart.getVisualSetContainer()).addVisualSet(new PolylineVisualSet<>(observable.getValue().getIdentifier(),
                    () -> retardingRecs, RimpullData::speed, RimpullData::force)
                    .setMaxValue(() -> maxForce + maxForce / 4) 
                    .setLineColor(Colors.red) .setLineWidth(1.) 
                    .setExtrapolation(AbstractLineVisualSet.Extrapolation.TO_CURRENT_ARGUMENT_ONLY) 
                    .setLineStyle(LineStyle.SOLID) //
         .setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.POINTS_AND_LINES) //
         .setPointSize(2F)
         .setLegendText(() -> MineTwinMessages.messages().COLUMN_RETARDING_FORCE)
         .setMouseTransparent(false)); 
        
	        // Ensures a range width of at least 1 if the end is not above the start.
	        if (beginSpeed >= endSpeed) {
	            endSpeed = beginSpeed + 1;
	        }
	        // Narrows the view by half the padding on each side: in the example 0..50 becomes
	        // 5..45, so the padding points fall outside the view while every real point from 10 to
	        // 40 stays visible.
	        beginSpeed += offside / 2;
	        endSpeed -= offside / 2;
	        begin = beginSpeed;
	        end = endSpeed;
        }
        // With no records the range stays 0..1; the scroll bar is hidden and the range width is
        // passed to setDisplayedRangeChangeDisabled.
        lineChart.getXAxis().setScrollBarVisible(false).setDisplayedRange(begin, end) //
				.setDisplayedRangeChangeDisabled(end - begin);
        lineChart.redraw();
	}

	/**
	 * Returns false for every hauler type; what the flag controls is decided by the superclass.
	 */
	@Override
	protected boolean showAccelerationParameters(HaulerType type) {
		return false;
	}
	
	public void createTitle(String title) {
		HaulerTypeRetardingPage.createTitle(title, this);
	}

	/**
	 * Adds a section holding only a text label to any page; the instance method above applies it
	 * to this page.
	 */
	public static void createTitle(String title, Page<?> page) {
		page.custom() //
				.addLabel(LabelProperties.label().text(title)) //
				.createSection();
	}

}
