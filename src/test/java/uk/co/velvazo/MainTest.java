/*
 * Tests the main screen of a signed-in user: menu taps load pages into the WebView and set the
 * title, badges show the server's counts, the last row signs out, and expired sessions sign in
 * again. signedIn resets MainActivity's static selection and counters and seeds valid credentials,
 * so that open() builds the screen with nothing left over from earlier tests. tap clicks a menu
 * row and idles so that any request it starts finishes.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.MainActivity;

/** The main screen's menu, pages and badges, session renewal and sign out. */
public class MainTest extends BackendTest {

    private String baseUrl;

    @Before
    public void signedIn() {
        // These values are static on MainActivity and outlive each activity, so they are reset
        // before every test.
        MainActivity.setSelectedPosition(0);
        MainActivity.setMessagesCount("");
        MainActivity.setFilesCount("");
        // 3 messages and 5 files, which the badge test expects on rows 1 and 2.
        backend.addUser("ann@example.com", "secret", 3, 5);
        prefs().edit().putString("email", "ann@example.com").putString("password", "secret")
                .putBoolean("is_authorized", true).putLong("session_timeout", System.currentTimeMillis() + 60000).commit();
        // Kept so expected page URLs can be built from the server's base, for example base plus
        // "home/".
        baseUrl = prefs().getString("base_url", null);
    }

    private static MainActivity open() {
        // setup runs the full lifecycle and idle delivers the requests it started, such as the
        // counts and the first page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void tap(MainActivity main, int position) {
        ListView menu = MainActivity.getMenuListView(main);
        // Clicks the row's child view, so the row must already be laid out.
        menu.performItemClick(menu.getChildAt(position), position, position);
        idle();
    }

    private static String started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String badge(MainActivity main, int position) {
        // Reads the notice text inside a menu row; an empty string means no badge.
        return ((TextView) MainActivity.getMenuListView(main).getChildAt(position).findViewById(R.id.notice_text)).getText().toString();
    }

    @Test
    public void menuTapLoadsThePageSetsTheTitleAndClosesTheMenu() {
        MainActivity main = open();
        assertEquals(baseUrl + "home/", shadowOf(MainActivity.getWebView(main)).getLastLoadedUrl());
        // Opening without animation leaves the drawer open at once, so closing it can be checked
        // later.
        MainActivity.getSlideMenu(main).toggle(false);

        assertTrue(MainActivity.getSlideMenu(main).isDrawerOpen(GravityCompat.START));

        tap(main, 3);
        // Twenty steps of 50 ms give the drawer one second of simulated time to finish closing.
        for (int frame = 0; frame < 20; frame++) { // the drawer slides as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            MainActivity.getSlideMenu(main).computeScroll();
        }

        // Row 3 loads "orders/" under the base URL and sets the title to match.
        assertEquals(baseUrl + "orders/", shadowOf(MainActivity.getWebView(main)).getLastLoadedUrl());
        assertEquals("Orders", ((TextView) MainActivity.getActionBarView(main).findViewById(R.id.page_title)).getText().toString());
        assertFalse(MainActivity.getSlideMenu(main).isDrawerOpen(GravityCompat.START));
        assertTrue(AppStartTest.logged("Tracker", "category=Menu action"));
        assertTrue(AppStartTest.logged("Localytics", "Orders tapped"));
    }

    @Test
    public void messagesAndFilesRowsShowTheServersCounts() {
        MainActivity main = open();

        assertEquals("3", badge(main, 1));
        assertEquals("5", badge(main, 2));
        // The first row carries no count.
        assertEquals("", badge(main, 0));
    }

    @Test
    public void offlineMenuTapAlertsInstead() {
        MainActivity main = open();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline after the screen has loaded means only the tap itself meets the missing
        // network.
        shadowOf(manager).setActiveNetworkInfo(null);

        tap(main, 3);

        assertEquals(main.getString(R.string.no_network_alert), alertMessage());
        // The page stays at home, so an offline tap loads nothing.
        assertEquals(baseUrl + "home/", shadowOf(MainActivity.getWebView(main)).getLastLoadedUrl());
    }

    @Test
    public void lastItemSignsOut() {
        MainActivity main = open();

        // The last row is sign out, whatever the list's length.
        tap(main, MainActivity.getMenuItems(main).size() - 1);

        // Signing out clears the authorised flag and returns to the login screen.
        assertFalse(prefs().getBoolean("is_authorized", true));
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void refusedSignOutShowsTheServersMessages() {
        MainActivity main = open();
        // An e-mail the server does not know makes it refuse the sign-out.
        prefs().edit().putString("email", "bob@example.com").commit();

        tap(main, MainActivity.getMenuItems(main).size() - 1);

        // The refusal's messages are shown as raw JSON array text.
        assertEquals("[\"Unknown user.\"]", alertMessage());
        // The flag stays set, so a refused sign-out leaves the user signed in.
        assertTrue(prefs().getBoolean("is_authorized", false));
    }

    @Test
    public void expiredSessionSignsInAgainAndARefusalOpensLogin() {
        // A timeout of 1 ms after the epoch has long passed, so opening the screen signs in again
        // and stores a later timeout.
        prefs().edit().putLong("session_timeout", 1).commit();
        open();
        assertTrue(prefs().getLong("session_timeout", 0) > System.currentTimeMillis());

        // With a changed password the new sign-in fails, so the screen hands over to
        // LoginActivity.
        prefs().edit().putLong("session_timeout", 1).putString("password", "changed").commit();
        MainActivity main = open();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void pageClientSendsMailtoLinksToEmailAndTracksPayments() {
        MainActivity main = open();
        WebView web = MainActivity.getWebView(main);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A mailto link is handled by the app instead of the WebView: it becomes a send intent
        // carrying the address and the subject from the query.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com?subject=Hi"));
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("help@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // A page start on the payment host logs a tracker action and shows the progress bar, and
        // the page finishing hides it again.
        client.onPageStarted(web, "https://www.paypal.com/checkout", null);
        assertTrue(AppStartTest.logged("Tracker", "action=PayPal"));
        assertEquals(View.VISIBLE, MainActivity.getProgressBar(main).getVisibility());
        client.onPageFinished(web, "https://www.paypal.com/checkout");
        assertEquals(View.GONE, MainActivity.getProgressBar(main).getVisibility());
    }
}
