/*
 * Holds one localization row as public string fields that ExcelFile.read fills by column name.
 */
package com.quanotec.minetwin.localization;

public class Localization {
	public String literal;
	public String en;
	public String ru;
	public String pt;
	public String es;
}
