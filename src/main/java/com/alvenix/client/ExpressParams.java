/*
 * Holds the settings and order state of the express booking applet and builds the order
 * confirmation text from them. The constructor applies hard defaults first and then overrides most
 * of them with applet parameters. setAbschlussText collects labelled, positioned TextDetails
 * entries in a Vector, including delivery types filtered by currency and by the customer's home
 * country, and flattens them into space-padded columns in abschluss.auftragText. The price total
 * is shared state: setPlatzDatenText recomputes plaetzePreis and setGesamtPreisText reads it, so
 * the first must run before the second. Other methods send the browser to an external payment page
 * or the ticket direct servlet, or cancel an order that is not yet finished.
 */
package com.alvenix.client;

import com.alvenix.Abschluss;
import com.alvenix.BlockBezeichner;
import com.alvenix.BuchErg;
import com.alvenix.GutscheinErg;
import com.alvenix.Kunde;
import com.alvenix.Land;
import com.alvenix.Mandant;
import com.alvenix.Platz;
import com.alvenix.SchluesselText;
import com.alvenix.Zahlart;
import com.alvenix.Zustellart;
import com.alvenix.util.Helfer;
import com.alvenix.util.ResourceStrings;

import java.applet.Applet;
import java.awt.Color;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

// mit Express verwandte Informationen
public class ExpressParams extends LightAppletParams  {

	/**
	 * Fallback for the "pflichtfelder" applet parameter; the constructor turns it into
	 * mandatoryStr with toCharArray, one char per position.
	 */
	public final static String DEFAULTMANDATORYSTRING = "001211121100010";

	public SchluesselText[] anredeFormen;

	private  boolean aendern;
	public int anzahlPlaetze;
	public Hashtable buchErgHash; // Key: Veranstaltungsschluessel, Wert: BuchErg[]

	public Zahlart[] zahlArten;
	public Mandant mandantObj;

	public String nachname;
	protected String email;
	protected String passwort;
	protected int kundennummer;
	public Kunde tempKunde;
	public Land[] laender;
	public char[] mandatoryStr;  // Pflichtfelder des Formulars
	public String defaultLand;
	public boolean emailUpdate;
	public boolean kundenUpdate;
	public boolean blzAusblenden;
	public boolean kreditkartenZusatz;
	public boolean kreditkartenZusatzMussfeld;
	public int mitZahlung;
	/**
	 * Horizontal offset of the value column. setAbschlussText divides x by 7 to get a character
	 * column, so 130 gives column 18; ABSTAND/10 = 13 gives column 1.
	 */
	protected static final int ABSTAND = 130;
	public Abschluss abschluss;
	public Hashtable veranstDataHash;
	/**
	 * Sum of the booked seat prices, recomputed by setPlatzDatenText and read by
	 * setGesamtPreisText as the base of the total.
	 */
	public double plaetzePreis;
	public String paymentUrl;
	public boolean passwortErzeugen;
	public String passwortNeu;
	public Color linkColor;
	public boolean parsePLZ;
	/**
	 * Redeemed vouchers as GutscheinErg objects; null means setGesamtPreisText shows no voucher
	 * lines and no open amount.
	 */
	public Vector gutscheinVec;
	public boolean auftragNachsatz;
	public boolean mandantAdresse;
	public String saalplanErsatzURL = "";


