/*
 * Shows the shopping cart as a scrolling list. For each event in params.veranstDataHash it lists a
 * header, that event's bookings from params.buchErgHash, a change/delete row and a blank row, then
 * ends with the total price. Both tables are keyed by the Integer event number. The change/delete
 * row's listener calls back into deleteVeranst, which removes the event and redraws or cancels the
 * order, and showVeranst. showVeranst reopens the event in the text-booking panel, prefilled with
 * its seat group and counts per sale type, or in the full seat-plan panel.
 */
package com.alvenix.client;

import com.alvenix.PlatzGruppe;
import com.alvenix.VeranstData;
import com.alvenix.util.ResourceStrings;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Enumeration;
import java.util.Vector;

public class WarenkorbPanel extends AppletPanel {

  Panel listParentPanel = new Panel();
  public WakoPlatzList wakoPlatzList;
  public ScrollPane platzListScrollPane;
  Label warenkorbLabel = new Label();
  Label rabattCardLabel;
  AppletParams params;

  public WarenkorbPanel(AppletProcessManager manager) {
    super(manager);
    params = manager.params;
    panelTyp = ProcessManager.WARENKORBPANEL;

    warenkorbLabel.setBounds(GA.PANEL_SEITENRAND,
                             GA.PANEL_OBERER_RAND,
                             params.panelWidth-2*GA.PANEL_SEITENRAND,34);

    addLabelLookandFeel(warenkorbLabel, ResourceStrings.getResource("warenkorbtext"),params.font14);

    int xHeight=0;

    // With a discount-card string, a label is placed near the bottom and xHeight becomes 27, which
    // shortens the list area by that much.
    if (params.rabattCardStr.length() > 0) {
      setRabattCardAbfrage(xHeight);
      xHeight = 27;
    }

    add(listParentPanel);
    listParentPanel.setBackground(Color.white);

    // The list area starts below the 34 px title label. Its height leaves out the top margin, that
    // label, 55 px at the bottom and xHeight.
    listParentPanel.setBounds(GA.PANEL_SEITENRAND,
                              GA.PANEL_OBERER_RAND+34,
                              params.panelWidth-2*GA.PANEL_SEITENRAND,
                              params.panelHeight-GA.PANEL_OBERER_RAND-34-55-xHeight);
  }

  /**
   * The flag is reset first, then set when any booking in any event has personalisieren equal to
   * "J"; with no bookings it stays false.
   */
  private void checkPersonalisierung() {
    params.personalisierungsPflicht = false;
    Vector[] vec = new Vector[params.buchErgHash.values().size()];
    params.buchErgHash.values().toArray(vec);
    for (int i=0; i < vec.length; i++) {
      for (int j=0; j < vec[i].size(); j++) {
        if (((AppletBuchErg)vec[i].elementAt(j)).buchErg.personalisieren.compareTo("J") == 0) {
          params.personalisierungsPflicht = true;
        }
      }
    }
  }

  public void deleteVeranst(int veranstNr) {
    params.setWaitCursor();
    // A result below 1 is passed to manager.showPanel as it is, and both tables keep the event.
    int ret = params.removeVeranst(veranstNr);
    params.setDefaultCursor();
    if (ret < 1) {
      manager.showPanel(ret);
    } else {
      params.veranstDataHash.remove(new Integer(veranstNr));
      params.buchErgHash.remove(new Integer(veranstNr));
      // inited is cleared before any redraw so the panel is treated as not initialised.
      inited = false;
      // If other events remain, the personalisation flag is recomputed and the panel shown again.
      // An empty cart clears and cancels the order and goes back to the previous panel.
      if (params.buchErgHash.size() > 0) {
        checkPersonalisierung();
        showPanel();
      } else {
        params.clearauftrag();
        params.cancelAuftrag();
        manager.showPreviousPanel();
      }
    }
  }

  public int fillData() {
    return 1;
  }

