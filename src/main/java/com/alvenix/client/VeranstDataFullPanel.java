/*
 * Builds the full seat-selection view for one event from absolutely placed AWT panels: a
 * scrollable main seat plan, a whole-plan overview, a second overview that shows either a section
 * plan or an info text, a seat-group list, a list of chosen seats and a navigation bar. init must
 * run first. It fills the shared helper with plan objects and sizes, rebuilds every list and plan,
 * and puts back the seats already booked for the event. The back button and showSeatplanDetail
 * switch between the whole plan and one section on a multi-level plan, or between a fitted and an
 * enlarged plan on a single-level one, rebuilding the main plan panel each time. Each scroll of
 * the main plan stores its position in currentScrollPosition and refreshes the overview highlight,
 * and fillData finally copies the chosen seats into params.
 */
package com.alvenix.client;

import com.alvenix.Platz;
import com.alvenix.PlatzGruppe;
import com.alvenix.SaalObjektData;
import com.alvenix.util.Helfer;
import com.alvenix.util.ResourceStrings;
import com.alvenix.util.SitzPlanHelper;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Hashtable;
import java.util.Vector;

//Vollständige Datenansicht

public class VeranstDataFullPanel extends VeranstDataPanel {

/**
 * Size handed to the main plan panel; init sets it to the plan area's size and each
 * initSitzPlanPanel replaces it.
 */
private Dimension aktPlatzAuswahlDimension;
/**
 * Pixel point in the main plan panel that initSitzPlanPanel centres on when no scroll position is
 * stored; set by centerBlock and 0,0 until then.
 */
private int aktPlatzXcoords, aktPlatzYcoords;
/**
 * Created once by initPlatzgruppenList and shared by every seat-group list item, so rebuilding the
 * list creates no new listener.
 */
private PlGrpListPanelListener mouseListener;
private Panel platzListHeader;
/**
 * Last scroll position of the main plan, stored by setUebersichtViewPort on each scroll;
 * initSitzPlanPanel restores it once and then clears it.
 */
private Point currentScrollPosition;

Panel plGrpParentPanel = new Panel();
Panel sitzPlanParentPanel = new Panel();
Panel platzListParentPanel = new Panel();
BorderPanel sitzPlanUebersichtParentPanel = new BorderPanel(Color.black);
Panel sitzPlanUebersicht2ParentPanel = new BorderPanel(Color.black);

public PlatzList platzList;
public ScrollPane platzListScrollPane,sitzPlanScrollPane;
public PanelList platzGruppenList;
/**
 * Main plan, whole-plan overview and second overview; the two overviews are created once and
 * re-initialised, while the main plan is created anew by each initSitzPlanPanel.
 */
SitzPlanPanel sitzPlanPanel,
							sitzPlanUebersichtPanel,
							sitzPlanUebersicht2Panel;
/**
 * One text area shared by both info-text cases of the second overview.
 */
TextArea infoTextArea = new TextArea("",0,0,TextArea.SCROLLBARS_NONE);
PlatzGruppe[] platzGruppen;
AppletParams params;
BorderPanel naviPanel = new BorderPanel(Color.black);
Button backButton = new Button();

