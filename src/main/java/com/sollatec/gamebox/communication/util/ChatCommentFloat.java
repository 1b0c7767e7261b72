/*
 * Floating comment panel with an expression-aware input, send and close buttons, and a toggle that
 * swaps the soft keyboard for an expression picker. Send hands the text to an optional
 * CommentSubmitListener and then dismisses the panel. Picker show and hide requests go through
 * ChatCommentFloatHandler as messages 0 and 1. onSizeChanged infers whether the keyboard is up
 * from height changes. Views are bound in createContentView, which the base constructor calls, so
 * the setters work right after construction.
 */
package com.sollatec.gamebox.communication.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.communication.expression.ExpressionPageData;
import com.sollatec.gamebox.communication.expression.ExpressionView;
import com.sollatec.gamebox.communication.expression.OnExpressionClickListener;
import com.sollatec.gamebox.sui.textview.ExpressionEditText;

/**
 * 评论或者留言菜单的悬浮窗
 * 
 */
public class ChatCommentFloat extends BaseFloatDialog implements View.OnClickListener, OnExpressionClickListener {

	/**
	 * Assigned only after the base constructor returns, which is why createContentView uses
	 * getContext() instead.
	 */
	private Context hostContext;

	private TextView closeButton;
	private TextView titleText;
	private TextView sendButton;
	private ImageView emojiToggle;

	private CommentSubmitListener submitListener;

	private ExpressionEditText inputEdit;
	private ExpressionView expressionView;
	private ExpressionPageData expressionData;

	private InputMethodManager inputMethodManager;

	/**
	 * Updated only by onSizeChanged, and read by the emoji toggle to decide whether the keyboard
	 * must be closed.
	 */
	private boolean keyboardVisible = false;
	private boolean inputReady = false;
	/**
	 * Created during field initialisation, after createContentView has run. A no-argument Handler
	 * binds to the looper of the constructing thread.
	 */
	private Handler handler = new ChatCommentFloatHandler(this);
	/**
	 * Set when the toggle brings the keyboard back, so the resize that follows does not post a
	 * hide message. That resize clears it again.
	 */
	boolean ignoreSizeChange = false;

	public ChatCommentFloat(Context context) {
		super(context);
		this.hostContext = context;
		inputMethodManager = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * True while the picker is hidden. This initialiser runs after createContentView's
	 * setEmojiIcon(true) and sets the same value again.
	 */
	boolean emojiHidden = true;

	/**
	 * Records the state in emojiHidden and sets the toggle's image, which is btn_emoji in both
	 * branches.
	 */
	private void setEmojiIcon(boolean show) {
		emojiHidden = show;
		if (show) {
			emojiToggle.setImageResource(R.drawable.btn_emoji);
		} else {
			emojiToggle.setImageResource(R.drawable.btn_emoji);
		}
	}

	/**
	 * Posting the message means the panel appears after the current click handler has returned.
	 */
	private void showEmojiMessage() {
		handler.sendEmptyMessage(0);
	}

	private void hideEmojiMessage() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Flips the keyboard state, so calling it while the keyboard is up hides it.
	 */
	private void toggleKeyboard() {
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Builds the expression data on first use and hands it to the view, and later calls reuse it.
	 */
	final void showExpressionPanel() {
		if (expressionData == null) {
			expressionData = new ExpressionPageData(getContext());
			expressionView.setExpressionData(expressionData);
		}
		expressionView.setVisibility(View.VISIBLE);
	}

	/**
	 * Also resets emojiHidden to true, so the next toggle press opens the picker.
	 */
	final void hideExpressionPanel() {
		setEmojiIcon(true);
		expressionView.setVisibility(View.GONE);
	}

	@Override
	protected View createContentView() {
		// Inflates into this LinearLayout and returns this, so the whole panel is the window added
		// by show and receives the size and key events.
		LayoutInflater.from(getContext()).inflate(R.layout.chat_comment_float, this);

		closeButton = (TextView) findViewById(R.id.close_text);
		titleText = (TextView) findViewById(R.id.float_title_text);
		sendButton = (TextView) findViewById(R.id.send_text);
		inputEdit = (ExpressionEditText) findViewById(R.id.input_edit);

		emojiToggle = (ImageView) findViewById(R.id.emoji_toggle);
		setEmojiIcon(true);

		expressionView = (ExpressionView) findViewById(R.id.expression_view);
		expressionView.setOnExpressionClickListener(this);

		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emojiToggle.setOnClickListener(this);

		return this;
	}

	public void setHintRes(int hintRes) {
		inputEdit.setHint(hintRes);
	}

	public void setSubmitListener(CommentSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public void onExpressionSelected(String expression) {
		inputEdit.appendExpression(expression);
	}

	public void setTitleRes(int titleRes) {
		titleText.setText(titleRes);
	}

	public void setHint(String hint) {
		inputEdit.setHint(hint);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Also hides the picker, so each new show starts without it.
	 */
	public void dismiss() {
		super.dismiss();
		hideExpressionPanel();
	}

	/**
	 * After adding the window, toggles the soft keyboard so typing can start at once.
	 */
	public void show() {
		super.show();
		toggleKeyboard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_text:
			dismiss();
			break;
		case R.id.send_text:
			// The listener is optional and its boolean result is ignored; the panel is dismissed
			// either way.
			if (submitListener != null) {
				submitListener.submit(inputEdit.getExpressionText());
			}
			dismiss();
			break;
		case R.id.emoji_toggle:
			// When the picker is hidden, the press marks it shown, posts the show message, and
			// closes the keyboard if it is up. Otherwise the press hides the picker directly, sets
			// ignoreSizeChange and reopens the keyboard.
			if (emojiHidden) {
				setEmojiIcon(false);
				showEmojiMessage();
				if (keyboardVisible) {
					toggleKeyboard();
				}
			} else {
				setEmojiIcon(true);
				expressionView.setVisibility(View.GONE);
				ignoreSizeChange = true;
				toggleKeyboard();
			}
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// a shrinking height means the soft keyboard has appeared
		if (oldh > h) {
			// Example: a height going from 1920 to 1100 sets this flag and posts a hide message
			// unless ignoreSizeChange was set. Equal heights, or growth from the first layout's
			// old height of 0, count as no keyboard.
			keyboardVisible = true;
			if (ignoreSizeChange) {
				ignoreSizeChange = false;
			} else {
				hideEmojiMessage();
			}
		} else {
			keyboardVisible = false;
		}
	}
}
