/*
 * Shows a tooltip for a visitor-data panel while the mouse is over it and hides it when the mouse
 * leaves; clicks, presses and releases are ignored. The text lines are rebuilt from the current
 * AppletBuchErg on every enter, so no stale text from an earlier hover is reused.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;
import com.alvenix.util.ToolTipDetail;

import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class BesucherDatenToolTipListener implements MouseListener {
    private ToolTipDetail details[];
    LightAppletParams params;
    AppletBuchErg buchErg;

    public BesucherDatenToolTipListener(LightAppletParams params,
            AppletBuchErg buchErg) {

        this.params = params;
        this.buchErg = buchErg;
    }

    public void mouseClicked(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
        // A positive error code gives three lines: a heading, the surname and the birth date. Zero
        // or a negative code gives the two not-personalised lines instead.
        if (buchErg.getBesucherDaten().getErrorcode() > 0) {
            details = ToolTipDetail.getTTTextDetails(3);
            details[0].text = ResourceStrings.getResource("besucherdaten");
            details[1].text = ResourceStrings.getResource("nachname") +
                    ": " + buchErg.getNachname();
            details[2].text = ResourceStrings.getResource("geburtsdatum") +
                    ": " + buchErg.getGeburtsdatum();
        } else {
            details = ToolTipDetail.getTTTextDetails(2);
            details[0].text = ResourceStrings.
                    getResource("nochNichtPersonalisiertText1");
            details[1].text = ResourceStrings.
                    getResource("nochNichtPersonalisiertText2");
        }

        // The source is cast to Panel, so this listener must only be added to panels. Subtracting
        // the applet's screen origin turns the screen position into applet coordinates: a panel at
        // (300, 250) with the applet at (100, 50) gives (200, 200).
        Point point = ((Panel) e.getSource()).getLocationOnScreen();
        point.translate(params.applet.getLocationOnScreen().x * -1,
                params.applet.getLocationOnScreen().
                y * -1);
        params.enableToolTip(params.currentPanel, point, details,
                50L);
    }

    public void mouseExited(MouseEvent e) {
        params.disableToolTip();
    }
}
