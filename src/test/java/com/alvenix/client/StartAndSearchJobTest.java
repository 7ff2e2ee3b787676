/*
 * Checks the start screen and the search. The tests cover the start titles, filtering by venue,
 * dates, weekday, genre and production, the traffic-light status, the info link, opening the
 * picked event, splitting a long hint, and start parameters from the page for an event, a date
 * with time and venue, a production, or a customer. rows reads the event keys shown in the result
 * list.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import applethost.AppletHost;
import boxoffice.Sitz;
import com.alvenix.Veranstaltung;
import com.alvenix.util.ToolTipDetail;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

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

    @Test
    void searchListsTheMatchingEventsWithTrafficLightAndOpensThePickedOne() throws Exception
    {
        // Seats 10 to 93 of event 105 are sold (84 seats, as the subList end is exclusive), so
        // event 105's traffic light ends up 1 while event 101's is 2.
        for (Sitz seat : server.office.getVeranstaltung(105).sitze.subList(10, 94))
            seat.zustand = Sitz.VERKAUFT;
        ShopApplet shop = shop();
        click(shop.params.currentPanel.weiterButton);
        SuchKritPanel search = (SuchKritPanel) shop.params.currentPanel;
        onEventThread(() -> {
            search.spielortAuswahl.select("Stadttheater Musterstadt");
            search.tagVonChoice.select("1");
            // The months are picked by index, while the other choices are picked by item text.
            search.monatVonChoice.select(2);
            search.jahrVonChoice.select("2027");
            search.tagBisChoice.select("30");
            search.monatBisChoice.select(3);
            search.jahrBisChoice.select("2027");
            // With Sunday unticked only event 101 matches. Resetting the venue to index 0, picking
            // the opera production and ticking Sunday again matches 101 and 105.
            search.sonntag.setState(false);
        });
        click(search.suchenButton);
        assertEquals(List.of(101), rows(search));

        onEventThread(() -> {
            search.spielortAuswahl.select(0);
            search.sparteAuswahl.select("Oper");
            search.produktionAuswahl.select("Die Zauberflöte");
            search.sonntag.setState(true);
        });
        click(search.suchenButton);
        assertEquals(List.of(101, 105), rows(search));
        assertEquals(2, ((AmpelPanel) search.veranstList.liste[0].getComponent(6)).status);
        assertEquals(1, ((AmpelPanel) search.veranstList.liste[1].getComponent(6)).status);

        // Component 5 of a row opens the event's info page in a new window (_blank).
        release(search.veranstList.liste[0].getComponent(5));
        assertEquals(List.of("http://127.0.0.1:8080/info.html?vn=101 _blank"), AppletHost.shownDocuments);
        // Component 3 of the second row picks event 105, which opens on panel type 5.
        release(search.veranstList.liste[1].getComponent(3));
        click(search.weiterButton);

        assertEquals(5, shop.params.currentPanel.panelTyp);
        assertEquals(105, shop.params.aktVeranstData.veranstaltung.schluessel);
        // Back returns to the same search panel instance. After relayout its header spans the
        // list's width and is 22 high.
        click(shop.params.currentPanel.zurueckButton);
        assertEquals(search, shop.params.currentPanel);
        relayout(search);
        assertEquals(new Rectangle(0, 0, search.veranstListParentPanel.getWidth(), 22), search.veranstListHeader.getBounds());
    }

    @Test
    void aFlexibleDatesHintWithALongWordIsCutIntoTheHintsLines() throws Exception
    {
        // The 64-character link can't fit a hint line, so it is cut after its 50th character.
        String link = "https://stadttheater-musterstadt.example/spielplan/ersatztermine";
        server.office.getVeranstaltung(104).veranstaltung.veranstDatumHinweis = "Ersatztermin: " + link;
        ShopApplet shop = shop();
        click(shop.params.currentPanel.weiterButton);
        SuchKritPanel search = (SuchKritPanel) shop.params.currentPanel;
        click(search.suchenButton);

        int row = rows(search).indexOf(104);
        // The hint listener is the first mouse listener on component 1 of the row.
        HinweisListener hint = (HinweisListener) search.veranstList.liste[row].getComponent(1).getMouseListeners()[0];
        List<String> lines = new ArrayList<>();
        for (ToolTipDetail line : hint.details)
            lines.add(line.text);
        assertEquals(List.of("Ersatztermin:", link.substring(0, 50), link.substring(50)), lines.subList(lines.size() - 3, lines.size()));
    }

    @ParameterizedTest
    @CsvSource({"veranstaltung 103, 6, 103", "datum 14.03.2027 uhrzeit 15:00 spielstaette 11, 5, 105"})
    void eventFromThePageOpensAfterTheStart(String page, int panel, int event) throws Exception
    {
        ShopApplet shop = shop(page.split(" "));
        click(shop.params.currentPanel.weiterButton);

        assertEquals(panel, shop.params.currentPanel.panelTyp);
        assertEquals(event, shop.params.aktVeranstData.veranstaltung.schluessel);
    }

    @Test
    void productionFromThePageListsItsDatesOnTheSearch() throws Exception
    {
        ShopApplet shop = shop("produktion", "201");
        click(shop.params.currentPanel.weiterButton);

        SuchKritPanel search = (SuchKritPanel) shop.params.currentPanel;
        assertEquals(List.of(101, 105), rows(search));
        assertEquals("Die Zauberflöte", search.produktionAuswahl.getSelectedItem());
    }

    @Test
    void customerNumberAndNameFromThePageLogTheCustomerIn() throws Exception
    {
        // The start still moves on to the search (panel type 3), and the customer is loaded with
        // the email stored on the server.
        ShopApplet shop = shop("kundennummer", "5001", "kundennachname", "Mustermann");
        click(shop.params.currentPanel.weiterButton);

        assertEquals(3, shop.params.currentPanel.panelTyp);
        assertEquals(5001, shop.params.tempKunde.kundennummer);
        assertEquals("erika@example.org", shop.params.tempKunde.email);
    }

    private static List<Integer> rows(SuchKritPanel search)
    {
        List<Integer> events = new ArrayList<>();
        for (int i = 0; i < search.veranstList.currentItems; i++)
            events.add(((Veranstaltung) search.veranstList.liste[i].getValue()).schluessel);
        return events;
    }
}
