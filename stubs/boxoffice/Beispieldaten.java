// Stand-in for the box-office servlet EIWServ, which can't be had here: the sample data it starts
// with (events and seat plans, customers, vouchers, discount cards, reference lists).
package boxoffice;

import com.alvenix.GrafikElement;
import com.alvenix.Kunde;
import com.alvenix.Land;
import com.alvenix.Mandant;
import com.alvenix.MarketingCode;
import com.alvenix.SchluesselText;
import com.alvenix.Veranstaltung;
import com.alvenix.VerkaufsArten;
import com.alvenix.Zahlart;
import com.alvenix.Zustellart;

/**
 * Events (all in 2027):
 * 101 Die Zauberflöte, Sa 13.03.2027 19:30, Großes Haus: single-level seat plan, 94 seats in the
 *     blocks PL, PR (Parkett, groups a and b) and RA (Rang, group c);
 * 102 Sinfoniekonzert, Do 15.04.2027 20:00, Konzerthaus: multi-level plan, level 0 shows the
 *     sections 1 Parkett, 2 Rang links, 3 Rang rechts (the two Rang outlines are polygons);
 * 103 Kabarettabend, Fr 21.05.2027 20:00, Studiobühne: saalplanbuchung "N", best-seat booking
 *     only (the express page's event), blocks A (group a) and B (group b);
 * 104 Ein Sommernachtstraum, Mi 16.06.2027 21:00, Freilichtbühne: flexible date
 *     (fixVeranstdatum 'N'), visitor data required for every seat;
 * 105 Die Zauberflöte, So 14.03.2027 15:00, Großes Haus: second date of production 201, plan as 101.
 * Sale types: 1 Normalpreis, 2 Ermäßigt, 3 Rabattkarte (status 'I', only through command 62).
 */
final class Beispieldaten
{
    static final int ROT = 0xE06666;
    static final int BLAU = 0x6FA8DC;
    static final int GRUEN = 0x93C47D;

    private Beispieldaten()
    {
    }

