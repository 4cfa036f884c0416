package gameserver;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Settings;
import net.zenlerix.archipelo.entity.Entity;
import net.zenlerix.archipelo.entity.ImmobileEntity;
import net.zenlerix.archipelo.entity.MobileEntity;
import net.zenlerix.archipelo.entity.Player;
import net.zenlerix.archipelo.entity.PlayerMP;
import net.zenlerix.archipelo.entity.Sign;
import net.zenlerix.archipelo.entity.Trigger;
import net.zenlerix.archipelo.entity.Warp;
import net.zenlerix.archipelo.networking.handlers.ClientLoginHandler;
import net.zenlerix.archipelo.networking.handlers.ClientRegisterHandler;
import net.zenlerix.archipelo.networking.handlers.EntityInteractHandler;
import net.zenlerix.archipelo.networking.handlers.OpenDialogHandler;
import net.zenlerix.archipelo.networking.packets.ClientLoginPacket;
import net.zenlerix.archipelo.networking.packets.ClientLogoffPacket;
import net.zenlerix.archipelo.networking.packets.ClientRegisterPacket;
import net.zenlerix.archipelo.networking.packets.EntityAddPacket;
import net.zenlerix.archipelo.networking.packets.EntityInteractPacket;
import net.zenlerix.archipelo.networking.packets.EntityMovePacket;
import net.zenlerix.archipelo.networking.packets.EntityRemovePacket;
import net.zenlerix.archipelo.networking.packets.EntityTeleportPacket;
import net.zenlerix.archipelo.networking.packets.EntityUpdatePacket;
import net.zenlerix.archipelo.networking.packets.MapDataPacket;
import net.zenlerix.archipelo.networking.packets.MapUpdatePacket;
import net.zenlerix.archipelo.networking.packets.MessagePacket;
import net.zenlerix.archipelo.networking.packets.OpenDialogPacket;
import net.zenlerix.archipelo.networking.packets.PlayerAppearanceChangePacket;
import net.zenlerix.archipelo.networking.packets.ServerClosePacket;
import net.zenlerix.archipelo.tools.Position;

/**
 * Stand-in for the game server, which is not part of this project. A KryoNet server that keeps
 * accounts, players and maps in memory and answers what the clients send. Its operator console
 * (standard input) kicks players, renames maps, changes their climate and shuts the server down.
 * Arguments: the port (default Settings' 22122) and --version=NAME, the client version it accepts
 * (default Archipelo.VERSION).
 */
public class GameServer {

	/**
	 * The map new players start on.
	 */
	static final String START_MAP = "0";

	private final Server server = new Server(8192000, 2048000);
	private final String version;
	private final HashMap<String, GameMap> maps = new HashMap<String, GameMap>();
	private final HashMap<String, Account> accounts = new HashMap<String, Account>();
	private final HashMap<Connection, Account> online = new HashMap<Connection, Account>();

	/**
	 * A registered player. loadedMap is the map whose data the client last asked for, null until
	 * it does: only players who loaded a map see what happens on it.
	 */
	static class Account {
		String password;
		Player player;
		long bannedUntil;
		Connection connection;
		String loadedMap;
	}

	/**
	 * Loads the maps and starts listening on port, for TCP and UDP.
	 */
	public GameServer(int port, String version, File mapFolder) throws IOException {
		this.version = version;
		for (File file : mapFolder.listFiles()) {
			GameMap map = GameMap.load(file);
			maps.put(map.id, map);
		}
		register(server.getKryo());
		server.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object object) {
				GameServer.this.received(connection, object);
			}

