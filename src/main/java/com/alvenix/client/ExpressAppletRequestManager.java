/*
 * Builds and sends server requests for the Express client. getReply sets the wait cursor, creates
 * a request table from params, lets setData copy the fields a command needs, stores the command
 * number and sends the request, then restores the default cursor. setData fills the fields itself
 * for a fixed set of command numbers and hands every other number to
 * LightAppletRequestManager.setData; sendMail only forwards.
 */
package com.alvenix.client;

import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.util.ResourceStrings;

import java.util.Hashtable;

public class ExpressAppletRequestManager {
    public static Reply getReply(int command, ExpressParams params) {
        // Wartecursor einstellen
        params.setWaitCursor();

        // Request anlegen
        Hashtable request = params.createRequest();

        // Daten in den Request tun
        setData(command, params, request);
        Request.setCommand(request, command);

        // The reply is returned unchanged; callers such as BereitsKundePanel interpret its ret
        // value.
        Reply reply = params.sendRequest(request);

        params.setDefaultCursor();
        return reply;
    }

    public static void sendMail(ExpressParams params, String subject,
            String text, int command) {

        LightAppletRequestManager.sendMail(params, subject, text, command);
    }

    /**
     * Numbers are stored as strings via String.valueOf or Integer.toString, while customer and
     * booking objects are stored as they are. Because Hashtable rejects null values with a
     * NullPointerException, every field a case reads must be set. For example, params.tempKunde
     * must be non-null for 16, 49, 65 and 80.
     */
    public static void setData(int command, ExpressParams params,
            Hashtable request) {
        switch (command) {
        case 11:
            request.put("kundennummer", String.valueOf(params.kundennummer));
            request.put("nachname", params.nachname);
            break;

        case 16:
            request.put("kunde", params.tempKunde);
            break;

        case 49:
            request.put("kunde", params.tempKunde);
            break;

        case 64:
            request.put("textbuchungmodus", String.valueOf(params.textBuchungModus));
            request.put("veranstnr", String.valueOf(params.veranstNr));
            break;

        case 65:
            request.put("email", params.tempKunde.email);
            // The subject reads as the mandant name, then " - ", the resource text for auftrag, ":
            // " and params.abschluss.auftrag.
            request.put("subject", params.aktVeranstData.mandant.name +
                " - " + ResourceStrings.getResource("auftrag") +
                ": " + params.abschluss.auftrag);

            request.put("veranstnr", String.valueOf(params.aktVeranstData.
                veranstaltung.schluessel));

            request.put("platzanzahlen", params.plaetze);
            request.put("verkaufsarten", params.verkaufsarten);
            request.put("platzgruppe", String.valueOf(params.selPlGrp));
            request.put("block", params.selBlock);
            request.put("waehrung", params.aktVeranstData.getWaehrung());
            request.put("buchungstyp", Integer.toString(params.getBuchungsTyp(
                params.buchungsTypPos)));

            request.put("kunde", params.tempKunde);
            request.put("zustellart", String.valueOf(params.auftrag.zustellArt.
                nr));

            request.put("mitZahlung", String.valueOf(params.mitZahlung));
            request.put("abschluss", params.abschluss);
            break;

        case 79:
            request.put("email", params.email);
            break;

        case 77: // vom BereitsKundePanel.kundeSuchenButton_ActionPerformed()
            request.put("email", params.email);
            request.put("kundenpasswort", params.passwort);
            // params.auftrag must exist here; BereitsKundePanel creates an empty Auftrag(0, 0)
            // before sending command 77 for this reason.
            request.put("auftragsnr", String.valueOf(
                params.auftrag.auftragsNr));

            request.put("auftragscode", String.valueOf(
                params.auftrag.auftragscode));

            break;

        case 80:
            request.put("kundennummer", String.valueOf(params.tempKunde.kundennummer));
            request.put("altesPasswort", params.passwort);
            request.put("neuesPasswort", params.passwortNeu);
            break;

        // Sends only the order number and order code, the same two fields as 77 but without the
        // login data.
        case -1:
            request.put("auftragsnr", String.valueOf(
                params.auftrag.auftragsNr));

            request.put("auftragscode", String.valueOf(
                params.auftrag.auftragscode));

            break;

        default:
            LightAppletRequestManager.setData(command, params, request);
        }
    }
}
