/*
 * When a checkbox is selected, passes the PlatzGruppe code from the enclosing ListItem to
 * changePlGrp on the TextVeranstDataPanel four containers above that item.
 */
package com.alvenix.client;

import com.alvenix.PlatzGruppe;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PlGrpItemListener implements ItemListener {

  public void itemStateChanged(ItemEvent event) {

		// Deselections are ignored, so only a box that has just been checked acts.
		if (event.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }
    ListItem panel = (ListItem)((Checkbox)event.getItemSelectable()).getParent();
    ((TextVeranstDataPanel)panel.getParent().getParent().getParent().getParent()).changePlGrp(((PlatzGruppe)panel.getValue()).platzGruppe);

  }
}
