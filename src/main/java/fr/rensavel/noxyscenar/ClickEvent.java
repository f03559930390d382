/*
 * Handles clicks in the shared scenario menu, where each left click on one of three items turns
 * one of three ore scenarios on or off. The flags and On/Off status strings below are the shared
 * state; the menu itself uses Main's static items, metas and inventory. Each toggle flips the
 * flag, broadcasts the new state, restyles the item and puts it back in its slot of Main.inv, so
 * every player viewing the menu sees the change.
 */
package fr.rensavel.noxyscenar;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ClickEvent implements Listener{




    /**
     * Scenario flags for Cutclean (cc), DoubleOres (doo) and TripleOres (to); all start off.
     */
    public static boolean cc = false;
    public static boolean doo = false;
    public static boolean to = false;
    /**
     * Colored status shown in item lore; each is kept in step with its flag and read by Main.Gui
     * when the menu is rebuilt.
     */
    public static String ccS = "§cOff";
    public static String dooS = "§cOff";
    public static String toS = "§cOff";

    @EventHandler
    public void onClickItem(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        // Only the menu created in Main has this title, so clicks in any other inventory are
        // ignored.
        if(e.getInventory().getTitle().equalsIgnoreCase("§6Scenario")){
            // Raw slots at or above the menu size (9) belong to the player's own inventory, so
            // such clicks return uncancelled and behave normally; empty slots are skipped too.
            if(e.getCurrentItem() == null || e.getRawSlot() >= e.getInventory().getSize()) return;
            // The item type tells which scenario was clicked: iron ingot for Cutclean, iron block
            // for DoubleOres, diamond block for TripleOres.
            if(e.getCurrentItem().getType() == Material.IRON_INGOT) {
                // Right and middle clicks are cancelled without toggling; shift-left still counts
                // as a left click.
                if(!e.getClick().isLeftClick()) { e.setCancelled(true); return; }
                else if(!cc)
                {
                    cc =true;
                    ccS = "§aOn";
                    Bukkit.getServer().broadcastMessage("§7Cutclean is now §aOn ");
                    // The enchantment makes the item show as enchanted while the scenario is on;
                    // it is removed again when turned off.
                    Main.cutcleanM.addEnchant(Enchantment.ARROW_INFINITE, 1, false);
                    Main.cutcleanM.setDisplayName("§aCutclean");
                    Main.cutcleanM.setLore(Arrays.asList("§7Cutclean : " + ccS));
                    // Meta edits reach the item only through setItemMeta, and the item reaches the
                    // menu only through setItem, so both steps are needed.
                    Main.Cutclean.setItemMeta(Main.cutcleanM);
                    Main.inv.setItem(0, Main.Cutclean);
                    p.updateInventory();
                    // Cancelling keeps the clicked item in the menu instead of on the cursor.
                    e.setCancelled(true);
                    return;
                }
                else if(cc)
                {
                    cc =false;
                    ccS = "§cOff";
                    Bukkit.getServer().broadcastMessage("§7Cutclean is now §cOff ");
                    Main.cutcleanM.removeEnchant(Enchantment.ARROW_INFINITE);
                    Main.cutcleanM.setDisplayName("§cCutclean");
                    Main.cutcleanM.setLore(Arrays.asList("§7Cutclean : " + ccS));
                    Main.Cutclean.setItemMeta(Main.cutcleanM);
                    Main.inv.setItem(0, Main.Cutclean);
                    p.updateInventory();
                    e.setCancelled(true);
                    return;
                }
            }
            else if(e.getCurrentItem().getType() == Material.IRON_BLOCK) {
                if(!e.getClick().isLeftClick()) { e.setCancelled(true); return; }
                else if(!doo)
                {
                    doo =true;
                    dooS = "§aOn";
                    Bukkit.getServer().broadcastMessage("§7DoubleOres is now §aOn ");
                    Main.doubleoresM.addEnchant(Enchantment.ARROW_INFINITE, 1, false);
                    Main.doubleoresM.setDisplayName("§aDoubleOres");
                    Main.doubleoresM.setLore(Arrays.asList("§7DoubleOres : " + dooS));
                    Main.DoubleOres.setItemMeta(Main.doubleoresM);
                    // Slot 1 matches where Main.Gui places the DoubleOres item.
                    Main.inv.setItem(1, Main.DoubleOres);
                    p.updateInventory();
                    e.setCancelled(true);
                    return;
                }
                else if(doo)
                {
                    doo =false;
                    dooS = "§cOff";
                    Bukkit.getServer().broadcastMessage("§7DoubleOres is now §cOff ");
                    Main.doubleoresM.removeEnchant(Enchantment.ARROW_INFINITE);
                    Main.doubleoresM.setDisplayName("§cDoubleOres");
                    Main.doubleoresM.setLore(Arrays.asList("§7DoubleOres : " + dooS));
                    Main.DoubleOres.setItemMeta(Main.doubleoresM);
                    Main.inv.setItem(1, Main.DoubleOres);
                    p.updateInventory();
                    e.setCancelled(true);
                    return;
                }
            }

            else if(e.getCurrentItem().getType() == Material.DIAMOND_BLOCK) {
                if(!e.getClick().isLeftClick()) { e.setCancelled(true); return; }
                else if(!to)
                {
                    to =true;
                    toS = "§aOn";
                    Bukkit.getServer().broadcastMessage("§7TripleOres is now §aOn ");
                    Main.tripleoresM.addEnchant(Enchantment.ARROW_INFINITE, 1, false);
                    Main.tripleoresM.setDisplayName("§aTripleOres");
                    Main.tripleoresM.setLore(Arrays.asList("§7TripleOres : " + toS));
                    Main.TripleOres.setItemMeta(Main.tripleoresM);
                    // Slot 2 matches where Main.Gui places the TripleOres item.
                    Main.inv.setItem(2, Main.TripleOres);
                    p.updateInventory();
                    e.setCancelled(true);
                    return;
                }
                else if(to)
                {
                    to =false;
                    toS = "§cOff";
                    Bukkit.getServer().broadcastMessage("§7TripleOres is now §cOff ");
                    Main.tripleoresM.removeEnchant(Enchantment.ARROW_INFINITE);
                    Main.tripleoresM.setDisplayName("§cTripleOres");
                    Main.tripleoresM.setLore(Arrays.asList("§7TripleOres : " + toS));
                    Main.TripleOres.setItemMeta(Main.tripleoresM);
                    Main.inv.setItem(2, Main.TripleOres);
                    p.updateInventory();
                    e.setCancelled(true);
                    return;
                }
            }
        }
    }
}
