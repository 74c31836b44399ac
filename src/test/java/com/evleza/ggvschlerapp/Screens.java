package com.evleza.ggvschlerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens as a user reaches them; the FTP stand-in serves the sample files. */
final class Screens
{
    private Screens() {}

    /** The launcher activity of the manifest, started as Android starts it. */
    static Login startApp()
    {
        Application app = RuntimeEnvironment.getApplication();
        // forget what earlier screens started, so a test sees what this start does
        while (shadowOf(app).getNextStartedActivity() != null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Login.class, launch).setup().get();
    }

    /** Fills Login's fields and picks the Stufe, as a user does before pressing Login. */
    static Login fillLogin(String vorname, String nachname, String token, String stufe)
    {
        Login login = startApp();
        type(login, R.id.editTextVorName, vorname);
        type(login, R.id.editTextName, nachname);
        type(login, R.id.editTextPasswort, token);
        Button button = login.findViewById(R.id.toggleButtonStufe);
        while (!button.getText().toString().equals(stufe))
        {
            button.performClick();
        }
        return login;
    }

    /** Fills Login's fields and opens the main screen, as after a login. */
    static NavMenue mainScreen(String vorname, String nachname, String token, String stufe)
    {
        fillLogin(vorname, nachname, token, stufe);
        NavMenue menue = Robolectric.buildActivity(NavMenue.class).setup().get();
        idle();
        return menue;
    }

    static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The title that the activity's toolbar shows. */
    static String title(Activity activity)
    {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static void openDrawerItem(NavMenue menue, int id)
    {
        NavigationView navigationView = menue.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the UI thread run what background downloads post to it, until the check holds. */
    static void waitFor(java.util.function.BooleanSupplier check) throws InterruptedException
    {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            idle();
        }
    }
}
