package com.alvenix.client;

import java.awt.Color;
import java.awt.Panel;

/** Datencontainer fuer eine Liste von Panels.
    Einzelne Panels werden mit addItem() angehaengt.
 
*/
public  class PanelList extends Panel {

  public final static int VSPACE = 2; // vertikaler Abstand von Listitems

  Color listSelectColor;

  public int currentItems,activeItem;
  public ListPanel[] liste;

  private PanelListMouseListener mouseListener;

/** Konstruktor
    @param  int maxItems maximal anzahl der Elemente
    @param  boolean mouseListener: true, falls die Panels der Elemente selektierbar sein sollen
    @param  Color listSelectColor
    */
  public PanelList (int maxItems,boolean mouseListener,Color listSelectColor){
    this.listSelectColor=listSelectColor;
    activeItem=0;
    currentItems=0;
    liste=new ListPanel[maxItems];
    if(mouseListener){
      this.mouseListener=new PanelListMouseListener(this);
    }
    this.setLayout(null);
  }

/** Einfuegen eines neuen Elementes
    @param  ListPanel
    @param  boolean, flag zur Anzeigen, ob mouseListener eingefuegt werden soll 
    */
  public void addItem(ListPanel newItem,boolean addListener){
    // Precondition: currentItems must be below maxItems from the constructor, or the array store
    // throws ArrayIndexOutOfBoundsException; there is no check.
    liste[currentItems]=newItem;
    // Items are stacked top to bottom: each new panel starts where the previous one ends, e.g.
    // previous at y=1 with height 20 puts the next at y=21. VSPACE is not added here.
    if(currentItems>0)
      liste[currentItems].setLocation (1,liste[currentItems-1].getLocation().y
                                                 +liste[currentItems-1].getSize().height);
    else
      liste[currentItems].setLocation (1,1);
    if(mouseListener!=null&&addListener) newItem.addMouseListener(mouseListener);
    this.add(liste[currentItems]);
    currentItems++;
  }

/** Groesse des PanelListItems an Inhalt anpassen */
  public void autoSize(){
    // An empty list still gets size 1x1 rather than zero.
    if(currentItems<1) {
      this.setSize(1,1);
      return;
    }
    // Height assumes every item is as tall as the first; 3 items of height 20 give height 60 even
    // if later items differ.
    this.setSize(liste[0].getSize().width,liste[0].getSize().height*currentItems);
  }

/** aktuell selektiertes Element liefern
    @return   ListPanel der selektierten Zeile
  */
  public ListPanel getActiveItem(){
    return liste[this.activeItem];
  }

/** aktuell selektiertes Element loeschen
  */
  public void removeActiveItem(){
    if(currentItems==0) return;
    this.removeItem(activeItem);
  }
  
/** Loeschen eines Elementes
    @param  int itemNr: Nummer des zu loeschenden Elementes
  */
  public void removeItem(int itemNr){
    if(currentItems==0) return;
    if(itemNr>=currentItems) return;
    if(itemNr!=currentItems-1){
      // Shifting locations from the end downwards lets each later panel take the slot of its
      // predecessor, so the gap closes without recomputing y values.
      for(int i=currentItems-1;i>itemNr;i--)
        liste[i].setLocation(liste[i-1].getLocation());
      this.remove(liste[itemNr]);
      liste[itemNr]=null;
      for(int i=itemNr;i<currentItems-1;i++)
        liste[i]=liste[i+1];
      liste[currentItems-1]=null;
      currentItems--;
    }else{ // es wird das letzte ListPanel geloescht 
      this.remove(liste[itemNr]);
      liste[itemNr]=null;
      currentItems--;
    }
    // Keeps activeItem on the selected panel, which moved up one place when an earlier one was
    // removed, and inside 0..currentItems-1; when the list becomes empty it falls back to 0, and
    // setActiveItem then returns at once.
    if(itemNr<activeItem) activeItem--;
    if(activeItem>=currentItems) activeItem=currentItems-1;
    if(activeItem<0) activeItem=0;
    this.setActiveItem(liste[activeItem]);
  }

/** Alle Elemente neu zeichnen */
  public void repaintAll(){
    for(int i=0;i<currentItems;i++)
      liste[i].repaintAll();
  }

/** Panel Liste loeschen */  
  public void reset(){
    // Removes the AWT children only; the array entries keep their old references until overwritten
    // by addItem.
    this.removeAll();
    currentItems=0;
    activeItem=0;
  }

/** selektiertes item setzen
    @param  Object item
  */
  public void setActiveItem(Object item){
    if(currentItems==0) return;
    // Selection highlighting only works when the list was built with a mouse listener.
    if(mouseListener==null) return;
    // The old selection is cleared first, so passing an object not in the list leaves nothing
    // highlighted and activeItem unchanged.
    liste[activeItem].setBackground(this.getBackground());
    liste[activeItem].repaintAll();
    for(int i=0;i<currentItems;i++){
      if(item==liste[i]){
        liste[i].setBackground(listSelectColor);
        liste[i].repaintAll();
        // Requires a parent container; calling this before the list is added throws
        // NullPointerException.
        this.getParent().doLayout();
        activeItem=i;
        return;
      }
    }
  }

}
