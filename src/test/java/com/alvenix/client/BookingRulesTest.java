/*
 * Checks the per-event seat limit of one order from both sides, with code -220 in each case. The
 * seat plan refuses a seventh clicked seat. The server refuses a second best-seat booking whose
 * seats would raise the order above the limit. It leaves the first seats booked and reserved.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import boxoffice.Sitz;
import java.awt.Choice;
import java.util.List;
import org.junit.jupiter.api.Test;

class BookingRulesTest extends AppletTestSupport
{
    @Test
    void seatPlanRefusesMoreSeatsThanTheEventAllows() throws Exception
    {
        ShopApplet shop = shop("veranstaltung", "101", "showstartpanel", "false");
        VeranstDataFullPanel plan = (VeranstDataFullPanel) shop.params.currentPanel;
        // Clicks seats 1 to 7; only the seventh is refused, so the plan keeps exactly six.
        for (int seat = 1; seat <= 7; seat++)
            SeatPlanJobTest.clickSeat(plan, server.office.getSitz(101, seat));

        assertEquals(-220, ((LightErrorPanel) plan.errorPanel).errorCode);
        assertEquals(List.of(1, 2, 3, 4, 5, 6), SeatPlanJobTest.seats(plan.platzList));
    }

    @Test
    void serverRefusesBestSeatsWhenTheOrderWouldHoldMoreThanTheEventAllows() throws Exception
    {
        // Entering by production 203, the first weiter leads to the best-seat screen of event 103,
        // where 4 and then 3 seats make 7, one above the limit.
        ShopApplet shop = shop("produktion", "203", "showstartpanel", "false");
        click(shop.params.currentPanel.weiterButton);
        book(shop, "4");
        // Back and forward again reopens the best-seat screen for the same order, so the second
        // booking adds to the first.
        click(shop.params.currentPanel.zurueckButton);
        click(shop.params.currentPanel.weiterButton);
        book(shop, "3");

        // The shop stays on the best-seat panel 6, and both the order and event 103 still hold
        // only the first four seats.
        assertEquals(6, shop.params.currentPanel.panelTyp);
        assertEquals(-220, ((LightErrorPanel) shop.params.currentPanel.errorPanel).errorCode);
        assertEquals(4, server.office.getAuftrag(shop.params.auftrag.auftragsNr).plaetze.size());
        assertEquals(4, server.office.getVeranstaltung(103).sitze.stream().filter(s -> s.zustand == Sitz.RESERVIERT).count());
    }

    /**
     * Picks count at the first sale type's Choice and goes on.
     */
    private static void book(ShopApplet shop, String count) throws Exception
    {
        TextVeranstDataPanel counts = (TextVeranstDataPanel) shop.params.currentPanel;
        SeatPlanJobTest.choose((Choice) counts.anzahlList.liste[0].getComponent(0), count);
        click(counts.weiterButton);
    }
}
