/*
 * Robolectric tests of MainActivity, the launcher screen. They resolve the launcher entry from the
 * manifest and count the buttons it shows. Other tests cover the exit dialog shown when there is
 * no active network, and check which screen each main button opens. Every screen's back button
 * must finish its activity. Several steps wait until main.consentInfo becomes non-null, the field
 * that is set once the start-up status answer has been handled.
 */
package com.eltara.mod_mermaid_mcpe;

import static com.eltara.mod_mermaid_mcpe.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        resetAds();
    }

    /** The README's start command: the launcher screen, and the dialog that the status answer brings. */
    @Test
    public void startsFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the app's MAIN/LAUNCHER activity through the package manager built from the
        // manifest, rather than naming MainActivity directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);
        MainActivity main = (MainActivity) start(launcher, launch);
        List<String> buttons = labels(main.findViewById(android.R.id.content));
        System.out.println("MainActivity shows the buttons " + buttons);
        // The count comes from a recursive walk over the content view, so Buttons nested inside
        // layouts are counted too.
        assertEquals(7, buttons.size());
        waitFor(() -> main.consentInfo != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Status answer: consent info " + main.consentInfo + ", dialog "
                + (dialog == null || !dialog.isShowing() ? "none" : "shown: " + dialogText(dialog)));
        // Passes if the splash ad was configured or a dialog is showing. Both results are printed
        // above so the run shows which one happened.
        assertTrue(StartAppAd.splash != null || dialog.isShowing());
    }

    private static List<String> labels(View view) {
        List<String> labels = new ArrayList<>();
        for (Button button : buttons(view)) {
            labels.add(button.getText().toString());
        }
        return labels;
    }

    private static String dialogText(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without a message view gives just its button labels, such as "[OK]", with no
        // leading text.
        return (message == null ? "" : message.getText() + " ") + labels(dialog.getWindow().getDecorView());
    }

    @Test
    public void withoutNetworkTheExitDialogFinishesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaving no active network makes MainActivity take its exit-dialog path at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class, null);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(main.getString(R.string.Cvbcatinhh14ffgtl),
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the positive button posted, so the finish it triggers happens before the
        // check.
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void buttonsOpenTheScreensAndExitGoesBack() {
        MainActivity main = startMain();
        // buttons[i] must start screens[i]; the two arrays are read in parallel.
        int[] buttons = {R.id.Qaojjcwhdzzls, R.id.Zjekawlv7rb, R.id.F9flo5yn3zdli6, R.id.Cbhx5ztfu};
        Class<?>[] screens = {LauncherActivityOne.class, MenuActivity.class, ChapterMenuActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        main.findViewById(R.id.Rtuv5k1).performClick();
        assertTrue(main.isFinishing());

        // Each pair is a screen and the id of its back button. MenuActivity uses btn_back, and the
        // other three share one id.
        Object[][] backs = {{AboutActivity.class, R.id.bhe3pu7kaa}, {LauncherActivityOne.class, R.id.bhe3pu7kaa},
                {MenuActivity.class, R.id.btn_back}, {ChapterMenuActivity.class, R.id.bhe3pu7kaa}};
        for (Object[] back : backs) {
            Activity screen = start((Class<? extends Activity>) back[0], null);
            screen.findViewById((Integer) back[1]).performClick();
            assertTrue(back[0] + " leaves", screen.isFinishing());
        }
    }
}
