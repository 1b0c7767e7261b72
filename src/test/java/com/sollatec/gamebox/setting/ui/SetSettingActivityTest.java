package com.sollatec.gamebox.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.floatWindows.AppLauncher;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings turns a game's float icon off and on; the speed-up list adds a game to memory clean. */
@RunWith(RobolectricTestRunner.class)
public class SetSettingActivityTest {

    private static int addGame(String pkg) {
        GameManager.addGame(new AppEntry(pkg, "Dragon"));
        for (int i = 0; i < GameManager.copyGames().size(); i++) {
            if (pkg.equals(GameManager.copyGames().get(i).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void checkboxTogglesTheGamesFloatIcon() {
        int pos = addGame("com.h8.float.game");
        SetSettingActivity activity = Robolectric.buildActivity(SetSettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.set_setting_list_view);
        View row = list.getAdapter().getView(pos, null, list);
        assertTrue(((CheckBox) row.findViewById(R.id.check_box)).isChecked());

        list.performItemClick(row, pos, pos);
        assertFalse(((CheckBox) row.findViewById(R.id.check_box)).isChecked());
        assertFalse(PrefStore.getFlagValue("com.h8.float.game", true));
        list.performItemClick(row, pos, pos);
        assertTrue(PrefStore.getFlagValue("com.h8.float.game", true));
    }

    @Test
    public void speedListAddsAndRemovesTheGame() {
        int pos = addGame("com.h8.speed.game");
        SetSpeedActivity activity = Robolectric.buildActivity(SetSpeedActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.set_setting_list_view);
        View row = list.getAdapter().getView(pos, null, list);
        assertEquals("Dragon", ((android.widget.TextView) row.findViewById(R.id.sp_c_s_app_name)).getText().toString());

        boolean before = AppLauncher.isSpeedApp("com.h8.speed.game");
        assertEquals(before, ((CheckBox) row.findViewById(R.id.sp_c_s_app_checkbox)).isChecked());
        // the check box shows its state: checked and unchecked draw different images
        Drawable shown = ((CheckBox) row.findViewById(R.id.sp_c_s_app_checkbox)).getButtonDrawable().getCurrent();
        list.performItemClick(row, pos, pos);
        assertEquals(!before, AppLauncher.isSpeedApp("com.h8.speed.game"));
        assertEquals(!before, ((CheckBox) row.findViewById(R.id.sp_c_s_app_checkbox)).isChecked());
        assertNotSame(shown, ((CheckBox) row.findViewById(R.id.sp_c_s_app_checkbox)).getButtonDrawable().getCurrent());
        list.performItemClick(row, pos, pos);
        assertEquals(before, AppLauncher.isSpeedApp("com.h8.speed.game"));
    }
}
