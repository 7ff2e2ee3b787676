/*
 * Drives the shop's best-seat booking screen through the AWT widgets of a TextVeranstDataPanel and
 * checks the outcome in the office held by the test server. The first test books two sale types of
 * one place group and checks that the seats share a row without gaps. The second blocks seats so
 * three cannot sit together and walks the question popup's No and Yes paths. The local tick helper
 * sets a check box's state and then calls its item listeners itself, because setState alone fires
 * no item event.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.BoxOffice;
import boxoffice.Sitz;
import com.alvenix.util.ImagePanel;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class BestSeatJobTest extends AppletTestSupport
{
    @Test
    void countsPerPlaceGroupAndSaleTypeAreBookedSideBySide() throws Exception
    {
        ShopApplet shop = shop("veranstaltung", "103", "showstartpanel", "false");
        TextVeranstDataPanel counts = (TextVeranstDataPanel) shop.params.currentPanel;
        // The seat-plan picture must come from the test server's own port and the office's
        // seat-plan path; the URL is read through SeatPlanJobTest.field by field name.
        ImagePanel image = all(counts.imageParentPanel, ImagePanel.class).get(0);
        assertEquals(new URL("http", "127.0.0.1", server.getPort(), BoxOffice.SAALPLAN_BILD), SeatPlanJobTest.field(image, "imageURL"));

        // Ticks the second place group, then asks for 2 seats at the first sale type and 1 at the
        // second.
        tick((Checkbox) counts.platzGruppenList.liste[1].getComponent(0));
        SeatPlanJobTest.choose((Choice) counts.anzahlList.liste[0].getComponent(0), "2");
        SeatPlanJobTest.choose((Choice) counts.anzahlList.liste[1].getComponent(0), "1");
        click(counts.weiterButton);

        assertEquals(7, shop.params.currentPanel.panelTyp);
        List<Sitz> booked = server.office.getAuftrag(shop.params.auftrag.auftragsNr).plaetze;
        // Each seat is rendered as group, sale type and state joined together. The expected list
        // is two seats of sale type 1 and one of sale type 2, all in group b and state R.
        assertEquals(List.of("b1R", "b1R", "b2R"), booked.stream().map(s -> "" + s.gruppe + s.verkaufsart + s.zustand).collect(Collectors.toList()));
        assertEquals(1, booked.stream().map(s -> s.reihe).distinct().count());
        int[] places = booked.stream().mapToInt(s -> Integer.parseInt(s.platz)).sorted().toArray();
        // Three sorted places in one row whose first and last differ by exactly 2, such as 4, 5,
        // 6, leave no gap between them.
        assertEquals(places[0] + 2, places[2], "side by side");
    }

    @Test
    void whenNoSeatsFitSideBySideNoLetsTheUserAskAgainAndYesBooksWithTheNextBookingType() throws Exception
    {
        // Every group-a seat whose place is a multiple of 3 is sold, so free group-a seats come at
        // most two in a row and a request for three cannot sit together.
        for (Sitz seat : server.office.getVeranstaltung(103).sitze)
            if (seat.gruppe == 'a' && Integer.parseInt(seat.platz) % 3 == 0)
                seat.zustand = Sitz.VERKAUFT;
        ShopApplet shop = shop("veranstaltung", "103", "showstartpanel", "false", "buchungstyp", "13");
        TextVeranstDataPanel counts = (TextVeranstDataPanel) shop.params.currentPanel;
        SeatPlanJobTest.choose((Choice) counts.anzahlList.liste[0].getComponent(0), "3");
        click(counts.weiterButton);

        ErrorPanel question = (ErrorPanel) counts.errorPanel;
        assertEquals(-506, question.errorCode);
        // While the question is open nothing has been booked yet.
        assertTrue(server.office.auftraege.isEmpty());
        // No hides the popup and re-enables weiter, so pressing it again brings back the same -506
        // question.
        click(question.neinButton);
        assertFalse(question.isVisible());
        assertTrue(counts.weiterButton.isEnabled());
        click(counts.weiterButton);
        assertTrue(question.isVisible());
        assertEquals(-506, question.errorCode);
        // Yes books the three group-a seats anyway, as reserved seats in the same order.
        click(question.jaButton);

        assertFalse(question.isVisible());
        assertEquals(7, shop.params.currentPanel.panelTyp);
        List<Sitz> booked = server.office.getAuftrag(shop.params.auftrag.auftragsNr).plaetze;
        assertEquals(3, booked.stream().filter(s -> s.gruppe == 'a' && s.zustand == Sitz.RESERVIERT).count());
    }

    /**
     * Sets the box and tells its listeners on the event thread, as a user's tick would.
     */
    static void tick(Checkbox box) throws Exception
    {
        onEventThread(() -> {
            box.setState(true);
            for (ItemListener listener : box.getItemListeners())
                listener.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
        });
    }
}
