package com.sollatec.gamebox.floatWindows;

/**
 * Runnable form of moveToBackground, so the call can be posted or delayed.
 */
class RestoreAction implements Runnable {
    final /* synthetic */ BaseFloatWindow window;

    RestoreAction(BaseFloatWindow baseFloatWindow) {
        this.window = baseFloatWindow;
    }

    @Override
    public void run() {
        this.window.moveToBackground();
    }
}
