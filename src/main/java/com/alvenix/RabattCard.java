/*
 * Serializable public-field holder with a preis accessor pair. The five-argument constructor
 * leaves rabattCardNr null and preis 0.0 until callers assign them.
 */
package com.alvenix;

import java.io.Serializable;

public class RabattCard implements Serializable
{
    public String rabattCardNr;
    public int veranstNr;
    public int platzNr;
    public double preis;
    public int verkaufsArt;
    public int ergebnisCode;
    public String ergebnisText;

    public RabattCard(int veranstNr, int platzNr, int verkaufsArt, int ergebnisCode, String ergebnisText)
    {
        this.veranstNr = veranstNr;
        this.platzNr = platzNr;
        this.verkaufsArt = verkaufsArt;
        this.ergebnisCode = ergebnisCode;
        this.ergebnisText = ergebnisText;
    }

    /**
     * Leaves every field at its Java default, including ergebnisText null and ergebnisCode 0.
     */
    public RabattCard()
    {
    }

    public double getPreis()
    {
        return preis;
    }

    public void setPreis(double preis)
    {
        this.preis = preis;
    }
}
