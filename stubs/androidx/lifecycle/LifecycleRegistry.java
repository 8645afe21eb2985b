// Stand-in for androidx lifecycle-runtime's LifecycleRegistry (an AAR): keeps the state and dispatches each step to its observers.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> owner;
    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        // Observers move in insertion order in both directions here. androidx instead walks
        // observers newest-first on a downward step, and checks that it runs on the main thread.
        for (ObserverWithState observer : new ArrayList<>(observers.values())) {
            observer.moveTo(state, owner.get());
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        ObserverWithState entry = new ObserverWithState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        if (observers.containsKey(observer)) return;
        observers.put(observer, entry);
        entry.moveTo(state, owner.get());
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    private static final class ObserverWithState {
        final LifecycleEventObserver observer;
        State state;

        ObserverWithState(LifecycleObserver observer, State state) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }

        void moveTo(State target, LifecycleOwner owner) {
            while (state != target) {
                Event event = state.compareTo(target) < 0 ? Event.upFrom(state) : Event.downFrom(state);
                if (event == null) return;
                state = event.getTargetState();
                observer.onStateChanged(owner, event);
            }
        }
    }
}
