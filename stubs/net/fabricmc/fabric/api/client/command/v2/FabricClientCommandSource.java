// Stand-in for the Fabric API, which no registry reached here serves: a plain stand-in of the members the mod calls.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);
}
