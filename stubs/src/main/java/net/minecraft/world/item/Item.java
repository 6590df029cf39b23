// Stand-in for the game's Item: its registry id, as namespace:path; its string form is the path alone.
package net.minecraft.world.item;

public class Item {
    public final String id;

    public Item(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.substring(id.indexOf(':') + 1);
    }
}
