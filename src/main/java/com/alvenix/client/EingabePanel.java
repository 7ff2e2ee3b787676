/*
 * Shows a modal-style popup with save and cancel buttons whose content and save action depend on
 * the integer code passed to setCode: discount card entry per seat (1002), ticket personalisation
 * with names and birth date (1004), password change (1003), a duplicate seat selection warning
 * (1001) and voucher entry with the customer's own vouchers (1005). setCode stores the code,
 * labels and places the buttons, then calls showPanel, which sizes the popup, shrinks the text
 * area to leave room for a fresh hint panel and hands over to the superclass. getInnerPanel builds
 * the content for the current code, creating the text fields that the save handler later reads
 * back, and adds hint labels to the hint panel that showPanel created. On save the entered data
 * goes into params and to the AppletProcessManager, which may reopen this popup with a result
 * code.
 */
package com.alvenix.client;

import com.alvenix.BesucherDaten;
import com.alvenix.KundenGutschein;
import com.alvenix.RabattCard;
import com.alvenix.Reply;
import com.alvenix.VeranstData;
import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ein Eingabepanel
 */
public class EingabePanel extends PopupPanel {

    /**
     * Hint area below the text area; showPanel recreates it on every call with the height from
     * getHinweisHeight, and getInnerPanel fills it with hint labels for codes 1002 and 1004.
     */
    Panel hinweisPanel;
    Button speichernButton = new Button();
    Button abbrechenButton = new Button();

