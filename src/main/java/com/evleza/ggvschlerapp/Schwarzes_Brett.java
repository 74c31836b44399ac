package com.evleza.ggvschlerapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class Schwarzes_Brett extends Fragment
{
    private final ArrayList<BrettNotiz> brettArrayList = new ArrayList<>();
    /**
     * Connection data and the remote file path for the notes file. Every download in this fragment
     * reads from this one path.
     */
    private String server = "ftp.schule.example", username = "USERNAME",password = "PASSWORD",pfad = "/SchwarzesBrett/brett.txt";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    View myView;

    /**Erstellt das Layout
     *
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The third argument is false because the fragment manager attaches the returned view
        // itself.
        myView = inflater.inflate(R.layout.schwarzes_brett_layout,container,false);
        if(isOnline())
        {
            // The download runs on its own thread, so the UI thread does not wait for it.
            // reloadBrett posts its work to the UI thread, and that work only runs after
            // this method has returned. By then mRecyclerView has been assigned below, so the
            // adapter is never set on a null view.
            Thread t = new Thread(new Runnable()
            {
                public void run()
                {
                    getBrettFromFTP();
                }
            });
            t.start();
        }
        else
        {
            // Offline there is no download, so the list stays empty and the loading panel is not
            // hidden.
            Toast.makeText(getContext(),"Stelle sicher, dass du eine Internetverbindung hast!",Toast.LENGTH_LONG).show();
        }
        mRecyclerView = myView.findViewById(R.id.my_recycler_view_brett);
        //Improve performance
        mRecyclerView.setHasFixedSize(true);
        //Linearlayoutmanager --> Liniensystem
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        return myView;
    }

    /**Eigentliches erstellen des Fragments
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    /**Gibt zurück ob das Gerät momentan online ist oder nicht.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**Ordnet die Bretteinträge an, sodass Notizen des Admins immer oben sind
     */
    private void sortData(ArrayList<BrettNotiz> liste)
    {
        // Two passes over the list. Admin entries come first in their original order, then every
        // other entry in its original order. An entry already placed in the first pass is skipped
        // in the second, as decided by contains().
        ArrayList<BrettNotiz> hilfsliste = new ArrayList<>();
        for (BrettNotiz b : liste)
        {
            // The comparison is on the whole string, including the "Herausgeber: " label, and is
            // case sensitive.
            if(b.getHerausgeber().equals("Herausgeber: Admin"))
            {
                hilfsliste.add(b);
            }
        }
        for (BrettNotiz b : liste)
        {
            if(!hilfsliste.contains(b)) {
                hilfsliste.add(b);
            }
        }
        // The list is refilled in place, so callers holding a reference to brettArrayList see the
        // new order.
        liste.clear();
        liste.addAll(hilfsliste);
    }
    /**Ruft die Infos vom FTP ab und erledigt alles beim Schwarzen Brett
     *
     */
    private void getBrettFromFTP()
    {
        MyFTPClientFunctionsSchwarzesBrett ftpClient = new MyFTPClientFunctionsSchwarzesBrett();
        ftpClient.conectFTPserver(server);
        ftpClient.loginServer(username,password,server);
        ftpClient.readFromLink(pfad);
        String[] brett = ftpClient.getWebContent();
        // Cleared before filling, so a repeated download does not duplicate entries.
        brettArrayList.clear();
        for(int i = 0; i < brett.length; i++)
        {
            // Each note holds at least three fields separated by "; "; a line with fewer, such as an
            // empty line, is no note and is skipped. Further fields are ignored. Example: "a; b; c"
            // gives a, b and c.
            String temp[] = brett[i].split("; ");
            if (temp.length < 3) continue;
            brettArrayList.add(new BrettNotiz(ersetzeUmlaute(temp[0]),ersetzeUmlaute(temp[1]),ersetzeUmlaute(temp[2])));
        }
        // Sorting happens before reloadBrett, so the adapter already gets the admin-first order.
        sortData(brettArrayList);
        reloadBrett();
        ftpClient.ftpDisconnect();
    }
    /**Ersetzt das [oe] durch ö usw.
     */
    private String ersetzeUmlaute(String s)
    {
        // The bracket codes are case sensitive and do not overlap, so the order of the
        // replacements does not matter. Example: "Sch[oe]n" becomes "Schön".
        return s.replace("[oe]","ö").replace("[ue]","ü").replace("[ae]","ä").replace("[ss]","ß").replace("[OE]","Ö").replace("[AE]","Ä").replace("[UE]","Ü");
    }
    /**Lädt die Infos neu auf der Oberfläche.
     *
     */
    private void reloadBrett()
    {
        // Views may only be changed on the UI thread, and this method is called from the download
        // thread. The user may have left the screen before the download ended.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                mAdapter = new BrettAdapter(brettArrayList);
                mRecyclerView.setAdapter(mAdapter);
                myView.findViewById(R.id.loadingPanelBrett).setVisibility(View.GONE);
            }
        });
    }
}
