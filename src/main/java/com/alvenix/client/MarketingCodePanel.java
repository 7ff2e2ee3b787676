/*
 * Builds and reads a panel of grouped marketing questions answered by ticking rows in a scrolling
 * list. init rebuilds the list from params.marketingCodes, giving each group its question lines as
 * header rows, then one row per code. fillData collects the ticked codes, checks the mandatory
 * groups and stores the answer keys in params.mktCodesAntworten; it reads marketingCodesList, so
 * init must run first.
 */
package com.alvenix.client;

import com.alvenix.MarketingCode;
import com.alvenix.util.ResourceStrings;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.StringTokenizer;
import java.util.Vector;

public class MarketingCodePanel extends AppletPanel {
	private Label fragenBeantwortenLabel = new Label();
	AppletParams params;
	Panel marketingCodesParentPanel = new Panel();
	public PanelList marketingCodesList;
	ScrollPane marketingCodesScrollPane;

    public MarketingCodePanel(AppletProcessManager processManager) {
        super(processManager);
		params = processManager.params;

		panelTyp = ProcessManager.MARKETINGCODESPANEL;
		
		addLabelLookandFeel( fragenBeantwortenLabel, ResourceStrings.getResource("fragenBeantworten"), params.font14 );

		marketingCodesParentPanel.setBackground(params.listTitleBackgroundColor);
		
        fragenBeantwortenLabel.setBounds(GA.PANEL_SEITENRAND, 42,params.panelWidth-2*GA.PANEL_SEITENRAND, 24);

		marketingCodesParentPanel.setBounds(GA.PANEL_SEITENRAND, 86,params.panelWidth-2*GA.PANEL_SEITENRAND, params.panelHeight-42-34-20-55);
		this.add(marketingCodesParentPanel);
    }

	public int fillData() {
		Vector selectedAntworten = new Vector(5);
		Vector selectedCodes = new Vector(5);
		boolean notSelected;
		int i;
		int j;
		
		for (i = 0;i<marketingCodesList.currentItems;i++) {
			// Exact-class comparison, unlike instanceof, so rows of ListItem subclasses are not
			// read.
			if (marketingCodesList.liste[i].getClass().equals(ListItem.class)) {
				ListItem listItem = (ListItem)marketingCodesList.liste[i];
				for (Component comp : listItem.getComponents()) {
					if (comp instanceof Checkbox) {
						if (((Checkbox)comp).getState()) {
							// The row value is cast to MarketingCode, so a ticked checkbox on a
							// row holding any other value would throw ClassCastException.
							selectedAntworten.addElement(((MarketingCode)listItem.getValue()).antwortKey);
							selectedCodes.addElement(listItem.getValue());
						}
					}
				}
			}
		}
		
		// alle pflicht-fragen-gruppen abarbeiten
		String gruppe = "";
		for (i = 0;i<params.marketingCodes.length;i++) {
			// A group is recognised by a change of gruppeKey between neighbouring codes, and only
			// the first code of each run decides whether it is mandatory.
			if (gruppe.compareTo(params.marketingCodes[i].gruppeKey)!=0) {
				gruppe = params.marketingCodes[i].gruppeKey;
				if (params.marketingCodes[i].istPflichtangabe=='J') {
					notSelected = true;
					for (j=0;j<selectedCodes.size();j++) {
						if (((MarketingCode)selectedCodes.elementAt(j)).gruppeKey.compareTo(gruppe) == 0) {
							notSelected = false;
						}
					}
					if (notSelected) {
						// Returns at the first mandatory group with no ticked code and leaves
						// params.mktCodesAntworten unchanged; e.g. a group flagged 'J' with codes
						// A and B, neither ticked, yields -651.
						return -651;
					}
				}
			}
		}
		
		// Reached only when every checked group has a ticked code; keys keep list order.
		params.mktCodesAntworten = new String[selectedAntworten.size()];
		selectedAntworten.copyInto(params.mktCodesAntworten);
		
		// Cleanup
		selectedAntworten.removeAllElements();
		selectedCodes.removeAllElements();
		
		return 1;
	}
	
    public void init() {
		super.init();
    	super.init();
    	
    	StringTokenizer token;
    	int i;
    	int maxItems;
    	String gruppenKey;
    	
		this.setVisible(false);
		
		marketingCodesParentPanel.removeAll();

		gruppenKey = "";
		// Counts the rows to add: 1 for the trailing blank row, each group's header lines plus a
		// separator, and 1 per code. Groups of 2 lines with 3 codes and 1 line with 2 codes give
		// 1+3+3+2+2=11 against 10 rows added, since the first group gets no separator.
		maxItems = 1;
		for (i=0;i<params.marketingCodes.length;i++) {
			// Changes the shared MarketingCode text, so later readers of params.marketingCodes
			// also see the marker.
			if (params.marketingCodes[i].istPflichtangabe=='J' && !params.marketingCodes[i].frageText.endsWith(" (*)")) {
				// Marks mandatory questions once before the text is split into header rows.
				params.marketingCodes[i].frageText+=" (*)";
			}

			if (gruppenKey.compareTo(params.marketingCodes[i].gruppeKey) != 0) {
				gruppenKey = params.marketingCodes[i].gruppeKey;
				
				// Each CR or LF is a delimiter and empty tokens are skipped, so blank lines make
				// no header rows; the fill loop tokenizes the same text.
				token = new StringTokenizer(params.marketingCodes[i].frageText, "\r\n");
				maxItems = maxItems + token.countTokens();
				
				maxItems = maxItems + 1;
			}
			maxItems = maxItems + 1;
		}
		
		marketingCodesList = new PanelList(maxItems, false, params.listSelectBackgroundColor);
		marketingCodesList.setBackground(params.listBackgroundColor);
		
		// List mit den Elementen füllen
		marketingCodesList.reset();
		gruppenKey = "";
		for (i=0;i<params.marketingCodes.length;i++) {
			if (gruppenKey.compareTo(params.marketingCodes[i].gruppeKey) != 0) {
				// The separator goes before every group but the first.
				if (i!=0)
					marketingCodesList.addItem( new ListItem(params, ListItem.MARKETINGCODELEERITEM, "", null), false);
					
				gruppenKey = params.marketingCodes[i].gruppeKey;
				
				token = new StringTokenizer(params.marketingCodes[i].frageText, "\r\n");
				while (token.hasMoreElements()) {
					marketingCodesList.addItem( ListItem.getListHeaderItem(params, ListItem.MARKETINGCODEHEADERITEM, (String)token.nextElement(), params.panelWidth-2*GA.PANEL_SEITENRAND-21), false);
				}				
			}
			marketingCodesList.addItem( new ListItem(params, ListItem.MARKETINGCODEITEM, params.marketingCodes[i], null), false);
		}
		marketingCodesList.addItem( new ListItem(params, ListItem.MARKETINGCODELEERITEM, "", null), false);
		
		if (maxItems > 0)		
			marketingCodesList.autoSize();

		// A fresh scroll pane is sized to the parent panel's bounds from the constructor.
		marketingCodesScrollPane = new ScrollPane();
		marketingCodesScrollPane.setBackground(params.listBackgroundColor);
		marketingCodesScrollPane.setBounds(0,0, marketingCodesParentPanel.getSize().width, marketingCodesParentPanel.getSize().height);
		marketingCodesScrollPane.add(marketingCodesList);
		marketingCodesParentPanel.add(marketingCodesScrollPane);
		
		marketingCodesScrollPane.doLayout();

		if (maxItems > 0)		
			marketingCodesList.autoSize();

   }
}
