/*
 * Implements the progress interface as a no-op, so work can run without any dialog; every update
 * call is ignored and both queries always return false.
 */
package cgdp.recog.process;

/**
 * Dummy のプログレスコンポーネント。
 * 何も表示しないダミークラス。
 */
public class DummyProgressComponent implements ProgressImpl {

	public void increment() {}

	/**
	 * Work that polls this for cancellation never sees a stop request.
	 */
	public boolean isCanceled() { return false; }

	public void nextProc() {}

	public void setCount(int count) {}

	public void setTotal(int total) {}

	public void setEnabledBackgroundButton(boolean enabled) {}

	public void setEnabledCancelButton(boolean enabled) {}

	public boolean isVisible() { return false; }

	public void setVisible(boolean visible) {}
}
