package com.quanotec.minetwin.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the sheet a record class is read from when no sheet is given; without it the class's
 * simple name is used. Read reflectively by ExcelFile, hence runtime retention.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SheetName {

    String value();
}
