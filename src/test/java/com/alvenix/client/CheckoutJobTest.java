/*
 * Runs the checkout after CheckoutTestSupport has booked two seats of event 103 and logged Erika
 * in. It covers marketing questions, delivery and payment choices with a voucher, a busy box
 * office on closing, and a confirmation page. Widgets are driven with the support's tick, choose,
 * text and confirm helpers: the first two fire item listeners as a user would, and confirm presses
 * OK on an expected message popup. Results are checked in the test server's order and mails, in
 * the closing screen's drawn text and in the documents the applet host was asked to show.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import applethost.AppletHost;
import boxoffice.Bestellung;
import boxoffice.Mail;
import boxoffice.Sitz;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Rectangle;
import java.util.List;
import org.junit.jupiter.api.Test;

class CheckoutJobTest extends CheckoutTestSupport
{
    @Test
    void marketingQuestionsAreLoadedMustBeAnsweredAndTheAnswersGoToTheOrder() throws Exception
    {
        // From the questions the user goes to the cart, back to the search, and selects the
        // Kabarettabend row by releasing its first component. One more seat makes three in the
        // order.
        click(orderWithErika().warenkorbButton);
        click(panel().zurueckButton);
        SuchKritPanel search = (SuchKritPanel) panel();
        click(search.suchenButton);
        for (int i = 0; i < search.veranstList.currentItems; i++) {
            if (labels(search.veranstList.liste[i]).contains("|Kabarettabend|"))
                release(search.veranstList.liste[i].getComponent(0));
        }
        click(search.weiterButton);
        // one more booking: going on from the cart reloads the questions (cmd 28, then cmd 60)
        book((TextVeranstDataPanel) panel(), 1);
        click(panel().weiterButton);

        MarketingCodePanel questions = (MarketingCodePanel) panel();
        assertTrue(labels(questions).contains("Wie sind Sie auf uns aufmerksam geworden? (*)|Zeitung|Internet|"), labels(questions));
        // Going on with no answer ticked gives -651; the question carries the (*) mark.
        click(questions.weiterButton);
        confirm(questions, -651);
        tick(answer(questions, "Internet"));
        tick(answer(questions, "Oper"));
        click(questions.weiterButton);

        // The two ticked answers reach the order as "F1B" and "F2A", and the shop moves on to
        // delivery and payment (15).
        assertEquals(15, panel().panelTyp);
        assertEquals(3, order().plaetze.size());
        assertArrayEquals(new String[] {"F1B", "F2A"}, order().marketingAntworten);
    }

    @Test
    void deliveryTypeGivesThePaymentTypesAndVoucherAndDirectDebitCompleteAPrintAtHomeOrder() throws Exception
    {
        ZustellZahlArtPanel pay = checkout();
        ZahlartPanel zahlart = pay.zahlartPanel;
        // The payment part stays hidden until a delivery type is ticked.
        assertFalse(zahlart.isVisible());

        // Postversand sets delivery type 1 and offers exactly four payment types in this order.
        tick(box(pay, "Postversand (3.50 EUR)"));
        assertEquals(1, order().zustellart.nr);
        assertEquals(List.of("Kreditkarte", "Lastschrift", "Bezahlung an der Kasse", "Online-Wallet"), items(zahlart.zahlArtenAuswahl));
        // This card number with weiter gives -253 and does not complete the order.
        text(zahlart.kreditKartenNrTextField, "4111111111111112");
        click(pay.weiterButton);
        confirm(pay, -253);

        click(zahlart.gutscheinButton);
        EingabePanel voucher = (EingabePanel) pay.hinweisPanel;
        // Voucher 100 worth 20.00 EUR is ticked while voucher 500 is also offered; saving books
        // 20.00 EUR as paid.
        tick(box(voucher, "Nr.: 100, Wert: 20.00 EUR, g\u00fcltig bis: 31.12.2027"));
        assertTrue(all(voucher, Checkbox.class).stream().anyMatch(b -> b.getLabel().startsWith("Nr.: 500,")));
        click(voucher.speichernButton);
        assertEquals(20.00, order().bezahlt);
        // After relayout the voucher button must sit at x 485, y 23 with a size of 150 × 20.
        relayout(pay);
        assertEquals(new Rectangle(485, 23, 150, 20), zahlart.gutscheinButton.getBounds());
        // Switching to print@home gives -19; choosing Lastschrift then gives -9 until account
        // number and bank code are filled.
        tick(box(pay, "print@home"));
        confirm(pay, -19);

        choose(zahlart.zahlArtenAuswahl, "Lastschrift");
        confirm(pay, -9);
        text(zahlart.kontoNrTextField, "1234567");
        text(zahlart.blzTextField, "37040044");
        click(pay.weiterButton);

        Bestellung order = order();
        assertTrue(order.abgeschlossen);
        // Paid 56.00 EUR is the two seats at 28.00 EUR; the closing screen subtracts the 20.00 EUR
        // voucher, leaving 36.00 EUR open.
        assertEquals(56.00, order.bezahlt);
        assertTrue(order.plaetze.stream().allMatch(sitz -> sitz.zustand == Sitz.VERKAUFT));
        Mail mail = server.office.getMails().get(0);
        assertEquals("erika@example.org", mail.to);
        assertEquals("Stadttheater Musterstadt - Auftrag: " + order.nr, mail.subject);
        assertEquals(17, shop.manager.getAktPanelTyp());
        String closing = screenText(panel());
        assertTrue(closing.contains("Auftragsnummer: " + order.nr + "\nAuftragscode: " + order.code), closing);
        assertTrue(closing.contains("Zahlart: Lastschrift"), closing);
        assertTrue(closing.contains("-20.00 EUR Gutschein: 100\n \nOffener Betrag: 36.00 EUR"), closing);
        assertEquals("Tickets anzeigen", panel().zurueckButton.getLabel());
    }

    @Test
    void aBusyBoxOfficeWhenClosingKeepsTheOrderToBeClosedAgain() throws Exception
    {
        ZustellZahlArtPanel pay = checkout();
        tick(box(pay, "Hinterlegung an der Abendkasse"));
        choose(pay.zahlartPanel.zahlArtenAuswahl, "Bezahlung an der Kasse");
        // The server answers cmd 14 once with -801, so the first weiter leaves the order open and
        // the second one closes it.
        answerOnce.put(14, -801);
        click(pay.weiterButton);
        confirm(pay, -801);
        assertEquals(Bestellung.OFFEN, order().status);

        click(pay.weiterButton);
        assertTrue(order().abgeschlossen);
        assertEquals(17, shop.manager.getAktPanelTyp());
    }

    @Test
    void withAConfirmationUrlTheCompletedOrderOpensTheConfirmationPage() throws Exception
    {
        // With confirmationurl set, the closing opens that page with mandant, kassierer, order
        // number, code and language appended, followed by the target " _self".
        ZustellZahlArtPanel pay = checkout("confirmationurl", "http://127.0.0.1:8080/bestaetigung.html");
        tick(box(pay, "Hinterlegung an der Abendkasse"));
        choose(pay.zahlartPanel.zahlArtenAuswahl, "Bezahlung an der Kasse");
        click(pay.weiterButton);

        Bestellung order = order();
        assertTrue(order.abgeschlossen);
        assertEquals(List.of("http://127.0.0.1:8080/bestaetigung.html?mandant=001&kassierer=web&auftragsnr=" + order.nr
            + "&auftragscode=" + order.code + "&language=de _self"), AppletHost.shownDocuments);
        // Once the page is shown, the client no longer holds the order.
        assertNull(shop.params.auftrag);
    }

    /**
     * Copies the Choice's items in display order into an unmodifiable list.
     */
    static List<String> items(Choice choice)
    {
        String[] items = new String[choice.getItemCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = choice.getItem(i);
        return List.of(items);
    }
}
