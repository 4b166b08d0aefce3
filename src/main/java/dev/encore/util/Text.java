package dev.encore.util;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

/**
 * MiniMessage (Adventure) helpers. All input is parsed as &lt;tag&gt;-formatted
 * MiniMessage markup.
 */
public final class Text {

    private static final MiniMessage MM = MiniMessage.miniMessage();

    private Text() {}

    /** Parses a MiniMessage string into a component, with italic off unless set. */
    public static Component of(String miniMessage) {
        // Italic is forced off only where the markup does not set it, so an explicit italic tag
        // still applies.
        return MM.deserialize(miniMessage)
                .decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    /** Parses a list of MiniMessage strings. */
    public static List<Component> list(List<String> lines) {
        // Each line is parsed separately, so a tag opened on one line does not carry over to the
        // next.
        return lines.stream().map(Text::of).collect(Collectors.toList());
    }
}
