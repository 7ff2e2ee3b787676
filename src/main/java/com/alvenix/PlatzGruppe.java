package com.alvenix;

import java.io.Serializable;

/**
 * Serializable place group (price group) of an event, with its default sale type and the limit of bookable seats that the server may lower.
 */
public class PlatzGruppe implements Serializable
{
    public char platzGruppe;
    public String text = "";
    public String blockText = "";
    public String block = "";
    public double preis;
    public String waehrung = "";
    public int rgbFarbwert;
    /**
     * Traffic light as in Veranstaltung; 1 (yellow) caps bookings in
     * ExpressData.getMaxAnzBuchbarPlaetze.
     */
    public int statusFreiePlaetze;
    public int verkaufsart;
    /**
     * 0 or below means the event's limit applies.
     */
    public int maxAnzahlBuchbarerPlaetze;

    public void setMaxAnzahlBuchbarerPlaetze(int maxAnzahlBuchbarerPlaetze)
    {
        this.maxAnzahlBuchbarerPlaetze = maxAnzahlBuchbarerPlaetze;
    }
}
