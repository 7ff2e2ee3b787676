/*
 * Order that, beyond the number and code of LightAuftrag, carries the customer and delivery type
 * used by several commands.
 */
package com.alvenix.client;

import com.alvenix.Kunde;
import com.alvenix.Zustellart;

public class Auftrag extends LightAuftrag {

	public Kunde kunde;
	public Zustellart zustellArt;

	public Auftrag(int auftragsnr, int auftragscode) {
		super(auftragsnr, auftragscode);
	}
}
