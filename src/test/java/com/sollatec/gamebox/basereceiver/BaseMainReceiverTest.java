package com.sollatec.gamebox.basereceiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMainReceiverTest {
	static final List<String> calls = new ArrayList<String>();

	public static class Pass extends ReceiverStage {
		@Override
		public boolean handle(Context context, Intent intent) {
			calls.add("pass");
			return true;
		}
	}

	public static class Stop extends ReceiverStage {
		@Override
		public boolean handle(Context context, Intent intent) {
			calls.add("stop");
			return false;
		}
	}

	public static class Never extends ReceiverStage {
		@Override
		public boolean handle(Context context, Intent intent) {
			calls.add("never");
			return true;
		}
	}

	static class Chain extends BaseMainReceiver {
		@Override
		public Class<?>[] getReceiverClasses() {
			return new Class<?>[] { Pass.class, Stop.class, Never.class };
		}

		@Override
		public IntentFilter getIntentFilter() {
			return null;
		}
	}

	@Test
	public void stagesRunInOrderUntilOneSaysNoAndOnlyOnceTheUpdateIsReady() {
		calls.clear();
		PrefStore.setUpdateReady(false);
		new Chain().onReceive(RuntimeEnvironment.getApplication(), new Intent("x"));
		assertEquals(0, calls.size());

		PrefStore.setUpdateReady(true);
		new Chain().onReceive(RuntimeEnvironment.getApplication(), new Intent("x"));
		assertEquals(Arrays.asList("pass", "stop"), calls);
	}
}
