/*
 * Last customer step before confirmation: customer data, a delivery-type choice, a payment-type
 * choice and a scrolling price text in one screen. The parts stack upward from the button bar:
 * payment panel at the bottom, delivery panel 5 pixels above it, the customer panel above that,
 * and the text area fills what is left up to the top margin. The delivery panel's height is
 * measured first, because every bound above it depends on it. A country change or a customer panel
 * becoming visible rebuilds delivery types, bounds, price text and payment types, since the
 * payment list depends on whether the customer is domestic. fillData checks customer, delivery and
 * payment in that order and stops at the first failure.
 */
package com.alvenix.client;

import com.alvenix.Zahlart;
import com.alvenix.Zustellart;
import com.alvenix.util.ResourceStrings;

import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

//*********************************************************** Globale Variablen *********

public class KundenZustellZahlArtPanel extends AppletPanel
{
	ExpressParams params;
	KundenHandlerPanel kundenHandlerPanel;
	ZahlartPanel zahlartPanel;
	ZustellArtPanel zustellartPanel;
	Panel textParentPanel = new Panel();
	ScrollPane textScrollPane;
	TextPanel textPanel;

	//***************************************************** Methoden ******

	public KundenZustellZahlArtPanel(ExpressProcessManager manager)
	{
		super(manager);

		this.params = manager.params;
		panelTyp = ProcessManager.KUNDENZUSTELLZAHLPANEL;

		//setGeneralLayout
		setLayout(null);

		//setBackground
		setBackground(params.backgroundColor);

		kundenHandlerPanel = new KundenHandlerPanel(manager);
		if(zustellartPanel==null)
		    zustellartPanel = new ZustellArtPanel(params);
		if(zahlartPanel==null)
		    zahlartPanel = new ZahlartPanel(manager, params);// Init laeuft in initZahlartPanel
		zahlartPanel.setBounds(GA.PANEL_SEITENRAND,params.panelHeight-GA.BUTTON_LEISTE-GA.ZAHLARTPANEL_HEIGHT,params.panelWidth-2*GA.PANEL_SEITENRAND,GA.ZAHLARTPANEL_HEIGHT);
		this.add(textParentPanel);

		// Color-Hintergrund
		addParamColorComponent(kundenHandlerPanel);
		addParamColorComponent(zustellartPanel);
		addParamColorComponent(zahlartPanel);
	}

	public int fillData()
	{
		int ret = kundenHandlerPanel.fillData();
		// A customer result below 1 (for example -603 for missing required fields) is passed on
		// unchanged.
		if(ret<1)
			return ret;
		// wenn noch keine Zustellart in den Auftragsparams abgespeichert wurde, muss dies hier passieren
		if(params.auftrag.zustellArt == null) {
		    Zustellart zustellart = zustellartPanel.getZustellArt();
		    // -675 means no delivery type is selected in the panel.
		    if(zustellart==null)
		        return -675;
		    params.auftrag.zustellArt = zustellart;
		}
		// Only with customer and delivery settled does the payment panel's own result decide the
		// step.
		return zahlartPanel.fillData();
	}
	
	// liefert nach Auswahl eines Landes mom. entweder alle Zahlarten des Inlands oder Auslands
	private Zahlart[] getZahlarten() {
	    boolean inland = params.isKundeInland();
	    Vector zahlartVector;
	    Zahlart[] zahlartenArray;
        zahlartVector = new Vector();
        for(int i=0;i<params.zahlArten.length;i++) {
            if(inland) {
                if(params.zahlArten[i].landKennzeichen=='I') {
                    zahlartVector.addElement(params.zahlArten[i]);
                }
            } else {
                if(params.zahlArten[i].landKennzeichen=='A') {
                    zahlartVector.addElement(params.zahlArten[i]);
                }
            }
        }
        zahlartenArray = new Zahlart[zahlartVector.size()];
        zahlartVector.copyInto(zahlartenArray);
	    return zahlartenArray;
	}

