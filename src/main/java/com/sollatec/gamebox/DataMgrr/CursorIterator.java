/*
 * Walks a database cursor and turns its rows into records through a DbConstructor, using the
 * tables the DataRequest names. DataManager.executeRequestFull returns it when FLAG_SINGLE_ROW is
 * clear. The constructor moves the cursor to its first row, and only finalize closes it. next()
 * advances before it reads, so the first row is read with readRow().
 */
package com.sollatec.gamebox.DataMgrr;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Iterator;

public class CursorIterator implements Iterator<Object> {
	Cursor cursor;
	DbConstructor constructor;
	DataRequest request;

	public CursorIterator(DataRequest request, Cursor cursor, DbConstructor constructor) {
		this.cursor = cursor;
		this.cursor.moveToFirst();
		this.constructor = constructor;
		this.request = request;
	}

	public int getCount() {
		return cursor.getCount();
	}

	public boolean advance() {
		return cursor.moveToNext();
	}

	public boolean rewind() {
		return cursor.moveToFirst();
	}

	/**
	 * With several tables the row becomes a map from table name to record, with one table the
	 * record itself, and with no tables null.
	 */
	public Object readRow() {
		Object record = null;
		String tables[] = request.getTables();
		if (tables != null && tables.length >= 1) {
			if (tables.length > 1) {
				HashMap<String, Object> maps = new HashMap<String, Object>();
				record = maps;
				for (String name : tables) {
					maps.put(name, constructor.readRow(name, cursor));
				}
			} else {
				record = constructor.readRow(tables[0], cursor);
			}
		}
		return record;
	}

	@Override
	public void finalize() {
		cursor.close();
	}

	@Override
	public boolean hasNext() {
		// True while the cursor sits before the last row: with 3 rows, positions 0 and 1 give
		// true.
		return cursor.getPosition() < cursor.getCount() - 1;
	}

	@Override
	public Object next() {
		if (!cursor.moveToNext())
			return null;
		else
			return readRow();
	}

	/**
	 * operation not supported
	 *
	 */
	@Deprecated
	@Override
	public void remove() {
	}
}
