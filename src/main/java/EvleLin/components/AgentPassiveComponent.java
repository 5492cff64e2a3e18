/*
 * Builds an internal frame for passive agents that shows two lists. The top list holds the agents
 * available from World.aserver, and the lower list holds the agents already placed in
 * World.environment. A change of selection in either list stores the agent in agentDispo or
 * agentEnv, then calls refreshDispoAgent or refreshEnvAgent to fill the description, parameter,
 * image and position panes. Releasing the mouse on the available list puts the environment viewer
 * into add mode with that agent. The Delete key removes the selected placed agent from both the
 * environment and the list. Edits to the descriptions are written back to the agent on every caret
 * event.
 */
package EvleLin.components;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import world.World;
import world.agents.AgentPassive;

public class AgentPassiveComponent extends javax.swing.JInternalFrame {
    /**
     * Shared world handle used to reach the interface, the environment viewer and the active-agent
     * component. It must be assigned before initComponents, because the cell renderers are built
     * from it there.
     */
    private World world;
    /**
     * Agent last chosen in the available list, or null before any choice. It is only overwritten
     * when a selection exists, so an emptied selection keeps the previous agent. Add mode, the
     * image chooser and description edits all act on it.
     */
    AgentPassive agentDispo;
    /**
     * Agent selected in the environment list. It is set to null whenever that selection empties or
     * the agent is deleted, and the image painter and refreshEnvAgent both test it for null.
     */
    AgentPassive agentEnv;

    /** Creates a new instance of AgentPassiveComponent */
    public AgentPassiveComponent(String title, World world) {
	super(title);
	this.world=world;
	// The widgets must exist before refreshAll, because the refresh methods fill the lists, text
	// fields and panes that this call creates.
	initComponents();
	refreshAll();
    }

