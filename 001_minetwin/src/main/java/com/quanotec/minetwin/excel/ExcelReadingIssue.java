/*
 * Common type of the problems passed to each read's issue consumer.
 */
package com.quanotec.minetwin.excel;

public interface ExcelReadingIssue {
}
