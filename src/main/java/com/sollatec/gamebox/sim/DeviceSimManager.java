/*
 * Per-slot telephony queries resolved through a fixed fallback chain: slot -1 goes straight to the
 * default TelephonyManager, any slot other than 0 or 1 is rejected, then a "<name>Gemini(int)"
 * method is tried when SimSmsHelper reports Gemini support, and otherwise, when DualSimDetector
 * reports a dual SIM, DualSimDetector.getPhoneType() picks either a "phone_msim" system service or
 * an int-taking TelephonyManager overload. Vendor methods are looked up and invoked by reflection
 * on every call. Failures mostly become a fixed value (null, false, 0 or -1), though two methods
 * fall back to the default manager. No state is kept between calls.
 */
package com.sollatec.gamebox.sim;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Reads telephony state for a given SIM slot. Slot -1 queries the default
 * TelephonyManager; slots 0 and 1 go through vendor-specific dual-SIM APIs
 * reached by reflection.
 */
public class DeviceSimManager
{
    private static final String TAG = "DeviceSimManager";

    /**
     * The per-slot methods compare against the literal -1, not this constant, so the two must stay
     * equal for SIM_SLOT_ANY to reach the default-manager path.
     */
    public static final int SIM_SLOT_ANY = -1;
    /**
     * Slots 0 and 1 are the only values that reach the vendor lookups; the index is passed
     * unchanged as the int argument of whichever reflected method is chosen.
     */
    public static final int SIM_SLOT_0 = 0;
    public static final int SIM_SLOT_1 = 1;
    /**
     * Value 2 fails the 0-or-1 check in every per-slot method, so passing it yields that method's
     * failure value, for example null from getSubscriberId or 0 from getSimState, rather than a
     * combined answer.
     */
    public static final int SIM_SLOT_BOTH = 2;
    /**
     * Resolves to 0, so it addresses the first vendor slot, not the default TelephonyManager.
     */
    public static final int SIM_SLOT_DEFAULT = SIM_SLOT_0;
    /**
     * Resolves to 1, so passing it queries vendor slot index 1.
     */
    public static final int SIM_SLOT_PRIMARY = SIM_SLOT_1;

    /**
     * Takes no slot and calls no TelephonyManager method; the answer comes entirely from the two
     * helper singletons.
     */
    public static boolean isMultiSimEnabled(@NonNull Context context)
    {
        // The || short-circuits: when Gemini support is reported,
        // DualSimDetector.getInstance(context) is never called, so its detection only runs on
        // devices without Gemini support.
        return SimSmsHelper.getInstance().isGeminiSupported() || DualSimDetector.getInstance(context).detectDualSim();
    }

