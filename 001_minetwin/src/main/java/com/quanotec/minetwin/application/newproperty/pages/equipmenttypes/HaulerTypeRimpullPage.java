/*
 * Shows and edits the rimpull curve of the bound hauler type: a table of speed and force records
 * sits above a line chart of force against speed. Table edits, adds and removals go through EMF,
 * and a refresh button reorders the stored records by speed in one command on the editing domain's
 * stack. A ListContentsChangeManager watches the same record list and each record's speed and
 * force, and calls updateLineChart after any change, which rebuilds the polyline from a sorted,
 * de-duplicated copy. Selection events from the event broker drive the table selection, and the
 * handler is unsubscribed when the chart section is disposed.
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
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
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
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.osgi.service.event.EventHandler;

public class HaulerTypeRimpullPage extends EmfPage<HaulerType> {
	
	/**
	 * Value type for chart points; because record equality compares both components, distinct() in
	 * updateLineChart drops records with identical speed and force.
	 */
	public static record RimpullData(double speed, double force) {}
	
	/**
	 * Follows the records of whichever HaulerType the page's observable currently holds, so the
	 * change manager keeps working when the bound object changes.
	 */
	private IObservableList<RimpullCurveRecord> rimpulls = EMFProperties
			.<HaulerType, RimpullCurveRecord>list(DatamodelPackage.Literals.HAULER_TYPE__RIMPULL_CURVE_RECORDS)
			.observeDetail(observable);
	
	@PageServiceInject
	private IDataSource dataSource;
	
	/**
	 * Created at the end of createContentsInternal; updateLineChart clears and refills its visual
	 * sets on every change.
	 */
	private NumericLineChart lineChart;

	/**
	 * Kept in a field so the dispose listener can unsubscribe exactly this handler.
	 */
	private EventHandler selectionHandler;

	public HaulerTypeRimpullPage() {
		super(HaulerType.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_RIMPULL;
	}

	@Override
	protected void createContentsInternal() {
		emfTableEditor(RimpullCurveRecord.class)
				.elementsFeature(DatamodelPackage.Literals.HAULER_TYPE__RIMPULL_CURVE_RECORDS)
				.columns(tableView -> {
					tableView.column(RimpullCurveRecord::getSpeed)
					.name(MineTwinMessages.messages().COLUMN_RIMPULL_SPEED)
					.width(150)
					.format(r -> Formats.getDefaultFormats().twoDecimals(r))
					.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLUMN_RIMPULL_SPEED)
					.emfTextEditor()
						.feature(DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__SPEED)
						.strategy(ValidationStrategies.doublePositiveWithZero())
						.build();
					tableView.column(RimpullCurveRecord::getForce)
					.name(MineTwinMessages.messages().COLUMN_RIMPULL_FORCE)
					.width(150)
					.format(r -> Formats.getDefaultFormats().twoDecimals(r))
					.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLUMN_RIMPULL_FORCE)
					.emfTextEditor()
						.feature(DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__FORCE)
						.strategy(ValidationStrategies.doublePositiveWithZero())
						.build();
					tableView.getEditingInExcelManager().setDataForEditing(
							DatamodelPackage.Literals.RIMPULL_CURVE_RECORD,
							() -> observable.getValue(),
							dataSource.getTransform(),
							() -> CommandFactory.crossReferenceAdapter);
					// A null object in the event clears the table selection rather than selecting
					// null.
					eventBroker.subscribe("CHANGE_SELECTED_OBJECT", selectionHandler = e -> {
						Object object = e.getProperty("org.eclipse.e4.data");
						if (object == null)
							tableView.setSelection(new StructuredSelection());
						else
							tableView.setSelection(new StructuredSelection(object));
						tableView.refresh();
					});
				})
				.observableFeatures(DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__SPEED,
						DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__FORCE)
				.toolbar()
				.defaultAddElementAction(DatamodelFactory.eINSTANCE::createRimpullCurveRecord)
				.defaultRemoveElementAction()
				.customToolItem(ToolItems.customToolItem()
						.icon(PlatformImages.REFRESH)
						.tooltip(MineTwinMessages.messages().BUTTON_REFRESH)
						.handler((table, list) -> {
							// Sorts a copy so the live list is changed only through commands.
							List<RimpullCurveRecord> recs = new ArrayList<>(observable.getValue().getRimpullCurveRecords());
							recs.sort((o1, o2) -> Double.compare(o1.getSpeed(), o2.getSpeed()));
							CompoundCommand cc = new CompoundCommand();
							// Moving each record, in ascending speed order, to its sorted index
							// yields a sorted list: speeds [5,1,3] become [1,5,3] after the first
							// move, then [1,3,5], and the last move is a no-op.
							recs.forEach(rec -> cc.append(MoveCommand.create(
									CommandsManager.getEditingDomain(), 
									observable.getValue(),
									DatamodelPackage.Literals.HAULER_TYPE__RIMPULL_CURVE_RECORDS, 
									rec, 
									recs.indexOf(rec))));
							// With no records there are no move commands, so nothing is executed.
							if (!cc.isEmpty()) {
								// Runs all moves as one compound command on the editing domain's
								// stack.
								CommandsManager.getEditingDomain().getCommandStack().execute(cc);
								table.refresh();
							}
						}))
				.end()
				.height(150)
				.create();
		
		// Speed or force edits, added or removed records, and list state changes each trigger a
		// full chart rebuild.
		new ListContentsChangeManager<RimpullCurveRecord>(rimpulls)
			.addStructuralFeature(DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__FORCE, DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__SPEED)
			.addChildListContentsChangeListeners(l -> updateLineChart())
			.addListContentsChangeListener(l -> updateLineChart())
			.addListContentStateChangeListener(l -> updateLineChart())
			.initialize();
		
		ICustomSection section = custom().createSection();
		Composite compositeSection = section.getCompositeSection();
		// Tied to the chart section's disposal so the broker stops calling into a disposed table.
		compositeSection.addDisposeListener(e -> eventBroker.unsubscribe(selectionHandler));
        GridLayout gl = new GridLayout(1, true);
        compositeSection.setLayout(gl);
        GridData gd = new GridData();
        gd.heightHint = 400;
        gd.widthHint = 650;
        
        compositeSection.setLayoutData(gd);
        
        lineChart = new NumericLineChart(new ChartEnvironmentSwt(compositeSection), "", 168);
        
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
        
        lineChart.setVerticalGuidelineVisible(true)
        	.setVerticalGuidelineSnapToGridLines(false)
        	.setVerticalGuidelineLabelFormat(d -> Formats.getDefaultFormats().twoDecimals(d));

        updateLineChart();
        lineChart.redraw();
	}

	private void updateLineChart() {
		// With no hauler type bound, the chart is left as it was.
		if (observable.getValue() == null) return;
		lineChart.getVisualSetContainer().clear();
		// Reads the model list directly, copies it and removes duplicate points before sorting by
		// speed.
		List<RimpullData> recs = new ArrayList<>(observable.getValue().getRimpullCurveRecords()
				.stream().map(r -> new RimpullData(r.getSpeed(), r.getForce()))
				.distinct()
				.toList());
		recs.sort((o1, o2) -> Double.compare(o1.speed(), o2.speed()));
		// With no records, the x axis shows the range 0 to 1 and the chart stays empty.
		double begin = 0;
		double end = 1;
		if (!recs.isEmpty()) {
			RimpullData first = recs.get(0);
			RimpullData last = recs.get(recs.size() - 1);
			// Extend the curve flat beyond the outermost points so it reaches the chart edges
			double offside = (last.speed() - first.speed()) / 3;
			if (offside == 0) offside = 1;
			double beginSpeed = first.speed() - offside;
			double endSpeed = last.speed() + offside;
			recs.add(0, new RimpullData(beginSpeed, first.force()));
			recs.add(new RimpullData(endSpeed, last.force()));
			lineChart.getVisualSetContainer().addVisualSet(new PolylineVisualSet<>(
					observable.getValue().getIdentifier(), 
			      () -> recs, 
			      RimpullData::speed,
			      RimpullData::force)
				  .setMaxValue(() -> recs.stream().mapToDouble(RimpullData::force).map(f -> f + f / 4).max().orElse(0))
		          .setLineColor(Colors.BLUE)
		          .setLineWidth(1)
		          .setExtrapolation(AbstractLineVisualSet.Extrapolation.TO_CURRENT_ARGUMENT_ONLY)
		          .setLineStyle(LineStyle.SOLID)
		          .setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.POINTS_AND_LINES)
		          .setPointSize(2)
		          .setLegendText(() -> MineTwinMessages.messages().COLUMN_RIMPULL_FORCE)
		          .setMouseTransparent(false));	
			if (beginSpeed >= endSpeed)
				endSpeed = beginSpeed + 1;
			// Narrows the view by half an offside on each side, so the 0 to 30 example shows -5 to
			// 35. A single point at speed 8 shows 7.5 to 8.5.
			beginSpeed = beginSpeed + offside / 2;
			endSpeed = endSpeed - offside / 2; 
			begin = beginSpeed;
			end = endSpeed;
		}
		// Hides the scrollbar and passes the width of the computed range, so each rebuild sets the
		// visible x range from the data.
		lineChart.getXAxis()
    		.setScrollBarVisible(false)
    		.setDisplayedRange(begin, end)
    		.setDisplayedRangeChangeDisabled(end - begin);
		lineChart.redraw();
	}

	@Override
	protected boolean showAccelerationParameters(HaulerType type) {
		return false;
	}

	public void createTitle(String title) {
		createTitle(title, this);
	}

	/**
	 * Adds a section holding a single text label to any page; the instance overload applies it to
	 * this page.
	 */
	public static void createTitle(String title, Page<?> page) {
		page.custom()
				.addLabel(LabelProperties.label().text(title))
				.createSection();
	}

}
