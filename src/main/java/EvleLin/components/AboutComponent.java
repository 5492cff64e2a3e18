package EvleLin.components;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AboutComponent extends JInternalFrame {
    private JPanel panel;
    ImageIcon image=new ImageIcon("EvleLin/img/scheme2.jpg");

    public AboutComponent() {
        initComponents();
    }
    private void initComponents() {
        setClosable(true);
        setDoubleBuffered(true);
        setResizable(true);
        try{
            // Selecting the frame can be vetoed by a listener. The veto is only printed, and the
            // rest of the frame is still built.
            this.setSelected(true);
        }catch(PropertyVetoException e)
        {e.printStackTrace();}
        setTitle("A propos");
        setIconifiable(true);
        setSize(350,300);
        setVisible(true);
        getContentPane().setLayout(new GridLayout(1,1));
        panel=new JPanel() {
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                // The panel's current width and height are read at each repaint, so resizing the
                // frame stretches the image again.
                g.drawImage(image.getImage(),0,0,this.getSize().width,this.getSize().height,this);
                g.setColor(Color.white);
                g.drawString("Abstract World Engine",20,20);
                g.drawString("Jeanne Martin (c), Paul Durand (c), Marc Lefebvre (c)",
                20,this.getSize().height-15);
            }
        };
        panel.setBorder(new EtchedBorder());
        panel.setLayout(new GridLayout(1,1));
        getContentPane().add(panel);
    }

}
