// Stand-in for the Fabric API, which no registry reached here serves: a plain stand-in of the members the mod calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
