package com.sollatec.gamebox.callblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.sollatec.gamebox.telephony.ForwardingPhoneStateListener;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Incoming calls reach CallBlocker the way ScreenUtils wires it: through a ForwardingPhoneStateListener.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {
	private static final String FRIEND = "+86 138-0000-0001";
	private static final String STRANGER = "13900000002";

	private Context context;
	private AudioManager audio;
	private ForwardingPhoneStateListener listener;

	/** One contact "Friend" with FRIEND's number, and an empty SIM phone book. */
	public static class FakeContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if ("icc".equals(uri.getAuthority())) {
				return new MatrixCursor(new String[] { "name", "number" });
			}
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] { "data1", "display_name" });
				phones.addRow(new Object[] { FRIEND, "Friend" });
				return phones;
			}
			MatrixCursor contacts = new MatrixCursor(new String[] { "_id" });
			contacts.addRow(new Object[] { "1" });
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		listener = new ForwardingPhoneStateListener(new CallBlocker(context), 0, 32);
	}

	private void ring(String number) {
		listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, number);
	}

	@Test
	public void rejectAllMutesTheRingerUntilTheLineIsIdle() {
		PrefStore.setBlockMode(context, 1);
		ring(STRANGER);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));

		listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, STRANGER);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
	}

	@Test
	public void answerAllLetsEveryCallRing() {
		PrefStore.setBlockMode(context, 0);
		ring(STRANGER);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
	}

	@Test
	public void contactsOnlyRejectsStrangersButNotContacts() throws Exception {
		Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(FakeContacts.class, "icc");
		PrefStore.setBlockMode(context, 2);
		ContactCache cache = ContactCache.getInstance(context);
		cache.lookup(FRIEND, ContactCache.MODE_CHECK);
		for (int i = 0; i < 100 && !(ContactCache.isLoaded() && cache.lookup(FRIEND, ContactCache.MODE_CHECK) == 1); i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}

		ring(FRIEND);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));

		ring(STRANGER);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
	}
}