    private void btDispoImageActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens an image chooser for the available agent, placed flush against this frame's right
        // edge at the same y with the same width and a height of 125. For example, a frame at x=10
        // that is 300 wide puts the chooser at x=310.
        world.iface.addComponent(new ImageChooser("Image de l'Agent "+agentDispo.getName(), agentDispo, world), this.getX()+this.getWidth(), this.getY(), this.getWidth(), 125);
    }

    private void btDumpActionPerformed(java.awt.event.ActionEvent evt) {
        // Writes the placed agent's info text to standard output and changes nothing in the frame.
        System.out.println(agentEnv.getInfos());
    }

    private void btImageActionPerformed(java.awt.event.ActionEvent evt) {
        world.iface.addComponent(new ImageChooser("Image de l'Agent "+agentEnv.getName(), agentEnv, world), this.getX()+this.getWidth(), this.getY(), this.getWidth(), 125);
    }

    private void btRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the environment list is rebuilt here; the available list is refreshed solely
        // through refreshDispos or refreshAll.
        refreshEnv();
    }

    /**
     * Content-pane rows are: 0 "Disponibles" label, 1 available list, 2 available-agent tabs, 3
     * environment label with the refresh button in column 1, 4 environment list, 5
     * environment-agent tabs. The tabs for row 2 are added last but still land in row 2 because
     * gridy is explicit.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        setResizable(true);
        setIconifiable(true);
        setMaximizable(true);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1 = new javax.swing.JLabel();
        jLabel1.setOpaque(true);
        jLabel1.setText("Disponibles :");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(jLabel1, gridBagConstraints1);

        paneDispos = new javax.swing.JScrollPane();

        lstDispos = new JList();
        // Both lists draw their cells with the same renderer, which is given the world.
        lstDispos.setCellRenderer(new AlphaCellRenderer(world));
        lstDispos.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lstDisposValueChanged(evt);
            }
        });

        // Only the release event does anything; the press handler is empty.
        lstDispos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                lstDisposMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                lstDisposMouseReleased(evt);
            }
        });

        paneDispos.setViewportView(lstDispos);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        // Spanning two columns lets the list sit under both the label and the refresh button
        // column, and its weights make it take extra space in both directions.
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1;
        gridBagConstraints2.weighty = 1;
        getContentPane().add(paneDispos, gridBagConstraints2);

        jLabel2 = new javax.swing.JLabel();
        jLabel2.setOpaque(true);
        jLabel2.setText("Dans l'environnement :");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();

        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(jLabel2, gridBagConstraints3);

        btRefresh = new JButton();
        btRefresh.setText("Rafraîchir");
        btRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRefreshActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.weightx = 1;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(btRefresh, gridBagConstraints6);

        paneEnv = new JScrollPane();

        // Built with a DefaultListModel from the start because the Delete-key handler and
        // refreshEnv cast the model to that type. The available list instead gets whatever model
        // setListData installs.
        lstEnv = new JList(new DefaultListModel());
        lstEnv.setCellRenderer(new AlphaCellRenderer(world));
        lstEnv.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lstEnvValueChanged(evt);
            }
        });

        lstEnv.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                lstEnvKeyPressed(evt);
            }
        });

        paneEnv.setViewportView(lstEnv);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1;
        gridBagConstraints5.weighty = 1;
        getContentPane().add(paneEnv, gridBagConstraints5);

        paneDetails = new JTabbedPane();

        paneDescription = new JPanel();
        paneDescription.setLayout(new java.awt.GridBagLayout());

        btImage = new JButton();
        btImage.setText("Image...");
        btImage.setLabel("Image...");
        btImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btImageActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        paneDescription.add(btImage, gridBagConstraints18);

        btDump = new JButton();
        btDump.setText("Dump");
        btDump.setLabel("Dump");
        btDump.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDumpActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 3;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        paneDescription.add(btDump, gridBagConstraints19);

        // Centres the placed agent's image: x is half the panel width minus half the image width.
        // For example, a 200-wide panel and a 64-wide image give x = 100 - 32 = 68. The panel is
        // passed as image observer, so a partly loaded image can report its size later.
        paneImage = new JPanel() {
            public void paintComponent(java.awt.Graphics g) {
                if(agentEnv!=null) {
                    g.drawImage(agentEnv.getImage(), paneImage.getWidth()/2-agentEnv.getImage().getWidth(paneImage)/2, paneImage.getHeight()/2-agentEnv.getImage().getHeight(paneImage)/2, paneImage);
                }
            }
        };
        paneImage.setBorder(new EtchedBorder());
        paneImage.setLayout(new FlowLayout());

        // The image occupies column 0 over rows 0 and 1, above the Image and Dump buttons in rows
        // 2 and 3.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 2;
        paneDescription.add(paneImage, gridBagConstraints);

        jLabel9 = new javax.swing.JLabel();
        jLabel9.setText("Description");
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();

        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        paneDescription.add(jLabel9, gridBagConstraints17);

        scrDescription = new JScrollPane();

        txtDescription = new JTextArea();
        txtDescription.setLineWrap(true);
        txtDescription.setWrapStyleWord(true);
	// Caret events fire on every caret move, not only on typing, so the description is copied back
	// to agentEnv even when the text is unchanged.
	txtDescription.addCaretListener(new CaretListener() {
	    public void caretUpdate(CaretEvent evt) {
		txtDescriptionCaretUpdate(evt);
	    }
	});
        scrDescription.setViewportView(txtDescription);

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();

        // With gridy left RELATIVE, the text area goes just below the previously added Description
        // label, so it starts at row 1 of column 1 and spans three rows.
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridheight = 3;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 1;
        gridBagConstraints16.weighty = 1;
        paneDescription.add(scrDescription, gridBagConstraints16);

        paneDetails.addTab("Description", paneDescription);

        // Starts empty; refreshEnvAgent swaps in the agent's own panel or a new AgentPassiveEditor
        // each time.
        paneParam = new JScrollPane();

        paneDetails.addTab("Paramètres", paneParam);

        paneImmersion = new JPanel();
        paneImmersion.setLayout(new java.awt.GridBagLayout());

        // In this tab, cells with RELATIVE gridx take the next free column of their row. X/Y/Z
        // labels and fields therefore fill columns 0 and 1, and Longueur/Largeur/Hauteur fill
        // columns 2 and 3 of the same three rows.
        jLabel3 = new javax.swing.JLabel();
        jLabel3.setText("X");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();

        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.ipadx = 5;
        gridBagConstraints4.insets=new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        paneImmersion.add(jLabel3, gridBagConstraints4);

        txtX = new JTextField();
        // Grey and not editable: these six fields only display the position and dimension that
        // refreshEnvAgent writes into them.
        txtX.setBackground(new java.awt.Color(204, 204, 204));
        txtX.setEditable(false);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets=new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.weightx = 1;
        paneImmersion.add(txtX, gridBagConstraints7);

        jLabel4 = new javax.swing.JLabel();
        jLabel4.setText("Y");
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();

        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.insets=new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        paneImmersion.add(jLabel4, gridBagConstraints9);

        txtY = new JTextField();
        txtY.setBackground(new java.awt.Color(204, 204, 204));
        txtY.setEditable(false);

        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets=new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.weightx = 1;
        paneImmersion.add(txtY, gridBagConstraints11);

        jLabel5 = new javax.swing.JLabel();
        jLabel5.setText("Z");
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();

        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.insets=new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        paneImmersion.add(jLabel5, gridBagConstraints13);

        txtZ = new JTextField();
        txtZ.setBackground(new java.awt.Color(204, 204, 204));
        txtZ.setEditable(false);

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets=new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.weightx = 1;
        paneImmersion.add(txtZ, gridBagConstraints15);

        jLabel6 = new javax.swing.JLabel();
        jLabel6.setText("Longueur");
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();

        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.ipadx = 5;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        paneImmersion.add(jLabel6, gridBagConstraints20);

        txtLongueur = new JTextField();
        txtLongueur.setBackground(new java.awt.Color(204, 204, 204));
        txtLongueur.setEditable(false);

        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.insets=new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints21.weightx = 1;
        paneImmersion.add(txtLongueur, gridBagConstraints21);

        jLabel7 = new javax.swing.JLabel();
        jLabel7.setText("Largeur");
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();

        gridBagConstraints22.gridy = 1;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        paneImmersion.add(jLabel7, gridBagConstraints22);

        txtLargeur = new JTextField();
        txtLargeur.setBackground(new java.awt.Color(204, 204, 204));
        txtLargeur.setEditable(false);

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.insets=new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints23.weightx = 1;
        paneImmersion.add(txtLargeur, gridBagConstraints23);

        jLabel8 = new javax.swing.JLabel();
        jLabel8.setText("Hauteur");
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();

        gridBagConstraints24.gridy = 2;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.WEST;
        paneImmersion.add(jLabel8, gridBagConstraints24);

        txtHauteur = new JTextField();
        txtHauteur.setBackground(new java.awt.Color(204, 204, 204));
        txtHauteur.setEditable(false);

        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.insets=new java.awt.Insets(0, 0, 0, 5);
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints25.weightx = 1;
        paneImmersion.add(txtHauteur, gridBagConstraints25);

        paneDetails.addTab("Immersion", paneImmersion);

        // Environment-agent tabs sit in the last row, under the environment list.
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 5;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.weightx = 1;
        gridBagConstraints8.weighty = 1;
        getContentPane().add(paneDetails, gridBagConstraints8);

        // Tabs for the available agent, with description and parameters only; it has no Immersion
        // tab.
        paneDispoDetails = new JTabbedPane();

        paneDispoDescription = new JPanel();
        paneDispoDescription.setLayout(new java.awt.GridBagLayout());

        paneDispoImage = new JPanel() {
            public void paintComponent(java.awt.Graphics g) {
                if(agentDispo!=null) {
                    // Same centring as paneImage, applied to the image of agentDispo.
                    g.drawImage(agentDispo.getImage(), paneDispoImage.getWidth()/2-agentDispo.getImage().getWidth(paneDispoImage)/2, paneDispoImage.getHeight()/2-agentDispo.getImage().getHeight(paneDispoImage)/2, paneDispoImage);
                }
            }
        };
        paneDispoImage.setBorder(new EtchedBorder());
        paneDispoImage.setLayout(new FlowLayout());

        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 0;
        gridBagConstraints33.gridheight = 2;
        gridBagConstraints33.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints33.weighty = 2;
        paneDispoDescription.add(paneDispoImage, gridBagConstraints33);

        btDispoImage = new JButton();
        btDispoImage.setText("Image...");
        btDispoImage.setLabel("Image...");
        btDispoImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDispoImageActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.gridx = 0;
        gridBagConstraints34.gridy = 2;
        gridBagConstraints34.fill = java.awt.GridBagConstraints.BOTH;
        paneDispoDescription.add(btDispoImage, gridBagConstraints34);

        txtDispoDesc = new JTextArea();
        txtDispoDesc.setLineWrap(true);
        txtDispoDesc.setWrapStyleWord(true);

        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        paneDispoDescription.add(txtDispoDesc, gridBagConstraints26);

        jLabel10 = new javax.swing.JLabel();
        jLabel10.setText("Description");
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();

        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.anchor = java.awt.GridBagConstraints.WEST;
        paneDispoDescription.add(jLabel10, gridBagConstraints27);

        jScrollPane4 = new JScrollPane();

        txtDispoDescription = new JTextArea();
        txtDispoDescription.setLineWrap(true);
        txtDispoDescription.setWrapStyleWord(true);
	// As with the placed agent, every caret event copies the whole text into agentDispo.
	txtDispoDescription.addCaretListener(new CaretListener() {
	    public void caretUpdate(CaretEvent evt) {
		txtDispoDescriptionCaretUpdate(evt);
	    }
	});
        jScrollPane4.setViewportView(txtDispoDescription);

        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        // RELATIVE gridy puts this scroll pane just below the Description label in column 1,
        // spanning three rows.
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridheight = 3;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints28.weightx = 1;
        gridBagConstraints28.weighty = 1;
        paneDispoDescription.add(jScrollPane4, gridBagConstraints28);

        paneDispoDetails.addTab("Description", paneDispoDescription);

        paneDispoParam = new JScrollPane();

        paneDispoDetails.addTab("Paramètres", paneDispoParam);

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        // Row 2 places the available-agent tabs between the available list and the environment
        // label.
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1;
        gridBagConstraints14.weighty = 1;
        gridBagConstraints14.gridwidth = 2;
        getContentPane().add(paneDispoDetails, gridBagConstraints14);

    }//GEN-END:initComponents

    final void lstDisposMousePressed(java.awt.event.MouseEvent evt) {
    }

    /**
     * The platform's popup gesture (for example a right-click on most systems) leaves add mode;
     * any other release enters it for agentDispo.
     */
    final void lstDisposMouseReleased(java.awt.event.MouseEvent evt) {
        if(evt.isPopupTrigger()) {
            switchAddMode(false);
        } else {
            switchAddMode(true);
        }
    }

    private void lstDisposValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // If the selection is empty, agentDispo stays as it was and refreshDispoAgent redisplays
        // that same agent.
        if(!lstDispos.isSelectionEmpty()) {
            agentDispo = (AgentPassive) lstDispos.getSelectedValue();
        }
        refreshDispoAgent();
    }

    final void lstEnvKeyPressed(java.awt.event.KeyEvent evt) {
        // suppression de l'agent sélectionné
        if(!lstEnv.isSelectionEmpty() && evt.getKeyCode()==KeyEvent.VK_DELETE) {
            // The index is saved before removal so the selection can be moved to the neighbouring
            // row afterwards.
            int index = lstEnv.getSelectedIndex();
            // The agent is removed from the environment first, then from the list model, so both
            // hold the same agents.
            World.environment.removeAgent((AgentPassive)lstEnv.getSelectedValue());
            ((DefaultListModel)lstEnv.getModel()).removeElementAt(index);
            // Cleared at once so that the viewer and refreshEnvAgent no longer refer to the
            // removed agent.
            agentEnv = null;
            world.environmentViewer.viewport.setSelectedAgent(null);
            world.environmentViewer.viewport.repaint();
            // The selection stays at the same row, or moves to the new last row if the removed one
            // was last. For example, with 3 agents, deleting index 2 selects index 1, and deleting
            // index 0 selects the agent that moved into index 0. Each setSelectedIndex goes
            // through lstEnvValueChanged, which sets agentEnv again.
            if(!((DefaultListModel)lstEnv.getModel()).isEmpty()) {
                if(index>=lstEnv.getModel().getSize()) {
                    lstEnv.setSelectedIndex(lstEnv.getModel().getSize()-1);
                } else {
                    lstEnv.setSelectedIndex(index);
                }
            }
            // When the list is now empty, agentEnv is still null, so this call hides the details.
            refreshEnvAgent();
        }
    }

    private void lstEnvValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // The viewer's selected agent always follows this list, and is null when nothing is
        // selected.
        if(!lstEnv.isSelectionEmpty()) {
            agentEnv = (AgentPassive) lstEnv.getSelectedValue();
            world.environmentViewer.viewport.setSelectedAgent(agentEnv);
        } else {
            agentEnv = null;
            world.environmentViewer.viewport.setSelectedAgent(null);
        }
        refreshEnvAgent();
    }

    /**
     * Reloads the available list first, then the placed list, each ending with its own detail
     * refresh.
     */
    public void refreshAll() {
        refreshDispos();
        refreshEnv();
    }

    /**
     * Does nothing when agentDispo is null. Otherwise it shows the description and the agent's own
     * component, falling back to a freshly built AgentPassiveEditor when the agent returns none.
     * This uses getComponent, whereas placed agents use getClonedComponent.
     */
    public void refreshDispoAgent() {
        if(agentDispo!=null) {
            txtDispoDescription.setText(agentDispo.getDescription());
            JPanel comp = null;
            if((comp=agentDispo.getComponent())==null) {
                paneDispoParam.setViewportView(new AgentPassiveEditor(world, agentDispo));
            } else {
                paneDispoParam.setViewportView(comp);
            }
        }
    }


    public void refreshDispos() {
        // setListData replaces the model, so any earlier selection is lost.
        lstDispos.setListData(World.aserver.getAgentsPassiveVector());
        // An empty server list disables both lists and hides both detail panes; they are
        // re-enabled once agents are there.
        if(World.aserver.getAgentsPassiveCount()==0) {
            setEnabledAll(false);
        } else {
            setEnabledAll(true);
            if(lstDispos.isSelectionEmpty()) {
                // Selecting the first agent runs lstDisposValueChanged, which sets agentDispo and
                // refreshes its details.
                lstDispos.setSelectedValue(lstDispos.getModel().getElementAt(0), true);
            }
        }
        // Still needed when the selection was not empty or the server is empty, because then no
        // selection event ran.
        refreshDispoAgent();
    }

    /**
     * Does nothing to the list when World.environment is null, and then only redisplays the
     * current agentEnv.
     */
    public void refreshEnv() {
        if(World.environment!=null) { // gestion de la liste instance de JList/DefaultListModel
            // JList.setModel clears the selection, and the resulting selection event sets agentEnv
            // to null. As a result, the first agent is always the one reselected below whenever
            // the list is not empty.
            lstEnv.setModel(new DefaultListModel());
            ((DefaultListModel)lstEnv.getModel()).clear();
            // Copies the environment's passive agents in enumeration order; the list shows that
            // order.
            Enumeration e = World.environment.getPassiveAgents().elements();
            while (e.hasMoreElements()) {
                ((DefaultListModel)lstEnv.getModel()).addElement(e.nextElement());
            }

            // An empty environment hides the details; otherwise the first row is selected, which
            // sets agentEnv and the viewer selection through lstEnvValueChanged.
            if(lstEnv.getModel().getSize()==0) {
                paneDetails.setVisible(false);
            } else {
                if(lstEnv.isSelectionEmpty()) {
                    lstEnv.setSelectedValue(lstEnv.getModel().getElementAt(0), true);
                }
            }
        }
        refreshEnvAgent();
    }

    /**
     * With a placed agent selected, shows the details and fills description, position x/y/z and
     * length/width/height as plain String.valueOf text. With none, it hides the details tabs.
     */
    public void refreshEnvAgent() {
        if(agentEnv!=null) {
            paneDetails.setVisible(true);
            txtDescription.setText(agentEnv.getDescription());
            txtX.setText(String.valueOf(agentEnv.position.getX()));
            txtY.setText(String.valueOf(agentEnv.position.getY()));
            txtZ.setText(String.valueOf(agentEnv.position.getZ()));
            txtLongueur.setText(String.valueOf(agentEnv.dimension.getLength()));
            txtLargeur.setText(String.valueOf(agentEnv.dimension.getWidth()));
            txtHauteur.setText(String.valueOf(agentEnv.dimension.getHeight()));
            JPanel comp = null;
            // The agent's cloned component is shown when it returns one; otherwise a new generic
            // editor is built for this agent.
            if((comp=agentEnv.getClonedComponent())==null) {
                paneParam.setViewportView(new AgentPassiveEditor(world, agentEnv));
            } else {
                paneParam.setViewportView(comp);
            }
            paneImage.repaint();//refresh d'image
        } else {
            paneDetails.setVisible(false);
        }
    }

    /**
     * Repaints both lists and both image panels, then rebuilds the add-mode cursor from
     * agentDispo's image. It expects agentDispo to be set.
     */
    public void refreshImages() {
        lstEnv.repaint();
        lstDispos.repaint();
        paneImage.repaint();
        paneDispoImage.repaint();
	// The cursor's hotspot is the image's top-left corner, (0,0), and the agent's name is used as
	// the cursor name.
	Cursor curs = Toolkit.getDefaultToolkit().createCustomCursor(agentDispo.getImage(), new Point(0,0), agentDispo.getName());
	setCursor(curs);
	lstDispos.setCursor(curs);
	world.environmentViewer.viewport.setCursor(curs);
	// Same mouse state as switchAddMode(true).
	world.environmentViewer.viewport.setMouseState(Viewport.MOUSE_ADDPASSIVE);
    }

    /**
     * Enables or disables both lists, and shows or hides both detail tab panes together.
     */
    public void setEnabledAll(boolean val) {
        lstDispos.setEnabled(val);
        lstEnv.setEnabled(val);
	paneDetails.setVisible(val);
	paneDispoDetails.setVisible(val);
    }

    /**
     * Add mode uses the agent's image as cursor here, in the available list and in the viewer, and
     * puts the viewer in MOUSE_ADDPASSIVE with agentPassiveToAdd set; leaving it restores the
     * default cursor and MOUSE_SELECT.
     */
    public void switchAddMode(boolean state) {
        if (state) {
            // Nothing happens when no available agent has been chosen yet.
            if(agentDispo!=null) {
                // Switches the active-agent frame out of its own add mode before this frame takes
                // over the viewer's cursor and mouse state.
                world.agentActiveComponent.switchAddMode(false);
                Cursor curs = Toolkit.getDefaultToolkit().createCustomCursor(agentDispo.getImage(), new Point(0,0), agentDispo.getName());
                setCursor(curs);
                lstDispos.setCursor(curs);
                world.environmentViewer.viewport.setCursor(curs);
                world.environmentViewer.viewport.setMouseState(Viewport.MOUSE_ADDPASSIVE);
                world.environmentViewer.viewport.agentPassiveToAdd=agentDispo;
                // Brings the viewer frame forward for the click that places the agent. A vetoed or
                // failed selection is ignored, and add mode stays on.
                try {
                    world.environmentViewer.setSelected(true);
                } catch(Exception e) {
                }
            }
        } else {
            // Restores the default cursor on this frame, the available list and the viewer, and
            // puts the viewer back into selection mode.
            Cursor curs = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(curs);
            lstDispos.setCursor(curs);
            world.environmentViewer.viewport.setCursor(curs);
            world.environmentViewer.viewport.setMouseState(Viewport.MOUSE_SELECT);
            world.environmentViewer.viewport.agentToAdd=null;
        }

    }

    private void txtDescriptionCaretUpdate(CaretEvent evt) {
        // Copies the whole text area into agentEnv on each caret event; it relies on agentEnv
        // being set.
        agentEnv.setDescription(txtDescription.getText());
    }

    private void txtDispoDescriptionCaretUpdate(CaretEvent evt) {
        // Copies the whole text area into agentDispo on each caret event; it relies on agentDispo
        // being set.
        agentDispo.setDescription(txtDispoDescription.getText());
    }

    private JList lstDispos;
    private JButton btDispoImage;
    JPanel paneDispoImage;
    private JPanel paneDispoDescription;
    /**
     * Public, unlike the other widgets, so code outside this class can reach the environment list.
     */
    public JList lstEnv;
    private JButton btImage;
    private JLabel jLabel4;
    private JTextField txtY;
    private JLabel jLabel2;
    private JPanel paneDescription;
    /**
     * Package access, like paneDispoImage, while the remaining widgets stay private.
     */
    JPanel paneImage;
    private JButton btRefresh;
    private JScrollPane paneParam;
    private JLabel jLabel10;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JScrollPane scrDescription;
    private JTextField txtZ;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JLabel jLabel8;
    private JScrollPane jScrollPane4;
    private JTextField txtHauteur;
    private JTextField txtLargeur;
    private JLabel jLabel6;
    private JTextField txtX;
    private JLabel jLabel5;
    private JTextField txtLongueur;
    private JTabbedPane paneDetails;
    private JScrollPane paneEnv;
    private JScrollPane paneDispos;
    private JPanel paneImmersion;
    private JButton btDump;
    private JTextArea txtDispoDesc;
    private JScrollPane paneDispoParam;
    private JTabbedPane paneDispoDetails;
    private JTextArea txtDispoDescription;
    private JTextArea txtDescription;
}
