package com.alvenix.client;

import com.alvenix.GrafikElement;

/**
 * Base of the seat-plan screen: a shop panel that serves the seat plan and the seat list as their
 * VeranstPanelHandler, and keeps the plan data of the event and its sections in a
 * VeranstPanelHelper.
 */
public abstract class VeranstDataPanel extends AppletPanel implements VeranstPanelHandler {

  /**
   * Created with the panel, so handler calls can use it at once.
   */
  public VeranstPanelHelper helper = new VeranstPanelHelper();
  /** True while a multi-level plan shows its level 0, the overview of the sections. */
  public boolean ebene0;
  /** The block selected on the plan. */
  public String blockBez = "";

  public VeranstDataPanel(AppletProcessManager manager) {
    super(manager);
  }

  public void setAbschnittAuslastung() {
    // Works on the panel's params.
    helper.setAbschnittAuslastung(params);
  }

  public void sortAbschnitte() {
    helper.sortAbschnitte();
  }

  public void changeColor(GrafikElement[] grafikElemente) {
    // The colour change to apply comes from params.changeColor.
    helper.changeColor(grafikElemente, params.changeColor);
  }

  public void setBlockBez(String blockBez) {
    this.blockBez = blockBez;
  }

  public String getBlockBez() {
    return blockBez;
  }
}
