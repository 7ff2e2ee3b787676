// Stand-in for the box-office servlet EIWServ, which can't be had here: a value voucher.
package boxoffice;

/**
 * A value voucher. rest is what is left of wert; at 0 the voucher is used up (-344).
 */
public class Gutschein
{
    public final int nummer;
    public final double wert;
    public double rest;
    /** Owner shown by command 85, 0 = none. */
    public int kundennummer;
    /** "dd.MM.yyyy", last valid day. */
    public String gueltigBis;
    public String ausgabeDatum;
    public String serienname = "Wertgutschein";

    public Gutschein(int nummer, double wert, int kundennummer, String ausgabeDatum, String gueltigBis)
    {
        this.nummer = nummer;
        this.wert = wert;
        this.rest = wert;
        this.kundennummer = kundennummer;
        this.ausgabeDatum = ausgabeDatum;
        this.gueltigBis = gueltigBis;
    }

    public String toString()
    {
        return "Gutschein " + nummer + " (" + rest + " von " + wert + " EUR, Kunde " + kundennummer + ", bis " + gueltigBis + ")";
    }
}
