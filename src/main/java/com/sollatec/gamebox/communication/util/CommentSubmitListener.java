/*
 * Receives the comment text when the float's send button is pressed.
 */
package com.sollatec.gamebox.communication.util;

public interface CommentSubmitListener {
	public boolean submit(CharSequence text);
}
