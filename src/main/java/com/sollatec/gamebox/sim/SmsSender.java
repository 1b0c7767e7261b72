/*
 * Sends a text message through the platform SmsManager or, on devices with vendor multi-SIM APIs,
 * through methods looked up by reflection. sendSms picks the path from SimSmsHelper's Gemini
 * check, then DualSimDetector's result and phone type, then the plain single-SIM API, and splits
 * text longer than 70 characters into parts. Sent and delivered results come back as broadcasts on
 * fixed actions carrying the optional SMS id; sendSmsWithActions lets the caller choose both
 * actions and uses the default SmsManager.
 */
package com.sollatec.gamebox.sim;

import android.support.annotation.NonNull;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public  class SmsSender {

	private static final String TAG = SmsSender.class.getSimpleName();
    /**
     * 限制单条短信最大长度
     */
    private static final int MAX_SINGLE_SMS_LENGTH = 70;

    /**
     * 默认判断短信发送的action
     */
    private static final String ACTION_SMS_SENT = "com.sollatec.gamebox.ACTION_SMS_SENT";

    /**
     * 默认判断短信送达的action
     */
    private static final String ACTION_SMS_DELIVERY = "com.sollatec.gamebox.ACTION_SMS_DELIVERY";

    /**
     * 用来携加id
     */
    private static final String EXTRA_SMS_ID = "SMS_ID";

    private Context context;
    /**
     * -1 means no id: the SMS_ID extra is left out and the PendingIntent request code is 0.
     */
    private int smsId = -1;

    public SmsSender(Context context) {
        this.context = context;
    }

    public SmsSender(Context context, int smsId) {
        this.context = context;
        this.smsId = smsId;
    }

    /**
     * Returns true only when a send call returned without throwing; every caught failure and every
     * unmatched branch ends in false. Only one path is tried per call, so a failing Gemini send is
     * not retried on another API.
     */
    public boolean sendSms(int simId, @NonNull String phoneNum, @NonNull String content) {
        boolean isSuccess = false;
        // Empty or null content returns false before any PendingIntent is built.
        if(TextUtils.isEmpty(content)) {

            return isSuccess;
        }

        Intent actionSent = new Intent(ACTION_SMS_SENT);
        if(smsId >= 0){
            actionSent.putExtra(EXTRA_SMS_ID, smsId);
        }
        // The request code follows the SMS id, so sends with different ids keep separate
        // PendingIntents and their SMS_ID extras; sends with the same id share one per action.
        PendingIntent pendingIntentSent = PendingIntent.getBroadcast(context, smsId + 1, actionSent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Same request code as the sent intent but a different action, so the two PendingIntents
        // stay distinct.
        Intent actionDelivery = new Intent(ACTION_SMS_DELIVERY);
        if(smsId >= 0){
            actionDelivery.putExtra(EXTRA_SMS_ID, smsId);
        }
        PendingIntent pendingIntentDelivery = PendingIntent.getBroadcast(context, smsId + 1,
                actionDelivery, PendingIntent.FLAG_UPDATE_CURRENT);

        // 调用通用sim卡管理类
        final SimSmsHelper simHelper = SimSmsHelper.getInstance();
        // Built once on first use; its result and phone type are read from static state below.
        final DualSimDetector dualSim = DualSimDetector.getInstance(context);

        SmsManager sm = SmsManager.getDefault();

        // A 70-character text takes the single-part branch; 71 characters are split by
        // divideMessage.
        if(content.length() > MAX_SINGLE_SMS_LENGTH) {

            ArrayList<String> segments = sm.divideMessage(content);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(segments.size());

            // Each part gets the same sent and delivery PendingIntent, so one broadcast per part
            // arrives with identical extras.
            for(int i = 0; i < segments.size(); i++){
                sentIntents.add(pendingIntentSent);
            }

            ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(segments.size());
            for(int i = 0; i < segments.size(); i++){
                deliveryIntents.add(pendingIntentDelivery);
            }

            // 短信超过限制长度
            if(simHelper.isGeminiSupported()){
                try{
                    // The Gemini APIs take the SIM slot looked up from the id, while the dual-SIM
                    // paths below pass the id itself; a lookup failure is caught like any other
                    // error.
                    final SimInfo simInfo = SimInfo.getById(context, simId);
                    int simSlot = simInfo.slot;

                    // 需要使用反射调用
                    final Class<?> clazz = Class.forName("android.telephony.gemini.GeminiSmsManager");
                    Method send = clazz.getMethod(
                            "sendMultipartTextMessageGemini",
                            String.class, String.class, ArrayList.class, int.class,
                            ArrayList.class, ArrayList.class);
                    send.invoke(send, phoneNum, null, segments, simSlot, sentIntents, deliveryIntents);

                    return true;
                } catch(Exception e) {
                }
            }else if(dualSim.isDualSim()){
                // TYPE_DUAL_GSM and -1 reach default and end in false.
                switch(DualSimDetector.getPhoneType()){
                    case DualSimDetector.TYPE_GEMINI:
                        try{
                            final Class<?> clazz = Class.forName("android.telephony.SmsManager");
                            final Method send = clazz.getMethod(
                                    "sendMultipartTextMessage",
                                    String.class, String.class, ArrayList.class,
                                    ArrayList.class, ArrayList.class, int.class);
                            // This looks for a six-argument overload with a trailing int on
                            // SmsManager; if none exists, NoSuchMethodException is caught and the
                            // send fails.
                            send.invoke(sm, phoneNum, null, segments, sentIntents, deliveryIntents, simId);

                            return true;
                        }catch(Exception e){
                        }
                        break;

                    case DualSimDetector.TYPE_MSIM:
                        try{
                            Class<?> clazz = Class.forName("android.telephony.MSimSmsManager");
                            // A fresh MSimSmsManager is created through its no-argument
                            // constructor for each send.
                            Object msimManager = clazz.newInstance();
                            Method send = clazz.getMethod("sendMultipartTextMessage", String.class,
                                    String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class);
                            send.invoke(msimManager, phoneNum, null, segments, sentIntents, deliveryIntents, simId);

                            return true;
                        } catch (Exception e) {
                        }
                        break;

                    default:
                        break;
                }
            }else if(phoneNum.length() > 0){
                // 普通单卡手机
                try{
                    // Reached only on a device that is neither Gemini nor dual-SIM, and only for a
                    // non-empty number.
                    sm.sendMultipartTextMessage(phoneNum, null, segments, sentIntents, deliveryIntents);

                    return true;
                }catch(Exception ex){
                }
            }
        }else if(simHelper.isGeminiSupported()){
            // Same slot-based Gemini call as above, with the whole text and single PendingIntents.
            try{
                final SimInfo simInfo = SimInfo.getById(context, simId);
                int simSlot = simInfo.slot;

                // 需要使用反射调用
                final Class<?> clazz = Class.forName("android.telephony.gemini.GeminiSmsManager");
                final Method send = clazz.getMethod(
                        "sendTextMessageGemini",
                        String.class, String.class, String.class, int.class,
                        PendingIntent.class, PendingIntent.class);
                send.invoke(send, phoneNum, null, content, simSlot, pendingIntentSent, pendingIntentDelivery);

                return true;
            } catch(Exception e) {
            }
        }else if(dualSim.isDualSim()){
            // 根据不同类型的双卡手机使用不同的发短信方法
            switch(DualSimDetector.getPhoneType()){
                case DualSimDetector.TYPE_GEMINI:
                    try{
                        final Class<?> clazz = Class.forName("android.telephony.SmsManager");
                        final Method send = clazz.getMethod(
                                "sendTextMessage",
                                String.class, String.class, String.class,
                                PendingIntent.class, PendingIntent.class,
                                int.class);
                        send.invoke(sm, phoneNum, null, content, pendingIntentSent, pendingIntentDelivery, simId);

                        return true;
                    }catch(Exception e){
                    }
                    break;
                case DualSimDetector.TYPE_MSIM:
                    try{
                        Class<?> clazz = Class.forName("android.telephony.MSimSmsManager");
                        Object msimManager = clazz.newInstance();
                        Method send = clazz.getMethod("sendTextMessage", String.class, String.class,
                                String.class, PendingIntent.class, PendingIntent.class, int.class);
                        send.invoke(msimManager, phoneNum, null, content,
                                pendingIntentSent, pendingIntentDelivery, simId);

                        return true;
                    } catch (Exception e) {
                    }

                    break;

                default:
                    break;
            }
        }else{
            // 普通单卡手机
            try{
                // An empty number skips the send and the method returns false.
                if(phoneNum.length() > 0){
                    sm.sendTextMessage(phoneNum, null, content, pendingIntentSent, pendingIntentDelivery);

                    return true;
                }
            }catch(Exception ex){
            }
        }

        // Still false here: every successful path has already returned.
        return isSuccess;
    }

    /**
     * 短信发送状态自定义，不使用定义的广播
     * @param phoneNum 目标号码
     * @param content 短信内容
     * @param smsSentAction 短信发送后广播的action
     * @param smsDeliveryAction 短信送达后广播的action
     * @return 是否已发送
     */
    public boolean sendSmsWithActions(@NonNull String phoneNum, String content, String smsSentAction, String smsDeliveryAction){

        // Unlike sendSms, nothing here is caught, so exceptions from SmsManager reach the caller,
        // and long text is passed whole to sendTextMessage.
        boolean isSuccess = false;

        PendingIntent pendingIntentSent = null, pendingIntentDelivery = null;
        if(!TextUtils.isEmpty(content)) {

            Intent actionSent = new Intent(smsSentAction);
            // Both PendingIntents use request code 0 and differ only by action; a later call with
            // the same action updates the existing one.
            pendingIntentSent = PendingIntent.getBroadcast(context, 0, actionSent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent actionDelivery = new Intent(smsDeliveryAction);
            pendingIntentDelivery = PendingIntent.getBroadcast(context, 0,
                    actionDelivery, PendingIntent.FLAG_UPDATE_CURRENT);

            SmsManager sm = SmsManager.getDefault();

            // An empty number returns false without sending.
            if(phoneNum.length() > 0){
                sm.sendTextMessage(phoneNum, null, content, pendingIntentSent, pendingIntentDelivery);

                isSuccess = true;
            }
        }

        return isSuccess;
    }
}
