/*
 * Holds one customer's number, salutation, name, address, country, e-mail, phone and fax numbers
 * and newsletter choice, and can copy itself through clone.
 */
package com.alvenix;

import java.io.Serializable;

/**
 * Serializable, cloneable customer; every String field starts empty.
 */
public class Kunde implements Serializable, Cloneable
{
    public int kundennummer;
    public int anrede;
    public String anredeText = "";
    public String titel = "";
    public String vorname = "";
    public String nachname = "";
    public String namenszusatz = "";
    public String strasse = "";
    public int hausnummer;
    public String hausnummerzusatz = "";
    public String adresszusatz = "";
    public String postleitzahl = "";
    public String ort = "";
    public int land;
    public String landText = "";
    public String email = "";
    public String telefonVorwahl = "";
    public String telefonRufnummer = "";
    public String faxVorwahl = "";
    public String faxRufnummer = "";
    public String newsletter = "N";
    public String newsletterAenderungsDatum = "";

    /**
     * Object.clone copies each field as it stands; every field here is a primitive or a String, so
     * changing a field of the copy leaves the original as it was.
     */
    public Object clone()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; the checked exception is
            // wrapped in an unchecked error so that clone needs no throws clause.
            throw new InternalError(e.toString());
        }
    }
}
