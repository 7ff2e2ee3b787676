/*
 * Base AWT panel for the applet's step-by-step screens. The constructor places a back and a next
 * button at the bottom and a help button in a menu strip at the top, and one listener routes their
 * clicks to zurueck, weiter and hilfe. showPanel hides the panel and uses editButton to decide
 * which buttons show. It runs init once, until zurueck clears the inited flag, then records itself
 * as params.currentPanel and shows itself again. Navigation and popup panels come from the shared
 * ProcessManager, and colours, fonts and sizes come from its LightAppletParams.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;
import com.alvenix.util.ToolTipListener;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Basisklasse für alle Panels, die im Applet angezeigt werden
*
* @see 		Panel
*/

public class LightAppletPanel extends Panel implements ToolTipListener {
      /**
       * editButton compares this with 0 and ProcessManager.STARTPANEL; the default 0 keeps the
       * help button hidden.
       */
      public int panelTyp = 0;
      /**
       * Set by init and cleared by zurueck, so a panel reached by going back is initialised again
       * on its next showPanel.
       */
      public boolean inited = false;
      ProcessManager manager;

      Panel menueParentPanel = new Panel();
      Panel menuePanel = new Panel();
      public Button zurueckButton = new Button();
      public LightAppletParams params;
      protected PopupPanel hinweisPanel;
      protected PopupPanel errorPanel;

      public Button weiterButton = new Button();
      public Button hilfeButton = new Button();

      /**
       * Starts at Long.MAX_VALUE until setToolTipActivationTime stores a time; this and the anchor
       * point are only stored and returned here for ToolTipListener.
       */
      private long toolTipActivationTime = Long.MAX_VALUE;
      private Point toolTipAnchorPoint = null;

