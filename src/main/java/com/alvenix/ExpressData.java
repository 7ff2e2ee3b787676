package com.alvenix;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Serializable data of one event as the booking screens need it: the event, its place groups, sale
 * types, prices and block labels, the seat plan, and for the express booking the delivery and payment
 * types, countries and salutations. A place-group letter is looked up in either case, since upper
 * case only marks a taken seat.
 */
public class ExpressData implements Serializable
{
    public Veranstaltung veranstaltung;
    public Mandant mandant;
    public PlatzGruppe[] platzGruppen;
    public VerkaufsArten[] verkaufsarten;
    public Zahlart[] zahlArten;
    public Zustellart[] zustellArten;
    public Land[] laender;
    public SchluesselText[] anredeFormen;
    public BlockBezeichner[] blockBez;
    public SaalObjektData saalObjektData;
    public SitzplanParameter sitzplanParameter;
    public String waehrung = "";
    /** Price of a place group and sale type, key place-group letter (lower case) + sale-type number. */
    public Hashtable preise = new Hashtable();

    public String getWaehrung()
    {
        return waehrung;
    }

    /**
     * Below 0 where that place group and sale type are not sold.
     */
    public double getPreis(char platzGruppe, int verkaufsart)
    {
        // The key is the lower-case letter followed by the decimal sale type, so ('A', 12) looks
        // up "a12". An upper-case letter finds the same price.
        Double preis = (Double) preise.get("" + Character.toLowerCase(platzGruppe) + verkaufsart);
        // -1 marks a missing combination. A stored 0 is a real price, a free ticket, so callers
        // must test below 0, not equal to 0.
        return preis == null ? -1 : preis.doubleValue();
    }

    public double getPreis(char platzGruppe, String verkaufsart)
    {
        // An unknown text gives sale type -1, so the price is -1 unless a key such as "a-1" was
        // stored.
        return getPreis(platzGruppe, getVerkaufsart(verkaufsart));
    }

    public double getNormalPreis(char platzGruppe)
    {
        PlatzGruppe gruppe = getPlatzGruppe(platzGruppe);
        // The group's own default price, not looked up in preise; -1 for an unknown group.
        return gruppe == null ? -1 : gruppe.preis;
    }

    public String getVerkaufsart(int verkaufsart)
    {
        // A null list counts as empty; on duplicate keys the first match wins.
        for (int i = 0; verkaufsarten != null && i < verkaufsarten.length; i++) {
            if (verkaufsarten[i].schluessel == verkaufsart)
                return verkaufsarten[i].text;
        }
        return "";
    }

    public int getVerkaufsart(String verkaufsart)
    {
        for (int i = 0; verkaufsarten != null && i < verkaufsarten.length; i++) {
            // Both sides are trimmed, so " Ermäßigt " matches "Ermäßigt". The match is
            // case-sensitive, and a null argument throws NullPointerException once the list is not
            // empty.
            if (verkaufsarten[i].text.trim().equals(verkaufsart.trim()))
                return verkaufsarten[i].schluessel;
        }
        return -1;
    }

    public PlatzGruppe getPlatzGruppe(char platzGruppe)
    {
        for (int i = 0; platzGruppen != null && i < platzGruppen.length; i++) {
            // Compared in lower case, since upper case only marks a taken seat of the same group.
            if (Character.toLowerCase(platzGruppen[i].platzGruppe) == Character.toLowerCase(platzGruppe))
                return platzGruppen[i];
        }
        return null;
    }

    public String getPlatzGruppeBez(char platzGruppe)
    {
        PlatzGruppe gruppe = getPlatzGruppe(platzGruppe);
        return gruppe == null ? "" : gruppe.text;
    }

    /**
     * A block without labels of its own gets its key as name and no words for row and seat.
     */
    public BlockBezeichner getBlockBezeichner(String block)
    {
        for (int i = 0; blockBez != null && i < blockBez.length; i++) {
            // Exact, case-sensitive match; equals(null) is false, so a null block gets the
            // fallback.
            if (blockBez[i].block.equals(block))
                return blockBez[i];
        }
        // The fallback is built anew on each call and not stored in blockBez. reihenBez and
        // platzBez stay empty.
        BlockBezeichner bezeichner = new BlockBezeichner();
        bezeichner.block = block;
        bezeichner.text = block;
        return bezeichner;
    }

    public String getBlockBez(String block)
    {
        return getBlockBezeichner(block).text;
    }

    /**
     * The place group's own limit where the server set one, else the event's; a group whose
     * traffic light is yellow (1) is capped at maxBuchbarStatusGelb.
     */
    public int getMaxAnzBuchbarPlaetze(char platzGruppe, int maxBuchbarStatusGelb)
    {
        int max = veranstaltung.maxBuchbarePlaetze;
        PlatzGruppe gruppe = getPlatzGruppe(platzGruppe);
        // A group limit of 0 or below counts as unset.
        if (gruppe != null && gruppe.maxAnzahlBuchbarerPlaetze > 0)
            max = gruppe.maxAnzahlBuchbarerPlaetze;
        // Yellow only lowers the limit, never raises it: with limit 3 and maxBuchbarStatusGelb 2
        // the result is 2, with 5 it stays 3.
        if (gruppe != null && gruppe.statusFreiePlaetze == 1 && maxBuchbarStatusGelb < max)
            max = maxBuchbarStatusGelb;
        return max;
    }
}
