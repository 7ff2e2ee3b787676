package com.alvenix;

import java.io.Serializable;

/**
 * Serializable result of booking one seat: the order number (ergebnis) and code, the seat and its sale type.
 */
public class BuchErg implements Serializable
{
    public int ergebnis;
    public int auftragscode;
    public Platz platz;
    public int verkaufsart;
    /**
     * "N" by default; a String flag here, unlike the char flags of other records.
     */
    public String personalisieren = "N";
}
