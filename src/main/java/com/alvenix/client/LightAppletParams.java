/*
 * Reads the applet's parameters once, in the constructor, and stores them in public fields: layout
 * sizes, colors, fonts, locale and formats, server connection settings and booking options. After
 * that it serves as the shared context that panels read and change directly, including the current
 * event data, the current panel and the order. Its helpers format dates and prices, pick booking
 * types, manage tooltips and cursors, and load images the first time they are asked for. It also
 * builds and sends server requests and opens the confirmation, exit and seat plan pages in the
 * browser. The order must exist before showConfirmationPage is called, either from the auftrag
 * parameters or from createAuftrag, and that method clears it again afterwards.
 */
package com.alvenix.client;

import com.alvenix.BuchErg;
import com.alvenix.ExpressData;
import com.alvenix.PlatzGruppe;
import com.alvenix.PlatzInfo;
import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.VerkaufsArten;
import com.alvenix.Version;
import com.alvenix.util.ImagePanel;
import com.alvenix.util.ResourceStrings;
import com.alvenix.util.ToolTipDetail;
import com.alvenix.util.ToolTipHandler;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.TextArea;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Mixes fixed configuration with changing session state such as aktVeranstData, the selected
 * block, currentPanel and auftrag, and all of it is reached through public fields without
 * accessors.
 */
public class LightAppletParams {
  Applet applet;
  /**
   * These static version strings are only logged, by showVersionen, next to the versions the
   * server reports.
   */
  public static String VERSION = "7.05";
  public static String MINORVERSION = "6";
 
  public String mandant = "001";
  public String kassierer = "web";
  /**
   * The placeholder text stays in place when reading the matching system property throws, as it
   * can in a sandboxed applet; createRequest sends whichever value is set with every request.
   */
  public String os = "Zugriff verweigert !";
  public String javaVendor = "Zugriff verweigert !";
  public String javaVersion = "Zugriff verweigert !";
  public int multiLevelAbschnitt = -1;
  public Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  public Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  public Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
  public ExpressData aktVeranstData;
  public String blockBez;
  public PlatzGruppe[] blockPlatzGruppe;
  public boolean showOnlySelectedBlock = false;
  public String selBlock = "";
  public char selPlGrp = ' ';
  public int[] plaetze;
  public int[] subplaetze;
  public int[] subveranstNr;
  public PlatzInfo[] reserviertePlaetze = null;
  public int[] verkaufsarten;
  public int veranstNr;
  public Color backgroundColor;
  public Color borderColor = Color.black;
  public Color ttBackGround = Color.white;
  public Color fontColor;
  public Color listBackgroundColor;
  public Color listSelectBackgroundColor;
  public Color listTitleBackgroundColor;
  public Color listTitleFontColor;
  public Color listFontColor;
  public Font font, font10, font14, font14Bold, font20Bold, font24, font24Bold;
  public String fontName = "SansSerif";
  public int fontSize = 12;
  public Locale locale;
  public SimpleDateFormat dateParser;
  public SimpleDateFormat timeParser;
  public SimpleDateFormat wochentagFormatter;
  public SimpleDateFormat wochentagFullFormatter;
  public DateFormat dateFormat;
  public DecimalFormat preisFormat;
  /**
   * These defaults are used only when the applet reports a zero width or height; the constructor
   * then reduces the height for the debug area and derives panelWidth and panelHeight from it.
   */
  public int appletWidth = 800, appletHeight = 760;
  public int panelWidth = 0, panelHeight = 0;
  public boolean textBuchung = false;
  public int textBuchungModus = 0;
  public int abschnitt = 0;
  public boolean veranstDirekt = false;
  public String externeSaalplanUrl = "";
  public String externeSaalplanBez = "";
  public boolean showStartPanel = true;
  public String confirmationURL = "";
  public String exitURL = "";
  public boolean showAllPlgrp = false;
  public boolean fullStehPlatzInfo = false;
  public boolean suchKritEinschraenkung = false;
  public boolean info = false;
  public boolean secure = false;
  public boolean kreditkartenZusatzMussfeld = true;
  public int port;
  public int securePort;
  public String servletPfad;
  public String host;
  public String loadURL;
  public ToolTip toolTip;
  public String buchungsTypReihenfolge;
  /**
   * This is the index into buchungsTypReihenfolge; it starts at 0 and only setNextBuchungsTyp
   * moves it forward.
   */
  public int buchungsTypPos;
  public HelpDialog helpDialog;
  public LightAppletPanel currentPanel = null;
  public boolean erneutAnzeigen = false;
  public String backURL = "";
  public static final String SERVLETNAME = "EIWServ"; 
  public int suchKritZeitraum;
  public String tdFileName = "";
  /**
   * The constructor creates this frame hidden, and nothing in this class ever shows it.
   */
  Frame dummyFrame;
  /**
   * The image getters fill these fields on first use and keep the result, so each image is
   * requested at most once while it stays non-null.
   */
  private Image papierKorb = null;
  private Image cardImage = null;
  private Image hinweis = null;
  private Image persImage = null;
  private Image persNoImage = null;

