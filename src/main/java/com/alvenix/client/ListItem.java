/*
 * Builds the rows and header rows of the list views on a booking screen: events with date, time,
 * title, venue and status, price groups, selected seats with a sales-type choice and price, cart
 * entries with change and delete buttons, discount-card numbers, marketing-code checkboxes and
 * visitor-name fields. A row is made by the four-argument constructor. It sizes the panel, creates
 * the components for its typ in setComponentLook, and places them left to right in
 * setComponentBounds using the widths in LABELWITH, with DYNAMIC columns taking what
 * getDynamicWidth leaves. It then attaches an optional mouse listener. Header rows come from the
 * static getListHeaderItem, which positions labels through setHeaderBounds. The static infoWidth
 * is set when an event row is built and is read by every later event-row layout.
 */
package com.alvenix.client;

import com.alvenix.BlockBezeichner;
import com.alvenix.BuchErg;
import com.alvenix.MarketingCode;
import com.alvenix.Platz;
import com.alvenix.PlatzGruppe;
import com.alvenix.VeranstData;
import com.alvenix.Veranstaltung;
import com.alvenix.util.ImagePanel;
import com.alvenix.util.ResourceStrings;
import com.alvenix.util.ToolTipDetail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

/**
 * Each instance is one row or header row; typ picks its column set and the row's data object goes
 * to the inherited setValue.
 */
public class ListItem extends ListPanel {
    /**
     * Created on first use by a price-group checkbox row, so each row holds at most one instance.
     */
    PlGrpItemListener itemListener;
    /**
     * Keeps a seat row's price label in step with its sales-type Choice, recalculating the price
     * for the stored Platz whenever the selection changes.
     */
    class VerkaufsartListener implements ItemListener {
        LightAppletParams params;
        Platz platz;
        Label preisLabel;

        public VerkaufsartListener(LightAppletParams params, Platz platz, Label preisLabel) {
            this.params = params;
            this.platz = platz;
            this.preisLabel = preisLabel;
        }
    	public void itemStateChanged(ItemEvent e) {
        	// Compares the exact class name, so only a plain java.awt.Choice source is handled and
        	// a subclass would be ignored; e.getItem() is the selected entry's text.
        	if (e.getSource().getClass().getName().compareTo("java.awt.Choice") == 0) {
            	setPreisLabelText((String)e.getItem(), params, platz, preisLabel);
        	}
    	}
	}

    /**
     * Constants 0 to 5 are header types and the rest are row types. Each value doubles as a row
     * index into LABELWITH and, for headers, into RSKEY, so the order of the constants must match
     * the order of the table rows.
     */
    public static final int VERANSTLISTHEADER = 0;
    public static final int PLGRPLISTHEADER = 1;
    public static final int PLATZAUSWAHLLISTHEADER = 2;
    public static final int PLATZAUSWAHLLISTHEADERLIGHT = 3;
    public static final int TBPLGRPLISTHEADER = 4;
    public static final int ANZAHLLISTHEADER = 5;
    public static final int VERANSTLISTITEM = 6;
    public static final int PLGRPLISTITEM = 7;
	public static final int PLATZAUSWAHLLISTITEM = 8;
	public static final int PLATZAUSWAHLLISTITEMLIGHT = 9;
	public static final int TBPLGRPLISTITEM = 10;
	public static final int ANZAHLLISTITEM = 11;
    public static final int WARENKORBHEADERITEM = 12;
	public static final int WARENKORBPLATZITEM = 13;
	public static final int WARENKORBAENDERNLOESCHENITEM = 14;
	public static final int WARENKORBLEERITEM = 15;
	public static final int WARENKORBGESAMTPREISITEM = 16;
	public static final int RABATTKARDTEXTBOLDITEM = 17;
	public static final int RABATTKARDTEXTITEM = 18;
	public static final int RABATTKARDPLATZITEM = 19;
	public static final int MARKETINGCODELEERITEM = 20;
	public static final int MARKETINGCODEHEADERITEM = 21;
	public static final int MARKETINGCODEITEM = 22;
	public static final int BESUCHERDATENHEADERITEM = 23;
	public static final int BESUCHERDATENTICKETITEM = 24;
	public static final int BESUCHERDATENNACHNAMEITEM = 25;
	public static final int BESUCHERDATENERGEBNISITEM = 26;
	public static final int BESUCHERDATENLEERITEM = 27;

