/*
 * Checks the lookups of ExpressData on an event built in memory. The event has place group 'a'
 * with normal price 30, sale types 1 and 2, and prices keyed by group letter plus sale-type
 * number. Each test builds a fresh event, so a limit or status that one test changes does not
 * reach another.
 */
package com.alvenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExpressDataTest
{
    /**
     * The event allows 8 seats. Group 'a' has no limit of its own (0) and status 0, which is not
     * yellow.
     */
    private static ExpressData eventWithGroupA()
    {
        ExpressData data = new ExpressData();
        data.veranstaltung = new Veranstaltung();
        data.veranstaltung.maxBuchbarePlaetze = 8;
        PlatzGruppe a = new PlatzGruppe();
        a.platzGruppe = 'a';
        a.preis = 30;
        data.platzGruppen = new PlatzGruppe[] { a };
        VerkaufsArten normal = new VerkaufsArten();
        normal.schluessel = 1;
        normal.text = "Normalpreis";
        VerkaufsArten ermaessigt = new VerkaufsArten();
        ermaessigt.schluessel = 2;
        ermaessigt.text = "Ermäßigt";
        data.verkaufsarten = new VerkaufsArten[] { normal, ermaessigt };
        // Keys use the lower-case letter, because getPreis lowers the group letter before the
        // lookup.
        data.preise.put("a1", Double.valueOf(30));
        data.preise.put("a2", Double.valueOf(0));
        return data;
    }

    @Test
    void pricesAreFoundBySaleTypeNumberOrTextAndUnsoldCombinationsAreBelowZero()
    {
        ExpressData data = eventWithGroupA();
        assertEquals(30, data.getPreis('a', 1));
        // 'A' is lowered to 'a', so the lookup finds key "a1".
        assertEquals(30, data.getPreis('A', 1), "a taken seat keeps its group's price");
        assertEquals(0, data.getPreis('a', "Ermäßigt"), "a free ticket is still sold");
        // There is no key "a3" and no group 'b', so getPreis falls back to -1.
        assertTrue(data.getPreis('a', 3) < 0);
        assertTrue(data.getPreis('b', 1) < 0);
        assertEquals(30, data.getNormalPreis('A'));
        assertEquals("Ermäßigt", data.getVerkaufsart(2));
        // Both texts are trimmed before comparing, so the padded name matches key 2.
        assertEquals(2, data.getVerkaufsart(" Ermäßigt "));
        assertEquals("", data.getVerkaufsart(9));
    }

    @Test
    void bookableMaximumIsTheGroupLimitTheServerSetElseTheEventsAndYellowIsCapped()
    {
        ExpressData data = eventWithGroupA();
        // The group limit 0 is not above 0, so the event's 8 stands, and status 0 leaves the cap
        // of 100 unused.
        assertEquals(8, data.getMaxAnzBuchbarPlaetze('a', 100));
        data.getPlatzGruppe('a').setMaxAnzahlBuchbarerPlaetze(3);
        assertEquals(3, data.getMaxAnzBuchbarPlaetze('a', 100));
        data.getPlatzGruppe('a').statusFreiePlaetze = 1;
        // With status 1 (yellow), the cap of 2 is below the group limit of 3, so the result is 2.
        assertEquals(2, data.getMaxAnzBuchbarPlaetze('a', 2));
    }

    @Test
    void blockLabelsFallBackToTheBlockKey()
    {
        ExpressData data = eventWithGroupA();
        BlockBezeichner parkett = new BlockBezeichner();
        parkett.block = "P";
        parkett.text = "Parkett";
        parkett.reihenBez = "Reihe";
        data.blockBez = new BlockBezeichner[] { parkett };
        assertEquals("Parkett", data.getBlockBez("P"));
        assertEquals("Reihe", data.getBlockBezeichner("P").reihenBez);
        // No labels exist for "R1", so a new BlockBezeichner carries the key itself as its text.
        assertEquals("R1", data.getBlockBez("R1"));
    }
}
