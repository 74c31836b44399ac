/*
 * Login screen that keeps last name, first name, token and level (Stufe) in the app's private
 * SharedPreferences and checks them against a token file on an FTP server before opening NavMenue.
 * Each field is restored from preferences at start and written back on every edit; edits to first
 * name, token or level clear the stored "Login" flag. If that flag is still true at startup,
 * NavMenue opens at once. Otherwise the login button validates the names, getFtpDone runs the
 * server check on a worker thread, and a callback on the UI thread reads the result from the
 * verified field.
 */
package com.evleza.ggvschlerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Login extends AppCompatActivity {


    private String server = "ftp.school.example";
    private String username = "<FTP_USERNAME>";
    private String password = "<FTP_PASSWORD>";
    /**
     * Default path, replaced in getFtpDone with the file for the selected level before each check.
     */
    private String pfad = "/Token/EFTokens.txt";
    /**
     * Written by the worker thread in getFtpDone and read by the callback that runOnUiThread posts
     * after the write.
     */
    private boolean verified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupListeners();
    }

    private void setupListeners() {
        // One preferences file is shared by all listeners. commit() writes synchronously, so a
        // read later in the same listener sees the new value.
        final SharedPreferences sharedPreferences = getApplication().getSharedPreferences("com.evleza.ggvschlerapp", Context.MODE_PRIVATE);


        final EditText name = (EditText) findViewById(R.id.editTextName);
        // Restoring the text before the watcher is attached keeps the restore from firing
        // afterTextChanged.
        if(sharedPreferences.contains("Name"))name.setText(sharedPreferences.getString("Name",""));
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                sharedPreferences.edit().putString("Name",name.getText().toString()).commit();
                Log.i("Change",sharedPreferences.getString("Name",""));
            }
        });

        final EditText vorName = (EditText) findViewById(R.id.editTextVorName);
        // Attaching the watcher after the restore also keeps the restore from clearing the Login
        // flag, which the auto-login check below reads.
        if(sharedPreferences.contains("VorName"))vorName.setText(sharedPreferences.getString("VorName",""));
        vorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                sharedPreferences.edit().putString("VorName",vorName.getText().toString()).commit();
                Log.i("Change",sharedPreferences.getString("VorName",""));
                // A changed first name must be verified again before the screen is skipped.
                sharedPreferences.edit().putBoolean("Login", false).commit();
            }
        });

        final EditText token = (EditText) findViewById(R.id.editTextPasswort);
        if(sharedPreferences.contains("Token"))token.setText(sharedPreferences.getString("Token",""));
        token.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                sharedPreferences.edit().putString("Token",token.getText().toString()).commit();
                Log.i("Change","Token");
               sharedPreferences.edit().putBoolean("Login", false).commit();
            }
        });




        final Button togeli = (Button) findViewById(R.id.toggleButtonStufe);
        // Only EF, Q1, Q2 and Lehrer are shown on the button. Any other stored value leaves the
        // button text as the layout set it and leaves preferences untouched.
        if(sharedPreferences.contains("Stufe")){
            if(sharedPreferences.getString("Stufe","EF").equals("Q1")){
                setTogeli("Q1");
            }else{
                if(sharedPreferences.getString("Stufe","EF").equals("EF")){
                    setTogeli("EF");
                }else{
                    if(sharedPreferences.getString("Stufe","EF").equals("Lehrer"))setTogeli("Lehrer");
                    else{
                        if(sharedPreferences.getString("Stufe","EF").equals("Q2"))setTogeli("Q2");
                    }
                }
            }
        }else{
            // First start: the level defaults to EF and is stored, so later reads find it.
            sharedPreferences.edit().putString("Stufe","EF").commit();
            setTogeli("EF");
        }
        // Cycles through EF -> Q1 -> Q2 -> Lehrer -> EF
        togeli.setOnClickListener(new View.OnClickListener() {
            // Keeps its last value when the stored level is none of the four, so a click then
            // shows and stores that value, which starts as EF.
            private String auswahl = "EF";

            @Override
            public void onClick(View view) {
                // Any level change forces a fresh server check.
                sharedPreferences.edit().putBoolean("Login", false).commit();

                if(sharedPreferences.getString("Stufe","EF").equals("Q2")){
                    auswahl = "Lehrer";
                }else{
                    if(sharedPreferences.getString("Stufe","EF").equals("EF")){
                        auswahl = "Q1";
                    }else{
                        if(sharedPreferences.getString("Stufe","EF").equals("Q1")) {
                            auswahl = "Q2";
                        }else{
                            if(sharedPreferences.getString("Stufe","EF").equals("Lehrer"))auswahl = "EF";
                        }
                    }
                }
                togeli.setText(auswahl);

                    // The next state comes from preferences, not from the button text, so both
                    // must stay in step. For example, stored Q1 gives Q2, which is then shown and
                    // stored.
                    sharedPreferences.edit().putString("Stufe",auswahl).commit();
            }
        });

        // Runs after all fields are restored, so the welcome toast can use the saved first name.
        if(sharedPreferences.getBoolean("Login", false)){
            EditText vorname = (EditText) findViewById(R.id.editTextVorName);
            Toast.makeText(getApplicationContext(),"Willkommen, "+vorname.getText().toString(),Toast.LENGTH_LONG).show();

            final Intent intent = new Intent(getApplication(),NavMenue.class);
            startActivity(intent);
        }


        final Button login = (Button) findViewById(R.id.buttonLogin);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final EditText vorname = (EditText) findViewById(R.id.editTextVorName);
                final EditText nachname = (EditText) findViewById(R.id.editTextName);
                final String contentVorname = vorname.getText().toString();
                final String contentNachname = nachname.getText().toString();

                // First name is checked before last name. The token is not checked here, so an
                // empty token goes on to the server check.
                if (contentVorname.length() == 0) {
                    vorname.requestFocus();
                    vorname.setError("Fügen Sie ihren Vornamen bitte ein!");

                } else {
                    if (contentNachname.length() == 0) {
                        nachname.requestFocus();
                        nachname.setError("Fügen Sie bitte ihren Nachnamen ein!");

                    } else {
                        // getFtpDone tests isOnline again and does nothing if the connection has
                        // dropped in between.
                        if (isOnline()) {
                            // The FTP check runs on its own thread; its result is handled on the UI thread when it ends
                            getFtpDone(new Runnable() {
                                @Override
                                public void run() {
                                    if (verified) {
                                        // Only a verified check sets the flag that skips this
                                        // screen on the next start.
                                        sharedPreferences.edit().putBoolean("Login", true).commit();
                                        final Intent intent = new Intent(getApplication(), NavMenue.class);
                                        Toast.makeText(getApplicationContext(),"Willkommen, "+contentVorname,Toast.LENGTH_LONG).show();
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Falsche Anmeldedaten, überprüfe deine Eingabe!", Toast.LENGTH_LONG).show();
                                        sharedPreferences.edit().putBoolean("Login", false).commit();

                                    }
                                }
                            });
                        }else{
                            Toast.makeText(getApplicationContext(),"Stelle sicher, dass du eine Internetverbindung hast!",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only changes the button text; storing the level is left to the caller.
     */
    private void setTogeli(String s) {

        Button stufe = (Button) findViewById(R.id.toggleButtonStufe);
        stufe.setText(s);
    }

    /**
     * When offline, no thread starts and danach never runs.
     */
    private void getFtpDone(final Runnable danach) {
        if (isOnline()) {

            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    // A fresh client for each check, disconnected before the callback is posted.
                    MyFTPClientFunctionsLogin ftpclient = new MyFTPClientFunctionsLogin();
                    ftpclient.conectFTPserver(server);
                    boolean angemeldet = ftpclient.loginServer(username, password, server);
                    Button stufe = (Button) findViewById(R.id.toggleButtonStufe);
                    // The path is chosen from the button text. If no text matches, pfad keeps its
                    // previous value, which starts as the EF file.
                    if (stufe.getText().equals("Q1")) {
                        pfad = "/Token/Q1Tokens.txt";
                    } else {
                        if (stufe.getText().equals("Q2")) {
                            pfad = "/Token/Q2Tokens.txt";
                        } else {
                            if (stufe.getText().equals("EF")) {
                                pfad = "/Token/EFTokens.txt";
                            } else {
                                if (stufe.getText().equals("Lehrer")) {
                                    pfad = "/Token/lehrerTokens.txt";
                                }
                            }
                        }
                    }


                    EditText myNachname = (EditText) findViewById(R.id.editTextName);
                    EditText myVorname = (EditText) findViewById(R.id.editTextVorName);
                    EditText myToken = (EditText) findViewById(R.id.editTextPasswort);

                    String nachname = myNachname.getText().toString();
                    String vorname = myVorname.getText().toString();
                    String token = myToken.getText().toString();

                    // Short-circuit evaluation runs the user lookup only after the login call
                    // reports success.
                    if (angemeldet && ftpclient.checkIfUserExists(pfad, vorname, nachname, token)) {
                        verified = true;
                    } else {
                        verified = false;
                    }
                    ftpclient.ftpDisconnect();
                    // Posts the callback to the main thread, where Toasts and startActivity are
                    // called.
                    runOnUiThread(danach);
                }

            });
            t.start();
        }
    }

    /**
     * Returns true when an active network is connected or connecting. A null NetworkInfo, meaning
     * no active network, gives false. The FTP server itself is not contacted.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }
}
