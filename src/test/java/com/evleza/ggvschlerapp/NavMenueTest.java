/*
 * Robolectric tests of the main screen NavMenue. They cover the board it opens on, the offline
 * toast, the login data handed on to hidden fields, drawer navigation with toolbar titles, Back
 * closing the drawer, and the floating button. Most tests reach the screen through mainScreen,
 * which fills Login first so NavMenue finds that data. Board downloads run off the UI thread, so
 * the tests poll the main looper until the loading panel is gone.
 */
package com.evleza.ggvschlerapp;

import static com.evleza.ggvschlerapp.Screens.mainScreen;
import static com.evleza.ggvschlerapp.Screens.openDrawerItem;
import static com.evleza.ggvschlerapp.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavMenueTest
{
    /**
     * Returns whatever fragment the last drawer action placed in content_frame.
     */
    private static Fragment shown(NavMenue menue)
    {
        return menue.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void opensOnTheSchwarzesBrettWithAdminNotesFirstOnRedCards() throws Exception
    {
        NavMenue menue = mainScreen("Max", "Mustermann", "ef123", "EF");
        assertEquals("Schwarzes Brett", title(menue));
        assertTrue(shown(menue) instanceof Schwarzes_Brett);
        // the board downloads off the UI thread; the sample file has an empty line between two notes
        Screens.waitFor(() -> menue.findViewById(R.id.loadingPanelBrett).getVisibility() == View.GONE);
        // waitFor never fails itself, so this assertion catches a board that did not finish
        // loading in time.
        assertEquals(View.GONE, menue.findViewById(R.id.loadingPanelBrett).getVisibility());

        RecyclerView list = menue.findViewById(R.id.my_recycler_view_brett);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The two Admin notes lead the list, ahead of the other publishers, and each title starts
        // with a space.
        String[][] expected = {
                {" Unterrichtsausfall", "Herausgeber: Admin", "Am Freitag fällt nach der 6. Stunde der Unterricht aus."},
                {" Sporthalle", "Herausgeber: Admin", "Die Öffnungszeiten der Halle ändern sich: Übungsleiter melden sich im Sekretariat, Änderungen folgen."},
                {" Schülerzeitung", "Herausgeber: SV", "Die neue Ausgabe liegt ab Montag im Foyer aus. Beiträge bitte bis Freitag abgeben."},
                {" Theater-AG", "Herausgeber: Frau Schmidt", "Die Proben finden in der großen Pause in der Aula statt."}};
        assertEquals(expected.length, adapter.getItemCount());
        for (int i = 0; i < expected.length; i++)
        {
            // View type 0 is created and bound directly, without layout, so each card's views can
            // be read at any position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            CardView card = (CardView) holder.itemView;
            TextView titel = card.findViewById(R.id.titel);
            assertEquals(expected[i][0], titel.getText().toString());
            assertEquals(expected[i][1], ((TextView) card.findViewById(R.id.herausgeber)).getText().toString());
            assertEquals(expected[i][2], ((TextView) card.findViewById(R.id.inhalt)).getText().toString());
            // Only the first two cards are Admin notes: i = 1 must be red with a white title, i =
            // 2 the #FFC107 card with a non-white title.
            boolean admin = i < 2;
            assertEquals(admin ? Color.RED : Color.parseColor("#FFC107"), card.getCardBackgroundColor().getDefaultColor());
            assertEquals(admin, titel.getCurrentTextColor() == Color.WHITE);
        }
    }

    @Test
    public void aBoardFileMissingOnTheServerReadsAsNoNotesAndDoesNotCrash()
    {
        MyFTPClientFunctionsSchwarzesBrett ftpClient = new MyFTPClientFunctionsSchwarzesBrett();
        ftpClient.conectFTPserver("ftp.schule.example");
        ftpClient.loginServer("USERNAME", "PASSWORD", "ftp.schule.example");
        ftpClient.readFromLink("/SchwarzesBrett/fehlt.txt");
        // A board file absent on the server reads as an empty array rather than throwing.
        assertEquals(0, ftpClient.getWebContent().length);
        ftpClient.ftpDisconnect();
    }

    @Test
    public void schwarzesBrettOfflineShowsTheInternetToast()
    {
        Context app = RuntimeEnvironment.getApplication();
        // The network is cut on the application before the activity exists, so NavMenue's first
        // load already sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built directly, without Login, and set up through create, start and resume.
        NavMenue menue = Robolectric.buildActivity(NavMenue.class).setup().get();
        // Runs the tasks posted to the main looper, so the offline toast is shown before it is
        // asserted.
        Screens.idle();
        assertEquals("Stelle sicher, dass du eine Internetverbindung hast!", ShadowToast.getTextOfLatestToast());
        // When offline, no adapter is ever set on the board list.
        assertNull(((RecyclerView) menue.findViewById(R.id.my_recycler_view_brett)).getAdapter());
    }

    @Test
    public void loginDataReachesTheHiddenFieldsThatTheStundenplanReads()
    {
        NavMenue menue = mainScreen("Max", "Mustermann", "ef123", "EF");
        // The hidden fields hold Nachname, Vorname and token in editText, editText3 and editText4.
        assertEquals("Mustermann", ((EditText) menue.findViewById(R.id.editText)).getText().toString());
        assertEquals("Max", ((EditText) menue.findViewById(R.id.editText3)).getText().toString());
        assertEquals("ef123", ((EditText) menue.findViewById(R.id.editText4)).getText().toString());
    }

    @Test
    public void drawerShowsEachScreenWithItsTitleAndBackClosesTheDrawer()
    {
        NavMenue menue = mainScreen("Max", "Mustermann", "ef123", "EF");
        openDrawerItem(menue, R.id.nav_stundenplan_layout);
        assertTrue(shown(menue) instanceof Stundenplan);
        assertEquals("Stundenplan: Max", title(menue));

        openDrawerItem(menue, R.id.nav_vertretungsplan_layout);
        assertTrue(shown(menue) instanceof Vertretungsplan);
        // Only the prefix is checked, because the rest of the title depends on the filter the plan
        // remembers.
        assertTrue(title(menue).startsWith("Vertretungsplan"));

        openDrawerItem(menue, R.id.nav_websigte_layout);
        assertTrue(shown(menue) instanceof Website);
        assertEquals("Schulwebsite", title(menue));
        WebView webView = menue.findViewById(R.id.webView);
        // The shadow records the URL the Website fragment passed to loadUrl.
        assertEquals("https://www.school.example/", shadowOf(webView).getLastLoadedUrl());

        openDrawerItem(menue, R.id.nav_schwarzes_Brett_layout);
        assertTrue(shown(menue) instanceof Schwarzes_Brett);
        assertEquals("Schwarzes Brett", title(menue));

        DrawerLayout drawer = menue.findViewById(R.id.drawer_layout);
        // With animation off, the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, Back has to close the drawer and must not finish the activity.
        menue.onBackPressed();
        // the drawer slides shut frame by frame, as the device draws it
        View screen = menue.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms give about 960 ms of main-looper time, and the drawer advances its
        // closing on each draw.
        for (int frame = 0; frame < 60; frame++)
        {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(menue.isFinishing());
    }

    @Test
    public void floatingButtonStartsWhatsAppOnlyWhereItIsInstalled()
    {
        NavMenue menue = mainScreen("Max", "Mustermann", "ef123", "EF");
        View fab = menue.findViewById(R.id.fab);
        fab.performClick();
        // While no app is installed under that package, the click starts nothing.
        assertNull(shadowOf(menue).getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(menue.getPackageManager());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        packages.addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter makes the package manager return a launch intent for the
        // registered activity.
        packages.addIntentFilterForActivity(whatsApp, launcher);
        fab.performClick();
        assertEquals(whatsApp, shadowOf(menue).getNextStartedActivity().getComponent());
    }
}
