/*
 * Builds and sends server requests from the shared LightAppletParams. getReply shows a wait
 * cursor, takes a fresh request table from params and lets setData add command-specific fields. It
 * then stamps the command, sends the request and restores the default cursor. sendMail sends a
 * subject and body under a given code, without touching the cursor and without returning the
 * reply.
 */
package com.alvenix.client;

import com.alvenix.Reply;
import com.alvenix.Request;

import java.util.Hashtable;

public class LightAppletRequestManager {
      public static Reply getReply(int command, LightAppletParams params) {
            // The wait cursor stays up for the whole blocking send and is reset only after
            // sendRequest returns.
            params.setWaitCursor();
            Hashtable request = params.createRequest();
            setData(command, params, request);
            Request.setCommand(request, command);
            Reply reply = params.sendRequest(request);
            params.setDefaultCursor();
            return reply;
      }

      public static void sendMail(LightAppletParams params, String betreff, String text, int code) {
            Hashtable request = params.createRequest();
            request.put("subject", betreff);
            request.put("body", text);
            Request.setCommand(request, code);
            params.sendRequest(request);
      }

      public static void setData(int command, LightAppletParams params, Hashtable request) {
            // Commands with no case here send only what createRequest and Request.setCommand put
            // in the table.
            switch (command) {
                case 3:
                        // Command 3 identifies the event by params.veranstNr, while the later
                        // cases use the key of the current event data.
                        request.put("veranstnr", Integer.toString(params.veranstNr));
                        request.put("textbuchung", String.valueOf(params.textBuchung));
                        request.put("textbuchungmodus", String.valueOf(params.textBuchungModus));
                        request.put("allePlatzGruppen", String.valueOf(params.showAllPlgrp));
                        request.put("warteraum", params.warteraum);
                        break;
                case 4:
                        // Command 4 asks for the rectangle from (0,0) to the full seating-plan
                        // width and height of the current event.
                        request.put("veranstnr", Integer.toString(params.aktVeranstData.veranstaltung.schluessel));
                        request.put("abschnitt", Integer.toString(params.abschnitt));
                        request.put("x1", "0");
                        request.put("y1", "0");
                        request.put("x2", Integer.toString(params.aktVeranstData.sitzplanParameter.sitzPlanBreite));
                        request.put("y2", Integer.toString(params.aktVeranstData.sitzplanParameter.sitzPlanHoehe));
                        request.put("warteraum", params.warteraum);
                        break;
                case 17:
                        // Commands 17 and 41 read params.auftrag without a null check, so an order
                        // must exist before they are sent.
                        request.put("auftragsnr", Integer.toString(params.auftrag.auftragsNr));
                        request.put("auftragscode", Integer.toString(params.auftrag.auftragscode));
                        request.put("platznr", params.subplaetze);
                        request.put("veranstnr", params.subveranstNr);
                        break;

                case 41:
                        request.put("auftragsnr", Integer.toString(params.auftrag.auftragsNr));
                        request.put("auftragscode", Integer.toString(params.auftrag.auftragscode));
                        break;
                case 47:
                        // Without an order, commands 47 and 48 go out without auftragsnr and
                        // auftragscode.
                        if (params.auftrag != null) {
                            request.put("auftragsnr", Integer.toString(params.auftrag.auftragsNr));
                            request.put("auftragscode", Integer.toString(params.auftrag.auftragscode));
                        }
                        request.put("plaetze", params.plaetze);
                        request.put("verkaufsarten", params.verkaufsarten);
                        request.put("waehrung", params.aktVeranstData.getWaehrung());
                        request.put("veranstnr", Integer.toString(params.aktVeranstData.veranstaltung.schluessel));
                        break;
                case 48:
                        // nebeneinander is always sent as "1" for command 48. String.valueOf on an
                        // int yields the same text as Integer.toString.
                        request.put("nebeneinander", "1");
                        if (params.auftrag != null) {
                            request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
                            request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
                        }
                        request.put("platzanzahlen", params.plaetze);
                        request.put("verkaufsarten", params.verkaufsarten);
                        request.put("platzgruppe", String.valueOf(params.selPlGrp));
                        request.put("block", params.selBlock);
                        request.put("waehrung", params.aktVeranstData.getWaehrung());
                        request.put("veranstnr", Integer.toString(params.aktVeranstData.veranstaltung.schluessel));
                        // The booking type is looked up from the selected position through
                        // params.getBuchungsTyp.
                        request.put("buchungstyp",Integer.toString(params.getBuchungsTyp(params.buchungsTypPos)));
                        break;
                case 56:
                        request.put("warteraum", params.warteraum);
                        request.put("veranstnr", String.valueOf(params.aktVeranstData.veranstaltung.schluessel));
                        break;
            }
      }
}
