/*
 * Builds and drives a Swing internal frame that lists the world's active agents and lets the user
 * inspect and edit the selected one. The content pane stacks three rows: the agent list, a tabbed
 * detail area (description and image, attributes, immersion, possibilities tree, intentions stack)
 * and a scroll pane for handler details. Selecting a list entry looks the agent up by name on the
 * agent server and stores it in selectedAgent, and most editors and refresh methods then read and
 * write that one shared agent. A right-click popup on the list runs bulk and single-agent
 * operations against the environment, the server and the disk, and an add mode hands the agent to
 * the environment viewer so it can be placed with the mouse. Three optional background checks,
 * switched by checkboxes, each live in a volatile thread field that gets a fresh thread on start
 * and is set to null on stop.
 */
package EvleLin.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import world.World;
import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;

/**
 * Internal frame whose handlers all act on one shared selection. Most handlers dereference
 * selectedAgent directly, so they expect an agent to be selected; the detail tabs that host them
 * are hidden by setEnabledAll(false) whenever the list is empty or has no selection.
 */
public class AgentActiveComponent
    extends JInternalFrame
{
    /**
     * Instance reference used for the interface, the environment viewer and the passive agent
     * component; the agent server, the possibilities server and the current environment are
     * reached statically through World instead.
     */
    private World                 world;
    /**
     * Set only in lstAgentsValueChanged from a server lookup by name, and null until the first
     * selection; package-private rather than private, so classes in this package can read it.
     */
    AgentActiveEvolved        selectedAgent;
    /**
     * Cleared on every selection change and set from outside through setHandler; refreshHandler
     * shows a HandlerComponent for it in the bottom pane when it is non-null and empties that pane
     * otherwise.
     */
    private Handler                    handler;
    /**
     * Volatile, like the two fields below, so a write of null by a stop method on the Swing thread
     * is visible at once to any other thread that reads the field; each start replaces it with a
     * new, unstarted thread first.
     */
    volatile Thread         imCheck;
    volatile Thread         intCheck;
    volatile Thread         atCheck;
    /**
     * Counter appended to placeholder intention names so that successive clicks on + produce
     * distinct entries; it is shared by all agents and is never reset in this class.
     */
    public int                         tmpCount;
    /**
     * True between switchAddMode(true) and switchAddMode(false); while it is set, a popup trigger
     * on the agent list leaves add mode instead of opening the menu.
     */
    public boolean                     inAddAgent;

    private JButton             btDump;
    private JCheckBox           chkImmersion;
    private JCheckBox           chkIntentions;
    private JScrollPane         scrLstAgents;
    private JTabbedPane         tabDetails;
    private JScrollPane         paneDetailsHandlers;
    private JPanel              paneDescription;
    private JScrollPane         paneAttributs;
    private JScrollPane         paneImmersion;
    private JScrollPane         panePossibilites;
    private JPanel              paneIntentions;
    /**
     * Package-private, unlike most widgets here; it is created as an ImagePane that receives this
     * frame, and refreshDescription repaints it after each selection.
     */
    JPanel              paneImage;
    private JButton             btImage;
    private JLabel              jLabel13;
    private JScrollPane         jScrollPane1;
    private JTextArea           txtDescription;
    private JPanel              jPanel3;
    private JLabel              jLabel1;
    private JButton             btAleatoire;
    private JLabel              jLabel2;
    private JTextField          intel;
    private JLabel              jLabel3;
    private JTextField          vol;
    private JLabel              jLabel6;
    private JTextField          per;
    private JLabel              jLabel7;
    private JTextField          agi;
    private JLabel              jLabel8;
    private JTextField          dex;
    private JLabel              jLabel9;
    private JTextField          cha;
    private JLabel              jLabel10;
    private JTextField          force;
    private JLabel              jLabel11;
    private JTextField          con;
    private JLabel              jLabel12;
    private JTextField          chance;
    private JButton             intplus;
    private JButton             intmoins;
    private JButton             volplus;
    private JButton             volmoins;
    private JButton             perplus;
    private JButton             permoins;
    private JButton             agiplus;
    private JButton             agimoins;
    private JButton             dexplus;
    private JButton             dexmoins;
    private JButton             chaplus;
    private JButton             chamoins;
    private JButton             forceplus;
    private JButton             forcemoins;
    private JButton             conplus;
    private JButton             conmoins;
    private JButton             chanceplus;
    private JButton             chancemoins;
    private JButton             btMoyenne;
    private JLabel              jLabel4;
    private JProgressBar        barEnergy;
    private JPanel              jPanel1;
    private JLabel              jLabel14;
    private JLabel              jLabel15;
    private JLabel              jLabel16;
    private JLabel              jLabel18;
    private JLabel              jLabel19;
    private JLabel              jLabel20;
    private JTextField          txtPosX;
    private JTextField          txtPosY;
    private JTextField          txtPosZ;
    private JTextField          txtLongueur;
    private JTextField          txtLargeur;
    private JTextField          txtHauteur;
    private JSeparator          jSeparator1;
    private JButton             jButton1;
    private JButton             jButton2;
    private JButton             jButton3;
    private JButton             jButton4;
    private JButton             jButton5;
    private JButton             jButton6;
    private JButton             jButton7;
    private JComboBox           cbEtat;
    private JLabel              jLabel21;
    private JButton             jButton8;
    private JButton             jButton9;
    private JButton             jButton10;
    private JButton             jButton11;
    private JButton             jButton12;
    /**
     * Package-private like the other two refresh sliders; it is enabled only while its check
     * thread runs and disabled again when the check stops.
     */
    JSlider             slideImmersion;
    private JTree               treeHnd;
    private JScrollPane         jScrollPane2;
    private JButton             btPlus;
    private JButton             btMoins;
    private JButton             btSuppr;
    JSlider             slideIntentions;
    private JList               lstIntentions;
    private JPopupMenu          mnuGene;
    private JMenuItem           mnuNouveau;
    private JMenuItem           mnuEnregistrer;
    private JMenuItem           mnuSupprimer;
    private JMenuItem           mnuEnlever;
    private JMenuItem           mnuEnleverUnAgent;
    private JMenu               mnuAgent;
    private JMenuItem           mnuCloner;
    private JMenuItem           mnuAjouterUnAgent;
    private JMenuItem           mnuAjouter;
    private JMenuItem           mnuEnregistrerUnAgent;
    private JMenuItem           mnuSupprimerUnAgent;
    private JPanel              paneLstAgents;
    /**
     * Public list whose entries come from the server's active-agent vector; the string form of
     * each entry doubles as the key used to fetch the agent back from the server on selection.
     */
    public JList               lstAgents;
    private JCheckBox           chkAttributs;
    JSlider             slideAttributs;

    /**
     * The order matters: every widget must exist before initEtat fills the state combo and
     * initPossibilities replaces the tree, and refreshAgents must fill the list before
     * refreshAgentProperties checks for a selection. The window title is a fixed text.
     */
    public AgentActiveComponent(String title, World world) {
        setTitle("Agents Actifs");

        this.world = world;

        initComponents();

        // Adds the four state names; their positions in the combo become the state codes written
        // by cbEtatActionPerformed and read by refreshImmersion.
        initEtat();
        initPossibilities();

        // With at least one agent, refreshAgents selects the first entry, which fires
        // lstAgentsValueChanged and sets selectedAgent before the properties are read on the next
        // line.
        refreshAgents();
        refreshAgentProperties();
    } 

    /**
     * Runs when Enter is pressed in the agility field. Byte.parseByte accepts only -128 to 127, so
     * text such as "200" or "abc" throws NumberFormatException and the field is reset to the
     * stored value; on success refreshAttributes redraws every field, showing whatever the setter
     * actually kept.
     */
    private void agiActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(agi.getText());
            selectedAgent.attributes.setAgility(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            agi.setText(String.valueOf(selectedAgent.attributes.getAgility()));
        } 
    }

    private void agimoinsActionPerformed(ActionEvent e) {
        // The decrement is done in int and cast back to byte, so it wraps: at -128 the result is
        // -129, which casts to 127. Any clamping is left to setAgility.
        selectedAgent.attributes.setAgility((byte)( selectedAgent.attributes.getAgility() -1));
        refreshAttributes();
    } 

    private void agiplusActionPerformed(ActionEvent e) {
        // Same wrap the other way: 127 + 1 is 128 in int, and the cast to byte gives -128. Every
        // plus and minus button below follows this pattern for its own attribute.
        selectedAgent.attributes.setAgility((byte)( selectedAgent.attributes.getAgility() +1));
        refreshAttributes();
    } 

    /**
     * Rebuilds the tooltip each time the pointer enters the bar, so it shows the live figures, for
     * example "Energie : 40/100" for current energy 40 of maximum 100; the text set at
     * construction is replaced on the first hover.
     */
    final void barEnergyMouseEntered(MouseEvent evt) {
        barEnergy.setToolTipText(new StringBuffer("Energie : ").append(selectedAgent.attributes.getCurrentEnergy()).append("/").append(selectedAgent.attributes.getMaxEnergy()).toString());
    } 

    /**
     * Writes the agent's info string to standard output only; nothing is shown in the interface.
     */
    private void btDumpActionPerformed(ActionEvent e) {
        System.out.println(selectedAgent.getInfos());
    } 

    /**
     * Leaves add mode first so the cursors and the list are back to normal, then opens the chooser
     * to the left of this frame at the same height on screen: a frame at x 400 and 300 wide gives
     * a chooser at x 100, 300 wide and 125 high.
     */
    private void btImageActionPerformed(ActionEvent e) {
        switchAddMode(false);
        world.iface.addComponent(new ImageChooser(new StringBuffer("Image de l'Agent ").append(selectedAgent.getName()).toString(), selectedAgent, world), getX()-getWidth(), getY(), getWidth(), 125);
    } 

    /**
     * With a selected row, that exact index is removed; otherwise the top of the stack, which is
     * the last element of the Vector, is popped. The isEmpty guard keeps pop from throwing
     * EmptyStackException on an empty stack, so the button does nothing then.
     */
    private void btMoinsActionPerformed(ActionEvent e) {
        if(!lstIntentions.isSelectionEmpty()) {
            selectedAgent.getWillStack().removeElementAt(lstIntentions.getSelectedIndex());
        } else {
            // Example: for a stack [a, b, c] with no row selected, pop removes c and leaves [a,
            // b].
            Stack s = selectedAgent.getWillStack();
            if(!s.isEmpty())
                s.pop();
        }

        refreshIntentions();
    } 

    /**
     * Creates a placeholder named "oles" followed by the counter: with tmpCount at 4 the entry is
     * "oles4" and the counter becomes 5. Without a selection it is pushed on top, at the end; with
     * row 1 selected in [a, b, c], insertElementAt gives [a, oles4, b, c].
     */
    private void btPlusActionPerformed(ActionEvent e) {
        if(lstIntentions.isSelectionEmpty()) {
            selectedAgent.getWillStack().push(new StringBuffer("oles").append(tmpCount++).toString());
        } else {
            selectedAgent.getWillStack().insertElementAt(new StringBuffer("oles").append(tmpCount++).toString(), lstIntentions.getSelectedIndex());
        }

        refreshIntentions();
        // Focus returns to the intentions list so keyboard selection keeps working after the
        // button click.
        lstIntentions.requestFocus();
    } 

    /**
     * Empties the whole intention stack of the selected agent at once, with no confirmation, then
     * redraws the list.
     */
    private void btSupprActionPerformed(ActionEvent e) {
        selectedAgent.getWillStack().clear();

        refreshIntentions();
        lstIntentions.requestFocus();
    } 

    /**
     * The combo index is stored as the state code, following the order of initEtat: 0 Idle, 1
     * Sleep, 2 Active, 3 Dead. The guard skips the write when no list entry is selected, so
     * selecting an item while the list is empty changes no agent.
     */
    private void cbEtatActionPerformed(ActionEvent e) {
        if(!lstAgents.isSelectionEmpty())
            selectedAgent.setState((byte) cbEtat.getSelectedIndex());
    } 

    /**
     * The Charisme field maps to setCharisma; out-of-range or non-numeric text is rejected and the
     * stored value is shown again.
     */
    private void chaActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(cha.getText());
            selectedAgent.attributes.setCharisma(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            cha.setText(String.valueOf(selectedAgent.attributes.getCharisma()));
        } 
    } 

    private void chamoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setCharisma((byte)( selectedAgent.attributes.getCharisma() -1));
        refreshAttributes();
    } 

    /**
     * The Chance field maps to the luck attribute, with the same byte parsing and reset on bad
     * input as the other fields.
     */
    private void chanceActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(chance.getText());
            selectedAgent.attributes.setLuck(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            chance.setText(String.valueOf(selectedAgent.attributes.getLuck()));
        } 
    } 

    private void chancemoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setLuck((byte)( selectedAgent.attributes.getLuck() -1));
        refreshAttributes();
    } 

    private void chanceplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setLuck((byte)( selectedAgent.attributes.getLuck() +1));
        refreshAttributes();
    } 

    private void chaplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setCharisma((byte)( selectedAgent.attributes.getCharisma() +1));
        refreshAttributes();
    } 

    /**
     * Ticking the box starts a new attributes check thread and enables its slider; clearing it
     * disables the slider and drops the thread reference.
     */
    private void chkAttributsActionPerformed(ActionEvent e) {
       if(chkAttributs.isSelected())
            startAttributsCheck();
        else
            stopAttributsCheck();
    } 

    private void chkImmersionActionPerformed(ActionEvent e) {
       if(chkImmersion.isSelected())
            startImmersionCheck();
        else
            stopImmersionCheck();
    } 

    private void chkIntentionsActionPerformed(ActionEvent e) {
       if(chkIntentions.isSelected())
            startIntentionsCheck();
        else
            stopIntentionsCheck();
    } 

    /**
     * The Constitution field; a parse failure restores the agent's current constitution in the
     * field.
     */
    private void conActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(con.getText());
            selectedAgent.attributes.setConstitution(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            con.setText(String.valueOf( selectedAgent.attributes.getConstitution()));
        } 
    } 

    private void conmoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setConstitution((byte)( selectedAgent.attributes.getConstitution() -1));
        refreshAttributes();
    } 

    private void conplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setConstitution((byte)( selectedAgent.attributes.getConstitution() +1));
        refreshAttributes();
    } 

    /**
     * The Dextérité field maps to setDexterity.
     */
    private void dexActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(dex.getText());
            selectedAgent.attributes.setDexterity(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            dex.setText(String.valueOf(selectedAgent.attributes.getDexterity()));
        } 
    } 

    private void dexmoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setDexterity((byte)( selectedAgent.attributes.getDexterity() -1));
        refreshAttributes();
    } 

    private void dexplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setDexterity((byte)( selectedAgent.attributes.getDexterity() +1));
        refreshAttributes();
    } 

    /**
     * The Force field maps to the strength attribute.
     */
    private void forceActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(force.getText());
            selectedAgent.attributes.setStrength(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            force.setText(String.valueOf(selectedAgent.attributes.getStrength()));
        } 
    } 

    private void forcemoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setStrength((byte)( selectedAgent.attributes.getStrength() -1));
        refreshAttributes();
    } 

    private void forceplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setStrength((byte)( selectedAgent.attributes.getStrength() +1));
        refreshAttributes();
    } 

    public Handler getHandler() {
        return handler;
    } 

    /**
     * Creates the thread without starting it. A Thread can be started only once, so
     * startAttributsCheck calls this before each start to obtain a fresh one.
     */
    public void initAttributsCheck() {
        atCheck = new AttributsCheckThread(this);
    } 

    /**
     * Builds the popup menu, the agent list row, the five detail tabs and the bottom handler pane.
     * Each listener is an anonymous class that only forwards the event to the matching private
     * handler method.
     */
    private void initComponents() {
        setResizable(true);
        setMinimumSize(new Dimension(120, 24));
        setIconifiable(true);
        setMaximizable(true);
        // GridLayout gives the three children added below (list pane, tabs, handler pane) equal
        // heights, in the order they are added.
        getContentPane().setLayout(new GridLayout(3, 1));

        // The popup holds the general commands, separated into groups, followed by the per-agent
        // submenu, which lstAgentsMouseReleased adds or removes each time the popup is shown.
        mnuGene = new JPopupMenu();
        mnuGene.setVisible(true);
        mnuGene.setLabel("Agents");
        mnuGene.setName("null");
        // Icons are loaded from paths relative to the working directory; with ImageIcon a missing
        // file yields an icon with no image instead of an exception.
        mnuNouveau = new JMenuItem("Nouveau", new ImageIcon("EvleLin/img/nouveau.gif"));
        mnuNouveau.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuNouveauActionPerformed(evt);
            }
        });

        mnuGene.add(mnuNouveau);

        mnuGene.addSeparator();
        mnuAjouter = new JMenuItem("Ajouter", new ImageIcon("EvleLin/img/ajouter.gif"));
        mnuAjouter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAjouterActionPerformed(evt);
            }
        });

        mnuGene.add(mnuAjouter);
        mnuEnlever = new JMenuItem("Enlever", new ImageIcon("EvleLin/img/enlever.gif"));
        mnuEnlever.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEnleverActionPerformed(evt);
            }
        });

        mnuGene.add(mnuEnlever);
        mnuGene.addSeparator();
        mnuEnregistrer = new JMenuItem("Enregistrer", new ImageIcon("EvleLin/img/enregistrer.gif"));
        mnuEnregistrer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEnregistrerActionPerformed(evt);
            }
        });

        mnuGene.add(mnuEnregistrer);
        mnuSupprimer = new JMenuItem("Supprimer", new ImageIcon("EvleLin/img/supprimer.gif"));
        mnuSupprimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSupprimerActionPerformed(evt);
            }
        });

        mnuGene.add(mnuSupprimer);
        mnuGene.addSeparator();
        // Per-agent submenu; its caption and icon are replaced by the selected agent's name and
        // image just before the popup is shown.
        mnuAgent = new JMenu();
        mnuAgent.setText("Menu");
        mnuAjouterUnAgent = new JMenuItem("Ajouter", new ImageIcon("EvleLin/img/ajouter1.gif"));
        mnuAjouterUnAgent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAjouterUnAgentActionPerformed(evt);
            }
        });
        mnuAgent.add(mnuAjouterUnAgent);

        mnuEnleverUnAgent = new JMenuItem("Enlever", new ImageIcon("EvleLin/img/enlever1.gif"));
        mnuEnleverUnAgent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEnleverUnAgentActionPerformed(evt);
            }
        });

        mnuAgent.add(mnuEnleverUnAgent);
        mnuAgent.addSeparator();
        mnuCloner = new JMenuItem("Cloner", new ImageIcon("EvleLin/img/cloner.gif"));
        mnuCloner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuClonerActionPerformed(evt);
            }
        });

        mnuAgent.add(mnuCloner);

        mnuEnregistrerUnAgent = new JMenuItem("Enregistrer", new ImageIcon("EvleLin/img/enregistrer1.gif"));
        mnuEnregistrerUnAgent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEnregistrerUnAgentActionPerformed(evt);
            }
        });

        mnuAgent.add(mnuEnregistrerUnAgent);
        mnuSupprimerUnAgent = new JMenuItem("Supprimer", new ImageIcon("EvleLin/img/supprimer1.gif"));
        mnuSupprimerUnAgent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSupprimerUnAgentActionPerformed(evt);
            }
        });

        mnuAgent.add(mnuSupprimerUnAgent);
        mnuGene.add(mnuAgent);
        // AgentsListPane wraps the scroll pane, and its one-cell GridLayout makes the list fill
        // the whole top row.
        paneLstAgents = new AgentsListPane();
        lstAgents = new JList();
        // The list is non-opaque, so cells drawn by AlphaCellRenderer sit on the panel behind it;
        // the selection uses white text on dark blue.
        lstAgents.setCellRenderer(new AlphaCellRenderer(world));
        lstAgents.setSelectionBackground(new Color(0, 0, 128));
        lstAgents.setOpaque(false);
        lstAgents.setSelectionForeground(Color.white);
        // This listener is the only place selectedAgent changes, so every programmatic or user
        // selection goes through lstAgentsValueChanged.
        lstAgents.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                lstAgentsValueChanged(evt);
            }
        });

        // AgentsMouseListener gets this frame so it can reach the list mouse handlers, which are
        // public or package-private for that reason.
        lstAgents.addMouseListener(new AgentsMouseListener(this));

        scrLstAgents = new JScrollPane();
        scrLstAgents.setBackground(new Color(212, 208, 200));
        scrLstAgents.setBorder(null);
        scrLstAgents.setViewportView(lstAgents);
        paneLstAgents.setLayout(new GridLayout(1, 1));
        paneLstAgents.add(scrLstAgents);
        getContentPane().add(paneLstAgents);
        // Tabs are added in the order Description, Attributs, Immersion, Possibilités, Intentions,
        // which gives their indices 0 to 4.
        tabDetails = new JTabbedPane();
        tabDetails.setFont(new Font("Dialog", Font.PLAIN, 12));
        paneDescription = new JPanel();
        paneDescription.setLayout(new GridBagLayout());
        paneImage = new ImagePane(this);
        paneImage.setBorder(new EtchedBorder(new Color(248, 254, 255), new Color(121, 124, 136)));
        paneImage.setLayout(new FlowLayout());
        // The image spans rows 0 and 1 of column 0, with the Image and Dump buttons below it in
        // rows 2 and 3; its weightx 0.2 against 1.0 for the text area gives the text most of any
        // extra width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 1.0;
        paneDescription.add(paneImage, gridBagConstraints1);

        btImage = new JButton();
        btImage.setText("Image...");
        btImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btImageActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 0.2;
        paneDescription.add(btImage, gridBagConstraints2);

        btDump = new JButton();
        btDump.setText("Dump");
        btDump.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btDumpActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 3;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 0.2;
        paneDescription.add(btDump, gridBagConstraints20);

        jLabel13 = new JLabel();
        jLabel13.setText("Description");
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        paneDescription.add(jLabel13, gridBagConstraints12);

        jScrollPane1 = new JScrollPane();
        txtDescription = new JTextArea();
        txtDescription.setLineWrap(true);
        txtDescription.setWrapStyleWord(true);
        // Every caret movement, including typing, writes the full text back to the selected agent,
        // so the description is stored without an explicit save step.
        txtDescription.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtDescriptionCaretUpdate(evt);
            }
        });

        jScrollPane1.setViewportView(txtDescription);
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.gridheight = 3;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        paneDescription.add(jScrollPane1, gridBagConstraints13);

        tabDetails.addTab("Description", paneDescription);

        // The attributes grid uses column 0 for labels, column 1 (columns 1 and 2 for
        // intelligence) for value fields and columns 3 and 4 for the plus and minus buttons; row 0
        // holds the checkbox and slider, row 1 the generation buttons, row 2 the energy bar and
        // rows 3 to 11 the nine attributes.
        paneAttributs = new JScrollPane();
        jPanel3 = new JPanel();
        jPanel3.setLayout(new GridBagLayout());

        chkAttributs = new JCheckBox();
        chkAttributs.setText("");
        chkAttributs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAttributsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2221 = new GridBagConstraints();
        gridBagConstraints2221.gridx = 0;
        gridBagConstraints2221.gridy = 0;
        gridBagConstraints2221.gridwidth = 1;
        gridBagConstraints2221.fill = GridBagConstraints.BOTH;
        gridBagConstraints2221.weightx = 0.0;

        jPanel3.add(chkAttributs, gridBagConstraints2221);

        // The range is 20 to 10000 with 200 as the start value; the slider stays disabled until
        // the checkbox starts the check, and inversion puts the highest value at the left end.
        slideAttributs = new JSlider();
        slideAttributs.setToolTipText("Rafraichissement");
        slideAttributs.setMaximum(10000);
        slideAttributs.setMinimum(20);
        slideAttributs.setValue(200);
        slideAttributs.setEnabled(false);
        slideAttributs.setInverted(true);

        GridBagConstraints gridBagConstraints2222 = new GridBagConstraints();
        gridBagConstraints2222.gridx = 1;
        gridBagConstraints2222.gridy = 0;
        gridBagConstraints2222.gridwidth = 5;
        gridBagConstraints2222.fill = GridBagConstraints.BOTH;
        gridBagConstraints2222.weightx = 1.0;

        jPanel3.add(slideAttributs, gridBagConstraints2222);

        jLabel1 = new JLabel();
        jLabel1.setText("Génération");
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0;
        jPanel3.add(jLabel1, gridBagConstraints21);

        // The Aléat. button sets random values for all attributes through
        // btAleatoireActionPerformed.
        btAleatoire = new JButton();
        btAleatoire.setText("Aléat.");
        btAleatoire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btAleatoireActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints211 = new GridBagConstraints();
        gridBagConstraints211.gridx = 1;
        gridBagConstraints211.gridy = 1;
        gridBagConstraints211.gridwidth = 2;
        gridBagConstraints211.fill = GridBagConstraints.BOTH;
        gridBagConstraints211.weightx = 1.0;
        jPanel3.add(btAleatoire, gridBagConstraints211);

        jLabel2 = new JLabel();
        jLabel2.setText("Intelligence");
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 3;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.weightx = 1.0;
        jPanel3.add(jLabel2, gridBagConstraints22);

        // The Intelligence field maps to the brainpower attribute.
        intel = new JTextField();
        intel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                intelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 3;
        gridBagConstraints23.gridwidth = 2;
        gridBagConstraints23.fill = GridBagConstraints.BOTH;
        gridBagConstraints23.weightx = 1.0;
        jPanel3.add(intel, gridBagConstraints23);

        jLabel3 = new JLabel();
        jLabel3.setText("Volonté");
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 4;
        gridBagConstraints24.fill = GridBagConstraints.BOTH;
        gridBagConstraints24.weightx = 1.0;
        jPanel3.add(jLabel3, gridBagConstraints24);

        // The Volonté field maps to the willpower attribute.
        vol = new JTextField();
        vol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                volActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 4;
        gridBagConstraints25.fill = GridBagConstraints.BOTH;
        gridBagConstraints25.weightx = 1.0;
        jPanel3.add(vol, gridBagConstraints25);

        jLabel6 = new JLabel();
        jLabel6.setText("Perception");
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 5;
        gridBagConstraints27.fill = GridBagConstraints.BOTH;
        gridBagConstraints27.weightx = 1.0;
        jPanel3.add(jLabel6, gridBagConstraints27);

        // The Perception field maps to the sensitivity attribute, not to a field named perception.
        per = new JTextField();
        per.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                perActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 5;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.weightx = 1.0;
        jPanel3.add(per, gridBagConstraints11);

        jLabel7 = new JLabel();
        jLabel7.setText("Agilité");
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 6;
        gridBagConstraints32.fill = GridBagConstraints.BOTH;
        gridBagConstraints32.weightx = 1.0;
        jPanel3.add(jLabel7, gridBagConstraints32);

        agi = new JTextField();
        agi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agiActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 1;
        gridBagConstraints34.gridy = 6;
        gridBagConstraints34.fill = GridBagConstraints.BOTH;
        gridBagConstraints34.weightx = 1.0;
        jPanel3.add(agi, gridBagConstraints34);

        jLabel8 = new JLabel();
        jLabel8.setText("Dextérité");
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 7;
        gridBagConstraints35.fill = GridBagConstraints.BOTH;
        gridBagConstraints35.weightx = 1.0;
        jPanel3.add(jLabel8, gridBagConstraints35);

        dex = new JTextField();
        dex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dexActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.gridx = 1;
        gridBagConstraints37.gridy = 7;
        gridBagConstraints37.fill = GridBagConstraints.BOTH;
        gridBagConstraints37.weightx = 1.0;
        jPanel3.add(dex, gridBagConstraints37);

        jLabel9 = new JLabel();
        jLabel9.setText("Charisme");
        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 0;
        gridBagConstraints38.gridy = 8;
        gridBagConstraints38.fill = GridBagConstraints.BOTH;
        gridBagConstraints38.weightx = 1.0;
        jPanel3.add(jLabel9, gridBagConstraints38);

        cha = new JTextField();
        cha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 1;
        gridBagConstraints39.gridy = 8;
        gridBagConstraints39.fill = GridBagConstraints.BOTH;
        gridBagConstraints39.weightx = 1.0;
        jPanel3.add(cha, gridBagConstraints39);

        jLabel10 = new JLabel();
        jLabel10.setText("Force");
        GridBagConstraints gridBagConstraints310 = new GridBagConstraints();
        gridBagConstraints310.gridx = 0;
        gridBagConstraints310.gridy = 9;
        gridBagConstraints310.fill = GridBagConstraints.BOTH;
        gridBagConstraints310.weightx = 1.0;
        jPanel3.add(jLabel10, gridBagConstraints310);

        force = new JTextField();
        force.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                forceActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints312 = new GridBagConstraints();
        gridBagConstraints312.gridx = 1;
        gridBagConstraints312.gridy = 9;
        gridBagConstraints312.fill = GridBagConstraints.BOTH;
        gridBagConstraints312.weightx = 1.0;
        jPanel3.add(force, gridBagConstraints312);

        jLabel11 = new JLabel();
        jLabel11.setText("Constitution");
        GridBagConstraints gridBagConstraints313 = new GridBagConstraints();
        gridBagConstraints313.gridx = 0;
        gridBagConstraints313.gridy = 10;
        gridBagConstraints313.fill = GridBagConstraints.BOTH;
        gridBagConstraints313.weightx = 1.0;
        jPanel3.add(jLabel11, gridBagConstraints313);

        con = new JTextField();
        con.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                conActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints315 = new GridBagConstraints();
        gridBagConstraints315.gridx = 1;
        gridBagConstraints315.gridy = 10;
        gridBagConstraints315.fill = GridBagConstraints.BOTH;
        gridBagConstraints315.weightx = 1.0;
        jPanel3.add(con, gridBagConstraints315);

        jLabel12 = new JLabel();
        jLabel12.setText("Chance");
        GridBagConstraints gridBagConstraints316 = new GridBagConstraints();
        gridBagConstraints316.gridx = 0;
        gridBagConstraints316.gridy = 11;
        gridBagConstraints316.fill = GridBagConstraints.BOTH;
        gridBagConstraints316.weightx = 1.0;
        jPanel3.add(jLabel12, gridBagConstraints316);

        chance = new JTextField();
        chance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chanceActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints318 = new GridBagConstraints();
        gridBagConstraints318.gridx = 1;
        gridBagConstraints318.gridy = 11;
        gridBagConstraints318.fill = GridBagConstraints.BOTH;
        gridBagConstraints318.weightx = 1.0;
        jPanel3.add(chance, gridBagConstraints318);

        intplus = new JButton();
        intplus.setText("+");
        intplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                intplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 3;
        gridBagConstraints17.gridy = 3;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 0.2;
        jPanel3.add(intplus, gridBagConstraints17);

        intmoins = new JButton();
        intmoins.setText("-");
        intmoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                intmoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 4;
        gridBagConstraints26.gridy = 3;
        gridBagConstraints26.fill = GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 0.2;
        jPanel3.add(intmoins, gridBagConstraints26);

        volplus = new JButton();
        volplus.setText("+");
        volplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                volplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints114 = new GridBagConstraints();
        gridBagConstraints114.gridx = 3;
        gridBagConstraints114.gridy = 4;
        gridBagConstraints114.fill = GridBagConstraints.BOTH;
        gridBagConstraints114.weightx = 0.2;
        jPanel3.add(volplus, gridBagConstraints114);

        volmoins = new JButton();
        volmoins.setText("-");
        volmoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                volmoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints210 = new GridBagConstraints();
        gridBagConstraints210.gridx = 4;
        gridBagConstraints210.gridy = 4;
        gridBagConstraints210.fill = GridBagConstraints.BOTH;
        gridBagConstraints210.weightx = 0.2;
        jPanel3.add(volmoins, gridBagConstraints210);

        perplus = new JButton();
        perplus.setText("+");
        perplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                perplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints112 = new GridBagConstraints();
        gridBagConstraints112.gridx = 3;
        gridBagConstraints112.gridy = 5;
        gridBagConstraints112.fill = GridBagConstraints.BOTH;
        gridBagConstraints112.weightx = 0.2;
        jPanel3.add(perplus, gridBagConstraints112);

        permoins = new JButton();
        permoins.setText("-");
        permoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                permoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 4;
        gridBagConstraints31.gridy = 5;
        gridBagConstraints31.fill = GridBagConstraints.BOTH;
        gridBagConstraints31.weightx = 0.2;
        jPanel3.add(permoins, gridBagConstraints31);

        agiplus = new JButton();
        agiplus.setText("+");
        agiplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agiplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 3;
        gridBagConstraints33.gridy = 6;
        gridBagConstraints33.fill = GridBagConstraints.BOTH;
        gridBagConstraints33.weightx = 0.2;
        jPanel3.add(agiplus, gridBagConstraints33);

        agimoins = new JButton();
        agimoins.setText("-");
        agimoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agimoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 4;
        gridBagConstraints36.gridy = 6;
        gridBagConstraints36.fill = GridBagConstraints.BOTH;
        gridBagConstraints36.weightx = 0.2;
        jPanel3.add(agimoins, gridBagConstraints36);

        dexplus = new JButton();
        dexplus.setText("+");
        dexplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dexplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints314 = new GridBagConstraints();
        gridBagConstraints314.gridx = 3;
        gridBagConstraints314.gridy = 7;
        gridBagConstraints314.fill = GridBagConstraints.BOTH;
        gridBagConstraints314.weightx = 0.2;
        jPanel3.add(dexplus, gridBagConstraints314);

        dexmoins = new JButton();
        dexmoins.setText("-");
        dexmoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dexmoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints316_1 = new GridBagConstraints();
        gridBagConstraints316_1.gridx = 4;
        gridBagConstraints316_1.gridy = 7;
        gridBagConstraints316_1.fill = GridBagConstraints.BOTH;
        gridBagConstraints316_1.weightx = 0.2;
        jPanel3.add(dexmoins, gridBagConstraints316_1);

        chaplus = new JButton();
        chaplus.setText("+");
        chaplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chaplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints317 = new GridBagConstraints();
        gridBagConstraints317.gridx = 3;
        gridBagConstraints317.gridy = 8;
        gridBagConstraints317.fill = GridBagConstraints.BOTH;
        gridBagConstraints317.weightx = 0.2;
        jPanel3.add(chaplus, gridBagConstraints317);

        chamoins = new JButton();
        chamoins.setText("-");
        chamoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chamoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints319 = new GridBagConstraints();
        gridBagConstraints319.gridx = 4;
        gridBagConstraints319.gridy = 8;
        gridBagConstraints319.fill = GridBagConstraints.BOTH;
        gridBagConstraints319.weightx = 0.2;
        jPanel3.add(chamoins, gridBagConstraints319);

        forceplus = new JButton();
        forceplus.setText("+");
        forceplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                forceplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints311 = new GridBagConstraints();
        gridBagConstraints311.gridx = 3;
        gridBagConstraints311.gridy = 9;
        gridBagConstraints311.fill = GridBagConstraints.BOTH;
        gridBagConstraints311.weightx = 0.2;
        jPanel3.add(forceplus, gridBagConstraints311);

        forcemoins = new JButton();
        forcemoins.setText("-");
        forcemoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                forcemoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints313_1 = new GridBagConstraints();
        gridBagConstraints313_1.gridx = 4;
        gridBagConstraints313_1.gridy = 9;
        gridBagConstraints313_1.fill = GridBagConstraints.BOTH;
        gridBagConstraints313_1.weightx = 0.2;
        jPanel3.add(forcemoins, gridBagConstraints313_1);

        conplus = new JButton();
        conplus.setText("+");
        conplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                conplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints316_2 = new GridBagConstraints();
        gridBagConstraints316_2.gridx = 3;
        gridBagConstraints316_2.gridy = 10;
        gridBagConstraints316_2.fill = GridBagConstraints.BOTH;
        gridBagConstraints316_2.weightx = 0.2;
        jPanel3.add(conplus, gridBagConstraints316_2);

        conmoins = new JButton();
        conmoins.setText("-");
        conmoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                conmoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints318_1 = new GridBagConstraints();
        gridBagConstraints318_1.gridx = 4;
        gridBagConstraints318_1.gridy = 10;
        gridBagConstraints318_1.fill = GridBagConstraints.BOTH;
        gridBagConstraints318_1.weightx = 0.2;
        jPanel3.add(conmoins, gridBagConstraints318_1);

        chanceplus = new JButton();
        chanceplus.setText("+");
        chanceplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chanceplusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints320 = new GridBagConstraints();
        gridBagConstraints320.gridx = 3;
        gridBagConstraints320.gridy = 11;
        gridBagConstraints320.fill = GridBagConstraints.BOTH;
        gridBagConstraints320.weightx = 0.2;
        jPanel3.add(chanceplus, gridBagConstraints320);

        chancemoins = new JButton();
        chancemoins.setText("-");
        chancemoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chancemoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints321 = new GridBagConstraints();
        gridBagConstraints321.gridx = 4;
        gridBagConstraints321.gridy = 11;
        gridBagConstraints321.fill = GridBagConstraints.BOTH;
        gridBagConstraints321.weightx = 0.2;
        jPanel3.add(chancemoins, gridBagConstraints321);

        // The Moy. button sits next to Aléat. in row 1, columns 3 and 4, and sets average values
        // for all attributes.
        btMoyenne = new JButton();
        btMoyenne.setText("Moy.");
        btMoyenne.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btMoyenneActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 1.0;
        jPanel3.add(btMoyenne, gridBagConstraints16);

        jLabel4 = new JLabel();
        jLabel4.setText("Energie");
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 0;
        gridBagConstraints28.gridy = 2;
        gridBagConstraints28.fill = GridBagConstraints.BOTH;
        gridBagConstraints28.weightx = 1.0;
        jPanel3.add(jLabel4, gridBagConstraints28);

        // With the string painted, the bar shows a percentage; its maximum and value come from the
        // agent in refreshAttributes.
        barEnergy = new JProgressBar();
        barEnergy.setToolTipText("caca");
        barEnergy.setStringPainted(true);
        // Hover events on the bar go through BarEnergyMouseListener, which is given this frame so
        // it can rebuild the tooltip.
        barEnergy.addMouseListener(new BarEnergyMouseListener(this));
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 1;
        gridBagConstraints29.gridy = 2;
        gridBagConstraints29.gridwidth = 4;
        gridBagConstraints29.fill = GridBagConstraints.BOTH;
        gridBagConstraints29.weightx = 1.0;
        jPanel3.add(barEnergy, gridBagConstraints29);

        paneAttributs.setViewportView(jPanel3);
        tabDetails.addTab("Attributs", paneAttributs);

        // The immersion grid holds the checkbox and slider in row 0, the state combo in row 1,
        // position X, Y, Z in rows 2 to 4, a separator in row 5 and length, width and height in
        // rows 6 to 8.
        paneImmersion = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel1.setLayout(new GridBagLayout());

        jLabel14 = new JLabel();
        jLabel14.setText("X");
        GridBagConstraints gridBagConstraints122 = new GridBagConstraints();
        gridBagConstraints122.gridx = 0;
        gridBagConstraints122.gridy = 2;
        gridBagConstraints122.fill = GridBagConstraints.BOTH;
        gridBagConstraints122.ipadx = 1;
        gridBagConstraints122.weightx = 1.0;
        jPanel1.add(jLabel14, gridBagConstraints122);

        jLabel15 = new JLabel();
        jLabel15.setText("Y");
        GridBagConstraints gridBagConstraints132 = new GridBagConstraints();
        gridBagConstraints132.gridx = 0;
        gridBagConstraints132.gridy = 3;
        gridBagConstraints132.fill = GridBagConstraints.BOTH;
        gridBagConstraints132.weightx = 1.0;
        jPanel1.add(jLabel15, gridBagConstraints132);

        jLabel16 = new JLabel();
        jLabel16.setText("Z");
        GridBagConstraints gridBagConstraints142 = new GridBagConstraints();
        gridBagConstraints142.gridx = 0;
        gridBagConstraints142.gridy = 4;
        gridBagConstraints142.fill = GridBagConstraints.BOTH;
        gridBagConstraints142.weightx = 1.0;
        jPanel1.add(jLabel16, gridBagConstraints142);

        jLabel18 = new JLabel();
        jLabel18.setText("Lg.");
        GridBagConstraints gridBagConstraints152 = new GridBagConstraints();
        gridBagConstraints152.gridx = 0;
        gridBagConstraints152.gridy = 6;
        gridBagConstraints152.fill = GridBagConstraints.BOTH;
        gridBagConstraints152.weightx = 1.0;
        jPanel1.add(jLabel18, gridBagConstraints152);

        jLabel19 = new JLabel();
        jLabel19.setText("Lar.");
        GridBagConstraints gridBagConstraints162 = new GridBagConstraints();
        gridBagConstraints162.gridx = 0;
        gridBagConstraints162.gridy = 7;
        gridBagConstraints162.fill = GridBagConstraints.BOTH;
        gridBagConstraints162.weightx = 1.0;
        jPanel1.add(jLabel19, gridBagConstraints162);

        jLabel20 = new JLabel();
        jLabel20.setText("Ht.");
        GridBagConstraints gridBagConstraints172 = new GridBagConstraints();
        gridBagConstraints172.gridx = 0;
        gridBagConstraints172.gridy = 8;
        gridBagConstraints172.fill = GridBagConstraints.BOTH;
        gridBagConstraints172.weightx = 1.0;
        jPanel1.add(jLabel20, gridBagConstraints172);

        txtPosX = new JTextField();
        // The position and size fields are disabled, so they only display values written by
        // refreshImmersion and cannot be edited here.
        txtPosX.setEnabled(false);
        GridBagConstraints gridBagConstraints182 = new GridBagConstraints();
        gridBagConstraints182.gridx = 1;
        gridBagConstraints182.gridy = 2;
        gridBagConstraints182.gridwidth = 2;
        gridBagConstraints182.fill = GridBagConstraints.BOTH;
        gridBagConstraints182.weightx = 1.0;
        jPanel1.add(txtPosX, gridBagConstraints182);

        txtPosY = new JTextField();
        txtPosY.setEnabled(false);
        GridBagConstraints gridBagConstraints192 = new GridBagConstraints();
        gridBagConstraints192.gridx = 1;
        gridBagConstraints192.gridy = 3;
        gridBagConstraints192.gridwidth = 2;
        gridBagConstraints192.fill = GridBagConstraints.BOTH;
        gridBagConstraints192.weightx = 1.0;
        jPanel1.add(txtPosY, gridBagConstraints192);

        txtPosZ = new JTextField();
        txtPosZ.setEnabled(false);
        GridBagConstraints gridBagConstraints202 = new GridBagConstraints();
        gridBagConstraints202.gridx = 1;
        gridBagConstraints202.gridy = 4;
        gridBagConstraints202.gridwidth = 2;
        gridBagConstraints202.fill = GridBagConstraints.BOTH;
        gridBagConstraints202.weightx = 1.0;
        jPanel1.add(txtPosZ, gridBagConstraints202);

        txtLongueur = new JTextField();
        txtLongueur.setEnabled(false);
        GridBagConstraints gridBagConstraints2021 = new GridBagConstraints();
        gridBagConstraints2021.gridx = 1;
        gridBagConstraints2021.gridy = 6;
        gridBagConstraints2021.gridwidth = 2;
        gridBagConstraints2021.fill = GridBagConstraints.BOTH;
        gridBagConstraints2021.weightx = 1.0;
        jPanel1.add(txtLongueur, gridBagConstraints2021);

        txtLargeur = new JTextField();
        txtLargeur.setEnabled(false);
        GridBagConstraints gridBagConstraints2022 = new GridBagConstraints();
        gridBagConstraints2022.gridx = 1;
        gridBagConstraints2022.gridy = 7;
        gridBagConstraints2022.gridwidth = 2;
        gridBagConstraints2022.fill = GridBagConstraints.BOTH;
        gridBagConstraints2022.weightx = 1.0;
        jPanel1.add(txtLargeur, gridBagConstraints2022);

        txtHauteur = new JTextField();
        txtHauteur.setEnabled(false);
        GridBagConstraints gridBagConstraints2023 = new GridBagConstraints();
        gridBagConstraints2023.gridx = 1;
        gridBagConstraints2023.gridy = 8;
        gridBagConstraints2023.gridwidth = 2;
        gridBagConstraints2023.fill = GridBagConstraints.BOTH;
        gridBagConstraints2023.weightx = 1.0;
        jPanel1.add(txtHauteur, gridBagConstraints2023);

        jSeparator1 = new JSeparator();
        GridBagConstraints gridBagConstraints412 = new GridBagConstraints();
        gridBagConstraints412.gridx = 0;
        gridBagConstraints412.gridy = 5;
        gridBagConstraints412.gridwidth = 6;
        gridBagConstraints412.fill = GridBagConstraints.BOTH;
        gridBagConstraints412.weightx = 1.0;
        jPanel1.add(jSeparator1, gridBagConstraints412);

        // The combo starts empty; initEtat adds the four states after initComponents returns.
        cbEtat = new JComboBox();
        cbEtat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbEtatActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2025 = new GridBagConstraints();
        gridBagConstraints2025.gridx = 1;
        gridBagConstraints2025.gridy = 1;
        gridBagConstraints2025.gridwidth = 4;
        gridBagConstraints2025.fill = GridBagConstraints.BOTH;
        gridBagConstraints2025.weightx = 1.0;
        jPanel1.add(cbEtat, gridBagConstraints2025);

        jLabel21 = new JLabel();
        jLabel21.setText("Etat");
        GridBagConstraints gridBagConstraints2026 = new GridBagConstraints();
        gridBagConstraints2026.gridx = 0;
        gridBagConstraints2026.gridy = 1;
        gridBagConstraints2026.fill = GridBagConstraints.BOTH;
        gridBagConstraints2026.weightx = 1.0;
        jPanel1.add(jLabel21, gridBagConstraints2026);

        // Toggles the immersion check thread and enables its slider.
        chkImmersion = new JCheckBox();
        chkImmersion.setText("");
        chkImmersion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkImmersionActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints20211 = new GridBagConstraints();
        gridBagConstraints20211.gridx = 0;
        gridBagConstraints20211.gridy = 0;
        gridBagConstraints20211.gridwidth = 1;
        gridBagConstraints20211.fill = GridBagConstraints.BOTH;
        gridBagConstraints20211.weightx = 0.0;

        jPanel1.add(chkImmersion, gridBagConstraints20211);

        slideImmersion = new JSlider();
        slideImmersion.setToolTipText("Rafraichissement");
        slideImmersion.setMaximum(10000);
        slideImmersion.setMinimum(20);
        slideImmersion.setValue(200);
        slideImmersion.setEnabled(false);
        slideImmersion.setInverted(true);

        GridBagConstraints gridBagConstraints20212 = new GridBagConstraints();
        gridBagConstraints20212.gridx = 1;
        gridBagConstraints20212.gridy = 0;
        gridBagConstraints20212.gridwidth = 5;
        gridBagConstraints20212.fill = GridBagConstraints.BOTH;
        gridBagConstraints20212.weightx = 1.0;

        jPanel1.add(slideImmersion, gridBagConstraints20212);

        paneImmersion.setViewportView(jPanel1);
        tabDetails.addTab("Immersion", paneImmersion);

        panePossibilites = new JScrollPane();
        // A default tree fills the viewport until initPossibilities replaces it with the tree of
        // possibility categories.
        treeHnd = new JTree();
        panePossibilites.setViewportView(treeHnd);
        tabDetails.addTab("Possibilités", panePossibilites);

        // The intentions grid puts the checkbox and slider in row 0, the list in columns 0 to 2
        // across rows 1 to 3, and the +, - and Suppr buttons stacked in column 3.
        paneIntentions = new JPanel();
        paneIntentions.setLayout(new GridBagLayout());
        jScrollPane2 = new JScrollPane();
        jScrollPane2.setBackground(Color.white);
        lstIntentions = new JList();
        jScrollPane2.setViewportView(lstIntentions);

        GridBagConstraints gridBagConstraints61 = new GridBagConstraints();
        gridBagConstraints61.gridx = 0;
        gridBagConstraints61.gridy = 1;
        gridBagConstraints61.gridwidth = 3;
        gridBagConstraints61.gridheight = 3;
        gridBagConstraints61.fill = GridBagConstraints.BOTH;
        gridBagConstraints61.weightx = 5.0;
        gridBagConstraints61.weighty = 1.0;
        paneIntentions.add(jScrollPane2, gridBagConstraints61);

        chkIntentions = new JCheckBox();
        chkIntentions.setText("");
        chkIntentions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkIntentionsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints20120 = new GridBagConstraints();
        gridBagConstraints20120.gridx = 0;
        gridBagConstraints20120.gridy = 0;
        gridBagConstraints20120.gridwidth = 1;
        gridBagConstraints20120.fill = GridBagConstraints.BOTH;
        paneIntentions.add(chkIntentions, gridBagConstraints20120);

        slideIntentions = new JSlider();
        slideIntentions.setToolTipText("Rafraichissement");
        slideIntentions.setMaximum(10000);
        slideIntentions.setMinimum(20);
        slideIntentions.setValue(200);
        slideIntentions.setEnabled(false);
        slideIntentions.setInverted(true);

        GridBagConstraints gridBagConstraints20121 = new GridBagConstraints();
        gridBagConstraints20121.gridx = 1;
        gridBagConstraints20121.gridy = 0;
        gridBagConstraints20121.gridwidth = 3;
        gridBagConstraints20121.fill = GridBagConstraints.BOTH;
        paneIntentions.add(slideIntentions, gridBagConstraints20121);

        btPlus = new JButton();
        btPlus.setText("+");
        btPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPlusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints62 = new GridBagConstraints();
        gridBagConstraints62.gridx = 3;
        gridBagConstraints62.gridy = 1;
        gridBagConstraints62.fill = GridBagConstraints.BOTH;
        paneIntentions.add(btPlus, gridBagConstraints62);

        btMoins = new JButton();
        btMoins.setText("-");
        btMoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btMoinsActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints63 = new GridBagConstraints();
        gridBagConstraints63.gridx = 3;
        gridBagConstraints63.gridy = 2;
        gridBagConstraints63.fill = GridBagConstraints.BOTH;
        paneIntentions.add(btMoins, gridBagConstraints63);

        btSuppr = new JButton();
        btSuppr.setText("Suppr");
        btSuppr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSupprActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints64 = new GridBagConstraints();
        gridBagConstraints64.gridx = 3;
        gridBagConstraints64.gridy = 3;
        gridBagConstraints64.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints64.anchor = GridBagConstraints.NORTH;
        paneIntentions.add(btSuppr, gridBagConstraints64);

        tabDetails.addTab("Intentions", paneIntentions);
        getContentPane().add(tabDetails);
        // The bottom row starts empty; refreshHandler sets or clears its view.
        paneDetailsHandlers = new JScrollPane();
        getContentPane().add(paneDetailsHandlers);
    } 

    /**
     * The order of these items defines the state codes 0 to 3; calling this a second time would
     * append duplicate entries.
     */
    public void initEtat() {
        cbEtat.addItem("Idle");
        cbEtat.addItem("Sleep");
        cbEtat.addItem("Active");
        cbEtat.addItem("Dead");
    } 

    /**
     * Creates a new immersion check thread bound to this frame without starting it;
     * startImmersionCheck starts it.
     */
    public void initImmersionCheck() {
        imCheck = new ImmersionCheckThread(this);
    } 

    /**
     * Creates a new intentions check thread bound to this frame; startIntentionsCheck starts it
     * right after.
     */
    public void initIntentionsCheck() {
        intCheck = new IntentionsCheckThread(this);
    } 

    /**
     * Builds a root with five category nodes, each filled from a table on World.pserver. When
     * given a Hashtable, DynamicUtilTreeNode.createChildren adds one child per key, so the order
     * of the children follows the table's enumeration order rather than any order of insertion.
     */
    public void initPossibilities() {
        DefaultMutableTreeNode racine = new DefaultMutableTreeNode("Possibilités");

        DefaultMutableTreeNode perceptionNode = new DefaultMutableTreeNode("Perception");
        DefaultMutableTreeNode mindingNode = new DefaultMutableTreeNode("Pensée");
        DefaultMutableTreeNode behaviourNode = new DefaultMutableTreeNode("Comportement");
        DefaultMutableTreeNode actionNode = new DefaultMutableTreeNode("Action");
        DefaultMutableTreeNode geneticNode = new DefaultMutableTreeNode("Génétique");

        JTree.DynamicUtilTreeNode.createChildren(perceptionNode, World.pserver.getPossibilitiesPerceptionHashtable());
        JTree.DynamicUtilTreeNode.createChildren(mindingNode, World.pserver.getPossibilitiesMindingHashtable());
        JTree.DynamicUtilTreeNode.createChildren(behaviourNode, World.pserver.getPossibilitiesBehaviourHashtable());
        JTree.DynamicUtilTreeNode.createChildren(actionNode, World.pserver.getPossibilitiesActionHashtable());
        JTree.DynamicUtilTreeNode.createChildren(geneticNode, World.pserver.getPossibilitiesGeneticHashtable());

        racine.add(perceptionNode);
        racine.add(mindingNode);
        racine.add(behaviourNode);
        racine.add(actionNode);
        racine.add(geneticNode);

        // The new tree replaces the one made in initComponents and is put into the viewport; it is
        // editable so the checkbox editor set in refreshPossibilities can toggle entries.
        treeHnd = new JTree(racine);
        treeHnd.setEditable(true);
        panePossibilites.setViewportView(treeHnd);
    } 

    /**
     * The Intelligence field commits on Enter, with the same parse-or-reset rule as the other
     * attribute fields.
     */
    private void intelActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(intel.getText());
            selectedAgent.attributes.setBrainpower(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            intel.setText(String.valueOf( selectedAgent.attributes.getBrainpower()));
        } 
    } 

    private void intmoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setBrainpower((byte)( selectedAgent.attributes.getBrainpower() -1));

        refreshAttributes();
    } 

    /**
     * Reads the agent from the list's selected value instead of selectedAgent, so it needs a
     * selected entry whose type is AgentActiveEvolved.
     */
    private void intplusActionPerformed(ActionEvent e) {
        AgentActiveEvolved ag = (AgentActiveEvolved) lstAgents.getSelectedValue();
        ag.attributes.setBrainpower((byte)( ag.attributes.getBrainpower() +1));

        refreshAttributes();
    } 

    /**
     * The averaging itself happens in the attributes object; this only triggers it and redraws the
     * fields.
     */
    private void btMoyenneActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setAverageAttributes();

        refreshAttributes();
    } 

    /**
     * Random values are chosen by the attributes object; the fields are then refreshed from the
     * agent.
     */
    private void btAleatoireActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setRandomAttributes();

        refreshAttributes();
    } 

    /**
     * Click, press and release are chained so the popup test in lstAgentsMouseReleased runs for
     * every kind of mouse event, since platforms differ on whether isPopupTrigger is true on press
     * or on release.
     */
    public void lstAgentsMouseClicked(MouseEvent evt) {
        lstAgentsMousePressed(evt);
    } 

    final void lstAgentsMousePressed(MouseEvent evt) {
        lstAgentsMouseReleased(evt);
    } 

    /**
     * Three cases on a popup trigger: in add mode it only leaves add mode; with no selection it
     * shows the general menu without the agent submenu; with a selection it labels the submenu
     * with the agent and shows the full menu.
     */
    final void lstAgentsMouseReleased(MouseEvent evt) {
        if(evt.isPopupTrigger()) {
            if(inAddAgent) {
                switchAddMode(false);
            } else if(lstAgents.isSelectionEmpty()) {
                // Removing a component that is not in the popup does nothing, so this is harmless
                // when the submenu is already absent.
                mnuGene.remove(mnuAgent);
                mnuGene.show(evt.getComponent(), evt.getX(), evt.getY());
            } else {
                mnuAgent.setText(selectedAgent.toString());
                // The agent's image is scaled to 16 by 16 pixels with the fast scaling hint for
                // the submenu icon, so the agent must have an image here.
                mnuAgent.setIcon(new ImageIcon(selectedAgent.getImage().getScaledInstance(16, 16, Image.SCALE_FAST)));
                // Adding the submenu again moves it to the end of the popup, after the last
                // separator, whether or not it was there before.
                mnuGene.add(mnuAgent);
                mnuGene.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    } 

    /**
     * On a new selection it shows the detail tabs, fetches the agent by name, clears the handler,
     * refreshes every panel and syncs the viewer highlight; when the selection is cleared it hides
     * the details and clears the viewer's selection.
     */
    private void lstAgentsValueChanged(ListSelectionEvent evt) {
        if(!lstAgents.isSelectionEmpty()) {
            setEnabledAll(true);

            // The lookup uses the selected entry's string form, so that string must match the name
            // the server stores the agent under.
            selectedAgent = (AgentActiveEvolved)World.aserver.getAgentActive(lstAgents.getSelectedValue().toString());
 
            // The handler belongs to the previous agent, so it is cleared before the refresh;
            // refreshHandler then empties the bottom pane.
            handler = null;

            refreshAgentProperties();

            // The viewer highlights the agent only if it lives in the environment currently shown;
            // an agent that is elsewhere clears the highlight.
            if(world.environmentViewer != null) {
                if(selectedAgent.getEnvironment() == world.environment)
                    world.environmentViewer.viewport.setSelectedAgent(selectedAgent);
                else
                    world.environmentViewer.viewport.setSelectedAgent(null);
            }
        } else {
            setEnabledAll(false);
            if(world.environmentViewer != null)
                world.environmentViewer.viewport.setSelectedAgent(null);
        }
    } 

    /**
     * Places every active agent that is not yet in the current environment at random positions and
     * reports how many were added; nothing happens without a current environment.
     */
    private void mnuAjouterActionPerformed(ActionEvent e) {
        int nb = 0;

        if(World.environment != null) {
            Enumeration agents = World.aserver.getAgentsActive();

            while(agents.hasMoreElements()) {
                
                // The cast requires every active agent on the server to be an AgentActiveEvolved;
                // any other type throws ClassCastException here.
                Agent ag = (AgentActiveEvolved) agents.nextElement();
                if(ag.getEnvironment() != World.environment) {
                    System.out.print(new StringBuffer("Ajout de ").append(ag).append(" ...").toString());
                    
                    // Math.random is in [0, 1), so after the int cast each coordinate lies in 0 to
                    // max minus 1: with getMaxX of 50 the X value is 0 to 49.
                    ag.position.setX((int)( Math.random() * World.environment.getMap().getMaxX()));
                    ag.position.setY((int)( Math.random() * World.environment.getMap().getMaxY()));
                    ag.position.setZ((int)( Math.random() * World.environment.getMap().getMaxZ()));
                    
                    // retry at new random positions until the environment accepts the agent, at
                    // most as many times as there are cells
                    int tries = World.environment.getMap().getMaxX() * World.environment.getMap().getMaxY() * World.environment.getMap().getMaxZ();
                    // Retries draw new random positions, which may repeat earlier ones. Example: a
                    // 10 by 10 by 2 map gives 200 tries; when the first attempt and the next 199
                    // retries all fail, tries reaches 0 and the loop stops.
                    while(!World.environment.addAgent(ag)) {
                        if(--tries <= 0) break;
                        ag.position.setX((int)( Math.random() * World.environment.getMap().getMaxX()));
                        ag.position.setY((int)( Math.random() * World.environment.getMap().getMaxY()));
                        ag.position.setZ((int)( Math.random() * World.environment.getMap().getMaxZ()));
                    } 
                    // With the tries used up the agent stays outside the environment; continue
                    // skips both the count and the repaint.
                    if(tries <= 0) {
                        System.out.println(" non effectué, pas de place");
                        continue;
                    }
                    
                    System.out.println(" effectué");
                    nb++;

                    world.environmentViewer.repaint();
                } else {
                    System.out.println(new StringBuffer(String.valueOf(ag)).append(" est déja dans l'environnement").toString());
                } 
            } 

            // The dialog reports only the agents actually placed, not those already present or
            // refused.
            JOptionPane.showInternalMessageDialog(this, new StringBuffer(String.valueOf(nb)).append(" agents ont été ajoutés à l'environnement").toString(), "Ajout d'Agents Actifs", JOptionPane.INFORMATION_MESSAGE);
        } 
    } 

    /**
     * For an agent outside the environment this only enters add mode; the viewport places the
     * agent later, when the user clicks in it.
     */
    private void mnuAjouterUnAgentActionPerformed(ActionEvent e) {
        if(selectedAgent.getEnvironment() != World.environment) {
            switchAddMode(true);
        } else {
            JOptionPane.showInternalMessageDialog(this, new StringBuffer("L'agent ").append(selectedAgent.getName()).append(" est déjà dans l'environnement").toString(), "Ajout d'un Agent Actif", JOptionPane.ERROR_MESSAGE);
        } 
    } 

    /**
     * The clone lab opens 300 pixels to the left of this frame at the same height, 300 wide and
     * 250 high, and works on the selected agent.
     */
    public void mnuClonerActionPerformed(ActionEvent evt) {
        world.iface.addComponent(new AgentActiveCloneLab(new StringBuffer("Laboratoire de Clonage de ").append(selectedAgent.getName()).toString(), world, selectedAgent), getX()-300, getY(), 300, 250);
    }

    /**
     * Removes every active agent that is in the current environment, logging each success or
     * failure, then clears the viewer's selection and reports the count of removed agents.
     */
    public void mnuEnleverActionPerformed(ActionEvent e) {
        int nb = 0;
        if(World.environment != null) {
           Enumeration agents = World.aserver.getAgentsActive();

	    while(agents.hasMoreElements()) {
                Agent ag = (AgentActiveEvolved) agents.nextElement();
                    if(ag.getEnvironment() == World.environment) {
                        if(World.environment.removeAgent(ag)) {
                            world.environmentViewer.repaint();
                            System.out.println(new StringBuffer(String.valueOf(ag)).append(" a été enlevé de l'environnement").toString());
                            nb++;
                        } else {
                            System.out.println(new StringBuffer(String.valueOf(ag)).append(" n'a pas été enlevé de l'environnement").toString());
                        } 
	    } else {
                           System.out.println(new StringBuffer(String.valueOf(ag)).append(" n'est pas dans l'environnement").toString());
                        } 
                } 

            // The viewer's selection is cleared because the agent it showed may just have been
            // removed.
            world.environmentViewer.viewport.setSelectedAgent(null);
            JOptionPane.showInternalMessageDialog(this, new StringBuffer(String.valueOf(nb)).append(" agents on été enlevés de l'environnement").toString(), "Enlever des Agents", JOptionPane.INFORMATION_MESSAGE);
        } 
    } 

    /**
     * Three outcomes: an error if the agent is not in the current environment, an error if the
     * removal is refused, and otherwise the viewer selection is cleared, the view repainted and
     * the removal logged.
     */
    public void mnuEnleverUnAgentActionPerformed(ActionEvent e) {
        if(World.environment != selectedAgent.getEnvironment())
            JOptionPane.showInternalMessageDialog(this, new StringBuffer("L'agent ").append(selectedAgent.getName()).append(" n'est pas dans l'environnement").toString(), "Enlever un Agent", JOptionPane.ERROR_MESSAGE);
        else if(!World.environment.removeAgent(selectedAgent))
            JOptionPane.showInternalMessageDialog(this, new StringBuffer("Impossible d'enlever l'agent ").append(selectedAgent.getName()).append(" de l'environnement").toString(), "Enlever un Agent", JOptionPane.ERROR_MESSAGE);
        else {
            world.environmentViewer.viewport.setSelectedAgent(null);
            world.environmentViewer.repaint();
            System.out.println(new StringBuffer(String.valueOf(selectedAgent)).append(" a été enlevé de l'environnement").toString());
        } 
    } 

    /**
     * Asks with the total number of active agents, then writes them all; the dialog shows the
     * count returned by the server, which can be lower than the number asked about.
     */
    private void mnuEnregistrerActionPerformed(ActionEvent e) {
        if(JOptionPane.showInternalConfirmDialog(this, new StringBuffer("Voulez-vous enregistrer ").append(World.aserver.getAgentsActiveCount()).append(" agent(s) sur le disque ?").toString(), "Sauvegarde Agents Actifs", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            int nb = World.aserver.writeAgentsActive();
            JOptionPane.showInternalMessageDialog(this, new StringBuffer("Nombre d'agents écrits : ").append(nb).toString(), "Sauvegarde Agents Actifs", JOptionPane.INFORMATION_MESSAGE);
        } 
    } 

    /**
     * Writes only the selected agent after confirmation, and reports success or failure from the
     * boolean the server returns.
     */
    private void mnuEnregistrerUnAgentActionPerformed(ActionEvent e) {
        if(JOptionPane.showInternalConfirmDialog(this, new StringBuffer("Voulez-vous enregistrer l'agent ").append(selectedAgent.getName()).append(" sur le disque ?").toString(), "Sauvegarde Agent Actif", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            if(World.aserver.writeAgentActive(selectedAgent))
                JOptionPane.showInternalMessageDialog(this, new StringBuffer("Agent ").append(selectedAgent.getName()).append(" écrit").toString(), "Sauvegarde Agent Actif", JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showInternalMessageDialog(this, new StringBuffer("Impossible d'enregistrer l'agent ").append(selectedAgent.getName()).toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
        } 
    } 

    /**
     * A cancelled dialog returns null and does nothing; an empty name or a name already on the
     * server is rejected with an error; otherwise a new agent is created, named and added to the
     * server.
     */
    private void mnuNouveauActionPerformed(ActionEvent e) {
        String str = JOptionPane.showInternalInputDialog(this, "Nom de l'agent (définitif)", "Création d'un nouvel agent", JOptionPane.PLAIN_MESSAGE);
        if(str != null) {
            if(!str.equals("")) {
                if(World.aserver.getAgentActive(str) == null) {
                    AgentActiveEvolved ae = new AgentActiveEvolved();
                    ae.setName(str);
                    if(World.aserver.addAgentActive(ae)) {
                        refreshAgents();
                        // refreshAgents replaces the list data, then this call selects the new
                        // agent, which fires lstAgentsValueChanged and loads its panels.
                        lstAgents.setSelectedValue(ae, true);
                    } else {
                        JOptionPane.showInternalMessageDialog(this, "L'agent n'a pu être créé", "Erreur !", JOptionPane.ERROR_MESSAGE);
                    } 
                } else {
                    JOptionPane.showInternalMessageDialog(this, new StringBuffer("Il existe déjà un agent nommé ").append(str).toString(), "Erreur !", JOptionPane.ERROR_MESSAGE);
                } 
            } else {
                JOptionPane.showInternalMessageDialog(this, new StringBuffer("Nom invalide ").append(str).toString(), "Erreur !", JOptionPane.ERROR_MESSAGE);
            } 
        } 
    } 

    /**
     * After confirmation, all active agents are taken out of the current environment and removed
     * from the server; the dialog shows the count returned by removeAgentsActive.
     */
    private void mnuSupprimerActionPerformed(ActionEvent e) {
        if(JOptionPane.showInternalConfirmDialog(this, new StringBuffer("Voulez-vous supprimer ").append(World.aserver.getAgentsActiveCount()).append(" agent(s) du serveur, de l'environnement et du disque ?").toString(), "Suppression Agents Actifs", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // A copy is enumerated, since removeAgent removes from the environment's own Vector.
            Enumeration e2 = new Vector(World.environment.getActiveAgents()).elements();

            while(e2.hasMoreElements()) {
                Agent agent = (AgentActive) e2.nextElement();
                if(!World.environment.removeAgent(agent))
                    System.out.println(new StringBuffer(String.valueOf(agent.getName())).append(" n'a pu être supprimé de l'environement").toString());
            } 

            // A failed environment removal above is only logged; the server removal runs for all
            // agents anyway.
            int nb = World.aserver.removeAgentsActive();
            JOptionPane.showInternalMessageDialog(this, new StringBuffer("Nombre d'agents supprimés : ").append(nb).toString(), "Suppression Agents Actifs", JOptionPane.INFORMATION_MESSAGE);
        } 
        // The list is refreshed whether the user confirmed or declined.
        refreshAgents();
    } 

    /**
     * As for all agents, the agent is taken out of the environment if it is there; the removal from
     * the server and the disk decides success.
     */
    private void mnuSupprimerUnAgentActionPerformed(ActionEvent e) {
        if(JOptionPane.showInternalConfirmDialog(this, new StringBuffer("Voulez-vous supprimer l'agent ").append(selectedAgent.getName()).toString(), "Suppression Agent Actif", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            World.environment.removeAgent(selectedAgent);
            if(World.aserver.removeAgentActive(selectedAgent))
                JOptionPane.showInternalMessageDialog(this, new StringBuffer("Agent ").append(selectedAgent.getName()).append(" supprimé").toString(), "Suppression Agent Actif", JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showInternalMessageDialog(this, new StringBuffer("Impossible de supprimer l'agent (il est possible qu'il est été supprimé de l'environnement mais pas du serveur)").append(selectedAgent.getName()).toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
        } 
        // The list is reloaded after the dialog either way, which also reselects an entry when
        // agents remain.
        refreshAgents();
    } 

    /**
     * The Perception field writes the sensitivity attribute.
     */
    private void perActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(per.getText());
            selectedAgent.attributes.setSensitivity(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            per.setText(String.valueOf( selectedAgent.attributes.getSensitivity()));
        } 
    } 

    private void permoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setSensitivity((byte)( selectedAgent.attributes.getSensitivity() -1));
        refreshAttributes();
    } 

    private void perplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setSensitivity((byte)( selectedAgent.attributes.getSensitivity() +1));
        refreshAttributes();
    } 

    /**
     * All three guards must hold: agents exist, an agent has been fetched and a row is selected.
     * Attributes, description, possibilities, immersion, intentions and handler are then refreshed
     * in that order.
     */
    public void refreshAgentProperties() {
        if(World.aserver.getAgentsActiveCount() != 0 && selectedAgent != null && !lstAgents.isSelectionEmpty()) {
            refreshAttributes();
            refreshDescription();
            refreshPossibilities();
            refreshImmersion();
            refreshIntentions();
            refreshHandler(); 
        } 
    } 

    /**
     * Replacing the list data with setListData also clears the list's selection, so with agents
     * present the first entry is always selected afterwards; with no agents the details are
     * hidden.
     */
    public void refreshAgents() {
        lstAgents.setListData(World.aserver.getAgentsActiveVector());

        if(World.aserver.getAgentsActiveCount() == 0)
            setEnabledAll(false);
        else if(lstAgents.isSelectionEmpty())
            lstAgents.setSelectedValue(lstAgents.getModel().getElementAt(0), true);
    } 

    /**
     * The maximum is set before the value because the bar's model clamps the value to its current
     * range: with an old maximum of 100, setting 150 first would show 100 even after the maximum
     * rose to 200.
     */
    public void refreshAttributes() {
        barEnergy.setMaximum(selectedAgent.attributes.getMaxEnergy());
        barEnergy.setValue(selectedAgent.attributes.getCurrentEnergy());
        
        intel.setText(String.valueOf(selectedAgent.attributes.getBrainpower()));
        vol.setText(String.valueOf(selectedAgent.attributes.getWillpower()));
        per.setText(String.valueOf(selectedAgent.attributes.getSensitivity()));
        
        agi.setText(String.valueOf(selectedAgent.attributes.getAgility()));
        dex.setText(String.valueOf(selectedAgent.attributes.getDexterity()));
        cha.setText(String.valueOf(selectedAgent.attributes.getCharisma()));
        
        force.setText(String.valueOf(selectedAgent.attributes.getStrength()));
        con.setText(String.valueOf(selectedAgent.attributes.getConstitution()));
        chance.setText(String.valueOf(selectedAgent.attributes.getLuck()));
    } 

    /**
     * Reads the description from the list's selected value rather than from selectedAgent; setting
     * the text moves the caret, and the caret listener stores the text back on the agent.
     */
    public void refreshDescription() {
        if(selectedAgent != null) {
            txtDescription.setText(((AgentActiveEvolved)lstAgents.getSelectedValue()).getDescription());
            paneImage.repaint();
        } 
    } 

    /**
     * A new HandlerComponent is built on each call for the current agent and handler; a null
     * handler empties the bottom pane.
     */
    public void refreshHandler() {
        if(handler != null)
            paneDetailsHandlers.setViewportView(new HandlerComponent(world, selectedAgent, handler));
        else
            paneDetailsHandlers.setViewportView(null);
    } 

    /**
     * The agent's state code is used as the combo index, so it must be in 0 to 3; JComboBox throws
     * IllegalArgumentException for an index past the end.
     */
    public void refreshImmersion() {
        if(World.aserver.getAgentsActiveCount() != 0 && selectedAgent != null && !lstAgents.isSelectionEmpty()) {
            cbEtat.setSelectedIndex(selectedAgent.getState());
            txtPosX.setText(String.valueOf(selectedAgent.position.getX()));
            txtPosY.setText(String.valueOf(selectedAgent.position.getY()));
            txtPosZ.setText(String.valueOf(selectedAgent.position.getZ()));
            txtLongueur.setText(String.valueOf(selectedAgent.dimension.getLength()));
            txtLargeur.setText(String.valueOf(selectedAgent.dimension.getWidth()));
            txtHauteur.setText(String.valueOf(selectedAgent.dimension.getHeight()));
        } 
    } 

    /**
     * Synchronized on this frame, so concurrent calls run one at a time. The stack is passed
     * straight to setListData, since a Stack is a Vector.
     */
    public synchronized void refreshIntentions() {
        if(World.aserver.getAgentsActiveCount() != 0 && selectedAgent != null && !lstAgents.isSelectionEmpty())
            lstIntentions.setListData(selectedAgent.getWillStack());
    } 

    /**
     * A new editor and renderer are bound to the current agent on each refresh, so the tree's
     * checkboxes show and change that agent's possibilities.
     */
    public void refreshPossibilities() {
        treeHnd.setCellEditor(new CheckBoxTreeCellEditor(selectedAgent, world));
        treeHnd.setCellRenderer(new CheckBoxTreeCellRenderer(selectedAgent, world));
    } 

    /**
     * Repaints the list without reloading its data, for changes to an agent's appearance rather
     * than to the set of agents.
     */
    public void repaintAgents() {
        lstAgents.repaint();
    } 

    /**
     * The detail tabs and the handler pane are hidden, not disabled, so no editor can be reached
     * while no agent is selected.
     */
    public void setEnabledAll(boolean state) {
        tabDetails.setVisible(state);
        paneDetailsHandlers.setVisible(state);
    } 

    /**
     * Takes effect on the next refreshHandler; it is cleared again when the selection changes.
     */
    public void setHandler(Handler h) {
        handler = h;
    }

    /**
     * The slider is enabled, a fresh thread is created and then started; creating it first avoids
     * starting the same Thread twice, which throws IllegalThreadStateException.
     */
    public void startAttributsCheck() {
        slideAttributs.setEnabled(true);
        initAttributsCheck();
        atCheck.start();
    }

    /**
     * Same sequence for the immersion check: slider on, new thread, start.
     */
    public void startImmersionCheck() {
        slideImmersion.setEnabled(true);
        initImmersionCheck();
        imCheck.start();
    } 

    /**
     * Same sequence for the intentions check thread.
     */
    public void startIntentionsCheck() {
        slideIntentions.setEnabled(true);
        initIntentionsCheck();
        intCheck.start();
    } 

    /**
     * Only the slider is disabled and the field cleared; the thread object itself is neither
     * interrupted nor joined here.
     */
    public void stopAttributsCheck() {
        slideAttributs.setEnabled(false);
        atCheck = null;
    }

    /**
     * Clears the immersion thread field and disables its slider; the thread is not interrupted by
     * this method.
     */
    public void stopImmersionCheck() {
        slideImmersion.setEnabled(false);
        imCheck = null;
    } 

    /**
     * Clears the intentions thread field and disables its slider.
     */
    public void stopIntentionsCheck() {
        slideIntentions.setEnabled(false);
        intCheck = null;
    } 

    /**
     * Clears the immersion and intentions thread fields; the attributes thread field and the three
     * sliders are left as they are.
     */
    public void stopThreads() {
        imCheck = null;
        intCheck = null;
    } 

    /**
     * Entering add mode turns off add mode in the passive agent component, hands the agent to the
     * viewport and uses the agent's image as the cursor, with its hot spot at the top left. The
     * list is disabled until the mode ends. Leaving it puts the viewport back in select mode and
     * restores the default cursor.
     */
    public void switchAddMode(boolean b) {
        // Entering add mode does nothing when no agent is selected.
        if(b) {
            if(selectedAgent != null) {
                // The passive component leaves its own add mode first, so only one component hands
                // an agent to the viewport at a time.
                world.agentPassiveComponent.switchAddMode(false);
                world.environmentViewer.viewport.agentToAdd = selectedAgent;
                Cursor c = Toolkit.getDefaultToolkit().createCustomCursor(selectedAgent.getImage(), new Point(0, 0), selectedAgent.getName());
                
                // Disabling the list prevents the selection, and with it selectedAgent and
                // agentToAdd's source, from changing during placement.
                lstAgents.setEnabled(false);
                setCursor(c);
                lstAgents.setCursor(c);
                world.environmentViewer.viewport.setCursor(c);
                // the viewport places agentToAdd on click
                world.environmentViewer.viewport.setMouseState(Viewport.MOUSE_ADDAGENT);
                // Set last, after the cursors and the viewport state, so a popup trigger on the
                // list sees add mode only when it is fully set up.
                inAddAgent = true;
                
                // Bringing the viewer to the front can throw a PropertyVetoException; any
                // exception is ignored, so add mode stays on even if the viewer is not selected.
                try {
                    world.environmentViewer.setSelected(true);
                } catch(Exception e) {} 
            } 
        } else {
            // Leaving add mode resets the viewport to select mode and restores the default cursor
            // on this frame and the list before the list is enabled again.
            Cursor c = new Cursor(Cursor.DEFAULT_CURSOR);
            world.environmentViewer.viewport.setMouseState(Viewport.MOUSE_SELECT);
            setCursor(c);
            lstAgents.setCursor(c);
            inAddAgent = false;
            lstAgents.setEnabled(true);
        } 
    } 

    /**
     * Copies the whole text area into the agent on every caret change, so each keystroke or caret
     * move rewrites the description.
     */
    private void txtDescriptionCaretUpdate(CaretEvent e) {
        selectedAgent.setDescription(txtDescription.getText());
    } 

    /**
     * The Volonté field writes the willpower attribute, rejecting text outside the byte range.
     */
    private void volActionPerformed(ActionEvent e) {
        try {
            byte val = Byte.parseByte(vol.getText());
            selectedAgent.attributes.setWillpower(val);
            refreshAttributes();
        } catch (NumberFormatException nfe) {
            vol.setText(String.valueOf( selectedAgent.attributes.getWillpower()));
        } 
    } 

    /**
     * Willpower minus one, wrapping from -128 to 127 through the byte cast.
     */
    private void volmoinsActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setWillpower((byte)( selectedAgent.attributes.getWillpower() -1));
        refreshAttributes();
    } 

    /**
     * Willpower plus one, wrapping from 127 to -128 through the byte cast.
     */
    private void volplusActionPerformed(ActionEvent e) {
        selectedAgent.attributes.setWillpower((byte)( selectedAgent.attributes.getWillpower() +1));

        refreshAttributes();
    } 

}
