package com.alvenix;

import java.io.Serializable;

/**
 * Serializable visitor data of one seat, as the server answers it: an error code above 0 means the
 * data were accepted, otherwise the error text says why not.
 */
public class BesucherDaten implements Serializable
{
    private int veranstNr;
    private int platzNummer;
    private int errorcode;
    private String errorText;

    public BesucherDaten(int veranstNr, int platzNummer, int errorcode, String errorText)
    {
        this.veranstNr = veranstNr;
        this.platzNummer = platzNummer;
        this.errorcode = errorcode;
        // A null error text becomes empty, so getErrorText gives "" for it.
        this.errorText = errorText == null ? "" : errorText;
    }

    public int getVeranstNr()
    {
        return veranstNr;
    }

    public int getPlatzNummer()
    {
        return platzNummer;
    }

    public int getErrorcode()
    {
        return errorcode;
    }

    public void setErrorcode(int errorcode)
    {
        this.errorcode = errorcode;
    }

    public String getErrorText()
    {
        return errorText;
    }

    /**
     * Unlike the constructor, this stores null as given.
     */
    public void setErrorText(String errorText)
    {
        this.errorText = errorText;
    }
}
