/*
 * Tests the cart (WarenkorbPanel) after CartTestSupport has booked seats of event 103, or, in one
 * test, a seat of event 104 picked on the seat plan. The tests cover the listed seats with prices
 * and total, releasing them with the trash button, changing the booking, a discount card, and
 * visitor data that are asked for optionally or as a must. Results are read back from the seat and
 * order fields of the test server's office. The cart's text comes from labels, which joins label
 * texts with "|".
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.Sitz;
import java.awt.Choice;
import java.awt.TextField;
import java.util.List;
import org.junit.jupiter.api.Test;

class CartJobTest extends CartTestSupport
{
    @Test
    void cartListsTheEventsSeatsWithPricesAndTotalAndTheTrashReleasesThem() throws Exception
    {
        // Two seats at the 28.00 EUR normal price give the 56.00 EUR total checked below.
        ShopApplet shop = shopWithSeats(2);
        WarenkorbPanel cart = (WarenkorbPanel) shop.params.currentPanel;
        String list = labels(cart.wakoPlatzList);
        assertTrue(list.startsWith("Kabarettabend, Freitag den 21.05.2027 um 20:00 Uhr"), list);
        assertEquals(2, takenSeats().size());
        for (Sitz seat : takenSeats())
            assertTrue(list.contains("Reihe " + seat.reihe + ", Platz " + seat.platz + ", Normalpreis|28.00 EUR"), list);
        assertTrue(list.contains("Gesamtpreis: 56.00 EUR"), list);

        // Releasing Löschen frees every seat, drops the client's order and moves the shop to panel
        // 3.
        release(button(cart, "Löschen"));

        assertTrue(takenSeats().isEmpty());
        assertNull(shop.params.auftrag);
        assertEquals(3, shop.params.currentPanel.panelTyp);
    }

    @Test
    void changingTheBookingShowsItsCountsAndRebooksTheEvent() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);

        // Ändern reopens the best-seat screen with the booked count preselected: index 2 for two
        // seats, since the Choice index equals the count as in CartTestSupport.book.
        release(button(shop.params.currentPanel, "Ändern"));

        TextVeranstDataPanel bestSeat = (TextVeranstDataPanel) shop.params.currentPanel;
        Choice normalPrice = (Choice) bestSeat.anzahlList.liste[0].getComponent(0);
        assertEquals(2, normalPrice.getSelectedIndex());
        // Index 3 asks for three seats; 3 × 28.00 = 84.00 EUR, and every taken seat must belong to
        // the client's order number.
        onEventThread(() -> normalPrice.select(3));
        click(bestSeat.weiterButton);

        WarenkorbPanel cart = (WarenkorbPanel) shop.params.currentPanel;
        assertTrue(labels(cart.wakoPlatzList).contains("Gesamtpreis: 84.00 EUR"), labels(cart.wakoPlatzList));
        assertEquals(3, takenSeats().size());
        for (Sitz seat : takenSeats())
            assertEquals(shop.params.auftrag.auftragsNr, seat.auftrag.nr);
    }

    @Test
    void aValidDiscountCardRebooksTheSeatAtTheCardPrice() throws Exception
    {
        // The rabattcard parameter with the label "Rabattkarte" gives the cart its discount-card
        // button, used for one seat.
        ShopApplet shop = shopWithSeats(1, "rabattcard", "Rabattkarte");
        WarenkorbPanel cart = (WarenkorbPanel) shop.params.currentPanel;

        click(cart.rabattCardButton);
        EingabePanel popup = (EingabePanel) cart.hinweisPanel;
        TextField cardNumber = all(popup, TextField.class).get(0);
        // Card RC1001 is accepted with code -626, and the seat moves to sale type 3 at 19.00 EUR,
        // which also becomes the total.
        onEventThread(() -> cardNumber.setText("RC1001"));
        click(popup.speichernButton);

        assertEquals(-626, shownError(cart));
        Sitz seat = takenSeats().get(0);
        assertEquals(3, seat.verkaufsart);
        assertEquals(19.00, seat.preis);
        String list = labels(cart.wakoPlatzList);
        assertTrue(list.contains("Rabattkarte  (Kartennr.: RC1001)|19.00 EUR"), list);
        assertTrue(list.contains("Gesamtpreis: 19.00 EUR"), list);
    }

    @Test
    void visitorDataEnteredInThePopupIsStoredWithTheSeats() throws Exception
    {
        // With personalisieren true the cart opens by offering visitor data with code -280; Ja
        // opens the input popup.
        ShopApplet shop = shopWithSeats(1, "personalisieren", "true");
        WarenkorbPanel cart = (WarenkorbPanel) shop.params.currentPanel;
        assertEquals(-280, shownError(cart));

        click(button(cart.errorPanel, "Ja"));
        EingabePanel popup = (EingabePanel) cart.hinweisPanel;
        // The day typed as 1.2.1990 is stored zero-padded with a time, as "01.02.1990 00:00:00".
        saveVisitor(popup, "1.2.1990");

        assertEquals(-282, shownError(cart));
        Sitz seat = takenSeats().get(0);
        assertEquals("Anna", seat.besucherVorname);
        assertEquals("Muster", seat.besucherNachname);
        assertEquals("01.02.1990 00:00:00", seat.besucherGeburtstag);
    }

    @Test
    void mandatoryVisitorDataAreAskedForInTheCartUntilTheyAreSaved() throws Exception
    {
        // Event 104 is booked on its seat plan instead; its cart opens with -150, and OK leads
        // straight to the visitor-data popup.
        ShopApplet shop = shop("veranstaltung", "104", "showstartpanel", "false");
        SeatPlanJobTest.clickSeat((VeranstDataFullPanel) shop.params.currentPanel, server.office.getSitz(104, 1));
        click(shop.params.currentPanel.weiterButton);
        WarenkorbPanel cart = (WarenkorbPanel) shop.params.currentPanel;
        assertEquals(-150, shownError(cart));

        click(button(cart.errorPanel, "OK"));
        EingabePanel popup = (EingabePanel) cart.hinweisPanel;
        assertTrue(labels(popup).contains("|Bitte geben Sie für jedes Ticket Nachname und Geburtsdatum"), labels(popup));
        saveVisitor(popup, "3.4.2021");
        assertEquals(-282, shownError(cart));
        assertEquals("03.04.2021 00:00:00", server.office.getSitz(104, 1).besucherGeburtstag);
        click(button(cart.errorPanel, "OK"));

        // After the data are saved, Ändern then weiter returns to the same cart with no popup
        // shown, so the saved data satisfy the requirement.
        release(button(cart, "Ändern"));
        click(shop.params.currentPanel.weiterButton);
        assertEquals(cart, shop.params.currentPanel);
        assertTrue(cart.isVisible());
        assertFalse(cart.errorPanel.isVisible());
    }

    /** Enters Anna Muster, born on the given day, in the visitor-data popup's row and saves it. */
    static void saveVisitor(EingabePanel popup, String geburtstag) throws Exception
    {
        List<TextField> fields = all(popup, TextField.class);
        onEventThread(() -> {
            fields.get(0).setText("Anna");
            fields.get(1).setText("Muster");
            fields.get(2).setText(geburtstag);
        });
        click(popup.speichernButton);
    }
}
