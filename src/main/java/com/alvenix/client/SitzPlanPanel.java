/*
 * Draws a seating plan on an AWT panel and turns mouse clicks and movement into section choice,
 * seat selection and tooltips. Drawing, hit-testing and tooltip logic are handed to a
 * SitzPlanHelper built in the constructor, and this class answers that helper's SitzPlanHandler
 * callbacks with event data such as prices, sale types, block names and colours. init must run
 * before any event or paint, because it installs the listeners and stores the plan data, place
 * list and handlers that clicked, paint and the mouse handlers read. In section mode (ebene0) a
 * click picks a section, at zoom factor 1.0 it toggles one seat in the shared place list, and at
 * other factors it centres the view on the clicked block.
 */
package com.alvenix.client;

import com.alvenix.AbschnittAuslastung;
import com.alvenix.BlockBezeichner;
import com.alvenix.Platz;
import com.alvenix.PlatzGruppe;
import com.alvenix.SaalObjektData;
import com.alvenix.VerkaufsArten;
import com.alvenix.util.SitzPlanHandler;
import com.alvenix.util.SitzPlanHelper;
import com.alvenix.util.ToolTipDetail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

public class SitzPlanPanel extends Panel
    implements SitzPlanHandler
{

    /**
     * Only exit and release events do anything; press and click are ignored, so a seat is chosen
     * on release.
     */
    public class SeatPlanMouseListener
        implements MouseListener
    {

        public void mouseClicked(MouseEvent mouseevent)
        {
        }

        public void mouseEntered(MouseEvent mouseevent)
        {
        }

        public void mouseExited(MouseEvent mouseevent)
        {
            handleMouseExitedEvent(mouseevent);
        }

        public void mousePressed(MouseEvent mouseevent)
        {
        }

        public void mouseReleased(MouseEvent mouseevent)
        {
            // The tooltip is hidden before the click is handled, so it does not stay on screen
            // over a plan that clicked may repaint or replace.
            params.disableToolTip();
            clicked(mouseevent.getPoint());
        }
    }

    /**
     * Keeps its own reference to the panel because, being static, it has no enclosing instance;
     * moves are passed to handleMouseMovedEvent.
     */
    private static class SeatPlanMouseMotionListener extends MouseMotionAdapter
    {

        private final SitzPlanPanel panel;

        private SeatPlanMouseMotionListener(SitzPlanPanel panel)
        {
            this.panel = panel;
        }

        public void mouseMoved(MouseEvent mouseevent)
        {
            panel.handleMouseMovedEvent(mouseevent);
        }
    }


    public SitzPlanPanel(LightAppletParams lightappletparams, ProcessManager processmanager)
    {
        sitzPlanHelper = new SitzPlanHelper(this);
        params = lightappletparams;
        manager = processmanager;
    }

    /**
     * Synchronized so two releases cannot change the place list at the same time; what a click
     * means depends on ebene0 and on the helper's zoom factor.
     */
    public synchronized void clicked(Point point)
    {
        if(ebene0)
        {
            // The helper returns an index into grafikElemente, and a negative value means no
            // section shape was hit.
            int nr = sitzPlanHelper.getAbschnittNr(point, saalobjektData.grafikElemente);
            if(nr >= 0 && veranstPanelHelper.abschnittHash != null)
            {
                int freiePlaetze = 0;
                char platzGrp = 'a';
                // abschnittHash maps a target section number to a Vector of AbschnittAuslastung
                // entries.
                Vector auslastungen = (Vector)veranstPanelHelper.abschnittHash.get(new Integer(saalobjektData.grafikElemente[nr].zielAbschnitt));
                if(auslastungen != null)
                {
                    // The first entry whose status character is not upper case gives both the free
                    // count and the seat group; for entries with status 'B' and then 'c', 'c' is
                    // taken.
                    for(int k = 0; k < auslastungen.size(); k++)
                    {
                        AbschnittAuslastung abschnittauslastung = (AbschnittAuslastung)auslastungen.elementAt(k);
                        if(!Character.isUpperCase(abschnittauslastung.status))
                        {
                            freiePlaetze = abschnittauslastung.anzPlaetze;
                            platzGrp = abschnittauslastung.status;
                            break;
                        }
                    }

                }
                // Reached when no lowercase entry exists or its count is zero; the helper's
                // selection is set back to aktAbschnitt so the full section is not left
                // highlighted.
                if(freiePlaetze == 0)
                {
                    manager.showPanel(-408);
                    sitzPlanHelper.setSelctedAbschnitt(aktAbschnitt);
                    return;
                }
                // For quick-booking sections a placeholder Platz with type 'Q' and the section's
                // quick-booking block is added directly, instead of opening the section's detail
                // plan.
                if(saalobjektData.grafikElemente[nr].schnellBuchung == 'J')
                {
                    platzList.addPlatz(new Platz(0, saalobjektData.grafikElemente[nr].schnellBuchungsBlock, " -- ", " -- ", 'Q', platzGrp, 0, 0, 0, params.aktVeranstData.veranstaltung.schluessel), nr, 0);
                }
                else
                {
                    veranstPanelHandler.showSeatplanDetail(saalobjektData.grafikElemente[nr].zielAbschnitt);
                }
            }
            // Runs even when no section was hit.
            params.setDefaultCursor();
        } else
        if(sitzPlanHelper.getFaktor() == 1.0D)
        {
            try
            {
                // A null seat means the point is not on a seat, and the click is ignored.
                Platz platz = sitzPlanHelper.getPlatz(point);
                if(platz == null)
                    return;
                int ret = 0;
                if(platzList != null)
                {
                    // A seat counts as already chosen only when both the event key and the seat
                    // key match, because the list can hold seats of other events.
                    for(int j = 0; j < platzList.currentItems; j++)
                    {
                        Platz platzListPlatz = (Platz)platzList.liste[j].getValue();
                        if(platzListPlatz.veranstNr == params.aktVeranstData.veranstaltung.schluessel && platzListPlatz.schluessel == platz.schluessel)
                        {
                            ret = platzList.removePlatz(platz);
                            break;
                        }
                    }

                }
                // ret is still 0 only if no match was found; the seat is then added with the
                // current section and the first sale type of the event.
                if(ret == 0 && platzList != null)
                {
                    ret = platzList.addPlatz(platz, params.abschnitt, params.aktVeranstData.verkaufsarten[0].schluessel);
                    if(ret > 0)
                        veranstPanelHandler.setBlockBez(platz.block);
                }
                // A result of 1 or more repaints just the seat's rectangle; any other result is
                // passed to showPanel as a message code.
                if(ret >= 1)
                    repaintPlatz(platz);
                else
                    manager.showPanel(ret);
            }
            catch(Exception exception)
            {
                // Any failure in seat handling shows panel 0 and is logged rather than thrown to
                // the AWT event thread.
                manager.showPanel(0);
                LightAppletParams.print("Exception in SitzPlanPanel.clicked(): " + exception.toString());
            }
        } else
        {
            // The centre point is read before initSitzPlanPanel(true) is called, and the view is
            // then centred on the clicked block.
            Point centerPoint = sitzPlanHelper.getBlockCenterPoint(point);
            veranstPanelHandler.setBlockBez(sitzPlanHelper.getBlockBez());
            veranstPanelHandler.initSitzPlanPanel(true);
            veranstPanelHandler.centerBlock(centerPoint.x, centerPoint.y);
        }
    }

    public void disableToolTip()
    {
        params.disableToolTip();
    }

    public void enableToolTip(Point point, ToolTipDetail[] ttDetails)
    {
        params.enableToolTip(this, point, ttDetails, 500L);
    }

    /**
     * Builds tooltip rows for one seat group and fills them from index anzInit. An uppercase group
     * gets one " -- " row with no sale type. A lowercase group gets either every active sale type
     * that has a price of zero or more for it, when showAllVKArten is set, or only the sale type
     * assigned to the group.
     */
    public ToolTipDetail[] fillVerkaufsarten(char platzGruppe, int anzInit)
    {
        ToolTipDetail ttdetail[] = null;
        if(!Character.isUpperCase(platzGruppe))
        {
            if(params.showAllVKArten)
            {
                Vector vkartVec = new Vector();
                for(int j = 0; j < params.aktVeranstData.verkaufsarten.length; j++)
                    if(params.aktVeranstData.verkaufsarten[j].status == 'A' && params.aktVeranstData.getPreis(platzGruppe, params.aktVeranstData.verkaufsarten[j].schluessel) >= 0.0D)
                        vkartVec.addElement(params.aktVeranstData.verkaufsarten[j]);

                ttdetail = ToolTipDetail.getTTPlatzDetails(vkartVec.size());
                for(int k = 0; k < vkartVec.size(); k++)
                {
                    ttdetail[k + anzInit].platzGruppe = platzGruppe;
                    ttdetail[k + anzInit].text = ((VerkaufsArten)vkartVec.elementAt(k)).text;
                    ttdetail[k + anzInit].verkaufsart = ((VerkaufsArten)vkartVec.elementAt(k)).schluessel;
                }

                return ttdetail;
            }
            ttdetail = ToolTipDetail.getTTPlatzDetails(1);
            ttdetail[anzInit].platzGruppe = platzGruppe;
            ttdetail[anzInit].text = params.aktVeranstData.getVerkaufsart(params.aktVeranstData.getPlatzGruppe(platzGruppe).verkaufsart);
            ttdetail[anzInit].verkaufsart = params.aktVeranstData.getPlatzGruppe(platzGruppe).verkaufsart;
        } else
        {
            ttdetail = ToolTipDetail.getTTPlatzDetails(1);
            ttdetail[anzInit].platzGruppe = platzGruppe;
            ttdetail[anzInit].text = " -- ";
        }
        return ttdetail;
    }

    public String getBlockBez(String key)
    {
        return params.aktVeranstData.getBlockBez(key);
    }

    public BlockBezeichner getBlockBezeichner(String block)
    {
        return params.aktVeranstData.getBlockBezeichner(block);
    }

    public Point getBlockPolyMittelpunkt(String blockBez)
    {
        return sitzPlanHelper.getBlockPolyMittelpunktCache(blockBez);
    }

    public int getCenterX()
    {
        return sitzPlanHelper.getCenterX();
    }

    public int getCenterY()
    {
        return sitzPlanHelper.getCenterY();
    }

    public double getFaktor()
    {
        return sitzPlanHelper.getFaktor();
    }

    public double getNormalPreis(char platzGruppe)
    {
        return params.aktVeranstData.getNormalPreis(platzGruppe);
    }

    public Color getPlGrColor(char platzGruppe)
    {
        return params.getPlGrColor(platzGruppe);
    }

    /**
     * Returns only the chosen seats of the current event, in list order, as a new array.
     */
    public Platz[] getPlatzListPlatz()
    {
        Vector vector = new Vector();
        for(int i = 0; i < platzList.currentItems; i++)
        {
            Platz platz = (Platz)platzList.liste[i].getValue();
            if(platz.veranstNr == params.aktVeranstData.veranstaltung.schluessel)
                vector.addElement(platz);
        }

        Platz[] plaetze = new Platz[vector.size()];
        vector.copyInto(plaetze);
        return plaetze;
    }

    /**
     * 32 is returned when the event has no such seat group.
     */
    public int getVerkaufsart(char platzgruppeChar)
    {
        PlatzGruppe platzgruppe = params.aktVeranstData.getPlatzGruppe(platzgruppeChar);
        if(platzgruppe != null)
            return platzgruppe.verkaufsart;
        else
            return 32;
    }

    /**
     * Returns " (text)" for the first active sale type priced for the entry's status, or an empty
     * string if there is none.
     */
    public String getVerkaufsartBezeichnung(AbschnittAuslastung abschnittauslastung)
    {
        String verkaufsartBez = "";
        for(int i = 0; i < params.aktVeranstData.verkaufsarten.length; i++)
            if(params.aktVeranstData.verkaufsarten[i].status == 'A' && params.aktVeranstData.getPreis(abschnittauslastung.status, params.aktVeranstData.verkaufsarten[i].schluessel) >= 0.0D)
            {
                verkaufsartBez = " (" + params.aktVeranstData.verkaufsarten[i].text + ")";
                break;
            }

        return verkaufsartBez;
    }

    /**
     * On leaving the panel the highlight goes back to the block the handler holds as current.
     */
    protected void handleMouseExitedEvent(MouseEvent mouseevent)
    {
        params.disableToolTip();
        params.setDefaultCursor();
        sitzPlanHelper.highLightBlock(veranstPanelHandler.getBlockBez());
    }

    /**
     * The shared tooltip is created on the first move and added again at index 0 on every move,
     * which keeps it above the panel's other children in AWT stacking order.
     */
    protected void handleMouseMovedEvent(MouseEvent mouseevent)
    {
        if(params.toolTip == null)
            params.toolTip = new ToolTip(params);
        veranstDataPanel.add(params.toolTip, 0);
        try
        {
            // Failures while tracking the mouse are only logged, so a bad move event cannot stop
            // later ones.
            sitzPlanHelper.handleMouseMovedEvent(mouseevent, params.aktVeranstData.sitzplanParameter.multiLevel, ebene0, saalobjektData.grafikElemente, veranstPanelHelper.abschnittHash, aktAbschnitt, saalobjektData.plaetze, params.fullStehPlatzInfo, veranstPanelHandler.getBlockBez());
        }
        catch(Exception exception)
        {
            LightAppletParams.print("Exception in handleMouseMovedEvent. " + ProcessManager.printExceptionToString(exception));
        }
    }

    public void highLightBlock(String blockBez)
    {
        sitzPlanHelper.highLightBlock(blockBez);
    }

    public void init(SaalObjektData saalobjektdata, PlatzList platzlist, VeranstPanelHelper veranstpanelhelper, VeranstPanelHandler veranstpanelhandler, LightAppletPanel lightappletpanel, boolean withMouseListener, boolean withMouseMotionListener, boolean ebene0, boolean mitPlatzUmrandung, 
            Dimension dimension)
    {
        // A null layout means each child must be placed with explicit bounds.
        setLayout(null);
        if(withMouseListener)
            addMouseListener(new SeatPlanMouseListener());
        if(withMouseMotionListener)
            addMouseMotionListener(new SeatPlanMouseMotionListener(this));
        platzList = platzlist;
        saalobjektData = saalobjektdata;
        veranstPanelHelper = veranstpanelhelper;
        veranstPanelHandler = veranstpanelhandler;
        veranstDataPanel = lightappletpanel;
        this.ebene0 = ebene0;
        this.mitPlatzUmrandung = mitPlatzUmrandung;
        // The helper's seat size comes from the event's seat-plan parameters, so aktVeranstData
        // must be set before init.
        sitzPlanHelper.init(saalobjektdata, params.aktVeranstData.sitzplanParameter.platzBreite, params.aktVeranstData.sitzplanParameter.platzHoehe, dimension, params.getTTVerkaufsarten());
        sitzPlanHelper.showOnlySelectedBlock(params.showOnlySelectedBlock);
    }

    public void paint(Graphics g)
    {
        // All drawing is done by the helper; ebene0 selects between the section view and the seat
        // view.
        sitzPlanHelper.paint(g, saalobjektData, veranstPanelHelper.abschnittAuslastung, veranstPanelHelper.abschnittHash, ebene0, mitPlatzUmrandung, params.changeColor);
    }

    /**
     * Only the seat's rectangle is repainted, not the whole plan.
     */
    public void repaintPlatz(Platz platz)
    {
        Rectangle rectangle = sitzPlanHelper.getPlatzRect(platz);
        repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    /**
     * A value greater than 0 limits drawing to that section; 0 or less shows all sections.
     */
    public void selectAktAbschnitt(int aktAbschnitt)
    {
        this.aktAbschnitt = aktAbschnitt;
        sitzPlanHelper.setOnlySelectedAbschnitt(aktAbschnitt > 0);
        sitzPlanHelper.setSelctedAbschnitt(aktAbschnitt);
        repaint();
    }

    public void showHandCursor(boolean showHandCursor)
    {
        if(showHandCursor)
            params.setHandCursor();
        else
            params.setDefaultCursor();
    }

    /**
     * Overridden so that AWT does not clear the panel before painting; each call paints into a new
     * offscreen image of the current size and then copies it to the screen in one step.
     */
    public void update(Graphics g)
    {
        Image image = createImage(getSize().width, getSize().height);
        dbGraphics = image.getGraphics();
        dbGraphics.setColor(getBackground());
        dbGraphics.fillRect(0, 0, getSize().width, getSize().height);
        dbGraphics.setColor(getForeground());
        paint(dbGraphics);
        dbGraphics.dispose();
        g.drawImage(image, 0, 0, this);
    }

    ProcessManager manager;
    public PlatzList platzList;
    boolean mitPlatzUmrandung;
    /**
     * True while the plan shows sections rather than single seats.
     */
    boolean ebene0;
    public LightAppletParams params;
    private Graphics dbGraphics;
    LightAppletPanel veranstDataPanel;
    VeranstPanelHelper veranstPanelHelper;
    SitzPlanHelper sitzPlanHelper;
    SaalObjektData saalobjektData;
    VeranstPanelHandler veranstPanelHandler;
    /**
     * Current section, restored as the selection when a full section is clicked.
     */
    private int aktAbschnitt;
    public Font textFont;
}
