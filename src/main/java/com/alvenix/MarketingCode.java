package com.alvenix;

import java.io.Serializable;

/**
 * Serializable answer of a marketing question; the answers of one question share gruppeKey.
 */
public class MarketingCode implements Serializable
{
    public String gruppeKey = "";
    public String frageText = "";
    /**
     * 'N' by default, so a question is optional unless the server marks it.
     */
    public char istPflichtangabe = 'N';
    public String antwort = "";
    public String antwortKey = "";
}
