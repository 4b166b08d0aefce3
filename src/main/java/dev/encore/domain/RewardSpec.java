/*
 * One reward read from config: a money amount plus item and command lists, kept exactly as passed
 * in. EncoreConfig builds the item list with Stream.toList, so that list cannot be modified.
 */
package dev.encore.domain;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/** One configured reward: Vault money, items and console commands. */
public final class RewardSpec {

    private final double money;
    private final List<ItemStack> items;
    private final List<String> commands;

    public RewardSpec(double money, List<ItemStack> items, List<String> commands) {
        this.money = money;
        this.items = items;
        this.commands = commands;
    }

    public double getMoney() { return money; }
    public List<ItemStack> getItems() { return items; }
    public List<String> getCommands() { return commands; }
}
