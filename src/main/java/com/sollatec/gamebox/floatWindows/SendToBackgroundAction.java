/*
 * Wraps the window's moveToBackground call in a Runnable so it can be posted or run later.
 */
package com.sollatec.gamebox.floatWindows;

class SendToBackgroundAction implements Runnable {
    final /* synthetic */ BaseFloatWindow window;

    SendToBackgroundAction(BaseFloatWindow baseFloatWindow) {
        this.window = baseFloatWindow;
    }

    @Override
    public void run() {
        this.window.moveToBackground();
    }
}