    static void fuellen(BoxOffice o)
    {
        o.mandant = new Mandant();
        o.mandant.name = "Stadttheater Musterstadt";
        o.mandant.adresse1 = "Theaterplatz 1";
        o.mandant.adresse2 = "12345 Musterstadt";
        o.mandant.adresse3 = "Telefon 01234 56789-0";
        o.mandant.adresse4 = "kasse@stadttheater-musterstadt.example";
        o.anreden = new SchluesselText[] {st(1, "Herr"), st(2, "Frau")};
        o.laender = new Land[] {land(1, "Deutschland", true), land(2, "Österreich", false), land(3, "Schweiz", false)};
        o.kunstGatt = new SchluesselText[] {st(0, "alle Sparten"), st(1, "Oper"), st(2, "Konzert"), st(3, "Kabarett"), st(4, "Schauspiel")};
        o.produktionen = new SchluesselText[] {st(0, "alle Produktionen"), st(201, "Die Zauberflöte"), st(202, "Sinfoniekonzert"),
            st(203, "Kabarettabend"), st(204, "Ein Sommernachtstraum")};
        o.spielorte = new SchluesselText[] {st(0, "alle Spielorte"), st(1, "Stadttheater Musterstadt"), st(2, "Konzerthaus Musterstadt"),
            st(3, "Freilichtbühne am Schlosspark")};
        o.verkaufsarten = new VerkaufsArten[] {vk(1, "Normalpreis", 'A'), vk(2, "Ermäßigt", 'A'), vk(3, "Rabattkarte", 'I')};
        o.zustellArten = new Zustellart[] {
            zustellart(1, "Postversand", 'P', 3.50, 'I'),
            zustellart(2, "print@home", 'D', 0, 'I'),
            zustellart(3, "Hinterlegung an der Abendkasse", 'H', 0, 'I'),
            zustellart(4, "Postversand Ausland", 'P', 8.00, 'A')};
        o.zahlArten = new Zahlart[] {
            zahlart(1, "Kreditkarte", 'k', "", 'I', 'N'),
            zahlart(2, "Lastschrift", 'l', "", 'I', 'J'),
            zahlart(3, "Gutschein", 'g', "", 'I', 'N'),
            zahlart(4, "Bezahlung an der Kasse", 'd', "", 'I', 'N'),
            zahlart(5, "Online-Wallet", 'w', "OGEM", 'I', 'N'),
            zahlart(6, "Kreditkarte (Ausland)", 'k', "", 'A', 'N'),
            zahlart(7, "Online-Wallet (Ausland)", 'w', "OGEM", 'A', 'N')};
        o.marketingCodes = new MarketingCode[] {
            mc("F1", "Wie sind Sie auf uns aufmerksam geworden?", 'J', "Zeitung", "F1A"),
            mc("F1", "Wie sind Sie auf uns aufmerksam geworden?", 'J', "Internet", "F1B"),
            mc("F1", "Wie sind Sie auf uns aufmerksam geworden?", 'J', "Freunde und Bekannte", "F1C"),
            mc("F2", "Über welche Sparten möchten Sie informiert werden?\r\n(freiwillig)", 'N', "Oper", "F2A"),
            mc("F2", "Über welche Sparten möchten Sie informiert werden?\r\n(freiwillig)", 'N', "Konzert", "F2B"),
            mc("F2", "Über welche Sparten möchten Sie informiert werden?\r\n(freiwillig)", 'N', "Kabarett", "F2C")};

        zauberfloete(o, 101, "13.03.2027", "1930");
        konzert(o);
        kabarett(o);
        sommernachtstraum(o);
        zauberfloete(o, 105, "14.03.2027", "1500");

        kunde(o, 5001, 2, "Erika", "Mustermann", "Heidestraße", 17, "51147", "Köln", 1, "erika@example.org", "geheim1");
        kunde(o, 5002, 1, "Max", "Muster", "Lindenweg", 3, "12345", "Musterstadt", 1, "familie.muster@example.org", "familie1");
        kunde(o, 5003, 1, "Moritz", "Muster", "Lindenweg", 3, "12345", "Musterstadt", 1, "familie.muster@example.org", "familie2");
        kunde(o, 5004, 1, "Otto", "Normal", "Hauptstraße", 8, "12345", "Musterstadt", 1, "otto@example.org", null);
        kunde(o, 5005, 2, "Gerda", "Gesperrt", "Bahnhofstraße", 1, "12345", "Musterstadt", 1, "gesperrt@example.org", "geheim5").gesperrt = true;
        kunde(o, 5006, 1, "Hans", "Huber", "Mariahilfer Straße", 10, "1060", "Wien", 2, "hans@example.at", "servus1");

        o.gutscheine.put(100, new Gutschein(100, 20.00, 5001, "01.12.2026", "31.12.2027"));
        o.gutscheine.put(500, new Gutschein(500, 500.00, 5001, "01.12.2026", "31.12.2027"));
        Gutschein eingeloest = new Gutschein(200, 30.00, 5001, "01.06.2026", "31.12.2027");
        eingeloest.rest = 0;
        o.gutscheine.put(200, eingeloest);
        o.gutscheine.put(300, new Gutschein(300, 50.00, 0, "01.01.2024", "31.12.2025"));

        o.gueltigeRabattCards.add("RC1001");
        o.gueltigeRabattCards.add("RC1002");
        o.ungueltigeRabattCards.put("RC0815", "Karte abgelaufen");
        o.ungueltigeRabattCards.put("RC9999", "Karte gesperrt");
    }

    /** Single-level plan: stage, orchestra pit (polygon), Parkett left and right, Rang. */
    private static void zauberfloete(BoxOffice o, int nr, String datum, String uhrzeit)
    {
        Veranst v = veranstaltung(o, nr, "Die Zauberflöte", datum, uhrzeit, 1, "Stadttheater Musterstadt", 11, 1, 201);
        v.gruppe('a', "Kategorie A", ROT);
        v.gruppe('b', "Kategorie B", BLAU);
        v.gruppe('c', "Kategorie C", GRUEN);
        v.setPreise('a', 45.00, 36.00, 30.00);
        v.setPreise('b', 35.00, 28.00, 24.00);
        v.setPreise('c', 22.00, 17.00, 15.00);
        v.block("PL", "Parkett links");
        v.block("PR", "Parkett rechts");
        v.block("RA", "Rang");
        for (int r = 1; r <= 5; r++)
        {
            v.reihe("PL", r, 7, 100, 80 + (r - 1) * 16, r <= 2 ? 'a' : 'b', 0);
            v.reihe("PR", r, 7, 300, 80 + (r - 1) * 16, r <= 2 ? 'a' : 'b', 0);
        }
        for (int r = 1; r <= 2; r++)
            v.reihe("RA", r, 12, 168, 200 + (r - 1) * 16, 'c', 0);
        v.grafik = new GrafikElement[] {
            Veranst.element(GrafikElement.TEXT, 1, "BÜHNE", 225, 17, 16, 0, 0xFFFFCC),
            Veranst.element(GrafikElement.TEXT, 2, "Parkett", 222, 112, 12, 0, 0x333333),
            Veranst.element(GrafikElement.TEXT, 3, "Rang", 120, 205, 12, 0, 0x333333),
            Veranst.element(GrafikElement.LINIE, 4, "", 90, 185, 410, 185, 0x999999),
            new GrafikElement(GrafikElement.RECHTECK, 5, "Orchestergraben", 130, 48, 380, 66, 0xDDDDDD, 0, null, 'J', 'N', ""),
            Veranst.element(GrafikElement.RECHTECK, 6, "Bühne", 110, 10, 400, 45, 0x996633)};
        v.polygon(5, 130, 48, 380, 48, 360, 66, 150, 66);
        plan(v, false, 450, 260);
    }

