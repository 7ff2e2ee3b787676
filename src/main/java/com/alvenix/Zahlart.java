package com.alvenix;

import java.io.Serializable;

/**
 * Serializable payment type; typ k card, o online, l direct debit, d direct, b cash on delivery, w wallet, g voucher.
 */
public class Zahlart implements Serializable
{
    public int nr;
    public String text = "";
    /**
     * Lower-case letters here, unlike Zustellart's upper-case 'D'.
     */
    public char typ;
    public String modus = "";
    public char landKennzeichen = 'I';
    public char lastDatenCheck = 'N';
    public boolean dummyZahlung;
}
