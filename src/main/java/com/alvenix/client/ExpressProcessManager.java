/*
 * Runs the single-event booking flow as a series of panels. getStartPanelTyp loads the event from
 * the server into params and must run first, because the later steps read aktVeranstData and
 * abschluss from there. getNextPanelTyp then dispatches on the current panel type: the quantity
 * panel totals the price, and the customer/delivery/payment panel requests the booking and maps
 * the reply code to a panel type or a negative status. All steps share the mutable params object,
 * and getPanel creates each panel lazily and caches it in a field.
 */
package com.alvenix.client;

import com.alvenix.Abschluss;
import com.alvenix.BlockBezeichner;
import com.alvenix.BuchErg;
import com.alvenix.ExpressData;
import com.alvenix.Reply;
import com.alvenix.Zahlart;
import com.alvenix.util.Helfer;
import com.alvenix.util.ResourceStrings;

/**
 * Manager fuer alle Prozesse der Applet-Komponenten
 */
public class ExpressProcessManager extends ProcessManager {

  /**
   * Created by getPanel on the first request for ABSCHLUSS and reused afterwards.
   */
  private AppletPanel
    abschlussPanel;

  protected LightAppletPanel
    dummyPanel = null;
  /**
   * Same object handed to the superclass, kept here with its Express type so its booking fields
   * are reachable without a cast.
   */
  ExpressParams
    params;


  /**
   * The next-panel logic calls this field directly, so getPanel must have created it before those
   * steps are reached.
   */
  protected TextVeranstDataPanel
    textVeranstDataPanel = null;

  /**
   * Its fillData result is either a negative error code or the panel type that selects the payment
   * path.
   */
  protected AppletPanel
    kundenZustellZahlPanel = null;

  public ExpressProcessManager(ExpressParams params) {
    super(params);
    this.params = params;
  }


  /**
   * Both branches send the order mail with the same subject and text. A non-empty confirmationURL
   * makes this method show the completion panel itself and return -29 instead of the ABSCHLUSS
   * type.
   */
  protected int checkAbschluss() {

    if(params.confirmationURL.length() > 0) {
      showPanel( ProcessManager.ABSCHLUSS ); // Abschluss-Panel
      // Runs after showPanel, so it acts on whatever panel is current once the completion panel is
      // shown.
      params.currentPanel.zurueckButton.setVisible(false);
      ExpressAppletRequestManager.sendMail(
        params,
        params.abschluss.auftragSubject,
        params.abschluss.auftragText,
        134 // Auftrag
      );
      return -29;
    } else {
      ExpressAppletRequestManager.sendMail(
        params,
        params.abschluss.auftragSubject,
        params.abschluss.auftragText,
        134 // Auftrag
      );
      return ProcessManager.ABSCHLUSS;
    }
  }


  public PopupPanel getErrorPanel() {
    // Each call builds a new error panel bound to this manager.
    return new ExpressErrorPanel(this);
  }


  public PopupPanel getHinweisPanel() {
    return null;
  }


