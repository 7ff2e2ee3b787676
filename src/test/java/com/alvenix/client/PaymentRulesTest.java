/*
 * Checks payment rules on the delivery and payment panel that checkout() reaches. The tests cover
 * a refused voucher, print@home when only payment types 'g' and 'd' remain, and a delivery type
 * that is dropped after the customer's country changes. Each one checks the error code shown, the
 * panel's visible parts and the server's order.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvenix.Zahlart;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PaymentRulesTest extends CheckoutTestSupport
{
    @Test
    void aUsedVoucherIsRefusedAndPaysNothing() throws Exception
    {
        ZustellZahlArtPanel pay = checkout();
        tick(box(pay, "Postversand (3.50 EUR)"));
        click(pay.zahlartPanel.gutscheinButton);
        EingabePanel voucher = (EingabePanel) pay.hinweisPanel;
        text(voucher.gutscheinEingabeTextField, "200");
        click(voucher.speichernButton);

        // Voucher 200 is refused with -344. The order's paid sum stays 0.0, no voucher is stored,
        // and the summary doesn't mention one.
        confirm(pay, -344);
        assertEquals(0.0, order().bezahlt);
        assertTrue(order().gutscheine.isEmpty());
        assertFalse(screenText(pay.textParentPanel).contains("Gutschein"), screenText(pay.textParentPanel));
    }

    @Test
    void printAtHomeWithNoPaymentTypeOfItsOwnStillOffersTheVoucher() throws Exception
    {
        // Only payment types of typ 'g' or 'd' are kept on the server. Print@home then shows an
        // empty payment list but still offers the voucher button.
        server.office.zahlArten = Arrays.stream(server.office.zahlArten).filter(z -> z.typ == 'g' || z.typ == 'd').toArray(Zahlart[]::new);
        ZustellZahlArtPanel pay = checkout();
        tick(box(pay, "print@home"));
        confirm(pay, -19);

        assertTrue(pay.zahlartPanel.isVisible());
        assertEquals(0, pay.zahlartPanel.zahlArtenAuswahl.getItemCount());
        assertTrue(pay.zahlartPanel.gutscheinButton.isVisible());
    }

    @Test
    void aDeliveryTypeTheOrderNoLongerOffersIsDroppedOnGoingOnFromTheCart() throws Exception
    {
        ZustellZahlArtPanel pay = checkout();
        tick(box(pay, "Postversand (3.50 EUR)"));
        click(pay.kundendatenAendernButton);
        KundenDatenPanel kunde = (KundenDatenPanel) panel();
        choose(kunde.laenderAuswahl, "\u00d6sterreich");
        click(kunde.weiterButton);
        // Saving the new country shows -382 and stores country 2 for customer 5001.
        confirm(pay, -382);
        assertEquals(2, server.office.getKunde(5001).kunde.land);

        // Going back to the cart (panel type 7) and on again rebuilds the delivery list for the
        // new country.
        click(pay.zurueckButton);
        assertEquals(7, shop.manager.getAktPanelTyp());
        click(panel().weiterButton);

        assertEquals(15, panel().panelTyp);
        // The earlier delivery type is cleared and the payment panel is hidden, so going on
        // without choosing one shows -675.
        assertNull(shop.params.auftrag.zustellArt);
        assertEquals("print@home|Postversand Ausland (8.00 EUR)|",
            deliveryTypes(pay.zustellartPanel));
        assertFalse(pay.zahlartPanel.isVisible());
        click(pay.weiterButton);
        confirm(pay, -675);
    }
}
