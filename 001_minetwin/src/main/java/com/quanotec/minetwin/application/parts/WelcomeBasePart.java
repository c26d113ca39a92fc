/*
 * Builds a welcome page as a fixed-scale 2D animation drawn on an SWT composite, made of stacked
 * blocks of icons, plain text and clickable text links. After injection, postConstruct creates the
 * animation view, records the current perspective, subscribes rebuilds to three broker topics and
 * builds the page once. Subclasses implement updateContents by passing a vertical position through
 * the create...Block helpers; each helper returns the next free position, or the same position
 * when it draws nothing. Other helpers open a saved study in the study perspective, and load or
 * save scenarios through the data source's transform.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.swt.SWT2DAnimationView;
import com.quanotec.animation.swt.SWT2DAnimationViewImpl;
import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.application.utils.ScenarioLibrary;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.result.StudySerializer;
import com.quanotec.utils.format.Formats;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public abstract class WelcomeBasePart {

	/**
	 * Layout measures come from the system font height through DisplayUtils, so spacing and text
	 * size follow the platform font rather than fixed pixels.
	 */
	protected static final double GAP_BETWEEN_SECTIONS = DisplayUtils.systemFontHeight(4);
	protected static final double GAP_BETWEEN_LINES = DisplayUtils.systemFontHeight(1.8);
	protected static final int FONT_SIZE = DisplayUtils.systemFontHeight(1.2);
	protected static final int MAX_SIZE_PATH = 60;
	protected static final Color BACKGROUND_COLOR = new Color(220, 220, 220);
	protected static final Color LINK_TEXT_COLOR = new Color(31, 72, 124);

	@Inject
	protected IAppData appData;
	@Inject
	protected AppState appState;
	@Inject
	protected IEventBroker eventBroker;
	@Inject
	protected EHandlerService handlerService;
	@Inject
	protected ECommandService commandService;
	@Inject
	protected EModelService modelService;
	@Inject
	protected IDataSource dataSource;
	@Inject
	protected MessageManager messageManager;
	@Inject
	protected MApplication mApplication;
	@Inject
	protected EPartService partService;
	@Inject
	protected MWindow mWindow;
	@Inject
	protected Shell shell;
	protected Composite parent;
	/**
	 * Created in postConstruct. Every link added by the block helpers uses animation::redraw as
	 * its callback, so no helper may run before postConstruct has set this field.
	 */
	protected SWT2DAnimationView animation;

	@PostConstruct
	public void postConstruct(Composite parent, MPerspective currentPerspective) {
		this.parent = parent;
		// Pan and scale are turned off so the page keeps the pixel layout that the blocks compute.
		animation = new SWT2DAnimationViewImpl(parent);
		animation.setAllowPan(false);
		animation.setAllowScale(false);
		// Subclasses later read the current perspective id from appState, for example to choose
		// which recent-file list to show.
		appState.setCurrentPerspective(currentPerspective);

		// Each of these events triggers a full rebuild, so the recent-file lists and the
		// scenario-dependent links reflect what was just loaded or saved.
		eventBroker.subscribe("NEW_SCENARIO_LOADED", event -> updateContents());
		eventBroker.subscribe("NEW_STUDY_LOADED", event -> updateContents());
		eventBroker.subscribe("NEW_STUDY_SAVED", event -> updateContents());

		// Initial build; without it the page stays empty until one of the events arrives.
		updateContents();
	}

	protected abstract void updateContents();

	/**
	 * The icon goes at x=11, 15 pixels above the text's y, and the link text goes at x=40, as in
	 * the other blocks. Nothing is returned, because callers place this block last.
	 */
	protected void createWebsiteBlock(double top, GroupShape groupShape, Runnable openMineTwinWebsite) {
		groupShape.addShape(new ImageShape(PlatformImages.getImage("/icons/mineTwinIcon.png", WelcomeBasePart.class))
				.withTopLeftCorner(new Point(11, top - 15)));

		groupShape.addShape(new TextShape(MineTwinMessages.messages().WELCOME_PAGE__VISIT_OUR_WEBSITE)
				.withFontColor(LINK_TEXT_COLOR)
				.withPseudoLink(openMineTwinWebsite, animation::redraw)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withPoint(new Point(40, top))
				.withFontSize(FONT_SIZE));
	}

	/**
	 * Same icon-and-link layout as the website block. The `top +=` changes only the local
	 * parameter; the caller receives top plus one section gap.
	 */
	protected double createTemplateBlock(double top, GroupShape groupShape, Runnable openMineTwinWebsite) {
		groupShape.addShape(new ImageShape(PlatformImages.getImage("/icons/template.png", WelcomeBasePart.class))
				.withTopLeftCorner(new Point(11, top - 15)));

		groupShape.addShape(new TextShape(MineTwinMessages.messages().SHOW_SCENARIO_IMPORT_TEMPLATE)
				.withFontColor(LINK_TEXT_COLOR)
				.withPseudoLink(openMineTwinWebsite, animation::redraw)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withPoint(new Point(40, top))
				.withFontSize(FONT_SIZE));
		return top += GAP_BETWEEN_SECTIONS;
	}

	protected double createLibraryScenarioBlock(double top, GroupShape groupShape, Runnable openStandardLibrary, Bundle applicationBundle) {
		// The block is drawn only when the bundle has an embedded scenario tree whose root has
		// children. Otherwise the block is skipped and top comes back unchanged.
		if (ScenarioLibrary.getEmbeddedScenariosTreeRoot(applicationBundle) != null && !ScenarioLibrary.getEmbeddedScenariosTreeRoot(applicationBundle).getChildren().isEmpty()) {
			groupShape.addShape(new ImageShape(PlatformImages.getImage("/icons/scenarioLibrary.png", WelcomeBasePart.class))
					.withTopLeftCorner(new Point(11, top - 15)));

			groupShape.addShape(new TextShape(MineTwinMessages.messages().WELCOME_PAGE__OPEN_SCENARIO_FROM)
					.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
					.withPoint(new Point(40, top))
					.withFontSize(FONT_SIZE));
			// The plain label sits on the first line and the library link one line gap below it.
			// With top=150, the link is at 150+GAP_BETWEEN_LINES and the return value is
			// 150+GAP_BETWEEN_LINES+GAP_BETWEEN_SECTIONS.
			top += GAP_BETWEEN_LINES;

			groupShape.addShape(new TextShape(MineTwinMessages.messages().WELCOME_PAGE__STANDART_LIBRARY)
					.withFontColor(LINK_TEXT_COLOR)
					.withPseudoLink(openStandardLibrary, animation::redraw)
					.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
					.withPoint(new Point(40, top))
					.withFontSize(FONT_SIZE));
			return top += GAP_BETWEEN_SECTIONS;
		}
		return top;
	}

	/**
	 * Keeps only non-blank paths that still exist as regular files, in the manager's order.
	 * Deleted or moved entries therefore vanish on the next rebuild without being removed from the
	 * manager.
	 */
	protected List<String> getListRecentlyOpenedFiles(String property) {
		return Stream.of(
					appState.getRecentlyOpenedFilesManager()
					.getLastFilePaths(property)
					)
				.filter(path -> !path.isBlank())
				.filter(path -> new File(path).exists())
				.filter(path -> new File(path).isFile())
				.toList();
	}

	/**
	 * An empty filtered list draws nothing and returns top unchanged. Otherwise the heading is
	 * drawn at top and each path one line gap below the previous one. For two files with top=150,
	 * the links sit at 150+g and 150+2g, and 150+2g+GAP_BETWEEN_SECTIONS is returned.
	 */
	protected double createLoadRecentObjectBlock(double top, GroupShape groupShape, String property, String openRecentFileLiteral, Consumer<String> openRecentFile) {
		List<String> recentStudyFilePaths = getListRecentlyOpenedFiles(property);
		
		if (!recentStudyFilePaths.isEmpty()) {
			groupShape.addShape(new ImageShape(PlatformImages.getImage("/icons/open.png", WelcomeBasePart.class))
					.withTopLeftCorner(new Point(11, top - 15)));

			groupShape.addShape(new TextShape(openRecentFileLiteral)
					.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
					.withPoint(new Point(40, top))
					.withFontSize(FONT_SIZE));

			// Each lambda captures its own loop variable, so every link opens the full path even
			// though its label is shortened to 50 characters with a middle ellipsis.
			for (String recentFilePath : recentStudyFilePaths) {
				top += GAP_BETWEEN_LINES;
				groupShape.addShape(new TextShape(Formats.trimWithMiddleEllipsis(recentFilePath, 50))
						.withFontColor(LINK_TEXT_COLOR)
						.withPseudoLink(() -> openRecentFile.accept(recentFilePath), animation::redraw)
						.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
						.withPoint(new Point(40, top))
						.withFontSize(FONT_SIZE));
			}
			return top += GAP_BETWEEN_SECTIONS;
		}
		return top;
	}

	/**
	 * Returns nothing; the caller must add the section gap itself.
	 */
	protected void createNewObjectBlock(double top, GroupShape groupShape, String newObjectLiteral, Runnable createrNewObject) {
		groupShape.addShape(new ImageShape(PlatformImages.getImage("/icons/new.png", WelcomeBasePart.class))
				.withTopLeftCorner(new Point(11, top - 15)));

		groupShape.addShape(new TextShape(newObjectLiteral)
				.withFontColor(LINK_TEXT_COLOR)
				.withPseudoLink(createrNewObject, animation::redraw)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withPoint(new Point(40, top)).withFontSize(FONT_SIZE));
	}

	/**
	 * The background rectangle takes its size from suppliers bound to the animation, so it follows
	 * the view's current width and height instead of a size fixed when the shape is built. It is
	 * added before the image and all later blocks.
	 */
	protected void createMainImageBlock(GroupShape groupShape) {
		groupShape.addShape(new RectangleShape(() -> new Point(0, 0), animation::getWidth, animation::getHeight)
				.withFillColor(BACKGROUND_COLOR)
				.withLineColor(null));
		// The image is resolved relative to this, the runtime subclass, not WelcomeBasePart.class,
		// so each subclass supplies a file name from its own resources.
		groupShape.addShape(new ImageShape(PlatformImages.getImage(getMainImageFilename(), this))
				.withTopLeftCorner(new Point(10, 20)));
	}

	/**
	 * Switches to the study perspective and broadcasts PERSPECTIVE_CHANGED before loading. If load
	 * returns null, the perspective has still changed and an error box is shown. On success, the
	 * opened StudyPart gets the path so it knows which file the study came from.
	 */
	protected void openStudy(MWindow mWindow, String path) {
		MPerspective targetPerspective = (MPerspective) modelService.find(appState.getPerspectiveStudyId(), mApplication);
		appState.setCurrentPerspective(targetPerspective);
		partService.switchPerspective(targetPerspective);
		eventBroker.send("PERSPECTIVE_CHANGED", targetPerspective);
		StudySerializer studySerializer = createStudySerializer();
		Study st = studySerializer.load(path);
		if (st != null) {
			MPart part = messageManager.showPart(getStudyPart(), st, mWindow, new String[0]);
			Object object; StudyPart studyPart;
			if (part != null && (object = part.getObject()) instanceof StudyPart) {
				studyPart = (StudyPart) object; studyPart.setStudyFilePath(path);
			}
		} else MessageBoxFactory.createMessageBox(shell, 65601, MineTwinMessages.messages().TITLE_ERROR, MineTwinMessages.messages().STUDY_NOT_LOADED);
	}

	/**
	 * The path is recorded among recent files, under the study perspective id, before saving, so
	 * it is recorded even when the save fails. The method returns the saver's own result.
	 */
	protected boolean trySaveScenario(EObject scenario, String filePath) {
		appState.getRecentlyOpenedFilesManager().saveString(filePath, RecentlyOpenedFilesManager.PathType.FILE, appState.getPerspectiveStudyId());
		return dataSource.getTransform().createSaver(filePath, (Scenario) scenario).save();
	}

	/**
	 * Returns the loaded root Scenario, or null when load(false) reports failure, so callers must
	 * check for null.
	 */
	protected EObject tryLoadScenario(String filePath) {
		EMFExcelLoader<Scenario> loader = dataSource.getTransform().createLoader(filePath);
		boolean res = loader.load(false);
		return res ? loader.getRootObject() : null;
	}

	/**
	 * Subclasses choose the serializer for studies, the part class that shows them, and the main
	 * image file.
	 */
	protected abstract StudySerializer createStudySerializer();

	protected abstract Class<?> getStudyPart();

	protected abstract String getMainImageFilename();
}
