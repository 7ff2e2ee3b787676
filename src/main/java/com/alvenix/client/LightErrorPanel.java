/*
 * Popup that shows a message for an error code and handles its OK button. setCode stores the code
 * and calls showPanel, which centres a half-size box, lays out the text area and button, and then
 * defers to PopupPanel.showPanel. getInnerPanel builds the message lines from setText into a
 * TextPanel sized to textParentPanel. The OK handler either exits, opens a confirmation page, or
 * hides the popup, re-enables the current panel's next button and, for some codes, jumps to
 * another panel. Dragging moves the popup by the mouse delta.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 *
 * @see         PopupPanel
 */

public class LightErrorPanel extends PopupPanel {
      LightAppletParams params;
      public int errorCode;
      int height = 0;
      /**
       * Last drag position in this panel's coordinates; it is compared with each new drag event.
       */
      Point movePoint;

      Button okButton = new Button();
      MouseMotionAdapter moveAdapter;
      ProcessManager manager;

      public LightErrorPanel(ProcessManager manager) {
            super(manager);
            this.manager = manager;
            params = manager.params;
            setBackground(params.backgroundColor);
            setLayout(null);
            okButton.setLabel(ResourceStrings.getResource("ok"));
            okButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent evt) {
                        okButtonAktionPerformed();
                  }
            });
            okButton.setBackground(Color.lightGray);
            add(okButton);
            moveAdapter = new MouseMotionAdapter() {
              public void mouseDragged(MouseEvent e) {
                      // movePanel must run before setMovePoint so the delta is measured against
                      // the previous position, not the current one.
                      movePanel(e);
                      setMovePoint(e);
              }
            };
            addMouseMotionListener(moveAdapter);
      }

      public Panel getInnerPanel() {
            Vector textVector = new Vector();
            TextPanel textPanel = new TextPanel();
            // Sized from textParentPanel, whose bounds showPanel sets, so those bounds must be set
            // before this runs.
            textPanel.setSize(textParentPanel.getSize());
            setText(textVector);
            textPanel.setText(params, TextDetails.copyInto(textVector));
            textPanel.setBoundsWithAdjust(textParentPanel.getSize().width, textParentPanel.getSize().height);
            return textPanel;
      }

      public void movePanel(MouseEvent e) {
            // Example: movePoint (50,20) and event (60,25) give deltas -10 and -5, so the popup
            // moves 10 right and 5 down.
            if ((e.getPoint().x != movePoint.x) || (e.getPoint().y != movePoint.y)) {
                  int movepointx = movePoint.x - e.getPoint().x;
                  int movepointy = movePoint.y - e.getPoint().y;
                  setLocation(getLocation().x - movepointx, getLocation().y - movepointy);
                  movePoint = new Point(e.getPoint().x + movepointx, e.getPoint().y + movepointy);
            }
      }

      public void okButtonAktionPerformed() {
            // In light-applet mode, codes 0, -404 and -204 end the applet. Code -29 with a
            // non-empty confirmation URL opens that page and disables OK instead of closing.
            if (params.isLightApplet && (errorCode == 0 || errorCode == -404 || errorCode == -204))
                  params.exit();
            else if (errorCode == -29 && params.confirmationURL.length() > 0) {
                  params.showConfirmationPage();
                  okButton.setEnabled(false);
            }
            else {
                  setVisible(false);
                  // Re-enables the next button that LightAppletPanel.weiter disabled before the
                  // failed request.
                  params.currentPanel.weiterButton.setEnabled(true);
                  // The follow-up checks run in sequence on distinct codes, so at most one
                  // navigation happens.
                  if (errorCode == -150)
                    manager.showPanel(1004);
                  if (errorCode == 1002) {
                    // erneutAnzeigen is true only while the cart panel is being shown, then reset.
                    params.erneutAnzeigen = true;
                    manager.showPanel(ProcessManager.WARENKORBPANEL);
                    params.erneutAnzeigen = false;
                  }
                  // -341 is also what LoginHandlerPanel.fillData returns for a short password; the
                  // login panel 1003 is shown unless the customer login panel is already current.
                  if (errorCode == -370 || errorCode == -341 || errorCode == -371)  {
                        if (params.currentPanel != manager.getPanel(ProcessManager.KUNDENLOGINPANEL))
                              manager.showPanel(1003);
                  }
            }
      }

      /**
       * Storing the code and showing at once means setText always reads the code that was just
       * set.
       */
      public void setCode(int errorCode) {
            this.errorCode = errorCode;
            showPanel();
      }


      public void setMovePoint(MouseEvent e) {
            movePoint = e.getPoint();
      }

      public void setText(Vector textVector) {
            // Only code -220 builds a combined text into this variable; the other cases pass
            // resource strings directly.
            String text = "";
            switch (errorCode) {
                  case 0:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("verbindungsFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("verbindungsFehlerText"));
                        break;
                  case -107:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("jackenplatzHinweis") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("jackenplatzHinweisText"));
                        break;
                  case -220:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("zuvielePlaetzeAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));
                        // Builds part 1, the maximum number of bookable seats (for example 10),
                        // part 2 and part 3, separated by spaces and ending with a period.
                        text = ResourceStrings.getResource("zuvieleSitzPlanPlaetzeAusgewaehlt1Text") + " " + params.aktVeranstData.veranstaltung.maxBuchbarePlaetze + " " + ResourceStrings.getResource("zuvieleSitzPlanPlaetzeAusgewaehlt2Text") + " " + ResourceStrings.getResource("zuvieleSitzPlanPlaetzeAusgewaehlt3Text") + ".";
                        setZeilenumbrueche(textVector, text);
                        break;
                  case -502:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("keinePlaetzeAusgewaehlt") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("keineSitzPlanPlaetzeAusgewaehltText"));
                        break;
                  case -504:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("fehlerBeiReservierung") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("fehlerBeiReservierungText"));
                        break;
                  case -404:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("veranstNichtBuchbar") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("veranstNichtBuchbarText"));
                        break;
                  case -408:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("keinePlaetzeInBlockFrei") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("keinePlaetzeInBlockFreiText"));
                        break;
                  // Any other code, such as -204 or -29, gets the connection-error heading; its
                  // body differs from code 0 by a trailing " !".
                  default:
                        textVector.addElement(new TextDetails(ResourceStrings.getResource("verbindungsFehler") + " !", 0, TextDetails.MESSAGE_BOLD));
                        setZeilenumbrueche(textVector, ResourceStrings.getResource("verbindungsFehlerText") + " !");
            }
      }

      public void showPanel() {
            // With a 600x400 panel, the popup sits at (150,100) at 300x200. The text area is
            // 280x120 at (10,35), and OK sits at x = (300-150)/2 = 75, y = 165.
            setBounds(params.panelWidth / 4, params.panelHeight / 4, params.panelWidth / 2, params.panelHeight / 2);
            textParentPanel.setBounds(10, 35, params.panelWidth / 2 - 20, params.panelHeight / 2 - 10 - 45 - 25);
            okButton.setBounds( (params.panelWidth / 2 - 150) / 2, params.panelHeight / 2 - 35, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
            super.showPanel();
      }
}
