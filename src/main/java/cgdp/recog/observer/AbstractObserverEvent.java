/*
 * An event carrying the object that raised it. ApplicationObservable compares this source with
 * each observer so that the originator is not notified of its own event.
 */
package cgdp.recog.observer;

/**
 * ApplicationObservableの自動通知者についての情報を保持するイベントクラス
 * ※このクラスは通知者自身を通知イベントのsourceとしてセットします。
 */

public class AbstractObserverEvent implements ApplicationObserverEvent {
    private Object source;
    
    /**
     * 自動通知の通知イベント
     * @param source このイベントを発生させた通知者
     */
    public AbstractObserverEvent(Object source) {
        this.source = source;
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.observer.ApplicationObserverEvent#getSource()
     */
    public Object getSource() {
        return source;
    }

}
