/*
 * Adapts the generic study part to this application's scenarios by wiring injected services into
 * the framework's hooks. Local runs go to the subclass's localRunHelper. Remote runs use a
 * RemoteRunHelper built from IAppInfo values, which is also given trySaveScenario for saving
 * scenarios. Scenarios are read and written through loaders and savers from the data source's
 * transform, reports open in an indicators part or an HTML part depending on their type, and step
 * titles of variation modifications get a readable value.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.html.ui.HTMLReportPart;
import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.license.ComputerIDProvider;
import com.quanotec.licensemanager.License;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.MineTwinStudySession;
import com.quanotec.minetwin.studies.utils.MTLocalRunHelper;
import com.quanotec.studies.core.CategorialAttributeModification;
import com.quanotec.studies.core.IRemoteRunHelper;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.StudySession;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.core.TimeSeriesAttributeModification;
import com.quanotec.studies.core.VariationModification;
import com.quanotec.studies.remote.RemoteRunHelper;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.utils.format.Formats;
import com.google.common.io.Files;

import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public abstract class MineTwinStudyPart extends StudyPart {

  @Inject
  protected IModelCreator creator;
  @Inject
  protected IDataSource dataSource;
  @Inject
  protected AppState appState;
  @Inject
  private IAppInfo appInfo;
  @Inject
  protected MessageManager messageManager;
  @Inject
  protected IMappings mappings;

  /**
   * Each concrete part supplies the helper that builds local runs; createLocalRun passes scenario
   * and seed to it unchanged.
   */
  protected abstract MTLocalRunHelper<?, ?> localRunHelper();

  @Override
  protected final Run<?> createLocalRun(EObject scenario, int seed) {
    return localRunHelper().createLocalRun(scenario, seed);
  }

  @Override
  protected final IRemoteRunHelper remoteRunHelper() {
    // A new helper is built on every call, so it uses the IAppInfo values of that moment; the
    // method reference lets it save scenarios with the same saver that trySaveScenario uses.
    return new RemoteRunHelper(
    	appInfo.supportsRemoteRun(),
      appInfo.getProductID(),
      appInfo.getClientSuffix(), 
      appInfo.getVersion(),
      ComputerIDProvider.getComputerID(),
      appInfo.getCloudServerUrl(),
      this::trySaveScenario);
  }

  @Override
  protected final boolean checkLicenseForRemoteExecution() {
    return License.requestPermissionForRemoteStudyExecutionIfTrial(appInfo, messageManager);
  }

  @Override
  protected final List<Report> reports(StudyStep selectedStudyStep) {
    // The cast requires the session to be a MineTwinStudySession; any other session type throws
    // ClassCastException here and in modifications.
    return ((MineTwinStudySession) studySession()).reports(selectedStudyStep);
  }
  
  @Override
  protected List<StudySession.ReportType> reportTypes(StudyStep selectedStudyStep) {
    return studySession().reportTypes(selectedStudyStep);
  }

  @Override
  protected final void showReport(Report report) {
    // Indicator reports open in the part class returned by indicatorsReportPartClass; every other
    // report opens in the generic HTML report part.
    if (report instanceof IndicatorsReport indicatorsReport) 
    	messageManager.showPart(indicatorsReportPartClass(), indicatorsReport);
    else
    	messageManager.showPart(HTMLReportPart.class, report);
  }
  
  @Override
  protected final void showReport(StudySession.ReportType reportType, StudyStep step) {
	  // When the session has no report for this type and step, the Optional is empty and no part
	  // opens.
	  studySession().report(reportType, step).ifPresent(report -> {
		if (report instanceof IndicatorsReport indicatorsReport) 
	    	messageManager.showPart(indicatorsReportPartClass(), indicatorsReport);
	    else
	    	messageManager.showPart(HTMLReportPart.class, report);
	});

  }
  
  /**
   * Subclasses can return a subclass of IndicatorsReportPart here, and both showReport methods
   * will then use it.
   */
  protected Class<? extends IndicatorsReportPart> indicatorsReportPartClass() {
	  return IndicatorsReportPart.class;
  }

  @Override
  protected final List<Modification> modifications(ScenarioStudyStep selectedStudyStep) {
    return ((MineTwinStudySession) studySession()).modifications(selectedStudyStep);
  }
  
  @Override
  protected List<StudySession.ModificationType> modificationTypes(ScenarioStudyStep selectedStudyStep) {
    return studySession().modificationTypes(selectedStudyStep);
  }
  
  @Override
  protected final EObject tryLoadScenario(String filePath) {
    EMFExcelLoader<Scenario> loader = dataSource.getTransform().createLoader(filePath);
    // A failed load gives null, which is returned to the caller in place of a scenario.
    Scenario scenario = loader.load(false) ? loader.getRootObject() : null;
    // The identifier becomes the bare file name, so a path ending in base_case.xlsx gives
    // base_case.
    if (scenario != null)
      scenario.setIdentifier(Files.getNameWithoutExtension(filePath));
    return scenario;
  }

  @Override
  protected final boolean trySaveScenario(EObject scenario, String filePath) {
    // Only Scenario objects can be passed here, because of the cast; the saver's boolean result is
    // returned as is.
    return dataSource.getTransform().createSaver(filePath, (Scenario) scenario).save();
  }
  
  protected final RecentlyOpenedFilesManager getRecentlyOpenedFilesManager() {
    return appState.getRecentlyOpenedFilesManager();
  }
  
  /**
   * Marks where the value begins in a variation step title; only its last occurrence is used.
   */
  private static final String VARIATION_VALUE_SEPARATOR = " to ";
  
  /**
   * Starts from the framework title and, for variation modifications whose value can be formatted,
   * replaces everything after the last " to " with the formatted value. For example, in "Demand to
   * 5" the separator is at index 6, so the value starts at index 10 and the result is "Demand to "
   * followed by the formatted text.
   */
  @Override
  protected String studyStepTitle(StudyStep studyStep) {
    String title = super.studyStepTitle(studyStep);

    if(! (studyStep instanceof ModifiedScenarioStudyStep modifiedStep))
      return title;

    Modification modification = modifiedStep.modification();
    if(! (modification instanceof VariationModification))
      return title;

    String formattedValue = formatVariationValue(modification);
    if(formattedValue == null)
      return title;

    int valueStart = title.lastIndexOf(VARIATION_VALUE_SEPARATOR);
    // A title without the separator comes back unchanged rather than having a value appended.
    if(valueStart < 0)
      return title;

    //keep the separator, replace only the value after it
    valueStart += VARIATION_VALUE_SEPARATOR.length();

    return title.substring(0, valueStart) + formattedValue;
  }

  /**
   * Returns a description for a time series value and a day, month, year, hours and minutes string
   * for a categorial value that is a LocalDateTime. Anything else gives null, so studyStepTitle
   * keeps the default title.
   */
  private static String formatVariationValue(Modification modification) {
    if(modification instanceof TimeSeriesAttributeModification timeSeriesModification) {
      Object timeSeriesValue = timeSeriesModification.value();
      if(timeSeriesValue instanceof TimeSeries timeSeries) {
         return Utils.getTimeSeriesDescription(timeSeries);
      }
    }

    if(modification instanceof CategorialAttributeModification categorialModification) {
      Object dateTimeValue = categorialModification.value();
      if(dateTimeValue instanceof LocalDateTime dateTime) {
        return Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(dateTime);
      }
    }
    return null;
  }
}
