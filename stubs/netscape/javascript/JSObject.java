package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's JavaScript bridge, which JDK 17 no longer offers to an applet: the
 * page's window is this object, and a call of one of its functions is printed with its arguments.
 * It is loaded in place of the JDK's module jdk.jsobject when the JVM runs with
 * --limit-modules java.se,jdk.httpserver.
 */
public class JSObject
{
    public static JSObject getWindow(Applet applet)
    {
        return new JSObject();
    }

    public Object call(String methodName, Object[] args)
    {
        StringBuffer text = new StringBuffer("JavaScript " + methodName + "(");
        for (int i = 0; args != null && i < args.length; i++)
            text.append(i > 0 ? ", " : "").append(args[i]);
        System.out.println(text.append(")"));
        // Unlike the real JSObject, the JavaScript function is never run and its result is never
        // returned.
        return null;
    }
}
