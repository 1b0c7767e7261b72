package com.sollatec.gamebox.adapter;

import android.support.annotation.NonNull;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Forwards view creation, binding and content-change notice to a CursorDelegate, so callers need
 * no subclass. The delegate is used without a null check.
 */
public class DelegatingCursorAdapter extends CursorAdapter {

    private CursorDelegate delegate;

    public DelegatingCursorAdapter(Context context, CursorDelegate delegate, Cursor c) {
        super(context, c);
        this.delegate = delegate;
    }

    public DelegatingCursorAdapter(Context context, CursorDelegate delegate, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.delegate = delegate;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        this.delegate.bindView(view, context, cursor);
    }

    @NonNull
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return this.delegate.createView(context, cursor, parent);
    }

    @Override
    protected void onContentChanged() {
        // The base handling runs first, then the delegate is told.
        super.onContentChanged();
        this.delegate.onContentChanged();
    }
}
