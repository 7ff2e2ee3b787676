/*
 * Shows error and notice messages for the applet's booking flow, adding yes and no buttons to the
 * OK button that the parent panel provides. setCode stores the error code through the parent class
 * and decides which buttons appear: yes and no for codes -506 and -280, OK for every other code.
 * setText reads that stored code to add a bold heading and wrapped body text to the caller's
 * vector, and passes any code it does not know to the parent. The button handlers use the same
 * code to choose the next panel through the shared AppletProcessManager, or to reset the
 * booking-type position held in the shared AppletParams, and then hide this panel.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Every decision in this subclass turns on the inherited errorCode, so setCode must run before
 * setText, showPanel or any button handler, or they act on the previous code.
 */
public class ErrorPanel extends LightErrorPanel
{
    /**
     * Optional extra panel inside this container. showPanel removes it if it is set and then
     * clears the field, so each showing starts without it.
     */
    Panel hinweisPanel;
    /**
     * Yes button. It is added in the constructor but only gets its bounds and label in setCode, so
     * it has no usable position before the first setCode call.
     */
    Button jaButton = new Button();
    /**
     * Shared parameter object taken from the manager. It supplies the panel size for layout and
     * the values put into messages, and the handlers write buchungsTypPos and the current panel's
     * forward button through it.
     */
    AppletParams params;
    /**
     * Used to switch to another panel when the user confirms a question or closes notice -725.
     */
    AppletProcessManager manager;
    /**
     * No button. Its label is set in setCode, like the yes button's.
     */
    Button neinButton = new Button();

