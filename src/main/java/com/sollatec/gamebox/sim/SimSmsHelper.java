/*
 * Checks once, through reflection, a platform feature flag that sets geminiSupported, and sends
 * single and multipart SMS through a reflected gemini SMS manager class that takes a slot
 * argument. A single lazily built instance is shared, and constructing it is what fills the static
 * flag that SimInfo checks before its provider queries. Each send method looks up its reflected
 * static method on first use and caches it once found; reflective call failures become a
 * generic-failure result on the supplied sent intents.
 */
package com.sollatec.gamebox.sim;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SimSmsHelper {
    private static SimSmsHelper instance;
    /**
     * Static and reset to false by every construction, then set from the feature flag; it stays
     * false when the lookup fails.
     */
    private static boolean geminiSupported = false;
    @Nullable
    private static Method multipartSendMethod = null;
    @Nullable
    private static Method textSendMethod = null;
    @Nullable
    private static Method getDefaultMethod = null;
    @Nullable
    private static Method getSubIdMethod = null;

    /**
     * Restricts to default constructor.
     */
    SimSmsHelper() {
        // Any of the caught reflection failures, such as the class or field being absent, leaves
        // the flag false.
        geminiSupported = false;
        try {
            final Class<?> cls = Class
                    .forName("com.mediatek.featureoption.FeatureOption");
            if (null != cls) {
                // getBoolean reads a static field here; for a static field the object argument is
                // ignored.
                geminiSupported = cls.getField("MTK_GEMINI_SUPPORT").getBoolean(
                        cls);
            }
        } catch (ClassNotFoundException e) {
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
    }

    /**
     * The first call constructs the instance and runs the flag check; later calls return that same
     * object.
     */
    public static SimSmsHelper getInstance() {
        if (null == instance) {
            instance = new SimSmsHelper();
        }
        return instance;
    }

    /**
     * Returns null when the class is absent, the method with this exact parameter list is absent,
     * or access is denied.
     */
    @Nullable
    private Method findMultipartSendMethod() {
        Method method = null;
        try {
            final Class<?> cls = Class
                    .forName("android.telephony.gemini.GeminiSmsManager");
            method = cls.getMethod("sendMultipartTextMessageGemini",
                    new Class[] { String.class, String.class, ArrayList.class,
                            Integer.TYPE, ArrayList.class, ArrayList.class });
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        return method;
    }

    @Nullable
    private Method findTextSendMethod() {
        Method method = null;
        try {
            final Class<?> cls = Class
                    .forName("android.telephony.gemini.GeminiSmsManager");
            method = cls.getMethod("sendTextMessageGemini", new Class[] {
                    String.class, String.class, String.class, Integer.TYPE,
                    PendingIntent.class, PendingIntent.class });
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        return method;
    }

    /**
     * Returns -1 when either reflected method is null or an invocation fails; otherwise it calls
     * the first with no arguments to get a receiver and passes the slot to the second, unboxing
     * the Integer result.
     */
    public int getSubId(int slot) {
        try {
            if (null == getDefaultMethod || null == getSubIdMethod) {
                return -1;
            }
            Object phone = getDefaultMethod.invoke(null, new Object[] {});
            return (Integer) getSubIdMethod.invoke(phone,
                    new Object[] { slot });
        } catch (IllegalArgumentException e) {
            return -1;
        } catch (IllegalAccessException e) {
            return -1;
        } catch (InvocationTargetException e) {
            return -1;
        }
    }

    /**
     * The reflected call takes the slot before the two intents, so arguments are reordered from
     * this method's parameter list.
     */
    public void sendText(String destinationAddress, String scAddress,
            String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
            int slot) {
        try {
            if (null == textSendMethod) {
                textSendMethod = findTextSendMethod();
            }
            // With no method found, the call returns without sending and without firing
            // sentIntent.
            if (null != textSendMethod) {
                // A null receiver works because the target is a static method.
                textSendMethod.invoke(null, new Object[] { destinationAddress,
                        scAddress, text, slot, sentIntent, deliveryIntent });
            }
        } catch (IllegalArgumentException e) {
            reportSendFailure(sentIntent);
        } catch (IllegalAccessException e) {
            reportSendFailure(sentIntent);
        } catch (InvocationTargetException e) {
            reportSendFailure(sentIntent);
        }
    }

    /**
     * Fires the intent with RESULT_ERROR_GENERIC_FAILURE as its result code; a null intent is
     * skipped and a cancelled one is ignored.
     */
    private static void reportSendFailure(@Nullable PendingIntent sentIntent) {
        if (null == sentIntent) {
            return;
        }
        try {
            sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        } catch (PendingIntent.CanceledException e) {
        }
    }

    /**
     * Looks up and caches its reflected method the same way sendText does.
     */
    public void sendMultipartText(String destinationAddress, String scAddress,
            ArrayList<String> texts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slot) {
        try {
            if (null == multipartSendMethod) {
                multipartSendMethod = findMultipartSendMethod();
            }
            if (null != multipartSendMethod) {
                // Same argument order as sendText. A failed send is reported through each sent
                // intent, as sendText does.
                multipartSendMethod.invoke(null, new Object[] {
                        destinationAddress, scAddress, texts, slot,
                        sentIntents, deliveryIntents });
            }
        } catch (IllegalArgumentException e) {
            reportSendFailure(sentIntents);
        } catch (IllegalAccessException e) {
            reportSendFailure(sentIntents);
        } catch (InvocationTargetException e) {
            reportSendFailure(sentIntents);
        }
    }

    /**
     * Fires each intent in list order through the single-intent overload, which skips null
     * entries; a null list does nothing.
     */
    private static void reportSendFailure(@Nullable ArrayList<PendingIntent> sentIntents) {
        if (null == sentIntents) {
            return;
        }
        for (PendingIntent sentIntent : sentIntents) {
            reportSendFailure(sentIntent);
        }
    }

    public boolean isGeminiSupported() {
        return geminiSupported;
    }

    /**
     * Returns the fixed key "sim_id" on every call.
     */
    @NonNull
    public String getSimIdKey() {
        return "sim_id";
    }
}