      public LightAppletPanel(ProcessManager manager) {
            super();
            setLayout(null);
            this.manager = manager;
            // Cached from the manager, so the manager's params must already exist; the layout code
            // below reads widths and colours from it.
            params = manager.params;
            zurueckButton.setBackground(Color.lightGray);
            hilfeButton.setBackground(Color.lightGray);
            weiterButton.setBackground(Color.lightGray);
            zurueckButton.setLabel(ResourceStrings.getResource("zurueck"));
            hilfeButton.setLabel(ResourceStrings.getResource("hilfe"));
            weiterButton.setLabel(ResourceStrings.getResource("weiter"));
            add(zurueckButton);
            add(weiterButton);
            add(menueParentPanel);
            menueParentPanel.setLayout(null);
            // The outer strip is GA.MENUELEISTE high, and the inner menu panel holding the help
            // button is 30 pixels high at full width.
            menueParentPanel.setBounds(0, 0, params.panelWidth, GA.MENUELEISTE);
            menueParentPanel.setBackground(params.applet.getBackground());
            menuePanel.setLayout(null);
            menuePanel.setBounds(0, 0, params.panelWidth, 30);
            menuePanel.setBackground(params.backgroundColor);
            hilfeButton.setBounds(10, 2, 100, 25);
            // Both buttons are centred around the middle: with panelWidth 600, back sits at x =
            // 450/2 - 150 = 75 and next at x = 750/2 = 375. Both sit GA.BUTTON_HEIGHT +
            // GA.RAND_UNTER_BUTTON above appletHeight, not above the panel height.
            zurueckButton.setBounds((params.panelWidth - 150) / 2 - 150, params.appletHeight - GA.BUTTON_HEIGHT - GA.RAND_UNTER_BUTTON, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
            weiterButton.setBounds((params.panelWidth + 150) / 2, params.appletHeight - GA.BUTTON_HEIGHT - GA.RAND_UNTER_BUTTON, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);

            menuePanel.add(hilfeButton);
            menueParentPanel.add(menuePanel);
            // One shared listener tells the three buttons apart by comparing the event source by
            // reference.
            ButtonListener buttonAction = new ButtonListener();
            zurueckButton.addActionListener(buttonAction);
            weiterButton.addActionListener(buttonAction);
            hilfeButton.addActionListener(buttonAction);
      }

      class ButtonListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                  Object mysource = evt.getSource();
                  if (mysource == zurueckButton)
                        zurueck();
                  else if (mysource == weiterButton)
                        weiter();
                  else if (mysource == hilfeButton)
                        hilfe();
            }
      }

      public void addBlackWhiteComponent(Component comp) {
	setBlackWhiteComponent(comp);
	add(comp);
      }

      /**
       * Each add variant applies the look and feel first and then adds the label to this panel;
       * the shorter overloads default to Label.LEFT and params.font.
       */
      public void addLabelLookandFeel(Label label, String text, int alignment, Font font) {
	setLabelLookandFeel(label, text, alignment, font);
	add(label);
      }

      public void addLabelLookandFeel(Label label, String text, Font font) {
            addLabelLookandFeel(label, text, Label.LEFT, font);
      }

      public void addLabelLookandFeel(Label label, String text, int alignment) {
            addLabelLookandFeel(label, text, alignment, params.font);
      }

      public void addLabelLookandFeel(Label label, String text) {
            addLabelLookandFeel(label, text, Label.LEFT, params.font);
      }

      public void addParamColorComponent(Component comp) {
	setParamColorComponent(comp);
	add(comp);
      }

      public void editButton() {
            // The menu strip is hidden on the start panel, and the help button additionally needs
            // a positive panelTyp and params.showhelp.
            menueParentPanel.setVisible(panelTyp != ProcessManager.STARTPANEL);
            hilfeButton.setVisible(panelTyp > 0 && panelTyp != ProcessManager.STARTPANEL && params.showhelp);
      }

      /**
       * Returns 0 unless a subclass overrides it.
       */
      public int fillData() {
            return 0;
      }

      public long getToolTipActivationTime() {
            return toolTipActivationTime;
      }

      public Point getToolTipAnchorPoint() {
            return toolTipAnchorPoint;
      }

      public void hilfe() {
            params.showHelp();
      }

      public void init() {
            setFont(params.font);
            setBackground(params.backgroundColor);
            // Adds itself to the applet, inset by GA.APPLET_RAND on each side plus 2 pixels: width
            // = appletWidth - 2 - 2 * APPLET_RAND, and height likewise from appletHeight.
            params.applet.add(this);
            setBounds(GA.APPLET_RAND, GA.APPLET_RAND, params.appletWidth - 1 - 1 - 2 * GA.APPLET_RAND, params.appletHeight - 1 - 1 - 2 * GA.APPLET_RAND);                  inited = true;
      }

      public static void setBlackWhiteComponent(Component comp) {
	comp.setBackground(Color.white);
	comp.setForeground(Color.black);
      }

      /**
       * These static variants take params explicitly, so panels that are not LightAppletPanels,
       * such as LoginHandlerPanel and LoginHinweisPanel, can style labels the same way.
       */
      public static void setLabelLookandFeel(Label label, String text, int alignment, Font font, LightAppletParams params) {
	label.setText(text);
	label.setAlignment(alignment);
	label.setFont(font);
            setParamColorComponent(label, params);
      }

      public void setLabelLookandFeel(Label label, String text, int alignment, Font font) {
	label.setText(text);
	label.setAlignment(alignment);
	label.setFont(font);
            setParamColorComponent(label);
      }

      public static void setLabelLookandFeel(Label label, String text, Font font, LightAppletParams params) {
            setLabelLookandFeel(label, text, Label.LEFT, font, params);
      }

      public void setLabelLookandFeel(Label label, String text, Font font) {
            setLabelLookandFeel(label, text, Label.LEFT, font);
      }

      public static void setLabelLookandFeel(Label label, String text, int alignment, LightAppletParams params) {
            setLabelLookandFeel(label, text, alignment, params.font, params);
      }

      public void setLabelLookandFeel(Label label, String text, int alignment) {
            setLabelLookandFeel(label, text, alignment, params.font);
      }

      public void setLabelLookandFeel(Label label, String text) {
            setLabelLookandFeel(label, text, Label.LEFT, params.font);
      }

      public static void setParamColorComponent(Component comp, LightAppletParams params) {
	comp.setBackground(params.backgroundColor);
	comp.setForeground(params.fontColor);
      }

      public void setParamColorComponent(Component comp) {
            setParamColorComponent(comp, params);
      }

      public void setToolTipActivationTime(long time) {
            toolTipActivationTime = time;
      }

      /**
       * The result is the anchor offset plus the child's screen position relative to the parent
       * panel. Both components must be showing on screen, or getLocationOnScreen throws.
       */
      public void setToolTipAnchorPoint(LightAppletPanel parentAppletPanel, Component childComponent, Point anchorpoint) {
            // Example: a child at screen position (300,200), a parent at (100,50) and an anchor of
            // (5,10) give (205,160).
            int x = childComponent.getLocationOnScreen().x-parentAppletPanel.getLocationOnScreen().x + anchorpoint.x;
            int y = childComponent.getLocationOnScreen().y-parentAppletPanel.getLocationOnScreen().y +anchorpoint.y;
            toolTipAnchorPoint=new Point(x,y);
      }

      public void showErrorPanel(int errorCode) {
            // The popup is fetched from the manager on first use and reused afterwards; adding it
            // at index 0 puts it first in the child list, which AWT paints on top.
            if (errorPanel == null)
                  errorPanel = manager.getErrorPanel();
            errorPanel.setCode(errorCode);
            add(errorPanel, 0);
      }

      public void showHinweisPanel(int code) {
            if (hinweisPanel == null)
                  hinweisPanel = manager.getHinweisPanel();
            hinweisPanel.setCode(code);
            add(hinweisPanel, 0);
      }

      public void showPanel() {
            // The panel is hidden while buttons and init change, then shown once everything is in
            // place.
            setVisible(false);
            editButton();
            if (!inited)
                  init();
            // LightErrorPanel reads currentPanel to re-enable its next button after an error.
            params.currentPanel = this;
            setEnabled(true);
            setVisible(true);
      }

      public void weiter() {
            // The next button is disabled before navigating so a second click cannot start another
            // showNextPanel; the error popup's OK handler re-enables it.
            weiterButton.setEnabled(false);
            manager.showNextPanel();
      }

      public void zurueck() {
            // Clearing inited makes this panel initialise again when it is shown next.
            inited = false;
            manager.showPreviousPanel();
	}
}
