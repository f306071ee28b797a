// Stand-in for the Fabric API, which no registry reached here serves: a plain stand-in of the members the mod calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The registered listeners, for the game's start to call. */
    public List<T> listeners() {
        return listeners;
    }
}
