package com.sollatec.gamebox.asyncquery;

import android.provider.BaseColumns;

/**
 * Holds the columns of {@link BaseColumns} (see {@link BaseColumns#_ID}, {@link BaseColumns#_COUNT}).
 */
public interface TableColumns extends BaseColumns {
}
