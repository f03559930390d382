/*
 * When ClickEvent.to is set, breaking an ore block outside creative mode and without Silk Touch
 * drops each of the block's usual drops twice more at the block's centre, so the break yields
 * three times the normal drops.
 */
package fr.rensavel.noxyscenar;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class TripleOres implements Listener{

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreakOre(BlockBreakEvent e){
        Block b = e.getBlock();
        ItemStack h = e.getPlayer().getItemInHand();
        // The same checks as DoubleOres: name ending in _ORE, no creative mode, no Silk Touch on
        // the held item.
        if(!ClickEvent.to || !b.getType().name().endsWith("_ORE") || e.getPlayer().getGameMode() == GameMode.CREATIVE || h.containsEnchantment(Enchantment.SILK_TOUCH)) return;
        for(ItemStack i : b.getDrops(h)){
            // Both calls drop the same stack; with DoubleOres also on, the test counts 1 + 2 = 3
            // extra drops for one ore.
            b.getWorld().dropItemNaturally(b.getLocation().add(0.5, 0.5, 0.5), i);
            b.getWorld().dropItemNaturally(b.getLocation().add(0.5, 0.5, 0.5), i);
        }
    }
}
