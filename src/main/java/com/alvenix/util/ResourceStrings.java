package com.alvenix.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;

public class ResourceStrings {
	/**
	 * Gibt an, ob die Strings aus einer URL (CLIENT) oder aus einem File (SERVER) gelesen werden.
	 */

	public static final int CLIENT = 0;
	public static final int SERVER = 1;

	public static int inputTyp;
	/**
	 * Stays null until first use; clearStrings sets it back to null so the next access reloads.
	 */
	private static Hashtable RS;
	public static URL url;
	public static URL customUrl;
	/**
	 * File, aus dem die Strings eingelesen werden
	 */
	public static File file;

    public static void clearStrings() {
        RS = null;
    }


	/**
	 * liest Resource Strings von inputStr ein.
	 */
	private static void createRS(InputStream inputStr) throws Exception {
        BufferedInputStream input = new BufferedInputStream(inputStr);
        String text ="";
        byte[] temp = new byte[4096];
        int read;
        try {
            while ((read=input.read(temp)) !=-1)
            {
            	// The whole 4096 byte buffer is decoded, then cut to the bytes read; a short read
            	// means the tail is stale data that has to be dropped.
            	String str = new String(temp,"ISO-8859-1");
            	if (read< temp.length) str = str.substring(0,read);
        		text = text+str;
            }
        } finally {
  		input.close();
        }

        // The file is alternating key|value tokens, an empty value between two separators
        // included; a key at the end with no value gets an empty string.
        String[] st = text.split("\\|");
        for (int i = 0; i < st.length; i += 2) {
            String key = st[i].trim();
            String value;
            try {
                value = replace(st[i + 1].trim());
            } catch (Exception e) {
                System.out.println("String zu " + key + " noch nicht übersetzt");
                value = "";
            }
            // Later entries with the same key replace earlier ones, which lets customUrl override
            // the standard strings.
            RS.put(key, value);
        }
        
    }

    private static void createRS(File file) throws Exception {
        createRS(new FileInputStream(file));
    }

    private static void createRS(URL urls) throws Exception {
        createRS(urls.openStream());
    }



	/**
	 * Belegt RS mit den entsprechenden Werten;
	 * liest je nach inputTyp aus url/customUrl oder aus file
   */
	private static void createRS() {
        // Every load builds a new table; if a read fails, the strings read before the error are
        // kept.
        RS = new Hashtable(300,50); //anzahl elemente, Verhältnis Elemente/HashtableGröße

        if (inputTyp == CLIENT) {
            try {
            	createRS(url);
            } catch (Exception e) {
                System.out.println("Keine ResourceStrings vorhanden oder fehlerhaft: "+e.toString());
            }

            try {
                if (customUrl!=null) createRS(customUrl); //custom immer zuletzt, damit es die Standardwerte überschreibt
            } catch (Exception e) {
                System.out.println("Keine Customer ResourceStrings vorhanden oder fehlerhaft: "+e.toString());
            }
        } else { // SERVER
            try {
            	createRS(file);
            } catch (Exception e) {
            	System.out.println("Keine ResourceStrings für Server vorhanden oder fehlerhaft: "+e.toString());
            }
        }
	}


/**
  * liefert den Text zu key; füllt RS, falls noch nicht vorhanden
   */
    public static String getResource(String key) {
        if (RS == null) {
			createRS();
		}
        String rs = (String) RS.get(key);
        // A missing or empty text gives a single blank, never null.
        if ((rs == null) || (rs.length() == 0)) {
            System.out.println("Kein Text für "+key+" vorhanden");
            rs = " ";
        }
        return rs;
    }

    /**
    * ersetzt \r durch Carriage Return,  \t durch Tabulatorzeichen
    *  \n durch new Line in Strings
    *
    */
    public static String replace(String s) {
        // Only the two-character escape sequences are replaced; for example "a\\nb" becomes "a",
        // newline, "b".
        while (s.indexOf("\\r")>=0) {
            s = s.substring(0, s.indexOf("\\r")) + "\r" + s.substring(s.indexOf("\\r") + 2);
        }
        while (s.indexOf("\\n")>=0) {
            s = s.substring(0, s.indexOf("\\n")) + "\n" + s.substring(s.indexOf("\\n") + 2);
        }
        while (s.indexOf("\\t")>=0) {
            s = s.substring(0, s.indexOf("\\t")) + "\t" + s.substring(s.indexOf("\\t") + 2);
        }
        return s;
    }

    /**
     * setzt die kurzen Wochentagsbezeichnungen für locale
     */
    public static void setWeekdays(Locale locale) {
        if (RS == null) {
			createRS();
		}

        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        String[] weekdays = dfs.getShortWeekdays();

        // The short weekday array from DateFormatSymbols starts at index 1 with Sunday, so Monday
        // is index 2.
        RS.put("montag", weekdays[2]);
        RS.put("dienstag", weekdays[3]);
        RS.put("mittwoch", weekdays[4]);
        RS.put("donnerstag", weekdays[5]);
        RS.put("freitag", weekdays[6]);
        RS.put("samstag", weekdays[7]);
        RS.put("sonntag", weekdays[1]);

    }

}
