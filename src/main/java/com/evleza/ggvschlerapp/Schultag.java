/*
 * Holds one school day as a fixed number of lesson slots. setzeStunde stamps a start time onto the
 * lesson by slot index 0 to 9, then stores it when the index fits the array. Reads through
 * gibStunde return null outside the range.
 */
package com.evleza.ggvschlerapp;

public class Schultag
{
    private int anzahlStunden;
    private Stunde[] stunden;

    public Schultag(int pAnzahlStunden)
    {
        anzahlStunden = pAnzahlStunden;
        // A negative count makes the array creation throw NegativeArraySizeException.
        stunden = new Stunde[anzahlStunden];
    }

    /**
     * The time is set on pStunde even when the index is outside the array; indexes below 0 or
     * above 9 get no time. Example: index 6 sets 14:00 and stores the lesson at stunden[6] when
     * the day has at least seven slots.
     */
    public void setzeStunde(int pIndexStunde, Stunde pStunde)
    {
        if (pIndexStunde == 0)
        {
            pStunde.setStunde(7);
            pStunde.setMinute(45);
        }
        if (pIndexStunde == 1)
        {
            pStunde.setStunde(8);
            pStunde.setMinute(30);
        }
        if (pIndexStunde == 2)
        {
            pStunde.setStunde(9);
            pStunde.setMinute(35);
        }
        if (pIndexStunde == 3)
        {
            pStunde.setStunde(10);
            pStunde.setMinute(20);
        }
        if (pIndexStunde == 4)
        {
            pStunde.setStunde(11);
            pStunde.setMinute(25);
        }
        if (pIndexStunde == 5)
        {
            pStunde.setStunde(12);
            pStunde.setMinute(15);
        }
        if (pIndexStunde == 6)
        {
            pStunde.setStunde(14);
            pStunde.setMinute(0);
        }
        if (pIndexStunde == 7)
        {
            pStunde.setStunde(14);
            pStunde.setMinute(45);
        }
        if (pIndexStunde == 8)
        {
            pStunde.setStunde(15);
            pStunde.setMinute(45);
        }
        if (pIndexStunde == 9)
        {
            pStunde.setStunde(16);
            pStunde.setMinute(30);
        }

        if(stunden != null && pIndexStunde < stunden.length && pIndexStunde >= 0)
        {
            stunden[pIndexStunde] = pStunde;
        }
    }

    public Stunde gibStunde(int pIndexStunde)
    {
        // Null is also returned for an in-range slot that was never set.
        if(pIndexStunde < stunden.length && pIndexStunde >= 0)
        {
            return stunden[pIndexStunde];
        }
        else
        {
            return null;
        }
    }

    public Stunde[] getStunden()
    {
        // Returns the internal array itself, so writes through it change this day.
        return stunden;
    }
}
