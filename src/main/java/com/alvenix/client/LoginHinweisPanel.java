/*
 * Shows a four-line note: a heading followed by three email hint lines, styled through
 * LightAppletPanel's static helper with the given params. The constructor creates and adds the
 * labels. display must run after the panel is sized, because it lays the labels out at full width.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Label;
import java.awt.Panel;

public class LoginHinweisPanel extends Panel {
      Label loginHinweisLabel1 = new Label();
      Label loginHinweisLabel2 = new Label();
      Label loginHinweisLabel3 = new Label();
      Label loginHinweisLabel4 = new Label();

      public LoginHinweisPanel(LightAppletParams params) {
            super();
            setLayout(null);
	    LightAppletPanel.setLabelLookandFeel(loginHinweisLabel1, ResourceStrings.getResource("hinweis")+":", params.font, params);
	    LightAppletPanel.setLabelLookandFeel(loginHinweisLabel2, ResourceStrings.getResource("emailhinweisText1"), params.font, params);
	    LightAppletPanel.setLabelLookandFeel(loginHinweisLabel3, ResourceStrings.getResource("emailhinweisText2"), params.font, params);
	    LightAppletPanel.setLabelLookandFeel(loginHinweisLabel4, ResourceStrings.getResource("emailhinweisText3"), params.font, params);
            add(loginHinweisLabel1);
            add(loginHinweisLabel2);
            add(loginHinweisLabel3);
            add(loginHinweisLabel4);
      }

      public void display() {
            // The labels are stacked 22 pixels apart at y 0, 22, 44 and 66, which needs 88 pixels
            // of height.
            loginHinweisLabel1.setBounds(0, 0, getSize().width, 22);
            loginHinweisLabel2.setBounds(0, 22, getSize().width, 22);
            loginHinweisLabel3.setBounds(0, 44, getSize().width, 22);
            loginHinweisLabel4.setBounds(0, 66, getSize().width, 22);
      }
}
