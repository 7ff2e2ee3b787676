/*
 * Builds an AWT payment-method page with fixed pixel positions. The constructor styles and places
 * every widget once. init fills the method choice from a Zahlart array for each order, and
 * changeZahlArt swaps one of three sub-panels (debit, card or other) into the detail area whenever
 * the choice changes; a zero total shows a separate notice instead. fillData then reads the shown
 * fields into params.abschluss and returns 1, 0, a negative error code or
 * ProcessManager.EXTERNPAYMENT. The zahlart field is shared state: a choice must have been made
 * through changeZahlArt before fillData runs, because fillData reads that method's type and mode.
 */
package com.alvenix.client;

import com.alvenix.Zahlart;
import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

/**
 * Fenster, in dem der User die Zahlart auswählen
 * und seine kreditkartendaten eingeben kann
 */
public class ZahlartPanel extends Panel
{
  /**
   * Used to open panel -9 when a debit method demands a data check, and handed to the voucher
   * button listener.
   */
  ProcessManager manager;
  /**
   * Shared settings and order state: read for layout sizes and flags, and written by changeZahlArt
   * and fillData into params.abschluss.
   */
  ExpressParams params;

  Label datenAngebenLabel = new Label();

  Label zahlArtLabel = new Label();
  Choice zahlArtenAuswahl = new Choice();
  Panel zahlartDetailPanel = new Panel();
  Button gutscheinButton = new Button();

  Panel kreditKartenPanel = new Panel();
  TextField kreditKartenNrTextField = new TextField();
  TextField kreditKartenNrZusatzTextField = new TextField();
  Label kreditKartenNrLabel = new Label();
  Label kreditKartenNrZusatzLabel = new Label();
  Label backslashLabel = new Label();
  Choice ablaufMonatChoice = new Choice();
  Choice ablaufJahrChoice = new Choice();
  Label ablaufDatumLabel = new Label();

  Panel lastSchriftPanel = new Panel();
  Label kontoNrLabel = new Label();
  Label blzLabel = new Label();
  TextField kontoNrTextField = new TextField();
  TextField blzTextField = new TextField();

  Panel otherZahlartenPanel = new Panel();
  Label otherZahlArtLabel = new Label();

  Panel nullBetragPanel = new Panel();
  Label nullBetragLabel1 = new Label();
  Label nullBetragLabel2 = new Label();

  /**
   * Method last picked in changeZahlArt; it stays null until a choice has been made, and fillData
   * reads its type, mode and number.
   */
  private Zahlart zahlart;
  /**
   * Array given to the most recent init with a positive total; changeZahlArt looks up the chosen
   * text here.
   */
  Zahlart[] zahlArten;

