// Stand-in for the game's Component: a text with a colour and the texts appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public Component m_130940_(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public Component m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
}
