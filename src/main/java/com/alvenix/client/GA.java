/*
 * Layout sizes and spacings as static int fields shared by all applet panels. Most are final
 * compile-time constants, which the Java compiler inlines into the classes that read them, so
 * changing one means recompiling those classes. APPLET_RAND, PANEL_SEITENRAND and
 * PANEL_OBERER_RAND are not final and can be reassigned at run time, and every reader then sees
 * the new value. Some widths are derived from others, which keeps the customer and delivery fields
 * lined up with the start fields.
 */
package com.alvenix.client;

/**
 * Global Applet Konstanten
 *
 * Alle Applet übergreifenden Konstanten
 */

public class GA {
  // Verwendete Abstände
  public static int APPLET_RAND = 5;
  public static final int EINERABSTAND = 1;
  public static final int FUENFERABSTAND = 5;
  public static final int RAND_UNTER_BUTTON = 20;
  public static final int ZEHNERABSTAND = 10;
  
  // Kundendaten
  public static final int KUNDENDATEN_ZEILENABSTAND = 2;
  public static final int BESUCHERDATEN_TEXTLABEL_WIDTH = 80;
  public static final int BESUCHERDATEN_TEXTFELD_WIDTH = 100;
  public static final int BESUCHERDATEN_GEBURTSTAGSTEXTLABEL_WIDTH = 95;
  public static final int BESUCHERDATEN_GEBURTSTAGSTEXTFELD_WIDTH = 80;

  // Jahrauswahlchoice
  public static final int JAHRCHOICE_WIDTH = 68;
  
  public static final int KUNDENHANDLERPANEL_HEIGHT = 270;
  public static final int LOGINHINWEISPANEL_HEIGHT = 88;
  
  // STARTDATEN
  public static final int STARTLABELWIDTH = 120;
  public static final int STARTTEXTFIELDDRITTELWIDTH = 60;
  public static final int STARTTEXTFIELDWIDTH = 180;
  public static final int STARTTHEATERLOGO_HEIGHT = 200;
  public static final int STARTTHEATERLOGO_WIDTH = 300;
  public static final int STARTABLAUFPANEL_HIGHT = 200;
  public static final int STARTABLAUFSEITENABSTAND = 35;
  public static final int STARTLOGO_HEIGHT = 62;
  public static final int STARTLOGO_WIDTH = 100;
  
  
  
  // Fehlerausgabe
  public static final int ERROR_RAND_WIDTH = 10;
  public static final int ERROR_RAND_HEIGHT = 10;
  public static final int ERROR_UNTERER_RAND = 45;
    
  // Konstanten für MenueLeiste im oberen Teil
  public static final int MENUELEISTE = 32;
  
  /**
   * Same as STARTTEXTFIELDWIDTH, 180, so customer fields line up with the start fields.
   */
  public static final int KUNDENTEXTFIELD_WIDTH = STARTTEXTFIELDWIDTH;
  /**
   * Same as STARTTEXTFIELDDRITTELWIDTH, 60.
   */
  public static final int KUNDENTEXTFIELD_DRITTEL_WIDTH = STARTTEXTFIELDDRITTELWIDTH;
  public static final int KUNDENTEXTFIELD_ZWEIDRITTEL_WIDTH = 120;
  public static final int KUNDENLABEL_WIDTH = 120;
  public static final int INFO_ITEM_WIDTH = 20;
  public static final int NEUKUNDEPANEL_HEIGHT = 195;
  /**
   * Not final, so it can be reassigned at run time, and the change is seen by every panel that
   * reads it afterwards.
   */
  public static int PANEL_SEITENRAND = 18;
  /**
   * Not final as well, so it can be changed at run time like PANEL_SEITENRAND.
   */
  public static int PANEL_OBERER_RAND = 42;
  public static final int TEXTFIELD_HEIGHT = 20;
  public static final int CHECKBOX_WIDTH = 14;
  public static final int CHECKBOX_HEIGHT = 14;
  public static final int LABEL_HEIGHT = 22;
  public static final int CHOICE_HEIGHT = 22;
  public static final int LISTHEADER_HEIGHT = 22;
  public static final int LISTHEADERITEMABSTAND = 2;
  public static final int BUTTON_WIDTH = 150;
  public static final int BUTTON_SMALL_WIDTH = 100;
  public static final int BUTTON_HEIGHT = 25;
  public static final int BUTTONLABEL_WIDTH = 100;
  public static final int BUTTON_LEISTE = 55;
  public static final int BUTTONLABEL_HEIGHT = 18;
  public static final int LIST_ITEM_HEIGHT = 16;
  public static final int SAALPLANBUTTONIMAGE_WIDTH = 28;
  public static final int SAALPLANBUTTONIMAGE_HEIGHT = 28;
  
