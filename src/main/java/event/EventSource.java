package event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** A source of events of one kind: each published event goes to whoever observes the source. */
public abstract class EventSource<T> {

    private final PublishSubject<T> subject = PublishSubject.create();

    public void publish(T event) {
        subject.onNext(event);
    }

    public Observable<T> observe() {
        return subject;
    }
}
