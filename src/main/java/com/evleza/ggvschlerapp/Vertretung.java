/*
 * Turns one HTML table row of the substitution plan into eight labelled display strings for
 * VertretungAdapter. The constructor reads the row's td cells by position and stores each cell's
 * text behind a fixed German label, so the getters return text that is ready to show. Only the
 * substitute teacher's cell goes through konvertiereLehrer, which replaces teacher codes with
 * placeholder names. The setters are not used by the constructor; they overwrite a field
 * afterwards.
 */
package com.evleza.ggvschlerapp;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Vertretung
{
    private String klasse,stunde,vertreter,fach,raum,statt,vertretungsText,art;

    /**Der Konstuktor der Vertretungsklasse. Er besitzt einen Parameter des Typs Element, einem Html Element. Es wird gleich beim Erstellen der Klasse ausgewertet.
     * @param line Tabellenzeile mit den Zellen der Vertretung
     */
    public Vertretung(Element line)
    {
        // The cells are taken by index 0 to 7 in document order, so the row must hold at least
        // eight td cells; with fewer, Elements.get throws IndexOutOfBoundsException and no object
        // is built.
        Elements daten = line.select("td");
        // Each field keeps its label, for example a first cell "5a" is stored as "Klasse: 5a", and
        // the adapter sets this string on the card as it is.
        klasse = "Klasse: "+daten.get(0).text();
        stunde = "Stunde: "+daten.get(1).text();
        // The teacher codes are replaced before the label is added, so the label itself is never
        // rewritten by the replacements.
        vertreter = "Vertreter: "+konvertiereLehrer(daten.get(2).text());
        fach = "Fach: "+daten.get(3).text();
        raum = "Raum: "+daten.get(4).text();
        statt = "Statt: "+daten.get(5).text();
        vertretungsText = "Vertretungstext: "+daten.get(6).text();
        art = "Art: "+daten.get(7).text();
    }
    /**Konvertiert die Verkürzung der Lehrer in einen vollständigen Namen.
     */
    private String konvertiereLehrer(String string)
    {
        // The replacements run one after another on the whole text and match anywhere in it, not
        // just whole words, so the order matters. A longer code that begins with a shorter one,
        // such as BAT before BA or MAY before MA, has to come first. Otherwise the shorter code
        // eats its start and leaves a stray tail.
        String erg = string;
        // Example: "BAT" becomes "Lehrkraft 1" here. If the BA line ran first, "BAT" would turn
        // into "Lehrkraft 2T". replaceAll treats each code as a regular expression, which for
        // plain letters means a literal match.
        erg = erg.replaceAll("BAT","Lehrkraft 1");
        erg = erg.replaceAll("BA","Lehrkraft 2");
        erg = erg.replaceAll("BEH","Lehrkraft 3");
        erg = erg.replaceAll("BER","Lehrkraft 4");
        erg = erg.replaceAll("BE","Lehrkraft 5");
        erg = erg.replaceAll("BGS","Lehrkraft 6");
        erg = erg.replaceAll("BN","Lehrkraft 7");
        erg = erg.replaceAll("BROE","Lehrkraft 8");
        erg = erg.replaceAll("BRUN","Lehrkraft 9");
        erg = erg.replaceAll("Br\u00fc","Lehrkraft 10");
        erg = erg.replaceAll("EUF","Lehrkraft 11");
        erg = erg.replaceAll("FINK","Lehrkraft 12");
        erg = erg.replaceAll("FLOE","Lehrkraft 13");
        erg = erg.replaceAll("GO","Lehrkraft 14");
        erg = erg.replaceAll("GROE","Lehrkraft 15");
        erg = erg.replaceAll("GR","Lehrkraft 16");
        erg = erg.replaceAll("GNW","Lehrkraft 17");
        erg = erg.replaceAll("HALB","Lehrkraft 18");
        erg = erg.replaceAll("HA","Lehrkraft 19");
        erg = erg.replaceAll("HEM","Lehrkraft 20");
        erg = erg.replaceAll("H\ufffdL","Lehrkraft 21");
        erg = erg.replaceAll("HOLT","Lehrkraft 22");
        erg = erg.replaceAll("HON","Lehrkraft 23");
        erg = erg.replaceAll("HOR","Lehrkraft 24");
        erg = erg.replaceAll("JAS","Lehrkraft 25");
        erg = erg.replaceAll("KA","Lehrkraft 26");
        erg = erg.replaceAll("KECK","Lehrkraft 27");
        erg = erg.replaceAll("KE","Lehrkraft 28");
        erg = erg.replaceAll("KI","Lehrkraft 29");
        erg = erg.replaceAll("KLM","Lehrkraft 30");
        erg = erg.replaceAll("KOEB","Lehrkraft 31");
        erg = erg.replaceAll("KTM","Lehrkraft 32");
        erg = erg.replaceAll("KREU","Lehrkraft 33");
        erg = erg.replaceAll("K\u00dc","Lehrkraft 34");
        erg = erg.replaceAll("LAM","Lehrkraft 35");
        erg = erg.replaceAll("LANS","Lehrkraft 36");
        erg = erg.replaceAll("LAV","Lehrkraft 37");
        erg = erg.replaceAll("LEES","Lehrkraft 38");
        erg = erg.replaceAll("LIN","Lehrkraft 39");
        erg = erg.replaceAll("L\ufffdT","Lehrkraft 40");
        erg = erg.replaceAll("MAY","Lehrkraft 41");
        erg = erg.replaceAll("MA","Lehrkraft 42");
        erg = erg.replaceAll("VOG","Lehrkraft 43");
        erg = erg.replaceAll("OG","Lehrkraft 44");
        erg = erg.replaceAll("RED","Lehrkraft 45");
        erg = erg.replaceAll("RE","Lehrkraft 46");
        erg = erg.replaceAll("RIE","Lehrkraft 47");
        erg = erg.replaceAll("RTG","Lehrkraft 48");
        erg = erg.replaceAll("SA","Lehrkraft 49");
        erg = erg.replaceAll("SCH\ufffd","Lehrkraft 50");
        erg = erg.replaceAll("SMZ","Lehrkraft 51");
        erg = erg.replaceAll("SCHO","Lehrkraft 52");
        erg = erg.replaceAll("SCTT","Lehrkraft 53");
        erg = erg.replaceAll("SR","Lehrkraft 54");
        erg = erg.replaceAll("SW","Lehrkraft 55");
        erg = erg.replaceAll("SH","Lehrkraft 56");
        erg = erg.replaceAll("SZA","Lehrkraft 57");
        erg = erg.replaceAll("SI","Lehrkraft 58");
        erg = erg.replaceAll("STER","Lehrkraft 59");
        erg = erg.replaceAll("TM","Lehrkraft 60");
        erg = erg.replaceAll("TEN","Lehrkraft 61");
        erg = erg.replaceAll("TRD","Lehrkraft 62");
        erg = erg.replaceAll("TER","Lehrkraft 63");
        erg = erg.replaceAll("THOE","Lehrkraft 64");
        erg = erg.replaceAll("THR\ufffd","Lehrkraft 65");
        erg = erg.replaceAll("UL","Lehrkraft 66");
        erg = erg.replaceAll("VAH","Lehrkraft 67");
        erg = erg.replaceAll("WEB","Lehrkraft 68");
        erg = erg.replaceAll("WE","Lehrkraft 69");
        erg = erg.replaceAll("WLT","Lehrkraft 70");
        erg = erg.replaceAll("WG","Lehrkraft 71");
        erg = erg.replaceAll("WI","Lehrkraft 72");
        // Text that matches no code is returned unchanged, and a cell holding several codes gets
        // each of them replaced.
        return erg;
    }

    /** Get- und Set-Methoden um die Daten abrufen zu können.
     */
    public String getKlasse()
    {
        // The getters return the labelled strings built in the constructor, not the raw cell text.
        return klasse;
    }
    /**
     * A setter stores its argument exactly as given, so a caller that wants the same look as the
     * constructor output must add the label itself.
     */
    public void setKlasse(String klasse)
    {
        this.klasse = klasse;
    }
    public String getStunde()
    {
        return stunde;
    }
    public void setStunde(String stunde)
    {
        this.stunde = stunde;
    }
    public String getVertreter()
    {
        return vertreter;
    }
    public void setVertreter(String vertreter)
    {
        this.vertreter = vertreter;
    }
    public String getFach()
    {
        return fach;
    }
    public void setFach(String fach)
    {
        this.fach = fach;
    }
    public String getRaum()
    {
        return raum;
    }
    public void setRaum(String raum)
    {
        this.raum = raum;
    }
    public String getStatt()
    {
        return statt;
    }
    public void setStatt(String statt)
    {
        this.statt = statt;
    }
    public String getVertretungsText()
    {
        return vertretungsText;
    }
    public void setVertretungsText(String vertretungsText)
    {
        this.vertretungsText = vertretungsText;
    }
    public String getArt()
    {
        return art;
    }
    public void setArt(String art)
    {
        this.art = art;
    }
}