  public boolean isLightApplet = false;
  public boolean showWako = false;
  public String datum = "";
  public String uhrzeit = "";
  public int spielstaette = 0;
  /**
   * Starts at Integer.MAX_VALUE, and nothing in this class lowers it.
   */
  public int maxBuchbarStatusGelb = Integer.MAX_VALUE;
  public String rabattCardStr = "";
  public boolean showhelp = true;
  public boolean personalisieren = false;
  public boolean personalisierungsPflicht = false;
  public boolean changeColor = true;
  public boolean kundenButtonVisible = true;
  public boolean hasJSObject = false;
  public boolean showAllVKArten = false;
  public String warteraum;

  public Vector stehPlaetzeVec = new Vector();
  public Vector stehPlaetzeVerkaufsartVec = new Vector();

  public Auftrag auftrag;

  /**
   * These fields are static, so every instance shares the debug switch and the log area that print
   * writes to.
   */
  public static boolean debug = false;
  public static TextArea debugTextArea;
  public static SimpleDateFormat logDateFormat;

  /**
   * The steps must run in this order: the size comes first, then the border values, then the
   * optional debug area, which takes height away before the panel sizes are computed from what is
   * left.
   */
  public LightAppletParams(Applet applet) {
    this.applet = applet;

    // getSize can report zero before layout, so only positive values replace the defaults.
    Dimension dim = applet.getSize();
    if (dim.height > 0)
      appletHeight = dim.height;
    if (dim.width > 0)
      appletWidth = dim.width;

    dummyFrame = new Frame();
    dummyFrame.setVisible(false);
    
    // An empty or missing host parameter falls back to the host the applet code was loaded from.
    host = getStringParamValue("host", "");
    if (host.length() == 0)
      host = applet.getCodeBase().getHost();

    // These static values on GA must be set here, because the debug area and the panel sizes below
    // are computed from them.
    GA.APPLET_RAND = getIntParamValue("borderwidth", 5);
    GA.PANEL_SEITENRAND = getIntParamValue("panelseitenrandwidth", 18);
    
    debug = getBooleanParamValue("debug", false);
    // With the defaults (height 760, border 5) the area sits at y = 750 − DEBUG_HEIGHT, and
    // appletHeight drops by 10 + DEBUG_HEIGHT, so the panels do not overlap it.
    if (debug) {
      debugTextArea = new TextArea();
      applet.add(debugTextArea);
      debugTextArea.setBounds(GA.APPLET_RAND, appletHeight - 2 * GA.APPLET_RAND - GA.DEBUG_HEIGHT, appletWidth - 2 * GA.APPLET_RAND, GA.DEBUG_HEIGHT);
      debugTextArea.setVisible(true);
      appletHeight -= 2 * GA.APPLET_RAND + GA.DEBUG_HEIGHT;
    }

    // Two pixels and both borders are subtracted; with a width of 800 and a border of 5 the panel
    // is 800 − 2 − 10 = 788 wide.
    panelWidth = appletWidth - 2 - 2 * GA.APPLET_RAND;
    panelHeight = appletHeight - 2 - 2 * GA.APPLET_RAND;

    print("Appletgroesse: " + appletWidth + ", " + appletHeight);

    // Any value below 1 becomes −1; java.net.URL takes −1 as the protocol's default port when it
    // builds the fallback resource URL.
    port = getIntParamValue("port", -1);
    if (port < 1)
      port = -1;

    securePort = getIntParamValue("secureport", -1);
    if (securePort < 1)
      securePort = -1;

    secure = getBooleanParamValue("secure", false);
    servletPfad = getStringParamValue("servletpfad", "/servlet/");
    mandant = getStringParamValue("mandant", "001");
    kassierer = getStringParamValue("kassierer", "web");
    warteraum = getStringParamValue("warteraum", "true");
    // Colors come in as decimal integers, so "16711680" gives red; a hex form such as "#FF0000"
    // fails Integer.parseInt and the default is kept.
    backgroundColor = new Color(getIntParamValue("backgroundcolor", Color.white.getRGB()));
    fontColor = new Color(getIntParamValue("fontcolor", Color.black.getRGB()));
    applet.setBackground(new Color(getIntParamValue("framecolor", Color.white.getRGB())));
    listBackgroundColor = new Color(getIntParamValue("listbackgroundcolor", Color.white.getRGB()));
    listTitleBackgroundColor = new Color(getIntParamValue("listtitlebackgroundcolor", Color.white.getRGB()));
    listTitleFontColor = new Color(getIntParamValue("listtitlefontcolor", Color.black.getRGB()));
    listFontColor = new Color(getIntParamValue("listfontcolor", Color.black.getRGB()));
    fontName = getStringParamValue("fontname", "SansSerif");
    fontSize = getIntParamValue("fontsize", 12);
    font = new Font(fontName, Font.PLAIN, fontSize);
    // The derived fonts follow the configured base size; with fontsize 14, font10 becomes 12 and
    // font24Bold becomes 26.
    font10 = correctFontSize(Font.PLAIN, 10);
    font14 = correctFontSize(Font.PLAIN, 14);
    font14Bold = correctFontSize(Font.BOLD, 14);
    font20Bold = correctFontSize(Font.BOLD, 20);
    font24 = correctFontSize(Font.PLAIN, 24);
    font24Bold = correctFontSize(Font.BOLD, 24);

    String land = getStringParamValue("localeland", Locale.getDefault().getCountry());
    String sprache = getStringParamValue("localesprache", Locale.getDefault().getLanguage());

    // If creating the locale fails, the JVM default locale is used instead.
    try {
      locale = new Locale(sprache, land);
    } catch (Exception e) {
      locale = Locale.getDefault();
      print("Locale konnte nicht gesetzt werden, Default wurde gesetzt: " + e.toString());
    }

    URL rsURL = null;
    // The codebase file for the locale's language is tested by opening and closing a stream; if
    // that fails, the German file on host and port is used instead. If building that fallback URL
    // also fails, rsURL keeps whatever the first attempt assigned.
    ResourceStrings.clearStrings();
    try {
      print("Codebase: " + applet.getCodeBase());
      print("Url: " + applet.getCodeBase() + locale.getLanguage() + ".rst");      
      rsURL = new URL(applet.getCodeBase() + locale.getLanguage() + ".rst");
      rsURL.openStream().close();
    } catch (Exception e) {
      try {
        print("Keine ResourceStrings für " + locale.getLanguage() + " vorhanden");
        // defaultmässig werden immer die deutschen ResourceStrings geladen
        rsURL = new URL("http", host, port, "/applet/de.rst");
      } catch (Exception ex) {
        print("Fehler beim Erstellen der RS URL");
      }
    }
    ResourceStrings.url = rsURL;

    // Customer strings are optional: customUrl stays null unless the language's _customer.rst file
    // can be opened at the codebase.
    URL customURL = null;
    try {
      print("Codebase: " + applet.getCodeBase());
      print("Url: " + applet.getCodeBase() + locale.getLanguage() + "_customer.rst");      
      customURL = new URL(applet.getCodeBase() + locale.getLanguage() + "_customer.rst");
      customURL.openStream().close();
    } catch (Exception e) {
      try {
        customURL = null;
        print("Keine Customer ResourceStrings für " + locale.getLanguage() + " vorhanden");
      } catch (Exception ex) {
        print("Fehler beim Erstellen der Customer RS URL");
      }
    }
    ResourceStrings.customUrl = customURL;

    // Weekday names are set from the locale before the formatters that depend on it are built.
    ResourceStrings.setWeekdays(locale);
    
    // Incoming dates must match dd.MM.yyyy. formatDate and the weekday helpers all parse with this
    // formatter first and only then reformat the result.
    dateParser = new SimpleDateFormat("dd.MM.yyyy", locale);
    timeParser = new SimpleDateFormat("HH:mm", locale);
    wochentagFormatter = new SimpleDateFormat("EEE", locale);
    // A pattern of four or more E letters gives the full weekday name, while "EEE" gives the short
    // form.
    wochentagFullFormatter = new SimpleDateFormat("EEEEEEEEE", locale);
    dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    // Always prints two decimals with at least one integer digit, so 3.5 prints as 3.50 and 0.5
    // prints as 0.50.
    preisFormat = new DecimalFormat("#0.00");
    textBuchung = getBooleanParamValue("textbuchung", false);
    textBuchungModus = getIntParamValue("textbuchungmodus", 0);
    // Values above 2 fall back to 0; negative values pass through unchanged.
    if (textBuchungModus > 2)
      textBuchungModus = 0;
    veranstNr = getIntParamValue("veranstaltung", 0);
    // Direct access to an event holds when an event number is given, or otherwise when the date,
    // time and a positive venue are all present.
    veranstDirekt = veranstNr != 0;
    datum = getStringParamValue("datum", "");
    uhrzeit = getStringParamValue("uhrzeit", "");
    spielstaette = getIntParamValue("spielstaette", 0);
    if (!veranstDirekt) {
      veranstDirekt = datum.length() > 0 && uhrzeit.length() > 0 && spielstaette > 0;
    }

    // Reading a system property can throw in a restricted applet; the exception is swallowed, so
    // the placeholder text stays.
    try {
      os = System.getProperty("os.name");
    } catch (Exception e) {
    }

    try {
      javaVersion = System.getProperty("java.version");
    } catch (Exception e) {
    }

    try {
      javaVendor = System.getProperty("java.vendor");
    } catch (Exception e) {
    }
    
    print("Betriebssystem: " + os);
    print("Version: " + javaVersion);
    print("Vendor: " + javaVendor);
    print("DocumentBase = " + applet.getDocumentBase().toString());
    print("CodeBase = " + applet.getCodeBase().toString());
    print("Locale = " + locale.toString());
    print("Font = " + font.toString());

    showStartPanel = getBooleanParamValue("showstartpanel", true);
    multiLevelAbschnitt = getIntParamValue("multilevelabschnitt", -1);
    blockBez = getStringParamValue("blockbezeichnung", "");
    showOnlySelectedBlock = getBooleanParamValue("showonlyselectedblock", false);
    loadURL = getStringParamValue("loadurl", "");
    externeSaalplanUrl = getStringParamValue("externesaalplanurl", "");
    externeSaalplanBez = getStringParamValue("externesaalplanbez", "");
    exitURL = getStringParamValue("exiturl", "http://www.vendor.example");
    confirmationURL = getStringParamValue("confirmationurl", "");
    showAllPlgrp = getBooleanParamValue("showallplgrp", false);
    fullStehPlatzInfo = getBooleanParamValue("fullstehplatzinfo", false);
    buchungsTypReihenfolge = getStringParamValue("buchungstyp", "1");
    buchungsTypPos = 0;
    borderColor = new Color(getIntParamValue("bordercolor", Color.black.getRGB()));
    ttBackGround = new Color(getIntParamValue("tooltipbackground", Color.white.getRGB()));
    // An order is taken from the parameters only when both the number and the code are positive;
    // otherwise auftrag stays null until createAuftrag fills it.
    int auftragsNr = getIntParamValue("auftragsnr", 0);
    int auftragscode = getIntParamValue("auftragscode", 0);
    if (auftragsNr > 0 && auftragscode > 0)
      auftrag = new Auftrag(auftragsNr, auftragscode);
    showhelp = getBooleanParamValue("showhelp", true);
    changeColor = getBooleanParamValue("changecolor", true);
    backURL = getStringParamValue("backurl", "");
    hasJSObject = getBooleanParamValue("jsobject", false);
    showAllVKArten = getBooleanParamValue("showallvkarten", false);

    // In debug mode a request with command 105 is sent, and when ret is positive its first object
    // is logged as a Version.
    if (debug) {
      Reply reply = LightAppletRequestManager.getReply(105, this);
      if (reply.ret > 0)
        showVersionen((Version) reply.objects[0]);
    }
  }

