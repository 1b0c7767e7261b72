/*
 * Detects whether the device has two SIM slots by probing, through reflection, phone-count methods
 * on a multi-SIM service and on TelephonyManager. The constructor runs detection once and stores
 * the result in static fields, so isDualSim and getPhoneType report what the last constructed
 * instance found; getInstance builds an instance on first use only. SmsSender reads both to choose
 * how to send.
 */
package com.sollatec.gamebox.sim;

import android.support.annotation.NonNull;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public  class DualSimDetector {
	private static final String TAG = DualSimDetector.class.getSimpleName();
    public static final int TYPE_DUAL_GSM = 1, TYPE_GEMINI = 2, TYPE_MSIM = 3;
    private static final int MAX_PHONE_COUNT = 2;
    
    /**
     * Set from the probed count and clamped to MAX_PHONE_COUNT; a failed probe can leave a smaller
     * count here.
     */
    private int phoneCount = 0;
    //设备是否为双卡设备
    private static boolean dualSimEnabled = false;
    
    private static TelephonyManager telephonyManager = null;
    private static Object msimManager = null;
    
    /**
     * Stays -1 until a probe succeeds, then holds one of the TYPE_ constants.
     */
    private static int phoneType = -1;
    private static DualSimDetector instance = null;
    
	public DualSimDetector(@NonNull Context context)
    {
    	// Any exception here, such as a NullPointerException from detection when the telephony
    	// service is missing, leaves dualSimEnabled false.
    	try {
    		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            // A null result leaves msimManager as it was, so the multi-SIM probe is skipped unless
            // an earlier instance set it.
            final Object tempMsimManager = context.getSystemService("phone_msim");
            if(tempMsimManager != null)
            {
                msimManager = tempMsimManager;
            }

            dualSimEnabled = detectDualSim();
    	} catch (Exception e) {
    		e.printStackTrace();
    		dualSimEnabled = false;
		}
    }
    
    /**
     * Only the first call's Context is used; later calls return the same instance.
     */
    public static DualSimDetector getInstance(@NonNull Context context)
    {
        if(instance == null)
        {
            instance = new DualSimDetector(context);
        }
        return instance;
    }
    
    static public int getPhoneType(){

        return phoneType;
    }

    
    //dual SIM check via TelephonyManager.getPhoneCount()
    private boolean detectGeminiPhoneCount(){
   	 	// getPhoneCount is looked up by name on the runtime class; a count of 3 becomes 2 with
   	 	// type GEMINI, while 1 returns false but still overwrites phoneCount.
   	 	try {
             final Class<?> c = Class.forName(telephonyManager.getClass().getName());
             final Method m = c.getMethod("getPhoneCount");
             phoneCount = (Integer)m.invoke(telephonyManager);

             if(phoneCount >= MAX_PHONE_COUNT){
            	 
                 phoneCount = MAX_PHONE_COUNT;
                 phoneType = TYPE_GEMINI;
                 return true;
             }
     }catch(SecurityException e){
     }catch(IllegalArgumentException e){
     }catch(ClassNotFoundException e){
     }catch(NoSuchMethodException e){
     }catch(IllegalAccessException e){
     }catch(InvocationTargetException e){
     }
     
     return false;
 }

 //dual SIM check via TelephonyManager.dualGSMPhoneEnable()
 private boolean detectDualGsmEnabled(){
     try {
             final Class<?> c = Class.forName(telephonyManager.getClass().getName());
             final Method m = c.getMethod("dualGSMPhoneEnable");
             // A false result or any listed reflection failure returns false without changing
             // phoneType.
             if ((Boolean)m.invoke(telephonyManager)) {
                 phoneCount = MAX_PHONE_COUNT;
                 phoneType = TYPE_DUAL_GSM;
                 return true;
             }
     }catch(SecurityException e){
     }catch(IllegalArgumentException e){
     }catch(ClassNotFoundException e){
     }catch(NoSuchMethodException e){
     }catch(IllegalAccessException e){
     }catch(InvocationTargetException e){
     }
     
     return false;
 }

 //dual SIM check via the "phone_msim" service
 private boolean detectMsimPhoneCount(){
     try {
         // Runs only when the phone_msim service was found; the listed reflection exceptions all
         // map to false.
         if(msimManager != null){
             final Class<?> c = Class.forName(msimManager.getClass().getName());
             final Method m = c.getMethod("getPhoneCount");
             phoneCount = (Integer)m.invoke(msimManager);
             
             if(phoneCount >= MAX_PHONE_COUNT){
                 phoneCount = MAX_PHONE_COUNT;
                 phoneType = TYPE_MSIM;
                 return true;
             }
         }
     }catch(SecurityException e){
     }catch(IllegalArgumentException e){
     }catch(ClassNotFoundException e){
     }catch(NoSuchMethodException e){
     }catch(IllegalAccessException e){
     }catch(InvocationTargetException e){
     }
     
     return false;
 }

 
 /**
  * Detects the multi sim card phone type
  * @return true - if the Mobile device is multi sim card phone type, false otherwise
  */
 public boolean detectDualSim()
 {
     // The multi-SIM service is tried first and TelephonyManager second, so a device answering
     // both is recorded as TYPE_MSIM.
     boolean detectResult = false;

     detectResult = detectMsimPhoneCount();
     
     if(!detectResult)
     {
         detectResult = detectGeminiPhoneCount();
     }
     return detectResult;
 }
 
 //返回是否为双卡设备
 public boolean isDualSim(){
	 
	 // Reports the value stored at construction; it does not probe again.
	 return dualSimEnabled;
 }
}
