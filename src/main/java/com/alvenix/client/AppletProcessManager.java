/*
 * Runs the applet's ticket purchase flow as a chain of panel steps. getNextPanelTyp reads the
 * current panel through fillData and sends numbered requests through AppletRequestManager. It
 * writes the replies into the shared params object and returns the constant of the next panel; any
 * value below 1 is a reply or error code that the caller shows as a dialog. getPreviousPanelTyp
 * works out back navigation from flags that the forward steps set, so the two must stay in step.
 * Booking results are kept in params.buchErgHash, keyed by event key, as a Vector of
 * AppletBuchErg. Voucher redemption, discount cards and personalisation update those entries in
 * place.
 */
package com.alvenix.client;

import com.alvenix.AuftragsInfo;
import com.alvenix.BesucherDaten;
import com.alvenix.BuchErg;
import com.alvenix.GutscheinErg;
import com.alvenix.InitData;
import com.alvenix.Kunde;
import com.alvenix.MarketingCode;
import com.alvenix.Platz;
import com.alvenix.PlatzInfo;
import com.alvenix.RabattCard;
import com.alvenix.Reply;
import com.alvenix.Request;
import com.alvenix.VeranstData;
import com.alvenix.Veranstaltung;
import com.alvenix.Zahlart;
import com.alvenix.Zustellart;
import com.alvenix.util.Helfer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Panel objects are created lazily by getPanel and then reused. The next-step helpers call
 * fillData on these fields directly, so each panel must already have been obtained through
 * getPanel before its step runs.
 */
public class AppletProcessManager extends ExpressProcessManager {
    //Texttypen für sendNichtBuchbarMail, VERANSTINFO dient auch als Rücksprung zur Suche
    private static final int VERANSTINFO = 3;
    private static final int PRODUKTION = 2;
    private static final int VERANSTALTUNG = 1; 
    /**
     * The same object is handed to the superclass and passed into every getReply call, so request
     * input and reply output both go through its fields.
     */
    AppletParams params;
    protected AppletPanel kundenLoginPanel;
    protected AppletPanel suchKritPanel;
    protected TextVeranstDataPanel textVeranstDataPanel;
    protected VeranstDataFullPanel veranstDataPanel;
    private AppletPanel warenKorbPanel;
    private AppletPanel startPanel;
    private DummyPanel dummyPanel; 
    private AppletPanel kundenDatenPanel;
    private AppletPanel marketingCodePanel;
    private AppletPanel zustellZahlArtPanel;
    private AppletPanel abschlussPanel;

    /**
     * Erzeugt einen ProcessManager
     */
    public AppletProcessManager(AppletParams params) {
        // The superclass receives the params as well; keeping the typed reference here gives
        // access to the applet-specific fields.
        super(params);        
        this.params = params;       
    }
    
    /**
     * Ends the order: with a confirmation URL the result of params.showConfirmationPage() is
     * returned, otherwise the closing panel constant; an empty URL string counts as "no URL".
     */
    protected int checkAbschluss(){
        if(params.confirmationURL.length() > 0){
            return params.showConfirmationPage();
        }
        else{
            return ProcessManager.ABSCHLUSS;
        }
    }
    
    /**
     * Panel 7 is shown here when a question follows. With mandatory personalisation still
     * undone, -150 asks for visitor data. With optional personalisation, -280 is returned. When
     * neither applies, or the mandatory visitor data are saved, 7 is returned without being shown
     * here: the caller shows it, and showing it twice would hide it.
     */
    protected int checkPersonalisierung(){
        // The default result is the cart panel, which the caller shows.
        int ret = ProcessManager.WARENKORBPANEL;
        // With mandatory personalisation the test is "not yet personalised"; otherwise the
        // optional flag alone decides. Example: pflicht true and personalisiert true gives false,
        // so the cart constant comes back unshown; pflicht false and personalisieren true shows
        // the cart and returns -280.
        if(params.personalisierungsPflicht ? !params.personalisiert : params.personalisieren){
			showPanel(ret);    
			if(params.personalisierungsPflicht){
			    if(!params.personalisiert){
			        ret = -150;
			    }
			}
			else{
			    ret = -280;
			}
        }
        return ret;
    }
    
    /**
     * Marketing codes are loaded at most once, through request 60. -801 is passed through; when the
     * load fails otherwise or returns no codes, the flag is turned off so that the back navigation
     * later skips panel 14.
     */
    protected int checkShowMKTCode(){
        if(params.showMarketingCodes){
            // A list that is already loaded and non-empty is reused without another request 60,
            // for example the one that kundenReplyAuswerten took from the login reply.
            if(params.marketingCodes == null || params.marketingCodes.length < 1){
                                                                  
                Reply reply = AppletRequestManager.getReply(60, params);                   
                if(reply.ret == -801){
                    return -801;
                }
                if(reply.ret < 1){    
                    params.showMarketingCodes = false;
                    return checkShowZustellartPanel();
                }
                // A successful reply can still carry null or an empty array, so the result is
                // checked again below before the panel is chosen.
                params.marketingCodes = (MarketingCode[])reply.objects[0];              
                if(params.marketingCodes == null || params.marketingCodes.length < 1){
                    params.showMarketingCodes = false;
                    return checkShowZustellartPanel();
                }
               
            }
            // Reached only with a non-empty code list, so the marketing code panel always has
            // something to show.
            return ProcessManager.MARKETINGCODESPANEL;
        }
        else{ 
            return checkShowZustellartPanel();
        }
    }
    
    /**
     * zustellArtParam selects how the delivery type is chosen: 0 lets the user pick on the panel,
     * a positive value is a preset delivery type number, and a negative value takes the first
     * available delivery type, which needs a non-empty zustellArten.
     */
    protected int checkShowZustellartPanel(){       
        if(params.zustellArtParam == 0){
            return ProcessManager.ZUSTELLZAHLARTPANEL;
        } 
        else{   
            if(params.zustellArtParam > 0){
                params.auftrag.zustellArt = params.getZustellart(params.zustellArtParam);
            }
            else if(params.zustellArtParam < 0){
                params.auftrag.zustellArt = params.zustellArten[0];
            }
            // Applies the chosen delivery type to the order; a result below 1 is returned as the
            // error code before payment types are looked at.
            int ret = params.setZustellartAuftrag();
            if(ret < 1){                    
                return ret;
            }           
            if(params.zahlArten != null){
                // hideWalletZahlart is only ever cleared here, as soon as one payment type is not
                // 'w'. Example: types {'w','b'} clear it at index 1; types {'w','w'} leave it with
                // whatever value it had before.
                for(int i =0 ;i < params.zahlArten.length; i++){
                    if(params.zahlArten[i].typ != 'w'){
                        params.hideWalletZahlart = false;
                        break;
                    }
                }
                // When only wallet types remain and a payment URL is set, the flow leaves for
                // external payment instead of showing the delivery/payment panel.
                if(params.hideWalletZahlart && params.paymentUrl.length() > 0){
                    LightAppletParams.print("Weiterleitung zum Externen Payment...");
                    return ProcessManager.EXTERNPAYMENT;
                }
                else{
                    return ProcessManager.ZUSTELLZAHLARTPANEL;
                }                   
            }
            else{
                return ProcessManager.ZUSTELLZAHLARTPANEL;
            }               
        }
    }
    
    /**
     * Ermittelt den Abschnitt des gebuchten Platzes im Saalplan
     * @param buchErg Buchungsergebnis
     * @return Abschnitt des Platzes, 0 wenn keiner gefunden
     */
    private int getAbschnitt(BuchErg buchErg){
        int abschnitt = 0;
        // The section exists only for seat-plan booking, meaning saalplanbuchung equals "J" and
        // the booking is not a text booking. Any other value, including one that
        // getStartPanelNextPanelTyp still routes to the full panel, gives section 0.
        if(!params.textBuchung && params.aktVeranstData.veranstaltung.saalplanbuchung.compareTo("J") == 0){
            // platzList.liste and platzList.abschnittHolder are parallel arrays: the section of
            // the seat found at index i is read from the same index. Null slots are skipped, and
            // the first seat whose key matches wins.
            for(int i = 0; i < veranstDataPanel.platzList.liste.length; i++){
                if(veranstDataPanel.platzList.liste[i] != null){
                    Platz platz = (Platz)veranstDataPanel.platzList.liste[i].getValue();
                    if(buchErg.platz.schluessel == platz.schluessel){
                        return veranstDataPanel.platzList.abschnittHolder[i];
                    }
                }
            }
        }
        return abschnitt;
    }
    
