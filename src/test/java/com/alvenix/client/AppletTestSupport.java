package com.alvenix.client;

import applethost.AppletHost;
import boxoffice.BoxOffice;
import boxoffice.BoxOfficeServer;
import com.alvenix.Reply;
import com.alvenix.Request;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the servlet stand-in on a free loopback port for each test, and the applets the way the
 * applet-host stand-in does, from their pages; drives the screens as a user would.
 */
abstract class AppletTestSupport
{
    BoxOfficeServer server;
    /** Command -> code the servlet answers once instead, as a busy box office answers -801. */
    final Map<Integer, Integer> answerOnce = new ConcurrentHashMap<>();

    @BeforeEach
    void startServer() throws Exception
    {
        // Port 0 picks a free port. A queued command is answered once with its code, then served
        // normally.
        server = BoxOfficeServer.start(0, new File("src/main/webapp"), new BoxOffice() {
            @Override
            public synchronized Reply bearbeite(Hashtable request)
            {
                // remove makes the answer one-shot: the next identical command is served normally.
                Integer code = answerOnce.remove(Request.getCommand(request));
                if (code == null)
                    return super.bearbeite(request);
                Reply reply = new Reply();
                reply.ret = code;
                // One empty slot, so a reader of objects[0] gets null rather than an index error.
                reply.objects = new Object[1];
                return reply;
            }
        });
        server.office.protokoll = false;
        // Cleared so each test sees only the documents it opened.
        AppletHost.shownDocuments.clear();
    }

    @AfterEach
    void stopAll() throws Exception
    {
        // Frames are disposed on the event thread, so no window of one test stays open into the
        // next.
        EventQueue.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames())
                frame.dispose();
        });
        server.stop();
    }

    ShopApplet shop(String... namesAndValues) throws Exception
    {
        return (ShopApplet) AppletHost.start("src/main/webapp/applet/shop.html", params(namesAndValues));
    }

    ExpressApplet express(String... namesAndValues) throws Exception
    {
        return (ExpressApplet) AppletHost.start("src/main/webapp/applet/express.html", params(namesAndValues));
    }

    private Map<String, String> params(String... namesAndValues)
    {
        Map<String, String> params = new HashMap<>();
        // Put first, so a caller can override it with its own "port" pair.
        params.put("port", String.valueOf(server.getPort()));
        // Name and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2)
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        return params;
    }

    /** Presses the button as a user does: its listeners run on the event thread. */
    static void click(Button button) throws Exception
    {
        EventQueue.invokeAndWait(() -> {
            // Calls the listeners directly, so a hidden or disabled button still fires.
            for (ActionListener listener : button.getActionListeners())
                listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
        });
    }

    /** A mouse click on the component, released at (x, y). */
    static void release(Component component, int x, int y) throws Exception
    {
        EventQueue.invokeAndWait(() -> {
            // Modifiers 0, click count 1, no popup trigger.
            MouseEvent event = new MouseEvent(component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false);
            // Only mouseReleased runs; pressed and clicked handlers are not called.
            for (MouseListener listener : component.getMouseListeners())
                listener.mouseReleased(event);
        });
    }

    static void release(Component component) throws Exception
    {
        // (1, 1) lies inside any component at least 2x2 pixels in size.
        release(component, 1, 1);
    }

    /** Runs a step on the event thread, as the screens' own listeners do. */
    static void onEventThread(Runnable step) throws Exception
    {
        // invokeAndWait throws if called on the event thread itself, so steps must not nest.
        EventQueue.invokeAndWait(step);
    }

    static <T extends Component> List<T> all(Container root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        // Depth-first in component order; a matching container comes before its children.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** The texts of the screen's labels, joined by "|". */
    static String labels(Container root)
    {
        StringBuilder texts = new StringBuilder();
        for (Label label : all(root, Label.class))
            texts.append(label.getText()).append('|');
        return texts.toString();
    }

    /** Lays the screen out again, as AWT does when the frame is resized or a popup comes and goes. */
    static void relayout(Container screen) throws Exception
    {
        onEventThread(() -> {
            // Invalidates every nested container, since validate only lays out invalid ones again.
            for (Container part : all(screen, Container.class))
                part.invalidate();
            screen.invalidate();
            screen.validate();
        });
    }

    static Button button(Container root, String label)
    {
        for (Button button : all(root, Button.class)) {
            // Only visible buttons count, so a hidden one with the same label is skipped. The
            // first match in depth-first order wins.
            if (label.equals(button.getLabel()) && button.isVisible())
                return button;
        }
        throw new AssertionError("no button " + label + " in " + root);
    }
}
