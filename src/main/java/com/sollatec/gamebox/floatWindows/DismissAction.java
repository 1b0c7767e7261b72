/*
 * Wraps the window's removeFromWindow call in a Runnable so it can be posted or run later.
 */
package com.sollatec.gamebox.floatWindows;

class DismissAction implements Runnable {
    final /* synthetic */ BaseFloatWindow window;

    DismissAction(BaseFloatWindow baseFloatWindow) {
        this.window = baseFloatWindow;
    }

    @Override
    public void run() {
        this.window.removeFromWindow();
    }
}
