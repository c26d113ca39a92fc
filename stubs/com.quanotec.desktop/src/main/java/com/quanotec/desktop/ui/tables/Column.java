/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.binding.ValidationStrategy;
import com.quanotec.desktop.binding.dialogs.LocalDateTimeDialog;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.desktop.ui.dialogs.TimeSeriesDialog;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.timeseriesdatamodel.TimeSeries;

/**
 * A column of a table or tree: shows what its extractor takes from each row, and edits the cell
 * with the editor chosen. An EMF editor sets the row's feature through the command stack (undo
 * reverts it); a plain editor hands the new value to the handler. A text that the strategy refuses
 * is not applied, and its message is shown as the table's tooltip.
 */
public class Column<R, V> implements IEMFColumn<R, V> {
	private enum Editor {
		NONE, TEXT, CHECK, COMBO, BUTTON, COLOR, DATE, TIME_SERIES, LIST
	}

	private final ColumnViewer viewer;
	private final ViewerColumn viewerColumn;
	private final Item item;
	private final Function<R, V> extractor;
	private BiFunction<R, V, String> rowFormat;
	private Function<V, String> format = v -> v == null ? "" : v instanceof RealDistribution d ? com.quanotec.utils.random.Distributions.toString(d) : v.toString();
	private String nullValueText = "";
	private BiFunction<R, V, ?> background;
	private BiFunction<R, java.awt.Color, ?> foreground;
	private java.awt.Color histogramColor;
	private BooleanSupplier visible = () -> true;
	private int width = 100;
	private boolean button;
	private Image icon;
	private String buttonText;
	private Consumer<R> buttonHandler;
	private BiConsumer<R, V> handler;
	private Editor editor = Editor.NONE;
	private boolean emf;
	private EStructuralFeature feature;
	private EStructuralFeature nameFeature;
	private EStructuralFeature idFeature;
	private ValidationStrategy<Object, String> strategy;
	private List<Object> elements;
	private Predicate<R> canEdit = r -> true;
	private boolean onlyDate;
	private boolean clearable;
	private EStructuralFeature fillerFeature;
	private Function<Object, ? extends Collection<?>> fillerSource;
	private boolean fillerMenu = true;
	private Function<Object, ?> fillerContainer = row -> row;

	public Column(ColumnViewer viewer, Function<R, V> extractor) {
		this.viewer = viewer;
		this.extractor = extractor;
		if (viewer instanceof org.eclipse.jface.viewers.TableViewer t) {
			TableViewerColumn c = new TableViewerColumn(t, SWT.NONE);
			viewerColumn = c;
			item = c.getColumn();
		} else {
			TreeViewerColumn c = new TreeViewerColumn((org.eclipse.jface.viewers.TreeViewer) viewer, SWT.NONE);
			viewerColumn = c;
			item = c.getColumn();
		}
		applyWidth(width);
		viewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// A button with an icon is drawn beside the cell's own text (a refresh button beside a value).
				if (button && (buttonText != null || icon == null)) return buttonText != null ? buttonText : "...";
				V value = value(element);
				return value == null ? nullValueText : Objects.toString(rowFormat != null ? rowFormat.apply(row(element), value) : format.apply(value), "");
			}

			@Override
			public Image getImage(Object element) {
				return icon;
			}

			@Override
			public Color getBackground(Object element) {
				return swt(backgroundOf(element));
			}

