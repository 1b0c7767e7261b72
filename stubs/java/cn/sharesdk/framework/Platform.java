// Stand-in for Mob ShareSDK's cn.sharesdk.framework.Platform, which no Maven registry serves.
// Only the members the app calls; no network. Sign-in reads a small account file: the
// properties file named by the system property "sharesdk.accounts", else
// <filesDir>/sharesdk_accounts.properties, with lines "<NAME>.<key>=<value>" (userID, nickname,
// icon, gender go to the PlatformDb; every key of the platform is the profile map given to
// onComplete). A platform the file names counts as present (isValid); without one, sign-in and
// share call onError: not signed in. Results reach the listener on the main looper, as the
// SDK's do after its own screens.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.db = new PlatformDb(this.context, getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/** True when the account file names this platform. */
	public boolean isValid() {
		return !readAccount().isEmpty();
	}

	public void authorize() {
		final HashMap<String, Object> account = readAccount();
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (account.isEmpty()) {
					listener.onError(Platform.this, ACTION_AUTHORIZING, new Throwable("not signed in"));
					return;
				}
				for (String key : account.keySet())
					db.put(key, String.valueOf(account.get(key)));
				listener.onComplete(Platform.this, ACTION_AUTHORIZING, account);
			}
		});
	}

	public void share(final ShareParams params) {
		final boolean present = isValid();
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (present)
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				else
					listener.onError(Platform.this, ACTION_SHARE, notPresent());
			}
		});
	}

	/** The error share gives when the platform is absent. */
	protected Throwable notPresent() {
		return new Throwable("not signed in");
	}

	public void removeAccount() {
		db.removeAccount();
	}

	private void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private HashMap<String, Object> readAccount() {
		HashMap<String, Object> account = new HashMap<String, Object>();
		String path = System.getProperty("sharesdk.accounts");
		File file = path != null ? new File(path) : new File(context.getFilesDir(), "sharesdk_accounts.properties");
		if (!file.exists())
			return account;
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			props.load(in);
		} catch (IOException e) {
			return account;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		String prefix = getName() + ".";
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix))
				account.put(key.substring(prefix.length()), props.getProperty(key));
		}
		return account;
	}

	/** What to share; the platform reads the fields it supports. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setText(String text) {
			params.put("text", text);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}
	}
}
