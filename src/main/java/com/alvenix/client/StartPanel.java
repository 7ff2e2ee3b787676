/*
 * Builds the first screen of the booking flow: three title lines, a numbered list of the booking
 * steps, a logo loaded from the server, a bundled logo image and a red warning label. The
 * constructor creates and places every component, and init then hides the back button, centres the
 * forward button and fills the step list through setAblaufPanel. The prodDirekt and veranstDirekt
 * flags drop the first one or two steps, and the step count shown in the heading changes with
 * them.
 */
package com.alvenix.client;

import com.alvenix.util.ImagePanel;
import com.alvenix.util.ResourceStrings;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Label;
import java.awt.Panel;
import java.net.URL;

public class StartPanel extends AppletPanel
{

    public StartPanel(AppletProcessManager appletprocessmanager)
    {
        super(appletprocessmanager);
        ablaufPanel = new Panel();
        bezahlDatenLabel = new Label();
        angabeKundendatenLabel = new Label();
        auswahlPlaetzeLabel = new Label();
        veranstAuswahlLabel = new Label();
        suchKritAuswahlLabel = new Label();
        buchungInSchritten = new Label();
        nichtZurueckBenutzenLabel = new Label();
        titel1Label = new Label();
        titel2Label = new Label();
        titel3Label = new Label();
        logoImagePanel = new ImagePanel();
        showwebLogoImagePanel = new ImagePanel();
        params = appletprocessmanager.params;
        panelTyp = ProcessManager.STARTPANEL;
        ablaufPanel.setLayout(null);
        logoImagePanel.setLayout(null);
        showwebLogoImagePanel.setLayout(null);
        logoImagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        addLabelLookandFeel(titel1Label, params.startPanelTitle1, Label.CENTER, params.font20Bold);
        addLabelLookandFeel(titel2Label, params.startPanelTitle2, Label.CENTER, params.font20Bold);
        addLabelLookandFeel(titel3Label, params.startPanelTitle3, Label.CENTER, params.font20Bold);
        ablaufPanel.setBackground(params.backgroundColor);
        addLabelLookandFeel(nichtZurueckBenutzenLabel, ResourceStrings.getResource("zurueckButtonNichtBenutzen"), Label.CENTER);
        nichtZurueckBenutzenLabel.setForeground(Color.red);
        logoImagePanel.setBackground(params.backgroundColor);
        showwebLogoImagePanel.setBackground(params.backgroundColor);
        // The three titles stack in 34-pixel rows from the top margin, spanning the panel width
        // minus both side margins.
        titel1Label.setBounds(GA.PANEL_SEITENRAND, GA.PANEL_OBERER_RAND, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 34);
        titel2Label.setBounds(GA.PANEL_SEITENRAND, GA.PANEL_OBERER_RAND + 34, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 34);
        titel3Label.setBounds(GA.PANEL_SEITENRAND, GA.PANEL_OBERER_RAND + 2 * 34, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 34);
        // The step panel starts 100 pixels above the vertical middle, and its width leaves room
        // for the logo, which is placed to its right at the same height.
        ablaufPanel.setBounds(GA.PANEL_SEITENRAND, params.panelHeight / 2 - 100, (params.panelWidth - 2 * GA.PANEL_SEITENRAND) - GA.STARTTHEATERLOGO_WIDTH, GA.STARTABLAUFPANEL_HIGHT);
        // The warning sits 10 pixels above a 55-pixel strip at the bottom and is 22 pixels high.
        nichtZurueckBenutzenLabel.setBounds(GA.PANEL_SEITENRAND, (params.panelHeight - 55) - 10 - 22, params.panelWidth - 2 * GA.PANEL_SEITENRAND - 100, 22);
        logoImagePanel.setBounds((params.panelWidth - GA.PANEL_SEITENRAND) - GA.STARTTHEATERLOGO_WIDTH, params.panelHeight / 2 - 100, GA.STARTTHEATERLOGO_WIDTH, GA.STARTTHEATERLOGO_HEIGHT);
        showwebLogoImagePanel.setBounds((params.panelWidth - GA.STARTLOGO_WIDTH) - 5, (params.panelHeight - GA.STARTLOGO_HEIGHT) - 5, GA.STARTLOGO_WIDTH, GA.STARTLOGO_HEIGHT);
        buchungInSchritten.setBounds(5, 0, (params.panelWidth - 100) - 10, 34);
        try
        {
            // The logo address is built from the host, port and logo path over HTTP; if building
            // or loading it fails, the error is only logged and the screen is shown without that
            // logo.
            URL url = new URL("http", params.host, params.port, params.logo);
            LightAppletParams.print("Logo-Url: >" + url.toString() + "<");
            LightAppletParams.print(logoImagePanel.setImageURL(url));
        }
        catch(Exception exception)
        {
            LightAppletParams.print("Fehler Logo-URL: " + exception.toString());
        }
        // The second logo comes from a resource bundled with the client, not from the server.
        LightAppletParams.print(showwebLogoImagePanel.setImage(ImagePanel.getResourceImage("images/eventim_logo.jpg")));
        add(ablaufPanel);
        add(logoImagePanel);
        add(showwebLogoImagePanel);
    }

