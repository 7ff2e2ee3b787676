// Stand-in for the box-office servlet EIWServ, which can't be had here: the in-memory box office
// that answers every command of the client (see /work/shared/protocol.md).
package boxoffice;

import com.alvenix.Abschluss;
import com.alvenix.AbschnittAuslastung;
import com.alvenix.AuftragsInfo;
import com.alvenix.BesucherDaten;
import com.alvenix.BlockBezeichner;
import com.alvenix.BuchErg;
import com.alvenix.ExpressData;
import com.alvenix.GrafikElement;
import com.alvenix.GutscheinErg;
import com.alvenix.InitData;
import com.alvenix.Kunde;
import com.alvenix.KundenGutschein;
import com.alvenix.Land;
import com.alvenix.Mandant;
import com.alvenix.MarketingCode;
import com.alvenix.Platz;
import com.alvenix.PlatzGruppe;
import com.alvenix.PlatzInfo;
import com.alvenix.RabattCard;
import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.SaalObjektData;
import com.alvenix.SchluesselText;
import com.alvenix.VeranstData;
import com.alvenix.Veranstaltung;
import com.alvenix.VerkaufsArten;
import com.alvenix.Version;
import com.alvenix.Zahlart;
import com.alvenix.Zustellart;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * The box office's state and its answer to each command. All state is in public fields so that
 * tests in the same JVM can check it; bearbeite() is synchronized, so read it while no request runs
 * or synchronize on this object.
 */
public class BoxOffice
{
    public static final String WAEHRUNG = "EUR";
    /** Path of the seat-plan image that command 45 returns, served from the web folder. */
    public static final String SAALPLAN_BILD = "/applet/saalplan.jpg";
    static final int RABATTKARTE = 3;
    private static final String[] LASTSCHRIFT_MODI = {"CPEM", "OGEM", "QEM", "TCEM"};

    public Mandant mandant;
    /** Address of the box office itself; mails 112, 115 go there. */
    public String mandantMail = "kartenshop@stadttheater-musterstadt.example";
    public SchluesselText[] anreden;
    public Land[] laender;
    public SchluesselText[] kunstGatt;
    public SchluesselText[] produktionen;
    public SchluesselText[] spielorte;
    public VerkaufsArten[] verkaufsarten;
    public Zustellart[] zustellArten;
    public Zahlart[] zahlArten;
    public MarketingCode[] marketingCodes;

    public final Map<Integer, Veranst> veranstaltungen = new LinkedHashMap<>();
    public final Map<Integer, Bestellung> auftraege = new LinkedHashMap<>();
    public final Map<Integer, KundenKonto> kunden = new LinkedHashMap<>();
    public final Map<Integer, Gutschein> gutscheine = new LinkedHashMap<>();
    public final Set<String> gueltigeRabattCards = new LinkedHashSet<>();
    /** Card number -> reason it is refused. */
    public final Map<String, String> ungueltigeRabattCards = new LinkedHashMap<>();
    /** Customers who answered the marketing questions; 12 and 77 stop offering them. */
    public final Set<Integer> marketingBeantwortet = new HashSet<>();
    public final List<Mail> postausgang = Collections.synchronizedList(new ArrayList<>());
    public int naechsteAuftragsNr = 70001;
    public int naechsteKundenNr = 5101;
    /** Prints each command and mail to System.out. */
    public boolean protokoll = true;

    private final Random zufall = new Random();

    public BoxOffice()
    {
        Beispieldaten.fuellen(this);
    }

    // ------------------------------------------------------------------ access for tests

    public Veranst getVeranstaltung(int nr)
    {
        return veranstaltungen.get(nr);
    }

    public Sitz getSitz(int veranstNr, int platzNr)
    {
        Veranst v = veranstaltungen.get(veranstNr);
        return v == null ? null : v.getSitz(platzNr);
    }

    public Bestellung getAuftrag(int nr)
    {
        return auftraege.get(nr);
    }

    public KundenKonto getKunde(int nr)
    {
        return kunden.get(nr);
    }

    public List<KundenKonto> kundenMitEmail(String email)
    {
        List<KundenKonto> liste = new ArrayList<>();
        for (KundenKonto k : kunden.values())
            if (k.kunde.email.trim().equalsIgnoreCase(email.trim()))
                liste.add(k);
        return liste;
    }

    public List<Mail> getMails()
    {
        synchronized (postausgang)
        {
            return new ArrayList<>(postausgang);
        }
    }

    // ------------------------------------------------------------------ dispatch

    /**
     * Answers one request. Never returns null, and objects always has at least one element.
     */
    public synchronized Reply bearbeite(Hashtable anfrage)
    {
        int kommando = Request.getCommand(anfrage);
        Reply antwort;
        try
        {
            antwort = ausfuehren(kommando, anfrage);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            antwort = fehler(0, "Interner Fehler: " + e);
        }
        if (antwort.objects == null || antwort.objects.length == 0)
            antwort.objects = new Object[1];
        if (protokoll)
            System.out.println("EIWServ: Kommando " + kommando + " -> " + antwort.ret + (antwort.text == null ? "" : " " + antwort.text));
        return antwort;
    }

    private Reply ausfuehren(int kommando, Hashtable a)
    {
        switch (kommando)
        {
            case -1: return stornieren(a);
            case 1: return ok1(initData());
            case 2: return suchen(a);
            case 3: return veranstaltungLaden(a, false);
            case 4: return abschnittPlan(a);
            case 5: return veranstaltungLaden(a, true);
            case 6: return besterPlatz(a);
            case 7: return produktion(a);
            case 11: return kundeMitNummer(a);
            case 12: return kundeZumAuftrag(a);
            case 13: return zustellartSetzen(a);
            case 14: return abschliessen(a);
            case 16: return kundeAendern(a);
            case 17: return freigeben(a);
            case 28: return zustellarten(a);
            case 41: return platzInfos(a);
            case 45: return veranstaltungen.containsKey(zahl(a, "veranstnr")) ? ok1(SAALPLAN_BILD) : fehler(-404, "Veranstaltung unbekannt");
            case 47: return reservieren(a);
            case 48: return bestplatzBuchen(a);
            case 49: return kundeAnlegen(a);
            case 56: return auslastung(a);
            case 60: return ok1(marketingCodes);
            case 61: return marketingSpeichern(a);
            case 62: return rabattCards(a);
            case 64: return expressLaden(a);
            case 65: return expressBuchen(a);
            case 77: return login(a);
            case 79: return passwortSenden(a);
            case 80: return passwortAendern(a);
            case 81: return ok(anreden, laender);
            case 82: return veranstaltungSuchen(a);
            case 83: return besucherdaten(a);
            case 84: return gutscheinEinloesen(a);
            case 85: return kundenGutscheine(a);
            case 105: return ok1(version());
            case 112:
            case 115:
            case 134:
                mail(kommando, kommando == 134 ? empfaengerAusBetreff(text(a, "subject")) : mandantMail, text(a, "subject"), text(a, "body"));
                return ok();
            default:
                return fehler(-999, "Unbekanntes Kommando " + kommando);
        }
    }

    // ------------------------------------------------------------------ reference data and events

    private InitData initData()
    {
        InitData d = new InitData();
        d.mandant = mandant;
        d.datumVon = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        LocalDate letztes = LocalDate.now();
        for (Veranst v : veranstaltungen.values())
            if (datum(v.veranstaltung.datum).isAfter(letztes))
                letztes = datum(v.veranstaltung.datum);
        d.datumBis = "31.12." + letztes.getYear();
        d.kunstGatt = kunstGatt;
        d.produktionen = produktionen;
        d.spielorte = spielorte;
        return d;
    }

    private Version version()
    {
        Version v = new Version();
        v.showsoftDBVersion = "Stand-in DB 1.0";
        v.showsoftVersion = "Stand-in 1.0";
        v.showsoftMinorVersion = "0";
        v.jaguarVersion = "-";
        v.servletVersion = "EIWServ-Stand-in 1.0";
        v.servletMinorVersion = "0";
        return v;
    }

