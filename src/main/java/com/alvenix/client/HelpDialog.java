/*
 * Shows read-only help for a screen in a separate window. Construct it once, then call init with
 * the applet parameters to set the title, font, colours and size. After that, each showHelp call
 * fills in that screen's resource text and brings the window to the front.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window with the help text of the current screen, taken from the resource string
 * "hilfeText" + panel type.
 */
public class HelpDialog extends Frame {
  TextArea helpText = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

  public HelpDialog() {
    setLayout(new BorderLayout());
    add(helpText, BorderLayout.CENTER);
    helpText.setEditable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing only hides the frame, so a later showHelp shows the same window again.
        setVisible(false);
      }
    });
  }

  public void init(LightAppletParams params) {
    setTitle(ResourceStrings.getResource("hilfe"));
    helpText.setFont(params.font);
    helpText.setBackground(params.backgroundColor);
    helpText.setForeground(params.fontColor);
    setSize(400, 300);
  }

  public void showHelp(int panelTyp) {
    // For example, panel type 3 reads the resource "hilfeText3".
    helpText.setText(ResourceStrings.getResource("hilfeText" + panelTyp));
    setVisible(true);
    toFront();
  }
}
