package com.evleza.ggvschlerapp;

import static com.evleza.ggvschlerapp.Screens.fillLogin;
import static com.evleza.ggvschlerapp.Screens.startApp;
import static com.evleza.ggvschlerapp.Screens.type;
import static org.junit.Assert.assertEquals;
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
    private static String text(Login login, int id)
    {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    private static String openedActivity(Login login)
    {
        Intent intent = shadowOf(login).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void studentOfTheChosenStufeLogsInAndIsRememberedAtTheNextStart()
    {
        Login login = fillLogin("Paul", "Schneider", "q1abc", "Q1");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Willkommen, Paul", ShadowToast.getTextOfLatestToast());
        assertEquals(NavMenue.class.getName(), openedActivity(login));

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
    public void wrongTokenIsRefused()
    {
        Login login = fillLogin("Max", "Mustermann", "ef999", "EF");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Falsche Anmeldedaten, überprüfe deine Eingabe!", ShadowToast.getTextOfLatestToast());
        assertNull(openedActivity(login));
        assertNull(openedActivity(startApp()));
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
        assertNull(ShadowToast.getLatestToast());
        assertNull(openedActivity(login));
    }

    @Test
    public void offlineLoginShowsTheInternetToast()
    {
        Login login = fillLogin("Max", "Mustermann", "ef123", "EF");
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
        for (String next : new String[] {"Q1", "Q2", "Lehrer", "EF"})
        {
            stufe.performClick();
            assertEquals(next, stufe.getText().toString());
        }
    }

    @Test
    public void changingVornameTokenOrStufeForgetsTheLoginButNachnameDoesNot()
    {
        int[] fields = {R.id.editTextName, R.id.editTextVorName, R.id.editTextPasswort, R.id.toggleButtonStufe};
        for (int field : fields)
        {
            fillLogin("Anna", "Schmidt", "l1234", "Lehrer").findViewById(R.id.buttonLogin).performClick();
            Login again = startApp();
            assertEquals(NavMenue.class.getName(), openedActivity(again));
            if (field == R.id.toggleButtonStufe)
            {
                again.findViewById(field).performClick();
            }
            else
            {
                type(again, field, "Neu");
            }
            String expected = field == R.id.editTextName ? NavMenue.class.getName() : null;
            assertEquals(expected, openedActivity(startApp()));
        }
    }
}
