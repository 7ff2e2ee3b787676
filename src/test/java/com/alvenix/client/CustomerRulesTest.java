/*
 * Checks the shop applet's customer rules by driving its real panels against the test server. Each
 * test fills the cart through shopWithSeats, moves through the screens by clicking their buttons,
 * and then checks both the panel the applet stays on and what the server's office has stored. Text
 * is typed inside onEventThread so the AWT fields hold it before the click that reads them.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.Sitz;
import java.awt.TextField;
import org.junit.jupiter.api.Test;

class CustomerRulesTest extends CartTestSupport
{
    /**
     * Going on from the cart has to land on the login screen; the cast fails the test with a
     * ClassCastException if any other panel comes up.
     */
    KundenLoginPanel toLogin(ShopApplet shop) throws Exception
    {
        click(shop.params.currentPanel.weiterButton);
        return (KundenLoginPanel) shop.params.currentPanel;
    }

    @Test
    void aWrongPasswordIsShownAndTheOrderGetsNoCustomer() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenLoginPanel login = toLogin(shop);
        LoginPanel fields = login.loginHandlerPanel.loginPanel;
        onEventThread(() -> {
            fields.loginTextField.setText("erika@example.org");
            fields.passwortTextField.setText("falsch1");
        });

        click(login.weiterButton);

        // The error keeps the applet on panel type 9. Neither the client's order nor the server's
        // order record gets a customer, and the server side keeps customer number 0.
        assertEquals(-337, shownError(login));
        assertEquals(9, shop.params.currentPanel.panelTyp);
        assertNull(shop.params.auftrag.kunde);
        assertEquals(0, server.office.getAuftrag(shop.params.auftrag.auftragsNr).kundennummer);
    }

    @Test
    void aMissingMandatoryFieldIsRefusedBeforeAnythingIsSent() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenLoginPanel login = toLogin(shop);
        // Releasing the new-customer label switches to the customer data panel, which the next
        // line casts to.
        release(login.loginHandlerPanel.loginPanel.neuKundeTextLabel2);
        KundenDatenPanel data = (KundenDatenPanel) shop.params.currentPanel;
        // The customer count is taken before the click, so the check below shows that no customer
        // was created.
        int customers = server.office.kunden.size();
        // No surname is set here, and that is the missing mandatory field this test relies on.
        onEventThread(() -> {
            data.vornameTextField.setText("Nora");
            data.strasseTextField.setText("Ringstraße");
            data.hausNrTextField.setText("5");
            data.plzTextField.setText("12345");
            data.ortTextField.setText("Musterstadt");
            data.emailTextField.setText("nora@example.org");
        });

        click(data.weiterButton);

        assertEquals(-603, shownError(data));
        assertEquals(10, shop.params.currentPanel.panelTyp);
        // The customer count is unchanged and postausgang is empty, so the panel refused the data
        // before the server stored a customer.
        assertEquals(customers, server.office.kunden.size());
        assertTrue(server.office.postausgang.isEmpty());
    }

    @Test
    void anInvalidDiscountCardIsExplainedInThePopupAndTheSeatKeepsItsPrice() throws Exception
    {
        ShopApplet shop = shopWithSeats(1, "rabattcard", "Rabattkarte");
        WarenkorbPanel cart = (WarenkorbPanel) shop.params.currentPanel;
        click(cart.rabattCardButton);
        EingabePanel popup = (EingabePanel) cart.hinweisPanel;
        // The first TextField found in the popup is taken as the card number field.
        TextField cardNumber = all(popup, TextField.class).get(0);
        onEventThread(() -> cardNumber.setText("RC0815"));

        click(popup.speichernButton);

        // The popup stays open with the refusal text. The seat keeps sale type 1 and its 28.00
        // price, and the cart total matches that price.
        assertTrue(popup.isVisible());
        assertTrue(labels(popup).contains("Die Karte Nr. RC0815 wurde nicht akzeptiert: Karte abgelaufen"), labels(popup));
        Sitz seat = takenSeats().get(0);
        assertEquals(1, seat.verkaufsart);
        assertEquals(28.00, seat.preis);
        assertTrue(labels(cart.wakoPlatzList).contains("Gesamtpreis: 28.00 EUR"), labels(cart.wakoPlatzList));
    }
}