	public ExpressParams(Applet applet) {
		super(applet);
		// Each default is assigned here and then most are assigned again below from applet
		// parameters, which win whenever they are present.
		mandatoryStr = ExpressParams.DEFAULTMANDATORYSTRING.toCharArray();
		defaultLand = "";
		emailUpdate = false;
		kundenUpdate = false;
		blzAusblenden = false;
		kreditkartenZusatz = true;
		kreditkartenZusatzMussfeld = true;
		mitZahlung = 1;
		veranstDataHash = new Hashtable();
		buchErgHash = new Hashtable();
		passwortErzeugen = false;
		passwortNeu = "";
		linkColor = Color.blue;
		parsePLZ = false;
		gutscheinVec = null;
		auftragNachsatz = true;
		mandantAdresse = true;
		kundenButtonVisible = false;

		// The replacement seat-plan URL passes through insertLeadingSlash like paymentUrl; the
		// parameter default is empty.
		saalplanErsatzURL = insertLeadingSlash(getStringParamValue("saalplanersatzurl", ""));

		// Any booking-text mode other than 2 is forced to 1.
		if (textBuchungModus != 2)
			textBuchungModus = 1;

		mandatoryStr = getStringParamValue("pflichtfelder", ExpressParams.DEFAULTMANDATORYSTRING).toCharArray();
		defaultLand = getStringParamValue("defaultland", "");
		emailUpdate = getBooleanParamValue("emailupdate", false);
		kundenUpdate = getBooleanParamValue("kundenupdate", false);
		blzAusblenden = getBooleanParamValue("blzausblenden", false);
		kreditkartenZusatz = getBooleanParamValue("kreditkartenzusatz", true);
		kreditkartenZusatzMussfeld = getBooleanParamValue("kreditkartenzusatzmussfeld", true);
		paymentUrl = insertLeadingSlash(getStringParamValue("payurl", ""));
		maxBuchbarStatusGelb = getIntParamValue("maxbuchbarstatusgelb", 100);

		// The parameter is read as a packed RGB int; new Color(int) uses only the low 24 bits, so
		// the default Color.blue.getRGB() gives blue again.
		linkColor = new Color(getIntParamValue("linkcolor", Color.blue.getRGB()));

		parsePLZ = getBooleanParamValue("parseplz", false);

	}
	
	public void applyConfirmationURLString() {
		super.applyConfirmationURLString();
		// Only for delivery type 'D' does the confirmation URL also carry the ticket direct file
		// name as "td".
		if (auftrag.zustellArt != null && auftrag.zustellArt.typ == 'D') {
			confirmationURL += "&td=" + tdFileName;
		}
	}
	
	public void cancelAuftrag() {
		// Only an existing order that is not yet closed is cancelled. After forwardExternPayment
		// has closed the order, this method does nothing.
		if (auftrag != null && !auftrag.abgeschlossen) {
			// Auftrag muss auf jedenfall abgebrochen werden.
			ExpressAppletRequestManager.getReply(-1, this);
			super.clearauftrag();
		}
	}


	public void forwardExternPayment() {
		// The order is marked closed before leaving the page, so a later cancelAuftrag will not
		// cancel it.
		auftrag.abgeschlossen = true;
		// paymentURL zusammensetzen: mandant, ff...
		if (paymentUrl.indexOf("?") > 0) {
			paymentUrl += "&";
		} else {
			paymentUrl += "?";
		}
		paymentUrl += "mandant=" + mandant + "&kassierer=" + kassierer + "&auftragsnr=" +
			   auftrag.auftragsNr + "&auftragscode=" + auftrag.auftragscode;
		paymentUrl += "&language=" +  locale.getLanguage();
		// The colours are sent as six-digit hex strings with no '#'. A null colour gives an empty
		// value.
		paymentUrl += "&bgc=" + getHexValueFromColor(backgroundColor);
		paymentUrl += "&framec=" + getHexValueFromColor(applet.getBackground());
		paymentUrl += "&lbgc=" + getHexValueFromColor(listBackgroundColor);
		paymentUrl += "&fontc=" + getHexValueFromColor(fontColor);
		// The closing mode is added only when an Abschluss exists and its modus is not empty.
		if (abschluss != null && abschluss.modus.length() > 0)
			paymentUrl += "&mod=" + abschluss.modus;


		try {
			String protokoll = "http";
			int forwardPort = port;
			// In secure mode the scheme becomes "https" and securePort replaces port. Any failure,
			// such as a malformed URL, is only printed, and the order stays closed.
			if (secure) {
				protokoll += "s";
				forwardPort = securePort;
			}
			applet.getAppletContext().showDocument(new URL(protokoll, host,
			forwardPort, paymentUrl));
		} catch(Exception e) {
			print("Fehler bei forwardExternPayment(): " + e.toString());
		}

	}


	public boolean getAendern() {
		return aendern;
	}

