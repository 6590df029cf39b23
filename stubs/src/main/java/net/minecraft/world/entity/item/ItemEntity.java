// Stand-in for the game's ItemEntity: an item stack lying on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(ServerLevel level, ItemStack stack) {
        super(level);
        this.stack = stack;
    }

    public ItemStack m_32055_() {
        return stack;
    }
}
