/*
 * Drives the environment viewer's Viewport through its own registered mouse listeners. The
 * environment is 10 by 1 by 4 at a scale of 10, and setUp paints it once into a 200 by 100 image.
 * drag presses, sends four evenly spaced drag events, then releases. This checks that a pan moves
 * the view once by the drag's length, that rotations add up across drags, and that the painted
 * grid has the expected number of lines.
 */
package EvleLin.components;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import world.World;
import world.environment.Environment;

/**
 * The environment viewer's viewport, driven with the mouse events that the user's drags give.
 */
class ViewportTest {

    @TempDir
    Path dir;
    Viewport viewport;
    BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);

    @BeforeEach
    void setUp() {
        // The World is built on a temporary directory, so nothing lands in the real data folders.
        World world = new World("_possibilities", "_agents", dir.toString(), "EvleLin/img");
        world.environmentViewer = new EnvironmentViewer("Environnement", world);
        viewport = world.environmentViewer.viewport;
        World.environment = new Environment(10, 1, 4, viewport);
        // The scale is set before the single paint that the grid test reads back.
        viewport.scaleX = viewport.scaleZ = 10;
        viewport.paintComponent(image.getGraphics());
    }

    void drag(int mode, int fromX, int fromY, int toX, int toY) {
        viewport.setMouseState(mode);
        viewport.getMouseListeners()[0].mousePressed(event(fromX, fromY));
        // Moving from 100 to 180 sends drags at 120, 140, 160 and 180.
        for (int i = 1; i <= 4; i++)
            viewport.getMouseMotionListeners()[0].mouseDragged(event(fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4));
        viewport.getMouseListeners()[0].mouseReleased(event(toX, toY));
    }

    MouseEvent event(int x, int y) {
        // Every event, press and release included, carries MOUSE_DRAGGED and button 1, because the
        // listener methods are called directly rather than dispatched.
        return new MouseEvent(viewport, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void aPanDragMovesTheViewByItsLengthOnce() {
        // 8 times the 5-pixel diameter a cell: 80 pixels are 2 cells
        drag(Viewport.MOUSE_PAN, 100, 50, 180, 50);
        assertEquals(2, viewport.gapX);
        // A 40-pixel drag upward is one cell, so gapY becomes -1 while gapX keeps the 2 from the
        // first pan.
        drag(Viewport.MOUSE_PAN, 100, 50, 100, 10);
        assertEquals(2, viewport.gapX);
        assertEquals(-1, viewport.gapY);
    }

    @Test
    void aRotateDragStartsFromTheRotationOfTheLastOne() {
        drag(Viewport.MOUSE_ROTATE, 100, 50, 100, 0);
        // Two identical upward drags leave srx at 1.0, which holds only when the second one
        // continues from where the first ended.
        drag(Viewport.MOUSE_ROTATE, 100, 50, 100, 0);
        assertEquals(1.0, Viewport.srx, 1e-9);
        // srx is static, so it is reset here to keep other tests starting from 0.
        Viewport.srx = 0;
    }

    @Test
    void theGridHasALineBetweenEachTwoRowsAndColumns() {
        int rows = 0, columns = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            int white = 0;
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) == Color.white.getRGB()) white++;
            // A row counts as a grid line when more than 50 of its 200 pixels are white. A column
            // counts when more than 25 of its 100 pixels are white.
            if (white > 50) rows++;
        }
        for (int x = 0; x < image.getWidth(); x++) {
            int white = 0;
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == Color.white.getRGB()) white++;
            if (white > 25) columns++;
        }
        // The 4 rows along z give 3 lines between them, and the 10 columns along x give 9.
        assertEquals(3, rows);
        assertEquals(9, columns);
    }
}
