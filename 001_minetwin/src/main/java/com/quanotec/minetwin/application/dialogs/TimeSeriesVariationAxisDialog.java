/*
 * Lets a variation study vary a time-series attribute or reference across an ordered list of
 * values, built on the generic ordered-list dialog it extends. Each time series is edited in a
 * TimeSeriesDialog, and every value is copied on its way into and out of the list. The selected
 * values are then packed into a TimeSeriesVariationAxis.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.TimeSeriesDialog;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.studies.core.FieldVariationAxis;
import com.quanotec.studies.core.TimeSeriesVariationAxis;
import com.quanotec.studies.core.VariationScope;
import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class TimeSeriesVariationAxisDialog extends OrderedListVariationAxisDialog<TimeSeries> {

  private final Supplier<LocalDateTime> beginTime;

  public TimeSeriesVariationAxisDialog(
      EReference attributeOrReference,
      EObject rootObject,
      EObject selectedObject,
      List<VariationStudyButton.ActiveVariationStudy> activeVariations) {
    super(attributeOrReference, rootObject, selectedObject, activeVariations);
    // The supplier is evaluated on each get, so a Scenario's begin date is read fresh every time,
    // and the current clock time is the fallback for any other selected object.
    beginTime =
        () -> ((selectedObject instanceof Scenario s) ? s.getBeginDate() : LocalDateTime.now());
  }

  @Override
  protected TimeSeries copyValueForList(TimeSeries value) {
    return EcoreUtil.copy(value);
  }

  @Override
  protected TimeSeries createDefaultValue() {
    // A new single time series starts at the scenario begin time, or now, so the editor opens at a
    // sensible instant.
    SingleTimeSeries singleTimeSeries = TimeseriesdatamodelFactory.eINSTANCE.createSingleTimeSeries();
    singleTimeSeries.setInstantDateTime(beginTime.get());
    return singleTimeSeries;
  }

  @Override
  protected TimeSeries editValue(TimeSeries value, Shell parentShell) {
    AtomicReference<TimeSeries> result = new AtomicReference<>();
    // The dialog edits a copy, so cancelling or changing the value in the editor never alters the
    // instance already held in the list.
    TimeSeries timeSeries = (value != null) ? EcoreUtil.copy(value) : createDefaultValue();
    TimeSeriesDialog dialog =
        new TimeSeriesDialog(parentShell, () -> timeSeries, result::set, beginTime);
    if (dialog.open() == Dialog.OK) {
      // The result is null when the dialog is cancelled or never passed a value to result::set;
      // otherwise a further copy detaches the returned value from the dialog's instance.
      return result.get() != null ? EcoreUtil.copy(result.get()) : null;
    } else {
      return null;
    }
  }

  @Override
  protected String elementToString(TimeSeries value) {
    return Utils.getTimeSeriesDescription(value);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public FieldVariationAxis<TimeSeries> axis() {
    // The raw cast is what lets the concrete axis be returned as FieldVariationAxis<TimeSeries>.
    // List.copyOf takes an unmodifiable snapshot of the current selection and rejects null
    // elements. The axis is keyed by the feature's containing class name and the feature name.
    return (FieldVariationAxis) new TimeSeriesVariationAxis(
        VariationScope.of(List.copyOf(selectedValues())),
        attributeOrReference().getEContainingClass().getName(),
        attributeOrReference().getName(),
        objectIdentifiers());
  }
}