  /**
   * Books the order from the customer/delivery/payment form and turns the server reply into a
   * panel type or status. Example: if fillData returns EXTERNPAYMENT, mitZahlung becomes 0, and
   * after a successful reply EXTERNPAYMENT is returned in place of checkAbschluss.
   */
  private int getKundenZustellZahlArtenPanelNextPanelTyp() {
    try {
      int
        ret = kundenZustellZahlPanel.fillData();
      // A fillData result below 1 is an error code and is passed on unchanged, before any server
      // request is made.
      if(ret < 1) {
        // Fehler
        return ret;
      }

      // Feststellen, ob eine Zahlung notwendig ist (16 = ohne Zahlung)
      if(ret == ProcessManager.EXTERNPAYMENT )
        params.mitZahlung = 0;
      else
        params.mitZahlung = 1;

      // Buchung anfordern
      Reply reply = ExpressAppletRequestManager.getReply(65, params);


      // -9999 counts as a successful booking, which the log line below describes as confirmed
      // without an online payment reply.
      if(reply.ret > 0 || reply.ret == -9999) {
        // Schlüssel und Auftragsnummer
        BuchErg[] buchErg = (BuchErg[])reply.objects[0];

        // Keyed by the event key, so a later booking for the same event overwrites the stored
        // result.
        params.buchErgHash.put( new Integer(params.aktVeranstData.veranstaltung.schluessel), reply.objects[0]); // Erg. hashen
        // The first booking creates the order; later ones update only its number and code in place
        // and keep its other fields.
        if(params.auftrag == null)
          params.auftrag = new Auftrag(buchErg[0].ergebnis, buchErg[0].auftragscode);
        else {
          params.auftrag.auftragsNr = buchErg[0].ergebnis;
          params.auftrag.auftragscode = buchErg[0].auftragscode;
        }
        // The customer entered in the form is adopted only on this success path.
        params.auftrag.kunde = params.tempKunde; // Übernommen, wenn Buchung ok
        params.abschluss.auftragSubject = ResourceStrings.getResource("auftrag") + " " + params.auftrag.auftragsNr;

        // Only for -9999 an extra notice mail with code 115 is sent; the booking still completes.
        if(reply.ret == -9999) {
          // Hinweis-Mail versenden
          LightAppletParams.print("Auftrag ohne Rückantwort des Onlinepayments bestätigt");
          String subject = "Kartenshop-Web: Keine Online Payment Bestätigung für Auftrag " + params.auftrag.auftragsNr;
          String text = "Der Auftrag " + params.auftrag.auftragsNr + " wurde ohne die Bestätigung des Online Payments abgeschlossen. " +
            "Reply: " + reply.ret + ", " + reply.text;
          ExpressAppletRequestManager.sendMail(params, subject, text, 115);
        }

        // Blockbezeichner
        params.aktVeranstData.blockBez = (BlockBezeichner[])reply.objects[1];

        // Kundennummer
        if(reply.infos!= null) {
          try {
            // A missing or non-numeric value is logged and skipped, so the booking result stands.
            params.auftrag.kunde.kundennummer = Integer.parseInt( (String) reply.infos.get("kundennummer") );
          } catch(Exception e) {
            LightAppletParams.print("Kundennummer konnte nicht ausgelesen werden: "+e.toString());
          }
        }

        // 'Abschluss'-Text erzeugen
        params.setAbschlussText();

        // Abschluss durchführen
        if(ret == ProcessManager.EXTERNPAYMENT)
          return ProcessManager.EXTERNPAYMENT;
        return checkAbschluss();

      } else if(
          reply.ret == -222 ||
          reply.ret == -223 ||
          reply.ret == -224 ||
          reply.ret == -246 ) {
        // These codes go back to the caller unchanged, with no panel change.
        return reply.ret;

      } else if(
          reply.ret == -14 ||
          reply.ret == -230 ||
          reply.ret == -231 ||
          reply.ret == -238 ||
          reply.ret == -239 ) {

        // Datenfehler
        // Prüfen, ob Zahlart in KG vorhanden ist
        Zahlart
          tempZahlart = null;
        // Looks for the chosen payment type by its nr; if several match, the last one wins.
        for(int i = 0; i < params.aktVeranstData.zahlArten.length; i++) {
          if( params.abschluss.zahlArt == params.aktVeranstData.zahlArten[i].nr) {
            tempZahlart = params.aktVeranstData.zahlArten[i];
          }
        }
        if(tempZahlart != null) {
          // Example: typ 'o' with modus "QEM" gives -255; typ 'o' with any modus outside the four,
          // or any other typ, gives -230. A payment type that is not found also gives -255.
          if(tempZahlart.typ != 'o' ||
            (!tempZahlart.modus.equals("CPEM") &&
             !tempZahlart.modus.equals("OGEM") &&
             !tempZahlart.modus.equals("QEM") &&
             !tempZahlart.modus.equals("TCEM")
            )) {

            // Datenfehler
            return -230;
          } else {
            // Datenfehler bei Online-Zahlart
            return -255;
          }

        } else {

          return -255;
        }

      } else if (reply.ret == -505 ||
                 reply.ret == -214 ||
                 reply.ret == -242 ) {
        // When another booking type is available, -506 is returned and the panel state is left
        // untouched.
        if(params.setNextBuchungsTyp()) {
          // Nächsten Buchungstyp
          return -506;
        } else {
          // Maximal welche Platzanzahl wird gerade buchbar ?
          if(reply.infos!= null) {
            try {
              int max = Integer.parseInt( (String) reply.infos.get("maxAnzahlBuchbarerPlaetze") );
              // Only a positive maximum replaces the bookable seat limit of the selected seat
              // group.
              if(max > 0)
                params.aktVeranstData.getPlatzGruppe(params.selPlGrp).setMaxAnzahlBuchbarerPlaetze(max);
            } catch(Exception maxEx) {
              LightAppletParams.print("MaxAnzahlPlaetze konnte nicht ausgelesen werden: "+maxEx.toString());
            }
          }

          // Nochmal wählen
          params.currentPanel = null;
          // A fresh Abschluss drops the earlier selection before the quantity list is rebuilt.
          params.abschluss = new Abschluss();
          // The sale type comes from the first seat group (index 0), not from selPlGrp.
          textVeranstDataPanel.initAnzahlList(
            params.selPlGrp,
            new int[]{0},
            new int[]{params.aktVeranstData.platzGruppen[0].verkaufsart});

          showPanel( ProcessManager.TEXTVERANSTDATAPANEL );
          return -505;
        }
      } else {

        // Zurück zum Start
        params.currentPanel = null;
        // Any other reply code returns to the start, which requests the event data from the server
        // again.
        showPanel( getStartPanelTyp() );
        return -247;
      }
    } catch(Exception e) {
      // Exceptions, including those from a panel that has not been created, are logged and lead to
      // the return value 0.
      LightAppletParams.print(
        Helfer.printExceptionToString(e) );
    }
    return 0;
  }