  public static final int ZAHLARTPANEL_HEIGHT = 100;
  public final static int ZUSTELLARTEN_ZEILENABSTAND = 2;
  public static final int ZUSTELLARTLABEL_WIDTH = 270;
  /**
   * Equal to ZUSTELLARTLABEL_WIDTH, 270.
   */
  public static final int ZUSTELLARTKKLABEL_WIDTH = ZUSTELLARTLABEL_WIDTH;
  /**
   * 180 minus 10 gives 170.
   */
  public static final int ZUSTELLARTKKTEXTFIELD_WIDTH = KUNDENTEXTFIELD_WIDTH - 10;
  public static final int ZUSTELLARTKKJAHRCHOICE_WIDTH = 60;
  public static final int ZUSTELLARTKKMONATCHOICE_WIDTH = 40;
  public static final int ZUSTELLARTKKBACKSLASHLABEL_WIDTH = 10;
  /**
   * 60 minus 10 gives 50.
   */
  public static final int ZUSTELLARTKKZUSATZTEXTFIELD_WIDTH = KUNDENTEXTFIELD_DRITTEL_WIDTH - 10;
  public static final int ZUSTELLARTKKZUSATZLABEL_WIDTH = 100;
  public static final int ZUSTELLARTCHOICE_WIDTH = 200;
  
  
  // Plankarte
  public static final int SITZPLANUEBERSICHT1_HIGHT = 150;
  public static final int SITZPLANUEBERSICHT2_HIGHT = 100;
  public static final int PLATZLIST_HEIGHT = 95;
  
  // Veranstaltungsliste
  public static final int DATUM_ITEM_WIDTH = 80;
  public static final int UHRZEIT_ITEM_WIDTH = 50;
  public static final int WOCHENTAG_ITEM_WIDTH = 30;
  public static final int ORT_ITEM_WIDTH = 193;
  public static final int STATUS_ITEM_WIDTH = 50;
  
  // Suchkriterien
  public static final int SUCHKRITLABEL_WIDTH = 115;
  public static final int SUCHKRITTAGLABEL_WIDTH = 35;
  public static final int SUCHKRITCHOICE_WIDTH = 250;
  public static final int SUCHKRIT_ZEILENABSTAND = 2;
  public static final int SUCHKRIT_AUSWAHLABSTAND = 2;
  public static final int TAGMONATCHOICE_WIDTH = 50;
  
  
  // Texte
  public static final int TEXTANZAHLLIST_HEIGHT = 200;
  public static final int TEXTLIST_WIDTH = 260;
  public static final int VORKAUFSTEXTAREA_HEIGHT = 120;
  public static final int VORKAUFSPLATZLIST_WAEHRUNG_WIDTH = 40;
  public static final int VORKAUFSPLATZLIST_PREIS_WIDTH = 90;
  public static final int VORKAUFSPLATZLIST_VERKAUFSART_WIDTH = 160;
  
 
  // Panelübergreifend
  public static final int SCROLLBAR_WIDTH = 15;
  public static final int DEBUG_HEIGHT = 150;
  public static final int NAVI_HEIGHT = 28;

  // Überschriften
  public static final int UEBERSCHRIFT1_HEIGHT = 34;
  public static final int UEBERSCHRIFT2_HEIGHT = 24;
  
	// Anzeigeauswahl
	public static final int RADIOBUTTON_WIDTH = 200;


	// Warenkorb Panel
	public static final int WAKO_PREIS_WIDTH = 100;
	public static final int WAKO_GESAMTPREIS_WIDTH = 200;
	public static final int WAKO_BUTTON_WIDTH = 100;


	// Tableitems

	public static final int TB_PLATZGRUPPEN_WIDTH = 106;
	/**
	 * Derived from the status column: 50 minus FUENFERABSTAND 5 gives 45.
	 */
	public static final int TB_ANZAHLWIDTH = STATUS_ITEM_WIDTH - FUENFERABSTAND;
	public static final int TB_PREISWIDTH = 75;
	public static final int TB_ANZAHL_PLATZGRUPPEWIDTH = 140;

  public static final int VERANSTPLATZLIST_VERKAUFSART_WIDTH = 160;
  public static final int VERANSTPLATZLIST_PLGRPLIST_WIDTH = 75;
  public static final int VERANSTPLATZLIST_REIHE_WIDTH = 45;
  public static final int VERANSTPLATZLIST_PLATZ_WIDTH = 45;
  public static final int VERANSTPLATZLIST_PREIS_WIDTH = 100;
  public static final int VERANSTPLATZLIST_PLATZGRUPPEN_WIDTH = 150;
  public static final int VERANSTPLATZLIST_LOESCHEN_WIDTH = 55;


	// RabattKarten
	public static final int RABATTCARDTEXTPANEL_HEIGHT = 165;
	public static final int RABATTCARD_TEXTFELD_WIDTH = 100;
	public static final int RABATTCARD_TEXTLABEL_WIDTH = 150;
	public static final int RABATTCARD_BUTTON_WIDTH = 100;
	public static final int RABATTICON_WIDTH = 35;


}
