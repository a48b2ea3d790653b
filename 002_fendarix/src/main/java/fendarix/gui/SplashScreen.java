/*
 * Shows an undecorated window with an image and an optional right-aligned caption, centered on the
 * screen and shown from the constructor itself. It closes when clicked or after waitTime seconds.
 * The timed close uses a background thread that sleeps and then hides and disposes the window on
 * the event dispatch thread.
 */
package fendarix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SplashScreen extends JWindow {
    public SplashScreen(ImageIcon myImage, Frame f, int waitTime, String product) {
        super(f);

        JLabel l = new JLabel(product);
        JLabel picture = new JLabel(myImage);

        l.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(picture, BorderLayout.CENTER);
        // The caption label is always created but only added when a product string is given.
        if (product != null) {
            getContentPane().add(l, BorderLayout.SOUTH);
        }

        pack();

        Toolkit toolkit = Toolkit.getDefaultToolkit();

        Dimension screenSize = toolkit.getScreenSize();
        Dimension pictureSize = picture.getPreferredSize();

        // Centering uses the picture's size, not the window's, so a caption pushes the window
        // slightly below center.
        setLocation(screenSize.width/2 - pictureSize.width/2,
                    screenSize.height/2 - pictureSize.height/2);

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setVisible(false);
                dispose();
            }
        });

        // waitTime is in seconds, so 5 becomes 5000 ms.
        final int pause = waitTime*1000;
        final Runnable closerRunner = new Runnable() {
            public void run() {
                setVisible(false);
                dispose();
            }
        };

        Runnable waitRunner = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(pause);
                    // Closes on the event dispatch thread, and the splash thread waits until that
                    // finishes. If a click already disposed the window, this hides and disposes it
                    // again.
                    SwingUtilities.invokeAndWait(closerRunner);
                } catch(Exception e) {
                  e.printStackTrace();
                  // can catch InvocationTargetException
                  // can catch InterruptedException
                }
            }
        };
        setVisible(true);

        Thread splashThread =   new Thread(waitRunner, "SplashThread");
        splashThread.start();
    }
}
