/*
 * An Observable that keeps its own duplicate-free observer list. It delivers
 * ApplicationObserverEvent notifications to every registered observer except the event's source.
 * Adding and removing observers happen under the object's lock, and notification works on a
 * snapshot of the list taken under that same lock. By default delivery is queued on the Swing
 * event thread; after setAsync(false) it is made directly on the calling thread.
 */
package cgdp.recog.observer;

import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Observable/Observerの機能について考慮した観察対象のクラス
 */

public class ApplicationObservable extends Observable {
    private static final ApplicationLogger logger = new ApplicationLogger(ApplicationObservable.class);

    /** Observerを保持するリスト */
    private List observerList = new ArrayList();
    /** 非同期ならtrue */
    private boolean async = true;
    
    /**
     * 観察対象を作成します。
     */
    public ApplicationObservable() {
    }

    /* (非 Javadoc)
     * @see java.util.Observable#addObserver(java.util.Observer)
     */
    public synchronized void addObserver(Observer o) {
        // addObserverは多重に実行すると多重に通知されてしまうので抑制
        if (observerList.contains(o) == false) {
            // Without this check, an observer registered twice would receive each event twice.
            observerList.add(o);
        }
    }

    /* (非 Javadoc)
     * @see java.util.Observable#deleteObserver(java.util.Observer)
     */
    public synchronized void deleteObserver(Observer o) {
        observerList.remove(o);
    }

    /* (非 Javadoc)
     * @see java.util.Observable#notifyObservers()
     */
    public void notifyObservers() {
        // The null literal binds to the more specific ApplicationObserverEvent overload below, so
        // a null event goes to every observer.
        notifyObservers(null);
    }

    /**
     * 非同期の場合はInvokeLaterを用いて非同期でアプリケーション通知イベントを通知します。
     * イベントの発生源以外の全Observerに通知します
     * @param arg Observerへ通知するイベント
     */
    public void notifyObservers(final ApplicationObserverEvent arg) {
        setChanged();
        
        Object[] observers;
        
        synchronized(this) {
            // Copying the list under the lock lets observers add or remove observers during update
            // without disturbing the loops below.
            observers = observerList.toArray();
            clearChanged();
        }
        
        if (async) {
            // Observers are visited from the last registered to the first, and invokeLater keeps
            // that order on the event thread.
            int i = observers.length - 1;
            for ( ; i >= 0; i--) {
                final Observer observer = (Observer)observers[i];
                // 既に発生源のオブザーバについては通知しない
                if (arg == null || arg.getSource() != observer) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            observer.update(ApplicationObservable.this, arg);
                        }
                    });
                }
            }
        } else {
            int i = observers.length - 1;
            for ( ; i >= 0; i--) {
                final Observer observer = (Observer)observers[i];
                // 既に発生源のオブザーバについては通知しない
                if (arg == null || arg.getSource() != observer) {
                    // In synchronous mode, a RuntimeException from one observer is logged and the
                    // remaining observers are still notified.
                    try {
                        observer.update(ApplicationObservable.this, arg);
                    } catch (RuntimeException e) {
                        logger.warn("Runtime Exception:", e);
                    }
                }
            }
        }
    }
    
    /* (非 Javadoc)
     * @see java.util.Observable#countObservers()
     */
    public synchronized int countObservers() {
        return observerList.size();
    }
    
    /**
     * 非同期であればtrue、同期であればfalseをセットする。デフォルトは非同期
     * @param async 非同期通知の場合にtrue
     */
    public void setAsync(boolean async) {
        this.async = async;
    }
}
