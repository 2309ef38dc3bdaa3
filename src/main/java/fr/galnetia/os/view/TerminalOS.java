package fr.galnetia.os.view;

import fr.galnetia.os.Terminal;

/**
 * Both constructors build a terminal without the Explorer menu.
 */
public class TerminalOS extends Terminal{
	public TerminalOS(String login, String password){
		super(false);
	}
	public TerminalOS(String login, String password, String access){
		super(false);
	}
	@Override
	public String handleCommand(String command) {
		return null;
	}
}
