package com.alvenix;

import java.io.Serializable;

/**
 * Serializable event. A negative schluessel marks a package; statusFreiePlaetze 0 is red, 1 yellow, else green.
 */
public class Veranstaltung implements Serializable
{
    /**
     * Below 0 for a package, so test the sign before using it as an event number.
     */
    public int schluessel;
    public String text = "";
    public String datum = "";
    public String uhrzeit = "";
    public SchluesselText spielort = new SchluesselText();
    public SchluesselText spielstaette = new SchluesselText();
    public int statusFreiePlaetze;
    public int maxBuchbarePlaetze;
    /**
     * "J" by default; a String flag, while fixVeranstdatum is a char.
     */
    public String saalplanbuchung = "J";
    public char fixVeranstdatum = 'J';
    public String veranstDatumHinweis = "";
    public String cmsVeranstNr = "";
}