	/**
	 * The parameters are appended on every call, so this must run only once per order. A URL
	 * containing '?' gets '&' appended and one without gets '?'. It reads auftrag, so an order
	 * must exist when it is called.
	 */
	public void applyConfirmationURLString() {
		if (confirmationURL.indexOf("?") > 0)
			confirmationURL = confirmationURL + "&";
		else
			confirmationURL = confirmationURL + "?";
		confirmationURL = confirmationURL + "mandant=" + mandant + "&" + "kassierer=" + kassierer + "&auftragsnr=" + auftrag.auftragsNr
		+ "&auftragscode=" + auftrag.auftragscode + "&" + "language=" + locale.getLanguage();
	}

  public void clearauftrag() {
    auftrag = null;
  }

  /**
   * Keeps the configured size difference from 12: with fontsize 10, asking for 24 gives 22, and
   * with fontsize 12 the requested size is used unchanged.
   */
  public Font correctFontSize(int newStyle, int newSize) {
    return new Font(fontName, newStyle, newSize - (12 - fontSize));
  }
  
  /**
   * Takes the order number and code from the first booking result, and only when no order exists
   * yet. Any failure, such as missing objects, an empty array or a wrong type, returns 0;
   * otherwise it returns 1.
   */
  public int createAuftrag(Reply reply) {
    try {
      BuchErg[] buchErg = (BuchErg[]) reply.objects[0];
      if (auftrag == null) {
        auftrag = new Auftrag(buchErg[0].ergebnis, buchErg[0].auftragscode);
      }
    } catch (Exception e) {
      return 0;
    }
    return 1;
  }