    private Reply suchen(Hashtable a)
    {
        LocalDate von = datum(text(a, "datumvon"));
        LocalDate bis = datum(text(a, "datumbis"));
        int sparte = zahl(a, "kunstgattung");
        int produktion = zahl(a, "produktion");
        int spielort = zahl(a, "spielort");
        String wochentage = text(a, "wochentag");
        List<Veranst> treffer = new ArrayList<>();
        for (Veranst v : veranstaltungen.values())
        {
            LocalDate tag = datum(v.veranstaltung.datum);
            int wochentag = tag.getDayOfWeek().getValue() % 7;
            if ((von == null || !tag.isBefore(von)) && (bis == null || !tag.isAfter(bis))
                && (sparte <= 0 || v.kunstGatt == sparte) && (produktion <= 0 || v.produktion == produktion)
                && (spielort <= 0 || v.veranstaltung.spielort.schluessel == spielort)
                && (wochentage.length() < 7 || wochentage.charAt(wochentag) == 'J'))
                treffer.add(v);
        }
        return ok1(liste(treffer));
    }

    private Reply produktion(Hashtable a)
    {
        int produktion = zahl(a, "produktion");
        List<Veranst> treffer = new ArrayList<>();
        for (Veranst v : veranstaltungen.values())
            if (v.produktion == produktion)
                treffer.add(v);
        return ok(initData(), liste(treffer));
    }

    private Veranstaltung[] liste(List<Veranst> treffer)
    {
        treffer.sort(Comparator.comparing((Veranst v) -> datum(v.veranstaltung.datum)).thenComparing(v -> v.veranstaltung.uhrzeit));
        Veranstaltung[] liste = new Veranstaltung[treffer.size()];
        for (int i = 0; i < liste.length; i++)
            liste[i] = ansicht(treffer.get(i));
        return liste;
    }

    private Reply veranstaltungSuchen(Hashtable a)
    {
        LocalDate tag = datum(text(a, "datum"));
        String uhrzeit = text(a, "uhrzeit").replaceAll("[^0-9]", "");
        if (uhrzeit.length() == 3)
            uhrzeit = "0" + uhrzeit;
        int spielstaette = zahl(a, "spielstaette");
        for (Veranst v : veranstaltungen.values())
            if (datum(v.veranstaltung.datum).equals(tag) && v.veranstaltung.uhrzeit.equals(uhrzeit)
                && v.veranstaltung.spielstaette.schluessel == spielstaette)
                return ok1(Integer.valueOf(v.getNr()));
        return fehler(-404, "Keine Veranstaltung am " + text(a, "datum") + " um " + text(a, "uhrzeit") + " in Spielstätte " + spielstaette);
    }

