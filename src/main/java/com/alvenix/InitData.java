package com.alvenix;

import java.io.Serializable;

/**
 * Serializable start data: the client company, the search date range and the search lists.
 */
public class InitData implements Serializable
{
    public Mandant mandant;
    public String datumVon;
    public String datumBis;
    /**
     * The search lists are null until set.
     */
    public SchluesselText[] kunstGatt;
    public SchluesselText[] produktionen;
    public SchluesselText[] spielorte;
}
