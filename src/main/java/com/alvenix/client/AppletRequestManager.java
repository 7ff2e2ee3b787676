/*
 * Turns a command number into a server round trip. getReply takes a fresh request map from
 * AppletParams, has setData copy the command's fields from AppletParams into it, adds the command
 * and sends it, with a wait cursor shown for the whole call. setData handles the commands of the
 * full applet itself and passes every other number to LightAppletRequestManager.setData, so both
 * switches together decide which fields a command sends.
 */
package com.alvenix.client;

import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.util.ResourceStrings;

import java.util.Hashtable;

public class AppletRequestManager {

	/**
	 * The command number is passed twice: setData uses it to pick fields, and Request.setCommand
	 * stores it in the request.
	 */
	public static Reply getReply(int command, AppletParams params) {
		params.setWaitCursor();
		Hashtable request = params.createRequest();

		// Fills the fields before the command is added; fields are taken from params at this
		// moment, so callers must have set them already.
		setData(command, params, request);

		Request.setCommand(request, command);
		Reply reply = params.sendRequest(request);
		
		params.setDefaultCursor();
		return reply;
	} // getreply

	/**
	 * Delegiert den Mailversand an den LightAppletRequestManager.
	 */
	public static void sendMail(AppletParams params, String subject, String text, int command) {
		LightAppletRequestManager.sendMail(params, subject, text, command);
	}

	/**
	 * Puts the fields for the given command into request. Most cases read params.auftrag without a
	 * null check, so they expect an existing order; only 48 allows it to be null.
	 */
	public static void setData(int command, AppletParams params, Hashtable request) {

		switch (command) {

		case 28:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			break;

		// Sends the same two order fields as command 28.
		case -1:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			break;

		case 2:
			// The search criteria go out unchanged; the empty-string defaults are sent as they
			// are.
			request.put("datumvon", params.suchKritAnfang);
			request.put("datumbis", params.suchKritEnde);
			request.put("kunstgattung", params.suchKritKunstGattung);
			request.put("produktion", String.valueOf(params.suchKritProduktion));
			request.put("spielort", params.suchKritSpielOrt);
			request.put("wochentag", params.suchKritWochenTag);
			request.put("warteraum", params.warteraum);
			break;

		case 82:
			request.put("datum", params.datum);
			request.put("uhrzeit", params.uhrzeit);
			request.put("spielstaette", String.valueOf(params.spielstaette));
			break;

		case 5:
			request.put("veranstnr", Integer.toString(params.veranstNr));
			// Textuelle Buchungseingabe:
			request.put("textbuchung", String.valueOf(params.textBuchung));
			request.put("textbuchungmodus", String.valueOf(params.textBuchungModus));
			request.put("warteraum", params.warteraum);
			// Flag, ob alle Platzgruppen bei der Platzauswahl gezeigt werden sollen
			request.put("allePlatzGruppen", String.valueOf(params.showAllPlgrp));
			break;

		case 17:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			// These arrays are put in as objects and are only valid after fillSubPlaetzeData has
			// filled them.
			request.put("veranstnr", params.veranstNummern);
			request.put("platznr", params.subPlatzNummern);
			break;

		case 12:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			// Needs tempKunde to be set; its number goes out as a string and the whole customer
			// object goes out as well.
			request.put("kundennummer", String.valueOf(params.tempKunde.kundennummer));
			request.put("kunde", params.tempKunde);
			break;

		case 1:
			request.put("warteraum", params.warteraum);
			break;

		case 11:
			request.put("kundennummer", String.valueOf(params.kundennummer));
			request.put("nachname", params.nachname);
			// The waiting room is added only when this flag is set, unlike commands 1, 2, 5, 7 and
			// 32, which always send it.
			if (params.warteraumBeikundenLogin) {
				request.put("warteraum", params.warteraum);
			}
			break;

		// Abschnitts-Suche
		case 32:
			request.put("warteraum", params.warteraum);
			// Needs aktVeranstData to be loaded, because the event key is read from it.
			request.put("veranstnr", String.valueOf(params.aktVeranstData.veranstaltung.schluessel));
			request.put("abschnitt", String.valueOf(params.abschnitt));
			break;

		case 18:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			// Needs the order's delivery type to be set. Only type 'D' adds the printer field;
			// otherwise the request has no "drucker" key.
			if (params.auftrag.zustellArt.typ == 'D') {
				// bei Zustellart 'D' wird der Drucker "TD" gesetzt
				request.put("drucker", "TD");
			}
			break;

		case 14:
			request.put("email", params.auftrag.kunde.email);
			request.put("abschluss", params.abschluss);
			request.put("kundennummer", String.valueOf(params.auftrag.kunde.kundennummer));
			if (params.auftrag.zustellArt.typ == 'D') {
				// bei Zustellart 'D' wird der Drucker "TD" gesetzt
				request.put("drucker", "TD");
			}
			// For a client name "M", a resource text "Auftrag" and an order 123 the subject
			// becomes "M - Auftrag: 123". It needs initData and abschluss to be set.
			request.put("subject", params.initData.mandant.name + " - " + ResourceStrings.getResource("auftrag") + ": " + params.abschluss.auftrag);
			break;

		case 13:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			// Sends the number of the delivery type already stored on the order, so
			// auftrag.zustellArt must be set before setZustellartAuftrag runs.
			request.put("zustellart", String.valueOf(params.auftrag.zustellArt.nr));
			break;

		case 61:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			request.put("marketingcodes", params.mktCodesAntworten);
			break;

		case 7:
			request.put("produktion", String.valueOf(params.suchKritProduktion));
			request.put("warteraum", params.warteraum);
			break;

		case 60:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			break;

		case 41:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			// The single-seat list this flag asks for is what setPlatzDatenText reads as
			// reply.objects[0].
			request.put("miteinzelplatzliste", "true");
			break;

		case 62:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			// Sends the three rabatt-card arrays unchanged as request objects.
			request.put("veranstnr", params.rabattCardVeranstNummern);
			request.put("plaetze", params.rabattCardPlatzNummern);
			request.put("rabattcardnummern", params.rabattCardNummern);
			break;

		case 84:
			request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
			request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
			request.put("gutscheinnummer", params.gutscheinNummer);
			break;

		case 85:
			request.put("kundennummer", String.valueOf(params.auftrag.kunde.kundennummer));
			break;

		default:
			// Any command not listed above gets its fields from the light manager.
			LightAppletRequestManager.setData(command, params, request);
			break;
		}
	} // setData
}
