/*
 * Row of table2; readRow fills id from colx, label stays null.
 */
package com.sollatec.gamebox.example;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

/**
 * Table2的一条记录
 *
 */
public class Table2Record implements CursorRecord {

    int id = -1;

    String label = null;

}
