/*
 * Container for the customer login step: two instruction labels on top and a LoginPanel below. The
 * constructor only adds the labels. init must follow with the params once this panel has its size,
 * because it lays out its children from getSize. setLoginTyp switches the LoginPanel mode and the
 * label texts. fillData copies email and password into params and returns a status code.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Label;
import java.awt.Panel;

/**
 *
 * @see         Panel
 */

public class LoginHandlerPanel extends Panel {
      /**
       * Login modes passed to setLoginTyp and on to LoginPanel.
       */
      public static final int EMAILLOGIN = 0;
      public static final int KUNDENDATENLOGIN = 1;
      public static final int PASSWORTVERGESSENLOGIN = 2;
      public static final int KUNDENPASSWORTNEULOGIN = 3;

      ProcessManager manager;
      ExpressParams params;
      /**
       * Created during field initialisation with this panel as owner; the manager and params reach
       * it later through init.
       */
      LoginPanel loginPanel = new LoginPanel(this);

      private int loginTyp;
      Label datenEingeben1Label = new Label();
      Label datenEingeben2Label = new Label();

      boolean[] enabled = new boolean[15];
      boolean check = true;

      public LoginHandlerPanel(ProcessManager manager) {
            super();
            setLayout(null);
            this.manager = manager;
            add(datenEingeben1Label);
            add(datenEingeben2Label);
      }

      public void clearTextFields(boolean newAccounts) {
            if (newAccounts)
                  loginPanel.clearTextFields();
      }

      public int fillData() {
            try {
                  // Email and password are written into params before validation, so they hold the
                  // input even when it is rejected.
                  params.email = loginPanel.getLoginValue();
                  params.passwort = loginPanel.getPasswort();
                  if (params.email.length()<=4||(params.email.indexOf("@")<=0)) {
                    return -608;
                  }
                  else if (params.passwort.length()>=6) {
                    return 1;
                  }
                  else {
                    return -341;
                  }
            }
            catch (Exception e){
                  LightAppletParams.print("Exception in LoginHandlerPanel.fillData(): " + ProcessManager.printExceptionToString(e));
                  return 0;
            }
      }

      public int getLoginTyp() {
            return loginTyp;
      }

      public void init(ExpressParams params) {
            this.params = params;
            loginPanel.init(manager, params);
            // The labels are stacked 22 pixels high at the panel's width, and the LoginPanel
            // starts at y = 44 + 5 and takes the rest of the height.
            datenEingeben1Label.setBounds(0, 0, getSize().width, 22);
            datenEingeben2Label.setBounds(0, 22, getSize().width, 22);
            // These are the email-login texts, which setLoginTyp(EMAILLOGIN) below sets again.
            LightAppletPanel.setLabelLookandFeel(datenEingeben1Label, ResourceStrings.getResource("identifizieren1Text1"), Label.LEFT, params.font14, params);
            LightAppletPanel.setLabelLookandFeel(datenEingeben2Label, ResourceStrings.getResource("identifizieren1Text2"), Label.LEFT, params.font14, params);
            LightAppletPanel.setParamColorComponent(loginPanel, params);
            setLoginTyp(EMAILLOGIN);
            loginPanel.setVisible(true);
            loginPanel.setBounds(0, 44+5, getSize().width, getSize().height - 44 - 5);
            add(loginPanel);
      }

      public void setLoginTyp(int loginTyp) {
            this.loginTyp = loginTyp;
            loginPanel.setLoginTyp(loginTyp);
            // default is listed first but matches only values outside the other cases, so
            // EMAILLOGIN and unknown modes share the identifizieren1 texts, and the last two modes
            // share the identifizieren3 texts.
            switch (loginTyp) {
                  default:
                        datenEingeben1Label.setText(ResourceStrings.getResource("identifizieren1Text1"));
                        datenEingeben2Label.setText(ResourceStrings.getResource("identifizieren1Text2"));
                        break;
                  case KUNDENDATENLOGIN:
                        datenEingeben1Label.setText(ResourceStrings.getResource("identifizieren2Text1"));
                        datenEingeben2Label.setText(ResourceStrings.getResource("identifizieren2Text2"));
                        break;
                  case PASSWORTVERGESSENLOGIN:
                        datenEingeben1Label.setText(ResourceStrings.getResource("identifizieren3Text1"));
                        datenEingeben2Label.setText(ResourceStrings.getResource("identifizieren3Text2"));
                        break;
                  case KUNDENPASSWORTNEULOGIN:
                        datenEingeben1Label.setText(ResourceStrings.getResource("identifizieren3Text1"));
                        datenEingeben2Label.setText(ResourceStrings.getResource("identifizieren3Text2"));
                        break;
            }
      }
}
