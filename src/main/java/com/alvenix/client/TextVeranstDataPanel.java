/*
 * Shows an event's title, date and venue, a seat plan image, a radio list of seat groups and a
 * list of count choices per sale type, and copies the user's choice into the shared params. init
 * sets the fixed bounds first, because the list builders size their scroll panes from the parent
 * panels and the seat plan request sends the image panel's size. fillData later reads the checked
 * group and the chosen counts, writes them to params and returns a status code. Both list builders
 * clear their parent panel and rebuild it on every call.
 */
package com.alvenix.client;

import com.alvenix.PlatzGruppe;
import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.util.Helfer;
import com.alvenix.util.ImagePanel;
import com.alvenix.util.ResourceStrings;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;

public class TextVeranstDataPanel extends AppletPanel{
        Label plGrpAuswahlLabel = new Label();

        Panel plGrpParentPanel = new Panel();
        Panel anzahlListParentPanel = new Panel();
        public PanelList platzGruppenList;
        public PanelList anzahlList;
        BorderPanel imageParentPanel = new BorderPanel(Color.black);
        Label veranstTitelText = new Label();
        Label veranstDatumText = new Label();
        Label sitzPlanUebersichtLabel = new Label();
        ExpressParams params;


/**
 * The layouts are null, so each child is placed only by the setBounds calls in init and in the
 * list builders.
 */
public TextVeranstDataPanel(ExpressProcessManager manager) {
    super(manager);
    params = manager.params;
    panelTyp = ProcessManager.TEXTVERANSTDATAPANEL;

    plGrpParentPanel.setLayout(null);
    anzahlListParentPanel.setLayout(null);
    imageParentPanel.setLayout(null);

	add(veranstTitelText);
	add(veranstDatumText);
        add(plGrpParentPanel);
        add(anzahlListParentPanel);
        addBlackWhiteComponent(imageParentPanel);

}

/**
 * Rebuilds the count list for the given group. Only the sale type of the first seat group gets a
 * preset, and that preset is choice index 0.
 */
public void changePlGrp(char platzGruppe) {
        initAnzahlList(
                platzGruppe,
                new int[] {0},
                new int[] {params.aktVeranstData.platzGruppen[0].verkaufsart}
        );

}
/**
 * Returns 1 on success, -503 when no seat is chosen, -220 when the total exceeds
 * maxBuchbarePlaetze, and 0 on any exception.
 */
public int fillData() {
        int anzahlPlaetze = 0;

        try {
                // These are cleared first, so they stay blank when no group is checked; otherwise
                // the first checked group wins.
                params.selPlGrp = ' ';
                params.selBlock = "";
                for (int i = 0; i < params.aktVeranstData.platzGruppen.length; i++) {
                        if (((Checkbox)platzGruppenList.liste[i].getComponent(0)).getState()) {
                                params.selPlGrp = (params.aktVeranstData.platzGruppen[i]).platzGruppe;
                                params.selBlock = (params.aktVeranstData.platzGruppen[i]).block;
                                break;
                        }
                }

                // Each choice's selected index counts as that row's number of seats. Rows at 2 and
                // 1 give 3, which returns -220 when the maximum is 2.
                for (int i = 0; i < anzahlList.currentItems; i++)
                        anzahlPlaetze += ((Choice) anzahlList.liste[i].getComponent(0)).getSelectedIndex();

                if (anzahlPlaetze < 1)
                        return -503;
                else if (anzahlPlaetze > params.aktVeranstData.veranstaltung.maxBuchbarePlaetze)
                        return -220;
                else {
                        params.anzahlPlaetze = anzahlPlaetze;
                        // These arrays are written only on success and run in parallel: entry i
                        // holds row i's count and sale type key.
                        params.plaetze = new int[anzahlList.currentItems];
                        params.verkaufsarten = new int[anzahlList.currentItems];
                        for (int i = 0; i < anzahlList.currentItems; i++)
                        {
                                params.verkaufsarten[i] = ((PlgrVerkaufsart)anzahlList.liste[i].getValue()).verkaufsart.schluessel;
                                params.plaetze[i] = ((Choice) anzahlList.liste[i].getComponent(0)).getSelectedIndex();
                        }

                        return 1;
                }
        } catch (Exception e) {
                LightAppletParams.print("Exception in TextVeranstDataPanel.fillData(): " + Helfer.printExceptionToString(e));
                return 0;
        }

}

protected PlatzGruppe[] getPlatzGruppen() {
        return params.aktVeranstData.platzGruppen;
}
/**
 * Tries the configured replacement plan first and otherwise asks the server for a plan path.
 * Returns null when the server's ret is not positive. Any exception also returns null, after
 * manager.showPanel(0).
 */
private java.net.URL getSaalplanErsatzURL() {

	try {
                if (params.saalplanErsatzURL.length() > 0) {
                        int posXXX = 0;
                        int posYYY = 0;
                        String saalplanErsatzURL = "";

                        // XXX is replaced by the Spielort key, YYY by the Spielstaette key
                        if ((posXXX = params.saalplanErsatzURL.indexOf("XXX")) > -1) {
                                saalplanErsatzURL = params.saalplanErsatzURL.substring(0, posXXX);
                                saalplanErsatzURL += params.aktVeranstData.veranstaltung.spielort.schluessel;
                                saalplanErsatzURL += params.saalplanErsatzURL.substring(posXXX + 3);
                        } else if ((posYYY = params.saalplanErsatzURL.indexOf("YYY")) > -1) {
                                saalplanErsatzURL = params.saalplanErsatzURL.substring(0, posYYY);
                                saalplanErsatzURL += params.aktVeranstData.veranstaltung.spielstaette.schluessel;
                                saalplanErsatzURL += params.saalplanErsatzURL.substring(posYYY + 3);
                        } else {
                                saalplanErsatzURL = params.saalplanErsatzURL;
                        }

                        java.net.URL url = new java.net.URL("http", params.host, params.port, saalplanErsatzURL);
                        try {
                                // Opening and closing the stream only checks that the address
                                // answers. On failure the error is logged and the method falls
                                // through to the server request.
                                url.openStream().close();
		                        sitzPlanUebersichtLabel.setText("");
                                return url;
                        } catch (Exception e) {
								LightAppletParams.print("SaalplanersatzURL " + params.saalplanErsatzURL + " konnte nicht gefunden werden: " + ProcessManager.printExceptionToString(e));
                        }
                }


                Hashtable request = params.createRequest();
		request.put("veranstnr", Integer.toString(params.aktVeranstData.veranstaltung.schluessel));
                // A multi-level plan asks for every section with -1; otherwise the current
                // params.abschnitt is sent.
                if (params.aktVeranstData.sitzplanParameter.multiLevel){
                        request.put("abschnitt", "-1");
                }else{
                        request.put("abschnitt", Integer.toString(params.abschnitt));
                }
                // The size comes from imageParentPanel's current bounds, so init must set them
                // before this runs.
                request.put("grafikbreite", Integer.toString(imageParentPanel.getSize().width));
                request.put("grafikhoehe", Integer.toString(imageParentPanel.getSize().height));

                Request.setCommand(request, 45);
                Reply reply = params.sendRequest(request);
                if (reply.ret <= 0) {
                        LightAppletParams.print("SaalplanURL konnte nicht erstellt werden: " + reply.ret + ", " + reply.text);
                        return null;
                }

		// The first reply object is used as the path on the same host and port as the request.
		return new java.net.URL("http", params.host, params.port, (String) reply.objects[0]);


	} catch (Exception e) {
      	manager.showPanel(0);
	    LightAppletParams.print("Exception in TextVeranstDataPanel.getSaalplanErsatzURL(): " + ProcessManager.printExceptionToString(e));
	    return null;
  	}
}
/**
 * Bounds are set before the list builders and initSaalplan, which read those sizes. platzGruppen
 * must hold at least one entry, because index 0 is read directly.
 */
public void init() {

    super.init();

	String veranstDatumStr = "";
	this.setBackground(params.backgroundColor);
    // The date part appears only for a key above 0. uhrzeit needs at least four characters, so
    // "1930" shows as 19:30. The venue is always appended.
    if (params.aktVeranstData.veranstaltung.schluessel > 0)
    	veranstDatumStr = ResourceStrings.getResource("datum") + ": " +
               				params.formatWochentag(params.aktVeranstData.veranstaltung.datum) + ", " + params.formatDate(params.aktVeranstData.veranstaltung.datum) + "; " +
               				ResourceStrings.getResource("uhrzeit") + ": " + params.aktVeranstData.veranstaltung.uhrzeit.substring(0, 2) + ":" + params.aktVeranstData.veranstaltung.uhrzeit.substring(2, 4) + "; ";
	veranstDatumStr += ResourceStrings.getResource("spielort") + ": " + params.aktVeranstData.veranstaltung.spielort.text;

	// The left column stacks title, date, overview label and image downward. The right column
	// holds the group label, the group list and the count list, all TEXTLIST_WIDTH wide.
	int  offsetPict = GA.PANEL_SEITENRAND;
	veranstTitelText.setBounds(
        offsetPict,
        GA.PANEL_OBERER_RAND,
        params.panelWidth - 2 * GA.PANEL_SEITENRAND - 10 - GA.TEXTLIST_WIDTH - offsetPict,
        34
	);
	veranstDatumText.setBounds(
        offsetPict,
        GA.PANEL_OBERER_RAND + 34,
        params.panelWidth - 2 * GA.PANEL_SEITENRAND - 10 - GA.TEXTLIST_WIDTH - offsetPict,
        24
	);
   	setLabelLookandFeel(veranstTitelText, params.aktVeranstData.veranstaltung.text, params.font20Bold);
    setLabelLookandFeel(veranstDatumText, veranstDatumStr, params.font14 );


    String plGrpAuswahlStr = "";
    // For any mode other than 0, 1 or 2 the label text stays empty.
    if (params.textBuchungModus == 0){
            
            if (params.aktVeranstData.sitzplanParameter.multiLevel)
                    plGrpAuswahlStr = ResourceStrings.getResource("verfuegbarePlGrpBlock")+":";
            else
                    plGrpAuswahlStr = ResourceStrings.getResource("verfuegbarePlGrp")+":";
    }else if (params.textBuchungModus == 1){
            plGrpAuswahlStr = ResourceStrings.getResource("verfuegbarePlGrp")+":";
    }else if (params.textBuchungModus == 2){
            plGrpAuswahlStr = ResourceStrings.getResource("verfuegbarePlGrpBlock")+":";
    }

    addLabelLookandFeel(plGrpAuswahlLabel, plGrpAuswahlStr);

	sitzPlanUebersichtLabel.setBounds(
        GA.PANEL_SEITENRAND,
        GA.PANEL_OBERER_RAND + 34 + 24,
        params.panelWidth - 2 * GA.PANEL_SEITENRAND - 10 - GA.TEXTLIST_WIDTH,
        22
	);
	plGrpAuswahlLabel.setBounds(
        params.panelWidth - GA.PANEL_SEITENRAND - GA.TEXTLIST_WIDTH,
        GA.PANEL_OBERER_RAND,
        GA.TEXTLIST_WIDTH,
        22
	);

	// The group list ends 10 pixels above the count list. The count list ends 55 pixels above the
	// panel bottom.
	plGrpParentPanel.setBounds(
        params.panelWidth - GA.PANEL_SEITENRAND - GA.TEXTLIST_WIDTH,
        GA.PANEL_OBERER_RAND + 22,
        GA.TEXTLIST_WIDTH,
        params.panelHeight - 55 - 22 - GA.TEXTANZAHLLIST_HEIGHT - GA.PANEL_OBERER_RAND - 10
	);
	anzahlListParentPanel.setBounds(
        params.panelWidth - GA.PANEL_SEITENRAND - GA.TEXTLIST_WIDTH,
        params.panelHeight - 55 - GA.TEXTANZAHLLIST_HEIGHT,
        GA.TEXTLIST_WIDTH,
        GA.TEXTANZAHLLIST_HEIGHT
	);
	// The image also ends at panelHeight - 55: it starts at the top border plus 80, and its height
	// is panelHeight - 55 - 80 minus the top border.
	imageParentPanel.setBounds(
        GA.PANEL_SEITENRAND,
        GA.PANEL_OBERER_RAND + 34 + 24 + 22,
        params.panelWidth - 2 * GA.PANEL_SEITENRAND - 10 - GA.TEXTLIST_WIDTH,
        params.panelHeight - 55 - 22 - GA.PANEL_OBERER_RAND - 34 - 24
	);

    addLabelLookandFeel(sitzPlanUebersichtLabel, ResourceStrings.getResource("sitzPlanUebersicht") + ":");

    // The back button is hidden only when the event was opened directly and no start panel is
    // shown.
    zurueckButton.setVisible(!params.veranstDirekt || params.showStartPanel);


    initAnzahlList(params.aktVeranstData.platzGruppen[0].platzGruppe,
        new int[] {0},
        new int[] {params.aktVeranstData.platzGruppen[0].verkaufsart});

    initPlGrpList();


    initSaalplan();

}
/**
 * Lists only sale types whose price for the group is 0 or more; the first pass counts them to size
 * the PanelList. anzahl and verkaufsArt run in parallel: a row whose key equals verkaufsArt[j]
 * gets choice index anzahl[j].
 */
public void initAnzahlList(
        char platzGruppe,
        int[] anzahl,
        int[] verkaufsArt
) {
        anzahlListParentPanel.removeAll();
		Panel anzahlListHeader = ListItem.getListHeader(params, ListItem.ANZAHLLISTHEADER, GA.TEXTLIST_WIDTH);
		anzahlListParentPanel.add(anzahlListHeader);
		anzahlListHeader.setBounds(0, 0, GA.TEXTLIST_WIDTH, 22);

		int anzahlVerkaufsArtCounter = 0;
		for (int i =  0; i < params.aktVeranstData.verkaufsarten.length; i++) {
                if (params.aktVeranstData.getPreis(platzGruppe, params.aktVeranstData.verkaufsarten[i].schluessel) >= 0.0)
			        anzahlVerkaufsArtCounter++;
        }
        anzahlList = new PanelList(anzahlVerkaufsArtCounter, false, params.listSelectBackgroundColor);

        anzahlList.setBackground(params.listBackgroundColor);
		anzahlList.reset();

        anzahlListParentPanel.setBackground(params.listTitleBackgroundColor);

		for (int i =  0; i < params.aktVeranstData.verkaufsarten.length; i++) {
                if (params.aktVeranstData.getPreis(platzGruppe, params.aktVeranstData.verkaufsarten[i].schluessel) >= 0.0){
                        ListItem item = new ListItem(params, ListItem.ANZAHLLISTITEM, new PlgrVerkaufsart(platzGruppe, params.aktVeranstData.verkaufsarten[i]), null);

                        // Choice selektieren, die bereits "angeklickt" war
                        for (int j = 0; j < verkaufsArt.length; j++)
                                if (params.aktVeranstData.verkaufsarten[i].schluessel == verkaufsArt[j])
                                        ((Choice) item.getComponent(0)).select(anzahl[j]);

                        anzahlList.addItem(item, false);
                }
        }

    anzahlList.autoSize();

	ScrollPane anzahlListScrollPane = new ScrollPane();
        anzahlListScrollPane.setBackground(params.listBackgroundColor);
        // The scroll pane fills the parent below the 22-pixel header, so the parent's bounds must
        // already be set.
        anzahlListScrollPane.setBounds(0, 22,
                                       anzahlListParentPanel.getSize().width,
                                       anzahlListParentPanel.getSize().height - 22
        );
	anzahlListScrollPane.add(anzahlList);
	anzahlListParentPanel.add(anzahlListScrollPane);
	anzahlListScrollPane.doLayout();

    anzahlList.autoSize();
	anzahlListScrollPane.doLayout();


}
/**
 * Returns -404 for an empty array, leaving only the header in the panel, and 1 otherwise. The list
 * capacity comes from the event's group count, while the items come from the argument. The
 * preselected group is matched by identity.
 */
public int initPlGrpList(PlatzGruppe[] platzGruppen, PlatzGruppe selectedPlGrp) {
		params.setAendern(false);

		plGrpParentPanel.removeAll();
		Panel plGrpChoiceHeader = ListItem.getListHeader(params, ListItem.TBPLGRPLISTHEADER, GA.TEXTLIST_WIDTH);
		plGrpParentPanel.add(plGrpChoiceHeader);
		plGrpChoiceHeader.setBounds(0, 0, GA.TEXTLIST_WIDTH, 22);

        platzGruppenList = new PanelList(params.aktVeranstData.platzGruppen.length, false, params.listSelectBackgroundColor);
        platzGruppenList.setBackground(params.listBackgroundColor);
		platzGruppenList.reset();

        plGrpParentPanel.setBackground(params.listTitleBackgroundColor);

        if (platzGruppen.length == 0) return -404;

        // The shared CheckboxGroup lets at most one box be checked, which fillData's first-match
        // loop relies on.
        CheckboxGroup group = new CheckboxGroup();

        for (int i = 0; i < platzGruppen.length; i++) {
                ListItem item = new ListItem(params, ListItem.TBPLGRPLISTITEM, platzGruppen[i], null);
                platzGruppenList.addItem(item, false);
                ((Checkbox) item.getComponent(0)).setCheckboxGroup(group);

                if (selectedPlGrp == platzGruppen[i])
                        ((Checkbox) item.getComponent(0)).setState(true);
        }

        platzGruppenList.autoSize();

		ScrollPane plGrpChoiceScrollPane = new ScrollPane();
        plGrpChoiceScrollPane.setBackground(params.listBackgroundColor);
		plGrpChoiceScrollPane.setBounds(0, 22, plGrpParentPanel.getSize().width, plGrpParentPanel.getSize().height - 22);
		plGrpChoiceScrollPane.add(platzGruppenList);
		plGrpParentPanel.add(plGrpChoiceScrollPane);
		plGrpChoiceScrollPane.doLayout();

        platzGruppenList.autoSize();
		plGrpChoiceScrollPane.doLayout();
        return 1;
}
/**
 * Preselects the first group. A null or empty array returns -404 without touching the panel.
 */
private int initPlGrpList() {
        PlatzGruppe[] plGr = getPlatzGruppen();
        if ((plGr != null) && (plGr.length != 0))
                return initPlGrpList(plGr, plGr[0]);
        else
                return -404;
}
/**
 * The panel stays hidden while it is cleared and refilled. url may be null, and setImageURL's
 * result is only written to the log.
 */
public void initSaalplan() {
		imageParentPanel.setVisible(false);
		imageParentPanel.removeAll();

		java.net.URL url = getSaalplanErsatzURL();
		ImagePanel imagePanel = new ImagePanel();
		LightAppletParams.print(imagePanel.setImageURL(url));

		imagePanel.setBounds(0, 0, imageParentPanel.getSize().width, imageParentPanel.getSize().height);

		imageParentPanel.add(imagePanel);
		imageParentPanel.doLayout();
		imageParentPanel.setVisible(true);
}
}