  public void init() {
    setVisible(false);
    super.init();

    setBackground(params.backgroundColor);

    listParentPanel.setBackground(params.listTitleBackgroundColor);
    listParentPanel.removeAll();

    // Per event, the count adds the header, its bookings, the change/delete row and the blank row.
    // Two events with 2 and 3 bookings give 2+5+6 = 13 items.
    int maxItem=2;

    Enumeration countMaxItem=params.buchErgHash.keys();
    while (countMaxItem.hasMoreElements()) {
      maxItem+=1;
      maxItem+=((Vector)params.buchErgHash.get(countMaxItem.nextElement())).size();
      maxItem+=1;
      maxItem+=1;
    }

    wakoPlatzList=new WakoPlatzList(maxItem,params);
    wakoPlatzList.setBackground(params.listBackgroundColor);

    wakoPlatzList.reset();

    double gesamtBetrag=0;

    // Every event key in veranstDataHash needs a Vector under the same key in buchErgHash, or
    // buchErgs is null.
    Enumeration keys=params.veranstDataHash.keys();

    WakoPlatzListMouseListener listener=new WakoPlatzListMouseListener(this);

    Vector buchErgs;
    while (keys.hasMoreElements()) {
      Integer veranstNummerInt=(Integer)keys.nextElement();
      VeranstData veranstData=(VeranstData)params.veranstDataHash.get(veranstNummerInt);
      buchErgs=(Vector)params.buchErgHash.get(veranstNummerInt);

      // uhrzeit must hold at least four characters; "1930" is shown as "19:30".
      String veranstStr = veranstData.veranstaltung.text.trim() + ", " +
                          params.formatFullWochentag(veranstData.veranstaltung.datum)+" "+
                          ResourceStrings.getResource("den")+" "+
                          veranstData.veranstaltung.datum.trim()+" "+
                          ResourceStrings.getResource("um")+" "+
                          veranstData.veranstaltung.uhrzeit.substring(0,2)+":"+
                          veranstData.veranstaltung.uhrzeit.substring(2,4)+" "+
                          ResourceStrings.getResource("uhr")+", "+
                          veranstData.veranstaltung.spielort.text;

            // Veranstaltungstitel
      wakoPlatzList.addItem(ListItem.getListHeaderItem(params,
                              ListItem.WARENKORBHEADERITEM,veranstStr,params.panelWidth-2*GA.PANEL_SEITENRAND-21),false);



      for (int i=0;i<buchErgs.size();i++) {

        Object[] value={veranstData,buchErgs.elementAt(i)};
        ListItem item=new ListItem(params,
                      ListItem.WARENKORBPLATZITEM,value,null);

        wakoPlatzList.addItem(item,true);
        // The total is the sum of getPreis over every listed booking, formatted once after the
        // loop.
        gesamtBetrag+=((AppletBuchErg)buchErgs.elementAt(i)).getPreis();
      }

      // This row carries the event key and the listener, which reads its children 1 and 3 to tell
      // the show and delete actions apart.
      wakoPlatzList.addItem(new ListItem(params,
                      ListItem.WARENKORBAENDERNLOESCHENITEM,new Integer(veranstData.veranstaltung.schluessel),listener),false);
      wakoPlatzList.addItem(new ListItem(params,
                      ListItem.WARENKORBLEERITEM,"",null),false);

    }

    wakoPlatzList.addItem(new ListItem(params,
                      ListItem.WARENKORBGESAMTPREISITEM,params.preisFormat.format(gesamtBetrag),null),false);

    if (maxItem > 0)
      wakoPlatzList.autoSize();


    platzListScrollPane=new ScrollPane();
    platzListScrollPane.setBackground(params.listBackgroundColor);
    // The scroll pane sits 1 px inside the list panel on every side, so the panel's background
    // shows as a thin frame.
    platzListScrollPane.setBounds(1,1,listParentPanel.getSize().width - 2,
                                      listParentPanel.getSize().height - 2);
    if (maxItem > 0)
      wakoPlatzList.autoSize();

    platzListScrollPane.add(wakoPlatzList);
    listParentPanel.add(platzListScrollPane);

    platzListScrollPane.doLayout();
  }

   private void setRabattCardAbfrage(int xHeight) {
    if (rabattCardLabel == null)
      rabattCardLabel = new Label();

    setParamColorComponent(rabattCardLabel);
    addLabelLookandFeel(rabattCardLabel,
                        ResourceStrings.getResource("rabattCardText1")+" "+
                        params.rabattCardStr+" "+
                        ResourceStrings.getResource("rabattCardText2")+params.rabattCardStr+
                        ResourceStrings.getResource("rabattCardText3"),Label.LEFT);

    // The discount label sits just above the 55 px bottom area and stays clear of the list.
    rabattCardLabel.setBounds(GA.PANEL_SEITENRAND+5+1,
                              params.panelHeight-55-22-xHeight,
                              params.panelWidth-2*GA.PANEL_SEITENRAND-5-1,
                              22);
  }

