/*
 * Lets an existing customer look up their data by email and password. The constructor places two
 * labelled fields and a search button with fixed bounds. init supplies the shared ProcessManager,
 * ExpressParams and KundenHandlerPanel and styles the labels. The button's listener validates the
 * input, sends command 77 through ExpressAppletRequestManager, and then either hands the found
 * Kunde to the KundenHandlerPanel or shows an error panel.
 */
package com.alvenix.client;

import com.alvenix.Kunde;
import com.alvenix.Reply;
import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BereitsKundePanel extends Panel {
    Label emailLabel = new Label();
    TextField emailTextField = new TextField();
    Label passwortLabel = new Label();
    TextField passwortTextField = new TextField(6);
    Button kundeSuchenButton = new Button();

    ProcessManager manager;
    ExpressParams params;
    KundenHandlerPanel kundenHandlerPanel;

    /**
     * Rows are 22 high with 2 pixels between them, and fields start 125 pixels right of the margin
     * (a 120 label plus a 5 gap). With a top margin of 10, the password row sits at y 34 and the
     * button, after a further 10 pixel gap, at y 66.
     */
    public BereitsKundePanel() {
        emailLabel.setBounds(new Rectangle(GA.PANEL_SEITENRAND, GA
                .PANEL_OBERER_RAND, 120, 22));
        emailTextField.setBounds(new Rectangle(GA.PANEL_SEITENRAND + 120 + 5,
                GA.PANEL_OBERER_RAND, 180, 22));
        passwortLabel.setBounds(new Rectangle(GA.PANEL_SEITENRAND,
                GA.PANEL_OBERER_RAND + 22 + 2, 120, 22));
        passwortTextField.setBounds(new Rectangle((GA.PANEL_SEITENRAND +
                120 + 5), GA.PANEL_OBERER_RAND + 22 + 2, 120, 22));
        kundeSuchenButton.setBounds(new Rectangle((GA.PANEL_SEITENRAND +
                120 + 5), (GA.PANEL_OBERER_RAND + 44 + 10 + 2), GA.BUTTON_WIDTH, 22));

        kundeSuchenButton.addActionListener(new SuchButtonActionListener());
        passwortTextField.setEchoChar('*');

        // A null layout keeps the bounds set above; a layout manager would reposition the
        // components.
        setLayout(null);
        add(emailLabel);
        add(emailTextField);
        add(passwortLabel);
        add(passwortTextField);
        add(kundeSuchenButton);
    }

    public void clearTextFields() {
        emailTextField.setText("");
        passwortTextField.setText("");
    }

    /**
     * This must run before the search button is used, because the lookup reads manager, params and
     * kundenHandlerPanel.
     */
    public void init(ProcessManager manager, ExpressParams params,
            KundenHandlerPanel kundenHandlerPanel) {
        this.manager = manager;
        this.params = params;
        this.kundenHandlerPanel = kundenHandlerPanel;

        LightAppletPanel.setLabelLookandFeel(emailLabel, ResourceStrings
                .getResource("email") + "*:", Label.RIGHT,
                params);
        LightAppletPanel.setBlackWhiteComponent(emailTextField);
        LightAppletPanel.setLabelLookandFeel(passwortLabel,
                ResourceStrings.getResource("passwort") + "*:",
                Label.RIGHT, params);
        LightAppletPanel.setBlackWhiteComponent(passwortTextField);
        kundeSuchenButton.setBackground(Color.lightGray);
        kundeSuchenButton.setLabel(ResourceStrings.getResource("suchen"));
    }

    void kundeSuchenButton_ActionPerformed(ActionEvent e) {
        try {
            // The input is copied into the shared params before validation, so params holds it
            // even when a check below rejects it.
            params.email = emailTextField.getText();
            params.passwort = passwortTextField.getText();

            if (params.email.length() <= 4 || params.email.indexOf("@") <= 0) {
                manager.showPanel(-608);
                return;
            }

            if (params.passwort.length() < 6) {
                manager.showPanel(-341);
                return;
            }

            // setData for command 77 reads auftrag.auftragsNr and auftragscode, so an empty
            // Auftrag(0, 0) is created when none exists.
            if (params.auftrag == null) {
                params.setAuftrag(new Auftrag(0, 0));
            }

            Reply reply = ExpressAppletRequestManager.getReply(77,
                    params);

            // A ret of 0 logs the reply and shows panel 0. A negative ret clears the handler's
            // fields, drops any earlier tempKunde and shows -607, the customer-data-not-found
            // message. A ret of 1 or more counts as found.
            if (reply.ret < 1) {
                if (reply.ret == 0) {
                    manager.showPanel(0);
                    LightAppletParams.print("Fehler in BereitsKundePanel." +
                            "kundeSuchenButton_ActionPerformed(): " +
                            reply.ret + ", " + reply.text);

                    return;
                }

                kundenHandlerPanel.clearTextFields(false);
                params.tempKunde = null;
                manager.showPanel(-607);
            } else {
                // The found customer is expected as the first reply object.
                params.tempKunde = (Kunde) reply.objects[0];
                kundenHandlerPanel.check = true;
                kundenHandlerPanel.showKunde();
            }
        }
        catch (Exception ex) {
            // Any exception, such as a failed cast or a missing reply object, is logged here and
            // then panel 0 is shown.
            LightAppletParams.print(
                    "Exception in BereitsKundePanel." +
                            "kundeSuchenButton_ActionPerformed(): " +
                            ProcessManager.printExceptionToString(ex));

            manager.showPanel(0);
        }
    }

    class SuchButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            // Forwards only events from the search button, which is the one component this
            // listener is added to.
            if (source == kundeSuchenButton) {
                kundeSuchenButton_ActionPerformed(e);
            }
        }
    }
}