  /**
   * Returns a new table holding the client environment and the mandant and kassierer values;
   * callers add their own entries before passing it to sendRequest.
   */
  public Hashtable createRequest() {
    Hashtable request = new Hashtable();
    request.put("os", os);
    request.put("javaversion", javaVersion);
    request.put("javavendor", javaVendor);
    request.put("mandant", mandant);
    request.put("kassierer", kassierer);
    return request;
  }

  /**
   * Pushes the panel's tooltip activation time to Long.MAX_VALUE and hides any tooltip that is
   * showing. It relies on currentPanel being set.
   */
  public void disableToolTip() {
	  currentPanel.setToolTipActivationTime(Long.MAX_VALUE);
	  if (toolTip != null) {
		  toolTip.setVisible(false);
	  }
  }

  /**
   * A single ToolTip instance is reused for every call. Adding it at index 0 puts it first in the
   * panel's AWT z-order, so it paints above the other children. Each call starts a new handler
   * bounded by the panel's current bounds.
   */
  public void enableToolTip(Component comp, Point p, ToolTipDetail[] detail, long delay) {
    if (toolTip == null) {
      toolTip = new ToolTip(this);
    } 
    currentPanel.add(toolTip, 0);
    toolTip.setToolTipDetails(detail);
    ToolTipHandler toolTipHandler = new ToolTipHandler(currentPanel, delay, toolTip, currentPanel.getBounds());
    currentPanel.setToolTipAnchorPoint(currentPanel, comp, p);
    toolTipHandler.start();
  }