	public VeranstDataFullPanel(AppletProcessManager mgr){
		super(mgr);
		this.params = mgr.params;
		panelTyp=ProcessManager.VERANSTDATAFULLPANEL;
		setLayout(null);

			// unterpanels im parentpanel setzen
			//Positionen sitzplanuebersichtsparent

		  sitzPlanUebersichtParentPanel.setBounds( params.panelWidth - GA.PANEL_SEITENRAND - 150, 42, 150, GA.SITZPLANUEBERSICHT1_HIGHT);
		  // Right-hand column, 150 px wide: the overview at y 42, the second overview 160 px lower
		  // and the seat groups 110 px below that.
		  sitzPlanUebersicht2ParentPanel.setBounds( params.panelWidth - GA.PANEL_SEITENRAND - 150, 42+160, 150, GA.SITZPLANUEBERSICHT2_HIGHT);
		  plGrpParentPanel.setBounds( params.panelWidth - GA.PANEL_SEITENRAND - 150, 42+160+110, 150, params.panelHeight-42-20-100-55-150);
		  // Seat list along the bottom, 55 px above the lower edge and as wide as the area left of
		  // the right column less a 10 px gap; the navigation bar sits 10 px above it.
		  platzListParentPanel.setBounds( GA.PANEL_SEITENRAND,
		  																params.panelHeight -GA.PLATZLIST_HEIGHT-55,
		  																params.panelWidth - 2*GA.PANEL_SEITENRAND -150 - 10, GA.PLATZLIST_HEIGHT);
			naviPanel.setBounds( GA.PANEL_SEITENRAND,params.panelHeight-GA.PLATZLIST_HEIGHT-55-GA.NAVI_HEIGHT-10,
		  																params.panelWidth - 2*GA.PANEL_SEITENRAND -150 - 10,GA.NAVI_HEIGHT);
		  sitzPlanParentPanel.setBounds( GA.PANEL_SEITENRAND, 42+28+40,params.panelWidth-2*GA.PANEL_SEITENRAND-150 - 10, params.panelHeight-28-42-34-24-20-GA.PLATZLIST_HEIGHT-55);

		plGrpParentPanel.setLayout(null);
		this.add(plGrpParentPanel);
		plGrpParentPanel.setBackground(Color.lightGray);
		infoTextArea.setEditable(false);
		infoTextArea.setEnabled(false);
		sitzPlanParentPanel.setLayout(null);
		sitzPlanParentPanel.setBackground(Color.white);
		this.add(sitzPlanParentPanel);
		sitzPlanUebersichtParentPanel.setLayout(null);
		sitzPlanUebersichtParentPanel.setBackground(Color.white);
		this.add(sitzPlanUebersichtParentPanel);
		sitzPlanUebersicht2ParentPanel.setLayout(null);
		sitzPlanUebersicht2ParentPanel.setBackground(Color.white);
		this.add(sitzPlanUebersicht2ParentPanel);
		platzListParentPanel.setLayout(null);
		platzListParentPanel.setBackground(Color.lightGray);
		this.add(platzListParentPanel);
		naviPanel.setLayout(null);
		this.add(naviPanel);
		backButton.setBounds(5,1,GA.BUTTON_WIDTH,GA.BUTTON_HEIGHT);
		backButton.setBackground(Color.lightGray);
		naviPanel.add(backButton);
		// The extra button exists only when an external plan URL is set; its width is 7 px per
		// character plus 20, so a 10-character label gives 90 px, and it is right-aligned with a
		// 10 px margin.
		if (params.externeSaalplanUrl.length()>0){
			Button saalplanBezButton = new Button(params.externeSaalplanBez);
			saalplanBezButton.setBackground(Color.lightGray);
			int buttonWidth = params.externeSaalplanBez.length()*7+20;
			saalplanBezButton.setBounds(naviPanel.getSize().width - buttonWidth - 10,1,buttonWidth,GA.BUTTON_HEIGHT);
			saalplanBezButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					params.showExternenSaalPlan();
				}
			});
			naviPanel.add(saalplanBezButton,null);
		}


			// The label this button shows is set by initSitzPlanPanel, not here.
			backButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					handleUebersicht();
				}
			});
	}
/**
 * Copies the key and sale type of each chosen seat, in list order, into two parallel arrays in
 * params. Returns -502 when there is no seat list or it is empty, 1 on success, and 0 when any
 * exception occurs, which is only logged.
 */
public int fillData(){
  	try{
  		  params.disableToolTip();
		if (platzList==null || platzList.currentItems==0) return -502;
		params.plaetze = new int [platzList.currentItems];
		params.verkaufsarten = new int [platzList.currentItems];
		for (int i=0;i<platzList.currentItems;i++){
			params.plaetze[i] = ((Platz)platzList.liste[i].getValue()).schluessel;
			params.verkaufsarten[i] = ((ListItem)platzList.liste[i]).getVerkaufsart(params);
		}
		return 1;
	} catch (Exception e){LightAppletParams.print("Exception in VeranstDataFullPanel.fillData(): "+e.toString());return 0;}
}
/**
 * On a multi-level plan, returns from a section to level 0: the whole hall becomes the main plan
 * in fitted size, the second overview shows the info text and section 0 is selected. On a
 * single-level plan it passes true when the plan panel's factor is not 1 and false when it is 1.
 */
