package fr.rensavel.noxyscenar;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class TripleOres implements Listener{

    @EventHandler
    public void onBreakOre(BlockBreakEvent e){
        Block b = e.getBlock();
        if(!ClickEvent.to || !b.getType().name().endsWith("_ORE")) return;
        for(ItemStack i : b.getDrops()){
            b.getWorld().dropItemNaturally(b.getLocation().add(0.5, 0.5, 0.5), i);
            b.getWorld().dropItemNaturally(b.getLocation().add(0.5, 0.5, 0.5), i);
        }
    }
}
