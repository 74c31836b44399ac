/*
 * Downloads a set of HTML plan pages over FTP and shows their table rows as a list that can be
 * narrowed to one class group. On creation, a background thread opens a new FTP session for each
 * step: it reads a link file that names the plan folder, counts the files in that folder, and then
 * fetches each page. The pages are joined and parsed with Jsoup into Vertretung objects, and the
 * finished list is swapped into a shared field. Filtering and adapter setup then run on the UI
 * thread. The filter reads the choice stored under the "Setting" preference, which the options
 * menu writes and reads.
 */
package com.evleza.ggvschlerapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields written by the download thread are read on the UI thread only after a runOnUiThread
 * hand-off.
 */
public class Vertretungsplan extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Full paths of the plan pages; the array is sized by countFiles and filled on the download
     * thread.
     */
    private String pfad[];
    private String server = "ftp.school.example";
    private String username = "YOUR_FTP_USERNAME";
    private String password = "YOUR_FTP_PASSWORD";
    /**
     * Link file whose first word is the plan folder; readPathForToday reads it.
     */
    private String pathLink = "/Links/dateipfad.txt";
    /**
     * One client is reused for every connect and disconnect cycle of a download, and each
     * getFtpDone call creates a new one.
     */
    MyFTPClientFunctions ftpclient;
    // Replaced whole by the download thread, so the filter on the UI thread never sees it half filled
    private volatile ArrayList<Vertretung> vertretungsArrayList = new ArrayList<>();
    /**
     * Kept so the UI-thread runnables can hide the loading panel after a load or a failure.
     */
    View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.vertretungsplan_layout, container, false);
        mRecyclerView = (RecyclerView) myView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        return myView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // getActivity is already set at this point in the lifecycle, which isOnline and the
        // offline Toast need.
        getFtpDone();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.nav_menue, menu);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        String toolbarTitle = "";
        // Same preference file and key that reloadVertretungsPlan and onOptionsItemSelected use
        // for the chosen group.
        SharedPreferences settings = getActivity().getSharedPreferences("com.example.ggvapp", Context.MODE_PRIVATE);
        String shared = settings.getString("Setting", "");
        // Menu positions run in reverse, from item 8 for "alles" down to item 0 for "Q2", so the
        // entries in nav_menue must stay in the order these indices assume. An empty or unknown
        // setting checks nothing and leaves the title suffix empty.
        if(shared.equals("alles")) {
            toolbarTitle = "Komplett";
            menu.getItem(8).setChecked(true);
        } else if(shared.equals("5")) {
            toolbarTitle = "5";
            menu.getItem(7).setChecked(true);
        } else if(shared.equals("6")) {
            toolbarTitle = "6";
            menu.getItem(6).setChecked(true);
        } else if(shared.equals("7")) {
            toolbarTitle = "7";
            menu.getItem(5).setChecked(true);
        } else if(shared.equals("8")) {
            toolbarTitle = "8";
            menu.getItem(4).setChecked(true);
        } else if(shared.equals("9")) {
            toolbarTitle = "9";
            menu.getItem(3).setChecked(true);
        } else if(shared.equals("EF")) {
            toolbarTitle = "EF";
            menu.getItem(2).setChecked(true);
        } else if(shared.equals("Q1")) {
            menu.getItem(1).setChecked(true);
            toolbarTitle = "Q1";
        } else if(shared.equals("Q2")) {
            menu.getItem(0).setChecked(true);
            toolbarTitle = "Q2";
        }
        toolbar.setTitle("Vertretungsplan: " + toolbarTitle);
        toolbar.refreshDrawableState();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each FTP step opens its own connect and login and ends with ftpDisconnect, so no session
     * carries over from one step to the next.
     */
    private void getFtpDone() {
        ftpclient = new MyFTPClientFunctions();
        // When offline, no thread starts and only the Toast appears; the list stays empty because
        // nothing else shown here calls getFtpDone.
        if (isOnline()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ftpclient.conectFTPserver(server);
                        ftpclient.loginServer(username, password, server);
                        // First session: reads the folder name from the link file.
                        String temp = ftpclient.readPathForToday();
                        ftpclient.ftpDisconnect();
                        ftpclient.conectFTPserver(server);
                        ftpclient.loginServer(username, password, server);
                        // Second session: the number of plain files in that folder sets how many
                        // pages are fetched. A listing error gives 0, so no pages are fetched.
                        pfad = new String[ftpclient.countFiles(temp)];
                        ftpclient.ftpDisconnect();
                        ftpclient.conectFTPserver(server);
                        ftpclient.loginServer(username, password, server);
                        // Builds three-digit names from the count. A count of 3 gives
                        // temp/subst_001.htm, temp/subst_002.htm and temp/subst_003.htm, and i = 9
                        // gives subst_010.htm. This assumes the folder holds exactly these
                        // consecutively numbered files.
                        for (int i = 0; i < pfad.length; i++) {
                            pfad[i] = temp + "/subst_" + String.format("%03d", i + 1) + ".htm";
                        }
                        ftpclient.ftpDisconnect();
                        String temp2 = "";
                        // One session per page. Each page's text, already flattened to one line by
                        // readFromLink, is appended with a space so that all pages form one string
                        // for a single parse.
                        for (int i = 0; i < pfad.length; i++) {
                            ftpclient.conectFTPserver(server);
                            ftpclient.loginServer(username, password, server);
                            ftpclient.readFromLink(pfad[i]);
                            temp2 = temp2 + ftpclient.getWebContent() + " ";
                            ftpclient.ftpDisconnect();
                        }
                        try {
                            Document doc = Jsoup.parse(temp2);
                            // Only rows with class odd or even inside tables of class mon_list
                            // become entries; rows without those classes are dropped.
                            Elements rows = doc.select("table.mon_list").select("tr.odd, tr.even");
                            ArrayList<Vertretung> geladen = new ArrayList<>();
                            for (Element line : rows) {
                                // A row whose HTML contains the text "Bereit" is skipped instead
                                // of being turned into a Vertretung.
                                if (!line.toString().contains("Bereit")) {
                                    geladen.add(new Vertretung(line));
                                }
                            }
                            // The list is built locally and assigned in one step, so the filter
                            // never reads a list that is still being filled.
                            vertretungsArrayList = geladen;
                            reloadVertretungsPlan();
                        } catch (Exception e) {
                            // Parse errors land here after the FTP work has finished, and the user
                            // gets the same failure Toast as for a connection error.
                            list.add("Problem beim laden...");
                            zeigeFehler();
                        }
                        // Logs only the content of the last page read, because every readFromLink
                        // call overwrites webContent.
                        Log.i("Fertige Ausgabe", ftpclient.getWebContent());
                    } catch (Exception e) {
                        Log.i("Fehler", "Fehler in der FTP Verbindung!");
                        zeigeFehler();
                    }
                }
            }).start();
        } else {
            Toast.makeText(getActivity(), "Stelle sicher, dass du eine Internetverbingung hast um den" +
                    " Plan abrufen zu können!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when an active network exists and is connected or still connecting; no active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Wraps one FTPClient and keeps the text of the last file read in webContent, which
     * getWebContent returns and readPathForToday splits.
     */
    public class MyFTPClientFunctions {
        public FTPClient mFTPClient = null;
        public String webContent;

        public MyFTPClientFunctions() {
            mFTPClient = new FTPClient();
        }

        // The link file names the folder of the current plan as its first word.
        public String readPathForToday() {
            // For example, link file content "folderA extra" gives "folderA".
            readFromLink(pathLink);
            return webContent.split(" ")[0];
        }

        /**
         * Counts only entries that are files, so subfolders do not add to the page count. On an
         * IOException it prints the trace and returns 0.
         */
        public int countFiles(final String folderPath) {
            FTPFile[] listOfFiles = null;
            try {
                listOfFiles = mFTPClient.listFiles(folderPath);
                final ArrayList<FTPFile> filteredlistOfFiles = new ArrayList<>();
                for(FTPFile file: listOfFiles) {
                    if(file.isFile()) {
                        filteredlistOfFiles.add(file);
                    }
                }
                return filteredlistOfFiles.size();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * A failed connect is only logged; loginServer then tries to connect again.
         */
        public void conectFTPserver(String server) {
            try {
                mFTPClient.connect(server);
            } catch (IOException e) {
                Log.d("ErrorMessage", "Could not connect");
            }
        }

        /**
         * Exceptions from connecting, setting the mode or logging in are only logged, and the
         * caller goes on either way.
         */
        public void loginServer(String username, String password, String server) {
            try {
                // conectFTPserver may have connected already; a second connect would leave that socket open
                if (!mFTPClient.isConnected()) mFTPClient.connect(server);
                // Passive mode makes the client open each data connection to the server, which
                // listFiles and retrieveFileStream use.
                mFTPClient.enterLocalPassiveMode();
                mFTPClient.login(username, password);
            } catch (Exception e) {
                Log.d("ErrorMessage", "Could not login");
            }
        }

        /**
         * Reads the whole file as ISO-8859-1 text and joins its lines with single spaces, so
         * multi-line HTML becomes one line in webContent; the lines "a" and "b" give "a b".
         */
        public void readFromLink(String link) {
            InputStream in = null;
            BufferedReader rd = null;
            try {
                in = mFTPClient.retrieveFileStream(link);
                rd = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
                webContent = rd.readLine();
                String line;
                System.out.println("Test" + webContent);
                while ((line = rd.readLine()) != null) {
                    webContent += " " + line;
                    System.out.println("Line: " + line);
                }
            } catch (UnsupportedEncodingException e) {
                System.out.println("error");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("error: Maybe couldnt connect to server");
            } finally {
                try {
                    // Both the reader and the stream are closed only when the reader was created.
                    if (rd != null) {
                        rd.close();
                        in.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Logs out and then closes the socket. Returns true if both steps finish and false if
         * either step throws.
         */
        public boolean ftpDisconnect() {
            try {
                mFTPClient.logout();
                mFTPClient.disconnect();
                return true;
            } catch (Exception e) {
                Log.d("ErrorMessage", "Error occurred while disconnecting from ftp server.");
                // A failed logout, such as on a dropped connection, still closes the socket
                try { mFTPClient.disconnect(); } catch (IOException ignored) { }

            }
            return false;
        }

        public String getWebContent() {
            return webContent;
        }
    }

    /**
     * Called from the download thread after a load and from the menu after each choice.
     */
    private void reloadVertretungsPlan() {
        // The user may have left the screen before the download ended
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences settings = activity.getSharedPreferences("com.example.ggvapp", Context.MODE_PRIVATE);
                String shared = settings.getString("Setting", "");
                ArrayList<Vertretung> filteredVertretungsArrayList = new ArrayList<>();
                // An empty setting, as before any menu choice, shows the whole list just as
                // "alles" does. The shared list is then handed to the adapter directly, without a
                // copy.
                if(shared.equals("alles") || shared.isEmpty()) {
                    filteredVertretungsArrayList = vertretungsArrayList;
                } else {
                    for(Vertretung vertretung: vertretungsArrayList) {
                        // Keeps rows whose getKlasse text contains the setting as a substring; the
                        // setting "EF" keeps any row whose class text includes "EF".
                        if(vertretung.getKlasse().contains(shared)) {
                            filteredVertretungsArrayList.add(vertretung);
                        }
                    }
                }
                // Each call sets a new adapter instead of updating the old one.
                mAdapter = new VertretungAdapter(filteredVertretungsArrayList);
                mRecyclerView.setAdapter(mAdapter);
                // The panel is hidden even when the list is empty, for example when a menu choice
                // comes before the download ends.
                myView.findViewById(R.id.loadingPanelVertretung).setVisibility(View.GONE);
            }
        });
    }

    /**Zeigt auf der Oberfläche, dass der Plan nicht geladen werden konnte; wird vom Download-Thread aufgerufen.
     */
    private void zeigeFehler() {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Probleme beim Laden des Plans", Toast.LENGTH_SHORT).show();
                myView.findViewById(R.id.loadingPanelVertretung).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the first menu use with nothing stored, "alles" is saved before the chosen item
        // overwrites it.
        SharedPreferences sp = getActivity().getSharedPreferences("com.example.ggvapp", Context.MODE_PRIVATE);
        String shared = sp.getString("Setting", "");
        if(shared.equals("")) {
            sp.edit().putString("Setting", "alles").apply();
        }
        int id = item.getItemId();
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        String toolbarTitle = "";
        // Each branch stores the setting that reloadVertretungsPlan filters on, checks the item
        // and sets the title. apply updates the in-memory preferences at once, so the reload that
        // follows already reads the new value.
        if (id == R.id.menueQ2) {
            Toast.makeText(getActivity(), "Nur Q2 anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "Q2").apply();
            item.setChecked(true);
            toolbarTitle = "Q2";
            reloadVertretungsPlan();
        } else if (id == R.id.menueQ1) {
            Toast.makeText(getActivity(), "Nur Q1 anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "Q1").apply();
            item.setChecked(true);
            toolbarTitle = "Q1";
            reloadVertretungsPlan();
        } else if (id == R.id.menueEF) {
            Toast.makeText(getActivity(), "Nur EF anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "EF").apply();
            item.setChecked(true);
            toolbarTitle = "EF";
            reloadVertretungsPlan();
        } else if (id == R.id.menue9) {
            Toast.makeText(getActivity(), "Nur 9. anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "9").apply();
            item.setChecked(true);
            toolbarTitle = "9";
            reloadVertretungsPlan();
        } else if (id == R.id.menue8) {
            Toast.makeText(getActivity(), "Nur 8. anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "8").apply();
            item.setChecked(true);
            toolbarTitle = "8";
            reloadVertretungsPlan();
        } else if (id == R.id.menue7) {
            Toast.makeText(getActivity(), "Nur 7. anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "7").apply();
            item.setChecked(true);
            toolbarTitle = "7";
            reloadVertretungsPlan();
        } else if (id == R.id.menue6) {
            Toast.makeText(getActivity(), "Nur 6. anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "6").apply();
            item.setChecked(true);
            toolbarTitle = "6";
            reloadVertretungsPlan();
        } else if (id == R.id.menue5) {
            Toast.makeText(getActivity(), "Nur 5. anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "5").apply();
            item.setChecked(true);
            toolbarTitle = "5";
            reloadVertretungsPlan();
        } else if (id == R.id.menueAlles) {
            Toast.makeText(getActivity(), "Den gesamten Plan anzeigen", Toast.LENGTH_SHORT).show();
            sp.edit().putString("Setting", "alles").apply();
            item.setChecked(true);
            toolbarTitle = "Komplett";
            reloadVertretungsPlan();
        }
        // Any item not handled above leaves the title suffix empty.
        toolbar.setTitle("Vertretungsplan: " + toolbarTitle);
        toolbar.refreshDrawableState();
        return super.onOptionsItemSelected(item);
    }
}
