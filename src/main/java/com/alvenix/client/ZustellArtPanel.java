/*
 * Shows the offered delivery types under a heading as a radio group of checkboxes in two columns.
 * init builds the boxes from a Zustellart array and attaches the caller's listener to each one.
 * getZustellArt later maps the selected box back to its Zustellart by rebuilding each label the
 * same way init does. getZustellartPanelHeight sizes the panel for the layout init uses, so init
 * must run first.
 */
package com.alvenix.client;

import com.alvenix.Zustellart;
import com.alvenix.util.ResourceStrings;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemListener;

/*
* ZustellArtPanel.java
*
* Anzeige aller Zustellarten mit Checkbox zum waehlen der verschiedenen Zustellarten
*/
public class ZustellArtPanel extends Panel
{
  ExpressParams params;

  Label zustellArtWaehlenLabel = new Label();

  Zustellart[] zustellArten;

  Checkbox[] zustellArtenCheckBox;                                             // de Checkboxen
  CheckboxGroup zustellartGroup;                                               // Gruppe der Checkboxen /-> Nur eine koennen gleichzeitig
                                                                               // ausgewaehlt werden

  public ZustellArtPanel(ExpressParams params)
  {
    this.params = params;

    setLayout(null);

    LightAppletPanel.setLabelLookandFeel(zustellArtWaehlenLabel, 
                                         ResourceStrings.getResource("zustellArtWaehlen")+":",                     
                                         params.font14,params);

    zustellArtWaehlenLabel.setBounds(0,0,params.panelWidth-2*GA.PANEL_SEITENRAND,22);

    add(zustellArtWaehlenLabel);
  }


  /**
   * Getter-Methode der ausgewaehlten Zustellart
   */
  public Zustellart getZustellArt()
  {
    // Before init, as with a preset delivery type, there is no choice and so no delivery type.
    if (zustellartGroup == null || zustellartGroup.getSelectedCheckbox() == null)
      return null;

    // The match is by label, so the price formatting here must equal the formatting in init. With
    // two identical labels the first entry wins, and no match returns null.
    String str = zustellartGroup.getSelectedCheckbox().getLabel();

    for (int i=0;i < zustellArten.length;++i)
    {
      String zustellartText = zustellArten[i].text.trim();

      if (zustellArten[i].preis > 0.0)                                         // Preis unterscheidet sich. Preis mit anfuegen
      {
        zustellartText += " ("                                 + 
                         params.preisFormat.format(zustellArten[i].preis) + " " +          
                         zustellArten[i].waehrung.trim()                      + ")";         
      }

      if (str.trim().compareTo(zustellartText.trim()) ==  0)
        return zustellArten[i];
    }
    return null;
  }


  /**
   * hoehe des ZustellartPanels ermitteln
   */
  public int getZustellartPanelHeight()
  {
    // Two boxes per row plus the heading row, 22 pixels each; for example, 5 types give
    // ((5+1)/2+1)*22 = 88.
    return (((zustellArten.length+1)/2)+1)*22;                                 // Zwei Zustellarten pro Zeile +Labelzeile
  }


  /**
   * erzeugen des Zustellartpanels
   */
  public void init(ItemListener zustellartItemListener, Zustellart[] zustellArten)
  {
    this.zustellArten = zustellArten;
                                                                               // Falls evtl. schon initialisiert
    if (zustellArtenCheckBox != null)
    {
      for (int i=0;i < zustellArtenCheckBox.length;++i)
        remove(zustellArtenCheckBox[i]);

      zustellartGroup   = null;
      zustellArtenCheckBox  = null;
    }

    zustellArtenCheckBox  = new Checkbox [zustellArten.length];
    zustellartGroup   = new CheckboxGroup ();

    int x = 0;
    int y = 0;

                                                                               // jede Zustellart einzeln ueberpruefen
    for (int i=0;i < zustellArten.length;++i)
    {
      zustellArtenCheckBox[i] = new Checkbox ();
      zustellArtenCheckBox[i].setCheckboxGroup(zustellartGroup);

                                                                               // falls eine schon ausgewahlte Zustellart schon existiert
      if (params.auftrag != null &&
          params.auftrag.zustellArt !=null &&                                  
          zustellArten[i].nr ==  params.auftrag.zustellArt.nr)                
      {
        zustellArtenCheckBox[i].setState(true);
      }

      if (zustellArten[i].preis > 0.0)                                         // Preis unterscheidet sich. Preis an Beschreibung anfuegen
      {
        zustellArtenCheckBox[i].setLabel(zustellArten[i].text.trim()          +
                                         " ("  +
                                         params.preisFormat.format(zustellArten[i].preis) + " " +          
                                         zustellArten[i].waehrung.trim()          + ")");      
      }
      else
      {
        zustellArtenCheckBox[i].setLabel(zustellArten[i].text.trim());
      }

      // Even indexes start a new row at the left and odd ones share that row at half width. y
      // starts at 1 because row 0 holds the heading, so i=0 and i=1 sit at y 22 and i=2 at 44.
      if ((i % 2) !=0)                                                         // alle geraden Zustellarten rechts
        x=params.panelWidth/2+10;
      else
      {
        x= 10;
        y++;
      }

      zustellArtenCheckBox[i].setBounds(x, y * 22, (params.panelWidth - GA.PANEL_SEITENRAND - 20) / 2, 22);

      zustellArtenCheckBox[i].addItemListener(zustellartItemListener);

      add(zustellArtenCheckBox[i]);
      LightAppletPanel.setParamColorComponent(zustellArtenCheckBox[i],params);

      zustellArtenCheckBox[i].doLayout();
      zustellArtenCheckBox[i].repaint();
    }
  }
}
