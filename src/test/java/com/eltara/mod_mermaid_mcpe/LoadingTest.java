/*
 * Robolectric tests that walk the app's two loading chains. The level chain is LoadingActivity,
 * LoadingScreenActivity, ProgressActivity and ImageLoadingActivity; the item chain is
 * DualLoadingActivity and LoadingImageActivity. Each test builds the first intent with intent(),
 * clicks a screen's start button through runStages, and hands the intent that screen started to
 * follow(). follow() checks the intent's target and extras, then starts the next screen with it.
 * The ad fields in StartAppAd and StartAppSDK are static, so setUp clears them before every test.
 */
package com.eltara.mod_mermaid_mcpe;

import static com.eltara.mod_mermaid_mcpe.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level's loading screens, their rate prompt, and the item screens. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    /**
     * Extra names that intent() fills by position. For example, values "2", "for", "5", "Mermaid
     * skins" put "Mermaid skins" under the fourth key, and that value shows up as "Level: Mermaid
     * skins".
     */
    private static final String[] LEVEL_KEYS = {"jdbrngklq", "Ch3vuuls1", "eyib8qyomih1", "Y5meblmtwqqfrn6b"};
    private static final String[] ITEM_KEYS = {"cvfogssxgzm", "B1ocdialw0eaag", "J46jzroqrs", "Vgekigsup"};

    @Before
    public void setUp() {
        resetAds();
    }

    /**
     * Pairs keys[i] with values[i]. values needs at least keys.length entries or the loop throws
     * ArrayIndexOutOfBoundsException, and any extra values are ignored.
     */
    private static Intent intent(String[] keys, String... values) {
        Intent intent = new Intent();
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        return intent;
    }

    /**
     * Each key name doubles as the assertion message, so a failure names the extra that was
     * dropped or changed. The next screen is started with the intent the app built, not the test's
     * copy, so it sees exactly what the previous screen passed on.
     */
    private static <T extends Activity> T follow(Intent started, Class<T> screen, String[] keys, Intent extras) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        for (String key : keys) {
            assertEquals(key, extras.getStringExtra(key), started.getStringExtra(key));
        }
        return start(screen, started);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertImage(Activity screen, int id) {
        // The cast assumes the ImageView holds a BitmapDrawable. Any other drawable type fails
        // here with ClassCastException instead of the assertion message.
        BitmapDrawable image = (BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable();
        assertNotNull("the level image is loaded", image.getBitmap());
    }

    /**
     * Start runs both stages and reveals the next button, which resets the screen and returns the
     * intent it started.
     */
    private static Intent runStages(Activity screen, int start, int bar, int percent, int secondBar, int secondPercent, int next) {
        View startButton = screen.findViewById(start);
        // Before the click, the next button and the second bar must still be hidden; this is what
        // proves that clicking start reveals them.
        assertFalse(visible(screen, next));
        assertFalse(visible(screen, secondBar));
        startButton.performClick();
        // The start button is expected to stay disabled while the stages run, and to be enabled
        // again only after next is clicked.
        assertFalse(startButton.isEnabled());
        // The stages finish through work posted to the main looper, so waitFor keeps idling that
        // looper until the next button appears.
        waitFor(() -> visible(screen, next));
        assertEquals(100, ((ProgressBar) screen.findViewById(bar)).getProgress());
        assertEquals(100, ((ProgressBar) screen.findViewById(secondBar)).getProgress());
        assertEquals("100% OK", text(screen, percent));
        assertEquals("100% OK", text(screen, secondPercent));
        screen.findViewById(next).performClick();
        assertTrue(startButton.isEnabled());
        // After next is clicked, all five progress views must be hidden again, leaving the screen
        // in its starting state.
        for (int id : new int[]{next, bar, percent, secondBar, secondPercent}) {
            assertFalse(visible(screen, id));
        }
        // nextStarted pops the shadow application's queue, so each started intent can be read only
        // once.
        return nextStarted();
    }

    /**
     * All four level screens share these bar, percent and next ids, so only the start button id
     * differs between them.
     */
    private static Intent runLevelStages(Activity screen, int start) {
        return runStages(screen, start, R.id.hyawonmb0qr4dqati, R.id.xgbhlfks3, R.id.Rbx0f6teop0td0ew9,
                R.id.ymhhv5gppyt, R.id.tmvnyudmbhsigjr8);
    }

    @Test
    public void levelRunsThroughAllLoadingScreens() {
        Intent level = intent(LEVEL_KEYS, "2", "for", "5", "Mermaid skins");
        LoadingActivity loading = start(LoadingActivity.class, level);
        assertImage(loading, R.id.ugikp9l7didq0qe);
        assertEquals("Level: Mermaid skins", text(loading, R.id.Phcyysqlxgmnxzn3o));
        // resetAds set this flag to false, so it is true here only if starting LoadingActivity
        // switched it on.
        assertTrue(StartAppAd.autoInterstitialEnabled);

        LoadingScreenActivity loadingScreen = follow(runLevelStages(loading, R.id.wwcugzdnxkt),
                LoadingScreenActivity.class, LEVEL_KEYS, level);
        assertImage(loadingScreen, R.id.ugikp9l7didq0qe);
        ProgressActivity progress = follow(runLevelStages(loadingScreen, R.id.shamy7y4par),
                ProgressActivity.class, LEVEL_KEYS, level);
        assertImage(progress, R.id.ugikp9l7didq0qe);
        ImageLoadingActivity imageLoading = follow(runLevelStages(progress, R.id.qpbghet),
                ImageLoadingActivity.class, LEVEL_KEYS, level);
        // ImageLoadingActivity shows the level image under its own id, not the one the first three
        // screens share.
        assertImage(imageLoading, R.id.image_view);

        // This last screen has no start button and runs by itself, ending by revealing its back
        // button.
        waitFor(() -> visible(imageLoading, R.id.btn_back));
        assertEquals("100% OK", text(imageLoading, R.id.progress_text));
        assertTrue(visible(imageLoading, R.id.description_text));
        assertEquals("Done: Mermaid skins is installed.", text(imageLoading, R.id.description_text));
        imageLoading.findViewById(R.id.btn_back).performClick();
        assertTrue(imageLoading.isFinishing());
    }

    @Test
    public void rateDialogShowsOnceAndOpensTheStorePage() {
        Intent level = intent(LEVEL_KEYS, "1", "for", "1", "Mermaid tails");
        LoadingActivity first = start(LoadingActivity.class, level);
        DialogFragment rate = (DialogFragment) first.getFragmentManager().findFragmentByTag("custom-dialog");
        assertTrue(rate.getDialog().isShowing());
        // In the rate dialog only the rate control is a Button, so index 0 of the layout-order
        // list is the rate button.
        buttons(rate.getDialog().getWindow().getDecorView()).get(0).performClick();
        assertView("market://details?id=com.eltara.mod_mermaid_mcpe", nextStarted());

        // This second start happens in the same test as the first, and it must not add the tagged
        // dialog again.
        LoadingActivity second = start(LoadingActivity.class, level);
        assertNull(second.getFragmentManager().findFragmentByTag("custom-dialog"));
    }

    @Test
    public void itemScreensRunAndGoBack() {
        Intent item = intent(ITEM_KEYS, "p", "c", "7", "Shell");
        DualLoadingActivity dual = start(DualLoadingActivity.class, item);
        assertEquals("Item: Shell", text(dual, R.id.Xofnjjhsl3));
        // DualLoadingActivity has its own set of ids. Its percent id, Xo488uao8w, is checked again
        // on LoadingImageActivity.
        Intent next = runStages(dual, R.id.lx2kp8ddsa, R.id.Uaiv0gnbpel5, R.id.Xo488uao8w, R.id.lixgstz,
                R.id.Dbcph69g, R.id.Sbythuybc);
        LoadingImageActivity loadingImage = follow(next, LoadingImageActivity.class, ITEM_KEYS, item);
        // Like ImageLoadingActivity, LoadingImageActivity needs no click; the test waits until its
        // finishing button shows.
        waitFor(() -> visible(loadingImage, R.id.pzxvqnedbgpv));
        assertEquals("100% OK", text(loadingImage, R.id.Xo488uao8w));
        assertEquals("Done: Shell is installed.", text(loadingImage, R.id.nrreuxoj4efg));
        loadingImage.findViewById(R.id.pzxvqnedbgpv).performClick();
        assertTrue(loadingImage.isFinishing());
    }
}
