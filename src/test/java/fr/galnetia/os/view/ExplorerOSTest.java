/*
 * Drives a TerminalOS explorer through runCommand with separate words, as its menus do, and checks
 * its title, contents map and empty-folder label. The file system is held in static fields of OS,
 * so each test uses names of its own and sees what other tests left.
 */
package fr.galnetia.os.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Explorer that an extended TerminalOS holds, driven as its menu actions drive it.
 */
class ExplorerOSTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own terminal and explorer.
	 */
	private final TerminalOS terminal = new TerminalOS("frank", "pw", "rw");
	private final Explorer explorer = terminal.getExplorer();

	@AfterEach
	void dispose() {
		explorer.dispose();
		terminal.dispose();
	}

	@Test
	void openMenuShowsTheNodesOfHome() {
		// The id is matched loosely because OS.userId numbers logins in order of first sign-in
		// across the whole run.
		assertTrue(explorer.getTitle().matches("File Explorer -> u\\d+@frank\\(rw\\):"));
		// The line splits into at most three words, so ex1 gets the content "made in the
		// terminal".
		terminal.handleCommand("touch ex1 made in the terminal");
		JMenu open = LogFrameTest.find(terminal.getContentPane(), JMenu.class).get(0);
		assertEquals("Open", open.getText());
		assertEquals("Explorer", open.getItem(0).getText());
		open.getItem(0).doClick();
		assertTrue(explorer.isVisible());
		assertEquals("File", explorer.getContents().get("ex1"));
		TerminalOS basic = new TerminalOS("frank", "pw");
		assertNull(basic.getExplorer());
		assertTrue(LogFrameTest.find(basic.getContentPane(), JMenuBar.class).isEmpty());
		basic.dispose();
	}

	@Test
	void menuCommandsKeepContentsUpToDate() {
		// The map is fetched once and read after each command, which works because updateContents
		// clears and refills the same map.
		Map<String, String> contents = explorer.getContents();
		assertEquals("", explorer.runCommand("mkdir", "ex2"));
		assertEquals("", explorer.runCommand("touch", "ex3", "some text"));
		// The link to ex3 is listed as Link, since contents takes each root node's own type
		// without following it.
		assertEquals("", explorer.runCommand("ln", "ex4", "ex3"));
		assertEquals("Folder", contents.get("ex2"));
		assertEquals("File", contents.get("ex3"));
		assertEquals("Link", contents.get("ex4"));
		assertEquals("some text", explorer.runCommand("cat", "ex4"));
		assertEquals("", explorer.runCommand("rm", "ex2"));
		assertFalse(contents.containsKey("ex2"));
	}

	@Test
	void emptyOrCancelledNamesCreateNothing() {
		// The words join to "touch  data", whose empty second word gives an empty name.
		assertEquals("touch: missing operand", explorer.runCommand("touch", "", "data"));
		// The nulls become empty words, giving "ln  " and so an empty name.
		assertEquals("ln: missing operand", explorer.runCommand("ln", null, null));
		assertFalse(explorer.getContents().containsKey(""));
	}

	@Test
	void readOnlyExplorerChangesNothing() {
		explorer.runCommand("touch", "ex5", "kept");
		TerminalOS reader = new TerminalOS("frank", "pw", "r");
		Explorer readOnly = reader.getExplorer();
		assertTrue(readOnly.getTitle().endsWith("@frank(r):"));
		// Permission is checked before the path, so the message names no file.
		assertEquals("rm: Permission denied", readOnly.runCommand("rm", "ex5"));
		assertEquals("mkdir: Permission denied", readOnly.runCommand("mkdir", "ex6"));
		assertEquals("File", readOnly.getContents().get("ex5"));
		assertFalse(readOnly.getContents().containsKey("ex6"));
		reader.dispose();
	}

	@Test
	void emptyHomeShowsThePlaceholder() {
		explorer.runCommand("touch", "ex7");
		assertFalse(showsEmpty());
		// With no path, ls lists every root name, other tests' names included, so this loop
		// empties the whole root.
		for (String name : terminal.handleCommand("ls").split("\n"))
			explorer.runCommand("rm", name);
		assertTrue(explorer.getContents().isEmpty());
		assertTrue(showsEmpty());
	}

	private boolean showsEmpty() {
		return LogFrameTest.find(explorer.getContentPane(), JLabel.class).stream().anyMatch(label -> label.getText().equals("This folder is empty..."));
	}
}
