/*
 * Robolectric tests of MainActivity's start-up status check. A separate local process answers on
 * port 8765 from a text file. startServer launches that process once for the whole class and waits
 * until the port accepts connections. Each test rewrites the file with answer() before starting
 * MainActivity, because the server rereads the file per request. The tests then check consentInfo,
 * the consent dialog, the ad settings and whether a store redirect dialog appears.
 */
package com.eltara.mod_mermaid_mcpe;

import static com.eltara.mod_mermaid_mcpe.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** MainActivity's start-up status check against the status server's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class StatusServerTest {

    /**
     * Equal to the app's package name, so answers written under this id are the ones the app asks
     * for.
     */
    private static final String APP_ID = "com.eltara.mod_mermaid_mcpe";
    private static File data;
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        data = File.createTempFile("status", ".txt");
        // Fills the file before the server starts, with an entry for a different id.
        answer("other.app", "3");
        String java = System.getProperty("java.home") + "/bin/java";
        // java run on a .java path compiles and runs that single source file. Its arguments are
        // the port and the data file. Standard output is discarded, while errors go to the test's
        // own output.
        server = new ProcessBuilder(java, "stubs/server/StatusServer.java", "8765", data.getPath())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Polls a connection for up to 60 seconds. Each failed attempt asserts that the deadline
        // has not passed and that the process is still alive, so a crashed server fails at once
        // instead of after the full wait.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                // A successful connect means the server is listening. The try-with-resources
                // closes the probe socket on return.
                return;
            } catch (Exception notYet) {
                assertTrue("status server started", System.currentTimeMillis() < end && server.isAlive());
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        data.delete();
    }

    /** The server reads its file for each request. */
    private static void answer(String id, String... lines) throws Exception {
        // The whole file is replaced. For example, answer("other.app", "3") writes
        // "[other.app]\n3\n".
        Files.write(data.toPath(), ("[" + id + "]\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() {
        resetAds();
    }

    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains the agree button counts. A redirect dialog, a closed
        // dialog or no dialog all give null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.Faahg7omjxwle) != null ? dialog : null;
    }

    private static void waitForRedirectDialog() {
        // Moves the main looper's clock forward 291 ms, which runs any delayed posts due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(291));
    }

    @Test
    public void code3AsksConsentThenShowsTheRedirectDialog() throws Exception {
        // Reading from the checks below: the second line becomes consentInfo, and the last three
        // lines become the redirect dialog's title, message and store URL.
        answer(APP_ID, "3", "1:DE", "0", "New version", "Get it in the store.", "market://details?id=" + APP_ID);
        MainActivity main = startMain();
        assertEquals("1:DE", main.consentInfo);
        consentDialog().findViewById(R.id.Faahg7omjxwle).performClick();
        assertEquals(Boolean.TRUE, StartAppSDK.userConsent);
        assertEquals(SplashConfig.Theme.DEEP_BLUE, StartAppAd.splash.theme);
        assertEquals(47, StartAppAd.autoInterstitialPreferences.secondsBetweenAds);
        // Accepting consent configures the splash theme and the interstitial interval, but must
        // leave auto interstitials off.
        assertFalse(StartAppAd.autoInterstitialEnabled);

        waitForRedirectDialog();
        AlertDialog redirect = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(redirect.isShowing());
        assertEquals("New version", ((TextView) redirect.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Get it in the store.", ((TextView) redirect.findViewById(android.R.id.message)).getText().toString());
        redirect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertView("market://details?id=" + APP_ID, nextStarted());
    }

    @Test
    public void unknownIdFallsBackToTheLocale() throws Exception {
        answer("other.app", "3", "1:DE", "0", "New version", "Get it in the store.", "market://details?id=" + APP_ID);
        MainActivity main = startMain();
        // No entry for APP_ID exists, so consentInfo comes from the device locale. This test sets
        // none, and the result is "0:US".
        assertEquals("0:US", main.consentInfo);
        waitForRedirectDialog();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(StartAppSDK.userConsent);
        assertNotNull(StartAppAd.splash);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void localeInTheEuAsksConsentOnce() throws Exception {
        answer("other.app", "3");
        startMain();
        consentDialog().findViewById(R.id.J6qgbblcpc0a7fj65).performClick();
        assertEquals(Boolean.FALSE, StartAppSDK.userConsent);
        assertNotNull(StartAppAd.splash);

        // Only the ad fields are reset. The preferences written by the decline survive into the
        // second start within this test, and that start shows no consent dialog.
        resetAds();
        MainActivity again = startMain();
        assertEquals("1:DE", again.consentInfo);
        assertNull(consentDialog());
        assertNotNull(StartAppAd.splash);
    }

    @Test
    public void onlyCode3WithAMarketRedirectShowsTheDialog() throws Exception {
        // The first answer has code 3 but an https link; the second has a market link but code 0.
        // Neither may produce a dialog.
        String[][] answers = {{"3", "0:US", "0", "New version", "Get it.", "https://example.org/"},
                {"0", "0:US", "0", "New version", "Get it.", "market://details?id=" + APP_ID}};
        for (String[] lines : answers) {
            answer(APP_ID, lines);
            MainActivity main = startMain();
            waitForRedirectDialog();
            assertEquals("0:US", main.consentInfo);
            assertNotNull(StartAppAd.splash);
            // The message lines[0] tells which code failed.
            assertNull(lines[0], ShadowDialog.getLatestDialog());
        }
    }
}
