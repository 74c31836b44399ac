/*
 * Data holder for one note: title, publisher and content, plus a short content and an extendable
 * flag that only setters assign. The constructor decorates the title and publisher for display,
 * while the setters store values unchanged.
 */
package com.evleza.ggvschlerapp;

public class BrettNotiz {
    private String titel;
    private String herausgeber;
    private String inhalt;
    private String inhaltKurz;
    private boolean extendable;

    public BrettNotiz(String titel, String herausgeber, String inhalt){
        // For example, titel "Mathe" becomes " Mathe", and herausgeber "Admin" becomes
        // "Herausgeber: Admin", the exact text BrettAdapter checks to highlight a card.
        this.titel = " "+titel;
        this.herausgeber = "Herausgeber: "+herausgeber;
        this.inhalt = inhalt;
    }

    public boolean isExtendable() {
        return extendable;
    }

    public void setExtendable(boolean extendable) {
        this.extendable = extendable;
    }


    public String getInhaltKurz() {
        return inhaltKurz;
    }

    public void setInhaltKurz(String inhaltKurz) {
        this.inhaltKurz = inhaltKurz;
    }

    public String getTitel() {
        return titel;
    }

    /**
     * Stores the value without the leading space that the constructor adds.
     */
    public void setTitel(String titel) {
        this.titel = titel;
    }

    public String getHerausgeber() {
        return herausgeber;
    }

    /**
     * Stores the value without the "Herausgeber: " prefix, so a plain "Admin" set here is not
     * highlighted.
     */
    public void setHerausgeber(String herausgeber) {
        this.herausgeber = herausgeber;
    }

    public String getInhalt() {
        return inhalt;
    }

    public void setInhalt(String inhalt) {
        this.inhalt = inhalt;
    }
}
