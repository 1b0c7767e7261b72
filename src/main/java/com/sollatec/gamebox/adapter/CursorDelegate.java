package com.sollatec.gamebox.adapter;

import android.support.annotation.NonNull;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public interface CursorDelegate {

    void bindView(View view, Context context, Cursor cursor);

    /**
     * Returned directly from newView, so it must not be null.
     */
    @NonNull
    View createView(Context context, Cursor cursor, ViewGroup parent);

    void onContentChanged();

}
