/*
 * Shows and edits one customer's data in an AWT form and sends the changes to the server. The
 * constructor builds the labels and fields, hides or stars each one according to
 * params.mandatoryStr, and lays them out by hand in two columns. init loads the salutation and
 * country lists and shows params.tempKunde through setKunde. fillData checks the mandatory fields
 * and copies the form into params.tempKunde with setAndCheckKundenDaten. It then sends request 16
 * for a changed existing customer, 49 for a new one, and 79 when a password is to be created, and
 * returns a panel type or a negative code. showPanel records the panel to return to, which
 * fillData later reads from the manager.
 */
package com.alvenix.client;

import com.alvenix.Kunde;
import com.alvenix.Land;
import com.alvenix.Reply;
import com.alvenix.SchluesselText;
import com.alvenix.util.Formatter;
import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

public class KundenDatenPanel extends AppletPanel {
	/*
	 * Anzeigefelder
	 */
	private static final int TITEL = 1;
	/**
	 * Each constant is an index into params.mandatoryStr, and the character at that index decides
	 * the field: '1' makes it mandatory (asterisk, checked in checkMussFelder), '2' hides it, and
	 * any other character leaves it optional and shown.
	 */
	private static final int ANREDE = 0;
	private static final int NAME = 2;
	private static final int NAMEZUSATZ = 3;
	private static final int VORNAME = 4;
	private static final int STRASSE = 5;
	private static final int HAUSNR = 6;
	private static final int ADRESSZUSATZ = 7;
	private static final int PLZ = 8;
	private static final int ORT = 9;
	private static final int LAND = 10;
	private static final int TELEFON = 11;
	private static final int FAX = 12;
	private static final int EMAIL = 13;
	/**
	 * NEWSLETTER is the highest index, but checkMussFelder only loops over 0 to 13, so for the
	 * newsletter the string only controls visibility.
	 */
	private static final int NEWSLETTER = 14;

	/**
	 * Shared with the manager; fillData and init read and write the current customer (tempKunde),
	 * the order, the lists and the flags here.
	 */
	AppletParams params;
	AppletProcessManager manager;

	Label datenEingebenLabel = new Label();
	TextField titelTextField = new TextField();
	Label titelLabel = new Label();
	TextField nameTextField = new TextField();
	Label anredeLabel = new Label();
	Choice anredeFormenAuswahl = new Choice();
	Label nachnameLabel = new Label();
	TextField namensZusatzTextField = new TextField();
	TextField vornameTextField = new TextField();
	Label vornameLabel = new Label();
	TextField strasseTextField = new TextField();
	Label strasseLabel = new Label();
	TextField hausNrTextField = new TextField();
	Label hausNrLabel = new Label();
	TextField adressZusatzTextField = new TextField();
	Label adressZusatzLabel = new Label();
	TextField plzTextField = new TextField();
	Label plzLabel = new Label();
	TextField ortTextField = new TextField();
	Label ortLabel = new Label();
	Label landLabel = new Label();
	Choice laenderAuswahl = new Choice();
	Checkbox newslettercheckBox = new Checkbox();
	Label newslettterLabel = new Label();
	Label newslettterAenderungsLabel = new Label();
	TextField telefonVorwahlTextField = new TextField();
	Label telefonLabel = new Label();
	TextField telefonRufnummerTextField = new TextField();
	Label faxLabel = new Label();
	TextField faxVorwahlTextField = new TextField();
	TextField faxRufnummerTextField = new TextField();
	TextField emailTextField = new TextField();
	Label mailLabel = new Label();
	Button passwortButton = new Button();
	Label kundenNrLabel = new Label();
	/**
	 * Shown only when the newsletter field is hidden; it then takes the newsletter's place in the
	 * layout.
	 */
	LoginHinweisPanel loginHinweisPanel;
	/**
	 * Set from outside through setLoginHandlerPanel and may stay null, so fillData checks it
	 * before switching the login type.
	 */
	private LoginHandlerPanel loginHandlerPanel;