    public void init()
    {
        super.init();
        // The back button is hidden on this first screen, and the forward button is centred
        // horizontally and placed from the applet height.
        zurueckButton.setVisible(false);
        weiterButton.setBounds((params.panelWidth - GA.BUTTON_WIDTH) / 2, (params.appletHeight - GA.BUTTON_HEIGHT) - GA.RAND_UNTER_BUTTON, GA.BUTTON_WIDTH, GA.BUTTON_HEIGHT);
        weiterButton.setLabel(ResourceStrings.getResource("start"));
        setAblaufPanel();
    }

    /**
     * x is the vertical start of the list and typ is the number of steps shown. veranstDirekt
     * overrides prodDirekt, so with both set 3 steps start at 68. With neither set, the 5 labels
     * land at y 38, 62, 86, 110 and 134. With only prodDirekt set, the 4 labels land at 77, 101,
     * 125 and 149, because x is raised by 24 before each later label is placed.
     */
    public void setAblaufPanel()
    {
        int x = 38;
        byte typ = ALLES;
        if(params.prodDirekt)
        {
            x = 53;
            typ = OHNESUCHE;
        }
        if(params.veranstDirekt)
        {
            x = 68;
            typ = OHNESUCHEUNDLISTE;
        }
        // typ is put into the heading text as the step count, for example 5 when no step is
        // skipped.
        setLabelLookandFeel(buchungInSchritten, ResourceStrings.getResource("buchungInSchrittenText1") + " " + typ + " " + ResourceStrings.getResource("buchungInSchrittenText2"), params.font14);
        int width = (params.panelWidth - 100) - 10;
        byte nr = 1;
        // Cases fall through: each step type lists its own steps plus all following ones
        switch(typ)
        {
        case ALLES:
            setLabelLookandFeel(suchKritAuswahlLabel, nr + ". " + ResourceStrings.getResource("angabeKriterien"));
            suchKritAuswahlLabel.setBounds(35, x, width, 24);
            ablaufPanel.add(suchKritAuswahlLabel);
            nr++;

        case OHNESUCHE:
            setLabelLookandFeel(veranstAuswahlLabel, nr + ". " + ResourceStrings.getResource("auswahlVeranst"));
            veranstAuswahlLabel.setBounds(35, x += 24, width, 24);
            ablaufPanel.add(veranstAuswahlLabel);
            nr++;

        case OHNESUCHEUNDLISTE:
            setLabelLookandFeel(auswahlPlaetzeLabel, nr + ". " + ResourceStrings.getResource("auswahlPlaetze"));
            auswahlPlaetzeLabel.setBounds(35, x += 24, width, 24);
            nr++;
            setLabelLookandFeel(angabeKundendatenLabel, nr + ". " + ResourceStrings.getResource("angabeKundenDaten"));
            angabeKundendatenLabel.setBounds(35, x += 24, width, 24);
            nr++;
            setLabelLookandFeel(bezahlDatenLabel, nr + ". " + ResourceStrings.getResource("angabeBezahlDaten"));
            bezahlDatenLabel.setBounds(35, x += 24, width, 24);
            break;
        }
        // The heading and the last three steps appear for every type, so they are added after the
        // switch.
        ablaufPanel.add(buchungInSchritten);
        ablaufPanel.add(auswahlPlaetzeLabel);
        ablaufPanel.add(angabeKundendatenLabel);
        ablaufPanel.add(bezahlDatenLabel);
        ablaufPanel.setVisible(true);
    }

    /**
     * The values equal the number of steps each type lists, which is why typ can be shown as the
     * step count.
     */
    private static final int OHNESUCHEUNDLISTE = 3;
    private static final int OHNESUCHE = 4;
    private static final int ALLES = 5;
    Label suchKritAuswahlLabel;
    Label veranstAuswahlLabel;
    Label auswahlPlaetzeLabel;
    Label angabeKundendatenLabel;
    Label bezahlDatenLabel;
    Label buchungInSchritten;
    Label titel1Label;
    Label titel2Label;
    Label titel3Label;
    Panel ablaufPanel;
    Label nichtZurueckBenutzenLabel;
    AppletParams params;
    ImagePanel logoImagePanel;
    ImagePanel showwebLogoImagePanel;
}
