package com.alvenix;

import java.io.Serializable;

/**
 * Serializable seat. status is the letter of its place group, upper case when taken; typ 'O' is a standing place, 'Q' a quick-booking placeholder.
 */
public class Platz implements Serializable
{
    public int schluessel;
    public String block;
    public String reihe;
    public String platz;
    public char typ;
    /**
     * 'a' and 'A' are the same place group; only the case tells free from taken.
     */
    public char status;
    public int x;
    public int y;
    public int abschnitt;
    public int veranstNr;

    /**
     * Nothing is checked, so block, reihe and platz may be null.
     */
    public Platz(int schluessel, String block, String reihe, String platz, char typ, char status, int x, int y, int abschnitt, int veranstNr)
    {
        this.schluessel = schluessel;
        this.block = block;
        this.reihe = reihe;
        this.platz = platz;
        this.typ = typ;
        this.status = status;
        this.x = x;
        this.y = y;
        this.abschnitt = abschnitt;
        this.veranstNr = veranstNr;
    }
}
