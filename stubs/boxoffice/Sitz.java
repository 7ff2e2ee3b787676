// Stand-in for the box-office servlet EIWServ, which can't be had here: one seat of an event
// with its current state (free, reserved by an order, sold).
package boxoffice;

import com.alvenix.Platz;

/**
 * A seat of an event. The fixed data (number, block, row, seat, place group, plan position) never
 * changes; zustand, auftrag, verkaufsart, preis, the discount card and the visitor data follow the
 * order that holds the seat.
 */
public class Sitz
{
    public static final char FREI = 'F';
    public static final char RESERVIERT = 'R';
    public static final char VERKAUFT = 'V';

    public final int nr;
    public final int veranstNr;
    public final String block;
    public final String reihe;
    public final String platz;
    /** Place-group letter, lower case. */
    public final char gruppe;
    public final int x;
    public final int y;
    public final int abschnitt;

    public char zustand = FREI;
    public Bestellung auftrag;
    public int verkaufsart;
    public double preis;
    public String rabattCardNr = "";
    public String besucherVorname = "";
    public String besucherNachname = "";
    /** "dd.MM.yyyy HH:mm:ss" as the client sends it. */
    public String besucherGeburtstag = "";

    public Sitz(int nr, int veranstNr, String block, String reihe, String platz, char gruppe, int x, int y, int abschnitt)
    {
        this.nr = nr;
        this.veranstNr = veranstNr;
        this.block = block;
        this.reihe = reihe;
        this.platz = platz;
        this.gruppe = Character.toLowerCase(gruppe);
        this.x = x;
        this.y = y;
        this.abschnitt = abschnitt;
    }

    public boolean istFrei()
    {
        return zustand == FREI;
    }

    public boolean hatBesucherdaten()
    {
        return besucherNachname.length() > 0 && besucherVorname.length() > 0 && besucherGeburtstag.length() > 0;
    }

    /**
     * The seat as the client sees it: the place-group letter, upper case when the seat is taken
     * and belegtZeigen is set.
     */
    public Platz alsPlatz(boolean belegtZeigen)
    {
        char status = belegtZeigen && !istFrei() ? Character.toUpperCase(gruppe) : gruppe;
        return new Platz(nr, block, reihe, platz, 'S', status, x, y, abschnitt, veranstNr);
    }

    void freigeben()
    {
        zustand = FREI;
        auftrag = null;
        verkaufsart = 0;
        preis = 0;
        rabattCardNr = "";
        besucherVorname = "";
        besucherNachname = "";
        besucherGeburtstag = "";
    }

    public String toString()
    {
        return "Sitz " + nr + " (Veranst. " + veranstNr + ", Block " + block + ", Reihe " + reihe + ", Platz " + platz
            + ", Gruppe " + gruppe + ", " + zustand + (auftrag == null ? "" : ", Auftrag " + auftrag.nr) + ")";
    }
}
