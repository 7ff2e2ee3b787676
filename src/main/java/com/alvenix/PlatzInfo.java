/*
 * Holds one record as public fields, built either empty or from a long argument list. The long
 * constructor copies most arguments as they are and takes the first character of three string
 * codes. It also keeps each date string and parses it with a per-thread SimpleDateFormat, turning
 * any parse failure into null. preis is the only field with a getter and setter, and the
 * constructor writes it through setPreis.
 */
package com.alvenix;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatzInfo implements Serializable
{
    /**
     * One SimpleDateFormat per thread, since it is not thread-safe and seat records are built on
     * several threads at once. The layout expects e.g. "24.12.2023 19:30:00", day first with a
     * 24-hour clock.
     */
    private static final ThreadLocal<SimpleDateFormat> DB_DATEFORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));

    public String mandant;
    public int auftragsnr;
    public String veranstalterMandant;
    public int verkaufsartNr;
    public int apnr;
    public char status;
    public char platzgruppe;
    public double preis;
    public double druckpreis;
    public int garderobenNr;
    public String waehrung;

    public String block;
    public String reihe;
    public String platz;

    public char typ;

    public int abschnitt;
    public int veranstNr;
    public String verkaufsartBez;

    public String veranstTitel;
    public String spielort;
    public String blockBez;
    public int sortNr;

    /**
     * Each date is stored twice: the Str field keeps the argument exactly as passed, and the Date
     * field holds its parsed form or null. This way the original text survives when parsing fails.
     */
    public String veranstDatumStr;
    public Date veranstDatum;
    public String buchungsdatumStr;
    public Date buchungsdatum;
    public String stornodatumStr;
    public Date stornodatum;
    public String erfasstVon;

    public int gutscheinNummer;
    public String besucherVorname;
    public String besucherNachname;
    public String besucherGeburtstag;
    public char besucherErfassungPflichtVeranstaltung;
    public String kundenkartennr;

    public double preisBestandteil1;
    public double preisBestandteil2;
    public double preisBestandteil3;
    public double preisBestandteil4;
    public double preisBestandteil5;
    public double preisBestandteil6;
    public double preisBestandteil7;
    public double preisBestandteil8;
    public double preisBestandteil9;
    public double preisBestandteil10;
    public double preisBestandteilVVK;

    public char besucherErfassungPflichtAuftrag;
    public String zksBarcode;

    public PlatzInfo(String mandant, int auftragsnr, String veranstalterMandant, int verkaufsartNr,
                     int apnr, String status, String platzgruppe, double preis, double druckpreis,
                     int garderobenNr, String waehrung, String block, String reihe, String platz,
                     char typ, int abschnitt, int veranstNr, String verkaufsartBez, String veranstTitel,
                     String spielortBez, String veranstDatum, String buchungsdatum, String stornodatum,
                     String blockBez, int sortNr, String erfasstVon, int gutscheinNummer,
                     String besucherVorname, String besucherNachname, String besucherGeburtstag, char besucherErfassungPflichtVeranstaltung,
                     String kundenkartennr,
                     double preisBestandteil1, double preisBestandteil2, double preisBestandteil3,
                     double preisBestandteil4, double preisBestandteil5, double preisBestandteil6,
                     double preisBestandteil7, double preisBestandteil8, double preisBestandteil9,
                     double preisBestandteil10, double preisBestandteilVVK, String besucherErfassungPflichtAuftrag,
                     String zksBarcode)
    {
        this.mandant = mandant;
        this.auftragsnr = auftragsnr;
        this.veranstalterMandant = veranstalterMandant;
        this.verkaufsartNr = verkaufsartNr;
        this.apnr = apnr;
        // status and platzgruppe have no null or empty guard. A null argument throws
        // NullPointerException and an empty one StringIndexOutOfBoundsException, so no PlatzInfo
        // is built.
        this.status = status.charAt(0);
        this.platzgruppe = platzgruppe.charAt(0);
        // Goes through setPreis rather than the field, so a subclass override of setPreis also
        // runs during construction, before that subclass's own field initializers have run.
        this.setPreis(preis);
        this.druckpreis = druckpreis;
        this.garderobenNr = garderobenNr;
        this.waehrung = waehrung;
        this.block = block;
        this.reihe = reihe;
        this.platz = platz;
        this.typ = typ;
        this.abschnitt = abschnitt;
        this.veranstNr = veranstNr;
        this.verkaufsartBez = verkaufsartBez;
        this.veranstTitel = veranstTitel;
        // The spielortBez argument is stored in the field named spielort.
        this.spielort = spielortBez;
        this.blockBez = blockBez;
        this.sortNr = sortNr;
        this.veranstDatumStr = veranstDatum;
        this.buchungsdatumStr = buchungsdatum;
        this.stornodatumStr = stornodatum;
        // SimpleDateFormat.parse throws on null or unmatched text, and both cases are caught here.
        // It is lenient by default and stops once the pattern is matched. So trailing text such as
        // an appended fraction of a second is ignored, and an out-of-range part like day 32 rolls
        // over instead of failing.
        try
        {
            this.veranstDatum = DB_DATEFORMAT.get().parse(veranstDatum);
        }
        catch (Exception ex)
        {
            this.veranstDatum = null;
        }
        try
        {
            this.buchungsdatum = DB_DATEFORMAT.get().parse(buchungsdatum);
        }
        catch (Exception ex)
        {
            this.buchungsdatum = null;
        }
        try
        {
            this.stornodatum = DB_DATEFORMAT.get().parse(stornodatum);
        }
        catch (Exception ex)
        {
            this.stornodatum = null;
        }
        this.erfasstVon = erfasstVon;
        this.gutscheinNummer = gutscheinNummer;
        this.besucherVorname = besucherVorname;
        this.besucherNachname = besucherNachname;
        this.besucherGeburtstag = besucherGeburtstag;
        this.besucherErfassungPflichtVeranstaltung = besucherErfassungPflichtVeranstaltung;
        this.kundenkartennr = kundenkartennr;
        this.preisBestandteil1 = preisBestandteil1;
        this.preisBestandteil2 = preisBestandteil2;
        this.preisBestandteil3 = preisBestandteil3;
        this.preisBestandteil4 = preisBestandteil4;
        this.preisBestandteil5 = preisBestandteil5;
        this.preisBestandteil6 = preisBestandteil6;
        this.preisBestandteil7 = preisBestandteil7;
        this.preisBestandteil8 = preisBestandteil8;
        this.preisBestandteil9 = preisBestandteil9;
        this.preisBestandteil10 = preisBestandteil10;
        this.preisBestandteilVVK = preisBestandteilVVK;
        // Takes the first character of the argument, or 'N' when it is null or empty, unlike the '
        // ' fallback used for codes elsewhere.
        if (besucherErfassungPflichtAuftrag != null && besucherErfassungPflichtAuftrag.length() > 0)
            this.besucherErfassungPflichtAuftrag = besucherErfassungPflichtAuftrag.charAt(0);
        else
            this.besucherErfassungPflichtAuftrag = 'N';
        this.zksBarcode = zksBarcode;
    }

    public PlatzInfo()
    {
    }

    /**
     * The field is public as well, so a direct assignment to preis skips setPreis.
     */
    public double getPreis()
    {
        return preis;
    }

    public void setPreis(double preis)
    {
        this.preis = preis;
    }
}
