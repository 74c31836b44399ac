/*
 * Robolectric tests of the Login screen. Screens helpers fill the fields and pick the Stufe, the
 * test presses Login, and it checks the toast and which activity was started. Several tests call
 * startApp again within one test, so what a successful login remembers carries over to the next
 * launch. Those later launches fill the fields and log in by themselves.
 */
package com.evleza.ggvschlerapp;

import static com.evleza.ggvschlerapp.Screens.fillLogin;
import static com.evleza.ggvschlerapp.Screens.startApp;
import static com.evleza.ggvschlerapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
    /**
     * The cast to TextView reads EditTexts and the Stufe Button alike, since both extend TextView.
     */
    private static String text(Login login, int id)
    {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    private static String openedActivity(Login login)
    {
        // Each call takes the next recorded start off the shadow's queue, so a second call sees
        // only later starts; null means nothing was started.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Presses Login: the FTP check runs off the UI thread, whose click returns at once, and its result comes later. */
    private static void pressLogin(Login login) throws InterruptedException
    {
        ShadowToast.reset();
        login.findViewById(R.id.buttonLogin).performClick();
        // A toast already present right after the click would mean the click handler waited for
        // the FTP result instead of returning.
        assertNull("the UI thread waited for the FTP check", ShadowToast.getLatestToast());
        // waitFor polls at most 200 times at 50 ms, about 10 seconds, and never fails itself; the
        // caller's assertions fail if no toast arrives.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void studentOfTheChosenStufeLogsInAndIsRememberedAtTheNextStart() throws Exception
    {
        Login login = fillLogin("Paul", "Schneider", "q1abc", "Q1");
        pressLogin(login);
        assertEquals("Willkommen, Paul", ShadowToast.getTextOfLatestToast());
        assertEquals(NavMenue.class.getName(), openedActivity(login));

        // Clears the first login's toast, so the welcome asserted below can only come from the
        // automatic login at the second start.
        ShadowToast.reset();
        Login next = startApp();
        assertEquals("Paul", text(next, R.id.editTextVorName));
        assertEquals("Schneider", text(next, R.id.editTextName));
        assertEquals("q1abc", text(next, R.id.editTextPasswort));
        assertEquals("Q1", text(next, R.id.toggleButtonStufe));
        assertEquals("Willkommen, Paul", ShadowToast.getTextOfLatestToast());
        assertEquals(NavMenue.class.getName(), openedActivity(next));
    }

    @Test
    public void wrongTokenIsRefused() throws Exception
    {
        Login login = fillLogin("Max", "Mustermann", "ef999", "EF");
        pressLogin(login);
        assertEquals("Falsche Anmeldedaten, überprüfe deine Eingabe!", ShadowToast.getTextOfLatestToast());
        assertNull(openedActivity(login));
        // A refused login leaves nothing remembered, so a fresh launch starts no activity.
        assertNull(openedActivity(startApp()));
    }

    @Test
    public void aTokenFileMissingOnTheServerFindsNoUserAndDoesNotCrash()
    {
        MyFTPClientFunctionsLogin ftpclient = new MyFTPClientFunctionsLogin();
        ftpclient.conectFTPserver("ftp.school.example");
        ftpclient.loginServer("<FTP_USERNAME>", "<FTP_PASSWORD>", "ftp.school.example");
        // A token file absent on the server yields false rather than an exception.
        assertFalse(ftpclient.checkIfUserExists("/Token/fehlt.txt", "Max", "Mustermann", "ef123"));
        ftpclient.ftpDisconnect();
    }

    @Test
    public void emptyVornameOrNachnameShowsItsErrorAndNothingElse()
    {
        Login login = fillLogin("", "Mustermann", "ef123", "EF");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Fügen Sie ihren Vornamen bitte ein!", ((EditText) login.findViewById(R.id.editTextVorName)).getError().toString());

        type(login, R.id.editTextVorName, "Max");
        type(login, R.id.editTextName, "");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Fügen Sie bitte ihren Nachnamen ein!", ((EditText) login.findViewById(R.id.editTextName)).getError().toString());
        // Neither a toast nor an activity start follows, so a field error stops the login before
        // the network check.
        assertNull(ShadowToast.getLatestToast());
        assertNull(openedActivity(login));
    }

    @Test
    public void offlineLoginShowsTheInternetToast()
    {
        Login login = fillLogin("Max", "Mustermann", "ef123", "EF");
        // With no active network info the app sees itself as offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Stelle sicher, dass du eine Internetverbindung hast!", ShadowToast.getTextOfLatestToast());
        assertNull(openedActivity(login));
    }

    @Test
    public void stufeButtonCyclesThroughEfQ1Q2LehrerAndBackToEf()
    {
        Button stufe = startApp().findViewById(R.id.toggleButtonStufe);
        assertEquals("EF", stufe.getText().toString());
        // Four clicks from EF wrap round to EF again.
        for (String next : new String[] {"Q1", "Q2", "Lehrer", "EF"})
        {
            stufe.performClick();
            assertEquals(next, stufe.getText().toString());
        }
    }

    @Test
    public void changingVornameTokenOrStufeForgetsTheLoginButNachnameDoesNot() throws Exception
    {
        int[] fields = {R.id.editTextName, R.id.editTextVorName, R.id.editTextPasswort, R.id.toggleButtonStufe};
        for (int field : fields)
        {
            // Each pass logs in again as the teacher, so every field is changed starting from a
            // freshly remembered login.
            pressLogin(fillLogin("Anna", "Schmidt", "l1234", "Lehrer"));
            Login again = startApp();
            assertEquals(NavMenue.class.getName(), openedActivity(again));
            if (field == R.id.toggleButtonStufe)
            {
                // One click moves the Stufe from Lehrer on to EF.
                again.findViewById(field).performClick();
            }
            else
            {
                type(again, field, "Neu");
            }
            // Only a changed Nachname keeps the automatic login: for editTextName the expected
            // start is NavMenue, for the other three it is null.
            String expected = field == R.id.editTextName ? NavMenue.class.getName() : null;
            // No Login is pressed after the change, so the edit itself has to forget the
            // remembered login before this launch.
            assertEquals(expected, openedActivity(startApp()));
        }
    }
}
