/*
 * An AWT form for entering or editing a customer's name, address and contact data, with every
 * component placed at absolute coordinates. The constructor reads params.mandatoryStr, one
 * character per field index, to decide which labels get an asterisk and which components are
 * hidden. init must run before setKunde, checkKundenUpdate or checkMussFelder, because it stores
 * and lists the salutation and country arrays those methods walk and select from. setKunde copies
 * params.tempKunde into the form. checkKundenUpdate and checkEmailUpdate write changed texts back
 * and report whether anything changed, and checkMussFelder checks the mandatory fields.
 */
package com.alvenix.client;

import com.alvenix.Kunde;
import com.alvenix.Land;
import com.alvenix.SchluesselText;
import com.alvenix.util.ResourceStrings;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class NeuKundePanel  extends Panel 
{
  ExpressParams params;

  /**
   * Salutation entries, set by init and null before it; the Choice holds their texts in the same
   * order, and selections map back to keys by text.
   */
  SchluesselText[] anredeFormen;
  /**
   * Country entries, set by init; selections map back to a country nr by matching the entry text.
   */
  Land[] laender;

  Label anredeLabel = new Label(); 
  /**
   * Each such constant is an index into params.mandatoryStr, not a screen position; index 7
   * (ADRESSZUSATZ) and index 14 (NEWSLETTER) have no component here, so checkMussFelder's default
   * case passes them.
   */
  private static final int ANREDE=0;
  Choice anredeFormenAuswahl = new Choice();
  
  Label titelLabel = new Label();
  private static final int TITEL=1;
  TextField titelTextField=new TextField();

  Label nachnameLabel = new Label();
  private static final int NAME=2;
  TextField nameTextField=new TextField();
  private static final int NAMENZUSATZ=3;
  TextField namensZusatzTextField=new TextField();

  Label vornameLabel = new Label();
  private static final int VORNAME=4;
  TextField vornameTextField=new TextField();

  Label strasseLabel = new Label();
  private static final int STRASSE=5;
  TextField strasseTextField=new TextField();

  Label hausNrLabel = new Label();
  private static final int HAUSNR=6;
  TextField hausNrTextField=new TextField();
  private static final int ADRESSZUSATZ=7;

  Label plzLabel = new Label();
  private static final int PLZ=8;
  TextField plzTextField=new TextField();

  Label ortLabel = new Label();
  private static final int ORT=9;
  TextField ortTextField=new TextField();
  
  Label landLabel = new Label();
  private static final int LAND=10;
  Choice laenderAuswahl=new Choice();

  Label mailLabel = new Label();
  /**
   * EMAIL is 13 while TELEFON and FAX are 11 and 12, so the order in mandatoryStr differs from the
   * screen order.
   */
  private static final int EMAIL=13;
  TextField emailTextField=new TextField();

  Label telefonLabel = new Label();
  private static final int TELEFON=11;
  TextField telefonVorwahlTextField=new TextField();
  TextField telefonRufnummerTextField=new TextField();

  Label faxLabel = new Label();
  private static final int FAX=12;
  TextField faxVorwahlTextField=new TextField();
  TextField faxRufnummerTextField=new TextField();
  
  private static final int NEWSLETTER=14;

  public NeuKundePanel(ExpressParams params) {
    this.params=params;

    // With a null layout nothing is positioned automatically; every component added below needs
    // its setBounds call or it stays at size zero.
    setLayout(null);
    LightAppletPanel.setLabelLookandFeel(anredeLabel,setAsterix(ResourceStrings.getResource("anrede"),ANREDE),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(anredeFormenAuswahl);
    LightAppletPanel.setLabelLookandFeel(titelLabel,setAsterix(ResourceStrings.getResource("titel"),TITEL),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(titelTextField);
    // When the name prefix field is shown, one label covers both fields, so it is built from both
    // resource texts joined by " \ ".
    String text="";
    if (fieldVisible(NAMENZUSATZ))
      text=ResourceStrings.getResource("namensZusatz")+" \\ "+ResourceStrings.getResource("name");
    else
      text=ResourceStrings.getResource("nachname");
    LightAppletPanel.setLabelLookandFeel(nachnameLabel,setAsterix(text,NAME),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(nameTextField);
    LightAppletPanel.setBlackWhiteComponent(namensZusatzTextField);
    LightAppletPanel.setLabelLookandFeel(vornameLabel,setAsterix(ResourceStrings.getResource("vorname"),VORNAME),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(vornameTextField);
    LightAppletPanel.setLabelLookandFeel(strasseLabel,setAsterix(ResourceStrings.getResource("strasse"),STRASSE),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(strasseTextField);
    LightAppletPanel.setLabelLookandFeel(hausNrLabel,setAsterix(ResourceStrings.getResource("hausNr"),HAUSNR),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(hausNrTextField);
    LightAppletPanel.setLabelLookandFeel(plzLabel,setAsterix(ResourceStrings.getResource("plz"),PLZ),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(plzTextField);
    LightAppletPanel.setLabelLookandFeel(ortLabel,setAsterix(ResourceStrings.getResource("ort"),ORT),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(ortTextField);
    LightAppletPanel.setLabelLookandFeel(landLabel,setAsterix(ResourceStrings.getResource("land"),LAND),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(laenderAuswahl);
    LightAppletPanel.setLabelLookandFeel(telefonLabel,setAsterix(ResourceStrings.getResource("telefon"),TELEFON),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(telefonVorwahlTextField);
    LightAppletPanel.setBlackWhiteComponent(telefonRufnummerTextField);
    LightAppletPanel.setLabelLookandFeel(faxLabel,setAsterix(ResourceStrings.getResource("fax"),FAX),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(faxVorwahlTextField);
    LightAppletPanel.setBlackWhiteComponent(faxRufnummerTextField);
    LightAppletPanel.setLabelLookandFeel(mailLabel,setAsterix(ResourceStrings.getResource("email"),EMAIL),Label.RIGHT,params);
    LightAppletPanel.setBlackWhiteComponent(emailTextField);

    // The prefix text field follows its own index NAMENZUSATZ, while the shared label and the name
    // field follow NAME.
    anredeLabel.setVisible(fieldVisible(ANREDE));
    anredeFormenAuswahl.setVisible(fieldVisible(ANREDE));
    titelLabel.setVisible(fieldVisible(TITEL));
    titelTextField.setVisible(fieldVisible(TITEL));
    nachnameLabel.setVisible(fieldVisible(NAME));
    namensZusatzTextField.setVisible(fieldVisible(NAMENZUSATZ));
    nameTextField.setVisible(fieldVisible(NAME));
    vornameLabel.setVisible(fieldVisible(VORNAME));
    vornameTextField.setVisible(fieldVisible(VORNAME));
    strasseLabel.setVisible(fieldVisible(STRASSE));
    strasseTextField.setVisible(fieldVisible(STRASSE));
    hausNrLabel.setVisible(fieldVisible(HAUSNR));
    hausNrTextField.setVisible(fieldVisible(HAUSNR));
    plzLabel.setVisible(fieldVisible(PLZ));
    plzTextField.setVisible(fieldVisible(PLZ));
    ortLabel.setVisible(fieldVisible(ORT));
    ortTextField.setVisible(fieldVisible(ORT));
    landLabel.setVisible(fieldVisible(LAND));
    laenderAuswahl.setVisible(fieldVisible(LAND));
    telefonLabel.setVisible(fieldVisible(TELEFON));
    telefonVorwahlTextField.setVisible(fieldVisible(TELEFON));
    telefonRufnummerTextField.setVisible(fieldVisible(TELEFON));
    faxLabel.setVisible(fieldVisible(FAX));
    faxVorwahlTextField.setVisible(fieldVisible(FAX));
    faxRufnummerTextField.setVisible(fieldVisible(FAX));
    mailLabel.setVisible(fieldVisible(EMAIL));
    emailTextField.setVisible(fieldVisible(EMAIL));

    // Labels of the left column start at x=1 and their inputs at x=126; the right column starts at
    // half the panel width plus one, e.g. 301 for a panelWidth of 600, with its inputs after the
    // label width plus a 5 px gap. Rows are 22 px high every 24 px, leaving 2 px between rows.
    int posY=GA.PANEL_OBERER_RAND;
    int linkeSpalte=1,mitteSpalte=126,rechteSpalte=params.panelWidth/2+1;

    int labelLaenge=GA.KUNDENLABEL_WIDTH;
    int spaltenAbstand=5;
    int textFeldLaenge=GA.KUNDENTEXTFIELD_WIDTH;
    int hausnummerFeldLaenge=GA.KUNDENTEXTFIELD_DRITTEL_WIDTH;
    int zeilenHoehe=22;
    int zeilenAbstand=24;

    anredeLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    anredeFormenAuswahl.setBounds(mitteSpalte,posY,textFeldLaenge,zeilenHoehe);
    titelLabel.setBounds(rechteSpalte,posY,labelLaenge,zeilenHoehe);
    titelTextField.setBounds(rechteSpalte+labelLaenge+spaltenAbstand,posY,textFeldLaenge,zeilenHoehe);
    posY+=zeilenAbstand;

    nachnameLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    // A 60 px prefix field comes first and the name field is shifted right by 60 px at its full
    // width, so this row ends 60 px further right than the others.
    if (fieldVisible(NAMENZUSATZ))
    {
      namensZusatzTextField.setBounds(mitteSpalte,posY,60,zeilenHoehe);
      nameTextField.setBounds(mitteSpalte+60,posY,textFeldLaenge,zeilenHoehe);
    }
    else
      nameTextField.setBounds(mitteSpalte,posY,textFeldLaenge,zeilenHoehe);
    vornameLabel.setBounds(rechteSpalte,posY,labelLaenge,zeilenHoehe);
    vornameTextField.setBounds(rechteSpalte+labelLaenge+spaltenAbstand,posY,textFeldLaenge,zeilenHoehe);
    posY+=zeilenAbstand;

    strasseLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    strasseTextField.setBounds(mitteSpalte,posY,textFeldLaenge,zeilenHoehe);
    hausNrLabel.setBounds(rechteSpalte,posY,labelLaenge,zeilenHoehe);
    hausNrTextField.setBounds(rechteSpalte+labelLaenge+spaltenAbstand,posY,hausnummerFeldLaenge,zeilenHoehe);
    posY+=zeilenAbstand;

    plzLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    plzTextField.setBounds(mitteSpalte,posY,hausnummerFeldLaenge,zeilenHoehe);
    ortLabel.setBounds(rechteSpalte,posY,labelLaenge,zeilenHoehe);
    ortTextField.setBounds(rechteSpalte+labelLaenge+spaltenAbstand,posY,textFeldLaenge,zeilenHoehe);
    posY+=zeilenAbstand;

    landLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    laenderAuswahl.setBounds(mitteSpalte,posY,textFeldLaenge,zeilenHoehe);
    posY+=zeilenAbstand;

    telefonLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    telefonVorwahlTextField.setBounds(mitteSpalte,posY,hausnummerFeldLaenge,zeilenHoehe);
    // Area code and number fields sit side by side with no gap, the number being twice the
    // third-width of the area code.
    telefonRufnummerTextField.setBounds(mitteSpalte+hausnummerFeldLaenge,posY,2*hausnummerFeldLaenge,zeilenHoehe);
    faxLabel.setBounds(rechteSpalte,posY,labelLaenge,zeilenHoehe);
    faxVorwahlTextField.setBounds(rechteSpalte+labelLaenge+spaltenAbstand,posY,hausnummerFeldLaenge,zeilenHoehe);
    faxRufnummerTextField.setBounds(rechteSpalte+labelLaenge+spaltenAbstand+hausnummerFeldLaenge,posY,2*hausnummerFeldLaenge,zeilenHoehe);
    posY+=zeilenAbstand;

    mailLabel.setBounds(linkeSpalte,posY,labelLaenge,zeilenHoehe);
    // The email field has a fixed width of 240 px instead of the shared text field width.
    emailTextField.setBounds(mitteSpalte,posY,240,zeilenHoehe);
    

    add(anredeLabel);
    add(anredeFormenAuswahl);
    add(titelLabel);
    add(titelTextField);

    add(nachnameLabel);
    add(nameTextField);
    add(namensZusatzTextField);

    add(vornameLabel);
    add(vornameTextField);

    add(strasseLabel);
    add(strasseTextField);

    add(hausNrLabel);
    add(hausNrTextField);

    add(plzLabel);
    add(plzTextField);

    add(ortLabel);
    add(ortTextField);
    add(landLabel);
    add(laenderAuswahl);
    add(telefonLabel);
    add(telefonVorwahlTextField);
    add(telefonRufnummerTextField);
    add(faxVorwahlTextField);
    add(faxRufnummerTextField);
    add(faxLabel);
    add(mailLabel);
    add(emailTextField);
  }
  public boolean checkEmailUpdate()
  {
    // Both sides are trimmed before comparing, but the untrimmed field text is stored; only
    // params.tempKunde is changed, and true means its email differs.
    if (params.tempKunde.email.trim().compareTo(emailTextField.getText().trim())!=0)
    {
      params.tempKunde.email=emailTextField.getText();
      return true;
    }
    return false;
  }

  /**
   * Splits the house number text into its leading run of digits and the rest, e.g. "12a" gives
   * i=2, hausnummer 12 and suffix "a".
   */
  private void checkHausnummerzusatz(Kunde kunde)
  {
    int i=0;
    String str=hausNrTextField.getText();

    if (str.length() != 0)
    {
      // Character.isDigit also accepts non-ASCII digits, which Integer.parseInt accepts too; a run
      // of digits too large for an int makes parseInt throw a NumberFormatException that leaves
      // this method.
      while (i < str.length() && Character.isDigit(str.charAt(i)))
        i++;
      LightAppletParams.print("Hausnummer laenge: "+str.length());
      // With no leading digit (e.g. "a") hausnummer is 0; with digits only the suffix is empty.
      if (i > 0)
        kunde.hausnummer=Integer.parseInt(str.substring(0,i));
      else
        kunde.hausnummer=0;
      LightAppletParams.print("Hausnummer: "+kunde.hausnummer);
      if (i != str.length())
      {
        kunde.hausnummerzusatz=str.substring(i);
        // The suffix is stored without surrounding spaces, so "12 b" gives 12 and "b".
        kunde.hausnummerzusatz=kunde.hausnummerzusatz.trim();
        LightAppletParams.print("Hausnummerzusatz: "+kunde.hausnummerzusatz);
      }
      else
        kunde.hausnummerzusatz="";
    }
    else
    {
      // Empty text resets both the number and the suffix.
      kunde.hausnummer=0;
      kunde.hausnummerzusatz="";
    }
  }
  /**
   * Copies every changed field from the form into kunde and returns true if at least one field
   * changed. Stored values are the untrimmed field texts.
   */
  public boolean checkKundenUpdate(Kunde kunde)
  {
    boolean update=false;
    int i=0;

    // Title, name prefix, phone, fax and email are compared with both sides trimmed; last name,
    // first name, street, postcode and city trim only the field text, so a stored value with
    // surrounding spaces, e.g. " Ort" against a field " Ort", counts as changed.
    if (kunde.titel.trim().compareTo(titelTextField.getText().trim())!=0)
    {
      kunde.titel=titelTextField.getText();
      update=true;
    }
    if (kunde.namenszusatz.trim().compareTo(namensZusatzTextField.getText().trim())!=0)
    {
      kunde.namenszusatz=namensZusatzTextField.getText();
      update=true;
    }
    if (kunde.nachname.compareTo(nameTextField.getText().trim())!=0)
    {
      kunde.nachname=nameTextField.getText();
      update=true;
    }
    if (kunde.vorname.compareTo(vornameTextField.getText().trim())!=0)
    {
      kunde.vorname=vornameTextField.getText();
      update=true;
    }
    if (kunde.strasse.compareTo(strasseTextField.getText().trim())!=0)
    {
      kunde.strasse=strasseTextField.getText();
      update=true;
    }
    // Compares the combined number and suffix as setKunde shows them, e.g. 12 and "a" against
    // "12a", 0 and "a" against "a".
    if (((kunde.hausnummer==0 && kunde.hausnummerzusatz.length()>0 ? "" : Integer.toString(kunde.hausnummer))+kunde.hausnummerzusatz).trim().compareTo(hausNrTextField.getText().trim())!=0)
    {
      // Unlike the other fields, the text is not stored as is but parsed again into hausnummer and
      // hausnummerzusatz.
      checkHausnummerzusatz(kunde);
      update=true;
    }
    if (kunde.postleitzahl.compareTo(plzTextField.getText().trim())!=0)
    {
      kunde.postleitzahl=plzTextField.getText();
      update=true;
    }
    if (kunde.ort.compareTo(ortTextField.getText().trim())!=0)
    {
      kunde.ort=ortTextField.getText();
      update=true;
    }
    if (kunde.telefonVorwahl.trim().compareTo(telefonVorwahlTextField.getText().trim())!=0)
    {
      kunde.telefonVorwahl=telefonVorwahlTextField.getText();
      update=true;
    }
    if (kunde.telefonRufnummer.trim().compareTo(telefonRufnummerTextField.getText().trim())!=0)
    {
      kunde.telefonRufnummer=telefonRufnummerTextField.getText();
      update=true;
    }
    if (kunde.faxVorwahl.trim().compareTo(faxVorwahlTextField.getText().trim())!=0)
    {
      kunde.faxVorwahl=faxVorwahlTextField.getText();
      update=true;
    }
    if (kunde.faxRufnummer.trim().compareTo(faxRufnummerTextField.getText().trim())!=0)
    {
      kunde.faxRufnummer=faxRufnummerTextField.getText();
      update=true;
    }

    // The selected text is looked up among all entries without stopping at a match, so with
    // duplicate texts the last matching entry's key is the one kept.
    String str=anredeFormenAuswahl.getSelectedItem().trim();
    for (i=0;i<anredeFormen.length;i++)
    {
      if (anredeFormen[i].text.compareTo(str)==0)
        if (kunde.anrede!=anredeFormen[i].schluessel)
        {
          kunde.anrede=anredeFormen[i].schluessel;
          update=true;
        }
    }
    // Same lookup for the country; with duplicate texts the last match decides kunde.land.
    str=laenderAuswahl.getSelectedItem().trim();
    for (i=0;i<laender.length;i++)
    {
      if (laender[i].text.compareTo(str)==0)
        if (kunde.land!=laender[i].nr)
        {
          kunde.land=laender[i].nr;
          update=true;
        }
    }
    if (kunde.email.trim().compareTo(emailTextField.getText().trim())!=0)
    {
      kunde.email=emailTextField.getText();
      update=true;
    }

    return update;
  }
  public boolean checkMussFelder()
  {
    // Only indices within mandatoryStr that are marked '1' are checked, and the first empty
    // mandatory field ends the check with false.
    for (int i=0;i<params.mandatoryStr.length;i++)
      if (isMandatory(i))
        switch (i)
        {
        case ANREDE:
          // Index 0 of a Choice counts as nothing chosen, so the first salutation entry can never
          // satisfy a mandatory salutation.
          if (anredeFormenAuswahl.getSelectedIndex()==0)
            return false;
          break;
        case TITEL:
          if (titelTextField.getText().trim().length()==0)
            return false;
          break;
        case NAME:
          if (nameTextField.getText().trim().length()==0)
            return false;
          break;
        case VORNAME:
          if (vornameTextField.getText().trim().length()==0)
            return false;
          break;
        case STRASSE:
          if (strasseTextField.getText().trim().length()==0)
            return false;
          break;
        case HAUSNR:
          if (hausNrTextField.getText().trim().length()==0)
            return false;
          break;
        case PLZ:
          if (plzTextField.getText().trim().length()==0)
            return false;
          break;
        case ORT:
          if (ortTextField.getText().trim().length()==0)
            return false;
          break;
        case LAND:
          if (laenderAuswahl.getSelectedIndex()==0)
            return false;
          break;
        case TELEFON:
          // A mandatory phone number needs both the area code and the number; either part empty
          // fails.
          if (telefonVorwahlTextField.getText().trim().length()==0 || telefonRufnummerTextField.getText().trim().length()==0)
            return false;
          break;
        case FAX:
          if (faxVorwahlTextField.getText().trim().length()==0 || faxRufnummerTextField.getText().trim().length()==0)
            return false;
          break;
        case EMAIL:
          if (emailTextField.getText().trim().length()==0)
            return false;
          break;
        default:
        }
    return true;
  }
  /**
   * Empties all text fields, then moves focus to the title and resets both Choices; select(int)
   * throws an IllegalArgumentException if the list has no such position, e.g. before init has
   * filled it.
   */
  public void clearTextFields()
  {
    titelTextField.setText("");
    namensZusatzTextField.setText("");
    nameTextField.setText("");
    vornameTextField.setText("");
    strasseTextField.setText("");
    hausNrTextField.setText("");
    plzTextField.setText("");
    ortTextField.setText("");
    telefonVorwahlTextField.setText("");
    telefonRufnummerTextField.setText("");
    faxVorwahlTextField.setText("");
    faxRufnummerTextField.setText("");
    emailTextField.setText("");
    titelTextField.requestFocus();
    anredeFormenAuswahl.select(0);
    laenderAuswahl.select(params.defaultLand);
  }
  // '2' in mandatoryStr hides the field
  private boolean fieldVisible(int field)
  {
    try
    {
      return params.mandatoryStr[field]!='2';
    }
    catch (Exception e)
    {
      // Any failure, such as an index past the end of mandatoryStr, is logged and the field is
      // shown.
      LightAppletParams.print("Visiblestring konnte nicht überprüft werden: "+e.toString());
      return true;
    }
  }
  public void init(Land[] laender,SchluesselText[] anredeFormen)
  {
    this.laender=laender;
    this.anredeFormen=anredeFormen;

    // Emptying both Choices first keeps a repeated init from listing entries twice.
    anredeFormenAuswahl.removeAll();
    laenderAuswahl.removeAll();
    for (int i=0;i<anredeFormen.length;i++)
      anredeFormenAuswahl.addItem(anredeFormen[i].text);
    if (anredeFormen.length>0)
      anredeFormenAuswahl.select(0);
    for (int i=0;i<laender.length;i++)
      laenderAuswahl.addItem(laender[i].text);
    if (laender.length>0)
    {
      // Position 0 is selected before params.defaultLand, which is taken as an item position in
      // the list.
      laenderAuswahl.select(0);
      laenderAuswahl.select(params.defaultLand);
    }
    // Focus goes to the title field, as in clearTextFields.
    titelTextField.requestFocus();
  }
  // '1' in mandatoryStr marks a mandatory field
  private boolean isMandatory(int field)
  {
    try
    {
      return params.mandatoryStr[field]=='1';
    }
    catch (Exception e)
    {
      LightAppletParams.print("Pflichtfeldstring konnte nicht überprüft werden: "+e.toString());
      // On any failure the field is treated as mandatory, so its label gets an asterisk and
      // checkMussFelder checks it.
      return true;
    }
  }
  /**
   * Builds the label text, e.g. "Ort" becomes "Ort* :" for a mandatory field and "Ort :"
   * otherwise.
   */
  private String setAsterix(String str,int field)
  {
    if (isMandatory(field))
      str=str+"*";
    str=str+" :";

    return str;
  }

  public void setKunde()
  {
    int i =0;

    titelTextField.setText(params.tempKunde.titel);
    namensZusatzTextField.setText(params.tempKunde.namenszusatz);
    nameTextField.setText(params.tempKunde.nachname);
    vornameTextField.setText(params.tempKunde.vorname);
    strasseTextField.setText(params.tempKunde.strasse);
    // A number of 0 with a suffix shows only the suffix; otherwise both are joined, e.g. 12 and
    // "a" give "12a", while 0 with no suffix gives "0".
    if (params.tempKunde.hausnummer == 0 && params.tempKunde.hausnummerzusatz.length() > 0)
      hausNrTextField.setText(params.tempKunde.hausnummerzusatz);
    else {
          hausNrTextField.setText(Integer.toString(params.tempKunde.hausnummer)+params.tempKunde.hausnummerzusatz);
    }

    plzTextField.setText(params.tempKunde.postleitzahl);
    ortTextField.setText(params.tempKunde.ort);
    telefonVorwahlTextField.setText(params.tempKunde.telefonVorwahl);
    telefonRufnummerTextField.setText(params.tempKunde.telefonRufnummer);
    faxVorwahlTextField.setText(params.tempKunde.faxVorwahl);
    faxRufnummerTextField.setText(params.tempKunde.faxRufnummer);
    emailTextField.setText(params.tempKunde.email);

    // The country is chosen by matching nr; if no entry matches, the Choice keeps its previous
    // selection.
    for (i=0;i<laender.length;i++)
      if (laender[i].nr==params.tempKunde.land)
      {
        laenderAuswahl.select(laender[i].text);
        break;
      }
    // Unlike checkKundenUpdate, the first entry with the matching key wins here because the loop
    // breaks.
    for (i=0;i<anredeFormen.length;i++)
    {
      if (anredeFormen[i].schluessel==params.tempKunde.anrede)
      {
            anredeFormenAuswahl.select(anredeFormen[i].text);
            break;
      }
    }
  }
  /**
   * editable needs at least 15 entries; its positions follow this method's order (e.g. 2 is the
   * name prefix, 10 the email), not the field index constants.
   */
  public void setTextFieldsEnabled(boolean[] editable)
  {
    anredeFormenAuswahl.setEnabled(editable[0]);
    titelTextField.setEnabled(editable[1]);
    namensZusatzTextField.setEnabled(editable[2]);
    nameTextField.setEnabled(editable[3]);
    vornameTextField.setEnabled(editable[4]);
    strasseTextField.setEnabled(editable[5]);
    hausNrTextField.setEnabled(editable[6]);
    plzTextField.setEnabled(editable[7]);
    ortTextField.setEnabled(editable[8]);
    laenderAuswahl.setEnabled(editable[9]);
    // params.emailUpdate forces the email field editable regardless of editable[10].
    if (params.emailUpdate)
      emailTextField.setEnabled(true);
    else
      emailTextField.setEnabled(editable[10]);
    telefonVorwahlTextField.setEnabled(editable[11]);
    telefonRufnummerTextField.setEnabled(editable[12]);
    faxVorwahlTextField.setEnabled(editable[13]);
    faxRufnummerTextField.setEnabled(editable[14]);
  }
}