    /**
     * Every failure path returns -1, which lies outside the platform CALL_STATE_* values (0 to 2),
     * so a caller can tell a failed lookup from a real idle state.
     */
    public static int getCallState(@NonNull Context context, int simSlot)
    {
        // "phone" is the string value of Context.TELEPHONY_SERVICE; getSystemService may return
        // null, and that ends the call with -1 before any slot check.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return -1;
        // The only path that needs no reflection and consults neither helper, so slot -1 works on
        // any device.
        if(simSlot == -1)
        {
            return telephonyManager.getCallState();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return -1;
          }
          // The Gemini check takes priority: once it reports support, this block returns either
          // the result or -1, so the DualSimDetector switch is never reached, even when the Gemini
          // method turns out to be absent.
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // getMethod only finds public methods, and Integer.TYPE matches a primitive int
                  // parameter, not an Integer one; a missing or differently typed method throws
                  // NoSuchMethodException, caught below as -1.
                  m = TelephonyManager.class.getMethod("getCallStateGemini", new Class[] {
                    Integer.TYPE
                  });
                  // The (Integer) cast and intValue() run inside the try, so a null result
                  // (unboxing) or a non-Integer result also ends as -1.
                  return ((Integer)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  })).intValue();
              }
              catch(Exception e)
              {
                  // Catches reflection errors as well as InvocationTargetException from the vendor
                  // method itself, so exceptions thrown by the vendor code are never seen by
                  // callers.
                  return -1;
              }
          }
          // Reached only when Gemini support is not reported; isDualSim() decides whether any of
          // the vendor branches below run, and false leads to the final else returning -1.
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              // 1 and 2: slot-aware TelephonyManager methods; 3: separate "phone_msim" service
              switch(DualSimDetector.getPhoneType())
              {
              // Unknown phone types break out of the switch and reach the return -1 after it;
              // putting default first does not change how Java matches the cases.
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  // The multi-SIM service is looked up by name on every call; when the device does
                  // not register it, getSystemService returns null and the else branch yields -1.
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          // The class is resolved from the runtime class name of the service
                          // object, so getMethod searches the concrete implementation instead of
                          // the declared Object type.
                          msimClass = Class.forName(msimService.getClass().getName());
                          m = msimClass.getMethod("getCallState", new Class[] {
                                  Integer.TYPE
                          });
                          // The slot index goes through unchanged: slot 1 becomes a call to
                          // getCallState(1) on the multi-SIM service.
                          return ((Integer)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          })).intValue();
                      }
                      catch(Exception e)
                      {
                          return -1;
                      }
                  }
                  else return -1;

              // Both types share this branch: it expects TelephonyManager to expose an overload
              // getCallState(int) next to the public no-argument one, and getMethod picks that
              // overload by its int parameter list.
              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getCallState", new Class[] {
                              Integer.TYPE
                      });
                      // Varargs autoboxing builds the same Object[] { Integer.valueOf(simSlot) }
                      // that the other branches write out, so both call styles behave alike.
                      return ((Integer)m.invoke(telephonyManager, simSlot)).intValue();
                  }
                  catch(Exception e)
                  {
                      return -1;
                  }
              }
              // Only the default label gets here, since every case above returns on all of its
              // paths.
              return -1;
          }
          else
              return -1;
    }

    /**
     * Rejected slots, a missing manager, a failed Gemini lookup and a missing multi-SIM service
     * give null; reflection failures in the two dual-SIM branches instead return the default
     * manager's location.
     */
    @Nullable
    public static CellLocation getCellLocation(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        // The default manager's getCellLocation needs location permission on the platform; a
        // SecurityException here is not caught and reaches the caller.
        if(simSlot == -1)
            return telephonyManager.getCellLocation();
        if(simSlot != 0 && simSlot != 1)
            return null;
        if(SimSmsHelper.getInstance().isGeminiSupported())
        {
            try
            {
                java.lang.reflect.Method m = null;
                // The result is cast to CellLocation inside the try, so a vendor method returning
                // another type throws ClassCastException and this path ends as null.
                m = TelephonyManager.class.getMethod("getCellLocationGemini", new Class[] {
                  Integer.TYPE
                });
                return (CellLocation)m.invoke(telephonyManager, new Object[] {
                  Integer.valueOf(simSlot)
                });
            }
            catch(Exception e)
            {
                return null;
            }
        }
        if(DualSimDetector.getInstance(context).isDualSim())
        {
              // Unlike getCallState there is no return after the switch; a default break, or a
              // break from a missing service, falls through to the return null at the end of the
              // method.
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              // Braces scope the locals to this case; a missing service breaks out, and every
              // other path returns, so control never falls into the next case labels.
              case DualSimDetector.TYPE_MSIM:
              {
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService == null)
                      break;
                  Class msimClass;
                  java.lang.reflect.Method m;
                  try
                  {
                      // The class name comes from the live object, so a device-specific subclass
                      // is searched for a public getCellLocation(int).
                      msimClass = Class.forName(msimService.getClass().getName());
                      m = msimClass.getMethod("getCellLocation", new Class[] {
                        Integer.TYPE
                      });
                      return (CellLocation)m.invoke(msimService, new Object[] {
                        Integer.valueOf(simSlot)
                      });
                  }
                  catch(Exception e)
                  {
                      // On any reflection failure the requested slot is ignored and the default
                      // manager's location comes back, so a caller asking for slot 1 may get the
                      // default subscription's cell.
                      return telephonyManager.getCellLocation();
                  }
              }

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                try
                {
                    java.lang.reflect.Method m;
                    m = TelephonyManager.class.getMethod("getCellLocation", new Class[] {
                      Integer.TYPE
                    });
                    // A null return from the vendor method passes through the cast unchanged and
                    // is returned as null, with no fallback.
                    return (CellLocation)m.invoke(telephonyManager, new Object[] {
                      Integer.valueOf(simSlot)
                    });
                }
                catch(Exception e)
                {
                    // Same fallback as the multi-SIM branch: the slot is dropped and the default
                    // manager answers.
                    return telephonyManager.getCellLocation();
                }
              }
        }
        // Reached when neither Gemini nor dual SIM is reported, for unknown phone types, or when
        // the multi-SIM service is missing.
        return null;
    }

    /**
     * Takes no slot and has no vendor path; it only guards against a missing TelephonyManager
     * before delegating.
     */
    @Nullable
    public static String getDeviceSoftwareVersion(@NonNull Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        return telephonyManager == null ? null : telephonyManager.getDeviceSoftwareVersion();
    }

    /**
     * Follows the same chain as getCellLocation, but every failure, including reflection errors in
     * the dual-SIM branches, yields null instead of the default manager's value.
     */
    @Nullable
    public static String getDeviceId(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        // The default manager's getDeviceId needs phone-state permission on the platform; a
        // SecurityException here is not caught, unlike exceptions on the reflected paths.
        if(simSlot == -1)
            return telephonyManager.getDeviceId();
        if(simSlot != 0 && simSlot != 1)
            return null;
        if(SimSmsHelper.getInstance().isGeminiSupported())
        {
            try
            {
                java.lang.reflect.Method m = null;
                // Tries getDeviceIdGemini(int) on TelephonyManager; a device reporting Gemini
                // support without this method gets null, since the chain does not move on to
                // DualSimDetector.
                m = TelephonyManager.class.getMethod("getDeviceIdGemini", new Class[] {
                  Integer.TYPE
                });
                return (String)m.invoke(telephonyManager, new Object[] {
                  Integer.valueOf(simSlot)
                });
            }
            catch(Exception e)
            {
                return null;
            }
        }
        // Only reached when Gemini support is not reported; if isDualSim() is false the method
        // skips straight to return null.
        if(DualSimDetector.getInstance(context).isDualSim())
        {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
              {
                  Object msimService = context.getSystemService("phone_msim");
                  // A null service breaks out of the switch to the final return null; there is no
                  // fallback to the default manager here.
                  if(msimService == null)
                      break;
                  Class msimClass;
                  java.lang.reflect.Method m;
                  try
                  {
                      msimClass = Class.forName(msimService.getClass().getName());
                      m = msimClass.getMethod("getDeviceId", new Class[] {
                        Integer.TYPE
                      });
                      // The vendor String is returned as-is; a null or empty value is not
                      // distinguished from a failure.
                      return (String)m.invoke(msimService, new Object[] {
                        Integer.valueOf(simSlot)
                      });
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                try
                {
                    java.lang.reflect.Method m;
                    // getMethod matches getDeviceId(int) by its parameter list, so the public
                    // no-argument getDeviceId is never picked here.
                    m = TelephonyManager.class.getMethod("getDeviceId", new Class[] {
                      Integer.TYPE
                    });
                    return (String)m.invoke(telephonyManager, new Object[] {
                      Integer.valueOf(simSlot)
                    });
                }
                catch(Exception e)
                {
                    return null;
                }
              }
        }
        // The common exit for an unknown phone type, a missing multi-SIM service, or a device
        // where neither helper reports dual-SIM support.
        return null;
    }

    /**
     * Reads a no-argument boolean flag from TelephonyManager by reflection; an empty parameter
     * array matches only a zero-argument method named dualGSMPhoneEnable.
     */
    public static boolean isDualGsmEnabled(@NonNull Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return false;
        try
        {
            java.lang.reflect.Method m;
            m = TelephonyManager.class.getMethod("dualGSMPhoneEnable", new Class[] {});
            // A missing method, a non-Boolean result or a null result (unboxing) all throw inside
            // the try, so each of them reads as false, the same as a device reporting the flag
            // off.
            return ((Boolean)m.invoke(telephonyManager, new Object[0])).booleanValue();
        }
        catch(Exception e)
        {
            // Any exception, including one thrown by the vendor method, is reported as false.
            return false;
        }
    }

    /**
     * Same chain as getDeviceId with getLine1Number; null covers a missing manager, a rejected
     * slot, any reflection failure and a vendor method that itself returns null.
     */
    @Nullable
    public static String getLine1Number(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        // The platform getLine1Number may return null or an empty string when the number is not
        // stored on the SIM; the value is passed on unchanged.
        if(simSlot == -1)
            return telephonyManager.getLine1Number();
        if(simSlot != 0 && simSlot != 1)
            return null;
        if(SimSmsHelper.getInstance().isGeminiSupported())
        {
            try
            {
                java.lang.reflect.Method m = null;
                // The Gemini variant is named getLine1NumberGemini and takes the slot as int; slot
                // 0 calls getLine1NumberGemini(0).
                m = TelephonyManager.class.getMethod("getLine1NumberGemini", new Class[] {
                  Integer.TYPE
                });
                return (String)m.invoke(telephonyManager, new Object[] {
                  Integer.valueOf(simSlot)
                });
            }
            catch(Exception e)
            {
                return null;
            }
        }
        if(DualSimDetector.getInstance(context).isDualSim())
        {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
              {
                  Object msimService = context.getSystemService("phone_msim");
                  // With no "phone_msim" service the case breaks out and the method returns null
                  // at the end.
                  if(msimService == null)
                      break;
                  Class msimClass;
                  java.lang.reflect.Method m;
                  try
                  {
                      msimClass = Class.forName(msimService.getClass().getName());
                      m = msimClass.getMethod("getLine1Number", new Class[] {
                        Integer.TYPE
                      });
                      return (String)m.invoke(msimService, new Object[] {
                        Integer.valueOf(simSlot)
                      });
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                try
                {
                    java.lang.reflect.Method m;
                    // Looks for the int overload getLine1Number(int) on TelephonyManager; on a
                    // device without it, NoSuchMethodException is caught and null is returned.
                    m = TelephonyManager.class.getMethod("getLine1Number", new Class[] {
                      Integer.TYPE
                    });
                    return (String)m.invoke(telephonyManager, new Object[] {
                      Integer.valueOf(simSlot)
                    });
                }
                catch(Exception e)
                {
                    return null;
                }
              }
        }
        return null;
    }

    /**
     * Same reflective flag pattern as isDualGsmEnabled, for dualPhoneEnable; unlike
     * isMultiSimEnabled it consults neither SimSmsHelper nor DualSimDetector.
     */
    public static boolean isDualPhoneEnabled(@NonNull Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return false;
        try
        {
            java.lang.reflect.Method m;
            m = TelephonyManager.class.getMethod("dualPhoneEnable", new Class[] {});
            // Invoked with an empty argument array because the looked-up method takes no
            // parameters; a Boolean result is unboxed inside the try.
            return ((Boolean)m.invoke(telephonyManager, new Object[0])).booleanValue();
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Results on every reflected path are cast to a raw List, so element types are not checked
     * here; a list holding other objects would only fail when a caller reads an element as
     * NeighboringCellInfo.
     */
    @Nullable
    public static List<NeighboringCellInfo> getNeighboringCellInfo(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        // Delegates to the platform list for the default subscription; what the platform returns,
        // including null or an empty list, is passed through.
        if(simSlot == -1)
            return telephonyManager.getNeighboringCellInfo();
        if(simSlot != 0 && simSlot != 1)
            return null;
        if(SimSmsHelper.getInstance().isGeminiSupported())
        {
            try
            {
                java.lang.reflect.Method m = null;
                // The Gemini lookup needs an exact public getNeighboringCellInfoGemini(int); any
                // other signature ends as null.
                m = TelephonyManager.class.getMethod("getNeighboringCellInfoGemini", new Class[] {
                  Integer.TYPE
                });
                return (List)m.invoke(telephonyManager, new Object[] {
                  Integer.valueOf(simSlot)
                });
            }
            catch(Exception e)
            {
                return null;
            }
        }
        if(DualSimDetector.getInstance(context).isDualSim())
        {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
              {
                  Object msimService = context.getSystemService("phone_msim");
                  // A missing multi-SIM service breaks to the final return null, as in the other
                  // braced cases.
                  if(msimService == null)
                      break;
                  Class msimClass;
                  java.lang.reflect.Method m;
                  try
                  {
                      msimClass = Class.forName(msimService.getClass().getName());
                      m = msimClass.getMethod("getNeighboringCellInfo", new Class[] {
                        Integer.TYPE
                      });
                      // The vendor list is returned unchanged, with no copy and no check for null.
                      return (List)m.invoke(msimService, new Object[] {
                        Integer.valueOf(simSlot)
                      });
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                try
                {
                    java.lang.reflect.Method m;
                    // Expects a getNeighboringCellInfo(int) overload on TelephonyManager for the
                    // dual-GSM and Gemini types.
                    m = TelephonyManager.class.getMethod("getNeighboringCellInfo", new Class[] {
                      Integer.TYPE
                    });
                    return (List)m.invoke(telephonyManager, new Object[] {
                      Integer.valueOf(simSlot)
                    });
                }
                catch(Exception e)
                {
                    return null;
                }
              }
        }
        // Common null exit for unknown phone types, a missing multi-SIM service, or no dual-SIM
        // support.
        return null;
    }

    /**
     * Same reflective flag pattern, for ctFeatureEnable; only a Boolean true from that method
     * gives true, and everything else, including its absence, gives false.
     */
    public static boolean isCtFeatureEnabled(@NonNull Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return false;
        try
        {
            java.lang.reflect.Method m;
            m = TelephonyManager.class.getMethod("ctFeatureEnable", new Class[] {});
            return ((Boolean)m.invoke(telephonyManager, new Object[0])).booleanValue();
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Unlike the braced cases above, here the multi-SIM case returns null directly when the
     * service is missing, and a return null after the switch catches the default label.
     */
    @Nullable
    public static String getNetworkCountryIso(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform value is typically a lower-case two-letter country code and may be
            // empty when no network is registered; it is passed through unchanged.
            return telephonyManager.getNetworkCountryIso();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              // Slot values other than -1, 0 and 1 yield null, so a caller cannot distinguish a
              // bad slot from an unknown country.
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Slot 1 on a Gemini device calls getNetworkCountryIsoGemini(1); a missing
                  // method or a non-String result ends as null.
                  m = TelephonyManager.class.getMethod("getNetworkCountryIsoGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          // Only reached when the Gemini helper does not report support; the else after this block
          // returns null for single-SIM devices.
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          m = msimClass.getMethod("getNetworkCountryIso", new Class[] {
                                  Integer.TYPE
                          });
                          // The result is cast to String inside the try, so a non-String vendor
                          // value throws and is caught as null.
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getNetworkCountryIso", new Class[] {
                          Integer.TYPE
                      });
                      // Passes simSlot through varargs boxing; a TYPE_GEMINI device without
                      // reported Gemini support and with slot 0 calls getNetworkCountryIso(0).
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain as getNetworkCountryIso with getNetworkOperator; every failure, including a
     * missing manager, gives null.
     */
    @Nullable
    public static String getNetworkOperator(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform value is the numeric operator code of the registered network and may be
            // empty when not registered; it is passed through.
            return telephonyManager.getNetworkOperator();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Tries the Gemini form getNetworkOperatorGemini(int); any reflection error
                  // returns null without trying the dual-SIM branches.
                  m = TelephonyManager.class.getMethod("getNetworkOperatorGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  // A missing multi-SIM service gives null directly from the else branch.
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up getNetworkOperator(int) on the concrete service class; the
                          // slot index is passed as the int argument.
                          m = msimClass.getMethod("getNetworkOperator", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getNetworkOperator", new Class[] {
                          Integer.TYPE
                      });
                      // A TYPE_DUAL_GSM device with slot 1 calls getNetworkOperator(1) on
                      // TelephonyManager; a null or String result is returned as-is.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              // Only the default label arrives here, for phone types the switch does not handle.
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain with getNetworkOperatorName; null stands for every kind of failure as well as a
     * null vendor value.
     */
    @Nullable
    public static String getNetworkOperatorName(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform may return an empty name when no network is registered; no
            // normalisation is done.
            return telephonyManager.getNetworkOperatorName();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // The Gemini variant is getNetworkOperatorNameGemini(int); absent on a
                  // Gemini-reporting device, the result is null.
                  m = TelephonyManager.class.getMethod("getNetworkOperatorNameGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // The service's getNetworkOperatorName(int) must be public for getMethod
                          // to find it; a non-public one ends as null.
                          m = msimClass.getMethod("getNetworkOperatorName", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getNetworkOperatorName", new Class[] {
                          Integer.TYPE
                      });
                      // The int overload on TelephonyManager is invoked with the slot boxed by
                      // varargs.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Failure values differ by path: a missing TelephonyManager gives -1, while rejected slots and
     * every reflection failure give 0, the value the platform uses for NETWORK_TYPE_UNKNOWN.
     */
    public static int getNetworkType(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return -1;
        if(simSlot == -1)
        {
            return telephonyManager.getNetworkType();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              // A rejected slot gives 0, not the -1 used when the manager is missing, so callers
              // see a bad slot as an unknown network type.
              return 0;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // An Integer result from getNetworkTypeGemini(int) is unboxed; a null result
                  // throws inside the try and becomes 0.
                  m = TelephonyManager.class.getMethod("getNetworkTypeGemini", new Class[] {
                    Integer.TYPE
                  });
                  return ((Integer)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  })).intValue();
              }
              catch(Exception e)
              {
                  return 0;
              }
          }
          // Reached only without reported Gemini support; the trailing else returns 0 for
          // single-SIM devices.
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          m = msimClass.getMethod("getNetworkType", new Class[] {
                                  Integer.TYPE
                          });
                          // The same int slot goes to the multi-SIM service's getNetworkType(int);
                          // its Integer result is unboxed inside the try.
                          return ((Integer)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          })).intValue();
                      }
                      catch(Exception e)
                      {
                          // Any reflection or unboxing failure on the multi-SIM path yields 0
                          // rather than the default manager's type.
                          return 0;
                      }
                  }
                  else return 0;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getNetworkType", new Class[] {
                          Integer.TYPE
                      });
                      // Varargs boxing passes the slot; a non-Integer result throws
                      // ClassCastException and becomes 0.
                      return ((Integer)m.invoke(telephonyManager, simSlot)).intValue();
                  }
                  catch(Exception e)
                  {
                      return 0;
                  }
              }
              // The default label reaches this 0, the same value as a real unknown network type.
              return 0;
          }
          else
              return 0;
    }

    /**
     * For slot -1 this returns the decimal form of getNetworkType(), so a type code of 13 becomes
     * "13", not a readable name; for slots 0 and 1 it returns whatever String the vendor
     * getNetworkTypeName methods produce.
     */
    @Nullable
    public static String getNetworkTypeName(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
          return String.valueOf(telephonyManager.getNetworkType());
        if(simSlot != 0 && simSlot != 1)
            return null;
        if(SimSmsHelper.getInstance().isGeminiSupported())
        {
            try
            {
                java.lang.reflect.Method m = null;
                // Looks for getNetworkTypeNameGemini(int); its String result is returned
                // unchanged.
                m = TelephonyManager.class.getMethod("getNetworkTypeNameGemini", new Class[] {
                  Integer.TYPE
                });
                return (String)m.invoke(telephonyManager, new Object[] {
                  Integer.valueOf(simSlot)
                });
            }
            catch(Exception e)
            {
                return null;
            }
        }
        if(DualSimDetector.getInstance(context).isDualSim())
        {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
              {
                  Object msimService = context.getSystemService("phone_msim");
                  // A missing multi-SIM service breaks out to the final return null.
                  if(msimService == null)
                      break;
                  Class msimClass;
                  java.lang.reflect.Method m;
                  try
                  {
                      msimClass = Class.forName(msimService.getClass().getName());
                      m = msimClass.getMethod("getNetworkTypeName", new Class[] {
                        Integer.TYPE
                      });
                      return (String)m.invoke(msimService, new Object[] {
                        Integer.valueOf(simSlot)
                      });
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                try
                {
                    java.lang.reflect.Method m;
                    // Requires a public getNetworkTypeName(int) on TelephonyManager; without it
                    // the method returns null.
                    m = TelephonyManager.class.getMethod("getNetworkTypeName", new Class[] {
                      Integer.TYPE
                    });
                    return (String)m.invoke(telephonyManager, new Object[] {
                      Integer.valueOf(simSlot)
                    });
                }
                catch(Exception e)
                {
                    return null;
                }
              }
        }
        // Common null exit for unhandled phone types and devices where neither helper reports
        // dual-SIM support.
        return null;
    }

    /**
     * Every failure, including a missing manager, returns 0, the platform's PHONE_TYPE_NONE; this
     * method's int argument selects a slot, while the argument-less DualSimDetector.getPhoneType()
     * in the switch selects the dual-SIM scheme.
     */
    public static int getPhoneType(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return 0;
        if(simSlot == -1)
        {
            // The default manager's phone type, for example GSM or CDMA, is returned without
            // reflection.
            return telephonyManager.getPhoneType();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return 0;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // An Integer from getPhoneTypeGemini(int) is unboxed inside the try; any failure
                  // becomes 0.
                  m = TelephonyManager.class.getMethod("getPhoneTypeGemini", new Class[] {
                    Integer.TYPE
                  });
                  return ((Integer)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  })).intValue();
              }
              catch(Exception e)
              {
                  return 0;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up getPhoneType(int) on the multi-SIM service class, not on
                          // TelephonyManager.
                          m = msimClass.getMethod("getPhoneType", new Class[] {
                                  Integer.TYPE
                          });
                          return ((Integer)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          })).intValue();
                      }
                      catch(Exception e)
                      {
                          return 0;
                      }
                  }
                  else return 0;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getPhoneType", new Class[] {
                          Integer.TYPE
                      });
                      // Calls the int overload getPhoneType(int) on TelephonyManager; the public
                      // no-argument one is not matched by this parameter list.
                      return ((Integer)m.invoke(telephonyManager, simSlot)).intValue();
                  }
                  catch(Exception e)
                  {
                      return 0;
                  }
              }
              // Unknown phone types end with 0, the same as a device that reports no phone.
              return 0;
          }
          else
              return 0;
    }

    /**
     * Same chain with getSimCountryIso; null covers a missing manager, a bad slot and any
     * reflection failure.
     */
    @Nullable
    public static String getSimCountryIso(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform value is a country code taken from the SIM and may be empty when no SIM
            // is present; it is passed through unchanged.
            return telephonyManager.getSimCountryIso();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // The Gemini form getSimCountryIsoGemini(int) is tried first and its failure is
                  // final for this call.
                  m = TelephonyManager.class.getMethod("getSimCountryIsoGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  // A missing multi-SIM service returns null from the else branch below.
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          m = msimClass.getMethod("getSimCountryIso", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getSimCountryIso", new Class[] {
                          Integer.TYPE
                      });
                      // Slot 0 on a TYPE_DUAL_GSM device calls getSimCountryIso(0) on
                      // TelephonyManager.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain with getSimOperator; any failure, including a vendor method returning null, comes
     * back as null.
     */
    @Nullable
    public static String getSimOperator(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform returns the numeric operator code of the SIM, which may be empty when
            // no SIM is ready.
            return telephonyManager.getSimOperator();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Tries getSimOperatorGemini(int); the cast to String runs inside the try, so a
                  // wrong result type becomes null.
                  m = TelephonyManager.class.getMethod("getSimOperatorGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // The multi-SIM service must expose a public getSimOperator(int);
                          // otherwise NoSuchMethodException gives null.
                          m = msimClass.getMethod("getSimOperator", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getSimOperator", new Class[] {
                          Integer.TYPE
                      });
                      // Varargs boxing passes the slot to the TelephonyManager overload
                      // getSimOperator(int).
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain with getSimOperatorName; null stands for every failure path.
     */
    @Nullable
    public static String getSimOperatorName(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform name may be empty when the SIM carries no service provider name; it is
            // passed through.
            return telephonyManager.getSimOperatorName();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Calls getSimOperatorNameGemini(int) by reflection; a null result is returned
                  // as null.
                  m = TelephonyManager.class.getMethod("getSimOperatorNameGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up getSimOperatorName(int) on the runtime class of the multi-SIM
                          // service.
                          m = msimClass.getMethod("getSimOperatorName", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getSimOperatorName", new Class[] {
                          Integer.TYPE
                      });
                      // The dual-GSM and Gemini types share this call to getSimOperatorName(int)
                      // on TelephonyManager.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain with getSimSerialNumber; null covers failures as well as a vendor method
     * returning null.
     */
    @Nullable
    public static String getSimSerialNumber(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The platform call needs phone-state permission; a SecurityException from this direct
            // call is not caught here.
            return telephonyManager.getSimSerialNumber();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // On the reflected paths a SecurityException thrown by the vendor method arrives
                  // wrapped in InvocationTargetException and is caught as null.
                  m = TelephonyManager.class.getMethod("getSimSerialNumberGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // The multi-SIM service's getSimSerialNumber(int) receives the slot
                          // index unchanged.
                          m = msimClass.getMethod("getSimSerialNumber", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getSimSerialNumber", new Class[] {
                          Integer.TYPE
                      });
                      // An InvocationTargetException from the TelephonyManager overload is caught
                      // and reported as null.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Every failure returns 0, the platform's SIM_STATE_UNKNOWN, so a failed lookup reads the same
     * as a SIM whose state is not yet known.
     */
    public static int getSimState(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return 0;
        if(simSlot == -1)
        {
            // The default manager's SIM state is returned directly; its values come from the
            // platform SIM_STATE_* set.
            return telephonyManager.getSimState();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return 0;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Unboxes an Integer from getSimStateGemini(int); a null or non-Integer result
                  // becomes 0.
                  m = TelephonyManager.class.getMethod("getSimStateGemini", new Class[] {
                    Integer.TYPE
                  });
                  return ((Integer)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  })).intValue();
              }
              catch(Exception e)
              {
                  return 0;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up getSimState(int) on the multi-SIM service; absence gives 0,
                          // not the default manager's state.
                          m = msimClass.getMethod("getSimState", new Class[] {
                                  Integer.TYPE
                          });
                          return ((Integer)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          })).intValue();
                      }
                      catch(Exception e)
                      {
                          return 0;
                      }
                  }
                  else return 0;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getSimState", new Class[] {
                          Integer.TYPE
                      });
                      // Calls getSimState(int) on TelephonyManager with the slot boxed by varargs.
                      return ((Integer)m.invoke(telephonyManager, simSlot)).intValue();
                  }
                  catch(Exception e)
                  {
                      return 0;
                  }
              }
              // Unknown phone types end here with 0.
              return 0;
          }
          else
              return 0;
    }

    /**
     * Same chain with getSubscriberId; null is returned for every failure, so it cannot be told
     * apart from a SIM without a subscriber id.
     */
    @Nullable
    public static String getSubscriberId(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The direct platform call needs phone-state permission; a SecurityException here
            // propagates to the caller.
            return telephonyManager.getSubscriberId();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Tries getSubscriberIdGemini(int); any reflection error or vendor exception
                  // gives null.
                  m = TelephonyManager.class.getMethod("getSubscriberIdGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // The multi-SIM service's getSubscriberId(int) receives the slot; its
                          // String result is returned unchanged.
                          m = msimClass.getMethod("getSubscriberId", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getSubscriberId", new Class[] {
                          Integer.TYPE
                      });
                      // The TelephonyManager overload getSubscriberId(int) is used for the
                      // dual-GSM and Gemini types.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain with getVoiceMailAlphaTag; null covers a missing manager, a bad slot and every
     * reflection failure.
     */
    @Nullable
    public static String getVoiceMailAlphaTag(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            return telephonyManager.getVoiceMailAlphaTag();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Tries getVoiceMailAlphaTagGemini(int); a device reporting Gemini support
                  // without it gets null.
                  m = TelephonyManager.class.getMethod("getVoiceMailAlphaTagGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up getVoiceMailAlphaTag(int) on the concrete multi-SIM service
                          // class.
                          m = msimClass.getMethod("getVoiceMailAlphaTag", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getVoiceMailAlphaTag", new Class[] {
                          Integer.TYPE
                      });
                      // Varargs boxing passes the slot to getVoiceMailAlphaTag(int) on
                      // TelephonyManager.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Same chain with getVoiceMailNumber; null stands for every failure as well as a number not
     * stored for that slot.
     */
    @Nullable
    public static String getVoiceMailNumber(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            return telephonyManager.getVoiceMailNumber();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return null;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // The Gemini variant getVoiceMailNumberGemini(int) is tried first; its failure
                  // ends the call with null.
                  m = TelephonyManager.class.getMethod("getVoiceMailNumberGemini", new Class[] {
                    Integer.TYPE
                  });
                  return (String)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return null;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Requires a public getVoiceMailNumber(int) on the multi-SIM service.
                          m = msimClass.getMethod("getVoiceMailNumber", new Class[] {
                                  Integer.TYPE
                          });
                          return (String)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return null;
                      }
                  }
                  else return null;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getVoiceMailNumber", new Class[] {
                          Integer.TYPE
                      });
                      // Calls the TelephonyManager overload getVoiceMailNumber(int) for the
                      // dual-GSM and Gemini types.
                      return (String)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return null;
                  }
              }
              return null;
          }
          else
              return null;
    }

    /**
     * Slot checks here are separate if statements instead of an else-if chain, but control flow
     * matches the other methods; every failure gives false, the same as a slot with no card.
     */
    public static boolean hasIccCard(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return false;
        if(simSlot == -1)
        {
            // The default manager's hasIccCard answers for the default subscription only.
            return telephonyManager.hasIccCard();
        }
        if(simSlot != 0 && simSlot != 1)
        {
              return false;
        }
        if(SimSmsHelper.getInstance().isGeminiSupported())
        {
              try
              {
                  java.lang.reflect.Method m = null;
                  // A Boolean from hasIccCardGemini(int) is unboxed inside the try, so a null
                  // result also becomes false.
                  m = TelephonyManager.class.getMethod("hasIccCardGemini", new Class[] {
                    Integer.TYPE
                  });
                  return ((Boolean)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  })).booleanValue();
              }
              catch(Exception e)
              {
                  return false;
              }
        }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up hasIccCard(int) on the multi-SIM service class; a missing
                          // method gives false.
                          m = msimClass.getMethod("hasIccCard", new Class[] {
                                  Integer.TYPE
                          });
                          return ((Boolean)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          })).booleanValue();
                      }
                      catch(Exception e)
                      {
                          return false;
                      }
                  }
                  else return false;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("hasIccCard", new Class[] {
                          Integer.TYPE
                      });
                      // A non-Boolean result from the TelephonyManager overload throws
                      // ClassCastException inside the try and becomes false.
                      return ((Boolean)m.invoke(telephonyManager, simSlot)).booleanValue();
                  }
                  catch(Exception e)
                  {
                      return false;
                  }
              }
              return false;
          }
          else
              return false;
    }

    /**
     * Returns a boxed Boolean: null only when the manager is missing or a reflected method itself
     * returns null, while a rejected slot and every reflection failure give false.
     */
    @Nullable
    public static Boolean isNetworkRoaming(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return null;
        if(simSlot == -1)
        {
            // The primitive boolean from the platform is autoboxed, so this path never returns
            // null.
            return telephonyManager.isNetworkRoaming();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              // A rejected slot gives false, not null, so only a missing manager signals "no
              // answer" with null.
              return false;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  m = TelephonyManager.class.getMethod("isNetworkRoamingGemini", new Class[] {
                    Integer.TYPE
                  });
                  // The result is cast to Boolean without unboxing, so a null vendor value is
                  // returned as null rather than false.
                  return (Boolean)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  });
              }
              catch(Exception e)
              {
                  return false;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          m = msimClass.getMethod("isNetworkRoaming", new Class[] {
                                  Integer.TYPE
                          });
                          // Like the Gemini branch, a null result from the multi-SIM service's
                          // isNetworkRoaming(int) passes through as null.
                          return (Boolean)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          });
                      }
                      catch(Exception e)
                      {
                          return false;
                      }
                  }
                  else return false;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("isNetworkRoaming", new Class[] {
                          Integer.TYPE
                      });
                      // The TelephonyManager overload isNetworkRoaming(int) receives the slot by
                      // varargs boxing.
                      return (Boolean)m.invoke(telephonyManager, simSlot);
                  }
                  catch(Exception e)
                  {
                      return false;
                  }
              }
              return false;
          }
          else
              return false;
    }

    /**
     * Returns 0, the platform's DATA_DISCONNECTED, for most failures, so a failed lookup reads the
     * same as a disconnected data link; the multi-SIM branch instead falls back to the default
     * manager.
     */
    public static int getDataState(@NonNull Context context, int simSlot)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if(telephonyManager == null)
            return 0;
        if(simSlot == -1)
        {
            // The default manager's data state comes from the platform DATA_* values.
            return telephonyManager.getDataState();
        } else
          if(simSlot != 0 && simSlot != 1)
          {
              return 0;
          }
          if(SimSmsHelper.getInstance().isGeminiSupported())
          {
              try
              {
                  java.lang.reflect.Method m = null;
                  // Unboxes the Integer from getDataStateGemini(int); a null or wrong type becomes
                  // 0.
                  m = TelephonyManager.class.getMethod("getDataStateGemini", new Class[] {
                    Integer.TYPE
                  });
                  return ((Integer)m.invoke(telephonyManager, new Object[] {
                    Integer.valueOf(simSlot)
                  })).intValue();
              }
              catch(Exception e)
              {
                  return 0;
              }
          }
          if(DualSimDetector.getInstance(context).isDualSim())
          {
              switch(DualSimDetector.getPhoneType())
              {
              default:
                  break;

              case DualSimDetector.TYPE_MSIM:
                  Object msimService = context.getSystemService("phone_msim");
                  if(msimService != null)
                  {
                      Class msimClass;
                      java.lang.reflect.Method m;
                      try
                      {
                          msimClass = Class.forName(msimService.getClass().getName());
                          // Looks up getDataState(int) on the multi-SIM service class.
                          m = msimClass.getMethod("getDataState", new Class[] {
                                  Integer.TYPE
                          });
                          return ((Integer)m.invoke(msimService, new Object[] {
                            Integer.valueOf(simSlot)
                          })).intValue();
                      }
                      catch(Exception e)
                      {
                          // On failure this branch ignores the slot and returns the default
                          // manager's data state, unlike the Gemini and dual-GSM branches, which
                          // return 0.
                          return telephonyManager.getDataState();
                      }
                  }
                  else return 0;

              case DualSimDetector.TYPE_DUAL_GSM:
              case DualSimDetector.TYPE_GEMINI:
                  try
                  {
                      java.lang.reflect.Method m;
                      m = TelephonyManager.class.getMethod("getDataState", new Class[] {
                          Integer.TYPE
                      });
                      // Calls getDataState(int) on TelephonyManager; a missing overload or a
                      // non-Integer result ends as 0.
                      return ((Integer)m.invoke(telephonyManager, simSlot)).intValue();
                  }
                  catch(Exception e)
                  {
                      return 0;
                  }
              }
              return 0;
          }
          else
              return 0;
    }
}
