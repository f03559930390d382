/*
 * Integration test that boots the built plugin jar, named by the jar system property, inside a
 * mocked Server with a real command map and plugin manager, then drives it through command
 * dispatch, inventory clicks, block breaks and item spawns. load runs once and every test shares
 * the one plugin, so scenario flags toggled by menu clicks persist from test to test. Each test
 * that turns a scenario on clicks it off again before it ends, and its first assertions expect it
 * off. The helpers build fresh mocked players, blocks or items per call and read back what the
 * plugin did to them.
 */
package fr.rensavel.noxyscenar;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.*;
import java.util.Arrays;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.inventory.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.*;
import org.mockito.ArgumentCaptor;

import net.minecraft.server.v1_8_R3.DispenserRegistry;

/** Loads the built plugin jar as the server does, in a mocked Server, and plays its command, menu and scenarios through Bukkit's API. */
public class NoxyScenarIT{

    /**
     * One mock shared by every test; its stubs are set in load, and recorded calls pile up until
     * cleared.
     */
    static Server server = mock(Server.class);
    static SimpleCommandMap commands = new SimpleCommandMap(server);
    /**
     * The plugin manager is real, so events passed to callEvent reach the plugin's handlers in
     * priority order.
     */
    static SimplePluginManager pm = new SimplePluginManager(server, commands);
    static Plugin plugin;

    @BeforeClass
    public static void load() throws Exception{
        DispenserRegistry.c();
        // Class.forName initializes this class, running its static setup before any test reads
        // enchantments such as SILK_TOUCH.
        Class.forName("net.minecraft.server.v1_8_R3.Enchantment");
        when(server.getLogger()).thenReturn(Logger.getLogger("server"));
        when(server.getPluginManager()).thenReturn(pm);
        // The item factory backs getItemMeta, which the menu assertions read for names, lore and
        // enchantments.
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        // createInventory answers with a real CraftInventoryCustom built from holder, size and
        // title, so menu contents can be read back.
        when(server.createInventory(any(), anyInt(), anyString())).thenAnswer(a -> new CraftInventoryCustom(a.getArgument(0), (int) a.getArgument(1), (String) a.getArgument(2)));
        // Bukkit.setServer refuses a second server, so this setup cannot be repeated in the same
        // JVM.
        Bukkit.setServer(server);
        pm.registerInterface(JavaPluginLoader.class);
        // If the jar property is unset, new File(null) throws NullPointerException.
        plugin = pm.loadPlugin(new File(System.getProperty("jar")));
        // Commands declared in the plugin's plugin.yml are registered under its name, so
        // dispatching scenario reaches the plugin.
        commands.registerAll(plugin.getName(), PluginCommandYamlParser.parse(plugin));
        // Enabling runs onEnable, which registers the listeners counted in
        // enablesWithItsListenersAndDisables.
        pm.enablePlugin(plugin);
    }

    /**
     * The permission stub covers only scenario.guiop; other hasPermission calls on the mock answer
     * false.
     */
    static Player scenario(boolean op){
        Player p = mock(Player.class);
        when(p.hasPermission("scenario.guiop")).thenReturn(op);
        commands.dispatch(p, "scenario");
        return p;
    }

    static Inventory menu(Player p){
        ArgumentCaptor<Inventory> c = ArgumentCaptor.forClass(Inventory.class);
        // verify requires exactly one openInventory call, so this fails if the command did not
        // open the menu.
        verify(p).openInventory(c.capture());
        return c.getValue();
    }

    /** Clicks a raw slot of the menu's view: 0 to 8 are the menu, 9 holds an iron ingot of the player's own. */
    static InventoryClickEvent click(int slot, ClickType t){
        Player p = scenario(true);
        // CALLS_REAL_METHODS keeps InventoryView's own slot lookup, so getCurrentItem resolves raw
        // slots through the top and bottom inventories stubbed below.
        InventoryView v = mock(InventoryView.class, CALLS_REAL_METHODS);
        Inventory own = new CraftInventoryCustom(p, 36, "Inventory");
        // Same type as the Cutclean item, so a click here shows that matching item type alone does
        // not toggle anything.
        own.setItem(9, new ItemStack(Material.IRON_INGOT));
        doReturn(menu(p)).when(v).getTopInventory();
        doReturn(own).when(v).getBottomInventory();
        doReturn(p).when(v).getPlayer();
        InventoryClickEvent e = new InventoryClickEvent(v, SlotType.CONTAINER, slot, t, InventoryAction.PICKUP_ALL);
        pm.callEvent(e);
        return e;
    }

    static int drops(Material m, GameMode g, ItemStack tool){
        Block b = mock(Block.class);
        World w = mock(World.class);
        Player p = mock(Player.class);
        ItemStack i = new ItemStack(m);
        when(p.getGameMode()).thenReturn(g);
        when(p.getItemInHand()).thenReturn(tool);
        when(b.getType()).thenReturn(m);
        when(b.getWorld()).thenReturn(w);
        when(b.getDrops(tool)).thenReturn(Arrays.asList(i));
        // thenAnswer gives a new Location per call because the listeners add the half-block offset
        // to the one they get; a shared instance would shift by 0.5 on each drop.
        when(b.getLocation()).thenAnswer(a -> new Location(w, 1, 2, 3));
        pm.callEvent(new BlockBreakEvent(b, p));
        // Every call on the world mock counts, and the verify requires all n to be drops of the
        // one stack at (1.5, 2.5, 3.5), so n is the number of extra drops.
        int n = mockingDetails(w).getInvocations().size();
        verify(w, times(n)).dropItemNaturally(new Location(w, 1.5, 2.5, 3.5), i);
        return n;
    }

