/*
 * Checks two flow edge cases. The first is a weiter click while the panel number is below 1. The
 * second is the express applet's yes/no question for the next booking type. The first test
 * replaces the shared server with one whose box office answers command 1 with an empty Reply, so
 * the start data can't be loaded.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.BoxOffice;
import boxoffice.BoxOfficeServer;
import com.alvenix.Reply;
import com.alvenix.Request;
import java.io.File;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

class FlowSlipsTest extends AppletTestSupport
{
    @Test
    void weiterOnANegativePanelNumberShowsAnErrorInsteadOfRecursingForever() throws Exception
    {
        // The shared server is stopped and replaced by one on port 0 serving the same webapp
        // directory; only command 1 is answered differently.
        server.stop();
        server = BoxOfficeServer.start(0, new File("src/main/webapp"), new BoxOffice()
        {
            public synchronized Reply bearbeite(Hashtable request)
            {
                // the start data can't be had: the start that follows the refused event fails
                return Request.getCommand(request) == 1 ? new Reply() : super.bearbeite(request);
            }
        });
        server.office.protokoll = false;
        // The start opens event 999 with no start panel, which leaves the applet on a panel type
        // below 1.
        ShopApplet shop = shop("showstartpanel", "false", "veranstaltung", "999");
        assertTrue(shop.manager.getAktPanelTyp() < 1);

        // The click has to return and leave the error panel visible with error code 0.
        click(shop.params.currentPanel.weiterButton);

        ErrorPanel error = (ErrorPanel) shop.params.currentPanel.errorPanel;
        assertTrue(error.isVisible());
        assertEquals(0, error.errorCode);
    }

    @Test
    void theExpressQuestionForTheNextBookingTypeHasYesAndNoAndYesLoadsTheEventAgain() throws Exception
    {
        ExpressApplet express = express("buchungstyp", "12");
        // The position is set before the question is shown with -506. After the yes answer it is
        // still 1.
        express.params.buchungsTypPos = 1;
        onEventThread(() -> express.manager.showPanel(-506));
        ExpressErrorPanel question = (ExpressErrorPanel) express.params.currentPanel.errorPanel;
        assertTrue(question.jaButton.isVisible() && question.neinButton.isVisible());
        assertFalse(question.okButton.isVisible());
        // The yes button is a direct child of the question panel.
        assertEquals(question, question.jaButton.getParent());
        // Clearing the event data first means the later check can only pass if the yes answer
        // loaded event 103 again.
        express.params.aktVeranstData = null;

        click(question.jaButton);

        assertFalse(question.isVisible());
        assertEquals(103, express.params.aktVeranstData.veranstaltung.schluessel);
        assertEquals(1, express.params.buchungsTypPos);
        assertEquals(6, express.params.currentPanel.panelTyp);
    }
}
