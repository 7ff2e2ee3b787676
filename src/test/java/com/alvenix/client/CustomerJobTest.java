/*
 * Covers the customer steps between the cart and the marketing questions. These are login by
 * e-mail and password, login errors with their own handling, finding a customer by surname and
 * customer number, a forgotten password, a new customer, editing data and the password, and
 * cancelling by going back. The helpers login, enter and customerDataOfErika lead from the cart to
 * the login screen and fill its two text fields. What those fields mean depends on which
 * login-mode label was released. mailsTo picks the office outbox mails of command 79 for one
 * recipient.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.Bestellung;
import boxoffice.KundenKonto;
import boxoffice.Mail;
import java.awt.Rectangle;
import java.util.List;
import org.junit.jupiter.api.Test;

class CustomerJobTest extends CartTestSupport
{
    /** Goes on from the cart to the login (panel 9). */
    KundenLoginPanel login(ShopApplet shop) throws Exception
    {
        // Clicks weiter only when the shop is on the cart (7); with showwarenkorb false the shop
        // is already on the login and the helper just returns it.
        if (shop.params.currentPanel.panelTyp == 7)
            click(shop.params.currentPanel.weiterButton);
        return (KundenLoginPanel) shop.params.currentPanel;
    }

    static void enter(KundenLoginPanel login, String first, String second) throws Exception
    {
        // In e-mail mode the two fields take e-mail and password; in customer-data mode they take
        // surname and customer number.
        LoginPanel fields = login.loginHandlerPanel.loginPanel;
        onEventThread(() -> {
            fields.loginTextField.setText(first);
            fields.passwortTextField.setText(second);
        });
    }

    /** Logs Erika in by e-mail and opens her customer data with the menu's customer button. */
    KundenDatenPanel customerDataOfErika(ShopApplet shop) throws Exception
    {
        KundenLoginPanel login = login(shop);
        enter(login, "erika@example.org", "geheim1");
        click(login.weiterButton);
        // The button that opens the customer data sits on the AppletPanel shown after a successful
        // login.
        click(((AppletPanel) shop.params.currentPanel).kundendatenAendernButton);
        return (KundenDatenPanel) shop.params.currentPanel;
    }

    List<Mail> mailsTo(String address)
    {
        // Outbox mails are filtered by command 79 and exact recipient; toList returns an
        // unmodifiable list.
        return server.office.postausgang.stream().filter(mail -> mail.command == 79 && mail.to.equals(address)).toList();
    }

    @Test
    void emailAndPasswordAttachTheCustomerToTheOrder() throws Exception
    {
        ShopApplet shop = shopWithSeats(2, "datenschutzhinweis", "true");
        KundenLoginPanel login = login(shop);
        enter(login, "erika@example.org", "geheim1");
        // With datenschutzhinweis true the login shows a privacy check box. It is ticked here, and
        // the panel is laid out again before the bounds are checked.
        onEventThread(() -> login.datenSchutzCheckbox.setState(true));
        relayout(login);
        // Both labels must span their parent's full width in 22-pixel rows, at y 22 and y 66.
        assertEquals(new Rectangle(0, 22, login.loginHandlerPanel.getWidth(), 22), login.loginHandlerPanel.datenEingeben2Label.getBounds());
        assertEquals(new Rectangle(0, 66, login.loginHinweisPanel.getWidth(), 22), login.loginHinweisPanel.loginHinweisLabel4.getBounds());

        click(login.weiterButton);

        // Customer 5001 is attached both to the server's order and to the client's order, and the
        // shop moves on to panel 14.
        assertEquals(5001, server.office.getAuftrag(shop.params.auftrag.auftragsNr).kundennummer);
        assertEquals(5001, shop.params.auftrag.kunde.kundennummer);
        assertEquals(14, shop.params.currentPanel.panelTyp);
    }

    @Test
    void loginErrorsWithTheirOwnHandlingSwitchTheLoginOrSendAPassword() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenLoginPanel login = login(shop);

        // The family account's login gives -338 and switches the login panel to KUNDENDATENLOGIN,
        // which shows the surname-and-number button.
        enter(login, "familie.muster@example.org", "familie1");
        click(login.weiterButton);
        assertEquals(-338, shownError(login));
        assertEquals(LoginHandlerPanel.KUNDENDATENLOGIN, login.loginHandlerPanel.getLoginTyp());
        assertTrue(login.loginHandlerPanel.loginPanel.nachnameKundennrLoginButton.isVisible());
        click(button(login.errorPanel, "OK"));

        // With the password blocked, the correct password gives -340, sends one password mail and
        // lifts the block.
        server.office.getKunde(5001).passwortGesperrt = true;
        release(login.loginHandlerPanel.loginPanel.emailPasswortLoginLabel2);
        enter(login, "erika@example.org", "geheim1");
        click(login.weiterButton);
        assertEquals(-340, shownError(login));
        assertEquals(1, mailsTo("erika@example.org").size());
        assertFalse(server.office.getKunde(5001).passwortGesperrt);
    }

    @Test
    void customerNumberAndNameOpenTheDataWhoseSavingAttachesTheCustomerAndMailsAPassword() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenLoginPanel login = login(shop);
        release(login.loginHandlerPanel.loginPanel.bestandskundeKundendatenLoginLabel2);
        // Surname Mustermann with number 5001 opens Erika's data. Saving a new phone number stores
        // it, attaches her to the order, mails one password and shows -372 on the login.
        enter(login, "Mustermann", "5001");
        click(login.loginHandlerPanel.loginPanel.nachnameKundennrLoginButton);

        KundenDatenPanel data = (KundenDatenPanel) shop.params.currentPanel;
        assertEquals("Erika", data.vornameTextField.getText());
        assertEquals("Heidestraße", data.strasseTextField.getText());
        onEventThread(() -> data.telefonRufnummerTextField.setText("55555"));
        click(data.weiterButton);

        assertEquals("55555", server.office.getKunde(5001).kunde.telefonRufnummer);
        assertEquals(5001, server.office.getAuftrag(shop.params.auftrag.auftragsNr).kundennummer);
        assertEquals(1, mailsTo("erika@example.org").size());
        assertEquals(-372, shownError(login));
    }

    @Test
    void forgottenPasswordIsSentByMail() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenLoginPanel login = login(shop);
        release(login.loginHandlerPanel.loginPanel.passwortVergessenLabel2);
        // Only the e-mail is needed; the new password differs from geheim1 and appears in the mail
        // body.
        enter(login, "erika@example.org", "");

        click(button(login, "Passwort zusenden"));

        assertEquals(-372, shownError(login));
        String password = server.office.getKunde(5001).passwort;
        assertTrue(mailsTo("erika@example.org").get(0).body.contains(password));
        assertFalse(password.equals("geheim1"));
    }

    @Test
    void newCustomerIsStoredWithSalutationAndCountryAndGetsAPasswordMail() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenLoginPanel login = login(shop);
        // The new-customer label opens an empty data panel offering 2 salutations and 3 countries.
        release(login.loginHandlerPanel.loginPanel.neuKundeTextLabel2);
        KundenDatenPanel data = (KundenDatenPanel) shop.params.currentPanel;
        assertEquals(2, data.anredeFormenAuswahl.getItemCount());
        assertEquals(3, data.laenderAuswahl.getItemCount());

        onEventThread(() -> {
            data.anredeFormenAuswahl.select("Frau");
            data.nameTextField.setText("Neu");
            data.vornameTextField.setText("Nora");
            data.strasseTextField.setText("Ringstraße");
            data.hausNrTextField.setText("5a");
            data.plzTextField.setText("1010");
            data.ortTextField.setText("Wien");
            data.laenderAuswahl.select("Österreich");
            data.emailTextField.setText("nora@example.org");
        });
        // Frau is stored as salutation 2 and Österreich as country 2, and the trailing "a" of "5a"
        // goes into hausnummerzusatz.
        click(data.weiterButton);

        List<KundenKonto> stored = server.office.kundenMitEmail("nora@example.org");
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).kunde.anrede);
        assertEquals(2, stored.get(0).kunde.land);
        assertEquals("a", stored.get(0).kunde.hausnummerzusatz);
        assertEquals(1, mailsTo("nora@example.org").size());
        assertEquals(-372, shownError(login));
    }

    @Test
    void editedCustomerDataIsStored() throws Exception
    {
        // The stored suffix "b" is shown joined to the house number as "17b"; entering plain "17"
        // clears the suffix to an empty string.
        server.office.getKunde(5001).kunde.hausnummerzusatz = "b";
        ShopApplet shop = shopWithSeats(2);
        KundenDatenPanel data = customerDataOfErika(shop);
        assertEquals("Kundennummer :5001", data.kundenNrLabel.getText());
        assertEquals("17b", data.hausNrTextField.getText());

        onEventThread(() -> {
            data.strasseTextField.setText("Neue Straße");
            data.hausNrTextField.setText("17");
        });
        click(data.weiterButton);

        assertEquals("Neue Straße", server.office.getKunde(5001).kunde.strasse);
        assertEquals("", server.office.getKunde(5001).kunde.hausnummerzusatz);
        // Saving gives -382 and returns the shop to the marketing questions (14).
        assertEquals(-382, shownError(shop.params.currentPanel));
        assertEquals(14, shop.params.currentPanel.panelTyp);
    }

    @Test
    void passwordChangedInThePopupIsStored() throws Exception
    {
        ShopApplet shop = shopWithSeats(2);
        KundenDatenPanel data = customerDataOfErika(shop);

        // The password popup takes old, new and repeated password; saving stores the new one and
        // shows -383.
        click(data.passwortButton);
        EingabePanel popup = (EingabePanel) data.hinweisPanel;
        onEventThread(() -> {
            popup.passwortAltTextField.setText("geheim1");
            popup.passwortNeuTextField.setText("neu12345");
            popup.passwortWiederholungTextField.setText("neu12345");
        });
        click(popup.speichernButton);

        assertEquals("neu12345", server.office.getKunde(5001).passwort);
        assertEquals(-383, shownError(data));
    }

    @Test
    void goingBackFromTheLoginWithoutCartCancelsTheOrder() throws Exception
    {
        // With showwarenkorb false the booking leads straight to the login. Going back cancels the
        // order, frees its seats, drops the client's order and returns to panel 6.
        ShopApplet shop = shopWithSeats(2, "showwarenkorb", "false");
        KundenLoginPanel login = (KundenLoginPanel) shop.params.currentPanel;
        Bestellung order = server.office.getAuftrag(shop.params.auftrag.auftragsNr);

        click(login.zurueckButton);

        assertEquals(Bestellung.STORNIERT, order.status);
        assertTrue(takenSeats().isEmpty());
        assertNull(shop.params.auftrag);
        assertEquals(6, shop.params.currentPanel.panelTyp);
    }
}
