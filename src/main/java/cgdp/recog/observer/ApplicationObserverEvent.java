package cgdp.recog.observer;

/**
 * ApplicationObservable が観察者へ通知するイベント
 */
public interface ApplicationObserverEvent {

    /**
     * @return このイベントを発生させた通知者
     */
    Object getSource();
}
