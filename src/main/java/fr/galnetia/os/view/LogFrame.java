/*
 * Login window that opens a TerminalOS for the entered login and password, marked as logged in,
 * from the Sign in button or Enter in either field. In extended mode two radio buttons pick "r" or
 * "rw" access, read-only by default, and the terminal is built with that access and its Explorer.
 * Each activation opens a new terminal while this window stays open; closing it exits the program.
 */
package fr.galnetia.os.view;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class LogFrame extends JFrame
{

	private JPanel logPanel;
	private JLabel login;
	private JTextField loginTF;
	private JButton loginButton;
	private JLabel password;
	private JTextField passwordTF;
	private JRadioButton readRB;
	private JRadioButton writeRB;
	private ButtonGroup group;

	public LogFrame(boolean extended)
	{
		setTitle("Login Frame");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		createControls(extended);
		add(logPanel);
		pack();
	}

	private void createControls(boolean extended)
	{

		logPanel = new JPanel();

		login = new JLabel("Login: ");
		loginTF = new JTextField();

		password = new JLabel("Password: ");
		passwordTF = new JPasswordField();

		loginButton = new JButton("Sign in");

		Action openTerminal = createOpenTerminalAction(extended);
		loginButton.addActionListener(openTerminal);

		logPanel.add(login);
		logPanel.add(loginTF);
		logPanel.add(password);
		logPanel.add(passwordTF);

		// The panel uses FlowLayout, so add order sets the row: fields, radio buttons, then the
		// button.
		if (extended) {
			createRadioButtons(openTerminal);
			logPanel.add(readRB);
			logPanel.add(writeRB);
		}

		logPanel.add(loginButton);
	}


	private Action createOpenTerminalAction(boolean extended){
		Action openTerminal = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TerminalOS terminal;
				if (extended) {
					// The selected button's action command is "r" or "rw"; the group exists only
					// in extended mode, matching this branch.
					terminal = new TerminalOS(loginTF.getText(), passwordTF.getText(), group.getSelection().getActionCommand());
				} else {
					terminal = new TerminalOS(loginTF.getText(), passwordTF.getText());
				}
				// Marks the terminal so the key adapter redraws the prompt after each command; the
				// constructor already shows the first one.
				terminal.setUserLoggedIn(true);
				terminal.setVisible(true);
			}
		};
		// Enter in either field fires the same action as the button.
		loginTF.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "openTerminal");
		loginTF.getActionMap().put("openTerminal", openTerminal);

		passwordTF.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "openTerminal");
		passwordTF.getActionMap().put("openTerminal", openTerminal);
		loginTF.setPreferredSize(new Dimension(70,20));
		passwordTF.setPreferredSize(new Dimension(70,20));
		return openTerminal;
	}

	private void createRadioButtons(final Action openTerminal) {
		readRB = new JRadioButton("Read-only");
		readRB.setActionCommand("r");
		writeRB = new JRadioButton("Read/Write");
		writeRB.setActionCommand("rw");
		group = new ButtonGroup();
		group.add(readRB);
		group.add(writeRB);
		// Read-only starts selected, so the group has a selection from the start.
		group.setSelected(readRB.getModel(), true);
		readRB.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "openTerminal");
		readRB.getActionMap().put("openTerminal", openTerminal);
		writeRB.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "openTerminal");
		writeRB.getActionMap().put("openTerminal", openTerminal);
	}

	/**
	 * Opens the login window; the argument "extended" adds the access choice and the Explorer menu.
	 */
	public static void main(String[] args)
	{
		// Extended only when the first argument is exactly "extended"; building on the event
		// dispatch thread keeps Swing calls on that thread.
		boolean extended = args.length > 0 && args[0].equals("extended");
		SwingUtilities.invokeLater(() -> new LogFrame(extended).setVisible(true));
	}

}
