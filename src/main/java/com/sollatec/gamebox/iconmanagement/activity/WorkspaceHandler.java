package com.sollatec.gamebox.iconmanagement.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs Workspace's timer messages on the handler's thread: the edge scrolls and the long
 * press. Each condition is checked again at delivery, because the drag may have moved or ended
 * since the timer was set.
 */
class WorkspaceHandler extends Handler {
	
	final Workspace workspace;
	
	WorkspaceHandler(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int leftEdge = workspace.currentPage * workspace.pageWidth;
		int rightEdge = leftEdge + workspace.pageWidth;
		switch(msg.what) {
		case Workspace.scrollLeftWhat:
			if (workspace.draggedView != null &&
					workspace.draggedView.getLeft() <= leftEdge &&
					workspace.currentPage > 0) {
				// Scrolling back a page moves the content by pageWidth. Shifting the offset by the
				// same amount keeps the icon under the finger on the new page.
				workspace.dragOffsetX += workspace.pageWidth;
				workspace.scrollToPage(workspace.currentPage - 1);
			}
			break;
		case Workspace.scrollRightWhat:
			if (workspace.draggedView != null &&
					workspace.draggedView.getRight() >= rightEdge &&
					workspace.currentPage < (workspace.pageCount - 1)) {
				workspace.dragOffsetX -= workspace.pageWidth;
				workspace.scrollToPage(workspace.currentPage + 1);
			}
			break;
		case Workspace.longPressWhat:
			// The drag starts only if the press is still down, the finger moved under 10 px, and
			// an item was hit.
			if (Math.abs(workspace.swipeDistance) < 10 &&
					workspace.dragIndex != workspace.noIndex &&
					workspace.pressed) {
				workspace.startDrag(workspace.getChildAt(workspace.dragIndex));
				workspace.showDragTarget();
			}
			workspace.pressed = false;
			break;
		default:
			break;
		}
		// Cancelling the timer and clearing scrollPending lets the next edge scroll or long press
		// be scheduled.
		workspace.edgeTimer.cancel();
		workspace.scrollPending = false;
	}
}
