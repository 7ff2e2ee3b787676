/*
 * Holds the applet's configuration, read once from the HTML applet parameters in the constructor,
 * together with the state of the current order and shopping cart. Methods that talk to the server
 * put their inputs into public fields first and then call AppletRequestManager.getReply with a
 * command number. AppletRequestManager.setData reads those fields back into the request, so a
 * field must be set before the matching call. veranstDataHash and buchErgHash share the same
 * Integer event-number keys: setPlatzDatenText walks both to build the cart text, and
 * cancelAuftrag and removeVeranst clear them.
 */
package com.alvenix.client;

import com.alvenix.AuftragsInfo;
import com.alvenix.BlockBezeichner;
import com.alvenix.BuchErg;
import com.alvenix.GutscheinErg;
import com.alvenix.InitData;
import com.alvenix.MarketingCode;
import com.alvenix.Platz;
import com.alvenix.PlatzInfo;
import com.alvenix.Reply;
import com.alvenix.VeranstData;
import com.alvenix.Veranstaltung;
import com.alvenix.Zahlart;
import com.alvenix.Zustellart;
import com.alvenix.util.Helfer;
import com.alvenix.util.ResourceStrings;

import java.applet.Applet;
import java.awt.Color;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class AppletParams extends ExpressParams {
	public MarketingCode[] marketingCodes;
	public AuftragsInfo doppelAuftragInfo;
	public Zustellart[] zustellArten;
	public InitData initData;
	public Veranstaltung[] veranstList;

	// allgemeine Parameter:
    public boolean datenSchutzHinweis = false;
    /**
     * Set by the constructor, and true only when the "produktion" parameter is positive.
     */
    public boolean prodDirekt = false;
    public boolean fillVeranstList;
    public String hotlineAdresse = "";
    public String agbURL = "";
    public String datenSchutzHinweisURL = "";
    public String infoURL = "";

	/**
	 * When true, command 11 (customer login) also sends the waiting-room value.
	 */
	public boolean warteraumBeikundenLogin;
	public boolean personalisiert;

	public int zahlArt;
	/**
	 * Comes from the "zustellart" parameter and defaults to 0 when that parameter is absent.
	 */
	public int zustellArtParam;

	// Suchkriterien:
	public String suchKritAnfang = "";
	public String suchKritEnde = "";
	public String suchKritKunstGattung = "";
	/**
	 * Sent as a string by commands 2 and 7, so it becomes "-1" when the "produktion" parameter is
	 * missing.
	 */
	public int suchKritProduktion = -1;
	public String suchKritSpielOrt = "";
	public String suchKritWochenTag = "";

	public boolean showMarketingCodes = true;   // Flag, ob die Marketingcodes gezeigt werden sollen
	public boolean showPackagePlaetze = false;

	// Flag, ob Wallet-Zahlarten versteckt werden sollen:
	public boolean hideWalletZahlart = false;

	/**
	 * Read only by command 84, which sends it as "gutscheinnummer".
	 */
	public String gutscheinNummer;
	/**
	 * Command 61 puts this array into the request as it is, not as a string.
	 */
	public String[] mktCodesAntworten;

	// Daten fuer das Loeschen von Plaetzen:
	public int[] veranstNummern;
	public int[] subPlatzNummern;

	// Daten fuer die Rabattcard-Buchung:
	public int[] rabattCardVeranstNummern;
	/**
	 * Command 62 sends this array, rabattCardVeranstNummern and rabattCardNummern unchanged as
	 * request objects.
	 */
	public int[] rabattCardPlatzNummern;
	public String[] rabattCardNummern;

	// Titel der StartScreen-Panels:
	public String startPanelTitle1, startPanelTitle2, startPanelTitle3;

	// Uebergebene Kundendaten:
	public String uebergebeneKundenNr;
	/**
	 * Read with getParameter directly, so this and uebergebeneKundenNr are null when the page
	 * lacks the parameter, unlike the other fields, which fall back to defaults.
	 */
	public String uebergebenenKundenName;

	public String logo = "/applet/logo.jpg";

	/**
	 * Calls super first so the base class can read its own parameters, then sets each field here
	 * from an applet parameter or its given default.
	 */
	public AppletParams(Applet currentApplet) {
		super(currentApplet);

		startPanelTitle1 = getStringParamValue("startpaneltitle1", "");
		startPanelTitle2 = getStringParamValue("startpaneltitle2", "");
		startPanelTitle3 = getStringParamValue("startpaneltitle3", "");

		// new Color(int) uses only the low 24 bits, so a parameter of 16711680 gives pure red;
		// without the parameter the default packs (165,165,250) into an int.
		listSelectBackgroundColor = new Color(getIntParamValue("listselectbackgroundcolor", new Color(165, 165, 250).getRGB()));

		logo = insertLeadingSlash(getStringParamValue("logo", "/applet/logo.jpg"));

		suchKritProduktion = getIntParamValue("produktion", -1);
		// For example, produktion=42 gives true, while the default -1 or a value of 0 gives false.
		prodDirekt = (suchKritProduktion > 0);

		auftragNachsatz = getBooleanParamValue("auftragnachsatz", true);

		mandantAdresse = getBooleanParamValue("mandantadresse", true);

		suchKritZeitraum = getIntParamValue("suchkritzeitraum", -1);

		suchKritEinschraenkung = getBooleanParamValue("suchkriteinschraenkung", false);

		zustellArtParam = getIntParamValue("zustellart", 0);

		hotlineAdresse = getStringParamValue("hotlineadresse", "");

		datenSchutzHinweis  = getBooleanParamValue("datenschutzhinweis", false);

		datenSchutzHinweisURL = getStringParamValue("datenschutzhinweisurl", "");

		agbURL = getStringParamValue("agburl", "");

		info = getBooleanParamValue("info", false);

		infoURL = getStringParamValue("infourl", "");

		uebergebeneKundenNr = currentApplet.getParameter("kundennummer");

		uebergebenenKundenName = currentApplet.getParameter("kundennachname");

		showPackagePlaetze = getBooleanParamValue("showPackagePlaetze", false);

		rabattCardStr = getStringParamValue("rabattcard", "");

		hideWalletZahlart = getBooleanParamValue("hidewalletzahlarten", false);

		showWako = getBooleanParamValue("showwarenkorb", true);

		personalisieren = getBooleanParamValue("personalisieren", false);
		kundenButtonVisible = getBooleanParamValue("kundenbuttonvisible", true);

		fillVeranstList = getBooleanParamValue("fillveranstlist", false);
	}

	/**
	 * Asks the server to cancel only an order that exists and is not completed, but always resets
	 * the cart hashes, the personalisation flags and the voucher list.
	 */
	public void cancelAuftrag() {
		if (auftrag != null && ! auftrag.abgeschlossen) {
			// Must come before clearauftrag, because setData for command -1 reads
			// auftrag.auftragsNr and auftragscode and would fail once auftrag is null.
			AppletRequestManager.getReply(-1, this);
			clearauftrag();
		}
		veranstDataHash.clear();
		buchErgHash.clear();
		personalisiert = false;
		personalisierungsPflicht=false;
		// Gutschein-Liste immer loeschen:
		if (gutscheinVec != null) {
			gutscheinVec.removeAllElements();
			gutscheinVec = null;
		}
	}

	/**
	 * Sets auftrag to null after the superclass cleanup, so it is null whatever the superclass
	 * does.
	 */
	public void clearauftrag() {
		super.clearauftrag();
		auftrag = null;
	}

	/**
	 * An empty vector gives two arrays of length zero, and a null vector throws a
	 * NullPointerException.
	 */
	public void fillSubPlaetzeData(Vector buchErgs) {
		// Fuellt alle subPlatzNummern-Felder und alle
		// veranstNummern aus einem vector von AppletBuchErgs.
		veranstNummern   = new int[buchErgs.size()];
		subPlatzNummern  = new int[buchErgs.size()];

		for (int i = 0; i < buchErgs.size(); i++) {
			// Every element must be an AppletBuchErg; any other type throws a ClassCastException.
			BuchErg buchErg     = ((AppletBuchErg)buchErgs.elementAt(i)).buchErg;
			veranstNummern[i]   = buchErg.platz.veranstNr;
			subPlatzNummern[i]  = buchErg.platz.schluessel;
		} // fuer i
	} // fillsubplaetzedata


	/**
	 * Linear search that returns the first delivery type whose nr matches. It returns null when
	 * the list is not loaded yet or no entry matches.
	 */
	public Zustellart getZustellart(int zustellartNr) {
		if (zustellArten == null) {
			return null;
		}

		for (int i = 0 ; i < zustellArten.length; i++) {
			if (zustellArten[i].nr == zustellartNr) {
				return zustellArten[i];
			}
		}
		// Zustellart nicht gefunden.
		return null;
	}

	protected Zustellart[] getZustellarten() {
		return zustellArten;
	}

	/**
	 * Returns 1 when the server removed the seats, -701 when the server reply was not positive,
	 * and 0 when any exception occurred, for example when the event has no entry in buchErgHash.
	 */
	public int removeVeranst(int veranstNr) {
		/**
		 * Plaetze einer Veranstaltung und die
		 * zugehoerigen Objekte loeschen.
		 */
		try {
			// zu loeschende Plaetze ermitteln:
			Vector buchErg = (Vector)buchErgHash.get(new Integer(veranstNr));
			// Has to run before getReply(17) because setData for command 17 sends veranstNummern
			// and subPlatzNummern. Note that this overwrites whatever those arrays held before.
			fillSubPlaetzeData(buchErg);
			Reply reply  = AppletRequestManager.getReply(17, this);

			// Only after success is the event's entry dropped from veranstDataHash.
			if (reply.ret > 0) {
				LightAppletParams.print("Plätze aus Veranstaltung " + ((VeranstData)veranstDataHash.remove(new Integer(veranstNr))).veranstaltung.text + " wurden gelöscht ");
			} else {
				LightAppletParams.print("Plaetze aus Veranstaltung " + veranstNr + " konnte nicht gelöscht werden: " + reply.ret + ", " + reply.text);
				return -701;
			}
		} catch (Exception e) {
			LightAppletParams.print("Exception in WakoPlatzList.removePlatz(): " + Helfer.printExceptionToString(e));
			return 0;
		}
		return 1;
	}

	/**
	 * Appends one bold header per event in veranstDataHash, then an indented line for each seat,
	 * and finally the total. The total is also left in plaetzePreis for other code to read.
	 */
	public void setPlatzDatenText(Vector textVector) {

		// Reset here because the loops below only add to it; without the reset a second call would
		// double the total.
		plaetzePreis = 0;
		double preis = 0;
		String str = "";
		Enumeration keys = veranstDataHash.keys();

		// Ueber alle Veranstaltungen:
		while (keys.hasMoreElements()) {
			Integer veranstNummerInt = (Integer)keys.nextElement();
			VeranstData veranstData = (VeranstData)veranstDataHash.get(veranstNummerInt);

			Vector buchErgs = (Vector)buchErgHash.get(veranstNummerInt);
			boolean plaetzeAnzeigen = true;

			// A negative event key marks a package. Its single seats come from command 41, which
			// asks for the single-seat list.
			if (showPackagePlaetze && veranstData.veranstaltung.schluessel < 0) {
				Reply reply  = AppletRequestManager.getReply(41, this);

				if (reply.ret >= 1) {
					// Anzeige der einzelplaetze fuer Packages:
					PlatzInfo[] plaetze = (PlatzInfo[])reply.objects[0];
					String tempVeranstTitel  = "";
					Date datum  = new Date();
					String uhrZeit  = "";

					//Ueber alle Plaetze:
					for (int j = 0; j < plaetze.length; j++) {
						// A new header is written whenever the title or date changes from the
						// previous seat, so seats of one event should arrive one after another.
						// The first seat normally gets a header because the title starts empty.
						if (tempVeranstTitel.compareTo(plaetze[j].veranstTitel) != 0 || !datum.equals(plaetze[j].veranstDatum)) {
							// Erste Anzeigezeile fuer jede Veranstaltung des Packages:
							tempVeranstTitel = plaetze[j].veranstTitel;
							datum = plaetze[j].veranstDatum;
							// Takes the five characters before the last colon; for a text ending
							// in "19:30:00" this yields "19:30". The text must contain a colon
							// with at least five characters before it.
							uhrZeit = plaetze[j].veranstDatumStr.substring(plaetze[j].veranstDatumStr.lastIndexOf(":") - 5, plaetze[j].veranstDatumStr.lastIndexOf(":"));
							str = plaetze[j].veranstTitel + ", ";
							str += wochentagFullFormatter.format(datum) + " ";
							str += ResourceStrings.getResource("den") + " " + dateFormat.format(datum) + " ";
							str += ResourceStrings.getResource("um") + " " + uhrZeit + " " + ResourceStrings.getResource("uhr") + ", ";
							str += plaetze[j].spielort;

							textVector.addElement(new TextDetails(str, 0, TextDetails.ORDER_BOLD));
						} // if ungleiche veranstaltung.

						preis = plaetze[j].getPreis();
						// Overwrites the row and seat fields of the reply object itself, so any
						// later reader of it also sees " -- ".
						if ((plaetze[j].typ == 'O') && !fullStehPlatzInfo) {
							plaetze[j].platz = " -- ";
							plaetze[j].reihe = " -- ";
						}

						// Block labels for package seats are looked up in aktVeranstData, not in
						// the package's own veranstData.
						BlockBezeichner blockBez  = aktVeranstData.getBlockBezeichner(plaetze[j].block);
						// Anzeigezeile fuer jeden Platz:
						str = blockBez.text + ", ";
						str += blockBez.reihenBez + " " + plaetze[j].reihe + ", ";
						str += blockBez.platzBez + " " + plaetze[j].platz + ", ";
						str += ResourceStrings.getResource("preis") + " " + preisFormat.format(preis) + " ";
						str += veranstData.getWaehrung() + " (" + plaetze[j].verkaufsartBez + ")";

						plaetzePreis += preis;

						textVector.addElement(TextPanel.ZEILENUMBRUCH);
						// eingerueckt als package-Platz:
						textVector.addElement(new TextDetails(str, 13, TextDetails.ORDER));
					} // for j
					// Skips the normal listing below. If command 41 fails, this line is never
					// reached and the event falls back to its plain seat list.
					plaetzeAnzeigen = false;
				} else {
					// Package konnte nicht aufgelöst werden:
					LightAppletParams.print("Package konnte nicht aufgelöst werden. Grund: " + reply.ret + ", " + reply.text);
				} // if reply.ret >= 1
			} // if ist eine package-veranst

			if (plaetzeAnzeigen) {
				// Normale Anzeige der Plaetze einer Veranstaltung:

				// Allererste Anzeigezeile fuer jede Veranstaltung:
				str = veranstData.veranstaltung.text.trim();
				// Date and time appear only for a positive key. A key of 0 gets neither the date
				// nor the package handling.
				if (veranstData.veranstaltung.schluessel > 0) {
					// Datum und Uhrzeit nur bei normalen Veranstaltungen:
					str += ", " + formatFullWochentag(veranstData.veranstaltung.datum) + " ";
					str += ResourceStrings.getResource("den") + " " + formatDate(veranstData.veranstaltung.datum) + " ";
					// uhrzeit is expected as four digits or more, for example "1930", which
					// becomes "19:30".
					str += ResourceStrings.getResource("um") + " " + veranstData.veranstaltung.uhrzeit.substring(0, 2) + ":" + veranstData.veranstaltung.uhrzeit.substring(2, 4) + " ";
					str += ResourceStrings.getResource("uhr");
				}
				str += ", " + veranstData.veranstaltung.spielort.text;
				textVector.addElement(new TextDetails(str, 0, TextDetails.ORDER_BOLD));

				//Ueber alle Plaetze:
				for (int i = 0; i < buchErgs.size(); i++) {
					BuchErg buchErg = ((AppletBuchErg)buchErgs.elementAt(i)).buchErg;

					preis = ((AppletBuchErg)buchErgs.elementAt(i)).getPreis();
					Platz platz = buchErg.platz;
					// Bei Plaetzen vom Typ 'O' werden Reihe und Platz nicht angezeigt,
					// sofern fullStehPlatzInfo nicht gesetzt ist.
					if ((platz.typ == 'O') && !fullStehPlatzInfo) {
						platz.platz = " -- ";
						platz.reihe = " -- ";
					}

					BlockBezeichner blockBez  = veranstData.getBlockBezeichner(platz.block);
					// Anzeigezeile fuer jeden Platz:
					str = blockBez.text + ", ";
					str += blockBez.reihenBez + " " + platz.reihe + ", ";
					str += blockBez.platzBez + " " + platz.platz + ", ";
					str += ResourceStrings.getResource("preis") + " " + preisFormat.format(preis) + " ";
					str += veranstData.getWaehrung() + " (" + veranstData.getVerkaufsart(buchErg.verkaufsart).trim() + ")";

					// Adds the voucher number only for seats that have a voucher result attached.
					if (((AppletBuchErg)buchErgs.elementAt(i)).getGutscheinErg() != null) {
						GutscheinErg gutscheinErg = ((AppletBuchErg)buchErgs.elementAt(i)).getGutscheinErg();
						str += " -- " + ResourceStrings.getResource("gutschein") + ": " + gutscheinErg.gutscheinNummer;
					}

					plaetzePreis += preis;

					textVector.addElement(TextPanel.ZEILENUMBRUCH);
					// eingerueckt als normaler Platz:
					textVector.addElement(new TextDetails(str, 13, TextDetails.ORDER));
				}
			} // if
			// Adds a line break after each event, including package events.
			textVector.addElement(TextPanel.ZEILENUMBRUCH); // nach jeder veranstaltung eine leerzeile
		}

		// Gesamtpreis der Plaetze anzeigen.
		textVector.addElement(new TextDetails(ResourceStrings.getResource("preisDerPlaetze") + ": ", 0, TextDetails.ORDER));
		// The total takes its currency from aktVeranstData, not from the single events listed
		// above.
		textVector.addElement(new TextDetails(preisFormat.format(plaetzePreis) + " " + aktVeranstData.getWaehrung(), ABSTAND, TextDetails.ORDER));
	}

	/**
	 * Returns 1 on success and 0 on a non-positive reply or an exception. A missing auftrag or
	 * zustellArt, for example, causes a NullPointerException in setData that is caught here.
	 */
	public int setZustellartAuftrag() { // setzt die Zustellart des Auftrags

		try {
			Reply reply  = AppletRequestManager.getReply(13, this);
			if (reply.ret < 1) {
				return 0;
			}
			// The first reply object must be a Zahlart array; a ClassCastException is caught below
			// and gives 0.
			zahlArten  = (Zahlart[])reply.objects[0];
		}
		catch (Exception e) {
			LightAppletParams.print(e.toString());
			return 0;
		}
		return 1;
	} // setzezustellart.
}
