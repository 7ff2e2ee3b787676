package com.alvenix;

import java.io.Serializable;

/**
 * Serializable record that completes an order: the order, the payment type and its data, and the confirmation texts.
 */
public class Abschluss implements Serializable
{
    public int auftrag;
    public int auftragscode;
    /**
     * String fields start empty, so an instance built here never holds null in them.
     */
    public String auftragSubject = "";
    public String auftragText = "";
    public String ticketDirectFehlerText = "";
    public int zahlArt;
    public String modus = "";
    public String bankKonto = "";
    public String blz = "";
    public String kreditKartenNr = "";
    public int gueltigMonat;
    public int gueltigJahr;
    public String kreditKartenPruefCode = "";
}
