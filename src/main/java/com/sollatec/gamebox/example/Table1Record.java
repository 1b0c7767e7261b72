/*
 * Row of table1; readRow fills id from col1, label stays null.
 */
package com.sollatec.gamebox.example;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

/**
 * Table1的一条记录
 *
 */
public class Table1Record implements CursorRecord {

    int id = -1;

    String label = null;
}
