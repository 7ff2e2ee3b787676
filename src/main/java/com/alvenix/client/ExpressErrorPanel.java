/*
 * Shows Express-specific error and notice texts on top of LightErrorPanel, and adds a yes/no
 * button pair used only for code -506. setCode first passes the code to the base class and then
 * decides whether the OK button or the yes and no buttons are visible. setText appends a bold
 * heading and body text to the given vector for each code it knows, and leaves every other code to
 * the base class. Both extra buttons hide the panel before acting: yes calls weiter and no calls
 * zurueck, and each of these branches on errorCode so that -506 gets its own navigation.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ExpressErrorPanel extends LightErrorPanel {
    /**
     * The yes and no buttons are added in the constructor without bounds; setCode gives them a
     * position and makes them visible only for code -506.
     */
    Button jaButton = new Button();
    Button neinButton = new Button();
    /**
     * Copied from manager.params once in the constructor, and read by setCode, setText, weiter and
     * zurueck.
     */
    ExpressParams params;

    public ExpressErrorPanel(ExpressProcessManager manager) {
        super(manager);
        params = manager.params;

        jaButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding comes first, so the panel is already gone when weiter opens the start
                // panel or exits.
                setVisible(false);
                weiter();
            }
        });
        jaButton.setBackground(Color.lightGray);
        add(jaButton);
        neinButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same pattern as the yes button, but it leads to zurueck.
                setVisible(false);
                zurueck();
            }
        });
        neinButton.setBackground(Color.lightGray);
        add(neinButton);
    }

    public void setCode(int code) {
        // The base class handles the code first; only after that is the button set chosen, so
        // every code change must go through this method to keep the visible buttons in step with
        // the code.
        super.setCode(code);

        // Code -506 is a yes/no question in place of OK. Two 150 wide buttons are spaced evenly
        // in the popup, which is half the panel: with a popup width of 600, the gap is 100, so the
        // buttons start at x 100 and 350, 45 pixels above the bottom edge.
        if (code == -506) {
            jaButton.setVisible(true);
            jaButton.setLabel(ResourceStrings.getResource("ja"));
            jaButton.setBounds(((params.panelWidth / 2 - 300) / 3), (params.panelHeight / 2 -
                GA.BUTTON_HEIGHT - GA.RAND_UNTER_BUTTON), GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
            neinButton.setLabel(ResourceStrings.getResource("nein"));
            neinButton.setBounds(((params.panelWidth / 2 - 300) / 3) * 2 + 150, (
                params.panelHeight / 2 - GA.BUTTON_HEIGHT - GA.RAND_UNTER_BUTTON), 
                GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
            neinButton.setVisible(true);
            okButton.setVisible(false);
        } else {
            // Any code other than -506 shows only OK, so yes and no buttons left visible by an
            // earlier -506 are hidden again.
            okButton.setVisible(true);
            jaButton.setVisible(false);
            neinButton.setVisible(false);
        }
    }

    public void setText(Vector texte) {
        // Each listed case first adds one heading line, made from a resource text plus " !" with
        // offset 0 and MESSAGE_BOLD, then passes the body text through setZeilenumbrueche into the
        // same vector, so the heading always precedes the body. Codes -222, -223, -224, -246 and
        // -247 share the auftragAbschlussFehler heading and differ only in their body text.
        switch (errorCode) {
        case -9:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "lastschriftHinweisText"));

            break;

        case -29:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "abschlussHinweis") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "abschlussHinweisText"));

            break;

        case -230:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltKKDaten") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltKKDatenText"));

            break;

        case -222:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "bankverbindungFehltInDB"));

            break;

        case -223:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "bankverbindungUnvollstaendig"));

            break;

        case -224:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "bankverbindungAbweichendVonDB"));

            break;

        case -246:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "bankverbindungUngueltig"));

            break;

        case -247:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "auftragAbschlussFehlerText"));

            break;

        case -251:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltKontoNr") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltKontoNrText"));

            break;

        case -252:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltBlz") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource("ungueltBlzText"));
            break;

        case -253:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltKreditKartenNr") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltKreditKartenNrText"));

            break;

        case -254:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltKreditKartenNrZusatz") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltKreditKartenNrZusatzText"));

            break;

        case -255:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltBankdaten") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltBankdatenText"));

            break;

        case -256:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "walletFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "walletFehlerText"));

            break;

        case -319:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "kundeNichtErfasstText") + ".");

            break;

        case -406:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "keineVeranstGefunden") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "keineVeranstGefundenText"));

            break;

        case -404:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "ungueltVeranstNr") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltVeranstNrText"));

            break;

        case -408:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "keinePlaetzeInBlockFrei") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "keinePlaetzeInBlockFreiText"));

            break;

        case -503:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "keinePlaetzeAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "keineTextPlaetzeAusgewaehltText"));

            break;

        case -505:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            // The requested seat count sits between two resource texts: with anzahlPlaetze 4 the
            // body is text1, " 4 ", text2.
            setZeilenumbrueche(texte,
                ResourceStrings.getResource("keinePlaetzeNebGefunden1Text") +
                " " + params.anzahlPlaetze + " " +
                ResourceStrings.getResource("keinePlaetzeNebGefunden2Text"));

            break;

        case -506:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            // The body has two parts. The first reports the booking type at the previous position
            // as not found, and the second asks about the type at the current buchungsTypPos. With
            // types 1 and 2 at positions 0 and 1 and buchungsTypPos 1, it reports no adjacent
            // seats and asks whether seats in a group should be booked. A type outside 1 to 3 adds
            // nothing for its part, and these texts are fixed German strings, not resources.
            switch (params.getBuchungsTyp(params.buchungsTypPos - 1)) {
            case 1:
                setZeilenumbrueche(texte,
                    "Es konnten keine Plaetze nebeneinander gefunden werden.");

                break;

            case 2:
                setZeilenumbrueche(texte,
                    "Es konnten keine Plaetze in einer Gruppe / r\u00e4umlicher N\u00e4he gefunden werden.");

                break;

            case 3:
                setZeilenumbrueche(texte,
                    "Es konnten keine verteilten Plaetze gefunden werden.");

                break;
            }

            switch (params.getBuchungsTyp(params.buchungsTypPos)) {
            case 1:
                setZeilenumbrueche(texte,
                    "Sollen Plaetze nebeneinander gebucht werden?");

                break;

            case 2:
                setZeilenumbrueche(texte,
                    "Sollen Plaetze in einer Gruppe / r\u00e4umlicher N\u00e4he gebucht werden?");

                break;

            case 3:
                setZeilenumbrueche(texte,
                    "Sollen verteilte Plaetze gebucht werden?");

                break;
            }

            break;

        case -601:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "erstSuchenText"));

            break;

        case -602:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "datenScHutzHinweisFehlerText"));

            break;

        case -603:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "nichtAlleFelderGefuelltText"));

            break;

        case -604:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "ungueltKundenNrText"));

            break;

        case -605:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "nachnameFehltText"));

            break;

        case -606:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));

            // Reads params.auftrag.kunde, so both must be set before this code is shown.
            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "kundenNrNeuText1") + " " + params.auftrag.kunde.
                    kundennummer + " " + ResourceStrings.getResource(
                    "kundenNrNeuText2"));

            break;

        case -607:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "kundenDatenNichtGefundenText"));

            break;

        case -675:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "keineZustellartAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "keineZustellartAusgewaehltText"));

            break;

        case -801:
            // Besides building its text, this code hides the no button.
            neinButton.setVisible(false);
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "buchungssystemAusgelastet") + " !",
                    0,
                    TextDetails.MESSAGE_BOLD));

            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "buchungssystemAusgelastetText"));

            break;

        case -220:
            texte.addElement(new TextDetails(ResourceStrings.getResource(
                    "zuvielePlaetzeAusgewaehlt") + " !",
                    0,
                    TextDetails.MESSAGE_BOLD));

            // Needs aktVeranstData.veranstaltung to be set. With maxBuchbarePlaetze 10, the number
            // 10 appears between the two resource texts, followed by a period.
            setZeilenumbrueche(texte, ResourceStrings.getResource(
                    "zuvieleSitzPlanPlaetzeAusgewaehlt1Text") + " " +
                    params.aktVeranstData.veranstaltung.
                    maxBuchbarePlaetze + " " + ResourceStrings.getResource(
                    "zuvieleSitzPlanPlaetzeAusgewaehlt2Text") + ".");
            break;

        default:
            // Every code without a case above, for example -608 or -341 sent by BereitsKundePanel,
            // gets the base class text.
            super.setText(texte);
        }
    }

    /**
     * Run by the yes button. For -506 it returns to the manager's start panel type; every other
     * code ends through params.exit().
     */
    public void weiter() {
        if (errorCode == -506) {
            manager.showPanel(manager.getStartPanelTyp());
        } else {
            params.exit();
        }
    }

    /**
     * Run by the no button. For -506 it first resets buchungsTypPos to 0, so the next booking
     * starts again from the first type position. Then, for every code, it shows the next panel and
     * enables this panel again.
     */
    public void zurueck() {
        if (errorCode == -506) {
            params.buchungsTypPos = 0;
        }

        manager.showNextPanel();
        this.setEnabled(true);
    }
}