    /**
     * Testet für eine normale Veranstaltung, ob der Kunde schon eingeloggt ist und zeigt dann entweder das LoginPanel
     * oder das KundenDatenPanel an
     * @return Nummer des nächsten Panels, ggf. Konstante
     */
    private int getAllVeranstDataPanelNextPanelTyp(){
        LightAppletParams.print("Auftragsnr: " + params.auftrag.auftragsNr);
        // A positive order number is the sign that booking produced an order; without one, 0 is
        // returned and no panel follows.
        if (params.auftrag.auftragsNr > 0) {
            // Going to the cart resets the direct-event entry and the section. It also empties the
            // marketing code cache, so checkShowMKTCode loads the codes again later.
            if (params.showWako) {    
                //Anzeige des Warenkorbpanels
                params.veranstDirekt = false;
                params.abschnitt = 0;
                params.showMarketingCodes = true;
                params.marketingCodes = null;
                // getPanel resets the cart's inited flag, so the cart rebuilds its content from
                // the new booking results.
                getPanel(ProcessManager.WARENKORBPANEL);
                // Sets the cart's back target to the event search/info marker, which
                // getPreviousPanelTyp resolves when the user leaves the cart backwards.
                setWakoBackPanelTyp(VERANSTINFO);
                return checkPersonalisierung();
            }
            else if (params.secure) {
                if (params.auftrag.kunde != null) {
                    //Anzeige des Kundendaten/Zustellartenpanels
                    showPanel(getKundenLoginPanelNextPanelTyp());
                }
                else {
                    //Anzeige des Loginpanels
                    showPanel(ProcessManager.KUNDENLOGINPANEL);
                }
                return -8;
            }
            else{  
                LightAppletParams.print("Kunde gesetz: " + (params.auftrag.kunde != null));
                // In non-secure mode a known customer skips login: the step after the login panel
                // is computed at once, which leads into checkShowMKTCode.
                if(params.auftrag.kunde != null){
                    return getNextPanelTyp(ProcessManager.KUNDENLOGINPANEL);
                }
                else{
                	return ProcessManager.KUNDENLOGINPANEL;
                }
            }
        }
        return 0;
    }
    
    /**
     * A new dialog panel is built on every call; none is cached, unlike the process panels.
     */
    public PopupPanel getErrorPanel(){
    	return new ErrorPanel(this);
    }
    
    public PopupPanel getHinweisPanel(){   	
    	return new EingabePanel(this);
    }
    
    /**
     * The customer data panel's own fillData result is the next panel or error code.
     */
    private int getKundenDatenPanelNextPanelTyp(){
        return kundenDatenPanel.fillData();
    }
    
    private int getKundenLoginPanelNextPanelTyp(){
        // Only without a customer on the order is login data read and request 77 sent. With a
        // customer the flow goes straight to the marketing code check.
        if(params.auftrag.kunde == null){
            int ret = kundenLoginPanel.fillData();
            if(ret < 1){
                return ret;
            }
            // Request 77 goes through ExpressAppletRequestManager, unlike the other requests in
            // this class.
            Reply reply = ExpressAppletRequestManager.getReply(77, params);
            if(reply.ret > 0){
                params.tempKunde = (Kunde)reply.objects[0];
                // tempKunde keeps the reply object, while the order gets a clone of it rather than
                // the same reference.
                params.auftrag.kunde = (Kunde)params.tempKunde.clone();
            }
            // kundenReplyAuswerten handles both failure and success; on success it also loads
            // delivery types and marketing codes.
            return kundenReplyAuswerten(reply);
        }
        return checkShowMKTCode();
    }
    
    private int getMarketingCodesPanelNextPanelTyp(){
        int ret = marketingCodePanel.fillData();
        if(ret < 1){
            return ret;
        }
        // Request 61 stores the chosen codes. Only on success is the flag turned off, so that back
        // navigation from the delivery/payment panel skips the marketing code panel. A failing
        // result still continues to the delivery step.
        Reply reply = AppletRequestManager.getReply(61, params);
        if(reply.ret > 0){
            params.showMarketingCodes = false;
        }
        return checkShowZustellartPanel();
    }
    
    /**
     * Gibt Nummer des nächsten Panels im gültigen Kaufprozess zurück bzw. verzweigt zu den anderen Ablaufprozessen
     * @param panelTyp Nummer des aktuellen Panels
     * @return Nummer des nächsten Panels, ggf. Reply/Error Konstante
     */
    protected int getNextPanelTyp(int panelTyp) {
        // Every forward step clears the re-show flag; steps that need the current panel redrawn
        // set it again later.
        params.erneutAnzeigen = false;
        // Values below 1 are reply or error codes, not panels, and are handled by the superclass.
        if(panelTyp < 1){
            return super.getNextPanelTyp(panelTyp);
        }
        switch(panelTyp){
            case ProcessManager.NULLPANEL: return getStartPanelTyp();
            case ProcessManager.KUNDENLOGINPANEL: return getKundenLoginPanelNextPanelTyp();
            case ProcessManager.SUCHKRITPANEL : return getSuchKritPanelNextPanelTyp();
            case ProcessManager.VERANSTDATAFULLPANEL: return getVeranstDataPanelNextPanelTyp();   
            case ProcessManager.TEXTVERANSTDATAPANEL: return getTextVeranstDataPanelNextPanelTyp();
            case ProcessManager.WARENKORBPANEL: return getWarenKorbPanelNextPanelTyp();
            case ProcessManager.KUNDENDATENPANEL: return getKundenDatenPanelNextPanelTyp();
            case ProcessManager.RABATTCARDPANEL : return getRabattCardPanelNextPanelTyp();
            case ProcessManager.MARKETINGCODESPANEL : return getMarketingCodesPanelNextPanelTyp();
            case ProcessManager.ZUSTELLZAHLARTPANEL : return getZustellArtenPanelNextPanelTyp();
            case ProcessManager.STARTPANEL: return getStartPanelNextPanelTyp();     
	        // Any panel type without a case is logged and gives 0, so no next panel follows.
	        default: {
	            LightAppletParams.print("Fehler in getNextPanelTyp: Kein Paneltyp gefunden");
	            return 0;
	        }
        }
    }
    
    
    /**
     * Gibt Nummer des nächsten Panels im gültigen Kaufprozess zurück bzw. verzweigt zu den anderen Ablaufprozessen
     * @return Nummer des nächsten Panels, ggf. Reply/Error Konstante
     */
    protected int getNextPanelTyp(){
        // Uses the panel that is current at the time of the call.
        return getNextPanelTyp(getAktPanelTyp());
    }
       