public void handleUebersicht(){
				if (params.aktVeranstData.sitzplanParameter.multiLevel){
					helper.abschnittSeatPlanObjects = params.aktVeranstData.saalObjektData;
					ebene0 = true;
					helper.abschnittSeatPlanDimension = helper.seatPlanDimension;
					initSitzPlanPanel(false);
					initSitzPlanUebersicht2Panel();
					params.abschnitt=0;
					sitzPlanUebersichtPanel.selectAktAbschnitt(0);
				}else {
					if (currentScrollPosition!=null)sitzPlanScrollPane.setScrollPosition(currentScrollPosition);
					initSitzPlanPanel(sitzPlanPanel.getFaktor()!=1);
				}
}

	/**
	 * Rebuilds the whole view for params.aktVeranstData while hidden and shows it only at the end;
	 * any exception switches the manager to panel 0. A multi-level plan starts at level 0, and
	 * both the whole and the section plan start as the full hall.
	 */
	@Override
	public void init (){


		try {
			super.init();
			this.setVisible(false);
			if (params.aktVeranstData.sitzplanParameter.multiLevel){
			setAbschnittAuslastung();
				sortAbschnitte();
			}
			ebene0 = params.aktVeranstData.sitzplanParameter.multiLevel;
			params.abschnitt=0;
			// A new cache on each call, so nothing cached before this call is kept.
			helper.abschnittCache = new Hashtable<>(10);
			helper.seatPlanObjects = params.aktVeranstData.saalObjektData;
			changeColor(params.aktVeranstData.saalObjektData.grafikElemente);
			// Both dimensions are computed from the same objects here; showSeatplanDetail later
			// replaces only the section ones.
			helper.seatPlanDimension = SitzPlanHelper.getSeatplanDimension(helper.seatPlanObjects,params.aktVeranstData.sitzplanParameter.platzBreite,params.aktVeranstData.sitzplanParameter.platzHoehe);
			helper.abschnittSeatPlanObjects = params.aktVeranstData.saalObjektData;
			helper.abschnittSeatPlanDimension = SitzPlanHelper.getSeatplanDimension(helper.abschnittSeatPlanObjects,params.aktVeranstData.sitzplanParameter.platzBreite,params.aktVeranstData.sitzplanParameter.platzHoehe);

			blockBez = "";
			// Until initSitzPlanPanel replaces it, the plan size equals the plan area.
			this.setAktPlatzauswahlDimension(sitzPlanParentPanel.getSize().width, sitzPlanParentPanel.getSize().height);
			infoTextArea.setFont(params.font10);
			infoTextArea.setBackground(params.backgroundColor);
			infoTextArea.setForeground(params.fontColor);
			initPlatzgruppenList();
			// Dropping the old list makes initPlatzList build a new one sized for this event's
			// maximum bookable seats.
			platzList=null;
			initPlatzList();
			if (platzList!=null) platzList.reset();
			// Seats already booked for this event, looked up by its key, go back into the seat
			// list with their section and sale type.
			Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(params.aktVeranstData.veranstaltung.schluessel));
			// in becomes true only when bookings exist and the plan has one level, which then
			// opens enlarged.
			boolean in = false;
			if (buchErgVec!=null){
				for (int i=0;i<buchErgVec.size();i++){
					AppletBuchErg appletBuchErg = (AppletBuchErg)buchErgVec.elementAt(i);
					platzList.addPlatz(appletBuchErg.buchErg.platz,appletBuchErg.abschnitt,appletBuchErg.buchErg.verkaufsart);
				}
				in = !params.aktVeranstData.sitzplanParameter.multiLevel;
			}
			// Built after the seat list is filled, since each plan panel's init receives
			// platzList.
			initSitzPlanUebersichtPanel();
			initSitzPlanUebersicht2Panel();
			initSitzPlanPanel(in);
			// The back-to-start button is hidden only when the event was opened directly, no start
			// panel is shown and the plan has one level.
			if (params.veranstDirekt && !params.showStartPanel && !params.aktVeranstData.sitzplanParameter.multiLevel){
				zurueckButton.setVisible(false);
			} else {
				zurueckButton.setVisible(true);
			}
			this.setVisible(true);
		} catch (Exception e){manager.showPanel(0);LightAppletParams.print("Exception in VeranstDataFullPanel.init(): "+ProcessManager.printExceptionToString(e));}
	}

	/**
	 * Keeps an existing list and rebuilds only its header and scroll pane; a new list holds up to
	 * the event's maximum bookable seats. Errors switch to panel 0.
	 */
	public void initPlatzList(){
		try {
			platzListParentPanel.setVisible(false);
			if (platzList==null)  platzList = new PlatzList(params.aktVeranstData.veranstaltung.maxBuchbarePlaetze,params,this,ListItem.PLATZAUSWAHLLISTITEM);
			platzListParentPanel.removeAll();
			platzListParentPanel.setBackground(params.listTitleBackgroundColor);
			platzListHeader = ListItem.getListHeader(params,ListItem.PLATZAUSWAHLLISTHEADER,platzListParentPanel.getSize().width);
			platzListParentPanel.add(platzListHeader);
			// The header takes the top 22 px and the scroll pane fills the rest.
			platzListHeader.setBounds(0, 0, platzListParentPanel.getSize().width, 22);
			platzList.setBackground(params.listBackgroundColor);
			platzListScrollPane = new ScrollPane();
			platzListScrollPane.setBounds(0, 22, platzListParentPanel.getSize().width, platzListParentPanel.getSize().height-22);
			platzListScrollPane.setBackground(params.listBackgroundColor);
			platzListScrollPane.add(platzList);
			platzListParentPanel.add(platzListScrollPane);
			platzListScrollPane.doLayout();
			platzListParentPanel.setVisible(true);
		} catch (Exception e){
			manager.showPanel(0); LightAppletParams.print("Exception in VeranstDataFullPanel.initPlatzList(): "+Helfer.printExceptionToString(e));}
	}
	/**
	 * Seat groups come from params.blockPlatzGruppe when set, else from the event, so each call
	 * overwrites whatever setPlatzGruppen stored; the list is rebuilt each time.
	 */
	void initPlatzgruppenList(){
		try {
			plGrpParentPanel.setVisible(false);
			if (params.blockPlatzGruppe==null)
				this.platzGruppen=params.aktVeranstData.platzGruppen;
			else
				this.platzGruppen=params.blockPlatzGruppe;
			plGrpParentPanel.removeAll();
			Panel plGrpListHeader = ListItem.getListHeader(params,ListItem.PLGRPLISTHEADER,260);
			plGrpParentPanel.add(plGrpListHeader);
			plGrpListHeader.setBounds(0, 0, 260, 22);
			platzGruppenList = new PanelList(platzGruppen.length,false,params.listSelectBackgroundColor);
			platzGruppenList.setBackground(params.listBackgroundColor);
			platzGruppenList.reset();
			plGrpParentPanel.setBackground(params.listTitleBackgroundColor);
			if (mouseListener==null) mouseListener = new PlGrpListPanelListener(params,this,manager);
				for (int i=0;i<platzGruppen.length;i++){
					platzGruppenList.addItem(new ListItem(params,ListItem.PLGRPLISTITEM,platzGruppen[i],mouseListener),false);
				}
				platzGruppenList.autoSize();
				ScrollPane plGrpListScrollPane = new ScrollPane();
				plGrpListScrollPane.setBackground(params.listBackgroundColor);
				plGrpListScrollPane.setBounds(0, 22, plGrpParentPanel.getSize().width, plGrpParentPanel.getSize().height-22);
				plGrpListScrollPane.add(platzGruppenList);
				plGrpParentPanel.add(plGrpListScrollPane);
				plGrpListScrollPane.doLayout();
				platzGruppenList.autoSize();
				plGrpListScrollPane.doLayout();

			plGrpParentPanel.setVisible(true);
		} catch (Exception e){manager.showPanel(0); LightAppletParams.print("Exception in VeranstDataFullPanel.initPlatzgruppenList(): "+e.toString());}
	}

	/**
	 * Builds a new main plan panel and scroll pane on each call. in true gives an enlarged plan;
	 * false gives a plan 50 px smaller than the area in each direction. The back button reads
	 * "uebersicht" except on a fitted single-level plan, where it reads "detailansicht".
	 */
	public void initSitzPlanPanel(boolean in){
		try {
			sitzPlanParentPanel.setVisible(false);
			if (in) {
			// Each axis takes the larger of the area less 21 px and the plan plus 15 percent by
			// integer division: a 1000 px plan in an 800 px area gives max(779, 1000 + 10*15) =
			// 1150, and a plan under 100 px gets no margin.
			aktPlatzAuswahlDimension = new Dimension(Math.max(sitzPlanParentPanel.getSize().width-21,helper.abschnittSeatPlanDimension.width+helper.abschnittSeatPlanDimension.width/100*15),
										 																			Math.max(sitzPlanParentPanel.getSize().height-21,helper.abschnittSeatPlanDimension.height+helper.abschnittSeatPlanDimension.height/100*15));
				backButton.setLabel(ResourceStrings.getResource("uebersicht"));
			} else{
				aktPlatzAuswahlDimension = new Dimension(sitzPlanParentPanel.getSize().width-50,sitzPlanParentPanel.getSize().height-50);
				if (params.aktVeranstData.sitzplanParameter.multiLevel)backButton.setLabel(ResourceStrings.getResource("uebersicht"));
				else backButton.setLabel(ResourceStrings.getResource("detailansicht"));
			}
			sitzPlanParentPanel.removeAll();
			sitzPlanPanel = new SitzPlanPanel(params,manager);
			sitzPlanPanel.init(helper.abschnittSeatPlanObjects,platzList,helper,this,this,true,true,ebene0,true,aktPlatzAuswahlDimension);
			sitzPlanPanel.setSize(aktPlatzAuswahlDimension);
			sitzPlanPanel.highLightBlock(blockBez);
			sitzPlanScrollPane = new ScrollPane();
			sitzPlanScrollPane.setBounds(0, 0, sitzPlanParentPanel.getSize().width, sitzPlanParentPanel.getSize().height);
			sitzPlanScrollPane.add(sitzPlanPanel);
			sitzPlanParentPanel.add(sitzPlanScrollPane);
			sitzPlanScrollPane.doLayout();
			sitzPlanParentPanel.doLayout();
			// A stored position is used once and cleared; otherwise the view centres on the point
			// last set by centerBlock.
			if (currentScrollPosition!=null){
				sitzPlanScrollPane.setScrollPosition(currentScrollPosition);
				currentScrollPosition = null;
			}else this.setCenterScrollPosition(aktPlatzXcoords,aktPlatzYcoords);
			// The overviews are refreshed here only when the plan panel reports a factor of 1.
			if (sitzPlanPanel.getFaktor()==1){
				if (params.aktVeranstData.sitzplanParameter.multiLevel){
					initSitzPlanUebersicht2Panel();
					sitzPlanUebersichtPanel.selectAktAbschnitt(params.abschnitt);
				}
				setUebersichtViewPort();
			}
			// Listeners go on each new pane; every scroll stores the position and refreshes the
			// overview highlight.
			sitzPlanScrollPane.getHAdjustable().addAdjustmentListener(new AdjustmentListener(){
				public void adjustmentValueChanged(AdjustmentEvent e){
					setUebersichtViewPort();
				}
			});
			sitzPlanScrollPane.getVAdjustable().addAdjustmentListener(new AdjustmentListener(){
				public void adjustmentValueChanged(AdjustmentEvent e){
					setUebersichtViewPort();
				}
			});

			sitzPlanParentPanel.setVisible(true);
		} catch (Exception e){manager.showPanel(0); LightAppletParams.print("Exception in VeranstDataFullPanel.initSitzPlanPanel(): "+e.toString());}
	}

	/**
	 * Three cases: a multi-level plan at level 0 shows sitzPlanBuchungText1, a multi-level plan in
	 * a section shows that section's plan, and a single-level plan shows sitzPlanBuchungText2. The
	 * plan panel is created once and re-initialised.
	 */
	public void initSitzPlanUebersicht2Panel(){
		try {
			sitzPlanUebersicht2ParentPanel.setVisible(false);
			sitzPlanUebersicht2ParentPanel.removeAll();
			if (params.aktVeranstData.sitzplanParameter.multiLevel){
				//Info-Panel
				if (ebene0){
					infoTextArea.setBounds(0, 0, sitzPlanUebersicht2ParentPanel.getSize().width, sitzPlanUebersicht2ParentPanel.getSize().height);
					infoTextArea.setText(ResourceStrings.getResource("sitzPlanBuchungText1"));
					sitzPlanUebersicht2ParentPanel.add(infoTextArea);
				}else{
					// Leaves a 1 px edge inside the BorderPanel on each side.
					Dimension u2Dim = new Dimension(sitzPlanUebersicht2ParentPanel.getSize().width-2,sitzPlanUebersicht2ParentPanel.getSize().height-2);
					if (sitzPlanUebersicht2Panel==null){
						sitzPlanUebersicht2Panel = new SitzPlanPanel(params,manager);
					}
					sitzPlanUebersicht2Panel.init(helper.abschnittSeatPlanObjects,platzList,helper,this,this,true,true,ebene0,false,u2Dim);
					sitzPlanUebersicht2Panel.setSize(u2Dim);
					sitzPlanUebersicht2Panel.setBounds(1, 1, sitzPlanUebersicht2ParentPanel.getSize().width-2,sitzPlanUebersicht2ParentPanel.getSize().height-2);
					sitzPlanUebersicht2ParentPanel.add(sitzPlanUebersicht2Panel);
				}
			} else {
				LightAppletParams.print("Einfacher Saalplan");
				infoTextArea.setBounds(0, 0, sitzPlanUebersicht2ParentPanel.getSize().width, sitzPlanUebersicht2ParentPanel.getSize().height);
				infoTextArea.setText(ResourceStrings.getResource("sitzPlanBuchungText2"));
				sitzPlanUebersicht2ParentPanel.add(infoTextArea);
			}
			sitzPlanUebersicht2ParentPanel.doLayout();
			sitzPlanUebersicht2ParentPanel.setVisible(true);
		} catch (Exception e){manager.showPanel(0); LightAppletParams.print("Exception in VeranstDataFullPanel.initSitzPlanUebersicht2Panel(): "+e.toString());}
	}

	/**
	 * Always shows the whole hall from helper.seatPlanObjects, never a section, inset 1 px inside
	 * its BorderPanel; the panel is created once and re-initialised on each call.
	 */
	public void initSitzPlanUebersichtPanel(){
		try {
			sitzPlanUebersichtParentPanel.setVisible(false);
			Dimension uDim = new Dimension(sitzPlanUebersichtParentPanel.getSize().width-2,sitzPlanUebersichtParentPanel.getSize().height-2);
			sitzPlanUebersichtParentPanel.removeAll();
			if (sitzPlanUebersichtPanel==null)
				sitzPlanUebersichtPanel = new SitzPlanPanel(params,manager);
			sitzPlanUebersichtPanel.init(helper.seatPlanObjects,platzList,helper,this,this,true,true,ebene0,false,uDim);
			sitzPlanUebersichtPanel.setSize(uDim);
			sitzPlanUebersichtPanel.setBounds(1, 1, sitzPlanUebersichtParentPanel.getSize().width-2,sitzPlanUebersichtParentPanel.getSize().height-2);
			sitzPlanUebersichtParentPanel.add(sitzPlanUebersichtPanel);
			sitzPlanUebersichtParentPanel.doLayout();
			sitzPlanUebersichtParentPanel.setVisible(true);
		} catch (Exception e){manager.showPanel(0); LightAppletParams.print("Exception in VeranstDataFullPanel.initSitzPlanUebersichtPanel(): "+e.toString());}
	}

	/**
	 * Needs sitzPlanPanel, which only initSitzPlanPanel creates.
	 */
	public void repaintPlatz(Platz platz){
		sitzPlanPanel.repaintPlatz(platz);
	}
	public void setAktPlatzauswahlDimension(int width, int height){
		aktPlatzAuswahlDimension = new Dimension(width,height);
	}
