/*
 * Holds one record as plain public fields that callers read and write directly, and that can be
 * serialized as a whole. The long constructor turns string arguments into typed values. Each
 * one-letter code becomes a char, and six date strings are parsed through the shared
 * Formatter.DB_DATEFORMAT, with fallbacks instead of exceptions for most bad input. The
 * no-argument constructor leaves every field at its Java default, so code that builds an instance
 * that way must fill the fields itself.
 */
package com.alvenix;

import com.alvenix.util.Formatter;

import java.io.Serializable;
import java.util.Date;

public class AuftragsInfo implements Serializable
{
    public String mandant;
    public char typ;
    public int auftragsNr;
    public char auftragstatus;
    public String nachname;
    public String vorname;
    public String bemerkung;
    public int kartenAnzahl;
    public double gesamtbetrag;
    public char versandart;
    public double versandkosten;
    public String waehrung;
    public double zahlbetrag;
    public char zahlungsstatus;
    public char resBestaet;
    public char mailKennzeichen;
    public String aendBenutzer;
    public int rechnNr;
    public char lastschrift;
    public char bestaetGedruckt;
    public int bestaetLayout;
    public String erfBenutzer;
    public double mwstSatz;
    public double mwstBetrag;
    public int lieferadresse;

    public int kundennr;
    public String ownerMandant;
    public String erfVeranstalter;
    public int auftragsgebuehrNr;
    public Date buchungsdatum;
    public Date zahlungsdatum;
    public Date druckdatum;
    public Date stornodatum;
    public Date aendDatum;
    public Date bestaetDruckdatum;

    /**
     * Neither constructor sets these five fields, so they stay 0 or null until a caller assigns
     * them.
     */
    public int anzKartenProVeranst;
    public int auftragscode;
    public Server server;
    public Date veranstDatum;
    public String veranstTitel;

    public AuftragsInfo()
    {
    }

    public AuftragsInfo(String mandant, String typ, int auftragsNr, String auftragstatus, String nachname, String vorname, String bemerkung,
                        int kartenAnzahl, double gesamtbetrag, String versandart, double versandkosten, String waehrung, double zahlbetrag, String zahlungsstatus,
                        String resBestaet, String mailKennzeichen, String aendBenutzer, int rechnNr, String lastschrift, String bestaetGedruckt, int bestaetLayout,
                        String erfBenutzer, double mwstSatz, double mwstBetrag, int lieferadresse, int kundennr, String ownerMandant, String erfVeranstalter,
                        int auftragsgebuehrNr, String buchungsdatum, String zahlungsdatum, String druckdatum, String stornodatum, String aendDatum, String bestaetDruckdatum)
    {
        this.mandant = mandant;
        // A null or empty typ yields ' ' rather than an exception; for example "AB" stores 'A' and
        // "" stores ' '. The same guard is repeated below for versandart, zahlungsstatus,
        // resBestaet, mailKennzeichen, lastschrift and bestaetGedruckt.
        if (typ != null && typ.length() > 0)
            this.typ = typ.charAt(0);
        else
            this.typ = ' ';
        this.auftragsNr = auftragsNr;
        // Unlike the other codes, auftragstatus is read without a guard. A null argument throws
        // NullPointerException and an empty one throws StringIndexOutOfBoundsException, which
        // aborts the construction.
        this.auftragstatus = auftragstatus.charAt(0);
        this.nachname = nachname;
        this.vorname = vorname;
        this.bemerkung = bemerkung;
        this.kartenAnzahl = kartenAnzahl;
        this.gesamtbetrag = gesamtbetrag;
        if (versandart != null && versandart.length() > 0)
            this.versandart = versandart.charAt(0);
        else
            this.versandart = ' ';
        this.versandkosten = versandkosten;
        this.waehrung = waehrung;
        this.zahlbetrag = zahlbetrag;
        if (zahlungsstatus != null && zahlungsstatus.length() > 0)
            this.zahlungsstatus = zahlungsstatus.charAt(0);
        else
            this.zahlungsstatus = ' ';
        if (resBestaet != null && resBestaet.length() > 0)
            this.resBestaet = resBestaet.charAt(0);
        else
            this.resBestaet = ' ';
        if (mailKennzeichen != null && mailKennzeichen.length() > 0)
            this.mailKennzeichen = mailKennzeichen.charAt(0);
        else
            this.mailKennzeichen = ' ';
        this.aendBenutzer = aendBenutzer;
        this.rechnNr = rechnNr;
        if (lastschrift != null && lastschrift.length() > 0)
            this.lastschrift = lastschrift.charAt(0);
        else
            this.lastschrift = ' ';
        if (bestaetGedruckt != null && bestaetGedruckt.length() > 0)
            this.bestaetGedruckt = bestaetGedruckt.charAt(0);
        else
            this.bestaetGedruckt = ' ';
        this.bestaetLayout = bestaetLayout;
        this.erfBenutzer = erfBenutzer;
        this.mwstSatz = mwstSatz;
        this.mwstBetrag = mwstBetrag;
        this.lieferadresse = lieferadresse;
        this.kundennr = kundennr;
        this.ownerMandant = ownerMandant;
        this.erfVeranstalter = erfVeranstalter;
        this.auftragsgebuehrNr = auftragsgebuehrNr;
        // Each date is parsed in its own try block, so one bad value sets only that field to null
        // and the remaining dates are still parsed. Any exception, whatever the input, is
        // swallowed the same way, so a null date cannot tell a missing value from an unparseable
        // one.
        try
        {
            this.buchungsdatum = Formatter.DB_DATEFORMAT.parse(buchungsdatum);
        }
        catch (Exception ex)
        {
            this.buchungsdatum = null;
        }
        try
        {
            this.zahlungsdatum = Formatter.DB_DATEFORMAT.parse(zahlungsdatum);
        }
        catch (Exception ex)
        {
            this.zahlungsdatum = null;
        }
        try
        {
            this.druckdatum = Formatter.DB_DATEFORMAT.parse(druckdatum);
        }
        catch (Exception ex)
        {
            this.druckdatum = null;
        }
        try
        {
            this.stornodatum = Formatter.DB_DATEFORMAT.parse(stornodatum);
        }
        catch (Exception ex)
        {
            this.stornodatum = null;
        }
        try
        {
            this.aendDatum = Formatter.DB_DATEFORMAT.parse(aendDatum);
        }
        catch (Exception ex)
        {
            this.aendDatum = null;
        }
        try
        {
            this.bestaetDruckdatum = Formatter.DB_DATEFORMAT.parse(bestaetDruckdatum);
        }
        catch (Exception ex)
        {
            this.bestaetDruckdatum = null;
        }
    }
}
