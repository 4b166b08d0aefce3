// Stand-in for Vault's Economy service; the console server provides one that keeps balances.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    /**
     * Returns void here; Vault's depositPlayer returns an EconomyResponse.
     */
    void depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);
}
