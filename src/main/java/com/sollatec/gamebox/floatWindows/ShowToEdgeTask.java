/*
 * Slides the handler's icon to the edge over 300 ms with the false option, as a Runnable that can
 * be posted with a delay.
 */
package com.sollatec.gamebox.floatWindows;

class ShowToEdgeTask implements Runnable {
    final /* synthetic */ MainHandler handler;

    ShowToEdgeTask(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    @Override
    public void run() {
        this.handler.icon.showToEdge(300, false);
    }
}