  /**
   * Opens the exit URL in the browser; a malformed URL or a missing context is only logged.
   */
  public void exit() {
	  try {
		  applet.getAppletContext().showDocument(new URL(exitURL));
	  } catch (Exception e) {
		  print("Fehler bei exit(): " + e.toString());
	  }
  }
  
  /**
   * Parses dd.MM.yyyy and reformats it in the locale's medium style; input that cannot be parsed
   * gives an empty string rather than an exception.
   */
  public String formatDate(String date) {
    try {
      Date d = dateParser.parse(date);
      return dateFormat.format(d);
    } catch (Exception e) {
      print("Exception bei formatDate(): " + e.toString());
    }
    return "";
  }

  public String formatFullWochentag(String datum) {
    try {
      return wochentagFullFormatter.format(dateParser.parse(datum));
    } catch (Exception e) {
      print("Fehler beim Formatieren des Wochentags (Full) von " + datum + ":" + datum);
    }
    return "";
  }
  
  public String formatWochentag(String datum) {
    try {
      return wochentagFormatter.format(dateParser.parse(datum));
    } catch (Exception e) {
      print("Fehler beim Formatieren des Wochentags von " + datum + ":" + datum);
    }
    return "";
  }
  
  protected void forwardExternPayment() {
  }
  