	/**
	 * Builds "rrggbb" from the colour's channels, for example red 255, green 8, blue 0 gives
	 * "ff0800". Null gives "".
	 */
	private String getHexValueFromColor(Color color) {
		if (color == null)
			return "";
		String ret = "";
		ret += insertLeadingZero(Integer.toHexString(color.getRed()));
		ret += insertLeadingZero(Integer.toHexString(color.getGreen()));
		ret += insertLeadingZero(Integer.toHexString(color.getBlue()));
		return ret;
	}

	/**
	 * With a temporary customer, returns the country whose nr equals the customer's land; without
	 * one, returns the first country flagged inland. Returns null when there is no country list or
	 * no match.
	 */
	public Land getKundenLand() {
		if (laender == null)
			return null;
		if (tempKunde != null) {
			int landNr = tempKunde.land;
			for (int i = 0; i < laender.length; i++) {
				if (landNr == laender[i].nr)
					return laender[i];
			}
			return null;
		} else {
			for (int i = 0; i < laender.length; i++) {
				if (laender[i].isInland)
					return laender[i];
			}
			return null;
		}
	}

	/**
	 * A customer whose country is not in the list counts as foreign; without any countries the
	 * customer counts as inland.
	 */
	boolean isKundeInland() {
		// With no temporary customer, the result is true as soon as any listed country is inland.
		Land land = getKundenLand();
		return land == null ? laender == null : land.isInland;
	}

	/**
	 * Keeps only the current event's delivery types that use the event's currency and are not type
	 * 'D'. Of those, it takes land flag 'I' for inland customers and 'A' for foreign ones. The
	 * array may be empty.
	 */
	protected Zustellart[] getZustellarten() {
		boolean isInland = isKundeInland();
		Vector landVec = new Vector();
			for (int i = 0; i < aktVeranstData.zustellArten.length; i++) {
				if (aktVeranstData.zustellArten[i].waehrung.compareTo(
				 aktVeranstData.getWaehrung()) == 0) {
					if (aktVeranstData.zustellArten[i].typ != 'D') {
						if (isInland) {
							if (aktVeranstData.zustellArten[i].landKennzeichen == 'I') {
								landVec.addElement(aktVeranstData.zustellArten[i]);
							}
						} else {
							if (aktVeranstData.zustellArten[i].landKennzeichen == 'A') {
								landVec.addElement(aktVeranstData.zustellArten[i]);
							}
						}
					}
				}
			}
		Zustellart[] zustellArten = new Zustellart[landVec.size()];
		landVec.copyInto(zustellArten);
		return zustellArten;
	}


	/**
	 * Pads a one-digit hex string to two digits, so "8" becomes "08". Longer strings are returned
	 * unchanged.
	 */
	private String insertLeadingZero(String str) {
		if (str.length() == 1)
			return "0" + str;
		return str;
	}

