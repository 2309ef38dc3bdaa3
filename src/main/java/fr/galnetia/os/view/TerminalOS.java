package fr.galnetia.os.view;

import fr.galnetia.os.OS;
import fr.galnetia.os.Terminal;

/**
 * The access constructor (extended mode) builds a terminal with the Explorer menu and its own
 * Explorer; the other builds one without them, with full access.
 */
public class TerminalOS extends Terminal{
	// "r" (Read-only) or "rw"
	private String access;

	public TerminalOS(String login, String password){
		super(false);
		open(login, "rw");
	}
	public TerminalOS(String login, String password, String access){
		super(true);
		// Set before the title, which the Explorer's title takes up.
		explorer = new ExplorerOS(this);
		open(login, access);
	}

	// The login is the user's name in the prompt and the title; the password is not checked.
	private void open(String login, String access) {
		this.access = access;
		setUserPrompt(login);
		setTitle(OS.userId(login), login, access);
		displayPrompt();
	}

	@Override
	public String handleCommand(String command) {
		return OS.run(command, access.equals("rw"));
	}
}