    /**
     * Gibt das Panel mit dem angegebenen Typ zurück. Erzeugt ggf. ein neues Panel.
     * @param panelTyp Panel-Konstante
     * @return Entsprechendes Panel
     */
    public LightAppletPanel getPanel(int panelTyp){
        // Each case builds its panel once and caches it in the matching field; NULLPANEL and any
        // type without a case, such as RABATTCARDPANEL, return null.
        switch(panelTyp){
            case ProcessManager.KUNDENLOGINPANEL: {
	            if(kundenLoginPanel == null){
	                kundenLoginPanel = new KundenLoginPanel(this);
            	}
                return kundenLoginPanel;
            }
            case ProcessManager.NULLPANEL: { 
                return null;
           }       
            case ProcessManager.SUCHKRITPANEL : {
	            if(suchKritPanel == null){
	                suchKritPanel = new SuchKritPanel(this);
	            }
	            return suchKritPanel;
            }
            case ProcessManager.VERANSTDATAFULLPANEL : { 
	            if(veranstDataPanel == null){
	                veranstDataPanel = new VeranstDataFullPanel(this);
	            }
	            return veranstDataPanel;
            }
            case ProcessManager.TEXTVERANSTDATAPANEL: {
	            if(textVeranstDataPanel == null){
	                textVeranstDataPanel = new TextVeranstDataPanel(this);
	            }
	            return textVeranstDataPanel;
            }
            case ProcessManager.WARENKORBPANEL : {
	            if(warenKorbPanel == null){
	                warenKorbPanel = new WarenkorbPanel(this);
	            }
	            // The cart's inited flag is reset on every fetch, even for a cached panel, so it
	            // always rebuilds its content when it is shown next.
	            warenKorbPanel.inited = false;
	            return warenKorbPanel;
            }
            case ProcessManager.STARTPANEL : {
	            if(startPanel == null){
	                startPanel = new StartPanel(this);
	            }
	            return startPanel;
            }
            case ProcessManager.KUNDENDATENPANEL: { 
	            if(kundenDatenPanel == null){
	                kundenDatenPanel = new KundenDatenPanel(this);
	            }
	            return kundenDatenPanel;
            }
            case ProcessManager.MARKETINGCODESPANEL: { 
	            if(marketingCodePanel == null){
	                marketingCodePanel = new MarketingCodePanel(this);
	            }
	            return marketingCodePanel;
            }
            case ProcessManager.ZUSTELLZAHLARTPANEL:{
	            if(zustellZahlArtPanel == null){
	                zustellZahlArtPanel = new ZustellZahlArtPanel(this);
	            }
	            return zustellZahlArtPanel;
            }
            case ProcessManager.ABSCHLUSS:{
                if(abschlussPanel == null){
                    abschlussPanel = new AbschlussPanel(this);
                }
                return abschlussPanel;
            }
            case ProcessManager.DUMMYPANEL:{
                if(dummyPanel == null){
                    dummyPanel = new DummyPanel(this);
                }
                return dummyPanel;
            }            
            default: return null;
        }   
    }
    
    
    protected int getPreviousPanelTyp(int panelTyp){
        // Back navigation also clears the re-show flag, as forward steps do.
        params.erneutAnzeigen = false;
        switch(panelTyp){
            case ProcessManager.KUNDENDATENPANEL: { 
                // Going back from customer data to login while a password was to be generated
                // drops the customer and that request, so login is asked for again.
                if(getKundenDatenBackPanelTyp() == ProcessManager.KUNDENLOGINPANEL && params.passwortErzeugen){
                    params.auftrag.kunde = null;
                    params.passwortErzeugen = false;
                }
                return getKundenDatenBackPanelTyp(); 
            }
            case ProcessManager.TEXTVERANSTDATAPANEL : {
                // Entry through a direct event number returns to the start panel; otherwise the
                // user goes back to the search panel.
                if(params.veranstDirekt){ 
                    return ProcessManager.STARTPANEL;
                }
                else{
                    return ProcessManager.SUCHKRITPANEL;
                }
            }
            case ProcessManager.VERANSTDATAFULLPANEL: {
                if(params.veranstDirekt){   
                    return ProcessManager.STARTPANEL;
                }
                else{
                    return ProcessManager.SUCHKRITPANEL;
                }
            }
            case ProcessManager.ZUSTELLZAHLARTPANEL : {        
                // Back from delivery/payment runs through a chain: marketing codes if still shown,
                // else discount card, then cart or login. Example: showMarketingCodes false and
                // showWako true lead to prev(MARKETINGCODESPANEL), then prev(RABATTCARDPANEL),
                // which returns the cart with back target VERANSTINFO.
                if(params.showMarketingCodes){
                    return ProcessManager.MARKETINGCODESPANEL;
                }
                return getPreviousPanelTyp(ProcessManager.MARKETINGCODESPANEL);
            }
            case ProcessManager.MARKETINGCODESPANEL: {
	            return getPreviousPanelTyp(ProcessManager.RABATTCARDPANEL);
            }
            case ProcessManager.RABATTCARDPANEL : {     
                // Without a cart the step goes back to login, whose back case also cancels the
                // order.
                if(!params.showWako){
                    return getPreviousPanelTyp(ProcessManager.KUNDENLOGINPANEL);    
                }
                else{
                    setWakoBackPanelTyp(VERANSTINFO);
                    return ProcessManager.WARENKORBPANEL;
                }   
            }
            case ProcessManager.WARENKORBPANEL: {
                // Back targets above 7 collapse to the event info marker, which is then resolved
                // into a real panel.
                int lastPanel = getWakoBackPanelTyp();
                if(lastPanel > 7){
                    lastPanel = VERANSTINFO;
                }
                if(lastPanel == VERANSTINFO){
                   // When no search panel was ever created, the start step is computed again. This
                   // can send request 1, 7 or 5/82, depending on the entry mode.
                   if(suchKritPanel == null){
                       lastPanel = getNextPanelTyp(ProcessManager.STARTPANEL);
                   }  
                   // The event panels are marked as not inited, so they reload the seat state
                   // after changes made in the cart.
                   if(veranstDataPanel != null){
                       veranstDataPanel.inited = false;
                   }
                   if(textVeranstDataPanel != null){
                       textVeranstDataPanel.inited = false;
                   }
                }                                  
                return lastPanel;
            } 
            case ProcessManager.KUNDENLOGINPANEL: {
                // Leaving login backwards without a cart cancels the whole order and resets the
                // marketing code cache.
                if(!params.showWako){
                    params.cancelAuftrag();
                    params.showMarketingCodes = true;
                    params.marketingCodes = null;
                }
                return getLoginBackPanelTyp();
                
            }
            default: {
                LightAppletParams.print("Fehler in getPreviousPanelTyp: Kein Paneltyp gefunden");
                return 0;
            }
        }

    }

    /**
     * Uses the panel that is current at the time of the call.
     */
    protected int getPreviousPanelTyp(){
        return getPreviousPanelTyp(getAktPanelTyp());
    }

    private int getRabattCardPanelNextPanelTyp() {
	    // The discount card panel reads no data here; cards are stored through
	    // speicherRabattCards, so this step only continues to the marketing code check.
	    return checkShowMKTCode();		
	}

