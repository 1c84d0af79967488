package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Hopping to different world",
		priority = 2147483548,
		blocking = true,
		register = true
)
public class WorldHopTask extends LobbyAndOlmTask
{

		/* log messages (0-5) and the separator of the allowed worlds list (6), decoded at class load */
		private static String[] STRINGS;

		private World lastWorld;

		static
		{
				STRINGS = new String[7];
				STRINGS[0] = decryptWithDigestKey("", "");
				STRINGS[1] = decryptXor("", "");
				STRINGS[2] = decryptWithDigestKey("", "");
				STRINGS[3] = decryptWithDigestKey("", "");
				STRINGS[4] = decryptWithDigestKey("", "");
				STRINGS[5] = decryptDes("", "");
				STRINGS[6] = decryptXor("", "");
		}

		@Inject
		public WorldHopTask(SquireChambersPlugin plugin, SquireChambersConfig config)
		{
				this.plugin = plugin;
				this.config = config;
		}
		
		@Subscribe
		private void onGameTick(GameTick event)
		{
				if (Static.getClient().isInInstancedRegion())
				{
						lastWorld = Worlds.getCurrentWorld();
				}
		}
		
		@Override
		public boolean executeStep()
		{
				if (!config.enableHopping())
				{
						return false;
				}
				
				if (Game.getState() != GameState.LOGGED_IN)
				{
						return false;
				}
				
				Log.info(STRINGS[0]);
				
				final World currentWorld = Worlds.getCurrentWorld();
				if (currentWorld == null)
				{
						Log.info(STRINGS[1]);
						return true;
				}
				
				if (lastWorld != null && lastWorld.getId() != currentWorld.getId())
				{
						Log.info(STRINGS[2]);
						return false;
				}
				
				final World worldToHop = pickWorld(currentWorld);
				
				if (worldToHop == null)
				{
						Log.info(STRINGS[3]);
						return true;
				}
				
				if (!Worlds.isHopperOpen())
				{
						Log.info(STRINGS[4]);
						Worlds.openHopper();
						
						return true;
				}
				
				lastWorld = currentWorld;
				
				sleep(40);
				
				Worlds.hopTo(worldToHop);
				Log.info(STRINGS[5]);
				
				return true;
		}
		
		/**
		 * @return null if failed to pick world otherwise world to hop
		 */
		private World pickWorld(final World currentWorld)
		{
				final String worldsHopping = config.worldsHopping();
				if (!worldsHopping.isEmpty())
				{
						final String[] worlds = worldsHopping.split(STRINGS[6]);
						return Worlds.getRandom(w ->
						{
								boolean allowed = true;
								
								if (w.getId() == currentWorld.getId())
								{
										allowed = false;
								}
							
								if (!Stream.of(worlds).anyMatch(entry -> String.valueOf(w.getId()).equals(entry)))
								{
										allowed = false;
								}
								
								return allowed;
						});
				}
				
				World worldToHop = Worlds.getRandom(world ->
				{
						boolean allowed = true;
						/* another normal members world in the same location with fewer than 600 players */
						if (world.getId() == currentWorld.getId())
						{
								allowed = false;
						}
						
						if (!world.isNormal())
						{
								allowed = false;
						}
						
						if (!world.isMembers())
						{
								allowed = false;
						}
						
						if (!Objects.equals(world.getLocation(), currentWorld.getLocation()))
						{
								allowed = false;
						}
						
						if (world.getPlayerCount() >= 600)
						{
								allowed = false;
						}
						return allowed;
				});
				
				if (worldToHop == null)
				{
						/* same properties, any player count */
						worldToHop = Worlds.getRandom(world ->
						{
								boolean allowed = true;
								
								if (world.getId() == currentWorld.getId())
								{
										allowed = false;
								}
								
								if (!world.isNormal())
								{
										allowed = false;
								}
								
								if (!world.isMembers())
								{
										allowed = false;
								}
								
								if (!Objects.equals(world.getLocation(), currentWorld.getLocation()))
								{
										allowed = false;
								}
								
								return allowed;
						});

						if (worldToHop == null)
						{
								worldToHop = Worlds.getRandom(world ->
								{
										boolean allowed = true;
										if (world.getId() == currentWorld.getId())
										{
												allowed = false;
										}
										
										if (!world.isNormal())
										{
												allowed = false;
										}
										
										return allowed;
								});
						}
				}
				
				return worldToHop;
		}

		private static String decryptWithDigestKey(String encoded, String key)
		{
				try
				{
						SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
								.digest(key.getBytes(StandardCharsets.UTF_8)), "");
						Cipher cipher = Cipher.getInstance("");
						cipher.init(Cipher.DECRYPT_MODE, keySpec);
						return new String(cipher.doFinal(Base64.getDecoder()
								.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
				}
				catch (Exception e)
				{
						e.printStackTrace();
						return null;
				}
		}

		private static String decryptDes(String encoded, String key)
		{
				try
				{
						SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
								.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
						Cipher cipher = Cipher.getInstance("DES");
						cipher.init(Cipher.DECRYPT_MODE, keySpec);
						return new String(cipher.doFinal(Base64.getDecoder()
								.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
				}
				catch (Exception e)
				{
						e.printStackTrace();
						return null;
				}
		}

		private static String decryptXor(String encoded, String key)
		{
				encoded = new String(Base64.getDecoder()
						.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
				StringBuilder builder = new StringBuilder();
				char[] keyChars = key.toCharArray();
				int keyIndex = 0;
				for (char c : encoded.toCharArray())
				{
						builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
						keyIndex++;
				}
				return String.valueOf(builder);
		}
}