	/**
	 * The order of the calls below fixes the layout. setPlatzDatenText must come before
	 * setGesamtPreisText because it recomputes plaetzePreis, which the total uses.
	 */
	public void setAbschlussText() {
		abschluss.auftragText = ResourceStrings.getResource("vorlBest");
		Vector textVector = new Vector();
		textVector.addElement(TextPanel.ZEILENUMBRUCH);
		setAuftragsdatenText(textVector);
		textVector.addElement(TextPanel.ZEILENUMBRUCH);
		setKundendatenText(textVector);
		textVector.addElement(TextPanel.ZEILENUMBRUCH);
		setZustellArtText(textVector);
		setZahlArtText(textVector, zahlArten);
		textVector.addElement(TextPanel.ZEILENUMBRUCH);
		setPlatzDatenText(textVector);
		setGesamtPreisText(textVector, getZustellarten());
		textVector.addElement(TextPanel.ZEILENUMBRUCH);
		TextDetails[] textDetails = TextDetails.copyInto(textVector);
		String line = "";
		// nun Textvektor durchgehen, X-Werte haben Leerzeichenbedeutung
		for (int i = 0; i < textDetails.length; i++) {
			// An entry with x not 0 continues the current line. Padding brings it to column x/7,
			// so with the label "Kunde: " (7 chars) and x 130 that is 18 - 7 = 11 blanks. The
			// blanks are written before the entry's text. A label wider than the column gives a
			// negative count and no padding.
			if (textDetails[i].x != 0) {
				int blanks = textDetails[i].x / 7 - line.length();
				line += textDetails[i].text;
				for (int j = 0; j < blanks; j++) {
					line += " ";
					abschluss.auftragText += " ";
				}
			} else {
				// An entry with x 0 starts a new output line, and line tracks its length for the
				// padding of the next entry.
				abschluss.auftragText += "\n";
				line = textDetails[i].text;
			}
			abschluss.auftragText += textDetails[i].text;
		}
		if (mandantAdresse) {
			abschluss.auftragText += "\n\n" + mandantObj.name + "\n\n" +	ResourceStrings.getResource("adresse") + ":\n";
			// An address line is printed only if it is longer than one character, so empty or
			// single-character lines are left out.
			if (mandantObj.adresse1.length() > 1)
				abschluss.auftragText += mandantObj.adresse1 + "\n";
			if (mandantObj.adresse2.length() > 1)
				abschluss.auftragText += mandantObj.adresse2 + "\n";
			if (mandantObj.adresse3.length() > 1)
				abschluss.auftragText += mandantObj.adresse3 + "\n";
			if (mandantObj.adresse4.length() > 1)
				abschluss.auftragText += mandantObj.adresse4 + "\n";
		}

		// For delivery type 'D', the text so far is copied into a separate error text with its own
		// ending. The closing remark from auftragNachsatz is then not added to auftragText.
		if (auftrag.zustellArt.typ == 'D') {
			abschluss.ticketDirectFehlerText = abschluss.auftragText;
			abschluss.ticketDirectFehlerText += "\n\n" + ResourceStrings.getResource(
			 "ticketDirectFehlerText");
			abschluss.ticketDirectFehlerText += "\n\n" +	ResourceStrings.getResource(
			 "vielenDankFuerAuftrag");
		} else if (auftragNachsatz) {
			abschluss.auftragText += "\n\n" +	ResourceStrings.getResource("auftragNachsatz");
		}

		// The thank-you line is appended to auftragText in every case, after the copy above.
		abschluss.auftragText += "\n\n" +	ResourceStrings.getResource("vielenDankFuerAuftrag");

	}

	public void  setAendern(boolean aendern) {
		this.aendern = aendern;
	}

	/** Setzt den Auftrag.
	 */
	public void setAuftrag(Auftrag auftrag) {
		this.auftrag = auftrag;
	}

