/*
 * Serializable public-field holder in which ausgabeDatumStr and gueltigBisStr stay plain strings
 * that nothing here parses or checks.
 */
package com.alvenix;

import java.io.Serializable;

public class KundenGutschein implements Serializable
{
    public int gutscheinNummer;
    public String typ;
    public String serienname;
    public String ausgabeDatumStr;
    public double betrag;
    public String waehrung;
    public String gueltigBisStr;
    public String spielzeit;
}