	public void init()
	{
		setVisible(false);
		super.init();

		kundenHandlerPanel.init(params);
		// Listeners are hooked up after kundenHandlerPanel.init, because the NeuKundePanel and its
		// country choice are created there.
		kundenHandlerPanel.neuKundePanel.laenderAuswahl.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    kundenLandChoice_itemStateChanged();
                }
            }
		);
		// Listener zur Wahl des Landes (sowohl bei NeuKunden als auch bei bereits Kundenauswahl)
		kundenHandlerPanel.neuKundePanel.addComponentListener(new ComponentAdapter() {
	        public void componentShown(ComponentEvent e) {
	            kundenLandChoice_itemStateChanged();
	        }
	    });

        // Order matters: the delivery panel's height sets the customer panel bounds and the text
        // height, and payment types come last once the layout stands.
        int zaHeight = initZustellartPanel();
        setKundenHandlerPanelBounds(zaHeight);
        initTextPanel(zaHeight);
        initZahlartPanel();
		setVisible(true);
	}

	private void initTextPanel(int zaHeight) {
        textParentPanel.setVisible(false);
        // Height is the panel height minus the top margin, button bar, payment panel, 5-pixel gap,
        // delivery panel and customer panel, so the text fills exactly the gap above the customer
        // panel.
        textParentPanel.setBounds(GA.PANEL_SEITENRAND,GA.PANEL_OBERER_RAND,params.panelWidth-2*GA.PANEL_SEITENRAND,params.panelHeight-GA.PANEL_OBERER_RAND-GA.BUTTON_LEISTE-GA.ZAHLARTPANEL_HEIGHT-5-zaHeight-GA.KUNDENHANDLERPANEL_HEIGHT);		

		Vector text = new Vector();
		params.setPlatzAuswahlText(text);
		text.addElement(TextPanel.ZEILENUMBRUCH);
	    params.setGesamtPreisText(text, params.getZustellarten());

		// Old contents are removed so each rebuild replaces the previous scroll pane instead of
		// stacking a new one on it.
		textParentPanel.removeAll();
		textPanel = new TextPanel();
		textPanel.setText(params,TextDetails.copyInto(text));
		textPanel.setBackground(params.listBackgroundColor);
		textPanel.setBoundsWithAdjust(textParentPanel.getSize().width-20,textParentPanel.getSize().height-20);
		textScrollPane = new ScrollPane();
		textScrollPane.setBackground(params.listBackgroundColor);
		textScrollPane.setBounds(0,0,textParentPanel.getSize().width, textParentPanel.getSize().height-10);
		textScrollPane.add(textPanel);
		textParentPanel.add(textScrollPane);
		// um neuen AuftragsText anzuzeigen
        textScrollPane.doLayout();
        textParentPanel.setVisible(true);
	}

	private void initZahlartPanel() {
		zahlartPanel.init(getZahlarten(), false);
	}

	private int initZustellartPanel() {
        // Each call starts a fresh order object, so anything stored in the previous params.auftrag
        // is replaced.
        params.auftrag = new Auftrag(0,0);
        // Zustellarten-Listener
        zustellartPanel.init(new ZustellartenItemListener(),params.getZustellarten());
        // Reset after the panel's init, so fillData takes the delivery type from the panel unless
        // a selection event has stored one before.
        params.auftrag.zustellArt = null;
        int zaHeight = zustellartPanel.getZustellartPanelHeight();
        // ZustellartenPanel
        zustellartPanel.setBounds(GA.PANEL_SEITENRAND,params.panelHeight-GA.BUTTON_LEISTE-GA.ZAHLARTPANEL_HEIGHT-5-zaHeight,params.panelWidth-2*GA.PANEL_SEITENRAND,zaHeight);
        return zaHeight;
	}
	
	void kundenLandChoice_itemStateChanged() {
	    // Zustellarten und Zahlarten fuer das gewaehlte Land neu aufbauen, mit den Panels darueber
	    // und dem Preistext
	    int zaHeight = initZustellartPanel();
	    setKundenHandlerPanelBounds(zaHeight);
	    initTextPanel(zaHeight);
        initZahlartPanel();
	}

    private void setKundenHandlerPanelBounds(int zaHeight) {
        kundenHandlerPanel.setBounds(GA.PANEL_SEITENRAND,params.panelHeight-GA.BUTTON_LEISTE-GA.ZAHLARTPANEL_HEIGHT-5-zaHeight-GA.KUNDENHANDLERPANEL_HEIGHT,params.panelWidth-2*GA.PANEL_SEITENRAND,GA.KUNDENHANDLERPANEL_HEIGHT);
    }

	public void showPanel() {
	    super.showPanel();
	    // On this step the forward button reads as the confirm label.
	    weiterButton.setLabel(ResourceStrings.getResource("bestaetigen"));
	}
	
	//****************************************************** Eventhandler ******
	//initialisiert jedes Mal das textpanel neu!
	//wenn keine Zustellart gefunden wird, dann Panelwechsel ueber showPanel(-1)
	void zustellArtenAuswahl_ItemStateChanged(ItemEvent e)
	{
	    Zustellart zustellart = zustellartPanel.getZustellArt();
	    if (zustellart == null) {
            // With no delivery type found, the manager is sent to panel -1 and nothing else here
            // is touched.
            manager.showPanel(-1);
            return;
        }
        params.auftrag.zustellArt = zustellart;
        initZahlartPanel();
        // The layout is not rebuilt here; only payment types and the price text are redrawn for
        // the new delivery type.
        initTextPanel(zustellartPanel.getZustellartPanelHeight());
	}

	//Listener für allgemeine Auswahlen
	class ZustellartenItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent evt)
		{
			zustellArtenAuswahl_ItemStateChanged(evt);
		}
	}
}
