package com.sollatec.gamebox.sui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.sollatec.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogBuilderTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void buttonsCallTheirListeners() {
		final int[] clicked = { 0 };
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicked[0] = which;
			}
		};
		// A colour id as the second argument becomes the background; a style id the theme.
		AlertDialog dialog = new AlertDialogBuilder(activity, R.color.dialog_background).setTitle(R.string.sui_tips)
				.setMessage("Delete?").setPositiveButton(R.string.ok, ok).setNegativeButton(R.string.ok, null).show();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
		assertFalse(dialog.isShowing());

		AlertDialog styled = new AlertDialogBuilder(activity, R.style.sui_dialog_default_style_light).setMessage("x")
				.setPositiveButton(R.string.ok, null).hideButtons().show();
		assertTrue(styled.isShowing());
		assertEquals(View.GONE, styled.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void aDialogClickListenerHearsEachButtonWithTheDialogId() {
		final int[] heard = new int[2];
		DialogClickListener listener = new DialogClickListener() {
			@Override
			public void onPositiveClick(DialogInterface dialog, int which) {
				heard[0] = which;
			}

			@Override
			public void onNegativeClick(DialogInterface dialog, int which) {
				heard[1] = which;
			}

			@Override
			public void onNeutralClick(DialogInterface dialog, int which) {
			}
		};
		AlertDialog dialog = new AlertDialogBuilder(activity, listener, 7, R.layout.sui_alert_dialog_progress_h)
				.setTitle(R.string.sui_tips).setMessage("Update?").setNegativeButton(R.string.ok).setPositiveButton(R.string.ok).show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, heard[0]);
		assertEquals(7, heard[1]);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(7, heard[0]);
	}
}
