/*
 * Robolectric tests of the consent and link items that every screen's options menu carries, plus
 * the level buttons of the three menu screens. Each MENUS row gives a screen's ids, its link
 * string, and the preferences file and key of its shown flag. The tests open each screen, choose
 * items through Screens.select and answer the dialog that appears. They check the value left in
 * StartAppSDK.userConsent, the stored flag and the view intents that get started. Robolectric
 * gives each test fresh preferences, but inside one test the stored flags carry over from screen
 * to screen.
 */
package com.eltara.mod_mermaid_mcpe;

import static com.eltara.mod_mermaid_mcpe.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consent and link items of every screen's menu, and the level menus. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Each screen's consent item, link item, agree and decline buttons, link string and preferences. */
    private static final Object[][] MENUS = {
            {MainActivity.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {AboutActivity.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {LauncherActivityOne.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {ChapterMenuActivity.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {LoadingActivity.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {LoadingScreenActivity.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {ProgressActivity.class, R.id.Fplx2a14l, R.id.zetwil5csfsjm8m, R.id.Faahg7omjxwle, R.id.J6qgbblcpc0a7fj65, R.string.K4ydwrfb2nrtsi, "br4sgsqut", "Otbpxpc3k0v"},
            {MenuActivity.class, R.id.menu_consent, R.id.menu_link, R.id.btn_consent_enable, R.id.btn_consent_disable, R.string.link_url, "br4sgsqut", "Otbpxpc3k0v"},
            {ImageLoadingActivity.class, R.id.menu_consent, R.id.menu_link, R.id.btn_consent_enable, R.id.btn_consent_disable, R.string.link_url, "br4sgsqut", "Otbpxpc3k0v"},
            {DualLoadingActivity.class, R.id.P7fieem4, R.id.Q5becejby7bz49kr, R.id.Cqkaslhgkryg43w, R.id.Xebusshwiorwwwk, R.string.C6t7x9377v2xl, "X8opw7u3gotfnjqa3", "infoirfkbfg"},
            {LoadingImageActivity.class, R.id.P7fieem4, R.id.Q5becejby7bz49kr, R.id.Cqkaslhgkryg43w, R.id.Xebusshwiorwwwk, R.string.C6t7x9377v2xl, "X8opw7u3gotfnjqa3", "infoirfkbfg"},
    };

    @Before
    public void setUp() {
        resetAds();
    }

    private static Activity open(Object[] row) {
        // MainActivity goes through startMain, which waits until consentInfo is set. Every other
        // screen starts at once with a null intent.
        return row[0] == MainActivity.class ? startMain() : start((Class<? extends Activity>) row[0], null);
    }

    private static boolean shown(Activity screen, Object[] row) {
        SharedPreferences prefs = screen.getSharedPreferences((String) row[6], Context.MODE_PRIVATE);
        // A missing key reads as false, so an unset flag and an explicit false look the same to
        // this check.
        return prefs.getBoolean((String) row[7], false);
    }

    /** Agree and decline pass true and false to the SDK, and either sets the shown flag. */
    private static void answer(Activity screen, Object[] row, Runnable openDialog) {
        // The consent dialog is opened twice, agreeing first and declining second. Row index 3
        // holds the agree button id and index 4 the decline button id.
        for (boolean agree : new boolean[]{true, false}) {
            openDialog.run();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById((Integer) row[agree ? 3 : 4]).performClick();
            // assertEquals here compares boxed Booleans. If the screen never passed a value,
            // userConsent stays null and fails for both answers.
            assertEquals(row[0] + " agree " + agree, agree, StartAppSDK.userConsent);
            assertFalse(dialog.isShowing());
        }
        // The flag is checked only after both answers, so this shows that one of them set it, not
        // which one.
        assertTrue(row[0] + " sets the shown flag", shown(screen, row));
    }

    @Test
    public void consentFromTheMainButtonAndEveryMenu() {
        MainActivity main = startMain();
        // MainActivity's own consent button is checked against row 0's preferences. The loop below
        // then opens a fresh MainActivity and answers again from its menu.
        answer(main, MENUS[0], () -> main.findViewById(R.id.So9yqamh).performClick());
        for (Object[] row : MENUS) {
            Activity screen = open(row);
            // Rows with the same file and key find the flag already set by earlier rows in this
            // test, so for them this check adds little.
            answer(screen, row, () -> select(screen, (Integer) row[1]));
        }
    }

    @Test
    public void linkFromTheMainButtonAndEveryMenu() {
        MainActivity main = startMain();
        main.findViewById(R.id.ip9kxzz6ngajarshf).performClick();
        // The main link button must open the same string as row 0's link item.
        assertView(main.getString(R.string.K4ydwrfb2nrtsi), nextStarted());
        for (Object[] row : MENUS) {
            Activity screen = open(row);
            select(screen, (Integer) row[2]);
            assertView(screen.getString((Integer) row[5]), nextStarted());
        }
    }

    @Test
    public void consentCancelledFromAMenuStoresNothing() {
        for (Object[] row : MENUS) {
            Activity screen = open(row);
            select(screen, (Integer) row[1]);
            // cancel() closes the dialog without clicking agree or decline. Idling lets any posted
            // cancel handling run before the checks.
            ShadowDialog.getLatestDialog().cancel();
            idle();
            // No answer is given anywhere in this test, so userConsent must still be the null that
            // resetAds left.
            assertNull(row[0] + " passes nothing", StartAppSDK.userConsent);
            assertFalse(row[0] + " leaves the flag unset", shown(screen, row));
        }
    }

    @Test
    public void levelButtonsStartLoadingWithSetLevelAndTitle() {
        // LauncherActivityOne and ChapterMenuActivity share these six button ids; MenuActivity has
        // its own set.
        int[] levels = {R.id.Uzcavsgwinuc, R.id.Mltryroqzdttzalf, R.id.Xkp2hzhnos7lwiz, R.id.B8pblna3s0qqdrgoc, R.id.Fxssytcbdgre1fc, R.id.wyxex42o};
        int[] menuLevels = {R.id.btn_level1, R.id.btn_level2, R.id.btn_level3, R.id.btn_level4, R.id.btn_level5, R.id.btn_level6};
        // Each menu row holds the screen, the expected first extra, its six buttons and the title
        // string resource. For example, ChapterMenuActivity's fourth button must send "3", "for",
        // "4" and its J8havdpoje string.
        Object[][] menus = {{LauncherActivityOne.class, "1", levels, R.string.Z01bpbw77vmxsq},
                {MenuActivity.class, "2", menuLevels, R.string.level_name},
                {ChapterMenuActivity.class, "3", levels, R.string.J8havdpoje}};
        for (Object[] menu : menus) {
            Activity screen = start((Class<? extends Activity>) menu[0], null);
            int[] buttons = (int[]) menu[2];
            for (int level = 1; level <= 6; level++) {
                // Buttons are indexed from zero, so level 1 clicks buttons[0].
                screen.findViewById(buttons[level - 1]).performClick();
                Intent intent = nextStarted();
                assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(menu[1], intent.getStringExtra("jdbrngklq"));
                assertEquals("for", intent.getStringExtra("Ch3vuuls1"));
                assertEquals(String.valueOf(level), intent.getStringExtra("eyib8qyomih1"));
                assertEquals(screen.getString((Integer) menu[3]), intent.getStringExtra("Y5meblmtwqqfrn6b"));
            }
        }
    }
}