    public int typ = 0;
    // Marks a column whose width is computed from the panel width
    private static final int DYNAMIC = -99;
    /**
     * Resource keys for header captions, one row per header constant 0 to 5. setLabelLook reads
     * RSKEY[headerTyp][i] for every i of the matching LABELWITH row, so each row here must be
     * exactly as long as that LABELWITH row.
     */
    private static final String[][] RSKEY = {
        {"datum", "uhrzeit", "titel", "spielort", "status"},
        {"preis", "status"},
        {"block", "reihe", "platz", "verkaufsart", "preis", "loeschen"},
        {"block", "reihe", "platz", "verkaufsart", "preis", "loeschen"},
        {"", "platzGruppe", "preis", "status"},
        {"anzahl", "einzelPreis", "verkaufsart"}
	};
    /**
     * Shared by all rows. The constructor sets it to GA.INFO_ITEM_WIDTH when an event row is built
     * with params.info, and nothing in this class sets it back to zero.
     */
    private static int infoWidth = 0;
    /**
     * Column widths per type, indexed by the type constants; each row's length is the number of
     * components created for that type. In the event-row entry, infoWidth is copied when the class
     * is initialised, so that slot holds 0; setComponentBounds reads the current infoWidth for
     * column 5 instead.
     */
    private static int[][] LABELWITH = {
        {105, 50, DYNAMIC, 172, 71},
        {70, 71},
        {DYNAMIC, GA.VERANSTPLATZLIST_REIHE_WIDTH, GA.VERANSTPLATZLIST_PLATZ_WIDTH, GA.VERANSTPLATZLIST_VERKAUFSART_WIDTH, GA.VERANSTPLATZLIST_PREIS_WIDTH, GA.VERANSTPLATZLIST_LOESCHEN_WIDTH},
        {DYNAMIC, GA.VERANSTPLATZLIST_REIHE_WIDTH, GA.VERANSTPLATZLIST_PLATZ_WIDTH, GA.VERANSTPLATZLIST_VERKAUFSART_WIDTH, GA.VERANSTPLATZLIST_PREIS_WIDTH, GA.VERANSTPLATZLIST_LOESCHEN_WIDTH},
        {18, GA.TB_PLATZGRUPPEN_WIDTH, GA.TB_PREISWIDTH, GA.STATUS_ITEM_WIDTH},
        {GA.TB_ANZAHLWIDTH, GA.TB_PREISWIDTH, 140},
        {GA.WOCHENTAG_ITEM_WIDTH, GA.DATUM_ITEM_WIDTH, GA.UHRZEIT_ITEM_WIDTH, DYNAMIC, GA.ORT_ITEM_WIDTH, infoWidth, 29},
        {85, 50},
        {DYNAMIC, 45, 45, 160, 103, 34},
        {DYNAMIC, 45, 45, 160, 103, 34},
        {125, 75, 40},
        {GA.TB_ANZAHLWIDTH, GA.TB_PREISWIDTH, 140},
        {DYNAMIC},
        {DYNAMIC, GA.WAKO_PREIS_WIDTH, 35},
        {DYNAMIC, GA.WAKO_BUTTON_WIDTH, GA.FUENFERABSTAND, GA.WAKO_BUTTON_WIDTH},
        {DYNAMIC},
        {DYNAMIC, GA.WAKO_GESAMTPREIS_WIDTH},
        {DYNAMIC},
        {DYNAMIC},
        {100, 150, DYNAMIC},
        {DYNAMIC},
        {DYNAMIC},
        {GA.CHECKBOX_WIDTH, DYNAMIC},
        {DYNAMIC},
        {DYNAMIC},
        {70, 100, 75, 100, 100, 85},
        {DYNAMIC},
		{DYNAMIC}
	};
    /**
     * Expects value to match typ: a Veranstaltung, PlatzGruppe, Platz, PlgrVerkaufsart, String,
     * TextDetails, MarketingCode, AppletBuchErg, or an Object[] holding a VeranstData at index 0
     * and an AppletBuchErg at index 1.
     */
    public ListItem(LightAppletParams params, int typ, Object value, MouseListener listener) {
        this.typ = typ;
		if (typ == VERANSTLISTITEM && params.info) infoWidth = GA.INFO_ITEM_WIDTH;
		// For a seat of typ 'O' without params.fullStehPlatzInfo, the row and seat fields of the
		// passed Platz are overwritten in place. Every later user of that same object therefore
		// also sees " -- ".
		if ((typ == PLATZAUSWAHLLISTITEM || typ == PLATZAUSWAHLLISTITEMLIGHT) &&
			((Platz)value).typ == 'O' && !params.fullStehPlatzInfo) {
			((Platz)value).reihe = " -- ";
			((Platz)value).platz = " -- ";
		}
		// Does the same for cart, discount-card and visitor-ticket rows, whose seat sits inside
		// the AppletBuchErg at index 1 of the Object[] value.
		if ((typ == WARENKORBPLATZITEM || 
			typ == RABATTKARDPLATZITEM ||
			typ == BESUCHERDATENTICKETITEM) &&
			((AppletBuchErg)((Object[])value)[1]).buchErg.platz.typ == 'O' && !params.fullStehPlatzInfo) {
			((AppletBuchErg)((Object[])value)[1]).buchErg.platz.reihe = " -- ";
			((AppletBuchErg)((Object[])value)[1]).buchErg.platz.platz = " -- ";
		}
        // Uses a null layout because every child gets explicit bounds from setComponentBounds.
        this.setLayout(null);
        this.setBackground(params.listBackgroundColor);
        this.setForeground(params.listFontColor);
        this.setSize(getListItemSize(typ, params.panelWidth));
        this.setValue(value);
        // Component creation runs after the value is stored. The substitutions above must come
        // first so that the labels show the dashed row and seat.
        Component[] comp = getItemComponent(params, typ, value, listener);
        for (int i = 0; i < comp.length; i++) {
            this.add(comp[i]);
        }
        this.setVisible(true);
    }
    public ListItem() {
    }
    /**
     * Returns the width left for a type's DYNAMIC column once the side margins and the other
     * columns are subtracted. Only the event types use x, the start of the dynamic column. For
     * example, with panelWith 800, a side margin of 10 and x 120, an event title gets 800 - 20 -
     * 120 - 193 - 50 - 3 = 414. Types without a case get 0.
     */
    private static int getDynamicWidth(int panelWith, int headerTyp, int x) {
        int dynamicWith = 0;
        switch (headerTyp) {
            case VERANSTLISTHEADER:
                dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - x - 193 - 50 - 3;
                break;
            case VERANSTLISTITEM:
                dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - x - 193 - 50 - 3;
                break;
			case PLATZAUSWAHLLISTHEADER:
                // Seat-selection rows reserve fixed space for the other columns plus extra space.
                // The light variant reserves less, so its block column is wider.
                dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 150 - 20 - 45 - 45 - 160 - 100 - 55;
                break;
			case PLATZAUSWAHLLISTITEM:
                dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 150 - 20 - 45 - 45 - 160 - 100 - 55;
                break;
			case PLATZAUSWAHLLISTHEADERLIGHT:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 45 - 45 -160 - 100 - 55 - 10;
				break;
			case PLATZAUSWAHLLISTITEMLIGHT:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 45 - 45 -160 - 100 - 55 - 10;
				break;
			case WARENKORBHEADERITEM:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND;
				break;
			case WARENKORBPLATZITEM:
                dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 100 - 35 - 21;
                break;
			case WARENKORBAENDERNLOESCHENITEM:
                dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 100 - 100 - 5 - 42;
                break;
			case WARENKORBLEERITEM:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND;
				break;
			case WARENKORBGESAMTPREISITEM:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 200 - 42;
				break;
			case RABATTKARDTEXTBOLDITEM:
			case RABATTKARDTEXTITEM:
				// Divides before multiplying, so 801 gives 801/4 = 200, times 3 = 600, minus 20 =
				// 580.
				dynamicWith = panelWith/4*3 - 20;
				break;
			case RABATTKARDPLATZITEM:
				dynamicWith = panelWith/4*3 - 20 - 100 - 150 - 42;
				break;
			case MARKETINGCODELEERITEM:
			case MARKETINGCODEHEADERITEM:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND;
				break;
			case MARKETINGCODEITEM:
				dynamicWith = panelWith - 2 * GA.PANEL_SEITENRAND - 14 - 2 - 21; 
				break;
			case BESUCHERDATENHEADERITEM:
			case BESUCHERDATENTICKETITEM:
			case BESUCHERDATENERGEBNISITEM:
			case BESUCHERDATENLEERITEM:
				dynamicWith = panelWith/4*3 - 20 - 15;
				break;
			case BESUCHERDATENNACHNAMEITEM:
				dynamicWith = panelWith/4*3 - 20 - 15 - 250 - 250;
				break;				
        }
        return dynamicWith;
    }
    /**
     * Header labels are created first and then positioned; the array length comes from the
     * LABELWITH row for headerTyp.
     */
    private static Label[] getHeaderLabel(LightAppletParams params, int headerTyp, String value) {
        Label[] labelA = new Label[LABELWITH[headerTyp].length];
        setLabelLook(params, labelA, headerTyp, value);
        setHeaderBounds(params.panelWidth, labelA, headerTyp);
        return labelA;
    }
    /**
     * Allocates one slot per LABELWITH column. setComponentLook must fill every slot for this typ,
     * or setComponentBounds would meet a null entry. The listener is optional.
     */
    private Component[] getItemComponent(LightAppletParams params, int typ, Object value, MouseListener listener) {
        int itemLength = LABELWITH[typ].length;
        Component[] comp = new Component[itemLength];
        setComponentLook(params, comp, typ, value);
        setComponentBounds(params, params.panelWidth, comp, typ);
        if (listener != null) setCompListener(comp, typ, listener);
        return comp;
    }
    /**
     * Passing a null value makes every caption come from the resource keys in RSKEY.
     */
    public static Panel getListHeader(LightAppletParams params, int headerTyp, int width) {
        return getListHeaderItem(params, headerTyp, null, width);
    }
    /**
     * Uses the no-argument constructor, so typ stays 0 and no value is stored. The width comes
     * from the caller, not from params.panelWidth, and the height is GA.LISTHEADER_HEIGHT.
     */
    public static ListItem getListHeaderItem(LightAppletParams params, int headerTyp, String value, int width) {
        ListItem panel = new ListItem();
        panel.setLayout(null);
        panel.setBackground(params.listTitleBackgroundColor);
        panel.setForeground(params.listTitleFontColor);
        panel.setSize(width, GA.LISTHEADER_HEIGHT);
        Label[] label = getHeaderLabel(params, headerTyp, value);
        for (int i = 0; i < label.length; i++) {
            panel.add(label[i]);
        }
        panel.setVisible(true);
        return panel;
    }
    /**
     * Fixed-size rows for price groups and counts. The others span the panel minus both side
     * margins and another 21 pixels; seat rows subtract a further 160, and cart seat rows are one
     * pixel taller.
     */
    private static Dimension getListItemSize(int typ, int panelWith) {
        switch (typ) {
            case PLGRPLISTITEM:
                return new Dimension(129, 20);
			case PLATZAUSWAHLLISTITEM:
			    return new Dimension(panelWith - 2 * GA.PANEL_SEITENRAND - 150 - 10 - 21, 20);
            case TBPLGRPLISTITEM:
                return new Dimension(235, 20);
            case ANZAHLLISTITEM:
                return new Dimension(235, 20);
            case WARENKORBPLATZITEM:
                return new Dimension(panelWith - 2 * GA.PANEL_SEITENRAND - 21, 21);
			default:
                return new Dimension(panelWith - 2 * GA.PANEL_SEITENRAND - 21, 20);
        }
    }
    /**
     * Valid only for seat-selection rows, where component 3 is the sales-type Choice. Its selected
     * text is mapped to a sales type by the current event data.
     */
    public int getVerkaufsart(LightAppletParams params) {
        return params.aktVeranstData.getVerkaufsart(((Choice) getComponent(3)).getSelectedItem());
    }
    /**
     * Every component gets the same listener, so a click anywhere in the row reaches it.
     */
    private static void setCompListener(Component[] comp, int typ, MouseListener listener) {
        for (int j = 0; j < comp.length; j++) {
            comp[j].addMouseListener(listener);
        }
    }
    /**
     * Places components from x = 1. Fixed columns are one pixel wider than their table width so
     * neighbouring borders do not overlap. By default a component is 16 high at y 2; the
     * adjustments below make interactive or image columns taller and raise them to y 1.
     */
    private static void setComponentBounds(LightAppletParams params, int panelWith, Component[] comp, int typ) {
        int x = 1;
        for (int i = 0; i < comp.length; i++) {
            int labelWith = 0;
            int height = 16;
            int y = 2;
            // Dynamic columns keep the default height and y and get no extra border pixel.
            if (LABELWITH[typ][i] == DYNAMIC) {
                labelWith = getDynamicWidth(panelWith, typ, x);
            } else {
                labelWith = LABELWITH[typ][i] + 1;// + 1 Pixel für Rahmen
                // Shrinks the column whose table width equals GA.ORT_ITEM_WIDTH by infoWidth, so
                // the venue column gives up exactly the space the info column takes.
                if (typ == VERANSTLISTITEM && LABELWITH[typ][i] == GA.ORT_ITEM_WIDTH) labelWith -= infoWidth;
                // The info column takes the current infoWidth, which is 0 unless an event row was
                // built with params.info.
                if (typ == VERANSTLISTITEM && i == 5) labelWith = infoWidth;
                // The status panel in column 6 is 18 high at y 1.
                if (typ == VERANSTLISTITEM && i == 6) {
                    height += 2;
                    y = 1;
                }
                if (typ == PLGRPLISTITEM) {
                    height += 2;
                    y = 1;
                }
                if (typ == TBPLGRPLISTITEM) {
                    height += 2;
                    y = 1;
                }
                // The sales-type Choice moves up one pixel. The delete image in column 5 becomes
                // 19 high.
                if ((typ == PLATZAUSWAHLLISTITEM || typ == PLATZAUSWAHLLISTITEMLIGHT) && i == 3) y = 1;
                if ((typ == PLATZAUSWAHLLISTITEM || typ == PLATZAUSWAHLLISTITEMLIGHT) && i == 5) {
                    height += 3;
                    y = 1;
                }
                if (typ == ANZAHLLISTITEM) {
                    height += 2;
                    y = 1;
                }
				// Column 2 of a cart row holds the visitor-data image panel and is 19 high.
				if (typ == WARENKORBPLATZITEM && i == 2) {
					height += 3;
					y = 1;
				}
				
				// All fixed discount-card columns are 18 high, but only the text field and the
				// trailing spacer move to y 1; the right-aligned caption stays at y 2.
				if (typ == RABATTKARDPLATZITEM) {
					height += 2;
					if (i == 1) y = 1;
					if (i == 2) y = 1;
				}
				// In the name row only the three text fields (columns 1, 3 and 5) become 18 high
				// at y 1; their captions keep the default.
				if (typ == BESUCHERDATENNACHNAMEITEM) {
					if (i == 1) {
						height += 2;
						y = 1;
					}
					if (i == 3 || i == 5) {
						height += 2;
						y = 1;
					}
				}				
			}
            // Each column starts where the previous one ended, so x accumulates the widths
            // including border pixels.
            comp[i].setBounds(x, y, labelWith, height);
            x += labelWith;
        }
    }
    /**
     * Creates the components for row types only. Header types are built through getListHeaderItem
     * and leave comp untouched here.
     */
    private void setComponentLook(LightAppletParams params, Component[] comp, int typ, Object value) {
        switch (typ) {
            case VERANSTLISTITEM:
                Veranstaltung veranstaltung = (Veranstaltung) value;
                comp[0] = new Label(params.formatWochentag(veranstaltung.datum), Label.CENTER);

				// When the event date is not fixed (fixVeranstdatum 'N'), the date panel shows a
				// hint image with a tooltip that combines the flexible-date text, the event title
				// and the event's date hint.
				PicturePanel datumPanel = new PicturePanel();
				String text = params.formatDate(veranstaltung.datum);
				if (veranstaltung.fixVeranstdatum == 'N') {
					datumPanel.setImage(params.getHinweisImage());
					String hinweis = ResourceStrings.getResource("flexDatumHinweisText1") + " "+
					veranstaltung.text + " " +
					ResourceStrings.getResource("flexDatumHinweisText2");
				    	
					String[] texte = {
						hinweis,
						veranstaltung.veranstDatumHinweis
					};
					datumPanel.addMouseListener(new HinweisListener(params, datumPanel,
															  ToolTipDetail.getHinweisDetails(texte, 50), 
															  new Point(50, 0)));
				}
				datumPanel.init(params, text, params.listFontColor);
                comp[1] = datumPanel;

                // Expects uhrzeit as at least four digits; "1930" becomes "  19:30".
                comp[2] = new Label("  " + veranstaltung.uhrzeit.substring(0, 2) + ":" + veranstaltung.uhrzeit.substring(2, 4));
                comp[3] = new Label(veranstaltung.text);
                comp[4] = new Label(veranstaltung.spielort.text);
                comp[5] = new Label("i");
                // The size works out to fontSize + 6, so 12 gives 18 and 10 gives 16.
                comp[5].setFont(new Font("Serif", Font.PLAIN, 18 - (12 - params.fontSize)));
                comp[6] = new AmpelPanel(veranstaltung.statusFreiePlaetze);
                break;
            case PLGRPLISTITEM:
                PlatzGruppe platzGruppe = (PlatzGruppe) value;
                // The price label takes the group's RGB colour with black text, so the price shows
                // on the group's colour.
                comp[0] = new Label(params.preisFormat.format(platzGruppe.preis) + " " + platzGruppe.waehrung);
                comp[0].setBackground(new Color(platzGruppe.rgbFarbwert));
                comp[0].setForeground(Color.black);
                comp[1] = new AmpelPanel(platzGruppe.statusFreiePlaetze);
                break;
            case PLATZAUSWAHLLISTITEM:
                Platz platz = (Platz) value;
                comp[0] = new Label(params.aktVeranstData.getBlockBez(platz.block));
                comp[1] = new Label(platz.reihe + " ", Label.CENTER);
                comp[2] = new Label(platz.platz + " ", Label.CENTER);
                comp[3] = new Choice();
                comp[3].setBackground(Color.white);
                comp[3].setForeground(Color.black);
                // Lists only sales types with status 'A' whose price for this seat's status is not
                // negative.
                for (int i = 0; i < params.aktVeranstData.verkaufsarten.length; i++) {
                    if (params.aktVeranstData.verkaufsarten[i].status == 'A' &&
                        params.aktVeranstData.getPreis(platz.status, params.aktVeranstData.verkaufsarten[i].schluessel) >= 0)
                        ((Choice) comp[3]).addItem(params.aktVeranstData.verkaufsarten[i].text);
                }
                // Starts with the normal price for the seat status. The VerkaufsartListener
                // replaces it with the selected type's price on change.
                comp[4] = new Label(params.preisFormat.format(params.aktVeranstData.getNormalPreis(platz.status)) + " " +
                                    params.aktVeranstData.getWaehrung() + "   ", Label.RIGHT);
                // The delete image sits 8 pixels in on a light-gray background.
                comp[5] = new ImagePanel(true);
                ((ImagePanel) comp[5]).setImage(params.getPapierkorbImage());
                ((ImagePanel) comp[5]).setGraphicLocation(8, 0);
                comp[5].setBackground(Color.lightGray);
				
                // Binds the listener to this row's own Platz and price label, so a change only
                // updates this row.
                VerkaufsartListener verkaufsArtListener = new VerkaufsartListener(params, (Platz)value, (Label)comp[4]);
				((Choice) comp[3]).addItemListener(verkaufsArtListener);
                break;
            case PLATZAUSWAHLLISTITEMLIGHT:
                Platz platzLight = (Platz) value;
                comp[0] = new Label(params.aktVeranstData.getBlockBez(platzLight.block));
                comp[1] = new Label(platzLight.reihe + " ", Label.CENTER);
                comp[2] = new Label(platzLight.platz + " ", Label.CENTER);
                comp[3] = new Choice();
                comp[3].setBackground(Color.white);
                comp[3].setForeground(Color.black);
                for (int i = 0; i < params.aktVeranstData.verkaufsarten.length; i++) {
                    if (params.aktVeranstData.verkaufsarten[i].status == 'A' &&
                        params.aktVeranstData.getPreis(platzLight.status, 
						params.aktVeranstData.verkaufsarten[i].schluessel) >= 0)
                        ((Choice) comp[3]).addItem(params.aktVeranstData.verkaufsarten[i].text);
                }
                comp[4] = new Label(params.preisFormat.format(params.aktVeranstData.getNormalPreis(platzLight.status)) + " " +
                                    params.aktVeranstData.getWaehrung() + "   ", Label.RIGHT);
                comp[5] = new ImagePanel(true);
                ((ImagePanel) comp[5]).setImage(params.getPapierkorbImage());
                ((ImagePanel) comp[5]).setGraphicLocation(8, 0);
                comp[5].setBackground(Color.lightGray);
					
                VerkaufsartListener verkaufsArtListenerLight = new VerkaufsartListener(params, (Platz)value, (Label)comp[4]);
                ((Choice) comp[3]).addItemListener(verkaufsArtListenerLight);
                break;
            case TBPLGRPLISTITEM:
                PlatzGruppe platzGruppeTB = (PlatzGruppe) value;
                // Uses the same mode test as the header in setLabelLook, so the checkbox shows
                // block text exactly when the header caption reads "block".
                if ((params.textBuchungModus == 0 && params.aktVeranstData.sitzplanParameter.multiLevel) ||
                    params.textBuchungModus == 2) {
                    comp[0] = new Checkbox(platzGruppeTB.blockText);
                } else {
                    comp[0] = new Checkbox(platzGruppeTB.text);
                }
                comp[0].setBackground(new Color(platzGruppeTB.rgbFarbwert));
                if (itemListener == null) itemListener = new PlGrpItemListener();
                ((Checkbox) comp[0]).addItemListener(itemListener);
                comp[1] = new Label(params.preisFormat.format(platzGruppeTB.preis) + " " + platzGruppeTB.waehrung);
                comp[1].setBackground(new Color(platzGruppeTB.rgbFarbwert));
                comp[2] = new AmpelPanel(platzGruppeTB.statusFreiePlaetze);
                break;
            case ANZAHLLISTITEM:
                PlgrVerkaufsart plgrVer = (PlgrVerkaufsart) value;
                comp[0] = new Choice();
                // The range is inclusive: a maximum of 4 yields the five entries "0" to "4", so
                // zero is always the first choice.
                for (int i = 0; i <= params.aktVeranstData.getMaxAnzBuchbarPlaetze(plgrVer.platzGr, params.maxBuchbarStatusGelb); i++) {
                    ((Choice) comp[0]).addItem(Integer.toString(i));
                }
                comp[0].setBackground(Color.white);
                comp[0].setForeground(Color.black);
                // The price depends on the price group and sales type; both price and sales-type
                // labels take the group colour.
                comp[1] = new Label(params.preisFormat.format(params.aktVeranstData.getPreis(plgrVer.platzGr, plgrVer.verkaufsart.schluessel)) + " " + 
				params.aktVeranstData.getWaehrung(), Label.RIGHT);
                comp[1].setBackground(params.getPlGrColor(plgrVer.platzGr));
                comp[2] = new Label(plgrVer.verkaufsart.text, Label.LEFT);
                comp[2].setBackground(params.getPlGrColor(plgrVer.platzGr));
                break;
			case WARENKORBPLATZITEM:
				// The value is an Object[] pair; the description joins block, row label, row, seat
				// label, seat and sales type, separated by commas.
				VeranstData veranstData = ((VeranstData)((Object[])value)[0]);
				AppletBuchErg abe = ((AppletBuchErg)((Object[])value)[1]);
				BlockBezeichner blockBez = veranstData.getBlockBezeichner(abe.buchErg.platz.block);
				String platzDaten = 
					blockBez.text + ", " +
					blockBez.reihenBez + " " + abe.buchErg.platz.reihe + ", " +
					blockBez.platzBez + " " + abe.buchErg.platz.platz + ", " +
					veranstData.getVerkaufsart(abe.buchErg.verkaufsart);
				// Appends the card number only when a discount card is present, its result code is
				// positive and its number is non-empty.
				if (abe.getRabattCard() != null &&
					abe.getRabattCard().ergebnisCode > 0 &&
					abe.getRabattCard().rabattCardNr.length() > 0) {
					platzDaten += "  ("+ResourceStrings.getResource("kartenNr")+": "+
						abe.getRabattCard().rabattCardNr+")";
				}
				comp[0] = new Label(platzDaten, Label.LEFT);
                comp[1] = new Label(params.preisFormat.format(veranstData.getPreis(abe.buchErg.platz.status, abe.buchErg.verkaufsart)) + " " +
                                    veranstData.getWaehrung() + "    ", Label.RIGHT);
				comp[2] = new ImagePanel(false);
				// The visitor-data image appears only when personalisation is on globally or the
				// booking is marked "J". Captured data with a positive error code selects
				// getPersImage, anything else getPersNoImage, and hovering shows a tooltip of the
				// visitor data.
				if (params.personalisieren || 
					abe.buchErg.personalisieren.compareTo("J") == 0) {
					// Sind überhaupt Daten erfasst ?
					if (((AppletBuchErg)((Object[])value)[1]).getBesucherDaten() != null &&
						((AppletBuchErg)((Object[])value)[1]).getBesucherDaten().getErrorcode() > 0)
						((ImagePanel)comp[2]).setImage(params.getPersImage());
					else
						((ImagePanel)comp[2]).setImage(params.getPersNoImage());
					
					((ImagePanel)comp[2]).setGraphicLocation(0, 4);
                    ((ImagePanel)comp[2]).addMouseListener(new BesucherDatenToolTipListener(params, 
																							((AppletBuchErg)((Object[])value)[1])));
				}					                              
                break;				
			case WARENKORBAENDERNLOESCHENITEM:
                // The empty labels are spacers; in LABELWITH column 0 is DYNAMIC and column 2
                // takes GA.FUENFERABSTAND between the two buttons.
                comp[0] = new Label();
                comp[1] = new Button();
                ((Button) comp[1]).setLabel(ResourceStrings.getResource("aendern"));
                comp[1].setForeground(Color.black);
                comp[1].setBackground(Color.lightGray);
                comp[2] = new Label();
                comp[3] = new Button();
                ((Button) comp[3]).setLabel(ResourceStrings.getResource("loeschen"));
                comp[3].setForeground(Color.black);
                comp[3].setBackground(Color.lightGray);
                break;
			case WARENKORBLEERITEM:
			// Empty rows hold a single blank label spanning the dynamic width, giving vertical
			// space.
			case MARKETINGCODELEERITEM:
			case BESUCHERDATENLEERITEM:
				comp[0] = new Label();
				break;
			case WARENKORBGESAMTPREISITEM:
				// The value is an already formatted total; only the currency from the current
				// event data is appended.
				String gesamtPreis = (String)value;
				comp[0] = new Label();
                comp[1] = new Label(ResourceStrings.getResource("gesamtPreis")+": "+gesamtPreis+" "+
                                    params.aktVeranstData.getWaehrung() + "    ", Label.RIGHT);
				break;
			case RABATTKARDTEXTBOLDITEM:
				text = ((TextDetails)value).text;
				comp[0] = new Label(text);
                comp[0].setFont(params.font14Bold);
				break;
			case RABATTKARDTEXTITEM:
				text = ((TextDetails)value).text;
				comp[0] = new Label(text);
				break;
			case RABATTKARDPLATZITEM:
				// Pre-fills the text field with the card number when one is stored, otherwise
				// leaves it empty; the value's AppletBuchErg is at index 1.
				AppletBuchErg buchErgRabatt = ((AppletBuchErg)((Object[])value)[1]);
				comp[0] = new Label(ResourceStrings.getResource("kartenNr") + ": ", Label.RIGHT);
                comp[1] = new TextField();
				if (buchErgRabatt.getRabattCard() != null &&
					buchErgRabatt.getRabattCard().rabattCardNr != null)
					((TextField)comp[1]).setText(buchErgRabatt.getRabattCard().rabattCardNr);
				comp[1].setBackground(Color.white);
				comp[1].setForeground(Color.black);
				comp[2] = new Label();
				break;
			// The checkbox has no label; the answer text sits in the dynamic column beside it.
			case MARKETINGCODEITEM:
				comp[0] = new Checkbox();
				comp[1] = new Label(((MarketingCode)value).antwort);
				break;
			// Builds the same seat description as the cart row, without price or card number.
			case BESUCHERDATENTICKETITEM:
				veranstData = ((VeranstData)((Object[])value)[0]);
				BuchErg buchErg = ((AppletBuchErg)((Object[])value)[1]).buchErg;
				blockBez = veranstData.getBlockBezeichner(buchErg.platz.block);
				platzDaten = 
					blockBez.text + ", " +
					blockBez.reihenBez + " " + buchErg.platz.reihe + ", " +
					blockBez.platzBez + " " + buchErg.platz.platz + ", " +
					veranstData.getVerkaufsart(buchErg.verkaufsart);
				comp[0] = new Label(platzDaten, Label.LEFT);
				break;
			case BESUCHERDATENNACHNAMEITEM:
				// A booking marked "J" adds an asterisk to each of the three captions.
				AppletBuchErg appletBuchErg = ((AppletBuchErg)value);
                String asterix = "";
				if (appletBuchErg.buchErg.personalisieren.compareTo("J") == 0) {
					asterix = "*";
				}
				comp[0] = new Label(ResourceStrings.getResource("vorname") + ":" + asterix + " ", Label.RIGHT);
                comp[1] = new TextField(appletBuchErg.getVorname());
				comp[1].setBackground(Color.white);
				comp[1].setForeground(Color.black);
				comp[2] = new Label(ResourceStrings.getResource("nachname") + ":" + asterix + " ", Label.RIGHT);
                comp[3] = new TextField(appletBuchErg.getNachname());
				comp[3].setBackground(Color.white);
				comp[3].setForeground(Color.black);
				comp[4] = new Label(ResourceStrings.getResource("geburtsdatum") + ":" + asterix + " ", Label.RIGHT);
                comp[5] = new TextField(appletBuchErg.getGeburtsdatum());
				comp[5].setBackground(Color.white);
				comp[5].setForeground(Color.black);
				break;
			case BESUCHERDATENERGEBNISITEM:
				// Shows the given result text in red.
				String ergebnisText = (String)value;
				comp[0] = new Label(ergebnisText);
				comp[0].setForeground(Color.red);
				break;
        }
    }
    /**
     * Starts at x = 5 and leaves a one-pixel gap after each label, including dynamic ones, while
     * item rows add the pixel to the width instead. Each header label is 20 high at y 2. For
     * example, with widths 105 and 50, labels start at 5, 111 and 162.
     */
    private static void setHeaderBounds(int panelWith, Label[] label, int headerTyp) {
        int x = 5;
        for (int i = 0; i < label.length; i++) {
            int labelWith = 0;
            if (LABELWITH[headerTyp][i] == DYNAMIC) {
                labelWith = getDynamicWidth(panelWith, headerTyp, x);
            } else {
                labelWith = LABELWITH[headerTyp][i];
            }
            label[i].setBounds(x, 2, labelWith, 20);
            x += labelWith + 1;// + 1 Pixel für Rahmen
        }
    }
    /**
     * A non-null value gives every label the same caption, which suits single-column headers such
     * as the cart header. A null value reads RSKEY, which has rows only for header types 0 to 5,
     * so other header types need a value.
     */
    private static void setLabelLook(LightAppletParams params, Label[] label, int headerTyp, String value) {
        for (int i = 0; i < label.length; i++) {
            if (value == null) {
                label[i] = new Label(ResourceStrings.getResource(RSKEY[headerTyp][i]), Label.CENTER);
            } else {
                label[i] = new Label(value, Label.CENTER);
            }

            label[i].setForeground(params.listTitleFontColor);
        }
        // All labels start centred; this switch left-aligns the text columns and bolds the single
        // caption of the section headers.
        switch (headerTyp) {
            case PLATZAUSWAHLLISTHEADER:
                label[0].setAlignment(Label.LEFT);
                label[5].setAlignment(Label.LEFT);
                break;
            case PLATZAUSWAHLLISTHEADERLIGHT:
                label[0].setAlignment(Label.LEFT);
                label[5].setAlignment(Label.LEFT);
                break;
            case VERANSTLISTHEADER:
                label[2].setAlignment(Label.LEFT);
                label[3].setAlignment(Label.LEFT);
                break;
            case TBPLGRPLISTHEADER:
                label[1].setAlignment(Label.LEFT);
                if ((params.textBuchungModus == 0 && params.aktVeranstData.sitzplanParameter.multiLevel) ||
                    params.textBuchungModus == 2) {
                    label[1].setText(ResourceStrings.getResource("block"));
                }
                break;
            case ANZAHLLISTHEADER:
                label[2].setAlignment(Label.LEFT);
                break;
			case MARKETINGCODEHEADERITEM: 
				label[0].setFont(params.font14Bold);
				label[0].setAlignment(Label.LEFT);
				break;
			case WARENKORBHEADERITEM:
				label[0].setFont(params.font14Bold);
				label[0].setAlignment(Label.LEFT);
				break;
			case BESUCHERDATENHEADERITEM:
				label[0].setFont(params.font14Bold);
				label[0].setAlignment(Label.LEFT);
				break;
        }
    }
    /**
     * Looks up the price by seat status and the selected sales-type text. It formats the price
     * like the initial label, including the three trailing spaces, so the right alignment stays
     * the same.
     */
    public void setPreisLabelText(String verkaufsArt, LightAppletParams params, Platz platz, Label preisLabel) {
        double preis = params.aktVeranstData.getPreis(platz.status, verkaufsArt);
        preisLabel.setText(params.preisFormat.format(preis) + " " + params.aktVeranstData.getWaehrung() + "   ");
    }
}
