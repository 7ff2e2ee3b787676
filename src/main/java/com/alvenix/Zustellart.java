package com.alvenix;

import java.io.Serializable;

/**
 * Serializable delivery type; typ 'D' is print at home.
 */
public class Zustellart implements Serializable
{
    public int nr;
    public String text = "";
    /**
     * Upper-case 'D', unlike the lower-case letters of Zahlart.typ.
     */
    public char typ;
    public double preis;
    public String waehrung = "";
    public char landKennzeichen = 'I';
}