  /**
   * Resets erneutAnzeigen on each call. A type below 1 falls back to the superclass's no-argument
   * version instead of this switch.
   */
  protected int getNextPanelTyp(int panelTyp) {
    params.erneutAnzeigen = false;

    if(panelTyp < 1) {
      return super.getNextPanelTyp();
    } else {
      switch(panelTyp) {

        case ProcessManager.NULLPANEL:
          return getStartPanelTyp();

        case ProcessManager.TEXTVERANSTDATAPANEL:
          return getTextVeransDataPanelNextPanel();

        case ProcessManager.KUNDENZUSTELLZAHLPANEL:
          return getKundenZustellZahlArtenPanelNextPanelTyp();

        case ProcessManager.DUMMYPANEL:
          return ProcessManager.EXIT;

        default:
            LightAppletParams.print("Fehler in getNextPanelTyp: Kein Paneltyp gefunden");
            return 0;
      }

    }
  }

  protected int getNextPanelTyp() {
    // Dispatches on the panel that is shown right now.
    return getNextPanelTyp(getAktPanelTyp());
  }

  /**
   * Each panel is created once and then cached. NULLPANEL and unknown types return null.
   */
  public LightAppletPanel getPanel(int panelTyp) {

    switch(panelTyp) {

      case ProcessManager.NULLPANEL:
        return null;

      case ProcessManager.TEXTVERANSTDATAPANEL:
        if(textVeranstDataPanel == null) {
          textVeranstDataPanel = new ExpressTextVeranstDataPanel(this);
        }
        return textVeranstDataPanel;

      case ProcessManager.KUNDENZUSTELLZAHLPANEL:
        if(kundenZustellZahlPanel == null) {
          kundenZustellZahlPanel = new KundenZustellZahlArtPanel(this);
        }
        return kundenZustellZahlPanel;

      case ProcessManager.DUMMYPANEL:
        if(dummyPanel == null)
          dummyPanel = new DummyPanel(this);
        return dummyPanel;

      case ProcessManager.ABSCHLUSS:
        if(abschlussPanel == null)
          abschlussPanel = new AbschlussPanel(this);
        return abschlussPanel;

      default:
        return null;
    }
  }

  protected int getPreviousPanelTyp(int panelTyp) {
    params.erneutAnzeigen = false;

    // Only KUNDENZUSTELLZAHLPANEL has a predecessor; every other type is logged and gives 0.
    switch(panelTyp) {
      case ProcessManager.KUNDENZUSTELLZAHLPANEL:
        return ProcessManager.TEXTVERANSTDATAPANEL;
      default:
        LightAppletParams.print("Fehler in getPreviousPanelTyp: Kein Paneltyp gefunden");
        return 0;
    }
  }

  protected int getPreviousPanelTyp() {
    return getPreviousPanelTyp(getAktPanelTyp());
  }


  /**
   * Event number 0 gives -404 without a request. A negative reply sends a notice mail and also
   * gives -404, a reply of 0 gives 0, and a positive reply loads the event.
   */
  protected int getStartPanelTyp() {
    try {
      if(params.veranstNr == 0) {
        return -404;
      }

      Reply reply = ExpressAppletRequestManager.getReply(64, params);

      if(reply.ret < 0) {
        String subject = "Kartenshop-Web: Fehler in Veranstaltung !";
        String text = "Die Veranstaltung mit der Nummer " + params.veranstNr + " ist nicht buchbar ! Grund: " + reply.text;
        LightAppletRequestManager.sendMail(params, subject, text, 112); // Veranstaltung nicht buchbar
        return -404;

      } else if(reply.ret == 0) {
        return 0;
      } else {
        // Veranst daten holen
        params.aktVeranstData = (ExpressData)reply.objects[0];

        // Copied into params so later panels find these lists without going through
        // aktVeranstData.
        params.zahlArten = params.aktVeranstData.zahlArten;
        params.mandantObj = params.aktVeranstData.mandant;
        params.laender = params.aktVeranstData.laender;
        params.anredeFormen = params.aktVeranstData.anredeFormen;

        // Neuen Abschluss anlegen
        params.abschluss = new Abschluss();

        // Im Client hat der Startpanel keine Funktion
        return ProcessManager.TEXTVERANSTDATAPANEL;
      }
    } catch(Exception e) {
      LightAppletParams.print("Fehler in getStartPanelTyp: "+ProcessManager.printExceptionToString(e));
      return 0;
    }
  }

  /**
   * Example: plaetze {2, 1} with prices 10.0 and 8.0 for their sale types gives plaetzePreis 28.0.
   */
  private int getTextVeransDataPanelNextPanel() {

    int ret = textVeranstDataPanel.fillData();
    if(ret < 1)
      return ret;

    // Errechnen
    params.plaetzePreis = 0.0;
    // plaetze and verkaufsarten are read as parallel arrays, so verkaufsarten needs at least as
    // many entries as plaetze.
    for(int i = 0; i < params.plaetze.length; i++) {
      params.plaetzePreis += params.aktVeranstData.getPreis(params.selPlGrp, params.verkaufsarten[i])*params.plaetze[i];
    }

    return ProcessManager.KUNDENZUSTELLZAHLPANEL;
  }

}
