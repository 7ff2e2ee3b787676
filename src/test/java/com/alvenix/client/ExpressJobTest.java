/*
 * Checks the express applet, where customer, delivery and payment are handled together on one
 * KundenZustellZahlArtPanel after seats are booked on the event screen. Each test starts the
 * applet through express(...), books two seats with book, and fills the combined panel with the
 * text, tick and choose helpers. It then checks the server's customers, the order from order(),
 * seat states and sent mails, and the documents the applet asked the host to show, which
 * AppletHost.shownDocuments records. The static login helper runs the existing-customer lookup for
 * two of the tests.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import applethost.AppletHost;
import boxoffice.Bestellung;
import boxoffice.KundenKonto;
import boxoffice.Mail;
import boxoffice.Sitz;
import java.awt.Rectangle;
import java.util.List;
import org.junit.jupiter.api.Test;

class ExpressJobTest extends CheckoutTestSupport
{
    @Test
    void expressStartLoadsThePagesEventWithCountsPerPlaceGroupAndSaleType() throws Exception
    {
        ExpressApplet express = express();
        LightAppletPanel first = express.params.currentPanel;
        // Express goes straight to the event screen (panel type 6) with event 103 loaded, and no
        // search step comes first.
        assertEquals(6, first.panelTyp);
        assertTrue(first instanceof ExpressTextVeranstDataPanel);
        assertEquals(103, express.params.aktVeranstData.veranstaltung.schluessel);
        assertTrue(labels(first).contains("Normalpreis"), labels(first));
    }

    @Test
    void aNewCustomerBooksAndCompletesInOneStepAndGetsTheConfirmation() throws Exception
    {
        ExpressApplet express = express();
        book((TextVeranstDataPanel) express.params.currentPanel, 2);
        KundenZustellZahlArtPanel order = (KundenZustellZahlArtPanel) express.params.currentPanel;
        NeuKundePanel kunde = order.kundenHandlerPanel.neuKundePanel;
        text(kunde.nameTextField, "Neumann");
        text(kunde.vornameTextField, "Nina");
        text(kunde.strasseTextField, "Ringstra\u00dfe");
        text(kunde.hausNrTextField, "5");
        text(kunde.plzTextField, "12345");
        text(kunde.ortTextField, "Musterstadt");
        text(kunde.emailTextField, "nina@example.org");
        tick(box(order, "Postversand (3.50 EUR)"));
        choose(order.zahlartPanel.zahlArtenAuswahl, "Bezahlung an der Kasse");
        click(order.weiterButton);

        // The new customer is found on the server by the email that was typed; get(0) fails the
        // test if no customer was created.
        KundenKonto neu = server.office.kundenMitEmail("nina@example.org").get(0);
        assertEquals("Neumann", neu.kunde.nachname);
        Bestellung auftrag = order();
        assertEquals(neu.getNummer(), auftrag.kundennummer);
        assertTrue(auftrag.abgeschlossen);
        // Completing in one step sells the seats rather than only reserving them.
        assertTrue(auftrag.plaetze.stream().allMatch(sitz -> sitz.zustand == Sitz.VERKAUFT));
        assertEquals(2, auftrag.plaetze.size());
        Mail mail = server.office.getMails().get(0);
        // The mail carries command 134, goes to the email that was typed and includes the new
        // customer number.
        assertEquals(134, mail.command);
        assertEquals("nina@example.org", mail.to);
        assertTrue(mail.body.contains("Kundennummer:") && mail.body.contains(String.valueOf(neu.getNummer())), mail.body);

        // The closing screen is panel type 17 and shows the order number and the chosen payment
        // type.
        assertEquals(17, express.manager.getAktPanelTyp());
        String closing = screenText(express.params.currentPanel);
        assertTrue(closing.contains("Auftragsnummer: " + auftrag.nr) && closing.contains("Zahlart: Bezahlung an der Kasse"), closing);
        // Confirming the closing panel with -29 makes the applet ask the host to open the
        // confirmation page in the same frame (_self), with the order number and code in the
        // query.
        confirm(express.params.currentPanel, -29);
        assertEquals(List.of("http://127.0.0.1:8080/bestaetigung.html?mandant=001&kassierer=web&auftragsnr=" + auftrag.nr
            + "&auftragscode=" + auftrag.code + "&language=de _self"), AppletHost.shownDocuments);
    }

    @Test
    void theCustomersCountryGivesTheDeliveryAndPaymentTypesAndTheTotal() throws Exception
    {
        // The country is changed on the server before the applet starts, so the login below loads
        // the changed record.
        server.office.getKunde(5001).kunde.land = 9;
        ExpressApplet express = express();
        book((TextVeranstDataPanel) express.params.currentPanel, 2);
        KundenZustellZahlArtPanel order = (KundenZustellZahlArtPanel) express.params.currentPanel;
        KundenHandlerPanel kunde = order.kundenHandlerPanel;
        tick(box(order, "Postversand (3.50 EUR)"));
        // Before login, the home-country post delivery adds its 3.50 line to the summary.
        assertTrue(screenText(order).contains("+ 3.50 EUR (Postversand)"), screenText(order));

        // a customer whose country the shop does not list counts as foreign; the new list drops
        // the delivery type and its price
        tick(kunde.bereitsKundeRadioButton);
        login(kunde, "erika@example.org", "geheim1");
        assertEquals("Mustermann", kunde.neuKundePanel.nameTextField.getText());
        // After login only foreign post delivery is offered, the earlier post line is gone from
        // the summary, and only the two foreign payment types are left.
        assertEquals("Postversand Ausland (8.00 EUR)|", deliveryTypes(order.zustellartPanel));
        assertFalse(screenText(order).contains("Postversand"), screenText(order));
        assertEquals(List.of("Kreditkarte (Ausland)", "Online-Wallet (Ausland)"), CheckoutJobTest.items(order.zahlartPanel.zahlArtenAuswahl));
    }

    @Test
    void theLoginChosenStaysWhenTheCustomerStepIsShownAgain() throws Exception
    {
        ExpressApplet express = express();
        book((TextVeranstDataPanel) express.params.currentPanel, 2);
        KundenZustellZahlArtPanel order = (KundenZustellZahlArtPanel) express.params.currentPanel;
        KundenHandlerPanel kunde = order.kundenHandlerPanel;
        tick(kunde.bereitsKundeRadioButton);
        click(order.zurueckButton);
        click(express.params.currentPanel.weiterButton);
        // Going back and forward again keeps the existing-customer choice, and the matching panel
        // is shown again.
        assertTrue(kunde.bereitsKundeRadioButton.getState());
        assertTrue(kunde.bereitsKundePanel.isVisible());
        assertFalse(kunde.neuKundePanel.isVisible());
    }

    /**
     * Both callers tick the existing-customer radio button before calling this, so the email,
     * password and search button used here belong to the visible panel.
     */
    static void login(KundenHandlerPanel kunde, String email, String passwort) throws Exception
    {
        text(kunde.bereitsKundePanel.emailTextField, email);
        text(kunde.bereitsKundePanel.passwortTextField, passwort);
        click(kunde.bereitsKundePanel.kundeSuchenButton);
        onEventThread(() -> { }); // the customer panel's "shown" event rebuilds the delivery types
    }

    @Test
    void anExistingCustomerLogsInEditsAndPaysExternally() throws Exception
    {
        // The stored suffix "b" shows joined to the house number as "17b". Typing "17" alone later
        // clears it.
        server.office.getKunde(5001).kunde.hausnummerzusatz = "b";
        // The kundenupdate and payurl parameters are given as name/value pairs, and the payment
        // path reappears in the document opened at the end.
        ExpressApplet express = express("kundenupdate", "true", "payurl", "/pay");
        book((TextVeranstDataPanel) express.params.currentPanel, 2);
        KundenZustellZahlArtPanel order = (KundenZustellZahlArtPanel) express.params.currentPanel;
        KundenHandlerPanel kunde = order.kundenHandlerPanel;
        tick(kunde.bereitsKundeRadioButton);
        login(kunde, "erika@example.org", "geheim1");
        assertEquals("Mustermann", kunde.neuKundePanel.nameTextField.getText());
        assertEquals("17b", kunde.neuKundePanel.hausNrTextField.getText());
        // The logged-in customer's name is shown but can't be edited.
        assertFalse(kunde.neuKundePanel.nameTextField.isEnabled());
        click(order.zurueckButton);
        // The change-data button stays hidden on the previous panel and again after returning.
        assertFalse(((AppletPanel) express.params.currentPanel).kundendatenAendernButton.isVisible());
        click(express.params.currentPanel.weiterButton);
        assertFalse(order.kundendatenAendernButton.isVisible());
        relayout(order);
        // After relayout the radio button sits at (330, 22) with a size of 200 by 22.
        assertEquals(new Rectangle(330, 22, 200, 22), kunde.bereitsKundeRadioButton.getBounds());
        text(kunde.neuKundePanel.faxVorwahlTextField, "0221");
        text(kunde.neuKundePanel.faxRufnummerTextField, "445566");
        text(kunde.neuKundePanel.hausNrTextField, "17");
        tick(box(order, "Postversand (3.50 EUR)"));
        choose(order.zahlartPanel.zahlArtenAuswahl, "Online-Wallet");
        click(order.weiterButton);

        // Going on saves the fax number and replaces the "b" suffix with an empty string, because
        // the house number was typed without it.
        assertEquals("445566", server.office.getKunde(5001).kunde.faxRufnummer);
        assertEquals("", server.office.getKunde(5001).kunde.hausnummerzusatz);
        Bestellung auftrag = order();
        assertEquals(5001, auftrag.kundennummer);
        // With external payment the order waits for payment, and the host opens the pay path on
        // the test server's port with colour parameters. No mail is sent.
        assertEquals(Bestellung.WARTET_AUF_ZAHLUNG, auftrag.status);
        assertEquals(List.of("http://127.0.0.1:" + server.getPort() + "/pay?mandant=001&kassierer=web&auftragsnr=" + auftrag.nr
            + "&auftragscode=" + auftrag.code + "&language=de&bgc=eef2f7&framec=2f4f6f&lbgc=ffffff&fontc=000000&mod=OGEM _self"),
            AppletHost.shownDocuments);
        assertTrue(server.office.getMails().isEmpty());
    }
}
