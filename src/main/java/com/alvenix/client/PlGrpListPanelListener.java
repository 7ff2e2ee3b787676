/*
 * Mouse listener for the entries of a seat group list: on release it asks the server for a seat
 * position in the clicked group of the current event and centres the seating plan there. Any
 * failure switches the manager to panel 0.
 */
package com.alvenix.client;

import com.alvenix.PlatzGruppe;
import com.alvenix.Reply;
import com.alvenix.Request;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

public class PlGrpListPanelListener extends MouseAdapter
{
  private  LightAppletParams params;
  private  VeranstDataFullPanel veranstDataPanel;
  ProcessManager manager;
  
  public PlGrpListPanelListener(LightAppletParams params,VeranstDataFullPanel veranstDataPanel,ProcessManager manager)
  {
    this.params=params;
    this.veranstDataPanel=veranstDataPanel;
    this.manager=manager;
  }
  public void mouseReleased(MouseEvent e)
  {
    Hashtable request=null;
    Reply reply=null;
    String platzGruppe;
    // Clicks are ignored for multi-level seating plans.
    if (params.aktVeranstData.sitzplanParameter.multiLevel)
     return;
    try
    {
      request=params.createRequest();
      int[] bestPlatz;

      request.put("veranstnr",Integer.toString(params.aktVeranstData.veranstaltung.schluessel));
      // The clicked component's parent must be a ListPanel holding a PlatzGruppe; otherwise the
      // cast fails and the catch shows panel 0.
      platzGruppe=String.valueOf(((PlatzGruppe)((ListPanel)(((Component)e.getSource()).getParent())).getValue()).platzGruppe);
      request.put("platzgruppe",platzGruppe);
      Request.setCommand(request,6);
      reply=params.sendRequest(request);
      if (reply.ret<1)
      {
        LightAppletParams.print("Fehler in PlGrpListPanelListener.mouseReleased(): "+reply.ret+", "+reply.text);
        manager.showPanel(0);
        return;
      }
      bestPlatz=(int[])(reply.objects[0]);
      veranstDataPanel.initSitzPlanPanel(true);
      veranstDataPanel.centerBlock(bestPlatz[0],bestPlatz[1]);
    }
    catch (Exception ev)
    {
      manager.showPanel(0);
      LightAppletParams.print("Exception in PlGrpListPanelListener.mouseReleased(): "+ev.toString());
    }
  }
}
