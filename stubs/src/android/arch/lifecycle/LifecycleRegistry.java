// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Lifecycle whose state is moved by its owner (handleLifecycleEvent/markState). Each observer
 * keeps its own state and is walked one event at a time to the registry's state: forward in
 * adding order, backward newest first. GenericLifecycleObservers get onStateChanged for each
 * event; other LifecycleObservers are tracked but not called (annotation-based observers are
 * not supported).
 */
public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final Map<LifecycleObserver, ObserverWithState> mObservers = new LinkedHashMap<>();
    private State mState = State.INITIALIZED;
    private boolean mSyncing = false;
    private boolean mNewEvent = false;

    public LifecycleRegistry(LifecycleOwner provider) {
        mOwner = provider;
    }

    public void markState(State state) {
        moveToState(state);
    }

    public void handleLifecycleEvent(Event event) {
        moveToState(getStateAfter(event));
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (mObservers.containsKey(observer)) {
            return;
        }
        ObserverWithState added = new ObserverWithState(observer, mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        mObservers.put(observer, added);
        while (mObservers.get(observer) == added && added.mState.compareTo(mState) < 0) {
            added.dispatch(upEvent(added.mState));
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    private void moveToState(State next) {
        if (mState == next) {
            return;
        }
        mState = next;
        sync();
    }

    /** Brings every observer to mState; an event raised from a callback makes the walk start over. */
    private void sync() {
        if (mSyncing) {
            mNewEvent = true;
            return;
        }
        mSyncing = true;
        do {
            mNewEvent = false;
            List<ObserverWithState> observers = new ArrayList<>(mObservers.values());
            for (int i = observers.size() - 1; i >= 0; i--) {
                ObserverWithState o = observers.get(i);
                while (mObservers.get(o.mObserver) == o && o.mState.compareTo(mState) > 0) {
                    o.dispatch(downEvent(o.mState));
                }
            }
            for (ObserverWithState o : observers) {
                while (mObservers.get(o.mObserver) == o && o.mState.compareTo(mState) < 0) {
                    o.dispatch(upEvent(o.mState));
                }
            }
        } while (mNewEvent);
        mSyncing = false;
    }

    static State getStateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    /** The event that leaves the given state downwards; null from INITIALIZED (never created: nothing to tell). */
    private static Event downEvent(State state) {
        switch (state) {
            case CREATED:
                return Event.ON_DESTROY;
            case STARTED:
                return Event.ON_STOP;
            case RESUMED:
                return Event.ON_PAUSE;
            default:
                return null;
        }
    }

    private static Event upEvent(State state) {
        switch (state) {
            case DESTROYED:
            case INITIALIZED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            case STARTED:
                return Event.ON_RESUME;
            default:
                throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    private class ObserverWithState {
        final LifecycleObserver mObserver;
        State mState;

        ObserverWithState(LifecycleObserver observer, State initialState) {
            mObserver = observer;
            mState = initialState;
        }

        void dispatch(Event event) {
            if (event == null) {
                mState = State.DESTROYED;
                return;
            }
            State newState = getStateAfter(event);
            if (mObserver instanceof GenericLifecycleObserver) {
                ((GenericLifecycleObserver) mObserver).onStateChanged(mOwner, event);
            }
            mState = newState;
        }
    }
}
