/*
 * Calls the static methods of the hidden android.os.ServiceManager class through reflection. The
 * static initializer looks up the class and its four methods once, when the class loads. The
 * wrappers then invoke them with a null receiver and return null when the call fails.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.Nullable;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceManagerHelper {
	@Nullable private static Class<?> serviceManagerClass = null;
	@Nullable private static Method getServiceMethod = null, addServiceMethod = null, checkServiceMethod = null, listServicesMethod = null;
	
	static {
		if (serviceManagerClass == null) {
			// A lookup failure is only printed, leaving that Method and each one looked up after
			// it null.
			try {
				serviceManagerClass = Class.forName( "android.os.ServiceManager" );
				
				getServiceMethod = serviceManagerClass.getMethod( "getService", new Class[] { String.class } );
				addServiceMethod = serviceManagerClass.getMethod( "addService", new Class[] { String.class, IBinder.class } );
				checkServiceMethod = serviceManagerClass.getMethod( "checkService", new Class[] { String.class } );
				listServicesMethod = serviceManagerClass.getMethod( "listServices", (Class[])null );
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Nullable 
	public static IBinder getService(String name) {
		Object service = null;
		try {
			// Catches every exception, so a null Method or a failing call both yield null.
			service = getServiceMethod.invoke( null, name );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return (service != null) ? (IBinder) service : null;
	}
	
	public static void addService(String name, IBinder iBinder) {
		try {
			// Only the three reflection exceptions are caught. InvocationTargetException wraps
			// whatever ServiceManager itself threw, and any other exception reaches the caller.
			addServiceMethod.invoke( null, name, iBinder );
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	@Nullable 
	public static String[] listServices() {
		String[] out = null;
		
		try {
			// listServices takes no arguments, so a null argument array is passed.
			out = (String[])listServicesMethod.invoke( null, (Object[])null );
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return out;
	}
	
	@Nullable 
	public static IBinder checkService(String name){
		IBinder out = null;
		
		try {
			out = (IBinder)checkServiceMethod.invoke( null, name );
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return out;
	}
}
