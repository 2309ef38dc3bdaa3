package fr.galnetia.os.view;

import fr.galnetia.os.OS;
import fr.galnetia.os.Terminal;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Explorer of a TerminalOS: its menus run through the terminal's commands, with the same access.
 */
public class ExplorerOS extends Explorer {
	private final Terminal terminal;

	public ExplorerOS(Terminal terminal) {
		super(terminal);
		this.terminal = terminal;
	}

	@Override
	protected String runCommand(String... command) {
		// A cancelled dialog gives null: it counts as an empty word.
		String output = terminal.handleCommand(Arrays.stream(command).map(word -> Objects.toString(word, "")).collect(Collectors.joining(" ")));
		updateContents();
		return output;
	}

	@Override
	public void updateContents() {
		contents.clear();
		OS.ROOT.children.forEach((name, node) -> contents.put(name, node.type));
		reload(contents);
	}
}
