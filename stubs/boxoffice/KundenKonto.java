// Stand-in for the box-office servlet EIWServ, which can't be had here: a customer record with
// its login state.
package boxoffice;

import com.alvenix.Kunde;

/**
 * A customer. passwort null means not registered yet (login gives -339); three wrong passwords in
 * a row block the password (-340) until command 79 sends a new one; gesperrt blocks the customer
 * (-304).
 */
public class KundenKonto
{
    public Kunde kunde;
    public String passwort;
    public int fehlversuche;
    public boolean passwortGesperrt;
    public boolean gesperrt;

    public KundenKonto(Kunde kunde, String passwort)
    {
        this.kunde = kunde;
        this.passwort = passwort;
    }

    public int getNummer()
    {
        return kunde.kundennummer;
    }

    public String toString()
    {
        return "Kunde " + kunde.kundennummer + " " + kunde.vorname + " " + kunde.nachname + " <" + kunde.email + ">"
            + (gesperrt ? " gesperrt" : "") + (passwortGesperrt ? " Passwort gesperrt" : "");
    }
}
