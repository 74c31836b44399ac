/*
 * Hosts a navigation drawer and swaps fragments in content_frame: timetable, substitution plan,
 * notice board and school website. onCreate restores three text fields (Name, VorName, Token) and
 * a toggle flag (Togeli) from a private SharedPreferences file. Every edit or click is written
 * back to that file, and then the views are hidden and the board is shown. The timetable and
 * substitution fragments are kept in fields and reused. The board and website fragments shown from
 * the menu are created anew on each selection. Two getters expose the preferences and the fragment
 * manager to other code.
 */
package com.evleza.ggvschlerapp;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

public class NavMenue extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private FragmentManager fragmentManager;
    /**
     * One instance per activity, reused on every selection of its menu item.
     */
    private Stundenplan stundenplan = new Stundenplan();
    private Vertretungsplan vertretungsplan = new Vertretungsplan();
    /**
     * Used only for the first board shown by onCreate; the menu entry creates a new one.
     */
    private Schwarzes_Brett schwarzesBrett = new Schwarzes_Brett();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_menue);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Schwarzes Brett");
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Looks up WhatsApp's launcher entry by package name; a null result means there is
                // nothing to start.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                // WhatsApp may not be installed
                if (launchIntent != null)
                {
                    startActivity(launchIntent);
                }
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as drawer listener keeps the toolbar icon in step with the
        // drawer; syncState then matches it to the current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Shared Preferences erzeugen
        final SharedPreferences sharedPreferences = getSharedPreferences("com.evleza.ggvschlerapp",MODE_PRIVATE);

        // Namen in gemeinsamen Preferences speichern
        final EditText name = (EditText)findViewById(R.id.editText);
        if (sharedPreferences.contains("Name"))
        {
            name.setText(sharedPreferences.getString("Name",""));
        }
        // The listener is added after setText, so restoring the saved value does not write it
        // back. Each keystroke afterwards commits the whole text synchronously.
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                sharedPreferences.edit().putString("Name",name.getText().toString()).commit();
                Log.i("Change", sharedPreferences.getString("Name",""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Vornamen in ShaedPreferences speicher
        final EditText vorName = (EditText)findViewById(R.id.editText3);
        if(sharedPreferences.contains("VorName"))
        {
            vorName.setText(sharedPreferences.getString("VorName",""));

        }
        // Same restore-then-save pattern as for Name, under the key VorName.
        vorName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                sharedPreferences.edit().putString("VorName",vorName.getText().toString()).commit();
                Log.i("Change", sharedPreferences.getString("VorName",""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        final EditText token = (EditText)findViewById(R.id.editText4);
        if (sharedPreferences.contains("Token"))
        {
            token.setText(sharedPreferences.getString("Token",""));
        }
        // Same pattern again under the key Token.
        token.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                sharedPreferences.edit().putString("Token",token.getText().toString()).commit();
                Log.i("Change", sharedPreferences.getString("Token",""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        final ToggleButton togeli = (ToggleButton)findViewById(R.id.toggleButton);
        // On first launch false is stored, so the key exists for the click handler below.
        if (sharedPreferences.contains("Togeli"))
        {
            if (sharedPreferences.getBoolean("Togeli", false))
            {
                togeli.setChecked(true);

            }
            else
            {
                togeli.setChecked(false);

            }
        }
        else
        {
            sharedPreferences.edit().putBoolean("Togeli" ,false).commit();
        }

        // Each click inverts the stored flag. If the stored value is true, geklickt becomes true
        // and false is written; otherwise true is written. Trace: stored false, so true is
        // written. The next click reads true and writes false.
        togeli.setOnClickListener(new View.OnClickListener() {
            private boolean geklickt = false;
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("Togeli",false))
                {
                    geklickt =true;
                }
                if(geklickt)
                {
                    sharedPreferences.edit().putBoolean("Togeli",false).commit();
                    Log.i("Togeli", String.valueOf(sharedPreferences.getBoolean("Togeli",false)));
                    geklickt=false;
                }
                else
                {
                    sharedPreferences.edit().putBoolean("Togeli",true).commit();
                    Log.i("Togeli", String.valueOf(sharedPreferences.getBoolean("Togeli",false)));
                    geklickt=true;
                }

            }
        });


        // Kept in the field so getMyFragmentManager returns it later.
        fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, schwarzesBrett).commit();
        // The four input views are hidden, but their saved values were already restored and are
        // still saved on change.
        togeli.setVisibility(View.GONE);
        name.setVisibility(View.GONE);
        vorName.setVisibility(View.GONE);
        token.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    // Statt onOptionsItemSelected
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Show the Fragment you choose.
        // If itemId is R.id.nav_...
        int id = item.getItemId();
        // The item id picks the fragment and title; an id matching no branch only closes the
        // drawer.
        fragmentManager = getFragmentManager();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Reads the first name from the hidden field, whose text came from preferences.
        EditText vorName = (EditText) findViewById(R.id.editText3);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton);

        if (id == R.id.nav_stundenplan_layout)
        {
            fragmentManager.beginTransaction().replace(R.id.content_frame, stundenplan).commit();
            // Unlike the other branches, this one leaves the toggle's visibility unchanged.
            toolbar.setTitle("Stundenplan: " + vorName.getText());
        }
        else if (id == R.id.nav_vertretungsplan_layout)
        {
            fragmentManager.beginTransaction().replace(R.id.content_frame, vertretungsplan).commit();
            toggleButton.setVisibility(View.GONE);
            toolbar.setTitle("Vertretungsplan");
        }
        else if (id == R.id.nav_schwarzes_Brett_layout)
        {
            fragmentManager.beginTransaction().replace(R.id.content_frame, new Schwarzes_Brett()).commit();
            toggleButton.setVisibility(View.GONE);
            toolbar.setTitle("Schwarzes Brett");
        }
        else if (id == R.id.nav_websigte_layout)
        {
            fragmentManager.beginTransaction().replace(R.id.content_frame, new Website()).commit();
            toggleButton.setVisibility(View.GONE);
            toolbar.setTitle("Schulwebsite");
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected.
        return true;
    }

    /**
     * Passes straight through to the activity's getSharedPreferences.
     */
    public SharedPreferences getSharedPrefernces(String s, int i) {
        return getSharedPreferences(s, i);
    }

    /**
     * Null until onCreate has run.
     */
    public FragmentManager getMyFragmentManager()
    {
        return fragmentManager;
    }
}
