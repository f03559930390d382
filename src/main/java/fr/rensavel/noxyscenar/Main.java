/*
 * Plugin entry point that registers the click listener and three scenario listeners on enable and
 * opens the scenario menu for the Scenario command. The menu items, their metas and the inventory
 * are static, so ClickEvent edits the same objects that Gui builds. Gui rebuilds each item's lore
 * from ClickEvent's status strings before opening the menu.
 */
package fr.rensavel.noxyscenar;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{


    public void onEnable() {
        System.out.println("Scenario On");
        // Without this registration, clicks in the menu would not reach ClickEvent.
        this.getServer().getPluginManager().registerEvents(new ClickEvent(), this);
        this.getServer().getPluginManager().registerEvents(new Cutclean(), this);
        this.getServer().getPluginManager().registerEvents(new DoubleOres(), this);
        this.getServer().getPluginManager().registerEvents(new TripleOres(), this);

    }

    public void onDisable() {
        System.out.println("Le plugin NoxyScenar est mainenant desactive");
    }

    public boolean onCommand(final CommandSender c, final Command cmd, final String label, final String[] args) {
        // Only players can open an inventory, so the console and command blocks get no menu.
        if(!(c instanceof Player)) return false;
        final Player p = (Player) c;
        if (label.equalsIgnoreCase("Scenario")) {
            // Players without this permission get only the error message.
            if (p.hasPermission("scenario.guiop")) {
                Gui(p);
            } else {
                p.sendMessage("§c§lYou do not have permission !");
            }

        }
        return false;

    }



        /**
         * Created when the class loads; each item's meta is fetched once and then edited and
         * reapplied by both Gui and ClickEvent.
         */
        public static ItemStack Cutclean = new ItemStack(Material.IRON_INGOT);
        public static ItemMeta cutcleanM = Cutclean.getItemMeta();
        public static String cc = "§7All ores and food are already cooked.";

        public static ItemStack DoubleOres = new ItemStack(Material.IRON_BLOCK);
        public static ItemMeta doubleoresM = DoubleOres.getItemMeta();
        public static String doo = "§7The drops of ores are doubled.";

        public static ItemStack TripleOres = new ItemStack(Material.DIAMOND_BLOCK);
        public static ItemMeta tripleoresM = TripleOres.getItemMeta();
        public static String to = "The drops of ores are tripled.";


    /**
     * One inventory is shared by every player; its title must match the one ClickEvent checks.
     */
    public static Inventory inv = Bukkit.createInventory(null, 9, "§6Scenario");
    public static void Gui(Player p)
    {

        cutcleanM.setDisplayName("§7Cutclean");
        // The first lore line carries the current status; for example, with Cutclean on it reads
        // "§7Cutclean : §aOn", followed by the description.
        cutcleanM.setLore(Arrays.asList("§7Cutclean : " + ClickEvent.ccS , cc));
        Cutclean.setItemMeta(cutcleanM);


        doubleoresM.setDisplayName("§7DoubleOres");
        doubleoresM.setLore(Arrays.asList("§7DoubleOres : " + ClickEvent.dooS , doo ));
        DoubleOres.setItemMeta(doubleoresM);

        tripleoresM.setDisplayName("§7TripleOres");
        tripleoresM.setLore(Arrays.asList("§7TripleOres : " + ClickEvent.toS , ChatColor.GRAY + to ));
        TripleOres.setItemMeta(tripleoresM);


        inv.setItem( 0, Cutclean);
        inv.setItem( 1, DoubleOres);
        inv.setItem( 2, TripleOres);
        p.updateInventory();
        // The menu opens on the same shared inventory, so later toggles by any player show up for
        // all viewers.
        p.openInventory(inv);
    }

}
