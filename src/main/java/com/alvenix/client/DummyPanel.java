/*
 * A plain LightAppletPanel that hides its back button once the base init has run.
 */
package com.alvenix.client;

public class DummyPanel extends LightAppletPanel {
    public DummyPanel(ProcessManager manager) {
        super(manager);
    }

    public void init() {
        super.init();
        zurueckButton.setVisible(false);
    }
}
