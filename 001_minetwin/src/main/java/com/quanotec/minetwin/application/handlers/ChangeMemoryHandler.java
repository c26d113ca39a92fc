/*
 * Lets the user change the application's maximum heap size, kept as an -Xmx line in gigabytes in
 * the launcher's .ini file, and then restart. execute reads the current value with getOldValue,
 * shows it in an input dialog, parses and checks the answer, and writes it with setNewValue. The
 * restart runs only when the user confirms the restart prompt and the current scenario is saved.
 */
package com.quanotec.minetwin.application.handlers;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IDataSource;

import jakarta.inject.Inject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ChangeMemoryHandler {



	@Inject
	protected IDataSource						dataSource;
	@Inject
	protected AppState							appState;



	@Execute
	public void execute(
			Shell shell,
			MApplication app,
			EModelService modelService,
			IWorkbench application) {

		// getOldValue gives 0 when the file is missing or has no matching line, so the dialog then
		// starts at "0".
		int oldValue = getOldValue();

		InputDialog dialog = new InputDialog(shell, messages().CHANGE_MEMORY_TITLE,
				messages().CHANGE_MEMORY_DESCRIPTION, "" + oldValue, newText -> {
					// Only blank text is rejected here. Text such as "abc" passes this check and
					// is caught by the parse below.
					if (newText == null || newText.trim().isEmpty()) {
						return "";// non null error message means that text is not valid user input
					}

					//TODO check integer
					return null;// valid user input
				});

		if (dialog.open() == Window.OK) {
			int value = oldValue;
			try {
				// Integer.parseInt rejects decimals and surrounding spaces, so "4.5" or " 4" show
				// the error and return without writing the file.
				value = Integer.parseInt(dialog.getValue());           
            } catch (Exception e) {
            	MessageDialog.openInformation(shell,
                		messages().title_error,
                		messages().value_should_be_an_integer_non_negative_number);            
                return;
            }

			// Values such as "-2" parse but stop here. Zero is accepted.
			if (value < 0) {
				MessageDialog.openInformation(shell,
						messages().title_error,
						messages().value_should_be_an_integer_non_negative_number);
				return;
			}
			
			// If either prompt is declined, the new value is already in the file and applies at
			// the next launch.
			if(setNewValue(value))
				if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
					application.restart();
				}
		}
	}
	
	/**
	 * With memory 8, this format yields "-Xmx8G".
	 */
	private String TEMPLATE = "-Xmx%sG" ;

	/**
	 * Scans every line, and the last line that starts with -Xmx and ends with G wins, so "-Xmx12G"
	 * gives 12. On any exception it returns the value found so far, or 0 if none was found.
	 */
	private int getOldValue() {		
		int memory = 0;
		try {
			
			// The .ini path is the working directory plus the launcher name and ".ini".
			File f = new File(
			    System.getProperty("user.dir") + File.separator + System.getProperty("eclipse.launcher.name") + ".ini"
			);
		
			if (!f.exists()) {
				return memory;
			}

			BufferedReader reader		=	new BufferedReader(new FileReader(f.getAbsolutePath()));
			
			String string;
			while(reader.ready()){
				string=reader.readLine();

				if(string.startsWith("-Xmx")&&string.endsWith("G"))
					memory=Integer.parseInt(string.replace("-Xmx","").replace("G",""));
			}
	
			reader.close();
		}
		catch (Exception e) {
			return memory;
		}
		
	    return memory;
	}
	
	/**
	 * Rewrites the .ini file with the new -Xmx line, then asks whether to restart and returns that
	 * answer. A failure while reading or writing is rethrown as a RuntimeException.
	 */
	protected boolean setNewValue(int memory) {
		try {
			File f = new File(
			    System.getProperty("user.dir") + File.separator + System.getProperty("eclipse.launcher.name") + ".ini"
			);
		
			if (!f.exists()) {
				// An empty new file has no lines, so the -Xmx line ends up alone in it.
				f.createNewFile();
			}
			
			StringBuilder buffer=new StringBuilder();

			BufferedReader reader			=	new BufferedReader(new	FileReader(f.getAbsolutePath()));
			
			boolean containsXmx=false;
			String string;			
			while(reader.ready()){
				string=reader.readLine();

				// Every line that starts with -Xmx is replaced, whatever its unit. For memory 4,
				// "-Xmx512m" becomes "-Xmx4G".
				if(string.startsWith("-Xmx")) {
					buffer.append(TEMPLATE.formatted(memory));
					buffer.append(System.lineSeparator());
					containsXmx=true;
				}
				else {
					buffer.append(string);
					buffer.append(System.lineSeparator());
				}
			}
	
			reader.close();
			
			if(!containsXmx) {
				buffer.append(TEMPLATE.formatted(memory));
				buffer.append(System.lineSeparator());
			}
			
            // FileWriter truncates the file, so the whole rebuilt buffer replaces its contents.
            BufferedWriter writer   =	new BufferedWriter(new FileWriter(f.getAbsolutePath()));
            
            writer.write(buffer.toString());

            writer.close();
			
			return MessageDialog.openConfirm(null, messages().CHANGE_MEMORY_TITLE,String.format(messages().MEMORY_SET_TO,memory)+messages().RESTART+"?");
		} 

		catch (Exception e) {
			   
            throw new RuntimeException(messages().UNABLE_TO_SAVE_LANGUAGE_FILE 
            		+ e.getLocalizedMessage()); 
		}
	    
	}

}