			@Override
			public void disconnected(Connection connection) {
				logOff(connection);
			}
		});
		server.start();
		server.bind(port, port);
	}

	/**
	 * The same classes in the same order as the client's Networking.setupClasses().
	 */
	public static void register(Kryo kryo) {
		kryo.register(int[].class);
		kryo.register(int[][].class);
		kryo.register(float[].class);
		kryo.register(String[].class);
		kryo.register(String[][].class);
		kryo.register(Position.class);
		kryo.register(Entity.class);
		kryo.register(MobileEntity.class);
		kryo.register(ImmobileEntity.class);
		kryo.register(Player.class);
		kryo.register(PlayerMP.class);
		kryo.register(Sign.class);
		kryo.register(Trigger.class);
		kryo.register(Warp.class);
		kryo.register(ClientRegisterPacket.class);
		kryo.register(ClientLoginPacket.class);
		kryo.register(ClientLogoffPacket.class);
		kryo.register(MapDataPacket.class);
		kryo.register(MapUpdatePacket.class);
		kryo.register(EntityAddPacket.class);
		kryo.register(EntityRemovePacket.class);
		kryo.register(EntityUpdatePacket.class);
		kryo.register(EntityMovePacket.class);
		kryo.register(EntityInteractPacket.class);
		kryo.register(EntityTeleportPacket.class);
		kryo.register(PlayerAppearanceChangePacket.class);
		kryo.register(ServerClosePacket.class);
		kryo.register(MessagePacket.class);
		kryo.register(OpenDialogPacket.class);
	}

	synchronized void received(Connection connection, Object object) {
		if (object instanceof ClientRegisterPacket) {
			register(connection, (ClientRegisterPacket) object);
		} else if (object instanceof ClientLoginPacket) {
			logIn(connection, (ClientLoginPacket) object);
		}
		Account account = online.get(connection);
		if (account == null) return;
		if (object instanceof MapDataPacket) {
			sendMap(account, maps.get(((MapDataPacket) object).id));
		} else if (object instanceof EntityMovePacket) {
			move(account, (EntityMovePacket) object);
		} else if (object instanceof PlayerAppearanceChangePacket) {
			changeAppearance(account, ((PlayerAppearanceChangePacket) object).appearanceChanges);
		} else if (object instanceof EntityInteractPacket) {
			interact(account, (EntityInteractPacket) object);
		} else if (object instanceof MessagePacket) {
			MessagePacket message = new MessagePacket();
			message.message = account.player.getDisplayName() + ": " + ((MessagePacket) object).message;
			for (Account other : online.values()) other.connection.sendTCP(message);
		} else if (object instanceof ClientLogoffPacket) {
			logOff(connection);
		}
	}

	private void register(Connection connection, ClientRegisterPacket packet) {
		ClientRegisterPacket answer = new ClientRegisterPacket();
		answer.username = packet.username;
		if (!version.equals(packet.version)) {
			answer.validity = ClientRegisterHandler.VALIDITY_OUT_OF_DATE;
			answer.version = version;
		} else if (accounts.containsKey(packet.username)) {
			answer.validity = ClientRegisterHandler.VALIDITY_USERNAME_TAKEN;
		}
		connection.sendTCP(answer);
		if (answer.validity == ClientRegisterHandler.VALIDITY_VALID_LOGIN) {
			Account account = new Account();
			account.password = packet.password;
			account.player = new Player();
			account.player.setUsername(packet.username);
			account.player.setNickname(packet.username);
			account.player.makeDisplayName();
			account.player.setMapID(START_MAP);
			account.player.setPos(new Position(maps.get(START_MAP).spawn.getX(), maps.get(START_MAP).spawn.getY()));
			account.player.setDirection((byte) 2);
			account.player.setSpeed(60);
			accounts.put(packet.username, account);
			enter(connection, account);
		}
	}

	private void logIn(Connection connection, ClientLoginPacket packet) {
		Account account = accounts.get(packet.username);
		ClientLoginPacket answer = new ClientLoginPacket();
		answer.username = packet.username;
		if (!version.equals(packet.version)) {
			answer.validity = ClientLoginHandler.VALIDITY_OUT_OF_DATE;
			answer.version = version;
		} else if (account == null) {
			answer.validity = ClientLoginHandler.VALIDITY_USERNAME_NON_EXISTANT;
		} else if (!account.password.equals(packet.password)) {
			answer.validity = ClientLoginHandler.VALIDITY_PASSWORD_WRONG;
		} else if (account.connection != null) {
			answer.validity = ClientLoginHandler.VALIDITY_USER_ALREADY_LOGGED_IN;
		} else if (account.bannedUntil > System.currentTimeMillis()) {
			answer.validity = ClientLoginHandler.VALIDITY_STILL_BANNED;
			answer.bannedUntil = account.bannedUntil;
		}
		connection.sendTCP(answer);
		if (answer.validity == ClientLoginHandler.VALIDITY_LOGIN_VALID) enter(connection, account);
	}

	/**
	 * Puts an accepted player online and hands it its own Player.
	 */
	private void enter(Connection connection, Account account) {
		account.connection = connection;
		online.put(connection, account);
		add(account, account.player);
	}

	/**
	 * Answers a map request with the map, then everything on it; the others there get the newcomer.
	 */
	private void sendMap(Account account, GameMap map) {
		account.loadedMap = map.id;
		account.player.setMapID(map.id);
		account.connection.sendTCP(map.toPacket());
		for (Entity entity : map.entities) add(account, entity);
		for (Account other : othersOnMap(account)) {
			add(account, asPlayerMP(other.player));
			add(other, asPlayerMP(account.player));
		}
		if (!account.player.isChangedAppearance()) {
			OpenDialogPacket dialog = new OpenDialogPacket();
			dialog.type = OpenDialogHandler.DIALOG_TYPE_APPEARANCE;
			account.connection.sendTCP(dialog);
		}
	}

	private void move(Account account, EntityMovePacket packet) {
		account.player.setPos(packet.pos);
		account.player.setDirection(packet.direction);
		account.player.setSwimming(packet.swimming);
		packet.username = account.player.getUsername();
		for (Account other : othersOnMap(account)) other.connection.sendTCP(packet);
	}

	private void changeAppearance(Account account, String[] clothes) {
		account.player.setDefaultWearables(clothes);
		setClothes(account.player, clothes);
		account.player.setChangedAppearance(true);
		EntityUpdatePacket update = new EntityUpdatePacket();
		update.entity = account.player;
		account.connection.sendTCP(update);
		PlayerAppearanceChangePacket change = new PlayerAppearanceChangePacket();
		change.username = account.player.getUsername();
		change.appearanceChanges = clothes;
		EntityUpdatePacket othersUpdate = new EntityUpdatePacket();
		othersUpdate.entity = asPlayerMP(account.player);
		for (Account other : othersOnMap(account)) {
			other.connection.sendTCP(change);
			other.connection.sendTCP(othersUpdate);
		}
	}

	private void interact(Account account, EntityInteractPacket packet) {
		GameMap map = maps.get(account.loadedMap);
		Entity entity = map == null ? null : map.find(packet.interactedUsername);
		if (entity instanceof Sign) {
			MessagePacket message = new MessagePacket();
			message.message = ((Sign) entity).getText();
			account.connection.sendTCP(message);
		} else if (packet.interactionType == EntityInteractHandler.INTERACT_TYPE_STEP_ON && entity instanceof Warp) {
			Warp warp = (Warp) entity;
			Warp link = maps.get(warp.getLinkMapID()).warp(warp.getLinkID());
			byte direction = link.getDirectionAfterWarp() >= 0 ? link.getDirectionAfterWarp() : account.player.getDirection();
			teleport(account, warp.getLinkMapID(), link.getPos(), direction);
		} else if (packet.interactionType == EntityInteractHandler.INTERACT_TYPE_STEP_ON && entity instanceof Trigger) {
			Trigger trigger = (Trigger) entity;
			teleport(account, String.valueOf(trigger.getMapIDToTpTo()), trigger.getPosToTpTo(), account.player.getDirection());
		}
	}

	/**
	 * Moves a player to a tile, on its own map or on another one, whose data it then asks for.
	 */
	private void teleport(Account account, String mapID, Position pos, byte direction) {
		EntityTeleportPacket teleport = new EntityTeleportPacket();
		teleport.username = account.player.getUsername();
		teleport.pos = new Position(pos.getX(), pos.getY());
		teleport.mapID = mapID;
		teleport.direction = direction;
		List<Account> told = othersOnMap(account);
		if (!mapID.equals(account.loadedMap)) {
			removeFromMap(account);
			told.clear();
		}
		told.add(account);
		account.player.setPos(teleport.pos);
		account.player.setDirection(direction);
		account.player.setMapID(mapID);
		for (Account other : told) other.connection.sendTCP(teleport);
	}

	private synchronized void logOff(Connection connection) {
		Account account = online.remove(connection);
		if (account != null) {
			removeFromMap(account);
			account.connection = null;
		}
	}

	private void removeFromMap(Account account) {
		EntityRemovePacket remove = new EntityRemovePacket();
		remove.username = account.player.getUsername();
		for (Account other : othersOnMap(account)) other.connection.sendTCP(remove);
		account.loadedMap = null;
	}

	private List<Account> othersOnMap(Account account) {
		List<Account> others = new ArrayList<Account>();
		for (Account other : online.values()) {
			if (other != account && other.loadedMap != null && other.loadedMap.equals(account.loadedMap)) others.add(other);
		}
		return others;
	}

	private void add(Account account, Entity entity) {
		EntityAddPacket add = new EntityAddPacket();
		add.entity = entity;
		account.connection.sendTCP(add);
	}

	/**
	 * @return the player as the others draw it
	 */
	private static PlayerMP asPlayerMP(Player player) {
		PlayerMP other = new PlayerMP();
		other.setUsername(player.getUsername());
		other.setDisplayName(player.getDisplayName());
		other.setMapID(player.getMapID());
		other.setPos(player.getPos());
		other.setDirection(player.getDirection());
		other.setSwimming(player.isSwimming());
		other.setSpeed(player.getSpeed());
		String[] clothes = getClothes(player);
		if (clothes != null) other.setClothes(clothes);
		return other;
	}

	/**
	 * Player keeps its clothes in a private field with no accessor; the stand-in reaches it by
	 * reflection.
	 */
	private static final Field CLOTHES = clothesField();

	private static Field clothesField() {
		try {
			Field field = Player.class.getDeclaredField("clothes");
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String[] getClothes(Player player) {
		try {
			return (String[]) CLOTHES.get(player);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setClothes(Player player, String[] clothes) {
		try {
			CLOTHES.set(player, clothes);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs one operator console command and returns what to print.
	 */
	public String command(String line) {
		String[] word = line.trim().split(" +", 3);
		try {
			switch (word[0]) {
				case "kick": return kick(word[1], word.length > 2 ? word[2] : "");
				case "shutdown": return shutDown(Integer.parseInt(word[1]), word.length > 2 ? word[2] : "");
				case "rename": return updateMap(word[1], word[2], null);
				case "climate": return updateMap(word[1], null, Byte.valueOf(word[2]));
			}
		} catch (RuntimeException e) {
			// A missing or malformed argument falls through to the usage text.
		}
		return "commands: kick <name> [minutes] [reason] | shutdown <0 update|1 maintenance|2 other> [note]"
				+ " | rename <map id> <name> | climate <map id> <0 grassy|1 sandy|2 snowy>";
	}

	/**
	 * Logs a player off as kicked, banned for minutes when the reason starts with a number.
	 */
	private synchronized String kick(String username, String rest) {
		Account account = accounts.get(username);
		if (account == null || account.connection == null) return username + " is not online";
		ClientLogoffPacket kick = new ClientLogoffPacket();
		kick.wasKicked = true;
		kick.reason = rest;
		String[] minutes = rest.split(" ", 2);
		if (minutes[0].matches("[0-9]+")) {
			account.bannedUntil = System.currentTimeMillis() + Long.parseLong(minutes[0]) * 60000;
			kick.bannedUntil = account.bannedUntil;
			kick.reason = minutes.length > 1 ? minutes[1] : "";
		}
		account.connection.sendTCP(kick);
		logOff(account.connection);
		return username + " kicked";
	}

	/**
	 * Runs outside the stand-in's lock: stopping waits for KryoNet's thread, which may be waiting
	 * for that lock to log a player off.
	 */
	private String shutDown(int reason, String note) {
		ServerClosePacket close = new ServerClosePacket();
		close.reason = reason;
		close.note = note;
		server.sendToAllTCP(close);
		server.stop();
		return "server stopped";
	}

	private synchronized String updateMap(String mapID, String name, Byte climate) {
		GameMap map = maps.get(mapID);
		if (name != null) map.name = name;
		if (climate != null) map.climate = climate;
		MapUpdatePacket update = new MapUpdatePacket();
		update.name = map.name;
		update.climate = map.climate;
		for (Account account : online.values()) {
			if (mapID.equals(account.loadedMap)) account.connection.sendTCP(update);
		}
		return "map " + mapID + ": " + map.name + ", climate " + map.climate;
	}

	/**
	 * Starts the stand-in, then reads operator commands until the input ends or it shuts down.
	 */
	public static void main(String[] args) throws IOException {
		int port = Settings.getServerPort();
		String version = Archipelo.VERSION;
		for (String arg : args) {
			if (arg.startsWith("--version=")) version = arg.substring(10);
			else port = Integer.parseInt(arg);
		}
		GameServer gameServer = new GameServer(port, version, new File("stubs/maps"));
		System.out.println("Stand-in game server on port " + port + ", accepting version \"" + version + "\". " + gameServer.command("help"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			String answer = gameServer.command(line);
			System.out.println(answer);
			if (answer.equals("server stopped")) break;
		}
	}
}
