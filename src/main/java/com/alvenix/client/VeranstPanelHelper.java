/*
 * Holds seat-plan data for events and their sections, shared with callers through public fields.
 * getSaalobjectData returns section graphics from abschnittCache; on a miss it fetches them
 * through LightAppletRequestManager, may swap two colour values, and caches the result.
 * abschnittCache must be assigned by the caller first. setAbschnittAuslastung loads occupancy
 * records, and sortAbschnitte groups them by section number into abschnittHash, so it must run
 * after them.
 */
package com.alvenix.client;

import com.alvenix.AbschnittAuslastung;
import com.alvenix.GrafikElement;
import com.alvenix.Reply;
import com.alvenix.SaalObjektData;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

public class VeranstPanelHelper {

  public Hashtable abschnittHash;
  public Hashtable abschnittCache;
  public Dimension seatPlanDimension;
  public SaalObjektData seatPlanObjects;

  public Dimension abschnittSeatPlanDimension;
  public SaalObjektData abschnittSeatPlanObjects;
  
  public AbschnittAuslastung[] abschnittAuslastung;

  /**
   * Ändert ggf. die Farbe (schwarz und weiß)
   */
  public void changeColor(GrafikElement[] grafikElemente, boolean changeColor) {
    if (changeColor) {
      for (int i=0; i < grafikElemente.length; i++) {
        // Only elements whose farbe is exactly one of the two values are swapped, and the else-if
        // swaps each element once; all other colours are left alone.
        if (grafikElemente[i].farbe == 0x00FFFFFF) {
          grafikElemente[i].farbe = 0x00000000;
        } else if (grafikElemente[i].farbe == 0x00000000) {
          grafikElemente[i].farbe = 0x00FFFFFF;
        }
      }
    }
  }

  public SaalObjektData getSaalobjectData(LightAppletParams p) {
    // The key joins the event key and the section, so event 1234, section 2 becomes "1234-2", and
    // each section of each event is cached on its own.
    String key = p.aktVeranstData.veranstaltung.schluessel + "-"
            + p.abschnitt;
    SaalObjektData saalObjData = (SaalObjektData) abschnittCache.get(key);
    if (saalObjData == null) {
      Reply reply = LightAppletRequestManager.getReply(4, p);
      // On failure nothing is cached and null is returned, so a later call tries the request
      // again.
      if (reply.ret < 1) {
        LightAppletParams.print("Keine Saalobjektdaten gefunden: " + reply.ret + ", " + reply.text);
        return null;
      }
      saalObjData = (SaalObjektData) reply.objects[0];
      // The colour swap runs once before caching, so later hits return objects that are already
      // swapped.
      changeColor(saalObjData.grafikElemente, p.changeColor);
      abschnittCache.put(key, saalObjData);
    }
    return saalObjData;
  }

  public void setAbschnittAuslastung(LightAppletParams p) {
    Reply reply = LightAppletRequestManager.getReply(56, p);
    if (reply.ret < 1) {
      // A failed request clears the previous records instead of keeping stale ones.
      abschnittAuslastung = null;
    }
    else {
      abschnittAuslastung = (AbschnittAuslastung[]) reply.objects[0];
    }
  }  
  
  /**
   * Sortiert die Vector mit den detaillierten Abschnittsaulastungsdaten und stellt eine Hashtable bereit, in dem
   * die Vector über die Abschnittnummer ansprechbar sind
   */
  public void sortAbschnitte() {
    // When no records are loaded, abschnittHash is left as it was; otherwise a new table replaces
    // it.
    if (abschnittAuslastung != null) {
      abschnittHash = new Hashtable();
      for (int i=0; i < abschnittAuslastung.length; i++) {
        Vector auslastungen = (Vector) abschnittHash.get(new Integer(abschnittAuslastung[i].abschnittsNummer));
        if (auslastungen == null) {
          auslastungen = new Vector();
        }
        
        auslastungen.addElement(abschnittAuslastung[i]);
        // Putting the vector back is needed when it was just created; each vector keeps the array
        // order of its records.
        abschnittHash.put(new Integer(abschnittAuslastung[i].abschnittsNummer), auslastungen);
      }
    }
  }
}