    private int getStartPanelNextPanelTyp(){ 
        //wenn uebergebene Kundennummer vorhanden, 
        //versuchen Kunden einzuloggen
        if(params.tempKunde == null && params.uebergebeneKundenNr != null && params.uebergebeneKundenNr.length() > 0){
            try{
	            // A number that is not numeric throws NumberFormatException; the catch below logs
	            // it and calls exit.
	            params.kundennummer = Integer.parseInt(params.uebergebeneKundenNr);
	            // Without a handed-in name nothing further happens: no login and no exit.
	            if(params.uebergebenenKundenName != null && params.uebergebenenKundenName.length() > 0){
	                params.nachname = params.uebergebenenKundenName;
	            
	                // A number of 0 or less, or an empty name, leads to exit.
	                if(params.kundennummer > 0 && params.nachname.length() > 0){
	                    params.warteraumBeikundenLogin = true;
	                    // Request 11 logs the customer in. The Kunde it returns is later used by
	                    // the cart step, where tempKunde.kundennummer > 0 starts the order login.
	                    Reply reply = AppletRequestManager.getReply(11, params);
	                    if(reply.ret >= 1){                        
	                        params.tempKunde = (Kunde)reply.objects[0];             
	                    }
	                    else if (reply.ret == -801){
	                        return -801;
	                    }
	                    else{
	                       params.exit();
	                    }
	                }
	                else{
	                   params.exit();
	                }
	            }
            }
            catch(Exception e){
                LightAppletParams.print("Kundennummer ungültig");
                params.exit();
            }
        }
        if(params.veranstDirekt){
            try{
                // Without an event number, request 82 must return one as an Integer in objects[0];
                // the mail text shows that date, time and venue are the lookup input.
                if(params.veranstNr == 0){
                    Reply reply = AppletRequestManager.getReply(82, params);
                    if(reply.ret < 1){ 
                        if(reply.ret == -801){
                            return -801;
                        }
                        // Clears the direct-event entry before reporting, so the start panel comes
                        // up again in normal mode.
                        resetVeranstDirect();
                        sendNichtBuchbarMail(VERANSTINFO, "Datum " + params.datum + ", Uhrzeit " + params.uhrzeit  + " und Spielstaette " + params.spielstaette, reply.text);
                        return -404;
                    }
                    params.veranstNr = ((Integer) (reply.objects[0])).intValue();
                }
               
                // Request 5 returns InitData in objects[0] and the event data in objects[1].
                Reply reply = AppletRequestManager.getReply(5, params);
                if(reply.ret > 0){
                    params.initData = (InitData)reply.objects[0];
                    params.aktVeranstData = (VeranstData)reply.objects[1];                    
                    params.mandantObj = params.initData.mandant;
                    params.blockPlatzGruppe = null;
                    // Uses the seat plan panel unless text booking is set or saalplanbuchung is
                    // "N"; any other value, not only "J", gets the full panel.
                    if(!params.textBuchung && params.aktVeranstData.veranstaltung.saalplanbuchung.compareTo("N") != 0){
                        return ProcessManager.VERANSTDATAFULLPANEL;
                    }
                    else{
                        return ProcessManager.TEXTVERANSTDATAPANEL;
                    }
                }
                else{ 
                    if (reply.ret == -801){
                        return -801;
                    }
                    sendNichtBuchbarMail(VERANSTALTUNG, String.valueOf(params.veranstNr), reply.text);
                    // resetVeranstDirect runs before getStartPanelTyp. When the start panel is
                    // hidden, that call recomputes the start step, which then takes the production
                    // or plain branch instead of repeating this one.
                    resetVeranstDirect();
                    params.erneutAnzeigen = true;
                    showPanel(getStartPanelTyp());
                    return -404;
                }
            }
            catch(Exception e){ 
                LightAppletParams.print(e.toString());
                return 0;
            }
        }
        else if(params.prodDirekt){
            try {
                // Request 7 loads InitData and the list of events of the handed-in production.
                Reply reply = AppletRequestManager.getReply(7, params);
                if (reply.ret == -801){
                	return -801;
                }
                
                if (reply.ret > 0) { 
                    params.initData = (InitData) reply.objects[0];
                    params.mandantObj = params.initData.mandant;
                    params.veranstList = (Veranstaltung[]) reply.objects[1];                  
                    // A successful reply with an empty event list is treated like a failure.
                    if (params.veranstList != null && params.veranstList.length >= 1) {
                        params.blockPlatzGruppe = null;
                        return ProcessManager.SUCHKRITPANEL;
                    }
                    else { 
                        // Production entry is switched off, the production number is set to -1 and
                        // the start panel is rebuilt, then -406 is returned.
                        params.prodDirekt = false;
                        sendNichtBuchbarMail(PRODUKTION, String.valueOf(params.suchKritProduktion), reply.text);
                        params.suchKritProduktion = -1;
                        if(startPanel != null){
                            startPanel.inited = false;
                        }
                        return -406;
                    }
                }
                else {
                    params.prodDirekt = false;
                    sendNichtBuchbarMail(PRODUKTION, String.valueOf(params.suchKritProduktion), reply.text);
                    params.suchKritProduktion = -1;
                    if(startPanel != null){
                        startPanel.inited = false;
                    }
                    return -406;
                }
            }
            catch (Exception e) {
                LightAppletParams.print(e.toString());
                return 0;
            }
        }
        else {
            // Plain entry: request 1 loads only InitData, and the search panel follows.
            Reply reply = AppletRequestManager.getReply(1, params);
            if (reply.ret == -801){ 
                return -801;
            }
            if (reply.ret > 0) { 
                params.initData = (InitData) reply.objects[0];
                params.mandantObj = params.initData.mandant;
                return ProcessManager.SUCHKRITPANEL;
            }
            else { 
                // On failure the dummy panel is shown, but only if no panel is current yet.
                if(params.currentPanel == null){     
                    showPanel(ProcessManager.DUMMYPANEL);
                }      
                return 0; 
            }
        }    
    }
    
    protected int getStartPanelTyp(){
        // With the start panel hidden, its next step is computed at once, which sends the entry
        // requests of getStartPanelNextPanelTyp.
        if(params.showStartPanel){
            return ProcessManager.STARTPANEL;
        }
        else{ 
            return getNextPanelTyp(ProcessManager.STARTPANEL);
        }
    }

    /**
     * Ruft das Ergebnis des Panels SucheKritPanel ab, Schritt 2 beim Direktlogin
     * oder Navigation nach vorne über das Menu
     * @return Nummer des nächsten Panels, ggf. Dialog-/Error konstante
     */
    private int getSuchKritPanelNextPanelTyp() {
        try {
            int ret = suchKritPanel.fillData();
            if(ret < 1){
                return ret;
            }
            // Request 3 loads the event chosen on the search panel; a negative result sends mail
            // 112 with the event number and returns -404.
            Reply reply = AppletRequestManager.getReply(3, params);   
            if (reply.ret == -801){
            	return -801;
            }
            if(reply.ret < 0){
            	String subject =  "ShowSoft-Web: Fehler in Veranstaltung !";
                String text = "Die Veranstaltung mit der Nummer " + params.veranstNr 
                	+ " ist nicht buchbar ! Grund: " + reply.text;
                AppletRequestManager.sendMail(params,subject,text, 112);
                return -404;
            }
            // A result of 0 gives 0, so no next panel follows.
            if (reply.ret == 0) { 
                return 0;
            }
            params.aktVeranstData = (VeranstData) reply.objects[0];
            params.blockPlatzGruppe = null;
            LightAppletParams.print("Bestplatzbuchung: " + (params.textBuchung || params.aktVeranstData.veranstaltung.saalplanbuchung.compareTo("N") == 0));

            // The same rule as on direct entry: text booking or saalplanbuchung "N" leads to the
            // best-seat text panel.
            if (params.textBuchung || params.aktVeranstData.veranstaltung.saalplanbuchung.compareTo("N") == 0) {               
                return ProcessManager.TEXTVERANSTDATAPANEL;
            }
            else {
                return ProcessManager.VERANSTDATAFULLPANEL;
            }
        }
        catch (Exception e) {
            LightAppletParams.print("getVeranst():" + e.toString());
        }
        return 0;
    }

    protected int getTextVeranstDataPanelNextPanelTyp() {
        int ret = textVeranstDataPanel.fillData();  
        if (ret < 1) {
            return ret;
        }
        // In change mode the earlier bookings for this event are released through removeVeranst
        // and its result list is dropped. When no event is left, the order is cleared before
        // booking again.
        if(params.getAendern()){
            ret = params.removeVeranst(params.aktVeranstData.veranstaltung.schluessel);         
            if(ret < 1){
                return ret;
            }
            params.buchErgHash.remove(new Integer(params.aktVeranstData.veranstaltung.schluessel));

            if(params.buchErgHash.size() == 0){
                params.clearauftrag();
            }
        }
        // Request 48 books places by count for the text panel selection.
        Reply reply = AppletRequestManager.getReply(48, params);
        if (reply.ret == -801){
        	return -801;
        }
        if (reply.ret > 0) {
            // A successful booking restarts booking types at position 0 for the next booking.
            params.buchungsTypPos = 0;
            ret = setBuchErgs(reply);
            if(ret < 1){
                return ret;
            }            
            else {
                return getAllVeranstDataPanelNextPanelTyp();
            }
        }
        else if(reply.ret < 0){
            // On failure the next booking type is tried if one exists (-506). Otherwise -220 is
            // passed through and every other negative code becomes -505.
            if(params.setNextBuchungsTyp()){
                return -506;
            }
            else if(reply.ret == -220){
                return -220;
            }
            return -505;
        }
        // A result of exactly 0 gives 0.
        return 0;
    }