  /**
   * Only the exact lower-case strings "true" and "false" change the result; "TRUE", "yes" or an
   * empty value keep the default. Every lookup is logged.
   */
  protected boolean getBooleanParamValue(String name, boolean defaultValue) {
    boolean ret = defaultValue;
    try {
      String value = applet.getParameter(name);
      if (value != null && value.length() > 0) {
        if (value.compareTo("true") == 0)
          ret = true;
        if (value.compareTo("false") == 0)
          ret = false;
      }
    } catch (Exception e) {
      print("Exception in getBooleanParamValue(" + name + "): " + e.toString());
    }
    print(name + " = " + ret);
    return ret;
  }

  /**
   * Reads one digit at pos from the order string; with "132", pos 1 gives 3. A position out of
   * range or a non-digit character gives 1.
   */
  public int getBuchungsTyp(int pos) {
    try {
      return Integer.parseInt(buchungsTypReihenfolge.substring(pos, pos + 1));
    } catch (Exception e) {
    }
    return 1;
  }

  public Image getCardImage() {
    if (cardImage == null)
      cardImage = ImagePanel.getResourceImage("images/card.jpg");
    return cardImage;
  }

  public Image getHinweisImage() {
    if (hinweis == null)
      hinweis = ImagePanel.getResourceImage("images/hinweis.gif");
    return hinweis;
  }
  
  /**
   * Input that is not a number, such as "12px", throws inside the try block; the error is logged
   * and the default is returned.
   */
  protected int getIntParamValue(String name, int defaultValue) {
    int ret = defaultValue;
    try {
      String value = applet.getParameter(name);
      if (value != null && value.length() > 0)
        ret = Integer.parseInt(value);
    } catch (Exception e) {
      print("Exception in getIntParamValue(" + name + "): " + e.toString());
    }
    print(name + " = " + ret);
    return ret;
  }

  public Image getPapierkorbImage() {
    if (papierKorb == null)
      papierKorb = ImagePanel.getResourceImage("images/papierkorb.gif");
    return papierKorb;
  }

  public Image getPersImage() {
  	if (persImage == null)
  		persImage = ImagePanel.getResourceImage("images/pers.jpg");
  	return persImage;
  }

  public Image getPersNoImage() {
	  	if (persNoImage == null)
	  		persNoImage = ImagePanel.getResourceImage("images/pers_no.jpg");
	  	return persNoImage;
	  }

