/*
 * Runtime annotation giving the sheet column a record component reads from, in place of its own
 * name.
 */
package com.quanotec.minetwin.excel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnName {

    String value();
}