    /**
     * Ruft das Ergebnis des VeranstDataPanels ab und bucht ggf. Plätze.
     * @return Nummer des nächsten Panels, ggf. Error-/Dialog Konstante
     */
    protected int getVeranstDataPanelNextPanelTyp() {                                
        int ret = veranstDataPanel.fillData();
        if (ret < 1) {
            return ret;
        }
        
        //Buchungen für nicht mehr ausgewählte Plätze löschen
        Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(params.aktVeranstData.veranstaltung.schluessel));
        Vector subBuchErgVec = new Vector();
        if(buchErgVec != null){
            for(int i = 0; i < buchErgVec.size();i++){
                // A stored result is released when no selected pair matches both its seat and its
                // sale type. Example: stored (101,1),(102,1) with selection (102,1),(103,2)
                // releases 101.
                boolean sub = true;
                AppletBuchErg appletbuchErg = (AppletBuchErg)buchErgVec.elementAt(i);
                for(int j = 0; j < params.plaetze.length; j++){
                    if(appletbuchErg.buchErg.platz.schluessel == params.plaetze[j] && appletbuchErg.buchErg.verkaufsart == params.verkaufsarten[j]){
                         sub = false;
                    }
                }
                if(sub){
                    subBuchErgVec.addElement(appletbuchErg);
                }
            }
            if(subBuchErgVec.size() > 0){
                // fillSubPlaetzeData prepares the release data for request 17.
                params.fillSubPlaetzeData(subBuchErgVec);    
                Reply reply = AppletRequestManager.getReply(17, params);
                // A failed release returns before any local list is changed, so stored results
                // stay as they were.
                if(reply.ret < 1){
                    return reply.ret;
                }
                else{
                    for(int i=0;i < subBuchErgVec.size(); i++){  
                        // For each released seat the first voucher of this event and seat is
                        // dropped, then the result itself is removed.
                        if(params.gutscheinVec != null){
	                        for(int j=0; j < params.gutscheinVec.size(); j++){
	                            GutscheinErg gse = (GutscheinErg)params.gutscheinVec.elementAt(j);
	                            if(gse.veranstNummer == params.aktVeranstData.veranstaltung.schluessel &&
	                               gse.platzNummer == ((AppletBuchErg)subBuchErgVec.elementAt(i)).buchErg.platz.schluessel){
	                               params.gutscheinVec.removeElement(gse);
	                               break;
	                            }
	                        }
                        }
                        buchErgVec.removeElement(subBuchErgVec.elementAt(i));
                    }
                    // An event without results loses its entries in both hashes, and the order is
                    // cleared when no event is left.
                    if(buchErgVec.size() == 0){
                        params.buchErgHash.remove(new Integer(params.aktVeranstData.veranstaltung.schluessel));
                        params.veranstDataHash.remove(new Integer(params.aktVeranstData.veranstaltung.schluessel));

                        if(params.buchErgHash.size() == 0){
                             params.clearauftrag();
                        }
                    }
                }
            }
            
            // Collects the selected pairs not already booked. In the example above only (103,2)
            // remains, and the arrays are rebuilt to hold just that pair.
            Vector addPlaetzeVec = new Vector();
            for(int j = 0; j < params.plaetze.length; j++){
                boolean add = true;
                for(int i = 0; i < buchErgVec.size();i++){
                    BuchErg buchErg =((AppletBuchErg)buchErgVec.elementAt(i)).buchErg;               
                    if(buchErg.platz.schluessel == params.plaetze[j] && buchErg.verkaufsart == params.verkaufsarten[j]){
                         add = false;
                    }
                }
                if(add){
                    addPlaetzeVec.addElement(new int[]{params.plaetze[j],params.verkaufsarten[j]});
                }
            }
            params.plaetze = new int[addPlaetzeVec.size()];
            params.verkaufsarten = new int[addPlaetzeVec.size()];
            if(addPlaetzeVec.size() > 0){
                for(int i = 0; i < addPlaetzeVec.size(); i++){
                    int addPlaetzeDaten[] = (int[])addPlaetzeVec.elementAt(i);
                    params.plaetze[i] = addPlaetzeDaten[0];
                    params.verkaufsarten[i] = addPlaetzeDaten[1];
                }
            }
            else if(params.stehPlaetzeVec.size() < 1){
                //Direkt mit dem anderen Abschnitt (oder Warenkorb) weitermachen
                return checkPersonalisierung();
            }
        }
        Reply reply = null;
        
