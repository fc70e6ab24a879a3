package cgdp.recog.observer;

import java.util.Observer;

/**
 * ApplicationObservable からアプリケーション通知イベントを受け取る観察者
 */
public interface ApplicationObserver extends Observer {
}
