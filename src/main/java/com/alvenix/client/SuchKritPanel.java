/*
 * Builds an AWT search form where the user narrows events by division, production, venue, a
 * from/to date and weekdays, and shows the matching events in a scrollable list. The search button
 * leads to getVeranstListDaten, which checks the input, writes the criteria into the shared
 * AppletParams, requests the events through AppletRequestManager and rebuilds the list with
 * initVeranstList. init fills the choices from params.initData and creates datumBisFormater, so
 * searches with a date range limit depend on init having run first. fillData and showInfoPage both
 * read the list entry selected in veranstList. Problems go to the user as negative status codes
 * passed to manager.showPanel.
 */
package com.alvenix.client;

import com.alvenix.Reply;
import com.alvenix.Veranstaltung;
import com.alvenix.util.Helfer;
import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Panel zum Anzeigen der Liste der Veranstaltungen, die bestimmte Kriterien (Produktionen, Sparte, Spielort)
 * oder eine bestimmte Eingabe (Datumsbereich, Wochentage) erfüllen
 * - Labels: Anweisungstext, Titel der Veranstaltungsliste, Liste der Veranstaltungen in Listenform
 * - Buttons: Suchen; Veranstaltungsinfoseite
 */
public class SuchKritPanel extends AppletPanel {

  // Daten
  AppletParams params;
  /**
   * Rebuilt for every result; its activeItem is the index into params.veranstList that fillData
   * and showInfoPage use.
   */
  PanelList veranstList;
  ScrollPane veranstListScrollPane;
  Panel veranstListHeader;
  /**
   * Holds the list header and scroll pane, each placed by hand in initVeranstList.
   */
  Panel veranstListParentPanel = new Panel();
  GregorianCalendar gregCal = new GregorianCalendar();
  VeranstListPanelMouseListener mouseListener;
  /**
   * Created in init, not here; it formats the latest allowed end date during the period check.
   */
  DateFormat datumBisFormater;
  /**
   * Holds the last computed latest allowed end date, written only when the period check runs.
   */
  String datumBis = "";

  // Labels
  Label
    ueberschriftLabel = new Label(), sparteLabel = new Label(), produktionLabel = new Label(),
    spielortLabel = new Label(), vonLabel = new Label(), bisLabel = new Label(),
    wochentagLabel = new Label(), montagLabel = new Label(), dienstagLabel = new Label(),
    mittwochLabel = new Label(), donnerstagLabel = new Label(), freitagLabel = new Label(),
    samstagLabel = new Label(), sonntagLabel = new Label(), minDatumText = new Label(), maxDatumText = new Label();
  Checkbox montag = new Checkbox(), dienstag = new Checkbox(), mittwoch = new Checkbox(), donnerstag = new Checkbox(),
    freitag = new Checkbox(), samstag = new Checkbox(), sonntag = new Checkbox();
  Choice
    sparteAuswahl = new Choice(), produktionAuswahl = new Choice(), spielortAuswahl = new Choice(),
    tagVonChoice = new Choice(), monatVonChoice = new Choice(), jahrVonChoice = new Choice(),
    tagBisChoice = new Choice(), monatBisChoice = new Choice(), jahrBisChoice = new Choice();
  Button suchenButton = new Button();

