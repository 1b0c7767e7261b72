/*
 * One row of the favorites table as built by FavoriteTable.readRow, each field null when its
 * column is null.
 */
package com.sollatec.gamebox.raider.strategy;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

public class FavoriteItem implements CursorRecord{
    public String title;
    public String priority;
    public String gameName;
    public String url;
    public String packageName;
}
