package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.Sitz;
import java.awt.Choice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gets the shop quickly to seats in the order: direct entry of event 103 from the page, best-seat
 * booking on panel 6 (cmd 5, then cmd 48).
 */
abstract class CartTestSupport extends AppletTestSupport
{
    /** Books count seats at the normal price; the shop is then on the cart (or where the page leads). */
    ShopApplet shopWithSeats(int count, String... namesAndValues) throws Exception
    {
        // The caller's name/value pairs come after these defaults.
        List<String> params = new ArrayList<>(Arrays.asList("veranstaltung", "103", "datenschutzhinweis", "false"));
        params.addAll(Arrays.asList(namesAndValues));
        ShopApplet shop = shop(params.toArray(new String[0]));
        // Weiter on the first page leads to the best-seat panel.
        click(shop.params.currentPanel.weiterButton);
        book((TextVeranstDataPanel) shop.params.currentPanel, count);
        return shop;
    }

    /** Picks the count of the first place group's first sale type and goes on. */
    static void book(TextVeranstDataPanel bestSeat, int count) throws Exception
    {
        // select(int) picks by index and fires no item listener; item index count has to be the
        // label of count seats, and only Weiter reads the choice.
        onEventThread(() -> ((Choice) bestSeat.anzahlList.liste[0].getComponent(0)).select(count));
        click(bestSeat.weiterButton);
    }

    /** The seats of event 103 that are not free in the servlet stand-in. */
    List<Sitz> takenSeats()
    {
        List<Sitz> taken = new ArrayList<>();
        for (Sitz seat : server.office.getVeranstaltung(103).sitze)
        {
            // Any seat that is not free counts, whatever order it belongs to.
            if (!seat.istFrei())
                taken.add(seat);
        }
        return taken;
    }

    /** The code of the error popup shown on the panel. */
    static int shownError(LightAppletPanel panel)
    {
        // Fails the test with a message instead of a NullPointerException when no popup is shown.
        assertTrue(panel.errorPanel != null && panel.errorPanel.isVisible(), "no error popup shown");
        return ((ErrorPanel) panel.errorPanel).errorCode;
    }
}