  /**
   * Konstruktor
   * @param manager Prozeßmanager, dem das Panel zugeordnet ist
   */
  public SuchKritPanel(AppletProcessManager manager) {
    // The base constructor runs first, so manager.params is ready to copy into the local field.
    super(manager);
    params = manager.params;
    panelTyp = ProcessManager.SUCHKRITPANEL;
    setBackground(params.backgroundColor);

    // Labels initialisieren
    addLabelLookandFeel(ueberschriftLabel, ResourceStrings.getResource("suchKritAuswaehlen") + ":", params.font14);
    addLabelLookandFeel(sparteLabel, ResourceStrings.getResource("sparte") + ":", Label.RIGHT);
    addBlackWhiteComponent(sparteAuswahl);
    addLabelLookandFeel(produktionLabel, ResourceStrings.getResource("produktionen") + ":", Label.RIGHT);
    addBlackWhiteComponent(produktionAuswahl);
    addLabelLookandFeel(spielortLabel, ResourceStrings.getResource("spielort") + ":", Label.RIGHT);
    addBlackWhiteComponent(spielortAuswahl);
    addLabelLookandFeel(vonLabel, ResourceStrings.getResource("datumVon") + ":", Label.RIGHT);
    addBlackWhiteComponent(tagVonChoice);
    addBlackWhiteComponent(monatVonChoice);
    addBlackWhiteComponent(jahrVonChoice);
    addLabelLookandFeel(bisLabel, ResourceStrings.getResource("datumBis") + ":", Label.RIGHT);
    addBlackWhiteComponent(tagBisChoice);
    addBlackWhiteComponent(monatBisChoice);
    addBlackWhiteComponent(jahrBisChoice);
    addLabelLookandFeel(wochentagLabel, ResourceStrings.getResource("wochentage") + ":", Label.RIGHT);
    addBlackWhiteComponent(montag);
    addBlackWhiteComponent(dienstag);
    addBlackWhiteComponent(mittwoch);
    addBlackWhiteComponent(donnerstag);
    addBlackWhiteComponent(freitag);
    addBlackWhiteComponent(samstag);
    addBlackWhiteComponent(sonntag);
    veranstListParentPanel.setLayout(null);
    veranstListParentPanel.setBackground(params.listTitleBackgroundColor);
    veranstListParentPanel.setForeground(params.listTitleFontColor);
    // Every weekday starts checked, so a search without changes covers all seven days.
    montag.setState(true);
    dienstag.setState(true);
    mittwoch.setState(true);
    donnerstag.setState(true);
    freitag.setState(true);
    samstag.setState(true);
    sonntag.setState(true);
    addLabelLookandFeel(montagLabel, ResourceStrings.getResource("montag"));
    addLabelLookandFeel(dienstagLabel, ResourceStrings.getResource("dienstag"));
    addLabelLookandFeel(mittwochLabel, ResourceStrings.getResource("mittwoch"));
    addLabelLookandFeel(donnerstagLabel, ResourceStrings.getResource("donnerstag"));
    addLabelLookandFeel(freitagLabel, ResourceStrings.getResource("freitag"));
    addLabelLookandFeel(samstagLabel, ResourceStrings.getResource("samstag"));
    addLabelLookandFeel(sonntagLabel, ResourceStrings.getResource("sonntag"));
    suchenButton.setLabel(ResourceStrings.getResource("suchen"));
    suchenButton.setBackground(Color.lightGray);

    // Postionieren
    int xStart = GA.PANEL_SEITENRAND, startY = GA.PANEL_OBERER_RAND, y = startY;
    // y runs down the form and grows by each row's height plus a gap, so a row inserted here
    // shifts every later row.
    ueberschriftLabel.setBounds(xStart, y, params.panelWidth-2*GA.PANEL_SEITENRAND, 24); y += 10;
    y += 24; sparteLabel.setBounds(xStart, y, 115, 22); sparteAuswahl.setBounds(xStart+120, y, 250, 22); y += 24;
    y += 0; produktionLabel.setBounds(xStart, y, 115, 22); produktionAuswahl.setBounds(xStart+120, y, 250, 22); y += 24;
    y += 0; spielortLabel.setBounds(xStart, y, 115, 22); spielortAuswahl.setBounds(xStart+120, y, 250, 22); y += 24;
    y += 5; vonLabel.setBounds(xStart, y, 115, 22); tagVonChoice.setBounds(xStart+120, GA.PANEL_OBERER_RAND+24+10+66+6+5, 50, 22);
            monatVonChoice.setBounds(xStart+120+52, y, 50, 22); jahrVonChoice.setBounds(xStart+120+52+52, y, 68, 22);
            bisLabel.setBounds(xStart+120+52+52+70, y, 115, 22); tagBisChoice.setBounds(xStart+120+52+52+70+120, y, 50, 22);
            monatBisChoice.setBounds(xStart+120+52+52+70+120+52, y, 50, 22); jahrBisChoice.setBounds(xStart+120+52+52+70+120+52+52, y, 68, 22); y += 22;
    // These two labels sit under the date choices; their text, the earliest and latest date, is
    // set in init.
    minDatumText.setBounds(xStart+115+5, y, 172, 22);
    maxDatumText.setBounds(xStart+244+115+5, y, 172, 22);
    y += 24; wochentagLabel.setBounds(xStart, y, 115, 22); montag.setBounds(xStart+120, y+5, 14, 14);
             montagLabel.setBounds(xStart+120+16, y, 35, 22); dienstag.setBounds(xStart+120+16+45, y+5, 14, 14);
             dienstagLabel.setBounds(xStart+120+16+45+16, y, 35, 22); mittwoch.setBounds(xStart+120+16+45+16+45, y+5, 14, 14);
             mittwochLabel.setBounds(xStart+120+16+45+16+45+16, y, 35, 22); donnerstag.setBounds(xStart+120+16+45+16+45+16+45, y+5, 14, 14);
             donnerstagLabel.setBounds(xStart+120+16+45+16+45+16+45+16, y, 35, 22); freitag.setBounds(xStart+120+16+45+16+45+16+45+16+45, y+5, 14, 14);
             freitagLabel.setBounds(xStart+120+16+45+16+45+16+45+16+45+16, y, 35, 22); samstag.setBounds(xStart+120+16+45+16+45+16+45+16+45+16+45, y+5, 14, 14);
             samstagLabel.setBounds(xStart+120+16+45+16+45+16+45+16+45+16+45+16, y, 35, 22); sonntag.setBounds(xStart+120+16+45+16+45+16+45+16+45+16+45+16+45, y+5, 14, 14);
             sonntagLabel.setBounds(xStart+120+16+45+16+45+16+45+16+45+16+45+16+45+16, y, 35, 22); y += 32;
    suchenButton.setBounds(params.panelWidth/2-75, y, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT); y += 30;
    // The list area takes the remaining height below the button, keeping 55 pixels free at the
    // bottom.
    y += 5; veranstListParentPanel.setBounds(GA.PANEL_SEITENRAND, y, params.panelWidth - 2*GA.PANEL_SEITENRAND, params.panelHeight-y-55);
    add(suchenButton);
    add(veranstListParentPanel);
    
    // Day choices always hold 1 to 31 whatever the month, so item index = day - 1, which init
    // relies on when preselecting.
    for (int i=1; i<32; i++) {
    	tagVonChoice.addItem(i+"");
    	tagBisChoice.addItem(i+"");
    }

    // Listener initialisieren
    suchenButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getVeranstListDaten();
      }
    });
  }

  /**
   * Verfahren zum Eintragen der Daten, die das Panel liefert
   * @return Statuscode
   */
  public int fillData() {
    // A null or empty list yields -409; otherwise the entry at veranstList.activeItem is the one
    // taken over.
    if (params.veranstList != null && params.veranstList.length >= 1) {
      // Keine freien Plätze mehr
      if (params.veranstList[veranstList.activeItem].statusFreiePlaetze == 0)  return -404;
      params.veranstNr = params.veranstList[veranstList.activeItem].schluessel;
      return 1;
    }
    else {
      // Es ist ein Fehler aufgetreten, der über -409 dem Benutzer gemeldet wird
      return -409;
    }
  }

  /**
   * Hilfsverfahren zum Erfassen der Eingabekriterien und Suchen der Veranstaltungen
   */
  private void getVeranstListDaten() {
    // The outer try catches every remaining failure, such as a failed request or an empty initData
    // array, and shows panel 0.
    try {
      // Gültigkeit der Suchkriterien prüfen
      // - Wenn nur der Zeitraum geprüft wird, so darf dieser höchstens suchKritZeitraum Tage umfassen
      // - Wenn nur Eingabekriterien geprüft werden, so muss eines der Auswahlkriterien gewählt sein
      // - Wenn beides geprüft wird, so reicht es, wenn eine der Prüfungen erfolgreich ist
      char[] wochentag = new char[7];

      // Wenn etwas nicht gesetzt oder ungültig ist, so Meldung auslösen
      try {
        Date dateVon = null, dateBis = null;
        SimpleDateFormat parser = new SimpleDateFormat("d.M.yyyy");
        // Months are listed January to December, so the selected index plus 1 gives the month
        // number for the "d.M.yyyy" pattern; e.g. 5, March, 2024 becomes "5.3.2024".
        String anfang = tagVonChoice.getSelectedItem() + "." + (monatVonChoice.getSelectedIndex() + 1) + "." + jahrVonChoice.getSelectedItem();
        String ende = tagBisChoice.getSelectedItem() + "." + (monatBisChoice.getSelectedIndex() + 1) + "." + jahrBisChoice.getSelectedItem();
        dateVon = parser.parse(anfang);
        dateBis = parser.parse(ende);
        // A start after the end is rejected with -403, the same code the catch below uses for
        // dates that cannot be parsed.
        if (dateVon.after(dateBis) ) {  manager.showPanel(-403);  return; }
        
        // With neither rule active, any valid range passes. With both active, either a chosen
        // criterion or a short enough period is enough.
        if (params.suchKritEinschraenkung || params.suchKritZeitraum > 0) {
            boolean fehler = true;
            int ret = 0;
            // Index 0 of each choice is the "all" entry, so all three at 0 means no criterion was
            // chosen and the code becomes -401.
            if (params.suchKritEinschraenkung) {
              if (sparteAuswahl.getSelectedIndex() == 0 && produktionAuswahl.getSelectedIndex() == 0 && spielortAuswahl.getSelectedIndex() == 0) {
                ret = -401; fehler = true;
              }
              else fehler = false;
            }
            // fehler is still true here when only the period rule is active, or when the criteria
            // rule failed, so the period is checked only then.
            if (params.suchKritZeitraum > 0 && fehler) {
              gregCal.setTime(dateVon);
              // Example: start 1.3.2024 with suchKritZeitraum 30 gives 31.3.2024; the German
              // medium format yields "31.03.2024", which the "d.M.yyyy" parser reads back as
              // midnight of that day, so any end after 31.3.2024 gives -402.
              gregCal.add(GregorianCalendar.DAY_OF_YEAR, params.suchKritZeitraum);
              datumBis = datumBisFormater.format(gregCal.getTime());
              Date maxDateBis = parser.parse(datumBis);
              if (dateBis.after(maxDateBis)) { ret = -402; fehler = true; }
              else fehler = false;
            }
            // If both checks fail, ret is -402, as the period check set it last.
            if (fehler)  {  manager.showPanel(ret);  return;  }
          }
        // Both dates are stored in the format of params.dateParser only after they pass every
        // check.
        params.suchKritAnfang = params.dateParser.format(dateVon); params.suchKritEnde = params.dateParser.format(dateBis);
      } catch (Exception e) {
        manager.showPanel(-403); return;
      }


      // The choices were filled in array order in init, so the selected index picks the matching
      // key, and index 0 sends the key of the "all" entry.
      params.suchKritKunstGattung = params.initData.kunstGatt[sparteAuswahl.getSelectedIndex()].schluessel + "";
      params.suchKritProduktion = params.initData.produktionen[produktionAuswahl.getSelectedIndex()].schluessel;
      params.suchKritSpielOrt = params.initData.spielorte[spielortAuswahl.getSelectedIndex()].schluessel + "";
      // The weekday mask starts as all 'J' and each unchecked box turns its slot to 'N'.
      for (int i=0; i < 7; i++) wochentag[i] = 'J';

      // Slot 0 is Sunday and slot 6 Saturday; e.g. only Saturday and Sunday checked gives
      // "JNNNNNJ".
      if (!sonntag.getState()) wochentag[0] = 'N';
      if (!montag.getState()) wochentag[1] = 'N';
      if (!dienstag.getState()) wochentag[2] = 'N';
      if (!mittwoch.getState()) wochentag[3] = 'N';
      if (!donnerstag.getState()) wochentag[4] = 'N';
      if (!freitag.getState()) wochentag[5] = 'N';
      if (!samstag.getState()) wochentag[6] = 'N';
      params.suchKritWochenTag = new String(wochentag);

      // Request type 2 sends the criteria stored in params above.
      Reply reply = AppletRequestManager.getReply(2, params);

      // Verbindungsabbruch in der Mitte des Ladevorganges?
      if (reply.ret == -801) {
        // -801 marks a connection lost during loading and is passed on unchanged.
        manager.showPanel(-801);
        return;
      }
      else if (reply.ret > 0) {
        // A positive return carries the event array in objects[0]; it replaces the shared list
        // before the display is rebuilt.
        params.veranstList = (Veranstaltung[])reply.objects[0];
        initVeranstList();
      }
      else if (reply.ret < 0) {
        // Fehlermeldung
        manager.showPanel(-406);
      }
      else {
        // A return of exactly 0 goes to panel 0, as an exception does.
        manager.showPanel(0);
      }
    } catch (Exception e) {
      LightAppletParams.print("Exception in SuchKritPanel.getVeranstListDaten(): " + Helfer.printExceptionToString(e));
      manager.showPanel(0);
    }
  }

  /**
   * Initialisierungsverfahren, das vor der ersten Anzeige des Objektes aufgerufen wird
   */
  public void init() {
    // Without initData only the base init runs, and no choices or list are filled.
    if (params.initData != null) {
      super.init();
      // The panel stays hidden while its choices are rebuilt and is shown again at the end.
      setVisible(false);

      try {
        // Eingabebereichslabels ersetzen und Choices auffüllen
        addLabelLookandFeel(minDatumText, "(" + ResourceStrings.getResource("fruehestesDatum") + ": " + params.formatDate(params.initData.datumVon) + ")", Label.CENTER, params.font10);
        addLabelLookandFeel(maxDatumText, "(" + ResourceStrings.getResource("spaetestesDatum") + ": " + params.formatDate(params.initData.datumBis) + ")", Label.CENTER, params.font10);
        // Entry 0 of each initData array gets the localized "all" text, which is why index 0 means
        // no restriction in the search.
        sparteAuswahl.setVisible(false); sparteAuswahl.removeAll(); params.initData.kunstGatt[0].text = ResourceStrings.getResource("alleSparten");
        for (int i=0; i<params.initData.kunstGatt.length; i++) sparteAuswahl.addItem(params.initData.kunstGatt[i].text);
        sparteAuswahl.setVisible(true);
        produktionAuswahl.removeAll(); params.initData.produktionen[0].text = ResourceStrings.getResource("alleProduktionen");
        for (int i=0; i<params.initData.produktionen.length; i++) {
        	produktionAuswahl.addItem(params.initData.produktionen[i].text);
        	// When prodDirekt is set, the production whose key equals suchKritProduktion is
        	// preselected.
        	if (params.prodDirekt && params.initData.produktionen[i].schluessel == params.suchKritProduktion) {
        		produktionAuswahl.select(i);
        	}
        }

        spielortAuswahl.removeAll(); params.initData.spielorte[0].text = ResourceStrings.getResource("alleSpielorte");
        for (int i=0; i<params.initData.spielorte.length; i++) spielortAuswahl.addItem(params.initData.spielorte[i].text);
        
        SimpleDateFormat month_date = new SimpleDateFormat("MMM", params.locale);
        SimpleDateFormat parser_date = new SimpleDateFormat("M", params.locale);
        datumBisFormater = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
        for (int i=1; i<13; i++) {
        	// Parsing "1" to "12" with pattern "M" gives a date in that month, which "MMM" turns
        	// into the month's short name in params.locale.
        	Date date = parser_date.parse(i+"");
        	monatVonChoice.addItem(month_date.format(date));
        	monatBisChoice.addItem(month_date.format(date));
        }
        
        // Both date strings are split at dots into day, month and year; parse or token errors end
        // in the catch below.
        StringTokenizer anfangT = new StringTokenizer(params.initData.datumVon, ".");
        StringTokenizer endeT = new StringTokenizer(params.initData.datumBis, ".");
        tagVonChoice.select(Integer.parseInt(anfangT.nextToken())-1);
        monatVonChoice.select(Integer.parseInt(anfangT.nextToken())-1);
        
        int jahr = Integer.parseInt(anfangT.nextToken());
        // Year choices cover ten years starting with the start year, e.g. 2024 to 2033.
        for (int i=jahr; i<(jahr+10); i++) {
        	jahrVonChoice.add(i+"");
        	jahrBisChoice.add(i+"");
        }
        jahrVonChoice.select(jahr+"");
        
        // The end day and month are selected by index, the end year by its text.
        tagBisChoice.select(Integer.parseInt(endeT.nextToken())-1);
        monatBisChoice.select(Integer.parseInt(endeT.nextToken())-1);
        jahrBisChoice.select(endeT.nextToken());
      }
      catch (Exception e) {
        // Any error while filling the form shows panel 0, but the code after the catch still runs.
        LightAppletParams.print("Exception in SuchkritPanel.init(): " + ProcessManager.printExceptionToString(e));
        manager.showPanel(0);
      }
      // Unless a production was given directly, the previous results are dropped, so the list
      // starts empty when no search runs.
      if (!params.prodDirekt) params.veranstList = new Veranstaltung[0];
      // With fillVeranstList set, a search runs at once with the preselected values; otherwise
      // only the current list is drawn.
      if (params.fillVeranstList) getVeranstListDaten();
      else initVeranstList();
      // Buttons anpassen
      if (!params.showStartPanel) {
        // Without a start panel there is nothing to go back to, so the back button is hidden and
        // the next button centered.
        zurueckButton.setVisible(false);
        weiterButton.setBounds((params.appletWidth-GA.BUTTON_WIDTH)/2, weiterButton.getBounds().y, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
      }

      setVisible(true);
    }
    else super.init();
  }

  /**
   * Hilfsverfahren zum Auffüllen der Veranstaltungsliste
   */
  private void initVeranstList() {
    // The area is hidden while its children are replaced and shown again at the end.
    veranstListParentPanel.setVisible(false);
    veranstListParentPanel.removeAll();
    // The header and scroll pane are sized from the parent panel, so its bounds must already be
    // set by the constructor; the header takes the top 22 pixels.
    veranstListHeader = ListItem.getListHeader(params, ListItem.VERANSTLISTHEADER, veranstListParentPanel.getSize().width);
    veranstListHeader.setBounds(0, 0, veranstListParentPanel.getSize().width, 22);
    veranstListParentPanel.add(veranstListHeader);
    // The list holds one slot per event.
    veranstList = new PanelList(params.veranstList.length, true, params.listSelectBackgroundColor);
    veranstList.setBackground(params.listBackgroundColor);
    veranstList.reset();
    // One mouse listener is created on the first call and shared by every item of all later lists.
    if (mouseListener == null)  mouseListener = new VeranstListPanelMouseListener(params);
    for (int i=0; i<params.veranstList.length; i++) {
      veranstList.addItem(new ListItem(params, ListItem.VERANSTLISTITEM, params.veranstList[i], mouseListener),true);
    }
    // autoSize runs only for a non-empty list, once before and once after the scroll pane's
    // layout.
    if (params.veranstList.length > 0) veranstList.autoSize();
    veranstListScrollPane = new ScrollPane();
    veranstListScrollPane.setBackground(params.listBackgroundColor);
    veranstListScrollPane.setBounds(0, 22, veranstListParentPanel.getSize().width, veranstListParentPanel.getSize().height-22);
    veranstListScrollPane.add(veranstList);
    veranstListParentPanel.add(veranstListScrollPane);
    // The first event becomes active, so fillData and showInfoPage have an entry to read.
    if (params.veranstList.length > 0)  veranstList.setActiveItem(veranstList.liste[0]);
    veranstListScrollPane.doLayout();
    if (params.veranstList.length > 0) veranstList.autoSize();
    veranstListParentPanel.setVisible(true);
  }

  /**
   * Verfahren zum Aufspringen der Infoseite im Webbrowser zur anzuzeigenden Veranstaltung
   */
  public void showInfoPage() {
    // The event comes from the list's active entry, as in fillData.
    Veranstaltung veranst = params.veranstList[veranstList.activeItem];
    // infoURL is split at '$'; the tokens "vn" and "ext" become the event's key and its
    // cmsVeranstNr, and every other token is copied as is. For "a$vn$b" with key 17 the result is
    // "a17b". StringTokenizer skips empty tokens, so "$$" adds nothing.
    StringTokenizer token = new StringTokenizer(params.infoURL, "$");
    String korInfoUrl = "";
    while (token.hasMoreElements()) {
      String str = token.nextToken();
      if (str.compareTo("vn")==0) korInfoUrl += veranst.schluessel;
      else if (str.compareTo("ext")==0) korInfoUrl += veranst.cmsVeranstNr;
        else korInfoUrl += str;
    }
    LightAppletParams.print("Korrigierte Infourl: " + korInfoUrl);
    // The page opens in a new browser window; a bad URL or a failing browser call is only logged.
    try { params.applet.getAppletContext().showDocument(new URL(korInfoUrl), "_blank"); } catch (Exception e) { LightAppletParams.print("Fehler bei showInfoPage(): " + e.toString()); }
  }

  /**
   * Legt zusätzlich zur Grundfunktion fest, dass das Panel als inited bekannt ist
   */
  public void zurueck() {
    // inited is set after the base step, so the panel counts as initialized whatever
    // super.zurueck() left in the flag.
    super.zurueck();
    inited = true;
  }
}
