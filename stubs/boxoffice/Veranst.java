// Stand-in for the box-office servlet EIWServ, which can't be had here: one event with its seat
// plan, prices and seats.
package boxoffice;

import com.alvenix.BlockBezeichner;
import com.alvenix.GrafikElement;
import com.alvenix.PlatzGruppe;
import com.alvenix.SaalObjectPolygon;
import com.alvenix.SitzplanParameter;
import com.alvenix.Veranstaltung;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An event. grafik is the plan of level 0 (for a multi-level plan: the section outlines, art 5,
 * whose zielAbschnitt names a key of abschnitte); abschnitte holds the drawing of each section;
 * the seats carry their section in Sitz.abschnitt. gruppen are the place groups (letter, text,
 * colour), preise the price table in ExpressData's form.
 */
public class Veranst
{
    public final Veranstaltung veranstaltung;
    public int kunstGatt;
    public int produktion;
    /** Visitor data (name, birthday) required for every seat; completion without gives -150. */
    public boolean besucherdatenPflicht;
    public final List<Sitz> sitze = new ArrayList<>();
    /** "" + place-group letter + sale-type number -> Double. */
    public final Hashtable preise = new Hashtable();
    public final List<PlatzGruppe> gruppen = new ArrayList<>();
    public final List<BlockBezeichner> bloecke = new ArrayList<>();
    public final SitzplanParameter parameter = new SitzplanParameter();
    public GrafikElement[] grafik = new GrafikElement[0];
    /** Integer(GrafikElement.schluessel) -> SaalObjectPolygon. */
    public final Hashtable polygone = new Hashtable();
    public final Map<Integer, GrafikElement[]> abschnitte = new TreeMap<>();

    public Veranst(Veranstaltung veranstaltung)
    {
        this.veranstaltung = veranstaltung;
    }

    public int getNr()
    {
        return veranstaltung.schluessel;
    }

    public Sitz getSitz(int nr)
    {
        for (Sitz s : sitze)
            if (s.nr == nr)
                return s;
        return null;
    }

    public double preis(char gruppe, int verkaufsart)
    {
        Double preis = (Double) preise.get("" + Character.toLowerCase(gruppe) + verkaufsart);
        return preis == null ? -1 : preis.doubleValue();
    }

    public void setPreise(char gruppe, double... jeVerkaufsart)
    {
        for (int i = 0; i < jeVerkaufsart.length; i++)
            preise.put("" + gruppe + (i + 1), Double.valueOf(jeVerkaufsart[i]));
    }

    /** Free seats of a place group (' ' = all groups) in a block ("" = all blocks). */
    public int frei(char gruppe, String block)
    {
        int n = 0;
        for (Sitz s : sitze)
            if (s.istFrei() && passt(s, gruppe, block))
                n++;
        return n;
    }

    public int anzahl(char gruppe, String block)
    {
        int n = 0;
        for (Sitz s : sitze)
            if (passt(s, gruppe, block))
                n++;
        return n;
    }

    static boolean passt(Sitz s, char gruppe, String block)
    {
        return (gruppe == ' ' || s.gruppe == Character.toLowerCase(gruppe)) && (block == null || block.length() == 0 || s.block.equals(block));
    }

    public BlockBezeichner getBlock(String block)
    {
        for (BlockBezeichner b : bloecke)
            if (b.block.equals(block))
                return b;
        return null;
    }

    public PlatzGruppe getGruppe(char gruppe)
    {
        for (PlatzGruppe g : gruppen)
            if (g.platzGruppe == Character.toLowerCase(gruppe))
                return g;
        return null;
    }

    /** Blocks that hold seats of a place group, in the order of the block list. */
    public List<String> bloeckeMit(char gruppe)
    {
        List<String> liste = new ArrayList<>();
        for (BlockBezeichner b : bloecke)
            if (anzahl(gruppe, b.block) > 0)
                liste.add(b.block);
        return liste;
    }

    // ---- building the sample plans

    void gruppe(char buchstabe, String text, int farbe)
    {
        PlatzGruppe g = new PlatzGruppe();
        g.platzGruppe = buchstabe;
        g.text = text;
        g.rgbFarbwert = farbe;
        g.verkaufsart = 1;
        gruppen.add(g);
    }

    void block(String block, String text)
    {
        BlockBezeichner b = new BlockBezeichner();
        b.block = block;
        b.text = text;
        b.reihenBez = "Reihe";
        b.platzBez = "Platz";
        bloecke.add(b);
    }

    /** One row of seats, numbered 1..anzahl from the left, 15 plan units apart. */
    void reihe(String block, int reihe, int anzahl, int x0, int y, char gruppe, int abschnitt)
    {
        for (int i = 0; i < anzahl; i++)
            sitze.add(new Sitz(sitze.size() + 1, getNr(), block, String.valueOf(reihe), String.valueOf(i + 1), gruppe, x0 + i * 15, y, abschnitt));
    }

    static GrafikElement element(int art, int schluessel, String text, int x1, int y1, int x2, int y2, int farbe)
    {
        return new GrafikElement(art, schluessel, text, x1, y1, x2, y2, farbe, 0, null, 'N', 'N', "");
    }

    /** A section outline of level 0 that leads to section zielAbschnitt. */
    static GrafikElement abschnitt(int schluessel, String bezeichnung, int zielAbschnitt, int x1, int y1, int x2, int y2, boolean mitPolygon)
    {
        return new GrafikElement(GrafikElement.ABSCHNITT, schluessel, bezeichnung, x1, y1, x2, y2, 0xCCCCCC, zielAbschnitt, bezeichnung,
            mitPolygon ? 'J' : 'N', 'N', "");
    }

    void polygon(int schluessel, int... xy)
    {
        SaalObjectPolygon p = new SaalObjectPolygon();
        for (int i = 0; i + 1 < xy.length; i += 2)
            p.polygonPoints.put(Integer.valueOf(i / 2 + 1), new Point(xy[i], xy[i + 1]));
        polygone.put(Integer.valueOf(schluessel), p);
    }
}
