/*
 * Keeps the list of seats picked for the current event, one row per seat, and keeps the page in
 * step with it. addPlatz and removePlatz change the rows, lay the list out again, make the first
 * row active and ask the handler to reinit. When a JavaScript bridge exists, they also call the
 * page's addPlatz or removePlatz function with a PlatzInfo built from the seat. A parallel int
 * array holds each row's section number at the same index as the row in liste, so every add and
 * remove must change both together.
 */
package com.alvenix.client;

import com.alvenix.Platz;
import com.alvenix.PlatzInfo;

import java.awt.Choice;
import java.awt.Label;

import netscape.javascript.JSObject;

public class PlatzList
    extends PanelList
{
    PlatzListListener listener;
    public LightAppletParams params;
    VeranstPanelHandler platzListHandler;
    /**
     * Section number per row, indexed like liste; it is sized to maxPlaetze so a slot exists for
     * every row the list can hold.
     */
    int[] abschnittHolder;
    int platzlistItemTyp;

    public PlatzList(int maxPlaetze, LightAppletParams params, VeranstPanelHandler platzListHandler, int typ)
    {
        super(maxPlaetze, false, params.listSelectBackgroundColor);
        this.params = params;
        this.platzListHandler = platzListHandler;
        this.abschnittHolder = new int[maxPlaetze];
        this.platzlistItemTyp = typ;
    }

    public int addPlatz(Platz platz, int aNr, int va)
    {
        try
        {
            // Refuses a new row once the list holds maxBuchbarePlaetze rows and returns -220 with
            // nothing changed. With a limit of 4 and 4 rows, 4 > 3 is true, so the seat is
            // refused.
            if (this.currentItems > this.params.aktVeranstData.veranstaltung.maxBuchbarePlaetze - 1)
            {
                return -220;
            }
            // The list stays hidden while it is rebuilt and is shown again only in the branch
            // without a JavaScript bridge.
            this.setVisible(false);
            // Written before addItem, so the slot index equals the index the new row takes; the
            // new row is then read back at currentItems - 1.
            this.abschnittHolder[this.currentItems] = aNr;
            if (this.listener == null)
            {
                this.listener = new PlatzListListener(this.params, this, this.platzListHandler);
            }
            this.addItem(new ListItem(this.params, this.platzlistItemTyp, platz, this.listener), false);
            // A positive sale type preselects the matching entry in the row's choice (component 3)
            // by mapping each trimmed entry text to its number. It also sets the price label
            // (component 4) from that entry; if no entry matches, the default stays.
            if (va > 0)
            {
                Choice vaChoice = (Choice)this.liste[this.currentItems - 1].getComponent(3);
                for (int j = 0; j < vaChoice.getItemCount(); j++)
                {
                    if (va == this.params.aktVeranstData.getVerkaufsart(vaChoice.getItem(j).trim()))
                    {
                        vaChoice.select(j);
                        ((ListItem)this.liste[this.currentItems - 1]).setPreisLabelText(vaChoice.getItem(j), this.params, platz, (Label)this.liste[this.currentItems - 1].getComponent(4));
                        break;
                    }
                }
            }
            this.autoSize();
            if (this.currentItems > 0)
            {
                this.setActiveItem(this.liste[0]);
            }
            this.autoSize();
            this.platzListHandler.initPlatzList();
            if (this.params.hasJSObject)
            {
                // The page receives the seat data plus its seat group as a separate Integer.
                PlatzInfo info = convertPlatzToPlatzinfo(platz, va);
                JSObject win = JSObject.getWindow(this.params.applet);
                Integer platzgruppeInt = new Integer(info.platzgruppe);
                Object[] args = new Object[2];
                args[0] = info;
                args[1] = platzgruppeInt;
                win.call("addPlatz", args);
            } else {
                this.setVisible(true);
            }
            return 1;
        } catch (Exception e)
        {
            LightAppletParams.print("Exception in PlatzList.addPlatz(): " + ProcessManager.printExceptionToString(e));
            return 0;
        }
    }

    /**
     * Builds the data sent to the page; both the seat group and the normal price come from the
     * seat's status.
     */
    private PlatzInfo convertPlatzToPlatzinfo(Platz platz, int va)
    {
        PlatzInfo info = new PlatzInfo();
        info.apnr = platz.schluessel;
        info.blockBez = this.params.aktVeranstData.getBlockBez(platz.block);
        info.platz = platz.platz;
        info.reihe = platz.reihe;
        info.platzgruppe = platz.status;
        info.setPreis(this.params.aktVeranstData.getNormalPreis(platz.status));
        info.veranstNr = this.params.aktVeranstData.veranstaltung.schluessel;
        info.verkaufsartNr = va;
        return info;
    }

    /**
     * Matches by object identity, not by key, and returns 0 when the seat is not in the list.
     */
    public int getAbschnittNr(Platz platz)
    {
        for (int i = 0; i < this.currentItems; i++)
        {
            Platz listPlatz = (Platz)this.liste[i].getValue();
            if (platz == listPlatz)
            {
                return this.abschnittHolder[i];
            }
        }
        return 0;
    }

    /**
     * Shifts the entries after pos one place left, keeping the array length and leaving 0 in the
     * last slot: [5, 7, 9, 0] with pos 1 becomes [5, 9, 0, 0].
     */
    private void removeAbschnittHolder(int pos)
    {
        int[] temp = new int[this.abschnittHolder.length];
        System.arraycopy(this.abschnittHolder, 0, temp, 0, pos);
        System.arraycopy(this.abschnittHolder, pos + 1, temp, pos, this.abschnittHolder.length - 1 - pos);
        this.abschnittHolder = temp;
    }

    /**
     * Matches on event number and seat key. If nothing matches, pos stays 0, so the first section
     * slot is still dropped.
     */
    public int removePlatz(Platz platz)
    {
        try
        {
            int pos = 0;
            for (int i = 0; i < this.currentItems; i++)
            {
                Platz listPlatz = (Platz)this.liste[i].getValue();
                if ((platz.veranstNr == listPlatz.veranstNr) && (platz.schluessel == listPlatz.schluessel))
                {
                    this.removeItem(i);
                    pos = i;
                    break;

                }
            }
            this.removeAbschnittHolder(pos);
            this.autoSize();
            if (this.currentItems > 0)
            {
                this.setActiveItem(this.liste[0]);
            }
            this.autoSize();
            this.platzListHandler.initPlatzList();
            if (this.params.hasJSObject)
            {
                // The sale type is sent as 0 here, unlike in addPlatz.
                PlatzInfo info = this.convertPlatzToPlatzinfo(platz, 0);
                JSObject win = JSObject.getWindow(this.params.applet);
                Object[] args = new Object[1];
                args[0] = info;
                win.call("removePlatz", args);
            }
            return 1;
        } catch (Exception e)
        {
            LightAppletParams.print("Exception in PlatzList.removePlatz(): " + ProcessManager.printExceptionToString(e));
            return 0;
        }
    }

    /**
     * Finds the row by event number and seat key and removes that row's own Platz object. Returns
     * -1 when no row matches, otherwise the 1 or 0 from removePlatz(Platz), then repaints
     * listPlatz in the seat plan.
     */
    public int removePlatz(int veranstNr, int platzSchluessel)
    {
        int ret = -1;
        Platz listPlatz = null;
        for (int i = 0; i < this.currentItems; i++)
        {
            listPlatz = (Platz)this.liste[i].getValue();
            if ((veranstNr == listPlatz.veranstNr) && (platzSchluessel == listPlatz.schluessel))
            {
                ret = this.removePlatz(listPlatz);
                break;
            }
        }
        if (listPlatz != null)
        {
            this.platzListHandler.repaintPlatz(listPlatz);
        }
        return ret;
    }
}
