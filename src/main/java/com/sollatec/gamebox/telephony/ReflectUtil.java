package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import java.lang.reflect.Method;

public class ReflectUtil {
	
	public static @Nullable Object invokeMethod(@NonNull Class dualMgr, String methodName, Class[] cls, Object[] objs) {
		Object result = null;
    	try {
    		Method method = dualMgr.getDeclaredMethod(methodName, cls);
			method.setAccessible(true);
			result = method.invoke(dualMgr, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static @Nullable Object invokeMethod(@NonNull Object object, String methodName, Class[] cls, Object[] objs) {
		Object result = null;
    	try {
    		Method method = object.getClass().getDeclaredMethod(methodName, cls);
			method.setAccessible(true);
			result = method.invoke(object, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