  public void showPanel() {
    super.showPanel();
    // The back button says event search when the cart was entered from the search panel or from a
    // panel type above 7; otherwise it says back.
    if (manager.getWakoBackPanelTyp() == ProcessManager.SUCHKRITPANEL || manager.getWakoBackPanelTyp() > 7)
      zurueckButton.setLabel(ResourceStrings.getResource("veranstaltungsSuche"));
    else
      zurueckButton.setLabel(ResourceStrings.getResource("zurueck"));

    weiterButton.setLabel(ResourceStrings.getResource("zumBezahlvorgang"));
  }

  public void showVeranst(int veranstnr) {
    // Makes the chosen event the current one before either panel is opened.
    params.aktVeranstData=(VeranstData)params.veranstDataHash.get(new Integer(veranstnr));

    // The text-booking panel is used when text booking is on or the event has saalplanbuchung "N";
    // otherwise the full panel is marked uninitialised and shown.
    if (params.textBuchung || params.aktVeranstData.veranstaltung.saalplanbuchung.compareTo("N")==0)  {
    
     manager.showPanel(ProcessManager.TEXTVERANSTDATAPANEL);
     TextVeranstDataPanel tvp = (TextVeranstDataPanel)manager.getPanel(ProcessManager.TEXTVERANSTDATAPANEL);

     Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(veranstnr));

     // The seat group is taken from the first booking's platz.status.
     AppletBuchErg appletBuchErg = (AppletBuchErg)buchErgVec.elementAt(0);

     PlatzGruppe plGrp = null;

     for (int i=0;i<params.aktVeranstData.platzGruppen.length;i++) {

        // A group matches on its group code and, in textBuchungModus 2, also on its block; the
        // last match in the array wins.
        if (params.aktVeranstData.platzGruppen[i].platzGruppe== appletBuchErg.buchErg.platz.status) {

          if (params.textBuchungModus != 2)
            plGrp=params.aktVeranstData.platzGruppen[i];
          else
            if (params.aktVeranstData.platzGruppen[i].block.compareTo(appletBuchErg.buchErg.platz.block) == 0)
            {
              plGrp=params.aktVeranstData.platzGruppen[i];
            }
        }
     }

     tvp.initPlGrpList(params.aktVeranstData.platzGruppen,plGrp);
            // danach alle Verkaufsarten der Buchungen dieser Platzgruppe
     Vector anzVec = new Vector(),verkaufsArtVec = new Vector();

     // Counts the bookings per sale type within the chosen group. New types go to the front of the
     // list, so types 3, 5, 3 give verkaufsart [5, 3] and anz [1, 2].
     for (int i=0;i<buchErgVec.size();i++) {
       AppletBuchErg buchErg = (AppletBuchErg)buchErgVec.elementAt(i);
       if (buchErg.buchErg.platz.status == plGrp.platzGruppe) {
            // Integernummer der Verkaufsart
         Integer key=new Integer(buchErg.buchErg.verkaufsart);

         if (verkaufsArtVec.contains(key)) {
                // Verkaufsart schon drin, Zähler updaten

           int index=verkaufsArtVec.indexOf(key);
           int anz=((Integer)anzVec.elementAt(index)).intValue()+1;
           anzVec.setElementAt(new Integer(anz),index);

         }
         else {
                // Verkaufsart noch nicht drin
           verkaufsArtVec.insertElementAt(key,0);
           anzVec.insertElementAt(new Integer(1),0);
         }
       }
     }

     int[] anz=new int[verkaufsArtVec.size()],
           verkaufsart=new int[verkaufsArtVec.size()];

     for (int i=0;i<verkaufsArtVec.size();i++)  {
       verkaufsart[i]=((Integer)verkaufsArtVec.elementAt(i)).intValue();
       anz[i]=((Integer)anzVec.elementAt(i)).intValue();
     }

     tvp.initAnzahlList(plGrp.platzGruppe,anz,verkaufsart);
     tvp.initSaalplan();

     // Marks the booking as being changed once the text panel is filled.
     params.setAendern(true);

    }
    else {
     manager.getPanel(ProcessManager.VERANSTDATAFULLPANEL).inited=false;
     manager.showPanel(ProcessManager.VERANSTDATAFULLPANEL);

    }
  }

}
