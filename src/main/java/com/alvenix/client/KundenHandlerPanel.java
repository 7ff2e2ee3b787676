package com.alvenix.client;

import com.alvenix.Kunde;
import com.alvenix.Land;
import com.alvenix.Reply;
import com.alvenix.util.ResourceStrings;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//*********************************************************** Globale Variablen *********

public class KundenHandlerPanel extends Panel
{
	ProcessManager manager;
	CheckboxGroup kundeGroup = new CheckboxGroup();
	Checkbox neuKundeRadioButton = new Checkbox();
	Checkbox bereitsKundeRadioButton = new Checkbox();
    NeuKundePanel neuKundePanel;
    BereitsKundePanel bereitsKundePanel = new BereitsKundePanel();
	Label datenEingebenLabel = new Label();
    Land[] laender; // von express.params

    ExpressParams params;
    boolean check=true; // Parameter fuer Kundenupdate: false, wenn das letzte Update fehlgeschlagen ist
    
    
    /**
     * One flag per customer field, indexed 0..14 in the order used by checkEnabled; passed to
     * setTextFieldsEnabled.
     */
    boolean[] enabled = new boolean[15];

	//***************************************************** Methoden ******
    
	public KundenHandlerPanel(ProcessManager manager)
	{
		super();
		setLayout(null);

		this.manager = manager;
		neuKundeRadioButton.setLabel(ResourceStrings.getResource("neuKunde"));
		bereitsKundeRadioButton.setLabel(ResourceStrings.getResource("bereitsKunde"));
		neuKundeRadioButton.setBounds(120, 22, 200,22);
		bereitsKundeRadioButton.setBounds(330, 22, 200,22);
		neuKundeRadioButton.setCheckboxGroup(kundeGroup); // Radio-Gruppe, gegenseitig ausschliessend
		bereitsKundeRadioButton.setCheckboxGroup(kundeGroup); // Radio-Gruppe, gegenseitig ausschliessend

		RadioButtonItemListener radioButtonListener = new RadioButtonItemListener();
		bereitsKundeRadioButton.addItemListener(radioButtonListener);
		neuKundeRadioButton.addItemListener(radioButtonListener);
		
		add(datenEingebenLabel);
		add(neuKundeRadioButton);
		add(bereitsKundeRadioButton);
	}

	//****************************************************** Eventhandler ******
	// WICHTIG FUER ITEM-LISTENER
	void bereitsKundeRadioButton_ItemStateChanged(ItemEvent e)
	{
		initBereitsKundePanel();
	}

	//Checken, welche Felder disabled werden muessen fuer Kundenupdate
	private void checkEnabled() {
	    // anrede
	    enabled[0] = params.tempKunde.anredeText.trim().length() < 1;
	    // titel
	    enabled[1] = params.tempKunde.titel.trim().length() < 1;
	    // namenszusatz
	    enabled[2] = params.tempKunde.namenszusatz.trim().length() < 1;
	    // name
	    enabled[3] = false;
	    // vorname
	    enabled[4] = params.tempKunde.vorname.trim().length() < 1;
	    // strasse
	    enabled[5] = params.tempKunde.strasse.trim().length() < 1;
	    // hausnummer
	    enabled[6] = params.tempKunde.hausnummer < 1;
	    // postleitzahl
	    enabled[7] = params.tempKunde.postleitzahl.trim().length() < 1;
	    // ort
	    enabled[8] = params.tempKunde.ort.trim().length() < 1;
	    // land
	    enabled[9] = params.tempKunde.landText.trim().length() < 1;
	    // email
	    if(params.emailUpdate) {
	        // With emailUpdate the email stays editable even when one is stored.
	        enabled[10] = true; //darf dann geaendert werden
	    } else {
	        enabled[10] = params.tempKunde.email.trim().length() < 1;    
	    }
	    
	    // telefonvorwahl
	    enabled[11] = params.tempKunde.telefonVorwahl.trim().length() < 1;
	    // telefonrufnummer
	    enabled[12] = params.tempKunde.telefonRufnummer.trim().length() < 1;
	    // faxvorwahl
	    enabled[13] = params.tempKunde.faxVorwahl.trim().length() < 1;
	    // faxrufnummer
	    enabled[14] = params.tempKunde.faxRufnummer.trim().length() < 1;
	}

	//Felder loeschen
    public void clearTextFields(boolean alle)
    {
    	neuKundePanel.clearTextFields();
    	if(alle)
    		bereitsKundePanel.clearTextFields();
    }
        
    //gibt 1 zurueck, wenn erfolreich, negative Meldung bei Fehler
	public int fillData()
	{
		try {
		    // Bereits Kunde
		    if(bereitsKundeRadioButton.getState()) {
		        // Choosing "already a customer" without a loaded customer gives -601.
		        if(params.tempKunde==null)
		            return -601;
		        boolean update = false;
		        // Snapshot taken before the panel writes edits into tempKunde, so a rejected
		        // server update can roll back to the previous values.
		        Kunde kopie = (Kunde)params.tempKunde.clone();
		        if(params.kundenUpdate) {
		            // Mussfelder pruefen
		            if(!neuKundePanel.checkMussFelder())
		                return -603;
		            // Kunde ueberschreiben und pruefen, ob Feldcheckt waren
		            update = neuKundePanel.checkKundenUpdate(params.tempKunde);
		        } else if(params.emailUpdate) {
		            update = neuKundePanel.checkEmailUpdate();
		        }
		        // Only when the panel reports changed fields, or a changed email, is a server
		        // update sent; otherwise the existing customer is accepted unchanged.
		        if(update) {
		        	Reply reply = ExpressAppletRequestManager.getReply(16, params);
		        	if(reply.ret<1) {
		        		LightAppletParams.print("Update fehlgeschlagen: "+reply.ret+", "+reply.text);
		        		// Restore the pre-edit copy and set check to false, so the next showKunde
		        		// keeps the current enabled flags instead of recomputing them from the
		        		// rolled-back data.
		        		params.tempKunde = kopie;
		        		check = false;
		        		return -319;
		        	}
		        	else {
		        	    LightAppletParams.print("Update erfolgreich");
		        	    check = true;
		        	}
		        }
		        // A successful update and "nothing changed" both let the flow proceed to the next
		        // step.
		        return 1; //trotzdem in den naechsten Schritt
		    }
		    // Neuer Kunde
		    else if (neuKundePanel.checkMussFelder()) {
		        // A fresh Kunde replaces any earlier one, so no data from a previously shown
		        // customer is carried into a new registration.
		        params.tempKunde = new Kunde();
		        // Kunde ueberschreiben und pruefen, ob Feldcheckt waren
		        neuKundePanel.checkKundenUpdate(params.tempKunde);
		        return 1;
		    }
		    else
		        return -603;
		} catch(Exception e) {
		    LightAppletParams.print("Exception in KundenDatenPanel.fillData(): "+ProcessManager.printExceptionToString(e));
		}        
	    return 0; 	// bitte nicht weiter
	}

