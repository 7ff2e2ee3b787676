/*
 * An AWT panel for customer login in four modes: e-mail and password, last name and customer
 * number, password sent by e-mail, and a first password for an existing customer. The constructor
 * builds the fields, two buttons and five link rows with fixed pixel positions. init must run
 * next, because it supplies the manager and params that sizing, requests and the mouse listener
 * read. setLoginTyp shows the widgets for a mode, stacks four rows and hides the row that would
 * switch to the current mode. Button actions send requests through
 * ExpressAppletRequestManager.getReply and pass the resulting panel code to manager.showPanel.
 */
package com.alvenix.client;

import com.alvenix.Kunde;
import com.alvenix.Reply;
import com.alvenix.util.ResourceStrings;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Uses a null layout, so each child appears only where its setBounds call puts it.
 */
public class LoginPanel extends Panel {

  TextField loginTextField;
  /**
   * loginTextLabel is created here, while passwortLabel is created in the constructor.
   */
  Label passwortLabel, loginTextLabel = new Label();
  TextField passwortTextField;
  /**
   * Stays null until init, yet both button handlers and the mouse listener call it.
   */
  ProcessManager manager;
  /**
   * Both buttons share one screen position; setLoginTyp shows at most one of them, provided the
   * mode constants differ.
   */
  Button passwortZusendenButton, nachnameKundennrLoginButton;

  /**
   * Each row panel holds three labels: plain text, a clickable link in the link colour, then more
   * plain text.
   */
  Panel neuKundeTextPanel, passwortVergessenPanel,
  bestandsKundePasswortPanel, bestandskundeKundendatenLoginPanel,
  emailPasswortLoginPanel;

  Label neuKundeTextLabel1, neuKundeTextLabel2, neuKundeTextLabel3,
  passwortVergessenLabel1, passwortVergessenLabel2, passwortVergessenLabel3,
  bestandsKundePasswortLabel1, bestandsKundePasswortLabel2,
  bestandsKundePasswortLabel3, bestandskundeKundendatenLoginLabel1,
  bestandskundeKundendatenLoginLabel2, bestandskundeKundendatenLoginLabel3,
  emailPasswortLoginLabel1, emailPasswortLoginLabel2, emailPasswortLoginLabel3, keineEmailLabel;

  /**
   * A running vertical cursor that the constructor advances from 22 to 90; setPanelBounds later
   * places the link rows relative to its final value.
   */
  int yPosition = 22;
  /**
   * Set in init and shared with the request manager: requests read their inputs from it, and
   * results are written back into it.
   */
  ExpressParams params;
  LoginHandlerPanel loginHandlerPanel;

