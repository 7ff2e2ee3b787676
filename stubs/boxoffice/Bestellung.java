// Stand-in for the box-office servlet EIWServ, which can't be had here: one order with its seats,
// customer, delivery and payment.
package boxoffice;

import com.alvenix.Zustellart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order (Auftrag). The seats it holds carry their sale type and price (Sitz.verkaufsart,
 * Sitz.preis); bezahlt is what vouchers and the completed payment have paid so far.
 */
public class Bestellung
{
    public static final String OFFEN = "offen";
    public static final String WARTET_AUF_ZAHLUNG = "wartet auf Zahlung";
    public static final String ABGESCHLOSSEN = "abgeschlossen";
    public static final String STORNIERT = "storniert";

    public final int nr;
    public final int code;
    public final Date buchungsdatum = new Date();
    public final List<Sitz> plaetze = new ArrayList<>();
    public final List<Integer> gutscheine = new ArrayList<>();
    /** 0 while no customer is attached. */
    public int kundennummer;
    public Zustellart zustellart;
    /** Zahlart.nr, 0 = paid by vouchers, -1 = not yet chosen. */
    public int zahlart = -1;
    public String status = OFFEN;
    public boolean abgeschlossen;
    public double bezahlt;
    /** Print-at-home file name, set when an order with delivery type 'D' is completed. */
    public String tdDatei = "";
    /** antwortKeys of command 61, null while not answered. */
    public String[] marketingAntworten;

    public Bestellung(int nr, int code)
    {
        this.nr = nr;
        this.code = code;
    }

    public double platzSumme()
    {
        double summe = 0;
        for (Sitz s : plaetze)
            summe += s.preis;
        return summe;
    }

    public double gesamtBetrag()
    {
        return platzSumme() + (zustellart == null ? 0 : zustellart.preis);
    }

    public double offenerBetrag()
    {
        return Math.round((gesamtBetrag() - bezahlt) * 100) / 100.0;
    }

    public List<Sitz> plaetzeVon(int veranstNr)
    {
        List<Sitz> liste = new ArrayList<>();
        for (Sitz s : plaetze)
            if (s.veranstNr == veranstNr)
                liste.add(s);
        return liste;
    }

    public String toString()
    {
        return "Auftrag " + nr + "/" + code + " (" + status + ", Kunde " + kundennummer + ", " + plaetze.size() + " Plaetze, "
            + gesamtBetrag() + " EUR, bezahlt " + bezahlt + ")";
    }
}
