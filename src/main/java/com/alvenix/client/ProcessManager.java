/*
 * Drives which panel of the applet is shown, tracking the current panel type and switching panels
 * by type code. Subclasses supply the panel for each type, the start and previous types, and the
 * error and hint popups. showPanel splits codes into error codes, hint codes and panel types; a
 * normal type shows the new panel and hides the last one. In showNextPanel, EXIT and EXTERNPAYMENT
 * leave the panel flow instead of showing a panel.
 */
package com.alvenix.client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public abstract class ProcessManager
{
    /**
     * Type of the panel being shown; it starts as NULLPANEL.
     */
    private int aktPanelTyp;
    private int nextPanelTyp;

    public static final int NULLPANEL = 1;
    public static final int STARTPANEL = 2;
    public static final int SUCHKRITPANEL = 3;
    public static final int VERANSTDATALIGHTPANEL = 4;
    public static final int VERANSTDATAFULLPANEL = 5;
    public static final int TEXTVERANSTDATAPANEL = 6;
    public static final int WARENKORBPANEL = 7;
    public static final int KUNDENZUSTELLZAHLPANEL = 8;
    public static final int KUNDENLOGINPANEL = 9;
    public static final int KUNDENDATENPANEL = 10;
    public static final int RABATTCARDPANEL = 13;
    public static final int MARKETINGCODESPANEL = 14;
    public static final int ZUSTELLZAHLARTPANEL = 15;
    public static final int EXTERNPAYMENT = 16;
    public static final int ABSCHLUSS = 17;
    public static final int EXIT = 18;
    public static final int LOADPANEL = 19;
    public static final int VORKAUFSPLAETZELIST = 20;
    public static final int DUMMYPANEL = 21;

    protected LightAppletParams params;
    LightAppletPanel lastPanel = null;
    LightAppletPanel nextPanel = null;
    /**
     * Panel types to return to from login, customer data and cart; they are stored for callers,
     * and showPanel does not read them.
     */
    private int loginBackPanelTyp;
    private int kundenDatenBackPanelTyp;
    private int wakoBackPanelTyp;

    public ProcessManager(LightAppletParams params)
    {
        this.params = params;
        this.aktPanelTyp = ProcessManager.NULLPANEL;
        this.nextPanelTyp = 0;
    }

    public int getAktPanelTyp()
    {
        return this.aktPanelTyp;
    }

    public abstract PopupPanel getErrorPanel();

    public abstract PopupPanel getHinweisPanel();

    public int getKundenDatenBackPanelTyp()
    {
        return this.kundenDatenBackPanelTyp;
    }

    public int getLoginBackPanelTyp()
    {
        return this.loginBackPanelTyp;
    }

    protected int getNextPanelTyp()
    {
        return this.nextPanelTyp;
    }

    protected abstract LightAppletPanel getPanel(int panelTyp);

    protected abstract int getPreviousPanelTyp();

    protected abstract int getStartPanelTyp();

    public int getWakoBackPanelTyp()
    {
        return this.wakoBackPanelTyp;
    }

    /**
     * Captures the stack trace into a string, in the platform default charset, for the log.
     */
    public static String printExceptionToString(Exception e)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(os);
        e.printStackTrace(ps);
        return (os.toString());
    }

    public void setKundenDatenBackPanelTyp(int panelTyp)
    {
        this.kundenDatenBackPanelTyp = panelTyp;
    }

    public void setLoginBackPanelTyp(int panelTyp)
    {
        this.loginBackPanelTyp = panelTyp;
    }

    public void setWakoBackPanelTyp(int panelTyp)
    {
        this.wakoBackPanelTyp = panelTyp;
    }

    public void showNextPanel()
    {
        // Any open help dialog is hidden before every switch.
        if (this.params.helpDialog != null)
        {
            this.params.helpDialog.setVisible(false);
        }
        int nextPanelNummer = this.getNextPanelTyp();
        if (nextPanelNummer == ProcessManager.EXIT)
        {
            this.params.exit();
        } else if (nextPanelNummer == ProcessManager.EXTERNPAYMENT)
        {
            this.params.forwardExternPayment();
        } else
        {
            this.showPanel(nextPanelNummer);
        }
    }

    public void showPanel(int panelTyp)
    {
        if (this.params.helpDialog != null)
        {
            this.params.helpDialog.setVisible(false);
        }
        // NULLPANEL has no panel (getPanel(1) is null): the browser has been sent to another page
        if (panelTyp == ProcessManager.NULLPANEL)
        {
            return;
        }
        // values below 1 are error codes, values above 1000 are hint codes
        if (panelTyp < 1)
        {
            // Error -404 outside the light applet resets the current type to the start panel, so
            // the error is shown over that panel.
            if (panelTyp == -404 && !this.params.isLightApplet)
            {
                this.aktPanelTyp = this.getStartPanelTyp();
            }
            this.params.currentPanel = this.getPanel(this.aktPanelTyp);
            // When the current type has no panel, DUMMYPANEL is shown to host the error.
            if (this.params.currentPanel == null)
            {
                this.params.currentPanel = this.getPanel(ProcessManager.DUMMYPANEL);
                this.params.currentPanel.showPanel();
            }
            this.params.currentPanel.showErrorPanel(panelTyp);
        } else if (panelTyp > 1000)
        {
            // Hints are shown over the current panel and leave aktPanelTyp unchanged.
            this.params.currentPanel.showHinweisPanel(panelTyp);
        } else
        {
            // With erneutAnzeigen set, the nextPanel chosen by the previous call is shown again
            // without changing lastPanel or aktPanelTyp. The flag is cleared so the next call
            // switches normally.
            if (!this.params.erneutAnzeigen)
            {
                this.lastPanel = this.getPanel(this.aktPanelTyp);
                // A type with no panel, such as the initial NULLPANEL, falls back to the panel
                // currently shown.
                if (this.lastPanel == null)
                {
                    this.lastPanel = this.params.currentPanel;
                }
                this.nextPanel = this.getPanel(panelTyp);
                this.aktPanelTyp = panelTyp;
            } else
            {
                this.params.erneutAnzeigen = false;
            }
            this.nextPanel.showPanel();
            if (this.lastPanel != null)
            {
                // With buchungsTypPos of 2 or more, the old panel stays visible.
                if (this.params.buchungsTypPos < 2)
                {
                    this.lastPanel.setVisible(false);
                }
                // Reached only with panelTyp between 1 and 1000, so this branch never runs.
                if (panelTyp == -505)
                {
                    this.params.buchungsTypPos = 0;
                }
            }
            // The next button is enabled again on every normal switch.
            this.nextPanel.weiterButton.setEnabled(true);
        }
    }

    public void showPreviousPanel()
    {
        this.showPanel(this.getPreviousPanelTyp());
    }

    protected void showWarenkorb()
    {
        // The current type is saved before showPanel changes it, so the cart knows which panel to
        // return to.
        this.setWakoBackPanelTyp(this.aktPanelTyp);
        this.showPanel(ProcessManager.WARENKORBPANEL);
    }
}
