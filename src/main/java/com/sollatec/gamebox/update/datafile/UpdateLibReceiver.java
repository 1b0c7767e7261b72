/*
 * Relays library-copy steps between a service and MainLibHelper using broadcast intents. A
 * "service will copy lib" request marks the library at the given index as replaceable. It then
 * answers with a "service can copy lib" broadcast carrying the same index and both file paths. A
 * "service copyed lib" notice tells MainLibHelper that index is updated.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollatec.gamebox.basereceiver.ReceiverStage;
import com.sollatec.gamebox.main.MainLibHelper;

public class UpdateLibReceiver extends ReceiverStage {

    private static final String TAG = UpdateLibReceiver.class.getSimpleName();

    public UpdateLibReceiver() {
    }

    @Override
    public boolean handle(@NonNull Context c, @NonNull Intent intent) {
        String action = intent.getStringExtra("update lib receiver key");
        if (action != null) {
            String sourceFile = intent.getStringExtra("key lib src file");

            String destFile = intent.getStringExtra("key lib dest file");

            // A missing index reads as -1, which makes both branches do nothing.
            int index = intent.getIntExtra("index of update lib", -1);

            if (action.equals("service will copy lib")) {
                if (-1 != index) {
                    MainLibHelper.getInstance().canReplaceLibrary(index);
                    Intent sendIntent = new Intent("service can copy lib");
                    Bundle bundle = new Bundle();
                    bundle.putInt("index of update lib", index);
                    bundle.putString("key lib src file", sourceFile);
                    bundle.putString("key lib dest file", destFile);
                    sendIntent.putExtras(bundle);
                    c.sendBroadcast(sendIntent);
                }
            } else if (action.equals("service copyed lib")) {
                if (-1 != index) {
                    MainLibHelper.getInstance().updated(index);
                }
            }
        }
        // Returns false on every path, whether or not the intent was acted on.
        return false;
    }
}
