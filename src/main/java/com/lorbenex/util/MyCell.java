/*
 * Subclasses POI's HSSFCell, passing workbook, sheet, row and column to its constructor unchanged.
 */
package com.lorbenex.util;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class MyCell extends HSSFCell {

    protected MyCell(HSSFWorkbook book, HSSFSheet sheet, int row, short col) {
        super(book, sheet, row, col);

    }
}
