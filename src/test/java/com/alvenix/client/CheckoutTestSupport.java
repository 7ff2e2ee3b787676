package com.alvenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxoffice.Bestellung;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;

/**
 * The real way into a full-shop checkout: two seats of event 103 in the cart (CartTestSupport),
 * the user goes on from the cart and logs in by e-mail and password.
 */
abstract class CheckoutTestSupport extends CartTestSupport
{
    /**
     * Set only by orderWithErika, so panel() works only after it has run.
     */
    ShopApplet shop;

    LightAppletPanel panel()
    {
        return shop.params.currentPanel;
    }

    /** Event 103 booked (cmd 48) and Erika logged in (cmd 77): the marketing questions (14). */
    MarketingCodePanel orderWithErika(String... pageParams) throws Exception
    {
        shop = shopWithSeats(2, pageParams);
        // With two seats booked the shop has to be on the cart (7).
        assertEquals(7, shop.manager.getAktPanelTyp());
        click(panel().weiterButton);
        LoginPanel login = ((KundenLoginPanel) panel()).loginHandlerPanel.loginPanel;
        onEventThread(() -> {
            login.loginTextField.setText("erika@example.org");
            login.passwortTextField.setText("geheim1");
        });
        click(panel().weiterButton);
        return (MarketingCodePanel) panel();
    }

    /** As orderWithErika, the question answered (cmd 61): delivery and payment (15). */
    ZustellZahlArtPanel checkout(String... pageParams) throws Exception
    {
        MarketingCodePanel questions = orderWithErika(pageParams);
        tick(answer(questions, "Internet"));
        click(questions.weiterButton);
        return (ZustellZahlArtPanel) panel();
    }

    /** The only order in the servlet. */
    Bestellung order()
    {
        // Fails unless exactly one order exists, so next() always finds one.
        assertEquals(1, server.office.auftraege.size());
        return server.office.auftraege.values().iterator().next();
    }

    /** The check box of a marketing answer. */
    static Checkbox answer(MarketingCodePanel questions, String antwort)
    {
        for (Checkbox box : all(questions, Checkbox.class)) {
            // An answer is found by the label next to its box in the same parent, not by the box's
            // own label.
            if (labels(box.getParent()).equals(antwort + "|"))
                return box;
        }
        throw new AssertionError("no answer " + antwort);
    }

    static Checkbox box(Container root, String label)
    {
        for (Checkbox box : all(root, Checkbox.class)) {
            // Hidden boxes with the same label are skipped; the first visible one wins.
            if (label.equals(box.getLabel()) && box.isVisible())
                return box;
        }
        throw new AssertionError("no check box " + label + " in " + labels(root));
    }

    /** The labels of the delivery types offered, each followed by "|". */
    static String deliveryTypes(ZustellArtPanel zustellarten)
    {
        return all(zustellarten, Checkbox.class).stream().map(b -> b.getLabel() + "|").reduce("", String::concat);
    }

    /** Ticks a check box as a user does: state set, then its item listeners told. */
    static void tick(Checkbox box) throws Exception
    {
        onEventThread(() -> {
            box.setState(true);
            fire(box, box.getLabel());
        });
    }

    /** Picks an item of a Choice as a user does. */
    static void choose(Choice choice, String item) throws Exception
    {
        onEventThread(() -> {
            // select fires no item listener, so the event is sent by hand.
            choice.select(item);
            fire(choice, item);
        });
    }

    private static void fire(Component source, Object item)
    {
        // One event goes to all listeners; the cast holds for Checkbox and Choice, the only
        // sources used here.
        ItemEvent event = new ItemEvent((ItemSelectable) source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED);
        for (ItemListener listener : source.getListeners(ItemListener.class))
            listener.itemStateChanged(event);
    }

    static void text(TextField field, String text) throws Exception
    {
        onEventThread(() -> field.setText(text));
    }

    /** The message popup of the screen shows the code; the user presses OK. */
    static void confirm(LightAppletPanel screen, int code) throws Exception
    {
        LightErrorPanel popup = (LightErrorPanel) screen.errorPanel;
        assertEquals(code, popup.errorCode);
        assertTrue(popup.isVisible());
        click(popup.okButton);
    }

    /** What the screen's text panels draw, one line per row. */
    static String screenText(Container root) throws Exception
    {
        // The drawn text is read from TextPanel's private field "text", so renaming that field
        // breaks this helper.
        Field lines = TextPanel.class.getDeclaredField("text");
        lines.setAccessible(true);
        StringBuilder text = new StringBuilder();
        for (TextPanel panel : all(root, TextPanel.class)) {
            for (TextDetails line : (TextDetails[]) lines.get(panel))
                text.append(line.x == 0 ? "\n" : "").append(line.text);
        }
        return text.toString();
    }
}