    static Material spawn(Material m){
        Item e = mock(Item.class);
        when(e.getItemStack()).thenReturn(new ItemStack(m));
        pm.callEvent(new ItemSpawnEvent(e, null));
        ArgumentCaptor<ItemStack> c = ArgumentCaptor.forClass(ItemStack.class);
        // atMost(1) allows no write-back, for unchanged items, or one; the captured stack's type
        // is the result, else the input material.
        verify(e, atMost(1)).setItemStack(c.capture());
        return c.getAllValues().isEmpty() ? m : c.getValue().getType();
    }

    @Test
    public void enablesWithItsListenersAndDisables(){
        assertTrue(plugin.isEnabled());
        // 4 counts every handler the plugin registered with the plugin manager.
        assertEquals(4, HandlerList.getRegisteredListeners(plugin).size());
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen));
        // Called directly, onDisable leaves the plugin enabled for the other tests; its line on
        // System.out is captured and compared trimmed.
        plugin.onDisable();
        System.setOut(out);
        assertEquals("Le plugin NoxyScenar est mainenant desactive", seen.toString().trim());
    }

    @Test
    public void scenarioOpensTheMenuOnlyWithThePermission(){
        Inventory m = menu(scenario(true));
        assertEquals("§6Scenario", m.getTitle());
        String[] names = {"Cutclean", "DoubleOres", "TripleOres"};
        Material[] items = {Material.IRON_INGOT, Material.IRON_BLOCK, Material.DIAMOND_BLOCK};
        for(int i = 0; i < 3; i++){
            assertEquals(items[i], m.getItem(i).getType());
            assertEquals("§7" + names[i] + " : §cOff", m.getItem(i).getItemMeta().getLore().get(0));
        }
        // Without scenario.guiop the player gets the refusal message and no inventory.
        Player p = scenario(false);
        verify(p).sendMessage("§c§lYou do not have permission !");
        verify(p, never()).openInventory(any(Inventory.class));
        // A console sender passes as long as this dispatch throws nothing.
        commands.dispatch(mock(ConsoleCommandSender.class), "scenario");
    }

    @Test
    public void leftClickTogglesAScenarioAndRightClickDoesNot(){
        // Earlier tests may have broadcast through the shared server mock, so its recorded calls
        // are cleared before the never check.
        clearInvocations(server);
        // A right click is cancelled, yet the item gains no Infinity enchantment, so Cutclean
        // stays off.
        InventoryClickEvent e = click(0, ClickType.RIGHT);
        assertTrue(e.isCancelled());
        assertFalse(e.getCurrentItem().getItemMeta().hasEnchant(Enchantment.ARROW_INFINITE));
        // Raw slot 9 is in the player's own inventory: no broadcast means no toggle.
        click(9, ClickType.LEFT);
        verify(server, never()).broadcastMessage(anyString());
        ItemStack i = click(0, ClickType.LEFT).getCurrentItem();
        verify(server).broadcastMessage("§7Cutclean is now §aOn ");
        assertEquals("§aCutclean", i.getItemMeta().getDisplayName());
        assertTrue(i.getItemMeta().hasEnchant(Enchantment.ARROW_INFINITE));
        // A second left click turns Cutclean back off, leaving it off for the other tests.
        i = click(0, ClickType.LEFT).getCurrentItem();
        verify(server).broadcastMessage("§7Cutclean is now §cOff ");
        assertEquals("[§7Cutclean : §cOff]", i.getItemMeta().getLore().toString());
        assertFalse(i.getItemMeta().hasEnchant(Enchantment.ARROW_INFINITE));
    }

    @Test
    public void cutcleanCooksOresAndFoodWhileOn(){
        assertEquals(Material.IRON_ORE, spawn(Material.IRON_ORE));
        click(0, ClickType.LEFT);
        assertEquals(Material.IRON_INGOT, spawn(Material.IRON_ORE));
        assertEquals(Material.COOKED_BEEF, spawn(Material.RAW_BEEF));
        // STONE is not in Cutclean's list and keeps its type.
        assertEquals(Material.STONE, spawn(Material.STONE));
        click(0, ClickType.LEFT);
    }

    @Test
    public void doubleAndTripleOresDropMoreOnlyWhereTheBreakDrops(){
        ItemStack pick = new ItemStack(Material.IRON_PICKAXE);
        // Trace: all off gives 0, DoubleOres on gives 1, and TripleOres also on gives 1 + 2 = 3.
        assertEquals(0, drops(Material.IRON_ORE, GameMode.SURVIVAL, pick));
        click(1, ClickType.LEFT);
        assertEquals(1, drops(Material.IRON_ORE, GameMode.SURVIVAL, pick));
        click(2, ClickType.LEFT);
        assertEquals(3, drops(Material.GOLD_ORE, GameMode.SURVIVAL, pick));
        // STONE does not end in _ORE and creative breaks are skipped, so both give 0.
        assertEquals(0, drops(Material.STONE, GameMode.SURVIVAL, pick));
        assertEquals(0, drops(Material.GOLD_ORE, GameMode.CREATIVE, pick));
        Listener protection = new Listener(){};
        // This NORMAL handler cancels the break before the HIGHEST handlers run, and
        // ignoreCancelled makes them skip it.
        pm.registerEvent(BlockBreakEvent.class, protection, EventPriority.NORMAL, (l, e) -> ((BlockBreakEvent) e).setCancelled(true), plugin);
        assertEquals(0, drops(Material.GOLD_ORE, GameMode.SURVIVAL, pick));
        HandlerList.unregisterAll(protection);
        // Silk Touch on the pick also stops extra drops; the last two clicks turn both scenarios
        // off.
        pick.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        assertEquals(0, drops(Material.GOLD_ORE, GameMode.SURVIVAL, pick));
        click(1, ClickType.LEFT);
        click(2, ClickType.LEFT);
    }
}