    private Reply veranstaltungLaden(Hashtable a, boolean mitInitData)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung " + text(a, "veranstnr") + " unbekannt");
        VeranstData d = new VeranstData();
        boolean textbuchung = "true".equals(text(a, "textbuchung")) || "N".equals(v.veranstaltung.saalplanbuchung);
        fuellen(d, v, textbuchung ? zahl(a, "textbuchungmodus") : 1);
        return mitInitData ? ok(initData(), d) : ok1(d);
    }

    /** The express booking has no discount-card step, so it gets no price for sale type 3. */
    private Reply expressLaden(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung " + text(a, "veranstnr") + " unbekannt");
        ExpressData d = fuellen(new ExpressData(), v, zahl(a, "textbuchungmodus"));
        for (PlatzGruppe g : v.gruppen)
            d.preise.remove("" + g.platzGruppe + RABATTKARTE);
        // vouchers are redeemed in the full shop only: the express booking has no voucher popup
        List<Zahlart> ohneGutschein = new ArrayList<>();
        for (Zahlart z : zahlArten)
            if (z.typ != 'g')
                ohneGutschein.add(z);
        d.zahlArten = ohneGutschein.toArray(new Zahlart[0]);
        return ok1(d);
    }

    /**
     * Place groups come per block in text mode 2, and in mode 0 for a multi-level plan (the client
     * then shows blockText); the seat-plan screen (3 and 5 without text booking) gets one per group.
     */
    private ExpressData fuellen(ExpressData d, Veranst v, int textbuchungmodus)
    {
        d.veranstaltung = ansicht(v);
        d.mandant = mandant;
        d.platzGruppen = gruppenAnsicht(v, textbuchungmodus == 2 || (v.parameter.multiLevel && textbuchungmodus == 0));
        d.verkaufsarten = verkaufsarten;
        d.zahlArten = zahlArten;
        d.zustellArten = zustellArten;
        d.laender = laender;
        d.anredeFormen = anreden;
        d.blockBez = v.bloecke.toArray(new BlockBezeichner[0]);
        d.saalObjektData = plan(v, 0);
        d.sitzplanParameter = v.parameter;
        d.waehrung = WAEHRUNG;
        d.preise = new Hashtable(v.preise);
        return d;
    }

    private Veranstaltung ansicht(Veranst v)
    {
        v.veranstaltung.statusFreiePlaetze = ampel(v.frei(' ', ""), v.anzahl(' ', ""));
        return v.veranstaltung;
    }

    /** Traffic light: 0 red (nothing free), 1 yellow (a quarter or less free), 2 green. */
    static int ampel(int frei, int gesamt)
    {
        if (frei <= 0)
            return 0;
        return frei * 4 <= gesamt ? 1 : 2;
    }

    private PlatzGruppe[] gruppenAnsicht(Veranst v, boolean proBlock)
    {
        List<PlatzGruppe> liste = new ArrayList<>();
        for (PlatzGruppe vorlage : v.gruppen)
        {
            List<String> bloecke = proBlock ? v.bloeckeMit(vorlage.platzGruppe) : Collections.singletonList("");
            for (String block : bloecke)
            {
                PlatzGruppe g = new PlatzGruppe();
                g.platzGruppe = vorlage.platzGruppe;
                g.text = vorlage.text;
                g.rgbFarbwert = vorlage.rgbFarbwert;
                g.verkaufsart = vorlage.verkaufsart;
                g.preis = v.preis(vorlage.platzGruppe, vorlage.verkaufsart);
                g.waehrung = WAEHRUNG;
                g.block = block;
                g.blockText = block.length() == 0 ? vorlage.text : v.getBlock(block).text + " - " + vorlage.text;
                g.statusFreiePlaetze = ampel(v.frei(vorlage.platzGruppe, block), v.anzahl(vorlage.platzGruppe, block));
                liste.add(g);
            }
        }
        return liste.toArray(new PlatzGruppe[0]);
    }

    /**
     * The plan with the current seat status. A multi-level plan shows the section outlines on
     * level 0 and the seats of one section for abschnitt > 0.
     */
    private SaalObjektData plan(Veranst v, int abschnitt)
    {
        SaalObjektData s = new SaalObjektData();
        s.saalObjectPolygone = v.polygone;
        boolean ebene0 = v.parameter.multiLevel && abschnitt <= 0;
        s.grafikElemente = !v.parameter.multiLevel || ebene0 ? v.grafik
            : v.abschnitte.getOrDefault(abschnitt, new GrafikElement[0]);
        List<Platz> plaetze = new ArrayList<>();
        for (Sitz sitz : v.sitze)
            if (!ebene0 && (!v.parameter.multiLevel || sitz.abschnitt == abschnitt))
                plaetze.add(sitz.alsPlatz(true));
        s.plaetze = plaetze.toArray(new Platz[0]);
        return s;
    }

    private Reply abschnittPlan(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung unbekannt");
        int abschnitt = zahl(a, "abschnitt");
        if (v.parameter.multiLevel && abschnitt > 0 && !v.abschnitte.containsKey(abschnitt))
            return fehler(-409, "Abschnitt " + abschnitt + " unbekannt");
        return ok1(plan(v, abschnitt));
    }

    /** Free seats per section and place group; upper case for a group with nothing free. */
    private Reply auslastung(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung unbekannt");
        Set<Integer> abschnitte = new TreeSet<>();
        for (Sitz s : v.sitze)
            abschnitte.add(s.abschnitt);
        List<AbschnittAuslastung> liste = new ArrayList<>();
        for (int abschnitt : abschnitte)
            for (PlatzGruppe g : v.gruppen)
            {
                int anzahl = 0;
                int frei = 0;
                for (Sitz s : v.sitze)
                    if (s.abschnitt == abschnitt && s.gruppe == g.platzGruppe)
                    {
                        anzahl++;
                        if (s.istFrei())
                            frei++;
                    }
                if (anzahl == 0)
                    continue;
                AbschnittAuslastung aa = new AbschnittAuslastung();
                aa.abschnittsNummer = abschnitt;
                aa.status = frei > 0 ? g.platzGruppe : Character.toUpperCase(g.platzGruppe);
                aa.anzPlaetze = frei;
                liste.add(aa);
            }
        return ok1(liste.toArray(new AbschnittAuslastung[0]));
    }

    private Reply besterPlatz(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung unbekannt");
        List<Sitz> frei = freieSitze(v, zeichen(a, "platzgruppe"), "");
        if (frei.isEmpty())
            return fehler(-505, "Kein Platz frei");
        Sitz s = frei.get(0);
        return ok1(new int[] {s.x + v.parameter.platzBreite / 2, s.y + v.parameter.platzHoehe / 2});
    }

    // ------------------------------------------------------------------ booking

    /** Free seats of a group (and block), best first: nearer the stage, then nearer the middle. */
    private List<Sitz> freieSitze(Veranst v, char gruppe, String block)
    {
        Map<Integer, int[]> grenzen = new HashMap<>();
        for (Sitz s : v.sitze)
        {
            int[] g = grenzen.computeIfAbsent(s.abschnitt, k -> new int[] {Integer.MAX_VALUE, Integer.MIN_VALUE});
            g[0] = Math.min(g[0], s.x);
            g[1] = Math.max(g[1], s.x);
        }
        List<Sitz> frei = new ArrayList<>();
        for (Sitz s : v.sitze)
            if (s.istFrei() && Veranst.passt(s, gruppe, block))
                frei.add(s);
        frei.sort(Comparator.comparingInt((Sitz s) -> s.abschnitt).thenComparingInt(s -> s.y)
            .thenComparingInt(s -> Math.abs(2 * s.x - grenzen.get(s.abschnitt)[0] - grenzen.get(s.abschnitt)[1])));
        return frei;
    }

    /**
     * Picks n free seats: buchungstyp 1 side by side in one row, 2 all in one block, 3 anywhere.
     * Null if none fit.
     */
    List<Sitz> suchen(Veranst v, char gruppe, String block, int n, int buchungstyp)
    {
        List<Sitz> frei = freieSitze(v, gruppe, block);
        if (n < 1 || frei.size() < n)
            return null;
        if (buchungstyp == 3)
            return new ArrayList<>(frei.subList(0, n));
        if (buchungstyp == 2)
        {
            Map<String, List<Sitz>> jeBlock = new LinkedHashMap<>();
            for (Sitz s : frei)
                jeBlock.computeIfAbsent(s.abschnitt + "/" + s.block, k -> new ArrayList<>()).add(s);
            for (List<Sitz> liste : jeBlock.values())
                if (liste.size() >= n)
                    return new ArrayList<>(liste.subList(0, n));
            return null;
        }
        Set<String> reihen = new LinkedHashSet<>();
        for (Sitz s : frei)
            reihen.add(s.abschnitt + "/" + s.block + "/" + s.reihe);
        for (String reihe : reihen)
        {
            List<Sitz> sitze = new ArrayList<>();
            for (Sitz s : v.sitze)
                if ((s.abschnitt + "/" + s.block + "/" + s.reihe).equals(reihe))
                    sitze.add(s);
            sitze.sort(Comparator.comparingInt(s -> s.x));
            int minX = sitze.get(0).x;
            int maxX = sitze.get(sitze.size() - 1).x;
            List<Sitz> beste = null;
            int besterAbstand = Integer.MAX_VALUE;
            for (int i = 0; i + n <= sitze.size(); i++)
            {
                boolean passt = true;
                for (int j = i; j < i + n && passt; j++)
                    passt = sitze.get(j).istFrei() && sitze.get(j).gruppe == Character.toLowerCase(gruppe);
                int abstand = Math.abs(sitze.get(i).x + sitze.get(i + n - 1).x - minX - maxX);
                if (passt && abstand < besterAbstand)
                {
                    beste = new ArrayList<>(sitze.subList(i, i + n));
                    besterAbstand = abstand;
                }
            }
            if (beste != null)
                return beste;
        }
        return null;
    }

    private boolean verkaufsartErlaubt(Veranst v, char gruppe, int verkaufsart)
    {
        for (VerkaufsArten vk : verkaufsarten)
            if (vk.schluessel == verkaufsart)
                return vk.status == 'A' && v.preis(gruppe, verkaufsart) >= 0;
        return false;
    }

    private Bestellung neuerAuftrag()
    {
        Bestellung b = new Bestellung(naechsteAuftragsNr++, 1000 + zufall.nextInt(900000));
        auftraege.put(b.nr, b);
        return b;
    }

    private static void belegen(Bestellung b, Veranst v, Sitz s, int verkaufsart)
    {
        s.zustand = Sitz.RESERVIERT;
        s.auftrag = b;
        s.verkaufsart = verkaufsart;
        s.preis = v.preis(s.gruppe, verkaufsart);
        if (!b.plaetze.contains(s))
            b.plaetze.add(s);
    }

    private static void freigeben(Bestellung b, Sitz s)
    {
        b.plaetze.remove(s);
        s.freigeben();
    }

    private static BuchErg buchErg(Bestellung b, Veranst v, Sitz s)
    {
        BuchErg e = new BuchErg();
        e.ergebnis = b.nr;
        e.auftragscode = b.code;
        e.platz = s.alsPlatz(false);
        e.verkaufsart = s.verkaufsart;
        e.personalisieren = v.besucherdatenPflicht ? "J" : "N";
        return e;
    }

    /** The order named by auftragsnr/auftragscode; null if absent, unknown or the code is wrong. */
    private Bestellung auftrag(Hashtable a)
    {
        Bestellung b = auftraege.get(zahl(a, "auftragsnr"));
        return b != null && b.code == zahl(a, "auftragscode") ? b : null;
    }

    /** For 47 and 48: the given open order, a new one later (null here), or an error. */
    private Object offenerAuftrag(Hashtable a)
    {
        if (zahl(a, "auftragsnr") <= 0)
            return null;
        Bestellung b = auftrag(a);
        if (b == null || !Bestellung.OFFEN.equals(b.status))
            return fehler(-100, "Auftrag " + text(a, "auftragsnr") + " unbekannt oder nicht mehr offen");
        return b;
    }

    private Reply reservieren(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung unbekannt");
        Object auftrag = offenerAuftrag(a);
        if (auftrag instanceof Reply)
            return (Reply) auftrag;
        Bestellung b = (Bestellung) auftrag;
        int[] plaetze = zahlen(a, "plaetze");
        int[] vks = zahlen(a, "verkaufsarten");
        if (plaetze.length == 0 || vks.length != plaetze.length)
            return fehler(-503, "Keine Plätze angegeben");
        List<Sitz> sitze = new ArrayList<>();
        for (int i = 0; i < plaetze.length; i++)
        {
            Sitz s = v.getSitz(plaetze[i]);
            if (s == null || sitze.contains(s))
                return fehler(-503, "Platz " + plaetze[i] + " unbekannt oder doppelt");
            if (!s.istFrei() && (b == null || s.auftrag != b || s.zustand != Sitz.RESERVIERT))
                return fehler(-214, "Platz " + s.reihe + "/" + s.platz + " im Block " + s.block + " ist bereits vergeben");
            if (!verkaufsartErlaubt(v, s.gruppe, vks[i]))
                return fehler(-216, "Verkaufsart " + vks[i] + " ist für diesen Platz nicht buchbar");
            sitze.add(s);
        }
        int schon = 0;
        if (b != null)
            for (Sitz s : b.plaetzeVon(v.getNr()))
                if (!sitze.contains(s))
                    schon++;
        if (schon + sitze.size() > v.veranstaltung.maxBuchbarePlaetze)
            return fehler(-220, "Höchstens " + v.veranstaltung.maxBuchbarePlaetze + " Plätze je Veranstaltung");
        if (b == null)
            b = neuerAuftrag();
        BuchErg[] ergebnis = new BuchErg[sitze.size()];
        for (int i = 0; i < ergebnis.length; i++)
        {
            belegen(b, v, sitze.get(i), vks[i]);
            ergebnis[i] = buchErg(b, v, sitze.get(i));
        }
        return ok(ergebnis, email(b));
    }

    private Reply bestplatzBuchen(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung unbekannt");
        Object auftrag = offenerAuftrag(a);
        if (auftrag instanceof Reply)
            return (Reply) auftrag;
        Bestellung b = (Bestellung) auftrag;
        Object gefunden = bestplatzSuchen(a, v, b == null ? 0 : b.plaetzeVon(v.getNr()).size());
        if (gefunden instanceof Reply)
            return (Reply) gefunden;
        if (b == null)
            b = neuerAuftrag();
        return ok(bestplaetzeBelegen(a, v, b, (List<Sitz>) gefunden), email(b));
    }

    /** The seats command 48 or 65 asks for, or an error Reply (-503, -216, -220, -505). */
    private Object bestplatzSuchen(Hashtable a, Veranst v, int schon)
    {
        int[] anzahlen = zahlen(a, "platzanzahlen");
        int[] vks = zahlen(a, "verkaufsarten");
        char gruppe = zeichen(a, "platzgruppe");
        String block = text(a, "block");
        int n = 0;
        for (int i = 0; i < anzahlen.length; i++)
        {
            n += anzahlen[i];
            if (anzahlen[i] > 0 && (i >= vks.length || !verkaufsartErlaubt(v, gruppe, vks[i])))
                return fehler(-216, "Verkaufsart ist für diese Platzgruppe nicht buchbar");
        }
        if (n < 1)
            return fehler(-503, "Keine Plätze angegeben");
        if (schon + n > v.veranstaltung.maxBuchbarePlaetze)
            return fehler(-220, "Höchstens " + v.veranstaltung.maxBuchbarePlaetze + " Plätze je Veranstaltung");
        int typ = zahl(a, "buchungstyp");
        List<Sitz> sitze = suchen(v, gruppe, block, n, typ < 1 ? 1 : typ);
        if (sitze == null)
        {
            Reply r = fehler(-505, "Keine " + n + " passenden Plätze frei");
            r.infos = new Hashtable();
            r.infos.put("maxAnzahlBuchbarerPlaetze", String.valueOf(Math.min(v.frei(gruppe, block), v.veranstaltung.maxBuchbarePlaetze - schon)));
            return r;
        }
        return sitze;
    }

    private BuchErg[] bestplaetzeBelegen(Hashtable a, Veranst v, Bestellung b, List<Sitz> sitze)
    {
        int[] anzahlen = zahlen(a, "platzanzahlen");
        int[] vks = zahlen(a, "verkaufsarten");
        BuchErg[] ergebnis = new BuchErg[sitze.size()];
        int k = 0;
        for (int i = 0; i < anzahlen.length; i++)
            for (int j = 0; j < anzahlen[i]; j++, k++)
            {
                belegen(b, v, sitze.get(k), vks[i]);
                ergebnis[k] = buchErg(b, v, sitze.get(k));
            }
        return ergebnis;
    }

    private String email(Bestellung b)
    {
        KundenKonto k = kunden.get(b.kundennummer);
        return k == null ? null : k.kunde.email;
    }

    private Reply freigeben(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null || !Bestellung.OFFEN.equals(b.status))
            return fehler(-100, "Auftrag unbekannt oder nicht mehr offen");
        int[] veranstNr = zahlen(a, "veranstnr");
        int[] platzNr = zahlen(a, "platznr");
        for (int i = 0; i < veranstNr.length && i < platzNr.length; i++)
        {
            Sitz s = getSitz(veranstNr[i], platzNr[i]);
            if (s != null && s.auftrag == b && s.zustand == Sitz.RESERVIERT)
                freigeben(b, s);
        }
        return ok();
    }

    private Reply stornieren(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null)
            return fehler(-100, "Auftrag unbekannt");
        if (b.abgeschlossen)
            return fehler(-101, "Auftrag " + b.nr + " ist bereits abgeschlossen");
        for (Sitz s : new ArrayList<>(b.plaetze))
            freigeben(b, s);
        b.status = Bestellung.STORNIERT;
        return ok();
    }

    private Reply platzInfos(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null)
            return fehler(-100, "Auftrag unbekannt");
        List<Sitz> sitze = new ArrayList<>(b.plaetze);
        sitze.sort(Comparator.comparingInt((Sitz s) -> s.veranstNr).thenComparingInt(s -> s.nr));
        String gebucht = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(b.buchungsdatum);
        PlatzInfo[] infos = new PlatzInfo[sitze.size()];
        for (int i = 0; i < infos.length; i++)
        {
            Sitz s = sitze.get(i);
            Veranst v = veranstaltungen.get(s.veranstNr);
            Veranstaltung e = v.veranstaltung;
            String pflicht = v.besucherdatenPflicht ? "J" : "N";
            infos[i] = new PlatzInfo("001", b.nr, "001", s.verkaufsart, s.nr, String.valueOf(s.zustand), String.valueOf(s.gruppe), s.preis,
                s.preis, 0, WAEHRUNG, s.block, s.reihe, s.platz, 'S', s.abschnitt, s.veranstNr, verkaufsartText(s.verkaufsart), e.text,
                e.spielort.text, e.datum + " " + e.uhrzeit.substring(0, 2) + ":" + e.uhrzeit.substring(2, 4) + ":00", gebucht, null,
                v.getBlock(s.block).text, i + 1, "web", 0, s.besucherVorname, s.besucherNachname, s.besucherGeburtstag, pflicht.charAt(0),
                s.rabattCardNr, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, pflicht, "");
        }
        return ok1(infos);
    }

    private String verkaufsartText(int verkaufsart)
    {
        for (VerkaufsArten vk : verkaufsarten)
            if (vk.schluessel == verkaufsart)
                return vk.text;
        return "";
    }

    // ------------------------------------------------------------------ customers

    void texteSetzen(Kunde k)
    {
        for (SchluesselText s : anreden)
            if (s.schluessel == k.anrede)
                k.anredeText = s.text;
        for (Land l : laender)
            if (l.nr == k.land)
                k.landText = l.text;
    }

    private boolean inland(int land)
    {
        for (Land l : laender)
            if (l.nr == land)
                return l.isInland;
        return true;
    }

    private char landKennzeichen(int kundennummer)
    {
        KundenKonto k = kunden.get(kundennummer);
        return k == null || inland(k.kunde.land) ? 'I' : 'A';
    }

    /** Delivery types for the customer's country; print at home for every country. */
    private Zustellart[] zustellartenFuer(int kundennummer)
    {
        char kennzeichen = landKennzeichen(kundennummer);
        List<Zustellart> liste = new ArrayList<>();
        for (Zustellart z : zustellArten)
            if (z.landKennzeichen == kennzeichen || z.typ == 'D')
                liste.add(z);
        return liste.toArray(new Zustellart[0]);
    }

    /** Payment types for the delivery type's country ('D': the customer's country). */
    private Zahlart[] zahlartenFuer(Bestellung b)
    {
        char kennzeichen = b.zustellart == null || b.zustellart.typ == 'D' ? landKennzeichen(b.kundennummer) : b.zustellart.landKennzeichen;
        return zahlartenFuer(kennzeichen);
    }

    private Zahlart[] zahlartenFuer(char kennzeichen)
    {
        List<Zahlart> liste = new ArrayList<>();
        for (Zahlart z : zahlArten)
            if (z.landKennzeichen == kennzeichen)
                liste.add(z);
        return liste.toArray(new Zahlart[0]);
    }

    /**
     * Reply of 12 and 77: [Kunde, Zustellart[], AuftragsInfo or null, MarketingCode[] or null];
     * ret 1001 when the customer has another open order with seats.
     */
    private Reply kundenAntwort(KundenKonto k, Bestellung b)
    {
        Bestellung andere = null;
        for (Bestellung x : auftraege.values())
            if (x != b && x.kundennummer == k.getNummer() && Bestellung.OFFEN.equals(x.status) && !x.plaetze.isEmpty())
                andere = x;
        Reply r = ok((Kunde) k.kunde.clone(), zustellartenFuer(k.getNummer()), andere == null ? null : auftragsInfo(andere),
            marketingBeantwortet.contains(k.getNummer()) ? null : marketingCodes);
        if (andere != null)
        {
            r.ret = 1001;
            r.text = "Kunde " + k.getNummer() + " hat noch den offenen Auftrag " + andere.nr;
        }
        return r;
    }

    private AuftragsInfo auftragsInfo(Bestellung b)
    {
        KundenKonto k = kunden.get(b.kundennummer);
        AuftragsInfo info = new AuftragsInfo();
        info.mandant = "001";
        info.typ = 'W';
        info.auftragsNr = b.nr;
        info.auftragscode = b.code;
        info.auftragstatus = 'R';
        info.nachname = k == null ? "" : k.kunde.nachname;
        info.vorname = k == null ? "" : k.kunde.vorname;
        info.kundennr = b.kundennummer;
        info.kartenAnzahl = b.plaetze.size();
        info.gesamtbetrag = b.gesamtBetrag();
        info.zahlbetrag = b.bezahlt;
        info.waehrung = WAEHRUNG;
        info.buchungsdatum = b.buchungsdatum;
        info.erfBenutzer = "web";
        Veranst v = veranstaltungen.get(b.plaetze.get(0).veranstNr);
        info.veranstTitel = v.veranstaltung.text;
        info.veranstDatum = java.util.Date.from(datum(v.veranstaltung.datum).atTime(Integer.parseInt(v.veranstaltung.uhrzeit.substring(0, 2)),
            Integer.parseInt(v.veranstaltung.uhrzeit.substring(2, 4))).atZone(java.time.ZoneId.systemDefault()).toInstant());
        return info;
    }

    /** The one unblocked customer with this e-mail address, or the error -336, -338 or -304. */
    private Object kundeMitEmail(String email)
    {
        List<KundenKonto> liste = kundenMitEmail(email);
        if (email.length() == 0 || liste.isEmpty())
            return fehler(-336, "Kein Kunde mit der E-Mail-Adresse " + email);
        if (liste.size() > 1)
            return fehler(-338, "Die E-Mail-Adresse " + email + " ist nicht eindeutig");
        if (liste.get(0).gesperrt)
            return fehler(-304, "Kunde " + liste.get(0).getNummer() + " ist gesperrt");
        return liste.get(0);
    }

    private Reply loginFehler(String email, String passwort)
    {
        Object gefunden = kundeMitEmail(email);
        if (gefunden instanceof Reply)
            return (Reply) gefunden;
        KundenKonto k = (KundenKonto) gefunden;
        if (k.passwort == null)
            return fehler(-339, "Kunde " + k.getNummer() + " ist noch nicht registriert");
        if (k.passwortGesperrt)
            return fehler(-340, "Das Passwort ist gesperrt");
        if (!k.passwort.equals(passwort))
        {
            k.fehlversuche++;
            if (k.fehlversuche >= 3)
            {
                k.passwortGesperrt = true;
                return fehler(-340, "Das Passwort ist nach " + k.fehlversuche + " Fehlversuchen gesperrt");
            }
            return fehler(-337, "Falsches Passwort");
        }
        k.fehlversuche = 0;
        return null;
    }

    private Reply login(Hashtable a)
    {
        String email = text(a, "email");
        Reply f = loginFehler(email, text(a, "kundenpasswort"));
        if (f != null)
            return f;
        KundenKonto k = kundenMitEmail(email).get(0);
        Bestellung b = null;
        if (zahl(a, "auftragsnr") > 0)
        {
            b = auftrag(a);
            if (b == null)
                return fehler(-100, "Auftrag unbekannt");
            if (Bestellung.OFFEN.equals(b.status))
                b.kundennummer = k.getNummer();
        }
        return kundenAntwort(k, b);
    }

    private Reply kundeZumAuftrag(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null)
            return fehler(-100, "Auftrag unbekannt");
        KundenKonto k = kunden.get(zahl(a, "kundennummer"));
        if (k == null)
            return fehler(-102, "Kunde " + text(a, "kundennummer") + " unbekannt");
        if (k.gesperrt)
            return fehler(-304, "Kunde " + k.getNummer() + " ist gesperrt");
        if (Bestellung.OFFEN.equals(b.status))
            b.kundennummer = k.getNummer();
        return kundenAntwort(k, b);
    }

    private Reply kundeMitNummer(Hashtable a)
    {
        KundenKonto k = kunden.get(zahl(a, "kundennummer"));
        if (k == null || !k.kunde.nachname.trim().equalsIgnoreCase(text(a, "nachname")))
            return fehler(-102, "Kunde nicht gefunden");
        if (k.gesperrt)
            return fehler(-304, "Kunde " + k.getNummer() + " ist gesperrt");
        return ok1(k.kunde.clone());
    }

    /** -319 for missing mandatory data, -338 when another customer has the e-mail address. */
    private Reply kundeFehler(Kunde k, int eigeneNummer)
    {
        if (k == null || k.nachname.trim().length() == 0 || k.email.trim().length() == 0)
            return fehler(-319, "Kundendaten unvollständig (Nachname und E-Mail sind Pflicht)");
        for (KundenKonto anderer : kundenMitEmail(k.email))
            if (anderer.getNummer() != eigeneNummer)
                return fehler(-338, "Die E-Mail-Adresse " + k.email.trim() + " ist schon vergeben");
        return null;
    }

    private KundenKonto neuerKunde(Kunde daten)
    {
        Kunde k = (Kunde) daten.clone();
        k.kundennummer = naechsteKundenNr++;
        k.email = k.email.trim();
        texteSetzen(k);
        KundenKonto konto = new KundenKonto(k, null);
        kunden.put(k.kundennummer, konto);
        return konto;
    }

    private Reply kundeAnlegen(Hashtable a)
    {
        Kunde k = (Kunde) a.get("kunde");
        Reply f = kundeFehler(k, 0);
        if (f != null)
            return f;
        KundenKonto konto = neuerKunde(k);
        Reply r = ok1(konto.kunde.clone());
        r.infos = new Hashtable();
        r.infos.put("kundennummer", String.valueOf(konto.getNummer()));
        return r;
    }

    private Reply kundeAendern(Hashtable a)
    {
        Kunde k = (Kunde) a.get("kunde");
        KundenKonto konto = k == null ? null : kunden.get(k.kundennummer);
        if (konto == null)
            return fehler(-102, "Kunde unbekannt");
        Reply f = kundeFehler(k, konto.getNummer());
        if (f != null)
            return f;
        konto.kunde = (Kunde) k.clone();
        konto.kunde.email = konto.kunde.email.trim();
        texteSetzen(konto.kunde);
        return ok1(konto.kunde.clone());
    }

    private Reply passwortSenden(Hashtable a)
    {
        Object gefunden = kundeMitEmail(text(a, "email"));
        if (gefunden instanceof Reply)
            return (Reply) gefunden;
        KundenKonto k = (KundenKonto) gefunden;
        String zeichen = "abcdefghkmnpqrstuvwxyz23456789";
        StringBuilder passwort = new StringBuilder();
        for (int i = 0; i < 8; i++)
            passwort.append(zeichen.charAt(zufall.nextInt(zeichen.length())));
        k.passwort = passwort.toString();
        k.fehlversuche = 0;
        k.passwortGesperrt = false;
        mail(79, k.kunde.email, mandant.name + " - Ihr Passwort für den Kartenshop",
            "Guten Tag " + k.kunde.anredeText + " " + k.kunde.vorname + " " + k.kunde.nachname + ",\n\nIhr Passwort für den Kartenshop lautet: "
                + k.passwort + "\nIhre Kundennummer: " + k.getNummer() + "\n\nMit freundlichen Grüßen\n" + mandant.name);
        return ok();
    }

    private Reply passwortAendern(Hashtable a)
    {
        KundenKonto k = kunden.get(zahl(a, "kundennummer"));
        if (k == null)
            return fehler(-102, "Kunde unbekannt");
        if (k.passwort == null || !k.passwort.equals(text(a, "altesPasswort")))
            return fehler(-341, "Das bisherige Passwort ist falsch");
        String neu = text(a, "neuesPasswort");
        if (neu.length() < 4)
            return fehler(-342, "Das neue Passwort muss mindestens 4 Zeichen haben");
        k.passwort = neu;
        k.fehlversuche = 0;
        return ok();
    }

    // ------------------------------------------------------------------ delivery, marketing, cards, visitors

    private Reply zustellarten(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null)
            return fehler(-100, "Auftrag unbekannt");
        return ok1(zustellartenFuer(b.kundennummer));
    }

    private Reply zustellartSetzen(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null || b.abgeschlossen)
            return fehler(-100, "Auftrag unbekannt oder abgeschlossen");
        for (Zustellart z : zustellartenFuer(b.kundennummer))
            if (z.nr == zahl(a, "zustellart"))
            {
                b.zustellart = z;
                return ok1(zahlartenFuer(b));
            }
        return fehler(-224, "Zustellart " + text(a, "zustellart") + " ist für diesen Auftrag nicht möglich");
    }

    private Reply marketingSpeichern(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null)
            return fehler(-100, "Auftrag unbekannt");
        List<String> antworten = new ArrayList<>();
        Set<String> gruppen = new HashSet<>();
        for (String key : texte(a, "marketingcodes"))
            for (MarketingCode m : marketingCodes)
                if (m.antwortKey.equals(key))
                {
                    antworten.add(key);
                    gruppen.add(m.gruppeKey);
                }
        b.marketingAntworten = antworten.toArray(new String[0]);
        if (b.kundennummer > 0)
            marketingBeantwortet.add(b.kundennummer);
        for (MarketingCode m : marketingCodes)
            if (m.istPflichtangabe == 'J' && !gruppen.contains(m.gruppeKey))
                return fehler(-360, "Die Pflichtfrage \"" + m.frageText + "\" ist nicht beantwortet");
        return ok();
    }

    /** Each card is checked; a valid one rebooks its seat to sale type 3 at that price. */
    private Reply rabattCards(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null || !Bestellung.OFFEN.equals(b.status))
            return fehler(-100, "Auftrag unbekannt oder nicht mehr offen");
        int[] veranstNr = zahlen(a, "veranstnr");
        int[] platzNr = zahlen(a, "plaetze");
        String[] karten = texte(a, "rabattcardnummern");
        RabattCard[] ergebnis = new RabattCard[Math.min(veranstNr.length, Math.min(platzNr.length, karten.length))];
        for (int i = 0; i < ergebnis.length; i++)
        {
            String karte = karten[i] == null ? "" : karten[i].trim();
            Veranst v = veranstaltungen.get(veranstNr[i]);
            Sitz s = getSitz(veranstNr[i], platzNr[i]);
            RabattCard rc = new RabattCard(veranstNr[i], platzNr[i], 0, 1, "");
            rc.rabattCardNr = karte;
            String grund = null;
            if (s == null || s.auftrag != b)
                grund = "Der Platz gehört nicht zum Auftrag";
            else if (karte.length() == 0)
            {
                if (s.verkaufsart == RABATTKARTE)
                    belegen(b, v, s, 1);
                s.rabattCardNr = "";
            }
            else if (ungueltigeRabattCards.containsKey(karte.toUpperCase()))
                grund = ungueltigeRabattCards.get(karte.toUpperCase());
            else if (!gueltigeRabattCards.contains(karte.toUpperCase()))
                grund = "Kartennummer unbekannt";
            else if (v.preis(s.gruppe, RABATTKARTE) < 0)
                grund = "Für diesen Platz gibt es keinen Rabattkartenpreis";
            else
            {
                for (Sitz anderer : v.sitze)
                    if (anderer != s && anderer.rabattCardNr.equalsIgnoreCase(karte))
                        grund = "Die Karte ist für diese Veranstaltung schon verwendet";
                if (grund == null)
                {
                    belegen(b, v, s, RABATTKARTE);
                    s.rabattCardNr = karte.toUpperCase();
                    rc.ergebnisText = "Rabattkarte akzeptiert";
                }
            }
            if (grund != null)
            {
                rc.ergebnisCode = -1;
                rc.ergebnisText = grund;
            }
            rc.verkaufsArt = s == null ? 0 : s.verkaufsart;
            rc.setPreis(s == null ? 0 : s.preis);
            ergebnis[i] = rc;
        }
        return ok1(ergebnis);
    }

    private Reply besucherdaten(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null)
            return fehler(-100, "Auftrag unbekannt");
        int[] veranstNr = zahlen(a, "veranstnr");
        int[] platzNr = zahlen(a, "platznr");
        String[] vornamen = texte(a, "vorname");
        String[] nachnamen = texte(a, "nachname");
        String[] geburtstage = texte(a, "geburtstag");
        int n = Math.min(Math.min(veranstNr.length, platzNr.length), Math.min(vornamen.length, Math.min(nachnamen.length, geburtstage.length)));
        BesucherDaten[] ergebnis = new BesucherDaten[n];
        boolean alleOk = true;
        for (int i = 0; i < n; i++)
        {
            Sitz s = getSitz(veranstNr[i], platzNr[i]);
            String vorname = vornamen[i] == null ? "" : vornamen[i].trim();
            String nachname = nachnamen[i] == null ? "" : nachnamen[i].trim();
            String geburtstag = geburtstage[i] == null ? "" : geburtstage[i].trim();
            LocalDate tag = datum(geburtstag);
            String fehlerText = null;
            if (s == null || s.auftrag != b)
                fehlerText = "Der Platz gehört nicht zum Auftrag";
            else if (vorname.length() == 0)
                fehlerText = "Der Vorname fehlt";
            else if (nachname.length() == 0)
                fehlerText = "Der Nachname fehlt";
            else if (tag == null)
                fehlerText = "Das Geburtsdatum ist ungültig";
            else if (tag.isAfter(LocalDate.now()))
                fehlerText = "Das Geburtsdatum liegt in der Zukunft";
            if (fehlerText == null)
            {
                s.besucherVorname = vorname;
                s.besucherNachname = nachname;
                s.besucherGeburtstag = geburtstag;
                ergebnis[i] = new BesucherDaten(veranstNr[i], platzNr[i], 1, "");
            }
            else
            {
                alleOk = false;
                ergebnis[i] = new BesucherDaten(veranstNr[i], platzNr[i], -1, fehlerText);
            }
        }
        Reply r = ok1(ergebnis);
        if (!alleOk)
        {
            r.ret = -281;
            r.text = "Nicht alle Besucherdaten wurden angenommen";
        }
        return r;
    }

    private static boolean besucherdatenVollstaendig(Bestellung b, Map<Integer, Veranst> veranstaltungen)
    {
        for (Sitz s : b.plaetze)
            if (veranstaltungen.get(s.veranstNr).besucherdatenPflicht && !s.hatBesucherdaten())
                return false;
        return true;
    }

    // ------------------------------------------------------------------ vouchers and completion

    private Reply gutscheinEinloesen(Hashtable a)
    {
        Bestellung b = auftrag(a);
        if (b == null || !Bestellung.OFFEN.equals(b.status))
            return fehler(-348, "Auftrag unbekannt oder nicht mehr offen");
        String roh = text(a, "gutscheinnummer");
        if (roh.startsWith("G") || roh.startsWith("g"))
            roh = roh.substring(1);
        int nr;
        try
        {
            nr = Integer.parseInt(roh);
        }
        catch (NumberFormatException e)
        {
            return fehler(-349, "Ungültige Gutscheinnummer " + text(a, "gutscheinnummer"));
        }
        Gutschein g = gutscheine.get(nr);
        if (g == null)
            return fehler(-349, "Gutschein " + nr + " unbekannt");
        if (g.rest <= 0)
            return fehler(-344, "Gutschein " + nr + " ist bereits eingelöst");
        if (datum(g.gueltigBis).isBefore(LocalDate.now()))
            return fehler(-344, "Gutschein " + nr + " war nur bis " + g.gueltigBis + " gültig");
        double offen = b.offenerBetrag();
        if (offen <= 0)
            return fehler(-347, "Der Auftrag ist bereits bezahlt");
        double betrag = Math.min(g.rest, offen);
        g.rest = runden(g.rest - betrag);
        b.bezahlt = runden(b.bezahlt + betrag);
        b.gutscheine.add(nr);
        GutscheinErg e = new GutscheinErg();
        e.gutscheinNummer = String.valueOf(nr);
        e.auftragsBetrag = runden(b.gesamtBetrag());
        e.bezahlterBetrag = b.bezahlt;
        if (b.offenerBetrag() <= 0 && b.zustellart != null && besucherdatenVollstaendig(b, veranstaltungen))
        {
            String email = email(b);
            abschlussDurchfuehren(b, 0, email == null ? mandantMail : email, "", "");
        }
        return ok1(e);
    }

    private Reply kundenGutscheine(Hashtable a)
    {
        int kundennummer = zahl(a, "kundennummer");
        List<KundenGutschein> liste = new ArrayList<>();
        for (Gutschein g : gutscheine.values())
            if (g.kundennummer == kundennummer && kundennummer > 0 && g.rest > 0 && !datum(g.gueltigBis).isBefore(LocalDate.now()))
            {
                KundenGutschein k = new KundenGutschein();
                k.gutscheinNummer = g.nummer;
                k.typ = "W";
                k.serienname = g.serienname;
                k.ausgabeDatumStr = g.ausgabeDatum;
                k.betrag = g.rest;
                k.waehrung = WAEHRUNG;
                k.gueltigBisStr = g.gueltigBis;
                k.spielzeit = "2026/2027";
                liste.add(k);
            }
        return ok1(liste.toArray(new KundenGutschein[0]));
    }

    /** Checks the payment data of the chosen payment type; null if it is fine. */
    private Reply zahlungFehler(Abschluss ab, Zahlart[] erlaubt, double offen)
    {
        if (ab.zahlArt == 0)
            return offen <= 0 ? null : fehler(-230, "Der Auftrag ist noch nicht bezahlt, bitte eine Zahlart wählen");
        Zahlart z = null;
        for (Zahlart x : erlaubt)
            if (x.nr == ab.zahlArt)
                z = x;
        if (z == null || z.typ == 'g')
            return fehler(-230, "Zahlart " + ab.zahlArt + " ist für diesen Auftrag nicht möglich");
        boolean lastschrift = z.typ == 'l' || (z.typ == 'o' && java.util.Arrays.asList(LASTSCHRIFT_MODI).contains(z.modus));
        if (lastschrift)
        {
            if (!ab.bankKonto.trim().matches("[0-9]{1,10}") || Long.parseLong(ab.bankKonto.trim()) == 0)
                return fehler(-222, "Die Kontonummer ist ungültig");
            if (!ab.blz.trim().matches("[0-9]{8}"))
                return fehler(-223, "Die Bankleitzahl ist ungültig");
        }
        else if (z.typ == 'k' || z.typ == 'o')
        {
            String karte = ab.kreditKartenNr.trim();
            if (!karte.matches("[0-9]{13,19}") || !luhn(karte))
                return fehler(-231, "Die Kreditkartennummer ist ungültig");
            int jahr = ab.gueltigJahr < 100 ? 2000 + ab.gueltigJahr : ab.gueltigJahr;
            if (ab.gueltigMonat < 1 || ab.gueltigMonat > 12 || YearMonth.of(jahr, ab.gueltigMonat).isBefore(YearMonth.now()))
                return fehler(-238, "Die Kreditkarte ist abgelaufen");
        }
        return null;
    }

    static boolean luhn(String nummer)
    {
        int summe = 0;
        for (int i = 0; i < nummer.length(); i++)
        {
            int ziffer = nummer.charAt(nummer.length() - 1 - i) - '0';
            if (i % 2 == 1)
                ziffer = ziffer * 2 > 9 ? ziffer * 2 - 9 : ziffer * 2;
            summe += ziffer;
        }
        return summe % 10 == 0;
    }

    private Reply abschliessen(Hashtable a)
    {
        Abschluss ab = (Abschluss) a.get("abschluss");
        if (ab == null)
            return fehler(-101, "Abschlussdaten fehlen");
        Bestellung b = auftraege.get(ab.auftrag);
        if (b == null || b.code != ab.auftragscode || Bestellung.STORNIERT.equals(b.status))
            return fehler(-100, "Auftrag " + ab.auftrag + " unbekannt oder storniert");
        if (b.abgeschlossen)
            return ok1(b.tdDatei);
        if (b.plaetze.isEmpty())
            return fehler(-101, "Auftrag " + b.nr + " hat keine Plätze");
        if (b.zustellart == null)
            return fehler(-224, "Für Auftrag " + b.nr + " ist keine Zustellart gewählt");
        if (!besucherdatenVollstaendig(b, veranstaltungen))
            return fehler(-150, "Für Plätze mit Besucherpflicht fehlen die Besucherdaten");
        Reply f = zahlungFehler(ab, zahlartenFuer(b), b.offenerBetrag());
        if (f != null)
            return f;
        for (Zahlart z : zahlArten)
            if (z.nr == ab.zahlArt && z.typ == 'w')
            {
                b.zahlart = z.nr;
                b.status = Bestellung.WARTET_AUF_ZAHLUNG;
                return ok1("");
            }
        String email = text(a, "email");
        abschlussDurchfuehren(b, ab.zahlArt, email.length() > 0 ? email : email(b), text(a, "subject"), ab.auftragText);
        return ok1(b.tdDatei);
    }

    /** Marks the seats sold and the order completed; records the confirmation unless email is null. */
    private void abschlussDurchfuehren(Bestellung b, int zahlart, String email, String betreff, String text)
    {
        for (Sitz s : b.plaetze)
            s.zustand = Sitz.VERKAUFT;
        b.zahlart = zahlart;
        b.status = Bestellung.ABGESCHLOSSEN;
        b.abgeschlossen = true;
        b.bezahlt = runden(b.gesamtBetrag());
        if (b.zustellart != null && b.zustellart.typ == 'D')
            b.tdDatei = "ticket_" + b.nr + "_" + b.code + ".txt";
        if (email != null)
            mail(14, email, betreff == null || betreff.length() == 0 ? mandant.name + " - Auftrag: " + b.nr : betreff,
                text == null || text.length() == 0 ? bestaetigung(b) : text);
    }

    /** A plain confirmation, used where the client gives no text of its own. */
    String bestaetigung(Bestellung b)
    {
        StringBuilder t = new StringBuilder("Auftragsbestätigung\n\nAuftragsnummer: " + b.nr + "\n");
        for (Sitz s : b.plaetze)
        {
            Veranst v = veranstaltungen.get(s.veranstNr);
            t.append(v.veranstaltung.text).append(", ").append(v.veranstaltung.datum).append(", ").append(v.getBlock(s.block).text)
                .append(", Reihe ").append(s.reihe).append(", Platz ").append(s.platz).append(", ").append(verkaufsartText(s.verkaufsart))
                .append(": ").append(String.format(java.util.Locale.GERMANY, "%.2f", s.preis)).append(' ').append(WAEHRUNG).append('\n');
        }
        if (b.zustellart != null)
            t.append("Zustellart: ").append(b.zustellart.text).append('\n');
        t.append(String.format(java.util.Locale.GERMANY, "Gesamt: %.2f %s\n\nVielen Dank für Ihren Auftrag.\n%s", b.gesamtBetrag(), WAEHRUNG, mandant.name));
        return t.toString();
    }

    /** The print-at-home ticket of a completed order, for GET <servletpfad>TDServ?td=file. */
    public synchronized String ticket(String datei)
    {
        for (Bestellung b : auftraege.values())
            if (b.tdDatei.length() > 0 && b.tdDatei.equals(datei))
                return "print@home-Ticket\n\n" + bestaetigung(b);
        return null;
    }

    /**
     * Express: the best-seat booking of 48, a new customer if kunde.kundennummer is 0, the delivery
     * type of 13 and the completion of 14 in one step. With mitZahlung "0" (or a wallet payment
     * type) the order waits for the external payment.
     */
    private Reply expressBuchen(Hashtable a)
    {
        Veranst v = veranstaltungen.get(zahl(a, "veranstnr"));
        if (v == null)
            return fehler(-404, "Veranstaltung unbekannt");
        Kunde kunde = (Kunde) a.get("kunde");
        Abschluss ab = (Abschluss) a.get("abschluss");
        if (kunde == null || ab == null)
            return fehler(-319, "Kunden- oder Abschlussdaten fehlen");
        KundenKonto konto = null;
        if (kunde.kundennummer > 0)
        {
            konto = kunden.get(kunde.kundennummer);
            if (konto == null)
                return fehler(-102, "Kunde " + kunde.kundennummer + " unbekannt");
            if (konto.gesperrt)
                return fehler(-304, "Kunde " + konto.getNummer() + " ist gesperrt");
        }
        else
        {
            Reply f = kundeFehler(kunde, 0);
            if (f != null)
                return f;
        }
        Zustellart zustellart = null;
        for (Zustellart z : zustellArten)
            if (z.nr == zahl(a, "zustellart"))
                zustellart = z;
        if (zustellart == null)
            return fehler(-224, "Zustellart " + text(a, "zustellart") + " unbekannt");
        Zahlart zahlart = null;
        for (Zahlart z : zahlArten)
            if (z.nr == ab.zahlArt)
                zahlart = z;
        boolean extern = "0".equals(text(a, "mitZahlung")) || (zahlart != null && zahlart.typ == 'w');
        if (!extern)
        {
            Reply f = zahlungFehler(ab, zahlartenFuer(inland((konto == null ? kunde : konto.kunde).land) ? 'I' : 'A'), 1);
            if (f != null)
                return f;
        }
        Object gefunden = bestplatzSuchen(a, v, 0);
        if (gefunden instanceof Reply)
            return (Reply) gefunden;
        if (konto == null)
            konto = neuerKunde(kunde);
        Bestellung b = neuerAuftrag();
        b.kundennummer = konto.getNummer();
        b.zustellart = zustellart;
        BuchErg[] ergebnis = bestplaetzeBelegen(a, v, b, (List<Sitz>) gefunden);
        if (extern)
        {
            b.zahlart = ab.zahlArt;
            b.status = Bestellung.WARTET_AUF_ZAHLUNG;
        }
        else
            abschlussDurchfuehren(b, ab.zahlArt, null, null, null);
        Reply r = ok(ergebnis, v.bloecke.toArray(new BlockBezeichner[0]));
        r.infos = new Hashtable();
        r.infos.put("kundennummer", String.valueOf(konto.getNummer()));
        return r;
    }

    // ------------------------------------------------------------------ mails

    public void mail(int kommando, String an, String betreff, String text)
    {
        Mail m = new Mail(kommando, an, betreff, text);
        postausgang.add(m);
        if (protokoll)
            System.out.println("EIWServ: " + m + "\n---");
    }

    /** 134 carries only subject and body; the subject names the order, whose customer gets it. */
    private String empfaengerAusBetreff(String betreff)
    {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9]+)\\s*$").matcher(betreff);
        if (m.find())
        {
            Bestellung b = auftraege.get(Integer.parseInt(m.group(1)));
            if (b != null && email(b) != null)
                return email(b);
        }
        return mandantMail;
    }

    // ------------------------------------------------------------------ helpers

    static Reply ok(Object... objekte)
    {
        Reply r = new Reply();
        r.ret = 1;
        r.text = "OK";
        r.objects = objekte;
        return r;
    }

    static Reply ok1(Object objekt)
    {
        return ok(new Object[] {objekt});
    }

    static Reply fehler(int ret, String text)
    {
        Reply r = new Reply();
        r.ret = ret;
        r.text = text;
        r.objects = new Object[1];
        return r;
    }

    static String text(Hashtable a, String key)
    {
        Object o = a.get(key);
        return o == null ? "" : o.toString().trim();
    }

    static int zahl(Hashtable a, String key)
    {
        try
        {
            return Integer.parseInt(text(a, key));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    static char zeichen(Hashtable a, String key)
    {
        String s = text(a, key);
        return s.length() == 0 ? ' ' : Character.toLowerCase(s.charAt(0));
    }

    /** An int[] request value; Integer[], String[] and single values are taken as well. */
    static int[] zahlen(Hashtable a, String key)
    {
        Object o = a.get(key);
        if (o instanceof int[])
            return (int[]) o;
        Object[] werte = o instanceof Object[] ? (Object[]) o : o == null ? new Object[0] : new Object[] {o};
        int[] z = new int[werte.length];
        for (int i = 0; i < z.length; i++)
        {
            try
            {
                z[i] = Integer.parseInt(String.valueOf(werte[i]).trim());
            }
            catch (NumberFormatException e)
            {
                z[i] = 0;
            }
        }
        return z;
    }

    static String[] texte(Hashtable a, String key)
    {
        Object o = a.get(key);
        if (o instanceof String[])
            return (String[]) o;
        return o == null ? new String[0] : new String[] {o.toString()};
    }

    /** "dd.MM.yyyy" (also "d.M.yyyy" and "yyyy-MM-dd"), a time after a blank is ignored; null if invalid. */
    static LocalDate datum(String s)
    {
        if (s == null)
            return null;
        String tag = s.trim();
        if (tag.indexOf(' ') > 0)
            tag = tag.substring(0, tag.indexOf(' '));
        for (String muster : new String[] {"d.M.uuuu", "uuuu-MM-dd"})
        {
            try
            {
                return LocalDate.parse(tag, DateTimeFormatter.ofPattern(muster).withResolverStyle(ResolverStyle.STRICT));
            }
            catch (RuntimeException e)
            {
                // next pattern
            }
        }
        return null;
    }

    static double runden(double betrag)
    {
        return Math.round(betrag * 100) / 100.0;
    }
}
