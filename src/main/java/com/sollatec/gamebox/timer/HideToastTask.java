/*
 * Starts the shared toast animator; showToast posts this with a delay once the overlay toast is on
 * screen.
 */
package com.sollatec.gamebox.timer;

final class HideToastTask implements Runnable {
    @Override
    public void run() {
        MemoryCleaner.toastAnimator.dispatchStart();
    }
}
