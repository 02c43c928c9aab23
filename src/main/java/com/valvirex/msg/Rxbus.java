package com.valvirex.msg;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subjects.PublishSubject;

/**
 * Easy {@link Msg} event bus implemented on RxJava
 * <p/>
 * <p>user @{@link #register(Integer[], Action1)} to register event listener.
 * <p>user @{@link #post(Msg)} to dispatch events.
 * <p>user @{@link #observe(Integer)} to observe {@link Msg} of one specific event type.
 * <p/>
 */
public class Rxbus {
    private static final String TAG = "Rxbus";

    /**
     * Wrapped in SerializedSubject so post can be called from any thread without breaking onNext
     * ordering.
     */
    private final Subject<Msg, Msg> mSubject = new SerializedSubject<>(PublishSubject.<Msg>create());

    /**
     * Holds only the latest sticky message for each what value; a later postSticky replaces the
     * earlier one.
     */
    private final Map<Integer, Msg> mStickyEvent = new ConcurrentHashMap<>();

    private final Scheduler mDefaultScheduler;
    private final boolean mVerbose;
    private final boolean mValidate;

    private Rxbus(@NonNull Scheduler defaultScheduler, boolean verbose, boolean validate) {
        this.mDefaultScheduler = defaultScheduler;
        this.mVerbose = verbose;
        this.mValidate = validate;
    }


    /**
     * dispatch msg
     *
     * @param msg event msg
     */
    public void post(@NonNull final Msg msg) {
        Log.i(TAG, "post: " + msg);
        mSubject.onNext(msg);
    }

    /**
     * dispatch sticky msg
     *
     * @param msg event msg
     */
    public void postSticky(@NonNull final Msg msg) {
        Log.i(TAG, "postSticky: " + msg);
        // Stored before emitting, so a subscriber that registers at the same moment still sees it
        // through the sticky path.
        mStickyEvent.put(msg.what(), msg);
        mSubject.onNext(msg);
    }

    @NonNull
    public Subscription register(@NonNull Integer[] interests, @NonNull Action1<Msg> onNext) {
        return register(interests, onNext, mDefaultScheduler);
    }

    /**
     * register msg listener
     *
     * @param interests target event interested. MUST be ordered
     * @param onNext    action to be triggered on target
     * @param scheduler handler to receive event
     */
    @NonNull
    public Subscription register(@NonNull Integer[] interests, @NonNull Action1<Msg> onNext
            , @Nullable Scheduler scheduler) {
        // Validation is optional because binarySearch below gives wrong results when interests is
        // not sorted.
        if (mValidate) {
            validate(interests);
        }

        if (scheduler == null) {
            scheduler = mDefaultScheduler;
        }

        // Replays stored sticky messages for each interest; interests with no sticky value are
        // filtered out.
        final Observable<Msg> sticky = Observable.from(interests)
                .map(mStickyEvent::get).filter(msg -> msg != null);

        // Sticky replay and live messages share the returned subscription, sticky ones first.
        return logSubscribe(onNext, sticky.concatWith(mSubject
                .filter(msg -> Arrays.binarySearch(interests, msg.what()) >= 0))
                .observeOn(scheduler));
    }

    private Subscription logSubscribe(@NonNull Action1<Msg> onNext, Observable<Msg> msgs) {
        if (mVerbose) {
            msgs = msgs.doOnNext(logMessage(onNext));
        }
        return msgs.subscribe(onNext);
    }

    @NonNull
    private Action1<Msg> logMessage(@NonNull Action1<Msg> onNext) {
        return it -> Log.d(TAG, String.format("dispatch event %s to %s", it, onNext));
    }

    /**
     * observable of specific event.
     * previous sticky will be emitted
     *
     * @param event target event
     * @return observable of {@link Msg}
     */
    @NonNull
    public Observable<Msg> observe(@NonNull Integer event) {
        // Emits the sticky message first, if there is one, and then live messages whose what
        // equals event.
        Observable<Msg> merged = Observable
                .just(event)
                .map(mStickyEvent::get)
                .filter(msg -> msg != null)
                .concatWith(mSubject.filter(msg -> event == msg.what()));

        return mVerbose ? merged.doOnNext(msg -> Log.d(TAG, String.format("dispatch event %s", msg))) : merged;
    }

    private void validate(Integer[] interests) {
        // Works on a sorted copy so the caller's array is left unchanged.
        Integer[] tmp = Arrays.copyOf(interests, interests.length);
        Arrays.sort(tmp);
        if (!Arrays.equals(tmp, interests)) {
            throw new IllegalArgumentException("interests should be ordered");
        }
    }

    public void removeSticky(Integer event) {
        Log.i(TAG, "removeSticky: " + event);
        mStickyEvent.remove(event);
    }


    public void destroy() {
        mStickyEvent.clear();
        // Clears only sticky state; existing subscriptions stay active.
        mSubject.unsubscribeOn(mDefaultScheduler);
        Log.i(TAG, "destroyed");
    }


    public static class Builder {
        private Scheduler mScheduler;
        private boolean mVerbose;
        private boolean mValidate;

        public Builder scheduler(final Scheduler scheduler) {
            mScheduler = scheduler;
            return this;
        }

        public Builder verbose(final boolean v) {
            mVerbose = v;
            return this;
        }

        public Builder validate(final boolean v) {
            mValidate = v;
            return this;
        }

        public Rxbus build() {
            // Used when no scheduler was given to the builder.
            final Scheduler scheduler = mScheduler == null
                    ? Schedulers.io()
                    : mScheduler;
            return new Rxbus(scheduler, mVerbose, mValidate);
        }
    }
}
