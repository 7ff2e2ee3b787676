/*
 * Serializable holder of seven public fields with no constructor logic, so callers set and read
 * every value directly.
 */
package com.alvenix;

import java.io.Serializable;

public class GutscheinErg implements Serializable
{
    public String gutscheinNummer;
    public double auftragsBetrag;
    public double bezahlterBetrag;
    public int verkaufsartNummer;
    public int veranstNummer;
    public int platzNummer;
    public double ticketPreis;
}
