/*
 * A button that repeats its action while held down, using a Swing timer started by mouse presses.
 * The timer's first tick comes 400 ms after a press, then every 100 ms. Each tick fires the action
 * only while the button is enabled and its model is pressed. Releasing the mouse or leaving the
 * button stops the timer.
 */
package cgdp.recog.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button that keeps firing its action while it is held down.
 */
public class LongClickButton extends JButton {

    private static final int INITIAL_DELAY = 400;

    private static final int REPEAT_DELAY = 100;

    private Timer timer;

    public LongClickButton() {
        timer = new Timer(REPEAT_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Holding for 700 ms gives ticks at 400, 500 and 600 ms. The button's normal click
                // on release adds a fourth action.
                if (isEnabled() && getModel().isPressed()) {
                    fireActionPerformed(new ActionEvent(LongClickButton.this,
                            ActionEvent.ACTION_PERFORMED, getActionCommand()));
                }
            }
        });
        timer.setInitialDelay(INITIAL_DELAY);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // restart resets the initial delay, so each new press waits the full 400 ms again.
                if (isEnabled()) timer.restart();
            }

            public void mouseReleased(MouseEvent e) {
                timer.stop();
            }

            // Re-entering the button while the mouse is still held does not resume repeating. Only
            // a new press starts the timer.
            public void mouseExited(MouseEvent e) {
                timer.stop();
            }
        });
    }
}
