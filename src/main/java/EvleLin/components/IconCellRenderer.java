/*
 * List cell renderer that draws each entry as its text, red when selected and black otherwise,
 * with a 16 by 16 icon loaded from the agent image folder under the entry's name. The same label
 * is reconfigured and returned for every cell, so each property is reset on every call.
 */
package EvleLin.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import world.World;

class IconCellRenderer
        extends JLabel
        implements ListCellRenderer {
    private World world;

    public IconCellRenderer(World w) {
        world = w;
    }

    public Component getListCellRendererComponent(
            JList list, Object value,
            int index, boolean isSelected,
            boolean cellHasFocus) {
        // value must not be null, because its string form is both the text shown and the image
        // file name.
        setText(value.toString());

        // Selection shows only through the red text; the background is left as it is.
        if (isSelected) {
            this.setForeground(Color.red);
        } else {
            setForeground(Color.black);
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());

        // ic\u00f4ne de l'agent r\u00e9duite \u00e0 16x16
        setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                new StringBuffer(String.valueOf(World.agImgPath)).append(File.separator).append(
                        value.toString()).toString()).getScaledInstance(16, 16, Image.SCALE_FAST)));

        // The icon set above comes from World.agImgPath, the platform separator and the entry
        // text, so img and ant.gif give img/ant.gif on Unix.
        return this;
    }
}
