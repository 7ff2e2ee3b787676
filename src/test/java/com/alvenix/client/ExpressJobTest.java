package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExpressJobTest extends AppletTestSupport
{
    @Test
    void expressStartLoadsThePagesEventWithCountsPerPlaceGroupAndSaleType() throws Exception
    {
        ExpressApplet express = express();
        LightAppletPanel first = express.params.currentPanel;
        assertEquals(6, first.panelTyp);
        assertTrue(first instanceof ExpressTextVeranstDataPanel);
        assertEquals(103, express.params.aktVeranstData.veranstaltung.schluessel);
        assertTrue(labels(first).contains("Normalpreis"), labels(first));
    }
}
