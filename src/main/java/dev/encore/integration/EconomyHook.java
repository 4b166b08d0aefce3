/*
 * Looks up an economy provider through Vault's service registry when hook runs, then routes
 * deposits to it. Until hook finds Vault and a registered provider, economy stays null, isEnabled
 * returns false and deposits do nothing.
 */
package dev.encore.integration;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Optional Vault economy integration.
 */
public final class EconomyHook {

    private Economy economy;

    public void hook(Server server) {
        if (server.getPluginManager().getPlugin("Vault") == null) return;
        RegisteredServiceProvider<Economy> rsp = server.getServicesManager()
            .getRegistration(Economy.class);
        if (rsp != null) this.economy = rsp.getProvider();
    }

    public boolean isEnabled() {
        return economy != null;
    }

    public void deposit(OfflinePlayer player, double amount) {
        // Zero and negative amounts are skipped as well.
        if (economy != null && amount > 0.0) {
            economy.depositPlayer(player, amount);
        }
    }
}
