/*
 * Runs command lines through handleCommand, compares the returned text with the messages OS.run
 * builds, then reads back what changed. Extra terminals built with "r" or "rw" check the access
 * rules, and several terminals at once check the user ids in titles.
 */
package fr.galnetia.os.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The terminal's commands through TerminalOS as LogFrame creates it; the file system is shared by
 * the whole run, so each test works under names of its own.
 */
class TerminalOSTest {
	/**
	 * The two-argument terminal may write, as the mkdir and touch calls below succeed.
	 */
	private final TerminalOS bob = new TerminalOS("bob", "secret");

	@AfterEach
	void dispose() {
		bob.dispose();
	}

	@Test
	void mkdirTouchLsAndCat() {
		assertEquals("", bob.handleCommand("mkdir docs1"));
		assertEquals("", bob.handleCommand("touch docs1/b second"));
		// The split stops at the third word, so the double space stays in the content.
		assertEquals("", bob.handleCommand("touch docs1/a hello  world"));
		// b was made first, but folder children are kept sorted by name.
		assertEquals("a\nb", bob.handleCommand("ls docs1"));
		assertEquals("hello  world", bob.handleCommand("cat docs1/a"));
		assertEquals("docs1/a", bob.handleCommand("ls docs1/a"));
		// The newlines around the output make docs1 match only as a whole line among other tests'
		// names.
		assertTrue(("\n" + bob.handleCommand("ls") + "\n").contains("\ndocs1\n"));
	}

	@Test
	void lnFollowsItsTargetUntilItIsRemoved() {
		bob.handleCommand("mkdir docs2");
		bob.handleCommand("touch docs2/a hello");
		assertEquals("", bob.handleCommand("ln l2 docs2/a"));
		assertEquals("hello", bob.handleCommand("cat l2"));
		assertEquals("", bob.handleCommand("ln d2 docs2"));
		assertEquals("a", bob.handleCommand("ls d2"));
		// find follows d2 in the middle of the path before it looks up a.
		assertEquals("hello", bob.handleCommand("cat d2/a"));
		assertEquals("", bob.handleCommand("rm docs2/a"));
		// The link outlives its target; following it now yields null, which is reported as
		// missing.
		assertEquals("cat: l2: No such file or directory", bob.handleCommand("cat l2"));
		// rm follows only the parent folder, so it removes the link itself.
		assertEquals("", bob.handleCommand("rm l2"));
		assertEquals("ls: l2: No such file or directory", bob.handleCommand("ls l2"));
	}

	@Test
	void rmRemovesAFolderWithWhatItHolds() {
		bob.handleCommand("mkdir docs3");
		bob.handleCommand("mkdir docs3/sub");
		bob.handleCommand("touch docs3/sub/a x");
		// The subfolder and its file go with docs3, since they hang off its node.
		assertEquals("", bob.handleCommand("rm docs3"));
		assertEquals("cat: docs3/sub/a: No such file or directory", bob.handleCommand("cat docs3/sub/a"));
		assertEquals("", bob.handleCommand("mkdir docs3"));
		// A new folder under the same name starts empty, so ls prints nothing.
		assertEquals("", bob.handleCommand("ls docs3"));
	}

	@Test
	void errorsChangeNothing() {
		bob.handleCommand("mkdir docs4");
		bob.handleCommand("touch docs4/a old");
		assertEquals("", bob.handleCommand(""));
		assertEquals("foo: command not found", bob.handleCommand("foo docs4"));
		assertEquals("touch: missing operand", bob.handleCommand("touch"));
		assertEquals("ln: missing operand", bob.handleCommand("ln l4"));
		assertEquals("cat: missing operand", bob.handleCommand("cat"));
		assertEquals("cat: docs4/x: No such file or directory", bob.handleCommand("cat docs4/x"));
		assertEquals("touch: nope/a: No such file or directory", bob.handleCommand("touch nope/a x"));
		// docs4/a is a file, so it cannot serve as the parent folder.
		assertEquals("touch: docs4/a/b: No such file or directory", bob.handleCommand("touch docs4/a/b x"));
		// The target is checked only after the name is found free.
		assertEquals("ln: nope: No such file or directory", bob.handleCommand("ln l4 nope"));
		assertEquals("rm: docs4/x: No such file or directory", bob.handleCommand("rm docs4/x"));
		assertEquals("mkdir: docs4: File exists", bob.handleCommand("mkdir docs4"));
		// An existing name is never replaced, as the last check shows.
		assertEquals("touch: docs4/a: File exists", bob.handleCommand("touch docs4/a new"));
		assertEquals("cat: docs4: Is a directory", bob.handleCommand("cat docs4"));
		assertEquals("a", bob.handleCommand("ls docs4"));
		assertEquals("old", bob.handleCommand("cat docs4/a"));
	}

	@Test
	void readOnlyMayOnlyLsAndCat() {
		bob.handleCommand("mkdir docs5");
		bob.handleCommand("touch docs5/a hello");
		TerminalOS reader = new TerminalOS("bob", "secret", "r");
		assertEquals("touch: Permission denied", reader.handleCommand("touch docs5/b x"));
		assertEquals("mkdir: Permission denied", reader.handleCommand("mkdir docs5/c"));
		assertEquals("ln: Permission denied", reader.handleCommand("ln docs5/l docs5/a"));
		assertEquals("rm: Permission denied", reader.handleCommand("rm docs5/a"));
		assertEquals("a", reader.handleCommand("ls docs5"));
		assertEquals("hello", reader.handleCommand("cat docs5/a"));
		assertEquals("", new TerminalOS("bob", "secret", "rw").handleCommand("mkdir docs5/c"));
		reader.dispose();
	}

	@Test
	void terminalsShareOneFileSystemAndKeepUserIds() {
		TerminalOS alice = new TerminalOS("alice", "other");
		bob.handleCommand("touch shared6 from bob");
		assertEquals("from bob", alice.handleCommand("cat shared6"));
		assertTrue(bob.getTitle().matches("u\\d+@bob:"));
		assertTrue(alice.getTitle().matches("u\\d+@alice:"));
		assertNotEquals(bob.getTitle().split("@")[0], alice.getTitle().split("@")[0]);
		// Ids depend on the login only, so a different password keeps bob's id.
		TerminalOS bobAgain = new TerminalOS("bob", "");
		assertEquals(bob.getTitle(), bobAgain.getTitle());
		alice.dispose();
		bobAgain.dispose();
	}
}