	public KundenDatenPanel(AppletProcessManager manager) {
		super(manager);

		this.manager = manager;
		this.params = manager.params;
		// With no layout manager every component needs explicit bounds, which the setBounds block
		// below supplies.
		setLayout(null);
		loginHinweisPanel = new LoginHinweisPanel(params);
		panelTyp = ProcessManager.KUNDENDATENPANEL;

		addLabelLookandFeel(datenEingebenLabel, ResourceStrings.getResource("datenEingeben") + ":", params.font14);
		addLabelLookandFeel(anredeLabel, setAsterix(ResourceStrings.getResource("anrede"), ANREDE));
		addBlackWhiteComponent(anredeFormenAuswahl);
		addLabelLookandFeel(titelLabel, setAsterix(ResourceStrings.getResource("titel"), TITEL));
		addBlackWhiteComponent(titelTextField);
		// Der Namenszusatz wird vor dem Nachnamen dargestellt, wenn das Feld
		// sichtbar ist
		String text = "";
		// When the name suffix field is visible, one label covers both the suffix field and the
		// surname field, but its asterisk still follows the NAME flag only.
		if (fieldVisible(NAMEZUSATZ)) {
			text = ResourceStrings.getResource("namensZusatz") + " \\ " + ResourceStrings.getResource("name");
		} else {
			text = ResourceStrings.getResource("nachname");
		}
		addLabelLookandFeel(nachnameLabel, setAsterix(text, NAME));
		addBlackWhiteComponent(namensZusatzTextField);
		addBlackWhiteComponent(nameTextField);
		addLabelLookandFeel(vornameLabel, setAsterix(ResourceStrings.getResource("vorname"), VORNAME));
		addBlackWhiteComponent(vornameTextField);
		addLabelLookandFeel(strasseLabel, setAsterix(ResourceStrings.getResource("strasse"), STRASSE));
		addBlackWhiteComponent(strasseTextField);
		addLabelLookandFeel(hausNrLabel, setAsterix(ResourceStrings.getResource("hausNr"), HAUSNR));
		addBlackWhiteComponent(hausNrTextField);
		addLabelLookandFeel(adressZusatzLabel, setAsterix(ResourceStrings.getResource("adresszusatz"), ADRESSZUSATZ));
		addBlackWhiteComponent(adressZusatzTextField);
		addLabelLookandFeel(plzLabel, setAsterix(ResourceStrings.getResource("plz"), PLZ));
		addBlackWhiteComponent(plzTextField);
		addLabelLookandFeel(ortLabel, setAsterix(ResourceStrings.getResource("ort"), ORT));
		addBlackWhiteComponent(ortTextField);
		addLabelLookandFeel(landLabel, setAsterix(ResourceStrings.getResource("land"), LAND));
		addBlackWhiteComponent(laenderAuswahl);
		addLabelLookandFeel(telefonLabel, setAsterix(ResourceStrings.getResource("telefon"), TELEFON));
		addBlackWhiteComponent(telefonVorwahlTextField);
		addBlackWhiteComponent(telefonRufnummerTextField);
		addLabelLookandFeel(faxLabel, setAsterix(ResourceStrings.getResource("fax"), FAX));
		addBlackWhiteComponent(faxVorwahlTextField);
		addBlackWhiteComponent(faxRufnummerTextField);
		addLabelLookandFeel(mailLabel, setAsterix(ResourceStrings.getResource("email"), EMAIL));
		addBlackWhiteComponent(emailTextField);

		addBlackWhiteComponent(newslettercheckBox);
		addLabelLookandFeel(newslettterLabel, ResourceStrings.getResource("newsletter"));
		addLabelLookandFeel(newslettterAenderungsLabel, "");

		// Hiding a component does not remove its layout row, so a hidden field still leaves its
		// gap below, except for the address suffix rows.
		anredeLabel.setVisible(fieldVisible(ANREDE));
		anredeFormenAuswahl.setVisible(fieldVisible(ANREDE));
		titelLabel.setVisible(fieldVisible(TITEL));
		titelTextField.setVisible(fieldVisible(TITEL));
		nachnameLabel.setVisible(fieldVisible(NAME));
		namensZusatzTextField.setVisible(fieldVisible(NAMEZUSATZ));
		nameTextField.setVisible(fieldVisible(NAME));
		vornameLabel.setVisible(fieldVisible(VORNAME));
		vornameTextField.setVisible(fieldVisible(VORNAME));
		strasseLabel.setVisible(fieldVisible(STRASSE));
		strasseTextField.setVisible(fieldVisible(STRASSE));
		hausNrLabel.setVisible(fieldVisible(HAUSNR));
		hausNrTextField.setVisible(fieldVisible(HAUSNR));
		adressZusatzLabel.setVisible(fieldVisible(ADRESSZUSATZ));
		adressZusatzTextField.setVisible(fieldVisible(ADRESSZUSATZ));
		plzLabel.setVisible(fieldVisible(PLZ));
		plzTextField.setVisible(fieldVisible(PLZ));
		ortLabel.setVisible(fieldVisible(ORT));
		ortTextField.setVisible(fieldVisible(ORT));
		landLabel.setVisible(fieldVisible(LAND));
		laenderAuswahl.setVisible(fieldVisible(LAND));
		telefonLabel.setVisible(fieldVisible(TELEFON));
		telefonVorwahlTextField.setVisible(fieldVisible(TELEFON));
		telefonRufnummerTextField.setVisible(fieldVisible(TELEFON));

		faxLabel.setVisible(fieldVisible(FAX));
		faxVorwahlTextField.setVisible(fieldVisible(FAX));
		faxRufnummerTextField.setVisible(fieldVisible(FAX));
		mailLabel.setVisible(fieldVisible(EMAIL));
		emailTextField.setVisible(fieldVisible(EMAIL));
		newslettercheckBox.setVisible(fieldVisible(NEWSLETTER));
		newslettterLabel.setVisible(fieldVisible(NEWSLETTER));
		newslettterAenderungsLabel.setVisible(fieldVisible(NEWSLETTER));
		addParamColorComponent(loginHinweisPanel);

		add(passwortButton);
		passwortButton.setBackground(Color.lightGray);
		passwortButton.setLabel(ResourceStrings.getResource("passwortAendern"));
		passwortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				passwortPanelAnzeigen(e);
			}
		});

		// y is advanced inside each setBounds call with y += step: usually 22 from a label to its
		// field and 24 from a field to the next label. Components on the same row share that y,
		// the left column at leftX and the right one at half the panel width.
		int y = GA.PANEL_OBERER_RAND;
		int leftX = GA.PANEL_SEITENRAND;
		int rightX = params.panelWidth / 2 + GA.PANEL_SEITENRAND;

		datenEingebenLabel.setBounds(leftX, y, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
		// The password button sits right-aligned on the second row; the customer number label
		// below shares that row on the left.
		passwortButton.setBounds(params.panelWidth - GA.PANEL_SEITENRAND - 10 - GA.BUTTON_WIDTH, y += 22, GA.BUTTON_WIDTH, 22);
		// The number label is added only if a customer already exists when the panel is built,
		// although setKunde and clearKundendatenFelder always set its text.
		if (params.tempKunde != null) {
			addLabelLookandFeel(kundenNrLabel, ResourceStrings.getResource("kundenNr") + " :" + params.tempKunde.kundennummer);
			kundenNrLabel.setBounds(leftX, y, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
		}
		anredeLabel.setBounds(leftX, y += 26, 120, 22);
		titelLabel.setBounds(rightX, y, 120, 22);
		anredeFormenAuswahl.setBounds(leftX, y += 22, 180, 22);
		titelTextField.setBounds(rightX, y, 180, 20);
		nachnameLabel.setBounds(leftX, y += 24, 120, 22);

		vornameLabel.setBounds(rightX, y, 120, 22);
		// With the 60-pixel suffix field shown, the surname field starts right after it; otherwise
		// the surname field starts at leftX over the hidden suffix field.
		int shift = 0;
		if (fieldVisible(NAMEZUSATZ)) {
			shift = 60;
		}
		namensZusatzTextField.setBounds(leftX, y += 22, 60, 20);
		nameTextField.setBounds(leftX + shift, y, 180, 20);
		vornameTextField.setBounds(rightX, y, 180, 20);
		strasseLabel.setBounds(leftX, y += 24, 120, 22);

		hausNrLabel.setBounds(rightX, y, 120, 22);
		strasseTextField.setBounds(leftX, y += 22, 180, 20);
		hausNrTextField.setBounds(rightX, y, 60, 20);
		// The address suffix is the only field whose rows are left out of the layout when it is
		// hidden, so everything below moves up by 46 pixels.
		if (fieldVisible(ADRESSZUSATZ)) {
			adressZusatzLabel.setBounds(leftX, y += 24, 120, 22);
			adressZusatzTextField.setBounds(leftX, y += 22, 180, 20);
		}
		plzLabel.setBounds(leftX, y += 24, 120, 22);
		ortLabel.setBounds(rightX, y, 120, 22);
		plzTextField.setBounds(leftX, y += 22, 60, 20);
		ortTextField.setBounds(rightX, y, 180, 20);
		landLabel.setBounds(leftX, y += 24, 120, 22);
		laenderAuswahl.setBounds(leftX, y += 22, 180, 22);

		telefonLabel.setBounds(leftX, y += 24, 120, 22);
		faxLabel.setBounds(rightX, y, 120, 22);
		telefonVorwahlTextField.setBounds(leftX, y += 22, 60, 20);
		telefonRufnummerTextField.setBounds(leftX + 60, y, 120, 20);
		faxVorwahlTextField.setBounds(rightX, y, 60, 20);
		faxRufnummerTextField.setBounds(rightX + 60, y, 120, 20);
		mailLabel.setBounds(leftX, y += 24, 120, 22);
		emailTextField.setBounds(leftX, y += 22, 240, 20);
		// Either the login hint panel or the newsletter checkbox, its label and the change label
		// fill the space below the e-mail field. The newsletter label is placed 5 pixels right of
		// the checkbox width that was just set.
		if (!fieldVisible(NEWSLETTER)) {
			loginHinweisPanel.setBounds(leftX, y += 26, params.panelWidth - 2 * GA.PANEL_SEITENRAND, GA.LOGINHINWEISPANEL_HEIGHT);
		} else {
			newslettercheckBox.setBounds(leftX, y += 48, GA.CHECKBOX_WIDTH, GA.CHECKBOX_HEIGHT);
			newslettterLabel.setBounds(leftX + newslettercheckBox.getWidth() + 5, y, params.panelWidth - 2 * GA.PANEL_SEITENRAND
					- newslettercheckBox.getWidth() - 5, 22);
			newslettterAenderungsLabel.setBounds(leftX, y += 26, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
		}

		// The inherited back and next buttons act as cancel and save here, and the basket and
		// edit-data buttons are hidden.
		zurueckButton.setLabel(ResourceStrings.getResource("abbrechen"));
		weiterButton.setLabel(ResourceStrings.getResource("speichern"));
		kundendatenAendernButton.setVisible(false);
		warenkorbButton.setVisible(false);

	}

	/**
	 * Trennt den Zusatz vom eigentlichen Nummernteil der Hausnummer um unter kunde.hausnummer 
	 * den Nummernteil und unter kunde.hausnummerzusatz den Nummernzusatzteil ablegen zu koennen.
	 * 
	 * @param kunde eine Instanz des Objektes Kunde, in der die Hausnummer abgelegt wird
	 * 
	 */
	private void checkHausnummerzusatz(Kunde kunde)
	{	
	// Splits "12a" into hausnummer 12 and hausnummerzusatz "a". Input such as "a12" stores
	// hausnummer 0 and all of "a12" as the suffix. Input "12" stores an empty suffix, and an
	// empty field hausnummer 0 with an empty suffix.
	int i = 0;
	String hausNummer;
	
	hausNummer = hausNrTextField.getText().trim();
	
	// The loop below leaves i at the first non-digit, or at the length if all characters are
	// digits; for "12a" that is 2.
	if (hausNummer.length() != 0)
		{
		// herausfinden, an welcher stelle der Hausnummern-Zusatz beginnt 
		for (i = 0; i < hausNummer.length(); i++)
			if (!Character.isDigit(hausNummer.charAt(i)))
				break;
		
		
		LightAppletParams.print("Hausnummer laenge: "+hausNummer.length());
		// einlesen der Hausnummer
		if (i > 0)
			kunde.hausnummer = Integer.parseInt(hausNummer.substring(0,i));
		else
			kunde.hausnummer = 0;
		LightAppletParams.print("Hausnummer: "+kunde.hausnummer);
	
		 // wenn nicht nur Zahlen in den Feldern waren
	 	if (i != hausNummer.length())
	 		{
			// Trimming the suffix turns "12 a" into the suffix "a".
			kunde.hausnummerzusatz = hausNummer.substring(i);
			kunde.hausnummerzusatz = kunde.hausnummerzusatz.trim();
			LightAppletParams.print("Hausnummerzusatz: "+kunde.hausnummerzusatz);
			}
		else
			kunde.hausnummerzusatz = "";
		}
	else
		{
		kunde.hausnummer = 0;
		kunde.hausnummerzusatz = "";
		}
	}

	/**
	 * Checks indices 0 to 13 and returns false at the first mandatory field that is empty after
	 * trimming. The two choices count as empty when their first entry (index 0) is selected, and
	 * telephone and fax need both the area code and the number. Because isMandatory returns true
	 * on an exception, a mandatoryStr of length 10 makes TELEFON, FAX and EMAIL mandatory.
	 */
	public boolean checkMussFelder() {
		for (int i = 0; i < 14; i++) {
			if (isMandatory(i)) {
				switch (i) {
					case TITEL:
						if (((titelTextField.getText()).trim().length() == 0)) return false;
						break;
					case ANREDE:
						if (anredeFormenAuswahl.getSelectedIndex() == 0) return false;
						break;
					case NAME:
						if ((nameTextField.getText()).trim().length() == 0) return false;
						break;
					case VORNAME:
						if ((vornameTextField.getText()).trim().length() == 0) return false;
						break;
					case STRASSE:
						if ((strasseTextField.getText()).trim().length() == 0) return false;
						break;
					case HAUSNR:
						if ((hausNrTextField.getText()).trim().length() == 0) return false;
						break;
					case ADRESSZUSATZ:
						if ((adressZusatzTextField.getText()).trim().length() == 0) return false;
						break;
					case PLZ:
						if ((plzTextField.getText()).trim().length() == 0) return false;
						break;
					case ORT:
						if ((ortTextField.getText()).trim().length() == 0) return false;
						break;
					case LAND:
						if (laenderAuswahl.getSelectedIndex() == 0) return false;
						break;
					case TELEFON:
						if ((telefonVorwahlTextField.getText()).trim().length() == 0 || (telefonRufnummerTextField.getText()).trim().length() == 0)
							return false;
						break;
					case FAX:
						if ((faxVorwahlTextField.getText()).trim().length() == 0 || (faxRufnummerTextField.getText()).trim().length() == 0)
							return false;
						break;
					case EMAIL:
						if ((emailTextField.getText()).trim().length() == 0) return false;
						break;
					default:
						break;
				}
			}
		}
		return true;
	}

	/**
	 * Empties every text field, selects the first salutation and the default country, and clears
	 * the newsletter box. The newsletter change label keeps its text.
	 */
	public void clearKundendatenFelder() {
		kundenNrLabel.setText("");
		titelTextField.setText("");
		namensZusatzTextField.setText("");
		nameTextField.setText("");
		vornameTextField.setText("");
		strasseTextField.setText("");
		hausNrTextField.setText("");
		adressZusatzTextField.setText("");
		plzTextField.setText("");
		ortTextField.setText("");
		telefonVorwahlTextField.setText("");
		telefonRufnummerTextField.setText("");
		faxVorwahlTextField.setText("");
		faxRufnummerTextField.setText("");
		emailTextField.setText("");
		// Focus goes to the title field because it is the first text field in the form.
		titelTextField.requestFocus();
		anredeFormenAuswahl.select(0);
		laenderAuswahl.select(params.defaultLand);
		newslettercheckBox.setState(false);
	}

	/**
	 * Only '2' hides a field. A null or too short mandatoryStr throws here, is logged, and leaves
	 * the field visible.
	 */
	private boolean fieldVisible(int field) {
		try {
			if (params.mandatoryStr[field] == '2') {
				return false;
			} else
				return true;
		} catch (Exception e) {
			LightAppletParams.print("fieldVisible konnte nicht überprüft werden: " + e.toString());
			return true;
		}
	}

	/**
	 * Returns -603 when a mandatory field is missing and -395 when the update is rejected; in both
	 * cases no panel is shown. It returns -382 or -372 after showing a panel itself, a server code
	 * below 1 when a request fails, otherwise the panel type to go back to, and 0 after an
	 * exception.
	 */
	public int fillData() {
		try {
			boolean neukunde = false;
			if (!checkMussFelder()) return -603;
			Kunde kundeClone = null;
			if (params.tempKunde != null) {
				// The copy is restored below when the update is rejected, so the panel state
				// goes back to the server state.
				kundeClone = (Kunde) params.tempKunde.clone();
			} else {
				params.tempKunde = new Kunde();
			}
			// Writes the form into params.tempKunde itself, so the customer object already holds
			// the new values before any request is sent.
			boolean update = setAndCheckKundenDaten(params.tempKunde);
			if (params.tempKunde.kundennummer > 0) { //vorhandener Kunde
				inited = false;
				// An existing customer with nothing changed and no password to create goes
				// straight back without a request.
				if (!params.passwortErzeugen && !update) return manager.getKundenDatenBackPanelTyp();
				if (update) {
					Reply r = ExpressAppletRequestManager.getReply(16, params);
					if (r.ret < 1) {
						LightAppletParams.print("Update fehlgeschlagen: " + r.ret + ", " + r.text);
						params.tempKunde = kundeClone;
						return -395;
					} else {
						LightAppletParams.print("Update erfolgreich");
						// The stored order is re-sent with request 12 only when it has a positive
						// order number, and it keeps the updated customer only if that request
						// succeeds.
						if (params.auftrag != null && params.auftrag.auftragsNr > 0) {
							r = AppletRequestManager.getReply(12, params);
							if (r.ret > 0) params.auftrag.kunde = params.tempKunde;
						}
					}
				}
				if (!params.passwortErzeugen && update) {
					// When the back target is the login panel, the login panel's own back target
					// is shown instead; the same rule applies in the final else below.
					if (manager.getKundenDatenBackPanelTyp() == ProcessManager.KUNDENLOGINPANEL)
						manager.showPanel(manager.getLoginBackPanelTyp());
					else
						manager.showPanel(manager.getKundenDatenBackPanelTyp());
					if (update) return -382;
				}
			} else if (params.tempKunde.kundennummer == 0) { //neuer Kunde
				neukunde = true;
				Reply r = ExpressAppletRequestManager.getReply(49, params);
				if (r.ret < 1) {
					// A failed creation returns the server code unchanged and detaches the
					// customer from the order; tempKunde keeps the form values.
					if (params.auftrag != null) params.auftrag.kunde = null; // Fehlerfall
					return r.ret;
				} else {
					params.email = params.tempKunde.email;
					inited = false;
				}
			}

			// After a new customer is created, or when an existing customer asked for a password,
			// request 79 runs with the customer's e-mail. On success the login handler is switched
			// to e-mail login, the password flag is cleared, and the customer number is reset to
			// 0.
			if (neukunde || params.passwortErzeugen) {
				params.email = params.tempKunde.email;
				if (params.auftrag != null) params.auftrag.kunde = null;

				Reply r = ExpressAppletRequestManager.getReply(79, params);
				if (r.ret < 1) {
					return r.ret;
				} else {
					if (loginHandlerPanel != null) loginHandlerPanel.setLoginTyp(LoginHandlerPanel.EMAILLOGIN);
					params.passwortErzeugen = false;
					params.tempKunde.kundennummer = 0;
					manager.showPanel(manager.getKundenDatenBackPanelTyp());
					return -372;
				}
			} else {
				if (manager.getKundenDatenBackPanelTyp() == ProcessManager.KUNDENLOGINPANEL)
					return manager.getLoginBackPanelTyp();
				else
					return manager.getKundenDatenBackPanelTyp();
			}

		} catch (Exception e) {
			LightAppletParams.print("Exception in KundenDatenPanel.fillData(): " + ProcessManager.printExceptionToString(e));
		}
		return 0;
	}

	/**
	 * Clears both choices and refills them on each call; setKunde's selections later depend on
	 * these entries.
	 */
	public void init() {
		super.init();

		loginHinweisPanel.display();
		anredeFormenAuswahl.removeAll();
		laenderAuswahl.removeAll();
		// The lists are requested with request 81 only when one of them is missing, with
		// salutations in objects[0] and countries in objects[1]. If the request fails, panel 0 is
		// shown and the rest of init, including setKunde, is skipped.
		if (params.laender == null || params.anredeFormen == null) {
			Reply r = ExpressAppletRequestManager.getReply(81, params);
			if (r.ret > 0) {
				params.anredeFormen = (SchluesselText[]) r.objects[0];
				params.laender = (Land[]) r.objects[1];
			} else {
				manager.showPanel(0);
				return;
			}
		}
		for (int loop = 0; loop < params.anredeFormen.length; loop++) {
			anredeFormenAuswahl.addItem(params.anredeFormen[loop].text);
		}
		if (params.anredeFormen.length > 0) anredeFormenAuswahl.select(0);

		for (int loop = 0; loop < params.laender.length; loop++) {
			laenderAuswahl.addItem(params.laender[loop].text);
		}
		// The first country is selected before params.defaultLand, so the choice has a selection
		// before the default is applied.
		if (params.laender.length > 0) {
			laenderAuswahl.select(0);
			laenderAuswahl.select(params.defaultLand);
		}

		titelTextField.requestFocus();

		setKunde(params.tempKunde);
		// The password button appears only for an existing customer and only when no password is
		// already to be created.
		passwortButton.setVisible(!params.passwortErzeugen && params.tempKunde != null);
		// The login hint and the newsletter controls are shown in turn: the hint only when the
		// newsletter field is hidden.
		loginHinweisPanel.setVisible(!fieldVisible(NEWSLETTER));
	}

	/**
	 * Only '1' makes a field mandatory. If the string cannot be read, the field counts as
	 * mandatory, which is the opposite of fieldVisible's default.
	 */
	private boolean isMandatory(int field) {
		try {
			if (params.mandatoryStr[field] == '1') {
				return true;
			} else
				return false;
		} catch (Exception e) {
			LightAppletParams.print("Pflichtfeldstring konnte nicht überprüft werden: " + e.toString());
			return true;
		}
	}

	/**
	 * With params.parsePLZ set, the postcode is upper-cased and all spaces are removed, so "ab1
	 * 2cd" becomes "AB12CD". Because the text is trimmed first, any space found lies inside it.
	 * Without the flag, only the trimmed text is returned.
	 */
	private String parsePLZ() {
		String plz = plzTextField.getText().trim();
		if (params.parsePLZ) {
			plz = plz.toUpperCase();
			if (plz.indexOf(" ") > 0) {
				StringBuffer buf = new StringBuffer();

				for (int loop = 0; loop < plz.length(); loop++) {
					if (plz.charAt(loop) != ' ') buf.append(plz.charAt(loop));
				}

				plz = buf.toString();
			}
		}
		return plz;
	}

	/**
	 * Hands over to panel type 1003 through the manager; this is the password button's action.
	 */
	public void passwortPanelAnzeigen(ActionEvent e) {
		manager.showPanel(1003);
	}

	/**
	 * Compares each stored value with the trimmed form text, and where they differ stores the text
	 * and sets update. Title, suffix, phone, fax and e-mail compare the stored value trimmed,
	 * while surname, first name, street, address suffix, postcode and town compare it as stored,
	 * so a stored leading space alone counts as a change there. Changes are written into kunde
	 * directly, and the returned flag tells fillData whether to send request 16.
	 */
	public boolean setAndCheckKundenDaten(Kunde kunde) {

		boolean update = false;
		if (kunde.titel.trim().compareTo(titelTextField.getText().trim()) != 0) {
			kunde.titel = titelTextField.getText().trim();
			update = true;
		}
		if (kunde.namenszusatz.trim().compareTo(namensZusatzTextField.getText().trim()) != 0) {
			kunde.namenszusatz = namensZusatzTextField.getText().trim();
			update = true;
		}
		if (kunde.nachname.compareTo(nameTextField.getText().trim()) != 0) {
			kunde.nachname = nameTextField.getText().trim();
			update = true;
		}
		if (kunde.vorname.compareTo(vornameTextField.getText().trim()) != 0) {
			kunde.vorname = vornameTextField.getText().trim();
			update = true;
		}
		if (kunde.strasse.compareTo(strasseTextField.getText().trim()) != 0) {
			kunde.strasse = strasseTextField.getText().trim();
			update = true;
		}
		// Builds the displayed form (for example 12 plus "a" gives "12a", 0 plus "a" gives "a") to
		// detect a change.
		if (((new StringBuffer(kunde.hausnummer == 0 && kunde.hausnummerzusatz.length() > 0 ? "" : Integer.toString(kunde.hausnummer))).append(kunde.hausnummerzusatz)).toString().trim().compareTo(hausNrTextField.getText().trim()) != 0) {
			checkHausnummerzusatz(kunde);
			update = true;
		}
		if (kunde.adresszusatz.compareTo(adressZusatzTextField.getText().trim()) != 0) {
			kunde.adresszusatz = adressZusatzTextField.getText().trim();
			update = true;
		}
		if (kunde.postleitzahl.compareTo(plzTextField.getText().trim()) != 0) {
			// The change test uses the raw trimmed text but stores the parsed postcode, so "AB1
			// 2CD" counts as a change against a stored "AB12CD" even though it normalises to the
			// same value.
			kunde.postleitzahl = parsePLZ();
			update = true;
		}
		if (kunde.ort.compareTo(ortTextField.getText().trim()) != 0) {
			kunde.ort = ortTextField.getText().trim();
			update = true;
		}
		if (kunde.telefonVorwahl.trim().compareTo(telefonVorwahlTextField.getText().trim()) != 0) {
			kunde.telefonVorwahl = telefonVorwahlTextField.getText().trim();
			update = true;
		}
		if (kunde.telefonRufnummer.trim().compareTo(telefonRufnummerTextField.getText().trim()) != 0) {
			kunde.telefonRufnummer = telefonRufnummerTextField.getText().trim();
			update = true;
		}
		if (kunde.faxVorwahl.trim().compareTo(faxVorwahlTextField.getText().trim()) != 0) {
			kunde.faxVorwahl = faxVorwahlTextField.getText().trim();
			update = true;
		}
		if (kunde.faxRufnummer.trim().compareTo(faxRufnummerTextField.getText().trim()) != 0) {
			kunde.faxRufnummer = faxRufnummerTextField.getText().trim();
			update = true;
		}

		// Maps the selected text back to its key by the first entry with the same text. If no
		// entry matches, the stored salutation and update stay as they are; the countries below
		// work the same way with nr.
		String auswahlText = anredeFormenAuswahl.getSelectedItem().trim();
		for (int loop = 0; loop < params.anredeFormen.length; loop++) {
			if (params.anredeFormen[loop].text.compareTo(auswahlText) == 0) {
				if (kunde.anrede != params.anredeFormen[loop].schluessel) {
					kunde.anrede = params.anredeFormen[loop].schluessel;
					update = true;
				}
				break;
			}
		}
		auswahlText = laenderAuswahl.getSelectedItem().trim();
		for (int loop = 0; loop < params.laender.length; loop++) {
			if (params.laender[loop].text.compareTo(auswahlText) == 0) {
				if (kunde.land != params.laender[loop].nr) {
					kunde.land = params.laender[loop].nr;
					update = true;
				}
				break;
			}
		}
		if (kunde.email.trim().compareTo(emailTextField.getText().trim()) != 0) {
			kunde.email = emailTextField.getText().trim();
			update = true;
		}
		
		// Any stored value other than "J" counts as not subscribed. Only a real toggle writes "J"
		// or "N" and stamps the change time in the database date format.
		if ((kunde.newsletter.compareTo("J") != 0 && newslettercheckBox.getState()) || (kunde.newsletter.compareTo("J") == 0 && !newslettercheckBox.getState())) {
			kunde.newsletter = newslettercheckBox.getState() ? "J" : "N";
			kunde.newsletterAenderungsDatum = Formatter.DB_DATEFORMAT.format(new Date());
			update = true;
		}

		return update;
	}

	/**
	 * For a mandatory field "Ort" this gives "Ort* :", otherwise "Ort :".
	 */
	private String setAsterix(String text, int field) {
		if (isMandatory(field)) text += "*";
		text += " :";
		return text;
	}

	/**
	 * Methode, um die Kundendaten anzuzeigen
	 */
	public void setKunde(Kunde kunde) {
		// A null customer clears the form instead.
		if (kunde != null) {
			kundenNrLabel.setText(ResourceStrings.getResource("kundenNr") + " :" + kunde.kundennummer);
			titelTextField.setText(kunde.titel);
			namensZusatzTextField.setText(kunde.namenszusatz);
			nameTextField.setText(kunde.nachname);
			vornameTextField.setText(kunde.vorname);
			strasseTextField.setText(kunde.strasse);
			// Number 12 with suffix "a" is shown as "12a", number 0 with suffix "a" as "a", and
			// number 0 with no suffix as "0"; setAndCheckKundenDaten rebuilds the same form to
			// detect changes.
			if(kunde.hausnummer == 0 && kunde.hausnummerzusatz.length() > 0) 
				hausNrTextField.setText(kunde.hausnummerzusatz);
			else
				hausNrTextField.setText((new StringBuffer(Integer.toString(kunde.hausnummer))).append(kunde.hausnummerzusatz).toString());
			adressZusatzTextField.setText(kunde.adresszusatz);
			plzTextField.setText(kunde.postleitzahl);
			ortTextField.setText(kunde.ort);
			telefonVorwahlTextField.setText(kunde.telefonVorwahl);
			telefonRufnummerTextField.setText(kunde.telefonRufnummer);
			faxVorwahlTextField.setText(kunde.faxVorwahl);
			faxRufnummerTextField.setText(kunde.faxRufnummer);
			emailTextField.setText(kunde.email);
			newslettercheckBox.setState(kunde.newsletter.compareTo("J") == 0);
			String aenderungsStr = ResourceStrings.getResource("abbestellt");
			if(kunde.newsletter.compareTo("J") == 0)
				aenderungsStr = ResourceStrings.getResource("aboniert");
			// The change label shows only the part before the first space of the stored change
			// time. It is set only when that time contains a space, and otherwise keeps its
			// previous text.
			if (kunde.newsletterAenderungsDatum != null && kunde.newsletterAenderungsDatum.trim().indexOf(" ") > 0)
				newslettterAenderungsLabel.setText(ResourceStrings.getResource("newsletterText") + " "+kunde.newsletterAenderungsDatum.substring(0, kunde.newsletterAenderungsDatum.indexOf(" "))+" "+aenderungsStr);

			// Countries are found by nr and salutations by key; if nothing matches, the current
			// selection from init stays.
			for (int loop = 0; loop < params.laender.length; loop++) {
				if (params.laender[loop].nr == kunde.land) {
					laenderAuswahl.select(params.laender[loop].text);
					break;
				}
			}
			for (int loop = 0; loop < params.anredeFormen.length; loop++) {
				if (params.anredeFormen[loop].schluessel == kunde.anrede) {
					anredeFormenAuswahl.select(params.anredeFormen[loop].text);
					break;
				}
			}
		} else {
			clearKundendatenFelder();
		}
	}

	/**
	 * @param loginHandlerPanel The loginHandlerPanel to set.
	 */
	public void setLoginHandlerPanel(LoginHandlerPanel loginHandlerPanel) {
		this.loginHandlerPanel = loginHandlerPanel;
	}

	/* (non-Javadoc)
	 * @see com.alvenix.client.AppletPanel#showPanel()
	 */
	public void showPanel() {
		// The previous panel's type is stored as the back target only when it is positive;
		// fillData reads it through getKundenDatenBackPanelTyp.
		super.showPanel();
		if (manager.lastPanel.panelTyp > 0) manager.setKundenDatenBackPanelTyp(manager.lastPanel.panelTyp);
	}
}
