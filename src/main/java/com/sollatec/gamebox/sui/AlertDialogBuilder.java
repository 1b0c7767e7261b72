package com.sollatec.gamebox.sui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds a sui AlertDialog. The second argument is a dialog style, or a colour used as the dialog
 * background. A builder made with a DialogClickListener reports its buttons there, with the dialog
 * id as which.
 */
public class AlertDialogBuilder {
	private Context context;
	private int theme;
	private DialogClickListener dialogListener;
	private int dialogId;
	private CharSequence title;
	private CharSequence message;
	private View view;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private CharSequence negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private boolean cancelable = true;
	private boolean buttonsHidden = false;
	private DialogInterface.OnKeyListener keyListener;

	public AlertDialogBuilder(Context context, int theme) {
		this.context = context;
		this.theme = theme;
	}

	public AlertDialogBuilder(Context context, DialogClickListener listener, int dialogId, int layoutRes) {
		this.context = context;
		this.dialogListener = listener;
		this.dialogId = dialogId;
		if (layoutRes != 0) {
			view = LayoutInflater.from(context).inflate(layoutRes, null);
		}
	}

	public AlertDialogBuilder setTitle(int resId) {
		return setTitle(context.getText(resId));
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(int resId) {
		return setMessage(context.getText(resId));
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int resId) {
		return setPositiveButton(context.getText(resId), null);
	}

	public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(resId), listener);
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int resId) {
		return setNegativeButton(context.getText(resId), null);
	}

	public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(resId), listener);
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public AlertDialogBuilder setView(View view) {
		this.view = view;
		return this;
	}

	public AlertDialogBuilder setContentView(View view) {
		return setView(view);
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
		this.keyListener = listener;
		return this;
	}

	public AlertDialogBuilder hideButtons() {
		buttonsHidden = true;
		return this;
	}

	public AlertDialog create() {
		boolean isStyle = theme != 0 && "style".equals(context.getResources().getResourceTypeName(theme));
		AlertDialog dialog = isStyle ? new AlertDialog(context, theme) : new AlertDialog(context);
		if (theme != 0 && !isStyle) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(theme)));
		}
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		if (view != null) {
			dialog.setView(view);
		}
		if (!buttonsHidden) {
			if (positiveText != null) {
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener != null ? positiveListener : buttonListener());
			}
			if (negativeText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener != null ? negativeListener : buttonListener());
			}
		}
		dialog.setCancelable(cancelable);
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}

	public AlertDialog show() {
		AlertDialog dialog = create();
		dialog.show();
		return dialog;
	}

	private DialogInterface.OnClickListener buttonListener() {
		return dialogListener == null ? null : new DialogButtonListener(dialogListener, dialogId);
	}
}
