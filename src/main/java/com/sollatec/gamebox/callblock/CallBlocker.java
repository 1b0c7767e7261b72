/*
 * Silences and hangs up incoming calls according to the stored block mode, then queues a toast
 * that names the caller. A ringing call is checked against PrefStore's mode and, in mode 2,
 * against ContactCache. A blocked call mutes the ring stream, then goes through applySimSelection
 * to pick a SIM slot and end the call. The later idle callback unmutes the stream. The callEnded
 * flag, set on off-hook, changes how every later hang-up is made.
 */
package com.sollatec.gamebox.callblock;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sollatec.gamebox.telephony.DualSimManager;
import com.sollatec.gamebox.telephony.PhoneStateCallback;
import com.sollatec.gamebox.timer.ToastManager;
import com.sollatec.gamebox.util.PrefStore;

public class CallBlocker extends PhoneStateCallback {
    /**
     * Normalized number of the most recent blocked call, shared by all instances; it is reset to
     * null when ending the call throws.
     */
    private static String lastNumber;
    private final int ACTION_END;
    private final int ACTION_RING;
    private final int ACTION_UNMUTE;
    private final int SLOT_DEFAULT;
    private AudioManager audioManager;
    /**
     * Set once an off-hook state arrives and never cleared in this class, so from then on each
     * hang-up only calls endCall(-1).
     */
    private boolean callEnded;
    private Context context;
    private boolean dualSim;
    /**
     * SIM slot whose call is ended; -1 on a platform without dual SIM support.
     */
    private int simSlot;

    static {
        lastNumber = null;
    }

    public CallBlocker(Context context) {
        this.ACTION_UNMUTE = 0;
        this.ACTION_RING = 1;
        this.ACTION_END = 2;
        this.SLOT_DEFAULT = 1;
        this.context = context.getApplicationContext();
        // Dual-SIM mode holds only when the active slot reported is exactly 2; in that mode the
        // slot passed by the callback is used as is.
        this.dualSim = DualSimManager.getInstance(this.context).getActiveSlot() == 2;
        try {
            // "audio" is the value of Context.AUDIO_SERVICE; if the lookup throws a
            // NullPointerException the manager stays null, and the null checks below skip every
            // mute.
            this.audioManager = ((AudioManager) this.context.getSystemService("audio"));
        } catch (NullPointerException e) {
            this.audioManager = null;
        }
    }

    /**
     * Records the normalized number, picks the slot to end and hangs up. If both slots are
     * ringing, simSlot becomes 1 while the hang-up below tries slot 0 first. simSlot stays
     * unchanged when neither slot is ringing.
     */
    private void applySimSelection(String number, int slot) {
        lastNumber = PhoneNormalizer.normalize(number);
        if (this.dualSim) {
            this.simSlot = slot;
        } else {
            if (DualSimManager.getInstance(this.context).hasDualSimPlatform()) {
                if (DualSimManager.getInstance(this.context).getCallState(0) == TelephonyManager.CALL_STATE_RINGING) {
                    this.simSlot = 0;
                }
                if (DualSimManager.getInstance(this.context).getCallState(1) == TelephonyManager.CALL_STATE_RINGING) {
                    this.simSlot = 1;
                }
            } else {
                this.simSlot = -1;
            }
        }
        try {
            if (!this.callEnded) {
                // endCall(-1) always precedes any slot-specific attempt, so a platform without
                // dual SIM support still gets one hang-up request.
                DualSimManager.getInstance(this.context).endCall(-1);
                if (this.dualSim) {
                    DualSimManager.getInstance(this.context).endCall(this.simSlot);
                } else {
                    // The ringing state is queried again here rather than reusing simSlot, and
                    // slot 1 is ended only when slot 0 is not ringing.
                    if (DualSimManager.getInstance(this.context).hasDualSimPlatform()) {
                        if (DualSimManager.getInstance(this.context).getCallState(0) == TelephonyManager.CALL_STATE_RINGING) {
                            DualSimManager.getInstance(this.context).endCall(0);
                        } else {
                            if (DualSimManager.getInstance(this.context).getCallState(1) == TelephonyManager.CALL_STATE_RINGING) {
                                DualSimManager.getInstance(this.context).endCall(1);
                            }
                        }
                    }
                }
            } else {
                DualSimManager.getInstance(this.context).endCall(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastNumber = null;
        }
    }

    @Override
    public void onIncomingCall(int state, String incomingNumber, int slot) {
        // A missing or empty number stops every state here, including idle and off-hook, so such
        // callbacks neither unmute the ring stream nor set callEnded.
        if (incomingNumber == null || incomingNumber.isEmpty()) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Idle restores the ring stream only when blocking is on.
                if (PrefStore.getBlockMode(this.context) != 0 && this.audioManager != null) {
                    this.audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                /**
                 * 拦截模式：1 拦截全部来电
                 * 拦截模式：2 仅拦截不在联系人中的来电
                 **/
                int mode = PrefStore.getBlockMode(this.context);
                if (mode == 0) {
                    return;
                } else if (mode == 1) {
                    // The ring is muted before the hang-up so the phone stays silent while the
                    // call is being ended; the idle state unmutes it.
                    if (audioManager != null) {
                        this.audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                    }
                    this.applySimSelection(incomingNumber, slot);

                    {
                        // A known contact name is shown in quotes, otherwise the raw number: a
                        // name Home gives 'Home', while an unknown caller shows its incoming
                        // number unchanged.
                        String name = ContactCache.getInstance(context).getName(incomingNumber);
                        String caller = TextUtils.isEmpty(name) ? incomingNumber : "'" + name
                                + "'";
                        SpannableStringBuilder toastText = new SpannableStringBuilder();
                        toastText.append("麦小豆刚刚为您拒接了\n");
                        SpannableString s = new SpannableString(caller);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(0xffffbb12);
                        s.setSpan(fcs, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        toastText.append(s);
                        toastText.append("的电话");
                        ToastManager.enqueueToast(toastText, 1);
                    }
                    return;
                } else if (mode == 2) {

                    // lookup returns 1 only for a number found in the loaded contacts or SIM list.
                    // While contacts are not yet loaded it returns -1, so the call counts as
                    // unknown and is blocked.
                    int check = ContactCache.getInstance(context).lookup(incomingNumber, ContactCache.MODE_CHECK).intValue();

                    if (check != 1) {
                        if (audioManager != null) {
                            audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                        }
                        applySimSelection(incomingNumber, slot);

                        String name = ContactCache.getInstance(context).getName(incomingNumber);
                        String caller = TextUtils.isEmpty(name) ? incomingNumber : "'" + name
                                + "'";

                        SpannableStringBuilder toastText = new SpannableStringBuilder();
                        toastText.append("麦小豆刚刚为您拒接了\n");
                        SpannableString s = new SpannableString(caller);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(0xffffbb12);
                        s.setSpan(fcs, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        toastText.append(s);
                        toastText.append("的电话");
                        ToastManager.enqueueToast(toastText, 1);

                    }
                } else{
                    // Any other mode value is reset to 0, which turns blocking off for this and
                    // later calls.
                    PrefStore.setBlockMode(context, 0);
                }
                return;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                this.callEnded = true;
                return;
            default:
        }
    }
}
