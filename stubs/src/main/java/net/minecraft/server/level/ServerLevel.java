// Stand-in for the game's ServerLevel: the entities in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ServerLevel {
    public final List<Entity> entities = new ArrayList<>();

    public Iterable<Entity> m_8583_() {
        // A live view, as in the game: an entity discarded while it is walked leaves it at once.
        return Collections.unmodifiableList(entities);
    }
}
