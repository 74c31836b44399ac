/*
 * Holds five day slots with bounds-checked access, returning null or ignoring writes out of range,
 * and stores the boolean passed to the constructor.
 */
package com.evleza.ggvschlerapp;

public class Schulwoche
{
    private Schultag[] schultage;
    private boolean gerade;


    public Schulwoche(boolean gerade)
    {
        this.gerade = gerade;
        this.schultage = new Schultag[5];
    }

    public Schultag gibSchultag (int pIndex)
    {
        if(schultage != null && pIndex >= 0 && pIndex < schultage.length)
        {
            return schultage[pIndex];
        }
        return null;
    }

    public void setzeSchultag(int pIndex, Schultag pSchultag)
    {
        if(pIndex >= 0 && pIndex < schultage.length)
        {
            schultage[pIndex] = pSchultag;
        }
    }
}