  /**
   * Returns the color of the first place group whose letter matches, or light gray when no event
   * data is loaded, the event has no groups or no letter matches.
   */
  public Color getPlGrColor(char plGr) {
    Color color = Color.lightGray;
    if (aktVeranstData == null)
      return color;

    if (aktVeranstData.platzGruppen == null || aktVeranstData.platzGruppen.length == 0)
      return color;

    for (int i = 0; i < aktVeranstData.platzGruppen.length; i++) {
      if (aktVeranstData.platzGruppen[i].platzGruppe == plGr) {
        color = new Color(aktVeranstData.platzGruppen[i].rgbFarbwert);
        break;
      }
    }
    return color;
  }

  /**
   * An empty parameter counts as absent, so the default is returned both for a missing value and
   * for "".
   */
  protected String getStringParamValue(String name, String defaultValue) {
    String ret = defaultValue;
    try {
      String value = applet.getParameter(name);
      if (value != null && value.length() > 0)
        ret = value;
    } catch (Exception e) {
      print("Exception in getStringParamValue(" + name + "): " + e.toString());
    }
    print(name + " = " + ret);
    return ret;
  }

  
  /**
   * Keeps only the sale types with status 'A', in their original order. It expects aktVeranstData
   * and its verkaufsarten array to be set.
   */
  public VerkaufsArten[] getTTVerkaufsarten() {
	  Vector verkartVec = new Vector();
	  for (int j = 0; j < this.aktVeranstData.verkaufsarten.length; j++) {
		  if (this.aktVeranstData.verkaufsarten[j].status == 'A')
			  verkartVec.addElement(aktVeranstData.verkaufsarten[j]);
	  }
	  VerkaufsArten verkaufsArten[] = new VerkaufsArten[verkartVec.size()];
	  verkartVec.copyInto(verkaufsArten);
	  return verkaufsArten;
  }
    
  /**
   * Prefixes a slash only to a non-empty string that lacks one, so "servlet/" becomes "/servlet/"
   * while "" and "/x" come back unchanged.
   */
  protected String insertLeadingSlash(String str) {
    if (str.length() > 0 && str.charAt(0) != '/') {
      StringBuffer buf = new StringBuffer(str);
      buf.insert(0, '/');
      return buf.toString();
    }
    return str;
  }


  /**
   * Writes nothing unless debug mode created the text area. The timestamp format is created once,
   * on the first logged line.
   */
  public static void print(String s) {
    if (debug && debugTextArea != null) {
      if (logDateFormat == null)
        logDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS", new Locale("de", "DE"));
      debugTextArea.append(logDateFormat.format(new Date()) + " " + s + "\n");
    }
  }

  /**
   * The command read from the request decides the protocol. When secure is set, the listed command
   * numbers go over https on securePort and all others over http on port; when secure is not set,
   * every command goes over http.
   */
  public Reply sendRequest(Hashtable request) {
    int command = Request.getCommand(request);
    
    int requestPort;
    String requestProtocol;
    // diese Kommandos werden bei secure ueber https gesendet
    if (secure && 
    (command == 14 || 
    command == 48 || 
    command == 47 || 
    command == -1 || 
    command == 49 || 
    command == 11 || 
    command == 12 || 
    command == 13 || 
    command == 16 || 
    command == 113 || 
    command == 114 || 
    command == 112 || 
    command == 17 || 
    command == 115 || 
    command == 79 || 
    command == 80 || 
    command == 65 || 
    command == 61 || 
    command == 77 || 
    command == 62))
    {
      requestPort = securePort;
      requestProtocol = "https";
    }
    else 
    {
      requestPort = port;
      requestProtocol = "http";
    }
    print("Sende Request an " + requestProtocol + "://" + host + ":" + requestPort + servletPfad + SERVLETNAME);
    
    // The servlet path is joined directly to the name, so the default path gives
    // "/servlet/EIWServ"; servletpfad therefore needs its trailing slash.
    Reply reply = Request.sendRequest(requestProtocol,
                                                                        host, 
                                                                        requestPort, 
                                                                        servletPfad + SERVLETNAME,  
                                                                        request);
    print("Antwort: " + reply.text);
    return reply;
  }

