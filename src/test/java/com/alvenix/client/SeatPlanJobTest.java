/*
 * Checks the seat plan screen of events 101 and 102. The tests cover painted colours, booking and
 * releasing seats by clicking plan coordinates, centring on a place group's best seat, opening a
 * section of a multi-level plan, and JavaScript reports. The helpers below turn plan coordinates
 * into panel pixels through the plan's centre and scale factor. They also paint the plan into an
 * image to read colours, read private fields by reflection, and fire Choice item events by hand.
 */
package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.Sitz;
import com.alvenix.Platz;
import java.awt.Choice;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SeatPlanJobTest extends AppletTestSupport
{
    @Test
    void seatsClickedOnThePlanAreBookedAndDeselectedOnesReleased() throws Exception
    {
        // Seat 4 is sold before the start, so it is painted grey and clicking it adds nothing to
        // the list.
        server.office.getSitz(101, 4).zustand = Sitz.VERKAUFT;
        ShopApplet shop = shop("veranstaltung", "101", "showstartpanel", "false");
        VeranstDataFullPanel plan = (VeranstDataFullPanel) shop.params.currentPanel;
        assertEquals(0xE06666, colour(plan, server.office.getSitz(101, 1)), "a free seat in its group's colour");
        assertEquals(0xC0C0C0, colour(plan, server.office.getSitz(101, 4)), "a sold seat in grey");

        clickSeat(plan, server.office.getSitz(101, 1));
        clickSeat(plan, server.office.getSitz(101, 2));
        clickSeat(plan, server.office.getSitz(101, 3));
        clickSeat(plan, server.office.getSitz(101, 4));
        assertEquals(List.of(1, 2, 3), seats(plan.platzList));
        // Releasing component 5 of the third row drops seat 3, which the server shows as free
        // after moving on.
        release(plan.platzList.liste[2].getComponent(5));
        // Choosing "Ermäßigt" for the second row gives seat 2 sale type 2 and the 36.00 price.
        choose((Choice) plan.platzList.liste[1].getComponent(3), "Ermäßigt");
        assertTrue(labels(plan.platzList).contains("Parkett links|1 |2 |36.00 EUR   |"), labels(plan.platzList));
        click(plan.weiterButton);

        assertEquals(7, shop.params.currentPanel.panelTyp);
        Sitz first = server.office.getSitz(101, 1);
        Sitz second = server.office.getSitz(101, 2);
        assertEquals(Sitz.RESERVIERT, first.zustand);
        assertEquals(2, second.verkaufsart);
        assertEquals(Sitz.FREI, server.office.getSitz(101, 3).zustand);
        // Moving on reserves seat 1 on the server, and it belongs to the applet's current order.
        assertEquals(shop.params.auftrag.auftragsNr, first.auftrag.nr);

        // "Ändern" returns to the plan with seats 1 and 2 still listed. Clicking seat 1 again
        // deselects it, so moving on frees it and the order keeps only seat 2.
        release(button(shop.params.currentPanel, "Ändern"));
        plan = (VeranstDataFullPanel) shop.params.currentPanel;
        assertEquals(List.of(1, 2), seats(plan.platzList));
        clickSeat(plan, server.office.getSitz(101, 1));
        click(plan.weiterButton);

        assertEquals(Sitz.FREI, first.zustand);
        assertEquals(List.of(second), second.auftrag.plaetze);
    }

    @Test
    void placeGroupRowCentresThePlanOnTheGroupsBestSeat() throws Exception
    {
        ShopApplet shop = shop("veranstaltung", "101", "showstartpanel", "false");
        VeranstDataFullPanel plan = (VeranstDataFullPanel) shop.params.currentPanel;

        // Releasing the third place group row stores the centre in private fields. The seat there
        // has status 'c', and clicking that point books it.
        release(plan.platzGruppenList.liste[2].getComponent(0));

        Point centre = new Point((Integer) field(plan, "aktPlatzXcoords"), (Integer) field(plan, "aktPlatzYcoords"));
        Platz best = plan.sitzPlanPanel.sitzPlanHelper.getPlatz(centre);
        assertEquals('c', best.status);
        release(plan.sitzPlanPanel, centre.x, centre.y);
        assertEquals(List.of(best.schluessel), seats(plan.platzList));
        assertTrue(labels(plan.platzList).startsWith("Rang|1 |"), labels(plan.platzList));
    }

    @Test
    void sectionOfTheMultiLevelPlanOpensWhenItHasFreeSeats() throws Exception
    {
        // Every seat of section 3 is sold, so a click on that area of the overview shows -408 and
        // the overview stays.
        for (Sitz seat : server.office.getVeranstaltung(102).sitze)
            if (seat.abschnitt == 3)
                seat.zustand = Sitz.VERKAUFT;
        ShopApplet shop = shop("veranstaltung", "102", "showstartpanel", "false");
        VeranstDataFullPanel plan = (VeranstDataFullPanel) shop.params.currentPanel;
        assertTrue(plan.ebene0);

        clickPlan(plan, 515, 140);
        assertEquals(-408, ((LightErrorPanel) plan.errorPanel).errorCode);
        assertTrue(plan.ebene0);

        // A click on the other area opens a section of 18 seats, which the list records as section
        // 2.
        clickPlan(plan, 85, 140);
        assertFalse(plan.ebene0);
        assertEquals(18, plan.sitzPlanPanel.saalobjektData.plaetze.length);
        clickSeat(plan, server.office.getVeranstaltung(102).sitze.stream().filter(s -> s.block.equals("RL")).findFirst().get());
        assertTrue(labels(plan.platzList).startsWith("Rang links|1 |1 |"), labels(plan.platzList));
        assertEquals(2, plan.platzList.abschnittHolder[0]);
    }

    @Test
    void withJsObjectEachAddedAndRemovedSeatIsReportedToThePage() throws Exception
    {
        ShopApplet shop = shop("veranstaltung", "101", "showstartpanel", "false", "jsobject", "true");
        VeranstDataFullPanel plan = (VeranstDataFullPanel) shop.params.currentPanel;
        // System.out is swapped to capture the printed calls and restored in finally, so the tests
        // that follow print normally.
        PrintStream console = System.out;
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        System.setOut(new PrintStream(page, true));
        try
        {
            clickSeat(plan, server.office.getSitz(101, 1));
            clickSeat(plan, server.office.getSitz(101, 1));
        }
        finally
        {
            System.setOut(console);
        }
        String calls = page.toString();
        // The regex expects exactly one addPlatz with 97 followed by one removePlatz, each on its
        // own line; \w+ matches the object's hash suffix.
        assertTrue(calls.matches("(?s)JavaScript addPlatz\\(com.alvenix.PlatzInfo@\\w+, 97\\)\\R"
            + "JavaScript removePlatz\\(com.alvenix.PlatzInfo@\\w+\\)\\R"), calls);
    }

    /** A click on the seat's middle, mapped to the plan's pixels as the plan draws it. */
    static void clickSeat(VeranstDataFullPanel panel, Sitz seat) throws Exception
    {
        // Half the seat width is added to both coordinates to hit the middle of the seat.
        int half = panel.params.aktVeranstData.sitzplanParameter.platzBreite / 2;
        clickPlan(panel, seat.x + half, seat.y + half);
    }

    static void clickPlan(VeranstDataFullPanel panel, int x, int y) throws Exception
    {
        Point pixel = pixel(panel.sitzPlanPanel, x, y);
        release(panel.sitzPlanPanel, pixel.x, pixel.y);
    }

    /** Where the plan draws the point (x, y) of the plan's coordinates. */
    static Point pixel(SitzPlanPanel plan, int x, int y)
    {
        // Plan coordinates are scaled by getFaktor and shifted by the plan's centre, and the int
        // cast truncates. For example, centre (100, 50) with factor 0.5 maps (40, 20) to (120,
        // 60).
        return new Point(plan.getCenterX() + (int) (x * plan.getFaktor()), plan.getCenterY() + (int) (y * plan.getFaktor()));
    }

    /** The colour the plan paints at the seat's middle. */
    static int colour(VeranstDataFullPanel panel, Sitz seat) throws Exception
    {
        SitzPlanPanel plan = panel.sitzPlanPanel;
        // The plan paints on the event thread into an RGB image of its own size. The mask drops
        // getRGB's alpha byte so the result compares with values like 0xE06666.
        BufferedImage image = new BufferedImage(plan.getWidth(), plan.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEventThread(() -> plan.paint(image.getGraphics()));
        int half = panel.params.aktVeranstData.sitzplanParameter.platzBreite / 2;
        Point middle = pixel(plan, seat.x + half, seat.y + half);
        return image.getRGB(middle.x, middle.y) & 0xFFFFFF;
    }

    /** A field that the screen keeps to itself. */
    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones, and throws NoSuchFieldException for any other field.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static List<Integer> seats(PlatzList list)
    {
        List<Integer> seats = new ArrayList<>();
        // Only the first currentItems entries hold seats.
        for (int i = 0; i < list.currentItems; i++)
            seats.add(((Platz) list.liste[i].getValue()).schluessel);
        return seats;
    }

    /** Picks an entry of a Choice as a user does: its item listeners hear of it. */
    static void choose(Choice choice, String item) throws Exception
    {
        // Choice.select alone fires no item events, so each listener is called with a SELECTED
        // event, as a user's pick would do.
        onEventThread(() -> {
            choice.select(item);
            for (ItemListener listener : choice.getItemListeners())
                listener.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
    }
}
