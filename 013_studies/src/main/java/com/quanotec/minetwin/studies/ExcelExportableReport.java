package com.quanotec.minetwin.studies;

/**
 * Interface for reports that can be exported to Excel file.
 *
 */
public interface ExcelExportableReport {
	/**
	 * Exports report to Excel file specified by its path.
	 * 
	 * @param fileName Path to Excel file to be written into.
	 */
	void writeExcelTo(String fileName);
}
