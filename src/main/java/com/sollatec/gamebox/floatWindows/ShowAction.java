/*
 * Wraps the window's addToWindow call in a Runnable so it can be posted later.
 */
package com.sollatec.gamebox.floatWindows;

class ShowAction implements Runnable {
    final /* synthetic */ BaseFloatWindow window;

    ShowAction(BaseFloatWindow baseFloatWindow) {
        this.window = baseFloatWindow;
    }

    @Override
    public void run() {
        this.window.addToWindow();
    }
}
