package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import java.lang.reflect.Method;

public class ReflectUtil {
	
	public static @Nullable Object invokeMethod(@NonNull Class dualMgr, String method, Class[] cls, Object[] objs) {
		Object result = null;
    	try {
    		Method method2 = dualMgr.getDeclaredMethod(method, cls);
			method2.setAccessible(true);
			result = method2.invoke(dualMgr, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static @Nullable Object invokeMethod(@NonNull Object object, String method, Class[] cls, Object[] objs) {
		Object result = null;
    	try {
    		Method method2 = object.getClass().getDeclaredMethod(method, cls);
			method2.setAccessible(true);
			result = method2.invoke(object, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
