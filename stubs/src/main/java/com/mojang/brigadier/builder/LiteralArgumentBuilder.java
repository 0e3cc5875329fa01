// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S> {
    private LiteralArgumentBuilder(String literal) {
        super(literal, r -> {
            int end = r.getCursor() + literal.length();
            if (!r.getString().startsWith(literal, r.getCursor()) || end < r.getString().length() && r.getString().charAt(end) != ' ') return null;
            r.setCursor(end);
            return literal;
        });
    }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
}
