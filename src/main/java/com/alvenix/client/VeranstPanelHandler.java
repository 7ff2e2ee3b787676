package com.alvenix.client;

import com.alvenix.Platz;

/**
 * Callbacks a panel offers for seat-plan drawing and block selection.
 */
public interface VeranstPanelHandler  {

  public abstract void repaintPlatz(Platz platz);
  public abstract void centerBlock(int x,int y);
  /** Setzt den aktuellen Block im SeatPlan in Abh. des Abschnitts
  **/
  public abstract void setBlockBez(String blockBez);
  public abstract String getBlockBez();
  public abstract void initSitzPlanPanel(boolean focus);
  /**
   * The int argument is the section to open in the seat plan.
   */
  public abstract void showSeatplanDetail(int abschnitt);
  public abstract void initPlatzList();
}
