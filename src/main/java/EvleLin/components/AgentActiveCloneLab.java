/*
 * Provides an internal frame that makes a number of clones of one evolved agent and hands each
 * clone to World.aserver. The constructor lays out the widgets, fills the three clone modes,
 * selects the first mode and seeds the name and count fields. The Cloner button then reads the
 * count and builds each clone through cloneAgent using the selected mode. Only clones the server
 * accepts are counted. Finally it refreshes world.agentActiveComponent and shows the number of
 * accepted clones in a dialog.
 */
package EvleLin.components;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import world.World;
import world.agents.AgentActiveEvolved;

public class AgentActiveCloneLab extends JInternalFrame {
    private World world;
    private AgentActiveEvolved agent;
    private Image img;

    /**
    * Fenêtre de clonage de l'agent donné
    */
    public AgentActiveCloneLab(String title, World w, AgentActiveEvolved ag) {
        super(title); //JInternalFrame
        setFrameIcon(new ImageIcon("EvleLin/img/cloner.gif"));
        world = w;
        agent = ag;
        initComponents();
        initCloneList();
        // This must run after initCloneList so that index 0 exists. Index 0 is the full copy,
        // which is also what cloneAgent's default branch produces when no mode is selected.
        lstCloneMode.setSelectedIndex(0);
        // The base name defaults to the agent's own name. Clones get this text followed by their
        // position, e.g. base "A" and count 3 give A1, A2, A3.
        txtNom.setText(agent.getName());
        txtNb.setText("10");
    }

    /**
     * Grid layout. Column 0 holds an etched panel spanning rows 0 and 1. Labels sit in column 1
     * and the text fields in column 2, with the name field stretched over four columns. The + and
     * - buttons sit in columns 3 and 4. The mode list and the Cloner button each span five
     * columns, in rows 2 and 3. The list alone takes the extra height.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        setClosable(true);
        setResizable(true);
        setIconifiable(true);
        getContentPane().setLayout(new GridBagLayout());

        jLabel1 = new JLabel();
        jLabel1.setText("Nom de base");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(jLabel1, gridBagConstraints);

        txtNom = new JTextField();
        txtNom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNomActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(txtNom, gridBagConstraints);

        jLabel2 = new JLabel();
        jLabel2.setText("Nombre de clones");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(jLabel2, gridBagConstraints);

        txtNb = new JTextField();
        txtNb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNbActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(txtNb, gridBagConstraints);

        btPlus = new JButton();
        btPlus.setText("+");
        btPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPlusActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getContentPane().add(btPlus, gridBagConstraints);

        btMoins = new JButton();
        btMoins.setText("-");
        btMoins.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btMoinsActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getContentPane().add(btMoins, gridBagConstraints);

        scrCloneMode = new JScrollPane();
        lstCloneMode = new JList(new DefaultListModel()) ;
        scrCloneMode.setViewportView(lstCloneMode);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(scrCloneMode, gridBagConstraints);

        btCloner = new JButton();
        btCloner.setText("Cloner");
        btCloner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btClonerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(btCloner, gridBagConstraints);

        jPanel1 = new JPanel();
        jPanel1.setBorder(new EtchedBorder());
        jPanel1.setLayout(new FlowLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints);
    }

    /**
     * Pressing Enter in the name field does nothing. The name is read only when cloning.
     */
    private void txtNomActionPerformed(ActionEvent evt) {

    }

    private void txtNbActionPerformed(ActionEvent evt) {

    }

    /**
     * Writes the lowered count only while it stays above zero, so "1" stays "1" when pressed. Text
     * that is not a number is left unchanged.
     */
    private void btMoinsActionPerformed(ActionEvent evt) {
        int x;
        try {
            x = (new Integer(txtNb.getText())).intValue();
            x--;
            if (x>0)
                txtNb.setText(String.valueOf(x));
        }
        catch (NumberFormatException e) {}
    }

    /**
     * Raises the count by one, ignoring text that is not a number. A field already holding
     * Integer.MAX_VALUE fails the check and the text stays unchanged.
     */
    private void btPlusActionPerformed(ActionEvent evt) {
        int x;
        try {
            x = (new Integer(txtNb.getText())).intValue();
            if (x<Integer.MAX_VALUE)
                txtNb.setText(String.valueOf(x+1));
        }
        catch (NumberFormatException e) {}
    }

    /**
     * Input cases. Unparseable text is reset to 10 and negative counts are forced to 1, e.g. "abc"
     * gives 10 attempts and "-3" gives one. A count of 0 passes both checks, makes no attempt and
     * reports 0.
     */
    private void btClonerActionPerformed(ActionEvent evt) {
        int nb, cloned=0;
        try {
            nb = (new Integer(txtNb.getText())).intValue();
        } catch (NumberFormatException e) {
            nb = 10;
            txtNb.setText("10");
        }
        if (nb<0) {
            nb = 1;
            txtNb.setText("1");
        }
        // Starting at 1 makes the name suffixes run from 1 to nb, not from 0.
        for (int i=1; i<=nb; i++) {
            try {
                // A clone the server refuses, or one whose clone() throws
                // CloneNotSupportedException, is skipped silently and is not counted.
                if (World.aserver.addAgentActive(cloneAgent(i)))
                    cloned++;
            }
            catch (CloneNotSupportedException e) {}
        }
        // The agent list is refreshed before the modal dialog so that the new clones already
        // appear behind it.
        world.agentActiveComponent.refreshAgents();
        JOptionPane.showInternalMessageDialog(this,
            new StringBuffer("Nombre de clones générés à partir d'une souche de ")
                    .append(agent.getName())
                    .append(" : ")
                    .append(cloned).toString(), "Cloner un Agent", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Every mode starts from agent.clone(). Index 1 then calls setAverageAttributes on the clone's
     * attributes and index 2 calls setRandomAttributes. Any other index, including 0 and -1 for no
     * selection, keeps the plain copy. The name is set last in every case, as the name field's
     * current text plus i.
     */
    private AgentActiveEvolved cloneAgent(int i) throws CloneNotSupportedException {
        AgentActiveEvolved ret;
        switch (lstCloneMode.getSelectedIndex()) {
            case (1) :
                ret = (AgentActiveEvolved) agent.clone();
                ret.attributes.setAverageAttributes();
                break;
            case (2) :
                ret = (AgentActiveEvolved) agent.clone();
                ret.attributes.setRandomAttributes();
                break;
            default :
                ret = (AgentActiveEvolved) agent.clone();
                break;
        }
        ret.setName(new StringBuffer(txtNom.getText())
                .append(i).toString());
        return ret;
    }

    /**
     * The order of these entries must match the case numbers in cloneAgent: 0 is the full copy, 1
     * is average attributes and 2 is random attributes.
     */
    private void initCloneList() {
        ((DefaultListModel) lstCloneMode.getModel()).addElement("intégral (défaut)");
        ((DefaultListModel) lstCloneMode.getModel()).addElement("attributs moyens");
        ((DefaultListModel) lstCloneMode.getModel()).addElement("attributs aléatoires");
    }

    private JButton btCloner;
    /**
     * Holds the count as text. The +, - and Cloner handlers each parse it again on every use.
     */
    private JTextField txtNb;
    private JLabel jLabel2;
    private JButton btMoins;
    private JButton btPlus;
    private JScrollPane scrCloneMode;
    private JTextField txtNom;
    private JLabel jLabel1;
    private JList lstCloneMode;
    private JPanel jPanel1;

}
