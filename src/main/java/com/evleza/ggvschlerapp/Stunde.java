/*
 * Holds one timetable lesson as plain fields, each with a getter and setter; Stundenplan fills it
 * while reading the downloaded plan and reads it back when it puts lessons onto the week view.
 */
package com.evleza.ggvschlerapp;

public class Stunde
{
    /**
     * An empty fach marks a free period: the plan reader sets fach to "" for such a slot, and
     * loadSchedule skips every lesson whose fach equals "".
     */
    private String fach, lehrer, raum,info;
    /**
     * stunde and minute become the hour of day and minute at which the event starts; dauer is its
     * length in minutes, set to 45 for each lesson read.
     */
    private int stunde, dauer, minute;
    private boolean nurGerade;

    public String getInfo()
    {
        return info;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public String getLehrer()
    {
        return lehrer;
    }

    public void setLehrer(String lehrer)
    {
        this.lehrer = lehrer;
    }

    public int getDauer()
    {
        return dauer;
    }

    public void setDauer(int dauer)
    {
        this.dauer = dauer;
    }

    public int getMinute()
    {
        return minute;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public boolean isNurGerade()
    {
        return nurGerade;
    }

    public void setNurGerade(boolean nurGerade)
    {
        this.nurGerade = nurGerade;
    }

    public String getRaum()
    {
        return raum;
    }

    public void setRaum(String raum)
    {
        this.raum = raum;
    }

    public int getStunde()
    {
        return stunde;
    }

    public void setStunde(int stunde)
    {
        this.stunde = stunde;
    }

    public void setFach(String fach)
    {
        this.fach = fach;
    }

    public String getFach()
    {
        return fach;
    }
}