    /**
     * Builds the panel hidden and attaches both button listeners once. Visibility, labels and
     * final positions are decided later in setCode for each code.
     */
    public ErrorPanel(AppletProcessManager manager)
    {
        // The parent constructor runs first with the same manager. The okButton used later in this
        // class must come from it, since this class never creates one.
        super(manager);
        params = manager.params;
        this.manager = manager;
        // The panel stays invisible until the caller sets a code and shows it.
        setVisible(false);

        // The anonymous listener only forwards to the public method, so the same action can also
        // be started without a click.
        jaButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jaButtonAktionPerformed();
            }
        });
        // Light gray background to match the no button.
        jaButton.setBackground(Color.lightGray);
        add(jaButton);

        // Starting position, which setCode sets again later. Worked example with panelWidth 800
        // and panelHeight 600: x = ((400 - 300) / 3) = 33 in integer division, y = 300 - 35 = 265.
        neinButton.setBounds(((params.panelWidth / 2) - 300)/3, (params.panelHeight / 2) - 35, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
        // Forwards the click to neinButtonAktionPerformed, in the same way as the yes button.
        neinButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                neinButtonAktionPerformed();
            }
        });
        neinButton.setBackground(Color.lightGray);
        add(neinButton);
    }


    /**
     * Answers "yes" to the two question codes. For -506 it goes to the panel type the manager
     * reports as next, for -280 it goes to panel type 1004, and for any other code it only hides
     * this panel.
     */
    public void jaButtonAktionPerformed()
    {
        if(errorCode == -506)
        {
            manager.showPanel(manager.getTextVeranstDataPanelNextPanelTyp());
        }
        else
        if (errorCode == -280)
        {
            manager.showPanel(1004);
        }

        // Runs after the panel switch on every path, so this overlay is also hidden when no
        // navigation happened.
        setVisible(false);
    }

    /**
     * Answers "no". For -506 it puts the booking-type position back to index 0. For every code it
     * hides this panel and turns the forward button of the current panel back on.
     */
    public void neinButtonAktionPerformed()
    {
        if (errorCode == -506)
        {
            // Resetting to 0 means the next setText for -506 will read booking types from the
            // start of the list.
            params.buchungsTypPos = 0;
        }
        setVisible(false);
        // params.currentPanel must be set when this runs, or the call throws a
        // NullPointerException.
        params.currentPanel.weiterButton.setEnabled(true);
    }

    /**
     * OK handler. For -725 it moves on to the panel chosen by manager.checkAbschluss() and skips
     * the parent's OK handling completely. For every other code the parent handler runs, after the
     * -506 reset where it applies.
     */
    public void okButtonAktionPerformed()
    {
        if (errorCode == -725)
        {
            // The parent's okButtonAktionPerformed is not called on this path, so whatever it
            // normally does after OK does not happen for -725.
            manager.showPanel(manager.checkAbschluss());
        }
        else
        {
            if (errorCode == -506)
            {
                // Same reset as the no handler, so closing a -506 message with OK leaves the same
                // state as answering "no". OK is normally hidden for -506, so this only matters if
                // the method is called directly.
                params.buchungsTypPos = 0;
            }

          // Every code except -725 ends in the parent's handling.
          super.okButtonAktionPerformed();
        }
    }

    /**
     * Sets the code, lays out the yes and no buttons again, and shows either the yes/no pair or
     * the OK button, never both.
     */
    public void setCode(int errorCode)
    {
        // Must come first, because the inherited errorCode that setText and the handlers read is
        // set through this call.
        super.setCode(errorCode); //Weiterleitung an Superklasse

        // Worked example with panelWidth 800 and panelHeight 600: ((400 - 300) / 3) * 2 + 150 = 33
        // * 2 + 150 = 216, and y = 265. The no button sits at x = 33 on the same row. Both
        // positions are recalculated on every call, so a change to the panel size in params takes
        // effect here.
        jaButton.setBounds(((params.panelWidth / 2) - 300)/3 * 2 + 150, (params.panelHeight / 2) - 35, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
        neinButton.setBounds(((params.panelWidth / 2) - 300)/3, (params.panelHeight / 2) - 35, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);

        // Only these two codes ask a question. Every other code gets the single OK button.
        if ( (errorCode == -506) || (errorCode == -280))
        {
          // The labels are looked up again on each call, using the keys "ja" and "nein" through
          // ResourceStrings.
          jaButton.setLabel(ResourceStrings.getResource("ja"));
          jaButton.setVisible(true);

          neinButton.setLabel(ResourceStrings.getResource("nein"));
          neinButton.setVisible(true);

          okButton.setVisible(false);
        }
        else
        {
          // For all other codes both question buttons are hidden, so buttons left over from an
          // earlier -506 or -280 do not stay on screen.
          okButton.setVisible(true);
          neinButton.setVisible(false);
          jaButton.setVisible(false);
        }
    }

    /**
     * Appends the message for the current errorCode to textVector and never clears it, so the
     * caller must pass an empty vector to get only this message. Most cases add a bold heading
     * ending in " !" and then pass the body to setZeilenumbrueche, which adds it to the vector.
     * Codes not listed go to the parent's setText.
     */
    public void setText(Vector textVector)
    {
        // Used only by case -402, which builds its body from several pieces.
        String text = "";

        switch(errorCode)
        {
           // ----------------- Vorkauf - Fehler ------------------------------------------------

           case -902:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("keineVorkaufsPlaetzeAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("keineVorkaufsPlaetzeAusgewaehltText"));
             break;

           case -901:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("keineVorkaufsPlaetzeGefunden") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("keineVorkaufsPlaetzeGefundenText"));
             break;

           // ----------------- Bearbeitungsstatus-Fehler

           case -801:
             // Hides the no button once more while the text is being built. setCode has already
             // shown only OK for this code.
             neinButton.setVisible(false);

             textVector.addElement(new TextDetails(ResourceStrings.getResource("buchungssystemAusgelastet") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("buchungssystemAusgelastetText"));
             break;

           // ----------------- Karten Fehler bzw. Hinweise ----------------------------------------------

           case -725:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragBezahlt") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("auftragMitGutscheinVollstaendigBezahlt"));
             break;

           case -701:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("platzNichtGeloescht") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("platzNichtGeloeschtText"));
             break;

           // ----------------- Zustella / Gutschrifen Fehler ----------------------------------------------

           case -675:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("keineZustellartAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("keineZustellartAusgewaehltText"));
             break;

           case -651:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehlendeAntwort") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("fehlendeAntwortText"));
             break;

           case -626:
             // Uses the generic "hinweis" heading, so this message reads as a notice rather than
             // an error.
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("rabattCardSetzenOK"));
             break;

           case -625:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("nichtBearbeitet") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("erneutVersuchen"));
             break;

          case -608:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltEMailText"));
             break;

           // ----------------- Kundendaten Fehler / Hinweise ----------------------------------------------

           case -607:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("kundenDatenNichtGefundenText"));
             break;

           case -606:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             // Puts the customer number between two text pieces. params.auftrag.kunde must not be
             // null here.
             setZeilenumbrueche(textVector, ResourceStrings.getResource("kundenNrNeuText1") + " " +
                          params.auftrag.kunde.kundennummer + " " + ResourceStrings.getResource("kundenNrNeuText2"));
             break;

           case -604:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltKundenNrText"));
             break;

           case -605:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("nachnameFehltText"));
             break;

           case -603:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("nichtAlleFelderGefuelltText"));
             break;

               case -602:
                 // Uses the same "eingabeFehler" heading as the other input errors in this group.
                 // Only the body text differs.
                 textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
                 setZeilenumbrueche(textVector, ResourceStrings.getResource("datenScHutzHinweisFehlerText"));
                 break;

           case -601:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("erstSuchenText"));
             break;

           case -251:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltKontoNr") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltKontoNrText"));
             break;

           case -252:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltBlz") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltBlzText"));
             break;

           case -253:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltKreditKartenNr") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltKreditKartenNrText"));
             break;

           case -254:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltKreditKartenNrZusatz") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltKreditKartenNrZusatzText"));
             break;

           case -255:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltBankdaten") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltBankdatenText"));
             break;

           case -256:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("walletFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("walletFehlerText"));
             break;

           case -223:
             // Codes -222, -223, -224, -246 and -247 all share the "auftragAbschlussFehler"
             // heading, and only the body key differs.
             textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("bankverbindungUnvollstaendig"));
             break;

           case -222:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("bankverbindungFehltInDB"));
             break;

           case -246:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("bankverbindungUngueltig"));
             break;

           case -224:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("bankverbindungAbweichendVonDB"));
             break;

           case -230:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltKKDaten") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltKKDatenText"));
             break;

           case -247:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("auftragAbschlussFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("auftragAbschlussFehlerText"));
             break;

           // ----------------- DoPay Fehler / Hinweise ----------------------------------------------

           case -321:
           // -321, -320 and -319 fall through to one shared message.
           case -320:
           case -319:

              textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

              // If a hotline address is set, the sentence ends with a colon and the address
              // follows as its own non-bold entry. Otherwise the sentence ends with a period.
              // params.hotlineAdresse must not be null.
              if (params.hotlineAdresse.length() > 0)
              {
                   setZeilenumbrueche(textVector, ResourceStrings.getResource("kundeNichtErfasstText") + ": ");
                   textVector.addElement(new TextDetails(params.hotlineAdresse, 0));
              }
              else
              {
                   setZeilenumbrueche(textVector, ResourceStrings.getResource("kundeNichtErfasstText") + ".");
              }

              break;

           case -304:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("kundeGesperrt") + " !", 0, TextDetails.MESSAGE_BOLD));
             // Adds the hotline address after a space whether or not it is empty.
             setZeilenumbrueche(textVector, ResourceStrings.getResource("kundeGesperrtText") + " " + params.hotlineAdresse);
             break;

           case -336:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("kundeNichtBekanntFehlerText"));
             break;

           case -338:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("emailNichtEindeutigText"));
             break;

           case -337:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortNichtkorrektFehlerText"));
             break;

           case -339:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("nochKeineErstanmeldung"));
             break;

           case -340:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortGesperrt"));
             break;

           case -341:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortZuKurz"));
             break;

           case -370:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortUeberpruefen"));
             break;

           case -371:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortNichtGeaendert"));
             break;

           case -372:
             // Codes -372, -381, -382 and -383 report success, so they use the "hinweis" heading
             // instead of "fehler".
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortNeuErzeugt"));
             break;

           case -381:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("updateKundendatenPasswortErfolgreich"));
             break;

           case -382:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("updateKundendatenErfolgreich"));
             break;

           case -383:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("updatePasswortErfolgreich"));
             break;

           case -390:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("kundeGesperrtKeineMail"));
             break;

           case -343:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("gutscheinUeberzahlt") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheinUeberzahltText"));
             break;

           case -344:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("gutscheinUngueltig") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheinUngueltigText"));
             break;

           case -345:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fremdGutschein") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("fremdGutscheinText"));
             break;

           case -346:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("gutscheinpreisstrukturFalsch") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheinpreisstrukturFalschText"));
             break;

           case -347:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("gutscheineinloesungFehlgeschlagen") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheineinloesungFehlgeschlagenText"));
             break;

           case -348:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("gutscheinnichtzugelassen") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheinnichtzugelassenText"));
             break;

           case -349:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("gutscheinnichtGefunden") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("gutscheinnichtGefundenText"));
             break;

           case -395:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("updateKundendatenFehlgeschlagen"));
             break;

           case -391:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("passwortmailNichtVersendet"));
             break;

           // ----------------- webSuche Fehler / Hinweise ----------------------------------------------

           case -403:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("eingabeFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltDatumsbereichText"));
             break;

           case -404:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ungueltVeranstNr") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ungueltVeranstNrText"));
             break;

           case -406:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("keineVeranstGefunden") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("keineVeranstGefundenText"));
             break;

           case -409:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("veranstaltungSuchen") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("veranstaltungSuchenText"));
             break;

           case -401:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             // Adds two separate body passages: the "choose a criterion" line ending in a colon,
             // and then the art-genre hint.
             setZeilenumbrueche(textVector, ResourceStrings.getResource("suchKritAuswaehlen") + ":");
             setZeilenumbrueche(textVector, ResourceStrings.getResource("suchKritKunstgattungText"));
             break;

           case -402:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("suchKritAuswaehlen") + ":");

             // Case -402 builds its second passage in the local variable, adding a date hint
             // depending on params.suchKritEinschraenkung.
             text = ResourceStrings.getResource("suchKritKunstgattungText");

             // When the flag is true, the date hint comes after the word from "oder", and its
             // first character is lowercased so it reads mid-sentence. For example, with
             // suchKritZeitraum 14 the text ends in "<genre text> <oder> <date text1 lowercased>
             // 14 <date text2>".
             if (params.suchKritEinschraenkung)
             {
              text += " " + ResourceStrings.getResource("oder");
              text += " " + Character.toLowerCase(ResourceStrings.getResource("suchKritDatumHinweisText1").charAt(0)) +
                            ResourceStrings.getResource("suchKritDatumHinweisText1").substring(1);
              text += " " + params.suchKritZeitraum + " " + ResourceStrings.getResource("suchKritDatumHinweisText2");
             }
             else
             {
              // When the flag is false, the date hint is added with no separating space and keeps
              // its original capital letter.
              text += ResourceStrings.getResource("suchKritDatumHinweisText1") + " " + params.suchKritZeitraum +
                          " " + ResourceStrings.getResource("suchKritDatumHinweisText2");
             }

             setZeilenumbrueche(textVector, text);

             break;

           case -19:
             // Five body passages with a ZEILENUMBRUCH entry between each pair, so each passage
             // starts on its own line.
             textVector.addElement(new TextDetails(ResourceStrings.getResource("ticketDirectHinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("ticketDirectHinweisText1"));

             textVector.addElement(TextPanel.ZEILENUMBRUCH);

             setZeilenumbrueche(textVector, ResourceStrings.getResource("ticketDirectHinweisText2"));

             textVector.addElement(TextPanel.ZEILENUMBRUCH);

             setZeilenumbrueche(textVector, ResourceStrings.getResource("ticketDirectHinweisText3"));

             textVector.addElement(TextPanel.ZEILENUMBRUCH);

             setZeilenumbrueche(textVector, ResourceStrings.getResource("ticketDirectHinweisText4"));

             textVector.addElement(TextPanel.ZEILENUMBRUCH);

             setZeilenumbrueche(textVector, ResourceStrings.getResource("ticketDirectHinweisText5"));

             break;

           case -8:
               // The SSL notice keeps its own heading key instead of the generic "hinweis".
               textVector.addElement(new TextDetails(ResourceStrings.getResource("sslHinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
               setZeilenumbrueche(textVector, ResourceStrings.getResource("sslHinweisText"));
               break;

           case -9:
               textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
               // Three body passages separated by ZEILENUMBRUCH entries, in the same way as -19
               // but shorter.
               setZeilenumbrueche(textVector, ResourceStrings.getResource("lastschriftHinweisText"));
               textVector.addElement(TextPanel.ZEILENUMBRUCH);
               setZeilenumbrueche(textVector, ResourceStrings.getResource("lastschriftHinweisText2"));
               textVector.addElement(TextPanel.ZEILENUMBRUCH);
               setZeilenumbrueche(textVector, ResourceStrings.getResource("lastschriftHinweisText3"));

               break;


             case -282:
               textVector.addElement(new TextDetails(ResourceStrings.getResource("hinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
               setZeilenumbrueche(textVector, ResourceStrings.getResource("personalisierungOK"));
               break;

             case -280:
               // Unlike the other cases, this heading has no " !" suffix. It is the -280 question
               // that setCode gives yes and no buttons.
               textVector.addElement(new TextDetails(ResourceStrings.getResource("ticketspersonalisieren"), 0, TextDetails.MESSAGE_BOLD));
               setZeilenumbrueche(textVector, ResourceStrings.getResource("personalisierenText"));
               break;

             case -150:
               // Body text only, with no heading entry.
               setZeilenumbrueche(textVector, ResourceStrings.getResource("personalisierungFehlt"));
               break;

           // ----------------- Platzangaben Fehler / Hinweise ----------------------------------------------

           case -503:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("keinePlaetzeAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));
             setZeilenumbrueche(textVector, ResourceStrings.getResource("keineTextPlaetzeAusgewaehltText"));
             break;

           case -505:
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

             // Puts the requested number of seats from params.anzahlPlaetze into the sentence.
             setZeilenumbrueche( textVector, ResourceStrings.getResource("keinePlaetzeNebGefunden1Text") + " " +
                                          params.anzahlPlaetze + " " + ResourceStrings.getResource("keinePlaetzeNebGefunden2Text"));
             break;

           case -506:

             // The -506 body is built from two lookups in the booking-type list: the type just
             // tried, at buchungsTypPos - 1, and the type offered next, at buchungsTypPos. Types
             // other than 1 to 3 add no text in either lookup. For example, with buchungsTypPos 2,
             // a type 1 at index 1 and a type 3 at index 2 give "Text1 <count> Text2" followed by
             // the non-contiguous-seats offer.
             textVector.addElement(new TextDetails(ResourceStrings.getResource("fehler") + " !", 0, TextDetails.MESSAGE_BOLD));

             // Buchungstyp, mit dem nichts gefunden wurde
             switch (params.getBuchungsTyp(params.buchungsTypPos -1))
             {
               // The three cases share Text1 and the seat count, and differ only in the closing
               // text: Text2, Text3 or Text4 for types 1, 2 and 3.
               case 1:

                 setZeilenumbrueche( textVector, ResourceStrings.getResource("keinePlaetzeGefundenText1") + " " +
                           params.anzahlPlaetze + " " + ResourceStrings.getResource("keinePlaetzeGefundenText2"));
                 break;

               case 2:

                 setZeilenumbrueche( textVector, ResourceStrings.getResource("keinePlaetzeGefundenText1") + " " +
                              params.anzahlPlaetze + " " + ResourceStrings.getResource("keinePlaetzeGefundenText3"));
                 break;

               case 3:

                 setZeilenumbrueche( textVector, ResourceStrings.getResource("keinePlaetzeGefundenText1") + " " +
                              params.anzahlPlaetze + " " + ResourceStrings.getResource("keinePlaetzeGefundenText4"));
                 break;
             }

             // Buchungstyp, der als naechstes angeboten wird
             switch (params.getBuchungsTyp(params.buchungsTypPos))
             {
               // The offer printed here belongs to the type at the current position. That is the
               // type the yes answer moves on to, and the no answer resets the position to 0.
               case 1:
                 setZeilenumbrueche(textVector, ResourceStrings.getResource("plaetzeNebeneinander"));
                 break;

               case 2:
                 setZeilenumbrueche(textVector, ResourceStrings.getResource("plaetzeInGruppe"));
                 break;

               case 3:
                 setZeilenumbrueche(textVector, ResourceStrings.getResource("plaetzeUnzusammenhaengend"));
                 break;
             }

             break;

           // ----------------- sonstige Fehler / Hinweise -------------------------------------------------

           default : super.setText(textVector);

       } // switch
    }

    /**
     * Removes the extra panel if one is attached, and then lets the parent show this panel.
     */
    public void showPanel()
    {
    if (hinweisPanel != null)
    {
      remove(hinweisPanel);

    }

    // Set to null after removal, so a later call does not try to remove the same panel again.
    hinweisPanel = null;
    // Parent showing runs last, after the extra panel has been detached.
    super.showPanel();
    }



}
