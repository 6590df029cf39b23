// Stand-in for the game's ResourceLocation: an id, as namespace:path.
package net.minecraft.resources;

public class ResourceLocation {
    private final String id;

    public ResourceLocation(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