	public void init(ExpressParams params)
	{
		this.params = params;
		laender = params.laender;
		// The new-customer panel is created only once, so init can run again without replacing it;
		// the listeners added later in KundenZustellZahlArtPanel stay attached.
		if(neuKundePanel==null)
			neuKundePanel = new NeuKundePanel(params);
		//Init fuer alle Kinder-Panels
		bereitsKundePanel.init(manager, params, this);
		neuKundePanel.init(laender, params.anredeFormen);

		//panelBounds
		neuKundePanel.setBounds(0,
					22+ 5, 
					params.panelWidth-2*GA.PANEL_SEITENRAND, 
					217); // bei bereitsKundePanel erzwungen!
		
		LightAppletPanel.setParamColorComponent(neuKundePanel, params);
						
		//setPanelBounds
		bereitsKundePanel.setBounds(neuKundePanel.getBounds());

		// Font setzen
		bereitsKundeRadioButton.setFont(params.font14Bold);
		neuKundeRadioButton.setFont(params.font14Bold);
		datenEingebenLabel.setBounds(0,0, params.panelWidth-2*GA.PANEL_SEITENRAND, 22);
		LightAppletPanel.setLabelLookandFeel(datenEingebenLabel, ResourceStrings.getResource("datenEingeben")+":",Label.CENTER,params.font14, params);

		LightAppletPanel.setParamColorComponent(neuKundeRadioButton, params);
		LightAppletPanel.setParamColorComponent(bereitsKundeRadioButton, params);
		LightAppletPanel.setParamColorComponent(bereitsKundePanel, params);
		
		// falls Params schon Kunde haben
		if(params.tempKunde!=null && params.tempKunde.kundennummer>0) {
		    LightAppletParams.print("Kunde: "+params.tempKunde.kundennummer);
		    bereitsKundeRadioButton.setState(true);
		    neuKundeRadioButton.setState(false);
		    showKunde();
		} else {
		    bereitsKundeRadioButton.setState(bereitsKundePanel.isVisible());
		    neuKundeRadioButton.setState(neuKundePanel.isVisible());
		}

		add(neuKundePanel);
		add(bereitsKundePanel);

		// The new-customer panel is the one made visible, because showKunde also shows the customer
		// data in it; only a login chosen before, with no customer found yet, stays on the login.
		bereitsKundePanel.setVisible(bereitsKundeRadioButton.getState() && params.tempKunde == null);
		neuKundePanel.setVisible(!bereitsKundePanel.isVisible());
	}

	void initBereitsKundePanel()
    {
        // Switching to login discards the current customer, so fillData returns -601 until a
        // customer is looked up again.
        params.tempKunde = null;
        neuKundePanel.setVisible(false);
        bereitsKundePanel.setVisible(true);
        bereitsKundePanel.emailTextField.requestFocus();
        repaint();
    }

	void initNeuKundePanel()
	{
		bereitsKundePanel.setVisible(false);
		neuKundePanel.setVisible(true);
		clearTextFields(true);
		// A new customer may fill in every field.
		for(int i=0;i<enabled.length;i++) {
		    enabled[i] = true;
		}
		neuKundePanel.setTextFieldsEnabled(enabled);
		repaint();
	}

	void neuKundeRadioButton_ItemStateChanged(ItemEvent e)
	{
       	params.tempKunde = null;
		initNeuKundePanel();
	}

	//wenn params.tempKunde vorhanden ist, dann zeige es an
    void showKunde()
    {
        neuKundePanel.setKunde();
        // wenn keine Updateerlaubnis vergeben wurde, alle Felder disablen
        // ansonsten werden im Vorfeld die Felder enabled, bei denen Informationen fehlen
        if(!params.kundenUpdate) {
            for(int i=0;i<enabled.length;i++) {
                enabled[i] = false;
            }
        } else if(check) {
            checkEnabled();
        }
        neuKundePanel.setTextFieldsEnabled(enabled);
        bereitsKundePanel.setVisible(false);
        neuKundePanel.setVisible(true);
        repaint();
    }

	//*********************************************************** inner classes Listener *********

	//Listener für allgemeine Auswahlen
	class RadioButtonItemListener implements ItemListener
	{
	    public void itemStateChanged(ItemEvent evt)
	    {
	        Object source = evt.getSource();
	        if (source == bereitsKundeRadioButton)
	            bereitsKundeRadioButton_ItemStateChanged(evt);
	        else if (source == neuKundeRadioButton)
	            neuKundeRadioButton_ItemStateChanged(evt);
	    }
	}
}