            //Dann erstmal die reservierten Plätze buchen
        if(params.plaetze != null && params.plaetze.length > 0){    
            reply = AppletRequestManager.getReply(47, params);
            if (reply.ret < 0) {
                if(reply.ret == -220){
                    return -220;
                }
                else if(reply.ret == -801){
                	return -801;
                }
                else if(reply.ret == -107){
                	return -107;
                }
                else{
                    return -504;
                }
            }
            else if (reply.ret == 0) {
                return 0;
            }
            ret = setBuchErgs(reply);
            if(ret < 1){
                return ret;
            }
        
        } 
        // Standing places are booked by count, one group at a time. The group is the status and
        // block of the first remaining place, and plaetze then holds a count for each of the
        // event's sale types rather than seat keys.
        if(params.stehPlaetzeVec.size() > 0){
            Vector gebuchtePlaetze = new Vector();
            Vector gebuchteVerkaufsArt = new Vector();
            while(params.stehPlaetzeVec.size() > 0){             
                params.selPlGrp = ((Platz)params.stehPlaetzeVec.elementAt(0)).status;
                params.selBlock = ((Platz)params.stehPlaetzeVec.elementAt(0)).block;
                params.plaetze = new int[params.aktVeranstData.verkaufsarten.length];
                params.verkaufsarten = new int[params.aktVeranstData.verkaufsarten.length];
                // Example: places A and B with status 2, block "X" and sale type 5, plus C with
                // status 3, block "Y" and sale type 5, with sale types [5,6]. The first pass sends
                // counts [2,0]; after A and B are removed, the second pass sends [1,0] for C.
                for(int j = 0; j < params.aktVeranstData.verkaufsarten.length; j++){
                    int anzPlaetze = 0;
                    params.verkaufsarten[j] = params.aktVeranstData.verkaufsarten[j].schluessel;
                    for(int i = 0; i < params.stehPlaetzeVec.size(); i++){
                        Platz platz = (Platz)params.stehPlaetzeVec.elementAt(i);
                        if(platz.status == params.selPlGrp && platz.block.compareTo(params.selBlock) == 0 
                           && ((Integer)params.stehPlaetzeVerkaufsartVec.elementAt(i)).intValue() == params.verkaufsarten[j]){
                            anzPlaetze ++; 
                            gebuchtePlaetze.addElement(platz);
                            gebuchteVerkaufsArt.addElement(params.stehPlaetzeVerkaufsartVec.elementAt(i));
                        }
                    }
                    params.plaetze[j] = anzPlaetze;
                }
                // If a group fails, its code is returned and its places stay in both vectors.
                int returnWert = setBuchErgs(AppletRequestManager.getReply(48, params));
                if(returnWert < 1){
                    return returnWert;
                }
                else{
                    // Each booked place is removed at its own index from both vectors, so the
                    // remaining places keep their own sale types.
                    for(int i = 0; i < gebuchtePlaetze.size(); i++){
                        int pos = params.stehPlaetzeVec.indexOf(gebuchtePlaetze.elementAt(i));
                        params.stehPlaetzeVec.removeElementAt(pos);
                        params.stehPlaetzeVerkaufsartVec.removeElementAt(pos);
                    }
                    // The lists of booked places are emptied so each group pass starts fresh.
                    gebuchtePlaetze.removeAllElements();
                    gebuchteVerkaufsArt.removeAllElements();
                }
            }
        }
        return getAllVeranstDataPanelNextPanelTyp();      
    }

    private int getWarenKorbPanelNextPanelTyp() {
        // The cart's fillData result is not used; only the back target and the discount card text
        // decide what follows.
        warenKorbPanel.fillData();
        
        if(getWakoBackPanelTyp() > 7 && params.rabattCardStr.length() == 0){   
            //Zurück ohne dass irgendwas geändert (ausser Rabattcard)
            return getWakoBackPanelTyp();
        }
        else{
            int ret = 0;
            Reply reply = null;
            
            //Kunde login
            if(params.tempKunde != null && params.tempKunde.kundennummer > 0){
                // Back from login then returns to the cart.
                setLoginBackPanelTyp(ProcessManager.WARENKORBPANEL);
                if(params.auftrag.kunde == null){
                    // Request 12 attaches the customer to the order; its reply is handled like a
                    // login reply.
                    reply = AppletRequestManager.getReply(12, params);
                    ret = kundenReplyAuswerten(reply);
                    if(ret < 1){
                        return ret;
                    }
                   
                }
                else{
                    // With a customer already on the order, request 28 refreshes the delivery
                    // types. The chosen delivery type is kept only if its number is still offered,
                    // and it is cleared when the request fails.
                    reply = AppletRequestManager.getReply(28, params);
                    if(reply.ret > 0){
                        params.zustellArten = (Zustellart[])reply.objects[0];
                        if(params.auftrag.zustellArt != null){  
                            boolean zustellartGueltig = false;
                            for(int i = 0; i < params.zustellArten.length; i++){
                                if(params.zustellArten[i].nr == params.auftrag.zustellArt.nr){
                                    zustellartGueltig = true;
                                    break;
                                }
                            }
                            if(!zustellartGueltig){
                                params.auftrag.zustellArt = null;
                            }
                        } 
                    }
                    else{
                        params.auftrag.zustellArt = null;
                    }               
                }
                // 1001 means kundenReplyAuswerten has already shown the next panel, so no second
                // step is computed. Otherwise the step after login leads into checkShowMKTCode,
                // because the order now has a customer.
                if(ret != 1001){
                    ret = getNextPanelTyp(ProcessManager.KUNDENLOGINPANEL);
                }
            }
            else{
                // Without a logged-in customer the login panel follows; secure mode shows it here
                // and returns -8.
                ret = ProcessManager.KUNDENLOGINPANEL;
                if(params.secure){
                    showPanel(ret);
                    ret = -8;
                }
            }  
            return ret;
        }
    }
    
    private int getZustellArtenPanelNextPanelTyp(){       
        try{
            // A result below 1 or the external payment constant returns at once, without request
            // 14.
            int ret = zustellZahlArtPanel.fillData();
            if(ret < 1){
                return ret;
            }
            else if (ret == ProcessManager.EXTERNPAYMENT){
                return ret;
            }         
            // Request 14 closes the order. Besides positive results, -9999 and -8888 also count as
            // closed.
            Reply reply = AppletRequestManager.getReply(14, params);        
            if(reply.ret > 0 || reply.ret == -9999 || reply.ret == -8888){    
                // -9999 additionally sends mail 115, which reports the order as closed without a
                // confirmation from online payment.
                if(reply.ret == -9999){
                    LightAppletParams.print("Auftrag ohne Rückantwort des Onlinepayments bestätigt");
                	String subject =  "ShowSoft-Web: Keine Online Payment Bestätigung für Auftrag " + params.auftrag.auftragsNr;
                	String text = "Der Auftrag " + params.auftrag.auftragsNr 
                		+ " wurde ohne die Bestätigung des Online Payments abgeschlossen. Reply: " 
                		+ reply.ret + ", " + reply.text;
                
                	AppletRequestManager.sendMail(params,subject,text, 115);
                     
                }
                // For delivery type 'D' the reply carries a file name in objects[0].
                if(params.auftrag.zustellArt.typ == 'D'){
                    params.tdFileName = (String)reply.objects[0];   
                }
                params.auftrag.abgeschlossen = true;
            
                return checkAbschluss(); 
                
            } 
            else if(reply.ret == -801){
                return -801;
            }
            else if (reply.ret == -222 || reply.ret == -223 || reply.ret == -224 || reply.ret == -246
                     || reply.ret == -150){
            	
              // -150 means personalisation is mandatory and not done. Request 41 returns seat
              // info, and each seat flagged 'J' is marked in its booking result so that
              // personalisiereTickets asks for visitor data.
              if(reply.ret == -150){
                 //Dann wurden Plätze (wg. fehlenden Besucherdaten) zurückgegeben     
                  params.personalisierungsPflicht = true;
                  params.personalisiert = false;
                  Reply tempReply = AppletRequestManager.getReply(41, params);
                  if(tempReply.ret > 0){
                     PlatzInfo[] platzInfo = (PlatzInfo[])tempReply.objects[0];
                     for(int i = 0; i < platzInfo.length; i++){
                        if(platzInfo[i].besucherErfassungPflichtAuftrag == 'J'){
                            Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(platzInfo[i].veranstNr));
                            for(int j=0; j < buchErgVec.size(); j++){
                                AppletBuchErg abe = (AppletBuchErg)buchErgVec.elementAt(j);
                                if(abe.buchErg.platz.schluessel == platzInfo[i].apnr){
                                    abe.buchErg.personalisieren = "J";
                                }
                            }
                        }
                     }
                  }  
             }
            	
            	
                // These order codes are returned unchanged for the caller to show.
                return reply.ret;
            } 
            else if(reply.ret == -14 || reply.ret == -230 || reply.ret == -231 || reply.ret == -238 || reply.ret == -239){
               Zahlart tempZahlart = null;
               // Finds the chosen payment type by number; when several match, the last one wins.
               for(int i=0; i < params.zahlArten.length ; i++){
                   if(params.abschluss.zahlArt == params.zahlArten[i].nr){
                       tempZahlart = params.zahlArten[i];
                   }
               }
               // Payment errors become -230 unless the payment type is 'o' with one of the four
               // listed modes, or no type matches; both of those give -255. Example: 'o' with
               // "QEM" gives -255, 'o' with another mode gives -230, and 'b' gives -230.
               if(tempZahlart != null && ((tempZahlart.typ != 'o' || 
                                        (tempZahlart.modus.compareTo("CPEM") != 0 &&
                                         tempZahlart.modus.compareTo("OGEM") != 0 &&
                                         tempZahlart.modus.compareTo("QEM") != 0 &&
                                         tempZahlart.modus.compareTo("TCEM") != 0))))
                 return -230; 
               else{
                  return -255;
               }
            }
            else{ 
                // Every other code clears the current panel, cancels the order and returns -247.
                params.currentPanel = null;
                params.cancelAuftrag();
                return -247;
            }
        }
        catch(Exception e){          
            LightAppletParams.print(Helfer.printExceptionToString(e));
            return 0;
        }
    }
        
    /**
     * Löst einen Gutschein für den aktuellen Auftrag ein und
     * schließt den Auftrag ggf. ab, wenn der Betrag vollständig bezahlt ist.
     */
    public void gutscheinEinloesen(){        
        // Request 84 redeems the voucher; a result below 1 is shown directly as a dialog code.
        Reply reply = AppletRequestManager.getReply(84, params);
        if(reply.ret < 1){
            showPanel(reply.ret);
        }
        else{
            GutscheinErg gutscheinErg = (GutscheinErg)reply.objects[0];
            // The voucher list is created on the first redemption.
            if(params.gutscheinVec == null){
               params.gutscheinVec = new Vector();                   
            }
            // Seat prices are updated before the voucher is stored, so the text panel refresh
            // already shows the new amounts.
            updateBuchErgs(gutscheinErg);
            params.gutscheinVec.addElement(gutscheinErg);
            ((ZustellZahlArtPanel)zustellZahlArtPanel).initTextPanel();
            // A fully paid order is closed at once with payment type 0. Only delivery type 'D'
            // sends request 14 here; then -725 is shown, or the failure of request 14.
            if(gutscheinErg.auftragsBetrag <= gutscheinErg.bezahlterBetrag){
                if(params.auftrag.zustellArt.typ == 'D'){
					params.abschluss.auftrag = params.auftrag.auftragsNr;
					params.abschluss.auftragscode = params.auftrag.auftragscode;
					params.abschluss.zahlArt = 0;
					
					reply = AppletRequestManager.getReply(14, params);		
					if(reply.ret > 0){	
						params.tdFileName = (String)reply.objects[0];	
					}                  
                }
				showPanel(reply.ret < 1 ? reply.ret : -725);
            }
            // The customer's voucher list is reset after every successful redemption, whether the
            // order is fully paid or not.
            EingabePanel.kundenGutscheine = null;
        }
    }
    
    private int kundenReplyAuswerten(Reply reply){
        if(reply.ret < 1){
            // -338 switches the login handler to customer data login and is then returned
            // unchanged through the final else.
            if(reply.ret == -338){
                ((KundenLoginPanel)kundenLoginPanel).loginHandlerPanel.setLoginTyp(LoginHandlerPanel.KUNDENDATENLOGIN);
            }
            if(reply.ret == -340){
            	// -340 asks the login panel to send the password: -372 from that call gives -340,
            	// and any other result gives -390.
            	int ret = ((KundenLoginPanel)kundenLoginPanel).loginHandlerPanel.loginPanel.passwortZusenden();
            	if (ret == -372){                                   
            		return -340;
            	}
            	return -390;
            }      
            else if(reply.ret == -304){
                return reply.ret;
            }
            else if (reply.ret == -319 || reply.ret == -320 || reply.ret == -321){
                return -319;
            }
            else{
                return reply.ret;
            }
        }
        else{
            // On success the reply carries delivery types in objects[1], order info in objects[2]
            // for result 1001, and optionally marketing codes in objects[3].
            params.zustellArten = (Zustellart[])reply.objects[1];
            
            // The order gets a clone of tempKunde only if it has no customer yet.
            if(params.auftrag.kunde == null && params.tempKunde != null){
                params.auftrag.kunde = (Kunde)params.tempKunde.clone();
            }
            // Codes that come with the login reply fill the cache, so checkShowMKTCode skips
            // request 60; without codes the marketing step is turned off.
            if(reply.objects.length > 3 && reply.objects[3] != null && ((MarketingCode[])reply.objects[3]).length > 0){
                params.showMarketingCodes = true;
                params.marketingCodes = (MarketingCode[])reply.objects[3];                                                      
            }
            else{
                params.showMarketingCodes = false;
            }
            // For 1001 the info on an open order is kept for a later dialog, the next panel is
            // shown here, and 1001 is returned so that callers do not step again.
            if(reply.ret == 1001){
                //Prüfung ob Auftrag offen, Dialog wird Später angezeigt
                params.doppelAuftragInfo = (AuftragsInfo)reply.objects[2];              
                showPanel(checkShowMKTCode());
                return reply.ret;
            }
            else{
            	return checkShowMKTCode();
            }
        }   
    }
    
    /**
     * Versucht Besucherdaten einzusetzen, 
     * und gibt ein entsprechenden Dialog anhand des Request-Replys aus.
     */
    public void personalisiereTickets(){          
        // The wait cursor is set first, and each of the three exit paths below restores the
        // default cursor.
        params.setWaitCursor();
        Enumeration enumeration = params.buchErgHash.keys();
        Hashtable tempBuchErghash = new Hashtable();
        while(enumeration.hasMoreElements()){
            Object key = enumeration.nextElement();
            Vector buchErgVec = (Vector)params.buchErgHash.get(key);
            for(int i = 0; i < buchErgVec.size(); i++){
                AppletBuchErg appletBuchErg = (AppletBuchErg)buchErgVec.elementAt(i);
                // A result that must be personalised but has an empty first name, last name or
                // birth date stops everything before any request is sent, and dialog -150 is
                // shown.
                if(appletBuchErg.buchErg.personalisieren.compareTo("J") == 0
                   && (appletBuchErg.getVorname().trim().length() == 0 
                   || appletBuchErg.getNachname().trim().length() == 0 
                   || appletBuchErg.getGeburtsdatum().trim().length() == 0)){
                    params.setDefaultCursor();
                    showPanel(-150);
                    return;
                }
                else if(appletBuchErg.getNachname().trim().length() > 0 && appletBuchErg.getGeburtsdatum().trim().length() > 0
                        && appletBuchErg.getBesucherDaten().getErrorcode() <= 0){
                    tempBuchErghash.put(appletBuchErg, key);
                }
            }
            
        }
        if(tempBuchErghash.size() > 0){
            // The five arrays are parallel: index i holds one seat, in the order in which the
            // Hashtable enumerates its keys.
            int[] veranstInt = new int[tempBuchErghash.size()];
            int[] platzInt = new int[tempBuchErghash.size()];
            String[] vornameStr = new String[tempBuchErghash.size()];
            String[] nachnameStr = new String[tempBuchErghash.size()];
            String[] gebTagStr =  new String[tempBuchErghash.size()];
            Enumeration tempEnum = tempBuchErghash.keys();
            
            int i = 0;
            while(tempEnum.hasMoreElements()){
                AppletBuchErg appletBuchErg = (AppletBuchErg)tempEnum.nextElement();
                veranstInt[i] = ((Integer)tempBuchErghash.get(appletBuchErg)).intValue();
                platzInt[i] = appletBuchErg.buchErg.platz.schluessel;
                vornameStr[i] = appletBuchErg.getVorname().trim();
                nachnameStr[i] = appletBuchErg.getNachname().trim();
                // The birth date is sent with a midnight time suffix appended to the entered date.
                gebTagStr[i] = appletBuchErg.getGeburtsdatum().trim() + " 00:00:00";
                i++;
            }
            
            // Request 83 is built by hand and sent with params.sendRequest, not through getReply.
            Hashtable request = params.createRequest();

            request.put("auftragsnr", String.valueOf(params.auftrag.auftragsNr));
            request.put("auftragscode", String.valueOf(params.auftrag.auftragscode));
            request.put("veranstnr", veranstInt);
            request.put("platznr", platzInt);
            request.put("vorname", vornameStr);
            request.put("nachname", nachnameStr);
            request.put("geburtstag", gebTagStr);
            
            
            Request.setCommand(request, 83);
            
            Reply reply = params.sendRequest(request);
            
            // Each returned visitor record is matched by event number and seat key, and the first
            // matching result takes it.
            BesucherDaten[] besucherDaten = (BesucherDaten[])reply.objects[0];
            if(besucherDaten != null){
                for(i = 0; i < besucherDaten.length; i++){    
                    Vector tempVec = (Vector)params.buchErgHash.get(new Integer(besucherDaten[i].getVeranstNr()));
                    for(int j=0; j < tempVec.size(); j++){
                        AppletBuchErg abe = (AppletBuchErg)tempVec.elementAt(j);
                        if(abe.buchErg.platz.schluessel == besucherDaten[i].getPlatzNummer()){
                            //Besucherdaten setzen
                            abe.setBesucherDaten(besucherDaten[i]);
                            break;
                        }
                    }
                }
            }
            params.setDefaultCursor();
            // The cart is redrawn with the new visitor data before the result dialog is shown.
            params.erneutAnzeigen = true;
            this.showPanel(ProcessManager.WARENKORBPANEL);
            // Only a positive result marks the order as personalised, which lets
            // checkPersonalisierung pass the mandatory check.
            if(reply.ret > 0){   
                params.personalisiert = true;
                showPanel(-282);
            }
            else{
                showPanel(1004);
            }
        } 
        else{
            // With nothing to send, only the cursor is restored and no panel is shown.
            params.setDefaultCursor();
        }
    }

	/**
	 * Leaves direct-event entry and forces the start panel to rebuild the next time it is shown.
	 */
	private void resetVeranstDirect() {
		params.veranstDirekt = false;
		params.veranstNr = 0;
        if(startPanel != null){
        startPanel.inited = false;
		}
	}


	/**
	 * Sendet Email wenn die angegebene Veranstaltungsnummer nicht gültig ist
	 * @param textTyp VERANSTALTUNG, PRODUKTION oder VERANSTINFO
	 * @param nr die angegebene Veranstaltungs-, Produktionsnummer
	 * @param errorText Fehlertext
	 */
	private void sendNichtBuchbarMail(int textTyp, String nr, String errorText) {      
		// A text type that is not one of the three constants leaves the label empty in the mail.
		String textTypStr = "";
		if(textTyp == VERANSTALTUNG){
			textTypStr = "Veranstaltungsnummer ";
		}
		if(textTyp == PRODUKTION){
			textTypStr = "Produktionsnummer ";
		}
		if(textTyp == VERANSTINFO){
		    textTypStr = "Veranstaltungsinformation ";
		}
		String subject =  "ShowSoft-Web: Fehler auf HTML-Seite !";
		// The page address is read from the applet's document base, so the mail names the page
		// that holds the wrong number.
		String text = "Die auf der HTML-Seite " + params.applet.getDocumentBase() + " eingetragene " + textTypStr + nr + " ist ungültig ! Grund: " + errorText;
		AppletRequestManager.sendMail(params,subject,text, 112);  
	}
	

     
    /**
     * Übernimmt die gebuchten/reservierten Plätze aus dem Reply in den Auftrag
     */
    public int setBuchErgs(Reply reply){  
        // Takes the BuchErg array from objects[0]; an empty array or any other exception logs and
        // returns 0.
        try{
            BuchErg[] buchErg = (BuchErg[])reply.objects[0];
            // The first booking creates the order from the first result's ergebnis and
            // auftragscode.
            if(params.auftrag == null){
                params.setAuftrag(new Auftrag(buchErg[0].ergebnis, buchErg[0].auftragscode));
            }
            // The event data is stored once per event key; later bookings for the same event keep
            // the first stored object.
            VeranstData veranstData = (VeranstData)params.veranstDataHash.get(new Integer(params.aktVeranstData.veranstaltung.schluessel));
            if(veranstData == null){
                params.veranstDataHash.put(new Integer(params.aktVeranstData.veranstaltung.schluessel), params.aktVeranstData);
            }              
            Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(params.aktVeranstData.veranstaltung.schluessel));
            if(buchErgVec == null){
                buchErgVec = new Vector();
                params.buchErgHash.put(new Integer(params.aktVeranstData.veranstaltung.schluessel), buchErgVec);
            }
            for(int j=0;j < buchErg.length;j++){    
                // Any result marked "J" makes personalisation mandatory and resets it to not done,
                // even if earlier places were already personalised.
                if(buchErg[j].personalisieren.compareTo("J") == 0){
                    params.personalisierungsPflicht = true;
                    params.personalisiert = false;
                }
                // Each result takes its seat plan section and the event's price for its seat
                // status and sale type.
                AppletBuchErg abe = new AppletBuchErg(buchErg[j], getAbschnitt(buchErg[j]));
                abe.setPreis(params.aktVeranstData.getPreis(buchErg[j].platz.status, buchErg[j].verkaufsart));
                buchErgVec.addElement(abe);
            }
            // objects[1] supplies an email address only while the order has no customer.
            if(params.auftrag.kunde == null && reply.objects[1] != null){
                params.email = (String)reply.objects[1];
            }
            return 1;
        }
        catch(Exception e){
            LightAppletParams.print("Exception in KundenDatenPanel.setBuchErgs(): " + ProcessManager.printExceptionToString(e));
            return 0;
        }
    }
    public void showWarenkorb(){    
        super.showWarenkorb();
    }
    
    
     /**
     * Speichert die angegebenen Rabattnummern. Achtung: In Vector
     * müssen gleich viele Rabattnummern wie buchErg-Objekte sein. 
     * Löst auch evtl. Verkaufsartänderung und/oder Preisänderung aus.
     * @param rabattCardVector Vektor mit an zu meldenen Rabattnummern
     * @return Ergebnis-Konstante der Rabattcard-Prüfung
     */
    public int speicherRabattCards(Vector rabattCardVector){
        // The three card arrays are parallel, with index i describing the card of one seat.
        params.setWaitCursor();
        // An empty vector sends nothing and returns 1.
        if(rabattCardVector.size() > 0){
            params.rabattCardVeranstNummern = new int[rabattCardVector.size()];
            params.rabattCardPlatzNummern = new int[rabattCardVector.size()];
            params.rabattCardNummern = new String[rabattCardVector.size()];
            for(int i = 0; i < rabattCardVector.size(); i++){
                RabattCard rabattCard = (RabattCard)rabattCardVector.elementAt(i);
                params.rabattCardVeranstNummern[i] = rabattCard.veranstNr;
                params.rabattCardPlatzNummern[i] = rabattCard.platzNr;
                params.rabattCardNummern[i] = rabattCard.rabattCardNr;
            }
            // Request 62 checks all cards together; no result array, or a result below 1, gives
            // -625.
            Reply reply = AppletRequestManager.getReply(62, params);
            RabattCard[] rabattErg = (RabattCard[])reply.objects[0];
            if(reply.ret < 1 || rabattErg == null || rabattErg.length == 0){
                return -625;
            }
            else{
                boolean error = false;
                // Each card result is matched by event and seat. The card is stored even when it
                // is rejected; only accepted cards change the sale type and the price.
                for(int i = 0; i < rabattErg.length; i++){
                    Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(rabattErg[i].veranstNr));
                    for(int j=0; j < buchErgVec.size(); j++){
                        AppletBuchErg abe = (AppletBuchErg)buchErgVec.elementAt(j);
                        if(rabattErg[i].platzNr == abe.buchErg.platz.schluessel){
                            abe.setRabattCard(rabattErg[i]);
                            if(rabattErg[i].ergebnisCode < 1){
                                error = true;
                            }
                            else{
                                abe.buchErg.verkaufsart = rabattErg[i].verkaufsArt;
                                abe.setPreis(rabattErg[i].getPreis());     
                            }
                           break;
                        }
                    }
                }
                params.setDefaultCursor();
                params.erneutAnzeigen = true;
                // The current panel is rebuilt and shown again with the new prices before the
                // result code goes back.
                params.currentPanel.inited = false;
                showPanel(params.currentPanel.panelTyp);
                // Any rejected card gives 1002; when all are accepted, -626 is returned. Example:
                // two cards, one with ergebnisCode 0, give 1002.
                if(error){     
                    return 1002;
                }
                else{
                    return -626;
                }
            }
        }
        else{
            params.setDefaultCursor();
            return 1;
        }
   }
    /**
     * Setzt neuen Preis ein
     * @param gutscheinErg eingelöster Gutschein
     */
    private void updateBuchErgs(GutscheinErg gutscheinErg){
        // Only vouchers bound to a seat change a booking. Every result of that event with the
        // voucher's seat key gets the new sale type, price and voucher, and an unknown event
        // changes nothing.
        if(gutscheinErg.platzNummer > 0){          
            Vector buchErgVec = (Vector)params.buchErgHash.get(new Integer(gutscheinErg.veranstNummer));
            if(buchErgVec != null){
                for(int i = 0; i < buchErgVec.size(); i++){
                    AppletBuchErg abe = (AppletBuchErg)buchErgVec.elementAt(i);
                    if(abe.buchErg.platz.schluessel == gutscheinErg.platzNummer){
                        abe.buchErg.verkaufsart = gutscheinErg.verkaufsartNummer;
                        abe.setPreis(gutscheinErg.ticketPreis);
                        abe.setGutscheinErg(gutscheinErg);
                    }
                }
            }
        }
    }

}