/**
 * Scrolls so that (x, y) sits in the middle of the viewport: x 600 in a 400 px wide pane gives
 * scroll x 400. AWT moves to the closest legal position when the result is negative or too large.
 */
public void setCenterScrollPosition(int x, int y){
	Dimension d = sitzPlanScrollPane.getSize();
	sitzPlanScrollPane.setScrollPosition(x-d.width/2,y-d.height/2);
}
/**
 * Centres the plan on the point (x, y) of the plan's coordinates, as the plan panel draws it.
 */
public void centerBlock(int x, int y){
	// Plan coordinates are scaled by the factor, truncated and shifted by the panel's centre
	// offset: centre 20, x 100 and factor 0.5 give 70. The result is kept so the next rebuild
	// centres on the same point.
	aktPlatzXcoords = sitzPlanPanel.getCenterX() + (int)(x*sitzPlanPanel.getFaktor());
	aktPlatzYcoords = sitzPlanPanel.getCenterY() + (int)(y*sitzPlanPanel.getFaktor());
	setCenterScrollPosition(aktPlatzXcoords,aktPlatzYcoords);
}
/**
 * Opens a section of a multi-level plan (the way handleUebersicht goes back to level 0); a plan of
 * one level is zoomed in.
 */
public void showSeatplanDetail(int abschnitt){
	// params.abschnitt is set before getSaalobjectData is called with params; a null result
	// switches to panel 0 and leaves the view unchanged.
	if (params.aktVeranstData.sitzplanParameter.multiLevel){
		params.abschnitt = abschnitt;
		SaalObjektData abschnittObjects = helper.getSaalobjectData(params);
		if (abschnittObjects==null){manager.showPanel(0);return;}
		helper.abschnittSeatPlanObjects = abschnittObjects;
		helper.abschnittSeatPlanDimension = SitzPlanHelper.getSeatplanDimension(abschnittObjects,params.aktVeranstData.sitzplanParameter.platzBreite,params.aktVeranstData.sitzplanParameter.platzHoehe);
		// Leaving level 0 makes the second overview show this section's plan instead of the info
		// text.
		ebene0 = false;
		initSitzPlanPanel(true);
		initSitzPlanUebersicht2Panel();
		sitzPlanUebersichtPanel.selectAktAbschnitt(abschnitt);
	} else initSitzPlanPanel(true);
}
/**
 * Replaces only the field; the list on screen is not rebuilt, and initPlatzgruppenList reassigns
 * the field from params.
 */
public void setPlatzGruppen(PlatzGruppe[] platzGruppen){
	this.platzGruppen = platzGruppen;
}
/**
 * Runs on each scroll of the main plan. Stores the scroll position for the next rebuild, then
 * highlights blockBez in the second overview while a section is shown, or in the whole-plan
 * overview on a single-level plan; at level 0 nothing is highlighted.
 */
public void setUebersichtViewPort(){

	currentScrollPosition = sitzPlanScrollPane.getScrollPosition();
	if (params.aktVeranstData.sitzplanParameter.multiLevel){
		if (sitzPlanUebersicht2Panel!=null && !ebene0)
			sitzPlanUebersicht2Panel.highLightBlock(blockBez);
	} else {
		sitzPlanUebersichtPanel.highLightBlock(blockBez);
	}

}
}