    /** Multi-level plan: level 0 with three section outlines, each section with its own seats. */
    private static void konzert(BoxOffice o)
    {
        Veranst v = veranstaltung(o, 102, "Sinfoniekonzert", "15.04.2027", "2000", 2, "Konzerthaus Musterstadt", 21, 2, 202);
        v.gruppe('a', "Kategorie A", ROT);
        v.gruppe('b', "Kategorie B", BLAU);
        v.gruppe('c', "Kategorie C", GRUEN);
        v.setPreise('a', 48.00, 38.00, 32.00);
        v.setPreise('b', 38.00, 30.00, 26.00);
        v.setPreise('c', 26.00, 20.00, 18.00);
        v.block("P", "Parkett");
        v.block("RL", "Rang links");
        v.block("RR", "Rang rechts");
        for (int r = 1; r <= 6; r++)
            v.reihe("P", r, 10, 40, 60 + (r - 1) * 16, r <= 3 ? 'a' : 'b', 1);
        for (int r = 1; r <= 3; r++)
        {
            v.reihe("RL", r, 6, 40, 60 + (r - 1) * 16, 'c', 2);
            v.reihe("RR", r, 6, 40, 60 + (r - 1) * 16, 'c', 3);
        }
        v.grafik = new GrafikElement[] {
            Veranst.element(GrafikElement.TEXT, 1, "PODIUM", 265, 15, 16, 0, 0xFFFFCC),
            Veranst.abschnitt(11, "Parkett", 1, 150, 60, 450, 200, false),
            Veranst.abschnitt(12, "Rang links", 2, 40, 60, 130, 260, true),
            Veranst.abschnitt(13, "Rang rechts", 3, 470, 60, 560, 260, true),
            Veranst.element(GrafikElement.RECHTECK, 2, "Podium", 150, 10, 450, 40, 0x996633)};
        v.polygon(12, 40, 60, 130, 60, 130, 260, 40, 220);
        v.polygon(13, 470, 60, 560, 60, 560, 220, 470, 260);
        v.abschnitte.put(1, new GrafikElement[] {
            Veranst.element(GrafikElement.TEXT, 101, "PODIUM", 85, 15, 14, 0, 0xFFFFCC),
            Veranst.element(GrafikElement.RECHTECK, 102, "Podium", 30, 10, 200, 38, 0x996633)});
        v.abschnitte.put(2, new GrafikElement[] {
            Veranst.element(GrafikElement.TEXT, 201, "Rang links - Podium rechts", 30, 20, 12, 0, 0x333333)});
        v.abschnitte.put(3, new GrafikElement[] {
            Veranst.element(GrafikElement.TEXT, 301, "Rang rechts - Podium links", 30, 20, 12, 0, 0x333333)});
        plan(v, true, 600, 300);
    }

    /** Best-seat booking only (saalplanbuchung "N"); the plan exists for the server's choice. */
    private static void kabarett(BoxOffice o)
    {
        Veranst v = veranstaltung(o, 103, "Kabarettabend", "21.05.2027", "2000", 1, "Stadttheater Musterstadt", 12, 3, 203);
        v.veranstaltung.saalplanbuchung = "N";
        v.gruppe('a', "Vordere Reihen", ROT);
        v.gruppe('b', "Hintere Reihen", BLAU);
        v.setPreise('a', 28.00, 22.00, 19.00);
        v.setPreise('b', 22.00, 17.00, 15.00);
        v.block("A", "Block A");
        v.block("B", "Block B");
        for (int r = 1; r <= 3; r++)
            v.reihe("A", r, 10, 60, 60 + (r - 1) * 16, 'a', 0);
        for (int r = 4; r <= 7; r++)
            v.reihe("B", r, 10, 60, 70 + (r - 1) * 16, 'b', 0);
        v.grafik = new GrafikElement[] {Veranst.element(GrafikElement.RECHTECK, 1, "Bühne", 50, 10, 210, 40, 0x996633)};
        plan(v, false, 250, 200);
    }

