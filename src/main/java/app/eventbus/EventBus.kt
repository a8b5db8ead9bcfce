package app.eventbus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app's one event bus: screens and dialogs send events on it and observe what the others send.
 */
object EventBus {
    private val subject: PublishSubject<Any> = PublishSubject.create()

    fun send(event: Any) {
        subject.onNext(event)
    }

    fun toObservable(): Observable<Any> = subject
}
