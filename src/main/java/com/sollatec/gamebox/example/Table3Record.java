/*
 * Row of table3 or table4; readRow fills id from col_x, label stays null.
 */
package com.sollatec.gamebox.example;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

/**
 * Table3、Table4的一条记录
 *
 */
public class Table3Record implements CursorRecord {

    int id = -1;

    String label = null;
}
