/*
 * Serves as a pass-through for notification taps: onCreate finishes the activity at once, forwards
 * the intent stored in the launch extras and frees the tapped notification's slot. The forwarded
 * intent is the "intent_activity" parcelable inside the "intent_bundle" extra. It is sent as a
 * broadcast when its isBroadcast extra is true and started as an activity otherwise. When both
 * module_name and module_key are present, the result of PrefStore.setTextSafe decides between
 * forwarding the intent and sending the user to the splash screen.
 */
package com.sollatec.gamebox.notification;

import android.support.annotation.NonNull;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.main.MainSplashActivity;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.util.PrefStore;

public class NotificationNoContentActivity extends BaseActivity {
    @NonNull
    private Handler handler;
    private Intent launchIntent;

    public NotificationNoContentActivity() {
        // Created in the constructor on the main looper, and ActivityBoundHandler passes every
        // message to the base Handler.
        this.handler = new ActivityBoundHandler(this, Looper.getMainLooper());
    }

    private void handleNotificationIntent() {
        // Runs only for intents marked coming_form_noti, which createLaunchIntent sets. Any other
        // launch just finishes.
        if (this.launchIntent != null && this.launchIntent.getBooleanExtra("coming_form_noti", false)) {
            Intent notiIntent = null;
            Bundle notiBundle = this.launchIntent.getBundleExtra("intent_bundle");
            if (notiBundle != null) {
                notiIntent = notiBundle.getParcelable("intent_activity");
            }
            if (notiIntent != null) {
                // restrictToOwnPackage can return null, which skips forwarding below.
                notiIntent = restrictToOwnPackage(notiIntent);
            }

            String moduleName = this.launchIntent.getStringExtra("module_name");
            String moduleKey = this.launchIntent.getStringExtra("module_key");
            if (moduleName != null && moduleKey != null) {
                // When setTextSafe returns false, the stored intent is not forwarded. The user
                // goes to the splash screen with FLAG_ACTIVITY_CLEAR_TOP and sees a
                // toast naming the module.
                if (!PrefStore.setTextSafe(this, moduleKey)) {
                    Intent intent = new Intent(this, MainSplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    String message = String.format(this.getString(2131296527), moduleName);
                    ToastMaker.makeToast(this, message, Toast.LENGTH_LONG).showAgain();
                } else if (notiIntent != null) {
                    // Only ActivityNotFoundException is caught here, and the branch below without
                    // module extras has no catch.
                    try {
                        if (notiIntent.getBooleanExtra("isBroadcast", false)) {
                            this.sendBroadcast(notiIntent);
                        } else {
                            this.startActivity(notiIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (notiIntent != null) {
                if (notiIntent.getBooleanExtra("isBroadcast", false)) {
                    this.sendBroadcast(notiIntent);
                } else {
                    this.startActivity(notiIntent);
                }
            }
        }

    }


    private Intent restrictToOwnPackage(Intent intent) {
        // Clears the URI read and write grant flags before any other check, so they are dropped
        // even from intents that are returned.
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        if (intent.getBooleanExtra("isBroadcast", false)) {
            // A broadcast is limited to this app's package instead of being resolved to an
            // activity.
            intent.setPackage(getPackageName());
            return intent;
        }
        // An activity intent is kept only when it resolves to a component in this app's package.
        // An intent that does not resolve also returns null.
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return null;
        }
        return intent;
    }

    @Override
    public void handleClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return 0x3c3a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.launchIntent = this.getIntent();
        // finish only marks the activity to close after onCreate returns, so the forwarding below
        // still runs with this activity as its context.
        this.finish();
        this.handleNotificationIntent();
        // showNotification and postCustomNotification put notifyid on tap intents, and -1 means
        // this launch carried none.
        int notifyId = this.launchIntent.getIntExtra("notifyid", -1);
        if (notifyId != -1) {
            NotificationHelper.releaseSlot(this, notifyId);
        }

    }
}
