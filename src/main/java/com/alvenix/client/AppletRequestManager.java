package com.alvenix.client;

import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.util.ResourceStrings;

import java.util.Hashtable;

public class AppletRequestManager {

	/**
	 * Builds and sends one request: the wait cursor is shown, command-specific fields are filled,
	 * and the command is set before sending.
	 */
	public static Reply getReply(int command, AppletParams head) {
		head.setWaitCursor();
		Hashtable request = head.createRequest();

		setData(command, head, request);

		Request.setCommand(request, command);
		Reply temp = head.sendRequest(request);
		
		// The default cursor comes back only when sendRequest returns normally; an exception
		// leaves the wait cursor showing.
		head.setDefaultCursor();
		return temp;
	} // getreply

	/**
	 * Delegiert den Mailversand an den LightAppletRequestManager.
	 */
	public static void sendMail(AppletParams head, String subject, String textFuerKunden, int logNummer) {
		LightAppletRequestManager.sendMail(head, subject, textFuerKunden, logNummer);
	}

	/**
	 * Puts the fields for the given command into request. Most cases read head.auftrag without a
	 * null check, so they expect an existing order; only 48 allows it to be null.
	 */
	public static void setData(int command, AppletParams head, Hashtable request) {

		switch (command) {

		case 28:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			break;

		case -1:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			break;

		case 2:
			request.put("datumvon", head.suchKritAnfang);
			request.put("datumbis", head.suchKritEnde);
			request.put("kunstgattung", head.suchKritKunstGattung);
			request.put("produktion", String.valueOf(head.suchKritProduktion));
			request.put("spielort", head.suchKritSpielOrt);
			request.put("wochentag", head.suchKritWochenTag);
			request.put("warteraum", head.warteraum);
			break;

		case 82:
			request.put("datum", head.datum);
			request.put("uhrzeit", head.uhrzeit);
			request.put("spielstaette", String.valueOf(head.spielstaette));
			break;

		case 5:
			request.put("veranstnr", Integer.toString(head.veranstNr));
			// Textuelle Buchungseingabe:
			request.put("textbuchung", String.valueOf(head.textBuchung));
			request.put("textbuchungmodus", String.valueOf(head.textBuchungModus));
			request.put("warteraum", head.warteraum);
			// Flag, ob alle Platzgruppen bei der Platzauswahl gezeigt werden sollen
			request.put("allePlatzGruppen", String.valueOf(head.showAllPlgrp));
			break;

		case 17:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			// Parallel arrays from fillSubPlaetzeData; index i in both refers to the same seat.
			request.put("veranstnr", head.veranstNummern);
			request.put("platznr", head.subPlatzNummern);
			break;

		case 12:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			request.put("kundennummer", String.valueOf(head.tempKunde.kundennummer));
			request.put("kunde", head.tempKunde);
			break;

		case 1:
			request.put("warteraum", head.warteraum);
			break;

		case 11:
			request.put("kundennummer", String.valueOf(head.kundennummer));
			request.put("nachname", head.nachname);
			if (head.warteraumBeikundenLogin) {
				request.put("warteraum", head.warteraum);
			}
			break;

		// Abschnitts-Suche
		case 32:
			request.put("warteraum", head.warteraum);
			request.put("veranstnr", String.valueOf(head.aktVeranstData.veranstaltung.schluessel));
			request.put("abschnitt", String.valueOf(head.abschnitt));
			break;

		case 18:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			// Order commands 18 and 14 both set printer "TD" for delivery type 'D', so the two
			// cases must stay in step.
			if (head.auftrag.zustellArt.typ == 'D') {
				// bei Zustellart 'D' wird der Drucker "TD" gesetzt
				request.put("drucker", "TD");
			}
			break;

		case 14:
			request.put("email", head.auftrag.kunde.email);
			request.put("abschluss", head.abschluss);
			request.put("kundennummer", String.valueOf(head.auftrag.kunde.kundennummer));
			if (head.auftrag.zustellArt.typ == 'D') {
				// bei Zustellart 'D' wird der Drucker "TD" gesetzt
				request.put("drucker", "TD");
			}
			// Needs initData and abschluss to be set before command 14 is sent.
			request.put("subject", head.initData.mandant.name + " - " + ResourceStrings.getResource("auftrag") + ": " + head.abschluss.auftrag);
			break;

		case 48:
			request.put("nebeneinander", "1");
			if (head.auftrag != null) {
				request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
				request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			}
			request.put("platzanzahlen", head.plaetze);
			request.put("verkaufsarten", head.verkaufsarten);
			request.put("platzgruppe", String.valueOf(head.selPlGrp));
			request.put("block", head.selBlock);
			request.put("waehrung", head.aktVeranstData.getWaehrung());
			request.put("veranstnr", Integer.toString(head.aktVeranstData.veranstaltung.schluessel));
			// The booking type is looked up from the selected position, not sent as the position
			// itself.
			request.put("buchungstyp", Integer.toString(head.getBuchungsTyp(head.buchungsTypPos)));
			break;

		case 13:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			request.put("zustellart", String.valueOf(head.auftrag.zustellArt.nr));
			break;

		case 61:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			request.put("marketingcodes", head.mktCodesAntworten);
			break;

		case 7:
			request.put("produktion", String.valueOf(head.suchKritProduktion));
			request.put("warteraum", head.warteraum);
			break;

		case 60:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			break;

		case 41:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			request.put("miteinzelplatzliste", "true");
			break;

		case 62:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			// Three parallel arrays; index i in each must describe the same rabattcard booking.
			request.put("veranstnr", head.rabattCardVeranstNummern);
			request.put("plaetze", head.rabattCardPlatzNummern);
			request.put("rabattcardnummern", head.rabattCardNummern);
			break;

		case 84:
			request.put("auftragsnr", String.valueOf(head.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(head.auftrag.auftragscode));
			request.put("gutscheinnummer", head.gutscheinNummer);
			break;

		case 85:
			request.put("kundennummer", String.valueOf(head.auftrag.kunde.kundennummer));
			break;

		// Commands not handled here are filled by LightAppletRequestManager.
		default:
			LightAppletRequestManager.setData(command, head, request);
			break;
		}
	} // setData
}
