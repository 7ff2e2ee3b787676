/*
 * Customer login step: a LoginHandlerPanel on top and a LoginHinweisPanel under it, plus, when
 * params.datenSchutzHinweis is set, a row of privacy and terms labels with a consent checkbox near
 * the bottom edge. fillData first requires that checkbox to be ticked when the notice is on, then
 * hands over to the login handler. init must run before the panel is shown, because it is what
 * fills the handler and the notice panel with current data.
 */
package com.alvenix.client;

import com.alvenix.util.ResourceStrings;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

public class KundenLoginPanel extends AppletPanel
{
    AppletParams params;
    LoginHandlerPanel loginHandlerPanel;
    LoginHinweisPanel loginHinweisPanel;
    Checkbox datenSchutzCheckbox = new Checkbox();
    Label[] hinweisLabel = new Label[6]; //DatenSchutz

    public KundenLoginPanel(AppletProcessManager manager) {
        super(manager);
        
        this.params = manager.params;
        panelTyp = ProcessManager.KUNDENLOGINPANEL;
        // Remembers the type of the panel shown before this one, so manager.lastPanel must already
        // be set when this panel is built.
        manager.setLoginBackPanelTyp(manager.lastPanel.panelTyp);
        
        setLayout(null);
        setBackground(params.backgroundColor);

        loginHandlerPanel = new LoginHandlerPanel(manager);
        loginHinweisPanel = new LoginHinweisPanel(params);
        
        if(params.datenSchutzHinweis) {
            setDatenschutzhinweis();
        }
        
        // Color-Hintergrund
        addParamColorComponent(loginHandlerPanel);
        addParamColorComponent(loginHinweisPanel);
        
        //absolutebounds
        loginHandlerPanel.setBounds(GA.PANEL_SEITENRAND,GA.PANEL_OBERER_RAND,params.panelWidth-2*GA.PANEL_SEITENRAND,270);
        // The notice panel starts 22 pixels below the 270-pixel-high login handler, at
        // PANEL_OBERER_RAND + 292.
        loginHinweisPanel.setBounds(GA.PANEL_SEITENRAND,GA.PANEL_OBERER_RAND+270+22,params.panelWidth-2*GA.PANEL_SEITENRAND,GA.LOGINHINWEISPANEL_HEIGHT);
        
        repaint();
    }
    
    public int fillData()
    {
        // evtl Datenschutzhinweise vorhanden
        if(params.datenSchutzHinweis) {
            // Without the ticked consent box the step is refused with -602, and the login handler
            // is not asked at all.
            if(!datenSchutzCheckbox.getState())
                return -602; 
        }
        
        return loginHandlerPanel.fillData();
    }
    
    // gibt die Laenge von Text auf dem Bildschirm wieder.
    int getTextSize(String text) {
        FontMetrics fm = getFontMetrics(params.font);
        // The 5 extra pixels keep neighbouring labels apart: a text 80 pixels wide in params.font
        // gives 85, so the next label in the row starts 85 pixels further right.
        return fm.stringWidth(text)+5;
    }

    public void init()
    {
        // Hidden while the base class and both child panels are reinitialised, then shown again in
        // one step.
        setVisible(false);
        super.init();
        loginHandlerPanel.init(params);
        loginHinweisPanel.display();
        setVisible(true);
    }

    class DatenschutzHinweisMouseListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {
            
        }

        public void mouseEntered(MouseEvent e) {
            params.applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }

        public void mouseExited(MouseEvent e) {
            params.applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        public void mousePressed(MouseEvent e) {
            
        }

        public void mouseReleased(MouseEvent e) {
            try {
                Object source = e.getSource();
                // Only labels 1 and 3 get this listener, so only they can match here: label 1
                // opens the privacy notice URL and label 3 the terms URL, each in a new browser
                // window.
                if(source==hinweisLabel[1]) {
                    params.applet.getAppletContext().showDocument(new URL(params.datenSchutzHinweisURL), "_blank");
                }
                if(source==hinweisLabel[3]) {
                    params.applet.getAppletContext().showDocument(new URL(params.agbURL), "_blank");
                }
            } catch (Exception ex) {
                // A malformed or missing URL string makes new URL throw; the error is only logged
                // and the click does nothing.
                LightAppletParams.print("Fehler bei öffnen Datenschutz oder AGB: "+ex.toString());
            }
        }
        
    }
    
