package com.evleza.ggvschlerapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Stundenplan extends Fragment implements View.OnClickListener,WeekView.EventLongPressListener,WeekView.EventClickListener, MonthLoader.MonthChangeListener
{
    /**
     * This is the same list object that onMonthChange hands to WeekView. addeEvent appends to it,
     * so added lessons appear without returning a new list.
     */
    private ArrayList<WeekViewEvent> globalEvents;
    private String message = "Willkommen in der Stundenplanansicht!",nachname,vorname,token,server = "ftp.schule.example",username = "USERNAME",password = "PASSWORD",pfad = "/ef plan/ef.txt";
    private WeekView mWeekView;
    private View myView;
    /**
     * Event IDs start at 2 because ID 1 is used by the "Beispiel" event in onMonthChange.
     */
    private int count = 2;
    private int globalMonth,globalYear;
    private boolean loaded = false;
    private Schulwoche gerade,ungerade;
    private EditText[] myText;

    /**Methode MonthChangeListener um zu erkennen welchen Monat man hat
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth)
    {
        // Kept for loadSchedule, which builds its dates from this month and year.
        globalMonth = newMonth;
        globalYear = newYear;
        // Populate the week view with some events.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 30);
        // WeekView passes months as 1 to 12, while Calendar counts 0 to 11. Example: newMonth 3
        // gives Calendar.MONTH 2, which is March.
        startTime.set(Calendar.MONTH, newMonth-1);
        startTime.set(Calendar.YEAR, newYear);
        Calendar endTime = (Calendar) startTime.clone();
        // Adding zero leaves the end time equal to the start time.
        endTime.add(Calendar.HOUR, 0);
        endTime.add(Calendar.MINUTE, 0);
        endTime.set(Calendar.MONTH, newMonth-1);
        WeekViewEvent event = new WeekViewEvent(1, "Beispiel", startTime, endTime);
        event.setColor(getResources().getColor(R.color.colorAccent));
        ArrayList<WeekViewEvent> events = new ArrayList<>();
        events.add(event);
        // Must be assigned before loadSchedule runs, because addeStunde appends to globalEvents
        // and the lessons have to land in the list returned below.
        globalEvents = events;
        if(isOnline())
        {
            // Every month that WeekView asks for gets its lessons once the plan is downloaded.
            // onCreateView resets the loaded flag, and getScheduleFromFTP sets it when it has read the plan.
            if (loaded) {
                loadSchedule();
            }
        }
        return events;
    }

    /**Fügt die Events auf dem Weekview ein
     */
    public void addeStunde(int woche,int tag,int stunde,int minute,int dauer,String fach,String info,String lehrer,String raum)
    {
        // Get a new instance of the calendar.
        Calendar startTime = Calendar.getInstance();
        // woche is counted by loadSchedule's week rule, so it is read by the same rule.
        startTime.setMinimalDaysInFirstWeek(7);
        startTime.set(Calendar.HOUR_OF_DAY,stunde);
        startTime.set(Calendar.MINUTE,minute);
        startTime.set(Calendar.SECOND,0);
        startTime.set(Calendar.YEAR,globalYear);
        startTime.set(Calendar.WEEK_OF_YEAR,woche);
        System.out.println(""+startTime.get(Calendar.WEEK_OF_YEAR));
        // The weekday is Monday plus tag, whichever day the locale's week starts on. Example:
        // Calendar.MONDAY is 2, so tag 4 gives 6, which is Friday.
        startTime.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY+tag);
        Calendar endTime = (Calendar) startTime.clone();
        // Example: a start of 8:00 with dauer 45 ends at 8:45.
        endTime.add(Calendar.MINUTE,dauer);
        WeekViewEvent event = new WeekViewEvent(count,fach + "    "+ raum+"\n"+lehrer,startTime,endTime);
        // Incremented after each event so every added lesson gets its own ID.
        count++;
        event.setColor(getResources().getColor(R.color.colorAccent2));
        addeEvent(event);
    }

    /**Prüft ob man online ist oder nicht
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**OnCreate nur für LogCat
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("Menuepunkt","Stundenplan");
    }



    /**Ruft den FTP Plan vom Konto ab
     *
     */
    public void getFTPDone()
    {
        //Lädt den Plan in einem eigenen Thread herunter, ohne dass die Oberfläche darauf wartet
        if (isOnline())
        {
            Thread t = new Thread(new Runnable()
            {
                public void run()
                {
                    getScheduleFromFTP();
                }
            });
            t.start();
        }
        else
            {
            Toast.makeText(getActivity(), "Stelle sicher, dass du eine Internetverbingung hast, um den Plan abrufen zu können!", Toast.LENGTH_LONG).show();
        }
    }

    /**Erstellt das Layout
     *
     */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myView = inflater.inflate(R.layout.stundenplan_layout, container, false);
        // The name and token fields are looked up in the activity's layout, not in myView, so they
        // must already exist there. They are read before getFTPDone because the file path and the
        // login are built from them.
        EditText myNachname = getActivity().findViewById(R.id.editText), myVorname = getActivity().findViewById(R.id.editText3), myToken = getActivity().findViewById(R.id.editText4);
        nachname = myNachname.getText().toString();
        vorname = myVorname.getText().toString();
        token = myToken.getText().toString();
        Log.i("Daten",nachname+vorname);
        // Get a reference for the week view in the layout.
        mWeekView = myView.findViewById(R.id.weekView);
        mWeekView.setOnEventClickListener(this);
        mWeekView.setMonthChangeListener(this);
        mWeekView.setEventLongPressListener(this);
        mWeekView.setHourHeight(100);
        // 7.75 hours scrolls the view to 7:45.
        mWeekView.goToHour(7.75);
        getFTPDone();
        // No lessons are shown until the new download has been read; getScheduleFromFTP posts the
        // end of the download to the UI thread, so this reset always comes first.
        loaded = false;
        return myView;
    }

    /**Ruft den Stundenplan vom FTP Server ab und erledigt danach alles
     *
     */
    public void getScheduleFromFTP()
    {
        // Kept for this download, as the user may leave the screen before it ends
        final Activity activity = getActivity();
        MyFTPClientFunctions ftpclient = new MyFTPClientFunctions();
        ftpclient.conectFTPserver(server);
        ftpclient.loginServer(username,password,server);
        Button b = activity.findViewById(R.id.toggleButtonStufe);
        SharedPreferences prefs = activity.getSharedPreferences("com.evleza.ggvschlerapp",Context.MODE_PRIVATE);
        // The stored "Stufe" defaults to "EF". Example: Stufe "Q1" with vorname "X" and nachname
        // "Y" gives "/Q1 plan/XY.txt".
        if (prefs.getString("Stufe","EF").equals("Q1"))
        {
            pfad = "/Q1 plan/"+vorname+nachname+".txt";
        }
        else if(prefs.getString("Stufe","EF").equals("Q2"))
        {
            pfad = "/Q2 plan/"+vorname+nachname+".txt";
        }
        else if(prefs.getString("Stufe","EF").equals("EF"))
        {
            pfad = "/ef plan/"+vorname+nachname+".txt";
        }
        else if(prefs.getString("Stufe","EF").equals("Lehrer"))
        {

        }
        ftpclient.readFromLink(pfad,vorname,nachname,token);
        // The plan is a space-separated list of tokens. Empty tokens and the literal "null" are
        // skipped below. Each line of the block adds " " + line, so no block gives the one token "".
        String plan[] = ftpclient.getWebContent().split(" ");
        ftpclient.ftpDisconnect();
        if (plan.length > 1)
        {
            int tag = 0,stunde = 0;
            Schultag aktiverTag = null;
            Schulwoche aktiveWoche = null;
            for(int i = 0; i < plan.length; i++)
            {
                String s = plan[i];
                if(s.length() != 0 && !s.equals("null"))
                {
                    // "UNGERADE_WOCHE" contains "GERADE_WOCHE", so the even-week check has to
                    // exclude it.
                    if (s.contains("GERADE_WOCHE") && !s.contains("UNGERADE_WOCHE"))
                    {
                        gerade = new Schulwoche(true);
                        aktiveWoche = gerade;
                        tag = 0;
                    }
                    else if(s.contains("UNGERADE_WOCHE"))
                    {
                        ungerade = new Schulwoche(false);
                        aktiveWoche = ungerade;
                        tag = 0;
                    }
                    else if(s.contains("Montag") || s.contains("Dienstag") || s.contains("Mittwoch") || s.contains("Donnerstag") || s.contains("Freitag"))
                    {
                        // A day name starts a new day with 10 slots and resets the slot index. A
                        // week marker and a day name must come before any lesson token, or
                        // aktiverTag and aktiveWoche are still null.
                        aktiverTag = new Schultag(10);
                        tag++;//Tag mit 1 beginnend
                        stunde = 0; //Stunde startet mit dem Index 0
                    }
                    else
                    {
                        String temp[] = s.split(",");
                        Stunde tempS = new Stunde();
                        tempS.setDauer(45);//Länge einer Stunde: 45 Minuten
                        // Of the six comma-separated fields, index 1 is the subject, 3 the info, 4
                        // the teacher and 5 the room. Indices 0 and 2 are not read. A token with
                        // any other field count, except 1, is ignored and does not use up a slot.
                        if(temp.length == 6)//6 Angaben sind zwingend notwendig
                        {
                            tempS.setLehrer(temp[4]);
                            tempS.setRaum(temp[5]);
                            tempS.setFach(temp[1]);
                            tempS.setInfo(temp[3]);
                            aktiverTag.setzeStunde(stunde,tempS);
                            aktiveWoche.setzeSchultag(tag - 1,aktiverTag);
                            stunde++;
                        }
                        else if(temp.length == 1)
                        {
                            tempS.setLehrer("");
                            tempS.setRaum("");
                            tempS.setFach("");
                            tempS.setInfo("Freistunde");
                            aktiverTag.setzeStunde(stunde,tempS);
                            aktiveWoche.setzeSchultag(tag - 1, aktiverTag);
                            stunde++;
                        }
                    }
                }
            }
            // Back on the UI thread, WeekView asks for its months again and now gets the lessons
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    loaded = true;
                    mWeekView.notifyDatasetChanged();
                }
            });
        }
        else
        {
            message = "Kontrolliere dein Eingabe!";
            if(prefs.getString("Stufe","EF").equals("Lehrer"))
            {
                message = "Für Lehrer gibt es noch keine Pläne";
            }
            // With no plan, the fragment removes itself and message holds the reason.
            // The screen may be left or in the background by now, so a lost removal is allowed.
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

    }

    /**Lädt den Stundenplan in den WeekView
     *
     */
    public void loadSchedule()
    {
        Calendar startTime = Calendar.getInstance();
        // Week 1 only counts a full seven-day week in the new year. The parity of WEEK_OF_YEAR
        // then chooses between the even and the odd week plan.
        startTime.setMinimalDaysInFirstWeek(7);
        startTime.set(globalYear,globalMonth-1,1);
        int maxDaysInMonth = startTime.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i = 1; i <= maxDaysInMonth;i++)
        {
            startTime.set(globalYear,globalMonth-1,i);
            // DAY_OF_WEEK minus Calendar.MONDAY gives Monday 0 up to Friday 4, Saturday 5 and Sunday -1,
            // whichever day the locale's week starts on.
            int weekOfYear = startTime.get(Calendar.WEEK_OF_YEAR), dayOfWeek = startTime.get(Calendar.DAY_OF_WEEK)-Calendar.MONDAY;
            if (dayOfWeek >= 0 && dayOfWeek <= 4) //Nur die Tagesindizes 0 bis 4 enthalten Stunden
            {
                Schulwoche schulwoche;
                if (weekOfYear % 2 == 0)
                {
                    schulwoche = gerade;
                } else
                {
                    schulwoche = ungerade;
                }
                // Ten slots per day, matching the Schultag(10) created while parsing.
                for (int j = 0; j < 10; j++)
                {
                    // Only slots with a non-empty subject are added, which skips free periods.
                    if (!"".equals(schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getFach()))
                    {
                        addeStunde(
                                weekOfYear,
                                dayOfWeek,
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getStunde(),
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getMinute(),
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getDauer(),
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getFach(),
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getInfo(),
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getLehrer(),
                                schulwoche.gibSchultag(dayOfWeek).gibStunde(j).getRaum()
                        );
                    }
                    getActivity().findViewById(R.id.loadingPanelStunden).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.toggleButton).setVisibility(View.GONE);
                }
            }
        }
    }

    /**Klickbehandlung der Views, derzeit ohne Wirkung
     */
    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    /**Zeigt bei langem Druck auf ein Event dessen Endzeit als Toast an
     */
    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect)
    {
        String temp = event.getEndTime().getTime().toString().replace(" GMT+02:00 2017","");
        Toast.makeText(getContext(),temp,Toast.LENGTH_LONG).show();
        mWeekView.invalidate();
    }

    /**Zeigt beim Klick auf ein Event dessen Startzeit als Toast an
     */
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect)
    {
        String temp = event.getStartTime().getTime().toString().replace(" GMT+02:00 2017","");
        Toast.makeText(getContext(),temp,Toast.LENGTH_LONG).show();
    }

    private void addeEvent(WeekViewEvent event)
    {
        globalEvents.add(event);
        // WeekView redraws after this. Called while WeekView loads a month, it asks for no further
        // reload, as WeekView drops that request when the loading ends.
        mWeekView.notifyDatasetChanged();
    }
}