	/**
	 * Each label sits at x 0 in bold, which starts a new line, and its value follows at ABSTAND in
	 * the same line.
	 */
	public void setAuftragsdatenText(Vector textVector) {
		textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragsNr")
		 + ": ", 0, TextDetails.ORDER_BOLD));
		textVector.addElement(new TextDetails(String.valueOf(auftrag.auftragsNr),
		 ABSTAND, TextDetails.ORDER));
		textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragscode")
		 + ": ", 0, TextDetails.ORDER_BOLD));
		textVector.addElement(new TextDetails(String.valueOf(auftrag.auftragscode),
		 ABSTAND, TextDetails.ORDER));
	}

	/**
	 * Returns 1 on success and -1 after a printed exception. A failure in the first block returns
	 * before the price line is added. With a shipping price of 3.5 and a seat total of 40, the
	 * text reads roughly "40 + 3.5 (text) = 43.5" with the currency after each amount.
	 */
	public int setGesamtPreisText(Vector textVector, Zustellart[] zustellArten) {
		textVector.addElement(new TextDetails(ResourceStrings.getResource("gesamtPreis")
		 + ": ", 0, TextDetails.ORDER_BOLD));
		String str = preisFormat.format(plaetzePreis)  + " " + aktVeranstData.getWaehrung();
		double gesamtPreis = plaetzePreis;
		try {
			if (zustellArten != null && auftrag.zustellArt != null) {
				for (int i = 0; i < zustellArten.length; i++) {
					// The order's delivery type is looked up in the given list. If it is missing,
					// or its price is 0 or less, only the seat total is shown and nothing is
					// added.
					if (zustellArten[i].nr == auftrag.zustellArt.nr) {
						if (zustellArten[i].preis > 0) {
							str += " + " + preisFormat.format(zustellArten[i].preis) + " " +
							 aktVeranstData.getWaehrung() +
							 " (" + zustellArten[i].text.trim() + ")";
							gesamtPreis += zustellArten[i].preis;
							str += " = " + preisFormat.format(gesamtPreis) + " " +
							 aktVeranstData.getWaehrung();
						}
					}
				}
			}
		} catch (Exception e) {
			print("Exception in setGesamtPreis: " + Helfer.printExceptionToString(e));
			return -1;
		}
		textVector.addElement(new TextDetails(str, ABSTAND, TextDetails.ORDER));
		if (gutscheinVec != null) {
			textVector.addElement(TextPanel.ZEILENUMBRUCH);
			double gutscheinbetrag = 0.0;
			try {
				// bezahlterBetrag is read as a running total, and each line shows the difference
				// from the previous voucher. Values 10 and then 25 give lines of -10 and -15, and
				// 25 is deducted in the end.
				for (int i = 0; i < gutscheinVec.size(); i++) {
					GutscheinErg gutschein = (GutscheinErg) gutscheinVec.elementAt(i);
					textVector.addElement(new TextDetails(" ", 0, TextDetails.ORDER));
					textVector.addElement(new TextDetails("-" + preisFormat.format(
					 gutschein.bezahlterBetrag - gutscheinbetrag)
					  + " " + aktVeranstData.getWaehrung() + " " + ResourceStrings.getResource(
					 "gutschein") + ": " + gutschein.gutscheinNummer,
					 ABSTAND, TextDetails.ORDER));
					gutscheinbetrag = gutschein.bezahlterBetrag;
				}
				// offenen Betrag anzeigen
				textVector.addElement(TextPanel.ZEILENUMBRUCH);
				textVector.addElement(new TextDetails(ResourceStrings.getResource("offenerBetrag")
				 + ": ", 0, TextDetails.ORDER_BOLD));
				// The open amount never goes below 0, even when the vouchers exceed the total.
				double zahlbetrag = gesamtPreis - gutscheinbetrag;
				if (zahlbetrag < 0)
					zahlbetrag = 0;
				textVector.addElement(new TextDetails(preisFormat.format(zahlbetrag) +
				 " " + aktVeranstData.getWaehrung(), ABSTAND, TextDetails.ORDER));
				return 1;
			} catch (Exception e) {
				print("Exception in setGesamtPreis/Gutschein: " +
				 Helfer.printExceptionToString(e));
				return -1;
			}
		}
		return 1;
	}

	public void setKundendatenText(Vector textVector) {
		textVector.addElement(new TextDetails(ResourceStrings.getResource("kunde") +
		 ": ", 0, TextDetails.ORDER_BOLD));
		String str = "";
		// Titel
		if (auftrag.kunde.titel.trim().length() > 0)
			str += auftrag.kunde.titel + " ";
		str += auftrag.kunde.vorname.trim();
		if (auftrag.kunde.namenszusatz.trim().length() > 0)
			str += " " + auftrag.kunde.namenszusatz.trim();
		str += " " + auftrag.kunde.nachname.trim();
		textVector.addElement(new TextDetails(str, ABSTAND, TextDetails.ORDER));
		// An empty entry at x 0 starts a new line, so each address part appears under the previous
		// value in the value column.
		textVector.addElement(new TextDetails("", 0));
		str = auftrag.kunde.strasse.trim() + " ";
		// A house number of 0 with a suffix shows only the suffix. Otherwise number and suffix are
		// joined, so 12 and "a" give "12a", and 0 with no suffix gives "0".
		if (auftrag.kunde.hausnummer == 0 && auftrag.kunde.hausnummerzusatz.trim().length() > 0) {
			str += auftrag.kunde.hausnummerzusatz.trim();
		} else {
			str += auftrag.kunde.hausnummer + auftrag.kunde.hausnummerzusatz.trim();
		}
		textVector.addElement(new TextDetails(str, ABSTAND, TextDetails.ORDER));
		textVector.addElement(new TextDetails("", 0));
		textVector.addElement(new TextDetails(auftrag.kunde.postleitzahl.trim()
		 + " " + auftrag.kunde.ort.trim(), ABSTAND, TextDetails.ORDER));
		textVector.addElement(new TextDetails(ResourceStrings.getResource("kundenNr") +
		 ": ", 0, TextDetails.ORDER_BOLD));
		textVector.addElement(new TextDetails(String.valueOf(auftrag.kunde.kundennummer),
		 ABSTAND, TextDetails.ORDER));


	}

	public void setPlatzAuswahlText(Vector textVector) {
		// Veranstaltungszeile
		String str = aktVeranstData.veranstaltung.text.trim();
		// Date and time are added only for a positive event key. uhrzeit must have at least four
		// chars, and "1930" is shown as "19:30".
		if (aktVeranstData.veranstaltung.schluessel > 0) {
			str += ", " + formatFullWochentag(
			 aktVeranstData.veranstaltung.datum) + " " +
			 ResourceStrings.getResource("den") + " " +
			 formatDate(aktVeranstData.veranstaltung.datum) + " " +
			 ResourceStrings.getResource("um") + " " +
			 aktVeranstData.veranstaltung.uhrzeit.substring(0, 2) + ":"
			 + aktVeranstData.veranstaltung.uhrzeit.substring(2, 4) + " " +
			 ResourceStrings.getResource("uhr");
		}
		str += ", " + aktVeranstData.veranstaltung.spielort.text;
		textVector.addElement(new TextDetails(str, 0, TextDetails.ORDER_BOLD));
		// plaetze and verkaufsarten are parallel arrays indexed together, and all of them use the
		// selected seat group selPlGrp. Entries with a count of 0 or less are skipped.
		for (int i = 0; i < plaetze.length; i++) {
			if (plaetze[i] > 0) {
				textVector.addElement(TextPanel.ZEILENUMBRUCH);
				str = plaetze[i] + " " + ResourceStrings.getResource("plaetze") + ", ";
				str += aktVeranstData.getPlatzGruppeBez(selPlGrp) + ", ";
				str += aktVeranstData.getVerkaufsart(verkaufsarten[i]) + " (";
				str += preisFormat.format(aktVeranstData.
				 getPreis(selPlGrp, verkaufsarten[i])) + " " + aktVeranstData.getWaehrung() +
				 ")    ";
				// The line total is count times unit price, so 3 seats at 12 show 36.
				str +=  preisFormat.format(plaetze[i] *
				 aktVeranstData.getPreis(selPlGrp, verkaufsarten[i]))
				 + " " + aktVeranstData.getWaehrung();
				textVector.addElement(new TextDetails(str,
				 ExpressParams.ABSTAND/10, TextDetails.ORDER));
			}
		}
	}

	public void setPlatzDatenText(Vector textVector) {
		// The total is reset here, so repeated calls do not add up.
		plaetzePreis = 0;
		double preis = 0;
		// Veranstaltungszeile
		String str = aktVeranstData.veranstaltung.text.trim();
		if (aktVeranstData.veranstaltung.schluessel > 0) {
			str += ", " + formatFullWochentag(
			 aktVeranstData.veranstaltung.datum) + " " +
			 ResourceStrings.getResource("den") + " " +
			 formatDate(aktVeranstData.veranstaltung.datum) + " " +
			 ResourceStrings.getResource("um") + " " +
			 aktVeranstData.veranstaltung.uhrzeit.substring(0, 2) + ":"
			 + aktVeranstData.veranstaltung.uhrzeit.substring(2, 4) + " " +
			 ResourceStrings.getResource("uhr");
		}
		str += ", " + aktVeranstData.veranstaltung.spielort.text;
		textVector.addElement(new TextDetails(str, 0, TextDetails.ORDER_BOLD));
		// The bookings are looked up by the event key boxed as Integer, matching the key type used
		// in buchErgHash. There must be an entry for the current event.
		BuchErg[] buchErg = (BuchErg[]) buchErgHash.get(new Integer(aktVeranstData.
		 veranstaltung.schluessel));
		for (int i = 0; i < buchErg.length; i++) {
			// The seat's status is passed as the price group when the price is looked up.
			preis = aktVeranstData.getPreis(
			 buchErg[i].platz.status, buchErg[i].verkaufsart);
			Platz platz = buchErg[i].platz;
			// For standing places of type 'O', row and seat are overwritten with " -- " on the
			// stored Platz objects themselves, unless fullStehPlatzInfo is set.
			if (platz.typ == 'O' && !fullStehPlatzInfo) {
				platz.platz = " -- ";
				platz.reihe = " -- ";
			}
			BlockBezeichner blockBez = aktVeranstData.getBlockBezeichner(platz.block);
			str = blockBez.text + ", " + blockBez.reihenBez + " " + platz.reihe + ", " +
			 blockBez.platzBez + " " + platz.platz + ", " +
			 ResourceStrings.getResource("preis") + " " + preisFormat.format(preis)
			 + " " + aktVeranstData.getWaehrung() + " (" +
			 aktVeranstData.getVerkaufsart(buchErg[i].verkaufsart).trim() + ")";
			plaetzePreis += preis;
			textVector.addElement(TextPanel.ZEILENUMBRUCH);
			textVector.addElement(new TextDetails(str, ExpressParams.ABSTAND/10, TextDetails.ORDER));
		}
		// Preise der Plätze Summe anzeigen
		textVector.addElement(TextPanel.ZEILENUMBRUCH);
		textVector.addElement(new TextDetails(ResourceStrings.getResource(
		 "preisDerPlaetze") + ": ", 0, TextDetails.ORDER));
		textVector.addElement(new TextDetails(preisFormat.format(plaetzePreis) +
		 " " + aktVeranstData.getWaehrung(),
		 ABSTAND, TextDetails.ORDER));

	}

	public void setZahlArtText(Vector textVector, Zahlart[] zahlArten) {
		textVector.addElement(new TextDetails(ResourceStrings.getResource("bezahlArt")
		 + ": ", 0, TextDetails.ORDER_BOLD));
		// Only the first payment type whose nr equals abschluss.zahlArt is shown. With no match,
		// only the label appears.
		for (int i = 0; i < zahlArten.length; i++) {
			if (abschluss.zahlArt == zahlArten[i].nr) {
				textVector.addElement(new TextDetails(zahlArten[i].text, ABSTAND, TextDetails.ORDER));
				break;
			}
		}
	}

	public void setZustellArtText(Vector textVector)  {
		// Uses the currency- and country-filtered list from getZustellarten. An order delivery
		// type that is not in that list, such as one of type 'D', shows only the label.
		Zustellart[] zustellArten = getZustellarten();
		textVector.addElement(new TextDetails(ResourceStrings.getResource("zustellArt")
		 + ": ", 0, TextDetails.ORDER_BOLD));
		// Every entry with a matching nr is added, not just the first.
		for (int i = 0; i < zustellArten.length; i++) {
			if (zustellArten[i].nr == auftrag.zustellArt.nr) {
				textVector.addElement(new TextDetails(zustellArten[i].text, ABSTAND, TextDetails.ORDER));
			}
		}
	}

	/**
	 * Same as the overload above, but with a caller-supplied list instead of the filtered one.
	 */
	public void setZustellArtText(Vector textVector, Zustellart[] zustellArten) {
		textVector.addElement(new TextDetails(ResourceStrings.getResource("zustellArt")
		 + ": ", 0, TextDetails.ORDER_BOLD));
		for (int i = 0; i < zustellArten.length; i++) {
			if (zustellArten[i].nr == auftrag.zustellArt.nr) {
				textVector.addElement(new TextDetails(zustellArten[i].text, ABSTAND, TextDetails.ORDER));
			}
		}
	}

	public void showTicketDirect()  {
		try {
			// Builds the servlet request from servletPfad, "TDServ" and the ticket direct file
			// name.
			String tdString =
				servletPfad + "TDServ" +
				"?td=" + tdFileName;
			String protokoll = "http";
			// This local port hides the field and switches to securePort in secure mode, the same
			// way forwardExternPayment does.
			int port = this.port;
			if (secure) {
				protokoll += "s";
				port = securePort;
			}

			applet.getAppletContext().showDocument(new URL(protokoll, host, port, tdString));
		} catch (Exception e) {
			print("Fehler bei forwardExternPayment(): " + e.toString()  + ", " + tdFileName);
		}

	}


}
