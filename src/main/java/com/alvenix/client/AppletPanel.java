/*
 * Adds four menu buttons to the shared applet panel: cart, edit customer data, personalise and
 * discount card. One listener dispatches their clicks to navigation methods. editButton works out
 * which buttons are visible from the current panelTyp and the order and customer state in params.
 * init attaches the panel to the applet and sizes it.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AppletPanel extends LightAppletPanel {

  public Button warenkorbButton = new Button();
  public Button kundendatenAendernButton = new Button();

  public Button personalisierenButton = new Button();
  public Button rabattCardButton = new Button();

  ExpressProcessManager manager;

  ExpressParams params;
  public AppletPanel(ExpressProcessManager manager) {
    super(manager);
    this.manager = manager;
    params = manager.params;

    warenkorbButton.setBackground(Color.lightGray);
    kundendatenAendernButton.setBackground(Color.lightGray);
    personalisierenButton.setBackground(Color.lightGray);
    rabattCardButton.setBackground(Color.lightGray);

    warenkorbButton.setLabel(ResourceStrings.getResource("warenkorb"));
    kundendatenAendernButton.setLabel(ResourceStrings.getResource("kundendatenAendern"));
    personalisierenButton.setLabel(ResourceStrings.getResource("personalisieren"));
    // params.rabattCardStr must be non-null here, and editButton also calls length() on it.
    rabattCardButton.setLabel(params.rabattCardStr);
    // The buttons sit right-aligned in 100-wide slots with 10 px gaps. For a panelWidth of 800,
    // the x positions are 690, 580, 470 and 360.
    kundendatenAendernButton.setBounds(params.panelWidth - 100 - 10, 2, 100, 25);
    warenkorbButton.setBounds(params.panelWidth - 200 - 20, 2, 100, 25);

    personalisierenButton.setBounds(params.panelWidth - 300 - 30, 2, 100, 25);
    rabattCardButton.setBounds(params.panelWidth - 400 - 40, 2, 100, 25);
    menuePanel.add(kundendatenAendernButton);
    menuePanel.add(warenkorbButton);
    menuePanel.add(hilfeButton);
    menuePanel.add(personalisierenButton);
    menuePanel.add(rabattCardButton);
    menueParentPanel.add(menuePanel);

    // A single shared listener tells the buttons apart by comparing the event source by identity.
    ButtonListener buttonAction = new ButtonListener();
    warenkorbButton.addActionListener(buttonAction);
    kundendatenAendernButton.addActionListener(buttonAction);
    personalisierenButton.addActionListener(buttonAction);
    rabattCardButton.addActionListener(buttonAction);
  }

  public void editButton() {
    super.editButton();
    // The cart button needs showWako, a positive panelTyp and an existing order, and stays hidden
    // on the customer-data and cart panels themselves.
    warenkorbButton.setVisible(params.showWako && panelTyp > 0 && params.auftrag != null && panelTyp !=
                               ProcessManager.KUNDENDATENPANEL && panelTyp != ProcessManager.WARENKORBPANEL);
    kundendatenAendernButton.setVisible(params.tempKunde != null && panelTyp > 0 &&
                                        panelTyp != ProcessManager.KUNDENDATENPANEL && params.kundenButtonVisible);
    personalisierenButton.setVisible(params.auftrag != null &&
                                     ( (params.personalisieren) ||
                                       params.personalisierungsPflicht
                                    ));
    // The discount-card button appears only when an order exists and its label text is non-empty.
    rabattCardButton.setVisible(params.auftrag != null && params.rabattCardStr.length() > 0);
  }

  public void init() {
    this.setFont(params.font);
    this.setBackground(params.backgroundColor);
    params.applet.add(this);
    // The panel is inset by GA.APPLET_RAND on every side and is 2 px smaller again in each
    // dimension.
    setBounds(GA.APPLET_RAND, GA.APPLET_RAND, params.appletWidth - 2 - 2 * GA.APPLET_RAND,
              params.appletHeight - 2 - 2 * GA.APPLET_RAND);
    inited = true;
  }

  class ButtonListener
      implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      Object quelle = event.getSource();
      if (quelle == zurueckButton) {
        zurueck();
      }
      else if (quelle == weiterButton) {
        weiter();
      }
      else if (quelle == hilfeButton) {
        hilfe();
      }
      else if (quelle == warenkorbButton) {
        showWarenkorb();
      }
      else if (quelle == kundendatenAendernButton) {
        showKundenDatenPanel();
      }
      else if (quelle == personalisierenButton) {
        // Opens panel 1004 through the manager, while the discount-card branch below goes through
        // showHinweisPanel with 1002.
        manager.showPanel(1004);
      }
      else if (quelle == rabattCardButton) {
        showHinweisPanel(1002);
      }
    }
  }

  public void showKundenDatenPanel() {
    // Does nothing on the login or data panel. Otherwise it opens the data panel for a known
    // tempKunde and the login panel when tempKunde is null.
    if ( (panelTyp != ProcessManager.KUNDENLOGINPANEL) && (panelTyp != ProcessManager.KUNDENDATENPANEL)) {
      if (params.tempKunde != null) {
        manager.showPanel(ProcessManager.KUNDENDATENPANEL);
      }
      else {
        manager.showPanel(ProcessManager.KUNDENLOGINPANEL);
      }
    }
  }

  public void showWarenkorb() {
    // On panel type 15, inited is cleared before the cart opens; the cart is not reopened when it
    // is already showing.
    if (panelTyp == 15)
      inited = false;
    if (panelTyp != ProcessManager.WARENKORBPANEL)
      manager.showWarenkorb();
  }

}
