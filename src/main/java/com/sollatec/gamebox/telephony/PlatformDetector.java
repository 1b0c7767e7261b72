package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sollatec.gamebox.sim.DualSimDetector;
import com.sollatec.gamebox.sim.SimSmsHelper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Matches this device against sections of an INI-style key file. The name of the matching section
 * is the platform. All state is static and cached until reset.
 */
public class PlatformDetector {

	/**
	 * Forces the key file to be read again on the next getPlatform. The sections themselves are
	 * cleared only when loadKeyFile opens the file.
	 */
	public static void reset() {
		loaded = false;
		cachedPlatform = null;
	}

	@NonNull
	static HashMap<String, Properties> sections = new HashMap<String, Properties>();
	private static boolean loaded = false;
	private static String currentSection;
	private static Properties currentProps;

	@Nullable
	private static String cachedPlatform = null;

	@Nullable
	public static String getPlatform(@NonNull Context context) {
		if (!loaded)
			loadKeyFile(context);

		// A missing or unreadable key file means no platform, so callers fall back to single-SIM.
		if (!loaded)
			return null;

		if (cachedPlatform != null)
			return cachedPlatform;

		// the first section whose platform or model matches this device wins
		Iterator<Map.Entry<String, Properties>> iterator = sections.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Properties> entry = iterator.next();
			Properties props = entry.getValue();
			if (props.getProperty("platform") != null
					&& matchesPlatform(props.getProperty("platform"), context)) {
				cachedPlatform = entry.getKey();
			} else if (matchesModel(props.getProperty("model"))) {
				cachedPlatform = entry.getKey();
			}
			if (cachedPlatform != null)
				return cachedPlatform;
		}
		return null;
	}

	/**
	 * Takes a comma-separated list and matches Build.MODEL exactly, ignoring case. Entries are not
	 * trimmed, so "A, B" matches model "a" but not "b".
	 */
	private static boolean matchesModel(@Nullable String modelString) {
		if (modelString != null) {
			final String strModel = Build.MODEL;
			String[] keyModel = modelString.split(",");
			for (int i = 0; i < keyModel.length; i++) {
				if(keyModel[i].toLowerCase().equals(strModel.toLowerCase())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A substring test: a value of "mtk,msm8960" matches when MTK is detected or when
	 * ro.board.platform is "msm8960", ignoring case.
	 */
	private static boolean matchesPlatform(@NonNull String platformString,
					@NonNull Context context) {
		String mtkPlatform = detectMtk(context);
		if (mtkPlatform != null && platformString.toLowerCase().contains(mtkPlatform.toLowerCase())) {
		  return true;
		}

		String boardPlatform = getSystemProperty("ro.board.platform");
		if (boardPlatform != null && platformString.toLowerCase().contains(boardPlatform.toLowerCase())) {
		  return true;
		}

		return false;
	}

	@Nullable
	private static String getHwPlatform() {
		String hwPlatform = getSystemProperty("ro.hw_plat");
		String simMode = getSystemProperty("ro.productdef.simmode");
		if (hwPlatform != null && simMode != null && hwPlatform.equals("7x27a") && simMode.equals("dualsim")) {
			return "7x27a";
		}
		return null;
	}

	private static void loadKeyFile(Context context) {
		File file = new File("/data/data/com.sollatec.gamebox/files/dual.key");

		if (!file.exists())
			return;

		try {

			sections.clear();
			// each byte of the key file is XOR-ed with 9
			DataInputStream input = new DataInputStream(new FileInputStream(file));
			// The buffer is sized from available() when the file is opened, and each decoded byte
			// fills the next slot.
			int length = input.available();
			byte[] buffer = new byte[length];
		   	int i = 0;
			while (input.available() > 0) {
				byte tempByte = input.readByte();
				buffer[i++] = (byte) (tempByte ^ 9);
			}
			String readStr = new String(buffer);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
			    readStr.getBytes());
			DataInputStream dataInputStream = new DataInputStream(
			    byteArrayInputStream);
			String line = null;
			while ((line = dataInputStream.readLine()) != null) {
				// readLine turns each byte into one char. Re-encoding as ISO-8859-1 restores those
				// bytes so that multibyte UTF-8 text decodes correctly.
				parseLine(new String(line.getBytes("ISO-8859-1"), "UTF-8"));
			}
			// Set only after every line is parsed. An exception partway leaves loaded false with
			// some sections already filled.
			loaded = true;
		} catch (Exception exception) {
			
		}

	}

	/**
	 * Reports "MTK" when the helper reports Gemini, or when TelephonyManager declares both
	 * listenGemini and getDeviceIdGemini. getDeclaredMethod throws when a method is absent, which
	 * yields null.
	 */
	@Nullable
	private static String detectMtk(@NonNull Context context) {
		if (SimSmsHelper.getInstance().isGeminiSupported())
			return "MTK";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
			    .getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> managerClass = telephonyManager.getClass();

			Method listenGemini = managerClass.getDeclaredMethod(
			    "listenGemini",
			    new Class[] { PhoneStateListener.class, int.class, int.class });
			Method getDeviceIdGemini = managerClass.getDeclaredMethod(
			    "getDeviceIdGemini", new Class[] { int.class });

			if (listenGemini != null && getDeviceIdGemini != null)
				return "MTK";
		} catch (Exception e) {
			return null;
		}

		return null;
	}

	@Nullable
	private static String detectQrd(@NonNull Context context) {

		if (DualSimDetector.getInstance(context).isDualSim()) {
			return "QRD";
		} else {
			return null;
		}
	}
	
	@Nullable
  public String getProperty(String section, String key) {
		Properties properties = sections.get(section);
		if (properties == null)
			return null;
		return properties.getProperty(key);
	}

	/**
	 * Both an empty value and a reflection failure return null.
	 */
	@Nullable
	public static String getSystemProperty(String propKey) {
		String result = null;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method getMethod = clazz.getDeclaredMethod("get", new Class[] { String.class });
			result = (String) getMethod.invoke(clazz, new Object[] { propKey });

			if (result == null) {
				return null;
			}

			if (result.length() == 0) {
				return null;
			}
		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * Lines before the first section header are ignored. Lines starting with ";" and blank lines
	 * are skipped. A key is split from its value at the first "=".
	 */
	private static void parseLine(String line) {
		line = line.trim();
		if (line.matches("\\[.*\\]")) {
			// "[abc]" names the section "abc". A repeated section name replaces the earlier
			// section's properties.
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			currentProps = new Properties();
			sections.put(currentSection, currentProps);
		} else if (currentProps != null) {
			if (line.startsWith(";") || TextUtils.isEmpty(line))
				return;

			int i = line.indexOf('=');
			String key = line.substring(0, i).trim();
			String value = line.substring(i + 1).trim();
			currentProps.setProperty(key, value);
		}

	}

}
