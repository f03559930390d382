/*
 * When the flag ClickEvent.cc is set, each spawned item stack of ore or raw meat has its type
 * switched to the ingot or cooked form, and the stack is set back on the item entity.
 */
package fr.rensavel.noxyscenar;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class Cutclean implements Listener{

    @EventHandler
    public void onItemSpawn(ItemSpawnEvent e){
        if(!ClickEvent.cc) return;
        ItemStack i = e.getEntity().getItemStack();
        Material m = i.getType();
        // Only the type changes, so the amount stays, and 3 IRON_ORE become 3 IRON_INGOT; unlisted
        // materials such as STONE leave by the final else, so the write-back below runs only after
        // a change.
        if(m == Material.IRON_ORE) i.setType(Material.IRON_INGOT);
        else if(m == Material.GOLD_ORE) i.setType(Material.GOLD_INGOT);
        else if(m == Material.RAW_BEEF) i.setType(Material.COOKED_BEEF);
        else if(m == Material.PORK) i.setType(Material.GRILLED_PORK);
        else if(m == Material.RAW_CHICKEN) i.setType(Material.COOKED_CHICKEN);
        else if(m == Material.MUTTON) i.setType(Material.COOKED_MUTTON);
        else if(m == Material.RABBIT) i.setType(Material.COOKED_RABBIT);
        else return;
        e.getEntity().setItemStack(i);
    }
}