			@Override
			public Color getForeground(Object element) {
				return foreground == null ? null : swt(foreground.apply(row(element), awt(backgroundOf(element))));
			}
		});
		viewerColumn.setEditingSupport(new Editing());
		viewer.getControl().addListener(SWT.MouseDown, e -> {
			var cell = viewer.getCell(new org.eclipse.swt.graphics.Point(e.x, e.y));
			if (button && buttonHandler != null && cell != null && cell.getViewerRow().getItem() != null && columnIndex() == cell.getColumnIndex())
				buttonHandler.accept(row(cell.getElement()));
		});
		viewer.getControl().addListener(SWT.EraseItem, e -> {
			if (histogramColor == null || e.index != columnIndex() || !(value(e.item.getData()) instanceof Number n)) return;
			double max = rows().stream().map(this::value).filter(Number.class::isInstance).mapToDouble(x -> ((Number) x).doubleValue()).max().orElse(0);
			if (max <= 0) return;
			Color old = e.gc.getBackground();
			e.gc.setBackground(swt(histogramColor));
			e.gc.fillRectangle(e.x, e.y, (int) (e.width * Math.max(0, n.doubleValue()) / max), e.height);
			e.gc.setBackground(old);
			e.detail &= ~SWT.BACKGROUND;
		});
	}

	@SuppressWarnings("unchecked")
	private R row(Object element) {
		return (R) element;
	}

	private V value(Object element) {
		return element == null ? null : extractor.apply(row(element));
	}

	private Object backgroundOf(Object element) {
		return background == null ? null : background.apply(row(element), value(element));
	}

	private java.awt.Color awt(Object color) {
		return color instanceof java.awt.Color c ? c : null;
	}

	private Color swt(Object color) {
		if (color instanceof Color c) return c;
		java.awt.Color c = awt(color);
		return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue());
	}

	private List<Object> rows() {
		List<Object> rows = new ArrayList<>();
		for (Item i : viewer.getControl() instanceof org.eclipse.swt.widgets.Table t ? t.getItems() : ((org.eclipse.swt.widgets.Tree) viewer.getControl()).getItems())
			if (i.getData() != null) rows.add(i.getData());
		return rows;
	}

	private int columnIndex() {
		return item instanceof TableColumn t ? t.getParent().indexOf(t) : ((TreeColumn) item).getParent().indexOf((TreeColumn) item);
	}

	private void applyWidth(int w) {
		if (item instanceof TableColumn t) t.setWidth(w);
		else ((TreeColumn) item).setWidth(w);
	}

	/** Hides the column (width 0) while its visibility supplier says no. */
	public void updateVisibility() {
		applyWidth(visible.getAsBoolean() ? width : 0);
	}

	/** Adds the data filler's item to the context menu of the row. */
	public void fillMenu(Menu menu, Object clicked) {
		if (!fillerMenu || fillerFeature == null || !(clicked instanceof EObject)) return;
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Copy \"" + item.getText() + "\" to the selected rows");
		menuItem.addListener(SWT.Selection, e -> {
			EditingDomain domain = CommandsManager.getEditingDomain();
			CompoundCommand command = new CompoundCommand();
			Object value = fillerSource != null ? new ArrayList<>(fillerSource.apply(clicked))
					: fillerContainer.apply(clicked) instanceof EObject source ? source.eGet(fillerFeature) : null;
			for (Object row : viewer.getStructuredSelection().toList())
				if (row != clicked && fillerContainer.apply(row) instanceof EObject o) command.append(SetCommand.create(domain, o, fillerFeature, value));
			if (!command.isEmpty()) domain.getCommandStack().execute(command);
			viewer.refresh();
		});
	}

	@Override
	public IEMFColumn<R, V> name(String name) {
		item.setText(name);
		return this;
	}

	@Override
	public IEMFColumn<R, V> width(int width) {
		this.width = width;
		applyWidth(width);
		return this;
	}

	@Override
	public IEMFColumn<R, V> tooltip(String tooltip) {
		if (item instanceof TableColumn t) t.setToolTipText(tooltip);
		else ((TreeColumn) item).setToolTipText(tooltip);
		return this;
	}

	@Override
	public IEMFColumn<R, V> format(Function<V, String> format) {
		this.format = format;
		return this;
	}

	@Override
	public IEMFColumn<R, V> format(BiFunction<R, V, String> format) {
		this.rowFormat = format;
		return this;
	}

	@Override
	public IEMFColumn<R, V> format(String text) {
		this.format = v -> text;
		this.nullValueText = text;
		return this;
	}

	@Override
	public IEMFColumn<R, V> nullValueText(String text) {
		this.nullValueText = text;
		return this;
	}

	@Override
	public IEMFColumn<R, V> backgroundColor(Function<R, ?> color) {
		this.background = (r, v) -> color.apply(r);
		return this;
	}

	@Override
	public IEMFColumn<R, V> backgroundColor(BiFunction<R, V, ?> color) {
		this.background = color;
		return this;
	}

	@Override
	public IEMFColumn<R, V> fontColor(BiFunction<R, java.awt.Color, ?> color) {
		this.foreground = (r, c) -> color.apply(r, awt(c));
		return this;
	}

	@Override
	public IEMFColumn<R, V> pseudoHistogramColor(java.awt.Color color) {
		this.histogramColor = color;
		return this;
	}

	@Override
	public IEMFColumn<R, V> visible(BooleanSupplier visible) {
		this.visible = visible;
		updateVisibility();
		return this;
	}

	@Override
	public IEMFColumn<R, V> buttonOnTop() {
		this.button = true;
		return this;
	}

	@Override
	public IEMFColumn<R, V> icon(Image icon) {
		this.icon = icon;
		return this;
	}

	@Override
	public IEMFColumn<R, V> buttonText(String text) {
		this.buttonText = text;
		return this;
	}

	@Override
	public IEMFColumn<R, V> handler(Consumer<R> handler) {
		this.buttonHandler = handler;
		return this;
	}

	@Override
	public IEMFColumn<R, V> handler(BiConsumer<R, V> handler) {
		this.handler = handler;
		return this;
	}

	private IEMFColumn<R, V> editor(Editor editor, boolean emf) {
		this.editor = editor;
		this.emf = emf;
		return this;
	}

	@Override
	public IEMFColumn<R, V> textEditor() {
		return editor(Editor.TEXT, false);
	}

	@Override
	public IEMFColumn<R, V> checkBoxEditor() {
		return editor(Editor.CHECK, false);
	}

	@Override
	public IEMFColumn<R, V> comboEditor() {
		return editor(Editor.COMBO, false);
	}

	@Override
	public IEMFColumn<R, V> enumComboEditor() {
		return editor(Editor.COMBO, false);
	}

	@Override
	public IEMFColumn<R, V> buttonActionEditor() {
		this.button = true;
		this.buttonText = "...";
		return this;
	}

	@Override
	public IEMFColumn<R, V> colorEditor() {
		return editor(Editor.COLOR, false);
	}

	@Override
	public IEMFColumn<R, V> emfTextEditor() {
		return editor(Editor.TEXT, true);
	}

	@Override
	public IEMFColumn<R, V> emfColorEditor() {
		return editor(Editor.COLOR, true);
	}

	@Override
	public IEMFColumn<R, V> emfTextIdEditor() {
		return editor(Editor.TEXT, true);
	}

	@Override
	public IEMFColumn<R, V> emfCheckBoxEditor() {
		return editor(Editor.CHECK, true);
	}

	@Override
	public IEMFColumn<R, V> emfComboEditor() {
		return editor(Editor.COMBO, true);
	}

	@Override
	public IEMFColumn<R, V> emfEnumComboEditor() {
		return editor(Editor.COMBO, true);
	}

	@Override
	public IEMFColumn<R, V> emfLocalDateTimeEditor() {
		return editor(Editor.DATE, true);
	}

	@Override
	public IEMFColumn<R, V> realDistributionEditor() {
		strategy(ValidationStrategies.realDistribution());
		return editor(Editor.TEXT, true);
	}

	@Override
	public IEMFColumn<R, V> timeSeriesEditor() {
		return editor(Editor.TIME_SERIES, true);
	}

	@Override
	public IEMFColumn<R, V> feature(EStructuralFeature feature) {
		this.feature = feature;
		if (feature.getEType().getInstanceClass() != null && feature.getEType().getInstanceClass().isEnum() && elements == null)
			elements = List.of(feature.getEType().getInstanceClass().getEnumConstants());
		return this;
	}

	@Override
	public IEMFColumn<R, V> editedFeature(EStructuralFeature feature) {
		this.feature = feature;
		return editor(Editor.LIST, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IEMFColumn<R, V> strategy(ValidationStrategy<?, String> strategy) {
		this.strategy = (ValidationStrategy<Object, String>) strategy;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IEMFColumn<R, V> elements(Collection<?> elements) {
		this.elements = elements instanceof List<?> list ? (List<Object>) list : new ArrayList<>(elements);
		return this;
	}

	@Override
	public IEMFColumn<R, V> elements(Object... elements) {
		this.elements = Arrays.asList(elements);
		return this;
	}

	@Override
	public IEMFColumn<R, V> nameFeature(EStructuralFeature feature) {
		this.nameFeature = feature;
		return this;
	}

	@Override
	public IEMFColumn<R, V> idFeature(EStructuralFeature feature) {
		this.idFeature = feature;
		return this;
	}

	@Override
	public IEMFColumn<R, V> canEdit(Predicate<R> canEdit) {
		this.canEdit = canEdit;
		return this;
	}

	@Override
	public IEMFColumn<R, V> onlyDate() {
		this.onlyDate = true;
		return this;
	}

	@Override
	public IEMFColumn<R, V> typeDialog() {
		return this;
	}

	@Override
	public IEMFColumn<R, V> clearExistButton() {
		clearable = true;
		return this;
	}

	@Override
	public IEMFColumn<R, V> build() {
		return this;
	}

	@Override
	public DataFillerManager<R, IEMFColumn<R, V>> getDataFillerManager() {
		return new DataFillerManager<>() {
			public DataFillerManager<R, IEMFColumn<R, V>> setEStructuralFeature(EStructuralFeature feature) {
				fillerFeature = feature;
				return this;
			}

			@SuppressWarnings("unchecked")
			public DataFillerManager<R, IEMFColumn<R, V>> setExtractorSourceValues(Function<Object, ? extends Collection<?>> extractor) {
				fillerSource = (Function<Object, ? extends Collection<?>>) extractor;
				return this;
			}

			public DataFillerManager<R, IEMFColumn<R, V>> setExtractorContainer(Function<Object, ?> extractor) {
				fillerContainer = extractor;
				return this;
			}

			public DataFillerManager<R, IEMFColumn<R, V>> setExistMenu(boolean existMenu) {
				fillerMenu = existMenu;
				return this;
			}

			public IEMFColumn<R, V> end() {
				return Column.this;
			}
		};
	}

	/** The row feature that the column's EMF editor sets, or null. */
	public EStructuralFeature getFeature() {
		return emf ? feature : null;
	}

	@Override
	public ViewerColumn getViewerColumn() {
		return viewerColumn;
	}

	/** The text shown for a choice of a combo editor. */
	private String label(Object element) {
		if (element == null) return nullValueText;
		if (nameFeature != null && element instanceof EObject o) return Objects.toString(o.eGet(nameFeature), "");
		try {
			@SuppressWarnings("unchecked")
			String text = format.apply((V) element);
			return Objects.toString(text, "");
		} catch (ClassCastException e) {
			return element.toString();
		}
	}

	/** Writes an edited value: the row's feature through the command stack, or the handler. */
	private void apply(Object element, Object value) {
		if (emf && feature != null && element instanceof EObject row) {
			EditingDomain domain = CommandsManager.getEditingDomain();
			if (!Objects.equals(row.eGet(feature), value)) domain.getCommandStack().execute(SetCommand.create(domain, row, feature, value));
		}
		if (handler != null) {
			@SuppressWarnings("unchecked")
			V v = (V) value;
			handler.accept(row(element), v);
		}
		viewer.refresh(element);
	}

	private Object current(Object element) {
		return emf && feature != null && element instanceof EObject row ? row.eGet(feature) : value(element);
	}

	private final class Editing extends EditingSupport {
		private Object edited;

		Editing() {
			super(viewer);
		}

		@Override
		protected boolean canEdit(Object element) {
			return editor != Editor.NONE && !button && canEdit.test(row(element));
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			edited = element;
			Composite parent = (Composite) viewer.getControl();
			return switch (editor) {
				case CHECK -> new CheckboxCellEditor(parent);
				case COMBO -> new ComboBoxCellEditor(parent, choices().stream().map(Column.this::label).toArray(String[]::new), SWT.READ_ONLY);
				case COLOR -> new ColorCellEditor(parent);
				case DATE, TIME_SERIES, LIST -> new DialogCellEditor(parent) {
					@Override
					protected Object openDialogBox(Control window) {
						return dialog(window, edited);
					}
				};
				default -> {
					TextCellEditor text = new TextCellEditor(parent);
					text.setValidator(v -> {
						String message = strategy == null ? null : strategy.validate((String) v);
						viewer.getControl().setToolTipText(message);
						return message;
					});
					if (idFeature != null) text.setValidator(v -> idMessage(element, (String) v));
					yield text;
				}
			};
		}

		private List<Object> choices() {
			List<Object> choices = new ArrayList<>();
			if (!emf || feature == null || !feature.isRequired() || nullValueText.length() > 0) choices.add(null);
			if (elements != null) choices.addAll(elements);
			return choices;
		}

		@Override
		protected Object getValue(Object element) {
			Object value = current(element);
			return switch (editor) {
				case CHECK -> Boolean.TRUE.equals(value);
				case COMBO -> Math.max(0, choices().indexOf(value));
				case COLOR -> value instanceof java.awt.Color c ? new RGB(c.getRed(), c.getGreen(), c.getBlue()) : new RGB(0, 0, 0);
				case DATE, TIME_SERIES, LIST -> value;
				default -> strategy != null ? strategy.toTarget(value) : value == null ? "" : value.toString();
			};
		}

		@Override
		protected void setValue(Object element, Object value) {
			switch (editor) {
				case CHECK -> apply(element, value);
				case COMBO -> {
					int i = (Integer) value;
					if (i >= 0 && i < choices().size()) apply(element, choices().get(i));
				}
				case COLOR -> apply(element, new java.awt.Color(((RGB) value).red, ((RGB) value).green, ((RGB) value).blue));
				case DATE, TIME_SERIES, LIST -> apply(element, value);
				default -> {
					String text = (String) value;
					if (strategy == null || strategy.validate(text) == null) apply(element, strategy == null ? text : strategy.toModel(text));
				}
			}
		}
	}

	/** Refuses an identifier that another element already has. */
	private String idMessage(Object element, String id) {
		if (id == null || id.isBlank()) return "The identifier must not be empty";
		if (elements != null) for (Object other : elements)
			if (other != element && other instanceof EObject o && id.equals(o.eGet(idFeature))) return "The identifier " + id + " is already used";
		return null;
	}

	private static List<EObject> allContents(EObject root) {
		List<EObject> all = new ArrayList<>();
		root.eAllContents().forEachRemaining(all::add);
		return all;
	}

	/** Opens the dialog of a dialog editor on the row; the new value, or the old one when cancelled. */
	@SuppressWarnings("unchecked")
	private Object dialog(Control window, Object element) {
		Object value = current(element);
		switch (editor) {
			case DATE -> {
				LocalDateTimeDialog dialog = new LocalDateTimeDialog(window.getShell(), () -> (java.time.LocalDateTime) value, v -> {});
				dialog.setDateOnly(onlyDate);
				dialog.setClearable(clearable);
				java.time.LocalDateTime chosen = dialog.openAndGetValue();
				if (dialog.isConfirmed() && chosen == null) apply(element, null);
				return dialog.isConfirmed() ? chosen : null;
			}
			case TIME_SERIES -> {
				java.util.concurrent.atomic.AtomicReference<TimeSeries> result = new java.util.concurrent.atomic.AtomicReference<>();
				new TimeSeriesDialog(window.getShell(), () -> value == null ? null : EcoreUtil.copy((TimeSeries) value), result::set,
						java.time.LocalDateTime::now).open();
				return result.get() != null ? result.get() : value;
			}
			default -> {
				EObject row = (EObject) element;
				List<Object> offered = elements != null ? elements
						: new ArrayList<>(EcoreUtil.getObjectsByType(allContents(EcoreUtil.getRootContainer(row)), feature.getEType()));
				EMFMultiSelectionDialog<Object> dialog = new EMFMultiSelectionDialog<>(window.getShell(), offered, row, feature,
						t -> t.column(o -> label(o)).name("").width(250));
				dialog.open();
				viewer.refresh(element);
				return row.eGet(feature);
			}
		}
	}
}
