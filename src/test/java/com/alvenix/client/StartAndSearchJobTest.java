package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartAndSearchJobTest extends AppletTestSupport
{
    @Test
    void startShowsTheTitlesAndStartLoadsTheSearch() throws Exception
    {
        ShopApplet shop = shop();
        LightAppletPanel start = shop.params.currentPanel;
        assertEquals(2, start.panelTyp);
        assertTrue(labels(start).contains("Kartenshop|Online-Kartenverkauf|"), labels(start));

        click(start.weiterButton);

        assertEquals(3, shop.params.currentPanel.panelTyp);
        assertEquals(server.office.mandant.name, shop.params.mandantObj.name);
    }
}
