/*
 * Dialog that draws a map of node names to types as icon labels and sends file commands to the
 * subclass. A right-click on the empty area opens a menu to create a file, folder or link; a
 * right-click on a label records that node and opens a menu to list, show or delete it. Each
 * action passes the command word and its arguments to runCommand, then rebuilds the labels from
 * the map. The subclass supplies runCommand and updateContents, which is called whenever the
 * dialog gains focus.
 */
package fr.galnetia.os.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class Explorer extends JDialog {
	private JPanel contentPane;

	private JPopupMenu popupContent;

	private JMenuItem touchMenu;
	private JMenuItem mkdirMenu;
	private JMenuItem lnMenu;

	private JMenuItem rmMenu;

	private JPopupMenu popupNode;

	private JMenuItem lsMenu;

	private JMenuItem catMenu;

	/**
	 * Set by a right-click on a label and read by the ls, cat and rm actions.
	 */
	protected String selectedNode;

	/**
	 * Node name to type; "Link" and "Folder" pick their icons, any other type a file icon. Created
	 * empty on the first getContents call.
	 */
	protected Map<String, String> contents;

	public Explorer(JFrame parent){
		super(parent, "File Explorer -> ");
		createContents();
		add(contentPane);
		setPreferredSize(new Dimension(600, 400));
		// Each time the dialog gains focus, the subclass refreshes the contents.
		addFocusListener(new FocusAdapter(){

			@Override
			public void focusGained(FocusEvent e) {
				updateContents();
			}
		});
		pack();
	}

	public void setTitle(String userId, String username, String userAccess) {
		// Appends to the current title; with the constructor's title, id "7", name "bob" and
		// access "r" give "File Explorer -> 7@bob(r):".
		setTitle(new StringBuilder().append(getTitle()).append(userId).append("@").append(username).append("(").append(userAccess).append("):").toString());
	}

	public void addContents(String nodeName, String nodeType) {
		contents.put(nodeName, nodeType);
		reload(getContents());
	}

	public Map<String, String> getContents() {
		if (contents == null)
			contents = new HashMap<>();
		return contents;
	}

	public void createContents() {
		contentPane = new JPanel();
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The map is still empty here, so the pane first shows the empty-folder message; both
		// popups exist before any click reaches hidePopupMenus.
		reload(getContents());
		createPopupOnDialog();
		createPopupOnNodes();
		contentPane.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				hidePopupMenus();
				handleRightClick(e);
			}
		});
	}

	private void createPopupOnNodes() {
		popupNode = new JPopupMenu();
		Action lsAction = createActionOnNode("ls");
		Action catAction = createActionOnNode("cat");
		Action rmAction = createActionOnNode("rm");
		lsMenu = new JMenuItem("Lister");
		lsMenu.addActionListener(lsAction);
		catMenu = new JMenuItem("Afficher le contenu");
		catMenu.addActionListener(catAction);
		rmMenu = new JMenuItem("Supprimer");
		rmMenu.addActionListener(rmAction);
		popupNode.add(lsMenu);
		popupNode.add(catMenu);
		popupNode.add(rmMenu);
	}

	private void createPopupOnDialog() {
		popupContent = new JPopupMenu();
		Action touchAction = new AbstractAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
				hidePopupMenus();
				String filename = JOptionPane.showInputDialog("Veuillez fournir le nom du fichier...");
				String data = JOptionPane.showInputDialog("Veuillez fournir le contenu du fichier...");
				// The create actions ignore runCommand's output and redraw from the contents map.
				runCommand("touch", filename, data);
				reload(getContents());
			}

		};
		Action mkdirAction = new AbstractAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
				hidePopupMenus();
				String filename = JOptionPane.showInputDialog("Veuillez fournir le nom du répertoire...");
				runCommand("mkdir", filename);
				reload(getContents());
			}

		};
		Action lnAction = new AbstractAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
				hidePopupMenus();
				String filename = JOptionPane.showInputDialog("Veuillez fournir le nom du lien...");
				String target = JOptionPane.showInputDialog("Veuillez fournir la cible du lien...");
				runCommand("ln", filename, target);
				reload(getContents());
			}

		};
		touchMenu = new JMenuItem("Créer un fichier");
		mkdirMenu = new JMenuItem("Créer un répertoire");
		lnMenu = new JMenuItem("Créer un lien");
		touchMenu.addActionListener(touchAction);
		mkdirMenu.addActionListener(mkdirAction);
		lnMenu.addActionListener(lnAction);
		popupContent.add(touchMenu);
		popupContent.add(mkdirMenu);
		popupContent.add(lnMenu);
		popupContent.pack();
	}

	/**
	 * Receives the command name followed by its arguments; node actions show the returned text in
	 * a message dialog.
	 */
	protected abstract String runCommand(String... command);

	protected void reload(Map<String, String> nodes) {
		contentPane.removeAll();
		contentPane.repaint();
		// Order follows the map's key iteration, which for the default HashMap is not fixed.
		for (String nodeName: nodes.keySet()) {
			JLabel nodeLabel = getLabelForNode(nodes.get(nodeName), nodeName);
			nodeLabel.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e) {
					hidePopupMenus();
					// Passing the label text as node name makes handleRightClick open the node
					// popup instead of the creation one.
					handleRightClick(e, ((JLabel)e.getComponent()).getText());
				}
			});
			contentPane.add(nodeLabel);
			contentPane.validate();
		}
		// Only an empty map adds the bold 32-point message panel.
		if (nodes.size() <= 0) {
			JPanel emptyPanel = new JPanel();
			JLabel emptyLabel = new JLabel("This folder is empty...");
			emptyLabel.setFont(new Font(emptyLabel.getFont().getName(), Font.BOLD, 32));
			emptyPanel.add(emptyLabel);
			contentPane.add(emptyPanel);
			contentPane.validate();
		}
	}

	private JLabel getLabelForNode(String nodeType, String nodeName) {
		String icon = "/pics/file.png";
		if (nodeType.equals("Link"))
			icon = "/pics/link.png";
		if (nodeType.equals("Folder"))
			icon = "/pics/folder.png";
		JLabel nodeLabel = new JLabel(nodeName);
		try {
			// Icons load from the classpath; on IOException the label keeps its name with no icon.
			nodeLabel.setIcon(new ImageIcon(ImageIO.read(getClass().getResource(icon))));
			nodeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		} catch (IOException e1) {
			System.err.println("Pics not found...");
		}
		return nodeLabel;
	}
	private AbstractAction createActionOnNode(String command) {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hidePopupMenus();
				// Shows the command output relative to this dialog, then redraws the nodes.
				JOptionPane.showMessageDialog(Explorer.this, runCommand(command, selectedNode));
				reload(getContents());
			}

		};
	}

	private void hidePopupMenus() {
		// Called before every click and action, so at most one popup stays visible.
		popupContent.setVisible(false);
		popupNode.setVisible(false);
	}

	private void handleRightClick(MouseEvent e, String... nodeName) {
		// Only the right button opens a popup; other clicks just close any open one, since callers
		// hide them first.
		if (e.getButton() == MouseEvent.BUTTON3) {
			if (nodeName.length > 0) {
				selectedNode = nodeName[0];
				popupNode.setLocation(e.getLocationOnScreen());
				popupNode.setVisible(true);
			} else {
				popupContent.setLocation(e.getLocationOnScreen());
				popupContent.setVisible(true);
			}
		}
	}

	public abstract void updateContents();

}
