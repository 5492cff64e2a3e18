/*
 * Closable 300 by 300 internal frame that shows one line of blue, read-only text in a scroll pane;
 * the constructor sets everything up, makes the frame visible and tries to select it.
 */
package EvleLin.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/**
 * Permet d'afficher l'aide.
 */
public class HelpComponent extends JInternalFrame {
    private JScrollPane scroller;
    private JTextArea txt;

    public HelpComponent() {
        initComponents();
    }

    private void initComponents() {
        setClosable(true);
        setDoubleBuffered(true);
        setResizable(true);

        try {
            // A listener can veto the selection; the veto is only printed, and construction
            // carries on.
            setSelected(true);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

        setTitle("AWE - Aide");
        setIconifiable(true);
        setSize(300, 300);
        setVisible(true);
        // A 1 by 1 grid lets the scroll pane fill the whole frame.
        getContentPane().setLayout(new GridLayout(1, 1));

        scroller = new JScrollPane();
        scroller.setDoubleBuffered(true);
        scroller.setViewportBorder(new EtchedBorder());

        txt = new JTextArea();
        txt.setDoubleBuffered(true);
        txt.setText("Abstract World Engine");
        txt.setForeground(Color.blue);
        txt.setEditable(false);
        txt.setFont(new Font("SansSerif", Font.PLAIN, 12));

        scroller.setViewportView(txt);

        getContentPane().add(scroller);
    }
}
