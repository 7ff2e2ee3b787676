// Stands in for the web browser that hosts an applet (JDK 17 has no browser plug-in and no
// appletviewer): it reads an HTML page, takes the first <applet> tag and its <param> tags, and runs
// the applet in a Frame with an AppletStub and an AppletContext of its own. showDocument only prints
// the URL that a browser would open.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public final class AppletHost {
    private static final Pattern APPLET = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)(?:</applet\\s*>|\\z)");
    private static final Pattern PARAM = Pattern.compile("(?is)<param\\b([^>]*)>");
    private static final Pattern ATTR = Pattern.compile(
            "(?s)([A-Za-z_:][-A-Za-z0-9_:.]*)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?");
    private static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");

    /** Every "url target" that a hosted applet asked showDocument to open, oldest first. */
    public static final List<String> shownDocuments = Collections.synchronizedList(new ArrayList<>());

    private AppletHost() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java applethost.AppletHost <page URL or file>");
            System.exit(2);
        }
        start(args[0]);
    }

    /** Shows the applet of the page (a URL or a file path) and returns it after init() and start(). */
    public static Applet start(String page) throws Exception {
        return start(page, Collections.emptyMap());
    }

    /** As start(page); entries of overrideParams replace or add page parameters (names ignore case). */
    public static Applet start(String page, Map<String, String> overrideParams) throws Exception {
        URL pageUrl = page.matches("(?s)[A-Za-z][A-Za-z0-9+.-]+:.*") ? new URL(page)
                : Paths.get(page).toAbsolutePath().toUri().toURL();
        String html = read(pageUrl);
        Matcher am = APPLET.matcher(html);
        if (!am.find()) throw new IllegalArgumentException("no <applet> tag in " + pageUrl);
        Map<String, String> attrs = attributes(am.group(1));
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Matcher pm = PARAM.matcher(am.group(2)); pm.find();) {
            Map<String, String> p = attributes(pm.group(1));
            if (p.get("name") != null) params.put(p.get("name"), p.getOrDefault("value", ""));
        }
        if (overrideParams != null) params.putAll(overrideParams);

        String code = attrs.get("code");
        if (code == null) throw new IllegalArgumentException("<applet> without code attribute");
        code = code.trim().replaceAll("\\.class$", "").replace('/', '.');
        String cb = attrs.getOrDefault("codebase", ".");
        URL codeBase = new URL(pageUrl, cb.endsWith("/") ? cb : cb + "/");
        int width = Integer.parseInt(attrs.getOrDefault("width", "800").trim());
        int height = Integer.parseInt(attrs.getOrDefault("height", "600").trim());

        Applet applet = (Applet) loadClass(code, codeBase).getDeclaredConstructor().newInstance();
        Matcher tm = TITLE.matcher(html);
        Frame frame = new Frame(tm.find() ? decode(tm.group(1).trim()) : code);
        Host host = new Host(applet, frame, pageUrl, codeBase, params, attrs.get("name"));
        applet.setStub(host);

        frame.setResizable(false);
        frame.add(applet, BorderLayout.CENTER);
        host.appletResize(width, height); // sizes applet and frame (creating the peers) before init()
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                frame.pack(); // the window manager's real insets are known now
            }

            @Override
            public void windowClosing(WindowEvent e) {
                host.active = false;
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        applet.init();
        host.active = true;
        applet.start();
        frame.setVisible(true);
        applet.validate();
        return applet;
    }

    private static Class<?> loadClass(String name, URL codeBase) throws ClassNotFoundException {
        try {
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            // not on the class path: load it from the code base, as a browser would
            return Class.forName(name, true, new URLClassLoader(new URL[] {codeBase}, AppletHost.class.getClassLoader()));
        }
    }

    private static String read(URL url) throws Exception {
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        }
        String head = new String(bytes, 0, Math.min(bytes.length, 2048), StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("(?i)charset\\s*=\\s*[\"']?([-A-Za-z0-9_:.]+)").matcher(head);
        if (m.find() && Charset.isSupported(m.group(1))) return new String(bytes, Charset.forName(m.group(1)));
        try { // no charset declared: UTF-8 if the bytes are valid UTF-8, else ISO-8859-1
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    /** Attribute names in lower case; values with quotes removed and the common entities decoded. */
    private static Map<String, String> attributes(String s) {
        Map<String, String> map = new HashMap<>();
        for (Matcher m = ATTR.matcher(s); m.find();) {
            String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.putIfAbsent(m.group(1).toLowerCase(), v == null ? "" : decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The stub and the context of one hosted applet. */
    private static final class Host implements AppletStub, AppletContext {
        private final Applet applet;
        private final Frame frame;
        private final URL documentBase;
        private final URL codeBase;
        private final Map<String, String> params;
        private final String name;
        private final Map<String, InputStream> streams = new HashMap<>();
        volatile boolean active;

        Host(Applet applet, Frame frame, URL documentBase, URL codeBase, Map<String, String> params, String name) {
            this.applet = applet;
            this.frame = frame;
            this.documentBase = documentBase;
            this.codeBase = codeBase;
            this.params = params;
            this.name = name;
        }

        @Override public boolean isActive() { return active; }
        @Override public URL getDocumentBase() { return documentBase; }
        @Override public URL getCodeBase() { return codeBase; }
        @Override public String getParameter(String n) { return n == null ? null : params.get(n); }
        @Override public AppletContext getAppletContext() { return this; }

        @Override
        public void appletResize(int width, int height) {
            applet.setSize(width, height);
            applet.setPreferredSize(new Dimension(width, height));
            frame.pack(); // frame size = applet size plus the frame's insets
        }

        /**
         * This host always gives null, unlike a browser, whose applet context returns a clip that
         * can play the sound at the URL.
         */
        @Override public AudioClip getAudioClip(URL url) { return null; }
        @Override public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
        @Override public Applet getApplet(String n) { return n != null && n.equals(name) ? applet : null; }
        /**
         * Only the applet of the first <applet> tag is listed, while a browser lists every applet
         * of the page.
         */
        @Override public Enumeration<Applet> getApplets() { return Collections.enumeration(List.of(applet)); }
        @Override public void showDocument(URL url) { showDocument(url, "_self"); }

        @Override
        public void showDocument(URL url, String target) {
            shownDocuments.add(url + " " + target);
            System.out.println("showDocument: " + url + " " + target);
        }

        /**
         * The text goes to System.out only, where a browser shows it in its status line.
         */
        @Override public void showStatus(String status) { System.out.println("showStatus: " + status); }
        @Override public void setStream(String key, InputStream s) { if (s == null) streams.remove(key); else streams.put(key, s); }
        @Override public InputStream getStream(String key) { return streams.get(key); }
        @Override public Iterator<String> getStreamKeys() { return new ArrayList<>(streams.keySet()).iterator(); }
    }
}