  /**
   * Only creates and places components; labels get their text later in init.
   */
  public LoginPanel(LoginHandlerPanel loginHandlerPanel) {
    super();
    loginTextField = new TextField();
    passwortLabel = new Label();
    passwortTextField = new TextField();

    keineEmailLabel = new Label();

    neuKundeTextPanel = new Panel();
    neuKundeTextLabel1 = new Label();
    neuKundeTextLabel2 = new Label();
    neuKundeTextLabel3 = new Label();

    passwortVergessenPanel = new Panel();
    passwortVergessenLabel1 = new Label();
    passwortVergessenLabel2 = new Label();
    passwortVergessenLabel3 = new Label();

    passwortZusendenButton = new Button();
    nachnameKundennrLoginButton = new Button();

    bestandsKundePasswortPanel = new Panel();
    bestandsKundePasswortLabel1 = new Label();
    bestandsKundePasswortLabel2 = new Label();
    bestandsKundePasswortLabel3 = new Label();

    emailPasswortLoginPanel = new Panel();
    emailPasswortLoginLabel1 = new Label();
    emailPasswortLoginLabel2 = new Label();
    emailPasswortLoginLabel3 = new Label();


    bestandskundeKundendatenLoginPanel = new Panel();
    bestandskundeKundendatenLoginLabel1 = new Label();
    bestandskundeKundendatenLoginLabel2 = new Label();
    bestandskundeKundendatenLoginLabel3 = new Label();

    this.loginHandlerPanel = loginHandlerPanel;

    // Trace of yPosition: label at 22, login field at 44, password label at 68, password field at
    // 90.
    loginTextLabel.setBounds(GA.PANEL_SEITENRAND, yPosition, 120, 22);
    loginTextField.setBounds(GA.PANEL_SEITENRAND, yPosition += 22, 240, 20);
    // The button sits 260 px right of the margin, beyond the 180 px password field, and 2 px above
    // the login field (y 42) so that its 22 px height centres on the 20 px field.
    passwortZusendenButton.setBounds(GA.PANEL_SEITENRAND + 20 + 180 + 60, yPosition - 2, GA.BUTTON_WIDTH, 22);
    nachnameKundennrLoginButton.setBounds(GA.PANEL_SEITENRAND + 20 + 180 + 60, yPosition - 2, GA.BUTTON_WIDTH, 22);
    passwortLabel.setBounds(GA.PANEL_SEITENRAND, yPosition += 24, 120, 22);
    passwortTextField.setBounds(GA.PANEL_SEITENRAND, yPosition += 22, 180, 20);
    passwortTextField.setEchoChar('*');

    // Each link label gets its own listener instance; mouseReleased tells them apart by event
    // source.
    neuKundeTextLabel2.addMouseListener(new KundenLoginMouseListener());
    passwortVergessenLabel2.addMouseListener(new KundenLoginMouseListener());
    bestandsKundePasswortLabel2.addMouseListener(new KundenLoginMouseListener());
    emailPasswortLoginLabel2.addMouseListener(new KundenLoginMouseListener());
    keineEmailLabel.addMouseListener(new KundenLoginMouseListener());
    bestandskundeKundendatenLoginLabel2.addMouseListener(new KundenLoginMouseListener());

    // passwortZusenden returns a panel code (an error or a confirmation), and the handler always
    // shows it.
    passwortZusendenButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        manager.showPanel(passwortZusenden());
      }
    });

    passwortZusendenButton.setBackground(Color.lightGray);

    nachnameKundennrLoginButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nachnameKundennrLogin();
      }
    });

    nachnameKundennrLoginButton.setBackground(Color.lightGray);

    this.setLayout(null);

    neuKundeTextPanel.setLayout(null);
    passwortVergessenPanel.setLayout(null);
    bestandsKundePasswortPanel.setLayout(null);
    bestandskundeKundendatenLoginPanel.setLayout(null);
    emailPasswortLoginPanel.setLayout(null);

    this.add(loginTextLabel);
    this.add(loginTextField);
    this.add(passwortLabel);
    this.add(passwortTextField);
    this.add(passwortZusendenButton);
    this.add(nachnameKundennrLoginButton);

    this.add(neuKundeTextPanel);
    this.add(keineEmailLabel);

    neuKundeTextPanel.add(neuKundeTextLabel1);
    neuKundeTextPanel.add(neuKundeTextLabel2);
    neuKundeTextPanel.add(neuKundeTextLabel3);

    this.add(passwortVergessenPanel);

    passwortVergessenPanel.add(passwortVergessenLabel1);
    passwortVergessenPanel.add(passwortVergessenLabel2);
    passwortVergessenPanel.add(passwortVergessenLabel3);

    this.add(bestandsKundePasswortPanel);

    bestandsKundePasswortPanel.add(bestandsKundePasswortLabel1);
    bestandsKundePasswortPanel.add(bestandsKundePasswortLabel2);
    bestandsKundePasswortPanel.add(bestandsKundePasswortLabel3);

    this.add(bestandskundeKundendatenLoginPanel);

    bestandskundeKundendatenLoginPanel.add(bestandskundeKundendatenLoginLabel1);
    bestandskundeKundendatenLoginPanel.add(bestandskundeKundendatenLoginLabel2);
    bestandskundeKundendatenLoginPanel.add(bestandskundeKundendatenLoginLabel3);

    this.add(emailPasswortLoginPanel);

    emailPasswortLoginPanel.add(emailPasswortLoginLabel1);
    emailPasswortLoginPanel.add(emailPasswortLoginLabel2);
    emailPasswortLoginPanel.add(emailPasswortLoginLabel3);
  }

  /**
   * Empties both inputs; params.email is left unchanged, so a later setLoginTyp refills the login
   * field.
   */
  public void clearTextFields() {
    loginTextField.setText("");
    passwortTextField.setText("");
  }

  protected String getLoginValue() {
    return loginTextField.getText();
  }

  public String getPasswort() {
    return passwortTextField.getText();
  }

  /**
   * Measures text in params.font and adds 5 px of padding; params must be set by init first.
   */
  int getTextSize(String s) {
    FontMetrics fm = getFontMetrics(params.font);
    return fm.stringWidth(s) + 5;
  }

  /**
   * Must be called once after construction and before the panel is used; it ends by switching to
   * e-mail login.
   */
  public void init(ProcessManager manager, ExpressParams params) {
    this.manager = manager;
    this.params = params;

    LightAppletPanel.setLabelLookandFeel(loginTextLabel, ResourceStrings.getResource("email") + ":", Label.LEFT, params);
    LightAppletPanel.setBlackWhiteComponent(loginTextField);
    passwortZusendenButton.setLabel(ResourceStrings.getResource("zusenden"));
    nachnameKundennrLoginButton.setLabel(ResourceStrings.getResource("kundendateAnzeigen"));
    LightAppletPanel.setLabelLookandFeel(passwortLabel, ResourceStrings.getResource("passwort") + ":", Label.LEFT, params);
    LightAppletPanel.setBlackWhiteComponent(passwortTextField);

    int x = 0;
    // Positioned from the fixed top margin rather than yPosition; it is shown only in the
    // first-password mode.
    keineEmailLabel.setBounds(GA.PANEL_SEITENRAND, GA.PANEL_OBERER_RAND + 44, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
    LightAppletPanel.setLabelLookandFeel(keineEmailLabel, ResourceStrings.getResource("keineEMailText"), Label.LEFT, params);
    keineEmailLabel.setForeground(params.linkColor);

    // Each row is laid out left to right, with every label starting where the padded width of the
    // previous one ends; for example, a first label 100 px wide gets width 105, so the link starts
    // at x 105.
    x = 0;
    LightAppletPanel.setLabelLookandFeel(neuKundeTextLabel1, ResourceStrings.getResource("neuKundeText1"), Label.LEFT, params);
    neuKundeTextLabel1.setBounds(x, 0, getTextSize(neuKundeTextLabel1.getText()), 22);

    LightAppletPanel.setLabelLookandFeel(neuKundeTextLabel2, ResourceStrings.getResource("neuKundeText2"), Label.LEFT, params);
    neuKundeTextLabel2.setBounds(x += getTextSize(neuKundeTextLabel1.getText()), 0, getTextSize(neuKundeTextLabel2.getText()), 22);
    neuKundeTextLabel2.setForeground(params.linkColor);

    LightAppletPanel.setLabelLookandFeel(neuKundeTextLabel3, ResourceStrings.getResource("neuKundeText3"), Label.LEFT, params);
    neuKundeTextLabel3.setBounds(x += getTextSize(neuKundeTextLabel2.getText()), 0, getTextSize(neuKundeTextLabel3.getText()), 22);

    // Repeats the styling with CENTER alignment, which centres the last label's text inside the
    // bounds already set above.
    LightAppletPanel.setLabelLookandFeel(neuKundeTextLabel3, ResourceStrings.getResource("neuKundeText3"), Label.CENTER, params);

    x = 0;
    LightAppletPanel.setLabelLookandFeel(passwortVergessenLabel1, ResourceStrings.getResource("passwortVergessenText1"), Label.LEFT, params);
    passwortVergessenLabel1.setBounds(x, 0, getTextSize(passwortVergessenLabel1.getText()), 22);

    LightAppletPanel.setLabelLookandFeel(passwortVergessenLabel2, ResourceStrings.getResource("passwortVergessenText2"), Label.LEFT, params);
    passwortVergessenLabel2.setBounds(x += getTextSize(passwortVergessenLabel1.getText()), 0, getTextSize(passwortVergessenLabel2.getText()), 22);
    passwortVergessenLabel2.setForeground(params.linkColor);

    LightAppletPanel.setLabelLookandFeel(passwortVergessenLabel3, ResourceStrings.getResource("passwortVergessenText3"), Label.LEFT, params);
    passwortVergessenLabel3.setBounds(x += getTextSize(passwortVergessenLabel2.getText()), 0, getTextSize(passwortVergessenLabel3.getText()), 22);

    x = 0;
    LightAppletPanel.setLabelLookandFeel(bestandsKundePasswortLabel1, ResourceStrings.getResource("passwortText1"), Label.LEFT, params);
    bestandsKundePasswortLabel1.setBounds(x, 0, getTextSize(bestandsKundePasswortLabel1.getText()), 22);

    LightAppletPanel.setLabelLookandFeel(bestandsKundePasswortLabel2, ResourceStrings.getResource("passwortText2"), Label.LEFT, params);
    bestandsKundePasswortLabel2.setBounds(x += getTextSize(bestandsKundePasswortLabel1.getText()), 0, getTextSize(bestandsKundePasswortLabel2.getText()), 22);
    bestandsKundePasswortLabel2.setForeground(params.linkColor);

    LightAppletPanel.setLabelLookandFeel(bestandsKundePasswortLabel3, ResourceStrings.getResource("passwortText3"), Label.LEFT, params);
    bestandsKundePasswortLabel3.setBounds(x += getTextSize(bestandsKundePasswortLabel2.getText()), 0, getTextSize(bestandsKundePasswortLabel3.getText()), 22);

    x = 0;
    LightAppletPanel.setLabelLookandFeel(bestandskundeKundendatenLoginLabel1, ResourceStrings.getResource("bestandsKundeKeineEmailText1"), Label.LEFT, params);
    bestandskundeKundendatenLoginLabel1.setBounds(x, 0, getTextSize(bestandskundeKundendatenLoginLabel1.getText()), 22);

    LightAppletPanel.setLabelLookandFeel(bestandskundeKundendatenLoginLabel2, ResourceStrings.getResource("bestandsKundeKeineEmailText2"), Label.LEFT, params);
    bestandskundeKundendatenLoginLabel2.setBounds(x += getTextSize(bestandskundeKundendatenLoginLabel1.getText()), 0, getTextSize(bestandskundeKundendatenLoginLabel2.getText()), 22);
    bestandskundeKundendatenLoginLabel2.setForeground(params.linkColor);

    LightAppletPanel.setLabelLookandFeel(bestandskundeKundendatenLoginLabel3, ResourceStrings.getResource("bestandsKundeKeineEmailText3"), Label.LEFT, params);
    bestandskundeKundendatenLoginLabel3.setBounds(x += getTextSize(bestandskundeKundendatenLoginLabel2.getText()), 0, getTextSize(bestandskundeKundendatenLoginLabel3.getText()), 22);

    x = 0;
    LightAppletPanel.setLabelLookandFeel(emailPasswortLoginLabel1, ResourceStrings.getResource("loginText1"), Label.LEFT, params);
    emailPasswortLoginLabel1.setBounds(x, 0, getTextSize(emailPasswortLoginLabel1.getText()), 22);

    LightAppletPanel.setLabelLookandFeel(emailPasswortLoginLabel2, ResourceStrings.getResource("loginText2"), Label.LEFT, params);
    emailPasswortLoginLabel2.setBounds(x += getTextSize(emailPasswortLoginLabel1.getText()), 0, getTextSize(emailPasswortLoginLabel2.getText()), 22);
    emailPasswortLoginLabel2.setForeground(params.linkColor);

    LightAppletPanel.setLabelLookandFeel(emailPasswortLoginLabel3, ResourceStrings.getResource("loginText3"), Label.LEFT, params);
    emailPasswortLoginLabel3.setBounds(x += getTextSize(emailPasswortLoginLabel2.getText()), 0, getTextSize(emailPasswortLoginLabel3.getText()), 22);

    // The panel first appears in e-mail mode, so the password field and e-mail label are visible.
    setLoginTyp(LoginHandlerPanel.EMAILLOGIN);
  }

  /**
   * The login field holds the last name and the password field the customer number. A non-numeric
   * number, including an empty field, shows panel -604 and sends no request.
   */
  private void nachnameKundennrLogin() {
    try {
      params.kundennummer = Integer.parseInt(getPasswort());
    } catch (Exception ex) {
      manager.showPanel(-604);
      return;
    }
    // kundennummer stays in params even if the request below fails.
    params.nachname = getLoginValue();
    Reply reply = ExpressAppletRequestManager.getReply(11,
        params);
    // On success the first reply object is the customer. It is kept as tempKunde with
    // passwortErzeugen set, the handler returns to e-mail mode, and the customer data panel opens.
    if (reply.ret > 0) {
      loginHandlerPanel.setLoginTyp(LoginHandlerPanel.EMAILLOGIN);
      params.tempKunde = (Kunde)reply.objects[0];
      params.passwortErzeugen = true;
      manager.showPanel(ProcessManager.KUNDENDATENPANEL);
    }
    else if (reply.ret == -102) {
      manager.showPanel(-607);
    }
    else {
      manager.showPanel(reply.ret);
    }

  }

  /**
   * Returns a panel code for the caller to show instead of showing one itself.
   */
  protected int passwortZusenden() {

    // Stored before validation, so even a rejected entry is written into params.email and
    // reappears after the next setLoginTyp.
    params.email = getLoginValue();
    if (params.email.length()>4 && params.email.indexOf("@")>0) {
      Reply reply = ExpressAppletRequestManager.getReply(79, params);
      // Any reply below 1 is passed through as the panel code; on success the panel returns to
      // e-mail mode and -372 is returned.
      if (reply.ret<1) return reply.ret;
      loginHandlerPanel.setLoginTyp(LoginHandlerPanel.EMAILLOGIN);
      return -372;
    } else {
      return -608;
    }
  }

  /**
   * Login types: 0 e-mail and password, 1 last name and customer number,
   * 2 send password by e-mail, 3 existing customer asks for a (first) password.
   */
  public void setLoginTyp(int loginTyp) {

    // Both labels are reset on every call because the customer-number mode overwrites them.
    loginTextLabel.setText(ResourceStrings.getResource("email"));
    passwortLabel.setText(ResourceStrings.getResource("passwort"));
    // The password row is hidden in the two modes that send or create a password, since those need
    // only the e-mail.
    passwortLabel.setVisible((loginTyp != LoginHandlerPanel.KUNDENPASSWORTNEULOGIN) &&
                             (loginTyp != LoginHandlerPanel.PASSWORTVERGESSENLOGIN));
    passwortTextField.setVisible((loginTyp != LoginHandlerPanel.KUNDENPASSWORTNEULOGIN) &&
                                 (loginTyp != LoginHandlerPanel.PASSWORTVERGESSENLOGIN));
    // Refilling from params.email carries the last entered address across mode switches.
    loginTextField.setText(params.email);
    // The password is always cleared when the mode changes.
    passwortTextField.setText("");
    keineEmailLabel.setVisible(loginTyp == LoginHandlerPanel.KUNDENPASSWORTNEULOGIN);
    passwortZusendenButton.setVisible( (loginTyp == LoginHandlerPanel.PASSWORTVERGESSENLOGIN) ||
                                      loginTyp == LoginHandlerPanel.KUNDENPASSWORTNEULOGIN);
    nachnameKundennrLoginButton.setVisible(loginTyp == LoginHandlerPanel.KUNDENDATENLOGIN);
    // In every case neuKundeTextPanel is the first row, and the last argument is the link leading
    // to the current mode, which gets hidden. An unknown mode skips the row layout, but the field
    // visibility above still applies.
    switch (loginTyp) {
      case LoginHandlerPanel.EMAILLOGIN:
        setPanelBounds(neuKundeTextPanel, passwortVergessenPanel,
                       bestandsKundePasswortPanel,
                       bestandskundeKundendatenLoginPanel,
                       emailPasswortLoginPanel);
        break;
      case LoginHandlerPanel.PASSWORTVERGESSENLOGIN:
        setPanelBounds(neuKundeTextPanel, bestandsKundePasswortPanel,
                       bestandskundeKundendatenLoginPanel, emailPasswortLoginPanel,
                       passwortVergessenPanel);
        break;
      case LoginHandlerPanel.KUNDENDATENLOGIN:
        setPanelBounds(neuKundeTextPanel, passwortVergessenPanel,
                       emailPasswortLoginPanel,
                       bestandsKundePasswortPanel, bestandskundeKundendatenLoginPanel);

        // This mode reuses the two fields for last name and customer number, so the e-mail just
        // written into the field is cleared.
        loginTextLabel.setText(ResourceStrings.getResource("nachname"));
        loginTextField.setText("");
        passwortLabel.setText(ResourceStrings.getResource("kundenNr"));
        break;
      case LoginHandlerPanel.KUNDENPASSWORTNEULOGIN:
        setPanelBounds(neuKundeTextPanel, passwortVergessenPanel,
                       emailPasswortLoginPanel,
                       bestandskundeKundendatenLoginPanel, bestandsKundePasswortPanel);
        break;

    }

  }

  /**
   * Stacks four rows 22 px apart starting 44 px below yPosition; with yPosition at 90 they land at
   * y 134, 156, 178 and 200. Rows start at x 0, not at the side margin used by the fields. The
   * hidden panel keeps its old bounds.
   */
  private void setPanelBounds(Panel zeile1Panel,
                              Panel zeile2Panel,
                              Panel zeile3Panel,
                              Panel zeile4Panel,
                              Panel ausgeblendetesPanel) {
    zeile1Panel.setBounds(0, yPosition + 44, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
    zeile2Panel.setBounds(0, yPosition + 66, params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
    zeile3Panel.setBounds(0, yPosition + 88,
                               params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
    zeile4Panel.setBounds(0, yPosition + 110,
                                           params.panelWidth - 2 * GA.PANEL_SEITENRAND, 22);
    zeile1Panel.setVisible(true);
    zeile2Panel.setVisible(true);
    zeile3Panel.setVisible(true);
    zeile4Panel.setVisible(true);
    // Hiding runs after the four rows are shown, so a panel passed both as a row and as the hidden
    // one ends up invisible.
    ausgeblendetesPanel.setVisible(false);
  }

  /**
   * Gives the link labels link behaviour: a hand cursor on hover and an action on mouse release.
   */
  class KundenLoginMouseListener implements MouseListener {

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {
      // The cursor is changed on the whole applet from params, so init must have run.
      params.applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
      params.applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent e) {}

    /**
     * The action runs on release, while mouseClicked stays empty; each check compares the source
     * by identity against one of the link labels.
     */
    public void mouseReleased(MouseEvent e) {
      Object source = e.getSource();
      // The new-customer link opens the customer data panel directly without changing the login
      // mode.
      if (source == neuKundeTextLabel2)
        manager.showPanel(ProcessManager.KUNDENDATENPANEL);
      if (source == passwortVergessenLabel2)
        loginHandlerPanel.setLoginTyp(LoginHandlerPanel.PASSWORTVERGESSENLOGIN);
      if (source == bestandsKundePasswortLabel2)
        loginHandlerPanel.setLoginTyp(LoginHandlerPanel.KUNDENPASSWORTNEULOGIN);
      if (source == emailPasswortLoginLabel2)
        loginHandlerPanel.setLoginTyp(LoginHandlerPanel.EMAILLOGIN);
      // The no-e-mail label and the existing-customer row both lead to last-name login and set
      // passwortErzeugen, the same flag a successful nachnameKundennrLogin sets.
      if (source == keineEmailLabel ||
          source == bestandskundeKundendatenLoginLabel2) {
        loginHandlerPanel.setLoginTyp(LoginHandlerPanel.KUNDENDATENLOGIN);
        params.passwortErzeugen = true;
      }

    }
  }

}