    /**
     * An input panel that contains a "save" button
     * and a "cancel" button.
     */
    public EingabePanel(AppletProcessManager manager) {
        super(manager);

        // Kept so the other methods can read sizes, colours, formatters and booking state from the
        // shared parameters and report results to the manager.
        this.params = manager.params;
        this.manager = manager;

        // Stays hidden until setCode calls showPanel.
        setVisible(false);

        // Both buttons only forward to public methods; their labels and bounds are set later in
        // setCode because the save label depends on the code.
        speichernButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                speichernButtonAktionPerformed();
            }
        });
        speichernButton.setBackground(Color.lightGray);

        add(speichernButton);

        abbrechenButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                abbrechenButtonAktionPerformed();
            }
        });
        abbrechenButton.setBackground(Color.lightGray);

        add(abbrechenButton);
    }

    /**
     * Cancel hides the popup and re-enables the current panel's forward button; for code -506 it
     * first resets params.buchungsTypPos to 0, and for the duplicate seat warning (1001) it then
     * calls params.exit().
     */
    public void abbrechenButtonAktionPerformed() {
        if ((hinweisCode == -506)) {
            params.buchungsTypPos = 0;
        }
        setVisible(false);
        params.currentPanel.weiterButton.setEnabled(true);
        if (hinweisCode == 1001) {
            params.exit();
        }
    }

    /**
     * check textfelder for changing passwort
     * @return -1, wenn die Eingabe unvollst&auml;ndig oder falsch ist
     * @return 1, wenn kein Feld ausgef&uuml;llt wurde
     * @return 2, wenn Passwort ge&auml;ndert werden soll
     */
    private int checkChangePasswort() {
        int ret;
        // get text from textfields
        String passwortAlt = passwortAltTextField.getText().trim();
        String passwortNeu = passwortNeuTextField.getText().trim();
        String passwortWiederholung = passwortWiederholungTextField.getText().trim();

        // if none of them was filled, return, do not change passwort
        ret = 1;

        // A non-empty field in any of the three means a change is wanted, so all three become
        // required; e.g. an old password with an empty new one returns -1.
        if ((passwortAlt.length() > 0) ||
        (passwortNeu.length() > 0) ||
        (passwortWiederholung.length() > 0)) {

            if (passwortAlt.length() == 0) {
                return -1;
            } else if (passwortNeu.length() == 0) {
                return -1;
            } else if (passwortWiederholung.length() == 0) {
                return -1;
            } else {
                // bei Gast, d.h. params.password ist auf gesetzt aber kundennummer ist kleiner 0 gibt es noch kein gespeichertes altes Passwort,
                // deshalb muss es neu gespeichert werden
                if ((params.passwort != null) && (params.kundennummer <= 0)) {
                    // The typed old password is compared (exact, case-sensitive) with the stored
                    // one only when a password is stored and the customer number is zero or
                    // negative.
                    if (passwortAlt.compareTo(params.passwort) != 0) {
                        return -1;
                    }
                } else {
                    // In every other case, including a null params.passwort, the typed old value
                    // is taken over into params.passwort without any check.
                    params.passwort = passwortAlt;
                }
                // if new passwort and confirmation are the same, set passwort, otherwise return
                if (passwortNeu.compareTo(passwortWiederholung) == 0) {
                    // New value and repeat must match exactly after trimming; since all three are
                    // trimmed, " abc" and "abc" count as equal.
                    ret = 2;
                } else {
                    return -1;
                }
            }
        }
        // Still 1 here only when all three fields were blank.
        return ret;
    }

    /**
     * Splits the birth date at its first and last dot into day, month and year, checks ranges and
     * calendar validity, and on success rewrites it in place as DD.MM.YYYY; e.g. "5.3.85" becomes
     * "05.03.1985". Returns the error text, empty on success, and stores that text and error code
     * -1 in the booking's BesucherDaten on every call. Text without a dot makes the substring
     * calls throw, which the last catch turns into datumImFormat.
     */
    private String checkGeburtsDatum(AppletBuchErg abe) {
        String errorText = "";
        try {
            int tag = Integer.parseInt(abe.getGeburtsdatum().substring(0,abe.getGeburtsdatum().indexOf(".")));
            int monat = Integer.parseInt(
                abe.getGeburtsdatum().substring(abe.getGeburtsdatum().indexOf(".")+1, abe.getGeburtsdatum().lastIndexOf(".")));
            int jahr = Integer.parseInt(abe.getGeburtsdatum().substring(abe.getGeburtsdatum().lastIndexOf(".")+1));

            // Years after the current one are rejected before the calendar is built; year 850
            // fails the next test instead because it lies between 100 and 1899.
            if ((tag < 1) || (tag > 31) || (monat < 1) || (monat > 12) || (jahr > Calendar.getInstance().get(Calendar.YEAR))) {
                errorText = ResourceStrings.getResource("datumUeberpruefen");
            } else if ((jahr < 1900) && (jahr >= 100)){
                errorText = ResourceStrings.getResource("datumImFormat");
            } else {
                if (jahr < 100) {
                    // Two-digit years 0 to 8 become 2000 to 2008, and 9 to 99 become 1909 to 1999;
                    // e.g. "1.1.07" gives 2007.
                    if (jahr <= 8) jahr += 2000;
                    else jahr += 1900;
                }
                GregorianCalendar cal = new GregorianCalendar(jahr, monat-1, tag);
                // Non-lenient mode makes the calendar throw IllegalArgumentException when it
                // computes its time in after(), so a date such as 31.2.1990 ends in the
                // datumUeberpruefen catch.
                cal.setLenient(false);

                if (cal.after(Calendar.getInstance())) {
                    errorText = ResourceStrings.getResource("datumUeberpruefen");
                } else {
                    // Day and month are reused as typed and only padded when one character long,
                    // while the year takes the expanded four-digit value.
                    String tagStr = abe.getGeburtsdatum().substring(0,abe.getGeburtsdatum().indexOf("."));
                    if (tagStr.length() == 1) tagStr = "0"+tagStr;
                    String monatStr = abe.getGeburtsdatum().substring(abe.getGeburtsdatum().indexOf(".")+1, abe.getGeburtsdatum().lastIndexOf("."));
                    if (monatStr.length() == 1) monatStr = "0"+monatStr;
                    abe.setGeburtsdatum(tagStr+"."+monatStr+"."+jahr);
                }
            }
        } catch (NumberFormatException ex) {
            errorText = ResourceStrings.getResource("datumImFormat");
        } catch (IllegalArgumentException ex) {
            // NumberFormatException is a subclass of IllegalArgumentException, so it has to be
            // caught first to keep datumImFormat for non-numeric parts; this catch gets only the
            // calendar's rejection of impossible dates.
            errorText = ResourceStrings.getResource("datumUeberpruefen");
        } catch (Exception e) {
            errorText = ResourceStrings.getResource("datumImFormat");
        }
        // Error code -1 is set on success and on failure alike.
        abe.getBesucherDaten().setErrorText(errorText);
        abe.getBesucherDaten().setErrorcode(-1);
        return errorText;
    }

    /**
     * Builds the checkbox label for a voucher from number, formatted amount with currency and
     * expiry; gutscheine_ItemStateChanged rebuilds the same text to find the chosen voucher, so
     * both must stay identical.
     */
    private String createItemText(KundenGutschein kundenGutschein) {
        String text = ResourceStrings.getResource("nr") +": "+kundenGutschein.gutscheinNummer;
        text = text + ", " + ResourceStrings.getResource("wert") + ": " +params.preisFormat.format(kundenGutschein.betrag)+" "+kundenGutschein.waehrung;
        text = text + ", " + ResourceStrings.getResource("gueltigbis") + ": " + kundenGutschein.gueltigBisStr;
        return text;
    }

    /**
     * Height in pixels of the hint panel: 25 per wrapped line of the hint text for codes 1002 and
     * 1004, 0 for all other codes; e.g. three lines give 75. getInnerPanel places its hint labels
     * at the same 25-pixel rows.
     */
    private int getHinweisHeight() {
        Vector textVector = new Vector();
        int hinweis = 0;
        switch (hinweisCode) {
            case 1002 : {     // ==> Rabattkarten-Eingabe
                setZeilenumbrueche(textVector, ResourceStrings.getResource("rabattCardHinweis"));
                hinweis = textVector.size()*25;
                break;
            }
            case 1004 : {     // ==> Personalisierungs-Eingabe
                setZeilenumbrueche(textVector, ResourceStrings.getResource("personalisierungsHinweis"));
                hinweis = textVector.size()*25;
                break;
            }
        }
        return hinweis;
    }

    /**
     * Builds and returns the content panel for the current code; for 1002 and 1004 it also adds
     * hint labels to hinweisPanel, so showPanel must have created that panel first. Code 1001 and
     * 1005 fall through to the final return.
     */
    public Panel getInnerPanel() {
        Panel inPanel = null;
        Vector textVector = new Vector();

        if ((hinweisCode == 1002) || (hinweisCode == 1004)) {
            // getMaxItem also clears and refills each booking's text details with wrapped error
            // lines, which the loop below adds as result items, so it has to run before the loop.
            int maxItem = getMaxItem(params.buchErgHash);

            inPanel = new PanelList(maxItem, false, params.listBackgroundColor);
            inPanel.setBackground(params.listBackgroundColor);
            ((PanelList)inPanel).reset();
            String veranstStr;

            // Events come in Hashtable key order; every key of veranstDataHash is looked up in
            // buchErgHash, which must hold a Vector of bookings for it.
            Enumeration keys = params.veranstDataHash.keys();
            while (keys.hasMoreElements()) {
                Integer veranstNummerInt = (Integer)keys.nextElement();
                VeranstData veranstData = (VeranstData)params.veranstDataHash.get(veranstNummerInt);

                Vector buchErgs = (Vector)params.buchErgHash.get(veranstNummerInt);

                // Bei Personalisierungsauswahl darf das Item "Serie "... nur angezeigt werden,
                // wenn zu dieser Serie mind. ein Ticket gehört, das w. d. pers. sein kann.
                boolean anzeigen = false;
                if (hinweisCode == 1004) {
                    for (int i=0; i<(buchErgs).size(); i++) {
                        AppletBuchErg abe = (AppletBuchErg)buchErgs.elementAt(i);
                        if ((params.personalisieren) || (abe.buchErg.personalisieren.compareTo("J") == 0)) {
                            anzeigen = true;
                            break;
                        }
                    }
                } else {
                    anzeigen = true;
                }
                if (anzeigen) {
                    // The time must be at least four characters in HHMM form; "1930" is shown as
                    // "19:30".
                    veranstStr = veranstData.veranstaltung.text.trim()+", "+
                        params.formatFullWochentag(veranstData.veranstaltung.datum) + " " + ResourceStrings.getResource("den") + " " + veranstData.veranstaltung.datum.trim() + " "+
                    ResourceStrings.getResource("um") + " " + veranstData.veranstaltung.uhrzeit.substring(0,2)+":"+veranstData.veranstaltung.uhrzeit.substring(2,4) +" "+
                    ResourceStrings.getResource("uhr")+", " + veranstData.veranstaltung.spielort.text;

                    ((PanelList)inPanel).addItem(ListItem.getListHeaderItem(params, ListItem.BESUCHERDATENHEADERITEM, veranstStr,
                        (params.panelWidth / 4 * 3 - 20 - 15)), false);

                    // Per booking a ticket item, then a name entry item (1004) or a discount card
                    // item (1002), then one result item per wrapped error line; getMaxItem counts
                    // these items in advance.
                    for (int i=0; i<buchErgs.size(); i++) {
                        AppletBuchErg abe = (AppletBuchErg)buchErgs.elementAt(i);
                        // The save handler for 1002 unpacks this array by position: event data at
                        // index 0, booking at index 1.
                        Object[]	value = { veranstData, abe};
                        ((PanelList)inPanel).addItem(new ListItem(params, ListItem.BESUCHERDATENTICKETITEM, value, null), true);
                        if (hinweisCode == 1004) {
                            ((PanelList)inPanel).addItem(new ListItem(params, ListItem.BESUCHERDATENNACHNAMEITEM, abe, null), false);
                        } else {
                            ((PanelList)inPanel).addItem(new ListItem(params, ListItem.RABATTKARDPLATZITEM, value, null), false);
                        }
                        if (abe.getTextDetails() != null) {
                            for (int j=0; j<abe.getTextDetails().length; j++) {
                                ((PanelList)inPanel).addItem(new ListItem(params, ListItem.BESUCHERDATENERGEBNISITEM, abe.getTextDetails()[j].text, null), false);
                            }
                        }
                    }

                    ((PanelList)inPanel).addItem(new ListItem(params, ListItem.BESUCHERDATENLEERITEM, null, null), true);
                }
            }
            // Auto-sizing only happens when getMaxItem counted at least one item.
            if (maxItem > 0) {
                ((PanelList)inPanel).autoSize();
            }

            // One 25-pixel label per wrapped hint line, matching the height reserved by
            // getHinweisHeight.
            setZeilenumbrueche(textVector, ResourceStrings.getResource(hinweisCode == 1002 ? "rabattCardHinweis" : "personalisierungsHinweis"));
            for (int i=0; i<textVector.size(); i++){
                Label label = new Label(((TextDetails)textVector.elementAt(i)).text);
                label.setBounds(0, i*25, params.panelWidth / 4 * 3 - 20, 25);
                hinweisPanel.add(label);
            }
            return inPanel;
        }else if (hinweisCode == 1003) {     // ==> changePasswort
            setText(textVector);

            inPanel = new Panel();
            inPanel.setLayout(null);
            inPanel.setBackground(params.listBackgroundColor);
            inPanel.setSize(textParentPanel.getSize());

            int i = 0;
            for (i=0; i<textVector.size(); i++){
                Label label = new Label(((TextDetails)textVector.elementAt(i)).text);
                label.setBounds(0, i*20, params.panelWidth / 4 * 3 - 20, 20);
                inPanel.add(label);
            }

            Label passwortAltLabel = new Label(ResourceStrings.getResource("passwortAlt")+"* :");
            passwortAltLabel.setBackground(params.listBackgroundColor);
            passwortAltLabel.setForeground(params.listFontColor);
            passwortAltLabel.setBounds(5, i*20, params.panelWidth / 4 * 3 - 20, 20);
            inPanel.add(passwortAltLabel);

            passwortAltTextField = new TextField();
            passwortAltTextField.setForeground(Color.black);
            passwortAltTextField.setBackground(Color.white);
            passwortAltTextField.setBounds(5, ++i*20, 180, 20);
            passwortAltTextField.setEchoChar('*');
            inPanel.add(passwortAltTextField);
            // Leerzeile
            i++;

            Label passwortNeuLabel = new Label(ResourceStrings.getResource("passwortNeu")+"* :");
            passwortNeuLabel.setBackground(params.listBackgroundColor);
            passwortNeuLabel.setForeground(params.listFontColor);
            passwortNeuLabel.setBounds(5, ++i*20, params.panelWidth / 4 * 3 - 20, 20);
            inPanel.add(passwortNeuLabel);

            passwortNeuTextField = new TextField();
            passwortNeuTextField.setForeground(Color.black);
            passwortNeuTextField.setBackground(Color.white);
            passwortNeuTextField.setBounds(5, ++i*20, 180, 20);
            passwortNeuTextField.setEchoChar('*');
            inPanel.add(passwortNeuTextField);

            Label passwortWiederholungLabel = new Label(ResourceStrings.getResource("passwortWiederholung")+"* :");
            passwortWiederholungLabel.setBackground(params.listBackgroundColor);
            passwortWiederholungLabel.setForeground(params.listFontColor);
            passwortWiederholungLabel.setBounds(5, ++i*20, params.panelWidth / 4 * 3 - 20, 20);
            inPanel.add(passwortWiederholungLabel);

            passwortWiederholungTextField = new TextField();
            passwortWiederholungTextField.setForeground(Color.black);
            passwortWiederholungTextField.setBackground(Color.white);
            passwortWiederholungTextField.setBounds(5, ++i*20, 180, 20);
            passwortWiederholungTextField.setEchoChar('*');
            inPanel.add(passwortWiederholungTextField);

            return inPanel;

         }else if (hinweisCode == 1001) {     // ==> doppelte Platzauswahl
            // Shows the wrapped warning text only, sized to the text area.
            inPanel = new TextPanel();
            inPanel.setSize(textParentPanel.getSize());

            setText(textVector);

            ((TextPanel)inPanel).setText(params, TextDetails.copyInto(textVector));
            ((TextPanel)inPanel).setBoundsWithAdjust(textParentPanel.getSize().width, textParentPanel.getSize().height);
        }else if (hinweisCode == 1005) {     // ==> Gutscheineingabe
            setText(textVector);
            Vector gutscheinTextVector = new Vector();

            inPanel = new Panel();

            // Vouchers are cached in a static field and fetched again only when the customer
            // number changes or no list exists yet. The heading lines in gutscheinTextVector are built
            // only on such a fetch.
            if ((kundennr != params.auftrag.kunde.kundennummer) || (kundenGutscheine == null)) {

                // On a failed reply the list becomes an empty array and kundennr keeps its old
                // value, so the fetch repeats on the next call unless kundennr already equals the
                // current customer number.
                Reply reply = AppletRequestManager.getReply(85, params);
                if (reply.ret > 0) {
                    kundenGutscheine = (KundenGutschein[])reply.objects[0];
                    kundennr = params.auftrag.kunde.kundennummer;
                } else {
                    kundenGutscheine = new KundenGutschein[0];
                }
                setZeilenumbrueche(gutscheinTextVector, ResourceStrings.getResource("kundenGutscheinText")+":");
            }
            // Height counts three rows per voucher, the text lines, the input row, the heading
            // lines and one blank row, times 20, plus 2 pixels per voucher and 20 more; e.g. 2
            // vouchers, 2 text lines and 1 heading line give 11 * 20 + 4 + 20 = 244. On a cached
            // call the heading vector is empty, so headings are neither counted nor shown.
            inPanel.setSize(textParentPanel.getSize().width, ((kundenGutscheine.length*3) + textVector.size() + 1 + gutscheinTextVector.size() + 1)*20+kundenGutscheine.length*2 + 20);
            // Eingabezeile für Gutscheinnummer...
            int i = 0;
            for (i=0; i<textVector.size(); i++){
                Label label = new Label((((TextDetails)textVector.elementAt(i)).text));
                label.setBounds(0, i*20, params.panelWidth / 4 * 3 - 20, 20);
                inPanel.add(label);
            }
            Label gutscheinLabel = new Label(ResourceStrings.getResource("gutscheinNr")+":");
            gutscheinLabel.setBackground(params.listBackgroundColor);
            gutscheinLabel.setForeground(params.listFontColor);
            // Label and field land on the same row, one below the text; with two text lines both
            // sit at y 60, leaving row 2 blank.
            gutscheinLabel.setBounds(10, (i + 1) * 20,120, 22);
            gutscheinEingabeTextField = new TextField();
            gutscheinEingabeTextField.setBounds(140, ++i * 20, 170, 20);
            inPanel.add(gutscheinLabel);
            inPanel.add(gutscheinEingabeTextField);

            // Liste der Gutscheine des Kunden...
            if ((kundenGutscheine != null) && (kundenGutscheine.length > 0)) {
                // Leaves one blank row between the input row and the voucher heading.
                i++;
                for (int k=0; k<gutscheinTextVector.size(); k++){
                    Label label = new Label((((TextDetails)gutscheinTextVector.elementAt(k)).text));
                    label.setBounds(0, ++i*20, params.panelWidth / 4 * 3 - 20, 20);
                    inPanel.add(label);
                }
                // Created once per instance and reused, so checkboxes of every rebuild join the
                // same group.
                if(gutscheingroup == null) {
                    gutscheingroup = new CheckboxGroup();
                }

                for (int j=0; j<kundenGutscheine.length; j++) {
                    Checkbox kundenGutscheinCheckbox = new Checkbox(createItemText(kundenGutscheine[j]));
                    kundenGutscheinCheckbox.setBackground(params.listBackgroundColor);
                    kundenGutscheinCheckbox.setForeground(params.listFontColor);
                    // Each voucher takes two or three rows, and the j * 2 term pushes each voucher
                    // 2 more pixels down than the one before it.
                    kundenGutscheinCheckbox.setBounds(10, ++i*20+j*2, textParentPanel.getSize().width, 22 );
                    inPanel.add(kundenGutscheinCheckbox);
                    kundenGutscheinCheckbox.setCheckboxGroup(gutscheingroup);
                    // Selecting a voucher copies its number into the input field.
                    kundenGutscheinCheckbox.addItemListener(new GutscheineItemListener());

                    String str = ResourceStrings.getResource("ausgegebenAm")+" "+kundenGutscheine[j].ausgabeDatumStr;
                    str = str + ", "+kundenGutscheine[j].typ;
                    Label kundenGutscheinLabel = new Label(str);
                    kundenGutscheinLabel.setBackground(params.listBackgroundColor);
                    kundenGutscheinLabel.setForeground(params.listFontColor);
                    kundenGutscheinLabel.setBounds(30, ++i*20+j*2, textParentPanel.getSize().width, 22 );
                    inPanel.add(kundenGutscheinLabel);

                    // A third row shows serienname and spielzeit only when at least one of them is
                    // non-blank.
                    if ((kundenGutscheine[j].serienname.trim().length() > 0) ||
                        (kundenGutscheine[j].spielzeit.trim().length() > 0)){
                        Label zusatzlabel = new Label(kundenGutscheine[j].serienname + ", "+kundenGutscheine[j].spielzeit);
                        zusatzlabel.setBackground(params.listBackgroundColor);
                        zusatzlabel.setForeground(params.listFontColor);
                        zusatzlabel.setBounds(30, ++i*20+j*2, textParentPanel.getSize().width, 22 );
                        inPanel.add(zusatzlabel);
                    }
                }
            }
        }
        return inPanel;
    }

    //Methode zum Ermitteln der Gesamtanzahl von Buchungen
    private int getMaxItem(Hashtable buchErgHash) {
        int maxItem = 0;
        Enumeration countMaxItem = buchErgHash.keys();
        while (countMaxItem.hasMoreElements()) {
            maxItem++;                                      // Item mit Serie-Text
            Vector buchErgs = (Vector)buchErgHash.get(countMaxItem.nextElement());
            if (hinweisCode == 1004) {
                for (int i=0; i<buchErgs.size(); i++) {
                    AppletBuchErg abe = (AppletBuchErg)buchErgs.elementAt(i);
                    abe.setTextDetails(null);
                    // Only visitor data with non-empty error text and an error code below 1
                    // produce error lines.
                    if ((abe.getBesucherDaten() != null) && (abe.getBesucherDaten().getErrorText().length() > 0) && (abe.getBesucherDaten().getErrorcode() < 1)) {
                        Vector tempVec = new Vector();
                        setZeilenumbrueche(tempVec, abe.getBesucherDaten().getErrorText());
                        TextDetails[] tempTD = new TextDetails[tempVec.size()];
                        tempVec.copyInto(tempTD);
                        abe.setTextDetails(tempTD);
                        maxItem += tempTD.length;

                    }
                    maxItem++;                              //Item mit der Buchung
                    maxItem++;                              //Item mit den Eingabefeldern
                    maxItem++;
                }
            } else {
                // Jetzt noch über alle Rabattkarte auf Plätzen gehen und die Anzahl von Eintrittskarten addieren
                for (int i=0; i<buchErgs.size(); i++) {     //Plätze dieser Veranstaltung
                    AppletBuchErg abe = (AppletBuchErg)buchErgs.elementAt(i);
                    abe.setTextDetails(null);
                    // Only a card with a result code below 1 and a non-empty result text produces
                    // error lines, which start with the card number.
                    if ((abe.getRabattCard() != null) && (abe.getRabattCard().ergebnisCode < 1) && (abe.getRabattCard().ergebnisText != null) && (abe.getRabattCard().ergebnisText.length() > 0)) {
                        Vector tempVec = new Vector();
                        setZeilenumbrueche(tempVec, ResourceStrings.getResource("kartenNrText")+" "+abe.getRabattCard().rabattCardNr+" "+
                            ResourceStrings.getResource("nichtAkzeptiert")+": "+abe.getRabattCard().ergebnisText);
                        TextDetails[] tempTD = new TextDetails[tempVec.size()];
                        tempVec.copyInto(tempTD);
                        abe.setTextDetails(tempTD);
                        maxItem += tempTD.length;
                    }
                    maxItem++;                              //Item mit der eingabemaske
                    maxItem++;                              //Item mit der Buchung
                }
                maxItem++;                                  //Item mit dem Abstandhalter
            }
        }
        return maxItem;
    }

    /**
     * A Checkbox event item is its label string, so the chosen voucher is found by rebuilding each
     * label and comparing; with identical labels the first voucher wins. Scrolling to the top
     * brings the filled input field into view.
     */
    public void gutscheine_ItemStateChanged(ItemEvent e) {
        for (int i=0; i<kundenGutscheine.length; i++) {
            if (((String)e.getItem()).compareTo(createItemText(kundenGutscheine[i])) == 0) {
                gutscheinEingabeTextField.setText(String.valueOf(kundenGutscheine[i].gutscheinNummer));
                break;
            }
        }
        textScrollPane.setScrollPosition(0,0);
    }

    /**
     * Set the popup code and therefore the standard text
     * for this popup and adjust all its settings
     */
    public void setCode(int hinweisCode) {
        this.hinweisCode = hinweisCode;

        speichernButton.setLabel(ResourceStrings.getResource("speichern"));
        speichernButton.setVisible(true);
        speichernButton.setBounds((params.panelWidth / 4 * 3 - 300) / 3 * 2 + 150, params.panelHeight / 4 * 3 - 35, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);

        abbrechenButton.setLabel(ResourceStrings.getResource("abbrechen"));
        abbrechenButton.setVisible(true);
        abbrechenButton.setBounds((params.panelWidth / 4 * 3 - 300) / 3, params.panelHeight / 4 * 3 - 35, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);

        if (hinweisCode == 1001)
            speichernButton.setLabel(ResourceStrings.getResource("fortfahren"));
        showPanel();
    }

    /**
     * Specify the text on the popup
     * areas holding text
     * @param textVector For the text details
     */
    public void setText(Vector textVector) {
        String str = "";

        switch (hinweisCode) {
            case 1005   :     // ==> Gutschein-Eingabe
                setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheinEinloesenText"));
                break;

            case 1003   :     // ==> Passwort-Eingabe
                // The extra argument MESSAGE_BOLD applies only to the password text.
                setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortEingeben"), TextDetails.MESSAGE_BOLD);
                break;

            case 1001   :     // ==> Platzauswahl gleich anderen Aufträgen ?
                // A bold heading line goes first, followed by the wrapped sentence naming the
                // other order number and its booking date as weekday, date and time.
                textVector.addElement(new TextDetails(ResourceStrings.getResource("moeglicheDoppeltePlatzauswahl")+" !", 0, TextDetails.MESSAGE_BOLD));

                str = ResourceStrings.getResource("moeglicheDoppeltePlatzauswahlText1")+" ";
                str += params.doppelAuftragInfo.auftragsNr+", ";
                str += ResourceStrings.getResource("moeglicheDoppeltePlatzauswahlText2")+" ";
                str += ResourceStrings.getResource("am") + " ";
                str += params.wochentagFullFormatter.format(params.doppelAuftragInfo.buchungsdatum) + ",  ";
                str += ResourceStrings.getResource("den") + " ";

                str += params.dateParser.format(params.doppelAuftragInfo.buchungsdatum) + " ";
                str += ResourceStrings.getResource("um") + " ";
                str += params.timeParser.format(params.doppelAuftragInfo.buchungsdatum) + " ";
                str += ResourceStrings.getResource("uhr") + " ";
                str += ResourceStrings.getResource("moeglicheDoppeltePlatzauswahlText3") + " ";

                setZeilenumbrueche(textVector, str);
                break;
        }
    }

    /**
     * Show the content of the popup panel
     */
    public void showPanel() {
        if (hinweisPanel != null) {
            remove(hinweisPanel);
        }
        hinweisPanel = null;

        setSize(params.panelWidth / 4 * 3, params.panelHeight / 4 * 3);
        setBounds(params.panelWidth / 8, params.panelHeight / 8, params.panelWidth / 4 * 3, params.panelHeight / 4 * 3);
        textParentPanel.setSize(params.panelWidth / 4 * 3 - 20, params.panelHeight / 4 * 3 - 10 - 45 - 25);
        int hinweisHeight = getHinweisHeight();
        textParentPanel.setBounds(10, 35, params.panelWidth / 4 * 3 - 20, params.panelHeight / 4 * 3 - 10 - 45 - 25 -hinweisHeight);

        hinweisPanel = new Panel();
        hinweisPanel.setBounds(10, params.panelHeight / 4 * 3 - 45 - hinweisHeight, params.panelWidth / 4 * 3 - 20, hinweisHeight);
        add(hinweisPanel);

        super.showPanel();
    }

    /**
     * "Save" button pressed, so proceed
     * according to the current popup code
     */
    public void speichernButtonAktionPerformed() {
        int ret;

        // Every branch starts hidden here, so that a branch that opens this popup again (1002 or
        // 1004 with errors) leaves it shown.
        setVisible(false);
        if (hinweisCode == 1002) {
            // The PanelList built by getInnerPanel is expected as the first component of
            // textScrollPane.
            PanelList list = (PanelList)textScrollPane.getComponent(0);
            Vector rabattCardVector = new Vector();

            for(int i=0; i<list.liste.length; i++){
                ListItem item = (ListItem)list.liste[i];

                // One RabattCard per seat item, sent even when its card number field is empty.
                if ((item != null) && (item.typ == ListItem.RABATTKARDPLATZITEM)) {
                    VeranstData veranstData = (VeranstData)( (Object[])item.value)[0];
                    AppletBuchErg abe = (AppletBuchErg)( (Object[])item.value)[1];
                    RabattCard rabatt = new RabattCard();
                    rabatt.platzNr = abe.buchErg.platz.schluessel;
                    rabatt.veranstNr = veranstData.veranstaltung.schluessel;
                    // The card number is read from the item's second child component, a TextField.
                    rabatt.rabattCardNr = ((TextField)item.getComponent(1)).getText();
                    rabattCardVector.addElement(rabatt);

                }
            }

            ret = manager.speicherRabattCards(rabattCardVector);
            setVisible(false);
            // Any result other than 1 is passed to manager.showPanel as a code.
            if (ret != 1)  manager.showPanel(ret);
        } else if (hinweisCode == 1003) {
            // -1 shows code -370, 1 (all fields blank) does nothing and 2 sends request 80 with
            // the new password in params.
            ret = checkChangePasswort();
            if (ret < 1) {
                manager.showPanel(-370);
            } else {
                if (ret == 2) {
                    params.passwortNeu = passwortNeuTextField.getText().trim();
                    Reply reply = ExpressAppletRequestManager.getReply(80, params);
                    if (reply.ret < 1) {
                        LightAppletParams.print("Passwort nicht ge"+'\u00e4'+"ndert: "+reply.ret+", "+reply.text);
                        // userwarnung kommt vom Server
                        if (reply.ret == -341) {
                            manager.showPanel(reply.ret);
                        }
                        manager.showPanel(-371);
                    } else {
                        manager.showPanel(-383);
                        // The stored password is replaced only after a successful reply.
                        params.passwort = params.passwortNeu;
                    }
                }
            }
        } else if (hinweisCode == 1005) {
            // Taken untrimmed; an empty number only closes the popup.
            params.gutscheinNummer = gutscheinEingabeTextField.getText();
            setVisible(false);
            params.currentPanel.weiterButton.setEnabled(true);
            if (!(params.gutscheinNummer.equals(""))) {
                manager.gutscheinEinloesen();
            }
        } else if (hinweisCode == 1004) {
            boolean error = false;

            // Reaches the list through this popup's first child, whose last child is a ScrollPane
            // holding the PanelList as its first component.
            PanelList list = (PanelList)((ScrollPane) ((Panel)getComponent(0)).getComponent(((Panel)getComponent(0)).getComponents().length-1)).getComponent(0);
            AppletBuchErg abe;
            BesucherDaten besucherDaten;
            for(int i=0; i<list.liste.length; i++) {
                ListItem item = (ListItem)list.liste[i];
                if ((item != null) && (item.typ == ListItem.BESUCHERDATENNACHNAMEITEM)){
                    abe = (AppletBuchErg)item.value;
                    besucherDaten = ((AppletBuchErg)item.value).getBesucherDaten();
                    // A missing BesucherDaten is created so error text and code can be stored on
                    // the booking.
                    if (besucherDaten == null) {
                        besucherDaten = new BesucherDaten(0, 0, 0,"");
                        ((AppletBuchErg)item.value).setBesucherDaten(besucherDaten);
                    }
                    // Children 1, 3 and 5 of the item are the first name, last name and birth date
                    // fields; a changed value resets the error code to 0, which re-enables the
                    // required-field checks below.
                    if (abe.getVorname().compareTo(((TextField)item.getComponent(1)).getText().trim()) != 0) {
                        abe.setVorname(((TextField)item.getComponent(1)).getText().trim());
                        abe.getBesucherDaten().setErrorcode(0);
                    }
                    if (abe.getNachname().compareTo(((TextField)item.getComponent(3)).getText().trim()) != 0) {
                        abe.setNachname(((TextField)item.getComponent(3)).getText().trim());
                        abe.getBesucherDaten().setErrorcode(0);
                    }
                    if (abe.getGeburtsdatum().compareTo(((TextField)item.getComponent(5)).getText().trim()) != 0) {
                        abe.setGeburtsdatum(((TextField)item.getComponent(5)).getText().trim());
                        abe.getBesucherDaten().setErrorcode(0);
                    }
                    String errorText = "";
                    // Tickets that must be personalised need all three values; the checks run
                    // date, last name, first name, so when several are missing the first-name
                    // message is the one kept.
                    if ((abe.buchErg.personalisieren.compareTo("J") == 0) && (abe.getBesucherDaten().getErrorcode() <= 0)) {
                        if (abe.getGeburtsdatum().length() == 0) {
                            errorText = ResourceStrings.getResource("datumImFormat");
                            error = true;
                        }
                        if (abe.getNachname().length() == 0) {
                            errorText = ResourceStrings.getResource("nachnameAngeben");
                            error = true;
                        }
                        if (abe.getVorname().length() == 0) {
                            errorText = ResourceStrings.getResource("vornameAngeben");
                            error = true;
                        }
                        besucherDaten.setErrorText(errorText);
                    }
                    // Any filled field triggers full validation, even on tickets that need no
                    // personalisation; e.g. only a first name gives an empty date, which
                    // checkGeburtsDatum rejects, and then the last-name message overwrites its
                    // error text.
                    if ((abe.getGeburtsdatum().length() > 0) ||
                        (abe.getNachname().length() > 0) ||
                        (abe.getVorname().length() > 0)) {
                        if (checkGeburtsDatum(abe).length() > 0) {
                           error = true;
                        }
                        if (abe.getNachname().length() == 0) {
                            besucherDaten.setErrorText(ResourceStrings.getResource("nachnameAngeben"));
                            error = true;
                        }
                        if (abe.getVorname().length() == 0) {
                            besucherDaten.setErrorText(ResourceStrings.getResource("vornameAngeben"));
                            error = true;
                        }
                    }
                }
            }

            // On errors the popup is reopened with 1004, where getMaxItem turns the stored error
            // texts into result lines; otherwise the manager personalises the tickets.
            if (error) {
                setVisible(false);
                manager.showPanel(1004);
            } else {
                manager.personalisiereTickets();
            }
        }
    }



    /**
     * Routes checkbox selection events of the voucher list to gutscheine_ItemStateChanged.
     */
    class GutscheineItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			gutscheine_ItemStateChanged( event );
		}
    }

    /**
     * Static, so the voucher list is shared by all instances, while kundennr belongs to each
     * instance and starts at 0.
     */
    protected static KundenGutschein[] kundenGutscheine;
    /**
     * Selects content and save behaviour; set only through setCode.
     */
    private int hinweisCode;
    /**
     * Customer number the cached voucher list was fetched for.
     */
    private int kundennr=0;
    TextField gutscheinEingabeTextField;
    CheckboxGroup gutscheingroup = null;

    /**
     * Created anew by getInnerPanel for code 1003 and read by checkChangePasswort and the save
     * handler.
     */
    TextField passwortAltTextField;
    TextField passwortNeuTextField;
    TextField passwortWiederholungTextField;

    AppletProcessManager manager;
    AppletParams params;
}
