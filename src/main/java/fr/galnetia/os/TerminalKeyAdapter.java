/*
 * Collects the characters of the current line and, on Enter, runs it as a command through the
 * terminal, appends the output, shows a new prompt or a bare newline depending on login state, and
 * empties the buffer.
 */
package fr.galnetia.os;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TerminalKeyAdapter extends KeyAdapter {
	private StringBuffer contents = new StringBuffer();
	private Terminal terminal;

	public TerminalKeyAdapter(Terminal term) {
		super();
		terminal = term;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() != '\n') {
			terminal.storeOrIgnoreKeyChar(contents, e);
		}
		else {
			// Consuming Enter keeps the text area from inserting its own newline; the output line
			// is added below instead.
			e.consume();
			final String result = terminal.handleCommand(contents.toString());
			// put the result inside the 'contents' attribute
			contents.append(new StringBuilder("\n").append(result).toString());
			// append the result in the JTextArea
			terminal.getCommandTA().append(new StringBuilder("\n").append(result).toString());
			// DisplayPrompt...
			if (terminal.isUserLoggedIn()) {
				terminal.setCurrentPromptLastChar("$");
				terminal.displayPrompt();
			} else
				terminal.getCommandTA().append("\n");
			contents.setLength(0);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		e.consume(); // Swallow the event
	}

	@Override
	public void keyPressed(KeyEvent e) {
		e.consume(); // Swallow the event
	}
}
