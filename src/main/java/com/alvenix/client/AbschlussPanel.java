/*
 * Shows the closing screen after an order: a scrollable text summary of the order plus one centred
 * button. init builds the panel, and initTextPanel fills a single vector of TextDetails through
 * the params helpers and wrapped resource strings, then hands it to a TextPanel inside a
 * ScrollPane. The delivery type 'D' and a present tdFileName decide the closing text, the button
 * label and pdfAnzeigen. zurueck reads pdfAnzeigen: a first press can show the ticket, and a later
 * press exits.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Vector;

public class AbschlussPanel extends AppletPanel {

  private final static int RANDRECHTS = 50;
  ExpressParams params;
  boolean pdfAnzeigen = true;

  TextPanel textPanel;
  Panel textParentPanel = new Panel();
  ScrollPane textScrollPane;

  /**
   * The panel starts with inited false, and the inherited init sets it to true; panelTyp 15 is the
   * value AppletPanel.showWarenkorb checks for.
   */
  public AbschlussPanel(ExpressProcessManager manager) {
    super(manager);
    params = manager.params;
    panelTyp = 15;
    textParentPanel.setBackground(params.listBackgroundColor);
    textParentPanel.setForeground(params.listFontColor);
    textParentPanel.setLayout(null);
    add(textParentPanel);
    repaint();
    inited = false;
  }

  public void init() {
    super.init();
    // The label is set before initTextPanel, so the ticket label set there in the 'D' case
    // replaces "ok".
    zurueckButton.setLabel(ResourceStrings.getResource("ok"));
    initTextPanel();
    // Centres the button horizontally and places it at the bottom edge, GA.RAND_UNTER_BUTTON above
    // it.
    zurueckButton.setBounds((params.appletWidth - GA.BUTTON_WIDTH) / 2, params.appletHeight - GA.BUTTON_HEIGHT - GA.RAND_UNTER_BUTTON, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
    weiterButton.setVisible(false);
    zurueckButton.setVisible(true);
    hilfeButton.setVisible(false);
    personalisierenButton.setVisible(false);
    kundendatenAendernButton.setVisible(false);
    warenkorbButton.setVisible(false);
    rabattCardButton.setVisible(false);
  }

  private void initTextPanel() {
    // The parent stays hidden while its contents are replaced and becomes visible again at the
    // end.
    textParentPanel.setVisible(false);
    textParentPanel.setBounds(GA.PANEL_SEITENRAND, GA.PANEL_OBERER_RAND, params.panelWidth - 2 * GA.PANEL_SEITENRAND,
        params.panelHeight - GA.PANEL_OBERER_RAND - 55 - 10);
    textPanel = new TextPanel();
    // One vector collects every line in order: the thanks, order data, customer data, delivery,
    // payment, seat data, total price and then the closing text.
    Vector textVector = new Vector();
    textVector.addElement(new TextDetails(ResourceStrings.getResource("vielenDankFuerAuftrag") + " !",
        0, TextDetails.ORDER_BOLD));
    textVector.addElement(TextPanel.ZEILENUMBRUCH);
    params.setAuftragsdatenText(textVector);

    textVector.addElement(new TextDetails(ResourceStrings.getResource("bitteNotieren"), 0, TextDetails.ORDER_BOLD));
    textVector.addElement(TextPanel.ZEILENUMBRUCH);
    params.setKundendatenText(textVector);

    // Text wraps at the parent width minus RANDRECHTS; a parent 500 wide wraps at 450. This only
    // works because setBounds above already gave the parent its size.
    TextPanel.setZeilenumbrueche(this, textVector, ResourceStrings.getResource("bitteKundennummerBenutzen"),
        TextDetails.ORDER_BOLD, textParentPanel.getSize().width - RANDRECHTS);
    textVector.addElement(TextPanel.ZEILENUMBRUCH);
    params.setZustellArtText(textVector);
    params.setZahlArtText(textVector, params.zahlArten);
    textVector.addElement(TextPanel.ZEILENUMBRUCH);
    params.setPlatzDatenText(textVector);
    params.setGesamtPreisText(textVector, params.getZustellarten());
    textVector.addElement(TextPanel.ZEILENUMBRUCH);
    // For a type other than 'D', the postscript is optional. For 'D' with a file name, the ticket
    // can be shown. For 'D' without one, an error text is shown.
    if (params.auftrag.zustellArt.typ != 'D') {
      if (params.auftragNachsatz) {
        TextPanel.setZeilenumbrueche(this, textVector,
            ResourceStrings.getResource("auftragNachsatz") + ResourceStrings.getResource("auftragNachsatzMail"),
            TextDetails.ORDER, textParentPanel.getSize().width - RANDRECHTS);
      }
    } else if (params.tdFileName != null) {
      zurueckButton.setLabel(ResourceStrings.getResource("ticketDirectanzeigen"));
      TextPanel.setZeilenumbrueche(this, textVector,
          ResourceStrings.getResource("ticketDirectText"),
          TextDetails.ORDER_BOLD, textParentPanel.getSize().width - RANDRECHTS);
    } else {
      // With pdfAnzeigen false, zurueck goes straight to exit.
      pdfAnzeigen = false;
      TextPanel.setZeilenumbrueche(this, textVector, ResourceStrings.getResource("ticketDirectFehlerText"),
          TextDetails.ORDER_BOLD, textParentPanel.getSize().width - RANDRECHTS);
    }
    // Clears any earlier scroll pane, so a repeated init does not stack components.
    textParentPanel.removeAll();
    textPanel.setText(params, TextDetails.copyInto(textVector));
    textPanel.setBackground(params.listBackgroundColor);
    // The text panel is 20 narrower and 10 lower than the parent, so a 500×300 parent gives
    // 480×290.
    textPanel.setBoundsWithAdjust(textParentPanel.getSize().width - 20, textParentPanel.getSize().height - 10);
    textScrollPane = new ScrollPane();
    textScrollPane.setBackground(params.listBackgroundColor);
    textScrollPane.setBounds(0, 0, textParentPanel.getSize().width, textParentPanel.getSize().height);
    textScrollPane.add(textPanel);
    textParentPanel.add(textScrollPane);
    textScrollPane.doLayout();
    textParentPanel.setVisible(true);
  }

  public void zurueck() {
    // Only the first press in the ticket case shows the ticket; after that, pdfAnzeigen is false
    // and the next press exits.
    if (params.auftrag.zustellArt.typ == 'D' && pdfAnzeigen) {
      params.showTicketDirect();
      zurueckButton.setLabel("OK");
      pdfAnzeigen = false; // Ticket anzeigen wird nur einmal ausgeführt
    } else {
      params.exit();
    }
    setEnabled(true);
  }
}