  public ZahlartPanel(ProcessManager manager, ExpressParams params)
  {
    this.manager = manager;                                                     // Panel-Manager
    this.params = params;
    setLayout(null);

    LightAppletPanel.setLabelLookandFeel(zahlArtLabel,                           
                                ResourceStrings.getResource("bezahlArt")+":",Label.RIGHT,params);
    LightAppletPanel.setLabelLookandFeel(datenAngebenLabel,                      
                                ResourceStrings.getResource("bezahlDatenAngeben"),params.font14,params);
    LightAppletPanel.setBlackWhiteComponent(zahlArtenAuswahl);

    gutscheinButton.setBackground(Color.lightGray);                             
    gutscheinButton.setForeground(Color.black);
    gutscheinButton.setLabel(ResourceStrings.getResource("gutscheinEinloesen"));

    LightAppletPanel.setParamColorComponent(kreditKartenPanel,params);           
    LightAppletPanel.setLabelLookandFeel(kreditKartenNrLabel,
                                ResourceStrings.getResource("kreditKartenNr")+":",Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(kreditKartenNrTextField);
    LightAppletPanel.setLabelLookandFeel(kreditKartenNrZusatzLabel,
                                ResourceStrings.getResource("kreditKartenPruefNr")+":",Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(kreditKartenNrZusatzTextField);
    LightAppletPanel.setLabelLookandFeel(ablaufDatumLabel,                       
                                ResourceStrings.getResource("ablaufDatum")+":",Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(ablaufMonatChoice);
    LightAppletPanel.setLabelLookandFeel(backslashLabel,"/",Label.CENTER,params);
    LightAppletPanel.setBlackWhiteComponent(ablaufJahrChoice);

    LightAppletPanel.setParamColorComponent(lastSchriftPanel,params);
    LightAppletPanel.setLabelLookandFeel(kontoNrLabel,
                                ResourceStrings.getResource("kontoNr")+":",Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(kontoNrTextField);
    LightAppletPanel.setLabelLookandFeel(blzLabel,                               
                                ResourceStrings.getResource("blz")+":",Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(blzTextField);

    LightAppletPanel.setParamColorComponent(otherZahlartenPanel,params);
    LightAppletPanel.setLabelLookandFeel(otherZahlArtLabel,"",Label.CENTER,params);

    LightAppletPanel.setParamColorComponent(nullBetragPanel,params);
    // The currency is read once here from params.aktVeranstData, so this text does not follow a
    // later change of that value.
    LightAppletPanel.setLabelLookandFeel(nullBetragLabel1,
                                ResourceStrings.getResource("nullEuroText1") + " " +                           
                                params.aktVeranstData.getWaehrung() +
                                ResourceStrings.getResource("nullEuroText2"),Label.LEFT,params);
    LightAppletPanel.setLabelLookandFeel(nullBetragLabel2,
                                ResourceStrings.getResource("nullEuroText3"),Label.LEFT,params);

    LightAppletPanel.setParamColorComponent(zahlartDetailPanel,params);
    zahlartDetailPanel.setLayout(null);
    kreditKartenPanel.setLayout(null);
    lastSchriftPanel.setLayout(null);
    otherZahlartenPanel.setLayout(null);
    nullBetragPanel.setLayout(null);

    zahlArtenAuswahl.addItemListener(new ZahlartItemListener());
    gutscheinButton.addActionListener(new GutscheinButtonListener(manager));

    // All bounds are fixed pixel coordinates because every panel here uses a null layout.
    datenAngebenLabel.setBounds(0,0,params.panelWidth-2*GA.PANEL_SEITENRAND,24);
    zahlArtLabel.setBounds(0,24,GA.ZUSTELLARTLABEL_WIDTH,22);
    zahlArtenAuswahl.setBounds(275,24,GA.ZUSTELLARTCHOICE_WIDTH,22);
    zahlartDetailPanel.setBounds(0,46,params.panelWidth-2*GA.PANEL_SEITENRAND,54);
    gutscheinButton.setBounds(485,23,GA.BUTTON_WIDTH,20);

    // Sized from zahlartDetailPanel, so its setBounds above must come first. Each of the three
    // alternative sub-panels fills the whole detail area at 0,0, which works because changeZahlArt
    // adds only one at a time.
    kreditKartenPanel.setBounds(0,0,
                                zahlartDetailPanel.getSize().width,
                                zahlartDetailPanel.getSize().height);
    kreditKartenNrLabel.setBounds(5,5,GA.ZUSTELLARTKKLABEL_WIDTH,22);
    kreditKartenNrTextField.setBounds(275,5,GA.ZUSTELLARTKKTEXTFIELD_WIDTH,20);
    kreditKartenNrZusatzLabel.setBounds(445,5,GA.ZUSTELLARTKKZUSATZLABEL_WIDTH,22);
    kreditKartenNrZusatzTextField.setBounds(545,5,GA.ZUSTELLARTKKZUSATZTEXTFIELD_WIDTH,20);
    ablaufDatumLabel.setBounds(5,29,GA.ZUSTELLARTKKLABEL_WIDTH,22);
    ablaufMonatChoice.setBounds(275,29,GA.ZUSTELLARTKKMONATCHOICE_WIDTH,22);
    backslashLabel.setBounds(315,29,GA.ZUSTELLARTKKBACKSLASHLABEL_WIDTH,22);
    ablaufJahrChoice.setBounds(325,29,GA.ZUSTELLARTKKJAHRCHOICE_WIDTH,22);

    lastSchriftPanel.setBounds(0,0,
                               zahlartDetailPanel.getSize().width,
                               zahlartDetailPanel.getSize().height);
    kontoNrLabel.setBounds(5,5,GA.ZUSTELLARTLABEL_WIDTH,22);
    kontoNrTextField.setBounds(275,5,170,20);
    // When the bank code is hidden, the label and field keep the zero size a new AWT component
    // starts with. They are still added below but take no space, and fillData then checks a fixed
    // bank code instead.
    if (!params.blzAusblenden)
    {
        blzLabel.setBounds(5,29,GA.ZUSTELLARTLABEL_WIDTH,22);
        blzTextField.setBounds(275,29,170,20);
    }

    otherZahlartenPanel.setBounds(0,0,
                                  zahlartDetailPanel.getSize().width,
                                  zahlartDetailPanel.getSize().height);
    otherZahlArtLabel.setBounds(5,5,zahlartDetailPanel.getSize().width-10,22);

    nullBetragPanel.setBounds(0,0,params.panelWidth-2*GA.PANEL_SEITENRAND,GA.ZAHLARTPANEL_HEIGHT);
    nullBetragLabel1.setBounds(0,22,params.panelWidth-2*GA.PANEL_SEITENRAND,22);
    nullBetragLabel2.setBounds(0,44,params.panelWidth-2*GA.PANEL_SEITENRAND,22);

    kreditKartenPanel.add(kreditKartenNrLabel);                                 
    kreditKartenPanel.add(kreditKartenNrTextField);                            
    // The check-code field is added only when the code is optional or required. fillData still
    // reads it either way, so when the field is absent its empty text is what gets stored.
    if ((params.kreditkartenZusatz) || (params.kreditkartenZusatzMussfeld))
    {
        kreditKartenPanel.add(kreditKartenNrZusatzTextField);                       
        kreditKartenPanel.add(kreditKartenNrZusatzLabel);                           
    }
    kreditKartenPanel.add(backslashLabel);                                   
    kreditKartenPanel.add(ablaufMonatChoice);                                
    kreditKartenPanel.add(ablaufJahrChoice);                                 
    kreditKartenPanel.add(ablaufDatumLabel);                                 

    lastSchriftPanel.add(blzLabel);                                          
    lastSchriftPanel.add(blzTextField);                                      
    lastSchriftPanel.add(kontoNrLabel);                                      
    lastSchriftPanel.add(kontoNrTextField);                                  

    otherZahlartenPanel.add(otherZahlArtLabel);                              
    nullBetragPanel.add(nullBetragLabel1);
    nullBetragPanel.add(nullBetragLabel2);

    // Months are plain numbers 1 to 12, and the first entry, 1, is preselected; fillData parses
    // the selected text back to an int.
    for (int i=1;i<13;i++)
      ablaufMonatChoice.addItem(""+i);
    try
    { ablaufMonatChoice.select(0); }
    catch(java.lang.IllegalArgumentException e)
    {}

    // Fallback year, used only if reading the calendar fails.
    int year = 2009;
    try
    {
      year = Calendar.getInstance().get(Calendar.YEAR);
    }
    catch(Exception e)
    {
      year = 2009;
    }
    
    // Ten entries, from the current year Y to Y+9, with Y preselected.
    for (int i=year;i<(year+10);i++)
      ablaufJahrChoice.addItem(i+"");
    try
    { ablaufJahrChoice.select(0); }
    catch(java.lang.IllegalArgumentException e)
    {}
  }

  

  /**
   * Wahlart aendern (Fenster zum Eingeben der neuen Daten anzeigen)
   */
  private void changeZahlArt()
  {
    // Clears whichever sub-panel was shown before; each branch below adds exactly one.
    zahlartDetailPanel.removeAll();
    String zahlArtStr = zahlArtenAuswahl.getSelectedItem();
    // Matches by display text, so the first Zahlart whose text equals the selection wins. If none
    // matches, zahlart and params.abschluss.zahlArt keep their earlier values.
    for (int i=0;i<zahlArten.length;i++)
      if (zahlArten[i].text.compareTo(zahlArtStr) == 0)
      {
        params.abschluss.zahlArt = zahlArten[i].nr;
        zahlart = zahlArten[i];
        break;
      }

    // Card and online types count as direct debit when their mode is one of the four codes. The
    // same four-code test is repeated in fillData and must stay in step with it, or the panel
    // shown and the fields validated would differ.
    if ((zahlart.typ ==  'k') || (zahlart.typ ==  'o'))
    {
      if ((zahlart.modus.compareTo("CPEM") == 0) ||
          (zahlart.modus.compareTo("OGEM") == 0) ||
          (zahlart.modus.compareTo("QEM")  == 0) ||
          (zahlart.modus.compareTo("TCEM") == 0))
      {                                                                        // Elektronisches Lastschriftverfahren
        zahlartDetailPanel.add(lastSchriftPanel);
        // A lastDatenCheck of 'J' makes the manager show panel -9 as soon as this method is
        // picked.
        if (zahlart.lastDatenCheck == 'J')
          manager.showPanel(-9);
      }
      else                                                                     // Eingabe der Kreditkartendaten
        zahlartDetailPanel.add(kreditKartenPanel);
    }

    // Elektronisches Lastschriftverfahren
    else if (zahlart.typ ==  'l')
    {
      zahlartDetailPanel.add(lastSchriftPanel);
      if (zahlart.lastDatenCheck == 'J')
        manager.showPanel(-9);
    }
    else                                                                       // Andere Zahlarttypen
    {
      // For types other than d, b and w, the label keeps the text set by an earlier pick.
      if (zahlart.typ ==  'd')                                                 // Direktplatzierung
        otherZahlArtLabel.setText(ResourceStrings.getResource("plaetzeSindReserviert"));
      else if (zahlart.typ ==  'b')                                            // Nachnahme
        otherZahlArtLabel.setText(ResourceStrings.getResource("nachnahmeText"));                         
      else if (zahlart.typ ==  'w')                                            // Externes Paymentsystem
        otherZahlArtLabel.setText(ResourceStrings.getResource("walletText"));
      zahlartDetailPanel.add(otherZahlartenPanel);
    }
    zahlartDetailPanel.repaint();
  }


  /**
   * Kreditkartendaten in die interen Datenstrukturen uebertragen
   * und ggf auf Plausibilitaet pruefen
   */
  public int fillData()
  {
    // The number is written before any check, so even a call that returns an error leaves the
    // chosen method recorded.
    params.abschluss.zahlArt = zahlart.nr;

    // Externes Payment, dann keine PD ermitteln
    if (zahlart.typ ==  'w')                                                   
    {
       params.abschluss.modus = zahlart.modus;

       if (params.paymentUrl.length() < 1)
         return -256;                                                          
       else
         return ProcessManager.EXTERNPAYMENT;                                                            // Fertig, externes Payment
    }

    long nummer=0;

    // Debit path, taken for type l and for k or o with one of the four debit modes. The account
    // number must parse as a positive long of at most 10 characters: 1234567890 passes, while
    // 12345678901 or any text that fails to parse gives -251.
    if ((zahlart.typ == 'l') ||                                                // Lastschrift
        (((zahlart.typ ==  'o') || (zahlart.typ ==  'k')) &&                   // OnlineLastschrift
         ((zahlart.modus.compareTo("CPEM") ==  0) ||
          (zahlart.modus.compareTo("OGEM") ==  0) ||
          (zahlart.modus.compareTo("QEM")  == 0) ||
          (zahlart.modus.compareTo("TCEM") == 0))))
    {
      String str;
                                                                               // Bankkontonummer-Verbindung fuer Lastschriftverf.
      try
      {
        str = kontoNrTextField.getText();
        nummer = Long.parseLong(str);
        if ((nummer <=0) || (str.length() >= 11))
          return -251;                                                         
        params.abschluss.bankKonto = str;
      }
      catch (Exception e)
      { return -251; }

      // The bank code must be a positive number of at most 8 characters, else -252. When the field
      // is hidden, a fixed constant is checked and stored instead.
      try                                                                      // Bankleitzahl
      {
        if (params.blzAusblenden)
          str = "12345678";
        else 
          str = blzTextField.getText();
        nummer = Long.parseLong(str);
        if ((nummer <=0) || (str.length() >=9))
          return -252;                                                         
        params.abschluss.blz = str;
      }
      catch (Exception e)
      { return -252; }
    }

    // Card path: k or o with a mode outside the four debit codes. The number needs at least 13
    // characters, only digits, a known prefix with a matching length and a correct last check
    // digit; any failure gives -253.
    if (((zahlart.typ ==  'k') ||                                              // Kreditkartenzahlung
         (zahlart.typ ==  'o')) &&                                             // Online-Lastschrift
         ((zahlart.modus.compareTo("CPEM") != 0) &&
          (zahlart.modus.compareTo("OGEM") != 0) &&
          (zahlart.modus.compareTo("QEM")  != 0) &&
          (zahlart.modus.compareTo("TCEM") != 0)))
    {
                                                                               // Kreditkartennummer
      String kkStr = kreditKartenNrTextField.getText();
                                                                               // Mit der Prüfziffer 13stellig oder laenger??
      if (kkStr.length() < 13)
        return -253;                                                           

      // parseLong also rejects spaces and dashes, so the number has to be entered as bare digits.
      try // Pruefung ob die Kartennummer nur numerische Zeichen enthält
      {
        Long.parseLong(kkStr);
      }
      catch (Exception e)
      {
        return -253;                                                           
      }

      int karttyp = getKreditkartenArt(kkStr);
      if (karttyp <= 0)
        return -253;                                                           

      // The last digit is the check digit and is compared with the mod-10 value of all the digits
      // before it. For example, 4111111111111111 has the payload 411111111111111, whose computed
      // digit is 1, so it matches.
      int stelle = Integer.parseInt(kkStr.substring(kkStr.length()-1));
      if (stelle != pruefzifferCheck(kkStr.substring( 0, kkStr.length()-1)))
        return -253;                                                           

      params.abschluss.kreditKartenNr = kkStr;

      // Ablaufdatum der Kreditkarte
      try
      {
        // A month or year that cannot be parsed returns 0, which is distinct from the negative
        // error codes.
        params.abschluss.gueltigMonat = Integer.parseInt(ablaufMonatChoice.getSelectedItem());
      }
      catch (Exception e)
      {
        return 0;
      }
      try
      {
        params.abschluss.gueltigJahr = Integer.parseInt(ablaufJahrChoice.getSelectedItem());
      }
      catch (Exception e)
      {
        return 0;
      }

      // Kreditkartenzusatznummer
      String kreditKartenNrZusatz = kreditKartenNrZusatzTextField.getText();
      // A length of at least 3 is required only when the code is mandatory, else -254. Otherwise
      // any text, including an empty one, is stored.
      if (params.kreditkartenZusatzMussfeld)                                                // Zusatz muss da sein
      {
        if (kreditKartenNrZusatz.length() < 3)                                                 // Mindestens dreistellig
          return -254;                                                         
      }
      params.abschluss.kreditKartenPruefCode = kreditKartenNrZusatz;
    }
    // 1 is also the result for methods that need no input, such as types d and b.
    return 1;
  }





  /*
   * returns 1 = EUROCARD, 2 = AMEX, 3 = VISA, 4 = Diners, 5 = ec-karte,
   * bei unpassender Laenge den negativen Typ
   */
  private int getKreditkartenArt(String kkStr)
  {
      int art    = 0;
      // Prefixes are tried in array order and the first one that starts the number wins, so 36
      // marks Diners. A number that matches none leaves art at 0, which fillData rejects.
      String[] cards  = {
                          "51", "52", "53", "54", "55",                        // EUROCARD
                          "34", "37",                                          // AMEX
                          "4",                                                 // VISA
                          "300", "301", "302", "303", "304", "305",            // Diners
                          "36", "38",
                          "3528", "3529", "353", "354", "355", "356", "357", "358"                         // ec- karte
                        };
      // Parallel to cards: entry i is the type for prefix i, so both arrays must keep the same
      // length and order.
      int[] cardtyp = {  1, 1, 1, 1, 1, 2, 2, 3, 4, 4, 4, 4, 4, 4,  4,  4, 5, 5, 5, 5, 5, 5, 5, 5 };

      for (int i=0; i < cards.length; i++)
        if (kkStr.indexOf(cards[i]) == 0)
        {
            art = cardtyp[i];
            break;
        }

      // Length rules per type: 1 allows 13 to 16 digits, 2 allows 15 or 17, 3 allows 13, 16 or 19,
      // and 4 needs exactly 14; type 5 has no length rule. A mismatch makes the type negative, so
      // a 15-digit number starting with 4 gives -3.
      int len=kkStr.length();
      switch (art)
      {
        case 1: if ((len < 13) || (len > 16)) art = -1; break;
        case 2: if ((len != 15) && (len != 17)) art = -2; break;
        case 3: if ((len != 13) && (len != 16) && (len != 19))  art = -3; break;
        case 4: if (len != 14) art = -4; break;
      }
      LightAppletParams.print("Kreditkartenart = "+art);
      return art;
  }

  /**
   * Initialisiert das Panel
   */
  protected void init(Zahlart[] zahlArten, boolean forwardExternPayment)
  {
    // The panel is hidden while rebuilt. removeAll drops the top-level widgets so each call starts
    // empty, while the sub-panels keep their own children.
    setVisible(false);
    removeAll();

    // The delivery cost counts only if a delivery type is set. The total then decides between the
    // method list and the zero-amount notice.
    double zustellartPreis = 0;
    boolean gutschein = false;

    if (params.auftrag.zustellArt != null)
      zustellartPreis = params.auftrag.zustellArt.preis;

                                                                               // Gesamt-Preis <= 0 ??
    if((params.plaetzePreis + zustellartPreis) > 0)
    {
      this.zahlArten = zahlArten;                                              

      // A null array with a positive total leaves the panel empty when it becomes visible.
      if (zahlArten != null)
      {
        // Forwarding happens only when every method is of type w, and an empty array passes this
        // test too. After forwarding, the method returns with the panel still hidden.
        if (forwardExternPayment)
        {
          // Extern Payment abfangen
          for (int i=0;i<zahlArten.length;i++)
          {
            if (zahlArten[i].typ != 'w')                                       // nur externe Payment Typen
            {
              forwardExternPayment = false;
              break;
            }
          }

          // Extern Payment weiterleiten
          if ((forwardExternPayment) && (params.paymentUrl.length()>0))        
          {
            LightAppletParams.print("Weiterleitung zum Externen Payment...");
            params.forwardExternPayment();
            return;
          }
        }

        String lastschriftText = "";
        zahlArtenAuswahl.removeAll();
        for (int i=0;i<zahlArten.length;i++)                                   // jede Zahlart einzeln überprüfen
        {
          // Voucher entries (g) never enter the choice; they only make the voucher button visible.
          // All other entries must pass showZahlart.
          if (zahlArten[i].typ == 'g')                                         // Gutschein  
          {
            gutschein = true;
          }
          else
          {
            if (zahlArten[i].typ == 'l')
              lastschriftText = zahlArten[i].text;
            if (showZahlart(zahlArten[i]))
              zahlArtenAuswahl.addItem(zahlArten[i].text);
          }
        }
        if (zahlArtenAuswahl.getItemCount() > 0)
        {
          // If the first offered item is the direct-debit text and a second item exists, the
          // second is preselected, so debit is not the default.
          if ((zahlArtenAuswahl.getItem(0) == lastschriftText) &&              // erste Zahlart auswaelen,
               (zahlArtenAuswahl.getItemCount()>1))                               // bei Lastschrift:
            zahlArtenAuswahl.select(1);                                        
          else
            zahlArtenAuswahl.select(0);                                        
        }
        // Everything is added again because removeAll above cleared the panel.
        add(datenAngebenLabel);
        add(zahlArtenAuswahl);
        add(zahlArtLabel);
        add(zahlartDetailPanel);
        add(gutscheinButton);
        gutscheinButton.setVisible(gutschein);

        // Called directly because select does not fire an item event, so the detail panel would
        // otherwise stay empty; with nothing to choose it stays empty.
        if (zahlArtenAuswahl.getItemCount() > 0)
          changeZahlArt();                                                     // Zahlart waehlen
      }
    }
    else
      add(nullBetragPanel);                                                    // Nur wenn Plaetze mit Betrag 0 gewählt wurden
    setVisible(true);
  }


  /**
   * Prüfzifferberechnung nach dem Modul-10-Prüfverfahren
   */
  private int pruefzifferCheck(String kkNummer)
  {
    // Starting from the rightmost digit, every second digit is first subtracted and then its
    // doubled digit sum is added. The final loop adds every digit once, so doubled positions count
    // as the digit sum of 2d and the rest as d; doubling 7 gives 14, reduced to 1+4 = 5. The
    // result is (10 - sum mod 10) mod 10. For payload 12, the 2 doubles to 4, plus 1 gives 5, so
    // the check digit is 5.
    int summe = 0;
    int index = kkNummer.length();

    while (index > 0)
    {
      // Quersumme der jeden 2 Stelle von hinten
      summe -= Integer.parseInt(kkNummer.substring(index-1,index));

      int ziffer = Integer.parseInt (kkNummer.substring(index-1,index)) *2;

      if (ziffer >= 10) // Wenn groesser 10 dann Quersumme
        ziffer = ziffer - 10 + 1;
      summe += ziffer;
      index -= 2;

    }
    // Quersumme aller Stellen
    for (index=0;index<kkNummer.length();++index)
      summe += Integer.parseInt(kkNummer.substring(index,index+1));

    summe = 10-(summe % 10);
    if (summe == 10)
      summe=0;

    return summe;
  }


  /**
   * Prueft, ob die Zahlart zur Auswahl angeboten wird
   */
  private boolean showZahlart(Zahlart zahlart)
  {
    // For delivery type D, only non-dummy methods of types l, k, o and w are offered. The dummy
    // test comes first, so a dummy card method is still hidden. With any other delivery type, or
    // none, every method is offered.
    if ((params.auftrag.zustellArt != null) &&                                 // Zustellart Drucken vor Ort ?
        (params.auftrag.zustellArt.typ == 'D'))                               
    {
      if (zahlart.dummyZahlung)                                                // Dummy-Zahlarten nicht erlauben
        return false;

      if (zahlart.typ ==  'l')                                                 // Lastschrift fuer DdR erlauben
        return true;

      if (zahlart.typ == 'k')                                                  // Kreditkartenzahlung fuer DdR erlauben
        return true;

      if (zahlart.typ == 'o')                                                  // Onlinelastschrift fuer DdR erlauben
        return true;

      if (zahlart.typ == 'w')                                                  // Externes Paymentsystem
        return true;
      return false;                                                            // Alle anderen erstmal ausfiltern
    }
    return true;                                                               // ansonsten alle Zahlarten erlauben
  }

  /*********************************************************************************************
   * Listener-Klassen
  *********************************************************************************************/

  // fuer Wahl der Zahlart
  class ZahlartItemListener implements ItemListener
  {
    /**
     * Fires on a user's selection; init calls changeZahlArt itself for the preselected entry.
     */
    public void itemStateChanged(ItemEvent e)
    {
      if (e.getSource() == zahlArtenAuswahl)                                          // Neue Zahlart erzeugen
        changeZahlArt();
    }
  }

}