    // Baut die Labels und die Checkbox mit Hinweisen zum Datenschutz auf
    private void setDatenschutzhinweis() {
        
        // All six labels are created and styled first, because the layout below sets their bounds
        // and texts by index.
        for(int i=0;i<6;i++) {
            hinweisLabel[i] = new Label();
            setParamColorComponent(hinweisLabel[i]);
            addLabelLookandFeel(hinweisLabel[i],"",Label.LEFT);
        }
        // Listener bauen
        DatenschutzHinweisMouseListener hinweisMouseListener = new DatenschutzHinweisMouseListener();
        
        // Datenschutzzeile
        int hinweisX = GA.PANEL_SEITENRAND+14+5+1;

        String hinweisLast = ResourceStrings.getResource("datenSchutzHinweis1");
        // Labels 0 to 4 form one line at panelHeight - 99; each one's x is the previous x plus the
        // previous text width from getTextSize, so the sentence runs on without gaps or overlap.
        hinweisLabel[0].setBounds(hinweisX, params.panelHeight - 55 - 44, this.getTextSize(hinweisLast), 22);
        hinweisLabel[0].setText(hinweisLast);
        hinweisX += getTextSize(hinweisLast);
        
        hinweisLast = ResourceStrings.getResource("datenSchutzHinweis2");
        hinweisLabel[1].setBounds(hinweisX, params.panelHeight - 55 - 44, this.getTextSize(hinweisLast), 22);
        hinweisLabel[1].setText(hinweisLast);
        hinweisLabel[1].setForeground(Color.blue);
        hinweisLabel[1].addMouseListener(hinweisMouseListener);
        hinweisX += getTextSize(hinweisLast);
        
        hinweisLast = ResourceStrings.getResource("datenSchutzHinweis3");
        hinweisLabel[2].setBounds(hinweisX, params.panelHeight - 55 - 44, this.getTextSize(hinweisLast), 22);
        hinweisLabel[2].setText(hinweisLast);
        hinweisX += getTextSize(hinweisLast);
        
        hinweisLast = ResourceStrings.getResource("datenSchutzHinweis4");
        hinweisLabel[3].setBounds(hinweisX, params.panelHeight - 55 - 44, this.getTextSize(hinweisLast), 22);
        hinweisLabel[3].setText(hinweisLast);
        hinweisLabel[3].setForeground(Color.blue);
        hinweisLabel[3].addMouseListener(hinweisMouseListener);
        hinweisX += getTextSize(hinweisLast);
        
        hinweisLast = ResourceStrings.getResource("datenSchutzHinweis5");
        hinweisLabel[4].setBounds(hinweisX, params.panelHeight - 55 - 44, this.getTextSize(hinweisLast), 22);
        hinweisLabel[4].setText(hinweisLast);
        
        // Neue Zeile
        hinweisLast = ResourceStrings.getResource("datenSchutzHinweis6");
        hinweisLabel[5].setBounds(GA.PANEL_SEITENRAND+14+5+1, params.panelHeight - 55 - 22, this.getTextSize(hinweisLast), 22);
        hinweisLabel[5].setText(hinweisLast);
        
        // Checkboxzeile
        datenSchutzCheckbox.setBounds(GA.PANEL_SEITENRAND,params.panelHeight - 55 - 22 - 14 - 5, GA.CHECKBOX_WIDTH, GA.CHECKBOX_HEIGHT);
        // The checkbox sits at the side margin at panelHeight - 96, beside the text lines, which
        // start 20 pixels further right.
        addBlackWhiteComponent(datenSchutzCheckbox);
    }
}