    /** Open air with a flexible date; every seat needs visitor data. */
    private static void sommernachtstraum(BoxOffice o)
    {
        Veranst v = veranstaltung(o, 104, "Ein Sommernachtstraum", "16.06.2027", "2100", 3, "Freilichtbühne am Schlosspark", 31, 4, 204);
        v.veranstaltung.fixVeranstdatum = 'N';
        v.veranstaltung.veranstDatumHinweis = "Bei Regen wird die Vorstellung auf den 23.06.2027 verlegt.";
        v.besucherdatenPflicht = true;
        v.gruppe('a', "Tribüne vorn", ROT);
        v.gruppe('b', "Tribüne hinten", BLAU);
        v.setPreise('a', 32.00, 25.00, 21.00);
        v.setPreise('b', 24.00, 18.00, 16.00);
        v.block("T", "Tribüne");
        for (int r = 1; r <= 4; r++)
            v.reihe("T", r, 12, 40, 60 + (r - 1) * 16, r <= 2 ? 'a' : 'b', 0);
        v.grafik = new GrafikElement[] {
            Veranst.element(GrafikElement.ELLIPSE, 1, "Bühne", 60, 5, 200, 45, 0x669933),
            Veranst.element(GrafikElement.TEXT, 2, "Freilichtbühne", 92, 18, 12, 0, 0xFFFFCC)};
        plan(v, false, 260, 150);
    }

    private static Veranst veranstaltung(BoxOffice o, int nr, String titel, String datum, String uhrzeit, int spielort, String spielortText,
                                         int spielstaette, int kunstGatt, int produktion)
    {
        Veranstaltung e = new Veranstaltung();
        e.schluessel = nr;
        e.text = titel;
        e.datum = datum;
        e.uhrzeit = uhrzeit;
        e.spielort = st(spielort, spielortText);
        e.spielstaette = st(spielstaette, spielstaette == 11 ? "Großes Haus" : spielstaette == 12 ? "Studiobühne"
            : spielstaette == 21 ? "Großer Saal" : "Tribüne");
        e.maxBuchbarePlaetze = 6;
        e.cmsVeranstNr = "CMS-" + nr;
        Veranst v = new Veranst(e);
        v.kunstGatt = kunstGatt;
        v.produktion = produktion;
        o.veranstaltungen.put(nr, v);
        return v;
    }

    private static void plan(Veranst v, boolean multiLevel, int breite, int hoehe)
    {
        v.parameter.multiLevel = multiLevel;
        v.parameter.platzBreite = 12;
        v.parameter.platzHoehe = 12;
        v.parameter.sitzPlanBreite = breite;
        v.parameter.sitzPlanHoehe = hoehe;
    }

    private static KundenKonto kunde(BoxOffice o, int nr, int anrede, String vorname, String nachname, String strasse, int hausnummer,
                                     String plz, String ort, int land, String email, String passwort)
    {
        Kunde k = new Kunde();
        k.kundennummer = nr;
        k.anrede = anrede;
        k.vorname = vorname;
        k.nachname = nachname;
        k.strasse = strasse;
        k.hausnummer = hausnummer;
        k.postleitzahl = plz;
        k.ort = ort;
        k.land = land;
        k.email = email;
        k.telefonVorwahl = "01234";
        k.telefonRufnummer = "98765";
        o.texteSetzen(k);
        KundenKonto konto = new KundenKonto(k, passwort);
        o.kunden.put(nr, konto);
        return konto;
    }

    static SchluesselText st(int schluessel, String text)
    {
        SchluesselText s = new SchluesselText();
        s.schluessel = schluessel;
        s.text = text;
        return s;
    }

    private static Land land(int nr, String text, boolean inland)
    {
        Land l = new Land();
        l.nr = nr;
        l.text = text;
        l.isInland = inland;
        return l;
    }

    private static VerkaufsArten vk(int schluessel, String text, char status)
    {
        VerkaufsArten v = new VerkaufsArten();
        v.schluessel = schluessel;
        v.text = text;
        v.status = status;
        return v;
    }

    private static Zustellart zustellart(int nr, String text, char typ, double preis, char landKennzeichen)
    {
        Zustellart z = new Zustellart();
        z.nr = nr;
        z.text = text;
        z.typ = typ;
        z.preis = preis;
        z.waehrung = BoxOffice.WAEHRUNG;
        z.landKennzeichen = landKennzeichen;
        return z;
    }

    private static Zahlart zahlart(int nr, String text, char typ, String modus, char landKennzeichen, char lastDatenCheck)
    {
        Zahlart z = new Zahlart();
        z.nr = nr;
        z.text = text;
        z.typ = typ;
        z.modus = modus;
        z.landKennzeichen = landKennzeichen;
        z.lastDatenCheck = lastDatenCheck;
        return z;
    }

    private static MarketingCode mc(String gruppe, String frage, char pflicht, String antwort, String antwortKey)
    {
        MarketingCode m = new MarketingCode();
        m.gruppeKey = gruppe;
        m.frageText = frage;
        m.istPflichtangabe = pflicht;
        m.antwort = antwort;
        m.antwortKey = antwortKey;
        return m;
    }
}
