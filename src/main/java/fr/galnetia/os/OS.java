package fr.galnetia.os;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The OS behind every terminal of the run: one in-memory file system, whose root is the "~" of the
 * prompt, the commands that work on it, and the user ids.
 */
public class OS {

	/**
	 * A "File" (data is its content), a "Folder" (children, sorted by name) or a "Link" (data is
	 * the path of its target).
	 */
	public static class Node {
		public final String type;
		private final String data;
		public final Map<String, Node> children = new TreeMap<>();

		private Node(String type, String data) {
			this.type = type;
			this.data = data;
		}
	}

	public static final Node ROOT = new Node("Folder", null);

	private static final Map<String, String> userIds = new HashMap<>();

	/**
	 * "u1", "u2", ... in the order of each login's first sign-in.
	 */
	public static String userId(String login) {
		return userIds.computeIfAbsent(login, l -> "u" + (userIds.size() + 1));
	}

	/**
	 * Runs one command line; write is false for a Read-only session.
	 *
	 * @return the output, one line per entry, empty when there is nothing to say.
	 */
	public static String run(String line, boolean write) {
		// Words are separated by single spaces; the third word of touch is the rest of the line.
		String[] words = line.split(" ", 3);
		String command = words[0];
		String path = words.length > 1 ? words[1] : "";
		String rest = words.length > 2 ? words[2] : "";
		switch (command) {
		case "":
			return "";
		case "ls":
		case "cat":
			if (path.isEmpty()) {
				if (command.equals("ls"))
					return String.join("\n", ROOT.children.keySet());
				return "cat: missing operand";
			}
			Node node = follow(find(path));
			if (node == null)
				return command + ": " + path + ": No such file or directory";
			if (command.equals("cat"))
				return node.type.equals("Folder") ? "cat: " + path + ": Is a directory" : node.data;
			return node.type.equals("Folder") ? String.join("\n", node.children.keySet()) : path;
		case "touch":
		case "mkdir":
		case "ln":
		case "rm":
			if (!write)
				return command + ": Permission denied";
			int slash = path.lastIndexOf('/');
			String name = path.substring(slash + 1);
			if (name.isEmpty() || (command.equals("ln") && rest.isEmpty()))
				return command + ": missing operand";
			Node folder = slash < 0 ? ROOT : follow(find(path.substring(0, slash)));
			if (folder == null || !folder.type.equals("Folder") || (command.equals("rm") && !folder.children.containsKey(name)))
				return command + ": " + path + ": No such file or directory";
			if (command.equals("rm")) {
				folder.children.remove(name);
				return "";
			}
			if (folder.children.containsKey(name))
				return command + ": " + path + ": File exists";
			if (command.equals("ln") && find(rest) == null)
				return "ln: " + rest + ": No such file or directory";
			String type = command.equals("touch") ? "File" : command.equals("mkdir") ? "Folder" : "Link";
			folder.children.put(name, new Node(type, rest));
			return "";
		default:
			return command + ": command not found";
		}
	}

	/**
	 * The node at path, following the links on the way but not the last one; null if none.
	 */
	private static Node find(String path) {
		Node node = ROOT;
		for (String name : path.split("/")) {
			node = follow(node);
			if (node == null || !node.type.equals("Folder"))
				return null;
			node = node.children.get(name);
		}
		return node;
	}

	/**
	 * The node a link leads to (null if its target is gone), or the node itself.
	 */
	private static Node follow(Node node) {
		return node != null && node.type.equals("Link") ? follow(find(node.data)) : node;
	}
}
