package cgdp.recog.system;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Keys and modifiers of the map views; the Mac uses the command (meta) key where others use ctrl.
 */
public class KeyBindUtil {

    private KeyBindUtil() {
    }

    public static int getCtrlMetaMask() {
        return OS.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK;
    }

    public static int getPageDownKey() {
        return KeyEvent.VK_PAGE_DOWN;
    }

    public static int getPageUpKey() {
        return KeyEvent.VK_PAGE_UP;
    }

    public static int getScrollLeftKey() {
        return KeyEvent.VK_LEFT;
    }

    public static int getScrollRightKey() {
        return KeyEvent.VK_RIGHT;
    }

    public static int getScrollDownKey() {
        return KeyEvent.VK_DOWN;
    }

    public static int getScrollUpKey() {
        return KeyEvent.VK_UP;
    }

    public static int getHomeKey() {
        return KeyEvent.VK_HOME;
    }

    public static int getEndKey() {
        return KeyEvent.VK_END;
    }

    /** Ctrl (command on the Mac) click toggles an item in the selection. */
    public static boolean isClickForMutliSelect(MouseEvent e) {
        return OS.isMac() ? e.isMetaDown() : e.isControlDown();
    }

    /** Shift click extends the selection. */
    public static boolean isClickForExtendSelect(MouseEvent e) {
        return e.isShiftDown();
    }

    /** Ctrl (command on the Mac) with the wheel zooms vertically. */
    public static boolean isKeyPressedForVerticalWheelZoom(MouseWheelEvent e) {
        return isClickForMutliSelect(e);
    }

    /** Shift with the wheel zooms horizontally. */
    public static boolean isKeyPressedForHorizontalWheelZoom(MouseWheelEvent e) {
        return e.isShiftDown();
    }
}