  /**
   * This is the counterpart of setWaitCursor: it restores the cursor and enables the current panel
   * again.
   */
  public void setDefaultCursor() {
    applet.setCursor(defaultCursor);
    if (currentPanel != null)
      currentPanel.setEnabled(true);
  }

  public void setHandCursor() {
    applet.setCursor(handCursor);
  }

  /**
   * Moves the position forward first and then reports whether a digit exists there. With "12" the
   * first call returns true at position 1, and the next returns false but leaves the position at
   * 2.
   */
  public boolean setNextBuchungsTyp() {
    try {
      buchungsTypPos++;
      Integer.parseInt(buchungsTypReihenfolge.substring(buchungsTypPos, buchungsTypPos + 1));
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Disabling the current panel blocks input while a request is running; setDefaultCursor undoes
   * both changes.
   */
  public void setWaitCursor() {
    applet.setCursor(waitCursor);
    if (currentPanel != null)
      currentPanel.setEnabled(false);
  }

  /**
   * Appends the order parameters, opens the page and only then clears the order. Success returns
   * NULLPANEL; any exception is logged and returns ABSCHLUSS, so the caller stays on the final
   * step. In debug mode it waits 5 seconds first.
   */
  public int showConfirmationPage() {
    try {
      if (debug) {
        print("Warte 5 Sekunden ...");
        Thread.sleep(5000);
      }
      applyConfirmationURLString();
      applet.getAppletContext().showDocument(new URL(confirmationURL));
      clearauftrag();
      return ProcessManager.NULLPANEL;
    } catch (Exception e) {
      print("Fehler bei showConfirmationPage(): " + e.toString());
    }
    return ProcessManager.ABSCHLUSS;
  }

  /**
   * Splits the template on '$' and drops the delimiters, replacing each token that is exactly
   * "spn" with the current venue key; "a$spn$b" becomes "a", then the key, then "b". The page
   * opens in a new window.
   */
  public void showExternenSaalPlan() {
    StringTokenizer token = new StringTokenizer(externeSaalplanUrl, "$");
    String korSaalPlanUrl = "";
    while (token.hasMoreElements()) {
      String str = token.nextToken();
      if (str.compareTo("spn") == 0) {
        korSaalPlanUrl = korSaalPlanUrl + String.valueOf(aktVeranstData.veranstaltung.spielort.schluessel);
      } else
        korSaalPlanUrl = korSaalPlanUrl + str;
    }
    print("Korrigierte SaalplanUrl: " + korSaalPlanUrl);

    try {
      applet.getAppletContext().showDocument(new URL(korSaalPlanUrl), "_blank");
    } catch (Exception e) {
      print("Fehler bei showExternenSaalPlan(): " + e.toString());
    }
  }

  /**
   * The dialog is created and initialized once and then reused; each call shows the help for the
   * current panel's type, so currentPanel must be set.
   */
  public void showHelp() {
    if (helpDialog == null) {
      helpDialog = new HelpDialog();
      helpDialog.init(this);
    }
    helpDialog.showHelp(currentPanel.panelTyp);
  }

  /**
   * Only writes the server's and the applet's version values to the debug log.
   */
  public void showVersionen(Version version) {
    print("Showsoft-DB-Version: " + version.showsoftDBVersion);
    print("Showsoft-Version: " + version.showsoftVersion);
    print("Showsoft-Minor-Version: " + version.showsoftMinorVersion);
    print("Jaguar-Version: " + version.jaguarVersion);
    print("Servlet-Version: " + version.servletVersion);
    print("Servlet-Minor-Version: " + version.servletMinorVersion);
    print("Applet-Version: " + VERSION);
    print("Applet-Minor-Version: " + MINORVERSION);
  }
}
