// Stand-in for Forge's IForgeRegistry: the id each entry is registered under.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);
}
