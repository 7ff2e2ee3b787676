/*
 * Checks the help dialog and the debug log. The help text follows the current screen: it shows the
 * start text, closes when the user moves on, and shows the search text when opened again. With the
 * debug parameter a TextArea sits in the applet below the panel, shows the servlet and applet
 * versions, and gains lines for each request and its answer.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.TextArea;
import org.junit.jupiter.api.Test;

class HelpAndDebugJobTest extends AppletTestSupport
{
    @Test
    void helpShowsTheTextOfTheCurrentScreenAndClosesOnMovingOn() throws Exception
    {
        ShopApplet shop = shop();
        click(shop.params.currentPanel.hilfeButton);
        HelpDialog help = shop.params.helpDialog;
        assertTrue(help.isVisible());
        assertTrue(help.helpText.getText().startsWith("Willkommen im Kartenshop.\nHier sehen Sie"), help.helpText.getText());

        click(shop.params.currentPanel.weiterButton);
        assertEquals(3, shop.params.currentPanel.panelTyp);
        assertFalse(help.isVisible());

        click(shop.params.currentPanel.hilfeButton);
        assertTrue(help.isVisible());
        assertTrue(help.helpText.getText().startsWith("Hier suchen Sie Veranstaltungen."), help.helpText.getText());
    }

    @Test
    void debugLogUnderTheAppletShowsTheVersionsAndTheRequests() throws Exception
    {
        ShopApplet shop = shop("debug", "true");
        TextArea log = LightAppletParams.debugTextArea;
        assertSame(shop, log.getParent());
        assertTrue(log.isVisible());
        // The expected top of the log is 760 − 2·5 − 150 = 600, and the panel has to end above it.
        assertEquals(760 - 2 * 5 - 150, log.getY());
        assertTrue(shop.params.currentPanel.getY() + shop.params.currentPanel.getHeight() < log.getY());
        assertTrue(log.getText().contains(" Servlet-Version: EIWServ-Stand-in 1.0\n"), log.getText());
        assertTrue(log.getText().contains(" Applet-Version: 7.05\n"), log.getText());

        // The length before the click marks where new text starts, so only the lines added by
        // moving on are checked.
        int before = log.getText().length();
        click(shop.params.currentPanel.weiterButton);
        String added = log.getText().substring(before);
        assertTrue(added.contains(" Sende Request an http://127.0.0.1:" + server.getPort() + "/servlet/EIWServ\n"), added);
        assertTrue(added.contains(" Antwort: OK\n"), added);
    }
}
