// Stand-in for the game's Entity: it stands in one level until it is discarded.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Entity {
    private final ServerLevel level;

    public Entity(ServerLevel level) {
        this.level = level;
        level.entities.add(this);
    }

    public void m_146870_() {
        level.entities.remove(this);
    }
}
