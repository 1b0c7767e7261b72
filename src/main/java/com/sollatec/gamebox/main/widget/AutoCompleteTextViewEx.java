/*
 * A search box wrapper that inflates its layout, wires a submit button, a clear view and an input
 * field, and controls when the suggestion drop-down opens. showSuggestions picks the content. With
 * empty text and suggestions enabled, it shows the provider's items, or stored history when no
 * provider is set. With text, it re-opens the adapter's existing results unless the drop-down was
 * disabled. canShowDropDown works as a gate: showSuggestions closes it on success and
 * dismissDropDown reopens it. init stores the window and action callback.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.util.ScreenUtils;

import java.lang.reflect.Method;

/**
 * Search box built from an inflated layout with input, clear button and search button. When the
 * input is empty it offers provider items or stored history.
 */
public class AutoCompleteTextViewEx extends FrameLayout {
    Context context;
    SuggestionSource suggestionProvider;
    /**
     * Starts true. setInputText clears it just before a programmatic non-empty setText.
     */
    boolean textChangedByUser = true;
    boolean focusPending;
    Handler handler = new FilterResultHandler(this);
    Button searchButton;
    AutoCompleteTextView input;
    View clearButton;
    Window window;
    ActionCallback listener;
    /**
     * Gate that stops showSuggestions from opening the drop-down again until dismissDropDown
     * reopens it.
     */
    protected boolean canShowDropDown = true;
    protected boolean dropDownShown;
    boolean suggestionsEnabled = true;
    boolean allowEmpty = true;
    boolean dropDownDisabled = false;

    public AutoCompleteTextViewEx(Context context) {
        super(context);
        initViews(context);
    }

    public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated root becomes a child of this FrameLayout, and the three inner views are
        // found through it.
        View container = inflater.inflate(2130903064, null);
        addView(container);
        // The button found under the id searchInputClear gets the submit listener. The view found
        // under dropDownToggle gets the clear listener.
        this.searchButton = ((Button) container.findViewById(R.id.searchInputClear));
        this.searchButton.setOnClickListener(new SearchSubmitListener(this));
        this.clearButton = container.findViewById(R.id.dropDownToggle);
        this.clearButton.setOnClickListener(new ClearTextListener(this));
        this.input = ((AutoCompleteTextView) container.findViewById(R.id.inputQuery));
        this.input.setDropDownBackgroundResource(2130837878);
        this.input.setOnEditorActionListener(new EditorActionHandler(this));
        // keeps the drop-down open on outside touches where the platform offers it
        try {
            // The method is looked up by reflection, so if it is absent or the call fails, the
            // exception is swallowed and the input keeps its default drop-down touch behaviour.
            Method mth = input.getClass().getMethod("setForceIgnoreOutsideTouch", new Class[]{boolean.class});
            mth.invoke(input, new Object[]{true});
        } catch (Exception noSuchMethodException) {
            //ignore
        }

        this.input.setOnTouchListener(new DropdownTouchListener(this));
        this.input.addTextChangedListener(new InputTextWatcher(this));
    }

    public void setHintResource(int resId) {
        this.input.setHint(resId);
    }

    public void init(Window window, ActionCallback listener) {
        this.window = window;
        this.listener = listener;
    }

    public void setSuggestionProvider(SuggestionSource provider) {
        this.suggestionProvider = provider;
    }

    public void setInputText(String query) {
        // An empty or null query leaves the flag as it was and only clears the text.
        if (!TextUtils.isEmpty(query)) {
            this.textChangedByUser = false;
        }

        this.input.setText(query);
    }

    public void setSuggestionsEnabled(boolean enabled) {
        this.suggestionsEnabled = enabled;
    }

    public boolean isFocusPending() {
        return this.focusPending;
    }

    public void requestInputFocus() {
        this.input.requestFocus();
    }

    public void setInputSelection(int start) {
        this.input.setSelection(start);
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public Editable getText() {
        return this.input.getText();
    }

    public void setFocusPending(boolean focusPending) {
        this.focusPending = focusPending;
    }

    public void disableDropDown() {
        this.dropDownDisabled = true;
    }

    /**
     * Also reopens the gate, so the next showSuggestions call can open the list again.
     */
    public void dismissDropDown() {
        this.input.dismissDropDown();
        this.dropDownShown = false;
        this.canShowDropDown = true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showSuggestions() {
        // Does nothing while the gate is closed, for example after a successful show and before a
        // dismiss.
        if (this.canShowDropDown) {
            if (TextUtils.isEmpty(this.input.getText().toString()) && this.suggestionsEnabled) {
                String[] items = null;
                if (this.suggestionProvider != null) {
                    items = this.suggestionProvider.getItems();
                } else {
                    items = PrefStore.getHistory(context);
                }

                // When the provider or history returns null, nothing is shown and the gate stays
                // open, so a later call can try again.
                if (items != null) {
                    ArrayAdapter adapter = new ArrayAdapter(this.context, 2130903147, items);
                    this.input.setAdapter(adapter);
                    this.input.showDropDown();
                    this.dropDownShown = true;
                    this.canShowDropDown = false;
                }
            } else if ((this.input.getAdapter() != null) && (this.input.getAdapter().getCount() > 0) && !this.dropDownDisabled) {
                this.input.showDropDown();
                this.canShowDropDown = false;
            }
        }
    }

    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);

        // getWidth reports the size from the last layout, so on the very first measure pass the
        // drop-down width is 0.
        this.input.setDropDownWidth(getWidth());
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // The drop-down fills the display height minus a 16 dp margin and minus this view's own
        // height. Example: on a display 1920 px tall, if 16 dp comes to 48 px and this view is 150
        // px tall, the list gets 1722 px.
        this.input.setDropDownHeight(wm.getDefaultDisplay().getHeight() - ScreenUtils.dpToPx(this.context, 16.0F) - getHeight());
        this.input.setDropDownVerticalOffset(ScreenUtils.dpToPx(this.context, 8.2F));
    }
}
