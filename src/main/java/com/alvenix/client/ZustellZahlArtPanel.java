/*
 * Holds the order-completion step: it shows a scrollable order summary, lets the user pick a
 * delivery method when params.zustellArtParam is 0, and then a payment method. The constructor
 * builds the sub-panels once. init() resets params.abschluss, places the delivery panel and
 * records its height, then rebuilds the summary and payment panels, which depend on that height.
 * Choosing a delivery method goes through ZustellartenItemListener and rebuilds both panels.
 * fillData() commits the choices into params.abschluss.
 */
package com.alvenix.client;

import com.alvenix.Abschluss;
import com.alvenix.Zustellart;
import com.alvenix.util.ResourceStrings;

import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ZustellZahlArtPanel extends AppletPanel
{
    /**
     * Taken from the manager, so the order, prices and result object are shared with the other
     * panels by reference.
     */
    AppletParams params;
    private Label reserviertLabel = new Label();

    TextPanel textPanel;
    Panel textParentPanel = new Panel();
    ScrollPane textScrollPane;
    ZahlartPanel zahlartPanel;
    /**
     * Height of the delivery-method panel, or 0 when that panel is not laid out; initTextPanel
     * subtracts it from the summary's height.
     */
    int zustellArtPanelHeight = 0;
    ZustellArtPanel zustellartPanel;

    public ZustellZahlArtPanel(AppletProcessManager manager)
    {
        super(manager);

        this.params = manager.params;
        this.panelTyp = ProcessManager.ZUSTELLZAHLARTPANEL;

        if(zustellartPanel == null) zustellartPanel = new ZustellArtPanel(params);
        if(zahlartPanel == null) zahlartPanel = new ZahlartPanel(manager, params);

        addLabelLookandFeel(reserviertLabel, ResourceStrings.getResource("plaetze5MinReserviert"),
                            params.font14);

        textParentPanel.setBackground(params.listBackgroundColor);
        textParentPanel.setForeground(params.listFontColor);
        textParentPanel.setLayout(null);
        // Bottom-aligned directly above the button bar, with the same side margins as the other
        // children.
        zahlartPanel.setBounds(GA.PANEL_SEITENRAND,
                               params.panelHeight - GA.BUTTON_LEISTE - GA.ZAHLARTPANEL_HEIGHT,
                               params.panelWidth - 2 * GA.PANEL_SEITENRAND,
                               GA.ZAHLARTPANEL_HEIGHT
                               );

        add(textParentPanel);

        addParamColorComponent(zahlartPanel);
        addParamColorComponent(zustellartPanel);

        weiterButton.setLabel(ResourceStrings.getResource("auftragAbschliessen"));
        repaint();
        inited = false;
    }

    /**
     * Returns 0 when the order is already closed, a value below 1 or EXTERNPAYMENT passed on from
     * the payment panel, -675 when no delivery method can be found, and 1 after params.abschluss
     * has been filled.
     */
    public int fillData()
    {
        if(params.auftrag.abgeschlossen) return 0;

        // With no delivery method stored yet, the current selection in the delivery panel is taken
        // before giving up.
        if(params.auftrag.zustellArt == null)
        {
            if(zustellartPanel != null)
                params.auftrag.zustellArt = zustellartPanel.getZustellArt();

            if(params.auftrag.zustellArt == null) return -675;
        }

        // The payment step runs only for a positive total. For example, seats at 0.0 with a
        // delivery price of 0.0 skip it and go straight to filling the result.
        if(params.plaetzePreis + params.auftrag.zustellArt.preis > 0.0)
        {
            int ret = zahlartPanel.fillData();

            if(ret < 1 || ret == ProcessManager.EXTERNPAYMENT) return ret;
        }

        params.abschluss.auftrag = params.auftrag.auftragsNr;
        params.abschluss.auftragscode = params.auftrag.auftragscode;
        LightAppletParams.print("Auftragsnummer: " + params.abschluss.auftrag);
        LightAppletParams.print("Auftragscode: " + params.abschluss.auftragscode);
        params.abschluss.auftragSubject = ResourceStrings.getResource("auftrag") + " " +
                                          params.auftrag.auftragsNr;
        params.setAbschlussText();

        return 1;
    }

    public void init()
    {
        try
        {
            super.init();
        }
        catch(Exception e)
        {
            // A failing super.init() switches to panel 0 and logs the error, but the layout below
            // still runs.
            manager.showPanel(0);
            LightAppletParams.print("Exception in ZustellArtPanel.init(): " + e.toString());
        }

        params.abschluss = new Abschluss();
        reserviertLabel.setBounds(GA.PANEL_SEITENRAND,
                                  GA.PANEL_OBERER_RAND,
                                  params.panelWidth - 2 * GA.PANEL_SEITENRAND,
                                  24);
        // Reset so that, when no delivery panel is shown, the summary text takes its space.
        zustellArtPanelHeight = 0;

        if(params.zustellArtParam == 0)
        {
            zustellartPanel.init(new ZustellartenItemListener(), params.zustellArten);
            zustellArtPanelHeight = zustellartPanel.getZustellartPanelHeight();
            // Stacked 10 pixels above the payment panel: y = panelHeight - BUTTON_LEISTE - height
            // - 10 - ZAHLARTPANEL_HEIGHT.
            zustellartPanel.setBounds(GA.PANEL_SEITENRAND,
                                      params.panelHeight - GA.BUTTON_LEISTE - zustellArtPanelHeight - 10 -
                                      GA.ZAHLARTPANEL_HEIGHT,
                                      params.panelWidth - 2 * GA.PANEL_SEITENRAND,
                                      zustellArtPanelHeight
                                      );
        }

        initTextPanel();
        initZahlartPanel();
    }

    protected void initTextPanel()
    {
        // Kept hidden while its contents are replaced, and shown again at the end.
        textParentPanel.setVisible(false);
        // Fills the gap between the 24-pixel label and the delivery panel, leaving a 5-pixel gap
        // above that panel.
        textParentPanel.setBounds(GA.PANEL_SEITENRAND,
                                  GA.PANEL_OBERER_RAND + 24,
                                  params.panelWidth - 2 * GA.PANEL_SEITENRAND,
                                  params.panelHeight - GA.BUTTON_LEISTE - zustellArtPanelHeight -
                                  10 - 5 - GA.PANEL_OBERER_RAND - 24 -
                                  GA.ZAHLARTPANEL_HEIGHT);

        Vector textVector = new Vector();
        params.setAuftragsdatenText(textVector);
        textVector.addElement(TextPanel.ZEILENUMBRUCH);

        params.setKundendatenText(textVector);
        textVector.addElement(TextPanel.ZEILENUMBRUCH);

        params.setPlatzDatenText(textVector);
        params.setGesamtPreisText(textVector, params.zustellArten);
        // Removes the previous scroll pane, so repeated calls after a new delivery choice do not
        // stack panes.
        textParentPanel.removeAll();

        textPanel = new TextPanel();
        textPanel.setText(params, TextDetails.copyInto(textVector));
        textPanel.setBackground(params.listBackgroundColor);
        textPanel.setBoundsWithAdjust(textParentPanel.getSize().width - 20,
                                      textParentPanel.getSize().height - 10);

        textScrollPane = new ScrollPane(); // Neues ScrollPane wird erzeugt
        textScrollPane.setBackground(params.listBackgroundColor);
        textScrollPane.setBounds(0, 0, textParentPanel.getSize().width,
                                 textParentPanel.getSize().height);

        textScrollPane.add(textPanel);
        textParentPanel.add(textScrollPane);
        textScrollPane.doLayout();
        textParentPanel.setVisible(true);
    }

    private void initZahlartPanel()
    {
        // The payment panel is shown only once a delivery method exists, because fillData needs
        // its price.
        if(params.auftrag.zustellArt != null)
            zahlartPanel.init(params.zahlArten, params.hideWalletZahlart);
        else zahlartPanel.setVisible(false);
    }

    /**
     * Called for every selection change in the delivery panel.
     */
    void zustellArtenAuswahl_ItemStateChanged(ItemEvent e)
    {
        Zustellart zustellArt = zustellartPanel.getZustellArt();

        if(zustellArt == null)
        {
            // An empty selection switches to panel -1 and leaves the order untouched.
            manager.showPanel(-1);

            return;
        }

        params.auftrag.zustellArt = zustellArt;

        int ret = params.setZustellartAuftrag();

        // On success the payment panel and summary are rebuilt so the new delivery price shows.
        if(ret < 1) manager.showPanel(ret);
        else
        {
            initZahlartPanel();
            initTextPanel();
        }

        // Checked even after a failed setZustellartAuftrag, so type 'D' switches to panel -19 in
        // both cases.
        if(params.auftrag.zustellArt.typ == 'D')
        {
            manager.showPanel(-19);
        }
    }

    class ZustellartenItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            zustellArtenAuswahl_ItemStateChanged(e);
        }
    }
}
