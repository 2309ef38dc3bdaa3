/*
 * Fills the login window's first two text fields, clicks its first button, and picks the new
 * terminal out of all open frames by its title. Key events are sent on the event thread so the
 * terminal has handled them before the text is checked.
 */
package fr.galnetia.os.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Signs in through the login window as a user does and types into the terminal it opens.
 */
class LogFrameTest {

	/**
	 * Frames stay open across tests, and signIn takes the first visible frame whose title matches,
	 * so every frame is closed here.
	 */
	@AfterEach
	void dispose() {
		Arrays.stream(Frame.getFrames()).forEach(Frame::dispose);
	}

	@Test
	void signInOpensATerminalThatRunsTypedCommands() throws Exception {
		LogFrame login = new LogFrame(false);
		// The password is masked as it is typed.
		assertTrue(find(login, JPasswordField.class).get(0).echoCharIsSet());
		TerminalOS terminal = signIn(login, "carol");
		assertTrue(terminal.getTitle().matches("u\\d+@carol:"));
		JTextArea text = terminal.getCommandTA();
		assertEquals("\ncarol:~$ ", text.getText());
		// invokeAndWait runs the key events on the event thread and waits for them to finish
		// before the text is read.
		SwingUtilities.invokeAndWait(() -> {
			for (char c : "touch carol7 hi\nfoo\n".toCharArray())
				text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		});
		// Each newline runs the line typed so far; touch prints nothing, so the next prompt
		// follows at once.
		assertEquals("\ncarol:~$ touch carol7 hi\ncarol:~$ foo\nfoo: command not found\ncarol:~$ ", text.getText());
		assertEquals("hi", terminal.handleCommand("cat carol7"));
	}

	@Test
	void extendedStartOffersReadOnlyFirst() throws Exception {
		LogFrame.main(new String[] {"extended"});
		// An empty task returns only after the events queued before it have been handled.
		SwingUtilities.invokeAndWait(() -> {});
		LogFrame login = (LogFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof LogFrame && f.isVisible()).findFirst().get();
		assertEquals("Login Frame", login.getTitle());
		List<JRadioButton> radios = find(login, JRadioButton.class);
		assertEquals("Read-only", radios.get(0).getText());
		assertTrue(radios.get(0).isSelected());
		assertEquals("Read/Write", radios.get(1).getText());
		TerminalOS terminal = signIn(login, "dave");
		assertEquals("touch: Permission denied", terminal.handleCommand("touch dave8"));
		assertEquals("ls: dave8: No such file or directory", terminal.handleCommand("ls dave8"));
		assertTrue(terminal.getExplorer().getTitle().endsWith("@dave(r):"));
	}

	// Fills the login, presses Sign in and returns the terminal that opens.
	private TerminalOS signIn(LogFrame login, String user) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// JPasswordField extends JTextField, so the password box is in this list too.
			List<JTextField> fields = find(login, JTextField.class);
			fields.get(0).setText(user);
			fields.get(1).setText("pw");
			// JRadioButton is not a JButton, so the radio buttons of an extended login are not
			// counted here.
			find(login, JButton.class).get(0).doClick();
		});
		// An explorer title ends with "@dave(r):", not "@dave:", so only the terminal matches.
		return (TerminalOS) Arrays.stream(Frame.getFrames()).filter(f -> f.isVisible() && f.getTitle().endsWith("@" + user + ":")).findFirst().get();
	}

	/**
	 * Collects matches in pre-order, with each component before its children. Every Swing
	 * component is a Container, so the search covers the whole tree, and get(0) is the first match
	 * in that order.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}
}
