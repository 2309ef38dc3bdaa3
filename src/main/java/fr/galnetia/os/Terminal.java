/*
 * Base console window: a black text area where typed lines are collected by a TerminalKeyAdapter,
 * passed to the subclass's handleCommand, and answered below with a fresh prompt. The caret is
 * held after the last newline, so only the current line is edited. In extended mode a menu bar
 * opens the subclass-supplied Explorer, refreshing it first. The login flag, set from outside,
 * decides whether a prompt follows each command.
 */
package fr.galnetia.os;

import fr.galnetia.os.view.Explorer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

public abstract class Terminal extends JFrame {
	private JPanel consolePanel;
	private JTextArea commandTA;
	private String userPrompt = "";
	protected static String PROMPT = ":~$ ";
	private JScrollPane jsp;
protected 	String currentPromptLastChar = "";

	protected Explorer explorer;

	private JMenuBar menuBar;

	private JMenu menu;

	private JMenuItem explorerItem;

protected	boolean userLoggedIn = false;

	public Terminal(boolean extended){
		createControls();

		if (extended) { // Display FileExplorer menu only on 'extended' mode
			createMenu();
			add(menuBar, BorderLayout.NORTH);
		}

		// Display the console panel
		add(consolePanel);
		// pack sizes the frame around the 24 by 80 text area, plus the menu bar in extended mode;
		// null centers it on screen.
		pack();
		setLocationRelativeTo(null);
	}

	private void createControls(){
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		consolePanel = new JPanel();
		consolePanel.setBackground(Color.black);
		createTextArea();
		commandTA.addKeyListener(new TerminalKeyAdapter(this));
		consolePanel.add(jsp);
	}

	private void createMenu() {
		menuBar = new JMenuBar();
		this.menu = new JMenu("Open");
		this.explorerItem = new JMenuItem("Explorer");
		explorerItem.setActionCommand("openExplorer");
		Action openExplorer = new AbstractAction(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses the explorer field set by the subclass; contents are refreshed before the
				// dialog is shown.
				explorer.updateContents();
				explorer.setVisible(true);
			}

		};
		explorerItem.addActionListener(openExplorer);
		this.menu.add(explorerItem);
		menuBar.add(menu);
	}

	/**
	 *
	 * @param command
	 *            : the command to handle
	 * @return the output as String.
	 */
	public abstract String handleCommand(String command);

	private void createTextArea(){
		commandTA = new JTextArea(24, 80);
		commandTA.setBackground(Color.black);
		commandTA.setForeground(Color.green);
		commandTA.addCaretListener(new CaretListener(){

			@Override
			public void caretUpdate(CaretEvent e) {
				// Any caret move onto or before the last newline jumps to the end. Example: text
				// "x\nbob:~$ " has length 9 and its last newline at 1, so a click at 0 or 1 puts
				// the caret at 9.
				if (commandTA.getCaretPosition() <= commandTA.getText().lastIndexOf("\n")){
					commandTA.setCaretPosition(commandTA.getText().length());
				}
			}

		});
		commandTA.setCaretColor(commandTA.getForeground());
		jsp = new JScrollPane(commandTA);
	}

	public void displayPrompt() {
		// A trailing newline, as left by an empty command result, is dropped first so the prompt
		// doesn't follow a blank line. Example: "out\n" becomes "out", then "out\nbob:~$ ".
		if (commandTA.getText().lastIndexOf("\n") != -1 && commandTA.getText().lastIndexOf("\n") == commandTA.getText().length()-1){
			commandTA.setText(commandTA.getText().substring(0, commandTA.getText().lastIndexOf("\n")));
		}
		commandTA.append(new StringBuilder("\n").append(userPrompt).append(PROMPT).toString());
	}

	public void storeOrIgnoreKeyChar(StringBuffer sb, KeyEvent e){
		// Other characters go only into the buffer; the text area inserts them itself, as keyTyped
		// is consumed only for Enter.
		if (e.getKeyChar() != '\b'){
			sb.append(e.getKeyChar());
		} else {
			// Backspace deletes only while the buffer is non-empty: it holds the typed line alone, so
			// the prompt is never deleted.
			if (sb.length() > 0){
				sb.deleteCharAt(sb.length() - 1);
				try {
					// Removes the text area's last character along with the buffer's; key presses
					// are consumed by the adapter, so the area's own backspace doesn't act.
					commandTA.setText(commandTA.getText(0, commandTA.getText().length()-1));
				} catch (BadLocationException ble) {
					ble.printStackTrace();
				}
			}
		}
	}

	// GETTERS/SETTERS
	public JTextArea getCommandTA() {
		return commandTA;
	}

	public boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public void setUserLoggedIn(boolean loggedIn) {
		userLoggedIn = loggedIn;
	}

	public void setCurrentPromptLastChar(String value) {
		this.currentPromptLastChar = value;
	}

	public void setUserPrompt(String username) {
		userPrompt = username;
	}

	public void setTitle(String userId, String username, String userAccess) {
		this.setTitle(new StringBuilder().append(userId).append("@").append(username).append(":").toString());
		if (explorer != null) {
			explorer.setTitle(userId, username, userAccess);
		}
	}

	public Explorer getExplorer() {
		return explorer;
	}

}
